/*
 * Wraps an image as a page component whose visible part is an inner TextView subclass that shows
 * the bitmap as its background. mouldH chooses the bitmap from the "default" property, a CSS
 * background-image or the "src" property, and sizes the layout from CSS width/height or from the
 * bitmap itself. Remote sources are fetched in a WaitDialog background task that sends an
 * encrypted request, decrypts the reply and hands the bitmap to showUnFocusImg on the UI thread.
 * The inner view draws a border chosen by "imgtype" and treats a short, still tap as a click.
 * unFocusImg_ is shared state: the load, scale and download paths write it, and the background and
 * drawing code read it.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.MulitPointTouchListener;
import com.zalnolia.tools.utils.Utils;

/**
 * This class is image presentation class.
 */
public class LPImageItem extends Component {
	/**
	 * Written by the worker thread started on a "larger" tap and read by showPic on the UI thread.
	 */
	Drawable drawable;
	/**
	 * @label if HyperLink is used for switching page.
	 */
	private boolean isHyperLink_;
	
	/**The next page's uri.*/
	private String linkedUri_;
	
	/**Displayed text.*/
	private String descriptionText_;
	
	/**
	 * A non-null uri turns on the hyperlink flag, stores the uri and makes the component
	 * focusable; null clears all three.
	 */
	public void setToLink(String nextPageUri) {
		if (nextPageUri != null) {
			setHyperLink(true);
			setLinkedUri(nextPageUri);
			setFocusable(true);
			
		} else {
			setHyperLink(false);
			setLinkedUri(null);
			setFocusable(false);
		}
	}
	
	/**
	 * Runs the base setup, then picks the image. A non-empty "default" property is loaded first.
	 * With a CSS style, a non-empty background-image replaces it, is scaled and gets a gray copy
	 * as the focus image; otherwise src is loaded and scaled. Without a style, src is loaded at
	 * its own pixel size.
	 */
	@SuppressWarnings("boxing")
	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		
		MyLPImageItem view = (MyLPImageItem)realView_;
		view.getPaint().setAntiAlias(true);
		
		String src = getPropertyByName("default");
		if ((src != null) & !"".equalsIgnoreCase(src)) {
			unFocusImg_ = Utils.getBitmapFromResources(getContext(), src);
			setBackgroundDrawable(Utils.convertBitmap2Drawable(unFocusImg_));
		}
		
		if (cssStyle_ != null) {
			src = cssStyle_.getProperty("background-image");
			if ((src != null) && !src.equals("")) {
				unFocusImg_ = Utils.getBitmapFromResources(getContext(), src);
				setLayoutFromURL();
				
				if (unFocusImg_ != null) {
					view.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
				}

				// drawImage draws this gray copy while the view has focus.
				focusImg_ = Utils.getGrayBitmap(unFocusImg_);
			} else {
				setLayoutFromSRC();
			}
		} else {
			// setLayoutFromURL reads cssStyle_, so it cannot run here; the layout takes the
			// bitmap's unscaled width and height instead.
			getImgFromSRC();
			if (unFocusImg_ != null) {
				AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams)getLayoutParams();
				layout.width = unFocusImg_.getWidth();
				layout.height = unFocusImg_.getHeight();
				this.setLayoutParams(layout);
			}
		}
	}
	
	private void setLayoutFromSRC() {
		getImgFromSRC();
		setLayoutFromURL();
	}
	
	/**
	 * Reads the CSS width and height through fixedPX, scales them to the screen, rescales
	 * unFocusImg_ to match and copies the result into the layout. A missing or empty value counts
	 * as 0, meaning "derive from the bitmap".
	 */
	private void setLayoutFromURL() {
		if (unFocusImg_ != null) {
			float width = 0;
			float height = 0;

			String tmpWidth  = fixedPX(cssStyle_.getProperty("width"));
			String tmpHeight = fixedPX(cssStyle_.getProperty("height"));

			if (!TextUtils.isEmpty(tmpWidth)) {
				width = Float.parseFloat(tmpWidth);
			}

			if (!TextUtils.isEmpty(tmpHeight)) {
				height = Float.parseFloat(tmpHeight);
			}

			// Equal non-zero sizes both use the X scale, so a square stays square on screens whose
			// X and Y factors differ.
			if ((width != 0) && (width == height)) {
				width =  Utils.getScaledValueX(width);
				height = width;
				
			} else {
				width =  Utils.getScaledValueX(width);
				height = Utils.getScaledValueY(height);
			}

			// Both sizes are given and differ from the bitmap, so it is stretched to exactly that
			// size.
			if ((width > 0) && (height > 0) && (((width != unFocusImg_.getWidth() || (height != unFocusImg_.getHeight() ))))) {
				unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, (int)width, (int)height, true);

			} else if ((width > 0) && (height <= 0)) {
				// Only the width is given, so the height keeps the aspect ratio: a 200x50 bitmap
				// with width 100 gets height 50*100/200 = 25.
				height =  ((unFocusImg_.getHeight() * width) / unFocusImg_.getWidth());
				unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, (int)width, (int)height, true);

			} else if ((width <= 0) && (height > 0)) {
				// Only the height is given: a 200x50 bitmap with height 25 gets width 200*25/50 =
				// 100.
				width = ((unFocusImg_.getWidth() * height) / unFocusImg_.getHeight());
				unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, (int)width, (int)height, true);

			} else if ((width <= 0) && (height <= 0)) {
				// Neither size is given, so the bitmap keeps its own size and is not rescaled.
				width = unFocusImg_.getWidth();
				height = unFocusImg_.getHeight();
			}

			// The int casts drop fractions, so the layout can be up to one pixel smaller than the
			// float result.
			AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams)getLayoutParams();
			layout.width = (int)width;
			layout.height = (int)height;
			this.setLayoutParams(layout);
		}
	}

	/**
	 * Set hyperlink attribute
	 * @param isHyperLink
	 * 		whether this image is a hyperlink
	 */
	public void setHyperLink(boolean isHyperLink) {
		isHyperLink_ = isHyperLink;
	}
	
	public boolean isHyperLink() {
		return isHyperLink_;
	}
	
	/**
	 * Set the next page's uri.
	 * @param nextPageUri
	 */
	public void setLinkedUri(String nextPageUri) {
		linkedUri_ = nextPageUri;
	}
	
	public String linkedUri() {
		return linkedUri_;
	}
	
	/**
	 * Set the image used to be displayed.
	 * @param img
	 */
	public void setImage(Bitmap img) {
		unFocusImg_ = img;
	}

	/**
	 * The text used to be displayed as picture's accompany information.
	 * @param text
	 */
	public void setDescriptionText(String text) {
		descriptionText_ = text;
	}

	void setFocusImage(Bitmap img) {
		focusImg_ = img;
	}
	
	@Override
	public void initRealView(Activity act, String className) {
		// mouldH casts realView_ to MyLPImageItem, so this must run before it.
		realView_ = new MyLPImageItem(act);
	}
	
	/**
	 * Obtain image from reference source.
	 */
	public void getImgFromSRC() {
		// Uses the "&w=" and "&h=" values in src when both are present, else width_ and height_.
		// Remote sources go to downloadImage. "local:" and "/" sources are loaded from resources
		// and shown, rounded when imgtype is "circle". An empty src falls back to the "default"
		// property.
		String src = property_.get("src");
		if ((src != null) && !"".equalsIgnoreCase(src)) {				
			int w = width_;
			int h = height_;
			if (src != null) {
				if ((src.contains("&w=")) & (src.contains("&h="))) {
					// For "...&w=80&h=60&x=1", each value runs from just after "=" to the next '&'
					// or the end, giving 80 and 60. Integer.parseInt throws on a non-numeric
					// value.
					int wIndex = src.indexOf("&w=") + 3;
					int hIndex = src.indexOf("&h=") + 3;
					int wEnd = src.indexOf('&', wIndex);
					int hEnd = src.indexOf('&', hIndex);
					String wStr = src.substring(wIndex, wEnd < 0 ? src.length() : wEnd);
					String hStr = src.substring(hIndex, hEnd < 0 ? src.length() : hEnd);
					w = Integer.parseInt(wStr);
					h = Integer.parseInt(hStr);
				}
			}
					
			if (src.startsWith("ewp_local")) {
				downloadImage(src, w, h);
			} else if (src.startsWith("http://") || src.startsWith("https://")) {
				downloadImage(src, w, h);
			} else if (src.startsWith("local") | src.startsWith("/")) {
				if (src.startsWith("local")) {
					// "local:icon.png" keeps everything after "local:", giving "icon.png".
					int index = src.indexOf("local:") + 6;
					src = src.substring(index).trim();
				} else {
					src = src.substring(1);
				}
				
				unFocusImg_ = Utils.getBitmapFromResources(getContext(), src);
				if (unFocusImg_ != null) {
					if (getPropertyByName("imgtype").equals("circle")) {
						realView_.setBackgroundDrawable(new BitmapDrawable(Utils.toRoundBitmap(unFocusImg_)));
					} else {
						realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
					}
				}
			}
		} else {
			String defauleSrc = property_.get("default");
			if (defauleSrc != null & !"".equalsIgnoreCase(defauleSrc)) {
				unFocusImg_ = Utils.getBitmapFromResources(getContext(), defauleSrc);
				if (unFocusImg_ != null) {
					if (getPropertyByName("imgtype").equals("circle")) {
						realView_.setBackgroundDrawable(new BitmapDrawable(Utils.toRoundBitmap(unFocusImg_)));
					} else {
						realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
					}
				}
			}
		}
	}
	
	/**
	 * Fetch the image from the server in a background task and show it when done.
	 */
	public void downloadImage(final String imgUrl, int w, int h) {
		// The task only fetches a URL containing "ewp_local" or "http". Every outcome, including
		// failures, tries to fall back to the "default" image.
		if (imgUrl != null) {
			new WaitDialog().addBgTask(new WaitDialog.Task(0) {

				@Override
				public void run(WaitDialog dialog) throws Exception {
					if (imgUrl.indexOf("ewp_local") == -1 && imgUrl.indexOf("http") == -1) {
						if (imgUrl.indexOf("http") == -1) {
							imgUrl.concat(Utils.getConfigStringFormAsset(LPImageItem.this.getActivity(), "SERVER_URI"));
							imgUrl.concat(Utils.getConfigStringFormAsset(LPImageItem.this.getActivity(), "GET_PIC_URI"));
						}
					} else {
						String serverUri = Utils.getConfigStringFormAsset(LPImageItem.this.getActivity(), "SERVER_URI");
						// Removes one trailing "/" from SERVER_URI before GET_PIC_URI is appended.
						String host = serverUri.endsWith("/")
								? serverUri.substring(0, serverUri.length() - 1) : serverUri;
						String picUrl = new StringBuilder(String.valueOf(host))
								.append(Utils.getConfigStringFormAsset(LPImageItem.this.getActivity(), "GET_PIC_URI")).toString();
						// The body always starts with "url=" (added if missing) and is
						// HTML-escaped before encryption.
						String body = imgUrl.startsWith("url=") ? Utils.escapeHTML(imgUrl)
								: Utils.escapeHTML("url=" + imgUrl);
						try {
							// The request is encrypted with the client key and IV. The reply is
							// Base64-decoded, then decrypted with the server key and IV. A null
							// reply leaves data null.
							String encrypted = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
							Object response = new HttpManager(LPImageItem.this.getActivity()).sendPostRequest(picUrl, encrypted, null, null, null);
							byte[] data;
							if (response != null) {
								data = AESCipher.decrypt(Base64_tools.decodeToBytes(response.toString()), AESCipher.serverKey_,
										AESCipher.serverIv_);
							} else {
								data = null;
							}
							if (data != null && !"".equals(data)) {
								unFocusImg_ = Utils.getBitmap(data);
							} else {
								unFocusImg_ = Utils.getBitmapFromResources(LPImageItem.this.getContext(),
										getPropertyByName("default"));
							}
							if (unFocusImg_ == null || "".equals(unFocusImg_)) {
								unFocusImg_ = Utils.getBitmapFromResources(LPImageItem.this.getContext(),
										getPropertyByName("default"));
							}
							// This runs on the background task's thread, so the view is updated
							// through showUnFocusImg.
							showUnFocusImg();
						} catch (Exception e) {
							// Any failure in encryption, transfer or decoding is logged, and the
							// default image is shown if it loads.
							Utils.printException(e);
							unFocusImg_ = Utils.getBitmapFromResources(LPImageItem.this.getContext(),
									getPropertyByName("default"));
							if (unFocusImg_ != null) {
								showUnFocusImg();
							}
						}
					}
				}
			});
		}
	}

	/** Sets unFocusImg_ as the view's background on the UI thread, made round for imgtype "circle". */
	private void showUnFocusImg() {
		// Views may only be changed on the UI thread, and callers such as the download task run
		// off it.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (getPropertyByName("imgtype").equals("circle")) {
					realView_.setBackgroundDrawable(new BitmapDrawable(Utils.toRoundBitmap(unFocusImg_)));
				} else {
					realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
				}
			}
		});
	}
	
	public class MyLPImageItem extends TextView implements CompositedComponent {
		public MyLPImageItem(Context context) {
			super(context);
		
			setFocusable(focusable());
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// super.onDraw paints the background bitmap first, so the border below is drawn over
			// it.
			super.onDraw(canvas);
		    Paint mPaint = new Paint();

		    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			mPaint.setColor(Color.WHITE);
		    mPaint.setStyle(Paint.Style.STROKE);
		    // Draw a border matching the image type
		    String mode = getPropertyByName("imgtype");
		    if (mode.equals("circle")) {
		    	mPaint.setStrokeWidth(5);
		    	// The centre and radius all use half the width, which fits a square view: width
		    	// 100 gives centre (50,50) and radius 50. The gray ring then uses (100+5)/2 = 52
		    	// in integer division.
		    	canvas.drawCircle(realView_.getWidth()/2, realView_.getWidth()/2, realView_.getWidth()/2, mPaint);
		    	
		    	mPaint.setStrokeWidth(1);
		        mPaint.setColor(Color.GRAY);
		        canvas.drawCircle(realView_.getWidth()/2, realView_.getWidth()/2, (realView_.getWidth() + 5)/2, mPaint);
		    } else if (mode.equals("square")) {
		    	// The clip bounds usually span the whole view, so the gray 1-px frame outlines it.
		    	Rect bufRect = canvas.getClipBounds();
		    	mPaint.setStrokeWidth(1);
		        mPaint.setColor(Color.GRAY);
		        canvas.drawRect(bufRect, mPaint);
		    }
		    
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// ACTION_DOWN returns true so the view keeps receiving the rest of the gesture. It
			// records the start point used by the move and tap checks.
			boolean isToLink = false;
						
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:				
				xDown_ = event.getX();
				yDown_ = event.getY();
				
				this.requestFocus();
				invalidate();
				isToLink = true;
				break;

			case MotionEvent.ACTION_MOVE:
				moveY(yDown_, event.getY());
				break;

			case MotionEvent.ACTION_UP:
				// Debounce: an up that comes less than jetLag_ ms after the previous one is
				// ignored. For example, previous up at t and this one at t+300 with jetLag_ above
				// 300. A negative gap, from a clock moved back, only resets LASTCLICKTIME.
				long tempTime = System.currentTimeMillis();

				long timeDurance = tempTime - LASTCLICKTIME;
				if (timeDurance < 0) {
					LASTCLICKTIME = tempTime;
				} else if (timeDurance < jetLag_) {
					LASTCLICKTIME = tempTime;
					break;
				} else {
					LASTCLICKTIME = tempTime;
				}
				
				int xUp = (int) event.getX();
				int yUp = (int) event.getY();
				// Moving more than offset_ on either axis since ACTION_DOWN counts as a drag, so
				// neither enlarging nor onclick runs.
				if (Math.abs(xUp - xDown_) > offset_ | Math.abs(yUp - yDown_) > offset_) {
					break;
				}
	
				// The enlarged image is loaded from src on a new thread so the network call stays
				// off the UI thread. The drawable field carries it to showPic.
				if (Boolean.valueOf(getPropertyByName("larger"))) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Bitmap bitmap = Utils.getBitmapByUrl(getPropertyByName("src"));
								drawable = Utils.convertBitmap2Drawable(bitmap);
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showPic();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

				// The tap runs the outer component's "onclick" property, and onClick's result
				// becomes the return value.
				isToLink = onClick(composited().property_.get("onclick"));
				invalidate();

				break;

			default:
				isToLink = super.onTouchEvent(event);
				break;
			}

			return isToLink;
		}
		
		/**
		 * Inflates the "show_pic" layout, puts drawable on its "showPicture" ImageView and shows
		 * it in a full-screen popup. The popup is passed to the multi-touch listener.
		 */
		protected void showPic() {
			int id = Utils.getResourcesId(getContext(), "show_pic", "layout");
			View view = View.inflate(getContext(), id, null);
	        ImageView smallPic = (ImageView) view.findViewById(Utils.getResourcesId(getContext(), "showPicture", "id"));
			smallPic.setBackgroundDrawable(drawable);
			smallPic.setLongClickable(true);

	        // 创建弹出窗口，把view填充进去
	        final PopupWindow p = new PopupWindow(view, AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT);
	        smallPic.setOnTouchListener(new MulitPointTouchListener(smallPic, p));
	        p.update();

	        p.showAtLocation(smallPic, Gravity.CENTER, 0, 0);
		}
		
		@SuppressWarnings("boxing")
		private void drawImage(Canvas canvas) {
			TextPaint painter = getPaint();
			if (isFocused() & (focusImg_ != null)) {
				canvas.drawBitmap(focusImg_, (getWidth() - unFocusImg_.getWidth()) >> 1, 0, painter);
			} else {
				canvas.drawBitmap(unFocusImg_, (getWidth() - unFocusImg_.getWidth()) >> 1, 0, painter);
			}
		}
		
		@SuppressWarnings("boxing")
		private void drawText(Canvas canvas) {
			if (descriptionText_ != null) {
				canvas.drawText(Utils.abbrevString(descriptionText_, paint_, width_),
						(width_ - (int)paint_.measureText(descriptionText_)) >> 1,
								unFocusImg_.getHeight() + 20, paint_);
			}
		}
		
		@Override
		public Component composited() {
			return LPImageItem.this;
		}
	}
}
