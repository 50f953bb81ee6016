// Stands in for the server's flight-status page of the native flight status screen
// (BOCFlightDynamic asks /app/run/ch_hbdt with flightComp+flightNo, or orgCity+dstCity, and
// departDate): the flights of data/schedule.txt with their status on that day at this hour
// (China time): 计划 before departure, 起飞 in the air, 到达 after arrival.
package server;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class PageCh_hbdt implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		boolean byNumber = "1".equals(query.get("queryType"));
		String date = query.getOrDefault("departDate", "");
		List<String[]> found = byNumber
				? PageCh_jpyd.flights(null, null, query.get("flightComp") + query.get("flightNo"), date)
				: PageCh_jpyd.flights(query.get("orgCity"), query.get("dstCity"), null, date);
		String now = PageKit.chinaTime("yyyyMMddHH:mm").format(new Date());
		StringBuilder page = new StringBuilder();
		page.append("<label>航班动态 ").append(date).append("</label><br/>\n");
		for (String[] v : found) {
			String status = now.compareTo(date + v[3]) < 0 ? "计划" : now.compareTo(date + v[4]) < 0 ? "起飞" : "到达";
			page.append("<label>").append(v[0]).append(" ").append(v[1]).append(" ").append(v[3]).append("-")
					.append(v[2]).append(" ").append(v[4]).append(" ").append(status).append("</label><br/>\n");
		}
		if (found.isEmpty()) {
			page.append("<label>未查到航班信息</label><br/>\n");
		}
		return PageKit.page(page.toString());
	}
}
