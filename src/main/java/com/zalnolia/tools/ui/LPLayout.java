/*
 * Lays out and draws a tag-driven container on an AbsoluteLayout and, when built, may show an
 * update dialog that downloads a file on a worker thread. adjustXY places this view in its parent
 * by advancing the parent's running xSelfMax_, ySelfMax_ and ySelfTop_. It then equalizes table
 * column widths, aligns contents inside tr rows, applies right, center and bottom placement to
 * children and wraps scrollable parts in LPScrollView, in that order. mouldH sizes a body's llv
 * child, adds a table's loading label, resolves the separator color and sets the CSS background
 * image. Download progress reaches the dialog through handler messages 0, 1 and 2.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.mapapi.map.MapView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class LPLayout extends Component {

	/**
	 * Spacing values shared by every instance and returned by getHM, getVM, getVG and getHG
	 * according to the tag: the B set serves body and llv, F serves form, D serves div and T
	 * serves td or th. As plain static ints they read 0 until assigned.
	 */
	public static int HGB;
	public static int HGD;
	public static int HGF;
	public static int HGT;
	public static int HMB;
	public static int HMD;
	public static int HMF;
	public static int HMT;
	public static int VGB;
	public static int VGD;
	public static int VGF;
	public static int VGT;
	public static int VMB;
	public static int VMD;
	public static int VMF;
	public static int VMT;
	/**
	 * When true, insertScrollView lets the scroll view wrapping a body's llv child slide, through
	 * setCanSlide(true).
	 */
	public static boolean onScroll = false;

	/**
	 * Children of one checkChildLayout pass that are centered without a CSS width; they are
	 * positioned as one run after the loop, and the list is cleared and set to null at the end of
	 * every pass.
	 */
	private ArrayList<Component> alCenter_;

	/**
	 * Width of the centered run collected in alCenter_: the first child's width plus, for each
	 * further child, the gap from getHG and its width.
	 */
	private int distanceOfCenter_;
	/**
	 * Space already taken from the right edge by right-aligned or right-offset children in the
	 * current checkChildLayout pass, so the next right-aligned child is placed to its left.
	 */
	private int distanceToRight_;

	/**
	 * 0x80000000 works as the no-separator value in drawTRFeature; setSeparator always ORs in a
	 * full alpha byte, so any parsed color ends up different from it.
	 */
	private int separatorColor_ = 0x80000000;
	//在TableView中，通过获得Td宽度，
	//再按照TD对齐方式重新排列Td中的child对象
	int[] tdWidth_;
	int clickTimes;
	/**
	 * Worker threads of the two update modes: t1 downloads for must_update, t2 for can_ignore,
	 * where the ignore button interrupts it.
	 */
	Thread t2;
	Thread t1;
	/**
	 * Update dialog shared by both modes; its text view and progress bar are kept in tv and pro so
	 * the handler and the click listeners can switch between them.
	 */
	AlertDialog myDialog;
	String updatetype;
	TextView tv;
	ProgressBar pro;
	/**
	 * Content length of the download, used as the progress bar maximum; downFileSize counts the
	 * bytes written so far and is read by the handler on its own thread.
	 */
	int fileSize;
	int downFileSize;
	/**
	 * Cleared when the user ignores a can_ignore update, so a later completion message neither
	 * records the preference nor opens the file.
	 */
	boolean isInstall=true;
	/**
	 * Host activity, taken from the context passed to MyLPLayout; the exit confirmation calls
	 * exitSystem on it.
	 */
	BaseView bv;
	/**
	 * Exit confirmation dialog; while non-null, back presses do not open another one, and it is
	 * reset to null when the user cancels.
	 */
	AlertDialog builder;
	File file;
	/**
	 * Set when a must_update download starts; on completion the dialog then stays open with a
	 * reinstall message instead of being dismissed.
	 */
	boolean isMust=false;
	/**
	 * 下载文件
	 *
	 * @throws Exception
	 */
	final void downLoadFile(String downloadUrl, String savePath)
			throws Exception {
		// Saves the URL into savePath followed by the part of the URL after its last slash, so a
		// URL ending in /files/app.apk is saved as savePath + app.apk; savePath therefore needs
		// its trailing separator. Progress goes out through sendMsg: 0 before the first read, 1
		// after each chunk of up to 1024 bytes, 2 after both streams are closed.
		String filename = downloadUrl
				.substring(downloadUrl.lastIndexOf("/") + 1);
		URL url = new URL(downloadUrl);
		HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation
				.openConnection(url.openConnection());
		InputStream is = conn.getInputStream();
		// A non-positive length, such as the -1 reported when the response has no Content-Length,
		// aborts with an exception before any file is created, because the progress bar needs a
		// maximum.
		this.fileSize = conn.getContentLength();
		if (this.fileSize <= 0) {
			throw new RuntimeException("获取文件出错");
		}
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		// An existing file with the same name is overwritten.
		this.file = new File(savePath + filename);
		FileOutputStream fos = new FileOutputStream(this.file);
		// The finally block closes both streams even when a read or write fails; in that case the
		// exception propagates to the caller and message 2 is never sent.
		try {
			byte[] buf = new byte[1024];
			int ch = -1;
			this.downFileSize = 0;
			this.sendMsg(0);
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
				this.downFileSize += ch;
				this.sendMsg(1);
			}
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
			}
			fos.close();
		}
		this.sendMsg(2);
	}

	/**
	 * Posts the flag as Message.what to the handler, which runs it on the thread the handler is
	 * bound to; this is how the download thread gets UI widgets updated without touching them
	 * itself.
	 */
	public void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		this.handler.sendMessage(msg);
	}

	/**
	 * 更新下载进度
	 */
	private Handler handler = new Handler() {
		// The Handler is built without an explicit Looper, so it binds to the thread that
		// constructed this LPLayout, which has to be the UI thread for the widget updates below to
		// be allowed. Message 0 sets the maximum and the initial progress, 1 moves the progress, 2
		// finishes, and -1 logs the error string from the message data.
		public void handleMessage(final Message msg) {
			// Checks the interrupt flag of the thread running the handler, not that of the
			// download thread.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					LPLayout.this.pro.setMax(LPLayout.this.fileSize);
					LPLayout.this.pro
							.setProgress(LPLayout.this.downFileSize);
					break;
				case 1:
					LPLayout.this.pro
							.setProgress(LPLayout.this.downFileSize);
					break;
				case 2:
					// Only when the user did not ignore the update: records "sure" as false so a
					// can_ignore dialog is not shown on later checks, then opens the downloaded
					// file through Utils.openFile.
					if(isInstall){
						SharedPreferences shared = LPLayout.this.getActivity().getSharedPreferences("sure",		
								Context.MODE_PRIVATE); 		
						//取得编辑 		
						SharedPreferences.Editor editor=	shared.edit();		
						//存入数据 		
						editor.putBoolean("sure",false);		
						//提交修改		
						editor.commit(); 
						// A forced update keeps the dialog open and shows the reinstall message in
						// place of the progress bar; an optional one simply closes the dialog.
						if(isMust){

							LPLayout.this.tv.setVisibility(View.VISIBLE);
							LPLayout.this.pro.setVisibility(View.GONE);
							LPLayout.this.tv.setText("下载完成,请重新安装客户端");
						}else{
							LPLayout.this.tv.setText("下载完成");
							LPLayout.this.myDialog.dismiss();
						}

						Utils.openFile(file);
					}
					break;
				case -1:
					Utils.printOutToConsole("downlodError=======>>>>>"+msg.getData().getString("error"));
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	public LPLayout() {
	}

	/**
	 * Maps the real child view at this index back to its Component through getComponent.
	 */
	@Override
	public Component getChildAt(int position) {
		return getComponent(((ViewGroup) realView_).getChildAt(position));
	}

	/**
	 * Only rows tagged tr draw. The last row of its table draws nothing, so separators fall
	 * between rows only. The line is 2 px wide at the bottom edge, in the parent table's
	 * separatorColor_, and is skipped while that color is still the 0x80000000 default.
	 */
	public void drawTRFeature(Canvas canvas) {
		if (getTag() != null && getTag().equalsIgnoreCase("tr")) {
			parent_ = (LPLayout) getParent();
			if (parent_ != null) {
				if (parent_.indexOfChild(this.realView_) == parent_
						.getChildCount() - 1) {
					return;
				}
			}
			Paint paint = new Paint();
			if (parent_.separatorColor_ != 0x80000000) {
				paint.setColor(parent_.separatorColor_);
				paint.setStrokeWidth(2.0F);
				canvas.drawLine(0, getHeight() - 1, this.realView_.getWidth(),
						getHeight() - 1, paint);
			}
		}
	}

	/**
	 * Indexes the component list rather than the real view's children; returns null when the list
	 * is null or empty, and an out-of-range index throws from ArrayList.get.
	 */
	public Component getCompChildAt(int compPosition) {
		if (childrenList_ != null && !childrenList_.isEmpty()) {
			return this.childrenList_.get(compPosition);
		} else
			return null;
	}

	/**
	 * Creates the AbsoluteLayout-backed view and then runs checkUpdata, so any update dialog
	 * appears as soon as the component is built.
	 */
	@Override
	public void initRealView(Activity ac, String content) {
		realView_ = new MyLPLayout(ac);
		checkUpdata();
	}

	/**
	 * Reads updatetype, updatecontent and updateurl from this component's properties and shows the
	 * update dialog. must_update hides button02, so the user can only download. can_ignore shows
	 * the dialog only while the "sure" preference is true, which is the default when unset, and
	 * lets button02 dismiss it. not_update, any other value, an empty value and null show nothing.
	 */
	private void checkUpdata() {
		updatetype = getPropertyByName("updatetype");
		final String updatecontent = getPropertyByName("updatecontent");
		final String updateUrl = getPropertyByName("updateurl");
		if(updatetype!=null&&!"".equals(updatetype)){
			if(updatetype.equals("must_update")){
				// The custom layout is installed into the dialog window after show, and the text,
				// progress bar and buttons are then looked up by resource name through
				// Utils.getResourcesId.
				if (this.myDialog == null)
					this.myDialog = new AlertDialog.Builder(LPLayout.this
							.getActivity()).create();
				// The key listener consumes back presses, so the forced dialog cannot be dismissed
				// that way, only answered with an exit confirmation.
				this.myDialog.setOnKeyListener(this.keylistener);
				this.myDialog.show();
				this.myDialog.getWindow().setContentView(
						Utils.getResourcesId(LPLayout.this.getActivity(),
								"mydialog", "layout"));
				this.tv = (TextView) LPLayout.this.myDialog.getWindow()
						.findViewById(
								Utils.getResourcesId(LPLayout.this.getActivity(),
										"textView01", "id"));
				this.tv.setText(updatecontent);
				this.pro = (ProgressBar) LPLayout.this.myDialog.getWindow()
						.findViewById(
								Utils.getResourcesId(LPLayout.this.getActivity(),
										"progressBar01", "id"));
				this.pro.setVisibility(View.GONE);
				final Button button = (Button) LPLayout.this.myDialog.getWindow()
						.findViewById(
								Utils.getResourcesId(LPLayout.this.getActivity(),
										"button01", "id"));
				Button button1 = (Button)LPLayout.this.myDialog.getWindow()
						.findViewById(
								Utils.getResourcesId(LPLayout.this.getActivity(),
										"button02", "id"));
				button1.setVisibility(View.GONE);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Swaps the message for the progress bar, and greys out and disables the
						// button so a second tap cannot start a second download.
						LPLayout.this.tv.setVisibility(View.GONE);
						LPLayout.this.pro.setVisibility(View.VISIBLE);
						// The original colors are kept so the failure path can restore the button.
						final ColorStateList textColors = button.getTextColors();
						button.setClickable(false);
						button.setTextColor(Color.GRAY);
						isMust=true;
						LPLayout.this.t1 = new Thread(new Runnable() {
							@Override
							public void run() {
								// Saves to the root of external storage, with File.separator
								// appended because downLoadFile concatenates the file name
								// directly.
								String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
								try {
									LPLayout.this.downLoadFile(updateUrl,
											savePath);
								} catch (Exception e) {
									Utils.printOutToConsole(e.getMessage())		;
									// This catch runs on the download thread, so the UI changes
									// are posted to the handler's thread; the button becomes
									// usable again for a retry.
									LPLayout.this.handler.post(new Runnable() {
										@Override
										public void run() {
											LPLayout.this.pro.setVisibility(View.GONE);
											LPLayout.this.tv.setVisibility(View.VISIBLE);
											button.setClickable(true);
											button.setTextColor(textColors);
										}
									});
								}
							}
						});
						LPLayout.this.t1.start();
					}
				});

			}else if(updatetype.equals("can_ignore")){
				// The "sure" flag defaults to true, is set false after a finished download or an
				// ignore, and is set true again when the user confirms exit from the back-key
				// dialog.
				SharedPreferences preferences=LPLayout.this.getActivity().getSharedPreferences("sure", Context.MODE_PRIVATE);		
				boolean isSure=preferences.getBoolean("sure", true);
				if(isSure){
					if (this.myDialog == null)
						this.myDialog = new AlertDialog.Builder(LPLayout.this
								.getActivity()).create();
					this.myDialog.setOnKeyListener(this.keylistener);
					this.myDialog.show();
					this.myDialog.getWindow().setContentView(
							Utils.getResourcesId(LPLayout.this.getActivity(),
									"mydialog", "layout"));
					this.tv = (TextView) LPLayout.this.myDialog.getWindow()
							.findViewById(
									Utils.getResourcesId(LPLayout.this.getActivity(),
											"textView01", "id"));
					this.tv.setText(updatecontent);
					this.pro = (ProgressBar) LPLayout.this.myDialog.getWindow()
							.findViewById(
									Utils.getResourcesId(LPLayout.this.getActivity(),
											"progressBar01", "id"));
					this.pro.setVisibility(View.GONE);
					final Button button = (Button) LPLayout.this.myDialog.getWindow()
							.findViewById(
									Utils.getResourcesId(LPLayout.this.getActivity(),
											"button01", "id"));
					Button button1 = (Button)LPLayout.this.myDialog.getWindow()
							.findViewById(
									Utils.getResourcesId(LPLayout.this.getActivity(),
											"button02", "id"));
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same start as the forced path, but the button colors are not saved:
							// a failed optional download only logs its message.
							LPLayout.this.tv.setVisibility(View.GONE);
							LPLayout.this.pro.setVisibility(View.VISIBLE);
							button.setClickable(false);
							button.setTextColor(Color.GRAY);
							t2 = new Thread(new Runnable() {
								@Override
								public void run() {
									String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
									try {
										downLoadFile(updateUrl,
												savePath);
									} catch (Exception e) {
										Utils.printOutToConsole(e.getMessage())		;
									}
								}
							});
							t2.start();
						}
					});
					button1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Ignore: records "sure" as false so the dialog is not shown on later
							// checks, clears isInstall so a completion message skips installing,
							// and interrupts the download thread if one was started.
							SharedPreferences shared = LPLayout.this.getActivity().getSharedPreferences("sure",		
									Context.MODE_PRIVATE); 		
							//取得编辑 		
							SharedPreferences.Editor editor=	shared.edit();		
							//存入数据 		
							editor.putBoolean("sure",false);		
							//提交修改		
							editor.commit(); 
							isInstall=false;	
							if(t2!=null)
							t2.interrupt();
							LPLayout.this.myDialog.dismiss();
						}
					});


				}
			}else if(updatetype.equals("not_update")){

			}
		}

	}
	/**
	 * Handles the back key for the update dialog: each back event with repeat count 0, down and up
	 * alike, is consumed by returning true, so the dialog itself never sees it. Other keys and
	 * repeated back events return false and keep their normal handling.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
							 KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				// A confirmation is built only when none is open.
				if (LPLayout.this.builder == null) {
					LPLayout.this.builder = new AlertDialog.Builder(LPLayout.this
							.getActivity())
							.setTitle("提示")
							.setMessage("确定要退出吗")
							.setCancelable(true)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// Confirming exit sets "sure" back to true, so the
											// next can_ignore check shows the update dialog again,
											// then closes the update dialog and asks the host
											// activity to exit.
											SharedPreferences shared = LPLayout.this.getActivity().getSharedPreferences("sure",		
													Context.MODE_PRIVATE); 		
											//取得编辑 		
											SharedPreferences.Editor editor=	shared.edit();		
											//存入数据 		
											editor.putBoolean("sure",true);		
											//提交修改		
											editor.commit(); 
											LPLayout.this.myDialog.dismiss();
											LPLayout.this.bv.exitSystem();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// Cancelling forgets the dialog so the next back press
											// can open a new one.
											LPLayout.this.builder = null;
										}
									}).show();
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * The real Android view behind this component: an AbsoluteLayout that forwards drawing and
	 * touch handling back to the enclosing LPLayout.
	 */
	public class MyLPLayout extends AbsoluteLayout implements Component.CompositedComponent {

		public MyLPLayout(Context context) {
			super(context);
			// The context must be a BaseView, or this cast throws ClassCastException.
			bv = (BaseView) context;
			// ViewGroups skip onDraw by default; clearing the flag lets the separator, the border
			// and the gradient be drawn.
			this.setWillNotDraw(false);
		}

		@Override
		public Component composited() {
			return LPLayout.this;
		}

		/**
		 * Turns a tap into the component's onclick action, while a view tagged body consumes every
		 * event without acting. On ACTION_UP, a release within jetLag_ ms of the previous one is
		 * ignored, and so is a release that moved more than offset_ pixels on either axis from the
		 * press. Returning true from ACTION_DOWN is what keeps the later events of the gesture
		 * coming to this view.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (this.getTag().equals("body")) {
				return true;
			}

			// 触摸手势判断
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LPLayout.this.xDown_ = event.getX();
					LPLayout.this.yDown_ = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					long LASTCLICKTIME2 = System.currentTimeMillis();
					long diff2 = LASTCLICKTIME2 - LASTCLICKTIME;
					// A negative difference means the clock went backwards; the timestamp is reset
					// and the click is accepted.
					if (diff2 < 0){
						LASTCLICKTIME=LASTCLICKTIME2;
					}else if (diff2 < jetLag_ ) {
							LASTCLICKTIME=LASTCLICKTIME2;
							return false;
					}else{
						LASTCLICKTIME=LASTCLICKTIME2;
					}

					LPLayout.this.xUp_ = (int) event.getX();
					LPLayout.this.yUp_ = (int) event.getY();

					// Example: a press at (10,10) and a release at (12,40) move 30 pixels
					// vertically, so no click fires whenever offset_ is below 30.
					if (Math.abs(LPLayout.this.xUp_ - LPLayout.this.xDown_) > LPLayout.this.offset_
							|| Math.abs(LPLayout.this.yUp_ - LPLayout.this.yDown_) > LPLayout.this.offset_
							) {
						return false;
					}

					onClick(composited().property_.get("onclick"));

					break;
					case MotionEvent.ACTION_MOVE:

						int vHeight = (int) Math.abs(LPLayout.this.yDown_ - event.getY());
						if (parent_ != null){
						}
						break;
			}

			return true;
		}

		/**
		 * Draws the tr separator first. With a border enabled it then draws the border followed by
		 * the gradient with corners of radius 9; without a border the gradient has square corners.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			drawTRFeature(canvas);
			if (LPLayout.this.isDrawBorder_()) {
				LPLayout.this.drawBorder(canvas);
				drawfilter(canvas, 9);
			}else{
				drawfilter(canvas, 0);
			}
		}

		/**
		 * Paints the CSS gradient over the whole view when the start and end colors differ; equal
		 * colors draw nothing here. Both gradientType branches build the same diagonal
		 * LinearGradient from (0,0) to (width_,height_) with MIRROR tiling. The paint alpha is
		 * alpha scaled to 0..255, so an alpha of 0.5 gives 127.
		 */
		private void drawfilter(Canvas canvas, int angle) {
			if (cssStyle_ != null) {
				if (cssStyle_.startColorStr != cssStyle_.endColorStr) {
					Paint p = new Paint();
					Shader mShader = null;
					if (cssStyle_.gradientType == 1) {
						mShader = new LinearGradient(0, 0, width_,height_,
								new int[] { cssStyle_.startColorStr,
										cssStyle_.endColorStr }, null,
								Shader.TileMode.MIRROR);
					}else{
						mShader = new LinearGradient(0, 0, width_,height_,
								new int[] { cssStyle_.startColorStr,
										cssStyle_.endColorStr }, null,
								Shader.TileMode.MIRROR);
					}

					p.setShader(mShader);
					p.setAlpha((int)(cssStyle_.alpha * 255));
					RectF f = new RectF(0, 0, getWidth(), getHeight());
					canvas.drawRoundRect(f, angle, angle, p);
				}
			}
		}


	}

	/**
	 * Aligns the contents of each cell in a row tagged tr. The row's align and valign, left and
	 * middle when unset, are defaults that each cell's own properties override. For every cell, a
	 * first pass measures the bounding box of its children and a second pass shifts them
	 * horizontally for center or right and vertically for middle or bottom. Styled children with a
	 * left or right value are not moved horizontally, and those with a top or bottom value are not
	 * moved vertically.
	 */
	public void checkChildLayoutInTR()
	{
		// 若不是TR中的内容，不做处理
		if (getTag() == null || !getTag().toString().trim().equalsIgnoreCase("tr")) {
			return;
		}
		// 标签TR的属性
		String rowAlign = getPropertyByName("align");
		rowAlign = (rowAlign == null ? "left" : rowAlign);
		String valign = getPropertyByName("valign");
		valign = (valign == null ? "middle" : valign);
		int m_count = getChildCount();
		// 当指定表格的为居中时，默认位置
		int defaultX = 0;
		int lastDefaultW = 0;
		int lastDefaultR = 0;
		int lastDefaultB = 0;
		// These trackers are declared outside the cell loop, so centering and line stacking carry
		// values from one cell into the next.
		int lastTopHeight = 0;
		int lastTopY = 0;

		int vRight = 0;
		int vBottom = 0;

		for (int i = 0; i < m_count; i++)
		{
			LPLayout m_lpLayout = (LPLayout) this.getChildAt(i);
			String m_strAlign = m_lpLayout.getPropertyByName("align");
			m_strAlign = m_strAlign == null ? rowAlign : m_strAlign;

			String m_strVAlign = m_lpLayout.getPropertyByName("valign");
			m_strVAlign = m_strVAlign.equals("") ? (valign.equals("") ? "middle" : valign) : m_strVAlign;

			AbsoluteLayout.LayoutParams fl = (AbsoluteLayout.LayoutParams) m_lpLayout
					.getLayoutParams();
			int m_width = 0;

			// The cell size comes from its layout params when positive, otherwise from its
			// measured maxima; the height falls back further to this row's height_.
			if (fl.width > 0) {
				m_width = fl.width;
			} else {
				m_width = wSelfMax_;
			}

			int m_height = 0;
			if (fl.height > 0) {
				m_height = fl.height;
			} else if (hSelfMax_ > 0){
				m_height = hSelfMax_;
			}else {
				m_height = height_;
			}
			int left  = 0, right = 0, top = 0, bottom = 0;
			int viewLeft = 0, viewTop = 0;

			int mCount = m_lpLayout.getChildCount();
			boolean hasBR = false;
			Component component;
			// First pass: left and top become the smallest child x and y, while right and bottom
			// become the smallest gap between a child's far edge and the cell's edge, with CSS
			// right and bottom replacing the measured gap. hasBR records whether any child starts
			// after a line break.
			for (int j=0; j<mCount; j++) {
				component = m_lpLayout.getChildAt(j);
				if  (!hasBR ) {
					hasBR = component.isAfterBr_;
				}
				AbsoluteLayout.LayoutParams frame = (AbsoluteLayout.LayoutParams)component.getLayoutParams();

				viewLeft = frame.x;
				viewTop = frame.y;
				vRight = frame.width;
				vBottom = frame.height;
				vRight = vRight > 0 ? vRight : component.wSelfMax_;
				vBottom = vBottom > 0 ? vBottom : component.hSelfMax_;
				vRight = m_width - viewLeft - vRight;
				vBottom = m_height - viewTop - vBottom;
				if (j==0) {
					left = viewLeft;
					top = viewTop;
					right = vRight;
					bottom = vBottom;
				}

				CssStyle style = component.cssStyle();

				left  = Math.min(left, viewLeft);
				top   = Math.min(top,    viewTop);

				if (style != null) {
					if (style.getProperty("right") != null && !style.getProperty("right").equals("")) {
						vRight = Utils.getScaledValueY(Integer.parseInt(fixedPX(style.getProperty("right"))));
					}
					if (style.getProperty("bottom") != null && !style.getProperty("bottom").equals("")) {
						vBottom = Utils.getScaledValueY(Integer.parseInt(fixedPX(style.getProperty("bottom"))));
					}
				}
				right = Math.min(right,  vRight);
				bottom  = Math.min(bottom, vBottom);
			}
			// Turns the minima into the content size, which is the cell size minus both margins.
			// Example: a 100 px cell with one 30 px child at x 10 gives left 10 and right 60, so
			// left becomes 100 - 60 - 10 = 30, the content width; top likewise becomes the content
			// height.
			top = m_height - bottom - top;
			left = m_width - right - left;



			for (int j=0; j<mCount; j++) {
				component = m_lpLayout.getChildAt(j);
				AbsoluteLayout.LayoutParams lpParams = (AbsoluteLayout.LayoutParams) component
						.getLayoutParams();
				int m_viewWidth = 0;
				if (lpParams.width > 0) {
					m_viewWidth = lpParams.width;
				} else {
					m_viewWidth = component.wSelfMax_;
				}

				int m_viewHeight = 0;
				if (lpParams.height > 0) {
					m_viewHeight = lpParams.height;
				} else {
					m_viewHeight = component.hSelfMax_;
				}

				String rightStr = component.getPropertyByName("right");
				String bottomStr = component.getPropertyByName("bottom");
				// CSS right and bottom feed the center spacing and line stacking below; a value
				// that fails to parse leaves the earlier value in place.
				if (rightStr != null) {
					try {
						if (!"".equalsIgnoreCase(rightStr)) {
							vRight = Utils.getScaledValueX(Float.parseFloat(Component.fixedPX(rightStr)));
						} else {
							vRight = 0;
						}
					} catch (Exception e) {
					}
				} else {
					vRight = 0;
				}

				try {
					if (bottomStr != null && !"".equalsIgnoreCase(bottomStr)) {
						vBottom = Utils.getScaledValueX(Float.parseFloat(Component.fixedPX(bottomStr)));
					} else {
						vBottom = 0;
					}
				} catch (Exception e) {
				}

				CssStyle tStyle = component.cssStyle();
				// Children without a style are aligned whenever the content is narrower than the
				// cell. For center, the first child and any child after a break start at
				// (cellWidth - contentWidth) / 2, for example 35 for a 30 px run in a 100 px cell.
				// Every other child follows the previous one at its x plus width plus right
				// margin. Right alignment shifts the child by the free width, here 70.
				if (tStyle == null) {
					if (left < m_width) {
						if (m_strAlign.equalsIgnoreCase("center")) {

							if (j != 0 && !component.isAfterBr_) {
								lpParams.x = defaultX + lastDefaultW + lastDefaultR;
							}else{
								lpParams.x = (m_width - left)>>1;
							}
							defaultX = lpParams.x;
							lastDefaultW = m_viewWidth;
							lastDefaultR = vRight;
						} else if (m_strAlign.equalsIgnoreCase("right")) {
							lpParams.x += m_width - left;
						}

					} else if (left > m_width) {
						// 容器嵌套问题
						if (component.getParent() instanceof LPLayout) {
						}
					}
					// Unless valign is top, bottom moves the child down by the free height less
					// twice the cell's getVM, and middle by half of that: a 60 px cell with 20 px
					// content and getVM 5 gives 30 or 15.
					if (top < m_height && !m_strVAlign.equalsIgnoreCase("top")) {
						if (m_strVAlign
								.equalsIgnoreCase("bottom")) {
							lpParams.y += (m_height - top - m_lpLayout.getVM()*2);
						}else{
							lpParams.y += (m_height - top - m_lpLayout.getVM()*2)>>1;
						}
					}
					component.setLayoutParams(lpParams);
				} else {
					// With a style, horizontal alignment applies only when neither left nor right
					// carries a value.
					if (tStyle.getProperty("right") == null && tStyle.getProperty("left") == null
							|| tStyle.getProperty("right") == null && tStyle.getProperty("left").equals("")
							|| tStyle.getProperty("left") == null && tStyle.getProperty("right").equals("")
							|| tStyle.getProperty("left") != null && tStyle.getProperty("left").equals("")
							&& tStyle.getProperty("right").equals("")) {
						if (left < m_width)
						{
							if (m_strAlign.equalsIgnoreCase("center")) {
								if (j != 0 && !component.isAfterBr_) {
									lpParams.x = lastDefaultW + defaultX + lastDefaultR;
								}else{
									lpParams.x = (m_width - left)>>1;
								}
								defaultX = lpParams.x;
								lastDefaultW = m_viewWidth;
								lastDefaultR = vRight;
							} else if (m_strAlign.equalsIgnoreCase("right")) {
								lpParams.x += m_width - left;
							}
						} else if (left > m_width) {
							if (component.getParent() instanceof LPLayout) {

							}
						}
						component.setLayoutParams(lpParams);

					}
					// Vertical alignment likewise applies only when neither top nor bottom carries
					// a value.
					if (tStyle.getProperty("top") == null && tStyle.getProperty("bottom") == null
							|| tStyle.getProperty("top") == null && tStyle.getProperty("bottom").equals("")
							|| tStyle.getProperty("bottom") == null && tStyle.getProperty("top").equals("")
							|| tStyle.getProperty("bottom") != null && tStyle.getProperty("bottom").equals("")
							&& tStyle.getProperty("top").equals("")) {
						if (top < m_height && !m_strVAlign.equalsIgnoreCase("top")) {
							if (m_strVAlign.equalsIgnoreCase("bottom")) {
								// Bottom alignment in a cell with breaks shifts the child as in
								// the unstyled case; without breaks the child sits flush at the
								// bottom, at y = cellHeight - childHeight.
								if (hasBR) {
									lpParams.y += (m_height - top - m_lpLayout.getVM()*2);

								}else{
									lpParams.y = m_height - m_viewHeight;
								}

							} else if (hasBR) {
								// Middle alignment with breaks stacks lines. The first child is
								// centered below getVM. Each child that starts a new line goes
								// below the previous line, at the larger of getVM and its break
								// height plus the previous line's equalized height, y and bottom
								// margin. Without breaks each child is centered on its own at
								// (cellHeight - childHeight) / 2.
								if (j==0) {
									lpParams.y = m_lpLayout.getVM() + ((m_height - top - m_lpLayout.getVM()*2)>>1);
								}else if (component.isAfterBr_) {
									lpParams.y = Math.max(m_lpLayout.getVM(), component.getBrHeight())
											+ (resetPreChildY(m_lpLayout, j, lastTopHeight) + lastTopY + lastDefaultB);
								}
								lastTopY = lpParams.y;
								lastDefaultB = vBottom;
								lastTopHeight = m_viewHeight;
							}else{
								lpParams.y = (m_height - m_viewHeight)>>1;
							}
						}
						component.setLayoutParams(lpParams);
						// After the last child of a cell with breaks, the final line's heights are
						// equalized as well, since each earlier call only covers the line before
						// the child being placed.
						if ( hasBR && j == mCount -1) {
							resetPreChildY(m_lpLayout, mCount, lastTopHeight);
						}
					}
					if (left > m_width && component.getParent() instanceof LPLayout && tStyle != null) {
						"0px".equalsIgnoreCase(tStyle.getProperty("left"));
					}
				}

			}

		}
	}


	/**
	 * Makes every child of the last line before childCount as tall as the tallest one and returns
	 * that height. The line starts at the last child below childCount flagged isAfterBr_, or at 0
	 * if none is flagged. Example: heights 20, 40 and 30 become 40, 40 and 40, and 40 is returned.
	 * Returns defaultHeight when lpLayout is null, when childCount is 0, or when the largest
	 * height found is not positive.
	 */
	private int resetPreChildY(LPLayout lpLayout, int childCount, int defaultHeight) {
		if (lpLayout == null || childCount == 0)
			return defaultHeight;
		int maxHeight = 0;
		int preIndex = 0;
		Component child;
		for (int i=0; i<childCount; i++) {
			child = lpLayout.getChildAt(i);
			if (child.isAfterBr_) {
				preIndex = i;
			}
		}
		for (int i=preIndex; i<childCount; i++) {
			child = lpLayout.getChildAt(i);
			if (child != null) {
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
				int height = params.height;
				if (maxHeight < height) {
					for (int j=preIndex; j<i; j++) {
						child = lpLayout.getChildAt(j);
						params = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
						params.height = height;
						child.setLayoutParams(params);
					}
					maxHeight = height;
				}else if (maxHeight > height) {
					params.height = maxHeight;
					child.setLayoutParams(params);
				}
			}
		}
		return maxHeight == 0 ? defaultHeight : maxHeight;
	}

	/**
	 * Applies right, center and bottom placement to the direct children after flow layout. The
	 * available size is the screen for a body, also stored in width_ and height_. It is the
	 * FrameLayout params when the parent is a FrameLayout, and otherwise this component's own
	 * params or measured maxima. Children tagged llv and children with FrameLayout params are
	 * skipped. For a body, it then positions the llv children that declare a CSS bottom.
	 */
	public void checkChildLayout() {
		int childCount = getChildCount();
		AbsoluteLayout.LayoutParams fl;
		int toRightP;
		int vBottom = Integer.MIN_VALUE;
		int vWidth = Integer.MIN_VALUE;
		int vLeft = Integer.MIN_VALUE;

		int aWidth = 0, aHeight = 0;
		// 默认为left
		String vAlign = "left"; 
		// 当前view 为body,layout 已经有高宽
		if (getTag() != null && getTag().equalsIgnoreCase("body")) {
			aWidth = width_ = SCREENWIDTH;
			aHeight = height_ = SCREENHEIGHT;
		}else {
			if (realView_.getParent() instanceof FrameLayout) {
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) realView_
						.getLayoutParams();
				aWidth = flp.width;
				aHeight = flp.height;			
			}else {
				fl = (AbsoluteLayout.LayoutParams) getLayoutParams();
				aWidth = wSelfMax_;
				aHeight = hSelfMax_;
				if (fl != null) {
					aWidth = fl.width > 0 ? fl.width : aWidth;	
					aHeight = fl.height > 0 ? fl.height : aHeight;
				}
				
			}
			
		}
		// 初始化为布局的右边与居中布局的距离
		distanceToRight_ = 0;
		distanceOfCenter_ = 0;
		if (alCenter_ == null) {
			alCenter_ = new ArrayList<Component>(2);
		} else {
			alCenter_.clear();
		}
		for (int i = 0; i < childCount; i++) {
			Component child = getChildAt(i);
			CssStyle cssStyle = child.cssStyle();
			toRightP = vBottom = Integer.MIN_VALUE;
			vWidth = vLeft = Integer.MIN_VALUE;		
			// vAlign lives outside the loop and changes only when a child has an align property or
			// a text-align style, so a child with neither inherits the alignment of the child
			// before it.
			vAlign = child.getPropertyByName("align") == null || child.getPropertyByName("align").equals("") ? vAlign : child.getPropertyByName("align");
			if (cssStyle != null) {


				// CSS lengths go through fixedPX and Integer.parseInt, so a value that does not
				// reduce to an integer throws NumberFormatException. The width is used unscaled,
				// while the offsets are scaled.
				if (cssStyle.getProperty("right") != null && !cssStyle.getProperty("right").equals("")) {
					toRightP = Utils.getScaledValueX(Integer.parseInt(fixedPX(cssStyle.getProperty("right"))));
				}		
				if (cssStyle.getProperty("left") != null && !cssStyle.getProperty("left").equals("")) {
					vLeft = Utils.getScaledValueX(Integer.parseInt(fixedPX(cssStyle.getProperty("left"))));
				}		

				if (cssStyle.getProperty("bottom") != null && !cssStyle.getProperty("bottom").equals("")) {
					vBottom = Utils.getScaledValueY(Integer.parseInt(fixedPX(cssStyle.getProperty("bottom"))));
				}
				if (cssStyle.getProperty("width") != null && !cssStyle.getProperty("width").equals("")) {
					vWidth = Integer.parseInt(fixedPX(cssStyle.getProperty("width")));
				}
				if (cssStyle.getProperty("text-align") != null && !cssStyle.getProperty("text-align").equals("")) {
					vAlign = cssStyle.getProperty("text-align");
				}
			}
			String tag = child.getTag();
			if (tag != null && tag.equalsIgnoreCase("llv")) {
				continue;
			}else if (child.realView_.getLayoutParams() instanceof FrameLayout.LayoutParams) {
				continue;
			}
			

			fl = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
			int cWidth = 0;
			if (fl.width > 0) {
				cWidth = fl.width;
			} else {
				cWidth = child.wSelfMax_;
			}

			// A CSS right places the child from the right edge: aWidth 320, right 10, width 50 and
			// getHG 5 give x 255 and a right-edge use of 65.
			if (toRightP != Integer.MIN_VALUE) {
				fl.x = aWidth - toRightP - cWidth - getHG();
				child.setLayoutParams(fl);
				distanceToRight_ = Math.max(distanceToRight_, toRightP + cWidth + getHG());
			} else if (vAlign != null && vLeft == Integer.MIN_VALUE){
				// Right alignment without a CSS left: with a CSS width only the gravity is set;
				// otherwise children stack leftwards, so two 50 px children in 320 px with getHG 5
				// land at 265 and 210.
				if (vAlign.equalsIgnoreCase("right")) {
					if (vWidth > 0) {
						child.setGravity(Gravity.RIGHT);
					} else {
						fl.x = aWidth - cWidth - distanceToRight_- getHG();
						child.setLayoutParams(fl);
						distanceToRight_ += getHG() + cWidth;
					}
				} else if (vAlign.equalsIgnoreCase("center")) {
					// Center alignment only collects children here; the run is positioned after
					// the loop, once its total width is known.
					if (vWidth > 0) {
						child.setGravity(Gravity.CENTER);
					} else {
						if (alCenter_.isEmpty()) {
							distanceOfCenter_ = cWidth;
						} else {
							distanceOfCenter_ += getHG() + cWidth;
						}
						alCenter_.add(child);
					}
				}
			}
			


			// A CSS bottom sets y = aHeight - bottom - childHeight, except inside a layout tagged
			// llv, where it is skipped.
			if (vBottom != Integer.MIN_VALUE) {
				if (getTag() != null && getTag().equalsIgnoreCase("llv")) {
					continue;
				}else{
					fl.y = aHeight - vBottom - (fl.height > 0 ? fl.height : child.hSelfMax_);
					child.setLayoutParams(fl);
				}
			}
		}

		// The centered run starts at (aWidth - total) / 2 and advances by each width plus getHG.
		// Widths 40 and 60 with getHG 5 in 320 px total 105, so they land at x 107 and 152.
		if (distanceOfCenter_ != 0) {
			int totalCount = alCenter_.size();
			int xp, cWidth;
			Component child;
			xp = (aWidth - distanceOfCenter_)>>1;
			for (int i = 0; i < totalCount; i++) {
				child = alCenter_.get(i);
				fl = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
				fl.x = xp;
				child.setLayoutParams(fl);	
				cWidth = 0;
				if (fl.width > 0) {
					cWidth = fl.width;
				} else {
					cWidth = child.wSelfMax_;
				}
				xp += getHG() + cWidth;	
			}		
		}
		alCenter_.clear();
		alCenter_ = null;
		// For a body, finds the last child tagged llv; if it is second to last, the height of the
		// final child becomes bottomMargin. Each llv child with a CSS bottom then gets y =
		// llv.height_ - (bottom - bottomMargin) - height: an llv of 690 with bottom 70, margin 50
		// and height 30 gives 640.
		if (getTag() != null && getTag().equalsIgnoreCase("body")) {
			childCount = getChildCount();
			int index = -1;
			// llv 是倒数第二个时，取最后一个子元素的高度
			int bottomMargin = 0;
			for (int i = 0; i < childCount; i++) {
				Component child = getChildAt(i);
				if (child.getTag() != null && child.getTag().equalsIgnoreCase("llv")) {
					index = i;
				}
			}
			if (index >= 0 && index == childCount -2) {
				bottomMargin  = ((AbsoluteLayout.LayoutParams)getChildAt(index + 1).getLayoutParams()).height;			
			}
			Component llv = index >= 0 ? getChildAt(index) : null;
			if (llv == null) {
				return;
			}
			childCount = llv.getChildCount();
			for (int i = 0; i < childCount; i++) {
				Component llvChild = llv.getChildAt(i);
				CssStyle cssStyle = llvChild.cssStyle();
				vBottom = Integer.MIN_VALUE;
				if (cssStyle != null) {
					if (cssStyle.getProperty("bottom") != null && !cssStyle.getProperty("bottom").equals("")) {			
						vBottom = Utils.getScaledValueX(Integer.parseInt(fixedPX(cssStyle.getProperty("bottom"))));	
					}
				}
				// Stops at the first llv child whose params are not AbsoluteLayout ones, leaving
				// the rest of them unplaced.
				if (!(llvChild.getLayoutParams() instanceof AbsoluteLayout.LayoutParams)) {
					return;
				}
				fl = (AbsoluteLayout.LayoutParams) llvChild.getLayoutParams();
				aHeight = fl.height > 0 ? fl.height : llv.hSelfMax_;
				if (vBottom != Integer.MIN_VALUE) {	
					fl.y = llv.height_  - (vBottom - bottomMargin) -  aHeight;
					llvChild.setLayoutParams(fl);
				}
			}
			
		}

		addPullRefreshView();
	}

	/**
	 * 设置llv的高度
	 */
	private void setLLVLayout() {
		// Sizes a body's llv child to fill the screen between its positioned children. Among
		// children whose style has a position property, the first supplies the top height and the
		// last one after it the bottom height, each from the scaled CSS height or from hSelfMax_.
		// With a screen height of 800, a 60 px top and a 50 px bottom, the llv gets 690; its width
		// is set to -1, the match-parent value.
		if (realView_ == null)
			return;
		Component child;
		CssStyle cssStyle;
		int childCount = this.getChildCount();
		AbsoluteLayout.LayoutParams lfl;
		int llvTop = -1, llvBottom = -1, llvIndex = Integer.MIN_VALUE;
		int top;
		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			cssStyle = child.cssStyle();
			// If several children are tagged llv, the last one is sized.
			llvIndex = child.getTag() != null && child.getTag().equals("llv") ? i : llvIndex;
			if (cssStyle == null || cssStyle.getProperty("position") == null) {
				continue;
			}
			if (cssStyle.getProperty("height") != null && !cssStyle.getProperty("height").equals("")) {
				top = Integer.parseInt(fixedPX(cssStyle.getProperty("height")));
				if (llvTop == -1) {
					llvTop = Utils.getScaledValueY(top);			
				}else{
					llvBottom = Utils.getScaledValueY(top);
				}
			}else{
				if (llvTop == -1) {
					llvTop = child.hSelfMax_;			
				}else{
					llvBottom = child.hSelfMax_;
				}
			}
		}
		llvTop =  llvTop == -1 ? 0 : llvTop;
		llvBottom = llvBottom == -1 ? 0 : llvBottom;

		int v = llvTop + llvBottom + 0;
		if (llvIndex != Integer.MIN_VALUE) {
			int height = SCREENHEIGHT - v;
			child = getChildAt(llvIndex);
			lfl = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
			child.width_  = -1;
			lfl.width  = -1;
			child.height_  = height;
			lfl.height = height;
			child.setLayoutParams(lfl);
		}
	}

	/**
	 * 设置TableView中Td宽度
	 */
	public void adjustTDWidth() {
		// Equalizes the column widths of a table, and runs only from the last row, when every row
		// exists. Each visible row records its cell widths, and the widest value per column wins.
		// With a CSS width on the table, the last column takes the remainder: a 300 px table with
		// columns 80, 100 and 90 gets 80, 100 and 120. Every cell is then given its column width
		// and re-flowed with adjustXY.
		if (getTag() != null && getTag().equalsIgnoreCase("tr")) {
			parent_ = (LPLayout) getParent();
			int vWidth = Integer.MIN_VALUE;
			CssStyle cssStyle = parent_.cssStyle_;
			if (cssStyle != null && cssStyle.getProperty("width") != null && !cssStyle.getProperty("width").equals("")) {

				vWidth = Utils.getScaledValueX(Integer.parseInt(fixedPX(cssStyle.getProperty("width"))));
			}
			// 行数
			AbsoluteLayout.LayoutParams pParams;
			AbsoluteLayout.LayoutParams cParams;
			int rowCount = parent_.getChildCount();
			if (parent_.indexOfChild(realView_) == rowCount - 1) {
				for (int i = 0; i < rowCount; i++) {
					LPLayout lpLayout = (LPLayout) parent_.getChildAt(i);
					if (lpLayout == null) {
						continue;
					}
					String tag = lpLayout.getTag();
					// Untagged children are treated as rows too.
					if (tag != null && tag.equalsIgnoreCase("tr") || (tag == null) ) {
						if (lpLayout.getVisibility() != View.GONE) {
						lpLayout.setTdWidth(lpLayout);
						}
					}
				}

				// 取得每列的最大宽度
				int[] maxTD = null;
				for (int i = 0; i < rowCount; i++) {
					LPLayout childView = (LPLayout) parent_.getChildAt(i);
					if (childView.getVisibility() == View.GONE) {
						continue;
					}
					int columns = childView.tdWidth_.length;
					// The column count comes from the first visible row; columns beyond it in
					// later rows are dropped by the length check.
					if (maxTD == null) {
						// 初始化数组
						maxTD = new int[columns];
					}
					for (int j = 0; j < columns; j++) {
						if(j < maxTD.length) maxTD[j] = Math.max(maxTD[j], childView.tdWidth_[j]);
					}
				}
				if (vWidth != Integer.MIN_VALUE) {
					int viewLength = maxTD.length;
					int vWidth2 = 0;
					for (int j = 0; j < viewLength; j++) {
							if (j == (viewLength - 1)) {
								maxTD[j] = vWidth - vWidth2;
							}else{
								vWidth2 += maxTD[j];
							}
					}
				}

				// 调整tr下的td的布局参数
				for (int i = 0; i < rowCount; i++) {
					LPLayout childView = (LPLayout) parent_.getChildAt(i);
					if (childView.getVisibility() == View.GONE) {
						continue;
					}
					pParams = (AbsoluteLayout.LayoutParams) childView.getLayoutParams();
					int tdCount = maxTD.length;
					// The row's running maxima are zeroed so that the cells' adjustXY calls
					// rebuild them from scratch with the new widths.
					childView.hSelfMax_ = childView.wSelfMax_ = childView.xSelfMax_ = childView.ySelfMax_ = childView.ySelfTop_ = 0;
					for (int j = 0; j < tdCount; j++) {
						LPLayout tdLayout = (LPLayout) childView.getChildAt(j);	
						if (tdLayout == null) {
							continue;
						}
						String tag = tdLayout.getTag();
						if (tag != null && (tag.equalsIgnoreCase("td") || tag.equalsIgnoreCase("th")) || (tag == null))
						{
							if (tdLayout.getVisibility() == View.GONE) {
								continue;
							}
							cParams = (AbsoluteLayout.LayoutParams) tdLayout.getLayoutParams();
							cParams.width = maxTD[j];		
							tdLayout.width_ = cParams.width;		

							// A cell without a fixed height takes the row's height, or its own
							// measured height when the row has none either.
							if (cParams.height < 0) {
								cParams.height = pParams.height;
								cParams.height = cParams.height < 0 ? tdLayout.hSelfMax_ : cParams.height;
							}

							tdLayout.wSelfMax_ = maxTD[j];
							tdLayout.setLayoutParams(cParams);
							tdLayout.adjustXY();
						}
					}					
				}
			}
		
		}

	}

	/**
	 * Fills this layout's tdWidth_ with one entry per child of tdParent. An entry is the cell's
	 * width_ when the cell has a style and a positive width, otherwise an equal share of the row,
	 * for example 100 for a 300 px row with three children. Gone cells and children tagged other
	 * than td or th keep 0.
	 */
	private void setTdWidth(LPLayout tdParent) {
		int childCount = tdParent.getChildCount();
		tdWidth_  = new int[childCount];
		// 所有td
		int cWidth = 0;
		for (int i = 0; i < childCount; i++) {
			LPLayout comp = (LPLayout) tdParent.getChildAt(i);	
			String tdTag = comp.getTag();
			if (tdTag == null || tdTag.equalsIgnoreCase("td") || tdTag.equalsIgnoreCase("th")) {
				if (comp.getVisibility() == View.GONE) {
					continue;
				}
				if (comp.cssStyle_ == null || comp.width_ <= 0) {
					cWidth = tdParent.width_/childCount;
				}else {
					cWidth = comp.width_;
				}
				tdWidth_[i] = cWidth;
			}
		}
	}

	/**
	 * Counts the real view's children, which can differ from the component list counted by
	 * getCompChildCount.
	 */
	@Override
	public int getChildCount() {
		return ((MyLPLayout) realView_).getChildCount();
	}

	public int getCompChildCount() {
		if (childrenList_ != null && !childrenList_.isEmpty()) {
			return this.childrenList_.size();
		} else
			return 0;
	}


	/**
	 * Setters for the flow cursor that the children's adjustXY calls advance.
	 */
	public void setXMax(int xSelfMax_) {
		this.xSelfMax_ = xSelfMax_;
	}

	public void setYMax(int ySelfMax_) {
		this.ySelfMax_ = ySelfMax_;
	}

	public void setYTop(int ySelfTop_) {
		this.ySelfTop_ = ySelfTop_;
	}

	/**
	 * Passes the same buffer through every visible child in order, each one appending its own form
	 * data.
	 */
	@Override
	protected StringBuffer getBuffFromForm(Component component, StringBuffer buffer, String param, WaitDialog.Task task) {
		int count = getChildCount();
		StringBuffer result = buffer;
		for (int i = 0; i < count; i++) {
			Component child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				if (child instanceof Component) {
					result = child.getBuffFromForm(child, result, param, task);
				} else {
					result = getBuffFromForm((LPLayout) component, result, param, task);
				}
			}
		}
		return result;
	}

	/**
	 * Ignored unless both this layout's and the child's real views exist.
	 */
	@Override
	public void addView(Component component) {
		if (realView_ != null && component != null && component.realView_ != null) {
			((MyLPLayout) this.realView_).addView(component.realView_);
		}
	}

	public void moveY(float y) {
	}

	/**
	 * Keeps the scroll offset between 0 and hSelfMax_ - height_; a step at least as large as that
	 * range is handed to the parent instead.
	 */
	private void moveYOK(float y) {

		int limit = hSelfMax_ - height_;
		if (Math.abs(y) < limit) {
			scrollTo(getScrollX(), getScrollY() + (int) y);
		} else if (parent_ != null) {
			parent_.moveY(y);
		}
		if (getScrollY() < 0) {
			scrollTo(getScrollX(), 0);
		}

		if (getScrollY() > limit) {
			scrollTo(getScrollX(), limit);
		}

	}

	/**
	 * LPLayout children are inserted through getLPView, other components through their real view.
	 */
	void addView(Component component, int index) {
		if (component instanceof LPLayout) {
			((MyLPLayout) this.realView_).addView(component.getLPView(), index);
		} else {
			((MyLPLayout) this.realView_)
					.addView(component.realView_, index);
		}
	}

	/**
	 * 添加加载控件
	 */
	private void addLoadingView() {
		// Adds a single loading label as the last child of a table with a non-empty nexturl. The
		// label's width copies the table's, and its height copies the last row's ySelfMax_ -
		// ySelfTop_. When nexturl is null and the label is present, it is removed again.
		if (getTag().equalsIgnoreCase("table")&& !(getPropertyByName("nexturl").equals("")) && !getChildAt(getChildCount() -1).getTag().equalsIgnoreCase("loading")) {
			try {
				LPLabel loadingLabel = new LPLabel();
				loadingLabel.initRealView(getActivity(), "显示更多结果...");
				loadingLabel.stringArr_  = new String[1];
				loadingLabel.stringArr_[0] = "显示更多结果...";
				loadingLabel.textAlign_ = "center";
				loadingLabel.cssStyle_ = new CssStyle();
				loadingLabel.setStyleByName("width", width_+"");
				loadingLabel.setTag("loading");
				loadingLabel.setTextColor(Color.BLACK);
				Component lpLayout = this.getChildAt(getChildCount() - 1);
				int lHeight = lpLayout.ySelfMax_ - lpLayout.ySelfTop_;
				loadingLabel.setLayoutParams(new AbsoluteLayout.LayoutParams(width_,lHeight,0,0));
				this.addView(loadingLabel);	
				loadingLabel.adjustXY();
			} catch (Exception e) {
				Utils.printException(e);
			}	
		} else if ( getTag().equalsIgnoreCase("table") && (getPropertyByName("nexturl") == null) && getChildAt(getChildCount() -1).getTag().equalsIgnoreCase("loading")) {
			this.removeView(this.getChildAt(getChildCount() - 1)
					);
		}
	}

	/**
	 * Same as mouldH but without the loading label for tables.
	 */
	public void mouldH1() throws Exception {

		super.mouldH();

		if (getTag().equalsIgnoreCase("body")) {
			setLLVLayout();
		}
		setSeparator();

		if (cssStyle_ != null) {
			final String imgPath = cssStyle_
					.getProperty("background-image");
			if (imgPath != null && !"".equals(imgPath) ) {
				final Bitmap image = scaledBitmapByCSS(Utils
						.getBitmapFromResources(getContext(), imgPath));

				unFocusImg_ = image;

				Activity act = (Activity) getContext();
				if (Thread.currentThread().getId() == 1) {
					if (cssStyle().content_ != null && cssStyle().content_.indexOf("background-image")> cssStyle().content_.indexOf("background-color"))
						realView_.setBackgroundDrawable(new BitmapDrawable(image));
				} else {

					act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (cssStyle().content_ != null && cssStyle().content_.indexOf("background-image")> cssStyle().content_.indexOf("background-color"))
							realView_.setBackgroundDrawable(new BitmapDrawable(image));

						}
					});

				}

			}
		}

		addPullRefreshView();
	}

	/**
	 * Runs after the base mould: a body sizes its llv child, a table gets its loading label and
	 * separator color, and a CSS background image is scaled and kept as unFocusImg_.
	 */
	@Override
	public void mouldH() throws Exception {

		super.mouldH();

		if (getTag().equalsIgnoreCase("body")) {
			setLLVLayout();
		}
		addLoadingView();
		setSeparator();

		if (cssStyle_ != null) {
			final String imgPath = cssStyle_
					.getProperty("background-image");
			if (imgPath != null && !"".equals(imgPath) ) {
				final Bitmap image = scaledBitmapByCSS(Utils
						.getBitmapFromResources(getContext(), imgPath));

				unFocusImg_ = image;

				Activity act = (Activity) getContext();
				// The thread with id 1 is treated as the UI thread; from any other thread the
				// background is set through runOnUiThread.
				if (Thread.currentThread().getId() == 1) {
					// The image becomes the background only when background-image occurs after
					// background-color in the style text, so the later declaration wins. With no
					// background-color, indexOf returns -1 and any occurrence of background-image
					// qualifies.
					if (cssStyle().content_ != null && cssStyle().content_.indexOf("background-image")> cssStyle().content_.indexOf("background-color"))
						realView_.setBackgroundDrawable(new BitmapDrawable(image));
				} else {

					act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (cssStyle().content_ != null && cssStyle().content_.indexOf("background-image")> cssStyle().content_.indexOf("background-color"))
							realView_.setBackgroundDrawable(new BitmapDrawable(image));

						}
					});

				}

			}
		}

		addPullRefreshView();
	}

	/**
	 * Has no body, so the calls at the end of mouldH, mouldH1 and checkChildLayout do nothing.
	 */
	private void addPullRefreshView() {
	}

	private void setLongClickable(boolean isLongClickable) {
		if (realView_ != null) {
			realView_.setLongClickable(isLongClickable);
		}
	}

	/**
	 * Exceptions, including the one raised for a null component, are logged instead of
	 * propagating.
	 */
	@Override
	public void removeView(Component component) {
		try {
			if (realView_ != null && component.realView_ != null)
				((AbsoluteLayout) realView_).removeView(component.realView_);
		} catch (Exception e) {
			Utils.printException(e);
		}

	}

	/**
	 * Removes index 0 once per original child, because each removal shifts the remaining children
	 * down.
	 */
	public void removeAllViews() {
		try {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				removeView(this.getChildAt(0));
			}
		} catch (Exception e) {
			Utils.printException(e);
		}

	}

	/**
	 * Returns the height of the parent's first child when its position style is fixed, else 0;
	 * adjustXY subtracts this from CSS top values inside an llv, so those values count from below
	 * that child.
	 */
	public int getLLVTop() {
		parent_ = (LPLayout) getParent();
		Component child;
		child = parent_.getChildAt(0);
		String position = (String) child.getStyleByName("position");
		int top = 0;
		if (position != null && position.equalsIgnoreCase("fixed")) {
				top = child.height_ > 0 ? child.height_ : child.hSelfMax_;
		}
		return top;
	}

	/**
	 * 设置TR的分割线属性
	 */
	public void setSeparator() {
		// Only tables carry a separator. The property is parsed as hex after
		// Utils.getValidColorString, and a parse failure falls back to black. The OR with
		// 0xFF000000 makes the color opaque, so it never equals the 0x80000000 value that means no
		// separator.
		if (getTag() == null || (getTag() != null && !getTag().equalsIgnoreCase("table"))) {
			return;
		}
		String separator = getPropertyByName("separator");
		if (separator != null && !separator.equals("")) {

			try {
				separatorColor_ = 0xFF000000;
				separatorColor_ =  Integer.parseInt(Utils.getValidColorString(separator), 16);
			} catch (Exception e) {
				Utils.printException(e);
				separatorColor_ = 0xFF000000;
			}
			separatorColor_ |= 0xFF000000;
		}

	}

	/**
	 * Places this view inside its parent by the flow rules, then lays out its own children. Body
	 * views and views whose parent is a FrameLayout skip the placement and go straight to the
	 * child passes, while a gone view on the placement path returns without either. The parent's
	 * xSelfMax_, ySelfMax_ and ySelfTop_ act as the cursor of a flow layout, so siblings must be
	 * adjusted in child order.
	 */
	@Override
	public void adjustXY() {
		ViewGroup vGroup = (ViewGroup) realView_.getParent();
		if (!(vGroup instanceof FrameLayout)
				&& (getTag() == null || !getTag().equalsIgnoreCase("body"))) {
			if (realView_.getVisibility() == View.GONE) {
				return;
			}
			
			// Must run first, because isNewLine_ drives both the left and the top computations
			// below.
			isBlocklevelElement();
			LPLayout parent = (LPLayout) getComponent(vGroup);
			if (parent == null) {
				return;
			}
			String valueStr = null;
			int left = Integer.MIN_VALUE, top = Integer.MIN_VALUE;
			if (cssStyle_ != null) {
				valueStr = cssStyle_.getProperty("left");
				if (valueStr != null && !valueStr.equals("")) {
					left = Utils.getScaledValueX(Integer.parseInt(fixedPX(valueStr)));				
				}
				valueStr = cssStyle_.getProperty("top");
				if (valueStr != null && !valueStr.equals("")) {
					top = Utils.getScaledValueY(Integer.parseInt(fixedPX(valueStr)));
				}
			}			
			// 未指定left时，按流式布局计算
			if (cssStyle_ == null || left == Integer.MIN_VALUE) {
				// Without a CSS left, a view after a break or a block starts at 0, and a td or th
				// follows its previous sibling at x plus width_. Anything else continues at the
				// parent's xSelfMax_. A nonzero start gets the parent's getHG gap, so after a 100
				// px run with getHG 5 the view starts at 105.
				if (isAfterBr_) {
					left = 0;
				} else {
					// 不分行的div,取max_x
					left = parent.xSelfMax_;
				}
				// 块级标签
				if (isNewLine_) {
					left = 0;
				} else {
					if (getTag().equalsIgnoreCase("th")
							|| getTag().equalsIgnoreCase("td")) {

						int index = parent.indexOfChild(realView_);
						if (index > 0) {
							index--;
							Component tComponent = parent.getChildAt(index);
							if (tComponent != null && tComponent.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
								AbsoluteLayout.LayoutParams cLayout = (AbsoluteLayout.LayoutParams) tComponent.getLayoutParams();

								left = tComponent.width_ + cLayout.x;
								
							}

						}
					}else{
						left = parent.xSelfMax_;
					}
					if (left != 0) {//有容器左边距
						left += parent.getHG();
					}
					
				}
			}
			// The flow top is used when no CSS top is given, and always for td, tr and th.
			if (cssStyle_ == null
					|| (top == Integer.MIN_VALUE || (getTag().equalsIgnoreCase("td") 
						|| getTag().equalsIgnoreCase("tr") 
						|| getTag().equalsIgnoreCase("th")
							))) {
				int tempTop = 0;
				// After a break, the line starts below the parent's lowest point plus brHeight_,
				// and that value becomes the parent's line top.
				if (isAfterBr_) {
					tempTop = parent.ySelfMax_ + brHeight_;
					parent.setYTop(tempTop); 
				} else {
					tempTop = parent.ySelfTop_;
				}

				// A block goes below everything placed so far, separated by getVG, or by getVM for
				// the first line, and moves the line top to its own bottom. Example: ySelfMax_ 50,
				// ySelfTop_ 20 and getVG 4 give top 54.
				if (isNewLine_) {
					tempTop = parent.ySelfMax_ + ((parent.ySelfTop_ != 0 ? parent.getVG() : parent.getVM()));
					if (height_ <= 0) {
						parent.setYTop(Math.max(tempTop + hSelfMax_, parent.ySelfMax_));
					}else{
						parent.setYTop(Math.max(tempTop + height_, parent.ySelfMax_));
					}
				}else{
					// An inline view sits on the current line top plus getVG, or plus getVM when
					// no line has started yet.
					tempTop = parent.ySelfTop_ != 0 ? (parent.ySelfTop_ + parent.getVG())
							: (tempTop + parent.getVM());

				}
				top = tempTop;
			} else {
				// 偏移转换
				if (parent.getTag().equalsIgnoreCase("llv")) {
					// llvTop_ is computed once and then cached on the parent.
					if (parent.llvTop_ == 0) {
						parent.llvTop_ = parent.getLLVTop();
					}
					top -= parent.llvTop_;

				}

				// 块级元素(取偏移量)
				if (isNewLine_) {
					if (height_ <= 0) {
						parent.setYTop(Math.max(top + hSelfMax_,
								parent.ySelfMax_));

					} else {
						parent.setYTop(Math.max(top + height_,
								parent.ySelfMax_));
					}
				}
			}

			// 相对父容器边界点的( 0 左值 + 绝对左值)
			left_ = left;
			// 相对父容器边界点的顶点值
			top_ = top;

			AbsoluteLayout.LayoutParams fl = (AbsoluteLayout.LayoutParams) getLayoutParams();
			fl.x = left_;
			fl.y = top_;
			setLayoutParams(fl);
			yParentTop_ = top;

			// 左右边距获取父容器的
			if (isNewLine_) {
				// A block resets the parent's horizontal cursor to its left, while an inline view
				// advances it to its right edge; with left 105 and width 40 the cursor becomes
				// 145.
				parent.setXMax(left);
				xParentMax_ = parent.xSelfMax_;
			} else {
				// 因为添加的view的left_相当于parent增加的left_;
				parent.setXMax(left == 0 ? wSelfMax_ : left + wSelfMax_);
				xParentMax_ = parent.xSelfMax_;
			}
			if (height_ <= 0) {
				// The parent's lowest point grows to this view's bottom, its measured height to
				// that plus getVM, and its measured width to the horizontal cursor; these are the
				// maxima the parent's own layout reads.
				parent.setYMax(Math.max(top + hSelfMax_, parent.ySelfMax_));
				yParentMax_ = parent.ySelfMax_;
			} else {
				parent.setYMax(Math.max(top + height_, parent.ySelfMax_));
				yParentMax_ = parent.ySelfMax_;
			}
			parent.setHMax(Math.max(parent.hSelfMax_, parent.ySelfMax_ + parent.getVM()));
			hParentMax_ = parent.hSelfMax_;
			parent.setWMax(Math.max(parent.wSelfMax_, parent.xSelfMax_));
			wParentMax_ = parent.wSelfMax_;
			// A table with a fixed height is moved into a scroll view at this point.
			if (getTag() != null && getTag().equalsIgnoreCase("table")) {
				insertVerticalScrollViewOutTable(this, hSelfMax_);
			}
		}
		// Order matters: column widths are fixed before cell contents are aligned, and alignment
		// runs before scroll views are inserted around the result.
		adjustTDWidth();
		checkChildLayoutInTR();
		checkChildLayout();

		insertScrollView();

	}
	/**
	 * Replaces a table of positive height_ in its parent with an LPScrollView that takes the
	 * table's index, size and position. The table is then given its full content height, so it
	 * scrolls inside the fixed frame. The table is removed before the scroll view is added, which
	 * puts the scroll view exactly where the table was.
	 */
	private void insertVerticalScrollViewOutTable(LPLayout table, int hSelfMax) {
		if (table != null && table.getParent() != null && table.getParent() instanceof LPLayout) {
			if ( table.height_ > 0) {
				LPLayout pLayout = (LPLayout) table.getParent();
				LPScrollView sView = null;
				int index = pLayout.indexOfChild(table.realView_);
				sView = new LPScrollView(table.getContext());
				sView.setLayoutParams(new AbsoluteLayout.LayoutParams(table.width_, table.height_, table.left_, table.top_));
				sView.isPartlyScroll_ = true;
				sView.realView_.setOnTouchListener(new NextPageTouchListener(table));
				pLayout.removeView(table);
				AbsoluteLayout.LayoutParams tLayout = (AbsoluteLayout.LayoutParams) table.getLayoutParams();
				tLayout.height = hSelfMax;
				table.setLayoutParams(tLayout);
				sView.addView(table);
				pLayout.addView(sView, index);
			}

		}

	}

	/**
	 * Only a body acts here, and only when it is not already inside a ScrollView and contains no
	 * WebView or MapView. Its first child tagged llv is moved into an LPScrollView at the same
	 * index, with the llv's params and a scroll limit of content height minus visible height.
	 * Without an llv, the whole body goes into a new LPScrollView that is also stored in
	 * ComponentCopy.
	 */
	public void insertScrollView() {
		if (getTag() == null) {
			return;
		}
		// 添加滚动 View
		if (!getTag().equalsIgnoreCase("table")  
				&& !getTag().equalsIgnoreCase("tr")  
				&& !getTag().equalsIgnoreCase("td")  
				&& !getTag().equalsIgnoreCase("th") 
				&& !hasRolledView(realView_) ) {
			ViewGroup pParent = (ViewGroup) realView_.getParent();
			if (pParent != null && pParent instanceof ScrollView) {
				return;
			}
			
			if (getTag().equalsIgnoreCase("body") && realView_ != null) {
				int childCount = getChildCount();
				
				int index = Integer.MIN_VALUE;
				Component llv = null;
				for (int i = 0; i < childCount; i++) {
					llv = this.getChildAt(i);
					// The first llv found is used here, whereas the llv searches in
					// checkChildLayout and setLLVLayout keep the last one.
					if (llv.getTag().equals("llv")) {
						index = i;
						break;
					}			
				}
				if (index != Integer.MIN_VALUE ) {// 把llv放入ScrollView
					LPScrollView scrollView = new LPScrollView(getContext());

					String scrollable = getPropertyByName("scrollable");
					if (getTag().equalsIgnoreCase("body") && scrollable != null) {//目前为不对body使用Scrollable 加到body的子元素上
						
					}
					if (onScroll) {
						scrollView.setCanSlide(true);
					}
					// Example: an llv with 1200 px of content shown in 690 px can scroll by 510.
					scrollView.setLimitY(llv.hSelfMax_ - llv.getLayoutParams().height);
					Component child = this.getChildAt(index);
					scrollView.setLayoutParams(((AbsoluteLayout.LayoutParams)child.getLayoutParams()));
					
					this.removeView(child);

					scrollView.addView(child);					
					scrollView.setTag("llvSV");

					this.addView(scrollView, index);
				}else{//在body外面套一层 llvSV
					LPScrollView scrollView = new LPScrollView(getContext());
					scrollView.addView(this);					
					scrollView.setTag("llvSV");
					
					// 取巧
					ComponentCopy.COMPONENT = scrollView;
					ComponentCopy.COMPONENTPARTLY = scrollView;
				}
				

			}
		}
	}

	/**
	 * Depth-first search of the view tree that returns true at the first WebView or MapView it
	 * meets.
	 */
	private boolean hasRolledView(View realView) {
		boolean hasWB = false;
		if (realView instanceof WebView || realView instanceof MapView) {
			hasWB = true;
		}else if (realView instanceof ViewGroup ) {
			View view;
			int count = ((ViewGroup)realView).getChildCount();
			for (int i=0; i<count; i++) {
				view = ((ViewGroup)realView).getChildAt(i);
				hasWB = hasRolledView(view);
				if (hasWB) {
					return true;
				}
			}
		}
		return hasWB;
	}

	void setHMax(int hSelfMax) {
		this.hSelfMax_ = hSelfMax;
	}

	/**
	 * Padding comes from the real view, or is 0 before that view is created.
	 */
	int getPaddingBottom() {
		return  realView_ != null ? realView_.getPaddingBottom() :0;
	}
	int getPaddingTop() {
		return  realView_ != null ? realView_.getPaddingTop() :0;
	}


	/**
	 * Copies this layout's line top, break flag, x and y onto the given component, which must be
	 * an LPLayout with AbsoluteLayout params.
	 */
	private LPLayout updateComponent(Component llv) {
		LPLayout layout  = (LPLayout) llv;
		AbsoluteLayout.LayoutParams flParams, lfl;
		layout.ySelfTop_ = this.ySelfTop_;
		layout.isAfterBr_ = this.isAfterBr_;
		flParams = (AbsoluteLayout.LayoutParams)getLayoutParams();
		lfl = (AbsoluteLayout.LayoutParams)layout.getLayoutParams();		
		lfl.x = flParams.x;
		lfl.y = flParams.y;
		layout.setLayoutParams(lfl);
		return layout;
	}

	public void setWMax(int wSelfMax) {
		this.wSelfMax_ = wSelfMax;
	}



	/**
	 * Index of a real view among this layout's real children, or -1 when it is not one of them.
	 */
	public int indexOfChild(View view) {

		return ((MyLPLayout) realView_).indexOfChild(view);
	}


	/**
	 * Spacing chosen by tag, case-insensitively: body and llv share one value, form, div, and td
	 * with th each have their own, and a null, empty or other tag gets 0. getVM, getVG and getHG
	 * follow the same mapping over their own statics.
	 */
	public int getHM() {

		String tagName = getTag();
		if (tagName == null || tagName.equals("")) {
			return 0;
		}
		if (tagName.equalsIgnoreCase("body") || tagName.equalsIgnoreCase("llv")) {
			return HMB;
		}else  if (tagName.equalsIgnoreCase("form")) {
			return HMF;
		}else if (tagName.equalsIgnoreCase("div")) {
			return HMD;
		}else if (tagName.equalsIgnoreCase("td") || tagName.equalsIgnoreCase("th") ){
			return  HMT;
		}
		return 0;
	}
	public int getVM() {

		String tagName = getTag();
		if (tagName == null || tagName.equals("")) {
			return 0;
		}
		if (tagName.equalsIgnoreCase("body") || tagName.equalsIgnoreCase("llv")) {
			return VMB;
		}else  if (tagName.equalsIgnoreCase("form")) {
			return VMF;
		}else if (tagName.equalsIgnoreCase("div")) {
			return VMD;
		}else if (tagName.equalsIgnoreCase("td") || tagName.equalsIgnoreCase("th") ){
			return  VMT;
		}
		return 0;
	}


	public int getVG() {

		String tagName = getTag();
		if (tagName == null || tagName.equals("")) {
			return 0;
		}
		if (tagName.equalsIgnoreCase("body") || tagName.equalsIgnoreCase("llv")) {
			return VGB;
		}else  if (tagName.equalsIgnoreCase("form")) {
			return VGF;
		}else if (tagName.equalsIgnoreCase("div")) {
			return VGD;
		}else if (tagName.equalsIgnoreCase("td") || tagName.equalsIgnoreCase("th") ){
			return  VGT;
		}
		return 0;
	}
	public int getHG() {

		String tagName = getTag();
		if (tagName == null || tagName.equals("")) {
			return 0;
		}
		if (tagName.equalsIgnoreCase("body") || tagName.equalsIgnoreCase("llv")) {
			return HGB;
		}else  if (tagName.equalsIgnoreCase("form")) {
			return HGF;
		}else if (tagName.equalsIgnoreCase("div")) {
			return HGD;
		}else if (tagName.equalsIgnoreCase("td") || tagName.equalsIgnoreCase("th") ){
			return  HGT;
		}
		return 0;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		if (realView_ != null) {
			realView_.setPadding(left, top, right, bottom);
		}
	}
	/**
	 * 判断是否需要换行
	 */
	private void isBlocklevelElement() {
		// Sets isNewLine_ for div, tr, form and table unless their display style is inline. Other
		// tags and inline displays leave the flag untouched, and this method never sets it back to
		// false.
		String tagName = getTag();
		String styleDisplay = null;

		if (cssStyle_ != null) {
			styleDisplay = cssStyle_.getProperty("display");
		}
		if (styleDisplay == null) {
			if (tagName.equalsIgnoreCase("div")
					|| tagName.equalsIgnoreCase("tr") || tagName.equalsIgnoreCase("form") || tagName.equalsIgnoreCase("table")) {
				isNewLine_ = true;
			}
		} else if (!styleDisplay.equals("inline")
				&& (tagName.equalsIgnoreCase("div")
						|| tagName.equalsIgnoreCase("tr")
						|| tagName.equalsIgnoreCase("form") ||
						tagName.equalsIgnoreCase("table")
						)) {
			isNewLine_ = true;
		}
	}

	/**
	 * Also drops this row's column-width array.
	 */
	@Override
	public void releaseResource(Component component) {
		super.releaseResource(component);
		tdWidth_ = null;
	}


}
