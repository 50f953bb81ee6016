/*
 * Backs a list of downloadable airport map packages that mixes title rows (type 1) with airport
 * rows (type 0). Each time an airport row is bound, a BroadcastReceiver is registered whose action
 * is the airport's three-letter code. startDownload runs a DownLoadTask whose callbacks broadcast
 * start, progress, abort, finish and fail states on that same action. The receiver turns each
 * state into row text, the item's state and MapPackageService's record. The lists receivers and
 * registeredAirports are filled and emptied together, so index i in one matches index i in the
 * other.
 */
package com.valdato.android.mapsdk.map.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.map.activity.LocalMapDownLoadListActivity;
import com.valdato.android.mapsdk.map.localMap.DownLoadTask;
import com.valdato.android.mapsdk.map.localMap.MapPackageService;
import com.valdato.android.mapsdk.map.localMap.model.LocalMapDownLoadItem;
import com.valdato.android.mapsdk.map.localMap.model.LocalMapDownloadItemState;
import com.valdato.android.mapsdk.map.localMap.model.MapVersion;
import com.valdato.android.mapsdk.map.model.MapDownloadItem;
import com.valdato.android.mapsdk.util.MathUtils;

import java.util.ArrayList;

public class DownloadAirportListAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, because a row tap casts it to Activity and finishes it.
	 */
	Context context;
	MapVersionDao mapVersionDao;
	private LayoutInflater inflater;
	private ArrayList<LocalMapDownLoadItem> downLoadItems;
	/**
	 * Receivers currently registered with context, in registration order; registeredAirports holds
	 * the item for each one at the same index.
	 */
	private ArrayList<BroadcastReceiver> receivers;
	private ArrayList<LocalMapDownLoadItem> registeredAirports;
	private boolean isFirstEnter = false;

	public DownloadAirportListAdapter(Context context,
			ArrayList<LocalMapDownLoadItem> downLoadItems,
			MapVersionDao mapVersionDao, boolean isFirstEnter) {
		super();
		this.context = context;
		this.mapVersionDao = mapVersionDao;
		inflater = LayoutInflater.from(context);
		setDownLoadItems(downLoadItems);
		receivers = new ArrayList<BroadcastReceiver>();
		registeredAirports = new ArrayList<LocalMapDownLoadItem>();
		this.isFirstEnter = isFirstEnter;
	}

	/**
	 * Keeps the caller's list itself rather than a copy; null becomes an empty list so getCount
	 * returns 0 instead of throwing.
	 */
	public void setDownLoadItems(ArrayList<LocalMapDownLoadItem> downLoadItems) {
		if (downLoadItems != null) {
			this.downLoadItems = downLoadItems;
		} else {
			this.downLoadItems = new ArrayList<LocalMapDownLoadItem>();
		}
	}

	/**
	 * Drops every row receiver before the redraw; getView registers a new one for each airport row
	 * it binds again.
	 */
	public void notifyDataSetChange(
			ArrayList<LocalMapDownLoadItem> downLoadItems) {
		setDownLoadItems(downLoadItems);
		unRegisterReceivers();
		this.notifyDataSetChanged();
	}

	public void notifyDataSetChange() {
		unRegisterReceivers();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return downLoadItems.size();
	}

	@Override
	public Object getItem(int position) {
		return downLoadItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A view is inflated only when none is recycled; the holder in its tag is then reused, and the
	 * bind phase below runs for both cases.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LocalMapDownLoadItem item = downLoadItems.get(position);
		ViewHolder holder = null;
		ViewHolderText holderText = null;
		// 0: airport row, 1: section title row
		int type = getItemViewType(position);
		if (convertView == null) { // if it's not recycled, initialize some
									// attributes
			switch (type) {
			case 0:
				convertView = inflater
						.inflate(
								ResourceUtil
										.getLayoutId(
												context,
												"palm360_download_list_airport_item"),
								null);
				holder = new ViewHolder();
				holder.ivLogo = (ImageView) convertView.findViewById(ResourceUtil
						.getId(context, "airport_icon_logo"));
				holder.iv3dMark = (ImageView) convertView
						.findViewById(ResourceUtil.getId(context,
								"airport_icon_3dmark"));
				holder.nameTv = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"palm360_item_name"));
				holder.stateTv = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"palm360_item_info"));
				holder.sizeTv = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"palm360_item_size"));
				holder.downloadBtn = (Button) convertView
						.findViewById(ResourceUtil.getId(context,
								"palm360_item_download"));
				convertView.setTag(holder);
				break;
			case 1:
				convertView = inflater.inflate(
						ResourceUtil.getLayoutId(context,
								"palm360_download_manager_down"), null);
				holderText = new ViewHolderText();
				holderText.nameTv = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"palm360_name"));
				convertView.setTag(holderText);
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder = (ViewHolder) convertView.getTag();
				break;
			case 1:
				holderText = (ViewHolderText) convertView.getTag();
				break;
			}
		}
		// Title rows only show a name; airport rows also get an icon, a state line, a size, a
		// download button and a receiver.
		switch (type) {
		case 1:
			holderText.nameTv.setText(item.getName());
			break;
		case 0:
			// The drawable name comes from the lowercased code, e.g. code "ABC" looks up
			// "ico_abc".
			holder.ivLogo.setBackgroundResource(ResourceUtil.getDrawableId(
					context, "ico_" + item.getThreeCode().toLowerCase()));
			holder.nameTv.setText(item.getName());

			// The download button is enabled only for STOPED, HAS_UPDATE_PKG and NONE; downloading
			// and finished rows cannot start a task again.
			switch (item.getState()) {
			case IS_DOWNLOADING:
				holder.stateTv.setText("(已下载" + item.getPercent() + "%)");
				holder.stateTv.setTextColor(Color.parseColor("#4986CE"));
				holder.downloadBtn.setEnabled(false);
				break;
			case STOPED:
				holder.stateTv.setText("(已暂停" + item.getPercent() + "%)");
				holder.stateTv.setTextColor(Color.parseColor("#CB3A3A"));
				holder.downloadBtn.setEnabled(true);
				break;
			case HAS_UPDATE_PKG:
				holder.stateTv.setText("(有更新包)");
				holder.stateTv.setTextColor(Color.parseColor("#4986CE"));
				holder.downloadBtn.setEnabled(true);
				break;
			case NONE:
				holder.stateTv.setText("");
				holder.downloadBtn.setEnabled(true);
				break;
			case FINISHED:
				holder.stateTv.setText("(已下载)");
				holder.stateTv.setTextColor(Color.parseColor("#4986CE"));
				holder.downloadBtn.setEnabled(false);
				break;
			default:
				break;
			}
			// Converts bytes to megabytes before formatting, e.g. 2097152 / 1024 / 1024 = 2.0.
			double byte2MB = MathUtils.doubleFormate2(Integer
					.valueOf(item.getSize()) * 1.0 / 1024 / 1024);
			holder.sizeTv.setText(byte2MB + "M");
			// Receivers compare this tag with their own airport's code plus "stateTv" and skip
			// updates when the view now shows another airport.
			holder.stateTv.setTag(item.getThreeCode() + "stateTv");
			holder.downloadBtn.setTag(item.getThreeCode() + "downloadBtn");
			// A receiver is registered on every bind, replacing the one this row view held before.
			// The rest are released by unRegisterReceivers, which both notifyDataSetChange overloads
			// call before the list redraws.
			int old = receivers.indexOf(holder.receiver);
			// A fresh holder has a null receiver, so indexOf gives -1 and nothing is removed; both
			// lists lose the same index so they stay aligned.
			if (old >= 0) {
				context.unregisterReceiver(receivers.remove(old));
				registeredAirports.remove(old);
			}
			registerReceivers(item, holder.stateTv, holder.downloadBtn);
			// registerReceivers appends last, so the final element is the receiver just made for
			// this row.
			holder.receiver = receivers.get(receivers.size() - 1);
			holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startDownload(item);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Delivered only inside this app because of setPackage; the Activity then
					// closes.
					Intent intent = new Intent("changeAirport");
					intent.putExtra("threeCode",
							item.getThreeCode());
					intent.setPackage(context.getPackageName());
					context.sendBroadcast(intent);
					((Activity) context).finish();
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * Builds a task for the item's remaining downloads and registers it with MapPackageService
	 * before starting it. Its callbacks report back only through broadcasts on the airport code,
	 * which registerReceivers handles.
	 */
	final void startDownload(final LocalMapDownLoadItem item) {
		DownLoadTask task = new DownLoadTask(context, item.getThreeCode(),
				item.getRequireDownloadItems(context), item.getAllCount(),
				item.getAlreadyDownloadCount(), new DownLoadTask.TaskCallBack() {
					@Override
					public void onStart() {
						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "start");
						intent.setPackage(context.getPackageName());
						context.sendBroadcast(intent);
					}

					@Override
					public void onProgress(String url, int progress) {
						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "progress");
						intent.putExtra("progress", progress);
						intent.setPackage(context.getPackageName());
						context.sendBroadcast(intent);
						// Drops the entry whose address matches the reported URL; the loop breaks
						// right after remove, so the iterator is never advanced past the change.
						ArrayList<MapDownloadItem> items = item
								.getRequireDownloadItems();
						for (MapDownloadItem i : items) {
							if (url.equals(i.getDownloadAdress())) {
								items.remove(i);
								break;
							}
						}
					}

					@Override
					public void onAbort(int progress) {
						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "abort");
						intent.putExtra("progress", progress);
						intent.setPackage(context.getPackageName());
						context.sendBroadcast(intent);
					}

					@Override
					public void onTaskFinished() {
						// Saves the map version with sdkVersion "1.0" and marks the package
						// FINISHED at 100 before broadcasting, so the record exists by the time
						// the row updates.
						MapVersion mapVersion = new MapVersion();
						mapVersion.setMapVersion(item.getMapVersion());
						mapVersion.setThreeCode(item.getThreeCode());
						mapVersion.setSdkVersion("1.0");
						mapVersion.setTemporary(item.getDownloadMap());
						mapVersionDao.insert(mapVersion);
						MapPackageService
								.setDownloadState(item.getThreeCode(),
										LocalMapDownloadItemState.FINISHED, 100);
						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "finish");
						intent.setPackage(context.getPackageName());
						context.sendBroadcast(intent);
					}

					@Override
					public void onTaskFailed() {
						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "fail");
						// Sends the last percent stored on the item, which the receiver's progress
						// branch keeps current.
						intent.putExtra("progress", item.getPercent());
						intent.setPackage(context.getPackageName());
						context.sendBroadcast(intent);
					}
				});
		MapPackageService.addToTasks(task);
		task.start();
	}

	/**
	 * Adds the item and the receiver to their lists at the same position. Each branch acts only
	 * while infoTv still carries this airport's tag. Progress and abort read "progress" with a
	 * default of 0. Start, progress and abort also store the state and percent in
	 * MapPackageService, as fail does with the item's last percent.
	 */
	private void registerReceivers(final LocalMapDownLoadItem item,
			final TextView infoTv, final Button downloadBtn) {
		registeredAirports.add(item);
		IntentFilter filter = new IntentFilter(item.getThreeCode());
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String type = intent.getStringExtra("state");
				if ("start".equals(type)) {
					if (infoTv.getTag().toString()
							.equals(item.getThreeCode() + "stateTv")) {
						infoTv.setText("(等待下载)");
						infoTv.setTextColor(Color.parseColor("#4986CE"));
						item.setState(LocalMapDownloadItemState.IS_DOWNLOADING);
						downloadBtn.setEnabled(false);
						MapPackageService
								.setDownloadState(
										item.getThreeCode(),
										LocalMapDownloadItemState.IS_DOWNLOADING,
										0);
					}
				} else if ("finish".equals(type)) {
					if (infoTv.getTag().toString()
							.equals(item.getThreeCode() + "stateTv")) {
						infoTv.setText("(已下载)");
						infoTv.setTextColor(Color.parseColor("#4986CE"));
						item.setState(LocalMapDownloadItemState.FINISHED);
						downloadBtn.setEnabled(false);
						// Sends message 2 to the list activity's static handler after the row
						// shows completion.
						LocalMapDownLoadListActivity.handler
								.sendEmptyMessage(2);
					}
				} else if ("abort".equals(type)) {
					if (infoTv.getTag().toString()
							.equals(item.getThreeCode() + "stateTv")) {
						int progress = intent.getIntExtra("progress", 0);
						item.setPercent(progress);
						infoTv.setText("(已暂停" + progress + "%)");
						infoTv.setTextColor(Color.parseColor("#CB3A3A"));
						item.setState(LocalMapDownloadItemState.STOPED);
						// Abort leaves the button disabled, whereas fail enables it.
						downloadBtn.setEnabled(false);
						MapPackageService.setDownloadState(item.getThreeCode(),
								LocalMapDownloadItemState.STOPED, progress);
					}
				} else if ("fail".equals(type)) {
					if (infoTv.getTag().toString()
							.equals(item.getThreeCode() + "stateTv")) {
						infoTv.setText("(下载失败)");
						item.setState(LocalMapDownloadItemState.STOPED);
						infoTv.setTextColor(Color.parseColor("#CB3A3A"));
						downloadBtn.setEnabled(true);
						MapPackageService.setDownloadState(item.getThreeCode(),
								LocalMapDownloadItemState.STOPED,
								item.getPercent());
					}
				} else if ("progress".equals(type)) {
					if (infoTv.getTag().toString()
							.equals(item.getThreeCode() + "stateTv")) {
						int progress = intent.getIntExtra("progress", 0);
						item.setPercent(progress);
						infoTv.setText("(正在下载" + progress + "%)");
						infoTv.setTextColor(Color.parseColor("#4986CE"));
						item.setState(LocalMapDownloadItemState.IS_DOWNLOADING);
						downloadBtn.setEnabled(false);
						MapPackageService
								.setDownloadState(
										item.getThreeCode(),
										LocalMapDownloadItemState.IS_DOWNLOADING,
										progress);
					}
				}
			}
		};
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from reaching this
		// receiver; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		receivers.add(receiver);
	}

	/**
	 * Any exception from unregistering is printed, not thrown, and both lists are cleared only
	 * after every receiver is unregistered.
	 */
	public void unRegisterReceivers() {
		try {
			if (receivers != null && receivers.size() > 0) {
				for (BroadcastReceiver receiver : receivers) {
					context.unregisterReceiver(receiver);
				}
				receivers.clear();
				registeredAirports.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches an airport row's views; receiver is the one last registered for this view, so a
	 * rebind can unregister it.
	 */
	class ViewHolder {
		ImageView ivLogo;
		ImageView iv3dMark;
		TextView nameTv;
		TextView stateTv;
		TextView sizeTv;
		Button downloadBtn;
		BroadcastReceiver receiver;
	}

	@Override
	public int getViewTypeCount() {
		// getType of every item must be 0 or 1 to fit this count and the view-type switches in
		// getView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return downLoadItems.get(position).getType();
	}

	@Override
	public boolean isEnabled(int position) {
		// Title rows cannot be selected or clicked.
		if (downLoadItems.get(position).getType() == 1) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	class ViewHolderText {
		TextView nameTv;
	}
}
