// Part of the server stand-in: flight status search. GET: a search field whose Enter runs the Lua
// searchfunction, which posts q=<flight number> here and shows the reply; POST: the status of that
// flight from data/flightstatus.properties, or that there is no such flight.
package server;

import java.util.Map;
import java.util.Properties;

public class PageFlightsearch implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Map<String, String> form = Server.form(body);
		if (!form.containsKey("q")) {
			return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><content><head><script type=\"text/x-lua\"><![CDATA[\n"
					+ "function search()\n"
					+ "    local q = document:getElementsByName(\"q\")[1]:getPropertyByName(\"value\")\n"
					+ "    http:postAsyn(nil, \"/page/flightsearch\", \"q=\" .. utility:escapeURI(q), function(reply)\n"
					+ "        location:replace(reply.responseBody)\n"
					+ "    end)\n"
					+ "end\n"
					+ "]]></script></head><body><label>航班动态</label><br/>"
					+ "<searchfield name=\"q\" hold=\"输入航班号\" searchfunction=\"search()\"/></body></content>")
					.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		}
		String flight = form.get("q").trim().toUpperCase();
		Properties p = PageKit.data("flightstatus.properties");
		String status = flight.isEmpty() ? null : p.getProperty(flight);
		if (status == null) {
			return PageKit.message("航班动态", "没有找到航班" + flight);
		}
		String[] f = status.split("\\|", -1);
		String state = f[0].equals("cancel") ? "已取消" : f[0].equals("0") ? "正常" : "延误" + f[0] + "分钟";
		return PageKit.page("航班动态", "<label name=\"status\">" + PageKit.x(flight + " " + state + " 登机口" + f[3]) + "</label>");
	}
}
