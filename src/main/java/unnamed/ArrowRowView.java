/*
 * Builds a fixed-height settings-style row as a RelativeLayout. A clickable LinearLayout with a
 * small icon fills the left side, the title is centred over the whole row, and the right side
 * shows either a subtitle with a divider or an arrow image. Clicks on the left area go through
 * ArrowRowClickListener to the OnRowClickListener given to the constructor. Sizes and colours come
 * from ThemeDimens, and drawables are looked up by id in the shared ImageResources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ArrowRowView
  extends RelativeLayout {

  private Context context = null;
  private TextView subtitleView = null;
  private TextView titleView = null;
  private int rowHeight = 0;
  private int padding = 0;
  /**
   * Package-private so ArrowRowClickListener can read it on each click; it may be null, and then
   * clicks are ignored.
   */
  ArrowRowView.OnRowClickListener listener;
  
  public interface OnRowClickListener {
    void onRowClick();
  }

  /**
   * Public entry point; the byte argument only selects the private overload and carries no value.
   */
  public ArrowRowView(Context context, String title,  OnRowClickListener listener) {
    this(context, title, listener, (byte) 0);
  }
  
  private ArrowRowView(Context context,
      String title, OnRowClickListener listener, byte b) {
    super(context);
    this.context = context;
    this.listener = listener;
    // The 10 dp padding is converted once to pixels and reused for the left area and the arrow's
    // right margin.
    padding = DensityUtil.dpToPx(this.context, 10.0f);
    rowHeight = ThemeDimens.rowHeight;

    // The row takes the full parent width and a fixed theme height, so the title and subtitle
    // below are laid out against that height.
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
    setBackgroundColor(ThemeDimens.rowBackgroundColor);
    ImageResources rc = ImageResources.getInstance(this.context);

    LinearLayout leftLayout = new LinearLayout(this.context);
    // Only this left container gets a click handler; the title and the right-hand views take no
    // clicks.
    leftLayout.setOnClickListener(new ArrowRowClickListener(this));
    leftLayout.setPadding(padding, padding, padding, padding);
    leftLayout.setGravity(Gravity.CENTER_VERTICAL);
    // Full width and content height, aligned left and centred vertically; -1 is the platform's
    // RelativeLayout.TRUE value, which turns each rule on.
    LayoutParams layout = new LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
    layout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
    addView(leftLayout, layout);

    // The icon is 11 dp wide and 20 dp tall, each converted to pixels for the current density.
    int height = DensityUtil.dpToPx(this.context, 20.0f);
    int width = DensityUtil.dpToPx(this.context, 11.0f);
    ImageView imageView = new ImageView(this.context);
    imageView.setBackgroundDrawable(rc.getDrawable(1025));
    LayoutParams layout2 = new LayoutParams(width, height);
    layout2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
    leftLayout.addView(imageView, layout2);

    // Wrap-content width with the full row height, together with CENTER_IN_PARENT and vertical
    // gravity, keeps the title in the centre of the row on both axes.
    LayoutParams layout3 = new LayoutParams(
        LayoutParams.WRAP_CONTENT, rowHeight);
    layout3.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    titleView = new TextView(this.context);
    titleView.setTextSize(20);
    titleView.setTextColor(Color.WHITE);
    titleView.setText(title);
    titleView.setGravity(Gravity.CENTER_VERTICAL);
    addView(titleView, layout3);

    if (!TextUtils.isEmpty(null)) {
      int _leftWidth = ThemeDimens.smallMargin;
      LayoutParams layout4 = new LayoutParams(
          LayoutParams.WRAP_CONTENT, rowHeight);
      layout4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
      layout4.addRule(RelativeLayout.CENTER_VERTICAL, -1);
      layout4.rightMargin = _leftWidth;
      subtitleView = new TextView(this.context);
      subtitleView.setTextSize(16);
      subtitleView.setTextColor(Color.WHITE);
      subtitleView.setText(null);
      subtitleView.setGravity(Gravity.CENTER_VERTICAL);
      // The subtitle needs an id so the divider can be placed LEFT_OF it by a RelativeLayout rule.
      subtitleView.setId(subtitleView.hashCode());
      addView(subtitleView, layout4);
      int l = ThemeDimens.dividerHeight;
      int _width = ThemeDimens.dividerWidth;
      // The divider sits just left of the subtitle, separated from it by the same small margin as
      // the row's right edge.
      LayoutParams layout5 = new LayoutParams(_width, l);
      layout5.addRule(RelativeLayout.LEFT_OF, subtitleView.getId());
      layout5.addRule(RelativeLayout.CENTER_VERTICAL, -1);
      layout5.rightMargin = _leftWidth;
      DividerView divider = new DividerView(this.context,
          ThemeDimens.dividerColor, 1);
      addView(divider, layout5);
    } else {
      // The arrow has its theme size, is pinned to the right edge and centred vertically, with the
      // same 10 dp padding as its right margin.
      LayoutParams layout6 = new LayoutParams(ThemeDimens.arrowWidth,
          ThemeDimens.arrowHeight);
      layout6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
      layout6.addRule(RelativeLayout.CENTER_VERTICAL, -1);
      layout6.rightMargin = padding;
      Drawable r = rc.getDrawable(1026);
      ImageView arrowView = new ImageView(this.context);
      arrowView.setBackgroundDrawable(r);
      addView(arrowView, layout6);
    }
  }

}
