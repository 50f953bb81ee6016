/*
 * Requests coupon discounts for owner's selected volume items and shows the result. run builds the
 * request from owner.flightDate and the items, sends it and leaves the decrypted reply in
 * owner.ticketCode. onSuccess reads that reply, fills owner's discount fields and pushes the new
 * values to the first LPMastervolume and the first LPFlightPriceInfomation in
 * Component.VWIDGETARRAY through their handlers. onFailure opens the task's error message as a
 * page. owner is the shared state here: run writes its fields and onSuccess reads them.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.jaldevel.tools.ui.LPFlightPriceInfomation;
import com.jaldevel.tools.ui.LPMastervolume;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.zalnolia.app.emp.LPUsermatercolume;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponLoadTask extends WaitDialog.Task {
    final LPUsermatercolume owner;

    public CouponLoadTask(LPUsermatercolume owner, int mode) {
        super(mode);
        this.owner = owner;
    }

    @Override
    public void run(WaitDialog dialog) throws Exception {
        // Each item adds "&name=journeyid,number" and flightDate goes in front, so flightDate F
        // with one item a, journeyid 7, number 2 gives "F&a=7,2".
        String params = "";
        int i = 0;
        while (i < this.owner.volumeItems.size()) {
            params = new StringBuilder(String.valueOf(params)).append("&").append(this.owner.volumeItems.get(i).name).append("=")
                    .append(this.owner.volumeItems.get(i).journeyid).append(",").append(this.owner.volumeItems.get(i).number).toString();
            i++;
        }
        params = new StringBuilder(String.valueOf(this.owner.flightDate)).append(params).toString();
        this.owner.ticketCode = AppController.getInstance().httpManager.sendRequest(params, this);
        // A null or empty reply is kept as it is; only a non-empty reply is decrypted.
        if (this.owner.ticketCode != null && !"".equals(this.owner.ticketCode)) {
            this.owner.ticketCode = AESCipher.decrypt(this.owner.ticketCode, AESCipher.serverKey_, AESCipher.serverIv_);
        }
        Utils.printOutToConsole(this.owner.ticketCode);
    }

    @Override
    public void onSuccess(WaitDialog dialog) {
        int i = 0;
        super.onSuccess(dialog);
        // With a null reply nothing is done here, and owner.dialog is left open.
        if (this.owner.ticketCode != null) {
            if (!this.owner.ticketCode.toString().contains("ewp_proxy_err_msg=")) {
                // selectedIndex becomes the sum of the item numbers, so numbers "2" and "1" give
                // 3.
                this.owner.selectedIndex = 0;
                for (int j = 0; j < this.owner.volumeItems.size(); j++) {
                    LPUsermatercolume lPUsermatercolume = this.owner;
                    lPUsermatercolume.selectedIndex += Integer.parseInt(this.owner.volumeItems.get(j).number);
                }
                try {
                    // A JSON error is logged, the dialog is closed and the steps below are
                    // skipped.
                    JSONObject json = JSONObjectInstrumentation.init(this.owner.ticketCode);
                    this.owner.ticketPrompt = JsonUtils.optString(json, "totaldiscountamt");
                    JSONArray array = JsonUtils.optJsonArray(json, "discountinfos");
                    // One ValueHolder is appended to owner.items per discountinfos entry, in the
                    // reply's order, and the per-item copy below matches these entries by index.
                    for (int j = 0; j < array.length(); j++) {
                        ValueHolder map = new ValueHolder();
                        map.value = JsonUtils.optString(array.getJSONObject(j), "discountamt");
                        this.owner.items.add(map);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    this.owner.dialog.dismiss();
                    return;
                }
                // The other widgets are updated only when owner's older sibling is an
                // LPMastervolume.MyEBIControl. Any exception in this part is printed, and the
                // dialog is still dismissed below.
                View back = LPUsermatercolume.getOldBrother(this.owner);
                if (back instanceof LPMastervolume.MyEBIControl) {
                    LPMastervolume.MyEBIControl myEBIControl = (LPMastervolume.MyEBIControl) back;
                    try {
                        myEBIControl.composited().removeView(myEBIControl.composited());
                        ArrayList compositeds = Component.VWIDGETARRAY;
                        // Only the first LPMastervolume in the list is updated: it is marked
                        // modified, and message 273 with it as obj goes to owner's handler.
                        for (int i2 = 0; i2 < compositeds.size(); i2++) {
                            Object item = compositeds.get(i2);
                            if (item instanceof LPMastervolume) {
                                LPMastervolume control = (LPMastervolume) item;
                                control.modify = true;
                                // couponCounts is reused and cleared each time, so it holds only
                                // this reply's counts, in item order.
                                if (AppGlobals.couponCounts == null) {
                                    AppGlobals.couponCounts = new ArrayList();
                                } else {
                                    AppGlobals.couponCounts.clear();
                                }
                                for (int k = 0; k < this.owner.volumeItems.size(); k++) {
                                    AppGlobals.couponCounts.add(this.owner.volumeItems.get(k).number);
                                    // Item k takes the amount of discount entry k, so owner.items
                                    // needs at least as many entries as volumeItems. A shorter
                                    // list throws, and the exception lands in the catch below.
                                    this.owner.volumeItems.get(k).arrivedWithAmount = this.owner.items.get(k).value;
                                }
                                Message msg = new Message();
                                msg.obj = control;
                                msg.what = 273;
                                LPUsermatercolume.getHandler(this.owner).sendMessage(msg);
                                break;
                            }
                        }
                        // i is still 0 from the top of the method, so this scan starts at the head
                        // of the list. It stops at the first LPFlightPriceInfomation, which gets
                        // the total only when the total is non-empty.
                        for (; i < compositeds.size(); i++) {
                            Object item = compositeds.get(i);
                            if (item instanceof LPFlightPriceInfomation) {
                                LPFlightPriceInfomation component = (LPFlightPriceInfomation) item;
                                if (!(this.owner.ticketPrompt == null || this.owner.ticketPrompt.equals(""))) {
                                    component.show = true;
                                    component.price_mastercolume = this.owner.ticketPrompt;
                                    component.handler.sendEmptyMessage(1094);
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The marker "ewp_proxy_err_msg=" is 18 characters long, so this is the text after
                // the marker when the reply starts with it. A non-empty text is opened as a page.
                String errMsg = this.owner.ticketCode.toString().substring(18);
                if (errMsg != null && !errMsg.equals("")) {
                    AppController.getInstance().openPage(this.owner.activity, errMsg, false);
                }
            }
            this.owner.dialog.dismiss();
        }
    }

    @Override
    public void onFailure(WaitDialog dialog) {
        super.onFailure(dialog);
        AppController.getInstance().openPage(this.owner.activity, getErrMsg(), false);
    }
}
