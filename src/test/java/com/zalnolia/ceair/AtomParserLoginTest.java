/*
 * Hands login replies to UserManager.showLoginView on the older BOCMainView home and checks the
 * state the reply parser leaves behind. That state is the tile and tab shortcut lists of the user
 * manager, the channel repositories, and ConfigManager's static promotion, notice, database and
 * weather fields. It also includes the user's name, stype, cookie and session key. The first
 * assertions of each test see the state from the start's own reply; each later reply is wrapped in
 * an XML declaration and followed by a settle.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnolia.tools.crypto.AESCipher;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;

/** AtomParser's reading of the login reply (the handshake's InitContent), as UserManager.showLoginView hands it over. */
@RunWith(RobolectricTestRunner.class)
public class AtomParserLoginTest {

	@Test
	public void channelsWithAShortcutBecomeTheTilesAndTheOthersOnlyChannels() throws Exception {
		BOCMainView home = Running.oldHome();
		UserManager um = BaseView.mid_.um_;
		// After the start, the tiles are the shortcuts of the start reply's channels in order. bz
		// has no shortcut, so it is a channel but no tile.
		assertEquals(List.of("jpyd", "hbdt", "qlnp", "jczy", "xwzx", "fwxx", "tqcx", "ddgl"), um.menuV_);
		assertEquals("订单管理", BaseView.mid_.channelRepo_.getChannelByShortCut("ddgl").title());
		assertEquals("帮助", BaseView.mid_.channelRepo_.getChannel("bz").title());
		assertNull(BaseView.mid_.channelRepo_.getChannel("bz").shortCut_);

		login(home, "<login><phone_identity login=\"false\" stype=\"0\" sessionKey=\"\"/>"
				+ "<channel><id>hbdt</id><title>航班动态</title><shortcut>hbdt</shortcut><type>2</type></channel>"
				+ "<tab url=\"http://127.0.0.1/tab\"><id>t1</id><title>我的</title><shortcut>wd</shortcut></tab></login>");
		assertEquals(List.of("hbdt"), um.menuV_); // the tiles are those of the last reply
		// The tab's shortcut becomes the only tab entry, and the tab itself goes into its own
		// repository.
		assertEquals(List.of("wd"), um.menuTab_);
		assertEquals("我的", BaseView.mid_.tabChannelRepo_.getChannel("t1").title());
	}

	@Test
	public void aLaterReplyReplacesPromotionsNoticesWeatherAndSessionAndKeepsTheLogin() throws Exception {
		BOCMainView home = Running.oldHome();
		assertEquals(4, ConfigManager.promotionValueList.size());
		// A 48-character key is sent encrypted with AESCipher.serverKey_ and serverIv_;
		// getSessionKey must give back the plain key.
		String key = "0123456789abcdef0123456789abcdef0123456789abcdef";
		login(home, "<login><phone_identity name=\"张三\" login=\"true\" cookie=\"_session_id=s2\" stype=\"1\" sessionKey=\""
				+ AESCipher.encrypt(key, AESCipher.serverKey_, AESCipher.serverIv_) + "\"/>"
				+ "<promotion>3#冬季特惠#20141201#http://127.0.0.1/a.png#冬季航线特价。</promotion>"
				+ "<promotion>3#新航线#20141202#http://127.0.0.1/b.png#新开航线。#xwzx#新闻资讯</promotion>"
				+ "<promotion>3#会员日#20141203#http://127.0.0.1/c.png#会员特价。#lp://127.0.0.1/atompub/entry?id=p#会员日</promotion>"
				+ "<notice>1#春运公告#20150101080000##春运期间请提前值机。</notice>"
				+ "<newdatabase_update version=\"2015010101\" url=\"http://127.0.0.1/db.zip\"/>"
				+ "<getcityWeather>北京#晴#30#sunny</getcityWeather></login>");
		// Promotions are kept as the raw '#'-joined strings and replace the four from the start;
		// notices are kept the same way.
		assertEquals(List.of("3#冬季特惠#20141201#http://127.0.0.1/a.png#冬季航线特价。",
				"3#新航线#20141202#http://127.0.0.1/b.png#新开航线。#xwzx#新闻资讯",
				"3#会员日#20141203#http://127.0.0.1/c.png#会员特价。#lp://127.0.0.1/atompub/entry?id=p#会员日"),
				ConfigManager.promotionValueList);
		assertEquals(List.of("1#春运公告#20150101080000##春运期间请提前值机。"), ConfigManager.noticeValueList);
		// newdatabase_update's version and url go into DATEBASE_VERSION_ and DATEBASE_URL_.
		assertEquals("2015010101", ConfigManager.DATEBASE_VERSION_);
		assertEquals("http://127.0.0.1/db.zip", ConfigManager.DATEBASE_URL_);
		// getcityWeather is split on '#' into city, weather, temperature and icon.
		assertEquals(List.of("北京", "晴", "30", "sunny"), List.of(ConfigManager.weatherCityName, ConfigManager.weather,
				ConfigManager.temperature, ConfigManager.weatherIcon));
		assertEquals("张三", BaseView.mid_.um_.name_);
		assertEquals(1, BaseView.mid_.um_.stype_);
		// The cookie attribute of phone_identity becomes the cookie of mid_.hm_.
		assertEquals("_session_id=s2", BaseView.mid_.hm_.cookie());
		assertEquals(key, new String(BaseView.mid_.um_.getSessionKey()));

		// a later guest reply does not undo the login
		login(home, "<login><phone_identity login=\"false\" stype=\"0\" sessionKey=\"\"/></login>");
		assertEquals("true", BaseView.mid_.um_.login_);
	}

	@Test
	public void aFieldThatDoesNotParseIsSkippedAndTheRestOfTheReplyRead() throws Exception {
		BOCMainView home = Running.oldHome();
		login(home, "<login><phone_identity login=\"false\" stype=\"0\" sessionKey=\"\"/>"
				+ "<promotion>两#坏的计数#20141201#http://127.0.0.1/a.png#无</promotion>"
				+ "<notice>1#春运公告#20150101080000##春运期间请提前值机。</notice></login>");
		// A promotion whose count field is not a number (两) leaves the start's four promotions in
		// place, while the notice after it is still read.
		assertEquals(4, ConfigManager.promotionValueList.size()); // the start's promotions stay
		assertEquals(List.of("1#春运公告#20150101080000##春运期间请提前值机。"), ConfigManager.noticeValueList);
	}

	/** Hands a login reply to the app as the end of its handshake does, and lets it run. */
	private static void login(BOCMainView home, String reply) throws Exception {
		BaseView.mid_.um_.showLoginView(home, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply);
		Running.settle(100);
	}
}
