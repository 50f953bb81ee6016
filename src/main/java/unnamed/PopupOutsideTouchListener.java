/*
 * Dismisses the popup when a touch is released above the top of its pop_layout view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.zalnolia.ceair.R;

/**
 * 控件外部点击弹框取消
 */
class PopupOutsideTouchListener implements View.OnTouchListener {
	final SharePopupWindow popup;

	PopupOutsideTouchListener(SharePopupWindow SharePopupWindow) {
		this.popup = SharePopupWindow;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y=(int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){ 
			if(y<height){
				popup.dismiss();
			}
		} 
		// Returning true consumes every touch on the content view, including touches below that
		// edge.
		return true;
	}
}
