/*
 * Launches the system camera with an output file path on the SD card, and shows a toast instead
 * when no SD card is present. The image file name comes from the current time, and the full path
 * is kept in imgPath after the call returns. The result arrives at the activity under request code
 * 1001.
 */
package com.zalnolia.tools.ui.jsfunction;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.zalnolia.tools.ui.LPWebView;
import com.zalnolia.tools.utils.Utils;

import java.io.File;
import java.util.Date;

public class EmpCamera {

	final String UNKNOWN_ERROR = "1";
	final String NOT_SUPPORT_ERROR = "2";
	public String imgPath = "";

	/**
	 * 打开系统相机拍照，照片保存到SD卡的emppic目录下。
	 * 
	 * @param webView
	 *            WebView
	 * @param callback
	 *            回调函数
	 */
	public void open(LPWebView.MyLPWebView webView, String callback) {
		try {

			if (Utils.isSDCardExists()) {
				// The path is the SD root plus emppic/ plus a timestamp, e.g.
				// ".../emppic/2020-01-02-03-04-05.jpg". Two captures in the same second get the
				// same name.
				imgPath = Utils.getSDCardRoot()+ "emppic/" + DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg";
				File f = new File(imgPath);
				// Only the parent directory is created. The camera app writes the file itself.
				if(!f.exists()) {
					f.getParentFile().mkdirs();
				}
		        Uri imageUri = Uri.fromFile(f);
		        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		        Utils.getActivity().startActivityForResult(openCameraIntent, 1001);
			} else {
				Toast.makeText(webView.getContext(), "SDCard不存在,相机功能暂时无法使用!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Utils.printException(e);
		}

	}
}
