/*
 * Saves a new frequent contact to the server and adds it to the open contact list. run builds the
 * request from the form, sends it through httpManager and keeps the decrypted reply in the form's
 * pendingText. onSuccess parses that JSON into an LPContcctItem and appends it. It also points the
 * LPContacts widget at the list and messages the form's handler. A reply with the error marker, or
 * a failed request, opens a message page instead.
 */
package unnamed;

import android.os.Message;

import com.jaldevel.tools.ui.LPContacts;
import com.jaldevel.tools.ui.LPContcctItem;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.zalnolia.app.emp.LPAddContactDetial;
import com.zalnolia.app.emp.LPAddContacts;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增常用联系人
 *
 */
public class ContactAddTask extends WaitDialog.Task {
    final LPAddContactDetial detail;
    private final LPAddContacts contacts;

    /**
     * id goes to WaitDialog.Task; detail is the form page, and contacts is sent along with the
     * update message.
     */
    public ContactAddTask(LPAddContactDetial detail, int id, LPAddContacts contacts) {
        super(id);
        this.detail = detail;
        this.contacts = contacts;
    }

    @Override
    public void run(WaitDialog dialog) throws Exception {
        // The request starts with the page's givenName and adds a new contact with select 0 and an
        // empty value and email. The name and the phone text are URL-encoded.
        String parm = detail.givenName + "&select=" + 0 + "&name=" + "contactId" + "&value=" + "" + "&email=" + "" + "&contactName=" + URLEncoder.encode(detail.nameEdit.getText()
                .toString()) + "&contactTel=" + URLEncoder.encode(detail.phoneEdit.getText().toString());
        detail.pendingText = AppController.getInstance().httpManager.sendRequest(parm, this);
        // Only a non-null, non-empty reply is decrypted with the server key and IV.
        if (null != detail.pendingText && !"".equalsIgnoreCase(String.valueOf(detail.pendingText))) {
            detail.pendingText = AESCipher.decrypt(String.valueOf(detail.pendingText), AESCipher.serverKey_, AESCipher.serverIv_);
        }
        Utils.printOutToConsole(detail.pendingText);
    }

    @Override
    public void onSuccess(WaitDialog dialog) {
        super.onSuccess(dialog);
        // A null reply is dropped without any message.
        if (detail.pendingText != null) {
            if (!detail.pendingText.toString().contains("ewp_proxy_err_msg=")) {
                JSONObject object = null;
                try {
                    // If parsing fails, the reply is dropped and no item is added.
                    object = JSONObjectInstrumentation.init(detail.pendingText);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                LPContcctItem temp = new LPContcctItem();
                temp.contactname = JsonUtils.optString(object, "contactname");
                temp.contacttel = JsonUtils.optString(object, "contacttel");
                temp.email = JsonUtils.optString(object, "email");
                temp.value = JsonUtils.optString(object, "value");
                temp.select = JsonUtils.optString(object, "select");
                temp.contacttype = JsonUtils.optString(object, "contacttype");
                // existingNames and contacts each get one entry, so the two grow together; the
                // entry added to existingNames is the item's select value.
                detail.existingNames.add(JsonUtils.optString(object, "select"));
                detail.contacts.add(temp);
                // Only the first LPContacts among the registered widgets gets the updated list,
                // through its list1 field.
                ArrayList<Component> ViewArray = Component.VWIDGETARRAY;
                for (int i = 0; i < ViewArray.size(); i++) {
                    if (ViewArray.get(i) instanceof LPContacts) {
                        ((LPContacts) ViewArray.get(i)).list1 = detail.contacts;

                        break;
                    }
                }
                // The message carries the contacts page as obj with code 273 and is sent to
                // LPAddContactDetial's handler before the form's dialog closes.
                Message msg = new Message();
                msg.obj = contacts;
                msg.what = 273;
                LPAddContactDetial.getHandler(detail).sendMessage(msg);
                detail.dialog.dismiss();
            } else {
                // 18 is the length of ewp_proxy_err_msg=, so for a reply that starts with the
                // marker only the text after it is opened as a message page.
                String msgString = detail.pendingText.toString().substring(18);
                if (null != msgString && !msgString.equals("")) {
                    AppController.getInstance().openPage(detail.activity, msgString, false);
                }
            }
        }
    }

    @Override
    public void onFailure(WaitDialog dialog) {
        super.onFailure(dialog);
        // A failed request opens a page with the task's error message.
        AppController.getInstance().openPage(detail.activity, this.getErrMsg(), false);
    }
}
