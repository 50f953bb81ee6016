package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks a long-clicked list item as selected.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /** The panel. */
    final CitySearchView panel;

    /**
     * Instantiates a new item long click listener.
     *
     * @param panel the panel
     */
    ItemLongClickListener(final CitySearchView panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // The position is recorded and the adapter redrawn so the selection shows. The list may
        // not have an adapter yet.
        panel.selectedPos = position;

        if (panel.cityAdapter != null) {
            panel.cityAdapter.notifyDataSetChanged();
        }

        // Returning false leaves the long click unconsumed, so other long-click handling still
        // runs.
        return false;
    }

}
