package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;

import unnamed.AppController;
import unnamed.ShareItemView;
import unnamed.UiUtils;

/**
 * 1.实现抽奖控件功能
 */
public class LPLotteries extends Component {
	String value;
	ImageView img;
	RelativeLayout container;
	ShareItemView erinieShow;
	String accessory = "";
	String isshow = "";
	String sharenotice = "";
	Activity rootContext;
	MyEBIControl rootView_;
	boolean islotteriesshare = false;
	public boolean isfriendcircle = false;
	boolean isshared = false;
	@Override
	public void initRealView(Activity context, String className) {
		super.initRealView(context, className);
		this.rootContext = context;
		rootView_ = new MyEBIControl(context);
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

	/**
	 * 加载自定义的xml
	 * 
	 * @throws Exception
	 */
	private void layoutSubViews() throws Exception {
		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载自定义的xml
	 */
	private void loadViewXmls() throws Exception {
		// Inflation is posted to the UI thread, so img, container and erinieShow stay null until
		// it runs.
		rootContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {		
			RelativeLayout root = (RelativeLayout) LayoutInflater.from(rootContext)
					.inflate(R.layout.lotteries_view, null);
			ViewGroup.LayoutParams root_params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			img = (ImageView) root.findViewById(R.id.img);
			container = (RelativeLayout) root.findViewById(R.id.container);
				// "share" equal to "1" shows the image and hides the container, until a share has
				// succeeded (546). Any other value does the reverse.
				if (!isshow.equals("1") || isshared) {
					img.setVisibility(View.GONE);
					container.setVisibility(View.VISIBLE);
				} else {
					img.setVisibility(View.VISIBLE);
					container.setVisibility(View.GONE);
				}
			erinieShow = new ShareItemView(rootContext,
					value,accessory,isshow);
			erinieShow.ready = isfriendcircle;
			erinieShow.loaded = islotteriesshare;
			container.addView(erinieShow, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((LinearLayout) realView_).addView(root, root_params);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AppController.getInstance().openPage(rootContext,
							sharenotice, false);
				}
			});		
			}
		});	
	}
	/**
	 * Bound to the main looper, so the view changes run on the UI thread whoever sends the
	 * message. It acts only on what 546, and only after setisfriendcircle. Before the
	 * inflation task has run it only records the share, which that task then shows.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 546 && isfriendcircle){
				isshared = true;
				if (img == null) return;
				img.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
				postInvalidate();
			}
		}
	};
	
	public void setisfriendcircle(){
		isfriendcircle = true;
		// The flag is forwarded only once the view exists. Before that, it is kept in the
		// field and applied when the view is created.
		if(null != erinieShow){
			erinieShow.ready = isfriendcircle;
		}
	}
	
	public void setislotteriesshare(){
		islotteriesshare = true;
		if(null != erinieShow){
			erinieShow.loaded = islotteriesshare;
		}
	}
	
	public class MyEBIControl extends LinearLayout implements CompositedComponent {
		/**
		 * Properties are read here, in initRealView, so they are set before mouldH loads the
		 * sub-views that use them.
		 */
		public MyEBIControl(Context context) {
			super(context);
			value = getPropertyByName("prize");
			accessory = getPropertyByName("accessory");
			isshow = getPropertyByName("share");
			sharenotice = getPropertyByName("sharenotice");
		}

		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);

		}

		@Override
		public Component composited() {
			return LPLotteries.this;
		}
	};

	/**
	 * 控件的整体加载高宽
	 * 
	 * @throws Exception
	 */
	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		try {
			layoutSubViews();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		this.width_ = 320;
		// Keeps a 610:275 aspect ratio. For example, a 1080px screen with 10dp = 30px gives
		// 1050*275/610 = 473 after integer division.
		this.height_ = (UiUtils.screenWidth - UiUtils.dipToPx(10.0F))*275/610;
		
		if (realView_ != null) {
			ViewGroup.LayoutParams layoutParams = realView_
					.getLayoutParams();
			// Existing params keep their width, and only the height is overwritten.
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(width_, height_);
			}
			layoutParams.height = this.height_;
			this.setLayoutParams(layoutParams);
		}
		invalidate();
	}

	@Override
	public void releaseResource(Component exceptComp) {
		super.releaseResource(exceptComp);
	}


}
