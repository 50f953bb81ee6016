/*
 * Drives stepwise vertical scrolling of a ScrollTextView through four message codes: 0 moves the
 * text up by speed and schedules the next step, 1 shifts it by arg1, 2 pauses after each line and
 * 3 restarts from the top. Every message first checks whether the content fits the view; if it
 * does, the offset is reset and scrolling stops.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnolia.app.emp.ScrollTextView;

public class ScrollHandler extends Handler {
	final ScrollTextView view;

	public ScrollHandler(ScrollTextView view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// 在两种情况下停止滚动：
		// 1．视图高于文字内容
		if (view.contentHeight <= view.getHeight()) {
			view.scrollOffset = 0;
			view.stopScrolling();
			return;
		}
		switch (msg.what) {
		case 0: { // 滚动一步
			view.scrollOffset -= view.speed;
			view.invalidate();
			// 2，完整内容的一次滚动已经完成
			boolean next = true;
			if (view.scrollOffset >= view.contentHeight
					|| view.scrollOffset <= -view.contentHeight) {
				view.handler.sendEmptyMessageDelayed(3,
						ScrollTextView.getStopTime2(view));
				next = false;
			}
			if (next) {
				// With contentHeight 300 and 5 lines, case 3 sets the average line height to 60,
				// so a pause fires once the offset reaches -60. Case 2 then raises the threshold
				// to 120 for the next line, and at -300 case 3 restarts.
				if (view.scrollOffset >= ScrollTextView
						.getAverageLineHeight(view)
						|| view.scrollOffset <= -ScrollTextView
								.getAverageLineHeight(view)) {
					view.handler.sendEmptyMessageDelayed(2,
							ScrollTextView.getStopTime2(view));
				} else if (view.getHeight() > 0) {
					view.handler.sendEmptyMessageDelayed(0,
							ScrollTextView.getDelayTime2(view));
				} else {
					view.handler.sendEmptyMessageDelayed(2,
							ScrollTextView.getStopTime2(view));
				}
			}
		}
			break;
		case 1: // 按偏移量滚动
			view.scrollOffset += msg.arg1;
			resetOffset();
			view.invalidate();
			break;
		case 2: { // 滚完一行后停顿
			ScrollTextView
					.setAverageLineHeight(view, ScrollTextView
							.getAverageLineHeight(view)
							+ view.contentHeight / view.lines.size());
			view.stopScrolling();
			view.handler.sendEmptyMessageDelayed(0,
					ScrollTextView.getDelayTime2(view));
		}
			break;
		case 3: { // 从头重新滚动
			view.scrollOffset = 0;
			ScrollTextView.setAverageLineHeight(view,
					view.contentHeight / view.lines.size());
			view.stopScrolling();
			view.handler.sendEmptyMessageDelayed(0,
					ScrollTextView.getDelayTime2(view));
		}
			break;
		}
	}

	/**
	 * Wraps a case 1 shift back to 0 once it reaches a full content height in either direction, or
	 * when the view has no height.
	 */
	private void resetOffset() {
		// 2，完整内容的一次滚动已经完成
		if (view.scrollOffset >= view.contentHeight
				|| view.scrollOffset <= -view.contentHeight) {
			view.scrollOffset = 0;
		}
		// 3，他和父区没相交
		else if (view.getHeight() <= 0) {
			view.scrollOffset = 0;
		}
	}
}
