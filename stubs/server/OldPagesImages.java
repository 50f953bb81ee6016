// Part of the server stand-in: the images of the older engine's page markup (GET user/pic?url=<image
// url>&w=&h=, LPParseHtml.downloadImage): the file of that name in data/images, made as small as
// needed to fit the w x h the page asks for (keeping its proportions); nothing for an image it lacks.
package server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Map;

import javax.imageio.ImageIO;

final class OldPagesImages {

	private OldPagesImages() {
	}

	static byte[] picture(Server server, Map<String, String> query) throws Exception {
		byte[] png = server.picture("url=" + URLEncoder.encode(query.get("url"), "UTF-8"));
		int w = Integer.parseInt(query.getOrDefault("w", "0")), h = Integer.parseInt(query.getOrDefault("h", "0"));
		BufferedImage img = png.length == 0 || w <= 0 || h <= 0 ? null : ImageIO.read(new ByteArrayInputStream(png));
		if (img == null || img.getWidth() <= w && img.getHeight() <= h) {
			return png;
		}
		double scale = Math.min((double) w / img.getWidth(), (double) h / img.getHeight());
		BufferedImage out = new BufferedImage(Math.max(1, (int) (img.getWidth() * scale)),
				Math.max(1, (int) (img.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(img, 0, 0, out.getWidth(), out.getHeight(), null);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(out, "png", bytes);
		return bytes.toByteArray();
	}
}
