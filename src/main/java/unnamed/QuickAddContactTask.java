/*
 * Adds a contact on the server from a name and phone number given directly, then appends it to the
 * contacts page. run sends the request and leaves the decrypted reply in the page's reply field.
 * onSuccess parses it, adds the item and its select state to the page's lists, points the
 * LPContacts widget at the list and queues 0x111 so ContactsHandler refreshes it. A marked error
 * reply, or a failed request, opens a message page.
 */
package unnamed;

import android.os.Message;

import com.jaldevel.tools.ui.LPContacts;
import com.jaldevel.tools.ui.LPContcctItem;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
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
 * 快速添加联系人的Task
 */
public class QuickAddContactTask extends WaitDialog.Task {

    final LPAddContacts contacts;
    private final String name;
    private final String tel;

    /**
     * name and tel are kept for run; c is the page that gets the reply and the new row.
     */
    public QuickAddContactTask(LPAddContacts c, int id, String name, String tel) {
        super(id);
        this.contacts = c;
        this.name = name;
        this.tel = tel;
    }

    @Override
    public void run(WaitDialog d) throws Exception {

        // Same request as ContactAddTask, but it uses the page's name and the name and tel
        // passed in. The name and tel are URL-encoded.
        String parm = contacts.name + "&select=" + 0 + "&name=" + "contactId" + "&value=" + "" + "&email=" + "" + "&contactName=" + URLEncoder.encode(name) + "&contactTel=" + URLEncoder.encode(tel);
        // The reply is stored on the page in reply, so onSuccess reads it after run returns.
        contacts.reply = AppController.getInstance().httpManager.sendRequest(parm, this);
        // Only a non-null, non-empty reply is decrypted with the server key and IV.
        if (null != contacts.reply && !"".equalsIgnoreCase(String.valueOf(contacts.reply))) {
            contacts.reply = AESCipher.decrypt(String.valueOf(contacts.reply), AESCipher.serverKey_, AESCipher.serverIv_);
        }

        Utils.printOutToConsole(contacts.reply);

    }

    @Override
    public void onSuccess(WaitDialog d) {
        super.onSuccess(d);
        // A null reply is dropped with no message shown.
        if (contacts.reply != null) {
            if (!contacts.reply.toString().contains("ewp_proxy_err_msg=")) {
                JSONObject object = null;
                try {
                    // If parsing fails, the reply is dropped and no item is added.
                    object = JSONObjectInstrumentation.init(contacts.reply);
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
                // selectStates and contactList each get one entry, so a row's state stays at the
                // same index as its item; the new state is the reply's select value.
                contacts.selectStates.add(JsonUtils.optString(object, "select"));
                contacts.contactList.add(temp);
                // The list shows the new row at once: a layout pass before 0x111 is handled would
                // find the adapter changed without notice.
                contacts.adapter.notifyDataSetChanged();
                ArrayList<Component> ViewArray = Component.VWIDGETARRAY;
                // Only the first LPContacts among the registered widgets is pointed at
                // contactList; later ones are left alone.
                for (int i = 0; i < ViewArray.size(); i++) {
                    if (ViewArray.get(i) instanceof LPContacts) {
                        ((LPContacts) ViewArray.get(i)).list1 = contacts.contactList;

                        break;
                    }
                }
                Message msg = new Message();
                msg.what = 0x111;
                contacts.handler.sendMessage(msg);
            } else {
                // 18 is the length of ewp_proxy_err_msg=, so for a reply that starts with the
                // marker only the text after it is shown.
                String msgString = contacts.reply.toString().substring(18);
                if (null != msgString && !msgString.equals("")) {
                    AppController.getInstance().openPage(contacts.baseView, msgString, false);
                }

            }

        }

    }

    @Override
    public void onFailure(WaitDialog d) {
        super.onFailure(d);
        // A failed request opens a page with the task's error message.
        AppController.getInstance().openPage(contacts.baseView, this.getErrMsg(), false);
    }
}
