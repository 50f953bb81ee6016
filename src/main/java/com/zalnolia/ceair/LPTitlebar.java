/*
 * Draws the page title bar from an inflated template holding back, home and share buttons and a
 * title text, and routes each button to navigation on the hosting BaseView. setTitleAltText_
 * stores the title and posts a message to mHandler, which updates the TextView and the button
 * visibility on the handler's thread; a null or empty title hides back and home. Back and home
 * first scan the page for a passenger/contact editor with unsaved edits and, if one is found, ask
 * for confirmation before leaving. onLayout writes the measured bar height into the shared
 * LPUtils.screenTitleHeight_, which getTitleHeight prefers over the view's own height.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class LPTitlebar extends LinearLayout {

    private String titleAltText_;

    private Button btn_home;

    private Button btn_left;

    private Button btn_share;

    private TextView txt_main;

    /**
     * A Handler built with no Looper binds to the Looper of the thread that creates this bar, so
     * setTitleAltText_ may be called from another thread while the views are changed on that
     * thread. Only what == 1 is acted on.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                txt_main.setText(titleAltText_);
                // Back becomes GONE while home becomes INVISIBLE and keeps its space in the
                // layout; the share button is not touched here.
                if (titleAltText_ == null || "".equals(titleAltText_)) {
                    alabHideButtonLeft(true);
                    alabHideButtonRight(true);
                } else {
                    alabHideButtonLeft(false);
                    alabHideButtonRight(false);
                }
            }
            super.handleMessage(msg);
        };
    };

    Context context_;

    /**
     * A single listener serves all three buttons and dispatches on the clicked view's id.
     */
    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.id_title_back:
                clickBackEvent();
                break;
            case R.id.id_title_share:
                clickShareEvent();
                break;
            case R.id.id_title_home:
                clickHomeEvent();
                break;
            default:
                break;
            }
        }

    };

    public LPTitlebar(Context context) {
        super(context);
        context_ = context;
        initTitleLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int height = b - t;
        // Only a positive height that differs from the stored one is written, so a zero-height
        // layout pass never clears the shared value.
        if (height > 0 && height != LPUtils.screenTitleHeight_) {
            LPUtils.screenTitleHeight_ = height;
        }
    }

    public int getTitleHeight() {
        // Falls back to getHeight() while the shared value is 0 or less, for example before any
        // bar has been laid out.
        return LPUtils.screenTitleHeight_ > 0 ? LPUtils.screenTitleHeight_ : getHeight();
    }

    private void initTitleLayout() {
        
        // The template is inflated with no parent, so its root's layout attributes are not
        // applied; fill-width and wrap-height are set here before addView.
        View view_title = inflate(context_, R.layout.title_template, null);
        view_title.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        btn_left = (Button) view_title.findViewById(R.id.id_title_back);
        btn_left.setOnClickListener(onClickListener);
        txt_main = (TextView) view_title.findViewById(R.id.id_title_txt1);

        btn_home = (Button) view_title.findViewById(R.id.id_title_home);
        btn_home.setOnClickListener(onClickListener);

        btn_share = (Button) view_title.findViewById(R.id.id_title_share);
        btn_share.setOnClickListener(onClickListener);

        addView(view_title);
    }

    public String getTitleAltText_() {
        return titleAltText_;
    }

    /**
     * setTitleAltText
     * 
     * @param titleAltText
     */
    public void setTitleAltText_(String titleAltText) {

        this.titleAltText_ = titleAltText;
        // The title is read from the field only when the message is handled, so two quick calls
        // both display the later value.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.sendToTarget();
    }

    public boolean isBackShowing() {
        // isShown is true only when the button and all of its ancestors are visible and the view
        // is attached to a window.
        if (btn_left != null && btn_left.isShown()) {
            return true;
        }

        return false;
    }

    public void alabHideButtonLeft(boolean bSetHide) {
        if (btn_left != null) {
            if (bSetHide) {
                btn_left.setVisibility(View.GONE);
            } else {
                btn_left.setVisibility(View.VISIBLE);
            }
        }
    }

    public void alabHideButtonRight(boolean bSetHide) {
        if (btn_home != null) {
            if (bSetHide) {
                btn_home.setVisibility(View.INVISIBLE);
            } else {
                btn_home.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public void alabHideButtonShare(boolean bSetHide){
        if (btn_share != null) {
            if (bSetHide) {
                btn_share.setVisibility(View.GONE);
            } else {
                btn_share.setVisibility(View.VISIBLE);
            }
        }
    }

    // Finds the last passenger/contact editor on the page and reports whether it has unsaved edits.
    private boolean judgePassengerNeedNotice() {
        // Requires context_ to be a BaseView whose tabBar_.llV_ holds the page rows; only direct
        // children that are LPRowPanel are searched.
        int baseViewLsvChildCount = ((BaseView) context_).tabBar_.llV_.getChildCount();
        LPPassengerContactEditNew pAndCList = null;
        for (int i = 0; i < baseViewLsvChildCount; i++) {
            if (((BaseView) context_).tabBar_.llV_.getChildAt(i) instanceof LPRowPanel) {
                LPRowPanel rowPanel = (LPRowPanel) ((BaseView) context_).tabBar_.llV_
                        .getChildAt(i);
                int rowPanelChildCount = rowPanel.getChildCount();
                // The inner loop runs backwards and breaks, taking the last editor in each row.
                // The outer loop does not break, so a later row's editor replaces an earlier one:
                // with editors e1 in row 0 and e2 in row 3, e2 is checked.
                for (int n = rowPanelChildCount - 1; n >= 0; n--) {
                    if (rowPanel.getChildAt(n) instanceof LPPassengerContactEditNew) {
                        pAndCList = (LPPassengerContactEditNew) rowPanel
                                .getChildAt(n);
                        break;
                    }
                }
            }
        }

        // Returns false when the page has no such editor; otherwise returns that editor's
        // hasModifAndNoSaved flag.
        if (pAndCList != null && pAndCList.hasModifAndNoSaved) {
            return true;
        }
        return false;
    }

    private void clickBackEvent() {

        // With unsaved edits, confirm dismisses the dialog and then calls keyBackPressed on
        // ConfigManager.currentView_, while cancel only dismisses; without unsaved edits, back
        // runs at once.
        if (judgePassengerNeedNotice()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context_);
            dialog.setTitle("提示");
            dialog.setMessage("您还有未提交的编辑，确认离开该页面吗？");
            dialog.setPositiveButton("确认",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            ConfigManager.currentView_.keyBackPressed();
                        }
                    })
                    .setNeutralButton("取消",
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).create();
            dialog.show();
        } else {// 没有需要提醒的一般按钮点击事件
            ConfigManager.currentView_.keyBackPressed();
        }
    }

    /**
     * Uses the same unsaved-edit gate as back, but the action on confirm is the return to the home
     * page.
     */
    public void clickHomeEvent() {
        // 进行乘机人列表页面是否有未输入完的编辑框的判断，如果有，弹出提醒
        if (judgePassengerNeedNotice()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context_);
            dialog.setTitle("提示");
            dialog.setMessage("您还有未提交的编辑，确认离开该页面吗？");
            dialog.setPositiveButton("确认",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();

                            // 回到首页
                            if (!BaseView.isNotLocked) {
                                if (BaseView.isNotLocked
                                        || (ConfigManager.isStaticPageFlag != -1)) {

                                } else {
                                    return;
                                }
                            }

                            // Order: show the progress dialog, remove all action POIs, reset
                            // whichever channel repositories exist, then navigate 600 ms later.
                            BaseView.mid_.waitDialog_
                                    .showProgressdialog((BaseView) (context_));

                            BaseView.mid_.poiRepo_.removeAllActionPoi();
                            if (BaseView.mid_.belowChannelRepo_ != null) {
                                BaseView.mid_.belowChannelRepo_.reset();
                            }
                            if (BaseView.mid_.topChannelRepo_ != null) {
                                BaseView.mid_.topChannelRepo_.reset();
                            }

                            // The TimerTask runs on the Timer's own thread, not the UI thread.
                            // Cancelling inside run ends that thread after this single run.
                            final Timer homeTimer = new Timer();
                            homeTimer.schedule(new TimerTask() {
                                public void run() {
                                    homeTimer.cancel();
                                    BaseView.mid_.gotoBOCMainView(
                                            ConfigManager.currentView_, false);
                                }
                            }, 600);
                        }
                    })
                    .setNeutralButton("取消",
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).create();
            dialog.show();
        } else {// 没有需要提醒的一般的点击事件
            
            // 回到首页
            if (!BaseView.isNotLocked) {
                if (BaseView.isNotLocked
                        || (ConfigManager.isStaticPageFlag != -1)) {

                } else {
                    return;
                }
            }
            
            BaseView.mid_.waitDialog_
                    .showProgressdialog((BaseView) (context_));

            BaseView.mid_.poiRepo_.removeAllActionPoi();
            if (BaseView.mid_.belowChannelRepo_ != null) {
                BaseView.mid_.belowChannelRepo_.reset();
            }
            if (BaseView.mid_.topChannelRepo_ != null) {
                BaseView.mid_.topChannelRepo_.reset();
            }

            final Timer homeTimer = new Timer();
            homeTimer.schedule(new TimerTask() {
                public void run() {
                    homeTimer.cancel();
                    BaseView.mid_.gotoBOCMainView(ConfigManager.currentView_, false);
                }
            }, 600);
        }
    }

    private void clickShareEvent() {
        ((BOCDetailView) context_).dealWithLink(((BaseView) context_).myShareContent,
                (BOCDetailView) context_);
    }
}
