/*
 * Opens the hosting activity's voiceDialog on tap. panel.context must be a BOCAirportSelect, or
 * the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCAirportSelect;

class  SearchButtonClickListener implements View.OnClickListener
{

    final AirportSelectView panel;

    SearchButtonClickListener(AirportSelectView panel)
    {
        this.panel = panel;
    }

        @Override
        public void onClick(View v) {
        	((BOCAirportSelect)panel.context).voiceDialog.show();
        }
}
