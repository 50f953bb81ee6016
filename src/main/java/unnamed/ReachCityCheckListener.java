/*
 * Records the arrival-city filter picked in the screening dialog by mapping the checked radio
 * button's id to a type string on the parent. The filter confirm listener compares this string
 * with one it derives from each flight's dstcode. Both therefore must use the same spellings.
 */
package unnamed;

import android.widget.RadioGroup;

import com.zalnolia.app.emp.LPScreeningView;

/**
 * Stores the arrival city chosen in the screening view's radio group.
 */
public class ReachCityCheckListener implements RadioGroup.OnCheckedChangeListener {
    /** The parent view. */
    final LPScreeningView mParent;

    /**
     * Instantiates a new reach city check listener.
     *
     * @param parent the parent
     */
    public ReachCityCheckListener(final LPScreeningView parent) {
        mParent = parent;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget
     * .RadioGroup, int)
     */
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // An id matching none of the seven buttons keeps the previous reachCityType. So does a
        // checkedId of -1, which RadioGroup passes when the group is cleared.
        if (checkedId == mParent.reachCityUnlimitedButton.getId()) {
            mParent.reachCityType = "reachcity_child_unlimited";
        } else if (checkedId == mParent.reachCityPekButton.getId()) {
            mParent.reachCityType = "reachcity_child_pek";
        } else if (checkedId == mParent.reachCityNayButton.getId()) {
            mParent.reachCityType = "reachcity_child_nay";
        } else if (checkedId == mParent.reachCityShaButton.getId()) {
            mParent.reachCityType = "reachcity_child_sha";
        } else if (checkedId == mParent.reachCityPvgButton.getId()) {
            mParent.reachCityType = "reachcity_child_pvg";
        } else if (checkedId == mParent.reachCityCanButton.getId()) {
            mParent.reachCityType = "reachcity_child_can";
        } else if (checkedId == mParent.reachCityFuoButton.getId()) {
            mParent.reachCityType = "reachcity_child_fuo";
        }
    }
}
