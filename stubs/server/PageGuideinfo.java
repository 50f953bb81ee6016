// Part of the server stand-in: the text of one airport guide item (?airport=&item=) of data/guide.properties.
package server;

import java.util.Map;
import java.util.Properties;

public class PageGuideinfo implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String code = query.getOrDefault("airport", ""), item = query.getOrDefault("item", "");
		Properties p = PageKit.data("guide.properties");
		String text = p.getProperty(code + "." + item);
		return text == null ? PageKit.message("机场指引", "暂无" + item + "的信息")
				: PageKit.message(p.getProperty(code + ".name") + " " + item, text);
	}
}
