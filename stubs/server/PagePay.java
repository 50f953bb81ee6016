// Part of the server stand-in (stubs/server): /page/pay. The order form's post (cabinInfo1, on a
// round trip cabinInfo2, passengerIds, contactIds, insured) makes an order of the session (at most
// two children per adult, a contact needed; less the coupons chosen on /page/coupon) and answers its travellers, insured persons, price and
// the ways to pay (data/payways.txt). op=card or op=points (with its digits-only ffpPassword) asks
// to pay: no payment service can be reached from here, so the order stays unpaid. op=paid is the
// app's callback once a payment plug-in reported success.
package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PagePay implements Server.Route {

	static final AtomicInteger ORDERS = new AtomicInteger(1000);

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Map<String, String> p = Booking.params(query, body);
		String op = p.getOrDefault("op", ""), order = p.getOrDefault("order", "");
		if (op.equals("card") || op.equals("points")) {
			if (op.equals("points") && !p.getOrDefault("ffpPassword", "").matches("\\d{6}")) {
				return Server.error("消费密码须为6位数字");
			}
			return PageKit.page("<label>订单" + PageKit.x(order) + "未支付</label>\n");
		}
		if (op.equals("paid")) {
			return PageKit.page("<label>订单" + PageKit.x(order) + "已支付</label>\n");
		}
		String[] fare = p.getOrDefault("cabinInfo1", "").split(",");
		if (fare.length < 9 || !fare[8].matches("\\d+")) {
			return Server.error("请选择舱位");
		}
		int adults = 0, children = 0;
		Map<String, Map<String, String>> passengers = Booking.book(s, "passengers");
		for (String id : p.getOrDefault("passengerIds", "").split(",")) {
			Map<String, String> r = passengers.get(id);
			if (r != null && r.get("passengertype").equals("ADT")) {
				adults++;
			} else if (r != null && r.get("passengertype").equals("CHD")) {
				children++;
			}
		}
		if (adults == 0) {
			return Server.error("请添加乘机人");
		}
		if (children > adults * 2) {
			return Server.error("儿童须由成人带领，且一个成人最多只能带2个儿童");
		}
		if (p.getOrDefault("contactIds", "").isEmpty()) {
			return Server.error("请添加联系人");
		}
		String[] back = p.getOrDefault("cabinInfo2", "").split(",");
		boolean round = back.length >= 9 && back[8].matches("\\d+");
		int price = Integer.parseInt(fare[8]), priceBack = round ? Integer.parseInt(back[8]) : 0, legs = round ? 2 : 1;
		int total = adults * (price + priceBack + legs * (PageOrder.AIRPORT_TAX + PageOrder.FUEL_TAX))
				+ children * (price / 2 + priceBack / 2) - PageCoupon.take(s);
		String no = String.valueOf(ORDERS.incrementAndGet()), base = query.get("base");
		StringBuilder insured = new StringBuilder();
		for (String[] r : PageKit.rows("insured.txt")) {
			if (List.of(p.getOrDefault("insured", "").split(",")).contains(r[0])) {
				insured.append(insured.length() == 0 ? "被保险人：" : "、").append(PageKit.x(r[1]));
			}
		}
		StringBuilder out = new StringBuilder("<label>订单" + no + "</label>\n"
				+ (insured.length() == 0 ? "" : "<label>" + insured + "</label>\n")
				+ PageOrder.passengers(s, base, List.of(p.get("passengerIds").split(",")))
				+ "<filghtpriceinfo flightno_go=\"" + fare[0]
				+ "\" cabincode_go=\"" + fare[6] + "\" price_go=\"" + price + "\" airporttaxtotal_go=\""
				+ PageOrder.AIRPORT_TAX + "\" fueltaxtotal_go=\"" + PageOrder.FUEL_TAX + "\" points_go=\"\""
				+ (round ? " flightno_reach=\"" + back[0] + "\" cabincode_reach=\"" + back[6] + "\" price_reach=\""
						+ priceBack + "\" airporttaxtotal_reach=\"" + PageOrder.AIRPORT_TAX + "\" fueltaxtotal_reach=\""
						+ PageOrder.FUEL_TAX + "\"" : "")
				+ " totalprice=\"" + total + "\"/>\n<paylistview paysuccesscallback=\"" + base + "/page/pay?op=paid&amp;order=" + no + "\">\n");
		for (String[] w : PageKit.rows("payways.txt")) {
			out.append("<paymentitem paylogo=\"").append(w[0]).append("\" payname=\"").append(PageKit.x(w[1]))
					.append("\" payinfo=\"").append(PageKit.x(w[2])).append("\" needffpconsumepassword=\"").append(w[3])
					.append("\" ffpconsumepasswordtitle=\"消费密码\" ffpconsumepasswordname=\"请输入6位数字消费密码\""
							+ " ffpconsumepasswordparam=\"ffpPassword\" needffpconsumehold=\"消费密码\" payactions=\"")
					.append(w[0]).append('@').append(base).append("/page/pay?op=").append(w[4]).append("&amp;order=")
					.append(no).append("\"/>\n");
		}
		return PageKit.page(out.append("</paylistview>\n").toString());
	}
}
