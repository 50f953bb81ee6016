/*
 * Groups LPSegment components into a horizontal, centred RadioGroup and lays them out side by
 * side. The segments register themselves in segmentList_, and mouldH then gives each one its
 * index, the group size and an equal share of the width, builds its bitmaps and hands it this same
 * list.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class LPSegmentLayout extends Component {
    public class MyLPSegmentLayout extends RadioGroup implements CompositedComponent {
        public MyLPSegmentLayout(Context context) {
            super(context);
            setOrientation(RadioGroup.HORIZONTAL);
            setGravity(Gravity.CENTER);
        }

        public Component composited() {
            return LPSegmentLayout.this;
        }
    }

    public ArrayList<LPSegment> segmentList_ = new ArrayList<LPSegment>(2);

    @Override
    public void initRealView(Activity act, String tagValue) {
        realView_ = new MyLPSegmentLayout(act);
    }

    @Override
    public void mouldH() throws Exception {
        // The width is split by integer division: 301 over 3 segments gives 100 each and leaves 1
        // pixel over. One params object is reused for every segment, and all of them get the same
        // width.
        int groupCount = segmentList_.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_, height_);
        MyLPSegmentLayout pl = null;
        if (realView_ != null) {
            pl = (MyLPSegmentLayout) realView_;
        }
        for (int i = 0; i < groupCount; i++) {
            LPSegment ls = segmentList_.get(i);
            ls.groupNum_ = i;
            ls.groupCount_ = groupCount;
            ls.width_ = width_ / groupCount;
            // This must follow the index, count and width assignments, because the shape of the
            // bitmaps depends on them.
            ls.setSegmentIcon();
            params.width = ls.width_;
            ls.setLayoutParams(params);
            ls.segmentList_ = this.segmentList_;
        }
    }

    @Override
    public void addView(Component c) {
        // Only attaches the native view; callers add the segment to segmentList_ themselves.
        if (realView_ != null) {
            MyLPSegmentLayout pl = (MyLPSegmentLayout) realView_;
            if (c.realView_ != null) {
                pl.addView(c.realView_);
            }
        }
    }

    @Override
    public void releaseResource(Component cc) {
        super.releaseResource(cc);
        //去掉其对segmentList_ 的引用
        if(segmentList_!=null) {
            // Clearing also empties the list the segments share, while nulling drops only this
            // layout's reference.
            segmentList_.clear();
            segmentList_ = null;
        }
    }
}
