package com.zalnolia.ceair;

import static com.zalnolia.ceair.PageFormControlsTest.alert;
import static com.zalnolia.ceair.PageFormControlsTest.all;
import static com.zalnolia.ceair.PageFormControlsTest.fill;
import static com.zalnolia.ceair.PageFormControlsTest.openEntry;
import static com.zalnolia.ceair.PageFormControlsTest.settle;
import static com.zalnolia.ceair.PageFormControlsTest.tap;
import static com.zalnolia.ceair.PageFormControlsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contact field of a page (pages/hyzc1.xml, 手机号码): its image lists the phone's contacts (the
 * device's contacts provider) by name, each with its numbers; a number picked fills the field.
 */
@RunWith(RobolectricTestRunner.class)
public class LPContactsTest {

	/** The phone's contacts as the device's contacts provider answers: 王芳 and 李四 with a number each, 赵六 with none. */
	public static class PhoneContacts extends ContentProvider {
		static final String[][] PEOPLE = { { "7", "王芳", "139-0000-0009" }, { "8", "李四", "13800000008" }, { "9", "赵六", null } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().equals("/data/phones")) {
				MatrixCursor phones = new MatrixCursor(new String[] { "contact_id", "data1" });
				for (String[] p : PEOPLE) {
					if (p[2] != null && selection.equals("contact_id = " + p[0])) {
						phones.addRow(new Object[] { p[0], p[2] });
					}
				}
				return phones;
			}
			MatrixCursor people = new MatrixCursor(new String[] { "_id", "display_name" });
			for (String[] p : PEOPLE) {
				people.addRow(new Object[] { p[0], p[1] });
			}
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

	private Dialog list;

	/** The sign-up page, the phone's contacts on the device. */
	static BOCDetailView page() throws Exception {
		Robolectric.buildContentProvider(PhoneContacts.class).create("com.android.contacts");
		return openEntry("1. 会员注册");
	}

	/** Taps the field's contacts image: after the wait the list of the phone's contacts is shown. */
	Dialog openList(LPContacts field) throws InterruptedException {
		Dialog before = ShadowDialog.getLatestDialog();
		tap(all(field, ImageView.class).get(0));
		for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing()); i++) {
			settle(20);
		}
		list = ShadowDialog.getLatestDialog();
		return list;
	}

	/** Picks the person's number as a finger does: the person's name opens the numbers, one is tapped (on the list's own thread). */
	static void pick(Dialog list, int person, int number) throws InterruptedException {
		ExpandableListView names = all(list.getWindow().getDecorView(), ExpandableListView.class).get(0);
		names.post(() -> {
			names.expandGroup(person);
			names.performItemClick(null, names.getFlatListPosition(ExpandableListView.getPackedPositionForChild(person, number)), 0);
		});
		for (int i = 0; i < 150 && list.isShowing(); i++) { // the pick closes the list, then the field is filled
			settle(20);
		}
		settle(100);
	}

	static String mobile(LPContacts field) {
		return all(field, EditText.class).get(0).getText().toString();
	}

	/** The list's thread (a timer's, looping while the list lives) ends with the test. */
	@After
	public void endListThread() {
		if (list != null && list.getWindow().getDecorView().getHandler() != null) {
			list.getWindow().getDecorView().getHandler().getLooper().quitSafely();
		}
	}

	@Test
	public void aNumberPickedFromThePhonesContactsFillsTheMobileField() throws Exception {
		BOCDetailView d = page();
		LPContacts field = all(d.tabBar_, LPContacts.class).get(0);
		Dialog contacts = openList(field);
		ExpandableListView names = all(contacts.getWindow().getDecorView(), ExpandableListView.class).get(0);
		assertEquals(3, names.getExpandableListAdapter().getGroupCount());
		pick(contacts, 0, 0);
		assertTrue(!contacts.isShowing());
		assertEquals("13900000009", mobile(field));
		// another person: his number takes the place of hers, and the form is sent with it
		pick(openList(field), 1, 0);
		assertEquals("13800000008", mobile(field));
		fill(d, "李四", "护照", "E1234567", "secret1", mobile(field));
		tap(withText(d.tabBar_, LPButton.class, "注册"));
		settle(500);
		List<String> reply = PageFormControlsTest.texts(d);
		assertTrue(reply.toString(), reply.contains("13800000008"));
	}

	/**
	 * A person without a number has none to pick; a touch on the image closes the list, and the field stays
	 * empty: the required mobile stops the form.
	 */
	@Test
	public void aPersonWithoutANumberLeavesTheFieldEmpty() throws Exception {
		BOCDetailView d = page();
		LPContacts field = all(d.tabBar_, LPContacts.class).get(0);
		Dialog contacts = openList(field);
		ExpandableListView names = all(contacts.getWindow().getDecorView(), ExpandableListView.class).get(0);
		assertEquals(0, names.getExpandableListAdapter().getChildrenCount(2));
		tap(all(field, ImageView.class).get(0));
		assertTrue(!contacts.isShowing());
		assertEquals("", mobile(field));
		assertEquals("请输入手机号码", String.valueOf(all(field, EditText.class).get(0).getHint())); // the empty field says what it takes
		fill(d, "赵六", "护照", "E1234567", "secret1", "");
		tap(withText(d.tabBar_, LPButton.class, "注册"));
		settle(300);
		assertTrue(alert(), alert().contains("手机号"));
	}
}
