/*
 * Draws a full-screen splash with a spinning progress bitmap above a centred loading line. The
 * constructor starts a thread that sleeps 200 ms per pass and calls onUpdate. onUpdate steps the
 * counters and posts an invalidate, so onDraw runs on the UI thread and turns the bitmap another
 * 45 degrees. The loop runs until the static stopped_ flag is set.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

public class LPSplashScreenBackgroundView extends TextView implements Runnable
{
	/**
	 * Static and volatile so a write from any thread ends every running loop; each new view resets
	 * it to false.
	 */
	public static volatile boolean stopped_;

	private BaseView bv_;

	Bitmap bmpLoadingRun_;
	
	int screenW_;
	int screenH_;
	Paint paint_;
	private int centerX_;
	private int logoY_;
	
    int bgColor_ = 0x055DB7; 
	
    private final String LOAD = "获取中，请稍候...";
    
	// centre rotating image
	private int degree_;
	private int ctr_;
	private int processingCtr_ = 0;
	private Thread thread_;
	
	public LPSplashScreenBackgroundView(Context context)
	{
		super(context);
		bv_ = (BaseView) context;
		
		bmpLoadingRun_ = BitmapFactory.decodeResource(getContext().getResources(),	R.drawable.progress);
		// The rotation matrix is shared through LPProgressDialog.Progress and is created here only
		// if no one has made it yet.
		if (LPProgressDialog.Progress.MAT == null)
		{
			LPProgressDialog.Progress.MAT = new Matrix();
		}
		
		stopped_ = false;
		
		paint_ = new Paint();
		screenW_ = LPUtils.screenWidth_;
		screenH_ = LPUtils.screenHeight_;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		thread_ = new Thread(this);
		thread_.start();
	}

	@Override
	public void onDraw(Canvas canvas) 
	{	
		canvas.drawColor(bgColor_);
				
		int x = (screenW_ - bmpLoadingRun_.getWidth()) >> 1;
		int y = (int) (0.7785714F*screenH_);
		// The bitmap sits two bitmap-heights plus one text height above y. paint_'s text size is
		// set later in this method, so the first frame uses the Paint default and later frames use
		// the scaled 15 size. Example: screenH_ 800 gives y = 622.
		int yBmp = (int)(y-paint_.getTextSize()-(bmpLoadingRun_.getHeight()<<1));
		
		// setRotate replaces the matrix contents, so the shared matrix never builds up earlier
		// frames. Eight 45-degree steps (0 to 315, then back to 0) make one turn.
		LPProgressDialog.Progress.MAT.setRotate(degree_, bmpLoadingRun_.getWidth() >> 1, bmpLoadingRun_.getHeight() >> 1);
        LPProgressDialog.Progress.MAT.postTranslate(x,yBmp);
        
		degree_ += 45;
		if (degree_ == 360)
		{
			degree_ = 0;
		}
		canvas.drawBitmap(bmpLoadingRun_, LPProgressDialog.Progress.MAT, paint_);
		
			
		centerX_ = screenW_ / 2;
		logoY_ = screenH_ * 3 / 5;

		paint_.setColor(0xFF000000);
		paint_.setAntiAlias(true);
		paint_.setTextSize(LPUtils.getScaledValue(15));
		paint_.setTypeface(Typeface.DEFAULT);
		canvas.drawText(LOAD,(screenW_-(int)paint_.measureText(LOAD))>>1,0.8297619F*screenH_, paint_);
	}
    void drawVersion(Canvas canvas, Paint paint) {
    	
		paint_.setTextSize(LPUtils.getScaledValue(12));
		paint_.setColor(0xFF123A6A);
		String str = null;
		String pn = bv_.getPackageName();
		try {
			str = bv_.getPackageManager().getPackageInfo(pn, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		str = "V "+str;
		Float i = paint.measureText(str);
		int y = LPUtils.screenHeight_ - LPUtils.getScaledValue(39);
		int x = LPUtils.screenWidth_ - i.intValue();
		canvas.drawText(str, x,0.9375F*screenH_, paint_);
    	
    }

	void drawProcessing(Canvas g, int x, int y)
	{
		Bitmap img = LPUtils.progress_;
		g.clipRect(x, y, x + 50, y + 5);
		g.drawBitmap(img, x, y, paint_);

		// processingCtr_ runs 0 to 5, so the second copy starts 0 to 45 px right of x and the
		// third is drawn 54 px to its left. For example, processingCtr_ 2 puts copies at x + 18
		// and x - 36, so the pattern seems to slide inside the 50 by 5 clip.
		g.clipRect(new Rect(x + processingCtr_ * 9, y, (x + processingCtr_ * 9 + 50) - (processingCtr_ * 9), y + 5));
		g.drawBitmap(img, x + processingCtr_ * 9, y, paint_);

		g.clipRect(x, y, x + 50, y + 5);
		g.drawBitmap(img, x - (54 - processingCtr_ * 9), y, paint_);

		g.clipRect(0, 0, LPUtils.screenWidth_, LPUtils.screenHeight_);
	}
	
	public void run()
	{
		while (!stopped_)
		{
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException ie)
			{
			}
			
			onUpdate();
		}
	}
	
	public void onUpdate()
	{
		// ctr_ goes 0, 1, 2 and then cycles 2 to 7. processingCtr_ takes ctr_ - 2 before the
		// increment, giving 0 to 5; for example, ctr_ 7 sets processingCtr_ 5, then ctr_ becomes 8
		// and wraps to 2.
		if (ctr_ == 0)
		{
			ctr_ = 1;
		}
		else if (ctr_ == 1)
		{
			ctr_ = 2;
		}
		else
		{
			processingCtr_ = ctr_ - 2;
			ctr_++;
			
			if (ctr_ > 7)
			{
				ctr_ = 2;
			}
		}
		
		postInvalidate();
	}
	
	public void releaseResources()
	{
		if (bmpLoadingRun_ != null && !bmpLoadingRun_.isRecycled())
		{
			bmpLoadingRun_.recycle();
		}
		
		bmpLoadingRun_ = null;
	}
	
	
}
