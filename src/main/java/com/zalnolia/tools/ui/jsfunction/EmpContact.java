/*
 * Bridges the system contacts provider to a web page. open starts the contacts viewer, then reads
 * every contact's name parts, phones, emails and first street. It packs them into a JavaScript
 * addressbook array passed to the page callback, escaping each string with toJsString. add inserts
 * an empty raw contact and attaches name, mobile phone, work email and street rows to its id.
 * delete finds a raw contact whose display name equals the three name parts joined together. It
 * removes all of that contact's data rows when every field except email is non-empty, and
 * otherwise removes only the rows for each non-null field.
 */
package com.zalnolia.tools.ui.jsfunction;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.zalnolia.tools.ui.LPWebView;
import com.zalnolia.tools.utils.Utils;

/**
 * @ClassName: EmpContact
 * @Description:Deal with the Contact from Android, To bridge the H5.
 */
public class EmpContact {

	final String UNKNOWN_ERROR = "1";
	final String OPEN_FAIL_ERROR = "2";
	final String ADD_FAIL_ERROR = "3";
	final String DEL_FAIL_ERROR = "4";
	
	/**
	 * @Title: open
	 * @Description: Opens the android contacts and passes all contacts to the
	 *               js callback as an addressbook array.
	 */
	public void open(Activity webView, LPWebView.MyLPWebView js, String callback) {
		// The viewer activity is only started. The contact list below is read independently and is
		// not a selection from that screen.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("content://contacts/people"));
		Utils.getActivity().startActivity(intent);
		
		 // Contacts are read through the Activity passed in, while the viewer is started through
		 // Utils.getActivity().
		 ContentResolver resolver = webView.getContentResolver();
		// 获得所有的联系人
		Cursor contactsCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		// 存储所有联系人
		String givenName = "";
		String familyName="";
		String middleName = "";
		String phones = "";
		String emails = "";
		String js_contact = "var addressbook = new Array();";
		int i=0;
		// Each contact costs four more queries: name, phones, emails and postal address.
		while (contactsCursor.moveToNext()) {
			// 获取联系人的_ID属性
			String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
			// Per-contact fields are reset on every pass, so a contact without a phone does not
			// inherit the previous contact's numbers.
			phones = "";
			emails = "";
			givenName = "";
			middleName = "";
			familyName = "";
			
			// Restricts Data rows to this contact's StructuredName type. Only the first matching
			// row is used.
			Cursor nameCursor = resolver.query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
							ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
							ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, },
					ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='"
							+ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'",
					new String[] { contactId }, null);
			if (nameCursor.moveToFirst()) {
				givenName = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
				middleName = nameCursor.getString(nameCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
				familyName=nameCursor.getString(nameCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
			}
			nameCursor.close();
			contactsCursor.getString(contactsCursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			// 根据联系人的_ID属性，去获取这个联系人的电话号码
			Cursor phoneCursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			// 存储电话号码
			while (phoneCursor.moveToNext()) {
				// 获取电话号码
				phones = phones.concat(phoneCursor.getString(phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))).concat(";");
			}
			// Numbers are joined with a trailing ";" each, e.g. two numbers give "123;456;". A
			// contact with none gets "".
			phoneCursor.close();
			
			Cursor emailCursor = webView.getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID
							+ "=" + contactId, null, null);
			// 获得 Email 的 columnIndex 
			int emailIndex = 0;
			// Looks up the column index only when rows exist. With zero rows the loop below never
			// runs, so the default 0 is never used.
			if (emailCursor.getCount() > 0) {
				emailIndex = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
			}
			// 增加 Email 数据
			while (emailCursor.moveToNext()) {
				emails = emails.concat(emailCursor.getString(emailIndex)).concat(";");
			}
			emailCursor.close();
			// Only the first postal row's street is kept. A contact with no address gets "".
			Cursor addressCursor = webView.getContentResolver().query(
					StructuredPostal.CONTENT_URI, null,
					StructuredPostal.CONTACT_ID + "=" + contactId, null, null);

			String address = "";
			if (addressCursor.moveToFirst()) {
				address = addressCursor.getString(addressCursor
						.getColumnIndex(StructuredPostal.STREET));
			}
			addressCursor.close();
			// Appends one constructor call per contact at index i. Each value passes through
			// toJsString, so a null name part becomes the literal null.
			js_contact = js_contact.concat(" addressbook[").concat(String.valueOf(i)).concat("] = new Persion (").concat(toJsString(givenName)).concat(", ").concat(toJsString(middleName)).concat(", ")
						.concat(toJsString(familyName)).concat(", ").concat(toJsString(phones)).concat(", ").concat(toJsString(emails)).concat(", ").concat(toJsString(address)).concat("); ");
			i++;
		}
        // The whole array is built in one script, then the callback receives it, e.g.
        // "callback(addressbook);". With no contacts it receives an empty array.
        js.loadUrl("javascript:".concat(js_contact).concat(callback).concat("(addressbook);"));
        contactsCursor.close();
	}

	/**
	 * 将字符串转换为JavaScript字符串字面量。
	 */
	private static String toJsString(String value) {
		// Null maps to the JavaScript literal null, not the string "null".
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('\'');
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%'
					|| c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * @Title: add
	 * @param name
	 *            :contact information
	 * @param phone
	 *            :contact information
	 * @param email
	 *            :contact information
	 * @param address
	 *            :contact information
	 * @Description:Add contacts from Android system respond with the input
	 *                  parameters name, phone, email, address(H5).
	 */
	// 参数说明：
	// name:姓名，第一个名字。
	// firstName:第二个名字，父亲的名字。
	// lastName:起始的名字。
	// phone:电话号码。
	// email:邮箱地址。
	// address:家庭住址。

	public long add(String name, String firstName, String lastName,
			String phone, String email, String address) {
		long id;
		ContentValues values = new ContentValues();
		// 向RawContacts.CONTENT_URI空值插入，
		// 先获取Android系统返回的rawContactId
		// 后面要基于此id插入值
		Uri rawContactUri = Utils.getActivity().getContentResolver().insert(
				RawContacts.CONTENT_URI, values);
		// The new raw contact's id is taken from the returned URI. Each data row below is attached
		// to it through RAW_CONTACT_ID.
		id = ContentUris.parseId(rawContactUri);
		// The same ContentValues object is reused, so it must be cleared before each insert to
		// avoid carrying one row's columns into the next.
		values.clear();

		values.put(Data.RAW_CONTACT_ID, id);
		values.put(Data.MIMETYPE,
				StructuredName.CONTENT_ITEM_TYPE);
		// 内容域
		values.put(StructuredName.GIVEN_NAME, name);
		values.put(StructuredName.MIDDLE_NAME, firstName);
		values.put(StructuredName.FAMILY_NAME, lastName);
		// 向联系人URI添加联系人名字
		Utils.getActivity().getContentResolver().insert(
				android.provider.ContactsContract.Data.CONTENT_URI, values);

		values.clear();
		values.put(Data.RAW_CONTACT_ID, id);
		values.put(Data.MIMETYPE,
				Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, phone);
		// Phones are stored as mobile type, which is the type delete matches on.
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		Utils.getActivity().getContentResolver().insert(
				android.provider.ContactsContract.Data.CONTENT_URI, values);

		values.clear();
		values.put(Data.RAW_CONTACT_ID, id);
		values.put(Data.MIMETYPE,
				Email.CONTENT_ITEM_TYPE);
		// 内容域
		values.put(Email.DATA, email);
		// 向联系人URI添加Email
		values.put(Email.TYPE, Email.TYPE_WORK);
		Utils.getActivity().getContentResolver().insert(
				android.provider.ContactsContract.Data.CONTENT_URI, values);

		values.clear();
		values.clear();
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
				id);
		// Column data4 is the same street column that open reads as StructuredPostal.STREET.
		values.put(ContactsContract.Data.MIMETYPE,
				StructuredPostal.CONTENT_ITEM_TYPE);
		// 内容域
		values.put("data4", address);
		// 向联系人URI添加地址
		Utils.getActivity().getContentResolver().insert(
				android.provider.ContactsContract.Data.CONTENT_URI, values);
		// Returns the raw contact id, the key the inserted rows share.
		return id;
	}

	/**
	 * @Title: delete
	 * @Description:According to the contact information, from the android system
	 *               to delete an appropriate contact(H5).
	 * @param name
	 * @param phone
	 * @param email
	 * @param address
	 */
	public void delete(Activity webView, String name, String firstName,
			String lastName, String phone, String email, String address) {
		int rawContactId = 0;
		Uri deleteUri = null;
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = webView.getContentResolver();
		// Matches a display name equal to the three parts joined with no separator: "A", "B", "C"
		// match "ABC".
		Cursor cursor = resolver.query(uri, new String[] { "_id" },
				"display_name=?", new String[] { name.concat(firstName).concat(lastName) }, null);
		// If nothing matches, rawContactId stays 0, and the per-field deletes below target raw
		// contact id 0.
		if (cursor.moveToFirst()) {
			rawContactId = cursor.getInt(0);
		}
		// 按照name删除
		if (name != null && !name.equals("") && firstName != null && !firstName.equals("")
				&& lastName != null && !lastName.equals("") && phone != null
				&& !phone.equals("") && address != null && !address.equals("")) {
			// This branch runs only when name, first, last, phone and address are all non-empty.
			// It removes every Data row of the first matching raw contact.
			int ids = 0;
			if (cursor.moveToFirst()) {
				ids = cursor.getInt(0);
				deleteUri = Uri.parse("content://com.android.contacts/data");
				resolver.delete(deleteUri, "raw_contact_id=?",
						new String[] { ids + "" });
			}
		} else {
			// 按照各项信息分别删除对应数据
			ContentValues values = new ContentValues();
			// Any non-null name part deletes all StructuredName rows of the contact, so the three
			// name checks remove the same rows.
			if (name != null) {
				values.put(
						ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
						name);
				Utils.getActivity()
						.getContentResolver()
						.delete(ContactsContract.Data.CONTENT_URI,
								" raw_contact_id=? and mimetype=?",
								new String[] {
										rawContactId + "",
										ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });
				values.clear();
			}
			if (firstName != null) {
				values.put(
						ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
						firstName);
				Utils.getActivity()
						.getContentResolver()
						.delete(ContactsContract.Data.CONTENT_URI,
								" raw_contact_id=? and mimetype=?",
								new String[] {
										rawContactId + "",
										ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });
				values.clear();
			}
			if (lastName != null) {
				values.put(
						ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
						lastName);
				Utils.getActivity()
						.getContentResolver()
						.delete(ContactsContract.Data.CONTENT_URI,
								" raw_contact_id=? and mimetype=?",
								new String[] {
										rawContactId + "",
										ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });
				values.clear();
			}
			// Deletes only phone rows typed as mobile, the type add writes.
			if (phone != null) {
				values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
				Utils.getActivity()
						.getContentResolver()
						.delete(ContactsContract.Data.CONTENT_URI,
								" raw_contact_id=? and mimetype=? and data2=?",
								new String[] { rawContactId + "",
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + "" });
				values.clear();
			}
			// Deletes only email rows typed as work, the type add writes.
			if (email != null) {
				values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
				Utils.getActivity()
						.getContentResolver()
						.delete(ContactsContract.Data.CONTENT_URI,
								" raw_contact_id=? and mimetype=? and data2=?",
								new String[] { rawContactId + "",
										ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
										ContactsContract.CommonDataKinds.Email.TYPE_WORK + "" });
				values.clear();
			}
			// Deletes postal rows whose data2 type equals TYPE_WORK.
			if (address != null) {
				values.put("data4", address);
				Utils.getActivity()
						.getContentResolver()
						.delete(ContactsContract.Data.CONTENT_URI,
								" raw_contact_id=? and mimetype=? and data2=?",
								new String[] { rawContactId + "",
										ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
										ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK + "" });
				values.clear();
			}
		}
		// The cursor stays open through both branches, because the full-delete branch reads it
		// again.
		cursor.close();
	}
}
