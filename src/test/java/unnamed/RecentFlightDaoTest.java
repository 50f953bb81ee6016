/*
 * Checks the store of recently searched routes: it keeps five at most, drops the oldest, and
 * renews a repeated route instead of storing it twice. route builds a one-way domestic search from
 * two codes, and routes lists what is stored as goCode-reachCode strings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentFlightDaoTest {

	static AirportInfo route(String from, String to) {
		AirportInfo a = new AirportInfo();
		a.goName = from + "机场";
		a.reachName = to + "机场";
		a.goCode = from;
		a.reachCode = to;
		a.goRegion = a.reachRegion = "CN";
		// The return leg starts where the outbound leg ends.
		a.backGoName = a.reachName;
		a.backGoCode = to;
		return a;
	}

	static List<String> routes() {
		List<String> out = new ArrayList<>();
		for (AirportInfo a : RecentFlightDao.queryAllFlights()) {
			out.add(a.goCode + "-" + a.reachCode);
		}
		return out;
	}

	@Test
	public void keepsTheFiveLatestRoutesAndARepeatedRouteOnce() throws Exception {
		for (int i = 0; i < 6; i++) {
			assertTrue(RecentFlightDao.saveFlight(route("D" + i, "A" + i)));
			// The pause puts each save at a later time, so the order of saves decides which route
			// counts as oldest.
			Thread.sleep(5);
		}
		// Six saves against a cap of five: D0-A0, saved first, is the one dropped.
		assertEquals(5, routes().size());
		assertFalse(routes().toString(), routes().contains("D0-A0"));
		assertTrue(routes().toString(), routes().contains("D1-A1") && routes().contains("D5-A5"));
		// Searching D1-A1 again only renews it: nothing is added, and it is no longer the oldest.
		assertFalse(RecentFlightDao.saveFlight(route("D1", "A1")));
		Thread.sleep(5);
		// A new route again; with D1-A1 renewed, D2-A2 is now the oldest, so it is the one
		// dropped.
		assertTrue(RecentFlightDao.saveFlight(route("D6", "A6")));
		assertEquals(5, routes().size());
		assertTrue(routes().toString(), routes().contains("D1-A1") && !routes().contains("D2-A2"));
	}
}
