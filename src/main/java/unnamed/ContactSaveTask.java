/*
 * Saves an edited contact as a WaitDialog task. run builds the query, sends it through the app's
 * HTTP manager, decrypts any non-empty reply with the server AES key and IV, and leaves the text
 * in detail.pendingText for onSuccess to read. onSuccess either opens the page named after an
 * error marker, or parses the reply as JSON, copies its fields into the item and asks the detail's
 * handler to refresh the list. onFailure opens a page built from the task's error message.
 */
package unnamed;

import android.os.Message;

import com.jaldevel.tools.ui.LPContcctItem;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.zalnolia.app.emp.LPAddContactDetial;
import com.zalnolia.app.emp.LPAddContacts;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactSaveTask extends WaitDialog.Task{
	
	final LPAddContactDetial detail;
	private final LPAddContacts contacts;
	private final LPContcctItem item;
	public ContactSaveTask(LPAddContactDetial d, int id, LPAddContacts c, LPContcctItem i){
		super( id );
		detail = d;
		contacts = c;
		item = i;
	}
	

	@Override
	public void run(WaitDialog dialog) throws Exception {

		// The query is built from the contact at contactIndex and the edited name and phone. The
		// name and phone are URL-encoded.
		String requsestmsg = (detail.surname + "&select=" + contacts.contactList.get(detail. contactIndex).select
							+ "&name=" +"passengerId"
							+ "&value=" + contacts.contactList.get(detail. contactIndex).value
							+ "&email=" + "" + "&contactName="
							+ URLEncoder
									.encode(detail.nameEdit.getText().toString())
							+ "&contactTel=" + URLEncoder.encode(detail.phoneEdit.getText().toString()) );
		detail.pendingText = AppController.getInstance().httpManager.sendRequest(requsestmsg, this);
		// Null and empty replies are kept unchanged. An empty reply later fails JSON parsing in
		// onSuccess and is dropped; a null one makes onSuccess do nothing.
		if ( detail.pendingText !=null && !"".equalsIgnoreCase(String.valueOf(detail.pendingText))) {
			detail.pendingText = AESCipher.decrypt(String.valueOf(detail.pendingText), AESCipher.serverKey_, AESCipher.serverIv_);
		}
    	Utils.printOutToConsole(detail.pendingText);
	}

	@Override
	public void onSuccess(WaitDialog dialog) {
		super.onSuccess(dialog);
		
		if (detail.pendingText != null) {

			if ( detail.pendingText.toString().contains("ewp_proxy_err_msg=")) {
				// 18 is the length of "ewp_proxy_err_msg=", so for a reply that starts with that
				// marker, the rest of the reply is the page to open.
				String url = detail.pendingText.toString().substring(18);
				if ( url != null && !url.equals("") ) {
					AppController.getInstance().openPage(detail.activity, url, false);
				}

			} else {
					// If parsing fails, the reply is dropped and the item is left as it was.
					JSONObject jsonOb = null;
				try {
					jsonOb = JSONObjectInstrumentation.init(detail.pendingText);

				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}


				// optString gives "" for missing or null keys, so any field absent from the reply
				// overwrites the item's value with an empty string.
				item.contactname = JsonUtils.optString(jsonOb, "contactname");
				item.contacttel = JsonUtils.optString(jsonOb, "contacttel");
				item.email = JsonUtils.optString(jsonOb, "email");
				item.value = JsonUtils.optString(jsonOb, "value");
				item.select = JsonUtils.optString(jsonOb, "select");
				item.contacttype = JsonUtils.optString(jsonOb, "contacttype");
				// What 273 with contacts as obj matches the branch of ContactDetailHandler that
				// calls notifyDataSetChanged and postInvalidate on the list.
				Message hm = new Message();
				hm.obj = contacts;
				hm.what = 273;
				LPAddContactDetial.getHandler(detail).sendMessage(hm);
				detail.dialog.dismiss();
			}
		}
	}

	@Override
	public void onFailure(WaitDialog dialog) {
		super.onFailure(dialog);
		AppController.getInstance().openPage(detail.activity,  getErrMsg(), false);
	}



}
