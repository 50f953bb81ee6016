/*
 * Renders a block of styled text pieces as a tappable, button-like Android view that follows a
 * link address when activated. Pieces are appended with addText; mould then applies the CSS style,
 * picks a background image from the style's local image name, splits the pieces into lines with
 * estimateHeight and fixes the view size. onDraw paints those lines over a bitmap chosen by press
 * and focus state. When the image name is one of the main_ names, the view instead draws an icon
 * with a caption. A touch release or D-pad centre release passes linkAddr_ to the BaseView that
 * the constructor casts from its Context.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class LPHtmlText extends TextView implements Component {
    /**
     * Matches the 1.3 factor that getStringLineHeight applies to the text size.
     */
    static final float Y_MARGIN = 1.3F;
    /**
     * Width budget for one line in estimateHeight; a budget equal to this value is how a fresh
     * line is recognised.
     */
    private static int MAX_PARAGRAPH_WIDTH = MAX_ROW_WIDTH - 10;
    private static int ADDW = 3;
    /**
     * Indices into the three-element array built by createImg.
     */
    public static int NORMAL_IMG = 0;
    public static int DOWN_IMG = 1;
    public static int FOCUS_IMG = 2;
    protected int clickedColor_;
    protected CssStyle cssStyle_;
    private Bitmap downButton_;
    private Bitmap focusButton_;
    /**
     * When set, the focus image is drawn even if the view lacks Android focus.
     */
    boolean focus_;
    int height_;
    private boolean isBreakWord_;
    /**
     * True between press and release; selects downButton_ in onDraw.
     */
    private boolean isDown_;
    String isEncrypt_;
    boolean isHyperLink_;
    private boolean isTrimHeadBlank_;
    int left_;
    String linkAddr_;
    private Bitmap mainViewBitmap_1;
    private Bitmap mainViewBitmap_2;
    public CssStyle pseudoStyle_;
    /**
     * Source pieces as appended by addText, created on the first call.
     */
    private Vector textV_;
    int top_;
    private Bitmap upButton_;
    int width_;
    int xDown;
    int yDown;
    /**
     * Turned on as a side effect of searchButtonImgResId for the main_ image names; nothing here
     * turns it off again.
     */
    private boolean isMainView_;
    private final int margin_;
    private int currentSelect_;
    private final int VALUE_;
    /**
     * Once set by a release, every line is drawn in clickedColor_ when that colour is non-zero.
     */
    protected boolean isClicked_;
    BaseView bv_;
    int tempResId_;
    Paint font_;
    /**
     * Line segments rebuilt by each estimateHeight call and read by onDraw.
     */
    private final Vector strings_;
    /**
     * Next link id; only link pieces take one, so ids run 0, 1, 2 in the order links are added.
     */
    private int totalLink_;

    public LPHtmlText(Context context, String text, boolean isHyperLink, Paint f) {
        super(context);
        isMainView_ = false;
        margin_ = 10;
        currentSelect_ = -1;
        VALUE_ = 8;
        isClicked_ = false;
        // The context must be a BaseView, or this cast throws ClassCastException.
        bv_ = (BaseView) context;
        // cssStyle_ is still null here, so this lookup yields -1.
        tempResId_ = searchButtonImgResId();
        setText(text);
        setFocusableInTouchMode(true);
        font_ = f;
        isHyperLink_ = isHyperLink;
        // font_ already holds f, so a non-null f causes no text reset; a null f gets a default
        // Paint, leaving font_ non-null from here on.
        setFont(f);
        strings_ = new Vector();
        totalLink_ = 0;
        // Colour 0 is fully transparent, so no background shows unless mould sets one.
        setBackgroundColor(0);
    }

    /**
     * This single address is followed on activation, whichever pieces were added as links.
     */
    void setToLink(String linkTarget) {
        linkAddr_ = linkTarget;
    }

    void addText(String text, Paint font, int color, int bColor, boolean underline, boolean isLink, String linkTarget, boolean isTrimHeadBlank, boolean isBreakWord) {
        // Each piece replaces the TextView text, so getText holds only the latest piece; the line
        // layout reads textV_ instead.
        setText(text);
        if(textV_ == null)
            textV_ = new Vector();
        HtmlText ht = new HtmlText(text, font, color, bColor, underline);
        // Only link pieces get an id and make the view keyboard-focusable.
        if(isLink) {
            ht.linkId_ = totalLink_++;
            setFocusable(true);
        }
        ht.linkTarget_ = linkTarget;
        textV_.addElement(ht);
        // These flags overwrite those of earlier calls and apply to every piece.
        isTrimHeadBlank_ = isTrimHeadBlank;
        isBreakWord_ = isBreakWord;
    }

    int getStringLineHeight() {
        // Truncated to int: a 20px font gives 26, and a null font gives 0.
        return (int)((font_ == null ? 0.0F : font_.getTextSize()) * 1.3F);
    }

    // Splits the text pieces into lines and sums up the resulting height.
    protected void estimateHeight(boolean isTrimHeadBlank, boolean isBreakWord) {
        if(strings_ != null) {
            strings_.removeAllElements();
            // height_ restarts at zero so repeated mould calls do not accumulate.
            height_ = 0;
            if(textV_ != null) {
                // LPUtils.getLineEndIndex writes into this array, and index 3 is read back as the
                // start of the measured segment.
                int[] lineBreak = new int[4];
                int lineHeight = getStringLineHeight();
                // Remaining width carries over between pieces, so the next piece is broken against
                // what the previous one left.
                int lineWidth = MAX_PARAGRAPH_WIDTH;
                int h = 0;
                for(int idx = 0; idx < textV_.size(); idx++) {
                    int pos;
                    int endPos;
                    HtmlText _ht = (HtmlText)textV_.elementAt(idx);
                    char[] chars = _ht.t_.toCharArray();
                    // pos >= 0 ends the loop if a negative index comes back.
                    for(pos = 0; pos >= 0 && pos < chars.length; pos = endPos) {
                        // The limit handed down is ten pixels wider than the budget, and the
                        // boolean tells the helper whether a fresh line is being started.
                        endPos = LPUtils.getLineEndIndex(chars, pos, _ht.f_, lineWidth + 10, lineBreak, lineWidth == MAX_PARAGRAPH_WIDTH, isTrimHeadBlank, isBreakWord);
                        pos = lineBreak[3];
                        if(endPos > pos){
                        	HtmlText ht = new HtmlText(new String(chars, pos, endPos - pos), _ht.f_, _ht.c_, _ht.bc_, _ht.ul_);
                            ht.linkId_ = _ht.linkId_;
                            ht.linkTarget_ = _ht.linkTarget_;
                            // h is 0 on every path in this method, so each segment adds one
                            // lineHeight and keeps x_ at 0, which onDraw treats as a new line.
                            if(h != 0)
                                ht.x_ = h;
                            else
                            	height_ += lineHeight;
                            strings_.addElement(ht);
                            // When a piece ends, its width plus one space comes off the budget: a
                            // 300 budget, a 120px segment and a 5px space leave 175.
                            if(endPos == chars.length) {
                                lineWidth = (int)(lineWidth - (_ht.f_.measureText(ht.t_) + _ht.f_.measureText(" ")));
                                h = 0;
                            } else {
                                lineWidth = MAX_PARAGRAPH_WIDTH;
                                h = 0;
                            }
                        } else if(endPos == pos) {
                            lineWidth = MAX_PARAGRAPH_WIDTH;
                            h = 0;
                        }
                        // A used-up or overdrawn budget starts a new full line.
                        if(lineWidth <= 0) {
                        	h = 0;
                        	lineWidth = MAX_PARAGRAPH_WIDTH;
                        }    
                    }
                }

            }
        }
    }

    protected void setFont(Paint font) {
        // A null font falls back to the default typeface at the scaled small size.
        if(font == null) {
            font = new Paint();
            font.setTypeface(Typeface.DEFAULT);
            font.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
        }
        boolean isNeedReset = false;
        // Only a change of typeface, style or size forces a text reset.
        if(font_ == null || font_.getTypeface() != font.getTypeface() || font_.getStyle() != font.getStyle() || font_.getTextSize() != font.getTextSize())
            isNeedReset = true;
        font_ = font;
        // The Paint itself is changed, so a Paint shared with the caller becomes underlined too.
        if(isHyperLink_ && !font_.isUnderlineText())
            font_.setUnderlineText(true);
        if(isNeedReset)
            setText(getText());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only DPAD_CENTER is consumed; every other key goes to TextView.
        boolean handled = true;
        switch(keyCode) {
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        // The link fires on key up, not key down.
        case KeyEvent.KEYCODE_DPAD_CENTER: 
            isDown_ = true;
            break;
        }
        return handled;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch(keyCode) {
        default:
            handled = super.onKeyUp(keyCode, event);
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER: 
            isDown_ = false;
            // No invalidate is issued here, so the clicked colour appears on the next redraw.
            isClicked_ = true;
            bv_.dealWithLink(linkAddr_, bv_);
            break;
        }
        return handled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int xUp = 0;
        int yUp = 0;
        int touchEvent = event.getAction();
        switch(touchEvent) {
        // Focus is requested so the focus image is drawn while pressed.
        case MotionEvent.ACTION_DOWN:
            isDown_ = true;
            // The press position is kept to tell a tap from a drag on release.
            xDown = (int)event.getX();
            yDown = (int)event.getY();
            invalidate();
            requestFocus();
            handled = true;
            break;
        case MotionEvent.ACTION_UP:
            isDown_ = false;
            // The clicked state and redraw come before the drag check, so a drag still recolours
            // the text.
            isClicked_ = true;
            invalidate();
            xUp = (int)event.getX();
            yUp = (int)event.getY();
            // Movement over a scaled 8 pixels on either axis counts as a drag: down at (10,10) and
            // up at (30,12) with a scale of 1 gives dx 20, so no link is followed and false is
            // returned.
            if(Math.abs(xUp - xDown) > LPUtils.getScaledValue(8) || Math.abs(yUp - yDown) > LPUtils.getScaledValue(8))
                return handled;
            bv_.dealWithLink(linkAddr_, bv_);
            handled = true;
            break;

       default:
            // Moves and cancels go to TextView.
            handled = super.onTouchEvent(event);
            break;
        }
        return handled;
    }

    protected void onDraw(Canvas canvas) {
        // Icon mode draws the image centred horizontally at y 2, with the TextView text centred 15
        // pixels below the image's bottom edge.
        if(isMainView_) {
            String text = getText().toString();
            int resId = searchButtonImgResId();
            if(resId > -1) {
                // Decoded once and cached until releaseResource clears it; with no resource id,
                // menuitem11 is used.
                if(mainViewBitmap_2 == null)
                    mainViewBitmap_2 = ConstantRepository.decodeBitmap(getResources(), resId);
            } else if(mainViewBitmap_2 == null)
                mainViewBitmap_2 = ConstantRepository.decodeBitmap(getResources(), R.drawable.menuitem11);
            // getPaint returns the TextView's own Paint, so these settings persist on the view.
            Paint paint = getPaint();
            paint.setColor(0xff000000);
            paint.setTextSize(12F);
            Paint tablePaint_ = new Paint();
            tablePaint_.setColor(-1);
            tablePaint_.setStyle(android.graphics.Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT);
            canvas.drawBitmap(mainViewBitmap_2, (width_ - mainViewBitmap_2.getWidth()) / 2, 2.0F, tablePaint_);
            canvas.drawText(text, ((float)width_ - paint.measureText(text)) / 2.0F, mainViewBitmap_2.getHeight() + 15, paint);
        } else {
            int i = left_ + 2;
            int top_ = this.top_;
            Bitmap temp = null;
            int sz = strings_.size();
            // Height of all lines stacked; the loop stops once dy passes it.
            int maxHeight = getStringLineHeight() * sz;
            int dy = 0;
            int preH = 0;
            int lineHeight = getStringLineHeight();
            
            for(int index = 0; index < sz && dy <= maxHeight; index++){
            	HtmlText ht = (HtmlText)strings_.elementAt(index);
                ht.f_.setAntiAlias(true);
                // An x_ of 0 marks a new line, so the previous line's height is added to dy.
                if(ht.x_ == 0){
                	dy += preH;
                	preH = 0;
                }

                // Pressed and disabled both use the down image; if mould made no buttons, temp is
                // null and only text is drawn.
                if(isDown_)
                    temp = downButton_;
                else
                if(!isEnabled())
                    temp = downButton_;
                else
                if(isFocused() || focus_)
                    temp = focusButton_;
                else
                    temp = upButton_;
                if(temp != null){
                	try {
						canvas.drawBitmap(temp, 0, 0, ht.f_);
					} catch (Exception e) {
						LPUtils.printException(e);
					}
                }
                
                // ht.f_ is the Paint given to addText, so this colour change reaches every piece
                // sharing that Paint.
                if(isClicked_ && clickedColor_ != 0)
                    ht.f_.setColor(clickedColor_);
                else
                    ht.f_.setColor(ht.c_);
                // Empty segments are neither drawn nor counted toward dy.
                if(ht.t_.length() > 0 ){
                	int textWidth = (int)ht.f_.measureText(ht.t_);
                	// Shift binds looser than minus, so x is (width_ - textWidth) / 2, e.g. 200
                	// and 80 give 60. Each line sits dy below the first, the lines centred in height_.
                	canvas.drawText(ht.t_, width_ - textWidth >> 1, dy + ((int)(height_ - maxHeight + lineHeight + ht.f_.getTextSize()) >> 1) - 2, ht.f_);
                	if(ht.x_ == 0)
                		preH += lineHeight;
                }
                
            }
        }
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Gaining focus stops the hosting BaseView's ticker; losing focus leaves it alone.
        if(gainFocus) {
            BaseView bv = (BaseView)getContext();
            bv.stopTicker();
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void cleanText() {
    }

    public String getContentText() {
        return null;
    }

    public CssStyle getCssStyle() {
        return null;
    }

    /**
     * Zero until estimateHeight or mould has run.
     */
    public int getLPHeight() {
        return height_;
    }

    public View getLPView() {
        return this;
    }

    public int getLPWidth() {
        return width_;
    }

    public boolean isInTable() {
        return false;
    }

    public void mould() {
        // Applies the style, then sizes the view in a fixed order: width, resource lookup (which
        // may turn on icon mode), line estimation, then a height taken from the chosen image.
        CssStyle cs = cssStyle_;
        if(cs != null && cs.fgColor_ != 0)
            setTextColor(cs.fgColor_);
        if(cs != null && cs.fontSize_ > 0)
        {
            // font_ takes the size too, so getStringLineHeight follows it.
            setTextSize(cs.fontSize_);
            font_.setTextSize(cs.fontSize_);
        }
        if(cs != null && cs.bgColor_ != 0)
            setBackgroundColor(cs.bgColor_);
        // An unset width defaults to the screen width, and a positive style width overrides both.
        if(width_ <= 0)
            width_ = LPUtils.screenWidth_;
        if(cssStyle_ != null && cssStyle_.width_ > 0)
            width_ = cssStyle_.width_;
        int resId = searchButtonImgResId();
        Bitmap[] btImg = createImg(bv_,resId);
        // Must come before createButton, which scales the buttons up to height_ when the text is
        // taller.
        estimateHeight(isTrimHeadBlank_, isBreakWord_);
        if(isMainView_) {
            if(resId > -1) {
                if(mainViewBitmap_1 == null)
                    mainViewBitmap_1 = ConstantRepository.decodeBitmap(getResources(), resId);
            } else if(mainViewBitmap_1 == null)
                mainViewBitmap_1 = ConstantRepository.decodeBitmap(getResources(), R.drawable.main_czmm);
            // Icon mode sizes from the image alone, replacing the text estimate: a 60x60 image
            // gives 112 by 77.
            width_ = mainViewBitmap_1.getWidth() + 52;
            height_ = mainViewBitmap_1.getHeight() + 17;
        } else if(resId == R.drawable.submenu){
        	Bitmap bgmap = ConstantRepository.decodeBitmap(getResources(), resId);
        	setBackgroundResource(resId);
        	height_ = bgmap.getHeight();
        }else if(btImg != null) {
            createButton(width_, btImg[FOCUS_IMG], btImg[NORMAL_IMG], btImg[DOWN_IMG]);
            if(height_ < btImg[FOCUS_IMG].getHeight())
                height_ = btImg[FOCUS_IMG].getHeight();
        }
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)getLayoutParams();
        // The computed size is set as fixed LinearLayout parameters.
        android.widget.LinearLayout.LayoutParams viewLayout = new android.widget.LinearLayout.LayoutParams(width_, height_);
        setLayoutParams(viewLayout);
    }

    /**
     * Cuts a strip of three equal frames laid side by side: a 300-wide strip gives 100-wide
     * frames, with the down image from x 100 and both the normal and focus images from x 200. The
     * strip is recycled after cutting, and null is returned when the resource fails to decode.
     */
    public static Bitmap[] createImg(Context context,int resourceId){
    	Bitmap[] buttonImg = new Bitmap[3];
    	
    	Bitmap buttonAllImg = ConstantRepository.decodeBitmap(context.getResources(), resourceId);

        if(buttonAllImg == null)
            buttonImg = null;
        else {
            int width = buttonAllImg.getWidth() / 3;
            int height = buttonAllImg.getHeight();
            buttonImg[DOWN_IMG] = Bitmap.createBitmap(buttonAllImg, width, 0, width, height);
            buttonImg[NORMAL_IMG] = Bitmap.createBitmap(buttonAllImg, width + width, 0, width, height);
            buttonImg[FOCUS_IMG] = Bitmap.createBitmap(buttonAllImg, width + width, 0, width, height);
           
            if(buttonAllImg != null && !buttonAllImg.isRecycled())
                buttonAllImg.recycle();
        }
        return buttonImg;
    	
    }
    /**
     * Only values starting with local: count; the six-character prefix is dropped and the rest is
     * compared ignoring case, so local:SubMenu.PNG picks submenu. The four main_ names also turn
     * on icon mode, unknown names fall back to bluebutton, and no style or no prefix gives -1.
     */
    private int searchButtonImgResId() {
        int resId = -1;
        if(cssStyle_ != null && cssStyle_.bgImageUrl_ != null && cssStyle_.bgImageUrl_.startsWith("local:")) {
            String imgName = cssStyle_.bgImageUrl_.substring(6);
            if(imgName.toLowerCase().equalsIgnoreCase("blueMButton.png"))
                resId = R.drawable.bluembutton;
            else
            if(imgName.toLowerCase().equalsIgnoreCase("blueSButton.png"))
                resId = R.drawable.bluesbutton;
            else
            if(imgName.toLowerCase().equalsIgnoreCase("submenu.png"))
                resId = R.drawable.submenu;
            else
            if(imgName.toLowerCase().equalsIgnoreCase("main_zzzc.png"))
            {
                resId = R.drawable.main_zzzc;
                isMainView_ = true;
            } else
            if(imgName.toLowerCase().equalsIgnoreCase("main_czmm.png"))
            {
                resId = R.drawable.main_czmm;
                isMainView_ = true;
            } else
            if(imgName.toLowerCase().equalsIgnoreCase("main_dzyhhp.png"))
            {
                resId = R.drawable.main_dzyhhp;
                isMainView_ = true;
            } else
            if(imgName.toLowerCase().equalsIgnoreCase("main_ylyzxx.png"))
            {
                resId = R.drawable.main_ckylyzxx;
                isMainView_ = true;
            } else
            {
                resId = R.drawable.bluebutton;
            }
        }
        return resId;
    }

    public void setContentText(String text) {
    }

    public void setCssStyle(CssStyle style) {
        cssStyle_ = style;
    }

    public void setInTable(boolean inTable) {
    }

    public void setLPHeidht(int height) {
    }

    public void setLPWidth(int width) {
    }

    public void shrinkWidth() {
    }

    /**
     * Afterwards, icon mode decodes its image again on the next draw, while button mode draws no
     * background until mould runs again.
     */
    public void releaseResource(View view) {
        if(focusButton_ != null && !focusButton_.isRecycled())
            focusButton_.recycle();
        focusButton_ = null;
        if(upButton_ != null && !upButton_.isRecycled())
            upButton_.recycle();
        upButton_ = null;
        if(downButton_ != null && !downButton_.isRecycled())
            downButton_.recycle();
        downButton_ = null;
        if(mainViewBitmap_2 != null && !mainViewBitmap_2.isRecycled())
            mainViewBitmap_2.recycle();
        mainViewBitmap_2 = null;
        if(mainViewBitmap_1 != null && !mainViewBitmap_1.isRecycled())
            mainViewBitmap_1.recycle();
        mainViewBitmap_1 = null;
    }

    public void setForm(LPFormLayout lpfl) {
    }

    public LPFormLayout getForm() {
        return null;
    }

    public void setEncrypt(String encrypt) {
        isEncrypt_ = encrypt;
    }

    /**
     * If the text height from estimateHeight exceeds the focus image, all three images are scaled
     * to buttonWidth by height_. An exception is logged, leaving any images already assigned in
     * place.
     */
    private void createButton(int buttonWidth, Bitmap activeButton, Bitmap inactiveButton, Bitmap downButton) {
        try {
            focusButton_ = BaseView.makeButton(activeButton, buttonWidth);
            upButton_ = BaseView.makeButton(inactiveButton, buttonWidth);
            downButton_ = BaseView.makeButton(downButton, buttonWidth);
            if(height_ > focusButton_.getHeight()) {
                focusButton_ = Bitmap.createScaledBitmap(focusButton_, buttonWidth, height_, true);
                upButton_ = Bitmap.createScaledBitmap(upButton_, buttonWidth, height_, true);
                downButton_ = Bitmap.createScaledBitmap(downButton_, buttonWidth, height_, true);
            }
        }
        catch (Exception ex) {
            LPUtils.printException(ex);
        }
    }

    /**
     * One added piece or, after estimateHeight, one line segment, carrying its own Paint, text
     * colour, background colour and underline flag.
     */
    static final class HtmlText {
        String linkTarget_;
        /**
         * Offset within a line; 0 means the segment starts a new line in onDraw.
         */
        int x_;
        int bc_ = 0xff000000;
        /**
         * Stays -1 unless addText gives the piece a link id; segments copy it from their piece.
         */
        int linkId_ = -1;
        String t_;
        Paint f_;
        int c_;
        boolean ul_;

        public HtmlText(String text, Paint font, int color, int bColor, boolean underline) {
            t_ = text;
            f_ = font;
            c_ = color;
            bc_ = bColor;
            ul_ = underline;
        }
    }
}
