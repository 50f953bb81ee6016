/*
 * Downloads a URL from byte start until at least end on its own thread, writing into a local file
 * through a RandomAccessWriter opened at start. run sends ranged GET requests and advances start
 * by each written chunk, so a reconnect resumes where the file position already is. It sets
 * finished once start reaches end. cancel sets the volatile stopped flag, which both loops check,
 * so another thread can stop the download between reads.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread{

    String url;
    long start,end;
    RandomAccessWriter writer = null;
    boolean finished = false;
    volatile boolean stopped = false;
    int threadIndex;
    
    public DownloadThread(String url, String localFile,long start,long end,int threadIndex)
    throws IOException{
        this.url = url;
        this.start = start;
        this.end =  end;
        this.threadIndex = threadIndex;
        // The writer is opened and positioned here, so a file that cannot be opened fails the
        // constructor with IOException before the thread runs.
        writer = new RandomAccessWriter(localFile,this.start);
    }

    @Override
    public void run(){
        // The outer loop reconnects after an error or an early end of stream. Each new request
        // resumes from start. A request that brings no byte ends the thread, finished false.
        while (start< end&& !stopped) {
            long from = start;
            HttpURLConnection conn = null;
            InputStream input = null;
            try {
                URL url = new URL(this.url);
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "text/xml;");
                // The Range header asks for everything from start onward; end is checked only by
                // the read loop.
                String range = "bytes=" + start + "-";
                conn.setRequestProperty("RANGE", range);
                DownloadLogger.log(range);
                input = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int offset = 0;
                while ((offset = input.read(buffer, 0, buffer.length)) > 0 && 
                        (start< end)&& !stopped) {
                    // A negative count means the writer swallowed an IOException; throwing here
                    // ends this attempt through the catch below.
                    int count = writer.write(buffer, 0, offset);
                    if (count < 0) {
                        throw new IOException("write failed");
                    }
                    start += count;
                }
                DownloadLogger.log("Thread " + threadIndex + " is over!");
                // A stream that ends before end leaves finished false, and the outer loop
                // reconnects from the new start.
                finished = start >= end;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // If an attempt wrote nothing, for example because the connection failed at once, the
            // thread stops instead of retrying without end.
            if (start == from) {
                break;
            }
        }
    }
    
    public void cancel(){
        stopped = true;
    }

}
