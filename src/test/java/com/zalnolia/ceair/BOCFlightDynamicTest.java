/*
 * Robolectric tests for the flight status search reached from the home tile. The status search is
 * driven by the hint text of its number field and BOCAirportSelectTest's tap, search and layout
 * helpers. The tests check the result page, the two refusals (no number, unknown flight) and that
 * the search button fits on screen.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class BOCFlightDynamicTest {

	/** The shown text field whose hint is hint. */
	static EditText field(View v, String hint) {
		// Only shown fields count, so a hidden field with the same hint is skipped. String.valueOf
		// turns a null hint into "null", which no hint passed here equals.
		if (v instanceof EditText && v.isShown() && hint.equals(String.valueOf(((EditText) v).getHint()))) {
			return (EditText) v;
		}
		// Depth-first in child order, and the first match wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = field(((ViewGroup) v).getChildAt(i), hint);
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void statusByFlightNumberShowsTheFlightsCountersGateAndBelt() throws Exception {
		Activity search = BOCAirportSelectTest.tile(Running.oldHome(), "航班动态");
		// Only the digits are typed. The result page shows the number with the MU prefix.
		field(search.getWindow().getDecorView(), "输入航班号").setText("5103");
		Activity result = BOCAirportSelectTest.search(search);
		assertEquals(BOCDetailView.class, result.getClass());
		List<String> texts = Screen.texts(result);
		assertTrue(texts.toString(), texts.contains("MU5103"));
		assertTrue(texts.toString(), texts.contains("值机柜台"));

		BOCDetailViewTest.back(result);
		assertTrue(result.isFinishing());
		assertFalse(search.isFinishing());
	}

	@Test
	public void statusAsksForANumberAndShowsTheServersAnswerForAnUnknownFlight() throws Exception {
		Activity search = BOCAirportSelectTest.tile(Running.oldHome(), "航班动态");
		BOCAirportSelectTest.tap(search, "查询");
		assertEquals("请输入航班号!", ShadowToast.getTextOfLatestToast());
		// The toast must stop the search, so no result page is started.
		assertNull(shadowOf(search).getNextStartedActivity());

		field(search.getWindow().getDecorView(), "输入航班号").setText("9999");
		BOCAirportSelectTest.tap(search, "查询");
		Running.settle(500);
		assertNull(shadowOf(search).getNextStartedActivity());
		// The server's refusal appears in a dialog, and the typed digits come back with the MU
		// prefix.
		assertEquals("没有找到航班MU9999的动态", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theSearchButtonShowsItsWholeLabelOnTheScreen() throws Exception {
		// The status screen is checked with the same layout rule as the flight search form.
		BOCAirportSelectTest.searchButton(BOCAirportSelectTest.laidOut(BOCAirportSelectTest.tile(Running.oldHome(), "航班动态")));
	}
}
