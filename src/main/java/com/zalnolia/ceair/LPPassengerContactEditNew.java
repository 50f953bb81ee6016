/*
 * A form component that edits either a passenger list or a contact list; the constructor's flag
 * picks which one. The constructor parses a record string into the list data and fills the picker
 * lists. It then builds one row view per item and a footer with add and upload buttons. Each row
 * switches between a read-only and an edit state, and the shared isNotEditing flag allows only one
 * open edit at a time. refreshLinearList rebuilds every row from the list data, using isEditIndex,
 * typeIndex and positionsave to decide each row's state. Upload validates the items, turns display
 * labels back into codes, serializes the items and posts them with hidden_ to actionUrl_.
 */
package com.zalnolia.ceair;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 乘机人/联系人列表编辑控件
 */
public class LPPassengerContactEditNew extends LinearLayout implements Component {

	/**
	 * Holds one child view per list item, in list order; refreshLinearList empties it and refills
	 * it from pList or cList.
	 */
	private LinearLayout mLinearList;
	private Button addButton;
	private Button upLoadButton;
	/**
	 * Besides hiding the select button on finished rows, a value of "0" lets passenger upload skip
	 * the rule that at least one passenger must be selected.
	 */
	String stringIsMain = "1"; // 为0时，不显示常用旅客的标志。

	private BaseView context;
	protected CssStyle cssStyle_;

	/**
	 * Set by a contact row's edit button and read by that row's finish button, which then marks
	 * the item with operateType "2" and clears the flag. It is one field shared by all contact
	 * rows.
	 */
	boolean edit = false;
	/**
	 * The passenger counterpart of edit. It is set by a row's edit button, consumed by finish or
	 * by an ID type choice, and cleared when a delete is confirmed.
	 */
	boolean edit_p = false;
	/**
	 * Index of the contact row drawn with the selected background. Only contact select and contact
	 * delete change it, and delete shifts it so that it keeps pointing at the same item.
	 */
	int positionsave = 0;
	/**
	 * Add, edit, upload and contact select all refuse to act while this is false. Add and edit set
	 * it to false. A successful finish or a confirmed delete sets it back to true.
	 */
	public boolean isNotEditing = true; // true 时可以添加，false 时表示还有未完成的编辑。

	/**
	 * Decides which list is live: passenger mode uses pList and contact mode uses cList.
	 */
	private int intent_type;
	private final int INTENT_TYPE_PASSENGER = 0, INTENT_TYPE_CONTACT = 1;
	int height_, width_;

	/**
	 * Upload posts hidden_ followed by "&passengerInfo=" or "&contactInfo=" and the serialized
	 * records to actionUrl_.
	 */
	public String actionUrl_ = "", hidden_ = "";
	/**
	 * Only the list that matches the constructor flag is assigned; the other one stays null and is
	 * never read in that mode.
	 */
	public PassengerListData pList;
	public ContactListData cList;// 列表数据存放类

	/**
	 * The order matters: index 0 is the default ID type for a new passenger. On upload these three
	 * labels map to NI, PP and ID in that order.
	 */
	private ArrayList<String> strsIdType = new ArrayList<String>(); // 证件类型
	private ArrayList<String> strsSex = new ArrayList<String>(); // 性别
	private ArrayList<String> strsYesOrNo = new ArrayList<String>(); // 是否
	/**
	 * Filled in initConfiguration from the second column of strCountry, in table order, so a wheel
	 * index is also a strCountry row index.
	 */
	private ArrayList<String> strsCountry = new ArrayList<String>(); // 所有国家

	/**
	 * Each row pairs a two-letter code with a display name. The constructor turns codes from the
	 * input into names, and upload turns names back into codes. Both lookups scan linearly and
	 * stop at the first match.
	 */
	String[][] strCountry = { // 国家两位简码与中文名称对照
			{ "AF", "阿富汗" }, { "AL", "阿尔巴尼亚" }, { "DZ", "阿尔及利亚" },
			{ "AD", "安道尔" }, { "AR", "阿根廷" }, { "AW", "阿鲁巴" }, { "AU", "澳大利亚" },
			{ "AT", "奥地利" }, { "AZ", "阿塞拜疆" }, { "AM", "亚美尼亚共和国" }, { "BS", "巴哈马" },
			{ "BH", "巴林" }, { "BD", "孟加拉国" }, { "BE", "比利时" }, { "BZ", "伯利兹" },
			{ "BJ", "贝宁" }, { "BM", "百慕达群岛" }, { "BO", "玻利维亚" }, { "BA", "波黑" }, { "BW", "博茨瓦纳" },
			{ "BR", "巴西" }, { "BN", "文莱" }, { "BG", "保加利亚" }, { "BF", "布基纳法索" },
			{ "BI", "布隆迪" }, { "BY", "白俄罗斯" }, { "KH", "柬埔寨" }, { "CM", "喀麦隆" },
			{ "CA", "加拿大" }, { "CR", "哥斯达黎加" }, { "CF", "中非共和国" }, { "CL", "智利" },
			{ "CN", "中国" }, { "CO", "哥伦比亚" }, { "CG", "刚果" }, { "CI", "科特迪瓦" },
			{ "CT", "克罗地亚" }, { "CU", "古巴" }, { "CY", "塞浦路斯" }, { "CZ", "捷克" },
			{ "DK", "丹麦" }, { "DJ", "吉布提" }, { "DO", "多米尼加共和国" }, { "EC", "厄瓜多尔" },
			{ "EG", "埃及" }, { "SV", "萨尔瓦多" }, { "ER", "厄立特里尔" }, { "EE", "爱沙尼亚" },
			{ "ET", "埃塞俄比亚" }, { "FJ", "斐济" }, { "FI", "芬兰" }, { "FR", "法国" },
			{ "GF", "法属圭亚那" }, { "GA", "加蓬" }, { "GE", "格鲁吉亚" }, { "DE", "德国" },
			{ "GH", "加纳" }, { "GM", "冈比亚" }, { "GQ", "赤道几内亚" }, { "GR", "希腊" },
			{ "GT", "危地马拉" }, { "GU", "关岛" }, { "GN", "几内亚" }, { "GW", "几内亚比绍" },
			{ "HN", "洪都拉斯" }, { "HU", "匈牙利" }, { "IS", "冰岛" }, { "IN", "印度" },
			{ "ID", "印度尼西亚" }, { "IR", "伊朗" }, { "IQ", "伊拉克" }, { "IE", "爱尔兰" },
			{ "IL", "以色列" }, { "IT", "意大利" }, { "JM", "牙买加" }, { "JP", "日本" },
			{ "JO", "约旦" }, { "KZ", "哈萨克" }, { "KE", "肯尼亚" }, { "KI", "基里巴斯" },
			{ "KR", "韩国" }, { "KP", "朝鲜" }, { "KW", "科威特" }, { "KG", "吉尔吉斯坦" },
			{ "LA", "老挝" }, { "LV", "拉脱维亚" }, { "LB", "黎巴嫩" }, { "LS", "莱索托" },
			{ "LR", "利比里亚" }, { "LY", "利比亚" }, { "LT", "立陶宛" }, { "LU", "卢森堡" },
			{ "MK", "马其顿" }, { "MG", "马达加斯加" }, { "MY", "马来西亚" }, { "MV", "马尔代夫" },
			{ "ML", "马里" }, { "MT", "马耳他" }, { "MQ", "马提尼克岛" }, { "MR", "毛里塔尼亚" },
			{ "MU", "毛里求斯" }, { "MX", "墨西哥" }, { "MW", "马拉维" }, { "MD", "摩尔多瓦" },
			{ "MC", "摩纳哥" }, { "MN", "蒙古" }, { "MA", "摩洛哥" }, { "MM", "缅甸" },
			{ "NA", "纳米比亚" }, { "NP", "尼泊尔" }, { "NL", "荷兰" }, { "AN", "荷属安的列斯群岛" },
			{ "NZ", "新西兰" }, { "NI", "尼加拉瓜" }, { "NE", "尼日尔" }, { "NG", "尼日利亚" },
			{ "NO", "挪威" }, { "PK", "巴基斯坦" }, { "PA", "巴拿马" }, { "PG", "巴布亚新几内亚" },
			{ "PY", "巴拉圭" }, { "AO", "安哥拉" }, { "MZ", "莫桑比克" }, { "PE", "秘鲁" },
			{ "PH", "菲律宾" }, { "PL", "波兰" }, { "PT", "葡萄牙" }, { "PR", "波多黎各" },
			{ "QA", "卡塔尔" }, { "RO", "罗马尼亚" }, { "RU", "俄罗斯联邦" }, { "RW", "卢旺达" },
			{ "SA", "沙特阿拉伯" }, { "SN", "塞内加尔" }, { "SC", "塞舌尔" }, { "SL", "塞拉利昂" },
			{ "SG", "新加坡" }, { "CS", "斯洛伐克" }, { "SI", "斯洛文尼亚" }, { "SB", "所罗门群岛" },
			{ "SO", "索马里" }, { "ZA", "南非" }, { "ES", "西班牙" }, { "LK", "斯里兰卡" },
			{ "SD", "苏丹" }, { "SE", "瑞典" }, { "CH", "瑞士" }, { "SY", "叙利亚" },
			{ "TZ", "坦桑尼亚" }, { "TH", "泰国" }, { "TG", "多哥" }, { "TO", "汤加王国" },
			{ "TN", "突尼斯" }, { "TR", "土耳其" }, { "TV", "图瓦卢" }, { "UG", "乌干达" },
			{ "UA", "乌克兰" }, { "AE", "阿联酋" }, { "GB", "英国" }, { "US", "美国" },
			{ "UY", "乌拉圭" }, { "UZ", "乌兹别克" }, { "VE", "委内瑞拉" }, { "VN", "越南" },
			{ "YE", "也门" }, { "YU", "南斯拉夫" }, { "ZR", "扎伊尔" }, { "ZM", "赞比亚" },
			{ "ZW", "津巴布韦" } };

	/**
	 * Set to true when a row is added or a passenger edit starts; only a passenger upload that
	 * gets as far as sending resets it.
	 */
	public boolean hasModifAndNoSaved = false;

	/**
	 * flag 0 selects passenger mode and any other value selects contact mode. strs holds records
	 * separated by ';' and fields separated by ','. Fields are read by fixed position, so each
	 * record must have at least the fields the chosen branch indexes.
	 */
	public LPPassengerContactEditNew(BaseView context, String strs,
			String url, String hidden, int flag, String strIsMain) {
		super(context);
		this.context = context;

		actionUrl_ = url;
		hidden_ = hidden;
		stringIsMain = strIsMain;

		if (flag == 0) {
			intent_type = INTENT_TYPE_PASSENGER;
			PassengerListData pListData = new PassengerListData();
			// Passenger field order is id, name, passenger type, ID type, ID number and card
			// number. A short record adds the phone at position 6. A long record adds sex,
			// birthday, issue country, nationality, expiry, holder flag and phone at positions 6
			// to 12.
			String[] pstrs = strs.split(";");
			for (int i = 0; i < pstrs.length; i++) {
				PassengerItem pitem = new PassengerItem();
				String[] str_childs = pstrs[i].split(",");
				for (int j = 0; j < str_childs.length; j++) {
					// Only the first record starts selected ("1"); every later record starts as
					// "0".
					if (i == 0) {
						pitem.isSelect = "1";
					} else {
						pitem.isSelect = "0";
					}
					// Loaded rows start with operateType "3". Upload leaves out a row that is
					// still "3" and unselected, and editing a row changes it to "2".
					pitem.operateType = "3";
					pitem.id = str_childs[0];
					pitem.name = str_childs[1];
					pitem.passengerType = str_childs[2];
					pitem.idType = str_childs[3];
					pitem.idNo = str_childs[4];
					// Hyphens are removed from the card number and every later field before
					// storing. For example "123-456" is stored as "123456".
					if (str_childs[5].indexOf('-') != -1) {
						str_childs[5] = str_childs[5].replaceAll("-", "");
					}
					pitem.mileageCard = str_childs[5];
					// A record with at most seven fields takes its phone from position 6; a record
					// with more than seven takes it from position 12 instead.
					if (str_childs.length < 8) {
						if (str_childs[6].indexOf('-') != -1) {
							str_childs[6] = str_childs[6].replaceAll("-", "");
						}
						pitem.telephoneNumber = str_childs[6];
					}
					if (str_childs.length > 7) {

						if (str_childs[6].indexOf('-') != -1) {
							str_childs[6] = str_childs[6].replaceAll("-", "");
						}
						if (str_childs[7].indexOf('-') != -1) {
							str_childs[7] = str_childs[7].replaceAll("-", "");
						}
						if (str_childs[8].indexOf('-') != -1) {
							str_childs[8] = str_childs[8].replaceAll("-", "");
						}
						if (str_childs[9].indexOf('-') != -1) {
							str_childs[9] = str_childs[9].replaceAll("-", "");
						}
						if (str_childs[10].indexOf('-') != -1) {
							str_childs[10] = str_childs[10].replaceAll("-", "");
						}
						if (str_childs[11].indexOf('-') != -1) {
							str_childs[11] = str_childs[11].replaceAll("-", "");
						}

						// Issue country and nationality arrive as two-letter codes and are stored
						// as display names. For example "CN" becomes "中国", which is also the text
						// the country wheel shows. An unknown code is kept as it is.
						for (int k = 0; k < strCountry.length; k++) {
							if (str_childs[8].equals(strCountry[k][0])) {
								str_childs[8] = strCountry[k][1];
								break;
							}
						}

						for (int k = 0; k < strCountry.length; k++) {
							if (str_childs[9].equals(strCountry[k][0])) {
								str_childs[9] = strCountry[k][1];
								break;
							}
						}

						// The passport-related values are stored in the item exactly as the row's
						// passport buttons will show them.
						pitem.paxSexNM = str_childs[6];
						pitem.birthday = str_childs[7];
						pitem.paxIdNatnCd = str_childs[8];
						pitem.natnCd = str_childs[9];
						pitem.paxIdDl = str_childs[10];
						pitem.paxHolderFG = str_childs[11];

						if (str_childs[12].indexOf('-') != -1) {
							str_childs[12] = str_childs[12].replaceAll("-", "");
						}

						pitem.telephoneNumber = str_childs[12];
					}
				}
				pListData.addItem_(pitem);
			}
			pList = pListData;
		} else {
			// Contact records hold id, contact name and phone at positions 0 to 2. As with
			// passengers, only the first record starts selected, and every record starts with
			// operateType "3".
			intent_type = INTENT_TYPE_CONTACT;
			ContactListData cListData = new ContactListData();
			String[] cstrs = strs.split(";");
			for (int i = 0; i < cstrs.length; i++) {
				ContactItem citem = new ContactItem();
				String[] str_childs = cstrs[i].split(",");
				for (int j = 0; j < str_childs.length; j++) {
					if (i == 0) {
						citem.isSelect = "1";
					} else {
						citem.isSelect = "0";
					}
					citem.operateType = "3";
					citem.id = str_childs[0];
					citem.contactName = str_childs[1];
					citem.contactTel = str_childs[2];
				}
				cListData.addItem_(citem);
			}
			cList = cListData;
		}

		// The picker lists are filled before the rows and footer are built and wired.
		initConfiguration();
		setMainContentField();
	}

	/**
	 * Appends to the picker lists, so it runs once from the constructor.
	 */
	private void initConfiguration() {
		// 常量初始化
		strsIdType.add("身份证");
		strsIdType.add("护照");
		strsIdType.add("其它");

		strsSex.add("男");// 性别
		strsSex.add("女");

		strsYesOrNo.add("是");// 是或否
		strsYesOrNo.add("否");

		for (int i = 0; i < strCountry.length; i++) {
			// strCountry(国家编码字符串)的第二列为国家名称
			strsCountry.add(strCountry[i][1]);
		}

	}

	/**
	 * Sets this view to full width and wrapping height with a vertical stack. It adds the item
	 * container first and the footer second, so the footer always stays below the rows.
	 */
	private void setMainContentField() {
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);

		mLinearList = new LinearLayout(context);
		mLinearList.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mLinearList.setOrientation(LinearLayout.VERTICAL);

		// Every row is built with the current isEditIndex and typeIndex, which are -1 here, so
		// each row's state depends only on its content.
		if (intent_type == INTENT_TYPE_PASSENGER) {
			int NUM = pList.getItemcount();
			for (int i = 0; i < NUM; i++) {
				mLinearList.addView(getPassengerChildViewAt(i));
			}
		} else {
			int NUM = cList.getItemcount();
			for (int i = 0; i < NUM; i++) {
				mLinearList.addView(getContactChildAt(i));
			}
		}

		addView(mLinearList);

		// The footer comes from a layout resource and holds the warning button, the add button and
		// the upload button looked up below.
		LinearLayout listFooter = (LinearLayout) context.getLayoutInflater()
				.inflate(R.layout.list_foot, null);

		addView(listFooter);

		Button btnPassengerWarning = (Button) listFooter
				.findViewById(R.id.id_passenger_warning);
		// The warning button shows only in passenger mode.
		if (intent_type == INTENT_TYPE_CONTACT) {
			btnPassengerWarning.setVisibility(android.view.View.GONE);
		} else{
			btnPassengerWarning.setVisibility(android.view.View.VISIBLE);
		}
		addButton = (Button) listFooter.findViewById(R.id.id_passenger_btn_add);

		if (intent_type == INTENT_TYPE_CONTACT) {
			addButton.setText("添加联系人");
		}
		// Adds one empty row, but only when no other edit is open and every existing item passes
		// the completeness checks.
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset so that the refresh after adding draws every complete row as read-only.
				isEditIndex = -1;
				typeIndex = -1;
				if (intent_type == INTENT_TYPE_CONTACT) {
					if (isNotEditing) {
						boolean isCanAdd = true;
						// Any contact with an empty phone or name blocks the add. One dialog is
						// shown and the scan stops at the first such contact.
						for (int i = 0; i < cList.getItemcount(); i++) {
							if ("".equals(cList.getItem(i).contactTel)
									|| "".equals(cList.getItem(i).contactName)) {
								isCanAdd = false;
								showOkDialog(" 请填写完联系人信息。", context);
								break;
							}
						}
						if (isCanAdd) {
							isNotEditing = false;
							cList.addItem(new ContactItem());
							refreshLinearList();
							hasModifAndNoSaved = true;
						}
					} else {
						showOkDialog("还有未完成的编辑联系人。", context);
					}
				} else {
					if (isNotEditing) {
						// 如果以前的信息有没有填写完整的 不能添加
						boolean isCanAdd = true;
						// Each passenger must have a name, an ID type and an ID number, and its
						// name must pass checkEnName. A passport holder must also have all six
						// passport values. The first failing passenger shows its own message and
						// stops the scan.
						for (int i = 0; i < pList.getItemcount(); i++) {
							if ("".equals(pList.getItem(i).name)
									|| "".equals(pList.getItem(i).idType)
									|| "".equals(pList.getItem(i).idNo)) {
								isCanAdd = false;
								showOkDialog(" 请填写完乘机人信息。", context);
								break;
							}

							String enname = checkEnName(pList.getItem(i).name);
							if (!enname.equals("正确")) {
								isCanAdd = false;
								showOkDialog(enname, context);
								break;
							}

							/** 如果证件类型为护照 那么要求全部项要填写完整 */
							if ("护照".equals(pList.getItem(i).idType)) {
								if (("".equals(pList.getItem(i).paxSexNM))
										|| ("".equals(pList.getItem(i).birthday))
										|| ("".equals(pList.getItem(i).paxIdNatnCd))
										|| ("".equals(pList.getItem(i).natnCd))
										|| ("".equals(pList.getItem(i).paxIdDl))
										|| ("".equals(pList.getItem(i).paxHolderFG))) {
									isCanAdd = false;
									showOkDialog(" 请填写完护照信息。", context);
									break;
								}
							}
						}

						// The new passenger starts with ID type "身份证", sex "男", holder "是" and
						// both countries "中国". This matches the first entries of the picker lists,
						// so the wheels open on those values.
						if (isCanAdd) {
							isNotEditing = false;
							pList.addItem(new PassengerItem());
							pList.getItem(pList.getItemcount() - 1).idType = strsIdType
									.get(0);
							pList.getItem(pList.getItemcount() - 1).paxSexNM = strsSex
									.get(0);
							pList.getItem(pList.getItemcount() - 1).paxHolderFG = strsYesOrNo
									.get(0);
							pList.getItem(pList.getItemcount() - 1).paxIdNatnCd = "中国";
							pList.getItem(pList.getItemcount() - 1).natnCd = "中国";

							// The new item's name is empty, so refreshLinearList draws it in edit
							// mode, and isNotEditing stays false until it is finished or deleted.
							refreshLinearList();
							hasModifAndNoSaved = true;
						}
					} else {
						showOkDialog("还有未完成的编辑乘机人。", context);
					}
				}
			}
		});

		upLoadButton = (Button) listFooter.findViewById(R.id.id_passenger_btn_upload);

		// Validates the live list and the saved deleted items, serializes them and posts the
		// result. Nothing is posted while a row is still being edited or when any check fails.
		upLoadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset so that rows rebuilt later are drawn by content only.
				isEditIndex = -1;
				typeIndex = -1;

				String strsSend = "";

				if (intent_type == INTENT_TYPE_CONTACT) {
					if (isNotEditing) {
						boolean flag = true;
						boolean flag1 = true, flag2 = true;
						for (int i = 0; i < cList.getItemcount(); i++) {
							ContactItem citem_temp = cList.getItem(i);
							// Unselected contacts that still have operateType "3" are neither
							// checked nor sent. Every other contact needs both a name and a phone.
							if (citem_temp.isSelect.equals("0")
									&& citem_temp.operateType.equals("3")) {

							} else if (citem_temp.contactName.equals("")
									|| citem_temp.contactTel.equals("")) {
								showOkDialog(" 联系人信息没有填写完整. ", context);
								flag = false;
								flag1 = false;
								break;
							}
						}

						// flag1 only controls whether live contacts are serialized; flag must also
						// stay true before anything is posted.
						if (flag1) {
							for (int i = 0; i < cList.getItemcount(); i++) {
								ContactItem citem_temp = cList.getItem(i);
								if (citem_temp.isSelect.equals("0")
										&& citem_temp.operateType.equals("3")) {

								} else {
									// Each contact record is isSelect, operateType, id, name and
									// phone. For example, an unchanged selected contact gives
									// "1,3,<id>,<name>,<phone>;".
									strsSend += citem_temp.isSelect
											+ ","
											+ citem_temp.operateType
											+ ","
											+ citem_temp.id
											+ ","
											+ citem_temp.contactName
											+ ","
											+ citem_temp.contactTel
											+ ";"; /*
													 * *
													 * 选择编号，操作类型，联系人ID，联系人姓名，电话
													 */
								}
							}
						}

						// Items returned by getSavedDeletedItem are checked the same way and then
						// appended after the live items, with no skip rule.
						for (int i = 0; i < cList.getSavedDeletedItemCount(); i++) {
							ContactItem cDeleteditem = cList
									.getSavedDeletedItem(i);
							if (cDeleteditem.contactName.equals("")
									|| cDeleteditem.contactTel.equals("")) {
								showOkDialog(" 联系人信息没有填写完整. ", context);
								flag = false;
								flag2 = false;
								break;
							}
						}

						if (flag2) {
							for (int i = 0; i < cList.getSavedDeletedItemCount(); i++) {
								ContactItem cDeleteditem = cList
										.getSavedDeletedItem(i);

								strsSend += cDeleteditem.isSelect
										+ ","
										+ cDeleteditem.operateType
										+ ","
										+ cDeleteditem.id
										+ ","
										+ cDeleteditem.contactName
										+ ","
										+ cDeleteditem.contactTel
										+ ";"; /*
												 * * 选择编号，操作类型，联系人ID，联系人姓名，电话
												 */
							}
						}

						// Removes the separator after the last record, so two records look like
						// "a;b" rather than "a;b;".
						if (strsSend.endsWith(";")) {
							strsSend = strsSend.substring(0,
									strsSend.length() - 1);
						}

						// The call order is popActionPoiBack first, then sendForm with this form's
						// URL and the built body.
						if (flag) {
							String body = hidden_;
							body += "&contactInfo=" + strsSend;
							BaseView.mid_.poiRepo_.popActionPoiBack();
							BaseView.mid_.bocChannelEntity_.sendForm(
									actionUrl_, body, false, context);
						}
					} else {
						showOkDialog("还有未完成的编辑联系人。", context);
					}
				} else {
					if (isNotEditing) {

						Boolean flag = true;
						boolean flag1 = true, flag2 = true;

						// 判断是否有一个选为常用
						int count = 0;

						// Counts the passengers whose isSelect is "1"; the check below needs at
						// least one unless stringIsMain is "0".
						for (int i = 0; i < pList.getItemcount(); i++) {
							PassengerItem pitem_temp = pList.getItem(i);
							if (pitem_temp.isSelect.equals("1")) {
								count++;
							}
						}

						// stringIsMain为0时，不必判断乘机人中有没有常用旅客。
						if (count >= 1 || stringIsMain.equals("0")) {
							// The same skip rule applies as for contacts. A selected or changed
							// passenger needs name, ID type and ID number, and a passport holder
							// also needs all six passport values.
							for (int i = 0; i < pList.getItemcount(); i++) {
								PassengerItem pitem_temp = pList.getItem(i);
								if (pitem_temp.isSelect.equals("0")
										&& pitem_temp.operateType.equals("3")) {

								} else {
									if (pitem_temp.name.equals("")
											|| pitem_temp.idType.equals("")
											|| pitem_temp.idNo.equals("")) {
										showOkDialog(" 乘机人信息没有填写完整. ", context);
										flag = false;
										flag1 = false;
										break;
									}

									/** 如果证件类型为护照 那么要求全部项要填写完整 */
									if ("护照".equals(pList.getItem(i).idType)) {
										if (("".equals(pList.getItem(i).paxSexNM))
												|| ("".equals(pList.getItem(i).birthday))
												|| ("".equals(pList.getItem(i).paxIdNatnCd))
												|| ("".equals(pList.getItem(i).natnCd))
												|| ("".equals(pList.getItem(i).paxIdDl))
												|| ("".equals(pList.getItem(i).paxHolderFG))) {
											showOkDialog(" 乘机人信息没有填写完整. ",
													context);
											flag = false;
											flag1 = false;
											break;// 证件为护照的时候，有一个为空都不行。
										}
									}
								}
							}

							// Serialization overwrites the item fields in place, turning labels
							// into codes. After an upload the items hold codes such as "PP" or "M"
							// instead of the picker labels.
							if (flag1) {
								for (int i = 0; i < pList.getItemcount(); i++) {
									PassengerItem pitem_temp = pList.getItem(i);
									if (pitem_temp.isSelect.equals("0")
											&& pitem_temp.operateType
													.equals("3")) {

									} else {
										// Maps ID type labels to codes: "身份证" becomes NI, "护照"
										// becomes PP, "其它" becomes ID, and anything else becomes
										// an empty string.
										if (pitem_temp.idType.equals("身份证")) {
											pitem_temp.idType = "NI";
										} else if (pitem_temp.idType
												.equals("护照")) {
											pitem_temp.idType = "PP";
										} else if (pitem_temp.idType
												.equals("其它")) {
											pitem_temp.idType = "ID";
										} else {
											pitem_temp.idType = "";
										}

										// Sex "男" and "女" become M and F, and holder "是" and "否"
										// become Y and N. Other values in the live list are sent
										// unchanged.
										if (pitem_temp.paxSexNM.equals("男")) {
											pitem_temp.paxSexNM = "M";
										} else if (pitem_temp.paxSexNM
												.equals("女")) {
											pitem_temp.paxSexNM = "F";
										}

										if (pitem_temp.paxHolderFG
												.equals("是")) {
											pitem_temp.paxHolderFG = "Y";
										} else if (pitem_temp.paxHolderFG
												.equals("否")) {
											pitem_temp.paxHolderFG = "N";
										}

										// Turns country names back into two-letter codes. A name
										// not in the table is sent unchanged.
										for (int j = 0; j < strCountry.length; j++) {
											if (pitem_temp.paxIdNatnCd
													.equals(strCountry[j][1])) {
												pitem_temp.paxIdNatnCd = strCountry[j][0];
												break;
											}
										}

										for (int j = 0; j < strCountry.length; j++) {
											if (pitem_temp.natnCd
													.equals(strCountry[j][1])) {
												pitem_temp.natnCd = strCountry[j][0];
												break;
											}
										}

										// Each passenger record has 15 comma-separated fields in
										// the order the comment below lists. An empty value still
										// takes its slot, for example ",,".
										strsSend += pitem_temp.isSelect
												+ ","
												+ pitem_temp.operateType
												+ ","
												+ pitem_temp.id
												+ ","
												+ pitem_temp.name
												+ ","
												+ pitem_temp.passengerType
												+ ","
												+ pitem_temp.idType
												+ ","
												+ pitem_temp.idNo
												+ ","
												+ pitem_temp.mileageCard
												+ ","
												+ pitem_temp.paxSexNM
												+ ","
												+ pitem_temp.birthday
												+ ","
												+ pitem_temp.paxIdNatnCd
												+ ","
												+ pitem_temp.natnCd
												+ ","
												+ pitem_temp.paxIdDl
												+ ","
												+ pitem_temp.paxHolderFG
												+ ","
												+ pitem_temp.telephoneNumber
												+ ";"; /*
														 * 选择编号，操作类型，
														 * 乘机人ID，乘机人姓名，乘机人类型，
														 * 证件类型，证件号码，常旅客卡号， 性别，出生日期,
														 * 护照-签发地（两字码），护照-国籍（两字码 ）
														 * ，护照-有效期， 护照-是否持有者本人，手机号
														 */
									}
								}
							}

							// Deleted passengers get the same required-field and passport checks
							// as live ones, but without the skip rule.
							for (int i = 0; i < pList.getSavedDeletedItemCount(); i++) {
								PassengerItem pDeleteditem = pList
										.getSavedDeletedItem(i);
								if (pDeleteditem.name.equals("")
										|| pDeleteditem.idType.equals("")
										|| pDeleteditem.idNo.equals("")) {
									showOkDialog(" 乘机人信息没有填写完整. ", context);
									flag = false;
									flag2 = false;
									break;
								}

								/** 如果证件类型为护照 那么要求全部项要填写完整 */
								if ("护照".equals(pDeleteditem.idType)) {
									if (("".equals(pDeleteditem.paxSexNM))
											|| ("".equals(pDeleteditem.birthday))
											|| ("".equals(pDeleteditem.paxIdNatnCd))
											|| ("".equals(pDeleteditem.natnCd))
											|| ("".equals(pDeleteditem.paxIdDl))
											|| ("".equals(pDeleteditem.paxHolderFG))) {
										showOkDialog(" 乘机人信息没有填写完整. ",
												context);
										flag = false;
										flag2 = false;
										break;
									}
								}
							}

							if (flag2) {
								for (int i = 0; i < pList
										.getSavedDeletedItemCount(); i++) {
									PassengerItem pDeleteditem = pList
											.getSavedDeletedItem(i);

									// For deleted items, any sex other than "女" is sent as M, and
									// any holder value other than "否" is sent as Y.
									if (pDeleteditem.idType.equals("身份证")) {
										pDeleteditem.idType = "NI";
									} else if (pDeleteditem.idType.equals("护照")) {
										pDeleteditem.idType = "PP";
									} else if (pDeleteditem.idType.equals("其它")) {
										pDeleteditem.idType = "ID";
									} else {
										pDeleteditem.idType = "";
									}

									if (pDeleteditem.paxSexNM.equals("男")) {
										pDeleteditem.paxSexNM = "M";
									} else if (pDeleteditem.paxSexNM
											.equals("女")) {
										pDeleteditem.paxSexNM = "F";
									}else{
										
										pDeleteditem.paxSexNM = "M";
									}

									if (pDeleteditem.paxHolderFG.equals("是")) {
										pDeleteditem.paxHolderFG = "Y";
									} else if (pDeleteditem.paxHolderFG
											.equals("否")) {
										pDeleteditem.paxHolderFG = "N";
									}else{
										
										pDeleteditem.paxHolderFG = "Y";
									}

									// The fallback is checked after the match test at the last
									// table row. So a name found anywhere, including the last row,
									// keeps its own code, and a name found nowhere is sent as CN.
									for (int j = 0; j < strCountry.length; j++) {
										if (pDeleteditem.paxIdNatnCd
												.equals(strCountry[j][1])) {
											pDeleteditem.paxIdNatnCd = strCountry[j][0];
											break;
										}
										if (j == strCountry.length - 1) {
											pDeleteditem.paxIdNatnCd = "CN";
										}
									}

									for (int j = 0; j < strCountry.length; j++) {
										if (pDeleteditem.natnCd
												.equals(strCountry[j][1])) {
											pDeleteditem.natnCd = strCountry[j][0];
											break;
										}
										if (j == strCountry.length - 1) {
											pDeleteditem.natnCd = "CN";
										}
									}

									strsSend += pDeleteditem.isSelect
											+ ","
											+ pDeleteditem.operateType
											+ ","
											+ pDeleteditem.id
											+ ","
											+ pDeleteditem.name
											+ ","
											+ pDeleteditem.passengerType
											+ ","
											+ pDeleteditem.idType
											+ ","
											+ pDeleteditem.idNo
											+ ","
											+ pDeleteditem.mileageCard
											+ ","
											+ pDeleteditem.paxSexNM
											+ ","
											+ pDeleteditem.birthday
											+ ","
											+ pDeleteditem.paxIdNatnCd
											+ ","
											+ pDeleteditem.natnCd
											+ ","
											+ pDeleteditem.paxIdDl
											+ ","
											+ pDeleteditem.paxHolderFG
											+ ","
											+ pDeleteditem.telephoneNumber
											+ ";"; /*
													 * 选择编号，操作类型，乘机人ID，
													 * 乘机人姓名，乘机人类型，证件类型，
													 * 证件号码，常旅客卡号， 性别，出生日期, 护照-签发地（两字码），护照-国籍（两字码）
													 * ，护照-有效期，护照-是否持有者本人 ，手机号
													 */
								}
							}
						} else {
							// Reached when no passenger is selected while stringIsMain is not "0";
							// nothing is serialized or sent in that case.
							showOkDialog(" 至少选择一个乘机人. ", context);
							flag = false;
						}

						if (strsSend.endsWith(";")) {
							strsSend = strsSend.substring(0,strsSend.length() - 1);
						}

						// Only a passenger upload that reaches this point clears
						// hasModifAndNoSaved; a contact upload leaves the flag as it is.
						if (flag) {
							String body = hidden_;
							body += "&passengerInfo=" + strsSend;
							BaseView.mid_.poiRepo_.popActionPoiBack();
							BaseView.mid_.bocChannelEntity_.sendForm(
									actionUrl_, body, false, context);
							hasModifAndNoSaved = false;
						}

					} else {
						showOkDialog("还有未完成的编辑乘机人。", context);
					}
				}
			}
		});
	}

	/**
	 * Rows whose index equals this value are drawn in edit mode. This class only ever assigns -1
	 * to it, and outside code can set it because it is public.
	 */
	public int isEditIndex = -1;
	/**
	 * Set to a passenger row's index when that row enters edit mode or changes ID type. A later
	 * refresh then draws that row as editable even when its required fields are filled.
	 */
	private int typeIndex = -1;
	
	/**
	 * Inflates one passenger row, fills it from pList at index, chooses the read-only or edit
	 * state, and wires every button to one shared listener. The listener keeps the row index, so
	 * it must be rebuilt after any removal shifts the indexes.
	 */
	private View getPassengerChildViewAt(final int index) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.view_passenger_item, null);

		final LinearLayout passportLayout = (LinearLayout) convertView
				.findViewById(R.id.id_layout_passport);

		final Button btnSex = (Button) convertView
				.findViewById(R.id.id_item_btn_passport1); // 性别
		final Button btnBirthday = (Button) convertView
				.findViewById(R.id.id_item_btn_passport2); // 出生日期
		final Button btnIssueCountry = (Button) convertView
				.findViewById(R.id.id_item_btn_passport3); // 护照-签发地（两字码）
		final Button btnNationality = (Button) convertView
				.findViewById(R.id.id_item_btn_passport4); // 护照-国籍（两字码）
		final Button btnExpiry = (Button) convertView
				.findViewById(R.id.id_item_btn_passport5); // 护照-有效期
		final Button btnHolder = (Button) convertView
				.findViewById(R.id.id_item_btn_passport6); // 护照-是否持有者本人

		final LinearLayout background = (LinearLayout) convertView
				.findViewById(R.id.background);

		// The passport block starts hidden and is shown only in edit mode when the ID type is
		// "护照".
		passportLayout.setVisibility(View.GONE);

		btnSex.setText(pList.getItem(index).paxSexNM);
		btnBirthday.setText(pList.getItem(index).birthday);
		btnIssueCountry.setText(pList.getItem(index).paxIdNatnCd);
		btnNationality.setText(pList.getItem(index).natnCd);
		btnExpiry.setText(pList.getItem(index).paxIdDl);
		btnHolder.setText(pList.getItem(index).paxHolderFG);

		// Stores the row index on the birthday button.
		btnBirthday.setTag(index);

		final EditText editName = (EditText) convertView
				.findViewById(R.id.id_item_btn_editText1);
		editName.setText(pList.getItem(index).name);

		final Button btnIdType = (Button) convertView
				.findViewById(R.id.id_item_btn_editText2);
		btnIdType.setText(pList.getItem(index).idType);

		final EditText editIdNo = (EditText) convertView
				.findViewById(R.id.id_item_btn_editText3);
		editIdNo.setText(pList.getItem(index).idNo);

		final EditText editMileageCard = (EditText) convertView
				.findViewById(R.id.id_item_btn_editText4);
		editMileageCard.setText(pList.getItem(index).mileageCard);

		final EditText editPhone = (EditText) convertView
				.findViewById(R.id.id_item_btn_editText5);
		editPhone.setText(pList.getItem(index).telephoneNumber);

		final Button btnSelect = (Button) convertView
				.findViewById(R.id.id_item_btn_select);
		final Button btnDelete = (Button) convertView
				.findViewById(R.id.id_item_btn_delete);
		final Button btnYes = (Button) convertView
				.findViewById(R.id.id_item_btn_yes);
		final Button btnNo = (Button) convertView
				.findViewById(R.id.id_item_btn_no);
		final Button btnEdit = (Button) convertView
				.findViewById(R.id.id_item_btn_edit);
		final Button btnFinish = (Button) convertView
				.findViewById(R.id.id_item_btn_finish);

		// Read-only mode needs a filled name, ID number and ID type, and the row must not be
		// isEditIndex or typeIndex. Any other row, such as a new empty one, opens in edit mode.
		if (!pList.getItem(index).name.equals("")
				&& !pList.getItem(index).idNo.equals("")
				&& !pList.getItem(index).idType.equals("")
				&& (isEditIndex == -1 || isEditIndex != index) && (typeIndex == -1 || typeIndex != index)) {
			btnEdit.setVisibility(android.view.View.VISIBLE);
			if (stringIsMain.equals("0")) {
				btnSelect.setVisibility(android.view.View.GONE);
			} else {
				btnSelect.setVisibility(android.view.View.VISIBLE);
			}
			btnDelete.setVisibility(android.view.View.GONE);
			btnFinish.setVisibility(android.view.View.GONE);
			btnYes.setVisibility(android.view.View.GONE);
			btnNo.setVisibility(android.view.View.GONE);

			editName.setEnabled(false);
			btnIdType.setEnabled(false);
			editIdNo.setEnabled(false);
			editMileageCard.setEnabled(false);
			editPhone.setEnabled(false);

			// This filter freezes the text. A deletion (empty source) gets back the replaced
			// range, so it undoes itself, and any insertion is replaced by an empty string.
			editName.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					if (source.length() < 1) {
						return dest.subSequence(dstart, dend);
					}
					return "";
				}
			} });
			editIdNo.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					if (source.length() < 1) {
						return dest.subSequence(dstart, dend);
					}
					return "";
				}
			} });
			// The card number is capped at 12 characters and the phone at 11 in both modes; the
			// finish button checks the exact lengths.
			editMileageCard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
			editPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

			btnSex.setEnabled(false);
			btnBirthday.setEnabled(false);
			btnIssueCountry.setEnabled(false);
			btnNationality.setEnabled(false);
			btnExpiry.setEnabled(false);
			btnHolder.setEnabled(false);

		} else {
			btnEdit.setVisibility(android.view.View.GONE);
			btnSelect.setVisibility(android.view.View.GONE);
			btnDelete.setVisibility(android.view.View.VISIBLE);
			btnFinish.setVisibility(android.view.View.VISIBLE);
			btnYes.setVisibility(android.view.View.GONE);
			btnNo.setVisibility(android.view.View.GONE);

			editName.setEnabled(true);
			btnIdType.setEnabled(true);
			editIdNo.setEnabled(true);
			editMileageCard.setEnabled(true);
			editPhone.setEnabled(true);
			// The edit-mode text colour is one constant used on every field. A successful finish
			// switches the fields back to white.
			editName.setTextColor(0xff1b1c80);
			btnIdType.setTextColor(0xff1b1c80);
			editIdNo.setTextColor(0xff1b1c80);
			editMileageCard.setTextColor(0xff1b1c80);
			editPhone.setTextColor(0xff1b1c80);

			btnSex.setTextColor(0xff1b1c80);
			btnBirthday.setTextColor(0xff1b1c80);
			btnIssueCountry.setTextColor(0xff1b1c80);
			btnNationality.setTextColor(0xff1b1c80);
			btnExpiry.setTextColor(0xff1b1c80);
			btnHolder.setTextColor(0xff1b1c80);

			background.setBackgroundResource(R.drawable.contact_bg_light);

			// Returning null accepts input unchanged, which removes the freezing filter.
			editName.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					return null;
				}
			} });
			editIdNo.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					return null;
				}
			} });
			editMileageCard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
			editPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

			btnSex.setEnabled(true);
			btnBirthday.setEnabled(true);
			btnIssueCountry.setEnabled(true);
			btnNationality.setEnabled(true);
			btnExpiry.setEnabled(true);
			btnHolder.setEnabled(true);

			// The passport block is shown only when the item's ID type is "护照", so other ID types
			// never expose passport fields.
			if (pList.getItem(index).idType.equals("护照")) {
				passportLayout.setVisibility(View.VISIBLE);
			} else {
				passportLayout.setVisibility(View.GONE);
			}
		}

		// The select background follows the item's isSelect value; "0" draws the normal image.
		if (pList.getItem(index).isSelect.equals("0")) {
			btnSelect.setBackgroundResource(R.drawable.contact_normal);
		} else {
			btnSelect.setBackgroundResource(R.drawable.contact_select);
		}

		// One listener serves every button of the row and dispatches on the view id. initListIndex
		// is its own field: each picker sets it from the button's current text, and it is reset to
		// 0 after every click.
		OnClickListener onPassengerClickListener = new OnClickListener() {

			int initListIndex = 0;

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Flips isSelect between "0" and "1" and redraws only this button, with no list
				// refresh.
				case R.id.id_item_btn_select:
					// 修改选择后的状态
					if (pList.getItem(index).isSelect.equals("0")) {
						pList.getItem(index).isSelect = "1";
						btnSelect.setBackgroundResource(R.drawable.contact_select);
					} else {
						pList.getItem(index).isSelect = "0";
						btnSelect
								.setBackgroundResource(R.drawable.contact_normal);
					}
					break;
				// Deleting takes two steps: this button hides itself and the finish button and
				// shows the yes and no buttons.
				case R.id.id_item_btn_delete:
					btnDelete.setVisibility(android.view.View.GONE);
					btnYes.setVisibility(android.view.View.VISIBLE);
					btnNo.setVisibility(android.view.View.VISIBLE);
					btnFinish.setVisibility(android.view.View.INVISIBLE);
					break;
				case R.id.id_item_btn_yes:
					// The last passenger cannot be removed. On success the edit state is cleared,
					// because the removed row may have been the one being edited.
					if (pList.getItemcount() > 1) {
						edit_p = false;
						isEditIndex = -1;
						typeIndex = -1;
						btnDelete.setVisibility(android.view.View.VISIBLE);
						btnYes.setVisibility(android.view.View.GONE);
						btnNo.setVisibility(android.view.View.GONE);
						pList.removeItem(index);
						isNotEditing = true;
						refreshLinearList();
					} else {
						showOkDialog(" 至少保留一个乘机人. ", context);
					}
					break;
				case R.id.id_item_btn_no:
					btnDelete.setVisibility(android.view.View.VISIBLE);
					btnYes.setVisibility(android.view.View.GONE);
					btnNo.setVisibility(android.view.View.GONE);
					btnFinish.setVisibility(android.view.View.VISIBLE);
					break;
				// Opens a bottom-aligned wheel dialog with the three ID types, starting on the
				// label the button currently shows.
				case R.id.id_item_btn_editText2:

					LinearLayout llLayout2 = new LinearLayout(context);
					llLayout2.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT));
					llLayout2.setGravity(Gravity.BOTTOM);

					final WheelView wheelView2 = new WheelView(context);
					wheelView2.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					wheelView2.setCyclic(false);
					wheelView2
							.setInterpolator(new AnticipateOvershootInterpolator());

					llLayout2.addView(wheelView2);

					// A new dialog is created only when none exists or the current one is not
					// showing; otherwise the shown dialog and its content are kept.
					if (context.dlg == null || !context.dlg.isShowing()) {
						context.dlg = new Dialog(context, R.style.passengerdialog);
						context.dlg.setContentView(llLayout2);
					}
					wheelView2
							.setAdapter(wheelView2.new ArrayWheelAdapter<String>(
									strsIdType));

					// Finds the wheel position of the current label. For example, text "护照" gives
					// index 1, and a label not in the list leaves initListIndex at 0.
					for (int i = 0; i < strsIdType.size(); i++) {
						if (btnIdType.getText().toString().equals(strsIdType.get(i))) {
							initListIndex = i;
						}
					}

					wheelView2.setCurrentItem(initListIndex);

					wheelView2
							.setOnWheelItemClickListener(new OnWheelItemClickListener() {

								@Override
								public void onItemClick(WheelView wheel,
										int newValue) {
									// Sets the chosen label, closes the dialog and shows or hides
									// the passport block. It then copies the on-screen fields into
									// the item so that the choice survives a rebuild.
									btnIdType.setText(strsIdType.get(newValue));

									if (context.dlg != null && context.dlg.isShowing()) {
										context.dlg.dismiss();
									}

									if (strsIdType.get(newValue).equals("护照")) {
										passportLayout.setVisibility(View.VISIBLE);
									} else {
										passportLayout.setVisibility(View.GONE);

									}

									// 需要保存的数据

									pList.getItem(index).name = editName.getText()
											.toString();
									pList.getItem(index).idType = btnIdType.getText()
											.toString();
									pList.getItem(index).idNo = editIdNo.getText()
											.toString();
									pList.getItem(index).mileageCard = editMileageCard
											.getText().toString();
									pList.getItem(index).telephoneNumber = editPhone
											.getText().toString();

									// An edit in progress marks the item as changed (operateType
									// "2"). The flag is cleared so that a later finish does not
									// set it again.
									if (edit_p) {
										pList.getItem(index).operateType = "2";
										edit_p = false;
									}

									// Passport values are copied only when the new type is "护照";
									// otherwise the item keeps its previous passport values.
									if (btnIdType.getText().toString().equals("护照")) {
										pList.getItem(index).paxSexNM = btnSex
												.getText().toString();
										pList.getItem(index).birthday = btnBirthday
												.getText().toString();
										pList.getItem(index).paxIdNatnCd = btnIssueCountry
												.getText().toString();
										pList.getItem(index).natnCd = btnNationality
												.getText().toString();
										pList.getItem(index).paxIdDl = btnExpiry
												.getText().toString();
										pList.getItem(index).paxHolderFG = btnHolder
												.getText().toString();
									}

									// Keeps this row editable through any later refresh.
									typeIndex = index;

								}
							});

					context.dlg.show();

					break;
				// Opens this row for editing only when no other edit is open. It sets edit_p so
				// that the finish or type choice marks the item as changed, and records the row in
				// typeIndex.
				case R.id.id_item_btn_edit:
					if (isNotEditing) {
						isNotEditing = false;
						hasModifAndNoSaved = true;
						btnEdit.setVisibility(android.view.View.GONE);
						btnSelect.setVisibility(android.view.View.GONE);
						btnDelete.setVisibility(android.view.View.VISIBLE);
						btnFinish.setVisibility(android.view.View.VISIBLE);
						/** 改变控件状态 */
						if (pList.getItem(index).idType.equals("护照")) {
							passportLayout.setVisibility(View.VISIBLE);
							typeIndex = index;

						} else {
							passportLayout.setVisibility(View.GONE);
						}

						edit_p = true;
						editName.setEnabled(true);
						btnIdType.setEnabled(true);
						editIdNo.setEnabled(true);
						editMileageCard.setEnabled(true);
						editPhone.setEnabled(true);
						editName.setTextColor(0xff1b1c80);
						btnIdType.setTextColor(0xff1b1c80);
						editIdNo.setTextColor(0xff1b1c80);
						editMileageCard.setTextColor(0xff1b1c80);
						editPhone.setTextColor(0xff1b1c80);

						btnSex.setTextColor(0xff1b1c80);
						btnBirthday.setTextColor(0xff1b1c80);
						btnIssueCountry.setTextColor(0xff1b1c80);
						btnNationality.setTextColor(0xff1b1c80);
						btnExpiry.setTextColor(0xff1b1c80);
						btnHolder.setTextColor(0xff1b1c80);

						background.setBackgroundResource(R.drawable.contact_bg_light);

						editName.setFilters(new InputFilter[] { new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								return null;
							}
						} });
						editIdNo.setFilters(new InputFilter[] { new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								return null;
							}
						} });
						editMileageCard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
						editPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

						btnSex.setEnabled(true);
						btnBirthday.setEnabled(true);
						btnIssueCountry.setEnabled(true);
						btnNationality.setEnabled(true);
						btnExpiry.setEnabled(true);
						btnHolder.setEnabled(true);

						typeIndex = index;

					} else {
						showOkDialog("还有未完成的编辑乘机人。", context);
					}

					break;
				// Validates the row's on-screen values. Only when all checks pass does it lock the
				// row and write the values into the item. Each failure shows one dialog and leaves
				// the row editable.
				case R.id.id_item_btn_finish:

					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editMileageCard.getWindowToken(), 0);

					String edit5_str = editPhone.getText().toString();
					String edit4_str = editMileageCard.getText().toString();
					
					String edit1_str = editName.getText().toString();
					String edit2_str = btnIdType.getText().toString();
					String edit3_str = editIdNo.getText().toString();

					boolean flag_edit5 = false, flag1 = false, flag = false, same = false;

					// Name, ID type and ID number are required before any other check runs.
					if (edit1_str.equals("") || edit2_str.equals("")
							|| edit3_str.equals("")) {
						showOkDialog(" 请填写完数据. ", context);
						break;
					}

					/** 查询乘机人是否有相同的 */
					for (int i = 0; i < pList.getItemcount(); i++) {

						// Another row with the same ID type and ID number counts as a duplicate,
						// whatever the names are.
						if (index != i) {// 不能是index的位置
							if (pList.getItem(i).idType.equals(edit2_str)
									&& pList.getItem(i).idNo.equals(editIdNo
											.getText().toString())) {
								flag = true;
								same = true;
								break;
							}
						}
					}

					if (same) {
						showOkDialog(" 不能添加相同的联系人. ", context);
						flag = true;
					} else {

						// A name checkEnName rejects shows its message and leaves the switch at
						// once.
						String enname = checkEnName(edit1_str);
						if (!enname.equals("正确")) {
							showOkDialog(enname, context);
							flag = true;
							break;
						}

						// An empty card number is allowed. Otherwise it must be exactly 12
						// characters, all digits; checkNumber returns true when a non-digit is
						// present.
						if (!edit4_str.equals("")) { // 如果为空，不填就可以。
							if (edit4_str.length() != 12
									|| checkNumber(edit4_str)) {
								showOkDialog(" 万里行卡号需为12位的数字. ", context);
								flag_edit5 = true;
								flag = true;
							}
						}

						// The phone is checked only when the card number passed and the phone is
						// not empty. Character.digit gives -1 for a non-digit first character, so
						// that case also fails the first-digit test.
						if (!flag_edit5 && !edit5_str.equals("")) {// 如果为空，不填就可以。

							// 首字符不是数字时为-1
							int edit5First = Character.digit(edit5_str.charAt(0), 10);

							// The checks run in order: length 11, then first digit 1, then all
							// digits. For example "2" followed by ten digits fails only the
							// first-digit test.
							if (edit5_str.length() != 11) {
								showOkDialog(" 乘机人电话号码需为11位. ", context);
								flag = true;
								flag1 = true;
							} else if (edit5First != 1) {
								showOkDialog(" 乘机人电话号码第一位数需为1. ", context);
								flag = true;
								flag1 = true;
							} else if (checkNumber(edit5_str)) {
								flag = true;
								flag1 = true;
								showOkDialog(" 乘机人电话号码需为数字. ", context);
							}
						}

						// flag1 is set only by a phone failure, so a bad phone skips the ID
						// checks, while a bad card number does not.
						if (!flag1) {

							if (edit2_str.equals("身份证")) {
								// verify returns -2 for a bad birth date, -1 for a bad length, 0
								// for empty and 1 for valid. On 1, flag takes flag_edit5, so a
								// card number error still blocks the finish.
								int k = verify(edit3_str);
								if (k == -2) {
									flag = true;
									showOkDialog(" 身份证号中出生年月不正确. ", context);
								} else if (k + 1 == 0) {
									flag = true;
									showOkDialog(" 身份证长度需为15或18位. ", context);
								} else if (k == 0) {
									flag = true;
									showOkDialog(" 身份证号为空. ", context);
								} else if (k == 1) {
									flag = flag_edit5;
								}
							} else if (edit2_str.equals("护照")) {

								String bt1 = btnSex.getText().toString();
								String bt2 = btnBirthday.getText().toString();
								String bt3 = btnIssueCountry.getText().toString();
								String bt4 = btnNationality.getText().toString();
								String bt5 = btnExpiry.getText().toString();
								String bt6 = btnHolder.getText().toString();

								// A passport number must be 5 to 15 letters or digits, and all six
								// passport buttons must have text.
								if (!checkHuZhao(edit3_str)) {
									flag = true;
									showOkDialog(" 护照为5-15位的数字或字母. ", context);
								} else if (bt1.equals("") || bt2.equals("")
										|| bt3.equals("") || bt4.equals("")
										|| bt5.equals("") || bt6.equals("")) {
									flag = true;
									showOkDialog(" 请填写完整护照信息. ", context);
								}

							} else if (edit2_str.equals("其它")) {
								// An ID of type "其它" may hold only ASCII letters and digits;
								// checkOther returns true for an empty string.
								if (!checkOther(edit3_str)) {
									showOkDialog(" 证件号只能包含数字和字母. ", context);
									flag = true;
								}
							}
						}

					}

					// The success path releases the edit lock, shows the edit and select buttons
					// again and disables every field.
					if (!flag) {

						isNotEditing = true;
						btnEdit.setVisibility(android.view.View.VISIBLE);
						if (stringIsMain.equals("0")) {
							btnSelect.setVisibility(android.view.View.GONE);
						} else {
							btnSelect.setVisibility(android.view.View.VISIBLE);
						}
						btnDelete.setVisibility(android.view.View.GONE);
						btnFinish.setVisibility(android.view.View.GONE);
						editName.setEnabled(false);
						btnIdType.setEnabled(false);
						editIdNo.setEnabled(false);
						editMileageCard.setEnabled(false);
						editPhone.setEnabled(false);

						// All four text fields get the freezing filter, so a finished row cannot
						// be typed into until edit is pressed.
						editName.setFilters(new InputFilter[] { new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								if (source.length() < 1) {
									return dest.subSequence(dstart, dend);
								}
								return "";
							}
						} });
						editIdNo.setFilters(new InputFilter[] { new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								if (source.length() < 1) {
									return dest.subSequence(dstart, dend);
								}
								return "";
							}
						} });
						editMileageCard.setFilters(new InputFilter[] { new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								if (source.length() < 1) {
									return dest.subSequence(dstart, dend);
								}
								return "";
							}
						} });
						editPhone.setFilters(new InputFilter[] { new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								if (source.length() < 1) {
									return dest.subSequence(dstart, dend);
								}
								return "";
							}
						} });

						btnSex.setEnabled(false);
						btnBirthday.setEnabled(false);
						btnIssueCountry.setEnabled(false);
						btnNationality.setEnabled(false);
						btnExpiry.setEnabled(false);
						btnHolder.setEnabled(false);

						pList.getItem(index).name = editName.getText()
								.toString();
						pList.getItem(index).idType = btnIdType.getText()
								.toString();
						pList.getItem(index).idNo = editIdNo.getText().toString();
						pList.getItem(index).mileageCard = editMileageCard.getText()
								.toString();
						pList.getItem(index).telephoneNumber = editPhone.getText()
								.toString();

						// Only an edit started with the edit button marks the item with
						// operateType "2"; a newly added row keeps its operateType.
						if (edit_p) {
							pList.getItem(index).operateType = "2";
							edit_p = false;
						}

						// Passport values are written only for the passport type, so switching
						// away from "护照" does not clear the stored passport values.
						if (btnIdType.getText().toString().equals("护照")) {
							pList.getItem(index).paxSexNM = btnSex
									.getText().toString();
							pList.getItem(index).birthday = btnBirthday
									.getText().toString();
							pList.getItem(index).paxIdNatnCd = btnIssueCountry
									.getText().toString();
							pList.getItem(index).natnCd = btnNationality.getText()
									.toString();
							pList.getItem(index).paxIdDl = btnExpiry
									.getText().toString();
							pList.getItem(index).paxHolderFG = btnHolder
									.getText().toString();
						}

						editName.setTextColor(Color.WHITE);
						btnIdType.setTextColor(Color.WHITE);
						editIdNo.setTextColor(Color.WHITE);
						editMileageCard.setTextColor(Color.WHITE);
						editPhone.setTextColor(Color.WHITE);
						btnSex.setTextColor(Color.WHITE);
						btnBirthday.setTextColor(Color.WHITE);
						btnIssueCountry.setTextColor(Color.WHITE);
						btnNationality.setTextColor(Color.WHITE);
						btnExpiry.setTextColor(Color.WHITE);
						btnHolder.setTextColor(Color.WHITE);

						background.setBackgroundResource(R.drawable.contact_bg_dark);

						passportLayout.setVisibility(View.GONE);
					}

					break;
				// Sex picker: the same dialog pattern as the ID type wheel, using strsSex. It only
				// changes the button text; the item is updated on finish.
				case R.id.id_item_btn_passport1:
					LinearLayout llLayout = new LinearLayout(context);
					llLayout.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT));
					llLayout.setGravity(Gravity.BOTTOM);

					final WheelView wheelView = new WheelView(context);
					wheelView.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					wheelView.setCyclic(false);
					wheelView.setInterpolator(new AnticipateOvershootInterpolator());

					llLayout.addView(wheelView);

					if (context.dlg == null || !context.dlg.isShowing()) {
						context.dlg = new Dialog(context, R.style.passengerdialog);
						context.dlg.setContentView(llLayout);
					}
					wheelView
							.setAdapter(wheelView.new ArrayWheelAdapter<String>(
									strsSex));

					for (int i = 0; i < strsSex.size(); i++) {
						if (btnSex.getText().toString()
								.equals(strsSex.get(i))) {
							initListIndex = i;
						}
					}

					wheelView.setCurrentItem(initListIndex);

					wheelView
							.setOnWheelItemClickListener(new OnWheelItemClickListener() {

								@Override
								public void onItemClick(WheelView wheel,
										int newValue) {

									btnSex.setText(strsSex.get(newValue));

									if (context.dlg != null && context.dlg.isShowing()) {
										context.dlg.dismiss();
									}
								}
							});

					context.dlg.show();

					break;
				// Opens the date dialog for the birthday. Before the call it copies every
				// on-screen field, passport ones included, into the item so that the item matches
				// the screen.
				case R.id.id_item_btn_passport2:

					// Sets the shared static flag before the date dialog is opened.
					ConfigManager.isBirthday = true;

					pList.getItem(index).name = editName.getText()
							.toString();
					pList.getItem(index).idType = btnIdType.getText()
							.toString();
					pList.getItem(index).idNo = editIdNo.getText().toString();
					pList.getItem(index).mileageCard = editMileageCard.getText()
							.toString();
					pList.getItem(index).telephoneNumber = editPhone.getText()
							.toString();

					pList.getItem(index).paxSexNM = btnSex.getText()
							.toString();
					pList.getItem(index).birthday = btnBirthday.getText()
							.toString();
					pList.getItem(index).paxIdNatnCd = btnIssueCountry.getText()
							.toString();
					pList.getItem(index).natnCd = btnNationality.getText()
							.toString();
					pList.getItem(index).paxIdDl = btnExpiry.getText()
							.toString();
					pList.getItem(index).paxHolderFG = btnHolder.getText()
							.toString();

					// The tag is a prefix and the row index joined by '#': "0#" for birthday and
					// "1#" for expiry. For example, the third row's birthday passes "0#2". The
					// current value is passed as the starting date.
					context.onCreateAirportDateDialog("", LPPassengerContactEditNew.this,
							"0#" + index, pList.getItem(index).birthday, -1);

					break;
				// Issue country picker over the full country name list; the chosen name is
				// converted to a code only on upload.
				case R.id.id_item_btn_passport3:

					LinearLayout llLayout1 = new LinearLayout(context);
					llLayout1.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT));
					llLayout1.setGravity(Gravity.BOTTOM);

					final WheelView wheelView1 = new WheelView(context);
					wheelView1.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					wheelView1.setCyclic(false);
					wheelView1.setInterpolator(new AnticipateOvershootInterpolator());

					llLayout1.addView(wheelView1);

					if (context.dlg == null || !context.dlg.isShowing()) {
						context.dlg = new Dialog(context, R.style.passengerdialog);
						context.dlg.setContentView(llLayout1);
					}
					wheelView1.setAdapter(wheelView1.new ArrayWheelAdapter<String>(
							strsCountry));

					for (int i = 0; i < strsCountry.size(); i++) {
						if (btnIssueCountry.getText().toString()
								.equals(strsCountry.get(i))) {
							initListIndex = i;
						}
					}

					wheelView1.setCurrentItem(initListIndex);

					wheelView1
							.setOnWheelItemClickListener(new OnWheelItemClickListener() {

								@Override
								public void onItemClick(WheelView wheel,
										int newValue) {

									btnIssueCountry.setText(strsCountry.get(newValue));

									if (context.dlg != null && context.dlg.isShowing()) {
										context.dlg.dismiss();
									}
								}
							});

					context.dlg.show();

					break;
				// Nationality picker, identical to the issue country picker but writing to the
				// nationality button.
				case R.id.id_item_btn_passport4:

					LinearLayout LlLayout = new LinearLayout(context);
					LlLayout.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT));
					LlLayout.setGravity(Gravity.BOTTOM);

					final WheelView wheel_View = new WheelView(context);
					wheel_View.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					wheel_View.setCyclic(false);
					wheel_View.setInterpolator(new AnticipateOvershootInterpolator());

					LlLayout.addView(wheel_View);

					if (context.dlg == null || !context.dlg.isShowing()) {
						context.dlg = new Dialog(context, R.style.passengerdialog);
						context.dlg.setContentView(LlLayout);
					}
					wheel_View.setAdapter(wheel_View.new ArrayWheelAdapter<String>(
							strsCountry));

					for (int i = 0; i < strsCountry.size(); i++) {
						if (btnNationality.getText().toString()
								.equals(strsCountry.get(i))) {
							initListIndex = i;
						}
					}

					wheel_View.setCurrentItem(initListIndex);

					wheel_View
							.setOnWheelItemClickListener(new OnWheelItemClickListener() {

								@Override
								public void onItemClick(WheelView wheel,
										int newValue) {

									btnNationality.setText(strsCountry.get(newValue));

									if (context.dlg != null && context.dlg.isShowing()) {
										context.dlg.dismiss();
									}
								}
							});

					context.dlg.show();

					break;
				// Opens the date dialog for the passport expiry with the "1#" tag, after syncing
				// all on-screen fields into the item.
				case R.id.id_item_btn_passport5:

					pList.getItem(index).name = editName.getText()
							.toString();
					pList.getItem(index).idType = btnIdType.getText()
							.toString();
					pList.getItem(index).idNo = editIdNo.getText().toString();
					pList.getItem(index).mileageCard = editMileageCard.getText()
							.toString();
					pList.getItem(index).telephoneNumber = editPhone.getText()
							.toString();

					pList.getItem(index).paxSexNM = btnSex.getText()
							.toString();
					pList.getItem(index).birthday = btnBirthday.getText()
							.toString();
					pList.getItem(index).paxIdNatnCd = btnIssueCountry.getText()
							.toString();
					pList.getItem(index).natnCd = btnNationality.getText()
							.toString();
					pList.getItem(index).paxIdDl = btnExpiry.getText()
							.toString();
					pList.getItem(index).paxHolderFG = btnHolder.getText()
							.toString();

					context.onCreateAirportDateDialog("", LPPassengerContactEditNew.this,
							"1#" + index, pList.getItem(index).paxIdDl, -1);

					break;
				// Holder picker over "是" and "否"; upload maps them to Y and N.
				case R.id.id_item_btn_passport6:

					LinearLayout llLayout_ = new LinearLayout(context);
					llLayout_.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT));
					llLayout_.setGravity(Gravity.BOTTOM);

					final WheelView wheelView_ = new WheelView(context);
					wheelView_.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					wheelView_.setCyclic(false);
					wheelView_.setInterpolator(new AnticipateOvershootInterpolator());

					llLayout_.addView(wheelView_);

					if (context.dlg == null || !context.dlg.isShowing()) {
						context.dlg = new Dialog(context, R.style.passengerdialog);
						context.dlg.setContentView(llLayout_);
					}
					wheelView_
							.setAdapter(wheelView_.new ArrayWheelAdapter<String>(
									strsYesOrNo));

					for (int i = 0; i < strsYesOrNo.size(); i++) {
						if (btnHolder.getText().toString()
								.equals(strsYesOrNo.get(i))) {
							initListIndex = i;
						}
					}

					wheelView_.setCurrentItem(initListIndex);

					wheelView_
							.setOnWheelItemClickListener(new OnWheelItemClickListener() {

								@Override
								public void onItemClick(WheelView wheel,
										int newValue) {
									btnHolder.setText(strsYesOrNo.get(newValue));
									if (context.dlg != null && context.dlg.isShowing()) {
										context.dlg.dismiss();
									}
								}
							});

					context.dlg.show();

					break;
				}
				// Runs after every case, so each picker starts its search from index 0.
				initListIndex = 0;
			}
		};

		// Every button in the row shares the single listener above.
		btnSex.setOnClickListener(onPassengerClickListener);
		btnBirthday.setOnClickListener(onPassengerClickListener);
		btnIssueCountry.setOnClickListener(onPassengerClickListener);
		btnNationality.setOnClickListener(onPassengerClickListener);
		btnExpiry.setOnClickListener(onPassengerClickListener);
		btnHolder.setOnClickListener(onPassengerClickListener);

		btnIdType.setOnClickListener(onPassengerClickListener);
		btnSelect.setOnClickListener(onPassengerClickListener);
		btnDelete.setOnClickListener(onPassengerClickListener);
		btnYes.setOnClickListener(onPassengerClickListener);
		btnNo.setOnClickListener(onPassengerClickListener);
		btnEdit.setOnClickListener(onPassengerClickListener);
		btnFinish.setOnClickListener(onPassengerClickListener);
		return convertView;
	}

	/** 如果为身份证类型，那么就在此加个判断 这里不按哪个省来分 */
	public int verify(String idno) {
		// Returns 0 for null or empty input, -1 for a length other than 15 or 18, -2 when the
		// pattern fails or the embedded birth date is invalid or not before today, and 1
		// otherwise.
		int i = 0;
		if (idno != null && idno.length() != 0) {

			// An 18-character number is 17 digits plus a final digit or X. A 15-character number
			// is all digits. A pattern mismatch leaves birthDay empty, which isValidate rejects.
			Pattern p1 = Pattern.compile("^[0-9]{17}[0-9|X|x]{1}$");
			Pattern p2 = Pattern.compile("^[0-9]{15}$");

			String birthDay = "";
			int length = idno.length();
			// A 15-digit number stores the birth date as six digits at positions 6 to 11, so "19"
			// is added in front. An 18-digit number stores the full eight digits at positions 6 to
			// 13.
			if (length == 15) {
				Matcher m = p2.matcher(idno);
				boolean ismatchno = m.matches();
				if (ismatchno)
					birthDay = "19" + idno.substring(6, 12); // 出生年月
			} else if (length == 18) {
				Matcher m = p1.matcher(idno);
				boolean ismatchno = m.matches();
				if (ismatchno)
					birthDay = idno.substring(6, 14); // 出生年月
			} else {
				return -1; // 长度不对
			}

			// Both values are eight-digit year-month-day numbers, so the integer comparison orders
			// them by date, and a birth date of today fails.
			if (isValidate(birthDay) && Integer.valueOf(birthDay) < getCurrentDate())
				i = 1;
			else {
				i = -2;
			}
		}
		return i;
	}

	/**
	 * Today's date as an eight-digit year-month-day integer from the default time zone.
	 */
	public static Integer getCurrentDate() {
		return Integer.parseInt(timeFormate("yyyyMMdd"));
	}

	/**
	 * Builds a new SimpleDateFormat on each call.
	 */
	private static synchronized String timeFormate(String format) {
		SimpleDateFormat _dateFormat = new SimpleDateFormat(format);
		Date _currentDate = Calendar.getInstance().getTime();
		return _dateFormat.format(_currentDate);
	}

	/**
	 * Accepts an eight-digit year-month-day string, or a fourteen-digit one with hour, minute and
	 * second added. The input must parse as a positive long.
	 */
	public static boolean isValidate(String strDate) {
		boolean _bFlag = false;
		int _iYear = 0;
		int _iMonth = 0;
		int _iDay = 0;
		int _iHour = 0;
		int _iMinute = 0;
		int _iSecond = 0;
		String _strDate = strDate.trim();
		try {
			// An empty or non-numeric string fails here. A string shorter than eight characters
			// fails when the substrings are cut.
			_bFlag = (Long.parseLong(_strDate) > 0);
		} catch (NumberFormatException _e) {
			_bFlag = false;
		}
		if (_bFlag) {
			if (_bFlag) {
				try {
					_iYear = Integer.parseInt(_strDate.substring(0, 4));
					_iMonth = Integer.parseInt(_strDate.substring(4, 6));
					_iDay = Integer.parseInt(_strDate.substring(6, 8));
				} catch (Exception _e) {
					_bFlag = false;
				}
			}
			if (_bFlag) {
				// The year must be above 1900 and the month 1 to 12. Checking the month first
				// keeps the table index in range.
				_bFlag = (_iYear > 1900 && _iDay > 0 && _iMonth > 0 && _iMonth < 13);
				if (_bFlag) {
					final int _MAX_DAY_OF_MONTH[] = { -1, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, };
					int _maxDay = _MAX_DAY_OF_MONTH[_iMonth];
					// February gains a day in leap years. For example, a year divisible by 400
					// allows day 29, while one divisible by 100 but not 400 does not.
					if (_iMonth == 2 && ((_iYear % 4 == 0 && _iYear % 100 != 0) || _iYear % 400 == 0)) {
						_maxDay += 1;
					}
					_bFlag = (_iDay <= _maxDay);
				}
				// The time part is checked only at exactly 14 characters. Other lengths beyond 8
				// skip it, so the date check alone decides the result.
				if (_bFlag && _strDate.length() == 14) {
					try {
						_iHour = Integer.parseInt(_strDate.substring(8, 10));
						_iMinute = Integer.parseInt(_strDate.substring(10, 12));
						_iSecond = Integer.parseInt(_strDate.substring(12, 14));
					} catch (Exception _e) {
						_bFlag = false;
					}
					if (_bFlag) {
						_bFlag = (_iHour >= 0 && _iHour <= 23 && _iMinute >= 0
								&& _iMinute <= 59 && _iSecond >= 0 && _iSecond <= 59);
					}
				}
			}
		}
		return _bFlag;
	}

	// 校验姓名，合法时返回"正确"，否则返回提示信息
	public static String checkEnName(String sname) {

		// p matches a whole name of letters, one slash, then letters. p1 finds any ASCII letter
		// and q any digit. Each rule returns its message at the first failure, and "正确" means the
		// name passed.
		Pattern p = Pattern.compile("^[a-zA-Z]+[/][a-zA-Z]+");
		Pattern p1 = Pattern.compile("[a-zA-Z]");
		Pattern q = Pattern.compile("[0-9]");

		// A space anywhere is rejected before any other check.
		for (int i = 0; i < sname.length(); i++) {
			if (sname.charAt(i) == ' ') {
				return " 名字中不允许有空格. ";
			}
		}

		// Any digit is rejected next.
		for (int i = 1; i <= sname.length(); i++) {
			if (q.matcher(sname.substring(i - 1, i)).matches()) {
				return " 名字中不允许有数字. ";
			}
		}

		// Whether the name contains at least one ASCII letter picks between the English branch and
		// the Chinese branch.
		boolean flag = false;
		for (int i = 0; i < sname.length(); i++) {
			if (p1.matcher(sname.substring(i, i + 1)).matches()) {
				flag = true;
				break;
			}
		}

		if (flag) {// 如果含有英文
			// One to eight Chinese characters followed by one to thirty letters is accepted as it
			// is.
			String p2 = "^[\u4e00-\u9fa5]{1,8}[a-zA-Z]{1,30}$";
			if (sname.matches(p2)) {
				return "正确";
			} else {
				// Otherwise the name must be letters, a slash and letters, longer than 3
				// characters, with a surname of at least 2 letters. For example "AB/CD" passes and
				// "A/BC" fails.
				if (p.matcher(sname).matches() && sname.length()>3) {
					int start = sname.indexOf("/");
					String s = sname.substring(0, start);
					if (s.length() < 2) {
						return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）"
								+ "旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）"
								+ "对于输入英文字母的姓名,姓不得少于两个字母,"
								+ "不得多于20个字母.英文名最多30个字母.";
					}

					// The surname may have at most 20 letters and the given name at most 30. A
					// name that passes falls through to "正确".
					String[] slipName = sname.split("/");
					if (slipName[0].length() > 20) {
						return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）"
								+ "旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）"
								+ "对于输入英文字母的姓名,姓不得少于两个字母,"
								+ "不得多于20个字母.英文名最多30个字母.";
					} else if (slipName[1].length() > 30) {
						return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）"
								+ "旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）"
								+ "对于输入英文字母的姓名,姓不得少于两个字母,"
								+ "不得多于20个字母.英文名最多30个字母.";
					}

				} else {
					return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）"
							+ "旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）"
							+ "对于输入英文字母的姓名,姓不得少于两个字母,"
							+ "不得多于20个字母.英文名最多30个字母.";
				}
			}
		} else {
			// A name without ASCII letters must have no slash, be 2 to 8 characters long and
			// contain only Chinese characters.
			if (sname.indexOf("/") != -1) {
				return " 姓名中不能有斜杠. ";
			} else if (sname.length() < 2) {
				return " 姓名中长度不能小于2. ";
			} else {
				if (!sname.matches("^[\u4e00-\u9fa5]+$")) {
					return " 姓名填写有误. ";
				} else {
					if (sname.length() > 8) {
						return " 姓名中长度不能大于8. ";
					}
				}
			}
		}

		return "正确";
	}

	// 判断字符串中是否含有非数字字符 有则返回true
	public static boolean checkNumber(String sname) {
		// Returns true when any character is not an ASCII digit. An empty string returns false.
		int j = 0;
		for (int i = 0; i < sname.length(); i++) {
			if (sname.charAt(i) >= '0' && sname.charAt(i) <= '9') {
				j = j + 1;
			}
		}
		if (j == sname.length()) {
			return false;
		} else {
			return true;
		}
	}

	// 判断字符串中是否都为字母或数字 返回true都为字母或数字
	public static boolean checkOther(String sname) {
		// Returns true only when every character is an ASCII digit or letter; an empty string
		// returns true.
		int j = 0;
		for (int i = 0; i < sname.length(); i++) {
			if ((sname.charAt(i) >= '0' && sname.charAt(i) <= '9')
					|| ((sname.charAt(i) >= 'a' && sname.charAt(i) <= 'z'))
					|| ((sname.charAt(i) >= 'A') && (sname.charAt(i) <= 'Z'))) {
				j = j + 1;
			}
		}
		if (j == sname.length()) {
			return true;
		} else {
			return false;
		}
	}

	// 判断护照号是否为5到15位的数字或者字母 是则返回true
	public static boolean checkHuZhao(String sname) {
		// Returns true when every character is an ASCII letter or digit and the length is 5 to 15.
		// For example "E1234" passes and "E123" fails.
		int j = 0;
		for (int i = 0; i < sname.length(); i++) {
			if ((sname.charAt(i) >= '0' && sname.charAt(i) <= '9')
					|| ((sname.charAt(i) >= 'a' && sname.charAt(i) <= 'z'))
					|| ((sname.charAt(i) >= 'A') && (sname.charAt(i) <= 'Z'))) {
				j = j + 1;
			}
		}
		if (j == sname.length() && sname.length() > 4 && sname.length() < 16) {
			return true;
		} else {
			return false;
		}
	}

	// 刷新列表 , 重新加载
	public void refreshLinearList() {
		// Every row view is rebuilt from the list data, so state that lives only in views, such as
		// open yes/no buttons, is lost. On-screen edits must be written into the items before a
		// refresh.
		mLinearList.removeAllViews();
		if (intent_type == INTENT_TYPE_PASSENGER) {
			int NUM = pList.getItemcount();
			for (int i = 0; i < NUM; i++) {
				mLinearList.addView(getPassengerChildViewAt(i));
			}
		} else {
			int NUM = cList.getItemcount();
			for (int i = 0; i < NUM; i++) {
				mLinearList.addView(getContactChildAt(i));
			}
		}
	}

	/**
	 * Inflates one contact row from cList at index and wires its buttons with separate listeners
	 * that keep the row index. Like passenger rows, it must be rebuilt after a removal.
	 */
	private View getContactChildAt(final int index) {

		View convertView = LayoutInflater.from(context).inflate(
				R.layout.view_contact_item, null);

		final EditText editName = (EditText) convertView
				.findViewById(R.id.id_item_contact_editText1);
		editName.setText(cList.getItem(index).contactName);

		final EditText editTel = (EditText) convertView
				.findViewById(R.id.id_item_contact_editText2);
		editTel.setText(cList.getItem(index).contactTel);

		final Button btnSelect = (Button) convertView
				.findViewById(R.id.id_item_contact_select);
		final Button btnDelete = (Button) convertView
				.findViewById(R.id.id_item_contact_delete);
		final Button btnYes = (Button) convertView
				.findViewById(R.id.id_item_contact_yes);
		final Button btnNo = (Button) convertView
				.findViewById(R.id.id_item_contact_no);
		final Button btnEdit = (Button) convertView
				.findViewById(R.id.id_item_contact_edit);
		final Button btnFinish = (Button) convertView
				.findViewById(R.id.id_item_contact_finish);
		final Button btnContact = (Button) convertView
				.findViewById(R.id.id_item_contact_contacts);

		final LinearLayout back = (LinearLayout) convertView
				.findViewById(R.id.background_contact);

		// 拦截联系人手机输入框的软键盘编辑动作
		editTel.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Consumes every editor action from the keyboard on the phone field, so actions
				// such as Done do nothing.
				return true;
			}
		});

		// A row is read-only when both name and phone are filled and it is not isEditIndex;
		// contact rows do not use typeIndex.
		if (!cList.getItem(index).contactName.equals("")
				&& !cList.getItem(index).contactTel.equals("")
				&& (isEditIndex == -1 || isEditIndex != index)) {
			btnEdit.setVisibility(android.view.View.VISIBLE);
			if (stringIsMain.equals("0")) {
				btnSelect.setVisibility(android.view.View.GONE);
			} else {
				btnSelect.setVisibility(android.view.View.VISIBLE);
			}
			btnDelete.setVisibility(android.view.View.GONE);
			btnFinish.setVisibility(android.view.View.GONE);
			btnContact.setVisibility(android.view.View.GONE);
			btnContact.setEnabled(true);
			btnYes.setVisibility(android.view.View.GONE);
			btnNo.setVisibility(android.view.View.GONE);

			editName.setEnabled(false);
			editTel.setEnabled(false);

			editName.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					if (source.length() < 1) {
						return dest.subSequence(dstart, dend);
					}
					return "";
				}
			} });

			editTel.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		} else {
			btnEdit.setVisibility(android.view.View.GONE);
			btnSelect.setVisibility(android.view.View.GONE);
			btnDelete.setVisibility(android.view.View.VISIBLE);
			btnFinish.setVisibility(android.view.View.VISIBLE);
			btnContact.setVisibility(android.view.View.VISIBLE);
			btnContact.setEnabled(true);

			btnYes.setVisibility(android.view.View.GONE);
			btnNo.setVisibility(android.view.View.GONE);

			editName.setTextColor(0xff1b1c80);
			editTel.setTextColor(0xff1b1c80);

			back.setBackgroundResource(R.drawable.contact_bg_light);

			editName.setEnabled(true);
			editTel.setEnabled(true);

			editTel.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

			editName.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					return null;
				}
			} });
		}

		// The selected look follows positionsave, not the item's isSelect value.
		if (positionsave == index) {
			btnSelect.setBackgroundResource(R.drawable.contact_select);
		} else {
			btnSelect.setBackgroundResource(R.drawable.contact_normal);
		}

		btnSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotEditing) {
					// Clears the previously selected item when another row is chosen, then toggles
					// this one, records it and redraws all rows.
					if (positionsave != index) {
						cList.getItem(positionsave).isSelect = "0";
					}
					if (cList.getItem(index).isSelect.equals("0")) {
						cList.getItem(index).isSelect = "1";
						btnSelect.setBackgroundResource(R.drawable.contact_select);
					} else {
						cList.getItem(index).isSelect = "0";
						btnSelect.setBackgroundResource(R.drawable.contact_normal);
					}

					positionsave = index;
					refreshLinearList();
				} else {
					showOkDialog("还有未完成的编辑联系人。", context);
				}
			}
		});

		// Opens this contact for editing only when no other edit is open, and sets edit so that
		// finish marks it as changed.
		btnEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotEditing) {
					isNotEditing = false;
					edit = true;
					btnEdit.setVisibility(android.view.View.GONE);
					btnSelect.setVisibility(android.view.View.GONE);
					btnDelete.setVisibility(android.view.View.VISIBLE);
					btnFinish.setVisibility(android.view.View.VISIBLE);
					btnContact.setVisibility(android.view.View.VISIBLE);
					editName.setEnabled(true);
					editTel.setEnabled(true);
					editName.setTextColor(0xff1b1c80);
					editTel.setTextColor(0xff1b1c80);

					back.setBackgroundResource(R.drawable.contact_bg_light);

					editName.setFilters(new InputFilter[] { new InputFilter() {
						@Override
						public CharSequence filter(CharSequence source,
								int start, int end, Spanned dest, int dstart,
								int dend) {
							return null;
						}
					} });

					editTel.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

				} else {
					showOkDialog("还有未完成的编辑联系人。", context);
				}
			}
		});

		// Hides the keyboard, then checks that name and phone are filled, that no other row has
		// the same name and phone, that the name passes checkEnName, and that the phone is 11
		// digits starting with 1.
		btnFinish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTel.getWindowToken(), 0);

				String edit2_str = editTel.getText().toString();
				String edit1_str = editName.getText().toString();

				if (edit1_str.equals("") || edit2_str.equals("")) {
					showOkDialog(" 请填写完数据. ", context);
				} else {

					// Reached only with a non-empty phone, so taking the first character cannot
					// fail. A non-digit first character gives -1.
					String edit2_first = edit2_str.substring(0, 1);
					// 首字符不是数字时为-1
					int edit2First = Character.digit(edit2_first.charAt(0), 10);

					boolean flag = false;

					boolean same = false;

					/** 查询联系人是否有相同的 */
					for (int i = 0; i < cList.getItemcount(); i++) {
						// A duplicate needs the same name and the same phone; matching only one of
						// them is allowed.
						if (index != i) {// 不能是index的位置
							if (cList.getItem(i).contactName
									.equals(edit1_str)
									&& cList.getItem(i).contactTel
											.equals(edit2_str)) {
								flag = true;
								same = true;
								break;
							}
						}
					}

					if (same) {
						showOkDialog(" 不能添加相同的联系人. ", context);
					} else {

						// Only the first failing rule is reported, and checkNumber's true means a
						// non-digit is present.
						String enname = checkEnName(edit1_str);
						if (!enname.equals("正确")) {
							showOkDialog(enname, context);
							flag = true;
						} else if (edit2_str.length() != 11) {
							showOkDialog(" 联系人电话号码需为11位. ", context);
							flag = true;
						} else if (edit2First != 1) {
							showOkDialog(" 联系人电话号码第一位数需为1. ", context);
							flag = true;
						} else if (checkNumber(edit2_str)) {
							flag = true;
							showOkDialog(" 电话号码需为数字. ", context);
						}

					}

					// On success the row is locked with the freezing filters, and the name and
					// phone are written into the item.
					if (!flag) {
						isEditIndex = -1;
						isNotEditing = true;
						btnEdit.setVisibility(android.view.View.VISIBLE);
						if (stringIsMain.equals("0")) {
							btnSelect.setVisibility(android.view.View.GONE);
						} else {
							btnSelect.setVisibility(android.view.View.VISIBLE);
						}
						btnDelete.setVisibility(android.view.View.GONE);
						btnFinish.setVisibility(android.view.View.GONE);
						btnContact.setVisibility(android.view.View.GONE);
						editName.setEnabled(false);
						editTel.setEnabled(false);

						editName.setFilters(new InputFilter[] { new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								if (source.length() < 1) {
									return dest.subSequence(dstart, dend);
								}
								return "";
							}
						} });
						editTel.setFilters(new InputFilter[] { new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								if (source.length() < 1) {
									return dest.subSequence(dstart, dend);
								}
								return "";
							}
						} });

						// 需要保存的数据
						cList.getItem(index).contactName = editName.getText()
								.toString();
						cList.getItem(index).contactTel = editTel.getText()
								.toString();

						// Only a contact opened with the edit button gets operateType "2"; a newly
						// added one keeps its initial value.
						if (edit) {
							cList.getItem(index).operateType = "2";
							edit = false;
						}
						editName.setTextColor(Color.WHITE);
						editTel.setTextColor(Color.WHITE);

						back.setBackgroundResource(R.drawable.contact_bg_dark);

					}
				}
			}
		});

		// Starts a two-step delete. The contacts-picker button is hidden and disabled until the
		// delete is cancelled.
		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnDelete.setVisibility(android.view.View.GONE);
				btnYes.setVisibility(android.view.View.VISIBLE);
				btnNo.setVisibility(android.view.View.VISIBLE);
				btnFinish.setVisibility(android.view.View.GONE);
				btnContact.setVisibility(android.view.View.GONE);
				btnContact.setEnabled(false);
			}
		});

		// The last contact cannot be removed. Removing a row releases the edit lock even if this
		// row was being edited.
		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cList.getItemcount() > 1) {
					btnDelete.setVisibility(android.view.View.VISIBLE);
					btnYes.setVisibility(android.view.View.GONE);
					btnNo.setVisibility(android.view.View.GONE);

					cList.removeItem(index);

					isNotEditing = true;

					// Keeps the selection on the same item after removal. For example, with
					// positionsave 3 and index 1 removed, the selection moves to 2. Removing the
					// selected row moves the selection to row 0.
					if (positionsave == index) {
						positionsave = 0;
						cList.getItem(positionsave).isSelect = "1";
					} else if (positionsave > index) {
						positionsave--;
						cList.getItem(positionsave).isSelect = "1";
					}
					refreshLinearList();

				} else {
					showOkDialog(" 至少保留一个联系人. ", context);
				}

			}
		});

		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnDelete.setVisibility(android.view.View.VISIBLE);
				btnYes.setVisibility(android.view.View.GONE);
				btnNo.setVisibility(android.view.View.GONE);
				btnContact.setVisibility(android.view.View.VISIBLE);
				btnFinish.setVisibility(android.view.View.VISIBLE);
				btnContact.setEnabled(true);
			}
		});

		// 从通讯录中选择联系人
		btnContact.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Launches the system contact picker with request code 1.
				Intent i = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);

				// Stores the row index in a static field before launching, so the index outlives
				// this listener.
				ConfigManager.contactSelectIndex = index;

				context.startActivityForResult(i, 1);
			}
		});
		return convertView;
	}

	/**
	 * Most Component methods are empty or return fixed values; the list edits itself through its
	 * buttons, not through content text.
	 */
	@Override
	public void setContentText(String s) {

	}

	@Override
	public String getContentText() {
		// Always null; the data leaves this view only through the upload button's post.
		return null;
	}
	@Override
	public void shrinkWidth() {
	}

	@Override
	public void cleanText() {
	}

	/**
	 * Fixes the width to the screen view width and lets the height wrap the rows and footer.
	 */
	@Override
	public void mould() {
		width_ = LPUtils.screenViewWidth_;
		height_ = LinearLayout.LayoutParams.WRAP_CONTENT;

		LayoutParams lop = new LayoutParams(width_, height_);
		setLayoutParams(lop);
	}

	@Override
	public void setLPWidth(int width) {

	}

	@Override
	public int getLPWidth() {
		return 0;
	}

	@Override
	public void setLPHeidht(int height) {
	}

	@Override
	public int getLPHeight() {
		return 0;
	}

	@Override
	public void setCssStyle(CssStyle style) {
		// Stores the style for getCssStyle; nothing else in this class reads it.
		cssStyle_ = style;
	}

	@Override
	public View getLPView() {

		// The component is its own view.
		return this;
	}

	@Override
	public void setInTable(boolean inTable) {
	}

	@Override
	public boolean isInTable() {
		return false;
	}

	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}

	@Override
	public void setForm(LPFormLayout lpfl) {
	}

	@Override
	public void setEncrypt(String encrypt) {
	}

	@Override
	public LPFormLayout getForm() {
		return null;
	}

	@Override
	public void releaseResource(View view) {

	}

	/***
	 * 弹出带确定按钮的提示对话框
	 */
	public void showOkDialog(String msg, Context context) {
		// Closes the dialog only when it is an AlertDialog.
		DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog instanceof AlertDialog) {
					dialog.dismiss();
				}
			}
		};

		// A modal AlertDialog with one OK button. Passing null for the cancel text and listener
		// leaves out the negative button.
		showAlertDlg(context, "温馨提示：", msg, "确定", clickedOk, null, null);
	}

	/**
	 * Builds and shows an AlertDialog. The title and message are set only when not null or empty,
	 * and each button is added only when both its label and its listener are given.
	 */
	public void showAlertDlg(Context context, String title, String msg,
			String okButton, DialogInterface.OnClickListener clickedOk,
			String cancelButton, DialogInterface.OnClickListener clickedCancel) {

		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			builer.setTitle(title);
		}
		if (msg != null && msg.length() > 0) {
			builer.setMessage(msg);
		}
		if (okButton != null && clickedOk != null) {
			builer.setPositiveButton(okButton, clickedOk);
		}
		if (cancelButton != null && clickedCancel != null) {
			builer.setNegativeButton(cancelButton, clickedCancel);
		}

		AlertDialog adlg = builer.create();
		adlg.show();
	}

	/**
	 * A ListView that measures itself to full content height and never intercepts touch events.
	 */
	class NoScrollListView extends ListView {
		public NoScrollListView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Shifting by 2 keeps the size within the bits a MeasureSpec leaves for size. With
			// AT_MOST, the list measures every child instead of limiting itself to a scrolling
			// window.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
			// After each measure, the tab bar of the owning view is invalidated.
			LPPassengerContactEditNew.this.context.tabBar_.invalidate();
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Returning false lets every touch reach the child views.
			return false;
		}
	}

}
