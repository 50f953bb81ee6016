/*
 * Wraps an AutoCompleteTextView in a Component so that a form field described by string properties
 * can be shown and edited. initRealView builds the inner MyLPTextField. Its constructor reads the
 * value, maxleng, editable, style, line and cachehistory properties, then calls mouldH to paint a
 * rounded background, apply CSS colour and alignment, and set the hint. A style containing
 * -wap-input-format picks a key listener. A date format turns the field into a non-focusable view
 * that opens a bottom picker dialog when touched. Text changes on a visible, non-date field are
 * written back to the value property, and onchange, onFocus and onBlur scripts are run through
 * onClick.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DateKeyListener;
import android.text.method.DialerKeyListener;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalnolia.tools.R;
import com.zalnolia.tools.db.Dao;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class LPTextField extends Component
{

    private static final String ATTRIBUTE_INPUT_CONSTRAINT = "constraint";

    private static final String ATTRIBUTE_INPUT_MAXLENG = "maxleng";

    private static final String ATTRIBUTE_INPUT_MINLENG = "minleng";

    private static final int BORDER_INDENT = 2;

    final static int InputType_TYPE_CLASS_TEXT = 0;

    final static int InputType_TYPE_CLASS_NUMBER = 3;

    final static int InputType_TYPE_NUMBER_FLAG_DECIMAL = 2;

    final static int InputType_TYPE_TEXT_VARIATION_PASSWORD = 1;

    final static int InputType_TYPE_TEXT_VARIATION_VISIBLE_PASSWORD = 6;

    final static int InputType_TYPE_CLASS_DATETIME = 4;

    final static int InputType_TYPE_CLASS_PHONE = 5;

    int inputFieldWidth_;

    private String temp_;

    /**
     * History strings loaded from Dao for the drop-down. The constructor fills this when
     * cachehistory is yes, and setAutoAdapter fills it again.
     */
    ArrayList<String> mOriginalValues = new ArrayList<String>();

    public Activity activity_;

    public AutoCompleteAdapter adapter = null;

    /**
     * Raw cachehistory property; only the exact value "yes" enables the history drop-down.
     */
    String cachehistory;

    /**
     * Masks input only when the type property is exactly "password". This must run after realView_
     * exists, because setTransformationMethod casts it to MyLPTextField.
     */
    public void isPassWord()
    {
        String type = getPropertyByName("type");
        if (type != null && type.equals("password"))
        {
            setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    @Override
    public String getContentText()
    {
        Editable etext = ((MyLPTextField) realView_).getText();
        // getText can return null here, so callers get an empty string instead.
        return etext != null ? etext.toString() : "";

    }

    public void setTransformationMethod(PasswordTransformationMethod method)
    {
        ((MyLPTextField) realView_).setTransformationMethod(method);
    }

    /**
     * Returns the constraint attribute as an int, or -1 when it does not parse. For example, null
     * or "abc" both give -1, because Integer.parseInt throws NumberFormatException for them.
     */
    public int constraint()
    {
        int constraint = -1;
        try
        {
            constraint = Integer.parseInt(getAttribute(ATTRIBUTE_INPUT_CONSTRAINT));
        }
        catch (NumberFormatException e)
        {
        }

        return constraint;
    }

    /**
     * Returns 0 when there are no properties or no maxleng entry. The constructor adds a
     * LengthFilter only for values above 0, so 0 means no length limit.
     */
    public int maxLeng()
    {
        int keepleng = 0;
        if (property_ != null)
        {
            String maxleng = property_.get(ATTRIBUTE_INPUT_MAXLENG);
            if (maxleng != null)
            {
                keepleng = Integer.parseInt(property_.get(ATTRIBUTE_INPUT_MAXLENG));
            }
        }
        return keepleng;
    }

    public void setMaxLeng(int maxleng)
    {
        String.valueOf(maxleng);
    }

    /**
     * Returns -1 when minleng is missing or not an integer, because any parse exception is caught
     * and ignored.
     */
    public int minLeng()
    {
        String strLeng = property_.get(ATTRIBUTE_INPUT_MINLENG);
        int minleng = -1;
        try
        {
            minleng = Integer.parseInt(strLeng);
        }
        catch (Exception e)
        {
        }
        return minleng;
    }

    /**
     * Runs the base setup first and then builds the inner view. That view's constructor already
     * reads properties and calls mouldH, so padding and password masking are applied to a fully
     * configured view.
     */
    @Override
    public void initRealView(Activity activity, final String onclick)
    {
        super.initRealView(activity, onclick);
        realView_ = new MyLPTextField(activity, onclick);
        // Sets left padding only, 5 units passed through Utils.getScaledValueX; the other sides
        // stay 0.
        realView_.setPadding(Utils.getScaledValueX(5.0F), 0, 0, 0);
        isPassWord();
    }

    private void setText(String text)
    {
        if (text == null)
            text = "";
        ((MyLPTextField) realView_).setText(text);
    }

    @Override
    public void mouldH() throws Exception
    {
        super.mouldH();
        if (realView_ != null)
        {
            MyLPTextField editText = (MyLPTextField) realView_;
            String order = this.getPropertyByName("border");
            // Any border value other than "0", including null, gets a white fill with a thin black
            // rounded outline. A value of "0" gets a plain white rounded fill.
            if (!"0".equals(order))
            {
                this.setBackgroundDrawable(new BitmapDrawable(makeBack("", true)));
            }
            else if ("0".equals(order))
            {
                this.setBackgroundDrawable(new BitmapDrawable(makeBack("#ffffff", false)));
            }
            String xAlignment = getPropertyByName("align");
            String backgroundColor = null;
            if (cssStyle_ != null)
            {
                // The background source is chosen by position in the style text. When
                // background-image comes before background-color, or is absent (indexOf gives -1),
                // the colour wins. For example, "background-color:#ff0000" gives -1 < 0, so this
                // branch runs. If both are absent, both indexes are -1 and neither branch runs.
                if (cssStyle().content_ != null && cssStyle().content_.indexOf("background-image") < cssStyle().content_.indexOf("background-color"))
                {
                    backgroundColor = cssStyle_.getProperty("background-color");
                    if (backgroundColor != null && !backgroundColor.equals(""))
                    {
                        // The colour background is repainted only when border is exactly "1" or
                        // "0". Other border values keep the white bordered bitmap set above.
                        if ("1".equals(order))
                        {
                            this.setBackgroundDrawable(new BitmapDrawable(makeBack(backgroundColor, true)));
                            this.realView_.setDrawingCacheBackgroundColor(Color.parseColor(backgroundColor));
                        }
                        else if ("0".equals(order))
                        {
                            this.setBackgroundDrawable(new BitmapDrawable(makeBack(backgroundColor, false)));
                            this.realView_.setDrawingCacheBackgroundColor(Color.parseColor(backgroundColor));
                        }

                    }
                }
                else if (cssStyle().content_ != null && cssStyle().content_.indexOf("background-image") > cssStyle().content_.indexOf("background-color"))
                {
                    // When background-image is listed after background-color, the background is
                    // handled by the base CSS code instead.
                    super.setBackgroundDrawableByCssStyle();
                }
                String s = cssStyle_.getProperty("text-align");
                if (!(s == null) && !s.equals(""))
                {
                    xAlignment = s; // CSS text-align overrides the align attribute
                }
            }

            // Only right and center change gravity. Any other value, such as left, leaves the
            // view's current gravity unchanged.
            if (xAlignment.equalsIgnoreCase("right"))
            {
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            else if (xAlignment.equalsIgnoreCase("center"))
            {
                this.setGravity(Gravity.CENTER);
            }
            // The hold property supplies the placeholder hint.
            editText.setHint(this.getPropertyByName("hold"));
            editText.setEllipsize(TextUtils.TruncateAt.START);
        }
    }

    /**
     * Draws a rounded rectangle with all corner radii 10 on a bitmap of width_ by height_. Without
     * a border, the given colour fills it. With a border, a white fill is drawn first and then a
     * black 0.5-pixel stroke over the same rectangle, so color is parsed only when isBorder is
     * false.
     */
    private Bitmap makeBack(String color, boolean isBorder)
    {
        float[] rect = new float[8];
        for (int i = 0; i < rect.length; i++)
        {
            rect[i] = 10;
        }
        // Bitmap.createBitmap throws for zero or negative sizes, so width_ and height_ must
        // already be positive when mouldH runs.
        Bitmap output = Bitmap.createBitmap(width_, height_, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Path path = new Path();
        if (!isBorder)
        {
            paint.setColor(Color.parseColor(color));
        }
        else
        {
            paint.setColor(Color.WHITE);
            // BORDER_INDENT / 2 is integer division giving 1, so the rectangle spans from (1,1) to
            // (width_ - 1, height_ - 2).
            path.addRoundRect(new RectF(1, 1, width_ - BORDER_INDENT / 2, height_ - BORDER_INDENT), rect, Path.Direction.CW);
            canvas.drawPath(path, paint);

            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.5f);
        }
        path.addRoundRect(new RectF(1, 1, width_ - BORDER_INDENT / 2, height_ - BORDER_INDENT), rect, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return output;
    }

    @Override
    public void releaseResource(Component parent)
    {
        super.releaseResource(parent);
    }

    /**
     * Reloads history from Dao and attaches a new adapter only when the list is non-empty. An
     * empty list leaves any earlier adapter in place.
     */
    public void setAutoAdapter()
    {
        mOriginalValues = Dao.getInstance(activity_).getInfos();
        if (mOriginalValues.size() > 0)
        {
            adapter = new AutoCompleteAdapter(activity_, mOriginalValues, 10);
            ((MyLPTextField) realView_).setAdapter(adapter);
        }
    }

    /**
     * The Android view behind the component. As an inner class it reads and writes the outer
     * component's properties and shares activity_, adapter and mOriginalValues with it.
     */
    public class MyLPTextField extends AutoCompleteTextView implements CompositedComponent
    {

        /**
         * Set by setDateStyle. It switches touch handling to the picker dialog and stops text
         * changes from being written back to value.
         */
        public boolean isDateField_;

        /**
         * Holds whether the window is VISIBLE. It stays false until onWindowVisibilityChanged
         * first runs, so text set during construction is not copied into value.
         */
        private boolean isWindowVisiable_;

        String editable = "";

        /**
         * The context must be an Activity, because it is cast and stored as the outer activity_.
         */
        public MyLPTextField(Context context, String onclick)
        {
            super(context);

            activity_ = (Activity) context;
            int maxleng = maxLeng();
            if (maxleng > 0)
            {
                // A maxleng of 0 or less adds no filter, so length stays unlimited.
                setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxleng) }); // 设置最大输入长度
            }
            editable = getPropertyByName("editable").toString();
            // Only the exact value "false" disables the field; anything else leaves it enabled.
            if (editable != null && editable.equals("false"))
            {
                setEnabled(false);// 设置文字框是否可以获得焦点
            }
            else
            {
                setEnabled(true);
            }
            // Focusability is set before setConstraint so that a date style can switch it off
            // afterwards. Reversing the order would leave date fields focusable.
            setFocusable(true);
            setFocusableInTouchMode(true);

            String s = getPropertyByName("value").toString();
            // The initial text comes from value. A date style applied next may replace it with a
            // reformatted date or the current date.
            setText(s);
            Object obj = getPropertyByName("style");
            setConstraint(obj);
            // 多行
            if (getPropertyByName("line").toString().equals("true"))
            {
                // ORs the multi-line flag into the current input type, so the input class set by
                // setConstraint's key listener is kept.
                setRawInputType(getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                setGravity(Gravity.TOP);
                setSingleLine(false);
                setHorizontallyScrolling(false);
            }
            else
            {
                setSingleLine(true);
            }
            cachehistory = getPropertyByName("cachehistory");
            if (cachehistory != null && cachehistory.equals("yes"))
            {
                // A threshold of 1 shows history suggestions after the first typed character.
                setThreshold(1);
                setDropDownBackgroundResource(R.drawable.airport_yellow_bg);
                mOriginalValues = Dao.getInstance(activity_).getInfos();
                if (mOriginalValues.size() > 0)
                {
                    adapter = new AutoCompleteAdapter(activity_, mOriginalValues, 10);
                    setAdapter(adapter);
                }
            }
            try
            {
                // Moulding runs inside the constructor. Any exception is printed and the field is
                // still created.
                mouldH();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Reads style as a String and splits it at the first semicolon. The part before it is
         * checked first, and the part after it is checked only if the first part lacks
         * -wap-input-format. The formats map as follows: 'n' gives unsigned digits with a decimal
         * point; 'N' gives signed digits without one; 'date' gives a date listener plus
         * setDateStyle; 'phone' gives a dialer listener. For example,
         * "-wap-input-format:'N';color:red" gives signed integer input.
         */
        void setConstraint(Object style)
        {
            if (style != null)
            {
                String str = (String) style;
                int linkindex = str.indexOf(";");
                if (linkindex >= 0)
                {
                    String prestr = str.substring(0, linkindex);
                    prestr = prestr.trim();
                    // Everything after the first semicolon stays in one string, so a format
                    // written in a third part is still found here.
                    String aftstr = str.substring(linkindex + 1);
                    aftstr = aftstr.trim();
                    if (prestr.indexOf("-wap-input-format") != -1)
                    {
                        if (prestr.indexOf("\'n\'") != -1)
                        {
                            setKeyListener(new DigitsKeyListener(false, true));
                        }
                        else if (prestr.indexOf("\'N\'") != -1)
                        {
                            setKeyListener(new DigitsKeyListener(true, false));
                        }
                        else if (prestr.indexOf("\'date\'") != -1)
                        {
                            // 设置日期格式
                            setDateStyle();
                            setKeyListener(new DateKeyListener());
                        }
                        else if (prestr.indexOf("\'phone\'") != -1)
                        {
                            setKeyListener(new DialerKeyListener());
                        }
                        else if (prestr.indexOf("\'birthday\'") != -1)
                        {
                            // 设置日期格式
                            setDateStyle();
                            setKeyListener(new DateKeyListener());
                        }
                    }
                    else if (aftstr.indexOf("-wap-input-format") != -1)
                    {
                        if (aftstr.indexOf("\'n\'") != -1)
                        {
                            setKeyListener(new DigitsKeyListener(false, true));
                        }
                        else if (aftstr.indexOf("\'N\'") != -1)
                        {
                            setKeyListener(new DigitsKeyListener(true, false));
                        }
                        else if (aftstr.indexOf("\'date\'") != -1)
                        {
                            // 设置日期格式
                            setDateStyle();
                            setKeyListener(new DateKeyListener());
                        }
                        else if (aftstr.indexOf("\'phone\'") != -1)
                        {
                            setKeyListener(new DialerKeyListener());
                        }

                    }
                }
                else
                {
                    // With no semicolon, the whole style string is checked in the same way.
                    if (str.indexOf("-wap-input-format") != -1)
                    {
                        if (str.indexOf("\'n\'") != -1)
                        {
                            setKeyListener(new DigitsKeyListener(false, true));
                        }
                        else if (str.indexOf("\'N\'") != -1)
                        {
                            setKeyListener(new DigitsKeyListener(true, false));
                        }
                        else if (str.indexOf("\'date\'") != -1)
                        {
                            // 设置日期格式
                            setDateStyle();
                            setKeyListener(new DateKeyListener());
                        }
                        else if (str.indexOf("\'phone\'") != -1)
                        {
                            setKeyListener(new DialerKeyListener());
                        }
                    }
                }

            }
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                if (isDateField_)
                {
                    long curClickTime = System.currentTimeMillis();
                    long delay = curClickTime - LASTCLICKTIME;
                    // 处理系统时间被修改的问题
                    if (delay < 0)
                    {
                        LASTCLICKTIME = curClickTime;
                    }
                    else
                    {
                        if (delay < jetLag_)
                        {
                            // ignore clicks closer together than the minimum interval
                            LASTCLICKTIME = curClickTime;
                            return false;
                        }
                        else
                        {
                            LASTCLICKTIME = curClickTime;
                        }
                    }
                    onCreateSelectDialog(activity_);
                }
                // The down Y is kept so that ACTION_MOVE can pass the start and current Y to
                // moveY.
                yDown_ = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY(yDown_, event.getY());
                break;
            default:
                super.onTouchEvent(event);
            }
            return super.onTouchEvent(event);
        }

        /**
         * Formats the date according to showformat. With showformat empty or containing '-', an
         * eight-character value such as 20100202 becomes 2010-02-02. A dashed value with a
         * dashless showformat loses its dashes. Values of other lengths are left as they are. An
         * empty value is replaced by the current date without dashes.
         */
        void setDateStyle()
        {
            isDateField_ = true;
            setFocusable(false);
            String value = getPropertyByName("value").trim();
            if (value.length() > 0)
            {
                String showFormat = getPropertyByName("showformat");
                StringBuffer valueBuffer = new StringBuffer();
                if (value.contains("-"))
                {
                    if (!showFormat.equals("") && !showFormat.contains("-"))
                    {
                        value = value.replace("-", ""); // value 20100202
                    }
                }
                else
                {
                    if (showFormat.equals("") || showFormat.contains("-"))
                    {
                        if (value.length() == 8)
                        {
                            valueBuffer.append(value.substring(0, 4)).append("-").append(value.substring(4, 6)).append("-").append(value.substring(6));
                            value = valueBuffer.toString();
                        }

                    }
                }
                setText(value);
            }
            else
            {
                setText(createCurrentDateString());
            }
        }

        /**
         * Builds a bottom-anchored dialog with a confirm button stacked above an LPDateFieldView
         * bound to this component. The dialog is shown only while the activity is not finishing.
         */
        protected void onCreateSelectDialog(Activity activity)
        {
            LinearLayout ll = new LinearLayout(getContext());

            LPDateFieldView dtf = new LPDateFieldView(activity_, LPTextField.this);
            Button btn = new Button(getContext());
            Utils.getResourcesId(getContext(), "whell_gray", "drawable");
            btn.setText("确定");
            btn.setTextSize(16);
            btn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dtf.setBackgroundResource(Utils.getResourcesId(getContext(), "datebg", "drawable"));
            ll.addView(btn);
            ll.addView(dtf);

            // Stacks the button above the picker.
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setGravity(Gravity.CENTER_VERTICAL);
            int style = Utils.getResourcesId(activity, "popupAnimation", "style");
            final Dialog dialog = new Dialog(activity, style);
            dialog.setContentView(ll);
            dialog.setCancelable(true);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(style);
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            dialogWindow.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (!activity.isFinishing())
            {
                dialog.show();
            }

            // Confirm runs the component's onclick script, read through composited(), and then
            // closes the dialog.
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LPTextField.this.onClick(composited().property_.get("onclick"));
                    dialog.dismiss();
                }
            });

        }

        @Override
        public Component composited()
        {
            return LPTextField.this;
        }

        @Override
        protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
        {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
            // The value is written back only for non-date fields while the window is visible.
            // onchange still fires on every text change whenever the script is non-empty.
            if (!isDateField_ && isWindowVisiable_)
            {
                setPropertyByName("value", String.valueOf(text) == null ? "" : String.valueOf(text));
            }
            String onchange = getPropertyByName("onchange");
            if (onchange != null && !"".equals(onchange))
            {
                onClick(onchange);
            }
        }

        /**
         * Builds a yyyyMMdd string in GMT+8. MONTH is zero-based, hence the + 1, and month and day
         * are zero-padded; for example, month 3 and day 5 give 03 and 05.
         */
        private String createCurrentDateString()
        {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            StringBuilder sbuilder = new StringBuilder().append(year).append(month < 10 ? "0" + month : month).append(day < 10 ? "0" + day : day);
            return sbuilder.toString();
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
        {
            // Gaining focus runs onFocus and losing it runs onBlur, each only when non-empty,
            // before the default focus handling.
            if (focused)
            {
                String onFocus = getPropertyByName("onFocus");
                if (onFocus != null && !"".equals(onFocus))
                {
                    onClick(onFocus);
                }
            }
            else
            {
                String onFocus = getPropertyByName("onBlur");
                if (onFocus != null && !"".equals(onFocus))
                {
                    onClick(onFocus);
                }
            }
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility)
        {
            isWindowVisiable_ = visibility == View.VISIBLE ? true : false;
            super.onWindowVisibilityChanged(visibility);
        }
    }
}
