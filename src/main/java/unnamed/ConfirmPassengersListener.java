/*
 * Accepts the passenger selection only when the chosen children number at most twice the chosen
 * adults. Each row's selection state is copied onto its item, adults are counted into
 * selectedIndex and children into maxCount. It then either queues 0x444 and closes the dialog, or
 * shows a warning and stays open.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jaldevel.tools.ui.LPPassengeritem;
import com.zalnolia.app.emp.LPAddPassenger;

import java.util.ArrayList;

/**
 * 乘机人ListView确认按钮的点击事件
 *
 */
public class ConfirmPassengersListener implements View.OnClickListener {

    final LPAddPassenger passenger;

    public ConfirmPassengersListener(LPAddPassenger passenger) {
        this.passenger = passenger;
    }

    @Override
    public void onClick(View v) {
        // 统计选中的成人(ADT)与儿童(CHD)人数
        passenger.selectedIndex = 0;
        passenger.maxCount = 0;
        // mode is 0 on the first try after a success, so selectedIds keeps the selections from
        // before this round; each rejected try raises mode and skips the snapshot.
        if (passenger.mode == 0) {
            passenger.selectedIds = new ArrayList<String>();
            for (int i = 0; i < passenger.passengerList.size(); i++) {
                passenger.selectedIds.add(passenger.passengerList.get(i).select);
            }
        }
        for (int i = 0; i < passenger.passengerList.size(); i++) {
            LPPassengeritem temp = passenger.passengerList.get(i);
            temp.select = passenger.selectStates.get(i);
            if (temp.select.equals("1")) {
                if (temp.passengertype.equals("ADT")) {
                    passenger.selectedIndex++;
                }
                if (temp.passengertype.equals("CHD")) {
                    passenger.maxCount++;
                }
            }
        }
        // 1 adult with 2 children passes (2 <= 2), 1 adult with 3 children fails; nothing selected
        // passes.
        if (passenger.maxCount <= passenger.selectedIndex * 2) {
            passenger.mode = 0;
            LPAddPassenger.getHandler(passenger).sendEmptyMessage(0x444);
            passenger.dialog.dismiss();
        } else {
            passenger.mode = passenger.mode + 1;
            Toast.makeText(passenger.baseView, "儿童须由成人带领，且一个成人最多只能带2个儿童", Toast.LENGTH_SHORT).show();

        }
    }
}
