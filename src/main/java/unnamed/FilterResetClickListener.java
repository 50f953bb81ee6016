package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPScreeningView;

/**
 * Resets all screening conditions to their unlimited defaults.
 */
public class FilterResetClickListener implements View.OnClickListener {

    /** The parent view. */
    final LPScreeningView mParent;

    /**
     * Instantiates a new filter reset click listener.
     *
     * @param parent the parent view
     */
    public FilterResetClickListener(final LPScreeningView parent) {
        mParent = parent;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // These strings must match the unlimited values that FilterConfirmClickListener checks.
        mParent.cabinType = "cabin_child_unlimited";
        mParent.mealType = "meal_child_unlimited";
        mParent.goCityType = "gocity_child_unlimited";
        mParent.reachCityType = "reachcity_child_unlimited";
        // 0 and 120 span the whole day in the confirm filter: 0/5*100 = 0 and 120/5*100 = 2400.
        mParent.goTime = 0;
        mParent.reachTime = 120;
        mParent.cabinUnlimitedButton.setChecked(true);
        mParent.mealUnlimitedButton.setChecked(true);
        mParent.goCityUnlimitedButton.setChecked(true);
        mParent.reachCityUnlimitedButton.setChecked(true);
        // The fields are set before the seek bar, so it reads the reset values.
        mParent.timeSeekBar.setSelectedMinValue(mParent.goTime);
        mParent.timeSeekBar.setSelectedMaxValue(mParent.reachTime);
    }
}
