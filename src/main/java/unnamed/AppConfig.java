/*
 * Turns one JSON configuration string into a tree of public fields: top-level strings, the user,
 * notices, login, weather and database endpoints, menu recommendations, promotions, user-centre
 * entries and collection groups. The constructor stores the context and runs parse once, which
 * writes straight into this instance. Every nested type is a non-static inner class, so its
 * objects can only be made with an AppConfig as enclosing instance, as parse does. All parsing
 * sits in one try block, so an exception stops it where it occurs and later fields keep their
 * initial values.
 */
package unnamed;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口配置类
 * 
 */
public class AppConfig {

	/**
	 * Stored by the constructor; nothing in this class reads it.
	 */
	public Context context;
	public String updateStatus;
	public String downloadFrom;
	public String downloadContent;
	public String menuUp;
	public String fndRoute;
	public String shareContent;
	public String cookie;
	public String offlineFile;
	public UserInfo userInfo;
	/**
	 * Starts empty and stays empty, not null, when the JSON has no notices; promotions and
	 * collectionRights behave the same way.
	 */
	public ArrayList<Notice> notices = new ArrayList<Notice>();
	public LoginConfig loginConfig;
	public CityWeather cityWeather;
	public DatabaseInfo database;
	public UserCenter userCenter;
	public EbankMenu ebankMenu;
	public ArrayList<Promotion> promotions = new ArrayList<Promotion>();
	/**
	 * This field and updateBanner are read from inside the userCenter JSON object (keys
	 * userCenter_top_login_regist and switch_version_bottom) but stored here on AppConfig itself.
	 */
	public LoginRegistEntry loginRegist;
	public UpdateBanner updateBanner;

	/**
	 * Field initialisers run before this body, so the notices, promotions and collectionRights
	 * lists already exist when parse appends to them.
	 */
	public AppConfig(Context context, String data) {
		this.context = context;
		parse(data);
	}

	/**
	 * 用户登陆信息
	 */
	public class UserInfo {
		public String isLogin;
		public String passportId;
		public String nameCn;
		public String account;
		public String pwd;
		public String pwdAutoLogin;
		public String loginType;

		UserInfo() {
		}
	}

	/**
	 * 公告
	 */
	public class Notice {
		public String noticeId;
		public String type;
		public String createTime;
		public String titleName;
		public String imgUrl;
		public String content;
		public String versionNum;

		Notice() {
		}
	}

	/**
	 * 登录接口url
	 */
	public class LoginConfig {
		public String loginUrl;
		public String account;
		public String pin;
	}

	/**
	 * 首页配置项 营销
	 */
	public class Promotion {
		public String promotionId;
		public String clickParameter;
		public String type;
		public String createTime;
		public String titleName;
		public String imgUrl;
		public String content;
		public String versionNum;

		Promotion() {
		}
	}

	/**
	 * One entry of ebankMenu.recommends, read from an object with id, name and url; toString lists
	 * those three values.
	 */
	public class Recommend {
		public String recommendId;
		public String url;
		public String name;

		@Override
		public String toString() {
			return "Recommend [id=" + recommendId + ", url=" + url + ", name="
					+ name + "]";
		}

	}

	/**
	 * ebank 常用功能
	 */
	public class EbankMenu {
		public String coId;
		public String name;
		public ArrayList<Recommend> recommends;

		EbankMenu() {
		}
	}

	/**
	 * 用户中心置顶
	 */
	public class TopItem {
		public String itemId;
		public String name;
		public String url;
	}

	/**
	 * 用户中心置顶 登陆注册信息
	 */
	public class LoginRegistEntry {
		public String itemId;
		public String name;
		public String url;
	}

	/**
	 * 用户中心 切换版本
	 */
	public class UpdateBanner {
		public String bannerId;
		public String name;
		public String url;
		public String body;
	}

	/**
	 * 用户中心置底
	 */
	public class BottomItem {
		public String itemId;
		public String name;
		public String url;
	}

	/**
	 * 用户中心切换
	 */
	public class ExchangeItem {
		public String itemId;
		public String name;
		public String url;
	}

	/**
	 * 用户中心
	 */
	public class UserCenter {
		public String serviceInfo;
		public ArrayList<TopItem> topItems;
		/**
		 * switchBanner and loginRegist are never assigned by parse, so they are null on every
		 * UserCenter it builds.
		 */
		UpdateBanner switchBanner;
		LoginRegistEntry loginRegist;
		public ArrayList<BottomItem> bottomItems;
		public ArrayList<ExchangeItem> exchangeItems;
	}

	/**
	 * 收藏
	 */
	public class CollectionRight {
		public String collectionId;
		public String name;
		/**
		 * Each collection starts with an empty list, so an empty items array gives a group with no
		 * channels rather than null.
		 */
		public ArrayList<ChannelItem> items = new ArrayList<ChannelItem>();
	}

	public class ChannelItem {
		public String channelId;
		public String channelName;
		public String channelUrl;
	}

	/**
	 * Appended to only when moreCollectionRight has items.
	 */
	public ArrayList<CollectionRight> collectionRights = new ArrayList<CollectionRight>();

	/**
	 * Reused by parse as the group currently being filled; afterwards it points at the last group
	 * added, or stays null if none were.
	 */
	CollectionRight currentCollectionRight = null;

	/** 生成数据之后自动调用之方法 */
	private AppConfig parse(String data) {
		try {
			// Every lookup below reads from this root object or from objects nested in it.
			JSONObject jsonObject = JSONObjectInstrumentation.init(data);

			AppConfig appConfig = null;
			// appConfig is only an alias for this, so every assignment below writes into the
			// instance under construction.
			appConfig = this;

			// JSON keys do not match field names exactly: downloadFrom comes from downloadfrom,
			// fndRoute from fnd_route and shareContent from sharecontent, so any new field must
			// use the key's own spelling.
			appConfig.updateStatus = JsonUtils.optString(jsonObject,
					"updateStatus");
			appConfig.downloadFrom = JsonUtils.optString(jsonObject,
					"downloadfrom");
			appConfig.downloadContent = JsonUtils.optString(jsonObject,
					"downloadcontent");
			appConfig.fndRoute = JsonUtils.optString(jsonObject, "fnd_route");
			appConfig.offlineFile = JsonUtils.optString(jsonObject,
					"offlineFile");
			appConfig.menuUp = JsonUtils.optString(jsonObject, "menuUp");
			appConfig.shareContent = JsonUtils.optString(jsonObject,
					"sharecontent");

			// UserInfo is created before the userinfo object is looked up, and its seven strings
			// come from lowercase keys such as islogin and passportid.
			appConfig.userInfo = new UserInfo();
			JSONObject user_info = JsonUtils
					.optJsonObject(jsonObject, "userinfo");
			appConfig.userInfo.isLogin = JsonUtils.optString(user_info,
					"islogin");
			appConfig.userInfo.passportId = JsonUtils.optString(user_info,
					"passportid");
			appConfig.userInfo.nameCn = JsonUtils
					.optString(user_info, "namecn");
			appConfig.userInfo.account = JsonUtils.optString(user_info,
					"account");
			appConfig.userInfo.pwd = JsonUtils.optString(user_info, "pwd");
			appConfig.userInfo.pwdAutoLogin = JsonUtils.optString(user_info,
					"pwdautologin");
			appConfig.userInfo.loginType = JsonUtils.optString(user_info,
					"logintype");

			// A notice array of two objects appends two Notice objects in array order, with id
			// mapped to noticeId and snake_case keys such as create_time mapped to camelCase
			// fields.
			JSONArray noticeJA = JsonUtils.optJsonArray(jsonObject, "notice");
			for (int i = 0; i < noticeJA.length(); i++) {
				Notice item = new Notice();
				JSONObject itemObject = noticeJA.getJSONObject(i);
				item.noticeId = JsonUtils.optString(itemObject, "id");
				item.type = JsonUtils.optString(itemObject, "type");
				item.createTime = JsonUtils.optString(itemObject, "create_time");
				item.titleName = JsonUtils.optString(itemObject, "title_name");
				item.imgUrl = JsonUtils.optString(itemObject, "img_url");
				item.content = JsonUtils.optString(itemObject, "content");
				item.versionNum = JsonUtils.optString(itemObject, "version_num");
				appConfig.notices.add(item);
			}

			// loginConfig, cityWeather and database are each a fresh object filled from one nested
			// JSON object: login, cityWeather and database respectively.
			appConfig.loginConfig = new LoginConfig();
			JSONObject loginC = JsonUtils.optJsonObject(jsonObject, "login");
			appConfig.loginConfig.loginUrl = JsonUtils.optString(loginC,
					"loginUrl");
			appConfig.loginConfig.account = JsonUtils
					.optString(loginC, "account");
			appConfig.loginConfig.pin = JsonUtils.optString(loginC, "pin");

			appConfig.cityWeather = new CityWeather();
			JSONObject cityWeather = JsonUtils.optJsonObject(jsonObject,
					"cityWeather");
			appConfig.cityWeather.url = JsonUtils.optString(cityWeather, "url");
			appConfig.cityWeather.params = JsonUtils.optString(cityWeather,
					"params");

			appConfig.database = new DatabaseInfo();
			JSONObject database = JsonUtils.optJsonObject(jsonObject, "database");
			appConfig.database.url = JsonUtils.optString(database, "url");
			appConfig.database.version = JsonUtils.optString(database, "version");
			
			/*---------各页面cookie,menu,login--------*/
			appConfig.cookie = JsonUtils
					.optString(jsonObject, "cookie");
			appConfig.ebankMenu = new EbankMenu();
			JSONObject ebkMenu = JsonUtils
					.optJsonObject(jsonObject, "ebankMenu");
			appConfig.ebankMenu.coId = JsonUtils.optString(ebkMenu,
					"coid");
			appConfig.ebankMenu.name = JsonUtils
					.optString(ebkMenu, "name");
			JSONArray ebkRecommend = JsonUtils.optJsonArray(ebkMenu,
					"recommend");
			// A new list is made before the loop, so recommends is non-null once this point is
			// reached, even for an empty recommend array; order follows that array.
			appConfig.ebankMenu.recommends = new ArrayList<AppConfig.Recommend>();
			for (int i = 0; i < ebkRecommend.length(); i++) {
				Recommend recommend = new Recommend();
				JSONObject recommendO = ebkRecommend
						.getJSONObject(i);
				recommend.recommendId = JsonUtils.optString(recommendO,
						"id");
				recommend.name = JsonUtils.optString(recommendO,
						"name");
				recommend.url = JsonUtils.optString(recommendO,
						"url");
				appConfig.ebankMenu.recommends.add(recommend);
			}

			// 首页配置 营销
			JSONArray promotion = JsonUtils.optJsonArray(jsonObject,
					"promotion");
			// Promotion entries read the same keys as notices plus click_parameter, stored in
			// clickParameter.
			for (int i = 0; i < promotion.length(); i++) {
				Promotion item = new Promotion();
				JSONObject itemObject = promotion.getJSONObject(i);
				item.promotionId = JsonUtils.optString(itemObject, "id");
				item.clickParameter = JsonUtils.optString(itemObject,
						"click_parameter");
				item.type = JsonUtils.optString(itemObject, "type");
				item.createTime = JsonUtils.optString(itemObject, "create_time");
				item.titleName = JsonUtils.optString(itemObject, "title_name");
				item.imgUrl = JsonUtils.optString(itemObject, "img_url");
				item.content = JsonUtils.optString(itemObject, "content");
				item.versionNum = JsonUtils.optString(itemObject, "version_num");
				appConfig.promotions.add(item);
			}

			// 用户中心
			appConfig.userCenter = new UserCenter();
			// This object is the parent for every lookup from here down to the exchange list,
			// including the two that are stored on AppConfig rather than on UserCenter.
			JSONObject userCenter = JsonUtils.optJsonObject(jsonObject,
					"userCenter");
			appConfig.userCenter.serviceInfo = JsonUtils.optString(userCenter,
					"userCenter_serviceInfo");

			// Top, bottom and exchange entries share the same id, name and url shape and differ
			// only in which userCenter array they come from.
			JSONArray topTemp = JsonUtils.optJsonArray(userCenter,
					"userCenter_top");
			appConfig.userCenter.topItems = new ArrayList<AppConfig.TopItem>();
			for (int i = 0; i < topTemp.length(); i++) {
				TopItem item = new TopItem();
				JSONObject itemObject = topTemp.getJSONObject(i);
				item.itemId = JsonUtils.optString(itemObject, "id");
				item.name = JsonUtils.optString(itemObject, "name");
				item.url = JsonUtils.optString(itemObject, "url");
				appConfig.userCenter.topItems.add(item);
			}
			
			appConfig.loginRegist = new LoginRegistEntry();
			JSONObject loginRegist = JsonUtils.optJsonObject(userCenter,
					"userCenter_top_login_regist");
			appConfig.loginRegist.name = JsonUtils.optString(loginRegist,
					"name");
			appConfig.loginRegist.url = JsonUtils.optString(loginRegist,
					"url");
			appConfig.loginRegist.itemId = JsonUtils.optString(loginRegist,
					"id");

			appConfig.updateBanner = new UpdateBanner();
			JSONObject switchBanner = JsonUtils.optJsonObject(userCenter,
					"switch_version_bottom");
			appConfig.updateBanner.name = JsonUtils.optString(switchBanner,
					"name");
			appConfig.updateBanner.url = JsonUtils.optString(switchBanner,
					"url");
			appConfig.updateBanner.bannerId = JsonUtils.optString(switchBanner,
					"id");
			appConfig.updateBanner.body = JsonUtils.optString(switchBanner,
					"body");

			JSONArray bottomTemp = JsonUtils.optJsonArray(userCenter,
					"userCenter_bottom");
			appConfig.userCenter.bottomItems = new ArrayList<AppConfig.BottomItem>();
			for (int i = 0; i < bottomTemp.length(); i++) {
				BottomItem item = new BottomItem();
				JSONObject itemObject = bottomTemp.getJSONObject(i);
				item.itemId = JsonUtils.optString(itemObject, "id");
				item.name = JsonUtils.optString(itemObject, "name");
				item.url = JsonUtils.optString(itemObject, "url");
				appConfig.userCenter.bottomItems.add(item);
			}

			JSONArray exchangeTemp = JsonUtils.optJsonArray(userCenter,
					"userCenter_exchange_logout");
			appConfig.userCenter.exchangeItems = new ArrayList<AppConfig.ExchangeItem>();
			for (int i = 0; i < exchangeTemp.length(); i++) {
				ExchangeItem item = new ExchangeItem();
				JSONObject itemObject = exchangeTemp.getJSONObject(i);
				item.itemId = JsonUtils.optString(itemObject, "id");
				item.name = JsonUtils.optString(itemObject, "name");
				item.url = JsonUtils.optString(itemObject, "url");
				appConfig.userCenter.exchangeItems.add(item);
			}

			// 收藏
			JSONArray moreCollectionRight = JsonUtils.optJsonArray(jsonObject,
					"moreCollectionRight");
			// This array alone is guarded by JsonUtils.hasItems; when that returns false, no
			// CollectionRight is created and currentCollectionRight stays null.
			if (JsonUtils.hasItems(moreCollectionRight)) {
				for (int i = 0; i < moreCollectionRight.length(); i++) {
					// For an entry holding an id, a name and an items array of three channel
					// objects, this creates one CollectionRight whose items list holds three
					// ChannelItem objects read from channelid, channelname and channelurl.
					currentCollectionRight = new CollectionRight();
					JSONObject collection = moreCollectionRight
							.getJSONObject(i);
					currentCollectionRight.collectionId = JsonUtils
							.optString(collection, "id");
					currentCollectionRight.name = JsonUtils.optString(
							collection, "name");

					JSONArray items = JsonUtils.optJsonArray(collection,
							"items");
					for (int j = 0; j < items.length(); j++) {
						ChannelItem item = new ChannelItem();
						JSONObject itemObject = items.getJSONObject(j);
						item.channelId = JsonUtils.optString(itemObject,
								"channelid");
						item.channelName = JsonUtils.optString(itemObject,
								"channelname");
						item.channelUrl = JsonUtils.optString(itemObject,
								"channelurl");
						currentCollectionRight.items.add(item);
					}
					appConfig.collectionRights.add(currentCollectionRight);
				}
			}
			
		} catch (Exception e) {
			// The exception is only printed and the constructor still returns normally, so the
			// object carries no sign that parsing stopped early.
			e.printStackTrace();
		}
		return this;
	}

}
