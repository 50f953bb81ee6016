/*
 * Central controller built once by an Activity. The constructor registers it as the shared
 * instance, reads the app version and prepares a stack of displayed views; init then creates the
 * HTTP, storage, user and wait-dialog helpers and reads the server addresses. Pages open through
 * an ErrorDialogHelper created on demand. The view stack records which screen and id are showing
 * through push, peek, pop and indexed lookup. Downloads copy a file to a temporary location and
 * hand it to the system viewer, and static helpers draw a loading image and show an exit
 * confirmation.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;

import com.jaldevel.tools.ui.UserManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.datastorage.PackageManagerAndroid;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.CssStyle;
import com.zalnolia.tools.ui.ImageRepository;
import com.zalnolia.tools.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Timer;

public class AppController {
	private static AppController instance;
	Activity activity;
	public PackageManagerAndroid packageStorage;
	public HttpManager httpManager;
	public WaitDialog waitDialog;
	public UserManager userManager;
	public String versionName;
	String appKey;
	protected HashMap<String, CssStyle> cssStyles;
	

	
	public AppController(Activity parent) {
		// The static instance and EMPView.appCore are set before the try, so getInstance returns
		// this object even when the package lookup below fails.
		instance = this;
		EMPView.appCore = this;
		try {
			activity = parent;
			PackageInfo pi = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_ACTIVITIES);
			appKey = AppGlobals.osVersion;
			// Concatenating with "" turns a null versionName into the text "null" instead of
			// leaving the field null.
			versionName = pi.versionName + "";
			// If getPackageInfo throws, this line and the stack setup after it are skipped and
			// displayStack stays null; the stack methods then do nothing on push and return null
			// on peek, pop and lookup.
			this.displayStack = new Stack();

			this.stackEnabled = true;
			this.pushCount = 0;
			this.exitRequested = false;
			
			AppGlobals.buildVersion(appKey, versionName);
			if (viewFactory == null)
				viewFactory = new ErrorDialogHelper();

		} catch (PackageManager.NameNotFoundException e) {
			Utils.printException(e);
		}
	}

	public static AppController getInstance() {
		return instance;
	}
	

	/**
	 * Each helper is built only while still null, so a second call reuses the existing objects.
	 * permDB_.init runs before UserManager receives packageStorage, and initStorage runs only
	 * after every helper exists.
	 */
	public void init(Activity parent) throws Exception {
		if (httpManager == null) {
			httpManager = new HttpManager(parent);
		}

		if (packageStorage == null) {
			packageStorage = new PackageManagerAndroid(parent);
		}

		packageStorage.permDB_.init();

		if (userManager == null) {
			userManager = new UserManager(this, httpManager, packageStorage,
					parent);
		}

		if (waitDialog == null) {
			waitDialog = new WaitDialog();
		}
		packageStorage.initStorage();
		// The server addresses are reassigned on every call, even when the helpers were already
		// built.
		AppGlobals.serverUri = Utils.getConfigStringFormAsset(parent,
				"SERVER_URI");
		AppGlobals.baseUrl = Utils.getConfigStringFormAsset(parent,
				"SERVER_URI_NO_PORT");
	}

	String currentUrl = "";

	/**
	 * Remembers the last requested URL in currentUrl and runs UpdateTask on a new thread, so that
	 * download and the viewer launch happen off the caller's thread; an exception while starting
	 * the thread is only logged.
	 */
	private void downloadAsync(final String url, final EMPView baseView) {
		try {
			if (url.equals(currentUrl)) {
				downloadFile(url, baseView);
			}
			currentUrl = url;
			UpdateTask updateTask = new UpdateTask(this, url, baseView);
			Thread AppUpdateThread = new Thread(updateTask);
			AppUpdateThread.start();
		} catch (java.lang.Exception e) {
			Utils.printException(e);
		}

	}

	/**
	 * Copies the response body into a new temporary file with suffix ".XX", then asks the system
	 * to open it. I/O failures propagate to the caller after both streams have been closed in the
	 * finally block.
	 */
	final void downloadFile(String url, EMPView baseView) throws IOException {
		URLConnection urlConnection = NBSInstrumentation
				.openConnection(new URL(url).openConnection());
		urlConnection.connect();
		InputStream inputStream = urlConnection.getInputStream();
		if (inputStream == null) {
			throw new RuntimeException("stream is null");
		}
		FileOutputStream outputStream = null;
		try {
			File tempFile = File.createTempFile("update", ".XX");
			tempFile.getAbsolutePath();
			outputStream = new FileOutputStream(tempFile);
			// Reads in 128-byte chunks; a read of -1 at end of stream, or of 0, ends the loop.
			byte[] buf = new byte[128];
			do {
				int numread = inputStream.read(buf);
				if (numread <= 0) {
					break;
				}
				outputStream.write(buf, 0, numread);
			} while (true);
			// The output is closed before openFile so the viewer finds the complete file, and it
			// is set to null so the finally block does not close it a second time.
			outputStream.close();
			outputStream = null;
			openFile(tempFile, baseView);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					Utils.printException(e);
				}
			}
			try {
				inputStream.close();
			} catch (Exception e) {
				Utils.LogD("LPC", "LPMid-getDataSource-e:" + e.toString());
			}
		}
	}
	

	/**
	 * Builds an ACTION_VIEW intent for the file's Uri with the MIME type that Utils.getMIMEType
	 * reports; FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
	 */
	private void openFile(File transforFile, EMPView baseView) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = Utils.getMIMEType(transforFile);
		intent.setDataAndType(Uri.fromFile(transforFile), type);
		baseView.startActivity(intent);
	}

	/**
	 * Records parent as the current activity and passes the URL and emp flag to the dialog helper,
	 * creating the helper here if the constructor did not.
	 */
	public void openPage(Activity parent, String url, boolean emp) {
		this.activity = parent;
		if(viewFactory==null){
			viewFactory = new ErrorDialogHelper();
		}
		viewFactory.showDialog(this.activity, this, url, emp);
	}
	
	
	/**
	 * Works like openPage but hands parent straight to the helper.
	 */
	public void openPageIndexed(Activity parent, String url, int senderId, boolean emp) {
		this.activity = parent;
		if(viewFactory==null){
			viewFactory = new ErrorDialogHelper();
		}
		viewFactory.showDialog(parent, this, url, emp);
	}


	/**
	 * Each entry is a three-element String array holding the view number as text, an id and a
	 * title; the last pushed entry is on top.
	 */
	Stack displayStack;
	boolean stackEnabled;
	int pushCount;
    boolean exitRequested;
    
    void clearStack() {
        if (this.displayStack != null) {
            this.displayStack.removeAllElements();
        }
    }
    /**
     * Logs every entry from bottom to top, then removes and returns the top entry. Returns null
     * when the stack is empty or was never created.
     */
    String[] popDisplayable()
    {
        String[] view = null;
        if (displayStack != null && !displayStack.empty())
        {
            String[][] views = new String[displayStack.size()][];
                displayStack.copyInto(views);
                for(int i=0; i<views.length; i++)
                {
                    Utils.printOutToConsole("############################### popDisplayable() see stack view  " + i + " = " +
                        views[i][0] + ", and id = " + views[i][1] + ", title = " + views[i][2]);
                }
            try
            {
                view = (String[]) this.displayStack.pop();
                    Utils.printOutToConsole("############################### popDisplayable() out view  = " + view[0] + 
                        ", and id = " + view[1] + ", title = " + view[2]);
            }
            catch (Exception e)
            {
            }
        }
        return view;
    }
    /**
     * Pushes a new entry unless the top already holds the same view number and the same id, with
     * two null ids counting as equal; the title is never compared. For example, with top
     * {"3","a",…}, pushDisplayable(3,"a",t) adds nothing, while (3,"b",t) or (4,"a",t) pushes.
     */
    final void pushDisplayable(int view, String id, String title)
    {
        if (displayStack != null)
        {
            String[] top = peekDisplayable();
            int topView = -1;
            try
            {
                if(top!=null)
                    topView = Integer.parseInt(top[0]);
                    Utils.printOutToConsole("############################### pushDisplayable() current topView = " + topView +
                        ", id = " + top[1] + ", title = " + top[2]);
            }
            catch (Exception e)
            {
                
            }
            if (top != null)
            {
                if (topView != view)
                {
                    displayStack.push(new String[]{view+"",id,title});
                    Utils.printOutToConsole("############################### pushDisplayable() into view = " + view + 
                        ", id = " + id + ", title = " + title);
                }
                else
                    if (id != null)
                    {
                        if (!id.equals(top[1]))
                        {
                            displayStack.push(new String[]{view+"",id,title});
                            Utils.printOutToConsole("############################### pushDisplayable() into view = " + view + 
                                ", id = " + id + ", title = " + title);
                        }
                    }
                    else
                        if (top[1] != null)
                        {
                            displayStack.push(new String[]{view+"",id,title});
                            Utils.printOutToConsole("############################### pushDisplayable() into view = " + view + 
                                ", id = " + id + ", title = " + title);
                        }
            }
            else
            {
                displayStack.push(new String[]{view+"",id,title});
                Utils.printOutToConsole("############################### pushDisplayable() into view = " + view + 
                    ", id = " + id + ", title = " + title);
            }
        }
    }
    /**
     * Same as popDisplayable, but the top entry stays in place.
     */
    String[] peekDisplayable()
    {
        String[] view = null;
        if (displayStack != null && !displayStack.empty())
        {
            String[][] views = new String[displayStack.size()][];
                displayStack.copyInto(views);
                for(int i=0; i<views.length; i++)
                {
                    Utils.printOutToConsole("############################### peekDisplayable() see stack view  " + i + " = " +
                        views[i][0] + ", and id = " + views[i][1] + ", title = " + views[i][2]);
                }
            try
            {
                view = (String[]) this.displayStack.peek();
            }
            catch (Exception e)
            {
            }
        }
        return view;
    }

	
	/**
	 * Fetches an image through the server's picture path and inserts the decoded bitmap into
	 * conImages at position usage; a null pams does nothing. The URL is serverUri + PATH_MAP_PIC +
	 * "url=" + escaped pams + "&w=" + topMargin + "&h=" + leftMargin, so topMargin supplies the w
	 * parameter and leftMargin the h parameter.
	 */
	public void loadImage(String pams, int usage, int topMargin, int leftMargin, ArrayList<Bitmap> conImages) throws Exception
	{
		byte[] data = null;
		Exception ex = null;
		if (pams != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(AppGlobals.serverUri);
			buffer.append(AppGlobals.PATH_MAP_PIC);
			buffer.append("url=");
			buffer.append(Utils.escapeURIComponent(pams));
			buffer.append("&w=");
			buffer.append(topMargin);
			buffer.append("&h=");
			buffer.append(leftMargin);
			String url = buffer.toString();
			Utils.printOutToConsole("download image : url=" + buffer + " index=" + usage);

			try {
				
				if (url.startsWith("local")) {
					if (data == null) {
						ByteArrayOutputStream os = null;
						os = new ByteArrayOutputStream(1024);
						httpManager.read(buffer.toString(), os, null);
						data = os.toByteArray();
						os.close();
					}
				} else {
					ByteArrayOutputStream os = null;
					os = new ByteArrayOutputStream(1024);
					httpManager.read(buffer.toString(), os, null);
					data = os.toByteArray();
					os.close();
				}
				// ArrayList.add(int, E) needs usage between 0 and the current size; outside that
				// range it throws IndexOutOfBoundsException, which the catch below logs and
				// rethrows. Example: with two images loaded, usage 2 appends and usage 5 fails.
				conImages.add(usage, Utils.getBitmap(data));
			} catch (Exception e) {
				Utils.printException(e);
				ex = e;
				throw ex;
			} catch (OutOfMemoryError e) {
				Utils.printOutToConsole(e.toString());
				throw e;
			}
		}
		 
	}
	
	/**
	 * Counts downward from the top, which is index 0. For a stack of size 3, index 1 reads
	 * elementAt(3 - 1 - 1) = elementAt(1). A negative index or one at or beyond the size ends in a
	 * caught exception and returns null.
	 */
	String[] getStackEntry(int index)
    {
        String[] view = null;
        if (displayStack != null && !displayStack.empty())
        {
            try
            {
                view = (String[]) this.displayStack.elementAt(displayStack.size() - 1 - index);
                }
            catch (Exception e)
            {
            }
        }
        return view;
    }

	/**
	 * Any failure to start the viewer, such as no app handling the URL, is dropped silently.
	 */
	void openExternal(String url,EMPView baseView) {
		try {
			startViewIntent(url,baseView);
		} catch (Exception e) {
		}
	}

	void startViewIntent(String url,EMPView baseView) throws Exception {
		baseView.startActivity(new Intent(Intent.ACTION_VIEW,
				 Uri.parse(url)));
	}

	private Timer timer;

	/**
	 * Creates the Timer on first use and returns that same instance on later calls.
	 */
	Timer getTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		return timer;
	}

	public static Bitmap progressBitmap;
	private ErrorDialogHelper viewFactory;
	boolean hasCache, busy, visible;
	static final int FLAG_4 = 4, FLAG_16 = 16, FLAG_100 = 100;
	private final int initialState = 0, secondState = 1, thirdState = 2;
	static final int STATE_0 = 0, STATE_1 = 1, STATE_2 = 2, STATE_3 = 3,
			STATE_5 = 5, STATE_6 = 6, STATE_7 = 7, STATE_9 = 9, STATE_11 = 11,
			STATE_12 = 12, STATE_14 = 14, STATE_16 = 16, STATE_17 = 17;
	static final String FIND_TAG = "Find";
	WaitDialog loadingDialog;
	protected HashMap<String, ArrayList<Component>> componentsByName;

	/**
	 * The view serves as the dialog's context and as both arguments of ExitConfirmListener. The
	 * negative button's listener does nothing, so that button only closes the dialog.
	 */
	static void showExitDialog(EMPView view) {
		new AlertDialog.Builder(view)
				.setTitle("提示")
				.setMessage(R.string.exit_prompt)
				.setCancelable(true)
				.setPositiveButton("确定",
						new ExitConfirmListener(view, view))
				.setNegativeButton("取消", new EmptyClickListener()).show();
	}

	/**
	 * With text, draws a 50-pixel-high gray bar holding the text and the wait dialog's progress
	 * image centred across it; with null text, draws a plain square holding only the progress
	 * image. Both branches read progressBitmap and controller.waitDialog, so loadProgressBitmap
	 * and init must have run first.
	 */
	static Bitmap createLoadingBitmap(AppController controller, String loadText) {
		Paint paint = new Paint();
		Bitmap progressIcon = null;
		if (loadText != null) {
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(AppGlobals.SPACING_SMALL);
			// Example: text measuring 97.6 pixels gives (int)97.6 + 2 = 99.
			int textWidth = (int) paint.measureText(loadText) + 2;// 左右各空1个像素
			progressIcon = Bitmap.createBitmap(textWidth, 50,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(progressIcon);
			paint.setColor(0x88888888);
			// 画区域
			canvas.drawRect(0, 0, textWidth - 1, 50 - 1, paint);
			// 画文字
			paint.setColor(0xFFFFFFFF);
			canvas.drawText(loadText, 0, 50 / 2, paint);
			// The left edge is half the bitmap width minus half the progress image width, which
			// centres the image; for a 99-pixel bitmap and a 20-pixel image that is 49 - 10 = 39.
			controller.waitDialog.drawProcessing(canvas, textWidth / 2
					- progressBitmap.getWidth() / 2,
					(50 + AppGlobals.SPACING_SMALL) / 2);

		} else {
			// Without text, the square's side is four times the paint's default text size.
			int _side = (int) (4 * paint.getTextSize());
			progressIcon = Bitmap.createBitmap(_side, _side,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(progressIcon);
			// 画区域
			canvas.drawRect(0, 0, _side - 1, _side - 1, paint);
			// 画图像
			controller.waitDialog.drawProcessing(canvas, _side / 2
					- progressBitmap.getWidth() / 2, _side / 2);
		}
		return progressIcon;

	}

	/**
	 * On failure the exception is logged and progressBitmap keeps its earlier value, which is null
	 * if it was never loaded.
	 */
	public static void loadProgressBitmap(Activity ctx) {
		try {
			progressBitmap = ImageRepository.decodeBitmap(ctx.getResources(),
					R.drawable.progindr);
		} catch (Exception ex) {
			Utils.printException(ex);
		}
	}

}
