/*
 * Toggles a passenger's selection state between 1 and 0 when its row is tapped, then redraws the
 * list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zalnolia.app.emp.LPAddPassenger;

/**
 * 乘机人ListView的点击事件
 */
public class PassengerItemClickListener implements AdapterView.OnItemClickListener {
    final LPAddPassenger passenger;

    public PassengerItemClickListener(LPAddPassenger passenger) {
        this.passenger = passenger;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is one past the index, so position 2 toggles entry 1; any state other than 1
        // counts as unselected and becomes 1.
        if (passenger.selectStates.get(position - 1).equals("1")) {
            passenger.selectStates.set(position - 1, "0");
        } else  {
            passenger.selectStates.set(position - 1, "1");
        }
        passenger.adapter.notifyDataSetChanged();

    }

}
