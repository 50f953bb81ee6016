/*
 * Opens the region page, types a two-line remark into the LPComment field, whose hint must be 备注,
 * and presses 提交. The page must then show the text unchanged, newline included.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalnolia.app.emp.EMPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Test
	public void severalLinesOfCommentAreSentWithTheForm() throws Exception {
		EMPView page = Running.page("region", null);
		EditText comment = (EditText) Screen.widget(LPComment.class).getLPView();
		assertTrue(comment.getHint().toString(), "备注".equals(comment.getHint().toString()));
		comment.setText("靠窗座位\n素食餐");
		// The button is found by its label anywhere in the window.
		Screen.tap(Screen.withText(page.getWindow().getDecorView(), "提交"));
		Running.settle(500);
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("靠窗座位\n素食餐"));
	}
}
