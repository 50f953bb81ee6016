// Part of the server stand-in: the requests of the older engine's page widgets and the data
// their pages carry. This file: the travellers' widgets of page lkxx1 (channel 订单管理 → 旅客信息):
// the passenger and contact editors (passengerinfo/contactinfo: their lists from passengers.txt and
// contacts.txt, kept per session; the upload applies the rows sent: 0 add, 1 delete, 2 change, 3 as is),
// the SMS-code button (verifycode: "status#message"), the boarding-pass QR code (twodimensionalcode:
// Base64 PNG) and the quick payment (cardlist of data/old/cards.txt; the order stays unpaid: no payment
// is ever made). OldPagesServices answers the service widgets. OldEngine calls answer() before its own
// routes and fill() on each page it sends.
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class OldPages {

	/** Passengers per session: id|name|type|idtype|idno|mileage|sex|birthday|issue|nation|expiry|holder|mobile. */
	static final Map<Server.Session, List<String[]>> PASSENGERS = new WeakHashMap<>();
	/** Contacts per session: id|name|mobile. */
	static final Map<Server.Session, List<String[]>> CONTACTS = new WeakHashMap<>();
	/** Codes sent per session and mobile (the last one). */
	static final Map<Server.Session, Map<String, String>> CODES = new WeakHashMap<>();

	private OldPages() {
	}

	/** The reply to a widget's request on path, or null when it is none of theirs. */
	static String answer(OldEngine e, String path, Map<String, String> p, String base) throws Exception {
		String last = path.substring(path.lastIndexOf('/') + 1);
		switch (last) {
		case "lkcjr":
			return passengers(e, p.getOrDefault("passengerInfo", ""), base);
		case "lklxr":
			return contacts(e, p.getOrDefault("contactInfo", ""), base);
		case "verifycode":
			return verifyCode(e, p.getOrDefault("mobile", ""));
		case "quickpay":
			return quickPay(p);
		default:
			return OldPagesServices.answer(e, last, p, base);
		}
	}

	/**
	 * The page markup with the widgets' data in place of {passengers}, {contacts}, {qrcode}, {cards}, {today}
	 * (a date field's default day, yyyy-MM-dd in China) and the services' marks.
	 */
	static String fill(OldEngine e, String markup) throws Exception {
		markup = markup.replace("{today}", OldEngine.today());
		if (markup.contains("{passengers}")) {
			markup = markup.replace("{passengers}", PageKit.x(passengerValue(passengers(e.session))));
		}
		if (markup.contains("{contacts}")) {
			StringBuilder v = new StringBuilder();
			for (String[] c : contacts(e.session)) {
				v.append(v.length() == 0 ? "" : ";").append(c[0]).append(',').append(c[1]).append(',').append(c[2]);
			}
			markup = markup.replace("{contacts}", PageKit.x(v.toString()));
		}
		if (markup.contains("{qrcode}")) { // the boarding pass of the first passenger
			List<String[]> list = passengers(e.session);
			String text = "MU5101/12A/" + (list.isEmpty() ? "" : list.get(0)[1]);
			markup = markup.replace("{qrcode}", Base64.getEncoder().encodeToString(PageBoardingpass.image(text)));
		}
		if (markup.contains("{cards}")) {
			StringBuilder v = new StringBuilder();
			for (String[] c : PageKit.rows("old/cards.txt")) {
				v.append("<card userBankCardId=\"").append(PageKit.x(c[0])).append("\" bankName=\"").append(PageKit.x(c[1]))
						.append("\" cardNo=\"").append(PageKit.x(mask(c[2]))).append("\" logo=\"").append(PageKit.x(c[3]))
						.append("\"/>");
			}
			markup = markup.replace("{cards}", v.toString());
		}
		return OldPagesServices.fill(e, markup);
	}

	// ---- passengers and contacts ----

	static final String[][] ID_TYPES = { { "NI", "身份证" }, { "PP", "护照" }, { "ID", "其它" } };

	static List<String[]> passengers(Server.Session s) throws Exception {
		synchronized (PASSENGERS) {
			List<String[]> list = PASSENGERS.get(s);
			if (list == null) {
				list = new ArrayList<>();
				// passengers.txt: value|namecn|idtype|idno|passengertype|mobile|mileagecard|cardtype|birthday|paxsexnm|paxiddl|paxidnatncd|natncd
				for (String[] r : PageKit.rows("passengers.txt")) {
					r = java.util.Arrays.copyOf(r, 13);
					for (int i = 0; i < r.length; i++) {
						r[i] = r[i] == null ? "" : r[i];
					}
					list.add(new String[] { r[0], r[1], r[4], r[2], r[3], r[6], r[9], r[8], r[11], r[12], r[10], "", r[5] });
				}
				PASSENGERS.put(s, list);
			}
			return list;
		}
	}

	static List<String[]> contacts(Server.Session s) throws Exception {
		synchronized (CONTACTS) {
			List<String[]> list = CONTACTS.get(s);
			if (list == null) {
				list = new ArrayList<>();
				for (String[] r : PageKit.rows("contacts.txt")) { // value|contactname|contacttel|email|contacttype
					list.add(new String[] { r[0], r[1], r[2] });
				}
				CONTACTS.put(s, list);
			}
			return list;
		}
	}

	/**
	 * The passengerinfo value: records "id,name,type,id type,id number,mileage card,sex,birthday,issuing
	 * country,nationality,passport expiry,holder,mobile" split by ";"; the id type and the passport's sex
	 * and holder as the editor shows them; an empty field as "-" (the editor drops hyphens).
	 */
	static String passengerValue(List<String[]> list) {
		StringBuilder v = new StringBuilder();
		for (String[] r : list) {
			String[] f = r.clone();
			f[3] = label(ID_TYPES, f[3]);
			f[6] = "M".equals(f[6]) ? "男" : "F".equals(f[6]) ? "女" : f[6];
			f[11] = "Y".equals(f[11]) ? "是" : "N".equals(f[11]) ? "否" : f[11];
			v.append(v.length() == 0 ? "" : ";");
			for (int i = 0; i < f.length; i++) {
				v.append(i == 0 ? "" : ",").append(f[i].isEmpty() ? "-" : f[i].replace(",", " "));
			}
		}
		return v.toString();
	}

	static String label(String[][] table, String code) {
		for (String[] t : table) {
			if (t[0].equals(code)) {
				return t[1];
			}
		}
		return code;
	}

	/**
	 * The upload of the passenger editor: records "selected,operation,id,name,type,id type,id number,
	 * mileage card,sex,birthday,issuing country,nationality,expiry,holder,mobile". The session's list
	 * changes by them; an identity card number that is not 15 or 18 digits, a passport of no 5-15
	 * letters or digits, or a number twice is refused. The reply: the page with the new list.
	 */
	static String passengers(OldEngine e, String info, String base) throws Exception {
		List<String[]> list = new ArrayList<>(passengers(e.session));
		int next = 1;
		for (String[] r : list) {
			next = Math.max(next, Integer.parseInt(r[0].replaceAll("\\D", "0")) + 1);
		}
		int selected = 0;
		for (String rec : info.isEmpty() ? new String[0] : info.split(";")) {
			String[] f = rec.split(",", -1);
			if (f.length != 15) {
				throw new OldEngine.Refusal("乘机人信息格式有误", "form");
			}
			String[] row = { f[2], f[3], f[4].isEmpty() ? "ADT" : f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12],
					f[13], f[14] };
			int at = indexOf(list, f[2]);
			if (f[1].equals("1")) {
				if (at >= 0) {
					list.remove(at);
				}
				continue;
			}
			selected += f[0].equals("1") ? 1 : 0;
			if (f[1].equals("3")) {
				continue;
			}
			if (f[3].isEmpty() || f[6].isEmpty()) {
				throw new OldEngine.Refusal("乘机人信息没有填写完整", "form");
			}
			if (f[5].equals("NI") && !f[6].matches("\\d{15}|\\d{17}[0-9Xx]")
					|| f[5].equals("PP") && !f[6].matches("[0-9A-Za-z]{5,15}")) {
				throw new OldEngine.Refusal("乘机人" + f[3] + "的证件号码有误", "form");
			}
			for (String[] o : list) {
				if (!o[0].equals(f[2]) && o[3].equals(f[5]) && o[4].equalsIgnoreCase(f[6])) {
					throw new OldEngine.Refusal("乘机人" + f[3] + "的证件号码与" + o[1] + "相同", "form");
				}
			}
			if (f[1].equals("0") || at < 0) {
				row[0] = String.valueOf(next++);
				list.add(row);
			} else {
				list.set(at, row);
			}
		}
		synchronized (PASSENGERS) {
			PASSENGERS.put(e.session, list);
		}
		return OldEngine.result(new String[] { "旅客信息", OldPagesForms.STYLE + "<div><label>已保存" + list.size() + "位乘机人，本次选择" + selected
				+ "位</label></div>\n" + e.page("lkxx1", base) });
	}

	/** The upload of the contact editor: records "selected,operation,id,name,mobile"; a mobile of no 11 digits is refused. */
	static String contacts(OldEngine e, String info, String base) throws Exception {
		List<String[]> list = new ArrayList<>(contacts(e.session));
		int next = list.size() + 1;
		String chosen = "";
		for (String rec : info.isEmpty() ? new String[0] : info.split(";")) {
			String[] f = rec.split(",", -1);
			if (f.length != 5) {
				throw new OldEngine.Refusal("联系人信息格式有误", "form");
			}
			int at = indexOf(list, f[2]);
			if (f[1].equals("1")) {
				if (at >= 0) {
					list.remove(at);
				}
				continue;
			}
			if (!f[4].matches("1\\d{10}")) {
				throw new OldEngine.Refusal("联系人" + f[3] + "的手机号码有误", "form");
			}
			String[] row = { f[1].equals("0") || at < 0 ? "L" + next++ : f[2], f[3], f[4] };
			if (at >= 0) {
				list.set(at, row);
			} else if (!f[1].equals("3")) {
				list.add(row);
			}
			if (f[0].equals("1")) {
				chosen = f[3];
			}
		}
		synchronized (CONTACTS) {
			CONTACTS.put(e.session, list);
		}
		return OldEngine.result(new String[] { "旅客信息", OldPagesForms.STYLE + "<div><label>已保存" + list.size() + "位联系人"
				+ (chosen.isEmpty() ? "" : "，联系人：" + PageKit.x(chosen)) + "</label></div>\n" + e.page("lkxx1", base) });
	}

	static int indexOf(List<String[]> list, String id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)[0].equals(id)) {
				return i;
			}
		}
		return -1;
	}

	// ---- SMS code ----

	/** "1#message" when a code goes to the mobile (11 digits from 1), else "0#why". */
	static String verifyCode(OldEngine e, String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			return "0#手机号码有误，无法发送验证码";
		}
		String code = String.format("%06d", Math.floorMod((mobile + System.nanoTime()).hashCode(), 1000000));
		synchronized (CODES) {
			CODES.computeIfAbsent(e.session, k -> new java.util.HashMap<>()).put(mobile, code);
		}
		return "1#验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "，请注意查收";
	}

	// ---- quick payment ----

	static String mask(String no) {
		return no.length() <= 8 ? no : no.substring(0, 4) + "*".repeat(no.length() - 8) + no.substring(no.length() - 4);
	}

	/**
	 * The quick payment of an order (orderNo) with a card of cards.txt (userBankCardId) and the
	 * card number the user typed (userBankCardNo, which must be that card's): the order goes to the
	 * payment plug-in and stays unpaid (no plug-in here). A wrong number is refused.
	 */
	static String quickPay(Map<String, String> p) throws Exception {
		String id = p.getOrDefault("userBankCardId", ""), no = p.getOrDefault("userBankCardNo", "").replace(" ", "");
		String[] card = null;
		for (String[] c : PageKit.rows("old/cards.txt")) {
			card = c[0].equals(id) ? c : card;
		}
		if (card == null) {
			throw new OldEngine.Refusal("请选择银行卡", "pay");
		}
		if (!card[2].equals(no)) {
			throw new OldEngine.Refusal("卡号与所选" + card[1] + "卡" + mask(card[2]) + "不符", "pay");
		}
		return OldEngine.result(new String[] { "支付结果", OldPagesForms.STYLE + "<div><label>订单" + PageKit.x(p.getOrDefault("orderNo", ""))
				+ " 未支付</label></div><table><tr><td>银行卡</td><td>" + PageKit.x(card[1] + " " + mask(card[2])) + "</td></tr>"
				+ "<tr><td>状态</td><td>等待银联支付插件确认，订单尚未支付</td></tr></table>" });
	}
}
