/*
 * Models one option of a segmented control as a Component backed by a custom-drawn RadioButton.
 * During height layout each segment detaches from its parent component and joins the parent's
 * current LPSegmentLayout when their "name" properties match; otherwise it starts a new layout.
 * All segments of one layout share a single list, and the layout sets each segment's index, group
 * size and width from it. Background bitmaps are cut from one resource image and stretched to suit
 * the segment's position, and the text is centred on top. Reading "value" or "text", and writing
 * through setPropertyByNameToCheckedItem, go to the checked segment of the same name.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RadioButton;

import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

public class LPSegment extends Component {

    // 第几段（从0开始计数）
    int groupNum_;
    // 所在segmentLayout包含的分段总数
    int groupCount_;

    /**
     * The owning LPSegmentLayout replaces this list with its own shared one when its mouldH runs;
     * while this list is still empty, value and text lookups return an empty string.
     */
    ArrayList<LPSegment> segmentList_ = new ArrayList<LPSegment>(2);

    @Override
    public void initRealView(Activity act, String tagValue) {
        // The tag value becomes the RadioButton's text.
        realView_ = new MyLPSegment(act, tagValue);
    }

    @Override
    public String getPropertyByName(String name) {
        // Only "value" and "text" are redirected; every other name, including the "name" lookups
        // just below, falls through to the base lookup, so they do not recurse into this branch.
        if (segmentList_ == null || name == null || !(name.equals("value") || name.equals("text"))) {
            return super.getPropertyByName(name);
        }
        int i;
        LPSegment s;

        String segmentName = getPropertyByName("name");
        s = null;
        for(i=0; i<segmentList_.size(); i++) {
            s = segmentList_.get(i);
            String sName = s.getPropertyByName("name");
            // The first segment that has the same name and is checked wins.
            if (sName != null && sName.equals(segmentName) && s.isChecked()) {
                break;
            }
        }
        // no checked segment of this group was found
        if (i >= segmentList_.size()) {
            s = null;
        }
        if (s != null) {
            // The checked segment's own property is returned, not this segment's; a missing key
            // gives an empty string.
            String ret = s.property_.get(name);
            if (ret != null) {
                return ret;
            }
            return "";
        }
        return "";
    }

    /**
     * whether this segment is checked
     *
     * @return
     */
    public boolean isChecked() {
        if (realView_ != null) {
            MyLPSegment radioBtn = (MyLPSegment) realView_;
            return radioBtn.isChecked();
        }
        return false;
    }

    @Override
    public void mouldH() throws Exception {
        if (realView_ == null) {
            return;
        }

        MyLPSegment radioBtn = (MyLPSegment) realView_;
        getPaint().setAntiAlias(true);
        if (cssStyle_ != null) {
            String myFontSize = cssStyle_.getProperty("font-size");
            String fontColor = cssStyle_.getProperty("color");
            // The font size goes through fixedPX and must then parse as an int; a parse failure
            // propagates out of mouldH.
            if (myFontSize != null && !myFontSize.equals("")) {
                myFontSize = fixedPX(myFontSize);
                int font = Integer.parseInt(myFontSize);
                int fontSize = Utils.getFontSize(font);
                if (fontSize > 0) {
                    getPaint().setTextSize(fontSize);
                }
            }
            if (fontColor != null && !fontColor.equals("")) {
                int color = Utils.getColorValue(fontColor);
                getPaint().setColor(color);
            }
        }
        ViewParent vp = radioBtn.getParent();
        // When the button already sits inside a segment layout's RadioGroup, regrouping is
        // skipped, and so is applying the checked state below.
        if (vp instanceof LPSegmentLayout.MyLPSegmentLayout) {
            return;
        }
        if (parentComponent_ != null) {
            // Detaching from the parent first lets the native view be re-parented into the
            // RadioGroup.
            parentComponent_.removeView(this);
            if (this instanceof LPSegment) {
                if (parentComponent_.segmentLayout_ != null) {
                    String nameP = parentComponent_.segmentLayout_.getPropertyByName("name");
                    String name = getPropertyByName("name");
                    // Both names must be non-null and equal; otherwise a fresh layout replaces the
                    // parent's current one, so a segment whose name differs from the latest layout
                    // starts a new group.
                    if (nameP != null && name != null && nameP.equals(name)) {
                        parentComponent_.segmentLayout_.segmentList_.add(this);
                        parentComponent_.segmentLayout_.addView(this);
                        // Re-running the layout's mouldH renumbers every segment and re-splits the
                        // width now that the list has grown.
                        parentComponent_.segmentLayout_.mouldH();
                    } else {
                        addSegmentLayoutToParent();
                    }
                } else {
                    addSegmentLayoutToParent();
                }
            }
        }
        // The segment starts selected only when its "checked" property equals "checked".
        if (getPropertyByName("checked").equals("checked")) {
            setChecked(true);
        } else {
            setChecked(false);
        }
    }

    /**
     * set status
     *
     * @param checked
     */
    private void setChecked(boolean checked) {
        // Does nothing until initRealView has created the button.
        if (realView_ != null) {
            MyLPSegment radioBtn = (MyLPSegment) realView_;
            radioBtn.setChecked(checked);
        }
    }

    /**
     * add a whole bunch of LPSegment,it will bring in LPSegmentLayout to Parent
     */
    private void addSegmentLayoutToParent() throws Exception {
        // Overwrites the parent's segmentLayout_, so later segments with this name join this new
        // layout.
        parentComponent_.segmentLayout_ = new LPSegmentLayout();
        parentComponent_.segmentLayout_.initRealView(getActivity(), "");
        parentComponent_.segmentLayout_.setTag("segmentLayout_");
        parentComponent_.segmentLayout_.isAfterBr_ = this.isAfterBr_;
        // The layout takes this segment's attribute, property and style objects by reference,
        // which gives it the same "name" that later segments are compared against.
        parentComponent_.segmentLayout_.attributes_ = this.attributes_;
        parentComponent_.segmentLayout_.property_ = this.property_;
        parentComponent_.segmentLayout_.setCssStyle(this.cssStyle());
        // Both the native view and the shared list must be updated, because
        // LPSegmentLayout.addView only attaches the view.
        parentComponent_.segmentLayout_.addView(this);
        parentComponent_.segmentLayout_.segmentList_.add(this);
        parentComponent_.addView(parentComponent_.segmentLayout_);

        // The width is settled before mouldH divides it among the segments.
        parentComponent_.segmentLayout_.mouldW();
        parentComponent_.segmentLayout_.mouldH();
        parentComponent_.segmentLayout_.adjustXY();
        VWIDGETARRAY.add(parentComponent_.segmentLayout_);
    }

    /**
     * Positioning is left to the RadioGroup's horizontal layout.
     */
    @Override
    public void adjustXY() {
        // pass
    }

    /**
     * set checked status to this manually
     */
    public void setCheckedManually() {
        // Checks this segment and unchecks every other entry in the shared list, whatever its
        // name.
        if (segmentList_ != null) {
            for (int i = 0; i < segmentList_.size(); i++) {
                LPSegment s = segmentList_.get(i);
                if (s == this) {
                    s.setChecked(true);
                } else {
                    s.setChecked(false);
                }
            }
        }
    }

    public class MyLPSegment extends RadioButton implements CompositedComponent {

        public MyLPSegment(Context context, String title) {
            super(context);
            setText(title);
        }

        public Component composited() {
            return LPSegment.this;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean ret = false;
            switch (event.getAction()) {
                // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
                case MotionEvent.ACTION_DOWN:
                    ret = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Selection is updated before the onclick handler runs, so the handler sees
                    // the new checked state.
                    setCheckedManually();
                    ret = onClick(((LPSegment) composited()).property_.get("onclick"));
                    break;
                default:
                    ret = super.onTouchEvent(event);
                    break;
            }
            return ret;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Paint p = getPaint();
            // 绘制背景
            if (isChecked()) {
                // Bitmaps are drawn unscaled at the origin, so they rely on setSegmentIcon having
                // sized them to width_ by height_.
                canvas.drawBitmap(focusImg_, 0.0f, 0.0f, p);
            } else {
                canvas.drawBitmap(unFocusImg_, 0.0f, 0.0f, p);
            }
            // 绘制分割线
            p.setColor(0xff4983c0);
            p.setStrokeWidth(4.0f);
            // A divider is drawn at the right edge, x = width_, for every segment except the last;
            // a lone segment counts as the first and still gets one.
            if (groupNum_ == 0) {
                canvas.drawLine(width_, 0.0f, width_, height_, p);
            } else if (groupNum_ + 1 == groupCount_) {
            } else {
                canvas.drawLine(width_, 0.0f, width_, height_, p);
            }
            // "text" takes precedence over "value"; both are centred the same way.
            if (property_.get("text") != null && !property_.get("text").equals("")) {
                String text = property_.get("text").toString();
                // 绘制字体
                int offset = 0;
                if (text != null) {
                    offset = getWidth() - (int) p.measureText(text);
                }
                offset = offset >> 1;
                int a = getHeight();
                int b = (int) p.getTextSize();
                int start = (a + b) >> 1;
                start -= 2;
                if (isChecked()) {
                    p.setColor(Color.WHITE);
                } else {
                    p.setColor(0xff4983c0);
                }
                canvas.drawText(text, offset, start, p);
            } else {
                // Nothing is drawn when "value" is also absent.
                String text = property_.get("value");
                // 绘制字体
                if (text != null) {
                    int offset = getWidth() - (int) p.measureText(text);
                    offset = offset >> 1;
                    int a = getHeight();
                    int b = (int) p.getTextSize();
                    int start = (a + b) >> 1;
                    start -= 2;
                    if (isChecked()) {
                        p.setColor(Color.WHITE);
                    } else {
                        p.setColor(0xff4983c0);
                    }
                    canvas.drawText(text, offset, start, p);
                }
            }
        }
    }


    final int UN_SEGMENTRADIO = 0xff4983c0;
    final int SEGMENTRADIO = 0xffffffff;

    /**
     * The resource image holds the checked look in its left half and the unchecked look in its
     * right half; for width 100 the checked part is columns 0 to 49, and the unchecked part is
     * columns 51 to 99 (49 wide), skipping column 50.
     */
    public void setSegmentIcon() {
        // 获取未被选中的图标
        Bitmap i = Utils.getBitmapFromResources(getActivity(), "segment_ceair");
        if (i != null) {
            int w = i.getWidth();
            focusImg_ = Bitmap.createBitmap(i, 0, 0, w >> 1, i.getHeight());
            unFocusImg_ = Bitmap.createBitmap(i, (w >> 1) + 1, 0, (w >> 1) - 1, i.getHeight());
        }
        // The source image is recycled once both halves have been cut from it.
        if (i != null && !i.isRecycled()) {
            i.recycle();
        }

        // scale image
        try {
            // The width falls back to the default width and then to the cut image's width; the
            // layout normally sets width_ before this runs.
            if (width_ <= 0) {
                width_ = this.getAcquiescentWidth();
                if (width_ <= 0) {
                    width_ = focusImg_.getWidth();
                }
            }
            if (height_ <= 0) {
                height_ = this.getAcquiescentHeight();
                if (height_ <= 0) {
                    height_ = focusImg_.getHeight();
                }
            }
            // Each half is first widened to width_ by makeSegmentRadio and then scaled to exactly
            // width_ by height_; any exception here is only logged.
            focusImg_ = makeSegmentRadio(focusImg_, width_);
            focusImg_ = Bitmap.createScaledBitmap(focusImg_, width_, height_, true);

            unFocusImg_ = makeSegmentRadio(unFocusImg_, width_);
            unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, width_, height_, true);
        } catch(Exception e) {
            Utils.printOutToConsole(e.getMessage());
        }
    }

    /**
     * Widens a bitmap to tarwidth columns, row by row, and shapes each row according to whether
     * this segment is first, last or in the middle.
     */
    Bitmap makeSegmentRadio(Bitmap bgimage, int tarwidth) throws Exception {
        int imgWidth = bgimage.getWidth();
        int imgHeight = bgimage.getHeight();
        int[] tempBitmap = new int[imgWidth * imgHeight];
        int[] pixels = new int[tarwidth * imgHeight];
        bgimage.getPixels(tempBitmap, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        // The number of added columns; the fill loops expect tarwidth to be no smaller than the
        // source width.
        int distance = tarwidth - imgWidth;
        int tempIndex = 0;
        int pixelsIndex = 0;
        for (int i = 0; i < imgHeight; i++) {
            // Moves to the start of the current source row.
            if (i > 0) {
                tempIndex = i * imgWidth;
            }
            // First segment: copy the row, then repeat its last pixel, so row ABCD widened to 6
            // becomes ABCDDD.
            if (groupNum_ == 0) {
                for (int j = 0; j < imgWidth; j++) {
                    pixels[pixelsIndex] = tempBitmap[tempIndex];
                    pixelsIndex++;
                    tempIndex++;
                }
                tempIndex--;
                for (int j = imgWidth; j < tarwidth; j++) {
                    pixels[pixelsIndex] = tempBitmap[tempIndex];
                    pixelsIndex++;
                }
                continue;
            }
            // Last segment: pad with the row's last pixel, then copy the row backwards, mirroring
            // it, so ABCD becomes DDDCBA.
            if (groupNum_+1 == groupCount_) {
                for (int j = 0; j < imgWidth; j++) {
                    tempIndex++;
                }
                tempIndex--;
                for (int j = 0; j < distance; j++) {
                    pixels[pixelsIndex] = tempBitmap[tempIndex];
                    pixelsIndex++;
                }

                for (int j = distance; j < tarwidth; j++) {
                    pixels[pixelsIndex] = tempBitmap[tempIndex];
                    pixelsIndex++;
                    tempIndex--;
                }
                continue;
            }
            // Middle segments: the whole row is filled with the row's last pixel, so ABCD becomes
            // DDDDDD.
            for (int j = 0; j < imgWidth; j++) {
                tempIndex++;
            }
            tempIndex--;
            for (int j = 0; j < tarwidth; j++) {
                pixels[pixelsIndex] = tempBitmap[tempIndex];
                pixelsIndex++;
            }
        }

        return Bitmap.createBitmap(pixels, tarwidth, imgHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * set property and value by name to the currently selected item
     *
     * @param name
     * @param value
     */
    public void setPropertyByNameToCheckedItem(String name, String value) {
        if (segmentList_ == null || name == null || name.equals("")) {
            return;
        }
        int i;
        LPSegment s;

        String segmentName = getPropertyByName("name");
        for(i=0; i<segmentList_.size(); i++) {
            s = segmentList_.get(i);
            String sName = s.getPropertyByName("name");
            if (sName != null && sName.equals(segmentName) && s.isChecked()) {
                // Only the first checked segment with the same name is changed; nothing happens
                // when none is checked.
                s.property_.put(name, value);
                return;
            }
        }
    }

    @Override
    public void releaseResource(Component cc) {
        super.releaseResource(cc);
        //去掉其对segmentList_ 的引用
        if(segmentList_!=null) {
            // The list is shared with the layout and its other segments, so clearing it empties it
            // for all of them.
            segmentList_.clear();
        }
    }
}
