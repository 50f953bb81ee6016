/*
 * Sends a new passenger entered in an LPAddPassengerDetial form to the server while a WaitDialog
 * is shown, then adds the returned passenger to the shared lists. run builds a query string from
 * the form, sends it through the app's http manager, decrypts a non-empty reply and leaves it in
 * detail.reply. onSuccess reads only that field, so run must finish first. A reply holding the
 * error marker opens an error page. Otherwise the JSON becomes a new LPPassengeritem appended to
 * detail.passengerList, a 0x111 message refreshes the LPAddPassenger list, and the form dialog
 * closes.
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
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPassengerTask extends WaitDialog.Task {
	/**
	 * The form whose fields are read, whose reply field carries the server answer from run to
	 * onSuccess, and whose lists and dialog are updated on success.
	 */
	final LPAddPassengerDetial detail;
    /**
     * The page whose adapter is refreshed; it is used only as the object of the 0x111 message.
     */
    private final LPAddPassenger passenger;

    /**
     * resTitle goes to WaitDialog.Task unchanged.
     */
    public AddPassengerTask(LPAddPassengerDetial detail, int resTitle, LPAddPassenger passenger) {
		super(resTitle);
		this.detail = detail;
        this.passenger = passenger;
	}

	@Override
	public void run(WaitDialog dialog) throws Exception {
		// Passport-only parameters; they stay empty for any other ID type, so those fields are not
		// sent at all.
		String string = "";
        // Exact match of the shown ID type label against the passport label.
        if (detail.idTypeText.getText().toString().equals("护照")) {
            String birthday = detail.birthdayText.getText().toString();
            String expiryDate = detail.expiryText.getText().toString();
            // Dashes are stripped, so a picked date 1990-01-02 is sent as 19900102.
            if (birthday.contains("-")) {
                birthday = birthday.replace("-", "");
            }
            if (expiryDate.contains("-")) {
                expiryDate = expiryDate.replace("-", "");
            }
            // Sex, issuing country and nationality are sent as the codes stored on the form, not
            // the shown labels.
            string = "&birthday=" + birthday + "&paxSexNM="
                    + detail.sexCode + "&paxIdNatnCd="
                    + detail.issuingCountryCode + "&paxIdDl="
                    + expiryDate + "&natnCd="
                    + detail.nationalityCode;
        }

        // Card type code: the first entry in the shared LPpassengers.array whose cityName equals
        // the shown member type gives its cityCode. With no match, cardType is sent empty.
        String selected = "";
        for (int i = 0; i < LPpassengers.array.size(); i++) {
            if (detail.memberTypeText.getText().toString()
                    .equals(LPpassengers.array.get(i).cityName)) {
                selected = LPpassengers.array.get(i).cityCode;
                break;
            }
        }
        String passengerTypeCode = "";
        // The adult label maps to ADT and the child label to CHD. Any other label sends an empty
        // passengerType.
        if (detail.passengerTypeText.getText().toString().equals("成人")) {
            passengerTypeCode = "ADT";
        } else if (detail.passengerTypeText.getText().toString().equals("儿童")) {
            passengerTypeCode = "CHD";
        }
        // A new entry starts with detail.pageTag and sends select=0 and an empty value, where an
        // edit sends the stored ones. Free-text fields are URL-encoded, so a name containing & or
        // spaces cannot split the query; codes are appended as they are.
        String temp = detail.pageTag
                + "&select="
                + "0"
                + "&name="
                + "passengerId"
                + "&value="
                + "" + "&email=" + "" + "&nameCn="
                + URLEncoder.encode(detail.nameEdit.getText().toString())
                + "&idType="
                + detail.idTypeCode + "&idNo="
                + URLEncoder.encode(detail.idNoEdit.getText().toString()) + "&"
                + "phoneNumber="
                + URLEncoder.encode(detail.phoneEdit.getText().toString()) + "&"
                + "mileageCard="
                + URLEncoder.encode(detail.cardEdit.getText().toString()) + "&"
                + "cardType=" + selected + "&"
                + "passengerType=" + passengerTypeCode + string;

		// The reply is stored in detail.reply for onSuccess. It is decrypted only when it is
		// non-empty.
		detail.reply = AppController.getInstance().httpManager.sendRequest(temp, this);
        // After this step detail.reply is decrypted text, an empty string, or null.
        if (detail.reply != null && !"".equalsIgnoreCase(String.valueOf(detail.reply))) {
            detail.reply = AESCipher.decrypt(String.valueOf(detail.reply), AESCipher.serverKey_, AESCipher.serverIv_);
        }
        Utils.printOutToConsole(detail.reply);
	}

	@Override
	public void onSuccess(WaitDialog dialog) {
		super.onSuccess(dialog);
		// A null reply returns early, leaving the form open and the list unchanged.
		if (detail.reply == null) {
            return;
        }
        if (detail.reply.toString().contains("ewp_proxy_err_msg=")) {
            // Drops the first 18 characters, the marker's length, so a reply
            // "ewp_proxy_err_msg=Bad ID" yields "Bad ID". The form stays open.
            String errMsg = detail.reply.toString().substring(18);
            // An empty message after the marker shows nothing.
            if (errMsg != null && !errMsg.equals("")) {
                AppController.getInstance().openPage(detail.baseView,
                        errMsg, false);
            }

        } else {
            JSONObject passengerInfoJson = null;
            try {
                // If parsing fails, the form stays open and nothing is added.
                passengerInfoJson = JSONObjectInstrumentation.init(detail.reply);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            LPPassengeritem myPassengerItem = new LPPassengeritem();
            // idtype is read on its own to decide whether the passport fields are copied.
            String idtype = JsonUtils.optString(passengerInfoJson, "idtype");
            myPassengerItem.namecn = JsonUtils.optString(passengerInfoJson, "namecn");
            myPassengerItem.idtype = JsonUtils.optString(passengerInfoJson, "idtype");
            myPassengerItem.idno = JsonUtils.optString(passengerInfoJson, "idno");
            myPassengerItem.mobile = JsonUtils.optString(passengerInfoJson, "mobile");
            myPassengerItem.mileagecard = JsonUtils.optString(passengerInfoJson, "mileagecard");
            // Only a PP ID type fills birthday, sex, expiry and the two country codes; for other
            // types they are not set here.
            if (idtype.equals("PP")) {
                String birthday = JsonUtils.optString(passengerInfoJson, "birthday");
                // A date without dashes is reformatted only when it has at least 6 characters.
                // "19900102" becomes "1990-01-02".
                if (!birthday.contains("-") && birthday.length() >= 6) {
                    birthday = birthday.substring(0, 4) + "-" + birthday.substring(4, 6)
                            + "-" + birthday.substring(6);
                }
                myPassengerItem.birthday = birthday;

                myPassengerItem.paxsexnm = JsonUtils.optString(passengerInfoJson, "paxsexnm");

                String paxIdDl = JsonUtils.optString(passengerInfoJson, "paxiddl");
                // Same rule as the birthday, so "20301231" becomes "2030-12-31".
                if (!paxIdDl.contains("-") && paxIdDl.length() >= 6) {
                    paxIdDl = paxIdDl.substring(0, 4) + "-" + paxIdDl.substring(4, 6)
                            + "-" + paxIdDl.substring(6);
                }
                myPassengerItem.paxiddl = paxIdDl;

                myPassengerItem.paxidnatncd = JsonUtils.optString(passengerInfoJson, "paxidnatncd");
                myPassengerItem.natncd = JsonUtils.optString(passengerInfoJson, "natncd");
            }
            myPassengerItem.value = JsonUtils.optString(passengerInfoJson, "value");
            myPassengerItem.select = JsonUtils.optString(passengerInfoJson, "select");
            myPassengerItem.passengertype = JsonUtils.optString(passengerInfoJson, "passengertype");
            // The server's cardtype value is stored as membershiptype.
            myPassengerItem.membershiptype = JsonUtils.optString(passengerInfoJson, "cardtype");
            // The item gets a reference to the shared LPpassengers.array list itself.
            myPassengerItem.cardairline = LPpassengers.array;
            // nameList receives the select value, not the passenger's name.
            detail.nameList.add(JsonUtils.optString(passengerInfoJson, "select"));
            detail.passengerList.add(myPassengerItem);
            // Only the first LPpassengers widget in Component.VWIDGETARRAY gets
            // detail.passengerList as list1. If none exists, no widget is changed.
            for (int i = 0; i < Component.VWIDGETARRAY.size(); i++) {
                if (Component.VWIDGETARRAY.get(i) instanceof LPpassengers) {
                    ((LPpassengers) Component.VWIDGETARRAY.get(i)).list1 = detail.passengerList;
                    break;
                }
            }
            // Code 0x111 makes PassengerDetialHandler call notifyDataSetChanged on this page's
            // adapter and redraw it on the handler's looper.
            Message msg = new Message();
            msg.obj = passenger;
            msg.what = 0x111;
            LPAddPassengerDetial.getHandler(detail).sendMessage(msg);
            // Dismissed last, after the lists are updated and the refresh is posted.
            detail.dialog.dismiss();
        }
	}

	@Override
	public void onFailure(WaitDialog dialog) {
		super.onFailure(dialog);
        // Shows getErrMsg on an error page. The form dialog stays open, so the user can retry.
        AppController.getInstance().openPage(detail.baseView, getErrMsg(), false);
	}
}
