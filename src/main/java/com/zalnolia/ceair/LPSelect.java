/*
 * Builds a form drop-down field as a TextView that paints its own background and current text, and
 * opens a picker when it is tapped or keyed. Options arrive one at a time through
 * setDropdownMenuText, which keeps every option in optionV_ and only the options of the active
 * group in dropdownMenuText_, with currentMenu_ indexing the latter. Picking an option writes its
 * label back, refreshes other selects whose options reference the picked option's group, and
 * copies the option's enable, disable, visible and invisible lists into the select. The nested
 * LPSelectView, Option and SelectLinearLayout share the static host view, the static picked select
 * LPS and the static ISRUNNING flag, so pickers of different selects are not independent. mould
 * must run before the first draw, because it sizes the field and builds the background bitmaps
 * that onDraw reads.
 */
package com.zalnolia.ceair;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnolia.tools.crypto.AESCipher;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 自定义下拉文本框组件
 */
public class LPSelect extends TextView implements Component {
    /**
     * Unscaled text size used by both drawing paths; each path passes it through
     * LPUtils.getScaledValue before setting it on the paint.
     */
    private static final int SELECT_FONT_SIZE_DEFAULT = 15;

    /** 箭头与右边界的间隔 */
    private static int MARGIN_ARROR = 5;
    /** 图标与文本的间隔 */
    final int textBlank_ = 2;
    /** 最大宽度*/
    static int maxWidth_ = 250;
    /** 最大高度*/
    static int maxHeight_ = 30;
    /** 默认字体颜色*/
    static int textColor_ = 0xff000000;
    /** 默认背景色*/
    static int bgColor_ = 0xffffffff;
    /** 垂直间距*/
    protected static final int Y_MARGIN = 1;

    /** 当前选中项的角标 */
    int currentMenu_;

    /** 下拉菜单是否已展开 */
    boolean ddmShown_;

    /** 字体大小*/
    private static int textSize_ = ConfigManager.SIZE_MEDIUM;
    private int fontSize_;

    /** 箭头*/
    private static Bitmap arrowImg_;
    Bitmap arrImg_;
    /**
     * Shared by every instance and by LPSelectView: loaded lazily in LPSelectView.init, used there
     * to size the popup, and recycled and nulled in releaseResource so that the next init loads it
     * again.
     */
    private static Bitmap backgroundImg_;
    /**
     * Background bitmaps loaded in mould and indexed by LPButton.NORMAL_IMG and
     * LPButton.FOCUS_IMG; outside a table createBackground stretches them to width_.
     */
    Bitmap[] backgroundBitmap_;

    /** 高度*/
    int height_;
    /** 宽度*/
    int width_;
    protected CssStyle cssStyle_;
    /** 文字内容*/
    String text_;
    /** 当前所属的组*/
    String groupN_;
    /** 全部选项*/
    Vector optionV_;
    /** 需要enable的元素列表*/
    String[] relaEnable_;
    /** 需要disable的元素列表*/
    String[] relaDisable_;
    /** 需要visible的元素列表*/
    String[] relaVisible_;
    /** 需要invisible的元素列表*/
    String[] relaInvisible_;

    /** 下拉菜单项列表*/
    Vector dropdownMenuText_;
    /** 是否必填*/
    boolean require_;
    /** 自定义宽度*/
    int width_a_ = -1;

    int indStar_ = 0;
    int needNotBg_ = 0;

    String arrtError_;
    String arrtNoTitle_;

    /**
     * Static, so an account-bank value stored when one select's option is picked is seen by the
     * onTouchEvent of every select; it is set only in the ref branch of Option.setSelectValue and
     * Option.setSelectView.
     */
    static String disableDialogWindow_;
    /**
     * Components found by TouchWidthAccessory under the name taken from the accessory attribute;
     * being static, it holds only the most recent lookup.
     */
    static ArrayList<Component> views  ;
    String attrName_ = "";
    String attrValue_ = "";
    boolean attrSave_;
    /** select标签的select属性*/
    String attrSelect_;
    String textAlign_;

    /** 为asteriskSelect时输入框显示选项的value*/
    String asteriskSelect_;
    /** 不为空时点击跳转到城市搜索页面*/
    String attrAccessory_;
    /** 为true时将选中项的value写入BaseView.fromMail_*/
    String fromMail_;

    /**
     * When non-empty, Option.setSelectView turns it into a request URL and posts the picked value
     * after each choice.
     */
    String requestUrl_;

    /**
     * Both fields are static and overwritten by every constructor, so all selects and their Option
     * objects work against the most recently created host.
     */
    static BaseView bv_;
    static Context context_;
    /**
     * Widest visible label in pixels, capped at width_ - 32 by addDropdownOption.
     */
    private int ddmMaxWidth_;
    /**
     * Count of options in dropdownMenuText_; setCurrentMenu uses it as the exclusive upper bound
     * for a valid index.
     */
    private int ddmSize_;
    /**
     * Sum of the row heights of the visible options, one line height plus 2 * Y_MARGIN for each
     * option.
     */
    private int ddmTotalHeight_;

    /**
     * Selects drawInTable or drawInNormal in onDraw, and whether mould takes the height from
     * height_ or from the background bitmap.
     */
    private boolean isInTable_;
    /**
     * Static guard against opening a second picker: set when a picker opens, cleared on the next
     * ACTION_DOWN and at the end of Option.setSelectView.
     */
    static boolean ISRUNNING;
    LPFormLayout lpfl_;
    private LinearLayout selfLayout_;
    TextPaint font_;
    String isEncrypt_;

    /**
     * 动态创建 LPSelect组件实例
     * @param context BaseView实例
     * @param text LPSelect组件中的默认文本
     */
    public LPSelect(Context context, String text) {
        super(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        text_ = text;
        context_ = context;
        // The cast throws ClassCastException unless the context is a BaseView, and the same object
        // is kept in both static host fields.
        bv_ = (BaseView) context;
        dropdownMenuText_ = new Vector();
        font_ = new TextPaint();
        try {
            // Only the shared arrow is loaded here; a failure is printed and leaves arrowImg_
            // null.
            createImg(context);
        } catch (Exception e) {
            LPUtils.printException(e);
        }
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void createImg(Context context) throws Exception {
        // The arrow is decoded once and then reused by every instance, because the field is
        // static.
        if (arrowImg_ == null) {
            arrowImg_ = ConstantRepository.decodeBitmap(context.getResources(),R.drawable.select_arr);
        }
    }

    @Override
    public String getContentText() {
        return null;
    }

    @Override
    public void setContentText(String str) {
    }

    public Option getOption(String s) {
        // Matches labels case-insensitively among the visible options and returns the first match;
        // no match, a null s or an empty s all fall back to the current option, and an empty list
        // makes elementAt throw ArrayIndexOutOfBoundsException.
        if ((s != null) && (!((s).equals("")))) {
            Option itemInfo;
            int k = dropdownMenuText_.size();
            for (int iindex = 0; iindex < k; iindex++) {
                itemInfo = (Option) dropdownMenuText_.elementAt(iindex);
                if (s.equalsIgnoreCase(itemInfo.label_)) {
                    return itemInfo;
                }
            }
            return (Option) dropdownMenuText_.elementAt(currentMenu_);
        } else {
            return (Option) dropdownMenuText_.elementAt(currentMenu_);
        }
    }

    /**
     * 设置文本
     * @param str
     */
    void setText(String str) {
        super.setText(str);
        // onDraw paints text_ rather than the TextView's own text, so both are updated together
        // here.
        text_ = str;
    }

    void setCurrentMenu(int indexNum) {
        // Any index outside 0..ddmSize_-1 falls back to the first option: with ddmSize_ = 3, both
        // setCurrentMenu(5) and setCurrentMenu(-1) leave currentMenu_ at 0.
        currentMenu_ = 0;
        if ((indexNum >= 0) && (indexNum < ddmSize_)) {
            currentMenu_ = indexNum;
        }
    }

    /**
     * 获取当前选中项
     * @return
     */
    Option getCurrentOption() {
        Option itemInfo = null;
        // Returns null instead of throwing when currentMenu_ is outside the list, for example
        // after clear emptied it.
        try {
            itemInfo = (Option) dropdownMenuText_.elementAt(currentMenu_);
        } catch (Exception e) {
            LPUtils.printException(e);
        }
        return itemInfo;
    }

    static Option initOption(BaseView bv, String label,
            String selectSort, String sortKey, String select,
            String value, String accountName, String addBank,
            String groupN, String ref, String[] enable, String[] disable,
            String[] visible_, String[] invisible_, String balance,
            String balanceAble, String accountType) {
        // Copies the raw attribute values into a new Option; the four relation arrays are stored
        // by reference.
        Option o = new Option(bv, label);
        o.selectSort_ = selectSort;
        o.sortKey_ = sortKey;
        o.select_ = select;
        o.value_ = value;
        o.arrName_ = accountName;
        o.accBank_ = addBank;
        o.group_ = groupN;
        o.ref_ = ref;
        o.balance_ = balance;
        o.balanceAble_ = balanceAble;
        o.accountType_ = accountType;

        o.relaEnable_ = enable;
        o.relaDisable_ = disable;
        o.relaVisible_ = visible_;
        o.relaInvisible_ = invisible_;

        return o;
    }

    /**
     * 给LPSELECT添加选项
     * @param option
     */
    void setDropdownMenuText(Option option) {
        // An option becomes visible when it has no ref, when no group is active yet, or when its
        // ref equals the active group; the first non-null ref fixes the group. With refs A, A, B
        // in that order, the first two are shown and all three are kept.
        String groupN = option.ref_;
        if ((groupN == null) || (groupN_ == null) || (groupN.equals(groupN_))) {
            if (groupN != null) {
                groupN_ = groupN;
            }
            addDropdownOption(option);
        }
        // Every option goes into optionV_, so resetDropdownMenuText can later rebuild the visible
        // list for another group.
        addOption(option);
    }

    /**
     * 设置Options
     * @param vOption
     */
    void setOption(Vector vOption) {
        if (optionV_ == null) {
            optionV_ = new Vector();
        }
        // optionV_ ends up referring to vOption itself, so later addOption calls append to the
        // caller's vector.
        optionV_ = vOption;
    }

    /**
     * 给LPSelect 添加item
     * @param option
     */
    void addDropdownOption(Option option) {
        // Each added option widens and lengthens the menu measurements, measured with the paint
        // set to the style's font weight.
        ddmSize_++;
        dropdownMenuText_.addElement(option);

        BaseView.setTypeFace(font_, (cssStyle_ != null) ? cssStyle_.fontWeight_ : null);
        ddmMaxWidth_ = (int) Math.max(ddmMaxWidth_, font_
                .measureText(option.label_));
        // Caps the width so the menu leaves 32 pixels: with width_ = 200 and a label measuring
        // 190, ddmMaxWidth_ becomes 168.
        if (ddmMaxWidth_ > (width_ - 32)) {
            ddmMaxWidth_ = width_ - 32;
        }
        // With a 15-pixel text size the line height is 17, so each option adds 17 + 2 = 19 to the
        // total.
        ddmTotalHeight_ += getStringLineHeight() + Y_MARGIN * 2;
    }

    void addOption(Option option) {
        if (optionV_ == null) {
            optionV_ = new Vector();
        }
        optionV_.addElement(option);
    }

    /**
     * 更新LPSELECT的Item
     * @param groupN
     */
    void resetDropdownMenuText(String groupN) {
        // Returning when the group is unchanged is what ends the cascade started by
        // updateOtherMenu, since each reset may in turn update further selects.
        if (optionV_ == null || groupN == null || groupN.equals(groupN_)) {
            return;
        }

        groupN_ = groupN;

        // 将存值的容器全部清空
        text_ = null;
        dropdownMenuText_.removeAllElements();
        ddmSize_ = 0;
        ddmTotalHeight_ = 0;
        ddmMaxWidth_ = 0;
        setCurrentMenu(0);

        // width_ is reset before the options are re-added, because addDropdownOption caps
        // ddmMaxWidth_ against width_.
        width_ = MAX_WIDTH;
        for (int iIndex = 0; iIndex < optionV_.size(); iIndex++) {
            Option option = (Option) optionV_.elementAt(iIndex);
            String iGroupN = option.ref_;

            if (iGroupN == null || groupN.equals(iGroupN)) {
                addDropdownOption(option);
                // The first matching option becomes the shown text, and its group is passed on so
                // that selects depending on it are rebuilt as well.
                if (text_ == null) {
                    text_ = option.label_;
                    updateOtherMenu(option.group_);
                }
            }
        }

        // The relation lists are re-applied because the visible options and the current option
        // have changed.
        settleRelationAction();
    }



    /**
     * 用户点击了LPSELECT的某一个Item，需要相应的显示和隐藏一些组件
     */
    void settleRelationAction() {
        try {
            // Every option other than the current one is processed first, and the current option
            // last, so the relation lists left in the select's fields are those of the current
            // option.
            boolean isChecked = true;
            Option tempOption = getCurrentOption();
            for (int j = 0; j < optionV_.size(); j++) {
                isChecked = false;
                Option option = (Option) optionV_.elementAt(j);
                if (tempOption != option) {
                    settleRelationAction(option, isChecked);
                }
            }
            isChecked = true;
            settleRelationAction(tempOption, isChecked);
        } catch (Exception e) {
            // Any failure, such as a null optionV_ or a null host, ends the method silently.
            return;
        }
    }

    private void settleRelationAction(Option option, boolean isChecked) {
        // Copies the option's relation arrays into the select's own fields, replacing whatever an
        // earlier call stored.
        setRelative(option);
        final int tableChildSize = bv_.tabBar_.getContentChildCount();
        for (int m = 0; m < tableChildSize; m++) {
            View view = bv_.tabBar_.getContentChild(m);
            if ((view != this) && (view instanceof LPTable)) {
                LPTable table = (LPTable) view;
                for (int i = 0; i < table.cells_.size() ; i++) {
                    LPTable.Cell cell_ = table.cells_.elementAt(i);
                    for (int j = 0; j < cell_.size(); j++) {
                        if (cell_.elementAt(j) instanceof LPSelect) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 当点击SelectView列表项的时候触发的事件
     */
    public void dropdownMenuClickItem() {
        // Acts only while the view is shown; other selects tied to the current option's group are
        // rebuilt first, then the relations are applied.
        if (isShown()) {
            // 选择当前下拉框的选择项
            Option option = (Option) dropdownMenuText_.elementAt(currentMenu_);
            updateOtherMenu(option.group_);
            settleRelationAction();
        }
    }

    private void setRelative(Option optn) {
        try {
            // A null option raises a NullPointerException here, which is printed, and the fields
            // keep their earlier values.
            relaEnable_ = optn.relaEnable_;
            relaDisable_ = optn.relaDisable_;
            relaVisible_ = optn.relaVisible_;
            relaInvisible_ = optn.relaInvisible_;
        } catch (Exception e) {
            LPUtils.printException(e);
        }
    }

    /**
     * 更新其他的归属于同一个组的LPSelect
     * @param group
     */
    private void updateOtherMenu(String group) {
        // A null group means the option drives no other select.
        if ((group == null) || (bv_ == null)) {
            return;
        }
        int sz = bv_.vWidgetArray_.size();
        for (int iIndex = 0; iIndex < sz; iIndex++) {
            Object o = bv_.vWidgetArray_.elementAt(iIndex);
            // LPWrap entries are skipped before the cast to View.
            if (o instanceof LPWrap) {
                continue;
            }
            View c = (View) o;
            if ((c instanceof LPSelect) && (c != this)) {
                LPSelect clps = (LPSelect) c;
                // Only selects holding at least one option whose ref equals the group are rebuilt
                // and repainted.
                if (clps.isRefWithGroup(group)) {
                    clps.resetDropdownMenuText(group);
                    clps.invalidate();
                }
            }
        }
    }

    /**
     * 显示当前选中项并更新关联组件
     */
    @Override
    public void cleanText() {
        if (isShown()) {
            // Shows the current option's label, then propagates its group and relations just as a
            // click does.
            Option option = (Option) dropdownMenuText_.elementAt(currentMenu_);
            setText(option.label_);
            updateOtherMenu(option.group_);
            settleRelationAction();
        }
    }

    /**
     * 判断是不是包含有某个组
     * @param group
     * @return
     */
    private boolean isRefWithGroup(String group) {
        if ((optionV_ == null) || (group == null)) {
            return false;
        }
        // The scan runs backwards, but only the presence of any match counts, so the order does
        // not change the result.
        for (int iIndex = optionV_.size() - 1; iIndex >= 0; iIndex--) {
            Option option = (Option) optionV_.elementAt(iIndex);
            if (group.equals(option.ref_)) {
                return true;
            }
        }
        return false;
    }

    /** 设置下拉框选项*/
    void setDropdownMenuText(String item) {
        // Options made from a bare string go only into the visible list, not into optionV_, so
        // resetDropdownMenuText drops them on the next group change.
        Option option = new Option(bv_, item);
        addDropdownOption(option);
    }

    /**
     * 返回字符串行高
     * @return
     */
    protected int getStringLineHeight() {
        // Text size plus 2, truncated to int: a 15-pixel font gives 17, and a missing paint gives
        // 2.
        return (int) ((font_ == null ? 0 : font_.getTextSize()) + 2);
    }

    @Override
    public void shrinkWidth() {
    }

    void setLayoutParams() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(0, 0);
        }

        int total = dropdownMenuText_.size();
        int lengthMax = 0;
        TextPaint p = new TextPaint();
        p.setTextSize(LPUtils.getScaledValue(16));
        BaseView.setTypeFace(p, (cssStyle_ != null) ? cssStyle_.fontWeight_ : null);
        for (int i = 0; i < total; i++) {
            // Labels are measured at a scaled size of 16 with the style's font weight.
            int length = (int) p.measureText(((Option) dropdownMenuText_.get(i)).label_);
            lengthMax = Math.max(length, lengthMax);
        }

        // Doubles the widest label and adds the arrow and both arrow margins: with a widest label
        // of 60 and an arrow 10 wide, the width is 120 + 10 + 10 = 140. arrowImg_ must already be
        // loaded.
        lp.width = (lengthMax << 1) + arrowImg_.getWidth() + MARGIN_ARROR * 2;
        // Height is twice the scaled text size, so a size of 16 gives 32.
        lp.height = ((int) p.getTextSize()) << 1;

        super.setLayoutParams(lp);
    }

    public static void TouchWidthAccessory(BaseView parent, LPSelect select, String refer) {
        String nameDive = refer.substring(refer.indexOf(":") + 3);
        if (parent.invisibleViews_ != null) {
            views = parent.invisibleViews_.get(nameDive);
        }
        // The search activity works on BaseView.LPS, so the select is stored there before the
        // activity starts.
        BaseView.LPS = select;
        intoSearchCityView(14);
    }

    public static void TouchWidthNormal(final BaseView parent, final LPSelect select){
        final int size = select.dropdownMenuText_.size();
        final View[] views = new View[size];
        for (int i = 0; i < size; i++) {
            // Options are Views, so they can be gathered into a View array.
            views[i] = (View) select.dropdownMenuText_.get(i);
        }
        final ArrayList<String> labelArrayList = new ArrayList<String>();
        ArrayList<String> valueArrayList = new ArrayList<String>();
        for (int i = 0; i < views.length; i++) {
            labelArrayList.add(((Option) views[i]).label_);
            valueArrayList.add(((Option) views[i]).label_);
        }
        int initListIndex = 0;

        LinearLayout llLayout = new LinearLayout(parent);
        llLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        llLayout.setGravity(Gravity.BOTTOM);
        final WheelView wheelView = new WheelView(parent);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView.setCyclic(false);

        wheelView.setInterpolator(new AnticipateOvershootInterpolator());
        llLayout.addView(wheelView);
        // A dialog that is already showing is kept as it is; otherwise a new dialog is created
        // with the wheel layout as its content.
        if (null == parent.dlg || !parent.dlg.isShowing()) {
            parent.dlg = new Dialog(parent, R.style.passengerdialog);
            parent.dlg.setContentView(llLayout);
        }
        wheelView.setAdapter(wheelView.new ArrayWheelAdapter<String>(labelArrayList));
        int NUM = labelArrayList.size();
        // The wheel starts at the last label equal to the shown text, or at 0 when none matches.
        for (int i = 0; i < NUM; i++) {
            if(select.getText().toString().equals(labelArrayList.get(i))){
                initListIndex = i;
            }
        }

        wheelView.setCurrentItem(initListIndex);
        wheelView.setOnWheelItemClickListener(new OnWheelItemClickListener() {
            @Override
            public void onItemClick(WheelView wheel, int newValue) {
                // setSelectView reads the static LPS, so this select is stored there first.
                LPSelectView.LPS = select;
                select.setText(labelArrayList.get(newValue));
                // currentMenu_ must be set before setSelectView runs, because setSelectView acts
                // on the current option rather than on the option it is called on.
                select.setCurrentMenu(newValue);
                select.getOption(labelArrayList.get(newValue)).setSelectView();
                select.invalidate();
                if (parent.dlg != null && parent.dlg.isShowing()) {
                    parent.dlg.dismiss();
                }
                // The relation handling runs only when the picked option actually carries relation
                // lists or a group.
                Option optn = (Option) select.dropdownMenuText_.get(newValue);
                if (optn != null
                        && (optn.relaEnable_ != null
                        || optn.relaDisable_ != null
                        || optn.relaVisible_ != null
                        || optn.relaInvisible_ != null || optn.group_ != null)) {
                    select.dropdownMenuClickItem();
                    optn.settleComponetOption(bv_, true, 0);
                }
            }
        });
        parent.dlg.show();
        return ;
    }

    /**
     * 相应按下屏幕时的动作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchEvent = event.getAction();
        switch (touchEvent) {
        case MotionEvent.ACTION_DOWN: {

            // Clearing the guard on every press lets each new tap open a picker even if the last
            // one was closed without a pick.
            if (ISRUNNING) {
                ISRUNNING = false;
            }
            setPressed(true);
            invalidate();
            super.onTouchEvent(event);
            break;
        }
        case MotionEvent.ACTION_UP: {
            setPressed(false);
            requestFocus();
            invalidate();
            // The picker opens on release, and only once until the guard is cleared again.
            if (!ISRUNNING) {
                ISRUNNING = true;
                // A non-empty accessory attribute sends the tap to the city search screen; every
                // other path opens the wheel dialog.
                if (attrAccessory_ != null && !attrAccessory_.equals("")) {
                    TouchWidthAccessory(bv_, this,attrAccessory_);
                }else if (disableDialogWindow_ != null && !"".equalsIgnoreCase(disableDialogWindow_)){
                    if (attrSelect_ != null && !"".equalsIgnoreCase(attrSelect_)) {
                        if (attrSelect_.equalsIgnoreCase("ref")) {
                            TouchWidthNormal(bv_, this);
                        }else {
                            if (bv_.enableSelect_) {
                                TouchWidthNormal(bv_, this);
                            }else {
                                TouchWidthNormal(bv_, this);
                            }
                        }
                    }else {
                        TouchWidthNormal(bv_, this);
                    }
                } else {
                    TouchWidthNormal(bv_, this);
                }
            }
            super.onTouchEvent(event);
            break;
        }
        default:
            super.onTouchEvent(event);
            break;
        }
        return true;
    }

    /**
     * 响应按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The action is compared with MotionEvent constants, whose values equal
        // KeyEvent.ACTION_DOWN (0) and KeyEvent.ACTION_UP (1).
        int authorityMove = event.getAction();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
                || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                || (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Arrow keys and Back keep their default handling, so focus can still move past the
            // field.
            result = super.onKeyDown(keyCode, event);
        } else {
            if (attrAccessory_ != null && !attrAccessory_.equals("")) {
                // The accessory search opens on key release, while the wheel picker opens on key
                // press.
                if (authorityMove == MotionEvent.ACTION_UP) {
                    if (!ISRUNNING) {
                        ISRUNNING = true;
                        TouchWidthAccessory(bv_, this,attrAccessory_);
                    }
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
            } else {
                if (authorityMove == MotionEvent.ACTION_DOWN) {
                    if (!ISRUNNING) {
                        ISRUNNING = true;
                        TouchWidthNormal(bv_, this);
                    }
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
            }
        }
        return result;
    }
    private static void intoSearchCityView(int vID) {
        // The intent carries the caller's id and the "city" code; context_ must be the detail
        // activity class cast below, and the result comes back with request code 0.
        Intent it = new Intent(context_, BOCSearchCityAndAirport.class);
        it.putExtra("id", vID);
        it.putExtra("code", "city");
        ((BOCDetailView) context_).startActivityForResult(it, 0);
    }

    /**
     * 给下拉框添加样式
     */
    @Override
    public void mould() {
        // Applies the style, works out width_ and height_, builds the background, and wraps the
        // view in a fresh self layout.
        TextPaint p = null;
        if (cssStyle_ != null) {
            if (cssStyle_.textAlign_ != null) {
                textAlign_ = cssStyle_.textAlign_;
            }
            if (cssStyle_.fgColor_ != 0) {
                // textColor_, textSize_ and bgColor_ are static, so a style applied to one select
                // carries over to selects styled later that set no value of their own.
                textColor_ = cssStyle_.fgColor_;
            }
            if (cssStyle_.fontSize_ > 0) {
                textSize_ = cssStyle_.fontSize_;
            }

            p = new TextPaint();
            p.setTextSize(textSize_);

            if (cssStyle_.width_ >= 0) {
                // Any non-negative style width sets the field to the content screen width minus
                // 20, not to the style's own value.
                width_ = LPUtils.contentScreenWidth - 20;
            }
            if (cssStyle_ != null && cssStyle_.width_a_ > 0) {
                width_a_ = cssStyle_.width_a_;
            }
            if (cssStyle_.height_ >= 0) {
                height_ = cssStyle_.height_;
            } else {
                // Without a style height the field is the text size plus 4, so 15 gives 19.
                height_ = textSize_ + 4;
            }
            if (cssStyle_.bgColor_ != 0) {
                bgColor_ = cssStyle_.bgColor_;
            }
        } else {
            p = new TextPaint();
            p.setTextSize(textSize_);
            height_ = textSize_ + 4;
        }

        if (textAlign_ == null || textAlign_.equals("")) {
            this.textAlign_ = "left";
        }

        BaseView.setTypeFace(p, (cssStyle_ != null) ? cssStyle_.fontWeight_ : null);
        // optionV_ must be non-null here; every stored option gets the shared text size and one
        // fixed colour.
        int optionSize = optionV_.size();
        for (int i = 0; i < optionSize; i++) {
            Option option = (Option) optionV_.get(i);
            option.setTextSize(textSize_);
            option.setTextColor(0xff3366cc);
        }

        // A width of 0 or less is derived from the widest visible label, measured at the unscaled
        // textSize_.
        if (width_ <= 0) {
            int length = 0;
            final int size = dropdownMenuText_.size();

            for (int i = 0; i < size; i++) {
                int lengthT = (int) p.measureText(((Option) dropdownMenuText_.elementAt(i)).label_);
                length = Math.max(length, lengthT);
            }
            String nameDive = "";
            if (attrAccessory_ != null && !attrAccessory_.equals("")) {
                // The name is taken the same way as in TouchWidthAccessory, and radio labels under
                // that name can widen the field.
                nameDive = attrAccessory_.substring(attrAccessory_.indexOf(":") + 3);
                try {
                    if(bv_.invisibleViews_ != null) {
                        ArrayList<Component> views = bv_.invisibleViews_.get(nameDive);
                        for (int i = 0; i < views.size(); i++) {
                            Object obj = null;
                            try {
                                obj = views.get(i);
                            } catch (Exception e) {
                                continue;
                            }
                            if (obj instanceof LPRadio) {
                                LPRadio lpr = (LPRadio) obj;
                                if ( lpr.getText().toString() != null){
                                    int tv = (int) p.measureText(lpr.getText().toString());
                                    length = Math.max(length, tv);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LPUtils.printException(e);
                }
            }
            // The widest text plus 2 is scaled: a widest text of 120 gives getScaledValue(122).
            width_ =  LPUtils.getScaledValue(length + 2);
        }

        LinearLayout.LayoutParams vgl = null;
        try {
            vgl = (android.widget.LinearLayout.LayoutParams) this
            .getLayoutParams();
        } catch (Exception e) {
            LPUtils.printException(e);
        }
        if (vgl == null) {
            vgl = new LinearLayout.LayoutParams(0, 0);
        }
         // The background bitmaps are loaded again on every mould call.
         backgroundBitmap_ = LPButton.createImg(bv_, R.drawable.select_all);
        // Without a custom width, a field wider than the screen width minus 30 takes the full view
        // width; a positive custom width overrides width_ when a style is present.
        if (width_a_ == -1 && width_ > LPUtils.screenOneWidth_ -30) {
             width_ = LPUtils.screenViewWidth_;
             vgl.width = width_;
        }else if (cssStyle_ != null && width_a_ > 0) {
            width_ = width_a_;
            vgl.width = width_;
        }
        // In a table the height comes from height_; elsewhere it comes from the background
        // bitmap's height.
        if (isInTable_) {
            vgl.height = height_;
        } else {
            vgl.height = backgroundBitmap_[0].getHeight();
        }

        setLayoutParams(vgl);
        if (!isInTable_) {
            // The bitmaps are stretched to width_ before the view is wrapped.
            backgroundBitmap_ = createBackground(width_, backgroundBitmap_);
            if (selfLayout_ != null) {
                // The old wrapper is removed first, so that the view can be added to the new
                // layout.
                BaseView.removeViewsStepByStep(selfLayout_, this);
            }
            selfLayout_ = BaseView.createSelfLayout(bv_, vgl, cssStyle_, this);
        }else  {
            if (selfLayout_ != null) {
                BaseView.removeViewsStepByStep(selfLayout_, this);
            }
            selfLayout_ = BaseView.createSelfLayout(bv_, vgl, cssStyle_, this);
        }

    }

    public void removeSelfLayout() {
        // Detaches the view from its wrapper; getLPView then returns the view itself.
        if (selfLayout_ != null) {
            BaseView.removeViewsStepByStep(selfLayout_, this);
        }
        selfLayout_ = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInTable_) {
            drawInTable(canvas);
        } else {
            drawInNormal(canvas);
        }
    }

    private void drawInNormal(Canvas canvas) {
        TextPaint pNormal = new TextPaint();
        pNormal.setAntiAlias(true);
        Bitmap bg = null;
        // Focused and pressed states both use the focus bitmap.
        if (isFocused()) {
            bg = backgroundBitmap_[LPButton.FOCUS_IMG];
        } else if (isPressed()) {
            bg = backgroundBitmap_[LPButton.FOCUS_IMG];
        } else {
            bg = backgroundBitmap_[LPButton.NORMAL_IMG];
        }
        canvas.drawBitmap(bg, 0, 0, pNormal);
        final int bitmapWidth = bg.getWidth();
        final int arrW = 7;
        pNormal.setTextSize(LPUtils.getScaledValue(SELECT_FONT_SIZE_DEFAULT));
        BaseView.setTypeFace(pNormal, (cssStyle_ != null) ? cssStyle_.fontWeight_ : null);
        final int tagW;
        // Text containing "..." is given one extra text size of width, which shifts it further
        // left when it is centred or right-aligned.
        if (text_.indexOf("...") != -1){
            tagW = (int) (pNormal.measureText(text_) + pNormal.getTextSize());
        } else {
            // Measured with the scaled size set above.
            tagW = (int) pNormal.measureText(text_);
        }
        int x = 0;
        pNormal.setColor(textColor_);
        if (cssStyle_ != null && cssStyle_.textAlign_ != null) {
            if (cssStyle_.textAlign_.equalsIgnoreCase("center")) {
                // Centring leaves room for a 7-pixel arrow and a 5-pixel gap: with a 300-pixel
                // bitmap and text 100 wide, x = (300 - 7 - 100 - 5) >> 1 = 94, and right alignment
                // gives 188.
                x = (bitmapWidth - arrW - tagW - 5) >> 1;
            }else if (cssStyle_.textAlign_.equalsIgnoreCase("right")) {
                x = bitmapWidth - arrW - tagW - 5;
            }
        }
        // The baseline is (height_ + 15) >> 1, so a height of 40 places it at 27.
        canvas.drawText(text_, x, (height_ + 15) >> 1, pNormal);
    }

    private void drawInTable(Canvas canvas) {
        TextPaint p = new TextPaint();
        p.setAntiAlias(true);

        // 表格中不绘制背景和箭头
        boolean drawBg = false;
        Bitmap bg = null;
        if (drawBg) {
            canvas.drawBitmap(bg, 0, 0, font_);
        }

        if ((needNotBg_ != 0) && (arrowImg_ != null) && drawBg) {
            canvas.drawBitmap(arrowImg_,
                    bg.getWidth() - MARGIN_ARROR - arrowImg_.getWidth(),
                    (bg.getHeight() - arrowImg_.getHeight()) >> 1, font_);
        }

        p.setTextSize(LPUtils.getScaledValue(SELECT_FONT_SIZE_DEFAULT));
        p.setColor(textColor_);
        BaseView.setTypeFace(p, (cssStyle_ != null) ? cssStyle_.fontWeight_ : null);
        // With height_ 40 and a text size of 15, y = (55 >> 1) - 1 = 26.
        float y = ((height_ + (int) p.getTextSize()) >> 1) - 1;
        final CssStyle csp = cssStyle_;
        if (csp != null) {
            boolean alignRight = csp.textAlign_ != null
                                    && csp.textAlign_.equalsIgnoreCase("right");
            if (alignRight) {
                // Right-aligned text ends 2 pixels before width_: with width_ 200 and text 80
                // wide, it starts at 118.
                canvas.drawText(text_, width_ - p.measureText(text_) - 2, y, p);
            } else {
                canvas.drawText(text_, 0, y, p);
            }
        } else {
            canvas.drawText(text_, 0, y, p);
        }
    }

    void clear() {
        // Only the visible list is emptied; optionV_, ddmSize_ and currentMenu_ stay as they are.
        dropdownMenuText_.removeAllElements();
    }

    private Bitmap[] createBackground(int width, Bitmap[] backgroundBitmap) {
        // Stretches each bitmap to the width in place and returns the same array; an entry that
        // fails keeps its original bitmap.
        int size = backgroundBitmap.length;
        for (int iindex = 0; iindex < size; iindex++) {
            try {
                backgroundBitmap[iindex] = BaseView.makeButton(backgroundBitmap[iindex],
                            width);
            } catch (Exception localException) {
                LPUtils.printException(localException);
            }
        }
        return backgroundBitmap;
    }

    static final class SelectLinearLayout extends LinearLayout {
        public SelectLinearLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The layout is resized to the screen width and the background height on every draw,
            // so backgroundImg_ must be loaded by then.
            setLayout();
            if (backgroundImg_ != null) {
                Rect r = new Rect(0, 0, LPUtils.screenWidth_,backgroundImg_.getHeight());
                Paint p = new Paint();
                p.setColor(0xffefefed);
                // A flat fill across the background height is drawn instead of the bitmap itself.
                canvas.drawRect(r, p);
            }
        }

        private void setLayout() {
            android.view.ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(0, 0);
            }
            lp.width = LPUtils.screenWidth_;
            lp.height = backgroundImg_.getHeight();
            setLayoutParams(lp);
        }
    }

    /**
     * 自定义下拉选择视图
     */
    public static class LPSelectView {
        ScrollView sc_;
        LinearLayout llCenterVertical_;
        LinearLayout ll_;
        SelectLinearLayout sll_;
        Dialog ad_;
        View[] views_;
        String[] text_;
        static LPSelect LPS;
        static LPSelectView LPSV;
        ListView listView_;
        ArrayAdapter arrayAdapter_;

        public static LPSelectView getInstance(Context context,  View[] views) {
            // A single shared instance is kept and re-initialised with new views on every call.
            if (LPSV == null) {
                LPSV = new LPSelectView();
            }
            LPSV.init(context, views);

            return LPSV;
        }

        private void init(Context context, View[] views) {
            // ad_ is cleared on every init; setSelectView dismisses it later, so it has to be set
            // before a pick.
            ad_ = null;
            views_ = views;
            int size = views.length;

            if (backgroundImg_ == null) {
                backgroundImg_ = ConstantRepository.decodeBitmap(context.getResources(),
                        R.drawable.selectb);
            }
            if(sc_ == null){
                sc_ = new ScrollView(context, null, R.style.scrollstyle);
            }

            if(ll_ == null) {
                ll_ = new LinearLayout(context);
            }
            ll_.setOrientation(LinearLayout.VERTICAL);
            ll_.setGravity(Gravity.LEFT);
            // The centre layout is sized only when first created: with a background 400 high and a
            // scaled maxHeight_ of 30 it is 400 - 60 = 340 high, and later changes to maxWidth_ do
            // not resize it.
            if (llCenterVertical_ == null) {
                llCenterVertical_ = new LinearLayout(context);
                llCenterVertical_.setGravity(Gravity.CENTER_VERTICAL);
                llCenterVertical_.setLayoutParams(
                        new LinearLayout.LayoutParams(LPUtils.getScaledValue(maxWidth_),
                                backgroundImg_.getHeight() - (LPUtils.getScaledValue(maxHeight_) << 1)));
            }
            if (sll_ == null ) {
                sll_ = new SelectLinearLayout(context);
            }

            // Every container is emptied before rebuilding, because Android throws
            // IllegalStateException when adding a view that already has a parent.
            sc_.removeAllViews();
            ll_.removeAllViews();
            llCenterVertical_.removeAllViews();
            sll_.removeAllViews();

            for (int i = 0; i < size; i++) {
                final View view = views[i];
                ll_.addView(view);
            }

            // For the same reason, sll_ is detached from whatever it was shown in last time.
            final ViewGroup vg = (ViewGroup)sll_.getParent();
            if (vg != null) {
                vg.removeAllViews();
            }

            // The tree becomes sll_, then the centre layout, then the scroll view, then ll_
            // holding the option views, and the host then builds the dialog from sll_.
            llCenterVertical_.addView(sc_);
            sc_.addView(ll_);
            sll_.addView(llCenterVertical_);
            ((BaseView) context).onCreateSelectDialog((BaseView) context, sll_);
        }

        public void setSelectView(LPSelect lpSelect) {
            LPS = lpSelect;
        }
    }

    /**
     * Option 类
     */
    final static class Option extends TextView {

        private static final int ROW_TOUCH_BG_COLOR = 0xff2762e1;

        /**
         * Set on touch down and cleared after the next draw, so the highlight lasts one frame.
         */
        boolean drawFocusBg;

        String label_;
        LPSelect lps_;
        String value_;
        String arrName_;
        String accBank_;
        String selectSort_;
        String sortKey_;
        String select_;
        String group_;
        String ref_;
        String balance_;
        String balanceAble_;
        String accountType_;

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Each option row takes the same fixed scaled size, whatever the measure specs say.
            setMeasuredDimension(LPUtils.getScaledValue(maxWidth_),
                    LPUtils.getScaledValue(maxHeight_));
        }

        void setLabel(String label) {
            label_ = label;
            setText(label_);
        }

        void setValue(String value) {
            value_ = value;
        }

        /** 需要enable的元素列表*/
        String[] relaEnable_;
        /** 需要disable的元素列表*/
        String[] relaDisable_;
        /** 需要visible的元素列表*/
        String[] relaVisible_;
        /** 需要invisible的元素列表*/
        String[] relaInvisible_;

        /** 设置Option组件对象中的属性的RelaEnable等属性*/
        public void settleComponetOption(BaseView bv, boolean isWorked, int i) {
            // The i parameter is not passed on; only the four lists and the flag are.
            LPUtils.settleComponetsChild(bv, isWorked,
                    relaEnable_, relaDisable_, relaVisible_, relaInvisible_);
        }

        Option(Context context, String label) {
            super(context);
            // Every new option resets the shared static maxWidth_, which onMeasure and
            // LPSelectView use.
            LPSelect.maxWidth_ = LPUtils.contentScreenWidth - 30;
            label_ = label;
            setText(label_);
            setFocusable(true);
            setFocusableInTouchMode(true);
            setEllipsize(TextUtils.TruncateAt.END);
            setSingleLine();
            setGravity(Gravity.CENTER_VERTICAL);
        }

        void setParent(LPSelect lps) {
            lps_ = lps;
        }


        /**
         * 根据选中的选项更新select及相关输入框
         * */
        public void setSelectValue(Option lpo, LPSelect lps) {
            // Three cases follow attrSelect_: "ref" fills the linked input fields, "refBalance"
            // fills the balance fields, and anything else only sets the select's text.
            if (lps.attrSelect_ != null && "ref".equalsIgnoreCase(lps.attrSelect_)) {
                //如果选择的是提示信息
                if (lpo.label_.equalsIgnoreCase("选择")) {
                    bv_.enableSelect_ = false;
                }else {
                    if (bv_.inputSelect_ != null) {
                        if (lps.asteriskSelect_ != null && lps.asteriskSelect_.equalsIgnoreCase("asteriskSelect")) {
                            bv_.inputSelect_.setText(lpo.value_);
                        }else {
                            bv_.inputSelect_.setText(lpo.label_);
                        }
                    }
                    if (lpo.arrName_ != null) {
                        if (bv_.inputAccountName_ != null) {
                            bv_.inputAccountName_.setText(lpo.arrName_);
                            bv_.inputAccountName_.setEnabled(false);
                        }
                    }else {
                        if (bv_.inputAccountName_ != null) {
                            bv_.inputAccountName_.setText("");
                        }
                    }
                    if (lpo.accBank_ == null || "".equalsIgnoreCase(lpo.accBank_)) {
                        if (bv_.inputAccountBank_ != null) {
                            bv_.inputAccountBank_.setText("");
                        }
                    }else {
                        // Storing the bank in the static disableDialogWindow_ affects how later
                        // taps on any select are routed.
                        disableDialogWindow_ = lpo.accBank_;
                        bv_.enableSelect_ = false;
                        if (bv_.inputAccountBank_ != null) {
                            bv_.inputAccountBank_.setText(lpo.accBank_);
                        }
                    }
                }
                // 该select的ref="refBalance"
            } else if (lps.attrSelect_ != null
                    && "refBalance".equalsIgnoreCase(lps.attrSelect_)) {
                lps.setText(lpo.label_);
                if (lpo.balance_ != null) {
                    if (bv_.inputBalance_ != null) {
                        bv_.inputBalance_.setText(lpo.balance_);
                    }
                }
                if (lpo.balanceAble_ != null) {
                    if (bv_.inputBalanceAble_ != null) {
                        bv_.inputBalanceAble_.setText(lpo.balanceAble_);
                    }
                }
                if (lpo.accountType_ != null) {
                    if (bv_.accountType_ != null) {
                        bv_.accountType_.setContentText(lpo.accountType_);
                    }
                }
                // 一般情况
            } else {
                lps.setText(lpo.label_);
            }
        }

        /** 处理当前选中的选项 */
        public void setSelectView() {
            try {
                // Acts on the current option of the static LPS, not on the option this method is
                // called on, so LPS and its currentMenu_ must be set first.
                Option lpo = LPSelectView.LPS.getCurrentOption();
                // 该select的ref="ref"
                if (LPSelectView.LPS.attrSelect_ != null
                        && "ref".equalsIgnoreCase(LPSelectView.LPS.attrSelect_)) {
                    if (lpo.label_.equalsIgnoreCase("选择")) {
                        bv_.enableSelect_ = false;
                    }else {
                        if (bv_.inputSelect_ != null) {
                            if (LPSelectView.LPS.asteriskSelect_ != null && LPSelectView.LPS.asteriskSelect_.equalsIgnoreCase("asteriskSelect")) {
                                bv_.inputSelect_.setText(lpo.value_);
                            }else {
                                bv_.inputSelect_.setText(lpo.label_);
                            }
                        }
                        if (lpo.arrName_ != null) {
                            if (bv_.inputAccountName_ != null) {
                                bv_.inputAccountName_.setText(lpo.arrName_);
                                bv_.inputAccountName_.setEnabled(false);
                            }
                        }else {
                            if (bv_.inputAccountName_ != null) {
                                bv_.inputAccountName_.setText("");
                            }

                        }
                        if (lpo.accBank_ == null || "".equalsIgnoreCase(lpo.accBank_)) {
                            if (bv_.inputAccountBank_ != null) {
                                bv_.inputAccountBank_.setText("");
                            }
                        }else {
                            disableDialogWindow_ = lpo.accBank_;
                            bv_.enableSelect_ = false;
                            if (bv_.inputAccountBank_ != null) {
                                bv_.inputAccountBank_.setText(lpo.accBank_);
                            }
                        }
                    }
                    // 该select的ref="refBalance"
                } else if (LPSelectView.LPS.attrSelect_ != null
                        && "refBalance".equalsIgnoreCase(LPSelectView.LPS.attrSelect_)) {
                    LPSelectView.LPS.setText(lpo.label_);
                    if (lpo.balance_ != null) {
                        if (bv_.inputBalance_ != null) {
                            bv_.inputBalance_.setText(lpo.balance_);
                        }
                    }
                    if (lpo.balanceAble_ != null) {
                        if (bv_.inputBalanceAble_ != null) {
                            bv_.inputBalanceAble_.setText(lpo.balanceAble_);
                        }
                    }
                    if (lpo.accountType_ != null) {
                        if (bv_.accountType_ != null) {
                            bv_.accountType_.setContentText(lpo.accountType_);
                        }
                    }
                    // 一般情况
                } else {
                    // The picked value goes to the host only when the select has fromMail_ set to
                    // "true" and the value is not null.
                    if (LPSelectView.LPS.fromMail_ != null && LPSelectView.LPS.fromMail_.equalsIgnoreCase("true")) {
                        if (lpo.value_ != null) {
                            bv_.fromMail_ = "";
                            bv_.fromMail_ = lpo.value_;
                        }
                    }
                    LPSelectView.LPS.setText(lpo.label_);

                    // For the two fixed labels, the value is parsed as an int and passed to the
                    // host; a value that is not a number throws and is caught below.
                    if (lpo.label_.equals("国内及港澳台") || lpo.label_.equals("国际")) {
                        ((BOCDetailView) bv_).server(Integer.parseInt(lpo.value_));
                    }
                }

                if (LPSelectView.LPS.requestUrl_ != null && !"".equalsIgnoreCase(LPSelectView.LPS.requestUrl_)) {
                    BOCDetailView boc = ((BOCDetailView) bv_);
                    String temp = null;

                    String url = null;
                    // A URL not starting with "http:" has a leading "lp" replaced: "lp:A?n=B"
                    // becomes "http:A?n=B", url becomes "http:A", and the form string becomes
                    // "cityID=V&n=B" for value V.
                    if (LPSelectView.LPS.requestUrl_.startsWith("http:")) {
                        temp = LPSelectView.LPS.requestUrl_;
                    } else {
                        temp = LPSelectView.LPS.requestUrl_.replaceFirst("^lp", "http");
                    }


                    url = temp.substring(0, temp.indexOf("?n="));

                    String formString = "cityID=" + lpo.value_ + "&"
                            + LPSelectView.LPS.requestUrl_.substring(LPSelectView.LPS.requestUrl_.indexOf("?n=") + 1);
                    // The city is stored and the top POIs are deleted before the encrypted form is
                    // posted.
                    BaseView.mid_.um_.storeMovieCity(lpo.value_);
                    formString = AESCipher.encrypt(formString, AESCipher.clientKey_,
                            AESCipher.clientIv_);
                    BaseView.mid_.poiRepo_.doDeleteTopPoi();
                    BaseView.mid_.bocChannelEntity_.loadLinkContent(url,
                            formString, boc);
                }

                // Any exception above skips both the dismiss and the guard reset; it is only
                // printed.
                LPSelectView.LPSV.ad_.dismiss();
                ISRUNNING = false;
            } catch (Exception e) {
                LPUtils.printException(e);
            }
        }

        public LPFormLayout getForm() {
            return LPSelectView.LPS.lpfl_;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int touchEvent = event.getAction();
            switch (touchEvent) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                drawFocusBg = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // An option with no relations and no group only sorts a table, by price or by time
                // according to sortKey_.
                if ((relaEnable_ == null) && (relaDisable_ == null)
                        && (relaVisible_ == null) && (relaInvisible_ == null)
                        && (group_ == null)) {
                    if(selectSort_ != null){
                        LPTable table = null;
                        int viewCount = bv_.vWidgetArray_.size();
                        // The loop stops at the LPTable whose name equals selectSort_; if none
                        // matches, table is the last LPTable in the array.
                        for(int i=0; i<viewCount; i++){
                            Object o = bv_.vWidgetArray_.elementAt(i);
                            if(o instanceof LPTable){
                                table = (LPTable) o;
                                if(table.attrName_.equals(selectSort_)){
                                    break;
                                }
                            }
                        }
                        if(table != null){
                            if("sortprice".equals(sortKey_)){
                                LPUtils.printOutToConsole("sortprice !!!!!!!!!!!!!!!!!!!!!!!!!");
                                table.sortOnPrice();
                            }else if("sorttime".equals(sortKey_)){
                                LPUtils.printOutToConsole("sorttime !!!!!!!!!!!!!!!!!!!!!!!!!");
                                table.sortOnTime();
                            }

                        }
                    }
                } else {
                    // lps_ must have been set through setParent, or this line throws.
                    lps_.currentMenu_ = lps_.dropdownMenuText_.indexOf(this);
                    setText(label_);
                    lps_.dropdownMenuClickItem();
                    settleComponetOption(bv_, true, 0);
                }
                // If this option is not in LPS's visible list, indexOf returns -1 and
                // setCurrentMenu falls back to 0.
                LPSelectView.LPS.setCurrentMenu(LPSelectView.LPS.dropdownMenuText_.indexOf(this));

                setSelectView();
                LPSelectView.LPS.invalidate();
                break;
            default:
                super.onTouchEvent(event);
                break;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A rounded highlight is painted under the text only for the press that set the flag.
            if (drawFocusBg) {
                Paint p = new Paint();
                p.setColor(0xff123a6a);
                p.setAntiAlias(true);
                p.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                        6, 6, p);
            }

            super.onDraw(canvas);
            drawFocusBg = false;
        }
    }

    @Override
    public void setLPHeidht(int height) {

    }

    @Override
    public void setLPWidth(int width) {

    }

    @Override
    public void setCssStyle(CssStyle cssStyle) {
        cssStyle_ = cssStyle;
    }

    @Override
    public View getLPView() {
        // Once mould has wrapped the view, callers get the wrapper, so that it is added to forms
        // instead of the bare view.
        return (selfLayout_ != null) ? selfLayout_ : this;
    }

    @Override
    public int getLPHeight() {
        return height_;
    }

    @Override
    public int getLPWidth() {
        return width_;
    }

    @Override
    public void setInTable(boolean isInTable) {
        isInTable_ = isInTable;
    }

    @Override
    public boolean isInTable() {
        return isInTable_;
    }

    @Override
    public CssStyle getCssStyle() {
        return cssStyle_;
    }

    @Override
    public void releaseResource(View activity) {
        // backgroundImg_ is static and shared with LPSelectView, so recycling it here affects
        // every select until the next LPSelectView.init reloads it.
        if (arrImg_ != null && !arrImg_.isRecycled()) {
            arrImg_.recycle();
        }
        arrImg_ = null;
        if (backgroundImg_ != null && !backgroundImg_.isRecycled()) {
            backgroundImg_.recycle();
        }
        backgroundImg_ = null;
    }

    @Override
    public void setForm(LPFormLayout lpfl) {
        lpfl_ = lpfl;
    }

    @Override
    public LPFormLayout getForm() {
        return lpfl_;
    }

    @Override
    public void setEncrypt(String isEncrypt) {
        isEncrypt_ = isEncrypt;
    }
}
