/*
 * Tests of the contact picker on the order page opened by LPpassengersTest.order(). The helpers
 * open the contact list dialog, fill and save the add/edit form, and tap list rows. Each reads the
 * newest dialog, so steps must follow the order in which screens appear. PhoneContacts is
 * registered under ContactsContract.AUTHORITY, so importing from the phone reads one known person.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LPContactsTest {

	/** The phone's contacts as the system's contacts provider answers: one person, 王芳, with one number. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Phone queries return the number only when the selection is exactly contact_id=7, and
			// an empty cursor otherwise; every other URI returns the single row 7, 王芳.
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
					phones.addRow(new Object[] { "139-0000-0009" });
				}
				return phones;
			}
			MatrixCursor people = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
			people.addRow(new Object[] { "7", "王芳" });
			return people;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are refused: insert returns null, delete and update return 0.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the contact list of the order page. */
	static Dialog contactList(LPContacts c) {
		c.rootView_.findViewById(R.id.add_passenger).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Fills the open contact form and saves it. */
	static void save(String name, String tel) throws InterruptedException {
		// Waits before reading the form as the latest dialog, so the form opened by the previous
		// click is the one found.
		Running.settle(100);
		Dialog form = ShadowDialog.getLatestDialog();
		Screen.tappable(form.findViewById(R.id.addcontact_edit_send));
		((EditText) form.findViewById(R.id.add_name)).setText(name);
		((EditText) form.findViewById(R.id.addcontact_phone_num)).setText(tel);
		form.findViewById(R.id.addcontact_edit_send).performClick();
		Running.settle(500);
	}

	static void tapRow(Dialog list, int index) throws InterruptedException {
		ListView rows = (ListView) list.findViewById(R.id.add_passenger_listview);
		// List positions are one past the contact index, so index 1 is position 2; the id passed
		// is the same number.
		rows.performItemClick(null, index + 1, index + 1);
		Running.settle(100);
	}

	@Test
	public void addEditDeleteAndPickContacts() throws Exception {
		EMPView view = LPpassengersTest.order();
		LPContacts c = Screen.widget(LPContacts.class);
		Screen.tappable(c.rootView_.findViewById(R.id.add_passenger));
		Dialog list = contactList(c);

		// add 李四, choose him for the order
		Running.settle(100);
		Screen.tappable(list.findViewById(R.id.add_passenger_linear)).performClick();
		save("李四", "13900000002");
		// The page starts with one contact, so 李四 becomes index 1 and the size becomes 2.
		assertEquals(2, c.lpadd.contactList.size());
		tapRow(list, 1);
		list.findViewById(R.id.but_sure).performClick();
		Running.settle(300);
		assertEquals("[李四]", names(c));
		assertTrue(Screen.texts(view).contains("13900000002"));

		// edit his number
		list = contactList(c);
		ListView rows = (ListView) list.findViewById(R.id.add_passenger_listview);
		// Adapter position 2 is contact index 1, the same one-place offset that tapRow uses.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.add_passengeritem_edit).performClick();
		save("李四", "13900000003");
		assertEquals("13900000003", c.lpadd.contactList.get(1).contacttel);

		// delete him: gone from the list and from the page
		tapRow(list, 1);
		// Deleting the chosen contact also drops him from the page's selection, which becomes
		// empty.
		list.findViewById(R.id.but_delete).performClick();
		Running.settle(500);
		assertEquals(1, c.lpadd.contactList.size());
		assertEquals("[]", names(c));

		// pick 王芳 from the phone's contacts
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
		Running.settle(100);
		Screen.tappable(list.findViewById(R.id.add_contacts_linear)).performClick();
		Intent pick = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(view).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		Running.settle(500);
		assertEquals(2, c.lpadd.contactList.size());
		// The dashes in 139-0000-0009 are removed before the number is stored.
		assertEquals("王芳 13900000009", c.lpadd.contactList.get(1).contactname + " " + c.lpadd.contactList.get(1).contacttel);
		// the same person again is refused
		shadowOf(view).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		Running.settle(300);
		assertEquals(" 不能添加相同的联系人. ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(2, c.lpadd.contactList.size());
	}

	static String names(LPContacts c) {
		StringBuilder s = new StringBuilder();
		for (LPContcctItem i : c.list_selcet) {
			// Names are joined by commas inside brackets, giving "[]" when none are selected.
			s.append(s.length() == 0 ? "" : ",").append(i.contactname);
		}
		return "[" + s + "]";
	}

	@Test
	public void aContactNeedsAValidNameAndMobile() throws Exception {
		LPpassengersTest.order();
		LPContacts c = Screen.widget(LPContacts.class);
		contactList(c).findViewById(R.id.add_passenger_linear).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		// Each case is a name, a phone and the alert it must raise, each with one fault: empty
		// name, empty phone, a space in the name, ten digits, a first digit other than 1, or a
		// letter.
		String[][] cases = { { "", "13900000002", " 联系人姓名不能为空. " }, { "李四", "", " 联系人手机号不能为空. " },
				{ "李 四", "13900000002", " 名字中不允许有空格. " }, { "李四", "1390000000", " 乘机人电话号码需为11位. " },
				{ "李四", "23900000002", " 乘机人电话号码第一位数需为1. " }, { "李四", "1390000000a", " 乘机人电话号码需为数字. " } };
		for (String[] k : cases) {
			((EditText) form.findViewById(R.id.add_name)).setText(k[0]);
			((EditText) form.findViewById(R.id.addcontact_phone_num)).setText(k[1]);
			form.findViewById(R.id.addcontact_edit_send).performClick();
			Running.settle(200);
			assertEquals(k[0] + "/" + k[1], k[2], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// Each alert is dismissed before the next case; after all six nothing was saved and
			// the form is still open.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		assertEquals(1, c.lpadd.contactList.size());
		assertTrue(form.isShowing());
	}
}
