/*
 * Shows an image, built from a Base64 string, inside a bordered square box sized to the screen
 * view width. The constructor decodes the string to bytes, adds an ImageView and hands task to the
 * activity's UI thread. task decodes the bytes as an encoded image, stores the result in the
 * static bmTwoDimensionCode shared by all instances, sets it on the ImageView and asks the page's
 * scroll layout to recompute its scroll. Most Component methods return null, 0 or false, and
 * mould() only resizes the box to a square of LPUtils.screenViewWidth_.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnolia.tools.crypto.Base64_tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 二维码
 */
public class LPTwoDimensionCode extends RelativeLayout implements Component {

	private ImageView v;
	private byte[] imgbyte;
	
	/**
	 * Both sides start at LPUtils.screenViewWidth_ as read when the instance is created, making
	 * the ImageView a square.
	 */
	private int imgWidth = LPUtils.screenViewWidth_;
	private int imgHeight = LPUtils.screenViewWidth_;

	private BaseView baseview_;
	public static Bitmap		bmTwoDimensionCode;
	
	static boolean flag = false;
	
	Thread thread;
	/**
	 * Bound to the main Looper; message code 1092 carries the decoded bitmap in obj.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1092) {
				v.setImageBitmap((Bitmap) msg.obj);
				postInvalidate();
			}
		};
	};
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			// If decoding yields null, nothing on screen changes; any exception is printed and
			// swallowed, so the constructor never fails because of bad data.
			try {
				bmTwoDimensionCode = getMyBitmap(imgbyte);
				if ( bmTwoDimensionCode!= null) {
					flag = false;
					imgWidth = bmTwoDimensionCode.getWidth();
					imgHeight = bmTwoDimensionCode.getHeight();
					handler.obtainMessage(1092, bmTwoDimensionCode).sendToTarget();
					
					// Requires baseview_.tabBar_.lpsl_ to be non-null at this point.
					baseview_.tabBar_.lpsl_.computeScroll();
					
					v.setImageBitmap(bmTwoDimensionCode);
					postInvalidate();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.removeCallbacks(task);
		}
	};

	public LPTwoDimensionCode(Context context, String text) {
		super(context);
		baseview_ = ((BaseView) context);
		imgbyte = Base64_tools.decodeToBytes(text);
		v = new ImageView(context);
		v.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgHeight));
		v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.setBackgroundResource(R.drawable.edit_k_);
		
		this.addView(v);
		// runOnUiThread runs the task at once when called on the UI thread, so a constructor
		// running there decodes and shows the image before it returns; from any other thread the
		// task is posted instead.
		baseview_.runOnUiThread(task);
	}

	/**
	 * Treats the bytes as a 100×100 NV21 frame, which takes at least 100*100*3/2 = 15000 bytes,
	 * compresses it to JPEG at quality 80 and decodes that JPEG; it returns null for null input.
	 */
	public Bitmap getMyBitmap_(final byte[] imgbyte) {
		Bitmap bmp = null;
		ByteArrayOutputStream baos = null;
		if (imgbyte != null) {
			YuvImage image = new YuvImage(imgbyte, ImageFormat.NV21, 100, 100, null);
			baos = new ByteArrayOutputStream();
			image.compressToJpeg(new Rect(0, 0, 100, 100), 80, baos);
			byte[] jdata = baos.toByteArray();
			bmp = BitmapFactory.decodeByteArray(jdata, 0, baos.size());
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmp;
	}

	/**
	 * Decodes the bytes as a standard encoded image such as PNG or JPEG; it returns null for null
	 * input and when BitmapFactory cannot decode the data.
	 */
	public Bitmap getMyBitmap(final byte[] imgbyte) {
		InputStream is = null;
		if (imgbyte != null) {
			is = new ByteArrayInputStream(imgbyte);
		}
		Bitmap bmp = null;
		
		if (is != null) {
			bmp = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return	bmp;
	}
	
	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void setContentText(String text) {
		
	}

	@Override
	public void shrinkWidth() {
		
	}

	@Override
	public void cleanText() {
		
	}

	@Override
	public void mould() {
		// Replaces the box's layout params with a square whose sides are the current
		// LPUtils.screenViewWidth_.
		this.setLayoutParams(new RelativeLayout.LayoutParams(LPUtils.screenViewWidth_
				, LPUtils.screenViewWidth_));
	}

	@Override
	public void setLPWidth(int width) {
		
	}

	@Override
	public int getLPWidth() {
		return 0;
	}

	@Override
	public void setLPHeidht(int height) {
		
	}

	@Override
	public int getLPHeight() {
		return 0;
	}

	@Override
	public void setCssStyle(CssStyle cssStyle) {
		
	}

	@Override
	public View getLPView() {
		return this;
	}

	@Override
	public void setInTable(boolean isTable) {
		
	}

	@Override
	public boolean isInTable() {
		return false;
	}

	@Override
	public CssStyle getCssStyle() {
		return null;
	}

	@Override
	public void releaseResource(View currentView) {
		
	}

	@Override
	public void setForm(LPFormLayout lpfl) {
		
	}

	@Override
	public LPFormLayout getForm() {
		return null;
	}

	@Override
	public void setEncrypt(String value) {
		
	}

}
