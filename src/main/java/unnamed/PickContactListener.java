/*
 * Opens the system contact picker from the contacts page; the chosen contact comes back to the
 * EMPView activity under request code 101.
 */
package unnamed;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.app.emp.LPAddContacts;

/**
 * 乘机联系人ListView获取系统联系人的点击事件
 */
public class PickContactListener implements View.OnClickListener {
    final LPAddContacts contacts;

    public PickContactListener(LPAddContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        // 从系统联系人获取联系人信息
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            ((EMPView) contacts.baseView).startActivityForResult(intent, 101);
        } catch (Exception e1) {
            // Any exception, such as no picker app or a baseView that is not an EMPView, ends in a
            // short toast instead of a crash.
            Toast.makeText(contacts.baseView, "无法访问您的通讯录", Toast.LENGTH_SHORT).show();
        }
    }
}
