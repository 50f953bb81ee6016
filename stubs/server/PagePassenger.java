// Part of the server stand-in (stubs/server): /page/passenger, the session's passengers as the
// passenger dialogs change them. op=add|edit: the passenger of the form fields (nameCn, idType,
// idNo, phoneNumber, mileageCard, cardType, passengerType ADT|CHD, passport fields; edit: value =
// the id), answered as JSON; op=del: passengerIds=1,2 removed, answered "success".
package server;

import java.util.Map;

public class PagePassenger implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Map<String, String> p = Booking.params(query, body);
		Map<String, Map<String, String>> book = Booking.book(s, "passengers");
		String op = p.getOrDefault("op", "");
		if (op.equals("del")) {
			return Booking.remove(book, p.getOrDefault("passengerIds", ""));
		}
		String name = p.getOrDefault("nameCn", "").trim(), idType = p.getOrDefault("idType", ""),
				idNo = p.getOrDefault("idNo", "").trim(), type = p.getOrDefault("passengerType", "");
		if (name.isEmpty()) {
			return Server.error("请输入乘机人姓名");
		}
		if (idNo.isEmpty() || (idType.equals("NI") && !idNo.matches("\\d{17}[\\dXx]"))) {
			return Server.error("请输入正确的证件号码");
		}
		if (!type.equals("ADT") && !type.equals("CHD")) {
			return Server.error("请选择乘客类型");
		}
		Map<String, String> r;
		synchronized (book) {
			r = Booking.record(book, p);
			if (r == null) {
				return Server.error("乘机人不存在");
			}
			r.put("namecn", name);
			r.put("idtype", idType);
			r.put("idno", idNo);
			r.put("passengertype", type);
			r.put("mobile", p.getOrDefault("phoneNumber", ""));
			r.put("mileagecard", p.getOrDefault("mileageCard", ""));
			r.put("cardtype", p.getOrDefault("cardType", ""));
			r.put("birthday", p.getOrDefault("birthday", ""));
			r.put("paxsexnm", p.getOrDefault("paxSexNM", ""));
			r.put("paxiddl", p.getOrDefault("paxIdDl", ""));
			r.put("paxidnatncd", p.getOrDefault("paxIdNatnCd", ""));
			r.put("natncd", p.getOrDefault("natnCd", ""));
		}
		return Booking.json(p, r);
	}
}
