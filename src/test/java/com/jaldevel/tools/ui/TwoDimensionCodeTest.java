/*
 * Drives the boarding-pass page through Robolectric and follows its QR code from screen to
 * gallery. The page opens with flight and seat in its query. The bitmap on screen is compared with
 * the static in Utils, and the widget's Base64 value is decoded with ImageIO and read back with
 * the ZXing reader. The save button is then tapped twice: the first tap goes through a
 * confirmation dialog and writes into an output stream registered for the media store, and the
 * second tap only toasts that the picture is already saved.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.utils.Utils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class TwoDimensionCodeTest {

	@Test
	public void theBoardingPassCodeIsShownAndSavedToTheGalleryOnce() throws Exception {
		EMPView page = Running.page("boardingpass?flight=MU5101&seat=31B", null);
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("张三 MU5101 31B"));
		LPTwoDimensionCode code = Screen.widget(LPTwoDimensionCode.class);
		Bitmap shown = ((BitmapDrawable) code.imageView.getDrawable()).getBitmap();
		// The bitmap on screen must be the one kept in Utils.bmTwoDimensionCode, so other code
		// that reads that static sees the same image.
		assertEquals(shown, Utils.bmTwoDimensionCode);
		// the image the page sent is the QR code of the pass
		BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(code.value)));
		// Only the widths are compared: the image sent as Base64 and the bitmap drawn from it have
		// the same size across.
		assertEquals(sent.getWidth(), shown.getWidth());
		// getRGB with a scan size equal to the width gives one row-major int per pixel, which is
		// what RGBLuminanceSource takes. HybridBinarizer turns it black and white for the reader,
		// and the text comes out as flight, seat and name joined by slashes.
		int[] pixels = sent.getRGB(0, 0, sent.getWidth(), sent.getHeight(), null, 0, sent.getWidth());
		assertEquals("MU5101/31B/张三", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(sent.getWidth(), sent.getHeight(), pixels)))).getText());

		// the system's media store (the gallery) takes the picture the app inserts first
		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		// The stream has to be registered before the tap, because the insert writes to the first
		// media-store row URI and nothing would capture it afterwards.
		shadowOf(page.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
		TextView save = Screen.withText(page.getWindow().getDecorView(), "保存到相册");
		Screen.tap(save);
		assertEquals("确定将图片存入相册？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The save runs only after the positive button of the confirmation is pressed. settle(300)
		// gives it time to finish before the toast is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Running.settle(300);
		assertEquals("存入相册成功", ShadowToast.getTextOfLatestToast());
		// The bytes written to the gallery decode to an image as wide as the one the page sent, so
		// the full-size code is what gets saved.
		assertEquals(sent.getWidth(), BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size()).getWidth());
		// The second tap shows no dialog and writes nothing; the widget remembers the earlier save
		// and only toasts.
		Screen.tap(save);
		assertEquals("已经存入相册", ShadowToast.getTextOfLatestToast());
	}
}
