// Part of the server stand-in: the electronic boarding pass of a flight's passenger
// (?flight=&seat=, data/checkin.properties): its code image, Base64 PNG in the twodimensioncode
// widget, a button that saves the image to the gallery, and the wallet button (ticket id
// "<flight>-<seat>"; data/wallet.properties says where the wallet app is had). The image is the QR
// code of the pass's text "flight/seat/passenger".
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class PageBoardingpass implements Server.Route {

	static final int SCALE = 8;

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
				.replace(PageKit.TITLE_STYLE, PageKit.TITLE_STYLE + ".wallet {height:40px;}").getBytes(StandardCharsets.UTF_8);
	}

	/** The PNG of the QR code of text (zxing's encoder), SCALE pixels a module. */
	static byte[] image(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
				Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 2));
		BufferedImage img = new BufferedImage(m.getWidth() * SCALE, m.getHeight() * SCALE, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, m.get(x / SCALE, y / SCALE) ? 0x000000 : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
