/*
 * A form view for entering a new air passenger or editing an existing one, built as a LinearLayout
 * that inflates its own layout. The constructor turns the stored passenger codes (id type,
 * passenger type, sex, country codes, compact dates) into display text and attaches a click
 * listener to each picker row. submit() runs the checks in a fixed order and shows at most one
 * alert per call. It then turns the shown texts back into codes and queues an edit or add task on
 * the app's wait dialog. That task goes through the sibling LPAddPassenger given earlier by
 * setOldBrother. The static helpers check ID-card numbers, compact date strings, names, digit-only
 * and alphanumeric strings, and passport numbers.
 */
package com.zalnolia.app.emp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPPassengeritem;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.DatePickerView;
import unnamed.PassengerDetialHandler;
import unnamed.BirthdayClickListener;
import unnamed.ExpiryDateClickListener;
import unnamed.EditPassengerTask;
import unnamed.AddPassengerTask;
import unnamed.DismissAlertListener;
import unnamed.DatePickerOkListener;
import unnamed.CloseDetialDialogListener;
import unnamed.PassengerTypeDialogListener;
import unnamed.MembershipTypeDialogListener;
import unnamed.SubmitClickListener;
import unnamed.IdTypeDialogListener;
import unnamed.GenderDialogListener;
import unnamed.PassportCountryDialogListener;
import unnamed.PassengerNationalityClickListener;

/**
 * 乘机人编辑界面
 */
public class LPAddPassengerDetial extends LinearLayout {
	/**
	 * The passenger being edited, or null when adding. For passport holders the constructor
	 * rewrites its birthday and paxiddl strings into dashed form on this object itself.
	 */
	public LPPassengeritem passenger;
	public EditText nameEdit;
	public TextView idTypeText;
	public EditText idNoEdit;
	public EditText phoneEdit;
	public EditText cardEdit;/* 常旅卡号 */
	public LinearLayout memberTypeLayout;
	public TextView memberTypeText;
	public TextView birthdayText;
	public TextView sexText;
	public TextView issuingCountryText;
	public TextView nationalityText;
	public TextView expiryText;
	public TextView passengerTypeText;
	public ImageView arrow;/* 箭头 */
	public ImageView typeArrow;/* 证件类型箭头 */
	public ArrayList<LPPassengeritem> passengerList;
	public String entryType;
	public LinearLayout paxLayout;
	public Button sendButton;
	public LinearLayout typeLayout;
	public LinearLayout sexLayout;
	public LinearLayout paxCountryLayout;
	public LinearLayout selfCountryLayout;
	public LinearLayout birthdayLayout;
	public LinearLayout paxFgLayout;
	public String pageName;
	public String pageTag;
	public BaseView baseView;
	public LinearLayout passengerTypeLayout;
	private RelativeLayout titleBar;
	TextView titleText;
	ImageButton leftButton;
	ImageButton rightButton;
	Context context;
	/**
	 * Index of the edited passenger in the sibling's passengerList, or -1 when adding. submit
	 * picks edit or add by pairing this with whether passenger is null.
	 */
	public int position;
	String title;
	PopupWindow popupWindow = null;
	public Dialog dialog;
	// 证件类型
	public String[] idTypes = { "身份证", "护照", "其它" };
	// 乘客类型
	public String[] passengerTypes = { "成人", "儿童" };
	// 性别
	public String[] sexes = { "男", "女" };
	public ArrayList<String> nameList;
	public String reply;
	// 国家缩写
	String[][] countries = { { "AF", "阿富汗" }, { "AL", "阿尔巴尼亚" }, { "DZ", "阿尔及利亚" }, { "AD", "安道尔" }, { "AR", "阿根廷" },
			{ "AW", "阿鲁巴" }, { "AU", "澳大利亚" }, { "AT", "奥地利" }, { "AZ", "阿塞拜疆" }, { "AM", "亚美尼亚共和国" }, { "BS", "巴哈马" }, { "BH", "巴林" },
			{ "BD", "孟加拉国" }, { "BE", "比利时" }, { "BZ", "伯利兹" }, { "BJ", "贝宁" }, { "BM", "百慕达群岛" }, { "BO", "玻利维亚" }, { "BA", "波黑" }, { "BW", "博茨瓦纳" },
			{ "BR", "巴西" }, { "BN", "文莱" }, { "BG", "保加利亚" }, { "BF", "布基纳法索" }, { "BI", "布隆迪" }, { "BY", "白俄罗斯" }, { "KH", "柬埔寨" },
			{ "CM", "喀麦隆" }, { "CA", "加拿大" }, { "CR", "哥斯达黎加" }, { "CF", "中非共和国" }, { "CL", "智利" }, { "CN", "中国" }, { "CO", "哥伦比亚" },
			{ "CG", "刚果" }, { "CI", "科特迪瓦" }, { "CT", "克罗地亚" }, { "CU", "古巴" }, { "CY", "塞浦路斯" }, { "CZ", "捷克" }, { "DK", "丹麦" },
			{ "DJ", "吉布提" }, { "DO", "多米尼加共和国" }, { "EC", "厄瓜多尔" }, { "EG", "埃及" }, { "SV", "萨尔瓦多" }, { "ER", "厄立特里尔" },
			{ "EE", "爱沙尼亚" }, { "ET", "埃塞俄比亚" }, { "FJ", "斐济" }, { "FI", "芬兰" }, { "FR", "法国" }, { "GF", "法属圭亚那" }, { "GA", "加蓬" },
			{ "GE", "格鲁吉亚" }, { "DE", "德国" }, { "GH", "加纳" }, { "GM", "冈比亚" }, { "GQ", "赤道几内亚" }, { "GR", "希腊" }, { "GT", "危地马拉" },
			{ "GU", "关岛" }, { "GN", "几内亚" }, { "GW", "几内亚比绍" }, { "HN", "洪都拉斯" }, { "HU", "匈牙利" }, { "IS", "冰岛" }, { "IN", "印度" },
			{ "ID", "印度尼西亚" }, { "IR", "伊朗" }, { "IQ", "伊拉克" }, { "IE", "爱尔兰" }, { "IL", "以色列" }, { "IT", "意大利" }, { "JM", "牙买加" },
			{ "JP", "日本" }, { "JO", "约旦" }, { "KZ", "哈萨克" }, { "KE", "肯尼亚" }, { "KI", "基里巴斯" }, { "KR", "韩国" }, { "KP", "朝鲜" },
			{ "KW", "科威特" }, { "KG", "吉尔吉斯坦" }, { "LA", "老挝" }, { "LV", "拉脱维亚" }, { "LB", "黎巴嫩" }, { "LS", "莱索托" }, { "LR", "利比里亚" },
			{ "LY", "利比亚" }, { "LT", "立陶宛" }, { "LU", "卢森堡" }, { "MK", "马其顿" }, { "MG", "马达加斯加" }, { "MY", "马来西亚" }, { "MV", "马尔代夫" },
			{ "ML", "马里" }, { "MT", "马耳他" }, { "MQ", "马提尼克岛" }, { "MR", "毛里塔尼亚" }, { "MU", "毛里求斯" }, { "MX", "墨西哥" }, { "MW", "马拉维" },
			{ "MD", "摩尔多瓦" }, { "MC", "摩纳哥" }, { "MN", "蒙古" }, { "MA", "摩洛哥" }, { "MM", "缅甸" }, { "NA", "纳米比亚" }, { "NP", "尼泊尔" },
			{ "NL", "荷兰" }, { "AN", "荷属安的列斯群岛" }, { "NZ", "新西兰" }, { "NI", "尼加拉瓜" }, { "NE", "尼日尔" }, { "NG", "尼日利亚" }, { "NO", "挪威" },
			{ "PK", "巴基斯坦" }, { "PA", "巴拿马" }, { "PG", "巴布亚新几内亚" }, { "PY", "巴拉圭" }, { "AO", "安哥拉" }, { "MZ", "莫桑比克" }, { "PE", "秘鲁" },
			{ "PH", "菲律宾" }, { "PL", "波兰" }, { "PT", "葡萄牙" }, { "PR", "波多黎各" }, { "QA", "卡塔尔" }, { "RO", "罗马尼亚" }, { "RU", "俄罗斯联邦" },
			{ "RW", "卢旺达" }, { "SA", "沙特阿拉伯" }, { "SN", "塞内加尔" }, { "SC", "塞舌尔" }, { "SL", "塞拉利昂" }, { "SG", "新加坡" }, { "CS", "斯洛伐克" },
			{ "SI", "斯洛文尼亚" }, { "SB", "所罗门群岛" }, { "SO", "索马里" }, { "ZA", "南非" }, { "ES", "西班牙" }, { "LK", "斯里兰卡" }, { "SD", "苏丹" },
			{ "SE", "瑞典" }, { "CH", "瑞士" }, { "SY", "叙利亚" }, { "TZ", "坦桑尼亚" }, { "TH", "泰国" }, { "TG", "多哥" }, { "TO", "汤加王国" },
			{ "TN", "突尼斯" }, { "TR", "土耳其" }, { "TV", "图瓦卢" }, { "UG", "乌干达" }, { "UA", "乌克兰" }, { "AE", "阿联酋" }, { "GB", "英国" },
			{ "US", "美国" }, { "UY", "乌拉圭" }, { "UZ", "乌兹别克" }, { "VE", "委内瑞拉" }, { "VN", "越南" }, { "YE", "也门" }, { "YU", "南斯拉夫" },
			{ "ZR", "扎伊尔" }, { "ZM", "赞比亚" }, { "ZW", "津巴布韦" } };
	/**
	 * Display names only. The constructor and submit convert between names and codes through the
	 * countries pairs by exact text match, so a name converts to a code only if countries holds
	 * the identical string.
	 */
	public String[] countryNames = { "阿富汗", "阿尔巴尼亚", "阿尔及利亚", "安道尔", "阿根廷", "阿鲁巴", "澳大利亚", "奥地利", "阿塞拜疆", "亚美尼亚共和国", "巴哈马", "巴林",
			"孟加拉国", "比利时", "伯利兹", "贝宁", "百慕达群岛", "玻利维亚", "波黑", "博茨瓦纳", "巴西", "文莱", "保加利亚", "布基纳法索", "布隆迪", "白俄罗斯", "柬埔寨", "喀麦隆", "加拿大",
			"哥斯达黎加", "中非共和国", "智利", "中国", "哥伦比亚", "刚果", "科特迪瓦", "克罗地亚", "古巴", "塞浦路斯", "捷克", "丹麦", "吉布提", "多米尼加共和国", "厄瓜多尔", "埃及",
			"萨尔瓦多", "厄立特里尔", "爱沙尼亚", "埃塞俄比亚", "斐济", "芬兰", "法国", "法属圭亚那", "加蓬", "格鲁吉亚", "德国", "加纳", "冈比亚", "赤道几内亚", "希腊", "危地马拉",
			"关岛", "几内亚", "几内亚比绍", "洪都拉斯", "匈牙利", "冰岛", "印度", "印度尼西亚", "伊朗", "伊拉克", "爱尔兰", "以色列", "意大利", "牙买加", "日本", "约旦", "哈萨克", "肯尼亚",
			"基里巴斯", "韩国", "朝鲜", "科威特", "吉尔吉斯坦", "老挝", "拉脱维亚", "黎巴嫩", "莱索托", "利比里亚", "利比亚", "立陶宛", "卢森堡", "马其顿", "马达加斯加", "马来西亚", "马尔代夫",
			"马里", "马耳他", "马提尼克岛", "毛里塔尼亚", "毛里求斯", "墨西哥", "马拉维", "摩尔多瓦", "摩纳哥", "蒙古", "摩洛哥", "缅甸", "纳米比亚", "尼泊尔", "荷兰", "荷属安的列斯群岛",
			"新西兰", "尼加拉瓜", "尼日尔", "尼日利亚", "挪威", "巴基斯坦", "巴拿马", "巴布亚新几内亚", "巴拉圭", "安哥拉", "莫桑比克", "秘鲁", "菲律宾", "波兰", "葡萄牙", "波多黎各", "卡塔尔",
			"罗马尼亚", "俄罗斯联邦", "卢旺达", "沙特阿拉伯", "塞内加尔", "塞舌尔", "塞拉利昂", "新加坡", "斯洛伐克", "斯洛文尼亚", "所罗门群岛", "索马里", "南非", "西班牙", "斯里兰卡", "苏丹", "瑞典",
			"瑞士", "叙利亚", "坦桑尼亚", "泰国", "多哥", "汤加王国", "突尼斯", "土耳其", "图瓦卢", "乌干达", "乌克兰", "阿联酋", "英国", "美国", "乌拉圭", "乌兹别克", "委内瑞拉", "越南", "也门",
			"南斯拉夫", "扎伊尔", "赞比亚", "津巴布韦" };
	public static final int MODIFY_TYPE_ADD = 3;
	public static final int MODIFY_TYPE_EDIT = 4;
	/**
	 * Filled by submit from the shown texts just before a task is queued. A field keeps its
	 * previous value when no text matches, and starts as an empty string.
	 */
	public String idTypeCode = "";
	public String sexCode = "";
	public String issuingCountryCode = "";
	public String nationalityCode = "";
	/**
	 * Must be an LPAddPassenger, set through setOldBrother, or submit returns without doing
	 * anything.
	 */
	private View oldBrother;
	int mode;
	ListView listView;
	int textSize;
	int gravity;
	int index;
	int offset;
	/**
	 * Bound to the main looper, so its messages are handled on the UI thread whichever thread
	 * posts them.
	 */
	private Handler handler = new PassengerDetialHandler(this,
			Looper.getMainLooper());

	/**
	 * Static accessor that hands the private handler to code outside this class.
	 */
	public static Handler getHandler(LPAddPassengerDetial detial) {
		return detial.handler;
	}

	/**
	 * 设置标题栏文字
	 */
	public void setTitle(String title) {
		// Works only after the eight-argument constructor, because that constructor is the one
		// that assigns titleText.
		this.title = title;
		titleText.setText(this.title);
	}

	/**
	 * Layout-inflation constructor: it inflates nothing and wires nothing, so every view field
	 * stays null.
	 */
	public LPAddPassengerDetial(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	/**
	 * 构造函数
	 * 
	 * @param passenger2
	 *            要修改的乘机人信息，新增时为null
	 * @param position
	 *            乘机人在列表中的位置，新增时为-1
	 * @param passengerList
	 *            乘机人信息列表
	 * @param entryType
	 *            入口类型
	 */
	public LPAddPassengerDetial(Context context,
			final LPPassengeritem passenger2, int position,
			ArrayList<LPPassengeritem> passengerList,
			ArrayList<String> nameList, String pageName, String pageTag,
			String entryType) {
		super(context);
		this.pageName = pageName;
		this.pageTag = pageTag;
		// The context must be both a BaseView and an EMPView (the expiry default is read from it),
		// or these casts throw ClassCastException.
		baseView = (BaseView) context;
		this.context = context;
		passenger = passenger2;
		this.position = position;
		this.passengerList = passengerList;
		this.nameList = nameList;
		this.entryType = entryType;
		LinearLayout linearlayout;
		LayoutInflater lf = LayoutInflater.from(context);
		linearlayout = (LinearLayout) lf.inflate(R.layout.add_passenger_edit,
				null);
		// The inflated layout has to be a child of this view before the later findViewById call on
		// this, which looks up the title bar.
		addView(linearlayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		nameEdit = (EditText) linearlayout.findViewById(R.id.name);
		idTypeText = (TextView) linearlayout.findViewById(R.id.type);
		idNoEdit = (EditText) linearlayout.findViewById(R.id.idno);
		phoneEdit = (EditText) linearlayout.findViewById(R.id.phone_num);
		memberTypeLayout = (LinearLayout) linearlayout
				.findViewById(R.id.lin_membertype);
		memberTypeText = (TextView) linearlayout.findViewById(R.id.member_type);
		cardEdit = (EditText) linearlayout.findViewById(R.id.wanlicard);
		birthdayText = (TextView) linearlayout.findViewById(R.id.birthday);
		sexText = (TextView) linearlayout.findViewById(R.id.sax);
		issuingCountryText = (TextView) linearlayout
				.findViewById(R.id.pax_country);
		nationalityText = (TextView) linearlayout.findViewById(R.id.selfcountry);
		paxLayout = (LinearLayout) linearlayout.findViewById(R.id.ispax);
		expiryText = (TextView) linearlayout.findViewById(R.id.pax_fg);
		sendButton = (Button) linearlayout.findViewById(R.id.edit_send);
		typeLayout = (LinearLayout) linearlayout.findViewById(R.id.lin_type);
		sexLayout = (LinearLayout) linearlayout.findViewById(R.id.lin_sax);
		paxCountryLayout = (LinearLayout) linearlayout
				.findViewById(R.id.lin_pax_country);
		selfCountryLayout = (LinearLayout) linearlayout
				.findViewById(R.id.lin_selfcountry);
		birthdayLayout = (LinearLayout) linearlayout
				.findViewById(R.id.lin_birthday);
		paxFgLayout = (LinearLayout) linearlayout.findViewById(R.id.lin_pax_fg);
		passengerTypeLayout = (LinearLayout) linearlayout
				.findViewById(R.id.lin_passengertype);
		passengerTypeText = (TextView) linearlayout
				.findViewById(R.id.passengertype);// 乘机人类型
		arrow = (ImageView) linearlayout.findViewById(R.id.arrow);// 箭头
		typeArrow = (ImageView) linearlayout.findViewById(R.id.type_arrow);// 证件类型箭头

		// 无儿童票价，设上下箭头隐藏
		if (!AppGlobals.hasChildFare) {
			// Without a child fare the arrow is hidden, and the constructor never attaches the
			// passenger-type picker, so the row cannot be tapped.
			arrow.setVisibility(View.INVISIBLE);
		}
		// 儿童且证件类型为其它时提示符更改
		if (passengerTypeText.getText().toString().equals("儿童")
				&& idTypeText.getText().toString().equals("其它")) {
			// This reads the texts as inflated from the layout, because the passenger's data is
			// written into these views further down.
			idNoEdit.setHint("输入生日,如:20120101");

		} else {
			idNoEdit.setHint("乘机人证件号码");
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				AppGlobals.buttonHeight, 1);
		// Full width, with height taken from AppGlobals. The margins are 20 density-scaled pixels
		// on the left, top and right.
		sendButton.setLayoutParams(params);
		params.setMargins((int) (Utils.density * 20), (int) (Utils.density * 20), (int) (Utils.density * 20),
				0);
		// 护照有效期默认值
		expiryText.setText(((EMPView) context).oneYearLaterDate);

		// 标题栏部分
		titleBar = (RelativeLayout) findViewById(R.id.rlTitle);
		// The title bar height comes from AppGlobals. The lookup above goes through this view and
		// finds the bar only because the inflated layout was already added.
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				AppGlobals.titleBarHeight));
		titleText = (TextView) linearlayout.findViewById(R.id.btnTitle);
		leftButton = (ImageButton) linearlayout.findViewById(R.id.left);
		rightButton = (ImageButton) linearlayout.findViewById(R.id.right);
		// The right button is hidden, but it still gets layout params below, so its slot stays
		// defined in the RelativeLayout.
		rightButton.setVisibility(View.GONE);
		titleText.getPaint().setTextSize(AppGlobals.titleTextSize);

		RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		leftButton.setLayoutParams(re);
		re.addRule(RelativeLayout.CENTER_VERTICAL);
		re.setMargins((int) (10.0F * Utils.density), 0, 0, 0);

		re = new RelativeLayout.LayoutParams(AppGlobals.titleButtonSize,
				AppGlobals.titleButtonSize);
		rightButton.setLayoutParams(re);
		re.addRule(RelativeLayout.CENTER_VERTICAL);
		re.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		re.setMargins(0, 0, (int) (10.0F * Utils.density), 0);

		// 关闭界面
		leftButton.setOnClickListener(new CloseDetialDialogListener(this));

		// 当为护照时，有发证国
		if (this.passenger != null && this.passenger.idtype.equals("PP")) {
			// The passport-only section becomes visible here for an existing passport holder. For
			// a new passenger it does so only when entryType is "332".
			paxLayout.setVisibility(View.VISIBLE);
		}
		// 填写信息
		if (this.passenger != null) {

			// "ADT" shows 成人 and "CHD" shows 儿童. Any other code leaves the text as inflated.
			if (this.passenger.passengertype.equals("ADT")) {
				passengerTypeText.setText("成人"); // 成人
			} else if (this.passenger.passengertype.equals("CHD")) {
				passengerTypeText.setText("儿童"); // 儿童
			}
			nameEdit.setText(this.passenger.namecn);
			String idStr;
			// "ID" shows 其它, "PP" shows 护照, and any other code shows 身份证. submit maps these back
			// to "ID", "PP" and "NI", so an unlisted code is saved as "NI".
			if (this.passenger.idtype.equals("ID")) {

				idStr = "其它";
			} else {
				if (this.passenger.idtype.equals("PP")) {

					idStr = "护照";

				} else {
					idStr = "身份证";
				}
			}
			idTypeText.setText(idStr);

			idNoEdit.setText(this.passenger.idno);
			phoneEdit.setText(this.passenger.mobile);
			cardEdit.setText(this.passenger.mileagecard);
			// Looks the stored membership code up among cardairline entries by cityCode and shows
			// that entry's cityName. With no match the text stays as inflated.
			for (int i = 0; i < passenger.cardairline.size(); i++) {
				if (passenger.membershiptype
						.equals(passenger.cardairline.get(i).cityCode)) {
					memberTypeText.setText(passenger.cardairline.get(i).cityName);
					break;
				}
			}
			// Birthday, sex, countries and expiry are filled only for passport holders. Other id
			// types keep the layout defaults and the expiry default set above.
			if (idStr.equals("护照")) {

				if (!this.passenger.birthday.contains("-") && this.passenger.birthday.length() >= 6) {
					// Rewrites an 8-digit yyyyMMdd birthday in place on the passenger object:
					// "19900115" becomes "1990-01-15". A shorter value is left as it is.
					this.passenger.birthday = this.passenger.birthday
							.substring(0, 4)
							+ "-"
							+ this.passenger.birthday.substring(4, 6)
							+ "-"
							+ this.passenger.birthday.substring(6);
				}
				birthdayText.setText(this.passenger.birthday);
				String sexStr;
				// Only "M" shows 男. Every other value, including an empty one, shows 女.
				if (this.passenger.paxsexnm.equals("M")) {
					sexStr = "男";
				} else {
					sexStr = "女";
				}
				sexText.setText(sexStr);
				String issuingCountryStr = "";
				// Linear search of countries from code to name. An unknown code leaves the text
				// empty, and submit then stops at the empty issuing-country check for a passport.
				for (int i = 0; i < countries.length; i++) {
					if (this.passenger.paxidnatncd.equals(countries[i][0])) {
						issuingCountryStr = countries[i][1];
						break;
					}
				}
				issuingCountryText.setText(issuingCountryStr);
				String nationalityStr = "";
				for (int i = 0; i < countries.length; i++) {
					if (this.passenger.natncd.equals(countries[i][0])) {
						nationalityStr = countries[i][1];
						break;
					}
				}
				nationalityText.setText(nationalityStr);

				// Same in-place rewrite as the birthday: eight compact digits become yyyy-MM-dd.
				// Values that already contain "-", or that are shorter than six characters, are
				// left alone.
				if (!this.passenger.paxiddl.contains("-") && this.passenger.paxiddl.length() >= 6) {
					this.passenger.paxiddl = this.passenger.paxiddl.substring(
							0, 4)
							+ "-"
							+ this.passenger.paxiddl.substring(4, 6)
							+ "-"
							+ this.passenger.paxiddl.substring(6);
				}
				expiryText.setText(this.passenger.paxiddl);
			}
		} else if (this.passenger == null && this.entryType != null
				&& this.entryType.equals("332")) {
			// A new passenger opened with entryType "332" starts as a passport holder. The id type
			// is locked below for that entry type.
			idTypeText.setText("护照");
			paxLayout.setVisibility(View.VISIBLE);
		}
		if (AppGlobals.hasChildFare) {
			// The passenger-type picker is attached only when child fares exist, which matches the
			// hidden arrow above.
			passengerTypeLayout
					.setOnClickListener(new PassengerTypeDialogListener(this));
		}

		memberTypeLayout
				.setOnClickListener(new MembershipTypeDialogListener(this));
		// Tapping the send button leads into submit().
		sendButton.setOnClickListener(new SubmitClickListener(this));
		// 入口类型不是332时证件类型才可修改
		if (this.entryType != null && !this.entryType.equals("332")) {
			// The id type stays editable only when entryType is non-null and not "332". A null
			// entryType locks it as well, because it falls into the else branch.
			typeArrow.setVisibility(View.VISIBLE);
			typeLayout.setOnClickListener(new IdTypeDialogListener(this));
		} else {
			typeArrow.setVisibility(View.INVISIBLE);
		}
		// These four rows are wired for every id type, even though they sit inside the passport
		// section that may be hidden.
		sexLayout.setOnClickListener(new GenderDialogListener(this));// 性别
		paxCountryLayout
				.setOnClickListener(new PassportCountryDialogListener(this));// 发照国

		selfCountryLayout
				.setOnClickListener(new PassengerNationalityClickListener(this));// 本人国籍
		birthdayLayout.setOnClickListener(new BirthdayClickListener(this));// 出生日期
		paxFgLayout.setOnClickListener(new ExpiryDateClickListener(this));// 护照有效期
	}

	/**
	 * 校验并提交乘机人信息
	 */
	public void submit() {
		// Checks run in this order: required fields, passport-required fields, name rules, card
		// digits, phone, then the id number for the chosen type. Every stage runs only while ext
		// is true, and each alert sets ext to false, so one submit shows at most one alert.
		LPAddPassenger mLPAddPassenger = null;
		// 获取兄弟节点对象
		View brotherView = getOldBrother();
		if (brotherView instanceof LPAddPassenger) {
			mLPAddPassenger = (LPAddPassenger) brotherView;
		}
		boolean ext = true;
		// Without an LPAddPassenger sibling there is no list to update, so the call ends silently
		// with no alert.
		if (mLPAddPassenger == null)
			return;

		// The else-if chain reports only the first empty field, in this order: name, id type, id
		// number, passenger type.
		if (nameEdit.getText().toString().equals("") ) {
			showAlert("乘机人姓名不能为空。",context );
			ext = false;
		} else if (idTypeText.getText().toString().equals("") ) {
			showAlert("乘机人证件类型不能为空。", context);
			ext = false;
		} else if(idNoEdit.getText().toString().equals("")) {
			showAlert("乘机人证件号不能为空。", context);
			ext = false;
		} else if (passengerTypeText.getText().toString().equals("") ) {
			showAlert("乘客类型不能为空。", context);
			ext = false;
		}

		// These extra required fields apply only when the id type text is exactly 护照.
		if (idTypeText.getText().toString().equals("护照") && ext) {
			if (birthdayText.getText().toString().equals("") ) {
				showAlert("乘机人出生日期不能为空。", context);
				ext = false;
			} else if ( sexText.getText().toString().equals("") ) {
				showAlert("乘机人性别不能为空。", context);
				ext = false;
			} else if ( expiryText.getText().toString().equals("") ) {
				showAlert("乘机人护照有效期不能为空。", context);
				ext = false;
			} else if (issuingCountryText.getText().toString().equals("") ) {
				showAlert("乘机人护照发照国不能为空。", context);
				ext = false;
			} else if (nationalityText.getText().toString().equals("") ) {
				showAlert("乘机人本人国籍不能为空。", context);
				ext = false;
			}
		}

		if (ext) {
			// 姓名验证
			String name = checkName(nameEdit.getText().toString());

			// checkName returns the literal "正确" on success and otherwise returns the message to
			// display.
			if (!name.equals("正确")) {
				showAlert(name, context);
				ext = false;
			}

			if (ext) {
				// 判断常旅卡号为数字
				if (!cardEdit.getText().toString().equals("")) {
					// The card number may be empty. Otherwise every character must be an ASCII
					// digit.
					if (containsNonDigit(cardEdit.getText().toString())) {
						showAlert("\t会员卡号需为数字. ", context);
						ext = false;
					}
				}
			}

			// 校验电话
			if (ext) {
				if (!phoneEdit.getText().toString().equals("")) {
					// Taken from the first character before the length check, so a non-digit first
					// character gives a value other than 1. A phone number passes only with 11
					// characters, a leading 1 and digits alone; an empty field skips the check.
					int num = phoneEdit.getText().toString().charAt(0) - '0';

					// 电话号码不等于11位
					// 电话号码第一位不是1
					if (phoneEdit.getText().toString().length() != 11) {
						showAlert(" 乘机人电话号码需为11位. ", context);
						ext = false;
					} else if (num != 1) {
						showAlert(" 乘机人电话号码第一位数需为1. ", context);
						ext = false;
					} else if (containsNonDigit(phoneEdit.getText()
							.toString())) {
						showAlert(" 乘机人电话号码需为数字. ", context);
						ext = false;
					}

				}
			}

			if (ext) {
				// 证件号校验是否出错
				boolean idError = false;
				// Flag 1 passes. Flags 0, -1 and -2 each map to their own alert.
				if (idTypeText.getText().toString().equals("身份证")) {
					int flag = validateIdCard(idNoEdit
							.getText().toString());

					// 身份证异常提示
					if (flag == -2) {
						showAlert(" 身份证号中出生年月不正确. ", context);
						idError = true;
					} else if (flag == -1) {
						showAlert(" 身份证长度需为15或18位. ", context);
						idError = true;
					} else if (flag == 0) {
						showAlert(" 身份证号为空. ", context);
						idError = true;
					}
				} else if (idTypeText.getText().toString().equals("护照")) {
					String birthdayStr = birthdayText.getText().toString();
					// Dashes are removed so the dates are checked in compact form, but these
					// stripped strings are only tested for emptiness here.
					if (birthdayStr.contains("-")) {
						birthdayStr = birthdayStr.replace("-", "");
					}
					String sexStr = sexText.getText().toString();
					String expiryDateStr = expiryText.getText().toString();
					if (expiryDateStr.contains("-")) {
						expiryDateStr = expiryDateStr.replace("-", "");
					}
					String nationalityStr = nationalityText.getText().toString();
					String passportCountryStr = issuingCountryText.getText().toString();
					// A passport number must be 5 to 15 ASCII letters or digits before
					// completeness is checked.
					if (!isValidPassportNumber(idNoEdit
								.getText().toString())) {
						showAlert(" 护照为5-15位的数字或字母. ", context);
						idError = true;
					} else if (birthdayStr.equals("") || sexStr.equals("")
							|| expiryDateStr.equals("")
							|| nationalityStr.equals("")
							|| passportCountryStr.equals("")) {
						showAlert(" 请填写完整护照信息. ", context);
						idError = true;
					}
				} else if (idTypeText.getText().toString().equals("其它")
						&& !isAlphanumeric(idNoEdit.getText().toString())) {
					// An 其它 id number is checked only for ASCII letters and digits, so an empty
					// string would pass this test; the required-field check above catches that
					// case.
					showAlert(" 证件号只能包含数字和字母. ", context);
					idError = true;
				}

				// From here on the shown texts are turned back into codes and stored on this view,
				// which is then passed to the queued task.
				if (!idError) {
					if (idTypeText.getText().toString().equals("其它")) {
						idTypeCode = "ID";
					} else if (idTypeText.getText().toString().equals("护照")) {
						idTypeCode = "PP";
					} else if (idTypeText.getText().toString().equals("身份证")) {
						idTypeCode = "NI";
					}

					if (sexText.getText().toString().equals("男")) {
						sexCode = "M";
					} else if (sexText.getText().toString().equals("女")) {
						sexCode = "F";
					}

					// Reverse linear search of countries from name to code, one search for the
					// issuing country and one for nationality. A name with no match leaves the
					// earlier code in place.
					for (int i = 0; i < countries.length; i++) {
						if (issuingCountryText.getText().toString()
								.equals(countries[i][1])) {
							issuingCountryCode = countries[i][0];
							break;
						}
					}

					for (int i = 0; i < countries.length; i++) {
						if (nationalityText.getText().toString()
								.equals(countries[i][1])) {
							nationalityCode = countries[i][0];
							break;
						}
					}

					// 修改乘客信息
					if (this.passenger != null && this.position != -1) {
						// 旧乘客信息
						LPPassengeritem oldPassenger = mLPAddPassenger.passengerList
								.get(this.position);

						// Editing: the old entry is read from the sibling's list at position, so
						// position must be a valid index there. The task is queued on the shared
						// wait dialog with baseView as its host.
						AppController.getInstance().waitDialog.addFgTask(
								baseView, null, 0x0, 0x0, 0x0,
								new EditPassengerTask(this, 0x0,
										mLPAddPassenger, oldPassenger));
					}
					// 添加乘客信息
					else if (this.passenger == null && this.position == -1) {
						// Adding needs both a null passenger and position -1. Any other pairing
						// queues no task and gives no feedback.
						AppController.getInstance().waitDialog.addFgTask(
								baseView, null, 0x0, 0x0, 0x0,
								new AddPassengerTask(this, 0x0,
										mLPAddPassenger));

					}

				}
			}
		}

	}

	/**
	 * 获取兄弟节点
	 */
	private View getOldBrother() {
		return oldBrother;
	}

	/**
	 * 设置兄弟节点
	 * 
	 * @param oldBrother
	 *            兄弟节点对象
	 */
	public void setOldBrother(View oldBrother) {
		// Must be called with the LPAddPassenger view before the user submits, or submit() does
		// nothing.
		this.oldBrother = oldBrother;
	}

	/**
	 * 显示Alert对话框
	 * 
	 * @param text
	 *            要显示的内容
	 * @param con
	 *            上下文
	 */
	public void showAlert(String text, Context con) {
		// Shows a single confirm button wired to DismissAlertListener. No cancel button appears
		// because its label and listener are both null.
		showDialog(con, "温馨提示：", text, "确定", new DismissAlertListener(this),
				null, null);
	}

	/**
	 * 显示Dialog
	 */
	public void showDialog(Context con, String title, String msg,
			String ok_info,
			DialogInterface.OnClickListener ok_listener,
			String cancel_info,
			DialogInterface.OnClickListener cancel_listener) {
		// The title and message are set only when non-empty, and a button is added only when its
		// label and listener are both non-null. The dialog is shown at once.
		AlertDialog.Builder builder = new AlertDialog.Builder(con);

		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}

		if (msg != null && msg.length() > 0)
			builder.setMessage(msg);
		if (ok_info != null && ok_listener != null)
			builder.setPositiveButton(ok_info, ok_listener);
		if (cancel_info != null && cancel_listener != null)
			builder.setNegativeButton(cancel_info, cancel_listener);
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	/**
	 * 决定给定身份证号是否有效
	 * 
	 * @param idNo
	 *            作为判定的身份证号
	 * @return 0-身份证号为空,-1-身份证号长度不为15或18位,-2-身份证号中出生年月不正确,1-有效
	 */

	public int validateIdCard(String idNo) {

		// Returns 0 for null or empty input, -1 for any length other than 15 or 18, -2 when the
		// embedded birth date is invalid or not earlier than today, and 1 otherwise.
		if (null == idNo || idNo.length() == 0) {

			return 0;

		} else {
			// The 18-character form allows a final X or x after 17 digits. The 15-character form
			// must be all digits.
			Pattern pattern18 = Pattern
					.compile("^[0-9]{17}[0-9|X|x]{1}$");
			Pattern pattern15 = Pattern
					.compile("^[0-9]{15}$");
			int idLen = idNo.length();
			String birthDate = "";

			// A 15-digit number yields its 6 date digits with "19" in front. An 18-character
			// number yields 8 date digits starting at index 6. If the pattern fails, birthDate
			// stays empty.
			switch (idLen) {
			case 15:

				if (pattern15.matcher(idNo).matches())
					birthDate = "19" + idNo.substring(6, 12);
				break;
			case 18:
				if (pattern18.matcher(idNo).matches())
					birthDate = idNo.substring(6, 14);
				break;
			default:

				return -1;
			}
			// An empty or malformed birthDate fails isValidDate, so a pattern mismatch ends up as
			// -2, not -1. Comparing the dates as yyyyMMdd integers orders them the same way the
			// calendar does.
			if (isValidDate(birthDate)
					&& Integer.valueOf(birthDate) < getCurrentDate()) {
				return 1;
			} else {
				return -2;
			}
		}

	}

	/**
	 * 以整型返回当前的日期
	 * 
	 * @return 当前日期
	 */
	public static Integer getCurrentDate() {
		// Today as an 8-digit yyyyMMdd integer, which fits easily in an int.
		return Integer.parseInt(formatCurrentTime("yyyyMMdd"));
	}

	/**
	 * 按照格式得到当前时间
	 * 
	 * @param formatStr
	 *            日期格式串(必须符合SimpleDateFormat的格式)
	 * 
	 * @return 当前日期
	 */
	private static synchronized String formatCurrentTime(String formatStr) {
		// A new SimpleDateFormat is built on every call with the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(formatStr);

		return formatter.format(Calendar.getInstance().getTime());
	}

	/**
	 * 决定日期时间字符串是否有效
	 * 
	 * @param dateTime
	 *            时间字符串
	 * 
	 * @return false-无效 true-有效
	 */
	public static boolean isValidDate(String dateTime) {
		// Accepts compact yyyyMMdd strings, with an optional HHmmss part. Leading and trailing
		// spaces are trimmed, and anything holding dashes or other non-digits fails at the parse
		// step.
		boolean dateIsValid = true;

		int year = 0;

		int month = 0;

		int day = 0;

		int hour = 0;

		int minute = 0;

		int second = 0;

		String dateTimeTemp = dateTime.trim();

		// 校验是不是数字

		try {

			// Zero, negative numbers and values too large for a long are all rejected.
			long dateNum = Long.parseLong(dateTimeTemp);

			dateIsValid = (dateNum > 0);

		} catch (NumberFormatException e) {

			dateIsValid = false;
		}

		// 校验是不是合法的日期格式 (年月日)

		if (dateIsValid) {

			// Indexed by month number 1 to 12. Slot 0 is never read, because month is checked to
			// lie between 1 and 12 first.
			int[] monthDays = new int[13];
			monthDays[1] = 31;
			monthDays[2] = 28;
			monthDays[3] = 31;
			monthDays[4] = 30;
			monthDays[5] = 31;
			monthDays[6] = 30;
			monthDays[7] = 31;
			monthDays[8] = 31;
			monthDays[9] = 30;
			monthDays[10] = 31;
			monthDays[11] = 30;
			monthDays[12] = 31;

			if (dateIsValid) {

				try {

					// Input shorter than 8 characters makes substring throw, and the catch turns
					// that into false.
					year = Integer.parseInt(dateTimeTemp.substring(0, 4));

					month = Integer.parseInt(dateTimeTemp.substring(4, 6));

					day = Integer.parseInt(dateTimeTemp.substring(6, 8));

				} catch (Exception e) {

					dateIsValid = false;

				}
			}

			if (dateIsValid) {

				// The year must be above 1900, so 1900 itself is rejected. Month must be 1 to 12
				// and day at least 1.
				dateIsValid = (year > 1900 && day > 0 && month > 0 && month < 13);

			}

			if (dateIsValid) {

				int daysInMonth = monthDays[month];

				if (month == 2 && ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)) {

					// February accepts day 29 only in leap years: 20120229 passes and 20130229
					// fails.
					daysInMonth += 1;

				}

				dateIsValid = day <= daysInMonth;

			}
		}

		// 校验是不是合法的日期格式 (时分秒)

		if (dateIsValid && dateTimeTemp.length() == 14) {

			// The time part is checked only when the trimmed string is exactly 14 characters. For
			// any other length only the first eight digits are judged.
			try {

				hour = Integer.parseInt(dateTimeTemp.substring(8, 10));

				minute = Integer.parseInt(dateTimeTemp.substring(10, 12));

				second = Integer.parseInt(dateTimeTemp.substring(12, 14));

			} catch (Exception e) {

				dateIsValid = false;

			}

			if (dateIsValid) {

				dateIsValid = !(hour < 0 || hour > 23 || minute < 0
						|| minute > 59 || second < 0 || second > 59);

			}
		}

		return dateIsValid;
	}

	/**
	 * 判断名字是否是英文并且是否正确
	 * 
	 * @return 正确时为"正确"，否则为错误提示
	 */
	public static String checkName(String str) {
		// Checks run in order: no spaces, no digits, then separate rules for names with ASCII
		// letters and names without them. The first failing rule's message is returned.
		String name_p1 = "^[a-zA-Z]+[/][a-zA-Z]+";// 判断英文名字正则表达式 /
		String name_p2 = "[a-zA-Z]";// 判断此字符串中是否有英文
		String name_p3 = "[0-9]";// 判断此字符串中是否有数字

		Pattern pattern = Pattern.compile(name_p2);

		Pattern pattern2 = Pattern.compile(name_p1);

		Pattern patternx = Pattern.compile(name_p3);

		// Rejects only the plain space character. Other whitespace reaches the later checks.
		for (int i = 0; i < str.length(); i++) {// 判断名字中是否有空格
			if (str.charAt(i) == ' ') {
				return " 名字中不允许有空格. ";
			}

		}
		// One-character slices are tested against the digit pattern, so any ASCII digit anywhere
		// rejects the name.
		for (int i = 1; i <= str.length(); i++) {// 判断名字中是否有数字
			if (patternx.matcher((String) str.subSequence(i - 1, i))
					.matches()) {
				return " 名字中不允许有数字. ";
			}

		}

		int hasLetter = 0;
		// A single ASCII letter anywhere is enough to send the name down the letter-name rules.
		for (int i = 0; i < str.length(); i++) {// 判断名字中是否有英文
			if (pattern.matcher((String) str.subSequence(i, i + 1))
					.matches()) {
				hasLetter = 1;
				break;
			}

		}

		if (hasLetter == 1) {

			// Mixed names pass when 1 to 8 characters from the Chinese-character range are
			// followed by 1 to 30 ASCII letters, with nothing else.
			if (str
					.matches("^[一-龥]{1,8}[a-zA-Z]{1,30}$")) {
				return "正确";
			} else if (pattern2.matcher(str).matches() && (str.length() > 3)) {

				// 判断姓的长度
				if(str.substring(0, str.indexOf("/")).length()<2){
					// Letter names must be surname/given with exactly one slash and ASCII letters
					// only, more than 3 characters long. The surname must have at least 2 letters;
					// for example "AB/C" passes this rule and "A/BC" fails.
					return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.";
				}

				// The slash pattern guarantees exactly two non-empty parts. The surname may have
				// at most 20 letters and the given name at most 30, or the same rule message is
				// returned.
				String[] array = str.split("/");
				if (array[0].length() > 20) {
					return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.";
				}
				if (array[1].length() > 30) {

					return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.";
				}
			} else {
				return "输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.";
			}
		} else {
			// 判断斜杠
			if ((str.indexOf("/")) != -1) {

				// Without ASCII letters the name may not hold a slash and must be at least 2
				// characters long.
				return " 姓名中不能有斜杠. ";
			} else if (str.length() < 2) {
				return " 姓名中长度不能小于2. ";
			}

			// It must then consist only of characters from the Chinese-character range and have at
			// most 8 of them.
			if (!(str.matches("^[一-龥]+$"))) {
				return " 姓名填写有误. ";
			} else if (str.length() > 8) {
				return " 姓名中长度不能大于8. ";
			}
		}

		return "正确";
	}

	/**
	 * 判断字符串中是否含有非数字字符
	 */
	public static boolean containsNonDigit(String str) {
		// Counts ASCII digits and compares the count with the length, so an empty string returns
		// false.
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
				count++;
			}
		}
		if (count == str.length()) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 证件号校验只能包含数字和字母
	 */
	public static boolean isAlphanumeric(String input) {
		// The same count-and-compare over ASCII letters and digits, so an empty string returns
		// true.
		int count = 0;
		for (int i = 0; i < input.length(); i++) {
			if ((input.charAt(i) >= '0' && input.charAt(i) <= '9') ||
				(input.charAt(i) >= 'a' && input.charAt(i) <='z') ||
				(input.charAt(i) >='A' && input.charAt(i) <='Z')) {
				count++;
			}
		}
		if (count == input.length()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 护照校验只能为5-15位的数字和字母
	 */
	public static boolean isValidPassportNumber(String input) {
		// Needs all ASCII letters or digits and a length from 5 to 15; for example a 4-character
		// value fails and an 8-character value passes.
		int count = 0;
		for (int i = 0; i < input.length(); i++) {
			if ((input.charAt(i) >= '0' && input.charAt(i) <= '9') ||
				(input.charAt(i) >= 'a' && input.charAt(i) <='z') ||
				(input.charAt(i) >='A' && input.charAt(i) <='Z')) {
				count++;
			}
		}
		if (count == input.length() && input.length()>4 && input.length()<16) {
			return true;
		} else {

			return false;
		}

	}

	/**
	 * 显示DatePicker
	 */
	public void showDatePicker(final Activity activity,
			final TextView textView) {
		// The picker shows the OK button stacked above a DatePickerView bound to the given
		// TextView, inside a dialog docked to the bottom edge at full width.
		LinearLayout lLayout = new LinearLayout(getContext());
		final DatePickerView date = new DatePickerView(baseView,
				textView, "");
		Button okButton = new Button(getContext());
		Utils.getResourcesId(getContext(), "whell_gray", "drawable");
		okButton.setText("确定");
		okButton.setTextSize(16);
		okButton.setGravity(Gravity.CENTER);
		date.setBackgroundResource(Utils.getResourcesId(getContext(),
				"datebg", "drawable"));
		lLayout.addView(okButton);
		lLayout.addView(date);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		lLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The one style resource serves both as the dialog theme and as the window animation.
		int id = Utils.getResourcesId(activity, "popupAnimation",
				"style");
		Dialog dialog = new Dialog(activity, id);
		dialog.setContentView(lLayout);
		dialog.setCancelable(true); 
		Window window = dialog.getWindow();
		window.setWindowAnimations(id);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_VERTICAL
				| Gravity.FILL_HORIZONTAL);
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Activity 未结束时才显示
		if (!activity.isFinishing()) {
			// Showing a dialog for a finishing activity is skipped. The dialog is still built and
			// the listener still attached.
			dialog.show();
		}
		// The listener gets this same dialog instance, and it is attached after show; clicks are
		// only delivered later on the UI thread.
		okButton.setOnClickListener(new DatePickerOkListener(this, dialog));
	}

}
