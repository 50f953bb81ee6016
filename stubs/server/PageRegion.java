// Part of the server stand-in: the region form (data/regions.txt). GET: a one-column province select
// whose choice narrows the airport select (associate, searchkey = province code), a two-column
// province/airport wheel select, a comment and a submit button. POST (the form): the chosen
// province and airport (the airport must lie in the province), the wheel's airport and the comment.
package server;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class PageRegion implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		List<String[]> regions = PageKit.rows("regions.txt");
		Map<String, String> form = Server.form(body);
		if (form.isEmpty()) {
			return page(regions);
		}
		String province = null, airport = null, route = null;
		for (String[] r : regions) {
			for (String a : r[2].split(",")) {
				String code = a.substring(0, 3), name = a.substring(4);
				if (code.equals(form.get("airport"))) {
					airport = r[0].equals(form.get("province")) ? name : null;
				}
				if (code.equals(form.get("route"))) {
					route = r[1] + " " + name;
				}
			}
			if (r[0].equals(form.get("province"))) {
				province = r[1];
			}
		}
		if (province == null || airport == null) {
			return PageKit.message("出发地", "请选择所选省份内的机场");
		}
		return PageKit.page("出发地", "<label name=\"from\">" + PageKit.x(province + " " + airport) + "</label>"
				+ "<label name=\"route\">" + PageKit.x(route == null ? "未选航线" : "航线 " + route) + "</label>"
				+ "<label name=\"remark\">" + PageKit.x(form.getOrDefault("remark", "")) + "</label>");
	}

	static byte[] page(List<String[]> regions) {
		StringBuilder provinces = new StringBuilder(), airports = new StringBuilder(), wheel = new StringBuilder();
		for (String[] r : regions) {
			provinces.append("<option name=\"province_").append(r[0]).append("\" key=\"").append(r[0]).append("\" value=\"")
					.append(r[0]).append("\" onclick=\"narrow('").append(r[0]).append("')\">").append(PageKit.x(r[1]))
					.append("</option>");
			wheel.append("<option selecttext=\"").append(PageKit.x(r[1])).append("\">");
			for (String a : r[2].split(",")) {
				String code = a.substring(0, 3), name = PageKit.x(a.substring(4));
				airports.append("<option searchkey=\"").append(r[0]).append("\" value=\"").append(code).append("\">")
						.append(name).append("</option>");
				wheel.append("<option selecttext=\"").append(name).append("\" value=\"").append(code)
						.append("\" showtext=\"").append(PageKit.x(r[1])).append(" ").append(name).append("\"/>");
			}
			wheel.append("</option>");
		}
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><content><head><style>.remark {height:80px;}</style><script type=\"text/x-lua\"><![CDATA[\n"
				+ "function narrow(key)\n"
				+ "    local p = document:getElementsByName(\"province\")[1]\n"
				+ "    p:resetOtherSelectOptions(p, document:getElementsByName(\"province_\" .. key)[1])\n"
				+ "end\n"
				+ "function send()\n"
				+ "    http:submit(document:getElementsByName(\"regionform\")[1])\n"
				+ "end\n"
				+ "]]></script></head><body><form name=\"regionform\" action=\"/page/region\">"
				+ "<label>出发省份</label><select name=\"province\" title=\"选择省份\" associate=\"airport\">" + provinces
				+ "</select><br/><label>出发机场</label><select name=\"airport\" title=\"选择机场\">" + airports
				+ "</select><br/><label>航线终点</label><select name=\"route\" multicol=\"true\" hold=\"请选择\">" + wheel
				+ "</select><br/><comment name=\"remark\" hold=\"备注\" class=\"remark\"/><br/>"
				+ "<input type=\"button\" value=\"提交\" onclick=\"send()\"/></form></body></content>")
				.getBytes(StandardCharsets.UTF_8);
	}
}
