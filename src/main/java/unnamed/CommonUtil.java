/*
 * Static helpers for bitmaps, local files, HTTP downloads and SHA-1 hex strings; the methods share
 * no state and can be called in any order. downloadBytes builds a fresh Apache HttpClient through
 * createHttpClient on every call and keeps the body only for status 200. decodeScaledBitmap reads
 * the image bounds first, picks a sample size capped by MAX_PIXELS, decodes, scales to a computed
 * size and, when keepScale is set, crops the centre. The download, file, decode and hash helpers
 * report failure by returning null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import junit.framework.Assert;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CommonUtil {
    private static final int MAX_PIXELS                 = 2764800; // 1440 * 1920
    private static final String TAG = "SDK_Sample.Util";

    /**
     * SSL socket factory for the Apache client whose TLS context is initialised with trust
     * managers built from the given truststore, so the sockets it creates validate servers against
     * that store; no key managers are supplied.
     */
    static class TrustAllSocketFactory extends SSLSocketFactory {
        /**
         * Created with the instance and initialised in the constructor; both createSocket
         * overrides take their sockets from it.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore);
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the provider pick its default source.
            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException, UnknownHostException {
            // Layers TLS over an already open socket; autoClose decides whether closing the TLS
            // socket also closes the underlying one.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // The check uses the Apache base factory's hostname verifier, which throws on a
            // mismatch, so a socket for the wrong host is never returned.
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket for the connection layer to connect later; no hostname
            // check happens on this path.
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Bitmap to png bytes.
     * @param bitmp An android bitmap.
     * @param needRecycle Recycle the bitmap after converting if true, or not.
     * @return Bitmap bytes in png format.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmp.compress(CompressFormat.PNG, 100, output);
        // Recycling comes after compress has written all bytes to the stream; when needRecycle is
        // true the caller must not use the bitmap afterwards.
        if (needRecycle) {
            bitmp.recycle();
        }

        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the catch only satisfies the declared
        // IOException.
        try {
            output.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Download data from url.
     * @param url Target url.
     * @return Bytes from the url, <b>NULL</b> if failed.
     */
    public static byte[] downloadBytes(String url)
    {
        byte[] result = null;
        // A null or empty url returns null before any client is built.
        if (null == url || 0 == url.length()) {
            return result;
        }

        // Each call builds a new client with its own connection manager.
        HttpClient client = createHttpClient(); 

        HttpGet getImageMethod = new HttpGet(url); 
        try {
            HttpResponse response = NBSInstrumentation.execute(client, getImageMethod);
            // Any status other than 200 leaves result null and the body unread.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                result = EntityUtils.toByteArray(response.getEntity());
            }
        }
        catch (Exception e) {
            // Network and I/O exceptions are printed and swallowed, so the caller only sees null.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Create one http client supporting http and https.
     * @return The http client.
     */
    private static HttpClient createHttpClient()
    {
        HttpClient result = null;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Only http on port 80 and https on 443 are registered, so a URL with another scheme
            // is rejected when executed.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));

            // The thread-safe manager lets one client serve requests from several threads.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
            result = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If setup throws, a client with default parameters and connection manager is
            // returned, so this method never returns null.
            result = new DefaultHttpClient();
        }

        return result;
    }

    /**
     * Read bytes from one local file.
     * @param path File path.
     * @param startPos Start position of the file to read.
     * @param length Length of the data to return.
     * @return NULL if failed, or bytes read.
     */
    public static byte[] readFileBytes(String path, int startPos, int length)
    {
        byte[] result = null;
        if (null == path)
            return result;

        File file = new File(path);
        if (!file.exists())
            return result;

        // A length of -1 means the whole file size; with startPos above 0 the range check then
        // fails, e.g. a 100-byte file with startPos 10 gives 10 + 100 > 100 and null.
        if (-1 == length) {
            length = (int)file.length();
        }

        // Rejects negative starts, empty reads and ranges past the end: a 100-byte file allows
        // startPos 90 with length 10 but not 11.
        if (startPos < 0 || length <= 0 || (startPos + length) > (int)file.length())
            return result;

        try {
            RandomAccessFile raf = new RandomAccessFile(path, "r");

            result = new byte[length];
            raf.seek(startPos);
            // readFully blocks until the array is filled or throws EOFException.
            raf.readFully(result);
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decode one local file to bitmap.
     * @param url File path.
     * @param reqHeight Preferred height of the output bitmap.
     * @param reqWidth Preferred width of the output bitmap.
     * @param keepScale If true, the image is scaled to fill the request size and cropped to it, otherwise it is scaled to fit within the request size.
     * @return The decoded bitmap, or NULL if failed.
     */
    public static Bitmap decodeScaledBitmap(String url, int reqHeight, int reqWidth, boolean keepScale) {
        Bitmap result = null;
        // junit Assert throws AssertionFailedError for a null or empty path or a non-positive
        // requested size; nothing below catches it.
        Assert.assertTrue(null != url && !url.equals("") && reqHeight > 0 && reqWidth > 0);

        BitmapFactory.Options option = new BitmapFactory.Options();

        try {
            // A bounds-only decode fills outHeight and outWidth without allocating pixels; the
            // recycle is only a guard.
            option.inJustDecodeBounds = true;
            Bitmap temp = BitmapFactoryInstrumentation.decodeFile(url, option);
            if (null != temp) {
                temp.recycle();
            }

            // xs is the height ratio and ys the width ratio: a 3000-high, 4000-wide image with
            // 600x600 requested gives xs 5.0 and ys about 6.67.
            double xs = (option.outHeight * 1.0)/reqHeight;
            double ys = (option.outWidth * 1.0)/reqWidth;
            // keepScale takes the smaller ratio so the decode still covers the request (5 in the
            // example), otherwise the larger so it fits inside (6); the cast truncates.
            option.inSampleSize = keepScale ? (xs > ys ? (int)ys : (int)xs) : (xs < ys ? (int)ys : (int)xs);
            if (option.inSampleSize <= 1) {
                option.inSampleSize = 1;
            }

            // Check max pixels in memory, adjust the inSampleSize.
            while(option.outHeight * option.outWidth / option.inSampleSize > MAX_PIXELS) {
                // The pixel count is divided by inSampleSize once per step: 12,000,000 pixels need
                // 5, since 12,000,000 / 4 = 3,000,000 still exceeds 2,764,800.
                option.inSampleSize++;
            }

            // The target keeps the source aspect ratio with one side equal to the request.
            int desireHeight = reqHeight, desireWidth = reqWidth;
            if (keepScale) {
                // Example with keepScale: xs 5 is not above ys 6.67, so height becomes 600 and
                // width 600 * 4000 / 3000 = 800, overflowing the request.
                if (xs > ys) {
                    desireWidth = reqWidth;
                    desireHeight = (int)(1.0 * reqWidth * option.outHeight / option.outWidth);
                }
                else {
                    desireHeight = reqHeight;
                    desireWidth = (int)(1.0 * reqHeight * option.outWidth / option.outHeight);
                }
            }
            else {
                // Without keepScale the larger ratio's side is matched: width becomes 600 and
                // height 600 * 3000 / 4000 = 450, fitting inside 600x600.
                if (xs < ys) {
                    desireWidth = reqWidth;
                    desireHeight = (int)(1.0 * reqWidth * option.outHeight / option.outWidth);
                }
                else {
                    desireHeight = reqHeight;
                    desireWidth = (int)(1.0 * reqHeight * option.outWidth / option.outHeight);
                }
            }

            // The second pass decodes real pixels with the chosen sample size.
            option.inJustDecodeBounds = false;

            temp = BitmapFactoryInstrumentation.decodeFile(url, option);
            if (null == temp) {
                return result;
            }

            // Filtering smooths the resize; a null scaled copy falls back to the sampled decode.
            result = Bitmap.createScaledBitmap(temp, desireWidth, desireHeight, true);

            if (null != result) {
                temp.recycle();
            }
            else {
                result = temp;
            }

            if (keepScale) {
                // Centre crop: the 800x600 example starts at x (800 - 600) >> 1 = 100 and y 0,
                // leaving exactly 600x600.
                temp = Bitmap.createBitmap(result, (result.getWidth() - reqWidth) >> 1, (result.getHeight() - reqHeight) >> 1, reqWidth, reqHeight);
                if (null != temp) {
                    result.recycle();
                    result = temp;
                }
            }
        } catch (OutOfMemoryError e) {
            result = null;
        }

        return result;
    }

    /**
     * Get sha1.
     * @param text Text string.
     * @return Sha1.
     */
    public static String sha1Hex(String text)
    {
        String result = null;
        // Null or empty text returns null without hashing.
        if (null == text || 0 == text.length()) {
            return result;
        }

        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            // getBytes uses the platform default charset, so non-ASCII text hashes as whatever
            // bytes that charset yields.
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();

            // Two hex characters per digest byte, 40 for SHA-1's 20 bytes.
            char[] chars = new char[bytes.length * 2];
            int pos = 0;
            for (byte b : bytes) {
                // High nibble first: byte 0xA7 (int -89) gives (b >>> 4) & 0xf = 10 and b & 0xf =
                // 7, written "a7"; the mask drops the sign bits left by int promotion.
                chars[pos++] = hexDigits[(b>>>4)&0xf];
                chars[pos++] = hexDigits[b&0xf];
            }
            result = new String(chars);
        } catch (Exception e) {
        }

        // If the algorithm is unavailable the empty catch leaves result null.
        return result;
    }
}
