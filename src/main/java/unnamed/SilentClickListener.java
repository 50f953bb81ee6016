package unnamed;

import android.view.View;

/**
 * Click listener that ignores clicks.
 */
class SilentClickListener implements View.OnClickListener {

    /** The panel. */
    final CitySearchView panel;

    /**
     * Instantiates a new silent click listener.
     *
     * @param panel the panel
     */
    SilentClickListener(final CitySearchView panel) {
        this.panel = panel;
    }

    /**
     * Clicks on views using this listener have no effect.
     */
    @Override
    public void onClick(final View v) {
        // do nothing
    }

}
