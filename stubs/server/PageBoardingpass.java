// Part of the server stand-in: the electronic boarding pass of a flight's passenger
// (?flight=&seat=, data/checkin.properties): its code image, Base64 PNG in the twodimensioncode
// widget, a button that saves the image to the gallery, and the wallet button (ticket id
// "<flight>-<seat>"; data/wallet.properties says where the wallet app is had). The image is a 25x25 module pattern
// drawn from the SHA-256 of "flight/seat/passenger" with the three finder squares of a QR code
// (a stand-in picture: no QR encoder is at hand, and the app only shows the image).
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public class PageBoardingpass implements Server.Route {

	static final int MODULES = 25, SCALE = 8;

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String flight = query.getOrDefault("flight", "");
		String seat = query.getOrDefault("seat", "");
		Properties p = PageKit.data("checkin.properties");
		String passenger = p.getProperty(flight + ".passenger");
		if (passenger == null || !seat.matches("\\d\\d[A-Z]")) {
			return PageKit.message("电子登机牌", "没有" + flight + "航班座位" + seat + "的登机牌");
		}
		return new String(PageKit.page("电子登机牌", "<label>" + PageKit.x(passenger + " " + flight + " " + seat) + "</label>"
				+ "<twodimensioncode name=\"code\" electronicmembershipcard=\"false\" value=\""
				+ Base64.getEncoder().encodeToString(image(flight + "/" + seat + "/" + passenger)) + "\"/>"
				+ "<input type=\"button\" key=\"photovector\" value=\"保存到相册\"/>"
				+ "<sumsungbutton name=\"wallet\" samsung_key=\"samsung_wallet\" backgroundimageurl=\"savesamsungwalletimage.png\""
				+ " samsung_ticketid=\"" + PageKit.x(flight + "-" + seat) + "\" downloadurl=\""
				+ PageKit.x(PageKit.data("wallet.properties").getProperty("downloadurl")) + "\" class=\"wallet\"/>"), StandardCharsets.UTF_8)
				.replace("<head></head>", "<head><style>.wallet {height:40px;}</style></head>").getBytes(StandardCharsets.UTF_8);
	}

	/** The PNG of the module pattern of text. */
	static byte[] image(String text) throws Exception {
		byte[] bits = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		BufferedImage img = new BufferedImage(MODULES * SCALE, MODULES * SCALE, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < MODULES; y++) {
			for (int x = 0; x < MODULES; x++) {
				int i = y * MODULES + x;
				boolean dark = finder(x, y) >= 0 ? finder(x, y) == 1 : (bits[i / 8 % bits.length] >> (i % 8) & 1) == 1;
				for (int dy = 0; dy < SCALE; dy++) {
					for (int dx = 0; dx < SCALE; dx++) {
						img.setRGB(x * SCALE + dx, y * SCALE + dy, dark ? 0x000000 : 0xffffff);
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Inside a finder square (corner 8x8 area): 1 dark, 0 light; elsewhere -1. */
	static int finder(int x, int y) {
		int fx = x < 8 ? x : x >= MODULES - 8 ? MODULES - 1 - x : -1;
		int fy = y < 8 ? y : y >= MODULES - 8 ? MODULES - 1 - y : -1;
		if (fx < 0 || fy < 0 || (x >= MODULES - 8 && y >= MODULES - 8)) {
			return -1;
		}
		int d = Math.max(Math.abs(fx - 3), Math.abs(fy - 3));
		return d == 4 || d == 2 ? 0 : 1;
	}
}
