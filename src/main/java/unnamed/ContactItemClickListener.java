/*
 * Marks the tapped row as the page's selected contact and redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zalnolia.app.emp.LPAddContacts;

/**
 * 添加联系人ListView的点击事件
 */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final LPAddContacts contacts;

    public ContactItemClickListener(LPAddContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one past the index: position 3 selects index 2, and position 0
        // gives -1.
        contacts.selectedIndex = position - 1;
        contacts.adapter.notifyDataSetChanged();
    }
}
