/*
 * Shows one category's commodities at a time in a grid under a row of category tabs. The category
 * list, the id array and a display name come from the launching intent. One tab is built per
 * category, using the category name as the tag. Selecting a tab maps the name back to a category
 * id and starts a new query. Each query's callback Base64-decodes the reply, parses the items into
 * a fresh list and puts it on the shared grid view, and it stores the paging fields in the shared
 * commAll. getIntents must run before initViews, because initViews registers its listener on the
 * tabHost that getIntents sets up.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.JSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.R;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessAllCommdityGridViewAdapter;
import com.valdato.android.mapsdk.bussiness.biz.CommdityAllQueryService;
import com.valdato.android.mapsdk.bussiness.model.Category;
import com.valdato.android.mapsdk.bussiness.model.CommdityAll;
import com.valdato.android.mapsdk.bussiness.model.CommodityAllItems;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.encode.Encryption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataCallback;

/**
 * 按分类展示所有餐品
 */
public class CommodityAllActivity extends BaseActivity {

	// 标题
	private TextView titleTextView;
	/**
	 * Each tab's tag and indicator are the category name, and onTabChanged relies on this to find
	 * the category id.
	 */
	private TabHost tabHost;

	private DisplayMetrics displayMetrics;
	/**
	 * Holds the name of whichever category was handled last while the tabs were being built.
	 */
	private String name = "";
	List<Category> categorys;

	private Category category;
	/**
	 * Only the first element is read, as the initial category id, so the array must not be empty
	 * or ids[0] throws ArrayIndexOutOfBoundsException.
	 */
	private String[] ids;
	/**
	 * Id passed to the next query; it starts as ids[0] and is replaced whenever a tab is selected.
	 */
	String cId;

	/**
	 * Shared by all queries, so it holds the paging fields from the last successful parse.
	 */
	CommdityAll commAll;

	private String cName;
	/**
	 * Replaced by a new list on every parse rather than cleared, so each adapter keeps the list it
	 * was given.
	 */
	List<CommodityAllItems> commodityAllItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before getIntents, because getIntents looks up the tabHost
		// in it.
		setContentView(ResourceUtil.getLayoutId(this, "palm360_all_restaurant"));
		commAll = new CommdityAll();
		getIntents();
		initViews();
	}

	@SuppressWarnings("unchecked")
	protected void getIntents() {
		Intent intents = getIntent();
		categorys = (List<Category>) intents.getSerializableExtra("cList");
		ids = intents.getStringArrayExtra("cIds");
		cName = intents.getStringExtra("name");
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		tabHost = (TabHost) findViewById(ResourceUtil.getId(this, "tabHost"));
		// A TabHost found by id needs setup() before addTab can be called.
		tabHost.setup();
		cId = ids[0];
		// The first query, for ids[0], starts before any tab exists.
		startTask();
		for (int i = 0; i < categorys.size(); i++) {
			category = categorys.get(i);
			name = category.getName();
			tabHost.addTab(tabHost
					.newTabSpec(name)
					.setIndicator(String.valueOf(name))
					.setContent(new TabHost.TabContentFactory() {
						public View createTabContent(String tag) {
							TextView btn = new TextView(
									CommodityAllActivity.this);
							btn.setText("This is the TabSpac!");
							// Every tab returns the same grid view from the layout, and it is
							// stored in gridView1 so the query callback can set its adapter.
							gridView1 = (GridView) findViewById(R.id.tab_gridView);
							return gridView1;
						}
					}));
			View view = tabHost.getTabWidget().getChildAt(i);
			android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
			// Each tab indicator is made a third of the screen width, for example 360 px on a 1080
			// px wide display.
			params.width = displayMetrics.widthPixels / 3;
		}
	}

	GridView gridView1;

	protected void initViews() {
		Button btn_back =(Button)findViewById(ResourceUtil.getId(this, "btn_back"));
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
			// The loop does not break, so if two categories share a name, one query starts for
			// each match and cId ends as the last match's id.
			for (int i = 0; i < categorys.size(); i++) {
				if (tabId.equals(categorys.get(i).getName())) {
						cId = categorys.get(i).getId();
						startTask();
				} 
			}
			
			}
		});

		titleTextView = (TextView)findViewById(ResourceUtil.getId(this, "tv_title_bar_center"));
		 // Title reads "所有餐品-" followed by the name extra, or "null" if that extra is absent.
		 titleTextView.setText("所有餐品"+"-"+cName);
	
	}
	public void startTask(){
		/**
		 * 获取当前分类的餐品列表
		 */
		CommdityAllQueryService.commdityAllDetailWithId(cId,new DataCallback() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// The reply body is Base64-encoded and is decoded before it is parsed as JSON.
				response = Encryption.getStringFormBase64(response);
				getCommdityAll(response);
			}
			
			// A new callback is created for each query, so these fields start out null for every
			// request.
			private  String id;
			private  String name;
			private  String typeId;
			private  String pageIndex;
			private  String totalPage;
			private  String thumb;
		    private	 String  price;
			private  String originPrice;
			private  String size;
			private  String count;
			private ArrayList<CommodityAllItems> items;
			
			public CommdityAll getCommdityAll(String response){
				JSONObject obj;
				try {
					obj = JSONObjectInstrumentation.init(response);
					// The "result" value is itself a JSON string, so it is parsed a second time,
					// and the item array is read from its "rsObject" key.
					obj = JSONObjectInstrumentation.init(obj.getString("result"));
					JSONArray rsObject = JSONArrayInstrumentation.init(obj.optString("rsObject"));
					commodityAllItems = new ArrayList<CommodityAllItems>();
					for(int i=0;i<rsObject.length();i++){
							JSONObject array =  (JSONObject)rsObject.get(i);
						    // These fields live on the callback and are reset per item, so a
						    // missing key leaves that value null, or empty (no price) for the prices.
						    id = null;
						    name = null;
						    thumb = null;
						    price = "";
						    originPrice = "";
						    if (array != null && array.has("id")) {
						    	id = array.getString("id");
							}
						    if (array != null && array.has("name")) {
						    	name = array.getString("name");
							}
							if (array != null && array.has("thumb")) {
								thumb = array.getString("thumb");
							}
							if (array != null && array.has("newPrice")) {
								price = array.getString("newPrice");
							}
							if (array != null && array.has("oldPrice")) {
								originPrice = array.getString("oldPrice");
							}
							CommodityAllItems commAllItem = new CommodityAllItems();
							commAllItem.setId(id);
							commAllItem.setName(name);
							commAllItem.setThumb(thumb);
							commAllItem.setPrice(price);
							commAllItem.setOriginPrice(originPrice);
							
							commodityAllItems.add(commAllItem);
							
					}
					// Setting the adapter replaces whatever the grid showed for the previously
					// selected category.
					gridView1.setAdapter(new BusinessAllCommdityGridViewAdapter(CommodityAllActivity.this, commodityAllItems));
					
					// Each paging field is set only if its key is present, so a missing key leaves
					// null in commAll.
					if (obj != null && obj.has("count")) {
						count = obj.getString("count");
					}
					if (obj != null && obj.has("size")) {
						size = obj.getString("size");
					}
					if (obj != null && obj.has("typeId")) {
						typeId = obj.getString("typeId");
					}
					if (obj != null && obj.has("pageIndex")) {
						pageIndex = obj.getString("pageIndex");
					}
					if (obj != null && obj.has("totalPage")) {
						totalPage = obj.getString("totalPage");
					}
					commAll.setCount(count);
					commAll.setSize(size);
					commAll.setTypeId(typeId);
					commAll.setPageIndex(pageIndex);
					commAll.setTotalPage(totalPage);
					
					return commAll; 
				
				} catch (JSONException e) {
					// If parsing fails before setAdapter runs, the grid keeps its previous items
					// and the method returns null.
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.i("COM", "拉取内容：" +Html.fromHtml(content));
				// On network failure, a message is shown and the activity leaves through
				// popActivity.
				ShowInfoUtils.showNoUseInfo(CommodityAllActivity.this, "获取数据失败！请检查网络！");
				popActivity();
			}
		});
	}
}
