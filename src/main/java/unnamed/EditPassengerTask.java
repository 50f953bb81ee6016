/*
 * Sends changes to an existing passenger to the server while a WaitDialog is shown, then writes
 * the server's answer back into that passenger's LPPassengeritem. run builds the query from the
 * form and from the select and value stored at detail.position, sends it, and decrypts a non-empty
 * reply into detail.reply for onSuccess. On success the given item is updated in place rather than
 * appended. A 0x111 message then refreshes the LPAddPassenger list and the form dialog closes. The
 * error marker or a failure opens an error page instead.
 */
package unnamed;

import android.os.Message;

import com.jaldevel.tools.ui.LPPassengeritem;
import com.jaldevel.tools.ui.LPpassengers;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.zalnolia.app.emp.LPAddPassenger;
import com.zalnolia.app.emp.LPAddPassengerDetial;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPassengerTask extends WaitDialog.Task {

    final LPAddPassengerDetial detail;
    private final LPAddPassenger passenger;
    /**
     * The item overwritten field by field on success; no new item is created.
     */
    private final LPPassengeritem passengerItem;

    public EditPassengerTask(LPAddPassengerDetial detail, int  resTitle, LPAddPassenger passenger, LPPassengeritem passengerItem) {
        super(resTitle);
        this.detail = detail;
        this.passenger = passenger;
        this.passengerItem = passengerItem;
    }

    @Override
    public void run(WaitDialog dialog) throws Exception {
        String string = "";
        // Passport-only parameters, left empty for other ID types; picked dates lose their dashes,
        // so 2030-12-31 is sent as 20301231.
        if (detail.idTypeText.getText().toString().equals("护照")) {
            String birthday = detail.birthdayText.getText().toString();
            String expiryDate = detail.expiryText.getText().toString();
            if (birthday.contains("-")) {
                birthday = birthday.replace("-", "");
            }
            if (expiryDate.contains("-")) {
                expiryDate = expiryDate.replace("-", "");
            }
            string = "&birthday=" + birthday + "&paxSexNM="
                    + detail.sexCode + "&paxIdNatnCd="
                    + detail.issuingCountryCode + "&paxIdDl="
                    + expiryDate + "&natnCd="
                    + detail.nationalityCode;
        }

        String selected = "";
        // Codes come from the edited passenger's own cardairline list, not the shared
        // LPpassengers.array. The first cityName equal to the shown member type gives cityCode;
        // otherwise the code is empty.
        for (int i = 0; i < detail.passenger.cardairline.size(); i++) {
            if (detail.memberTypeText.getText().toString()
                    .equals(detail.passenger.cardairline.get(i).cityName)) {
                selected = detail.passenger.cardairline.get(i).cityCode;
                break;
            }
        }

        String passengerTypeCode = "";
        // The adult label gives ADT and the child label CHD. Anything else sends an empty type.
        if (detail.passengerTypeText.getText().toString().equals("成人")) {
            passengerTypeCode = "ADT";
        } else if (detail.passengerTypeText.getText().toString().equals("儿童")) {
            passengerTypeCode = "CHD";
        }
        // Starts with detail.pageName. select and value are read from passenger.passengerList at
        // detail.position, so they identify the entry being changed, and position must be inside
        // that list.
        String temp = detail.pageName
                + "&select=" + passenger.passengerList.get(detail.position).select
                + "&name=" + "passengerId"
                + "&value=" + passenger.passengerList.get(detail.position).value
                + "&email=" + "" + "&nameCn="
                + URLEncoder.encode(detail.nameEdit.getText().toString())
                + "&idType=" + detail.idTypeCode
                + "&idNo=" + URLEncoder.encode(detail.idNoEdit.getText().toString())
                + "&phoneNumber=" + URLEncoder.encode(detail.phoneEdit.getText().toString())
                + "&mileageCard=" + URLEncoder.encode(detail.cardEdit.getText().toString())
                + "&cardType=" + selected + "&passengerType=" + passengerTypeCode + string;

        // The reply is kept in detail.reply for onSuccess. It is decrypted only when it is
        // non-empty, so an empty reply stays empty.
        detail.reply = AppController.getInstance().httpManager.sendRequest(temp, this);
        if (detail.reply != null && !"".equalsIgnoreCase(String.valueOf(detail.reply))) {
            detail.reply = AESCipher.decrypt(String.valueOf(detail.reply), AESCipher.serverKey_, AESCipher.serverIv_);
        }
        Utils.printOutToConsole(detail.reply);
    }

    @Override
    public void onSuccess(WaitDialog dialog) {
        super.onSuccess(dialog);
        // A null reply leaves the item and the form unchanged.
        if (detail.reply == null) {
            return;
        }
        if (detail.reply.toString().contains("ewp_proxy_err_msg=")) {
            // Drops the 18 characters of the marker, so "ewp_proxy_err_msg=Bad ID" yields "Bad
            // ID".
            String errMsg = detail.reply.toString().substring(18);
            if (errMsg != null && !errMsg.equals("")) {
                AppController.getInstance().openPage(detail.baseView,
                        errMsg, false);
            }

        } else {
            JSONObject passengerInfoJson = null;
            // If parsing fails, the form stays open and the entry is left unchanged.
            try {
                passengerInfoJson = JSONObjectInstrumentation.init(detail.reply);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // idtype decides whether the passport-only fields are overwritten. For other types,
            // the item's earlier passport values stay.
            String idtype = JsonUtils.optString(passengerInfoJson, "idtype");
            passengerItem.namecn = JsonUtils.optString(passengerInfoJson, "namecn");
            passengerItem.idtype = JsonUtils.optString(passengerInfoJson, "idtype");
            passengerItem.idno = JsonUtils.optString(passengerInfoJson, "idno");
            passengerItem.mobile = JsonUtils.optString(passengerInfoJson, "mobile");
            passengerItem.mileagecard = JsonUtils.optString(passengerInfoJson, "mileagecard");
            if (idtype.equals("PP")) {
                String birthday = JsonUtils.optString(passengerInfoJson, "birthday");
                // A server date without dashes is reformatted only when it has at least 6
                // characters. For example, "19900102" becomes "1990-01-02".
                if (!birthday.contains("-") && birthday.length() >= 6) {
                    birthday = birthday.substring(0, 4) + "-" + birthday.substring(4, 6)
                            + "-" + birthday.substring(6);
                }
                passengerItem.birthday = birthday;

                passengerItem.paxsexnm = JsonUtils.optString(passengerInfoJson, "paxsexnm");

                String paxIdDl = JsonUtils.optString(passengerInfoJson, "paxiddl");
                // Same rule as the birthday: "20301231" becomes "2030-12-31".
                if (!paxIdDl.contains("-") && paxIdDl.length() >= 6) {
                    paxIdDl = paxIdDl.substring(0, 4) + "-" + paxIdDl.substring(4, 6)
                            + "-" + paxIdDl.substring(6);
                }
                passengerItem.paxiddl = paxIdDl;

                passengerItem.paxidnatncd = JsonUtils.optString(passengerInfoJson, "paxidnatncd");
                passengerItem.natncd = JsonUtils.optString(passengerInfoJson, "natncd");
            }
            // value and select are replaced with the server's, so the next edit of this entry
            // sends the new ones.
            passengerItem.value = JsonUtils.optString(passengerInfoJson, "value");
            passengerItem.select = JsonUtils.optString(passengerInfoJson, "select");
            passengerItem.passengertype = JsonUtils.optString(passengerInfoJson, "passengertype");
            passengerItem.membershiptype = JsonUtils.optString(passengerInfoJson, "cardtype");
            // The card list is replaced by the shared LPpassengers.array, so a later membership
            // picker for this passenger lists those entries.
            passengerItem.cardairline = LPpassengers.array;
            // PassengerDetialHandler handles 0x111 by refreshing the page's adapter, which shows
            // the updated item.
            Message msg = new Message();
            msg.obj = passenger;
            msg.what = 0x111;
            LPAddPassengerDetial.getHandler(detail).sendMessage(msg);
            detail.dialog.dismiss();
        }
    }

    @Override
    public void onFailure(WaitDialog dialog) {
        super.onFailure(dialog);
        // Shows getErrMsg on an error page and keeps the form open.
        AppController.getInstance().openPage(detail.baseView, getErrMsg(), false);
    }
}
