/*
 * Shows the detail screen for one shop or service point: it reads the point's id and map location
 * from the launching Intent, requests the detail record through PoiQueryService, and fills the
 * views from the decoded JSON reply. onCreate must run its steps in order: views are bound first,
 * then the shared dial Handler is created, then the extras are read, and only then is the request
 * started, because the request needs poiId. The success callback stores images, thumb, ptId, the
 * phone list items and the category ids in activity fields. Click handlers for the gallery, the
 * dial popup, the comment list and the all-commodity screen read those fields later. A static
 * Handler lets other classes ask this screen to open its phone list, and the lifecycle methods
 * keep that Handler pointing at the screen in front.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessDetailHouseItemAdapter;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessRestaurantListViewAdapter;
import com.valdato.android.mapsdk.bussiness.biz.PoiQueryService;
import com.valdato.android.mapsdk.bussiness.model.Business;
import com.valdato.android.mapsdk.bussiness.model.Category;
import com.valdato.android.mapsdk.bussiness.model.CommdityAll;
import com.valdato.android.mapsdk.bussiness.model.Custom;
import com.valdato.android.mapsdk.bussiness.model.PoiDetail;
import com.valdato.android.mapsdk.bussiness.model.Product;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils.OnAlertSelectId;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.bussiness.util.Utility;
import com.valdato.android.mapsdk.bussiness.util.Utils;
import com.valdato.android.mapsdk.db.AirportDao;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.map.activity.MapActivity;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.util.StreamTool;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoaderHelper;
import unnamed.DataCallback;

public class BusinessListDetailActivity extends BaseActivity {
	private RelativeLayout saleTimeLayout;
	LinearLayout acceptCashLayout;
	LinearLayout acceptCardLayout;
	RelativeLayout promote_rela;
	private ImageView commentBtn;
	Button telButton;
	private Button gpsButton;
	private ScrollView scrollView;
	TextView saleTimeYellow;
	TextView acceptCashYellow;
	TextView acceptCardYellow;
	TextView introdude;
	ImageView busi_big_im;
	ImageView busi_pic_im;
	TextView introduce_tx;
	LinearLayout card_line;
	private TextView view1;
	TextView view3;
	ListView longListView;
	ListView restaurantListView;
	private TextView allCommdityTextView;

	private TextView[] views;// 标题数组
	TextView title_tx;
	TextView noteTx;
	ImageView ka;
	ImageView quan;
	ImageView tuan;

	TextView saleTime;
	TextView acccash;
	ImageView acceptCard1;
	ImageView acceptCard2;
	ImageView acceptCard3;
	ImageView acceptCard4;
	ImageView acceptCard5;
	ImageView acceptCard6;
	TextView phone;
	TextView address_tx;

	ImageView down_arrow;

	PopupWindow pw;
	View switchLayout;
	TextView commView;
	private ImageView img0;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;

	private ArrayList<?> list1;
	private ArrayList<?> list2;
	private ArrayList<?> list3;
	// 异步加载图片
	ImageLoaderHelper asynImageLoader;
	String poiId;// 当前详情页ID
	private String airport;// 当前详情页所在机场
	private String terminal;// 当前详情页所在航站楼编码
	private String floor;// 当前详情页所在楼层编码
	String airportName = "";//机场的中明
	/**
	 * Shared entry point that other classes can post to; any message it receives opens the phone
	 * list of the detail screen that currently owns it. It is assigned in initData, restored in
	 * onResume and cleared in onDestroy only by its owner.
	 */
	public static Handler adapterHandler;
	private Handler ownAdapterHandler;
	ProgressDialog starttDialog;
	/**
	 * Phone numbers split from the business telephones string on commas; null until a detail reply
	 * with telephones arrives, in which case showDownDialog does nothing.
	 */
	String[] items;
	String thumb;
	/**
	 * Comma-separated gallery paths from the reply; the first entry becomes the header picture,
	 * and the whole string is handed to BigImagesActivity on tap.
	 */
	String images;
	String ptId;
	private CommdityAll commAll;
	/**
	 * Review count and average star value of the loaded record; onActivityResult combines them
	 * with a newly submitted rating to redraw the stars without a new request.
	 */
	int numInt;
	float numStar2;
	String type;
	String[] cIds;
	List<Category> categorys;
	private Category category;
	private String numComment;
	private Button phoneButton;
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_business_main_detail"));
		asynImageLoader = new ImageLoaderHelper(this, ResourceUtil.getDrawableId(this, "palm360_list_defau_icon"));
		initViews();
		initData();
		setListeners();
		// 拿到Id
		getIntents();
		// 网路请求数据
		startTask();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another detail screen opened on top may have taken or cleared the shared handler.
		adapterHandler = ownAdapterHandler;
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped so no popup is shown for a finished screen. The static
		// field is cleared only if it still holds this screen's Handler, so a newer detail screen
		// keeps its own.
		if (ownAdapterHandler != null) {
			ownAdapterHandler.removeCallbacksAndMessages(null);
			if (adapterHandler == ownAdapterHandler) {
				adapterHandler = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * Guards the one-time scroll reset, so later focus changes, such as closing a popup, keep the
	 * user's scroll position.
	 */
	private boolean isFirstIn = true;

	// 让scrollview自动地移到顶端
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirstIn) {
			scrollView.scrollTo(0, 0);// getScroll只能在onWindowFocusChanged方法和用户系上设置才有效
			isFirstIn = false;
		}
	}

	/**
	 * The progress dialog is shown before the request and dismissed on both the success and the
	 * failure path, so it never outlives the call.
	 */
	private void startTask() {
		starttDialog = Utils.showProgressDialog(this, "请稍后", "正在加载数据...");
		starttDialog.show();
		PoiQueryService.poiDetailWithId(poiId, new DataCallback() {

			// Scratch fields of the callback that getPoidetail overwrites only for keys present in
			// the reply; a missing key leaves the value null. name is read later by the
			// all-commodity click listener.
			private String telephones;
			private String address;
			private String text;
			private String hours;
			private String cashAccepted;
			private String cardAccepted;
			String name;
			private String id;
			private String longitude;
			private String latitude;
			private String numStar;
			private String numComment;
			private String promotion;
			private String adImages;
			private String note;
			private ArrayList<Product> products;
			private String custom;

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The server body is Base64-encoded JSON, so it is decoded before parsing. If
				// parsing fails, getPoidetail returns null, every view keeps its layout default
				// and only the dialog is dismissed.
				content = Encryption.getStringFormBase64(content);
				PoiDetail poidetail = getPoidetail(content);
				if (poidetail != null) {
					String note = poidetail.getNote();
					// A missing note, or the literal text "null", falls back to the category name
					// for ptId from the bundled category.json. If no category matches, the
					// fallback is "", and the label shows just the leading space.
					if (note == null || "null".equals(note)) {
						note = setNoteString("", poidetail.getPtId());
					}
					noteTx.setText(" " + note);
					thumb = poidetail.getThumb();
					String adImages = poidetail.getAdImages();
					if (adImages == null || "".equals(adImages)) {
						busi_big_im.setVisibility(View.GONE);
					} else {
						busi_big_im.setVisibility(View.VISIBLE);
						adImages = Urls.BASE_URL + poidetail.getAdImages();
						asynImageLoader.display(adImages, busi_big_im);
					}
					// 商家列表进来没有图片，只加载thumb，在加里列表进来时先加载thumb，完了找到详情数据，再用图库的图片覆盖掉原有的
					String pic = null;
					// Gallery images win over the thumbnail. For example, images "a.jpg,b.jpg"
					// loads Urls.BASE_URL + "a.jpg" into the header picture, and thumb is used
					// only when images is null or empty.
					if (images != null && !"".equals(images)) {
						String build[] = images.split(",");
						if (build != null && build.length > 0) {
							pic = build[0];
						}
					} else {
						pic = thumb;
					}
					if (pic != null && !"".equals(pic)) {
						pic = Urls.BASE_URL + pic;
						asynImageLoader.display(pic, busi_pic_im);
					}
					title_tx.setText(poidetail.getName());
					title = poidetail.getName();
					numComment = poidetail.getNumComment();
					// numInt feeds the rating average in onActivityResult, while the label shows
					// the raw string in parentheses.
					if (numComment != null && !"".equals(numComment)) {
						numInt = Integer.parseInt(numComment);
					} else {
						numInt = 0;
					}
					commView.setText("(" + numComment + ")");
					numStar = poidetail.getNumStar();
					if (numStar != null && !"".equals(numStar)) {
						numStar2 = Float.parseFloat(numStar);
					} else {
						numStar2 = 0;
					}
					Comstar(numStar2);
					// promotion is a bit set. For example, "6" (4|2) shows the voucher and
					// group-buy badges but not the card badge. The badges are only ever made
					// visible here, so any not switched on keep their layout visibility, and a
					// value of 0 hides the whole promotion row.
					int promotion1 = 0;
					promotion = poidetail.getPromotion();
					if (promotion != null && !"".equals(promotion)) {
						promotion1 = Integer.parseInt(promotion);
					}
					if ((promotion1 & 4) > 0) {// 代金券
						quan.setVisibility(View.VISIBLE);
					}
					if ((promotion1 & 2) > 0) {// 团购
						tuan.setVisibility(View.VISIBLE);
					}
					if ((promotion1 & 1) > 0) {// 会员卡
						ka.setVisibility(View.VISIBLE);
					}
					if (promotion1 == 0) {
						promote_rela.setVisibility(View.GONE);
					}
					Business business = poidetail.getBusiness();
					if (business != null) {
						hours = business.getHours();
						if (hours != null && !"".equals(hours)) {
							saleTime.setText(hours);
						}
						cashAccepted = business.getCashAccepted();
						if (cashAccepted != null && !"".equals(cashAccepted)) {
							acccash.setText(cashAccepted);
						} else {
							acceptCashLayout.setVisibility(View.GONE);
							acceptCashYellow.setVisibility(View.GONE);
						}
						telephones = business.getTelephones();
						// Three cases: null hides both the number text and the call button; an
						// empty string shows the empty text but hides the button; anything else is
						// split into items for the dial list.
						if (telephones != null) {
							phone.setText(telephones);
							if (!"".equals(telephones)) {
								items = telephones.split(",");
							} else {
								telButton.setVisibility(View.GONE);
							}
						} else {
							phone.setVisibility(View.GONE);
							telButton.setVisibility(View.GONE);
						}
						address = business.getAddress();
						if (address != null && !"".equals(address)) {
							address_tx.setText(address);
						}
						text = business.getText();
						if (text != null && !"".equals(text)) {
							introdude.setText(text);
						} else {
							introdude.setText("暂无说明");
						}

						cardAccepted = business.getCardAccepted();
						// Each comma-separated card code lights one of six fixed icon slots.
						// Unknown codes are skipped, and a repeated code just sets the same slot
						// again.
						if (cardAccepted != null && !"".equals(cardAccepted)) {
							String strings[] = cardAccepted.split(",");
							if (strings != null && strings.length > 0) {
								for (int i = 0; i < strings.length; i++) {
									if (strings[i].equals("AE")) {
										acceptCard1.setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_card_cardae"));
										acceptCard1.setVisibility(View.VISIBLE);
									} else if (strings[i].equals("JCB")) {
										acceptCard2.setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_card_jcb"));
										acceptCard2.setVisibility(View.VISIBLE);
									} else if (strings[i].equals("DC")) {
										acceptCard3.setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_card_dc"));
										acceptCard3.setVisibility(View.VISIBLE);
									} else if (strings[i].equals("MC")) {
										acceptCard4.setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_card_mc"));
										acceptCard4.setVisibility(View.VISIBLE);
									} else if (strings[i].equals("UP")) {
										acceptCard5.setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_card_up"));
										acceptCard5.setVisibility(View.VISIBLE);
									} else if (strings[i].equals("VISA")) {
										acceptCard6.setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_card_visa"));
										acceptCard6.setVisibility(View.VISIBLE);
									}
								}
							}
						} else {
							card_line.setVisibility(View.GONE);
							acceptCardLayout.setVisibility(View.GONE);
							acceptCardYellow.setVisibility(View.GONE);
						}
					} else {
						// Without a business block, the hours, cash, card and phone rows are all
						// hidden, but the call button and address keep their layout state.
						setGone();
					}

				}
				// Runs whether or not parsing succeeded, so the dialog always closes after a
				// reply.
				starttDialog.dismiss();
			}

			// Walks the two-level category tree in assets/category.json (top-level categories,
			// each holding a categories array) and returns the name of the first entry whose id
			// equals ptId. Any read or parse error, or no match, returns the poindnote argument
			// unchanged.
			private String setNoteString(String poindnote, String ptId) {
				AssetManager assetManager = getAssets();
				InputStream open;
				try {
					open = assetManager.open("category.json");
					byte[] readInputStream = StreamTool.readInputStream(open);
					JSONObject jsonObject = new JSONObject(new String(readInputStream, "utf-8"));
					JSONArray test = new JSONArray(jsonObject.getString("categories"));
					for (int i = 0; i < test.length(); i++) {
						JSONArray categoryArray = new JSONArray(((JSONObject) test.get(i)).optString("categories"));
						for (int j = 0; j < categoryArray.length(); j++) {
							JSONObject categoryJson = (JSONObject) categoryArray.get(j);
							String caId = categoryJson.optString("id");
							if (caId.equals(ptId)) {
								poindnote = categoryJson.getString("name");
								return poindnote;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return poindnote;
			}

			// Hides every business-dependent row and its yellow label in one place, used when the
			// reply has no business object.
			private void setGone() {
				saleTime.setVisibility(View.GONE);
				acccash.setVisibility(View.GONE);
				card_line.setVisibility(View.GONE);
				phone.setVisibility(View.GONE);

				acceptCardLayout.setVisibility(View.GONE);
				acceptCashLayout.setVisibility(View.GONE);
				acceptCashYellow.setVisibility(View.GONE);
				acceptCardYellow.setVisibility(View.GONE);
				saleTimeYellow.setVisibility(View.GONE);

			}

			// Expects a body whose "result" holds a JSON value with an "rsObject" member. Both
			// values are read as strings and parsed again, so each may be a nested object or a
			// JSON-encoded string. A JSONException at any point yields null, so callers must
			// null-check the result.
			private PoiDetail getPoidetail(String content) {
				PoiDetail poidetail;
				try {
					poidetail = new PoiDetail();
					JSONObject rsObject = new JSONObject(new JSONObject(content).getString("result"));
					JSONObject obj = new JSONObject(rsObject.getString("rsObject"));
					if (obj != null && obj.has("id")) {
						id = obj.getString("id");
					}
					if (obj != null && obj.has("name")) {
						name = obj.getString("name");
					}
					if (obj != null && obj.has("longitude")) {
						longitude = obj.getString("longitude");
					}
					if (obj != null && obj.has("latitude")) {
						latitude = obj.getString("latitude");
					}
					// thumb and images write straight to activity fields, so the picture click
					// listener and onSuccess see the freshly parsed values.
					if (obj != null && obj.has("thumb")) {
						thumb = obj.getString("thumb");
					}
					if (obj != null && obj.has("numStar")) {
						numStar = obj.getString("numStar");
					}
					if (obj != null && obj.has("numComment")) {
						numComment = obj.getString("numComment");
					}
					if (obj != null && obj.has("images")) {
						images = obj.getString("images");
					}
					if (obj != null && obj.has("note")) {
						note = obj.getString("note");
					}
					if (obj != null && obj.has("promotion")) {
						promotion = obj.getString("promotion");
					}
					if (obj != null && obj.has("adImages")) {
						adImages = obj.getString("adImages");
					}
					String ptId = "";
					if (obj != null && obj.has("ptId")) {
						ptId = obj.getString("ptId");
					}
					poidetail.setId(id);
					poidetail.setName(name);
					poidetail.setLongitude(longitude);
					poidetail.setLatitude(latitude);
					poidetail.setThumb(thumb);
					poidetail.setNumStar(numStar);
					poidetail.setNumComment(numComment);
					poidetail.setImages(images);
					poidetail.setNote(note);
					poidetail.setPromotion(promotion);
					poidetail.setAdImages(adImages);
					// The type id is also kept on the activity because the comment button passes
					// it to the comment list.
					BusinessListDetailActivity.this.ptId = ptId;
					poidetail.setPtId(ptId);
					// The business block is parsed before custom because each Product copies the
					// telephones value read here.
					if (obj != null && obj.has("business")) {
						String business = obj.getString("business");
						Business business1 = new Business();
						JSONObject object = new JSONObject(business);
						if (object != null && object.has("hours")) {
							hours = object.getString("hours");
						}
						if (object != null && object.has("cashAccepted")) {
							cashAccepted = object.getString("cashAccepted");
						}						
						if (object != null && object.has("cardAccepted")) {
							cardAccepted = object.getString("cardAccepted");
						}
						if (object != null && object.has("telephones")) {
							telephones = object.getString("telephones");
						}
						if (object != null && object.has("address")) {
							address = object.getString("address");
						}
						if (object != null && object.has("text")) {
							text = object.getString("text");
						}
						business1.setHours(hours);
						business1.setCashAccepted(cashAccepted);						
						business1.setCardAccepted(cardAccepted);
						business1.setTelephones(telephones);
						business1.setAddress(address);
						business1.setText(text);
						poidetail.setBusiness(business1);
					}
					// The custom block builds one Product list per entry of "list". The restaurant
					// list adapter is replaced for every group, so the last group is the one shown
					// there.
					if (obj.has("custom")) {
						custom = obj.getString("custom");
						Custom cus = new Custom();
						JSONObject object2 = new JSONObject(custom);
						String customName = object2.optString("actionText");
						cus.setActionText(customName);
						List<List<Product>> productList = new ArrayList<List<Product>>();
						categorys = new ArrayList<Category>();
						JSONArray listAry = object2.optJSONArray("list");
						int listLength = listAry.length();
						// type ends up as the ctId of the last item in each group. A group with no
						// items leaves type at the previous group's value.
						for (int i = 0; i < listLength; i++) {
							JSONObject listObj = (JSONObject) listAry.get(i);
							String name = listObj.optString("name");
							JSONArray array = listObj.optJSONArray("items");
							products = new ArrayList<Product>();
							int listObjLength = array.length();
							for (int j = 0; j < listObjLength; j++) {
								JSONObject itemObj = (JSONObject) array.get(j);
								String Itemid = itemObj.optString("id");
								String Itemname = itemObj.optString("name");
								String Itemthumb = itemObj.optString("thumb");
								String Itemtext = itemObj.optString("text");
								String ItemoldPrice = itemObj.optString("oldPrice");
								String ItemnewPrice = itemObj.optString("newPrice");
								String Itemroom = itemObj.optString("room");
								String ItembathRoom = itemObj.optString("bathRoom");
								String ctIds = itemObj.optString("ctId");
								String roomType = itemObj.optString("roomType");
								// 每一个product
								Product product = new Product();
								product.setCategoryName(name);
								product.setId(Itemid);
								product.setName(Itemname);
								product.setThumb(Itemthumb);
								product.setText(Itemtext);
								product.setOriginPrice(ItemoldPrice);
								product.setPrice(ItemnewPrice);
								product.setRoom(Itemroom);
								product.setBathRoom(ItembathRoom);
								product.setCtId(ctIds);
								product.setTels(telephones);
								product.setRoomType(roomType);
								type = ctIds;
								products.add(product);
							}
							productList.add(products);
							// restaurantListView receives the same product list that is added to
							// productList.
							restaurantListView.setAdapter(new BusinessRestaurantListViewAdapter(BusinessListDetailActivity.this, products));
							// 5 默认加载
							if ("5".equals(type)) {
								// Because longListView sits inside the ScrollView, its height is
								// set to fit all rows, so it does not collapse to one row. The
								// group switch bar is hidden because only this list is shown.
								longListView.setAdapter(new BusinessDetailHouseItemAdapter(BusinessListDetailActivity.this, products));
								switchLayout.setVisibility(View.GONE);
								Utility.setListViewHeightBasedOnChildren(longListView);
							} else {
								// For other types, the switch bar appears only when the group has
								// at least one product.
								if (products != null && products.size() >= 1) {
									switchLayout.setVisibility(View.VISIBLE);
								} else {
									switchLayout.setVisibility(View.GONE);
								}
							}
						}
						JSONArray arrayjsonarray = object2.optJSONArray("category");
						// The array is only ever grown, never shrunk. With fewer categories than
						// slots, the unused tail stays null and is still sent to
						// CommodityAllActivity.
						if (arrayjsonarray.length() > cIds.length) {
							cIds = new String[arrayjsonarray.length()];
						}
						for (int i = 0; i < arrayjsonarray.length(); i++) {
							JSONObject arrayobj = (JSONObject) arrayjsonarray.get(i);
							String aid = arrayobj.optString("id");
							// Category ids are written by index into the 15-slot array created in
							// initViews, enlarged above when there are more categories.
							cIds[i] = aid;
							String aname = arrayobj.optString("name");
							Category category = new Category();
							category.setId(aid);
							category.setName(aname);
							categorys.add(category);
						}
						// This listener replaces the empty one set in setListeners, so the
						// all-commodity screen becomes reachable only after a reply containing
						// custom data.
						view3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("cList", (Serializable) categorys);
								intent.putExtra("cIds", cIds);
								intent.putExtra("name", name);
								intent.setClass(BusinessListDetailActivity.this, CommodityAllActivity.class);
								startActivity(intent);
							}
						});
						cus.setProducts(productList);
						poidetail.setCus(cus);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Any malformed part discards the whole record, including values already
					// parsed.
					poidetail = null;
				}

				return poidetail;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.i("msg", "拉取内容：" + Html.fromHtml(content));
				Log.i("msg", "拉取内容：" + Encryption.getStringFormBase64(content));
				starttDialog.dismiss();
				ShowInfoUtils.showNoUseInfo(BusinessListDetailActivity.this, "拉取数据失败！请检查网络！");
				popActivity();
			}
		});
	}

	/**
	 * The extras are put by startActivityFormADListView or by other launchers; "name" holds the
	 * airport name, not the shop name.
	 */
	private void getIntents() {
		Intent intent = getIntent();
		poiId = intent.getStringExtra("poiId");
		airport = intent.getStringExtra("airport");
		terminal = intent.getStringExtra("terminal");
		floor = intent.getStringExtra("floor");
		airportName = intent.getStringExtra("name");
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			// Request code 33 matches the comment button's pushActivityForResult call.
			case 33:
				String commencount = data.getStringExtra("commencount");
				String commenStar = data.getStringExtra("commenStar");
				if (commenStar != null && !"".equals(commenStar)) {
					// The new rating is folded into the running average. For example, with numInt
					// 4, numStar2 3.5 and a new 5, (5 + 4 × 3.5) / 5 = 3.8, drawn as three full
					// stars, one half star and one empty star.
					Comstar((float) (Double.parseDouble(commenStar) + numInt * numStar2) / (numInt + 1));
				}
				commView.setText("(" + commencount + ")");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Every view is found by resource name through ResourceUtil rather than generated ids. cIds
	 * starts with 15 slots, which getPoidetail grows if needed.
	 */
	private void initViews() {
		commAll = new CommdityAll();
		// Initial capacity for the category ids filled from the response.
		cIds = new String[15];
		switchLayout = findViewById(ResourceUtil.getId(this, "palm360_switch_layout"));
		saleTimeYellow = (TextView) findViewById(ResourceUtil.getId(this, "palm360_saletime_yellow"));
		acceptCashYellow = (TextView) findViewById(ResourceUtil.getId(this, "palm360_acceptcash_yellow"));
		acceptCardYellow = (TextView) findViewById(ResourceUtil.getId(this, "palm360_acceptcard_yellow"));
		saleTimeLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this, "palm360_salemtime_layout"));
		acceptCashLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "palm360_acceptcash_layout"));
		acceptCardLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "palm360_acceptcard_layout"));
		// telButton and phoneButton resolve the same id, so hiding telButton in onSuccess also
		// hides the button whose click opens the dial list.
		telButton = (Button) findViewById(ResourceUtil.getId(this, "palm360_tel_button"));
		gpsButton = (Button) findViewById(ResourceUtil.getId(this, "palm360_gps_button"));
		down_arrow = (ImageView) findViewById(ResourceUtil.getId(this, "down_arrow"));
		gpsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				naviMapActivityByPOIData();
			}
		});
		promote_rela = (RelativeLayout) findViewById(ResourceUtil.getId(this, "palm360_promote_rela"));
		promote_rela.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessListDetailActivity.this, ShopPromoteActivity.class);
				intent.putExtra("poiId", poiId);
				intent.putExtra("title", title);
				intent.putExtra("name", airportName);
				startActivity(intent);
			}
		});
		commentBtn = (ImageView) findViewById(ResourceUtil.getId(this, "conmment_icon"));
		commentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("poiId", poiId);
				intent.putExtra("ptId", ptId);
				// Code 33 routes the returned count and star value back to onActivityResult.
				pushActivityForResult(BusinesCommentListActivity.class, intent, 33);
			}
		});
		busi_pic_im = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_busi_pic_im"));
		busi_big_im = (ImageView) findViewById(ResourceUtil.getId(this, "myImage_logo"));
		busi_pic_im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until the detail reply supplies images, tapping the picture does nothing.
				if (images != null && !"".equals(images)) {
					Intent intent = new Intent(BusinessListDetailActivity.this, BigImagesActivity.class);
					intent.putExtra("images", images);
					startActivity(intent);
				}
			}
		});
		view1 = (TextView) findViewById(ResourceUtil.getId(this, "palm360_layout1"));
		view3 = (TextView) findViewById(ResourceUtil.getId(this, "palm360_layout3"));
		// view3 and allCommdityTextView resolve the same view, so whichever listener is set last
		// on it wins.
		allCommdityTextView = (TextView) findViewById(ResourceUtil.getId(this, "palm360_layout3"));
		allCommdityTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// 数组初始化
		views = new TextView[] { view1, view3 };
		// listview
		longListView = (ListView) findViewById(ResourceUtil.getId(this, "palm360_lv"));
		restaurantListView = (ListView) findViewById(ResourceUtil.getId(this, "palm360_Restaurantlv"));

		// 设置父容器的初始位置
		scrollView = (ScrollView) findViewById(ResourceUtil.getId(this, "palm360_scrollView"));

		// 第一个功能：返回
		Button btn_back = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_back"));
		// 返回按钮的事件监听
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessListDetailActivity.this.finish();
			}
		});
		// 宾馆简介中下拉文字
		introduce_tx = (TextView) findViewById(ResourceUtil.getId(this, "palm360_introduce_tx"));
		// 下拉文字滚动
		introduce_tx.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 最大布局范围的点击事件
		RelativeLayout big_rela = (RelativeLayout) findViewById(ResourceUtil.getId(this, "palm360_big_rela"));
		big_rela.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果下拉文字布局显示，则设置为不显示，箭头向上
				if (introduce_tx.isShown()) {
					introduce_tx.setVisibility(View.GONE);
					down_arrow.setImageResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_btn_up"));
				} else {
					introduce_tx.setVisibility(View.VISIBLE);
					down_arrow.setImageResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_btn_down"));
				}
			}
		});
		card_line = (LinearLayout) findViewById(ResourceUtil.getId(this, "palm360_card_line"));
		noteTx = (TextView) findViewById(ResourceUtil.getId(this, "palm360_note"));
		saleTime = (TextView) findViewById(ResourceUtil.getId(this, "palm360_saletime_tx"));
		acccash = (TextView) findViewById(ResourceUtil.getId(this, "palm360_accept_cash"));
		acceptCard1 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_acceptcard1"));
		acceptCard2 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_acceptcard2"));
		acceptCard3 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_acceptcard3"));
		acceptCard4 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_acceptcard4"));
		acceptCard5 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_acceptcard5"));
		acceptCard6 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_acceptcard6"));
		phone = (TextView) findViewById(ResourceUtil.getId(this, "palm360_tel_tx"));
		// Same view as telButton; see the note where telButton is bound.
		phoneButton = (Button) findViewById(ResourceUtil.getId(this, "palm360_tel_button"));
		address_tx = (TextView) findViewById(ResourceUtil.getId(this, "palm360_gps_tx"));
		introdude = (TextView) findViewById(ResourceUtil.getId(this, "palm360_introduce_tx"));
		title_tx = (TextView) findViewById(ResourceUtil.getId(this, "palm360_title"));
		commView = (TextView) findViewById(ResourceUtil.getId(this, "palm360_comment"));
		img0 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_image0"));
		img1 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_image1"));
		img2 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_image2"));
		img3 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_image3"));
		img4 = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_image4"));
		quan = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_quan"));
		tuan = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_tuan"));
		ka = (ImageView) findViewById(ResourceUtil.getId(this, "palm360_ka"));
		phoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDownDialog();
			}
		});
	}

	/**
	 * Does nothing until items is filled from the detail reply. The popup is anchored to the root
	 * layout found by name.
	 */
	final void showDownDialog() {
		if (items != null && items.length > 0)
			pw = PopupWindowsUtils.showListAlert(BusinessListDetailActivity.this, findViewById(ResourceUtil.getId(BusinessListDetailActivity.this, "palm360_bussiness_main")), "拨打电话？", items, null, new OnAlertSelectId() {
				@Override
				public void onClick(int whichButton) {
					// An index equal to items.length is the extra entry past the numbers and only
					// closes the popup.
					if (whichButton == items.length) {
						pw.dismiss();
					} else {
						// Entries are trimmed because a list such as "123, 456" leaves spaces
						// after the split. A blank entry leaves the popup open.
						String string = items[whichButton].trim();
						if (string.length() == 0)
							return;
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items[whichButton].trim()));
						startActivity(intent);
						pw.dismiss();
					}
				}
			}, null);
	}

	/**
	 * 启动到室内地图
	 */
	final void naviMapActivityByPOIData() {
		Intent intent = new Intent(this, MapActivity.class);
		// 更具PoiId查询POI数据对象
		MapVersionDao mapVersionDao = new MapVersionDao(this);
		// The local map database may hold a newer terminal for this POI, which replaces the extra.
		// If no POI is found, the terminal extra is kept and a null poi is passed to the map.
		POI poi = mapVersionDao.getPoiByPoiId(poiId);
		if (poi != null) {
			terminal = poi.getTerminal();
		}
		// airport, terminal and floor come from the launching Intent, so the map opens on the
		// floor where the shop is.
		MapLocation mapLocation = new MapLocation(this, airport, terminal, floor);
		intent.putExtra("poi", poi);
		intent.putExtra("mapLocation", mapLocation);
		startActivity(intent);
	}

	private void initData() {
		list1 = new ArrayList<Object>();
		list2 = new ArrayList<Object>();
		list3 = new ArrayList<Object>();
		// 收到消息时弹出拨号列表
		adapterHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			showDownDialog();
			}
		};
		// Kept separately so onResume can put this screen's Handler back after another detail
		// screen replaced the static one.
		ownAdapterHandler = adapterHandler;
	}

	/**
	 * view3 gets an empty listener here; getPoidetail replaces it once category data exists.
	 */
	private void setListeners() {
		view1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchGroup(0);				
			}
		});
		view3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * 网络请求数据
	 * 
	 * @param typeId
	 * @param pageIndex
	 * @param totalPage
	 */
	private void jsonAllData(String typeId, String pageIndex, String totalPage) {
		// Sends typeId, pageIndex and totalPage as query data to the commodity list endpoint under
		// Urls.BASE_URL through NetworkRequestAPI, with request mode 0.
		String linker = Urls.BASE_URL + "commodity/queryListByType.html";
		HashMap<String, String> map = new HashMap<String, String>();
		// 添加网络请求数据
		map.put("typeId", typeId);// 类型
		map.put("pageIndex", pageIndex);// 页号
		map.put("totalPage", totalPage);// 页面
		NetworkRequestAPI.getDataFromURLWithQueryData(linker, map, 0, new DataCallback() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				String encodeConte = Encryption.getStringFormBase64(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Applies the tab highlight for the given index through setViewBg.
	 */
	final void switchGroup(int groupN) {
		setViewBg(groupN);
		switch (groupN) {
		default:
			return;
		}
	}

	/**
	 * Both tabs are first reset to their unselected background and colour, then index 0 or 1 is
	 * highlighted. Any other value leaves both tabs unselected.
	 */
	private void setViewBg(int text) {
		views[0].setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_tab_lc_bg"));
		views[1].setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_tab_ms_bg"));
		views[0].setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "palm360_textColor_a1")));
		views[1].setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "palm360_textColor_a1")));
		switch (text) {
		case 0:
			views[0].setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_tab_lc_select_bg"));
			views[0].setTextColor(Color.WHITE);
			break;
		case 1:
			views[1].setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_tab_px_select_bg"));
			views[1].setTextColor(Color.WHITE);
			break;
		}

	}

	/**
	 * Draws a five-star rating. Stars below the integer part are full, one half star follows when
	 * there is any fraction, and the rest are empty. For example, 3.5 gives full, full, full,
	 * half, empty; 2.2 also gets a half star at the third slot; values of 5 or more fill all five
	 * stars, and 0 leaves them all empty.
	 */
	public void Comstar(float num) {
		int in = (int) num;
		boolean x = false;
		// Any non-zero fraction counts, so 4.1 and 4.9 both draw a half star.
		float div = num % 1;
		if (div != 0) {
			x = true;
		}
		int[] ids = { ResourceUtil.getId(BusinessListDetailActivity.this, "palm360_image0"), ResourceUtil.getId(BusinessListDetailActivity.this, "palm360_image1"), ResourceUtil.getId(BusinessListDetailActivity.this, "palm360_image2"),
				ResourceUtil.getId(BusinessListDetailActivity.this, "palm360_image3"), ResourceUtil.getId(BusinessListDetailActivity.this, "palm360_image4") };
		ImageView[] imgViews = new ImageView[ids.length];
		for (int i = 0; i < imgViews.length; i++) {
			imgViews[i] = (ImageView) findViewById(ids[i]);
			// A star at index i is full when i < in; for in = 3, indexes 0 to 2 are full.
			if (i <= in - 1) {
				imgViews[i].setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_1_star"));
			} else if (x && i == in) {
				imgViews[i].setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_1_star_half"));
			} else {
				imgViews[i].setBackgroundResource(ResourceUtil.getDrawableId(BusinessListDetailActivity.this, "palm360_1_star_empty"));
			}
		}
	}

	/**
	 * Static launcher used from advertising lists. It builds all extras that getIntents reads from
	 * the local POI record.
	 */
	public static void startActivityFormADListView(Activity activity, String poiId) {
		Intent intent = new Intent(activity, BusinessListDetailActivity.class);
		MapVersionDao mapVersionDao = new MapVersionDao(activity);
		POI poi = mapVersionDao.getPoiByPoiId(poiId);
		// If the POI is not in the local map database, nothing is launched and the caller is not
		// told.
		if (poi == null) {
			return;
		}
		intent.putExtra("poiId", poiId);
		intent.putExtra("airport", poi.getThreeCode());
		intent.putExtra("terminal", poi.getTerminal());
		intent.putExtra("floor", poi.getFloor());
		intent.putExtra("name", new AirportDao(activity).getAirportNameBySZM(poi.getThreeCode()));
		// Started for result with code 44. This class does not itself return a result, so the
		// caller receives whatever the default is.
		activity.startActivityForResult(intent, 44);
	}
}
