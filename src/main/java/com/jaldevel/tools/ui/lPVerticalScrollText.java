/*
 * Builds a component that shows a title above a vertically scrolling text, made by joining the
 * userinfo of every lPVerticalScrollTextInfo child with newlines. initRealView must run first: it
 * stores the Activity and creates MyEBIControl, whose constructor reads the title property. mouldH
 * then collects the children, builds the text, inflates the layouts on the UI thread and sets a
 * fixed height, which the handler can later reapply.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.VerticalMarqueeTextView;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

import unnamed.UiUtils;

public class lPVerticalScrollText extends Component {

	public ArrayList<Component> childrenLists;

	public ArrayList<lPVerticalScrollTextInfo> list1;

	public lPVerticalScrollTextInfo lpp;

	MyEBIControl rootView_;
	VerticalMarqueeTextView erticalMarqueeTextView;
	LinearLayout ll;
	TextView tv_title;
	String str_txt  = "";
	private ArrayList<VertialScroll> telInfo = new ArrayList<VertialScroll>();
	private ArrayList<String> telInfo1 = new ArrayList<String>();
	public ArrayList<lPVerticalScrollTextInfo> list_selcet = new ArrayList<lPVerticalScrollTextInfo>();

	/**
	 * Bound to the main looper, so its callbacks run on the UI thread whichever thread sends the
	 * message; any other message code is ignored.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1094) {
				setHeight();
				postInvalidate();
				setComponentXYAgain();
			}
		};
	};

	String title;

	public class MyEBIControl extends LinearLayout implements
			Component.CompositedComponent {

		public MyEBIControl(Context context) {
			super(context);
 			// Fills the outer title field during initRealView, before loadViewXmls puts it into
 			// tv_title.
 			title = getPropertyByName("title");
		}

		@Override
		public Component composited() {
			return lPVerticalScrollText.this;
		}
	}

	@Override
	public void initRealView(Activity atv, String initMode) {
		super.initRealView(atv, initMode);
		this.rootContext=atv;
		 rootView_ = new MyEBIControl(atv);
		realView_ = rootView_;
	}

	@Override
	public void mouldW() throws Exception {
		super.mouldW();
	}

	@Override
	public void adjustXY() {
		super.adjustXY();
	}

	Activity rootContext;

	private void layoutSubViews() throws Exception {

		list1 = new ArrayList<lPVerticalScrollTextInfo>();
		childrenLists = new ArrayList<Component>();
		childrenLists = childrenList_;
		// Keeps only lPVerticalScrollTextInfo children, in order; other child types are skipped,
		// and lpp ends as the last match.
		for (int i = 0; i < childrenLists.size(); i++) {
			if (childrenLists.get(i) instanceof lPVerticalScrollTextInfo) {
				lpp = (lPVerticalScrollTextInfo) childrenLists.get(i);
				list1.add(lpp);
			}
		}

		// Join every child's text into one newline-separated string
		for (int j = 0; j < list1.size(); j++) {
			str_txt += list1.get(j).userinfo +"\n";
		}

		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadViewXmls() throws Exception {

		// Inflating and attaching views must happen on the UI thread; called from another thread,
		// the Runnable is posted and may run after mouldH has returned.
		rootContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LinearLayout	layout = (LinearLayout) LayoutInflater
						.from(rootContext).inflate(R.layout.luck_view,
								null);
		
			 ViewGroup.LayoutParams params_pScrollView=new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			 LinearLayout lin=	(LinearLayout) layout.findViewById(R.id.lin_luck);
				ViewGroup.LayoutParams params_luck_view =new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				View	tem = rootContext.getLayoutInflater()
						.inflate(R.layout.scroll_text, null);
				
				ll =(LinearLayout) tem.findViewById(R.id.ll_group);
				tv_title =(TextView) tem.findViewById(R.id.title);
				erticalMarqueeTextView =(VerticalMarqueeTextView) tem.findViewById(R.id.vertical_text);
				// Drops the one trailing newline left by the join, so entries A and B give "A\nB"
				// rather than "A\nB\n"; an empty string stays as it is.
				if(str_txt.endsWith("\n") ){
					str_txt = str_txt.substring(0, str_txt.length()-1);
				}
				erticalMarqueeTextView.setText(str_txt);
				tv_title.setText(title);
				// The scroll_text view goes inside lin_luck, and the whole luck_view layout then
				// fills the root control.
				lin.addView(tem, params_luck_view);
				((LinearLayout) realView_).addView(layout,params_pScrollView);
				}
		});
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();

		try {
			layoutSubViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setHeight();

	}

	/**
	 * Uses a fixed size of width 320 and 151 dip converted to pixels. Existing layout params keep
	 * their width and only get the new height; width_ is used only when no params exist yet. With
	 * no real view, only invalidate runs.
	 */
	public void setHeight() {
		width_ = 320;
		height_ = UiUtils.dipToPx(151.0F);
		ViewGroup.LayoutParams vglp = null;
		if (realView_ != null) {
			vglp = realView_.getLayoutParams();
			if (vglp == null) {
				vglp = new ViewGroup.LayoutParams(width_, height_);
			}
			vglp.height = height_;
			setLayoutParams(vglp);
		}
		invalidate();
	}

	/**
	 * Appends on each call and keeps duplicates.
	 */
	public void initConfiguration(VertialScroll info_) {
		this.telInfo.add(info_);

	}

	public void initConfiguration1(String str) {

		this.telInfo1.add(str);
	}

	@Override
	public void releaseResource(Component arg0) {
		super.releaseResource(arg0);
	}

}
