/*
 * Downloads one image inside a WaitDialog task. If the bytes decode to a bitmap, it caches them
 * under temp-resources/ with the same path, stores the bitmap on the component and sets it as the
 * component's background on the UI thread.
 */
package com.zalnolia.tools.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;

/**
 * 远程一个images任务
 *
 */
class RemoteImageTask extends WaitDialog.Task{
	
	private final String src;
	private final Component component;
	
	RemoteImageTask(int taskId, String src, Component component) {
		super(taskId);
		
		this.src = src;
		this.component = component;
	}	

	@Override
	public void run(WaitDialog ctx) throws Exception {
		byte[] bytes = Utils.readServerFile(src);
		if(bytes != null && component != null){
			Bitmap bitmap = Utils.getBitmap(bytes);
			
			if(bitmap != null){
				Utils.saveFile("temp-resources/" + src, bytes);
				
				// The bitmap is kept in unFocusImg_ and read back inside the UI runnable.
				component.unFocusImg_ = bitmap;
				
				Utils.activity_.runOnUiThread( new Runnable() {
					public void run() {
						component.setBackgroundDrawable(new BitmapDrawable(component.unFocusImg_));
						component.postInvalidate();
					}
				});
			}
		}
	}
}
