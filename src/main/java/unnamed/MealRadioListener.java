/*
 * Writes a mealType code on the screening view according to which of its three meal radio buttons
 * is checked.
 */
package unnamed;

import android.widget.RadioGroup;

import com.zalnolia.app.emp.LPScreeningView;

public class MealRadioListener implements RadioGroup.OnCheckedChangeListener
{

	final LPScreeningView screeningView;

	public MealRadioListener(LPScreeningView _screeningView)
	{
		screeningView = _screeningView;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId)
	{

		// The id is compared against each button in turn. An id matching none of them leaves
		// mealType at its previous value.
		if (checkedId == screeningView.mealUnlimitedButton.getId())
		{
			screeningView.mealType = "meal_child_unlimited";
		}
		else if (checkedId == screeningView.mealExistButton.getId())
		{
			screeningView.mealType = "meal_child_exist";
		}
		else if (checkedId == screeningView.mealUnexistButton.getId())
		{
			screeningView.mealType = "meal_child_unexist";
		}
	}
}
