/*
 * Lists the promotions for one poiId, page by page. onCreate reads the title, name and poiId
 * extras, binds PromotionsAdapter to a shared Promotions object and requests page 1. Each later
 * page comes from the list's loadMore callback, which bumps page and requests again. Each response
 * body goes through Encryption.getStringFormBase64 and is parsed into that same Promotions object,
 * and the adapter is then notified, so the list grows in place. Tapping an item opens
 * ShopPromoteDetailActivity with that Promote plus the title and name extras.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valdato.android.mapsdk.bussiness.model.Promote;
import com.valdato.android.mapsdk.bussiness.model.Promotions;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.views.LoadMoreListView;
import com.valdato.android.mapsdk.encode.Encryption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataCallback;
import unnamed.ImageLoaderHelper;

@NBSInstrumented
public class ShopPromoteActivity extends Activity implements LoadMoreListView.LoadMoreListener {
	Promotions pros;
	LoadMoreListView listview;
	PromotionsAdapter adapter;
	private ImageLoaderHelper imageLoader;
	Context context;
	/**
	 * One-based page number sent to the server; loadMore raises it, and it is lowered again when a
	 * later page fails.
	 */
	private int page = 1;
	String airportName = "";
	String title = "";
	private String poiId = "";
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_shop_promote"));
		inflater = LayoutInflater.from(this);
		context = this;
		listview = (LoadMoreListView) findViewById(ResourceUtil.getId(context, "listview"));
		listview.setOnLoadMoreListener(this);
		TextView titleview = (TextView) findViewById(ResourceUtil.getId(context, "palm360_title"));
		title = getIntent().getStringExtra("title");
		airportName = getIntent().getStringExtra("name");
		poiId = getIntent().getStringExtra("poiId");
		// The title extra is kept only to pass on to the detail screen; the header text is fixed.
		titleview.setText("优惠信息");
		imageLoader = new ImageLoaderHelper(this, ResourceUtil.getDrawableId(this, "palm360_list_defau_icon"));
		// The adapter holds this same object, so parsing into pros is what makes new rows appear
		// after notifyDataSetChanged.
		pros = new Promotions();
		adapter = new PromotionsAdapter(pros);
		listview.setAdapter(adapter);
		getPromoteList();

		Button backBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_back"));
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopPromoteActivity.this.finish();
			}
		});

	}

	private void getPromoteList() {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("page", String.valueOf(page));
		// Pages hold twenty items each; poiId comes from the intent and is null if that extra was
		// absent.
		hashMap.put("size", String.valueOf(20));
		hashMap.put("poiId", poiId);
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/promotion/querybypoiid.html", hashMap, 0, new DataCallback() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String stringFormBase64 = Encryption.getStringFormBase64(content);
				// The returned value is either pros itself or null on a parse error, and it is not
				// used further; onLoadOver runs with pros' count in both cases.
				final Promotions promotionsListFromJSON = getPromotionsListFromJSON(stringFormBase64);
				listview.onLoadOver(pros.getCount());
				adapter.notifyDataSetChanged();
				// The listener is replaced on every page. Because it reads pros itself, a click
				// position indexes all loaded pages.
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(context, ShopPromoteDetailActivity.class);
						intent.putExtra("obj", (Serializable) pros.getPromotes().get(position));
						intent.putExtra("title", title);
						intent.putExtra("name", airportName);
						startActivity(intent);
					}
				});
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failed first page keeps page at 1 and does not call onLoadOver. A failed later
				// page steps page back so the next loadMore asks for it again; for example, a
				// failure on page 3 leaves page at 2 and loadMore requests 3 again.
				if (page > 1) {
					page--;
					listview.onLoadOver(pros.getCount());
				}
			}
		});
	}

	/**
	 * Expects an object whose "result" value parses as JSON holding count, page, size and an
	 * rsObject array of promotions. Count, page and size are written into pros, and the parsed
	 * items are passed to addPromotes. Each item field is set only when its key is present. On
	 * JSONException it prints the trace and returns null, but any values already written to pros
	 * before the failing key stay.
	 */
	protected Promotions getPromotionsListFromJSON(String content) {
		try {
			JSONObject object = new JSONObject(content);
			String result = object.getString("result");
			JSONObject resultJsonObject = new JSONObject(result);
			String count = resultJsonObject.getString("count");
			String page = resultJsonObject.getString("page");
			String size = resultJsonObject.getString("size");
			pros.setCount(count);
			pros.setPage(page);
			pros.setSize(size);
			String rsObject = resultJsonObject.getString("rsObject");
			JSONArray array = new JSONArray(rsObject);
			ArrayList<Promote> promotes = new ArrayList<Promote>();
			for (int i = 0; i < array.length(); i++) {
				Promote promote = new Promote();
				JSONObject object2 = (JSONObject) array.get(i);
				if (null != object2 && object2.has("dateAvailable")) {
					String dateAvailable = object2.getString("dateAvailable");
					promote.setDateAvailable(dateAvailable);
				}
				if (null != object2 && object2.has("dateExpired")) {
					String dateExpired = object2.getString("dateExpired");
					promote.setDateExpired(dateExpired);
				}
				if (null != object2 && object2.has("img")) {
					String img = object2.getString("img");
					promote.setImg(img);
				}
				if (null != object2 && object2.has("name")) {
					String name = object2.getString("name");
					promote.setName(name);
				}
				if (null != object2 && object2.has("text")) {
					String text = object2.getString("text");
					promote.setText(text);
				}
				if (null != object2 && object2.has("thumb")) {
					String thumb = object2.getString("thumb");
					promote.setThumb(thumb);
				}
				if (null != object2 && object2.has("type")) {
					String type = object2.getString("type");
					promote.setType(type);
				}
				if (null != object2 && object2.has("uid")) {
					String uid = object2.getString("uid");
					promote.setUid(uid);
				}
				promotes.add(promote);
			}
			// The page's items go to pros.addPromotes; the adapter reads the result back through
			// getLength and getPromotes.
			pros.addPromotes(promotes);
		}
		catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return pros;

	}

	/**
	 * Caches a row's views and the original text of text2, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView text1, text2;
		String text2Format;
		ImageView imageView;
	}

	class PromotionsAdapter extends BaseAdapter {

		private Promotions prom;

		public PromotionsAdapter(Promotions prom) {
			super();
			this.prom = prom;
		}

		@Override
		public int getCount() {
			// Row count comes from getLength, while positions index getPromotes, so both must
			// describe the same list.
			return prom.getLength();
		}

		@Override
		public Object getItem(int position) {
			return prom.getPromotes().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (null == convertView) {
				// Rows are inflated only when there is no view to recycle; a reused row gets its
				// holder back from the tag.
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_activity_shop_promote_item"), null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "imageView"));
				viewHolder.text1 = (TextView) convertView.findViewById(ResourceUtil.getId(context, "text1"));
				viewHolder.text2 = (TextView) convertView.findViewById(ResourceUtil.getId(context, "text2"));
				viewHolder.text2Format = viewHolder.text2.getText().toString();
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each row's image URL is Urls.BASE_URL plus the item's img path, loaded by the helper
			// built in onCreate.
			imageLoader.display(Urls.BASE_URL + prom.getPromotes().get(position).getImg(), viewHolder.imageView);
			viewHolder.text1.setText(prom.getPromotes().get(position).getName());
			// The text text2 held when inflated is used as the format pattern, with the available date
			// and the expiry date as its two arguments.
			String str = String.format(viewHolder.text2Format, prom.getPromotes().get(position).getDateAvailable(), prom.getPromotes().get(position).getDateExpired());
			viewHolder.text2.setText(str);
			return convertView;
		}

	}

	@Override
	public void loadMore() {
		// Incremented before the request; onFailure undoes this for pages above 1.
		page++;
		getPromoteList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}

}
