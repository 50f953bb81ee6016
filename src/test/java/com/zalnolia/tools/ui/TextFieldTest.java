package com.zalnolia.tools.ui;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.widget.EditText;

import com.zalnolia.luafuction.LuaLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

/** The page engine's text fields (the "input" tag). */
@RunWith(RobolectricTestRunner.class)
public class TextFieldTest {

	/** A multi-line field takes text, so the soft keyboard shows for it. */
	@Test
	public void aMultiLineFieldTakesText() throws Exception {
		Running.page("rules", null);
		LuaLocation.replace("<content><body><input type=\"text\" name=\"remark\" line=\"true\"/></body></content>");
		Running.settle(300);
		EditText field = (EditText) Screen.widget("remark").getLPView();
		assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
		assertEquals(InputType.TYPE_TEXT_FLAG_MULTI_LINE, field.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	}
}
