/*
 * Base class for the widgets of a markup-driven screen: each instance wraps one Android View in
 * realView_ and keeps its tag, string properties, attributes and CssStyle. Layout runs through
 * mouldAndLayout: mouldW sizes the view from css, cached Frame_ defaults or the parent; layouts
 * then lay out their children; mouldH sets the height from css or from the children's extent; and
 * adjustXY places the view in its LPLayout parent by a left-to-right flow that wraps rows and
 * moves the parent's cursor fields. Script-facing setters such as setPropertyByName,
 * setStyleByName, setMatrix and onClick (through the shared LuaState) re-apply changes at runtime,
 * and setComponentXYAgain re-flows siblings when display changes. Most view updates are pushed to
 * the UI thread, which the code identifies as thread id 1. The class also draws borders and
 * scrolling text, builds form submissions with optional RSA or AES encryption of each field, and
 * opens links, local markup and downloaded packages.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevel.tools.ui.LPButton;
import com.jaldevel.tools.ui.LPSelect;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.zalnolia.tools.animation.EmpAnimation;
import com.zalnolia.tools.clienthello.ClientHello;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.crypto.HMac;
import com.zalnolia.tools.crypto.RSACipher;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.xml.sax.SAXException;

/**
 * 组件公共的方法和属性
 */
public abstract class Component {
    /** 15 */
    protected final int SIZE_IMGWAITLOAD = 15;
    /** 16 */
    protected final int SIZE_TABBAR = 16;
    /** 20 */
    protected final int SIZE_SMALL = 20;
    /** 24 */
    protected final int SIZE_MEDIUM = 24;
    /** 30 */
    protected final int SIZE_LARGE = 30;
    static final int FONT_SIZE_SMALL = 20;
    static final int FONT_SIZE_MEDIUM = 24;
    static final int FONT_SIZE_LARGE = 30;
    /** 0xFF000000 */
    final static int COLOR_BUTTONTEXT = 0xff000000;
    /** 0xffffffff */
    final static int BACKGROUND_COLOR = 0xffffffff;
    /** 0xffffffff */
    final static int FOREGROUND_COLOR = 0xffffffff;
    /** 0xffffffff */
    final static int HL_FOREGROUND_COLOR = 0xffffffff;
    /** 0x808080 */
    final static int HYPERLINK_UNDERLINE_COLOR = 0x808080;
    /** 0xff2874dc */
    public final static int HL_BACKGROUND_COLOR = 0xff2874dc;
    /** 0xff405f87 */
    public final static int HL_TABBAR_COLOR = 0xff405f87;
    /** 0x8f8e88 */
    final static int STATUS_BAR_COLOR = 0x8f8e88;
    /** 0xc5c7c9 */
    final static int SCROLL_BAR_BACKGROUND = 0xc5c7c9;
    /** 0x808588 */
    final static int SCROLL_BAR_FOREGROUND = 0x808588;
    /** 0xd4d4d4 */
    final static int ITEM_BACKGROUND_GREY = 0xd4d4d4;
    /** 屏幕宽度 */
    public static int SCREENWIDTH = 0;
    /** 屏幕高度 */
    public static int SCREENHEIGHT = 0;
    /** 显示下拉框时 背景颜色 , 默认灰色 */
    final static int SELECT_DEFAULT_POP_BACKGROUD_COLOR = 0xff444444;
    /** 文字的默认大小 */
    final static int SELECT_DEFAULT_FONT_SIZE = 24;
    /** 文字的默认颜色 ,默认灰色 */
    final static int SELECT_DEFAULT_TEXT_COLOR = 0xff444444;
    /** 文字的颜色 */
    public static int TEXTCOLOR;
    /**上一次点击的时间 */
    public static long LASTCLICKTIME = 0;
    /** 背景图片参照父容器的展示方式 top */
    private static final int TOP = 0;
    /** 背景图片参照父容器展示方式-bottom */
    private static final int BOTTOM = 1;
    /** 背景图片在左边 */
    private static final int LEFT = 2;
    /** 背景图片在右边 */
    private static final int RIGHT = 3;
    private static final int DEFAULT_VIEW_TOP_MARGIN = 10;
    /** <code>prms</code> 默认大小 */
    public static ViewGroup.LayoutParams prms = new AbsoluteLayout.LayoutParams(
            320, 480, 0, 0);

    /** <code>isShowLoading</code> 是否在加载 */
    public static boolean isShowLoading = false;
    /** 按下状态图片 */
    public static int DOWN_IMG = 0;
    /** 未选状态图片 */
    public static int NORMAL_IMG = 1;
    /** 选中状态图片 */
    public static int FOCUS_IMG = 2;
    /** 点击后显示的图 */
    public Bitmap focusImg_;
    /** 常态后显示的图 */
    public Bitmap unFocusImg_;
    /** js方法解释器 */
    public static LuaState LUASTATE = null;
    /** 组件的属性HashMap */
    public HashMap<String, String> property_ = new HashMap<String, String>();

    public static Stack<String> ACTIONV = null;
    public static HashMap DIALOGHASH;
    /** <code>value</code> value属性对应的值 */
    public String attrValue_;
    /** <code>attributes_</code> 组件的属性 */
    public HashMap<String, String> attributes_;
    /** 父组件属性 */
    public Component parentComponent_;
    /** <code>style</code> style属性对应的值 */
    String attrStyle_;
    /** <code>href</code> href属性对应的值 */
    String attrHref_;
    /** 组件对应的css属性实体类 */
    protected CssStyle cssStyle_;
    protected ComponentListener listener_;

    /** 组件宽度 */
    public int width_;
    /** 组件高度 */
    public int height_;
    /** x坐标 */
    public int left_;
    /** y坐标 */
    public int top_;
    /**
     * Copied from Utils.jat_lag each time mouldW or mouldH runs.
     */
    public int jetLag_;
    protected float xDown_;
    public int xUp_;
    public int yUp_;
    private String lpTag_;
    protected float yDown_;

    /** <code>paint_</code> 画笔 */
    public Paint paint_;
    /** 判断组件是否可用 */
    private boolean isEnable_ = true;
    /** <code>focusable_</code> 判断组件是否可以获得焦点 */
    boolean focusable_;
    /** <code>isDrawBorder</code> 是否绘制边框 */
    private boolean isDrawBorder_ = true;
    /** <code>childrenList_</code> 子组件 */
    public ArrayList<Component> childrenList_;
    /** <code>parent_</code> 父组件 */
    public LPLayout parent_;
    public int animaExeCount_ = 1;
    /**控件的初始高度*/
    protected int acquiescentHeight_;
    /**控件的初始宽度*/
    protected int acquiescentWidth_;
    /**
     * Height taken up by this layout's children. Each child's adjustXY raises it through
     * parent.setHMax, and mouldH uses it as the layout's own height when css gives none.
     */
    protected int hSelfMax_;
    /**
     * Extra gap added below the lowest point of the previous row when adjustXY wraps this
     * component onto a new line.
     */
    protected int brHeight_;
    /**
     * Snapshot of the parent's flow cursors, taken right after adjustXY placed this component.
     * setComponentXYAgain restores the parent to the snapshot of the previous visible sibling, so
     * later siblings can be re-flowed without starting again from the first child.
     */
    int wParentMax_;
    int hParentMax_;
    int xParentMax_;
    int yParentTop_;
    int yParentMax_;

    /** 待设置的文本 */
    String str = "";

    /**
     * Vertical padding unit for text height: reSetTextViewLayoutParams adds blankY_ shifted left
     * by one, so the default 2 gives 4 before scaling.
     */
    int blankY_ = 2;

    /** 显隐值 */
    int visiable_ = View.VISIBLE;
    /** 横坐标 */
    int coordinate_x = 0;

    public static final String PROGRESSDIALOG = "ProgressDialog";
    /** <code>viewLPDateFieldTag_</code> 日期选择控件 */
    public static String viewLPDateFieldTag_;
    /** <code>SPACE_Y_</code> html换行高度 */
    int SPACE_Y_ = 6;
    /** llv顶部偏移 */
    protected int llvTop_;
    /** end坐标 */
    int xSelfMax_;
    /** end坐标 */
    protected int wSelfMax_;
    /** 标签的名字 */
    private String nodeName_;
    /** end坐标 */
    int ySelfTop_;
    /** end坐标 */
    int ySelfMax_;
    /** 滚动文字的起始偏移 */
    private int start_;
    /**
     * Parsed by setDelay; a null or blank input stores 0.
     */
    private int delaytime_;
    private boolean isEncrypt_;
    private boolean focusableInTouchMode_;
    /**
     * Set by throwPage before it starts the next-page thread, so a second call on the same
     * component returns early while the flag stays true.
     */
    protected boolean throwPageIsWork_;
    private String[] relaEnable_;
    private String[] relaDisable_;
    private String[] relaVisible_;
    private String[] relaInvisible_;
    /**
     * Registry of widgets; releaseResource removes the component it is called on, then walks that
     * component's child views.
     */
    public static ArrayList VWIDGETARRAY;
    /**
     * Appended to the tag to form the WIDGETATTRIBUTES cache key, so widgets that share a tag but
     * differ in type keep separate default sizes. Null is turned into an empty string before use.
     */
    public String widgetType_;
    /**
     * Lines produced by Utils.getParagraph in reSetTextViewLayoutParams; their count sets the
     * computed text height.
     */
    public String[] stringArr_ = null;
    /**
     * Set by setMaxLeng and setMinLeng; null or blank input gives 0.
     */
    int maxSize_;
    int minSize_;

    /**
     * Read by setComponentXYAgain: when the previous visible sibling is a layout with this flag,
     * the next row starts at that sibling's bottom edge instead of its top.
     */
    public boolean isNewLine_;
    /**
     * When true, adjustXY starts this component at the left edge below the current row. adjustXY
     * also sets it once the component no longer fits on the row, and it is not cleared there.
     */
    public boolean isAfterBr_;

    /** 控件默认宽高的缓存 */
    static HashMap<String, String> WIDGETATTRIBUTES;

    public static ArrayList<LPRadio> radioList_;
    public LPPieChart pieChart_;
    /**
     * Process-wide AES key and IV used by encryptValue. Both stay null until the first AES-mode
     * value triggers the key exchange, and later calls reuse them.
     */
    public static byte[] KEYTEMP;
    public static byte[] IVTEMP;
    /** 服务器证书 */
    public static Certificate RSACipherServerCer_;
    /** RSA根证书 */
    public static final String RSACipherServerCerfile_ = "rootCA/A1Cert.crt";
    static private int MAX_WIDTH = 300;

    private int[] margins_;
    private int[] paddings_;
    /**
     * Background resource ids for the pressed and released states; -1 means none has been set.
     */
    public int downBG_ = -1;
    public int upBG_ = -1;
    /**
     * Segment group that LPSegment components hide, show, enable or disable as a whole in
     * mouldCssStyleByName and mouldPropertyByName.
     */
    public LPSegmentLayout segmentLayout_;
    /**
     * Row-major 3x3 matrix that starts as the identity. setMatrix writes the entries named m11 to
     * m33 into it, and getMatrix hands them to Lua as strings.
     */
    float[] matrixValues_ = new float[]{
            1,0,0,
            0,1,0,
            0,0,1
    };
    /**
     * Eight units scaled to the screen width by Utils.getScaledValueX, computed once per instance.
     */
    public final int offset_ = Utils.getScaledValueX(8.0F);

    /**
     * Lets a view or other object report the Component that owns it. getComponent uses this to map
     * child views back to components and returns null for anything else.
     */
    public interface CompositedComponent {
        Component composited();
    }
    /**
     * Does nothing in this class, so a call made on a plain Component, as in mouldAndLayout, has
     * no effect unless the runtime type overrides it.
     */
    public void addView(Component component) {

    }


    /**
     * Empties a layout by removing the first child once for each original child. Reading index 0
     * every time keeps the loop valid while the list shrinks. Components that are not layouts are
     * left untouched.
     */
    public void deleteChildComponent() {
        if (this instanceof LPLayout) {
            LPLayout lpLayout = (LPLayout) this;
            int numOfChildren = lpLayout.getChildCount();
            for (int i = numOfChildren - 1; i >= 0; i--) {
                lpLayout.removeView(lpLayout.getChildAt(0));
            }
        }
    }

    /**
     * Only the layout whose name property is mainDiv gets wrapped; any other component returns at
     * once.
     */
    private void addPullRefreshView(LPLayout parentLp) {
        if (getPropertyByName("name") != null && getPropertyByName("name").equals("mainDiv")) {
            LPLayout mDiv = (LPLayout) this;
            // The index is read before the removal so the wrapper can take the div's exact slot;
            // for example, a div at index 2 is replaced by the pull-refresh view at index 2.
            int locationOfThisView = parentLp.indexOfChild(mDiv.realView_);

            // The wrapper copies the div's current width_ and height_, so the div must already be
            // moulded.
            LPPullRefreshView pullRefreshView = new LPPullRefreshView(getContext());
            pullRefreshView.setLayoutParams(new LinearLayout.LayoutParams(mDiv.width_, mDiv.height_));

            parentLp.removeView(mDiv);

            mDiv.setLayoutParams(mDiv.getLayoutParams());

            pullRefreshView.addView(mDiv);

            parentLp.addView(pullRefreshView, locationOfThisView);
        }
    }

    /**
     * Merges the children of another layout into this one, and this layout takes the merged
     * layout's position and size. Returns this layout, or null when either side is not an
     * LPLayout.
     */
    public Component addChildComponent(Component component) {
        if (this instanceof LPLayout && component instanceof LPLayout) {
            LPLayout lpLayout = (LPLayout) this;
            LPLayout childLpLayout = (LPLayout) component;

            // getPropertyByName returns an empty string, never null, for a missing key. This copy
            // therefore also runs when the source has no nexturl, and an empty value is then
            // stored.
            String nextURL = childLpLayout.getPropertyByName("nexturl");
            if (nextURL != null) {
                lpLayout.setPropertyByName("nexturl", nextURL);
            }

            // The count is read once and index 0 is taken on each pass, because removeView shifts
            // the remaining children down. After the loop the source layout is empty.
            int numOfChildren = childLpLayout.getChildCount();
            for (int i = 0; i < numOfChildren; i++) {
                Component child = childLpLayout.getChildAt(0);
                childLpLayout.removeView(child);
                lpLayout.addView(child);
            }

            try {
                if (lpLayout.getLayoutParams() instanceof AbsoluteLayout.LayoutParams
                        && childLpLayout.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) lpLayout.getLayoutParams();
                    AbsoluteLayout.LayoutParams childLp = (AbsoluteLayout.LayoutParams) childLpLayout.getLayoutParams();
                    int left = childLp.x;
                    int top = childLp.y;
                    // The width falls back from width_ to the params width, then to the measured
                    // width, then to 0; for example, width_ 0 with a params width of 300 gives
                    // 300. The height follows the same order.
                    int width = childLpLayout.width_ > 0 ? childLpLayout.width_ : childLp.width > 0 ? childLp.width
                            : childLpLayout.getWidth() > 0 ? childLpLayout.getWidth() : 0;
                    int height = childLpLayout.height_ > 0 ? childLpLayout.height_
                            : childLp.height > 0 ? childLp.height : childLpLayout.getHeight() > 0 ? childLpLayout
                            .getHeight() : 0;
                    // The merged layout's x and y replace this layout's own position.
                    ViewGroup.LayoutParams newLp = new AbsoluteLayout.LayoutParams(width, height, left, top);
                    lpLayout.setLayoutParams(newLp);
                    lpLayout.width_ = width;
                    lpLayout.height_ = height;
                }
            } catch (Exception e) {
                Utils.printException(e);
            }
            // Redraws after the children and the size changed; invalidate chooses invalidate or
            // postInvalidate by thread.
            lpLayout.invalidate();
            return lpLayout;
        } else {
            return null;
        }
    }

    public Animation getAnimation() {
        return realView_.getAnimation();
    }

    /**
     * copy新component的属性
     * @param newComponent 新控件
     * @return 复制了属性的新控件
     */
    private Component copyPropertyToNewOne(Component newComponent) {
        // Only isAfterBr_ is carried over, so the new component keeps this one's forced line
        // break.
        newComponent.isAfterBr_ = isAfterBr_;
        return newComponent;
    }

    void shrinkWidth() {

    }

    void cleanText() {

    }
    /** View对应的真实对象 */
    public View realView_;
    /***
     * 设置属性对应的css style
     * 
     * @param name
     *            the property name
     * @param value
     *            value the property value
     */
    public void setStyleByName( final String name,final Object value) {
        // Null or empty names are ignored. The key is trimmed and lowercased and the value is
        // trimmed, so "Width " and "width" reach the same style entry; a null value is stored as
        // an empty string.
        if (!TextUtils.isEmpty(name)) {
            final String key = name.toString().trim().toLowerCase();
            final String valueStr = value != null ? value.toString().trim() : "";
            if (cssStyle_ == null) {
                // Created on demand, so a script can style a component that arrived without css.
                cssStyle_ = new CssStyle();
            }
            try {
                // Thread id 1 is taken as the UI thread. On that thread the style is stored and
                // applied at once; on any other thread the same three steps are posted to the
                // activity, so this method can return before the change is visible.
                if (Thread.currentThread().getId() == 1) {
                    // The value is stored before mouldCssStyleByName runs because several of its
                    // branches re-read the value from cssStyle_ instead of using valueStr.
                    cssStyle_.setProperty(key, valueStr);
                    mouldCssStyleByName(key, valueStr);
                    invalidate();
                }else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cssStyle_.setProperty(key, valueStr);
                            mouldCssStyleByName(key, valueStr);
                            invalidate();
                        }
                    });
                }

            } catch (Exception e) {
                Utils.printException(e);
            }
        }

    }

    /***
     * 获取样式style的属性
     * 
     * @param name
     *            the property name
     * @return java.lang.Object
     */
    public Object getStyleByName(Object name) {
        // Returns null when there is no CssStyle. Otherwise it returns the stored value as text,
        // and a missing key comes back as the string "null" from String.valueOf. A name that is
        // not a String is looked up as a null key.
        Object value = null;
        if (cssStyle_ != null) {
            String key = null;
            if (name instanceof String) {
                key = (String) name;
            }
            value = String.valueOf(cssStyle_.getProperty(key));
        }
        return value;
    }

    public View getLPView() {
        return realView_;
    }

    public String getNodeName() {
        return nodeName_;
    }

    protected View getRealView() {
        return realView_;
    }

    /**
     * Give a default layout param to the realView.
     * 
     * @param activity
     *            the activity
     * @param imgName
     *            the image name
     */
    public void initRealView(Activity activity, String imgName) {
        // Gives the view the shared static prms (320x480 at 0,0); that one params object is shared
        // with every other view that receives it. imgName and activity are not read here.
        if (realView_ != null) {
            realView_.setLayoutParams(prms);
        }
    }

    public void initWithParam() {

    }

    /***
     * 删除父组件中子组件的显示
     * 
     * @param view
     *            View
     */
    public static void removeViewsStepByStep(View view, View exceptView) {
        // Removes views depth-first, so children are cleared before their parent empties itself.
        // The except view's own subtree is left in place, but the except view is still detached
        // when its parent calls removeAllViews.
        if (view == null || view == exceptView) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup ll = (ViewGroup) view;
            int count = ll.getChildCount();
            for (int i = 0; i < count; i++) {
                removeViewsStepByStep(ll.getChildAt(i), exceptView);
            }
            ll.removeAllViews();
        }
    }

    public void refresh(){
        if (realView_ != null) {
            realView_.invalidate();
        }
    }

    /**
     * 根据字体类型设置画笔的字体
     *
     *
     * @param paint
     *            the paint，if the paint is exitent
     * @param lpTypeface
     *            the type face
     */
    protected void setTypeFace(TextPaint paint, String lpTypeface) {
        // A null paint does nothing. A null weight resets the typeface to the default, and fake
        // bold is set only for "bold", in any case.
        if (paint != null) {
            paint.setTypeface(getTypeFace(lpTypeface));
            if (lpTypeface != null) {
                paint.setFakeBoldText(getFontType(lpTypeface));
            }
        }
    }

    /**
     * 判断字体是否为粗体
     *
     * 
     * @param fontWeight
     *            the font type (bold or normal)
     * @return boolean
     */
    private static boolean getFontType(String fontWeight) {
        // Case-insensitive test for bold; the caller guards against null.
        boolean resu = false;
        if (fontWeight.equalsIgnoreCase("bold")) {
            resu = true;
        }
        return resu;
    }


    /**
     * 根据字体类型获取Typeface
     *
     * 
     * @param fontWeight
     *            the font type (bold or normal)
     * @return android.graphics.Typeface
     */
    protected static Typeface getTypeFace(String fontWeight) {
        // Only "bold" and "normal" map to a Typeface. Any other text returns null, and so does a
        // null argument, whose exception is swallowed; Paint treats a null typeface as the default
        // face.
        Typeface typeface = null;
        try {

            if (fontWeight.equalsIgnoreCase("bold")) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            } else if (fontWeight.equalsIgnoreCase("normal")) {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }

        } catch (Exception e) {
        }
        return typeface;
    }

    /***
     * 刷新界面重新画图
     * 
     * 
     */
    public void postInvalidate() {
        // Uses invalidate on thread id 1 and postInvalidate elsewhere. invalidate below behaves
        // the same way, so either one can be called from any thread.
        if (realView_ != null) {
            if (Thread.currentThread().getId() != 1) {
            	realView_.postInvalidate();
            } else {
            	realView_.invalidate();
            }
        }
    }


    /***
     * 刷新界面重新画图(主线程)
     * 
     * 
     */
    public void invalidate() {
        if (realView_ != null) {
            if (Thread.currentThread().getId() == 1) {
            	realView_.invalidate();
            } else {
            	realView_.postInvalidate();
            }
        }
    }

    /***
     * 控件是否可见(是否已加载到界面)
     * @return boolean
     */
    public boolean isShown() {
        return realView_ != null ? realView_.isShown():false;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return realView_ == null ? null: realView_.getLayoutParams();
    }

    /**
     * 移动控件
     *
     * @param offset_Y
     *            the y
     * @param duration_Y
     *            subtracted from offset_Y
     */
    public void moveY(float offset_Y,float duration_Y) {
        // Forwards the difference to the parent layout; for example, offset 50 and duration 20
        // move the parent by 30. Without a parent it does nothing.
        if (parent_!=null) {
        	parent_.moveY(offset_Y - duration_Y);
        }	
    }


    /***
     * @description: 获取变量isDrawBorder
     * 
     * 
     * @return boolean
     */
    public boolean isDrawBorder_() {
        return isDrawBorder_;
    }

    /***
     * @description: 设置isDrawBorder
     * 
     * 
     * @param isDrawBorder_
     *            要设置的 isDrawBorder_
     */
    public void setDrawBorder_(boolean isDrawBorder_) {
        this.isDrawBorder_ = isDrawBorder_;
    }

    /**
     * 根据配置文件对控件的长宽进行设置
     */
    public void mouldW() throws Exception {
        // Sets width_ and the view's layout params from css, the cached defaults or the parent. It
        // also re-reads the enable property, binds parent_, and applies text styling and the
        // background colour. mouldH depends on the params created here.
        String nodeName = getTag();
        if (realView_ != null) {
            String enable = getPropertyByName("enable");
            // getPropertyByName never returns null, so a missing enable property is an empty
            // string and leaves the current state unchanged.
            if (enable.equalsIgnoreCase("yes")) {
                setEnable(true);
            } else if (enable.equalsIgnoreCase("no")) {
                setEnable(false);
            }
            Component parent = getParent();
            if (parent instanceof LPLayout) {
                parent_ = (LPLayout) parent;
            }
            jetLag_ = Utils.jat_lag;
            ViewGroup parentView = (ViewGroup) realView_.getParent();
            int width = 0;
            int hight = 0;
            if (cssStyle_ != null) {
                // fixedPX turns a missing value into "0", so an absent width or height parses as 0
                // and falls through to the fallbacks below. Values must be whole numbers here,
                // since Integer.parseInt reads them.
                width = Integer.parseInt(fixedPX(cssStyle_.getProperty("width")));
                hight = Integer.parseInt(fixedPX(cssStyle_.getProperty("height")));
                if (width > 0 || hight > 0) {
                    // 有css样式的情况下
                    if( width == hight) {
                        if (SCREENWIDTH < SCREENHEIGHT) {
                            width = Utils.getScaledValueX(width);
                            hight= Utils.getScaledValueX(hight);
                        }else {
                            width  =  Utils.getScaledValueY(width);
                            hight= Utils.getScaledValueY(hight);
                        }
                    }else {
                        width = Utils.getScaledValueX(width);
                        hight= Utils.getScaledValueY(hight);
                    }
                }
                String display = cssStyle_.getProperty("display");
                if (display != null && display.equals("none")) {
                    setVisible(View.GONE);
                }

            }
            // Fallback order: the cached or Frame_ default width; then the screen width for body;
            // then, for th or td with children, the parent width divided by this cell's own child
            // count (600 with 3 children gives 200); else the full parent width. parent_ must be
            // set for the last two.
            if(width<=0){
                // 第一次没有取到值
             width = getAcquiescentWidth();
              if (width <= 0) {
                    if (nodeName != null && nodeName.equalsIgnoreCase("body")) {
                        width = SCREENWIDTH;
                    }else {
                        if ((getTag().equalsIgnoreCase("th") || getTag().equalsIgnoreCase("td"))  && childrenList_ != null && childrenList_.size() != 0) {
                            width = parent_.width_ / childrenList_.size();
                        } else {
                            width = parent_.width_;
                        }
                    }
                }
            }
            // height_ may still be 0 at this point; mouldH replaces it later.
            width_ = width;
            height_ = hight;
            // A FrameLayout parent or the body tag gets FrameLayout params, which mouldH later
            // casts back. Other views get AbsoluteLayout params at 0,0, and adjustXY fills in x
            // and y.
            if (parentView instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width_, height_);
                // Applied directly on thread id 1 and posted otherwise; the posted runnable
                // captures this params object.
                if (Thread.currentThread().getId() == 1) {
                	realView_.setLayoutParams(params);
                } else if (realView_ != null) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {

                        public void run() {
                        	realView_.setLayoutParams(params);
                        }
                    });
                }
            } else if (nodeName != null && nodeName.equalsIgnoreCase("body")) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width_, height_);
                if (Thread.currentThread().getId() == 1) {
                	realView_.setLayoutParams(params);
                } else if (realView_ != null) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {

                        public void run() {
                        	realView_.setLayoutParams(params);
                        }
                    });

                }
            } else {
                // This local name shadows the static prms. setLayoutParams posts to the UI thread,
                // so when mouldW runs on another thread the change lands after mouldW returns.
                ViewGroup.LayoutParams prms = new AbsoluteLayout.LayoutParams(width_, height_,0, 0);
                setLayoutParams(prms);
            }
            // Text styling runs after sizing because right and center alignment read width_.
            mouldTextView();
            setBGColor();
        }
    }
    /**
     * Computes height_ and writes it into the params that mouldW created. Run it after mouldW and,
     * for layouts, after the children have placed themselves, because it reads hSelfMax_.
     */
    public void mouldH() throws Exception {
        String nodeName = getTag();
        int width =0;
        if (realView_ != null) {
            Component parent = getParent();
            if (parent instanceof LPLayout) {
                parent_ = (LPLayout) parent;
            }
            jetLag_ = Utils.jat_lag;
            ViewGroup parentView = (ViewGroup) realView_.getParent();
            int height = 0;
            if (cssStyle_ != null) {
                // The width is parsed only to detect a square size; a square height is scaled the
                // same way as in mouldW so both sides match.
                width = Integer.parseInt(fixedPX(cssStyle_.getProperty("width")));
                height = Integer.parseInt(fixedPX(cssStyle_.getProperty("height")));
                if (height > 0) {
                    // 有css样式的情况下
                    if (width == height) {
                        if (SCREENWIDTH < SCREENHEIGHT) {
                            height = Utils.getScaledValueX(height);
                        } else {
                            height = Utils.getScaledValueY(height);
                        }
                    } else {
                        height = Utils.getScaledValueY(height);
                    }
                }
            }
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, used for FrameLayout children, td, th and
            // body. A tr takes its children's extent but at least its default height; other
            // layouts take the children's extent; plain widgets take their default height.
            if (height <= 0) {
                if (parentView instanceof FrameLayout) {
                    height = -1;
                } else {
                    if (nodeName != null && nodeName.equalsIgnoreCase("tr")) {
                        height = hSelfMax_;
                        if (height <= getAcquiescentHeight()) {
                            height = getAcquiescentHeight();
                        }
                    } else if (nodeName != null
                            && (nodeName.equalsIgnoreCase("td") || nodeName.equalsIgnoreCase("th"))) {
                        height = -1;
                    } else if (this instanceof LPLayout) {
                        if (nodeName != null && nodeName.equalsIgnoreCase("body")) {
                            height = -1;
                        } else {
                            height = hSelfMax_;
                        }
                    } else {
                        height = getAcquiescentHeight();
                    }
                }
            }
            height_ = height;

            if (parentView instanceof FrameLayout) {
                // These casts rely on mouldW having set FrameLayout params for the same two cases.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) realView_.getLayoutParams();
                lp.height = height_;

                if (Thread.currentThread().getId() == 1) {
                	realView_.setLayoutParams(lp);
                } else if (realView_ != null) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                        	realView_.setLayoutParams(lp);
                        }
                    });
                }
            } else if (nodeName != null && nodeName.equalsIgnoreCase("body")) {

                FrameLayout.LayoutParams _LayoutParams = (FrameLayout.LayoutParams) realView_.getLayoutParams();
                _LayoutParams.height = height_;
                if (Thread.currentThread().getId() == 1) {
                	realView_.setLayoutParams(_LayoutParams);
                } else if (realView_ != null) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                        	realView_.setLayoutParams(_LayoutParams);
                        }
                    });
                }
            } else {
                // Keeps x and y from the existing params and replaces only the height. A view
                // without params gets new ones sized from the css width and the computed height.
                ViewGroup.LayoutParams prms = realView_.getLayoutParams();
                if (prms == null) {
                    prms = new ViewGroup.LayoutParams(width, height);
                }
                prms.height = height_;
                setLayoutParams(prms);
            }
        }
    }

    /**
     * Sets the view's background colour. Inputs, selects and pie charts are skipped, and so is any
     * style text where background-image appears after background-color. When no background-color
     * is written, indexOf gives -1, so any background-image also causes a skip.
     */
    public void setBGColor() {

        if ((getTag() != null && (getTag().equalsIgnoreCase("input")

                || getTag().equalsIgnoreCase("select") || getTag().equalsIgnoreCase("pie")))
                || (cssStyle() != null && cssStyle().content_ != null && cssStyle().content_.indexOf("background-image") > cssStyle().content_.indexOf("background-color"))) {
            return;
        }
        String border = getPropertyByName("border");
        // Table rows and cells ignore the border property here and take the empty-border branch.
        if ("tr".equalsIgnoreCase(getTag()) || "th".equalsIgnoreCase(getTag())
                || "td".equalsIgnoreCase(getTag())) {
            border = "";
        }
        // A border text that contains a 0 character selects this branch. Tables and divs take only
        // the css background-color; other tags start from the BackgroundColor_ attribute,
        // transparent by default, and let css override it.
        if (border != null && !border.equals("") && border.indexOf("0") != -1) {
            if (getTag() != null
                    && (getTag().equalsIgnoreCase("table") || getTag().equalsIgnoreCase("div"))) {
                if (cssStyle_ != null) {
                    String bg = cssStyle_.getProperty("background-color");
                    if (bg != null && !bg.equals("")) {
                        int bgColor = Color.parseColor(bg);
                        realView_.setBackgroundColor(bgColor);
                    }
                }
            } else {
                String bg_color = getAttribute("BackgroundColor_");
                if (bg_color == null || bg_color.equals("")) {
                    bg_color = "#00000000";
                }
                int bgColor = Color.parseColor(bg_color);
                if (cssStyle_ != null) {
                    String bg = cssStyle_.getProperty("background-color");
                    if (bg != null && !bg.equals("")) {
                        bgColor = Color.parseColor(bg);
                    }
                }
                realView_.setBackgroundColor(bgColor);
            }
        } else if (border.equals("") && (getTag() == null
                || !(getTag().equalsIgnoreCase("table") || getTag().equalsIgnoreCase("div")))) {

            // Reached for an empty border on a tag other than table or div, with the same
            // attribute-then-css colour. A non-empty border without a 0 leaves the background to
            // drawBorder.
            String bg_color = getAttribute("BackgroundColor_");

            if (bg_color == null || bg_color.equals("")) {
                bg_color = "#00000000";
            }
            int bgColor = Color.parseColor(bg_color);
            if (cssStyle_ != null) {
                String bg = cssStyle_.getProperty("background-color");
                if (bg != null && !bg.equals("")) {
                    bgColor = Color.parseColor(bg);
                }
            }
            realView_.setBackgroundColor(bgColor);
        }
    }

    /***
     * @description:获取初始高度值
     * 
     * 
     * @return int
     */
    protected int getAcquiescentHeight() {
        // Returns the default height in pixels. It comes from the height cache when present, or
        // else from the last comma-separated field of the Frame_ attribute; for example,
        // "0,0,120,40" gives 40 before getScaledValueY, and that raw field is stored under tag
        // plus type plus "h". Without attributes the result is 0.
        if (widgetType_ == null) {
            widgetType_ = "";
        }
        if (WIDGETATTRIBUTES == null || WIDGETATTRIBUTES.get(getTag().concat(widgetType_)) == null) {
            if (WIDGETATTRIBUTES == null) {
                WIDGETATTRIBUTES = new HashMap<String, String>();
            }
            if (attributes_ != null) {
                String frame = attributes_.get("Frame_");
                if (frame != null && frame.contains(",")) {
                    frame = frame.substring(frame.lastIndexOf(",") + 1);
                    acquiescentHeight_ = Utils.getScaledValueY(Integer.parseInt(frame));
                    WIDGETATTRIBUTES.put(getTag().concat(widgetType_).concat("h"), frame);
                }
            } else {
                acquiescentHeight_ = 0;
                return 0;
            }

        } else {
            acquiescentHeight_ = Utils.getScaledValueY(Integer.parseInt(WIDGETATTRIBUTES.get(
                    getTag().concat(widgetType_).concat("h")).toString()));
        }
        return acquiescentHeight_;
    }

    /***
     * @description: TextView宽度自适应内容宽度
     * 
     * 
     */
    protected void reSetTextViewLayoutParams() {
        // Fits a TextView to its text. A css width and height win; otherwise the width is the
        // measured text and the height follows the number of wrapped lines. Any exception, such as
        // missing params, is printed and ends the method.
        try {
            /** 根据内容重绘lp */
        	TextView tV = (TextView) realView_;
            Paint pt = tV.getPaint();
            ViewGroup.LayoutParams prms = getLayoutParams();
            int width = 0;
            int height = 0;
            String cssAlign = null;
            if (cssStyle_ != null) {
                if (cssStyle_.getProperty("width") != null && !cssStyle_.getProperty("width").equals("")) {
                    width = Utils.getScaledValueX(Integer.parseInt(fixedPX(cssStyle_.getProperty("width"))));
                }
                if (cssStyle_.getProperty("height") != null && !cssStyle_.getProperty("height").equals("")) {
                    height = Utils.getScaledValueY(Integer.parseInt(fixedPX(cssStyle_.getProperty("height"))));
                }
                if (cssStyle_.getProperty("text-align") != null
                        && !cssStyle_.getProperty("text-align").equals("")) {
                    cssAlign = cssStyle_.getProperty("text-align");
                }
            }
            // With a css width, the slack becomes padding: for width_ 200 and text measuring 99,
            // the slack is 200 - 100 = 100, so center pads 50 on each side and right pads 100 on
            // the left.
            if (width <= 0) {
                width = (int) Math.ceil(pt.measureText(getContentText()));
            } else {
                width_ = width;
                if (cssAlign != null && cssAlign.equals("center")) {
                    int _width_ =  width_ - (((int) pt.measureText(getContentText()) + 1));
                    tV.setPadding(_width_ >> 1, tV.getPaddingTop(),
                            _width_ >> 1, tV.getPaddingBottom());

                } else if (cssAlign != null && cssAlign.equals("right")) {
                    tV.setPadding(
                            (width_ - (((int) pt.measureText(getContentText()) + 1))),
                            tV.getPaddingTop(), tV.getPaddingRight(), tV.getPaddingBottom());
                }
            }
            // width_ ends up as the measured width or the css width in both cases.
            width_ = width;
            stringArr_ = Utils.getParagraph(getContentText(), pt, width);
            // Each line counts as three quarters of the text size, so size 24 gives 18. Two lines
            // then give 2*18 plus scaled 6 plus scaled 4 with the default blankY_ of 2.
            int textHeithg = (int) (pt.getTextSize() * 3) >> 2;
            if (height <= 0) {
                if (stringArr_ != null) {
                    height_ = textHeithg * stringArr_.length + Utils.getScaledValueY(SPACE_Y_) * (stringArr_.length - 1) + Utils.getScaledValueY(blankY_ << 1);
                    // On a screen 240 pixels wide, a single line instead takes four thirds of the
                    // text size; for example, 24 gives 32.
                    if( SCREENWIDTH == 240 && stringArr_.length == 1) {
                        height_ = (int)(pt.getTextSize() *4/3);
                    }
                }
            }else {
                height_ = height;
            }
            // Assumes getLayoutParams returned non-null params; the new size is posted through
            // setLayoutParams.
            prms.width = width_;
            prms.height = height_;
            setLayoutParams(prms);
        } catch (Exception e) {
            Utils.printException(e);
        }
    }

    /** A label whose text a script sets is measured again, from the first layout's blankY_ (onDraw sets 0 for one line). */
    private void remeasureLabel() {
        if (this instanceof LPLabel) {
            blankY_ = 2;
            reSetTextViewLayoutParams();
        }
    }

    /**
     * 获取TextView的画笔
     */
    public Paint getPaint() {
        return realView_ instanceof TextView ? ((TextView) realView_).getPaint() : null;
    }

    /**
     * 根据css样式设置TextView的字体
     */
    private void mouldTextView() {
        // Applies tag-based and css text styling to a TextView; any other view is ignored.
        if (realView_ instanceof TextView) {
        	TextView tV = (TextView) realView_;
        	Paint pt = tV.getPaint();
            pt.setAntiAlias(true);
            String nodeName = getTag();
            if (nodeName != null
                    && (nodeName.equalsIgnoreCase("i") || getTag().equalsIgnoreCase("em"))) {
                // i and em get a -0.3 horizontal skew for an italic look; b and strong get fake
                // bold.
                pt.setTextSkewX((float) -0.3);
            }
            if (nodeName != null
                    && (nodeName.equalsIgnoreCase("b") || nodeName.equalsIgnoreCase("strong"))) {
                pt.setFakeBoldText(true);
            }
            if (cssStyle_ != null) {
                String textSize = cssStyle_.getProperty("font-size");
                if (textSize != null && !textSize.equals("")) {
                    int size = 0;
                    // The css font-size is converted by Utils.getFontSize and set both as sp on
                    // the view and as the raw value on its paint. A result of 0 or less leaves the
                    // size unchanged.
                    size = Utils.getFontSize(Integer.parseInt(fixedPX(textSize)));
                    if (size > 0) {
                    	tV.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                        pt.setTextSize(size);
                    }
                }
                String textColor = cssStyle_.getProperty("color");
                // TEXTCOLOR is applied first, so a view without a css colour still gets the shared
                // default.
                tV.setTextColor(TEXTCOLOR);
                if (textColor != null && !textColor.equals("")) {
                    int colorValue = Utils.getColorValue(textColor);
                    tV.setTextColor(colorValue);
                    pt.setColor(colorValue);
                }
                String textWeight = cssStyle_.getProperty("font-weight");
                if (textWeight != null && !textWeight.equals("")) {
                    setTypeFace((TextPaint) pt, textWeight);
                }
                String textAlign = cssStyle_.getProperty("text-align");
                // Alignment is applied only when css also sets a width. For labels, coordinate_x
                // records where the text starts: width_ 200 and text measuring 99 give 100 for
                // right and 50 for center.
                if (textAlign != null && !textAlign.equals("")
                        && cssStyle_.getProperty("width") != null) {
                    if (textAlign.equalsIgnoreCase("left")) {
                    	tV.setGravity(Gravity.LEFT | Gravity.CENTER);
                    } else if (textAlign.equalsIgnoreCase("right")) {
                    	tV.setGravity(Gravity.RIGHT | Gravity.CENTER);
                        if (this instanceof LPLabel) {
                            coordinate_x = (width_ - ((int) pt.measureText(getContentText()) + 1));
                        }
                    } else if (textAlign.equalsIgnoreCase("center")) {
                    	tV.setGravity(Gravity.CENTER);
                        if (this instanceof LPLabel) {
                            coordinate_x = (width_ - ((int) pt.measureText(getContentText()) + 1)) >> 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取对象对应的Component
     *
     * @param o
     *            组合了Component的对象
     * @return the component
     */
    public Component getComponent(Object o) {
        // Maps an object back to its component; anything that does not implement
        // CompositedComponent, including null, gives null.
        return o instanceof CompositedComponent ? ((CompositedComponent) o).composited() : null;
    }

    /***
     * 去除css样式中的"px"
     * 
     * @param property
     *            the property
     * @return java.lang.String
     */
    public static String fixedPX(Object property) {
        // Strips the last "px" and returns the rest, so "12px" gives "12". Null, empty text and
        // other types give "0", and an Integer is returned as its digits. The result is not
        // trimmed or checked, so callers that may see decimals test for a dot before parsing.
        String value ="0";
        if (property instanceof String) {
            String temp = (String) property;
            if (temp == null || temp.equals("")) {
            } else {
                if (temp.contains("px")) {
                    temp = temp.substring(0, temp.lastIndexOf("px"));
                }
                value = temp;
            }
        } else if (property instanceof Integer) {
            value = String.valueOf(property);
        }
        return value;
    }

    /**
     * description: 按css宽高缩放图片
     * 
     * @param bitmap
     * @return Bitmap
     */
    protected Bitmap scaledBitmapByCSS(Bitmap bitmap) {

        // Scales the bitmap to the css size in pixels. If both sides are set it resizes exactly;
        // if only one is set it keeps the aspect ratio, so a 100x50 bitmap with a scaled width of
        // 200 becomes 200x100. cssStyle_ must be non-null when a bitmap is passed, and the same
        // bitmap is returned when nothing changes.
        if (bitmap != null) {
            String wStr = cssStyle_.getProperty("width");
            String hStr = cssStyle_.getProperty("height");

            float w = 0;
            float h = 0;
            if (wStr != null && !wStr.equals("")) {
                w = Float.parseFloat(fixedPX(wStr));
                w = Utils.getScaledValueX(w);

            }
            if (hStr != null && !hStr.equals("")) {
                h = Float.parseFloat(fixedPX(hStr));
                h = Utils.getScaledValueY(h);
            }
            if (w > 0 && h > 0) {
                if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) w, (int) h, true);
                }
            } else if (w > 0 && h <= 0) {
                if (w != bitmap.getWidth()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) w, (int) (w
                            * bitmap.getHeight() / bitmap.getWidth()), true);
                }
            } else if (w <= 0 && h > 0) {
                if (h != bitmap.getHeight()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            (int) (h * bitmap.getWidth() / bitmap.getHeight()), (int) h, true);
                }
            }
        }
        return bitmap;
    }
    /**
     * @description: 根据css style设置显隐、可用状态并加载背景图片
     */
    public void mouldCssStyle() {
        // Applies display, enable and background-image from the stored css; cssStyle_ must be
        // non-null. The focused image is a grey copy of the normal one.
        String backgroundImgName = cssStyle_.getProperty("background-image");
        String display = cssStyle_.getProperty("display");
        String enable = cssStyle_.getProperty("enable");
        if (display != null && !display.equals("")){
            if (display.equals("none")) {
                setVisible(View.GONE);
            }else if(display.equals("block")){
                setVisible(View.VISIBLE);
            }
        }
        if( enable != null && !enable.equals("")){
            if (enable.equals("true")) {
                setEnable(true);
            }else if(enable.equals("false")){
                setEnable(false);
            }
        }

        if (backgroundImgName != null && !backgroundImgName.equals("")) {
            unFocusImg_ = Utils.getBitmapFromResources(getContext(), backgroundImgName);
            focusImg_ = Utils.getGrayBitmap(unFocusImg_);
            
        }
    }
    /**
    * @description: 根据css style的单个属性修改控件
    */
   protected void mouldCssStyleByName(String key, String value) {
       // Re-applies one style entry after setStyleByName has stored it. Image item, label,
       // segment, switch and html-text types ignore background-image and background-color here.
       if (key != null) {
           if (key.equalsIgnoreCase("background-image")) {
               if (this instanceof LPImageItem || this instanceof LPSegment
                       || this instanceof LPSwitchCopy || this instanceof LPHtmlText || this instanceof LPLabel) {
               } else {
                   // An empty image clears both bitmaps and makes the background transparent.
                   // Otherwise the image is scaled to the current width_ and height_, so the
                   // component must already be sized.
                   if (value.equals( "")) {
                       unFocusImg_ = null;
                       focusImg_ = null;
                       if (realView_ != null) {
                           realView_.setBackgroundColor(Color.TRANSPARENT);
                       }
                   }else {
                           unFocusImg_ = Utils.getBitmapFromResources(getContext(), value);
                           if (unFocusImg_ != null) {
                               unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, width_, height_, true);
                       }
                       focusImg_ = Utils.getGrayBitmap(unFocusImg_);
                       if (unFocusImg_ != null) {
                           realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
                       }
                   }
               }
           }else if(key.equalsIgnoreCase("background-color")){
               if (this instanceof LPImageItem || this instanceof LPSegment
                       || this instanceof LPSwitchCopy || this instanceof LPHtmlText || this instanceof LPLabel) {
               } else {
                   if(value != null && !value.equals("")){
                       realView_.setBackgroundColor(Color.parseColor(value));
                   }
               }
           }else if(key.equalsIgnoreCase("display")){
               if( value != null && !value.equals("")){
                   if (value.trim().equalsIgnoreCase("none")) {
                       // A segment hides or shows its whole group: the parent component's
                       // segmentLayout_ when it is set, otherwise the view's parent cast to
                       // LPSegmentLayout.
                       if (this instanceof LPSegment) {
                           if (parentComponent_ != null && parentComponent_.segmentLayout_ != null) {
                               parentComponent_.segmentLayout_.setVisible(View.GONE);
                           }else{
                                   ((LPSegmentLayout)realView_.getParent()).setVisible(View.GONE);
                           }
                       }else {
                           setVisible(View.GONE);
                       }
                       // Hiding or showing changes the flow, so the siblings from this one onward
                       // are placed again.
                       setComponentXYAgain();
                   }else {
                       if (this instanceof LPSegment) {
                           if (parentComponent_ != null && parentComponent_.segmentLayout_ != null) {
                               parentComponent_.segmentLayout_.setVisible(View.VISIBLE);
                           }else {
                                   ((LPSegmentLayout) realView_.getParent()).setVisible(View.VISIBLE);
                           }
                       }else {
                           setVisible(View.VISIBLE);
                       }
                       setComponentXYAgain();
                   }
               }
           }else if( key.equalsIgnoreCase("enable")){
               if( value != null && !value.equals("")){
                   if( value.equalsIgnoreCase("true")){
                       setEnable(true);
                   }else if(value.equalsIgnoreCase("false")){
                       setEnable(false);
                   }
               }
           }else if( key.equalsIgnoreCase("top") || key.equalsIgnoreCase("bottom"))
           {
               //设置坐标
               int temp2 = 0;
               // Re-reads the stored value and normalises it to an integer, keeping a px suffix:
               // "12.6px" becomes 13 and is stored as "13px". The value must be present, because
               // its toString is read below.
               Object tem =  cssStyle_.getProperty(key.toLowerCase());
               if( tem instanceof Integer){
                   temp2 = (Integer)tem;
               }else if(tem instanceof String && tem != null){
                   String temp = (String)tem;
                   temp = fixedPX(temp.toString());
                   if(temp.indexOf(".") != -1){
                       temp2 = (int)Math.round(Double.parseDouble(temp));
                   }else{
                       temp2 = Integer.parseInt(temp);
                   }
               }
               if( tem.toString().indexOf("px") != -1){
                   cssStyle_.setProperty(key, Integer.toString(temp2).concat("px"));
               }else{
                   cssStyle_.setProperty(key, Integer.toString(temp2));
               }
               // When the view's own params are not AbsoluteLayout params, the params of the
               // view's parent are moved instead. bottom is measured from the parent's height: a
               // parent of 800, a view of 100 and a bottom of 20 (after scaling) give y = 680.
               ViewGroup.LayoutParams  lp = realView_.getLayoutParams();
              if( lp != null){
                  AbsoluteLayout.LayoutParams  newPrms = null;
                  if( lp instanceof AbsoluteLayout.LayoutParams ){
                      newPrms = (AbsoluteLayout.LayoutParams) lp;
                  }else {
                      newPrms = (AbsoluteLayout.LayoutParams) ((ViewGroup)realView_.getParent()).getLayoutParams();
                  }
                  if( newPrms != null ){
                      temp2 = Utils.getScaledValueY(temp2);
                      if( key.equalsIgnoreCase("top")){
                          newPrms.y = temp2;
                      }
                      else {
                         newPrms.y = getParent().height_ -newPrms.height -temp2;
                      }
                  if( lp instanceof AbsoluteLayout.LayoutParams ){
                      realView_.setLayoutParams(newPrms);
                  }else {
                      ((ViewGroup)realView_.getParent()).setLayoutParams(newPrms);
                   }
              }
            }
          }else   if( key.equalsIgnoreCase("left") ||  key.equalsIgnoreCase("right")){
                //设置坐标
                int temp2 = 0;
                // Same normalising as for top and bottom, scaled by X. right gives x = parent
                // width - view width - value; for example, 480 - 100 - 20 = 360.
                Object tem =  cssStyle_.getProperty(key.toLowerCase());
                if( tem instanceof Integer){
                    temp2 = (Integer)tem;
                }else if(tem instanceof String && tem != null){
                    String temp = (String)tem;
                    temp = fixedPX(temp.toString());
                    if(temp.indexOf(".") != -1){
                        temp2 = (int)Math.round(Double.parseDouble(temp));
                    }else{
                        temp2 = Integer.parseInt(temp);
                    }
                }
                if( tem.toString().indexOf("px") != -1){
                    cssStyle_.setProperty(key, Integer.toString(temp2).concat("px"));
                }else{
                    cssStyle_.setProperty(key, Integer.toString(temp2));
                }
                ViewGroup.LayoutParams  lp = realView_.getLayoutParams();
                if( lp != null){
                    AbsoluteLayout.LayoutParams  newPrms = null;
                    if( lp instanceof AbsoluteLayout.LayoutParams ){
                        newPrms = (AbsoluteLayout.LayoutParams) lp;
                    }else {
                        newPrms = (AbsoluteLayout.LayoutParams) ((ViewGroup)realView_.getParent()).getLayoutParams();
                    }
                    if( newPrms != null ){
                        temp2 = Utils.getScaledValueX(temp2);
                        if( key.equalsIgnoreCase("left")){
                            newPrms.x = temp2;
                        }
                        else {
                            newPrms.x = getParent().width_ - newPrms.width - temp2;
                        }
                    if( lp instanceof AbsoluteLayout.LayoutParams  ){
                        realView_.setLayoutParams(newPrms);
                    }else {
                        ((ViewGroup)realView_.getParent()).setLayoutParams(newPrms);
                     }
                }
              }
            }else if( key.equalsIgnoreCase("height") ){
               //设置坐标
               int temp =0;
               // height updates height_ and the params together. A view with its own
               // AbsoluteLayout params rebuilds its switch, checkbox or radio icons, or rescales
               // its background bitmaps. Otherwise every child of the parent view gets its bitmaps
               // rescaled and its height set.
               Object tem =  cssStyle_.getProperty("height");
               if( tem instanceof Integer){
                   temp = (Integer)tem;
               }else if(tem instanceof String && tem != null){

                   String foo = fixedPX(tem.toString());
                   if(foo.indexOf(".") != -1){
                       temp = (int)Math.round(Double.parseDouble(foo));
                   }else{
                       temp = Integer.parseInt(foo);
                   }
               }
               if( tem.toString().indexOf("px") != -1){
                   cssStyle_.setProperty(key, Integer.toString(temp).concat("px"));
               }else{
                   cssStyle_.setProperty(key, Integer.toString(temp));
               }
               ViewGroup.LayoutParams  lp = realView_.getLayoutParams();
              if( lp != null){
                  AbsoluteLayout.LayoutParams  newPrms = null;
                  boolean isViewParent = lp instanceof AbsoluteLayout.LayoutParams ;
                  if( isViewParent  ){
                      newPrms = (AbsoluteLayout.LayoutParams) lp;
                  }else {
                      newPrms = (AbsoluteLayout.LayoutParams) ((ViewGroup)realView_.getParent()).getLayoutParams();
                  }
                  if( newPrms != null ){
                      height_ = newPrms.height = Utils.getScaledValueY(temp);
                      if( isViewParent ){
                          if( this instanceof LPSwitchCopy) {
                              ((LPSwitchCopy) this).setSwitchIcons();
                          }else if(this instanceof LPCheckBox){
                              ((LPCheckBox)this).setCheckBoxIcons();
                          }else if(this instanceof LPRadio){
                              ((LPRadio)this).setRadioBoxIcons();
                          }else if (unFocusImg_ != null) {
                              unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, width_, height_, true);
                              focusImg_ = Utils.getGrayBitmap(unFocusImg_);
                          }
                      }else {
                          ViewGroup parentView = (ViewGroup) realView_.getParent();
                          for (int i = 0; i < parentView.getChildCount(); i++) {
                              Component _realView_ = getComponent(parentView.getChildAt(i));
                              // Assumes each child of the parent view maps to a component with
                              // both bitmaps loaded.
                              _realView_.unFocusImg_= Bitmap.createScaledBitmap(_realView_.unFocusImg_, width_, height_, true);
                              _realView_.focusImg_= Bitmap.createScaledBitmap(_realView_.focusImg_, width_, height_, true);
                              _realView_.getLayoutParams().height = height_;
                              _realView_.height_ = height_;
                          }
                      }
                  if( lp instanceof AbsoluteLayout.LayoutParams  ){
                      realView_.setLayoutParams(newPrms);
                  }else {
                      ((ViewGroup)realView_.getParent()).setLayoutParams(newPrms);
                   }
                  realView_.invalidate();
              }
            }
          }else if( key.equalsIgnoreCase("width") ) {
              // width mirrors height, except that when the parent view's params are used, the new
              // width is split evenly among that parent's children: 300 scaled pixels over 3
              // children gives 100 each.
              int temp = 0;
              //width
              Object tem  =  cssStyle_.getProperty("width");
              if( tem instanceof Integer){
                  temp = (Integer)tem;
              }else if(tem instanceof String && tem != null){

                  String foo = fixedPX(tem.toString());
                  if(foo.indexOf(".") != -1){
                      temp = (int)Math.round(Double.parseDouble(foo));
                  }else{
                      temp = Integer.parseInt(foo);
                  }
              }
              if( tem.toString().indexOf("px") != -1){
                  cssStyle_.setProperty(key, Integer.toString(temp).concat("px"));
              }else{
                  cssStyle_.setProperty(key, Integer.toString(temp));
              }

              ViewGroup.LayoutParams  lp = realView_.getLayoutParams();
              if( lp != null){
                  boolean isViewParent = lp instanceof AbsoluteLayout.LayoutParams ;
                  AbsoluteLayout.LayoutParams  newPrms = null;
                  if( isViewParent  ){
                      newPrms = (AbsoluteLayout.LayoutParams) lp;
                  }else {
                      newPrms = (AbsoluteLayout.LayoutParams) ((ViewGroup)realView_.getParent()).getLayoutParams();
                  }
                  if( newPrms != null ){
                  width_ = newPrms.width = Utils.getScaledValueX(temp);
                      if( isViewParent ){
                          if (this instanceof LPSwitchCopy) {
                              ((LPSwitchCopy) this).setSwitchIcons();
                          }else {
                              if (unFocusImg_ != null) {
                                  unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, width_, height_, true);
                                  focusImg_ = Utils.getGrayBitmap(unFocusImg_);
                               }
                           }
                      }else {
                          int _temp = Utils.getScaledValueX(temp)/((ViewGroup) realView_.getParent()).getChildCount();
                          for (int i = 0; i < ((ViewGroup) realView_.getParent()).getChildCount(); i++) {
                              Component _realView_ = getComponent(((ViewGroup) realView_.getParent()).getChildAt(i));
                              _realView_.unFocusImg_= Bitmap.createScaledBitmap(_realView_.unFocusImg_, _temp, height_, true);
                              _realView_.focusImg_= Bitmap.createScaledBitmap(_realView_.focusImg_, _temp, height_, true);
                              _realView_.getLayoutParams().width=_temp;
                              _realView_.width_ = _temp;
                          }
                      }
                      if(isViewParent ) {
                          realView_.setLayoutParams(newPrms);
                      }else{
                          ((ViewGroup) realView_.getParent()).setLayoutParams(newPrms);
                      }
                      // Text widgets re-run their fit so that wrapping and padding follow the new
                      // width.
                      if( this instanceof LPLabel || this instanceof LPHtmlText){
                               reSetTextViewLayoutParams();
                      }
                  }
              }
          }else if( key.equalsIgnoreCase("filter")  ){
              // A non-empty filter text is passed to setAlpha.
              Object tem   =  cssStyle_.getProperty(key);
              if( tem instanceof String && !TextUtils.isEmpty((String)tem)){
                  setAlpha((String)tem);
              }
          }else if(key.equalsIgnoreCase("color") || key.equalsIgnoreCase("font-size") || key.equalsIgnoreCase("font-weight") || key.equalsIgnoreCase("text-align"))
          {
              // Font keys are handed to moudFontCssStyleByName.
              moudFontCssStyleByName(key,value);
          }
       }
   }

    /***
     * 根据css样式修改字体
     *
     *
     */
    private void moudFontCssStyleByName(String key, String value) {
        // The EditText, CheckBox and RadioButton branches come before the TextView branch because
        // all three extend TextView; reordering them would send those views to the generic branch.
        // Empty keys or values are ignored.
        if(  !"".equals(key) && value != null && !value.equals("")){
            if( realView_ instanceof  EditText){
               EditText text = (EditText)realView_;
                if( key.equalsIgnoreCase("text-align")){
                    if( value.equalsIgnoreCase("right")){
                        setGravity(Gravity.RIGHT | Gravity.CENTER);
                    }else if( value.equalsIgnoreCase("left")){
                        setGravity(Gravity.LEFT | Gravity.CENTER);
                    }else if( value.equalsIgnoreCase("center")){
                        setGravity(Gravity.CENTER);
                    }
                }else if(key.equalsIgnoreCase("font-weight")){
                    setTypeFace(text.getPaint(),value);
                }else if( key.equalsIgnoreCase("font-size")){
                    int fontSied = Utils.getFontSize(Integer.parseInt(fixedPX(value)));
                    if( fontSied > 0){
                        // setTextSize(int) uses sp units, matching the explicit unit used in the
                        // TextView branch.
                        text.setTextSize(fontSied);
                    }
                }else if(key.equalsIgnoreCase("color")) {
                        int vl = Utils.getColorValue(value);
                        text.setTextColor(vl);
                }
            }else if( realView_ instanceof  CheckBox) {
                CheckBox text = (CheckBox) realView_;
                if (key.equalsIgnoreCase("font-weight")) {
                    setTypeFace(text.getPaint(), value);
                } else if (key.equalsIgnoreCase("font-size")) {
                    int fontSied = Utils.getFontSize(Integer.parseInt(fixedPX(value)));
                    if (fontSied > 0) {
                        // Only the paint changes for checkboxes and radios; the invalidate that
                        // setStyleByName issues afterwards redraws with it.
                        text.getPaint().setTextSize(fontSied);
                    }
                } else if (key.equalsIgnoreCase("color")) {
                    int vl = Utils.getColorValue(value);
                    text.getPaint().setColor(vl);
                }
            }else if( realView_ instanceof  RadioButton) {
                RadioButton text = (RadioButton) realView_;
                if (key.equalsIgnoreCase("font-weight")) {
                    setTypeFace(text.getPaint(), value);
                } else if (key.equalsIgnoreCase("font-size")) {
                    int fontSied = Utils.getFontSize(Integer.parseInt(fixedPX(value)));
                    if (fontSied > 0) {
                        text.getPaint().setTextSize(fontSied);
                    }
                } else if (key.equalsIgnoreCase("color")) {
                    int vl = Utils.getColorValue(value);
                    text.getPaint().setColor(vl);
                }
            }
              else if( realView_ instanceof  TextView) {
                TextView textView = (TextView) realView_;
                if (key.equalsIgnoreCase("font-weight")) {
                    // strong and em keep the weight their tag gave them.
                    if (!getTag().equalsIgnoreCase("strong") && !getTag().equalsIgnoreCase("em")) {
                        setTypeFace(textView.getPaint(), value);
                    }
                } else if (key.equalsIgnoreCase("font-size")) {
                    int fontSied = Utils.getFontSize(Integer.parseInt(fixedPX(value)));
                    if (fontSied > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSied);
                        textView.getPaint().setTextSize(fontSied);
                    }
                } else if (key.equalsIgnoreCase("color")) {
                    int vl = Utils.getColorValue(value);
                    textView.getPaint().setColor(vl);
                    textView.setTextColor(vl);
                }
            }
        }
    }

    /**
     * Looks for "alpha=" and reads the number from that point with Utils.getDigital; text without
     * it does nothing. The animation sets no duration, fillAfter keeps the alpha applied after it
     * ends, and realView_ must exist.
     */
    public void setAlpha(String str){
        String value = str.trim();
        int start = value.indexOf("alpha=");
        if( start >= 0){
          final float  num =Utils.getDigital(value.substring(start));
          Animation animation = new Animation() {
              @Override
              protected void applyTransformation(float interpolatedTime, Transformation t) {
                  t.setAlpha(num);
              }
          };
            animation.setFillAfter(true);  // 当动画结束后保持动画结束状态
            realView_.startAnimation(animation);
        }
    }
    /**
     * 获取对应css样式的值
     *
     * @param key
     *            属性名
     * @return 属性对应的值
     */

    private int getCssStyleValue(String key) {
        // Returns Integer.MIN_VALUE when the key is missing, so callers can tell an absent value
        // from zero. Otherwise it normalises the stored value as mouldCssStyleByName does and
        // returns it scaled by Y, whatever the key.
        Object tem =  cssStyle_.getProperty(key.toLowerCase());
       if( tem == null)
       return Integer.MIN_VALUE;
        int temp = 0;
        if( tem instanceof Integer){
            temp = (Integer)tem;
        }else if(tem instanceof String){
            final String foo = fixedPX(tem.toString());
            if(foo.indexOf(".") != -1){
                temp = (int)Math.round(Double.parseDouble(foo));
            }else{
                temp = Integer.parseInt(foo);
            }
        }
        if( tem.toString().indexOf("px") != -1){
            cssStyle_.setProperty(key, Integer.toString(temp).concat("px"));
        }else{
            cssStyle_.setProperty(key, Integer.toString(temp));
        }
        return Utils.getScaledValueY(temp);
    }

    /**
     * Re-flows this component and its later siblings after a visibility change. It rewinds the
     * parent's cursors to the snapshot kept by the previous visible sibling, or to zero when there
     * is none, then runs adjustXY from that point on. Does nothing without an LPLayout parent.
     */
    public void setComponentXYAgain() {
        if (getParent() == null || !(getParent() instanceof LPLayout)) {
            return;
        }
        LPLayout parent = (LPLayout)getParent();
        parent_ = parent;
        // The parent's content height before the re-flow; it is compared at the end to decide
        // whether the parent must be resized.
        final int temMax= parent_.hSelfMax_;
        int index = parent_.indexOfChild(realView_);
        if( index == 0 ){
            parent.setXMax(0);
            parent.setYMax(0);
            parent.setYTop(0);
            parent.setWMax(0);
            parent.setHMax(0);
        }else{
            index = getVisibleIndex(parent,this);
            if( index == -1 ){
                parent.setXMax(0);
                parent.setYMax(0);
                parent.setYTop(0);
                parent.setWMax(0);
                parent.setHMax(0);
            }else{
                Component comp = parent.getChildAt(index);
                parent.setXMax(comp.xParentMax_);
                parent.setYMax(comp.yParentMax_);
                if( comp instanceof LPLayout ){
                    // A layout sibling marked isNewLine_ ends its row, so the next row begins at
                    // that sibling's bottom.
                    if(((LPLayout)comp).isNewLine_ ){
                        parent.setYTop(comp.yParentMax_);
                    }else{
                        parent.setYTop(comp.yParentTop_);
                    }
                }else {
                    parent.setYTop(comp.yParentTop_);
                }

                parent.setWMax(comp.wParentMax_);
                parent.setHMax(comp.hParentMax_);
            }
        }

        int count = parent.getChildCount();
        try{
            // Restart index: 0 for the first child, otherwise the slot after the previous visible
            // sibling. For children A visible, B gone and C being this one, the start is 1; B is
            // skipped as gone and C is placed after A.
            if( parent_.indexOfChild(realView_) == 0 ){
                index = 0;
            }else{
                index ++;
            }
            for(int i= index ; i < count ;i++ ){
                Component comp = parent.getChildAt(i);
                // Gone children are skipped, except the last one, which must still reach the
                // resize check.
                if( comp.getVisibility() == View.GONE && i != count-1){
                          continue;
                }
                comp.adjustXY();
                if( i == count-1 ){
                    // If the parent has no explicit height and its content height changed, it
                    // re-sizes its width, re-flows itself among its own siblings and recomputes
                    // its height. This can climb the tree one level per call.
                    if( parent.getPropertyByName("height").equals("") && temMax != parent.hSelfMax_){
                        parent.mouldW();
                        parent.setComponentXYAgain();
                        parent.mouldH();
                    }
                }
            }
        }catch(Exception e){
            Utils.printException(e);
        }
        parent.checkChildLayoutInTR();
        parent.checkChildLayout();

    }

    /**
     * Walks backwards from comp's slot past gone siblings; returns -1 when none before it is
     * visible.
     */
    private int getVisibleIndex(LPLayout parent,Component comp){
        int index = parent.indexOfChild(comp.realView_);
        index --;
        if( index < 0 ){
            return -1;
        }else{
            Component com = parent.getChildAt(index);
            if( com.getVisibility() == View.GONE ){
                    return getVisibleIndex(parent,com);
            }else{
                    return index;
            }
        }
    }

    /**
     * @description: 获取COMPONENT的CONTEXT
     * @return Context
     */
    public Context getContext() {
        return realView_ == null ? null :realView_.getContext();
    }

    /**
     * @description: 在主线程中设置布局参数
     * 
     * @param prms
     */
    public void setLayoutParams(final ViewGroup.LayoutParams prms) {
        // Always goes through runOnUiThread, which runs at once on the UI thread and posts
        // otherwise; the activity is taken from the view's context.
        if (realView_ != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                public void run() {
                	realView_.setLayoutParams(prms);
                }
            });
        }
    }

    /***
     * jump the viewport
     * 
     * @param x
     *            x
     * @param y
     *            y
     */
    protected void scrollBy(int x, int y) {
    	realView_.scrollBy(x, y);
    }

    /***
     * jump the viewport
     * 
     * @param x
     *            x
     * @param y
     *            y
     */
    protected void scrollTo(int x, int y) {
    	realView_.scrollTo(x, y);
    }

    /***
     * @return scroll x length
     */
    protected int getScrollX() {
        return realView_.getScrollX();
    }

    /***
     * @return scroll y length
     */
    protected int getScrollY() {
        return realView_.getScrollY();
    }

    protected boolean pressedEvent(MotionEvent event) {
        return false;
    }

    /***
     * @param name
     *            string
     * @return string
     */
    public String getAttribute(String name) {
        return attributes_ == null ? null : attributes_.get(name);
    }

    /***
     * Sets an attribute to the component. Overwrites existing attribute with
     * same name.
     * 
     * @param name
     *            the name of the attribute
     * @param value
     *            the new value of the attribute
     */
    public void setAttribute(String name, String value) {
        // The attribute map is created on first use; a null value is stored as given.
        if (attributes_ == null) {
            attributes_ = new HashMap<String, String>();
        }

        attributes_.put(name, value);
    }

    private final static String ATTRIBUTE_NAME = "name";

    /***
     * Accesses the component's <code>name</code> attribute.
     * 
     * @return the <code>name</code> attribute
     */
    public String name() {
        return getAttribute(ATTRIBUTE_NAME);
    }

    /***
     * Sets the component's <code>name</code> attribute.
     * 
     * @param name
     *            The new name of the component
     */
    public void setName(String name) {
        setAttribute(ATTRIBUTE_NAME, name);
    }

    /***
     * Accesses the component's input type.
     * 
     * @return the input type
     */
    private final static String ATTRIBUTE_INPUT_TYPE = "type";

    public String inputType() {
        return getAttribute(ATTRIBUTE_INPUT_TYPE);
    }

    /***
     * Sets the component's input type.
     * 
     * @param type
     *            the String of component's input type
     */
    public void setInputType(String type) {
        setAttribute(ATTRIBUTE_INPUT_TYPE, type);
    }

    private final static String ATTRIBUTE_STYLE_INDEX = "styleIndex";
    private final static String ATTRIBUTE_VALUE = "value";
    protected final static int DEFAULT_STYLE_INDEX = 0;

    /**
     * Reads styleIndex. A missing, unparsable or negative value gives DEFAULT_STYLE_INDEX, which
     * is 0.
     */
    int styleIndex() {
        if (attributes_ != null) {
            String idx = getAttribute(ATTRIBUTE_STYLE_INDEX);
            if (idx != null) {
                try {
                    int styleIdx = Integer.parseInt(idx);
                    if (styleIdx >= 0) {
                        return styleIdx;
                    }
                } catch (Exception e) {
                }
            }
        }

        return DEFAULT_STYLE_INDEX;
    }

    public void removeView(Component fillerComponent) {

    }

    /***
     * @description: 设置 styleIndex
     * 
     * @param i
     */
    public void setStyleIndex(int i) {
        setAttribute(ATTRIBUTE_STYLE_INDEX, String.valueOf(i));
    }

    /***
     * Sets an tag to the component.
     * 
     * @param tag
     *            the tag of the view
     */
    public void setTag(String tag) {
        // The tag set here is what getTag returns, and the tag-based checks in this class read it.
        // Without a view the tag is dropped.
        if(realView_ != null) {
        	realView_.setTag(tag);
        }
    }

    private static final String ATTRIBUTE_CONTENT_TEXT = "contentText";

    /***
     * the component's content text.
     * 
     * @param value
     *            the text of the component
     */

    public void setContentText(String value) {
        setAttribute(ATTRIBUTE_CONTENT_TEXT, value);
    }

    final static String ATTRIBUTE_LABEL = "label";

    /***
     * the component's label.
     * 
     * @return the label
     */
    private String label() {
        return getAttribute(ATTRIBUTE_LABEL);
    }

    private final static String ATTRIBUTE_ACCESSORY = "accessory";

    /***
     * the component's accessory.
     * 
     * @return the accessory
     */
    public String accessory() {
        return getAttribute(ATTRIBUTE_ACCESSORY);
    }

    public void setBrHeight(int brHeight_) {
            this.brHeight_ = brHeight_;
    }

    public int getBrHeight() {
        return brHeight_;
    }

    /***
     * the text displayed on the horizontal right of the component.
     * 
     * @param text
     *            the text of the component
     */
    public void setAccessory(String text) {
        setAttribute(ATTRIBUTE_ACCESSORY, text);
    }

    private static final String ATTRIBUTE_REQUIRED = "required";

    /***
     * describes whether the content of editable text is necessary.
     * 
     * @return boolean
     */
    public boolean required() {
        // Boolean.parseBoolean gives false for null and for anything other than "true", ignoring
        // case.
        String nece = getAttribute(ATTRIBUTE_REQUIRED);
        boolean mark = false;
        try {
            mark = Boolean.parseBoolean(nece);
        } catch (Exception e) {
        }
        return mark;
    }

    /***
     * describes whether the content of editable text is necessary.
     * 
     * @param mark
     *            boolean
     */
    public void setRequired(boolean mark) {
        setAttribute(ATTRIBUTE_REQUIRED, String.valueOf(mark));
    }

    /***
     * the component's icon source name.
     * 
     * @return String
     */
    private final static String ATTRIBUTE_SRC = "src";

    public String src() {
        return getAttribute(ATTRIBUTE_SRC);
    }

    /***
     * the component's background color.
     * 
     * @return color index
     */
    public int bgColor() {
        // Falls back to BACKGROUND_COLOR when there is no style or no background-color entry.
        return cssStyle_ != null && cssStyle_.getProperty("background-color") != null ? Utils.getColorValue(cssStyle_.getProperty("background-color"))
                : BACKGROUND_COLOR;
    }

    /***
     * the component's foreground color
     * 
     * @return color index;
     */
    public int fgColor() {

        return cssStyle_ != null && cssStyle_.getProperty("color") != null ? Utils.getColorValue(cssStyle_.getProperty("color")) : FOREGROUND_COLOR;
    }

    /***
     * @param borderColor_
     *            the borderColor_ to set
     */
    public void setBorderColor(int borderColor_) {
        if (cssStyle_ == null) {
            cssStyle_ = new CssStyle();
        }
        cssStyle_.borderColor_ = borderColor_;
    }

    /***
     * @return the borderColor_
     */
    public int borderColor() {
        return cssStyle_ == null ? 0 : cssStyle_.borderColor_;
    }

    /**
     * Draws the border on this component's canvas. A css background-image suppresses it. The
     * border property is parsed unless the tag is a row or cell, a positive css borderWidth_
     * overrides it, and -1 means neither was given.
     */
    void drawBorder(Canvas canvas) {
        if (cssStyle_ != null) {
            String picUrl = cssStyle_.getProperty("background-image");

            if (picUrl != null && !picUrl.equals("")) {
                return;
            }
        }
        String border = getPropertyByName("border");
        if ("tr".equalsIgnoreCase(getTag()) || "th".equalsIgnoreCase(getTag())
                || "td".equalsIgnoreCase(getTag())) {
            border = "";
        }
        int temBorder = -1;
        if (!border.equals("")) {
            temBorder = Integer.parseInt(fixedPX(border));
        }
        if (cssStyle_ != null && cssStyle_.borderWidth_ > 0) {
            temBorder = cssStyle_.borderWidth_;
        }
        // Positive widths draw a filled rounded border; tables use their borderradius property,
        // and an empty value gets the default radius in drawBorderAndBg. With no width given,
        // tables and divs still get that treatment and other tags get a thin rectangle. A width of
        // 0 draws nothing.
        if (temBorder > 0) {
            if(getTag().equalsIgnoreCase("table") ){
                drawBorderAndBg( canvas,  temBorder,getPropertyByName("borderradius"));
            }else{
                  drawBorderAndBg( canvas,  temBorder,"");
            }
        } else if (temBorder < 0) {
            if (getTag() != null && (getTag().equalsIgnoreCase("table") || getTag().equalsIgnoreCase("div"))) {
                if(getTag().equalsIgnoreCase("table") ){
                    drawBorderAndBg( canvas,  temBorder,getPropertyByName("borderradius"));
                }else{
                    drawBorderAndBg( canvas,  temBorder,"");
                }
            } else {
                drawRectBorder(canvas, temBorder);
            }
        }
    }

    /**
     * Strokes the view's outline in the background colour (attribute first, then css). paint_ is
     * shared with drawBorderAndBg, so a stroke width set there carries over to this call.
     */
    private void drawRectBorder(Canvas canvas, int temBorder){
        if( realView_ != null){
            String bg = ""; 
            if( attributes_ != null){
                bg = attributes_.get("BackgroundColor_");
            }
            int bgColor = 0;
            if ( bg != null && !bg.equals("")) {
                 bgColor = Color.parseColor(bg);
            }
            if (cssStyle_ != null) {
                bg = cssStyle_.getProperty("background-color");

                if (bg != null && !bg.equals("")) {
                    bgColor = Color.parseColor(bg);
                }
            }
            // 利用矩形画笔
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            if (paint_ == null) {
                paint_ = new Paint();
            }
            paint_.setAntiAlias(true);
            paint_.setColor(bgColor);
            paint_.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint_);
        }
    }

    /**
     * Fills a rounded rectangle with the background colour, then strokes it in the border colour.
     */
    private void drawBorderAndBg(Canvas canvas, int temBorder,String borderradiusStr){
        // 画圆角边框
         RectF rect = new RectF(0, 0,getWidth(), getHeight());
        if (paint_ == null) {
            paint_ = new Paint();
            paint_.setAntiAlias(true);
        }
        int temValveBorder = temBorder;
        int bgColor = 0;
        int borderColor = Color.BLACK;
        String bg = "";
        if (attributes_ != null) {
            bg = attributes_.get("BackgroundColor_");
        }
        if (bg != null && !bg.equals("")) {
            bgColor = Color.parseColor(bg);
        }
        // The corner radius defaults to 9 unless a borderradius text is given, which must be an
        // integer.
        int borderradius = 9;
         if (borderradiusStr != null && !borderradiusStr.equals("")) {
             borderradius = Integer.parseInt(borderradiusStr);

        }
        if( cssStyle_ != null){
            bg = cssStyle_.getProperty("background-color");
            if( bg != null && !bg.equals("")){
                 bgColor = Color.parseColor(bg);
            }
            if (cssStyle_.borderColor_ != 0) {
                borderColor = cssStyle_.borderColor_;
            }
        }
        // With css present, a background colour of 0 or style text that mentions either background
        // key means the fill happens only when a colour is set and background-image comes before
        // background-color in that text or is absent (indexOf -1). Without css, or with none of
        // those conditions, the fill always happens.
        if( cssStyle() != null && (bgColor == 0 || (cssStyle().content_ != null && ( cssStyle().content_.indexOf("background-image") != -1 || cssStyle().content_.indexOf("background-color") != -1)))){
            if( bgColor != 0 && cssStyle().content_ != null && cssStyle().content_.indexOf("background-image") < cssStyle().content_.indexOf("background-color")){
                paint_.setColor(bgColor);
                paint_.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(rect, borderradius, borderradius, paint_);
            }
        }else{
            paint_.setColor(bgColor);
            paint_.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, borderradius, borderradius, paint_);
        }

        // 画边框：
        paint_.setStyle(Paint.Style.STROKE);
        // The border colour defaults to black unless css sets a non-zero borderColor_. The stroke
        // width is the border value times Utils.density; for example, 2 at density 1.5 gives 3.
        paint_.setColor(borderColor);
        paint_.setStrokeWidth(temValveBorder * Utils.density);
        canvas.drawRoundRect(rect, borderradius, borderradius, paint_);
    }


    /***
     * @description: 用于动画的执行
     * 
     * @param animation
     *            Animation
     */
    public void setAnimation(Animation animation) {
        if (realView_ != null) {
        	realView_.setAnimation(animation);
        }
    }

    /***
     * @description: 设置背景
     * 
     * @param d
     *            Drawable
     */
    public void setBackgroundDrawable(Drawable d) {

        if (realView_ != null) {
        	realView_.setBackgroundDrawable(d);
        }
    }

    /***
     * @description: 设置按下状态的背景
     */
    public void setPressBackgroundDrawable() {

        // Switches back.png and home.png to their _press variants when those load; any other css
        // background becomes the grey #bebebe. Nothing happens without css.
        if (realView_ != null) {
            if( cssStyle_ != null){
                String backgroundImgName = cssStyle_.getProperty("background-image");
                if( backgroundImgName != null && backgroundImgName.equals("back.png")){
                    Bitmap bt = Utils.getBitmapFromResources(getContext(), "back_press.png");
                    if( bt != null){
                        unFocusImg_ = bt;
                    	realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
                    }
                }else if( backgroundImgName != null && backgroundImgName.equals("home.png")) {
                    Bitmap bt = Utils.getBitmapFromResources(getContext(), "home_press.png");
                    if( bt != null ) {
                        unFocusImg_ = bt;
                    	realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
                    }
                }else{
                    int color = Color.parseColor("#bebebe");
                	realView_.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * Loads the css background image and keeps it as unFocusImg_; an image that fails to load
     * leaves the old background in place.
     */
    public void setBackgroundDrawableByCssStyle() {

        if (realView_ != null) {
            if( cssStyle_ != null){
                String backgroundImgName = cssStyle_.getProperty("background-image");
                if( backgroundImgName != null && !backgroundImgName.equals("")){
                    Bitmap bt = Utils.getBitmapFromResources(getContext(), backgroundImgName);
                    if( bt != null){
                        unFocusImg_ = bt;
                    	realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
                    }
                }
            }
        }
    }

    public void setBackgroundColorByCssStyle() {
        if (realView_ != null) {
            if( cssStyle_ != null){
                String bgColor = cssStyle_.getProperty("background-color");
                if( bgColor != null && !bgColor.equals("")){
                    int color = Color.parseColor(bgColor);
                    realView_.setBackgroundColor(color);
                }
            }
        }
    }

    /***
     * @description: 设置CSS style属性
     * 
     * 
     * @param cssStyle
     *            要设置的 cssStyle_
     */
    public void setCssStyle(CssStyle cssStyle) {
        this.cssStyle_ = cssStyle;
    }

    /***
     * @description: 获取CSS style属性
     * 
     * 
     * @return CssStyle
     */
    public CssStyle cssStyle() {
        return cssStyle_;
    }

    /***
     * @description: Component is focusable or not.
     * 
     * 
     * @param focusable
     *            要设置的 focusable
     */
    public void setFocusable(boolean focusable) {
        // Sets both focus flags on the view so that touch mode follows. The field keeps the value
        // even when there is no view.
        focusable_ = focusable;

        if( realView_ != null ){
        	realView_.setFocusable(focusable);
        	realView_.setFocusableInTouchMode(focusable);
        }
    }

    public boolean focusable() {
        return focusable_;
    }

    /***
     * @description: Given the focus or not
     * 
     * 
     * @param focus
     */
    public void setFocus(boolean focus) {
        if (realView_ != null) {
            if (focus) {
            	realView_.requestFocus();
            } else {
            	realView_.clearFocus();
            }
        }
    }

    /***
     * @description: 判断realFace是否拥有焦点
     * 
     * 
     * @return boolean
     */
    public boolean isFocused() {

        return realView_ != null ? realView_.isFocused():false ;
    }

    /***
     * 设置显隐值
     */
    public void setVisible(int i) {
        // With a css filter, hiding is done with alpha 0, so the view keeps its place in the
        // layout, and showing re-applies the filter. Without a filter the visibility is posted to
        // the UI thread. visiable_ is stored even when no view exists.
        visiable_ = i;
      if (realView_ != null) {
           if( cssStyle_ != null && cssStyle_.getProperty("filter") != null ){
               if( View.GONE == i || View.INVISIBLE == i ){
                   setAlpha("alpha=0");
               }else{
                   mouldCssStyleByName("filter",cssStyle_.getProperty("filter"));
               }
           }else{
               ((Activity) getContext()).runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       realView_.setVisibility(i);
                   }
               });

           }
        }
    }

    /***
     * get the visible state of the widget. any further we can just use the
     * state saved in the complex component to design its view pattens.<br />
     * 0 present for visible. <br />
     * 1 present for not the only one who is visible in the complex component.
     *
     * @return an integer
     */
    public int visible() {
        return visiable_;
    }

    public void setEncrypt(boolean isEncrypt) {
        isEncrypt_ = isEncrypt;
    }

    public boolean isEncrypt() {
        return isEncrypt_;
    }

    /***
     * Accesses whether this view can receive focus while in touch mode.
     * 
     * @param isFocus
     *            true
     */
    public void setFocusableInTouchMode(boolean isFocus) {
        focusableInTouchMode_ = isFocus;

        if (realView_ != null) {
        	realView_.setFocusableInTouchMode(isFocus);
        }
    }

    /***
     * Returns true if this view is focusable in touch mode, or false if it is
     * not.
     * 
     * @return boolean
     */
    public boolean isFocusableInTouchMode() {

        return focusableInTouchMode_;
    }

    /***
     * @param relaEnable
     *            the relaEnable_ to set
     */
    public void setRelaEnable(String[] relaEnable) {
        relaEnable_ = relaEnable;
    }

    /***
     * @return the relaEnable_
     */
    public String[] relaEnable() {
        return relaEnable_;
    }

    /***
     * @param relaDisable
     *            the relaDisable_ to set
     */
    public void setRelaDisable(String[] relaDisable) {
        relaDisable_ = relaDisable;
    }

    /***
     * @return the relaDisable_
     */
    public String[] relaDisable() {
        return relaDisable_;
    }

    /***
     * @param relaVisible
     *            the relaVisible_ to set
     */
    public void setRelaVisible(String[] relaVisible) {
        relaVisible_ = relaVisible;
    }

    /***
     * @return the relaVisible_
     */
    public String[] relaVisible() {
        return relaVisible_;
    }

    /***
     * @param relaInvisible
     *            the relaInvisible_ to set
     */
    public void setRelaInvisible(String[] relaInvisible) {
        relaInvisible_ = relaInvisible;
    }

    /***
     * @return the relaInvisible_
     */
    public String[] relaInvisible() {
        return relaInvisible_;
    }

	public void onTouchEvent(MotionEvent event) {
		if (realView_ != null) {
			realView_.onTouchEvent(event);
		}
	}
    public void startAnimation(final Animation animation) {
        if (realView_ != null) {
        	realView_.startAnimation(animation);
        }
    }

	/**
	 * An empty handler bubbles to the parent's onclick property, which may bubble further.
	 * Otherwise the text runs as a Lua chunk in the shared LUASTATE, and a non-zero result prints
	 * the error message on top of the stack. Disabled components do nothing, and the return is
	 * true in every case.
	 */
	public boolean onClick(String onClickStr) {
		if (isEnable()) {
            if( onClickStr == null || onClickStr.equals("")){
            	Component parent = getParent();
			       if(parent != null){
			           parent.onClick(parent.getPropertyByName("onclick"));
			       }
            }else {
                int res = LUASTATE.LdoString(onClickStr);
                if (res > 0) {
                    Utils.printOutToConsole("Lua Text has some errors:");
                    Utils.printOutToConsole(LUASTATE.LcheckString(-1));
                }
            }
		}
		return true;
	}

    /***
     * 设置控件是否可用
     *
     */
    public void setEnable(boolean mark) {
        isEnable_ = mark;

        if( realView_ != null ){
        	realView_.setEnabled(mark);
        }
    }

    /***
     * 判断控件是否可用
     *
     * 
     */
    public boolean isEnable() {
        return isEnable_;
    }

    /**
     * 根据源句柄和图片个数生成图片句柄数组
     *
     */
    public static Bitmap[] createImg(Context context, String imgName) {
        /** 图片资源集合 */
        Bitmap[] bitmap = new Bitmap[3];
        // Splits a strip image into three equal columns: normal, then focus, then pressed, so a
        // 300-pixel-wide image gives three 100-pixel parts. The source is recycled afterwards, and
        // a missing asset returns null.
        Bitmap img = ImageRepository.getImageFromAssetFile(context, imgName);
        if (img == null) {
            return null;
        }
        int w = img.getWidth() / 3;
        int h = img.getHeight();
        bitmap[NORMAL_IMG] = Bitmap.createBitmap(img, 0, 0, w, h);
        bitmap[FOCUS_IMG] = Bitmap.createBitmap(img, w, 0, w, h);
        bitmap[DOWN_IMG] = Bitmap.createBitmap(img, w * 2, 0, w, h);
        if (img != null && !img.isRecycled()) {
            img.recycle();
        }
        return bitmap;
    }

    /**
     * 从父容器中抽离
     *
     * 
     */
    public void disinheritance() {
        // Needs realView_; a view with no parent is left as it is.
        ViewGroup vg = (ViewGroup) realView_.getParent();
        if (vg != null) {
            vg.removeView(realView_);
        }
    }

    /**
     * 添加View的Id
     *
     */
    public void setId(int i) {
        if (realView_ != null) {
        	realView_.setId(i);
        }
    }
    public void releaseResource(Component comp) {
        // Removes this component from VWIDGETARRAY, then each child view that maps to a component
        // releases itself recursively. The array must already exist.
        VWIDGETARRAY.remove(this);
        Object realView = comp.realView_;
        if (realView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) realView;
            for (int i = 0, length = parent.getChildCount(); i < length; i++) {
                Component child = getComponent(parent.getChildAt(i));
                if (child == null) {
                    continue;
                }
                child.releaseResource(child);
            }
        }
    }

    /**
     * Returns false and prints the error if opening the link throws; returns true otherwise.
     */
    boolean dealWithLink(String linkUrl, Activity activity) {
        boolean result = false;
        try {
            dialWeb(linkUrl, activity);
            result = true;
        } catch (Exception e) {
            Utils.printException(e);
        }
        return result;
    }

    void dialWeb(String linkUrl, Activity activity) throws Exception {

        if (linkUrl.endsWith(".apk")) {
            WaitDialog waitDialog_ = new WaitDialog();
            waitDialog_.showProgressdialog(activity);
            getUpdateFile(linkUrl, activity, waitDialog_);
        } else if (linkUrl.startsWith("local://")) {
            showLocalContent(linkUrl.replace("local://", ""), activity);
        } else {
            if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://") && linkUrl.indexOf("//") != -1) {
                linkUrl = linkUrl.replace("//", "");
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkUrl));
            activity.startActivity(intent);
        }
    }

    private void showLocalContent(String path, Activity _activity) {
        // Reads the file and unescapes it. Unless it is an error message, it is parsed as markup
        // and the resulting layout is added to the activity on the UI thread.
        String tem = Utils.readLocalFileForStr(path);
        if (!TextUtils.isEmpty(tem)) {

            String valueP = Utils.unescapeHTML(tem);
            valueP = Utils.insteadOfSpecillCharacter(valueP, true);
            try {
                // substring(18) skips the 18 characters of the marker ewp_proxy_err_msg=, assuming
                // the text starts with it; the rest is shown in an alert.
                if (valueP.toString().contains("ewp_proxy_err_msg=")) {
                    String error_str = valueP.toString().substring(18);
                    if (error_str != null && !error_str.equals("")) {
                        AlertDialog.Builder ad = new AlertDialog.Builder(_activity);
                        ad.setTitle("温馨提示");
                        ad.setMessage(error_str);
                        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                        ad.create().show();
                    }
                } else {
                    AtomParser sp = null;
                    // Text that contains body is parsed in mode 0; anything else is parsed in mode
                    // 1.
                    if (valueP.contains("body")) {
                        sp = new AtomParser(_activity, 0, "false");
                    } else {
                        sp = new AtomParser(_activity, 1, "false");
                    }
                    Xml.parse(valueP.trim(), sp);
                    _activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // AtomParser.layout_ is a static field filled by the parse above.
                            AtomParser.layout_.computeScroll();
                            Utils.addView(_activity, AtomParser.layout_);
                        }
                    });
                }
            } catch (SAXException e) {
                Utils.printException(e);
            }
        }
    }

    /**
     * Runs the download on a new thread so the caller returns at once. A failure on that thread is
     * printed and cancels the progress bar.
     */
    private void getUpdateFile(String httpUrl, Activity _activity, WaitDialog waitDialog_) {
        try {
            final String downUrl = httpUrl;
            final Activity pActivity = _activity;
            Runnable task = new Runnable() {
                public void run() {
                    try {
                        getDataSource(downUrl, pActivity);
                    } catch (Exception e) {
                        Utils.printException(e);
                        WaitDialog.cancelProgressBar(pActivity);
                    }
                }
            };
            Thread _Thread = new Thread(task);
            _Thread.start();
        } catch (Exception e) {
            Utils.printException(e);
        }
    }

    /***
     * download the apk from the url and open it
     * 
     * @param url
     *            http connector url
     * @throws IOException
     *             read stream exception
     */
    final void getDataSource(String url, Activity _activity) throws IOException {
        // Downloads to sampleapp/picture/update.apk under external storage, replacing any existing
        // file. It copies 64 bytes per read until the end of the stream, then hands the file to
        // openFile.
        URL aURL = new URL(url);
        URLConnection conn=NBSInstrumentation.openConnection(aURL.openConnection());
        conn.connect();
        InputStream is = conn.getInputStream();
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        String path = getExternalStoragePath() + File.separator + "sampleapp" + "/picture/";
        File file = new File(new File(path), "update.apk");
        if (file.exists()) {
            file.delete();
            file = new File(new File(path), "update.apk");
        }

        file.getAbsolutePath();

        FileOutputStream fos = new FileOutputStream(file);
        byte[] buf = new byte[64];
        while (true) {
            int numread = is.read(buf);
            if (numread == -1) {
                break;
            }
            fos.write(buf, 0, numread);
        }
        // 开启文件
        openFile(file, _activity);
        try {
            is.close();
        } catch (Exception ex) {
            Utils.printException(ex);
        }
    }

    /**
     * 拿到外部存储的路径
     *
     * 
     */
    public static String getExternalStoragePath() {
        // Returns the external storage root only when it is mounted, readable and writable;
        // otherwise returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Environment.getExternalStorageDirectory().canWrite()
                    && Environment.getExternalStorageDirectory().canRead()) {
                return Environment.getExternalStorageDirectory().getPath();
            }
        }
        return null;
    }

    /**
     * 打开用户点击的文件
     *
     * 
     */
    private void openFile(File f, Activity _activity) {
        // NEW_TASK together with ACTION_VIEW and a type from getMIMEType lets another app open the
        // file.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        String type = getMIMEType(f);

        intent.setDataAndType(Uri.fromFile(f), type);
        _activity.startActivity(intent);
    }
    /**
     * Get the correspond mimeType form File
     *
     * @param f
     *            The File
     * @return String
     */
    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf")
                || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }

        if (end.equals("apk")) {

        } else {
            type += "/*";
        }
        return type;
    }

    /**
     * A parent set through setParent wins over the view hierarchy; with no view the result is
     * null.
     */
    public Component getParent() {
        Component temComp = null;
        if (realView_ != null) {
            temComp  = getComponent(realView_.getParent());
            if (parentComponent_ != null) {
                temComp = parentComponent_;
           }
        }
        return temComp;
    }

    /**
     * @description: 设置href属性
     * 
     * @param href
     *            要设置的 attrHref_
     */
    public void setHref(String href) {
        attrHref_ = href;
    }

    /**
     * 设置输入域的最大长度
     *
     * 
     */
    public void setMaxLeng(String maxLen) {
        // A null or empty length stores 0; non-numeric text throws NumberFormatException.
        if (maxLen != null && !maxLen.equals("")) {
            maxSize_ = Integer.parseInt(maxLen);
        } else {
            maxSize_ = 0;
        }
    }

    /**
     * 设置输入域的最小长度
     *
     * 
     */
    public void setMinLeng(String minLen) {
        if (minLen != null && !minLen.equals("")) {
            minSize_ = Integer.parseInt(minLen);
        } else {
            minSize_ = 0;
        }
    }

    /**
     * @description: 设置value属性
     * 
     * @param value
     */
    public void setAttrValue(String value) {
        attrValue_ = value;
    }

    /**
     * @description: 设置style属性
     * 
     * @param Style
     */
    public void setStyle(String Style) {
        attrStyle_ = Style;
    }

    /**
     * @description: 设置encryptMode属性
     * 
     * @param value
     */
    public void setEncrypt(String value) {
    }

    /**
     * 属性赋值
     *
     * 
     */
    public void setDelay(String arg2) {
        if (arg2 != null && !arg2.equals("")) {
            delaytime_ = Integer.parseInt(arg2);
        } else {
            delaytime_ = 0;
        }
    }

    /**
     * @description: 根据Model修改nodeName
     * 
     * @param model
     */
    public void setNodeName(String model) {
        nodeName_ = model;
    }

    /**
     * 获取Tag
     *
     * 
     */
    public String getTag() {
        // Returns an empty string, never null, when there is no view or no tag, and assumes the
        // tag is a String.
        return realView_ == null ? "": (String)(realView_.getTag() == null ? "" : realView_.getTag());
    }

    /**
     * Keys are lowercased to match setPropertyByName. The result is never null: a missing key or a
     * null map gives an empty string.
     */
    public String getPropertyByName(String name) {
         if (property_ == null) {
            return "";
        }
        String key = name != null ? name.toString().toLowerCase() : null;
         String value = property_.get(key);
         if (key != null && key.equals("value") && (value == null || value.equals(""))) {
           value =  value == null ? "":value;
          }else{
              value =  value == null ? "":value;
          }
        return value;
    }

    /**
     * Stores a property and applies it. A tagname that already has a value cannot be changed; an
     * alert is shown instead. Segment name, value and text go to the checked item. Otherwise the
     * trimmed value is stored under the lowercased key, applied by mouldPropertyByName when a view
     * exists, and a redraw is requested.
     */
    public void setPropertyByName(Object name, Object value) {
        if (property_ == null) {
            property_ = new HashMap<String, String>();
        }
        if (name != null) {
            String key = name.toString().trim().toLowerCase();
            String valueStr = value != null ? value.toString().trim() : "";
            if( key.toString().equalsIgnoreCase("tagname") && property_.get(key) != null && !property_.get(key).equals("")){
                new AlertDialog.Builder((Activity)getContext()).setTitle("提示").setMessage("tagName标签不可更改").setCancelable(true)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {  
                            public void onClick(DialogInterface dialog, int arg1) {  
                            }  
                        }).show();  
            }else{
                if ( this instanceof LPSegment && (key.toString().equals("name") || key.toString().equals("value") || key.toString().equals("text"))) {
                    ((LPSegment)this).setPropertyByNameToCheckedItem(key.toString(),valueStr.toString());
                }else{
                    property_.put(key.toString(), valueStr.toString());
                    if (realView_ == null) {
                        return;
                    }
                    mouldPropertyByName(key.toString(), valueStr.toString());
                }
                postInvalidate();
            }
        }

    }

    /**
     * Applies one property to the view, with one branch per handled key; keys not listed here are
     * only stored.
     */
    public void mouldPropertyByName(final String key, String value) {
        if (key != null) {
            // Image item, segment, switch, html-text, label and form types ignore
            // background-image. Others copy it into css, then show the image when it loads.
            if (key.equalsIgnoreCase("background-image")) {
                if (this instanceof LPImageItem || this instanceof LPSegment || this instanceof LPSwitchCopy || this instanceof LPHtmlText || this instanceof LPLabel || getTag().equalsIgnoreCase("form")) {
                } else {
                    if (cssStyle_ != null) {
                        cssStyle_.setProperty("background-image", value);
                    }
                    Bitmap bit = Utils.getBitmapFromResources(getContext(), value);
                    if( bit != null){
                    	realView_.setBackgroundDrawable(new BitmapDrawable(bit));
                    }
                }
            } else  if (key.equals("enable")) {
                // Forms and labels ignore enable; segments switch their whole group, found the
                // same way as in the display handling.
                if (getTag().equals("form") || this instanceof LPLabel) {
                }
                else {
                    if( value == null){
                        value = "";
                    }
                    if (value.equalsIgnoreCase("true")) {// 可用
                        if (this instanceof LPSegment) {
                            if (parentComponent_ != null && parentComponent_.segmentLayout_ != null) {
                                parentComponent_.segmentLayout_.setEnable(true);
                            }else {
                               ((LPSegmentLayout) realView_.getParent()).setEnable(true);
                            }
                        }else {
                            setEnable(true);
                        }
                    } else if (value.equalsIgnoreCase("false")) {// 不可用
                        if (this instanceof LPSegment) {
                            if (parentComponent_ != null && parentComponent_.segmentLayout_ != null) {
                                parentComponent_.segmentLayout_.setEnable(false);
                            }else {
                               	((LPSegmentLayout) realView_.getParent()).setEnable(false);
                            }
                        }else {
                            setEnable(false);
                        }
                    }
                }
            } else if(key.equals("focus")){
                if( value == null){
                    value = "";
                }
                if (value.equalsIgnoreCase("true")) {// 获取焦点
                    // Focus is driven only for radios, checkboxes and edit texts; an edit text
                    // also moves its cursor to the end of its text.
                    if (realView_ instanceof RadioButton ||  realView_ instanceof CheckBox  || realView_ instanceof EditText ) {
                        setFocus(true);
                        if( realView_ instanceof  EditText){
                            EditText editText = (EditText)realView_;
                            String _stringValue = editText.getText() == null ? "" : editText.getText().toString();
                            editText.setSelection(_stringValue.length());
                        }
                    }
                } else if (value.equalsIgnoreCase("false")) {// 失去焦点
                    if (realView_ instanceof RadioButton || realView_ instanceof CheckBox  || realView_ instanceof EditText ) {
                        setFocus(false);
                    }
                }

             }else if( key.equalsIgnoreCase("hold")){
                // The hint is read back from the stored property inside the runnable.
                if( realView_ instanceof  EditText){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((EditText)realView_).setHint(getPropertyByName(key));
                        }
                    });
                }
            }else if (key.equals("hide")) {
                // Cells ignore hide. "true" hides with GONE, "false" shows, and any other value is
                // ignored.
                if (getTag().equals("td") || getTag().equals("th")) {
                }else{
                    if (value == null || value.equals("")) {
                    } else if (value.equalsIgnoreCase("false") ) {//显示
                        if (this instanceof LPSegment) {
                            if (parentComponent_ != null && parentComponent_.segmentLayout_ != null) {
                                parentComponent_.segmentLayout_.setVisible(View.VISIBLE);
                            }else {
                                ((LPSegmentLayout) realView_.getParent()).setVisible(View.VISIBLE);
                            }
                        }else {
                            setVisible(View.VISIBLE);
                        }
                    } else if (value.equalsIgnoreCase("true") ) {// 不显示
                        if (this instanceof LPSegment ) {
                            if (parentComponent_ != null && parentComponent_.segmentLayout_ != null) {
                                parentComponent_.segmentLayout_.setVisible(View.GONE);
                            }else {
                                ((LPSegmentLayout) realView_.getParent()).setVisible(View.GONE);
                            }
                        }else {
                            setVisible(View.GONE);
                        }
                    }
                }
            } else if (key.equals("src")) {
                if (this instanceof LPImageItem) {
                    ((LPImageItem) this).getImgFromSRC();
                }
            } else if( key.equalsIgnoreCase("value") ){
                // Selects are excluded. Buttons, labels and html text mirror value into text.
                // Nothing changes when the shown text already matches, ignoring case.
                if( realView_ instanceof  TextView  && !(this instanceof LPSelect)){
                    if (this instanceof LPButton || this instanceof LPLabel ||  this instanceof LPHtmlText) {
                        property_.put("text", value.toString());
                    }
                    TextView textView = (TextView)realView_;
                    if( value.equalsIgnoreCase(textView.getText().toString()) ){
                        return;
                    }
                    // str is an instance field that the posted runnable reads when it runs.
                    str = value;
                    if (this instanceof LPTextField) {
                        LPTextField textField = (LPTextField) this;
                        String format = textField.getPropertyByName("showformat");
                        // A showformat that contains "-" inserts dashes after the fourth and sixth
                        // characters, so "12345678" becomes "1234-56-78"; otherwise any dashes are
                        // removed.
                        if (format.contains("-")) {
                            if (!value.toString().contains("-")) {
                                str = value.toString().substring(0, 4) + "-"
                                        + value.toString().substring(4, 6) + "-"
                                        + value.toString().substring(6);
                            }
                        } else {
                            if (value.toString().contains("-")) {
                                str = value.toString().replace("-", "");
                            }
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(str);
                            remeasureLabel();
                        }
                    });
                }
            }else if (key.equalsIgnoreCase("text")) {
                // text skips edit texts and selects, and mirrors into value for buttons, labels
                // and html text. The text shown is read from the stored property on the UI thread.
                if( realView_ instanceof  TextView && !(realView_ instanceof  EditText)  && !(this instanceof LPSelect)){
                    if (this instanceof LPButton || this instanceof LPLabel || this instanceof LPHtmlText) {
                        property_.put("value", value.toString());
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView)realView_).setText(getPropertyByName(key));
                            remeasureLabel();
                        }
                    });
                }
            }
        }
    }
    /**
     * Default width, worked out like getAcquiescentHeight but from the second-to-last Frame_
     * field: "0,0,120,40" is trimmed to "0,0,120" and gives 120 before getScaledValueX. At least
     * two commas are needed.
     */
    protected int getAcquiescentWidth() {
        if (widgetType_ == null) {
            widgetType_ = "";
        }
        if (WIDGETATTRIBUTES == null || WIDGETATTRIBUTES.get(getTag().concat(widgetType_)) == null) {
            if (WIDGETATTRIBUTES == null) {
                WIDGETATTRIBUTES = new HashMap<String, String>();
            }
            if (attributes_ != null) {
                String frame = attributes_.get("Frame_");
                if (frame != null && frame.contains(",")) {
                    String tmp = frame.substring(0, frame.lastIndexOf(","));
                    if( tmp.contains(",")){
                        frame = tmp.substring(tmp.lastIndexOf(",") + 1);
                        acquiescentWidth_ = Utils.getScaledValueX(Integer.parseInt(frame));
                        WIDGETATTRIBUTES.put(getTag().concat(widgetType_).concat("w"), frame);
                    }
                }
            } else {
                acquiescentWidth_ = 0;
                return 0;
            }

        } else {
            acquiescentWidth_ = Utils.getScaledValueX(Integer.parseInt(WIDGETATTRIBUTES.get(
                    getTag().concat(widgetType_).concat("w")).toString()));
        }
        return acquiescentWidth_;
    }

    public void setProperty(HashMap<String, String> property) {
        property_ = property;
    }

    public int getVisibility(){
        // A hidden-type input counts as visible, and a component without a view counts as gone.
        return realView_ != null ? ((getTag().equals("input") && getPropertyByName("type").equals("hidden")) ? View.VISIBLE : realView_.getVisibility()) : View.GONE;
    }

    public LPLayout findForm() {
        // Walks up the parents until it finds a form tag and returns null at the top. Every parent
        // on the way must be an LPLayout for the cast to work.
        parent_ = (LPLayout) getParent();
         if( parent_ == null ){
             return null;
         }
        if (parent_.getTag() != null
                    && parent_.getTag().equalsIgnoreCase("form")) {
                return parent_;
         } else {
                return parent_.findForm();
         }
    }

    /**
     * 按加密方式加密数据
     *
     * @param paramKey 加密方式
     * @param str 明文
     * @param task 请求任务
     * @throws Exception
     *             异常
     */
    public static String encryptValue(final String paramKey, final String str, final WaitDialog.Task task) throws Exception {
        // Encrypts one form value by mode. "01" Base64-encodes the UTF-8 text and then
        // AES-encrypts it. "A0" RSA-encrypts with PKCS1 padding under the asset certificate's
        // public key and Base64-encodes the result. "A1" does the RSA step and then AES on top.
        // Any other mode returns the text unchanged, and a null text or mode returns the text as
        // given.
        String result = str;
        if (str != null && paramKey != null) {
            if (RSACipherServerCer_ == null) {
                // The certificate is read from the assets once and kept in a static field for
                // later calls.
                RSACipherServerCer_ = RSACipher.getCertificate(Utils.getActivity().getAssets().open(RSACipherServerCerfile_));
            }
            result = "";
            boolean isAES = false;
            if (paramKey.equals("01")) {
                isAES = true;
                result = Base64_tools.encode(str.getBytes("UTF-8"));
            } else if (paramKey.equals("A0")) {
                result = Base64_tools.encode(RSACipher.doEncrypt(str.getBytes("UTF-8"), (RSAPublicKey)RSACipherServerCer_.getPublicKey(), "RSA/ECB/PKCS1Padding"));
            }
            else if(paramKey.equals("A1")){
                isAES = true;
                result = Base64_tools.encode(RSACipher.doEncrypt(str.getBytes("UTF-8"), (RSAPublicKey)RSACipherServerCer_.getPublicKey(), "RSA/ECB/PKCS1Padding"));
            } else {
                result = str;
            }
                // The first AES use in the process negotiates a key. The 32-byte client random is
                // 4 bytes of time followed by 28 random bytes, and it is sent encrypted with
                // AESCipher's client key and IV to the dynamickey address from the config.
                if ( isAES && KEYTEMP == null && IVTEMP == null) {
                    final byte[] nowSecond = Utils.getClientGMTUnixTime(); // 4byte
                    final byte[] random_28bytes = ClientHello.getClientRandom(28); //28byte
                    final byte[] clientrand = new byte[32]; //32byte
                    System.arraycopy(nowSecond, 0, clientrand, 0, nowSecond.length);
                    System.arraycopy(random_28bytes, 0, clientrand, nowSecond.length, random_28bytes.length);
                    final String client_random = Base64_tools.encode(clientrand);
                    final HttpManager http = new HttpManager(Utils.getActivity());
                    final String postParam = AESCipher.encrypt("clientrandom=" + Utils.escapeURIComponent(client_random), AESCipher.clientKey_, AESCipher.clientIv_);
                    final String url = Utils.getConfigStringFormAsset(Utils.getActivity(), "SERVER_URI") + Utils.getConfigStringFormAsset(Utils.getActivity(), "dynamickey");
                    final String keyStr = (String)http.sendPostRequest(url, postParam, task, null, null);
                    if (keyStr == null) {
                        throw new NullPointerException("通讯异常。请咨询12345。");
                    }
                    // An error reply becomes the returned value when the timeout, upgrade or
                    // logout flag is set; any other error is thrown.
                    if (keyStr.indexOf("<error") != -1) {//异常情况
                        final String errorStr = Utils.getXMLResponseAttribute(keyStr, "string=\"", 0, '"');
                        // 超时、升级或登出引起的异常不抛出
                        if (HttpManager.isTimeout || HttpManager.isAppUpgrading || HttpManager.isLogout) {

                        } else {
                            // 其他错误直接抛出
                            throw new Exception(errorStr);
                        }
                        result = errorStr;
                    } else {
                        // The server random is read from the decrypted reply, appended to the
                        // client random, and run through HMac.PRF to 48 bytes. ClientHello derives
                        // from those bytes the key and IV kept for the rest of the process.
                        final byte[] dynamickeyByte = Base64_tools.decodeToBytes(Utils.getXMLResponseAttribute(AESCipher.decrypt(keyStr, AESCipher.serverKey_, AESCipher.serverIv_), "serverrandom=\"", 0, '"'));
                        byte[] temporaryBuffer = new byte[clientrand.length + dynamickeyByte.length];
                        System.arraycopy(clientrand, 0, temporaryBuffer, 0, clientrand.length);
                        System.arraycopy(dynamickeyByte, 0, temporaryBuffer, clientrand.length, dynamickeyByte.length);
                        byte[] dynamicKey = HMac.PRF(ClientHello.PMS2_, HMac.TLS_ONCE_SECRET_CONST(), temporaryBuffer, 48);
                        KEYTEMP = ClientHello.getAESKey(dynamicKey);
                        IVTEMP = ClientHello.getAESIv(dynamicKey);
                        // AES works on bytes, so the Base64 text from the mode step is decoded,
                        // encrypted and encoded again.
                        result = Base64_tools.encode(AESCipher.encrypt(Base64_tools.decodeToBytes(result), KEYTEMP, IVTEMP));
                    }
                }else if(isAES && KEYTEMP != null && IVTEMP != null){
                    result = Base64_tools.encode(AESCipher.encrypt(Base64_tools.decodeToBytes(result), KEYTEMP, IVTEMP));
                }
        }
        return result;
    }

    /**
     * Appends one "name=value&" pair for a supported field to buff, passing each value through
     * encryptValue and URI escaping; a plain field named acct holding 42 adds "acct=42&".
     * Unchecked checkboxes and radios add nothing. Errors are printed and the buffer is returned
     * as far as it got.
     */
    protected StringBuffer getBuffFromForm(Component comp, StringBuffer buff, String payload,
                                           final WaitDialog.Task task) {
        try {
            if (comp instanceof LPTextField) {
                LPTextField object = (LPTextField) comp;
                buff.append(object.getPropertyByName("name"));
                buff.append("=");
                String tem = object.getContentText().trim();
                buff.append(Utils.escapeURIComponent(encryptValue(object.getPropertyByName("encryptMode"), tem, task)));
                buff.append("&");
            } else if (comp instanceof LPDateField) {
                LPDateField object = (LPDateField) comp;
                buff.append(object.attrName_);
                buff.append("=");
                String tem = object.getContentText().trim();
                // An empty date is appended without escaping or encryption; other dates are first
                // normalised by Utils.adjustDate.
                if (tem == null || tem.equals("")) {
                    buff.append(tem);
                    buff.append("&");
                } else {
                    tem = Utils.adjustDate(tem);// 格式化数据
                    buff.append(Utils.escapeURIComponent(encryptValue((object.getPropertyByName("encryptMode")), tem, task)));
                    buff.append("&");
                }
            } else if (comp instanceof LPCheckBox && ((LPCheckBox) comp).isChecked()) {
                LPCheckBox object = (LPCheckBox) comp;
                buff.append(object.getPropertyByName("name"));
                buff.append("=");
                buff.append(Utils.escapeURIComponent(encryptValue(object.getPropertyByName("encryptMode"), object.attrValue_, task)));
                buff.append("&");
            } else if (comp instanceof LPRadio && ((LPRadio) comp).isChecked()) {
                LPRadio object = (LPRadio) comp;
                buff.append(object.getPropertyByName("name"));
                buff.append("=");
                buff.append(Utils.escapeURIComponent(encryptValue(object.getPropertyByName("encryptMode"), object.attrValue_, task)));
                buff.append("&");
            } else if (comp instanceof LPSelect) {
                LPSelect object = (LPSelect) comp;
                buff.append(object.getPropertyByName("name"));
                buff.append("=");
                buff.append(Utils.escapeURIComponent(encryptValue(object.getPropertyByName("encryptMode"), object.getContentText(), task)));
                buff.append("&");
            } else if(comp instanceof LPLabel){
                LPLabel object = (LPLabel)comp;
                buff.append(object.getPropertyByName("name"));
                buff.append("=");
                buff.append(Utils.escapeURIComponent(encryptValue(object.getPropertyByName("encryptMode"), object.getPropertyByName("value").trim(), task)));
                buff.append("&");
            }
        } catch (Exception e) {
            Utils.printException(e);
        }
        return buff;
    }

    /**
     * 添加一段html标签
     * 
     * @param str_inner_html
     *            String
     */
    public void setInnerHTML(final String str_inner_html) {
        {
            // Refused with a toast while isShowLoading is set. Otherwise the markup is parsed and
            // a PartReplaceTask swaps it in on the UI thread.
            if (isShowLoading) {
                Toast.makeText(getActivity(), "数据加载中,请稍后...", Toast.LENGTH_LONG).show();
            } else {
                if (parserComponent(str_inner_html)) {
                    getActivity().runOnUiThread(new PartReplaceTask(this));
                }
            }
        }
    }

    int getStart() {
        return start_;
    }

    /**
     * 滚动text文字
     * 
     * @param canvas
     *            滚动的画板
     * @param viewWidth
     *            当前view的宽度
     * @param paint
     *            画笔
     * @param text
     *            滚动文字
     * @param y
     *            y
     */
    public void drawMoveStr(View view, Canvas canvas, int viewWidth, Paint paint, String text,
                            final int startX, int y) {
        // Draws one marquee frame. The text is shifted left by start_, and once it has scrolled
        // far enough a second copy follows half a view behind, so the loop looks continuous. For
        // viewWidth 200, text width 300 and startX 0, the second copy appears when start_ reaches
        // 200 and is drawn at x 200.
        final int textWidth = (int) paint.measureText(text);
        canvas.clipRect(0, y - paint.getTextSize(), viewWidth, ((int) paint.getTextSize()) << 1);
        canvas.drawText(text, startX - getStart(), y, paint);// 绘制参数，x坐标，y坐标，画笔
        if (getStart() >= startX + textWidth - (viewWidth >> 1)) {
            canvas.drawText(text, startX - getStart() + textWidth + (viewWidth >> 1), y, paint);
        }
        canvas.clipRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
        // 滚完后之前的TEXT再滚回到最上面
        if (getStart() <= startX + textWidth && getStart() > startX - viewWidth) {
            setStart(getStart() + 1);
        } else {
            setStart(startX - (viewWidth >> 1));
        }
        // Requesting another draw keeps the animation running from frame to frame.
        view.postInvalidate();
    }

    void setStart(int start) {
        start_ = start;
    }

    /**
     * 增加一段html标签
     * 
     * @param str_inner_html
     *            String
     */
    public void addInnerHtml(final String str_inner_html) {
        // Appends the parsed markup through PartAppendTask; unlike setInnerHTML, it does not check
        // isShowLoading.
        boolean parsed = parserComponent(str_inner_html);
        Utils.printOutToConsole(str_inner_html);
        if (parsed) {
            getActivity().runOnUiThread(new PartAppendTask(this));
        }

    }

    /**
     * 解析一段html标签
     * 
     * @param str_inner_html
     *            String
     */
    private boolean parserComponent(final String str_inner_html) {
        // Normalises the markup (xml head, unescaping, special characters) and parses it with
        // AtomParser in mode 1. Returns true only after a successful parse; server error text is
        // shown in an alert and returns false.
        String value = str_inner_html;

        Utils.printOutToConsole("setInnerHTML:" + str_inner_html);
        value = Utils.addXmlHead(value);// 补全xml头
        value = Utils.unescapeHTML(value);
        value = Utils.insteadOfSpecillCharacter(value, true);
        if (value.toString().contains("ewp_proxy_err_msg=")) {
            String error_str = value.toString().substring(18);
            if (error_str != null && !error_str.equals("")) {
                AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                ad.setTitle("温馨提示");
                ad.setMessage(error_str);
                ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                ad.create().show();
            }
        } else {
            AtomParser sp = new AtomParser((Activity) realView_.getContext(), 1, "false");
            try {
                android.util.Xml.parse(value, sp);
                return true;
            } catch (SAXException e) {
                Utils.printException(e);
            }
        }
        return false;
    }

	public int getLeft() {
		return realView_.getLeft();
	}
	public int getWidth(){
		return (realView_ == null ? 0 : realView_.getWidth());
	}

	public int getTop() {
		return realView_.getTop();
	}
	public int getHeight() {
		return (realView_ == null ? 0 : realView_.getHeight());
	}

	public int getMeasuredHeight() {
		return realView_.getMeasuredHeight();
	}

	protected int getMeasuredWidth(){
    	return realView_.getMeasuredWidth();
    }


	/**
	 * Places this view in its LPLayout parent by a flow. css left or top give fixed coordinates;
	 * otherwise the view follows the parent's cursor and wraps when it would overflow. Afterwards
	 * the parent's cursors grow to include it, and a snapshot is kept for setComponentXYAgain.
	 * Gone views return early and leave the cursors unchanged.
	 */
	public void adjustXY() {
        try {
            if (getParent() == null || !(getParent() instanceof LPLayout)) {
                return;
            }
            LPLayout parent = (LPLayout)getParent();
            if (realView_.getVisibility() == View.GONE) {
                return;
            }
            int x_ = Integer.MIN_VALUE;
            int y_ = Integer.MIN_VALUE;
            AbsoluteLayout.LayoutParams prms = (AbsoluteLayout.LayoutParams) getLayoutParams();
            if (cssStyle_ != null) {
                if (cssStyle_.getProperty("left") != null) {
                    Object left = cssStyle_.getProperty("left");
                    if (left instanceof String) {
                        x_ = Utils.getScaledValueX(Integer.parseInt(fixedPX((String) left)));
                    } else {
                        x_ = Utils.getScaledValueX(((Integer) left).intValue());
                    }
                    // A switch in a group is offset by its group number times its width.
                    if (this instanceof LPSwitch) {
                        x_ += ((LPSwitch) this).groupNum_ * prms.width;
                    }
                }

                if (cssStyle_.getProperty("top") != null) {
                    Object top = cssStyle_.getProperty("top");
                    if (top instanceof String) {
                        y_ = Utils.getScaledValueY(Integer.parseInt(fixedPX((String) top)));
                    } else {
                        y_ = Utils.getScaledValueX(((Integer) top).intValue());
                    }
                }
            }
            // Wraps when the row would overflow: parent width 320, cursor 250 and view width 100
            // give 350 > 320.
            if (!isAfterBr_ && (parent.xSelfMax_ + prms.width > parent.width_)) {
                isAfterBr_ = true;
            }
            if (x_ == Integer.MIN_VALUE) {
                if (isAfterBr_) {
                    x_ = 0;
                } else {
                    x_ = parent.xSelfMax_;
                }
                // A non-zero x adds the parent's getHG() value before placement.
                if (x_ != 0) {
                    x_ += parent.getHG();
                }
            }

            if (y_ != Integer.MIN_VALUE) {
                // Inside an llv parent, the css top is made relative by subtracting the parent's
                // getLLVTop(), which is cached in llvTop_ once it is non-zero.
                if (parent.getTag().equalsIgnoreCase("llv")) {
                    if (parent.llvTop_ == 0) {
                        parent.llvTop_ = parent.getLLVTop();
                    }
                    y_ -= parent.llvTop_;
                }
                parent.setYTop(y_);
            } else {
                // After a break, the new row starts below the lowest point so far plus brHeight_
                // and becomes the row top; otherwise the view shares the current row top. The
                // first row adds getVM() and later rows add getVG().
                if (isAfterBr_) {
                    y_ = parent.ySelfMax_ + brHeight_;
                    parent.setYTop(y_);
                } else {
                    y_ = parent.ySelfTop_;
                }
                if( parent.ySelfTop_ != 0 ) {
                    y_ += parent.getVG();
                } else {
                    y_ += parent.getVM(); // margins_ top !! it margin with its parent.
                }
            }
            left_ = x_;
            top_ = y_;
            prms.x = left_;
            prms.y = top_;
            setLayoutParams(prms);
            yParentTop_ = y_;
            // The cursor moves to the view's right edge; for example, x 40 and width 100 give 140.
            parent.setXMax(x_ == 0 ? prms.width : prms.width + x_);
            xParentMax_ = parent.xSelfMax_;
            parent.setYMax(Math.max(prms.height + y_, parent.ySelfMax_));
            yParentMax_ = parent.ySelfMax_;
            // The parent's content height covers the lowest bottom plus getVM(); mouldH later
            // reads it as hSelfMax_.
            parent.setHMax(Math.max(parent.hSelfMax_, parent.ySelfMax_ + parent.getVM()));
            hParentMax_ = parent.hSelfMax_;
            parent.setWMax(Math.max(parent.wSelfMax_, parent.xSelfMax_));
            wParentMax_ = parent.wSelfMax_;
        } catch(Exception e) {
        	Utils.printException(e);
        }
    }

	/**
	 * @param height
	 *            SC高
	 */
	protected void addSCasParent(int height) {
        // Wraps the view in a ScrollView of the given height at the view's slot in its parent.
        // Outside llv parents, the touch listener stops the outer ScrollView from intercepting
        // down, move and up events, so the inner one scrolls.
        ScrollView sc = new ScrollView(getContext());
        ViewGroup vg = (ViewGroup) (realView_.getParent());
        sc.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, 0, 0));
        if (vg != null) {
            vg.addView(sc, vg.indexOfChild(realView_));
            vg.removeView(realView_);
            sc.addView(realView_);
            if (!getTag().equalsIgnoreCase("llv")) {
                sc.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (!getTag().equalsIgnoreCase("llv")) {
            sc.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ViewParent vp = getScrollView(v);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_DOWN:
                            vp.requestDisallowInterceptTouchEvent(true);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
	}


	/**
	 * Get ScrollView
	 *
	 * @param v
	 * @return ViewParent
	 */
	protected ViewParent getScrollView(View v) {
		// Climbs from the view's parent until it finds a ScrollView; the starting view itself is
		// never returned.
		ViewParent vp = v.getParent();
		if (!(vp instanceof ScrollView)) {
			return getScrollView((View) vp);
		} else {
			return vp;
		}
	}

	/**
	 * throw a page
	 *
	 */
	protected void throwPage(final Component comp, final String nextURL) {
	        // Only one next-page load per component runs while throwPageIsWork_ stays set; the
	        // load itself runs on a new thread.
	        if (comp.throwPageIsWork_) {
	            return;
	        }
	        comp.throwPageIsWork_ = true;
	        new Thread(new NextPageLoadTask(comp, nextURL, new HttpManager(getActivity()))).start();
	}

	/**
	 * 增加一个子控件并且根据其相对父控件的位置解决遮挡
	 *
	 * @param component
	 */
	public Component addChildAndMouldLayout(Component component) {
	     // Appends the children of another layout below this one's current height, stacking them
	     // by their own heights: with a parent 400 high and children 50 and 30 tall, they land at
	     // y 400 and 450 and the parent grows to 480. An empty source returns null.
	     if (component != null && this instanceof LPLayout && component instanceof LPLayout) {

				LPLayout lpLayout = null;
				if (component.getChildCount() <= 0) {
				    return null;
				}
				try {
				    lpLayout = (LPLayout) this;
				    LPLayout childLpLayout = (LPLayout)component;
                    int parentOriginHeight = lpLayout.getHeight();
                    int component_childCount = component.getChildCount();
                    int component_childTotaLHeight = 0;
                    for (int i = 0; i < component_childCount; i++) {
                        Component child = childLpLayout.getChildAt(0);
                        childLpLayout.removeView(child);
                        AbsoluteLayout.LayoutParams component_lp = (AbsoluteLayout.LayoutParams)child.getLayoutParams();
                        component_childTotaLHeight += component_lp.height;
                        component_lp.y = parentOriginHeight + component_childTotaLHeight - component_lp.height;
                        child.setLayoutParams(component_lp);
                        lpLayout.addView(child);

                    }
                    //更新parent大小
                    AbsoluteLayout.LayoutParams parent_lp = (AbsoluteLayout.LayoutParams)lpLayout.getLayoutParams();
                    parent_lp.height  = component_childTotaLHeight + parentOriginHeight;
                    lpLayout.setLayoutParams(parent_lp);

				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
		        return lpLayout;
			} else {
		    return null;
			}
	}


	/**
	 * 获取子组件的个数
	 * 
	 * @return
	 */
	public int getChildCount() {

		// Reports 0 here, so loops over children do nothing for a plain component.
		return 0;
	}

	/**
	 * Gets the component child list(javascrpit)
	 * 
	 * @return LuaObject
	 */
	public LuaObject getChildren() {
		// Builds a Lua table whose 1-based keys map to the children in childrenList_ order;
		// childrenList_ must not be null. The table is left on the Lua stack.
		int count = childrenList_.size();
		LUASTATE.newTable();
		LuaObject childLuaobj = LUASTATE.getLuaObject(-1);
		int i = 0;
		try {
			while (i < count) {
				Component child = childrenList_.get(i);
				LUASTATE.pushObjectValue(i + 1);
				LUASTATE.pushObjectValue(child);
				LUASTATE.setTable(-3);
				++i;
			}
		} catch (LuaException e) {
			Utils.printException(e);
		}
		return childLuaobj;
	}

	public Component getChildAt(int index) {

		return null;
	}

	/**
	 * 获取TextView的文本
	 */
	public String getContentText() {

		return realView_ instanceof
		TextView ?
		 ((TextView) realView_)
				.getText().toString() : "";

	}

	/**
	 * show the wait dialog
	 */
	public void showLoading() {
		new WaitDialog().showProgressdialog((Activity)getContext());
	}

	/**
	 * Stop the wait dialog
	 */
	public void stopLoading() {
		// Looks for a sibling tagged with this tag, name and showLoading joined together (div and
		// list give divlistshowLoading), detaches and releases it, and clears isShowLoading.
		parentComponent_  = getParent();
		int childCount = parentComponent_.getChildCount();
		for (int i = 0; i < childCount; i++) {
			Component temChild = parentComponent_.getChildAt(i);
			String childtag = temChild.getTag();
			String comptag = getTag();
			String tag = comptag.concat(getPropertyByName("name")).concat("showLoading");
			if (temChild != null && childtag != null && childtag.equals(tag)) {
				temChild.disinheritance();
				temChild.releaseResource(temChild);
				isShowLoading = false;
			}
		}
	}

	public void setLPTag(String str) {
		lpTag_ = str;
	}

	public String getLPTag() {

		return lpTag_;
	}

	public Activity getActivity() {
    	return (realView_ == null) ? null : (Activity) realView_
    			.getContext();
	}

	/**
	 * Full layout for one component: width first; then, for layouts, the cursor fields are reset
	 * and each child is re-attached and laid out in list order; then the height from the
	 * children's extent; then placement in this component's parent. An error is printed and stops
	 * the remaining steps.
	 */
	public void mouldAndLayout() {
		try {
			mouldW();
			if (this instanceof LPLayout) {
				String nodeName = getTag();
				// Cursor fields are zeroed so the children flow from the top-left corner.
				hSelfMax_ = 0;
				xSelfMax_ = 0;
				ySelfMax_ = 0;
				ySelfTop_ = 0;
				if (childrenList_ != null) {
					final int count = childrenList_.size();
					for (int i = 0; i < count; i++) {
						Component comp = childrenList_.get(i);
						Component temComponent = comp.getParent();
						// A child is detached from any earlier parent before addView attaches it
						// here.
						if (temComponent != null) {
							temComponent.removeView(comp);
						}
						this.addView(comp);
						comp.mouldAndLayout();
					}
				}
			}
			mouldH();
			adjustXY();
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	public void setParent(Component component) {
		parentComponent_ = component;
	}

	/**
	 * Runs mouldW and then mouldH on each child; a failure in one child is printed and the next
	 * child still runs. No placement is done.
	 */
	public void mouldChildList() {
		if (this.childrenList_ == null || this.childrenList_.size() <= 0) {
			return;
		}
		int size = this.childrenList_.size();
		for (int i = 0; i < size; i++) {
			Component temChild = childrenList_.get(i);
			try {
				temChild.mouldW();
				temChild.mouldH();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/***
	 * @description: 设置对齐方式
	 * @param alignType
	 */
	public void setGravity(int alignType) {
		if (realView_ != null && realView_ instanceof TextView) {
			((TextView) realView_).setGravity(alignType);
		}
	}

	/**
	 * Hands the nine matrix entries to Lua as strings under m11 to m33, in row-major order; the
	 * table is left on the Lua stack.
	 */
	public LuaObject getMatrix() {
        LuaObject childLuaobj = null;
        try {
			LUASTATE.newTable();
			childLuaobj = LUASTATE.getLuaObject(-1);

			LUASTATE.pushObjectValue("m11");
			LUASTATE.pushObjectValue(String.valueOf(matrixValues_[0]));// 11的值
			LUASTATE.setTable(-3);

			LUASTATE.pushObjectValue("m12");
			LUASTATE.pushObjectValue(String.valueOf(matrixValues_[1]));// 12的值
			LUASTATE.setTable(-3);

			LUASTATE.pushObjectValue("m13");
			LUASTATE.pushObjectValue(String.valueOf(matrixValues_[2]));// 13的值
			LUASTATE.setTable(-3);

			LUASTATE.pushObjectValue("m21");
			LUASTATE.pushObjectValue(String.valueOf(matrixValues_[3]));// 21的值
			LUASTATE.setTable(-3);

			LUASTATE.pushObjectValue("m22");
			LUASTATE.pushObjectValue(String.valueOf(matrixValues_[4]));// 22的值
			LUASTATE.setTable(-3);

			LUASTATE.pushObjectValue("m23");
			LUASTATE.pushObjectValue(String.valueOf(matrixValues_[5]));// 23的值
			LUASTATE.setTable(-3);

			LUASTATE.pushObjectValue("m31");
			LUASTATE.pushObjectValue(String.valueOf(matrixValues_[6]));// 31的值
			LUASTATE.setTable(-3);

			LUASTATE.pushObjectValue("m32");
			LUASTATE.pushObjectValue(String.valueOf(matrixValues_[7]));// 32的值
			LUASTATE.setTable(-3);

			LUASTATE.pushObjectValue("m33");
			LUASTATE.pushObjectValue(String.valueOf(matrixValues_[8]));// 33的值
			LUASTATE.setTable(-3);

		} catch (LuaException e) {
			Utils.printException(e);
		}
        return childLuaobj;
	}

	@SuppressWarnings("static-access")
	public void setMatrix(LuaObject matrix) {
		// Keys found in the matrix index map update matrixValues_, and other keys are ignored. The
		// animation runs from the identity to a matrix that holds only this call's keys, not
		// earlier stored values; it pivots on the centre, lasts 100 ms and keeps its end state.
		Map<String, Integer> indexMap = Utils.getMatrixIndex();
		Map<String, String> srcMap = Utils.getTableValue(matrix);
		// 修改矩阵的属性值
		Set<String> keySet = srcMap.keySet();
		for (String matrixKey : keySet) {
			if (indexMap.containsKey(matrixKey)) { // 包含该值
				int index = indexMap.get(matrixKey);
				matrixValues_[index] = Float.valueOf(srcMap.get(matrixKey));
			}
		}
		float[] from = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		float[] to = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		// 根据srcMap的key 和 indexMap的key进行比对，根据相同的key获取索引
		// 再根据下标 给to 的数组的位置赋值
		Set<String> destSet = srcMap.keySet();
		for (String destKey : destSet) {
			if (indexMap.containsKey(destKey)) { // 包含该值
				// 通过key获取index值
				int index = indexMap.get(destKey);
				// 根据key获取value（string）
				String valueStr = srcMap.get(destKey);
				// 将value（string）转成float类型,赋值到to数组
				to[index] = Float.valueOf(valueStr);
			}
		}
		EmpAnimation anim = new EmpAnimation();
		anim.setMatrix(from, to, width_ / 2, height_ / 2);
		anim.setDuration(100);
		anim.setFillAfter(true);
        startAnimation(anim);
	}

    /**
     * 数据处理完成后的回调
     *
     * @param tag
     */
    public void doneData(String tag) {


    }

    public LPLayout findparentForm(Component layout) {
        // Walks up from layout until it finds a parent tagged form; the caller must pass a
        // component that sits inside a form.
        LPLayout _parent_ = new LPLayout();

        Component temCom = layout.getParent();
        if (temCom.getTag() != null && temCom.getTag().equalsIgnoreCase("form")) {
            return (LPLayout) temCom;
        } else {
            return
            findparentForm(temCom);

        }

    }

    /**
     * Works like addChildComponent, but the moved children are shifted down by this layout's
     * current height and the new height is the sum: a layout 400 high plus an appended 200 becomes
     * 600.
     */
    Component addMoreChildComponent(Component component) {
        if (this instanceof LPLayout && component instanceof LPLayout) {
            LPLayout lpLayout = (LPLayout) this;
            LPLayout childLpLayout = (LPLayout) component;

            String nextURL = childLpLayout.getPropertyByName("nexturl");
            if (nextURL != null) {
                lpLayout.setPropertyByName("nexturl", nextURL);
            }

            int numOfChildren = childLpLayout.getChildCount();

            for (int i = 0; i < numOfChildren; i++) {
                Component child = childLpLayout.getChildAt(0);
                childLpLayout.removeView(child);
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
                lp.y += lpLayout.getHeight();
                child.setLayoutParams(lp);
                lpLayout.addView(child);
            }

            try {
                if (lpLayout.getLayoutParams() instanceof AbsoluteLayout.LayoutParams
                        && childLpLayout.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) lpLayout.getLayoutParams();
                    AbsoluteLayout.LayoutParams childLp = (AbsoluteLayout.LayoutParams) childLpLayout.getLayoutParams();
                    int left = childLp.x;
                    int top = childLp.y;
                    int width = childLpLayout.width_ > 0 ? childLpLayout.width_ : childLp.width > 0 ? childLp.width
                            : childLpLayout.getWidth() > 0 ? childLpLayout.getWidth() : 0;
                    int height = childLpLayout.height_ > 0 ? childLpLayout.height_
                            : childLp.height > 0 ? childLp.height : childLpLayout.getHeight() > 0 ? childLpLayout
                            .getHeight() : 0;
                    height = lpLayout.getHeight()+height;
                    ViewGroup.LayoutParams newLp = new AbsoluteLayout.LayoutParams(width, height, left, top);
                    lpLayout.setLayoutParams(newLp);
                    lpLayout.width_ = width;
                    lpLayout.height_ = height;
                }
            } catch (Exception e) {
                Utils.printException(e);
            }
            lpLayout.invalidate();
            return lpLayout;
        } else {
            return null;
        }
    }

}
