/*
 * Hidden form field: its view is a plain View set to GONE so it takes no space, and the inner
 * class leads back to the outer LPHidden through composited().
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 隐藏域(input type=hidden)：不显示，提交时带上name=value。
 */
public class LPHidden extends Component {

	@Override
	public void initRealView(Activity activity, String text) {
		realView_ = new MyLPHidden(activity);
		realView_.setVisibility(View.GONE);
		super.initRealView(activity, text);
	}

	public class MyLPHidden extends View implements CompositedComponent {

		public MyLPHidden(Context context) {
			super(context);
		}

		public Component composited() {
			return LPHidden.this;
		}
	}
}
