// Part of the server stand-in (stubs/server): /page/contact, the session's contacts as the contact
// dialogs change them. op=add|edit: contactName and contactTel (edit: value = the id), answered as
// JSON; op=del: contactIds=1,2 removed, answered "success".
package server;

import java.util.Map;

public class PageContact implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Map<String, String> p = Booking.params(query, body);
		Map<String, Map<String, String>> book = Booking.book(s, "contacts");
		String op = p.getOrDefault("op", "");
		if (op.equals("del")) {
			return Booking.remove(book, p.getOrDefault("contactIds", ""));
		}
		String name = p.getOrDefault("contactName", "").trim(), tel = p.getOrDefault("contactTel", "").replaceAll("[\\s-]", "");
		if (name.isEmpty()) {
			return Server.error("请输入联系人姓名");
		}
		if (!tel.matches("1\\d{10}")) {
			return Server.error("请输入正确的手机号码");
		}
		Map<String, String> r;
		synchronized (book) {
			r = Booking.record(book, p);
			if (r == null) {
				return Server.error("联系人不存在");
			}
			if (!op.equals("edit")) {
				r.put("email", "");
				r.put("contacttype", "1");
			}
			r.put("contactname", name);
			r.put("contacttel", tel);
		}
		return Booking.json(p, r);
	}
}
