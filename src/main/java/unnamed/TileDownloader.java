/*
 * Fetches a batch of tiles in one GET request and parses the streamed reply. Bytes gather in a 256
 * KiB buffer. An 8-byte reply header (status and sequence number) is followed by packets, each
 * with an 8-byte size pair, whose payload is gzipped when the second size is non-zero. parsePacket
 * cuts out whole packets and parseTiles hands each record to mapView.f. onDownloadFinished resets
 * the buffer state and passes each remaining key to tileDownloadCtrl.
 */
package unnamed;

import com.amap.mapapi.map.MapView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class TileDownloader {
	/**
	 * A level that differs from mapView.mapLevel makes isVisible false, which ends the download.
	 */
	public int level;
	byte[] buffer;
	public ArrayList<String> tileKeys = new ArrayList();
	boolean aborted = false;
	int bufferPos = 0;
	/**
	 * 0 means the next packet header is still unread. Otherwise this is the whole packet length,
	 * including its 8 header bytes.
	 */
	int packetLength = 0;
	boolean headerRead = false;
	boolean finished = false;
	MapView mapView;
	long startTime;

	public TileDownloader(MapView mapView) {
		this.mapView = mapView;
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * Keys are joined by semicolons after a fixed prefix; for example, keys x and y give
	 * &cp=1&mesh=x;y. With no keys the result is null.
	 */
	public String buildMeshQuery() {
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < this.tileKeys.size(); i++) {
			String key = (String) this.tileKeys.get(i);
			strbuf.append(key + ";");
		}
		String meshQuery = null;
		if (strbuf.length() > 0) {
			strbuf.deleteCharAt(strbuf.length() - 1);
			meshQuery = "&cp=1&mesh=" + strbuf.toString();
		}
		return meshQuery;
	}

	public void download() {
		this.finished = true;

		// Tiles that are no longer wanted end the job before any request is made.
		if (!isVisible()) {
			this.mapView.i.a();
			onDownloadFinished(this);
			return;
		}

		int noDataCount = 0;
		for (int i = 0; i < this.tileKeys.size(); i++) {
			String key = (String) this.tileKeys.get(i);
			boolean noDataFlag = (this.mapView.f != null)
					&& (this.mapView.f.a_3(key));
			if (noDataFlag) {
				this.tileKeys.remove(i);
				// Stepping back keeps the key that slid into this slot from being skipped.
				i--;
				noDataCount++;
				this.mapView.tileDownloadCtrl.a(key);
			}
		}
		if (this.tileKeys.size() == 0) {
			onDownloadFinished(this);
			return;
		}
		if (noDataCount > 0) {
			this.mapView.postInvalidate();
		}

		String query = "";
		// At least one key remains here, so buildMeshQuery does not return null.
		query = query + buildMeshQuery();

		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = this.mapView.getConnection(query);
			if (connection == null) {
				// This return sits inside the try, so the finally block still runs
				// onDownloadFinished.
				return;
			}
			connection.setConnectTimeout(15000);
			connection.setRequestMethod("GET");

			in = connection.getInputStream();

			// The buffer must exist before the first chunk reaches onDataReceived.
			onConnected(this);

			byte[] podData = new byte[1024];
			int bytesRead;
			while ((bytesRead = in.read(podData)) > -1) {
				// Reading stops early once the level or the visible tiles change, or once the
				// parser has aborted.
				if (!isVisible() || this.aborted) {
					this.mapView.i.a();
					break;
				}
				onDataReceived(this, 0, podData, bytesRead);
			}
		} catch (IOException e) {

		} finally {
			onDownloadFinished(this);
			if (out != null)
				try {
					out.close();
				} catch (IOException ignored) {
				}
			if (in != null)
				try {
					in.close();
				} catch (IOException ignored) {
				}
			if (connection != null)
				connection.disconnect();
		}
	}

	public boolean isVisible() {
		if (this.level != this.mapView.mapLevel) {
			return false;
		}

		return this.mapView.isAGridsInScreen(this.tileKeys);
	}

	public void onMessage(String message) {
	}

	public void addTileKey(String tileKey) {
		this.tileKeys.add(tileKey);
	}

	public void onConnected(TileDownloader downloader) {
		this.buffer = new byte[262144];
		this.packetLength = 0;
		this.bufferPos = 0;
		this.headerRead = false;
		onMessage("连接打开成功...");
	}

	public void onDownloadFinished(TileDownloader downloader) {
		this.buffer = null;
		this.packetLength = 0;
		this.bufferPos = 0;
		onMessage(null);
		for (int i = 0; i < downloader.tileKeys.size(); i++) {
			String _key = (String) downloader.tileKeys.get(i);
			this.mapView.tileDownloadCtrl.a(_key);
		}
		if (this.mapView.i.a_4.b() == this)
			this.mapView.i.a_4.a();
		this.mapView.postInvalidate();
	}

	public void onDataReceived(TileDownloader downloader, int err_code,
			byte[] data, int length) {
		// A chunk that does not fit the free space aborts the job; for example, 144 free bytes
		// cannot take a 1024-byte read.
		if (length < 0 || length > this.buffer.length - this.bufferPos) {
			downloader.aborted = true;
			return;
		}
		System.arraycopy(data, 0, this.buffer, this.bufferPos, length);
		this.bufferPos += length;
		if (!this.headerRead) {
			// This waits until all 8 header bytes are in, and a non-zero status then aborts.
			if (this.bufferPos <= 7)
				return;
			int status = ByteUtils.readInt(this.buffer, 0);
			if (status != 0) {

				downloader.aborted = true;
				return;
			}
			int seqno = ByteUtils.readInt(this.buffer, 4);
			// Strip the 8-byte response header
			ByteUtils.copyBytes(this.buffer, 8, this.buffer, 0, this.bufferPos - 8);
			this.bufferPos -= 8;
			this.packetLength = 0;
			this.headerRead = true;

			parsePacket();
		}
		parsePacket();
	}

	private void parsePacket() {
		if (this.packetLength == 0) {
			if (this.bufferPos < 8)
				return;
			int size = ByteUtils.readInt(this.buffer, 0);
			// A size that cannot fit in the buffer after its 8-byte header aborts the job.
			if (size < 0 || size > this.buffer.length - 8) {
				this.aborted = true;
				return;
			}
			// For example, a payload size of 1000 gives a 1008-byte packet.
			this.packetLength = (size + 8);

			parsePacket();
		} else if (this.bufferPos >= this.packetLength) {
			int size = ByteUtils.readInt(this.buffer, 0);
			int unsize = ByteUtils.readInt(this.buffer, 4);
			// An uncompressed size of 0 means the payload is not gzipped
			if (unsize == 0) {
				parseTiles(this.buffer, 8, size);
			} else {
				try {
					ByteArrayInputStream bais = new ByteArrayInputStream(
							this.buffer, 8, size);
					GZIPInputStream gzip = new GZIPInputStream(bais);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[128];
					int num;
					while ((num = gzip.read(buf)) > -1) {
						baos.write(buf, 0, num);
					}
					byte[] tileData = baos.toByteArray();
					parseTiles(tileData, 0, unsize);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Leftover bytes move to the front; for example, 1500 buffered bytes with a 1008-byte
			// packet leave 492.
			ByteUtils.copyBytes(this.buffer, this.packetLength, this.buffer, 0,
					this.bufferPos - this.packetLength);
			this.bufferPos -= this.packetLength;

			this.packetLength = 0;
			// Recursion goes one level deeper for each complete packet in the buffer.
			parsePacket();
		}
	}

	void parseTiles(byte[] data, int offset, int len) {
		int start = offset;
		// A record starts with two shorts, an int, one length byte, and then that many key bytes.
		short dataVersion = ByteUtils.readShort(this.buffer, offset);
		offset += 2;
		short tagVersion = ByteUtils.readShort(this.buffer, offset);
		offset += 2;

		int subType = ByteUtils.readInt(this.buffer, offset);
		offset += 4;

		int recordLength = data[offset];
		offset++;
		// The key bytes are decoded with the platform default charset.
		String key = new String(data, offset, recordLength);
		offset += recordLength;
		if (this.mapView.f != null) {
			this.mapView.f.a(data, start, len);
			int off = this.mapView.getGridLevelOff(key.length());
			this.mapView.f.a(key, off);
			// A repaint is requested only when isGridInScreen accepts the key.
			if (this.mapView.isGridInScreen(key))
				this.mapView.postInvalidate();
		}
	}
}
