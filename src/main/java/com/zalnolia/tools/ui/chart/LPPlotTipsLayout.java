/*
 * Lays out its children with absolute positions and, when the CSS background-image property is
 * set, loads that image through Utils and uses it as the view's background. If the bitmap cannot
 * be loaded, no background is set.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsoluteLayout;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

public class LPPlotTipsLayout extends Component {
	@Override
	public void initRealView(Activity activity, String str) {
		super.initRealView(activity, str);
		realView_ = new MyLPPlotTipsLayout(activity, str);
	}

	public class MyLPPlotTipsLayout extends AbsoluteLayout implements CompositedComponent {
		public MyLPPlotTipsLayout(Context activity, String str) {
			super(activity);
		}

		@Override
		public Component composited() {
			return LPPlotTipsLayout.this;
		}
	}

	Bitmap bgImage_;

	public void mouldH() throws Exception {
		super.mouldH();
		cssStyle_ = cssStyle();
		// Unlike the null check on cssStyle_ in LPPlotLayout, this line needs cssStyle() to return
		// a style.
		String backUrl = cssStyle_.getProperty("background-image");
		if (backUrl != null && !backUrl.equals("")) {
			bgImage_ = Utils.getBitmapFromResources(this.getContext(), backUrl);
			if (bgImage_ != null) {
				realView_.setBackgroundDrawable(new BitmapDrawable(bgImage_));
			}
		}
	}
}
