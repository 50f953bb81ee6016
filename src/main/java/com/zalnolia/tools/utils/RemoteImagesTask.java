/*
 * Loads background images for several components from a map of image path to Component. Each
 * non-empty path is first looked up in local resources. Only when that gives no bitmap is the file
 * fetched from the server, saved under temp-resources/ and set as the component's background on
 * the UI thread. onSuccess then empties the map and recycles the last bitmap found in resources.
 */
package com.zalnolia.tools.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 远程Images异步处理类
 *
 */
class RemoteImagesTask extends WaitDialog.Task{
	
	private final HashMap imageRemote;	
	Bitmap bmpTemp = null;
	
	RemoteImagesTask(int taskId, HashMap imageUrls) {
		super(taskId);
		
		this.imageRemote = imageUrls;		
	}
	
	@Override
	public void run(WaitDialog ctx) throws Exception {
		Iterator iterator = imageRemote.keySet().iterator();
		while(iterator.hasNext()) {
			String path = (String)iterator.next();
			if (!TextUtils.isEmpty(path)) {
				
				// bmpTemp only decides whether a download is needed, and it is overwritten for
				// each path, so only the last value reaches onSuccess.
				bmpTemp = Utils.getBitmapFromResources(Utils.activity_, path);
				
				if (bmpTemp == null) {
					byte[] bytes = Utils.readServerFile(path);
					if(bytes != null){
						// A path without a component still costs a download, but nothing is
						// decoded or saved for it.
						final Component component = (Component)imageRemote.get(path);
						if (component != null) {
							Bitmap bitmap = Utils.getBitmap(bytes);							
							if(bitmap != null){
								Utils.saveFile("temp-resources/" + path, bytes);
								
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
			}
		}
	}
	@Override
	public void onSuccess(WaitDialog ctx) {
		imageRemote.clear();
		// A null bmpTemp means the last path was not found locally, so there is nothing to
		// recycle.
		if(bmpTemp != null && !bmpTemp.isRecycled()){
			bmpTemp.recycle();
			bmpTemp = null;
		}
		super.onSuccess(ctx);
	}

}
