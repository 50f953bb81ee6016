/*
 * Hosts an LPPayList inside a component. initRealView creates the container and the list. adjustXY
 * then collects the LPPaymentItem children, feeds them to the list, installs its adapter, and
 * inflates paylistview on the UI thread with the list placed in flight_expandlist. mouldH sizes
 * the view to the screen height minus the heights of the "div" layouts in Component.VWIDGETARRAY.
 * LPLayout.onScroll is set while the view lives and cleared in releaseResource.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.UiUtils;

public class LPPayListView extends Component {


    MyEBIControl_ rootView_;
    Activity rootContext;
	LPPayList lppaList;
    public ArrayList<Component> childrenLists;
    public Vector<LPPaymentItem> lpFlightListItems;
    public LPPaymentItem lpf;
	int title_height;
	int height = 0;
	
	public String paysuccesscallback = "";

    @Override
    public void initRealView(Activity rootActivity, String parentTagName) {
        super.initRealView(rootActivity, parentTagName);
        rootContext = rootActivity;
        rootView_ = new MyEBIControl_(rootContext);
        // The container is both rootView_ and realView_, which is the view loadViewXmls fills.
        realView_ = rootView_;
        realView_.setBackgroundColor(Color.BLUE);
        // A static flag on LPLayout, shared by all instances. releaseResource sets it back to
        // false.
        LPLayout.onScroll = true;
		// The cast needs the host activity to be a BaseView. Any other activity throws
		// ClassCastException here.
		lppaList = new LPPayList((BaseView)rootContext);
		
    }

    public class MyEBIControl_ extends LinearLayout implements Component.CompositedComponent {

        public MyEBIControl_(Context context) {
            super(context);
            // Runs while initRealView builds the container, so the property is read once at
            // creation.
            paysuccesscallback = getPropertyByName("paysuccesscallback");
        }

        @Override
        public Component composited() {
            return LPPayListView.this;
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
        }
    }

    /**
     * Keeps only the LPPaymentItem children, in their order, and skips all other components. lpf
     * ends up as the last item found. FlightItem runs before setMAdapter so the new adapter sees
     * the filled groups.
     */
    private void layoutSubViews() throws Exception {
        ArrayList<LPPaymentItem> listComponent = new ArrayList<LPPaymentItem>();
		childrenLists = childrenList_;
		for (int i = 0; i < childrenLists.size(); i++) {
			if (childrenLists.get(i) instanceof LPPaymentItem) {
				lpf = (LPPaymentItem) childrenLists.get(i);
				listComponent.add(lpf);
			}
		}
		Vector<LPPaymentItem> items = new Vector<LPPaymentItem>(listComponent);
		lppaList.FlightItem(items);
		lppaList.setMAdapter(rootContext);
        try {

            // 加载界面
            LPPayListView.this.loadViewXmls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadViewXmls() throws Exception {
		// View changes are posted to the UI thread. runOnUiThread runs them at once when it is
		// already called from that thread.
		rootContext.runOnUiThread(new Runnable() {
		public void run() {
			LayoutInflater inflater = LayoutInflater.from(rootContext);
			LinearLayout resultView = (LinearLayout) inflater.inflate(
					R.layout.paylistview, null);

			LinearLayout listlayout = (LinearLayout) resultView
					.findViewById(R.id.flight_expandlist);
			lppaList.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			lppaList.setBackgroundColor(rootContext.getResources().getColor(R.color.white));
			// A re-run replaces the earlier layout, so the list leaves its old parent first.
			if (lppaList.getParent() != null) ((ViewGroup) lppaList.getParent()).removeView(lppaList);
			((LinearLayout) realView_).removeAllViews();
			listlayout.addView(lppaList);

			((LinearLayout) realView_).addView(resultView);
		}
		});
	}


    @Override
    public void mouldW() throws Exception {
        super.mouldW();
    }


    @Override
    public void mouldH() throws Exception {
        super.mouldH();

        // Example: with a 1280-pixel screen and two "div" layouts of 100 and 80, height is 180 and
        // height_ is 1100. Other entries in the array are ignored.
        ArrayList<?> mChildArray = Component.VWIDGETARRAY;
        height = 0;
        if (mChildArray != null && mChildArray.size() > 0) {
            int size = mChildArray.size();
		    for (int i = 0; i < size; i++) {
		    	Object objs = mChildArray.get(i);
		    	if(objs instanceof LPLayout){
		    		LPLayout lpLayout = (LPLayout) objs;
		    		if(lpLayout.getTag().equals("div")){
		    			height += lpLayout.height_;
		    		}
		    	}
		    }
        }
		width_ = UiUtils.screenWidth;
		height_ = UiUtils.screenHeight - height;
		ViewGroup.LayoutParams lp_ = realView_.getLayoutParams();
		// Existing params are kept and only their height is overwritten. width_ is used only when
		// new params are created.
		if (lp_ == null) {
			lp_ = new ViewGroup.LayoutParams(width_, height_);
		}
		lp_.height = height_;
		setLayoutParams(lp_);
    }

    @Override
    public void adjustXY() {
        super.adjustXY();
        try {
            // 布局子控件
            layoutSubViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
	public void releaseResource(Component fromComponent) {
		super.releaseResource(fromComponent);
		LPLayout.onScroll = false;
	}
}
