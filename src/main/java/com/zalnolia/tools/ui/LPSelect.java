/*
 * A drop-down select: every LPSelectOption added through setDropdownMenuText goes into
 * allOptions_, and the options of the active group (matched on ref_) also go into
 * dropDownOptions_. currentMenu_ picks the option whose label and "value" are shown on the
 * MyLPSelect TextView. A tap, or a key other than the D-pad or back keys, opens an AlertDialog
 * that lists each child's "text" property. List clicks store a pending index in index1, and the
 * positive button commits it with setCurrentMenu and setContentText, then runs the option's
 * onclick. The static ISPOPING flag is shared by every select and option: it is set before a popup
 * opens, cleared on confirm, cancel or dismiss, and while set it blocks new popups.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LPSelect extends Component {
    private final static String ATTRIBUTE_MULTIPLE = "multiple";

    private static final int SELECT_FONT_SIZE_DEFAULT = 15;
    private static final int ITEM_MARGIN = 2;
    private static final int maxWidth_ = 250;
    /**
     * Shared by all instances and loaded once by createImg. releaseResource on any instance
     * recycles it and sets it to null, and the next onDraw loads it again.
     */
    private static Bitmap arrowImg_;
    private static int MARGIN_ARROW = 5;

    /**
     * Set just before a popup opens and cleared by the dialog's buttons, its dismiss listener and
     * the setSelectView methods. The touch and key handlers check it before opening another popup.
     */
    public static volatile boolean ISPOPING = false;
    private Bitmap[] backgroundBitmap_;
    private Bitmap arrImg_;

    /**
     * One scroll view that showPopView reuses across calls: it is emptied and refilled instead of
     * being rebuilt.
     */
    private static SelectScrollView sc_;
    // a popuwindow to receive all options.
    static Dialog ad_;

    // new data structure of every self option
    private ArrayList<LPSelectOption> allOptions_ = new ArrayList<LPSelectOption>();
    // current option group data structure
    private ArrayList<LPSelectOption> dropDownOptions_ = new ArrayList<LPSelectOption>();
    // record current group before changed
    private String currentGroup_;
    // current selected option.
    private int currentMenu_;
    // total height of the popuWindow;
    private int ddmTotalHeight_;
    private int fontSize_;

    private final int textBlank_ = 0;

    private int indStar_ = 0;

    // the default text color of popuWindow's menu.
    int textColor_ = Color.BLACK;
    // the default text size of popuWindow's menu.
    int textSize_ = 18;

    public LPSelect() {

    }

    /**
     * Reads the visible list at currentMenu_. An index out of range, or a list already nulled by
     * releaseResource, throws inside the try, is logged, and null is returned.
     */
    public LPSelectOption getCurrentOption() {
        LPSelectOption result = null;
        try {
            result = dropDownOptions_.get(currentMenu_);
        } catch (Exception e) {
            Utils.printException(e);
        }

        return result;
    }

    /**
     * Every option is recorded and given this select as its owner, but it joins the visible list
     * only if its ref is null, no group is recorded yet, or the ref matches the group. Each one
     * that joins replaces currentGroup_ with its ref, null included. Refs "a", null, "b": "a" sets
     * the group to "a", null resets it and is added, and "b" is then added and becomes the group.
     */
    void setDropdownMenuText(LPSelectOption slop) {
        if (slop == null)
            return;

        slop.lpselect_ = this;
        allOptions_.add(slop);
        String ref = slop.ref_;
        if (ref == null || currentGroup_ == null || ref.equals(currentGroup_)) {
            currentGroup_ = ref;
            addDropdownOption(slop);
        }
    }

    /**
     * The base layout runs first, then the preselected option fills the text, and the CSS pass
     * runs last so its background wins.
     */
    @Override
    public void mouldH() throws Exception {
        super.mouldH();
        setSelectedOption();
        if (cssStyle_ != null)
            mouldCssStyle();
    }

    /**
     * The unfocused image is set first; a non-empty background-color then replaces that drawable.
     * An unparsable color makes Color.parseColor throw, and the exception is caught and logged.
     */
    @Override
    public void mouldCssStyle() {
        try {
            super.mouldCssStyle();
            MyLPSelect select = (MyLPSelect) realView_;

            if (unFocusImg_ != null) {
                select.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
            }

            if (cssStyle_ != null) {
                String bgColor = cssStyle_.getProperty("background-color");
                if (bgColor != null && !bgColor.equals("")) {
                    int bg = Color.parseColor(bgColor);
                    realView_.setBackgroundColor(bg);
                }
            }
        } catch (Exception e) {
            Utils.printException(e);
        }

    }

    void addDropdownOption(LPSelectOption cur) {
        dropDownOptions_.add(cur);
    }

    /**
     * Switches the visible list to another group. The same group returns at once without
     * rebuilding. Otherwise the text, the list, the index and the height total are reset, and the
     * options whose ref equals groupName are added in order. The first match fills the text and
     * value while getContentText() is still null. Options with a null ref are skipped here,
     * although setDropdownMenuText accepts them.
     */
    void resetDropdownMenuText(String groupName) {
        if (allOptions_ == null || groupName == null) {
            return;
        }

        if (groupName.equals(currentGroup_))
            return;
        currentGroup_ = groupName;

        setContentText(null, null);

        cleanOptionsInPopView();

        ddmTotalHeight_ = 0;
        currentMenu_ = 0;
        width_ = SCREENWIDTH;
        height_ = 7;

        LPSelectOption cur;
        for (int i = 0; i < allOptions_.size(); i++) {
            cur = allOptions_.get(i);
            if (cur.ref_ == null) {
                continue;
            }

            if (groupName.equals(cur.ref_)) {
                addDropdownOption(cur);
                if (getContentText() == null) {
                    setContentText(cur.label(), cur.getPropertyByName("value"));
                }
            }
        }
    }

    /**
     * Copies the option's four related-name lists onto this select; any failure is logged.
     */
    private void setRelative(LPSelectOption selectOption){
        try{
            setRelaEnable(selectOption.relaEnable_);
            setRelaDisable(selectOption.relaDisable_);
            setRelaVisible(selectOption.relaVisible_);
            setRelaInvisible(selectOption.relaInvisible_);
        }catch (Exception e){
            Utils.printException(e);
        }
    }

    @Override
    public void cleanText() {
        if (realView_ == null)
            return;
        if (!realView_.isShown())
            return;

        LPSelectOption slop = dropDownOptions_.get(currentMenu_);
        setContentText(slop.label(), slop.getPropertyByName("value"));
    }

    /**
     * Scans all options from the end and returns true on the first one whose ref equals str; a
     * null str or list gives false.
     */
    private boolean isRefWithGroup(String str) {
        if (allOptions_ != null && str != null) {
            for (int i = allOptions_.size() - 1; i >= 0; i--) {
                if (str.equals(allOptions_.get(i).ref_))
                    return true;
            }
        }
        return false;
    }

    /**
     * The dialog rows are built from childrenList_, so a row's position is also the child index
     * that ButtonAction uses. Callers set ISPOPING before calling; the method always reports the
     * event as handled.
     */
    public boolean TouchWidthNormal(Activity context, LPSelect select) {
        // 获取子类的总个数
        int leng = childrenList_.size();
        // 创建子类的总个数
        Component[] options = new Component[leng];
        for (int i = 0; i < leng; i++) {
            options[i] = childrenList_.get(i);
        }
        showAndroidPopView(context, options, select);

        return true;
    }

    /**
     * Row labels come from each child's "text" property. The layout and the list view are looked
     * up by resource name through Utils.
     */
    private void showAndroidPopView(Context context, Component[] options,
                                    LPSelect select) {
        int num = options.length;
        // 获取子类节点的数目
        String[] strs = new String[num];
        for (int count = 0; count < num; count++) {
            strs[count] = options[count].property_.get("text");
        }
        ListView listView;
        int layout = Utils.getResourcesId(getContext(), "listview", "layout");
        View textEntryView = LayoutInflater.from(context).inflate(layout, null);
        int listViewId = Utils.getResourcesId(getContext(), "ListView01", "id");
        listView = (ListView) textEntryView.findViewById(listViewId);
        listView.setBackgroundColor(Color.WHITE);
        // 设置数据源
        List<String> lists = new ArrayList<String>();
        // Arrays.asList gives a fixed-size list backed by strs, and it replaces the empty
        // ArrayList created just above.
        lists = Arrays.asList(strs);
        DialogAdapter dialogAdapter = new DialogAdapter(context, lists);
        listView.setAdapter(dialogAdapter);
        // 设置监听
        listView.setOnItemClickListener(new ItemClickAcion());
        listView.setOnItemSelectedListener(new ItemSelectAction());
        // index1 starts at currentMenu_, so pressing the confirm button without touching a row
        // keeps the current choice.
        ButtonAction buttonAction =  new ButtonAction(currentMenu_, select, strs);
        buttonAction.setIndex(currentMenu_);
        AlertDialog dialole = new AlertDialog.Builder(context).setTitle("请选择")
                .setView(listView)
                .setPositiveButton("确定", buttonAction).setNegativeButton("取消", buttonAction).create();
        // Covers closing the dialog with back or an outside touch, where no button clears the
        // flag.
        dialole.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ISPOPING == true) {
                    ISPOPING = false;
                }
            }
        });
        dialole.show();

    }

    /**
     * Removing the list's own elements empties it; the same option objects stay in allOptions_.
     */
    public void cleanOptionsInPopView() {
        dropDownOptions_.removeAll(dropDownOptions_);
    }

    /**
     * Replaces each bitmap in place with a button image in the given color, so the returned array
     * is the same object as src. If a conversion throws, that slot keeps its original bitmap.
     */
    private Bitmap[] createBackground(int color, Bitmap[] src) {
        int num = src.length;
        Bitmap i[] = src;
        Bitmap o, w;
        for (int count = 0; count < num; count++) {
            try {
                o = i[count];
                w = LPButton.makeButton(o, color);
                i[count] = w;
            } catch (Exception e) {

                Utils.printException(e);
            }
        }
        return src;
    }

    private void createImg(Context mcontext) throws Exception {
        if (arrowImg_ == null)
            arrowImg_ = ImageRepository.getImageFromAssetFile(mcontext,
                    "select_arr.png");
    }

    /**
     * Expects currentMenu_ to be a valid index of the visible list; unlike getCurrentOption,
     * nothing is caught here.
     */
    public String currentLabel() {
        String strC = null;
        if (dropDownOptions_ != null) {
            LPSelectOption option = dropDownOptions_.get(currentMenu_);
            if (option != null)
                strC = option.label();
        }

        return strC;
    }

    public String currentValue() {
        return value(currentMenu_);
    }

    /**
     * Reads the raw "value" entry of the option's property map at index, which must be within the
     * visible list.
     */
    public String value(int index) {

        String result = null;
        if (dropDownOptions_ != null) {
            LPSelectOption option = dropDownOptions_.get(index);
            if (option != null)
                result = option.property_.get("value");
        }

        return result;
    }

    /**
     * Looks only at the visible group, while size() counts all options of every group.
     */
    public boolean isEmpty() {
        return dropDownOptions_ == null || dropDownOptions_.size() < 1;
    }

    public int size() {
        return allOptions_ == null ? 0 : allOptions_.size();
    }

    public int currentMenu() {
        return currentMenu_;
    }

    /**
     * Out-of-range indexes are ignored: with three visible options, 3 or -1 leaves currentMenu_
     * unchanged and 2 is accepted.
     */
    public void setCurrentMenu(int currentMenu) {
        if (dropDownOptions_ == null)
            return;
        int count = dropDownOptions_.size();
        if (currentMenu < 0 || currentMenu >= count) {
            return;
        }
        currentMenu_ = currentMenu;
    }

    /**
     * childrenList_ is recreated here, so children must be added after this call. If the arrow
     * fails to load, the error is logged and onDraw tries again.
     */
    @Override
    public void initRealView(Activity context, String name) {
        realView_ = new MyLPSelect(context);

        childrenList_ = new ArrayList<Component>(2);

        try {

            createImg(context);
        } catch (Exception e) {

            Utils.printException(e);
        }
    }

    /**
     * Dismisses the shared static dialog; if ad_ is null the call throws and is logged, and
     * ISPOPING stays set.
     */
    private void setSelectView(LPSelectOption lpSelectOption) {
        try {
            setContentText(lpSelectOption.label(), lpSelectOption.getPropertyByName("value"));
            ad_.dismiss();
            ISPOPING = false;
        } catch (Exception e) {

            Utils.printException(e);
        }
    }

    /**
     * Null arguments are stored as "" in the "value" and "text" properties, while the view gets
     * text exactly as passed.
     */
    public void setContentText(String text, String ref) {
        MyLPSelect option = (MyLPSelect) realView_;
        setPropertyByName("value", ref == null ? "" : ref);
        setPropertyByName("text", text == null ? "" : text);
        option.setText(text);
    }

    /**
     * The previous dialog's content is detached by clearing sc_'s parent before a new Dialog is
     * made, so sc_ can be placed again. Each option's real view is then added to the reused scroll
     * view.
     */
    private static void showPopView(Context context, Component[] options) {
        if (ad_ != null) {
            ViewGroup viewgroup = (ViewGroup) sc_.getParent();
            if (viewgroup != null) {
                viewgroup.removeAllViews();
            }
            ad_ = null;
        }
        ad_ = new Dialog(context);

        if (sc_ == null) {
            sc_ = new SelectScrollView(context);
        } else {
            sc_.cleanContents();
        }

        int optSize = options != null ? options.length : 0;
        for (int index = 0; index < optSize; index++) {
            Component component = options[index];
            View view = component.realView_;
            sc_.addView(view);
        }
        ad_.setContentView(sc_);
        ad_.show();
    }

    /**
     * The first child flagged selected wins and ends the loop. Unselected children only fill the
     * text while it is null or empty, so the first option becomes the default. With children [A,
     * B(selected)], A fills the text with index 0, then B overwrites it with index 1 and returns.
     * currentMenu_ takes the index in childrenList_.
     */
    public void setSelectedOption() {
        if (childrenList_ == null)
            return;
        int leng = childrenList_.size();
        for (int i = 0; i < leng; i++) {
            Component node = childrenList_.get(i);
            if (node instanceof LPSelectOption) {
                LPSelectOption slop = (LPSelectOption) node;
                if (slop.isSelected_) {
                    setContentText(slop.getContentText(), slop.getPropertyByName("value").toString());
                    attrValue_ = slop.getPropertyByName("value");
                    currentMenu_ = i;
                    return;
                } else {
                    String str = getContentText();
                    if (str == null || str.equals("")) {
                        setContentText(slop.getContentText(), slop.getPropertyByName("value").toString());
                        attrValue_ = slop.getPropertyByName("value");
                        currentMenu_ = i;
                    }
                }
            }
        }
    }

    /**
     * arrowImg_ is static, so releasing it here affects every select until an onDraw reloads it.
     * After the lists are nulled, isEmpty and size report empty.
     */
    @Override
    public void releaseResource(Component node) {
        super.releaseResource(node);
        Utils.releaseObject(arrImg_);

        Utils.releaseObject(arrowImg_);
        arrowImg_ = null;

        if (backgroundBitmap_ != null && backgroundBitmap_.length > 0) {
            for (int i = 0; i < backgroundBitmap_.length; i++) {
                Utils.releaseObject(backgroundBitmap_[i]);
            }
        }

        if (dropDownOptions_ != null) {
            dropDownOptions_.clear();
            dropDownOptions_ = null;
        }

        if (allOptions_ != null) {
            allOptions_.clear();
            allOptions_ = null;
        }
    }

    public class MyLPSelect extends TextView implements CompositedComponent {
        public MyLPSelect(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);

            setGravity(Gravity.CENTER_VERTICAL);
        }

        /**
         * The arrow is drawn against the right edge and centered vertically before the text. With
         * h = 40 and an image 20 high, its top is at (40 - 20) >> 1 = 10. A "hold" property is
         * drawn at x 0 with baseline (h + textSize) >> 1, for example (40 + 16) >> 1 = 28.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int h = getHeight();
            int w = getWidth();
            Paint paint = getPaint();

            if (arrowImg_ == null) {
                try {
                    createImg(getContext());
                } catch (Exception e) {
                    Utils.printException(e);
                }
            }

            if (arrowImg_ != null) {
                canvas.drawBitmap(arrowImg_, w - arrowImg_.getWidth(), (h - arrowImg_.getHeight()) >> 1, paint);
            }

            super.onDraw(canvas);
            if (LPSelect.this.getPropertyByName("hold") != null) {
                canvas.drawText(LPSelect.this.getPropertyByName("hold"), 0, (int) (h + paint.getTextSize()) >> 1, paint);
            }
        }

        /**
         * DOWN records the start point and returns true so that MOVE and UP are delivered. MOVE
         * passes the vertical drag to moveY. UP opens the popup only after it passes these checks:
         * the shared click debounce, no popup already showing, an empty accessory, and movement no
         * greater than offset_ on both axes.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean flag = false;
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    xDown_ = event.getX();
                    yDown_ = event.getY();
                    setPressed(true);
                    invalidate();

                    flag = true;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    LPSelect.this.moveY(yDown_, event.getY());
                }
                break;

                case MotionEvent.ACTION_UP: {
                    setPressed(false);
                    requestFocus();
                    invalidate();
                    long nowTime = System.currentTimeMillis();
                    long interval = nowTime - LASTCLICKTIME;
                    // A negative interval means the clock went backwards; the time is reset and
                    // the tap is treated as new. Taps closer together than jetLag_ are dropped.
                    if (interval < 0) {
                        LASTCLICKTIME = nowTime;
                    } else if (interval < jetLag_) {
                        LASTCLICKTIME = nowTime;
                        break;
                    } else {
                        LASTCLICKTIME = nowTime;
                    }
                    if (ISPOPING == true) {
                        break;
                    }
                    String accessory = LPSelect.this.accessory();
                    LPSelect select = (LPSelect) composited();
                    if (accessory == null || accessory.equals("")) {
                        xUp_ = (int) event.getX();
                        yUp_ = (int) event.getY();
                        if (Math.abs(xUp_ - xDown_) > offset_) {

                            break;
                        } else if (Math.abs(yUp_ - yDown_) > offset_) {
                            break;
                        } else {
                            ISPOPING = true;
                            flag = TouchWidthNormal((Activity) realView_.getContext(), select);
                        }
                    }
                }
                break;

                default: {
                    flag = super.onTouchEvent(event);
                }
                break;
            }

            return flag;
        }

        /**
         * The D-pad and back keys keep their normal handling. Any other key, on its down action
         * with no accessory, opens the popup. Key actions are compared with MotionEvent constants,
         * whose down and up values equal those of KeyEvent. With an accessory set, the up action
         * only sets ISPOPING and consumes the key.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            int action = event.getAction();
            boolean flag = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_BACK: {
                    flag = super.onKeyDown(keyCode, event);
                }
                break;
                default: {
                    String txt = LPSelect.this.accessory();
                    if (txt == null || txt.equals("")) {
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                if (!ISPOPING) {
                                    ISPOPING = true;
                                    TouchWidthNormal((Activity) realView_.getContext(), (LPSelect) composited());
                                }
                                flag = true;
                                break;
                            default:
                                flag = super.onKeyDown(keyCode, event);
                                break;
                        }
                    } else {
                        switch (action) {
                            case MotionEvent.ACTION_UP:
                                if (!ISPOPING) {
                                    ISPOPING = true;
                                    flag = true;
                                } else {
                                    flag = true;
                                }
                                break;
                            default:
                                flag = super.onKeyDown(keyCode, event);
                                break;
                        }
                    }
                }
                break;
            }

            return flag;
        }

        @Override
        public Component composited() {

            return LPSelect.this;
        }

        /**
         * Uses the style's foreground color when a CSS style exists, otherwise dark gray.
         */
        private int textColor() {
            return cssStyle() != null ? fgColor() : Color.DKGRAY;
        }
    }

    /**
     * 带渐变背景的滚动视图，用于在弹出框中放置各选项的视图。
     */
    static final class SelectScrollView extends ScrollView {
        /**
         * The background gradient runs from dark gray at the top to white at the bottom.
         */
        private final int[] shadeColors_ = {Color.DKGRAY, Color.WHITE};
        private final LinearLayout ll_;
        private final Paint paint_;

        private Shader shader_;

        /**
         * A ScrollView holds a single child, so ll_ is attached with super.addView and the
         * overridden addView sends every later view into ll_.
         */
        private SelectScrollView(Context context) {
            super(context);

            ll_ = new LinearLayout(context);
            ll_.setOrientation(LinearLayout.VERTICAL);
            ll_.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            super.addView(ll_);

            paint_ = new Paint();
            paint_.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The shader is built once, from the height at the first draw, and reused on later
            // draws.
            if (shader_ == null) {
                shader_ = new LinearGradient(0, 0, 0, getHeight(), shadeColors_,
                        null, Shader.TileMode.CLAMP);
                paint_.setShader(shader_);
            }

            canvas.drawRect(0, 0, getWidth(), getHeight(), paint_);
            super.onDraw(canvas);
        }

        @Override
        public void addView(View view) {
            ll_.addView(view);
        }

        private void cleanContents() {
            if (ll_ != null)
                ll_.removeAllViews();
        }
    }

    class DialogAdapter extends BaseAdapter {
        Context context;
        List<String> lists;

        public DialogAdapter(Context context, List<String> items) {
            this.context = context;
            this.lists = items;
        }

        public int getCount() {
            return lists.size();
        }

        public Object getItem(int m) {
            return lists.get(m);
        }

        public long getItemId(int id) {
            return id;
        }

        /**
         * Inflates a new row on every call instead of reusing v. Only the row at currentMenu_ is
         * checked, which marks the committed choice when the dialog opens.
         */
        public View getView(int p, View v, ViewGroup vg) {
            int image = Utils.getResourcesId(getContext(), "item", "layout");
            LinearLayout ll = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(image,
                    null); // 引用Xml的id
            int id = Utils.getResourcesId(getContext(), "checkedTextView", "id");
            CheckedTextView ctv = (CheckedTextView) ll.findViewById(id);
            ctv.setText(lists.get(p));
            ctv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_);
            ctv.setTextColor(textColor_);
            ctv.setChecked(false);
            if (p == currentMenu_)
                ctv.setChecked(true);
            return ll;
        }
    }

    /**
     * The pending dialog selection. It is an outer field, so ButtonAction and both list listeners
     * of one select read and write the same value.
     */
    private int index1;

    class ButtonAction implements DialogInterface.OnClickListener {
        public ButtonAction(int id, LPSelect lpSelect, String[] items) {
            index1 = id;
            currentSelect = lpSelect;
            this.items = items;
        }

        LPSelect currentSelect;
        String[] items;

        public void setIndex(int index) {
            index1 = index;
        }

        /**
         * The confirm button commits index1 if it is within the row labels. It looks up that
         * child, shows its label with its value, and runs its onclick. Cancel only clears
         * ISPOPING; either button then closes the dialog, which also triggers the dismiss
         * listener.
         */
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    if (index1 >= 0 && index1 <= items.length - 1) {
                        currentSelect.setCurrentMenu(index1);
                        LPSelectOption lpso = (LPSelectOption) currentSelect
                                .childrenList_.get(index1);
                        currentSelect.setContentText(items[index1], lpso.getPropertyByName("value"));
                        currentSelect.invalidate();
                        // Writes this select's currentMenu_ directly, so the index is stored even
                        // when setCurrentMenu has refused it for being outside the visible list.
                        currentMenu_ = index1;
                        ISPOPING = false;
                        lpso.onClick(lpso.property_.get("onclick"));
                    }
                    break;
                case Dialog.BUTTON_NEGATIVE:
                    ISPOPING = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * getChildAt covers only the rows currently laid out, so off-screen rows (null) are skipped.
     * After unchecking those rows, the tapped row is checked and its position becomes the pending
     * index.
     */
    class ItemClickAcion implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            int checktextview = Utils.getResourcesId(getContext(), "checkedTextView", "id");
            for (int i = 0; i < parent.getCount(); i++) {
                View v = parent.getChildAt(i); // 获取第i个元素
                if (v != null) {
                    CheckedTextView ctv = (CheckedTextView) v.findViewById(checktextview);
                    ctv.setChecked(false);
                }
            }
            CheckedTextView ctv2 = (CheckedTextView) view.findViewById(checktextview);
            ctv2.setChecked(true);

            index1 = position;
        }
    }

    /**
     * Keyboard or trackball selection checks the row and updates index1, but does not uncheck the
     * other rows.
     */
    class ItemSelectAction implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            int checktextview = Utils.getResourcesId(getContext(), "checkedTextView", "id");
            CheckedTextView ctv2 = (CheckedTextView) view.findViewById(checktextview);
            ctv2.setChecked(true);
            index1 = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }
}
