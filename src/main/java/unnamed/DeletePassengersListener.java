/*
 * Builds a comma-separated list of the selected passengers' values on the passenger page, then
 * queues a DeletePassengersTask with waitDialog.addFgTask.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddPassenger;

/**
 * 乘机人删除按钮的点击事件
 */
public class DeletePassengersListener implements View.OnClickListener {
    final LPAddPassenger passenger;

    public DeletePassengersListener(LPAddPassenger passenger) {
        this.passenger = passenger;
    }

    @Override
    public void onClick(View v) {
        passenger.idsToDelete = "";
        // Each item first takes its row's selection state, which needs passengerList to be at
        // least as long as selectStates.
        for (int i = 0; i < passenger.selectStates.size(); i++) {
            passenger.passengerList.get(i).select = passenger.selectStates.get(i);
        }
        for (int i = 0; i < passenger.passengerList.size(); i++) {
            if (passenger.passengerList.get(i).select.equals("1")) {
                passenger.idsToDelete = passenger.idsToDelete + passenger.passengerList.get(i).value + ",";
            }
        }
        if (passenger.idsToDelete.length() > 0) {
            // Removes the trailing comma, so values 7 and 9 give 7,9. With none selected the list
            // is empty and the task is still queued.
            passenger.idsToDelete = passenger.idsToDelete.substring(0, passenger.idsToDelete.length() - 1);
        }
        // DeletePassengersTask reads idsToDelete, so it must be built before the task is queued.
        AppController.getInstance().waitDialog.addFgTask(passenger.baseView, null, 0, 0, 0, new DeletePassengersTask(DeletePassengersListener.this, 0));
    }
}
