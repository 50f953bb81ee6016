/*
 * Checks that ResourceUtil looks up SDK resources by name and type through a Context and returns
 * the same numbers as the generated R class. A name that matches nothing gives 0. A real name of
 * the wrong type gives 0 as well, so the type is part of the lookup.
 */
package com.valdato.android.mapsdk.bussiness.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valdato.android.mapsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

	@Test
	public void namesResolveToTheNumbersOfTheSdksR() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals(R.layout.palm360_map_layout, ResourceUtil.getLayoutId(c, "palm360_map_layout"));
		assertEquals(R.id.palm360_download_lv, ResourceUtil.getId(c, "palm360_download_lv"));
		assertEquals(R.color.palm360_white, ResourceUtil.getColorId(c, "palm360_white"));
		// getStringArray returns the id of the array resource, which is compared with R.array, not
		// the strings themselves.
		assertEquals(R.array.palm360_business_menu_array, ResourceUtil.getStringArray(c, "palm360_business_menu_array"));
	}

	@Test
	public void anUnknownNameOrWrongTypeIsZero() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals(0, ResourceUtil.getLayoutId(c, "no_such_layout"));
		assertEquals(0, ResourceUtil.getDrawableId(c, "palm360_white"));
	}
}
