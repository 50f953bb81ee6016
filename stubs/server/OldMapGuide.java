// Part of the server stand-in: the airport map guide of the older engine (BOCAirportMapInfo,
// LPAirportMapInfo). GET /map/guide answers <cutline url ver> and <airport id name url update> with
// <floor id>name</floor>s (attributes in that order: the client reads them by position); the zips it
// names are made now from data/old/mapguide.properties: cutline.zip holds cutline/<n>.png (one legend
// icon each, and 105.png, the file the client looks for), <airport>.zip holds <airport>/<floor>.png
// (the floor plan) and <airport>/<floor>.xml (<poi id><x/><y/><imgId/><desc/></poi> per point).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class OldMapGuide {

	/** Size of a floor plan and of a legend icon (pixels). */
	static final int PLAN_W = 320, PLAN_H = 240, ICON = 24;

	final Properties guide;

	OldMapGuide(Path data) throws IOException {
		guide = PageKit.properties(data.resolve("old").resolve("mapguide.properties"));
	}

	/** The reply to /map/guide<rest>: "" the guide, /cutline.zip or /<airport>.zip a zip. */
	byte[] answer(String rest, String base) throws Exception {
		if (rest.isEmpty() || rest.equals("/")) {
			return guide(base).getBytes(StandardCharsets.UTF_8);
		}
		if (rest.equals("/cutline.zip")) {
			return cutline();
		}
		String id = rest.replaceFirst("^/", "").replaceFirst("\\.zip$", "");
		if (rest.endsWith(".zip") && OldEngine.list(guide.getProperty("airports")).contains(id)) {
			return airport(id);
		}
		throw new Server.Refused("no map guide " + rest);
	}

	String guide(String base) {
		StringBuilder out = new StringBuilder(OldEngine.PROLOG).append("<guide>\n<cutline url=\"").append(base)
				.append("/map/guide/cutline.zip\" ver=\"").append(guide.getProperty("cutline.version", "0")).append("\"/>\n");
		for (String a : OldEngine.list(guide.getProperty("airports"))) {
			out.append("<airport id=\"").append(a).append("\" name=\"").append(PageKit.x(guide.getProperty(a + ".name", a)))
					.append("\" url=\"").append(base).append("/map/guide/").append(a).append(".zip\" update=\"")
					.append(guide.getProperty(a + ".update", "0")).append("\">");
			for (String f : OldEngine.list(guide.getProperty(a + ".floors"))) {
				String[] v = f.split(":", 2);
				out.append("<floor id=\"").append(v[0]).append("\">").append(PageKit.x(v.length > 1 ? v[1] : v[0]))
						.append("</floor>");
			}
			out.append("</airport>\n");
		}
		return out.append("</guide>").toString();
	}

	byte[] cutline() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bos)) {
			List<String> icons = OldEngine.list(guide.getProperty("cutline"));
			for (int i = 0; i < icons.size(); i++) {
				put(zip, "cutline/" + i + ".png", png(ICON, ICON, COLOURS[i % COLOURS.length]));
			}
			put(zip, "cutline/105.png", png(ICON, ICON, 0x808080));
		}
		return bos.toByteArray();
	}

	byte[] airport(String id) throws IOException {
		List<String> legend = OldEngine.list(guide.getProperty("cutline"));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bos)) {
			for (String f : OldEngine.list(guide.getProperty(id + ".floors"))) {
				String floor = f.split(":", 2)[0];
				put(zip, id + "/" + floor + ".png", png(PLAN_W, PLAN_H, 0xe8eef4));
				StringBuilder xml = new StringBuilder(OldEngine.PROLOG).append("<pois>\n");
				int n = 0;
				for (String poi : guide.getProperty(floor + ".pois", "").split(";")) {
					String[] v = poi.split(":", 4);
					if (v.length == 4) {
						int icon = Integer.parseInt(v[2].trim());
						xml.append("<poi id=\"").append(++n).append("\"><x>").append(v[0].trim()).append("</x><y>")
								.append(v[1].trim()).append("</y><imgId>").append(icon).append("</imgId><desc>")
								.append(PageKit.x(v[3].isBlank() && icon < legend.size() ? legend.get(icon) : v[3].trim()))
								.append("</desc></poi>\n");
					}
				}
				put(zip, id + "/" + floor + ".xml", xml.append("</pois>").toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		return bos.toByteArray();
	}

	static final int[] COLOURS = { 0x1e6fd9, 0xd9371e, 0x2a9d3a, 0xe0a000, 0x7b3fb5 };

	static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	/** A PNG of w x h pixels of one RGB colour. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { (byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
				(byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		int n = data.length;
		out.write(new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n }, 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c }, 0, 4);
	}
}
