/*
 * A scratch-off TextView. setupMask covers the text with a bitmap filled from a drawable, and
 * touches then rub that cover away along the finger's path. Each onDraw strokes the current path
 * into the mask with a DST_OUT paint, which clears the covered pixels, and then draws the mask
 * over the text. Until setupMask has run, active is false: touches are swallowed and only the text
 * is drawn. When a stroke ends, checkTask is started on a new thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.zalnolia.ceair.R;

public class MaskView extends TextView {
	Bitmap maskBitmap;

	private Paint paint;
	private Path path;
	private Canvas maskCanvas;

	private float lastX;
	private float lastY;
	private float touchTolerance;
	boolean active = false;

	private Runnable checkTask = new ScratchCheckTask(this);
	Handler listener;
	Context context;

	public MaskView(Context c, Handler listener) {
		super(c);
		this.listener = listener;
		this.context = c;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.active) {
			maskCanvas.drawPath(path, paint);
			canvas.drawBitmap(maskBitmap, 0, 0, null);
		}
	}

	public void setupMask(int color, int brushSize, float touchTolerance) {
		this.touchTolerance = touchTolerance;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(brushSize);

		path = new Path();

		// Layout params must already be set, and height must be a positive pixel size, because
		// both values size the mask bitmap.
		ViewGroup.LayoutParams lParam = this.getLayoutParams();

		int height = lParam.height;
		int width = getLayoutParams().width;
		if (width == ViewGroup.LayoutParams.FILL_PARENT) {
			width = 700;
		} else {
			width = lParam.width;
		}
		maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		maskCanvas = new Canvas(maskBitmap);
		maskCanvas.drawBitmap(
				BitmapFactoryInstrumentation.decodeResource(getResources(),
						R.drawable.gray_bg_lotteries), null, new RectF(0, 0,
						width, height), null);
		this.active = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.active) {
			// Blocking the parent's intercept from down to up keeps a scrolling parent from taking
			// the stroke. Returning true keeps move and up events coming to this view.
			ViewGroup parent = (ViewGroup) getParent();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(true);
				startPath(event.getX(), event.getY());
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				movePath(event.getX(), event.getY());
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(false);
				new Thread(checkTask).start();
				break;
			}
		}
		return true;
	}

	private void startPath(float x, float y) {
		// The path is reset on each down, so earlier strokes survive only as pixels already
		// cleared from the mask.
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	private void movePath(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// A move smaller than touchTolerance on both axes is dropped. Otherwise a quadratic
		// segment ends halfway to the touch: last x 10, new x 20 and tolerance 4 end the segment
		// at 15, with 10 as the control point.
		if (dx >= touchTolerance || dy >= touchTolerance) {
			path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
			lastX = x;
			lastY = y;
		}
	}

	private void endPath(float x, float y) {
		path.lineTo(x, y);
		maskCanvas.drawPath(path, paint);
		path.reset();
	}

}
