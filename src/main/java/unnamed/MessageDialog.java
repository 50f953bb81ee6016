/*
 * Builds and shows modal dialogs entirely in code: a progress prompt (icon, message and spinner
 * over a translucent mask), a one-button message box and a two-button confirm box. Each show
 * method first calls buildLayout, which dismisses a showing dialog, creates a fresh titleless
 * BackKeyDialog that ignores outside touches and returns a container sized to dialogWidth. The
 * method then adds its views and shows the dialog unless it is already showing or the activity is
 * finishing. Button listeners are attached while buttons are built, so setButtonListeners must run
 * before the show call. The context is cast to Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 消息对话框，主要用来显示文本提示、进度提示等效果
 */
public final class MessageDialog {
    /**
     * Used to build every view and cast to Activity for the owner and finishing checks, so it must
     * be an Activity.
     */
    private Context context = null;                            //上下文

    /**
     * Both buttons are recreated on every show call; showMessage uses only leftButton, as its
     * single close button.
     */
    private TextView leftButton = null;                          //左键
    private View.OnClickListener leftClickListener = null;       //左键点击事件
    private TextView rightButton = null;                         //右键
    private View.OnClickListener rightClickListener = null;      //右键点击事件

    /**
     * Screen width minus four paddings; e.g. screenWidth 1080 and padding 20 give 1080 - 80 = 1000
     * px, the content width of every dialog.
     */
    private int dialogWidth = 0;                               //对话框宽度
    private ImageResources resources = null;                  //图片资源
    /**
     * The dialog currently owned: replaced by buildLayout, set to null by dismissDialog once it
     * closes a showing dialog.
     */
    private Dialog dialog = null;                              //对话对象
    private Drawable iconDrawable = null;                      //图标
    /**
     * Set to null in the constructor and handed to each dialog buildLayout creates.
     */
    private DialogInterface.OnDismissListener dismissListener = null;            //对话框消失事件

    /**
     * Text sizes shared by all three dialog kinds: title, message and buttons.
     */
    private static final float titleTextSize = ThemeSizes.largeTextSize;
    private static final float messageTextSize = ThemeSizes.mediumTextSize;
    private static final float buttonTextSize = ThemeSizes.smallTextSize;

    public MessageDialog(Context context) {
        this.context = context;
        dismissListener = null;
        // Source of the icon and of the dialog window background (resources 1024 and 4004).
        resources = ImageResources.getInstance(context);

        dialogWidth = ThemeDimens.screenWidth - ThemeDimens.padding * 4;
        // Loaded once here, at half the dialog width, and reused by every showProgress call.
        iconDrawable = resources.getDrawable(1024, dialogWidth / 2, -1);
    }

    // ============================ 初始化 ==========================
    /**
     * 初始化对话框
     */
    private RelativeLayout buildLayout(Context ownerContext) {
        // Closes a dialog that is still showing before its replacement is created, so one instance
        // does not stack two visible dialogs.
        dismissDialog();

        dialog = new BackKeyDialog(this, ownerContext);
        dialog.setOnDismissListener(dismissListener);
        dialog.setCanceledOnTouchOutside(false);
        // Throws ClassCastException when the context passed in is not an Activity.
        dialog.setOwnerActivity((Activity) ownerContext);
        // Window features must be requested before setContentView, otherwise the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(resources.getDrawable(4004));

        /* 父容器 */
        RelativeLayout container = new RelativeLayout(context);

        dialog.getWindow().setBackgroundDrawable(resources.getDrawable(4004));
        // Content is exactly dialogWidth wide and as tall as its children.
        RelativeLayout.LayoutParams pLayout = new RelativeLayout.LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
        dialog.setContentView(container, pLayout);

        /*子容器*/
        RelativeLayout content = new RelativeLayout(context);
        RelativeLayout.LayoutParams cLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(content, cLayout);

        return container;
    }

    // ================================ 对话框基本操作 ===============================
    private boolean isActivityFinishing() {
        // Checked before show, since showing a window for a finishing activity can fail with a
        // BadTokenException.
        return ((Activity) context).isFinishing();
    }

    /**
     * Hides and re-shows the current dialog in place, keeping its views; does nothing when there
     * is no dialog.
     */
    public final void refreshDialog() {
        if (dialog != null) {
            dialog.hide();
            dialog.show();
        }
    }

    
    /**
     * Listeners are only stored; they are attached when showMessage or showTwoButtons builds its
     * buttons, so a later call leaves buttons already on screen unchanged, and null leaves a
     * button without a click action.
     */
    public final void setButtonListeners(View.OnClickListener listentLeft, View.OnClickListener listentRight) {
        leftClickListener = listentLeft;
        rightClickListener = listentRight;
    }


    /**
     * 显示进入级别的信息提示框,一般为带有画布的进度提示
     *
     * @param message 提示信息
     */
    public final void showProgress(String message) {
        // A 12 dp gap goes above the message and above the spinner.
        int pad = DensityUtil.dip2px(context, 12);
        int len = DensityUtil.dip2px(context, 20);
        RelativeLayout container = buildLayout(context);
        // The mask color fills the container behind the progress content.
        container.setBackgroundColor(ThemeDimens.maskColor);

        // buildLayout has just assigned dialog; alpha 0.7 makes the whole window, mask included,
        // 70% opaque.
        if (dialog != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.alpha = 0.7f;
            dialog.getWindow().setAttributes(lp);
        }

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);

        /* 图标 */
        {
            int pading = ThemeDimens.iconPadding;
            // E.g. dialogWidth 1000 and iconPadding 30 give an icon slot 940 px wide, while the
            // drawable itself was prepared at 500.
            int iconWidth = dialogWidth - 2 * pading;

            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(iconDrawable);
             
            LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(iconWidth,
                    LayoutParams.WRAP_CONTENT);
            contentLayout.addView(imageView, itemLayout);
        }

        /* 提示消息 */
        {
            TextView textView = new TextView(context);
            textView.setTextSize(messageTextSize);
            textView.setTextColor(Color.WHITE);
            textView.setText(message);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            itemLayout.topMargin = pad;
            contentLayout.addView(textView, itemLayout);
        }

        /* 画圈 */
        {
            LinearLayout proLayout = new LinearLayout(context);
            proLayout.setOrientation(LinearLayout.HORIZONTAL);
            proLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(
                    ThemeDimens.progressSize, ThemeDimens.progressSize);
            itemLayout.topMargin = pad;
            // The spinner is added directly to contentLayout in a square progressSize by
            // progressSize slot.
            ProgressBar progressBar = new ProgressBar(context);
            contentLayout.addView(progressBar, itemLayout);
        }

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Content sits at the top of the container, centered horizontally; the 20 dp container
        // padding insets it from the mask edge.
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        len = DensityUtil.dip2px(context, 20);
        container.setPadding(len, len, len, len);
        container.addView(contentLayout, contentParams);

        // Shown only when not already visible and the activity is not finishing; the same guard
        // ends the other show methods.
        if ((dialog != null) && !dialog.isShowing() && !isActivityFinishing()) {
            dialog.show();
        }
    }


    /**
     * 使用统一界面框架，显示单纯的消息弹出框
     *
     * @param title   标题
     * @param message 消息
     * @param buttonTitle  关闭按钮标题
     */
    public final void showMessage(String title, String message, String buttonTitle) {
        RelativeLayout container = buildLayout(context);
        int pad = ThemeDimens.padding;

        /* 容器 */
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        container.addView(contentLayout, contentParams);


        /*********************** 标题 *********************************/
        if ((title != null) && (title.length() != 0)) {
            /*添加标题文本框*/
            TextView titleView = new TextView(context);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextSize(titleTextSize);
            titleView.setTextColor(0xFF333333);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            // Twice the padding above the title; e.g. padding 20 gives 40 px on top and 20 on the
            // other sides.
            titleView.setPadding(pad, pad * 2, pad, pad);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            contentLayout.addView(titleView, titleParams);
        }

        /****************************** 消息内容 **********************/
        /*添加信息文本框*/
        TextView messageView = new TextView(context);
        messageView.setTextSize(messageTextSize);
        messageView.setTextColor(0xFF333333);
        messageView.setText(message);
        // No bottom padding; the space below comes from the button area's top margin of two
        // paddings.
        messageView.setPadding(pad, pad, pad, 0);
        messageView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        contentLayout.addView(messageView, messageParams);


        /**************************** 增加关闭按钮 *****************************/
        FrameLayout buttonLayout = new FrameLayout(context);
        LinearLayout.LayoutParams rightButtonLayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rightButtonLayout.topMargin = ThemeDimens.padding * 2;
        contentLayout.addView(buttonLayout, rightButtonLayout);

        /* 增加到纵向LAYOUT */
        LinearLayout verticalLayout = new LinearLayout(context);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams verticalLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // buttonLayout is a FrameLayout, so the divider added to it last is drawn on top of this
        // column's top edge.
        buttonLayout.addView(verticalLayout, verticalLayoutParams);

        /*添加一条分隔线*/
        LinearLayout horizontalLine = new LinearLayout(context);
        horizontalLine.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLine.setBackgroundColor(Color.GRAY);
        new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        verticalLayout.addView(horizontalLine);

        /*添加关闭按钮*/
        LinearLayout horizontalLayout = new LinearLayout(context);
        verticalLayout.addView(horizontalLayout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        /*设置横向布局*/
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER);

        /*关闭按钮*/
        leftButton = new TextView(context);
        // In this dialog leftButton is the single close button, and it takes its label from
        // buttonTitle.
        leftButton.setPadding(5, 5, 5, 5);
        leftButton.getPaint().setFakeBoldText(true);
        leftButton.setText(buttonTitle);
        leftButton.setTextSize(buttonTextSize);
        leftButton.setTextColor(ColorUtil.select(0xFF158CFB, 0xFFA6CAFD));
        leftButton.setGravity(Gravity.CENTER);

        int hlen = ThemeDimens.buttonHeight;

        // Without a left listener a tap does nothing; Back is swallowed and outside touches do not
        // cancel, so the dialog then closes only through dismissDialog.
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }

        // The close button spans the full width at buttonHeight.
        LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                hlen);
        horizontalLayout.addView(leftButton, rightParam);

        /*设置分隔线*/
        DividerView divideView = new DividerView(context, Color.GRAY);
        // -1 is MATCH_PARENT; FrameLayout's default top-left gravity puts the DividerView at the
        // top of the button area, and its mode 0 draws the line through the middle of
        // dividerHeight.
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(-1, ThemeDimens.dividerHeight);
        buttonLayout.addView(divideView, dividerParams);

        if ((dialog != null) && !dialog.isShowing() && !isActivityFinishing()) {
            dialog.show();
        }
    }

    
    /**
     * 使用统一界面框架，显示双按钮信息
     *
     * @param titleTxt    标题
     * @param messageTxt  消息
     * @param leftTxt  左键
     * @param rightTxt 右键
     */
    public final void showTwoButtons(String titleTxt, String messageTxt, String leftTxt, String rightTxt) {
        // light = true makes the right button bold.
        showTwoButtonsStyled(titleTxt, messageTxt, leftTxt, rightTxt, true);
    }

    /**
     * @param title     标题
     * @param message   消息
     * @param leftText  左键
     * @param rightText 右键
     * @param light     为true时右键加粗，否则左键加粗
     */
    public final void showTwoButtonsStyled(String title, String message, String leftText, String rightText, boolean light) {
        RelativeLayout container = buildLayout(context);
        // pad drives the title and message padding, as in showMessage.
        int pad = ThemeDimens.padding;

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        container.addView(contentLayout, contentParams);

        // The title row is skipped when the title is null or empty, leaving the message at the
        // top.
        if ((title != null) && (title.length() != 0)) {
            TextView titleView = new TextView(context);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextSize(titleTextSize);
            titleView.setTextColor(0xFF333333);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad * 2, pad, pad);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            contentLayout.addView(titleView, titleParams);
        }

        TextView messageView = new TextView(context);
        messageView.setTextSize(MessageDialog.messageTextSize);
        messageView.setTextColor(0xFF333333);
        messageView.setText(message);
        messageView.setPadding(pad, pad, pad, 0);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        contentLayout.addView(messageView, messageParams);

        // 1 dp, used as the height of the rule above the buttons and the width of the bar between
        // them.
        int len = DensityUtil.dip2px(context, 1.0f);
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A childless grey strip exactly len tall acts as the horizontal rule.
        buttonLayout.setBackgroundColor(Color.GRAY);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, len);
        // Two paddings of space separate the message text from the rule.
        buttonLayoutParams.topMargin = ThemeDimens.padding * 2;
        contentLayout.addView(buttonLayout, buttonLayoutParams);

        LinearLayout horizontalLayout = new LinearLayout(context);
        // A white row holding the left button, the bar and the right button, in that order.
        horizontalLayout.setBackgroundColor(Color.WHITE);
        contentLayout.addView(horizontalLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        /*设置横向布局*/
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER);

        // 每个按钮的宽度
        int blen = (dialogWidth - ThemeDimens.dividerHeight) >> 1;

        // Each button width blen is (dialogWidth - dividerHeight) >> 1; e.g. (1000 - 2) >> 1 = 499
        // px. Bold goes to the right button when light is true, otherwise to the left.
        leftButton = new TextView(context);
        if (!light) {
            leftButton.getPaint().setFakeBoldText(true);
        }
        leftButton.setText(leftText);
        leftButton.setTextSize(buttonTextSize);
        leftButton.setTextColor(ColorUtil.select(0xFF158CFB, 0xFFA6CAFD));
        leftButton.setGravity(Gravity.CENTER);

        int hlen = ThemeDimens.buttonHeight;

        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }

        LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(blen, hlen);
        leftParam.leftMargin = 5; leftParam.bottomMargin = 5;
        horizontalLayout.addView(leftButton, leftParam);

        LinearLayout dividerLayout = new LinearLayout(context);
        dividerLayout.setOrientation(LinearLayout.VERTICAL);
        dividerLayout.setBackgroundColor(Color.GRAY);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                len,
                LayoutParams.MATCH_PARENT);
        // A grey bar len wide, stretched to the row height, separates the two buttons.
        horizontalLayout.addView(dividerLayout, dividerParams);

        rightButton = new TextView(context);
        if (light) {
            rightButton.getPaint().setFakeBoldText(true);
        }
        rightButton.setText(rightText);
        rightButton.setTextSize(buttonTextSize);
        rightButton.setTextColor(ColorUtil.select(0xFF158CFB, 0xFFA6CAFD));
        rightButton.setGravity(Gravity.CENTER);

        // Right listener from setButtonListeners; null leaves the button inert.
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }

        LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(blen, hlen);
        rightParam.leftMargin = 5; rightParam.bottomMargin = 5;
        horizontalLayout.addView(rightButton, rightParam);

        if ((dialog != null) && !dialog.isShowing() && !isActivityFinishing()) {
            dialog.show();
        }
    }

    public final boolean isShowing() {
        // False when no dialog exists, including after dismissDialog.
        return (dialog != null) && dialog.isShowing();
    }

    /**
     * 主动关闭对话框
     */
    public final void dismissDialog() {
        // Only a showing dialog is dismissed and dropped; a dialog hidden by hide() stays
        // referenced.
        if ((dialog == null) || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
        dialog = null;
    }
}
