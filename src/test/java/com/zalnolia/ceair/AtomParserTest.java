/*
 * Opens the 新闻资讯 tile of the older home and checks how the channel listing and its entries were
 * parsed. It looks at the two listed channels with their secure flag and URL, and at the three
 * entries with id, date, category, description, image, extra attributes and paging. It also checks
 * a contact entry with address and phone, the paging after 查看全部, and the error for an unknown
 * channel.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;

@RunWith(RobolectricTestRunner.class)
public class AtomParserTest {

	/**
	 * Finds a parsed entry by name, failing the test with that name when none matches; every
	 * element is cast to POI.
	 */
	static POI poi(Vector<?> pois, String name) {
		for (Object o : pois) {
			if (name.equals(((POI) o).name())) {
				return (POI) o;
			}
		}
		throw new AssertionError(name + " not parsed");
	}

	@Test
	public void theChannelListingAndItsEntriesAreReadWithTheirPropertiesAndPaging() throws Exception {
		BOCDetailView detail = BOCDetailViewTest.openTile(Running.oldHome(), "新闻资讯");
		BOCDetailViewTest.waitFor(detail, "1. 暑期航班计划发布");
		LPMid mid = BaseView.mid_;

		ChannelRepository listing = mid.topChannelRepo_;
		assertEquals(2, listing.getSize());
		Channel news = listing.getChannel(0);
		assertEquals("gnxw", news.id());
		assertEquals("航空新闻", news.title());
		assertEquals("活动通告", listing.getChannel(1).title());
		assertTrue(news.isSecure_);
		assertTrue(news.url(), news.url().endsWith("/channel_s/entries?id=gnxw"));

		Channel shown = mid.poiRepo_.channel_;
		assertEquals(3, shown.poiList_.size());
		assertEquals(1, shown.paging_.currentPage_);
		assertEquals(1, shown.paging_.lastPage_);
		POI plan = poi(shown.poiList_, "暑期航班计划发布");
		assertEquals(1, plan.id_);
		assertEquals("2014-06-20", plan.updated_);
		assertEquals("gnxw", plan.categories_.elementAt(0));
		assertEquals("channel_s/entries?id=gnxw1", plan.showEntryUrl_);
		// showEntryLen_ 3 is the count shown in the 查看全部（3） link.
		assertEquals(3, plan.showEntryLen_);
		assertTrue(plan.desc_, plan.desc_.contains("<p>暑期航班计划已发布"));
		assertTrue(plan.imgUrls_.elementAt(0), plan.imgUrls_.elementAt(0).endsWith("/images/banner1.png"));
		assertEquals("date", plan.eattrNames_.elementAt(0));
		assertEquals("2014-06-20", plan.eattrValues_.elementAt(0));
		POI terminal = poi(shown.poiList_, "虹桥机场T2航站楼值机区调整");
		assertEquals("上海虹桥国际机场T2航站楼", terminal.address_);
		assertEquals("021-00000000", terminal.phone_);
		assertEquals(null, terminal.showEntryUrl_);

		BOCDetailViewTest.tap(detail, "1. 暑期航班计划发布", "查看全部（3）");
		// Opening the whole entry leaves one entry per page over three pages, shown as 1/3.
		BOCDetailViewTest.tap(detail, "查看全部（3）", "1. 暑期航班计划发布（1/3）");
		assertEquals(1, shown.poiList_.size());
		assertEquals(3, shown.paging_.lastPage_);

		try {
			// A channel id the server does not know makes downloadChannelList throw an IOException
			// carrying the server's message.
			new ChannelRepository(mid).downloadChannelList(null, "zz");
			fail("an unknown channel was listed");
		} catch (java.io.IOException e) {
			assertEquals("内容不存在：zz", e.getMessage());
		}
	}
}
