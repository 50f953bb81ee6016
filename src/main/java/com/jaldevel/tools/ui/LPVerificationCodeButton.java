/*
 * Shows a button that requests a verification code over HTTP, then counts down before another
 * request is allowed. "value" sets the countdown length in seconds and "accessory" sets the
 * request url. "getaccount" decides whether a phone number must first be read from a sibling
 * LPTextField named "account" and checked. sendrequest runs the request in a wait-dialog task, and
 * a "success" reply posts message 101, whose handler starts MyCount. While the timer runs, flag
 * blocks new requests; releaseResource drops pending messages and stops the timer.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPTextField;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import unnamed.AppController;

public class LPVerificationCodeButton extends Component {
    Activity rootContext;
    MyEBIControl_ rootView_;
    String value;
    // 跳转url
    String url;
    String getaccount;
    LPTextField textField;
    ViewGroup.LayoutParams layoutParams;
    TextView verificationCode;
    MyCount countTimer;
    int max;
    /**
     * True when a request may be sent; MyCount clears it on each tick and sets it again on finish.
     */
    boolean flag = true;
    String resultInfo = "";
    /**
     * Cleared when the phone text contains a character that is not a digit.
     */
    boolean flag_error = true;
    /**
     * Holds the phone number read from the account field; empty until one is found.
     */
    String phone_ = "";

    public LPVerificationCodeButton() {
        super();
    }

    public void initRealView(Activity context, String reservedParam) {
        super.initRealView(context, reservedParam);

        this.rootContext = context;
        this.rootView_ = new MyEBIControl_(context);

        this.realView_ = rootView_;
    }

    @Override
    public void mouldW() throws Exception {
        super.mouldW();
    }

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
        this.rootContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // A missing or non-numeric value falls back to a 60 second countdown.
                    max = Integer.parseInt(value);
                } catch (Exception e) {
                    max = 60;
                }

                flag = true;
                verificationCode = new TextView(rootContext);
                verificationCode.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                verificationCode.setText("获取");
                verificationCode.setGravity(Gravity.CENTER);
                verificationCode.setTextColor(Color.WHITE);

                verificationCode.setBackgroundColor(rootContext.getResources().getColor(R.color.jpyd_button));

                ((LinearLayout) realView_).addView(verificationCode);

                verificationCode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Unless getaccount is exactly "true", the request goes out at once with
                        // the constructor's url and no phone check.
                        if (getaccount == null || getaccount.equals("") || !getaccount.equals("true")) {
                            sendrequest();
                            return;
                        }
                        flag_error = true;
                        ArrayList<Component> panelComponents_ = VWIDGETARRAY;
                        if (panelComponents_ == null) {
                        } else {
                            // Takes the first LPTextField whose "name" property is "account" and
                            // skips all other components.
                            for (int j = 0; j < panelComponents_.size(); j++) {
                                Component comp = panelComponents_.get(j);

                                if (comp instanceof LPTextField) {
                                    textField = (LPTextField) comp;
                                    if (textField.getPropertyByName("name").equals("account")) {
                                        phone_ = textField.getContentText();
                                        break;
                                    }

                                }
                            }
                        }
                        // 传入url
                        if (!phone_.equals("")) {
                            // The url is rebuilt from the accessory property each time, so the
                            // phone parameter is never appended twice.
                            url = getPropertyByName("accessory") + "&phone=" + phone_;
                        }

                        if (!phone_.equalsIgnoreCase("")) {
                            int len = phone_.length();
                            // Each character is parsed as an integer on its own; for "13a", the
                            // "a" throws and clears flag_error.
                            for (int i = 0; i < len; i++) {
                                String s = phone_.charAt(i) + "";
                                try {
                                    Integer.parseInt(s);
                                } catch (Exception e) {
                                    flag_error = false;
                                    break;
                                }
                            }
                        }
                        // pre stays 0 when any character is not a digit, which then fails the
                        // leading-digit check below.
                        int pre = 0;
                        if (flag_error) {
                            try {
                                pre = Integer.parseInt(phone_.substring(0, 1));
                            } catch (Exception e) {

                            }
                        }

                        // 判断电话号码不能为空，并且以1开头，11位长度！！！！
                        if (phone_.equalsIgnoreCase("") || phone_.length() != 11 || pre != 1) {
                            // For example, "13800138000" has 11 digits and starts with 1, so it is
                            // sent. "2380013800" fails on both length and leading digit and shows
                            // this message.
                            AppController.getInstance().openPage(rootContext, "手机号码不能为空，且需以1开头的11位数字.", false);
                        } else {
                            sendrequest();
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing while a countdown runs. The request runs in the wait dialog's task, and the
     * reply is kept in resultInfo for onSuccess.
     */
    public void sendrequest() {

        if (flag) {
            AppController.getInstance().waitDialog.addFgTask(this.rootContext, null, 0, 0, 0, new WaitDialog.Task(0) {
                @Override
                public void run(WaitDialog dialog) throws Exception {
                    resultInfo = AppController.getInstance().httpManager.sendRequest(url, this);
                    Utils.printOutToConsole(resultInfo);
                }

                @Override
                public void onSuccess(WaitDialog dialog) {
                    super.onSuccess(dialog);
                    if (null != resultInfo) {
                        if (resultInfo.toString().contains("ewp_proxy_err_msg=")) {

                            // Drops the first 18 characters, the length of "ewp_proxy_err_msg=",
                            // and shows the rest as a message.
                            String datetime = resultInfo.toString().substring(18);
                            if (null != datetime && !datetime.equals("")) {
                                AppController.getInstance().openPage(rootContext, datetime, false);

                            }
                        } else if (resultInfo.toString().equals("success")) {
                            // Only an exact "success" reply starts the countdown; any other reply
                            // is ignored.
                            handler.sendEmptyMessage(101);
                        }
                    }
                }

                @Override
                public void onFailure(WaitDialog dialog) {
                    super.onFailure(dialog);

                    AppController.getInstance().openPage(rootContext, this.getErrMsg(), false);

                }

            });
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            case 101:

                // Length in milliseconds with one tick per second: max 60 gives 60000 ms and about
                // 60 ticks showing the seconds left.
                countTimer = new MyCount(max * 1000, 1000);
                countTimer.start();

                break;

            }
        }
    };

    /**
     * Countdown that updates the button's text and color while a new request is blocked.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            flag = true;
            verificationCode.setText("重发");
            verificationCode.setBackgroundColor(rootContext.getResources().getColor(R.color.jpyd_button));
            LPVerificationCodeButton.this.postInvalidate();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            flag = false;
            verificationCode.setText(millisUntilFinished / 1000 + "");
            // Opaque gray marks the button as waiting; onFinish restores the normal color.
            verificationCode.setBackgroundColor(0xff808080);
            LPVerificationCodeButton.this.postInvalidate();

        }

    }

    public void mouldH() throws Exception {
        super.mouldH();
    }

    public void releaseResource(Component parent) {
        // Drops a pending start message and stops the timer, so no callback touches the label
        // after release.
        handler.removeMessages(101);
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
        super.releaseResource(parent);
    }

    public class MyEBIControl_ extends LinearLayout implements CompositedComponent {
        public Component composited() {
            return LPVerificationCodeButton.this;
        }

        public MyEBIControl_(Context context) {
            super(context);

            LPVerificationCodeButton.this.value = LPVerificationCodeButton.this.getPropertyByName("value");
            // The base url; the click handler may replace it with one that carries the phone
            // number.
            LPVerificationCodeButton.this.url = LPVerificationCodeButton.this.getPropertyByName("accessory");
            // 是否要手机号判断标志
            LPVerificationCodeButton.this.getaccount = LPVerificationCodeButton.this.getPropertyByName("getaccount");
        }

        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
        }
    }

}
