/*
 * Shows a title-bar label with the "value" text and a right-side arrow; tapping it opens a city
 * search screen. Creating the inner view reads the "value" and "accessory" properties into value
 * and url. adjustXY then builds the label on the UI thread and adds it to the LinearLayout root.
 * goaction sends an HTTP request made from url plus parameters supplied by the caller.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPTextField;

import unnamed.AppController;

public class LPTitleCityButton extends Component {
    Activity rootContext;
    MyEBIControl_ rootView_;
    String value;
    // 跳转url
    private String url;
    private String getaccount;
    LPTextField textField;
    TextView verificationCode;

    public LPTitleCityButton() {
        super();
    }

    public void initRealView(Activity context, String reservedParam) {
        super.initRealView(context, reservedParam);

        this.rootContext = context;
        // The inner view's constructor fills value and url, so both are set here, before adjustXY
        // reads them.
        this.rootView_ = new MyEBIControl_(context);

        this.realView_ = rootView_;
        rootView_.setBackgroundColor(Color.BLUE);
    }

    @Override
    public void mouldW() throws Exception {
        super.mouldW();
    }

    /**
     * Runs after the base layout pass; each call adds one more label, and any exception is only
     * printed.
     */
    public void adjustXY() {
        super.adjustXY();
        try {
            layoutSubViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutSubViews() throws Exception {
        try {
            loadViewXmls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadViewXmls() throws Exception {
        // View creation is posted to the activity's UI thread, so the label may appear after this
        // method returns.
        this.rootContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                verificationCode = new TextView(rootContext);
                verificationCode.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                verificationCode.setText(value);
                verificationCode.setGravity(Gravity.CENTER);
                verificationCode.setTextColor(rootContext.getResources().getColor(R.color.white));
                // Longer text gets a smaller font: "Paris" has length 5 > 4 and uses size 12,
                // while "Rome" uses 15.
                if(value.length() > 4)
                {
                    verificationCode.setTextSize(12);
                }
                else {
                    verificationCode.setTextSize(15);
                }
                verificationCode.setBackgroundResource(R.drawable.navbar);
                verificationCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.city_arrow_white, 0);

                ((LinearLayout) realView_).addView(verificationCode);

                verificationCode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        intoSearchCityView(14);
                    }
                });
            }
        });
    }

    /**
     * Request code 180 lets the calling activity match the search result in its result callback.
     * rootContext must be an EMPView for the cast.
     */
    final void intoSearchCityView(int id) {
        Intent i = new Intent(rootContext, BOCSearchCityAndAirport.class);
        i.putExtra("id", id);
        i.putExtra("code", "city");
        i.putExtra("location", "locationcity");
        ((EMPView) rootContext).startActivityForResult(i, 180);
    }

    public void mouldH() throws Exception {
        super.mouldH();
    }

    public void releaseResource(Component parent) {
        super.releaseResource(parent);
    }

    /**
     * 请求url返回结果
     * 
     * @param params
     */
    public void goaction(String params) {
        // params is appended to url with no separator, so callers pass the query text in its final
        // form. rootContext must be a BaseView.
        AppController.getInstance().userManager.sendHttpRequest((BaseView) this.rootContext, this.url + params, null);
    }

    /**
     * Root LinearLayout stored as realView_; composited() maps it back to the owning component.
     */
    public class MyEBIControl_ extends LinearLayout implements CompositedComponent {
        public Component composited() {
            return LPTitleCityButton.this;
        }

        public MyEBIControl_(Context context) {
            super(context);

            LPTitleCityButton.this.value = LPTitleCityButton.this.getPropertyByName("value");
            LPTitleCityButton.this.url = LPTitleCityButton.this.getPropertyByName("accessory");
        }

        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
        }
    }
}
