package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the cancel button while the search field has focus and hides the keyboard when it loses it.
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {

    /** The panel. */
    final CitySearchView panel;

    /**
     * Instantiates a new search focus change listener.
     *
     * @param panel the panel
     */
    SearchFocusChangeListener(final CitySearchView panel) {
        this.panel = panel;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // The cancel button is visible only while the field has focus.
        if (hasFocus) {
            panel.cancelButton.setVisibility(View.VISIBLE);
        } else {
            panel.cancelButton.setVisibility(View.GONE);
            // Losing focus, for example when a click moves focus to the list, also hides the soft
            // keyboard for this field's window.
            InputMethodManager imm = (InputMethodManager) panel.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
