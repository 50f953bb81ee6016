/*
 * Contact editor view, a LinearLayout that inflates the add-passenger edit layout and shows only
 * its contact section. If a contact is given, its name and phone fill the fields. submit runs only
 * when the view stored through setOldBrother is an LPAddContacts. It validates the name and the
 * phone in a fixed order and shows the first failure in an AlertDialog. On success it queues a
 * save task or an add task on the shared wait dialog. Both tasks receive this view, and getHandler
 * exposes its main-looper handler to outside code.
 */
package com.zalnolia.app.emp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPContcctItem;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import unnamed.AppController;
import unnamed.AppGlobals;
import unnamed.ContactDetailHandler;
import unnamed.ContactDetailBackClickListener;
import unnamed.ContactSubmitClickListener;
import unnamed.ContactSaveTask;
import unnamed.ContactAddTask;
import unnamed.ContactWarningDismissListener;

public class LPAddContactDetial extends LinearLayout {

	public BaseView activity;
	Context context;
	LPContcctItem contact;
	/**
	 * Together with contact this picks the action: a non-null contact with an index other than -1
	 * edits, while a null contact with -1 adds. Any other pairing queues no task.
	 */
	public int contactIndex;
	public ArrayList<LPContcctItem> contacts;
	public ArrayList<String> existingNames;
	public EditText nameEdit;
	public EditText phoneEdit;

	LinearLayout addContactView;
	LinearLayout passengerView;
	ImageButton leftButton;
	ImageButton rightButton;
	TextView titleView;
	Button sendButton;
	private RelativeLayout titleBar;
	/**
	 * The handler is bound to the main looper, so its messages run on the UI thread whatever
	 * thread posts them.
	 */
	private Handler handler = new ContactDetailHandler(this, Looper.
			getMainLooper());
	public Dialog dialog;

	/**
	 * This must be set before submit; while it is null the instanceof check fails and submit does
	 * nothing.
	 */
	private View oldBrother;
	public String givenName;
	public String surname;
	public String pendingText;

	/**
	 * This constructor only calls super and leaves every view field null, so setTitle and submit
	 * need the other constructor.
	 */
	public LPAddContactDetial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LPAddContactDetial(Context context,
			LPContcctItem contact,
			int index,
			ArrayList<LPContcctItem> contacts,
			ArrayList<String> existingNames,
			String surname,
			String givenname) {
		super(context);
		this.surname = surname;
		this.givenName = givenname;

		// The cast throws ClassCastException unless the context is a BaseView.
		activity = (BaseView) context;
		this.context = context;
		this.contact = contact;
		contactIndex = index;
		this.contacts = contacts;
		this.existingNames = existingNames;

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout containerView = (LinearLayout) inflater.inflate(
				R.layout.add_passenger_edit, null);
		addView(containerView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		addContactView = (LinearLayout) containerView
				.findViewById(R.id.addcontact_view);
		passengerView = (LinearLayout) containerView
				.findViewById(R.id.passenger_view);
		// mobile telephone
		phoneEdit = (EditText) containerView
				.findViewById(R.id.addcontact_phone_num);
		// name
		nameEdit = (EditText) containerView.findViewById(R.id.add_name);
		sendButton = (Button) containerView
				.findViewById(R.id.addcontact_edit_send);

		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppGlobals.buttonHeight, 1);
		sendButton.setLayoutParams(layParams);
		// The margins are applied to the params after they are attached, like the title button
		// margins below; at density 1.5 each margin is 30 px.
		layParams.setMargins((int) (Utils.density * 20),
				(int) (Utils.density * 20), (int) (Utils.density * 20), 0);

		addContactView.setVisibility(View.VISIBLE);
		passengerView.setVisibility(View.GONE);

		if (this.contact != null) {
			nameEdit.setText(this.contact.contactname);
			phoneEdit.setText(this.contact.contacttel);
		}

		titleView = (TextView) containerView.findViewById(R.id.btnTitle); // 导航栏标题
		titleView.getPaint().setTextSize(AppGlobals.titleTextSize);
		leftButton = (ImageButton) containerView.findViewById(R.id.left); // 导航栏左端按钮
		rightButton = (ImageButton) containerView.findViewById(R.id.right);// 导航栏右端按钮
		// The right button is hidden but still receives params, so it keeps its slot if it is made
		// visible.
		rightButton.setVisibility(GONE);
		RelativeLayout.LayoutParams layparam1 = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		leftButton.setLayoutParams(layparam1);
		layparam1.addRule(RelativeLayout.CENTER_VERTICAL);
		layparam1.setMargins((int) (10 * Utils.density), 0, 0, 0);
		RelativeLayout.LayoutParams layparam2 = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		rightButton.setLayoutParams(layparam2);
		layparam2.addRule(RelativeLayout.CENTER_VERTICAL);
		layparam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layparam2.setMargins(0, 0, (int) (10 * Utils.density), 0);

		// This searches the whole view tree, and containerView was added above, so the title bar
		// is found.
		titleBar = (RelativeLayout) findViewById(R.id.rlTitle);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, AppGlobals.titleBarHeight));

		leftButton.setOnClickListener(new ContactDetailBackClickListener(this));
		sendButton.setOnClickListener(new ContactSubmitClickListener(this));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	// submit to server
	@SuppressWarnings("static-access")
	public void submit() {

		// The checks run in order: empty name, empty phone, validateName, then phone length of 11,
		// a leading '1' and all digits. The first failure shows one warning and stops. For
		// example, "2345678901" has 10 characters and is stopped by the length check.
		if (getOldBrother() instanceof LPAddContacts) {
			boolean is_Name_right = false;
			boolean is_Phone_right = false;
			boolean istel_right = false;
			boolean isSubmit = false;

			LPAddContacts addcontacts = (LPAddContacts) getOldBrother();

			if (nameEdit.getText().toString().equals("")) {
				is_Name_right = false;
				showWarning(" 联系人姓名不能为空. ", context);
			} else {
				is_Name_right = true;
			}
			if (is_Name_right) {
				if (phoneEdit.getText().toString().equals("")) {
					is_Phone_right = false;
					showWarning(" 联系人手机号不能为空. ", context);
				} else {
					is_Phone_right = true;
				}
				if (is_Phone_right) {
					String str = validateName(
							nameEdit.getText().toString());
					if (!str.equals("正确")) {
						is_Name_right = false;
						showWarning(str, context);
					} else {
						is_Name_right = true;
					}
					if (is_Name_right) {
						if (!phoneEdit.getText().toString().equals("")) {
							char phtel = phoneEdit.getText().toString()
									.charAt(0);

							if (phoneEdit.getText().toString().length() != 11) {
								showWarning(" 乘机人电话号码需为11位. ", context);
								istel_right = false;
							} else if (phtel != '1') {
								showWarning(" 乘机人电话号码第一位数需为1. ", context);
								istel_right = false;
							} else if (containsNonDigit(
									phoneEdit.getText().toString())) {
								showWarning(" 乘机人电话号码需为数字. ",
										context);
								istel_right = false;
							} else {
								istel_right = true;
							}
						} else {
							istel_right = true;
						}
					}

					// istel_right is still false when validateName rejected the name, so no task
					// is queued.
					if (istel_right){
						isSubmit = true;
					}

					if (isSubmit) {
						// For an edit, the entry is read from the LPAddContacts view's
						// contactList, not from the contacts list passed to the constructor.
						if (contact != null && contactIndex != -1) { // 修改
							LPContcctItem contactdto = addcontacts.contactList
									.get(contactIndex);
							AppController.getInstance().waitDialog.addFgTask(
									activity,
									null,
									0,
									0,
									0,
									new ContactSaveTask(this, 0, addcontacts,
											contactdto));

						} else if (contact == null && contactIndex == -1) { // 增加
							AppController.getInstance().waitDialog.addFgTask(
									activity,
									null,
									0,
									0,
									0,
									new ContactAddTask(this, 0, addcontacts));

						}
					}
				}
			}
		}
	}

	public static Handler getHandler(LPAddContactDetial addContactDetial) {
		return addContactDetial.handler;
	}

	private View getOldBrother() {
		return oldBrother;
	}

	public void setOldBrother(View oldBrother) {
		this.oldBrother = oldBrother;
	}

	/**
	 * 警告提示
	 *
	 * @param warning
	 *            String
	 */
	public void showWarning(String warning, Context contxt) {
		// The dialog gets a title and a single positive button, because btn2 and listener2 are
		// null.
		showDialog(contxt, "温馨提示：", warning, "确定", new ContactWarningDismissListener(this), null, null);
	}

	/**
	 * 显示对话框
	 *
	 * @param contxt
	 *            Context
	 * @param title
	 *            String 标题，可以为空
	 * @param message
	 *            String 描述信息
	 * @param btn1
	 *            String 确认按钮文字，null为没有
	 * @param listener1
	 *            OnClickListener 确认按钮的点击处理
	 * @param btn2
	 *            String 取消按钮文字，null为没有
	 * @param listener2
	 *            OnClickListener 取消按钮的点击处理
	 */
	public void showDialog(Context contxt, String title, String message, String btn1, DialogInterface.OnClickListener listener1, String btn2, DialogInterface.OnClickListener listener2) {
		// Each part is added only when present, and a button needs both its text and its listener.
		// The local dialog shadows the field, so the dialog field is not set here.
		AlertDialog.Builder builder = new AlertDialog.Builder(contxt);
		if (title != null && title.length() > 0)
			builder.setTitle(title);
		if (message != null && message.length() > 0)
			builder.setMessage(message);
		if (btn1 != null && listener1 != null)
			builder.setPositiveButton(btn1, listener1);
		if (btn2 != null && listener2 != null)
			builder.setNegativeButton(btn2, listener2);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns "正确" when the name is accepted, and otherwise the warning to show. Spaces and digits
	 * are rejected first. Any ASCII letter then selects the English rules, and names without one
	 * go through the Chinese rules.
	 */
	public static String validateName(String name) {
		Pattern pattern = Pattern.compile("^[a-zA-Z]+[/][a-zA-Z]+");
		Pattern pattern2 = Pattern.compile("[a-zA-Z]");
		Pattern pattern3 = Pattern.compile("[0-9]");
		// 判断名字是否有空格

		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) == ' ') {
				return " 名字中不允许有空格. ";
			}
		}
		// 判断名字中是否有数字
		for (int i = 1; i <= name.length(); i++) {
			// Each character is tested as a one-character substring against [0-9].
			if (pattern3.matcher(name.substring(i - 1, i)).matches()) {
				return " 名字中不允许有数字. ";
			}
		}
		// 判断是否为英文
		boolean flag = false;
		for (int i = 0; i < name.length(); i++) {
			if (pattern2.matcher(name.substring(i, i + 1)).matches()) {
				flag = true;
				break;
			}
		}
		if (flag) {
			if (name.matches("^[\u4e00-\u9fa5]{1,8}[a-zA-Z]{1,30}$"))
				return "正确";
			// matches() covers the whole string, so the input must be letters, exactly one slash,
			// then letters. "A/BCD" passes the pattern but has a one-letter surname and gets the
			// rules message, while "AB/C" is accepted.
			if (pattern.matcher(name).matches() && name.length() > 3) {
				if (name.substring(0, name.indexOf("/")).length() < 2)
					return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.";

				// The pattern allows exactly one slash with letters on both sides, so the split
				// always yields two parts.
				String[] names = name.split("/");

				if (names[0].length() > 20)
					return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.";
				else if (names[1].length() > 30)
					return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.";
				return "正确";
			}
			// A name that has letters but fits neither form, such as "ABC" with no slash, gets the
			// rules message.
			return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.";
		} else {
			if (name.indexOf("/") != -1) {
				return " 姓名中不能有斜杠. ";
			} else if (name.length() < 2) {
				return " 姓名中长度不能小于2. ";
			} else if (!name.matches("^[\u4e00-\u9fa5]+$")) {
				return " 姓名填写有误. ";
			} else if (name.length() > 8) {
				return " 姓名中长度不能大于8. ";
			}
		}
		return "正确";
	}

	/**
	 * Counts ASCII digits and returns true when that count differs from the length. An empty
	 * string gives 0 == 0 and returns false, and "1a" gives 1 against 2 and returns true.
	 */
	public static boolean containsNonDigit(String mString) {
		boolean flag = false;
		int result = 0;
		for (int i = 0; i < mString.length(); i++) {
			if (mString.charAt(i) >= '0' && mString.charAt(i) <= '9') {
				result++;
			}
		}
		if (result == mString.length()) {
			flag = false;// 全部是数字
		} else
			flag = true;// 不是全部为数字
		return flag;
	}

}
