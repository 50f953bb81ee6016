/*
 * Vertical, transparent LinearLayout holding one full-width ImageView with the theme's header
 * height, and it looks up drawable 1001 from the shared ImageResources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class HeaderImageView extends LinearLayout {
  
  private ImageResources resources = null;
  private ImageView secondaryView = null;
  private ImageView headerView = null;

  public HeaderImageView(Context context) {
    super(context);
    resources = ImageResources.getInstance(context);
    setBackgroundColor(Color.TRANSPARENT);
    setOrientation(LinearLayout.VERTICAL);
    headerView = new ImageView(context);
    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, ThemeDimens.headerHeight);
    // With BOTTOM gravity, LinearLayout.LayoutParams places the image at the bottom of its slot.
    layout.gravity = Gravity.BOTTOM;
    addView(headerView, layout);

    Drawable drawable = resources.getDrawable(1001);
    // The drawable is applied only while secondaryView is non-null.
    if (secondaryView != null) {
      secondaryView.setBackgroundDrawable(drawable);
    }
  }
}
