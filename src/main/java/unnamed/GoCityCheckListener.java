/*
 * Records the departure-city filter picked in the screening dialog by mapping the checked radio
 * button's id to a type string on the parent. The strings match those the filter confirm listener
 * derives from each flight's orgcode. A new button therefore needs a matching case in both places.
 */
package unnamed;

import android.widget.RadioGroup;

import com.zalnolia.app.emp.LPScreeningView;

/**
 * Stores the departure city chosen in the screening view's radio group.
 */
public class GoCityCheckListener implements RadioGroup.OnCheckedChangeListener {

    // the parent view
    final LPScreeningView mParent;

    /**
     * Instantiates a new go city check listener.
     *
     * @param parent the parent view
     */
    public GoCityCheckListener(final LPScreeningView parent) {
        mParent = parent;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Ids are compared one by one, and an id that matches no button leaves goCityType
        // unchanged.
        if (checkedId == mParent.goCityUnlimitedButton.getId()) {
            mParent.goCityType = "gocity_child_unlimited";
        } else if (checkedId == mParent.goCityShaButton.getId()) {
            mParent.goCityType = "gocity_child_sha";
        } else if (checkedId == mParent.goCityPvgButton.getId()) {
            mParent.goCityType = "gocity_child_pvg";
        } else if (checkedId == mParent.goCityPekButton.getId()) {
            mParent.goCityType = "gocity_child_pek";
        } else if (checkedId == mParent.goCityNayButton.getId()) {
            mParent.goCityType = "gocity_child_nay";
        } else if (checkedId == mParent.goCityCanButton.getId()) {
            mParent.goCityType = "gocity_child_can";
        } else if (checkedId == mParent.goCityFuoButton.getId()) {
            mParent.goCityType = "gocity_child_fuo";
        }
    }
}
