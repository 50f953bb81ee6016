/*
 * Backs a list of local airport map packages, binding each item either as a full row or, for type
 * 1 items, as a plain name row. A full row has state text, size, an action button and an
 * expandable button bar. Downloads run as DownLoadTask instances whose callbacks turn each event
 * into a broadcast carrying a "state" extra, with the airport's three-code as the action. Each
 * bind of a full row registers a BroadcastReceiver for that action, which rewrites the row's state
 * text, its action button and the item's state and percent. Title clicks, pauses and deletes
 * change selectedPosition, item state or the item list, then drop all receivers and rebind every
 * row.
 */
package com.valdato.android.mapsdk.map.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.map.activity.LocalMapDownLoadListActivity;
import com.valdato.android.mapsdk.map.localMap.DownLoadTask;
import com.valdato.android.mapsdk.map.localMap.MapPackageService;
import com.valdato.android.mapsdk.map.localMap.model.LocalMapDownLoadItem;
import com.valdato.android.mapsdk.map.localMap.model.LocalMapDownloadItemState;
import com.valdato.android.mapsdk.map.localMap.model.MapVersion;
import com.valdato.android.mapsdk.map.model.MapDownloadItem;
import com.valdato.android.mapsdk.map.view.AirportView;
import com.valdato.android.mapsdk.util.MathUtils;

import java.util.ArrayList;

public class DownloadManagerListAdapter extends BaseAdapter {
	
	/**
	 * Labels for the action button. Its click handler picks what to do by comparing the button's
	 * current text with these, so changing a label here changes behaviour. A button with any other
	 * text, such as the empty one set for NONE, does nothing.
	 */
	public static final String DOWNLOAD_STATE_DOWNLOAD_START = "开始下载";
	public static final String DOWNLOAD_STATE_DOWNLOADING = "正在下载";
	public static final String DOWNLOAD_STATE_DOWNLOAD_PAUSE = "暂停下载";
	public static final String DOWNLOAD_STATE_DOWNLOAD_WAITING = "等待下载";
	public static final String DOWNLOAD_STATE_DOWNLOAD_FINISH = "已下载";
	public static final String DOWNLOAD_STATE_UPDATE_START = "开始更新";
	public static final String DOWNLOAD_STATE_UPDATING = "正在更新";
	public static final String DOWNLOAD_STATE_UPDATE_PAUSE = "暂停更新";
	public static final String DOWNLOAD_STATE_TO_MAP = "查看地图";
	
	private LayoutInflater inflater;
	/**
	 * Receivers registered by registerReceivers and not yet unregistered; each row's holder also
	 * keeps a reference to the entry made at its last bind.
	 */
	private ArrayList<BroadcastReceiver> receivers; 
	/**
	 * Held by reference, so the delete button's removals also change the list the caller passed
	 * in.
	 */
	ArrayList<LocalMapDownLoadItem> downLoadItems;
	MapVersionDao mapVersionDao;
	Context context;
	ArrayList<LocalMapDownLoadItem> registeredAirports;
	/**
	 * Set by a title click on the row at selectedPosition while its buttons are showing; getView
	 * then collapses that row instead of expanding it.
	 */
	boolean isDoubleClick; 
	long sum = 0L;
	
	/**
	 * Row whose button bar is shown; -1 matches no position, so every row starts collapsed.
	 */
	int selectedPosition = -1;

	public DownloadManagerListAdapter(Context context, ArrayList<LocalMapDownLoadItem> downLoadItems,MapVersionDao mapVersionDao) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mapVersionDao = mapVersionDao;
		this.receivers = new ArrayList<BroadcastReceiver>();
		this.registeredAirports = new ArrayList<LocalMapDownLoadItem>();
		setDownLoadItems(downLoadItems);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * A null list is replaced by an empty one, so getCount and getView never meet a null list.
	 */
	public void setDownLoadItems(ArrayList<LocalMapDownLoadItem> downLoadItems) {
		if (downLoadItems != null) {
			this.downLoadItems = downLoadItems;
		} else {
			this.downLoadItems = new ArrayList<LocalMapDownLoadItem>();
		}
	}

	public ArrayList<LocalMapDownLoadItem> getDownLoadItems() {
		return this.downLoadItems;
	}

	/**
	 * Swaps in a new list (null meaning empty) and asks the list view to rebind, without
	 * unregistering the current receivers first.
	 */
	public void notifyDataSetChange(ArrayList<LocalMapDownLoadItem> downLoadItems) {
		this.setDownLoadItems(downLoadItems);
		long t= System.currentTimeMillis();
		this.notifyDataSetChanged();
		long t1 = System.currentTimeMillis();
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
	
	private static final int TYPE_DOWNLOADING = 0;

	private static final int TYPE_FINISH = 1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderText viewHolderText = null;
		long time = System.currentTimeMillis();
		final LocalMapDownLoadItem item = downLoadItems.get(position);
		int type = this.getItemViewType(position);
		ViewHolder viewHolder = null;
		// A new view is inflated and its holder stored as the tag only when there is none to
		// reuse; the layout and holder class follow the item's view type.
		if (convertView == null) {
			
			switch (type) {
			case TYPE_DOWNLOADING:
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_download_manager_item"), null);
				viewHolder = new ViewHolder();
				viewHolder.imgLogo = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "airport_icon_logo"));
				viewHolder.img3Dmark = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "airport_icon_3dmark"));
				viewHolder.nameTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_download_manager_group_name"));
				viewHolder.stateTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_download_state"));
				viewHolder.sizeTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_size_tv"));
				viewHolder.toMapBtn = (Button) convertView.findViewById(ResourceUtil.getId(context, "palm360_download_manager_btn1"));
				viewHolder.delButton = (Button) convertView.findViewById(ResourceUtil.getId(context, "palm360_download_manager_btn3"));
				viewHolder.titleLayout = convertView.findViewById(ResourceUtil.getId(context, "palm360_title_layout"));
				viewHolder.btnsLayout = convertView.findViewById(ResourceUtil.getId(context, "palm360_btns_layout"));
				viewHolder.groupIndicator = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_group_indicator"));
				convertView.setTag(viewHolder);
				
				break;

			case TYPE_FINISH:
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_download_manager_down"), null);
				viewHolderText = new ViewHolderText();
				viewHolderText.textView = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_name"));
				convertView.setTag(viewHolderText);
				break;
			}

		} else {
			
			// A recycled view matches this type, because the list only hands back views made for
			// the same getItemViewType value.
			switch (type) {
			case TYPE_DOWNLOADING:
				viewHolder = (ViewHolder) convertView.getTag();
				
				break;

			case TYPE_FINISH:
				viewHolderText = (ViewHolderText) convertView.getTag();
				break;
			}
		}
		long time1 = System.currentTimeMillis();
		switch (type) {
		case TYPE_DOWNLOADING:
			// The logo is the drawable named ico_ plus the lower-cased three-code, so code ABC
			// loads ico_abc.
			viewHolder.imgLogo.setBackgroundResource(ResourceUtil.getDrawableId(context, "ico_" + item.getThreeCode().toLowerCase()));

			// Only the selected row may show its button bar, and only when isDoubleClick is false;
			// the indicator icon follows the same choice.
			if (position != selectedPosition) {
				viewHolder.btnsLayout.setVisibility(View.GONE);
				viewHolder.groupIndicator.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_btn_up"));
			} else {
				if (isDoubleClick) {
					viewHolder.btnsLayout.setVisibility(View.GONE);
					viewHolder.groupIndicator.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_btn_up"));
				} else {
					viewHolder.btnsLayout.setVisibility(View.VISIBLE);
					viewHolder.groupIndicator.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_btn_down"));
				}
			}

			final View btnsLayout = viewHolder.btnsLayout;
			viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// a second click on the expanded item collapses it
					if (selectedPosition == position) {
						// Trace: with row 3 selected and open, clicking it sets isDoubleClick and
						// the rebind collapses it. Clicking it again finds the bar gone, clears
						// the flag and reopens it. Clicking row 5 instead opens row 5.
						if (btnsLayout.getVisibility() == View.VISIBLE) {
							isDoubleClick = true;
						} else {
							isDoubleClick = false;
						}
					} else {
						isDoubleClick = false;
					}
					selectedPosition = position;
					unRegisterReceivers();
					notifyDataSetChanged();

				}
			});

			viewHolder.nameTv.setText(item.getName());
			// Both tags join the three-code and a fixed suffix, e.g. ABCstateTv, the value the
			// receivers compare against.
			viewHolder.stateTv.setTag(item.getThreeCode() + "stateTv");
			viewHolder.toMapBtn.setTag(item.getThreeCode() + "toMapBtn");
			// 设置机场下载状态
			switch (item.getState()) {
			case IS_DOWNLOADING:
				viewHolder.stateTv.setText("(正在下载" + item.getPercent() + "%)");
				viewHolder.stateTv.setTextColor(Color.parseColor("#4986CE"));
				viewHolder.toMapBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_shape_blue_whith_border_selector"));
				viewHolder.toMapBtn.setText(DOWNLOAD_STATE_DOWNLOAD_PAUSE);
				break;

			case STOPED:
				viewHolder.stateTv.setText("(已暂停" + item.getPercent() + "%)");
				viewHolder.stateTv.setTextColor(Color.parseColor("#CB3A3A"));
				viewHolder.toMapBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_shape_green_whith_border_selector"));
				viewHolder.toMapBtn.setText(DOWNLOAD_STATE_DOWNLOAD_START);
				break;

			case HAS_UPDATE_PKG:
				viewHolder.stateTv.setText("(有更新包)");
				viewHolder.stateTv.setTextColor(Color.parseColor("#4986CE"));
				viewHolder.toMapBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_shape_blue_whith_border_selector"));
				viewHolder.toMapBtn.setText(DOWNLOAD_STATE_UPDATE_START);
				break;
			case NONE:
				viewHolder.stateTv.setText("");
				viewHolder.toMapBtn.setText("");
				break;
			case FINISHED:
				viewHolder.stateTv.setText("(已下载)");
				viewHolder.stateTv.setTextColor(Color.parseColor("#4986CE"));
				viewHolder.toMapBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_shape_green_whith_border_selector"));
				viewHolder.toMapBtn.setText(DOWNLOAD_STATE_TO_MAP);
				break;
			default:
				break;
			}

			// The size is treated as bytes and shown in megabytes: 3145728 gives 3145728 / 1024 /
			// 1024 = 3.0 before MathUtils.doubleFormate2 formats it.
			double sizeD = Integer.valueOf(item.getSize()) * 1.0 / 1024 / 1024;
			double sizeDD = MathUtils.doubleFormate2(sizeD);
			viewHolder.sizeTv.setText(sizeDD + "M");

			long time2 = System.currentTimeMillis();
			// A recycled holder still points at the receiver from its last bind. It is
			// unregistered here only if it is still in the list, since unRegisterReceivers may
			// already have unregistered and removed it, and unregistering twice throws
			// IllegalArgumentException.
			if (viewHolder.receiver != null && receivers.remove(viewHolder.receiver)) {
				context.unregisterReceiver(viewHolder.receiver);
			}
			registerReceivers(item, viewHolder.stateTv, viewHolder.toMapBtn);
			// registerReceivers appends, so the newest receiver is the last element.
			viewHolder.receiver = receivers.get(receivers.size() - 1);
			long time21 = System.currentTimeMillis();
			final Button toMapBtn = viewHolder.toMapBtn;
			viewHolder.toMapBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Branches on the label. Start and update both launch a task, and pause aborts
					// the task and rebinds the row as STOPED. The map label broadcasts
					// changeAirport with the three-code, then closes the screen, which needs
					// context to be an Activity.
					String currText = toMapBtn.getText().toString();
					if (currText.equals(DOWNLOAD_STATE_DOWNLOAD_START)) {
						startDownloadTask(item);
					} else if (currText.equals(DOWNLOAD_STATE_DOWNLOAD_PAUSE)) {
						MapPackageService.abortTaskByThreeCode(item.getThreeCode());
						item.setState(LocalMapDownloadItemState.STOPED);
						unRegisterReceivers();
						notifyDataSetChanged();
					} else if (currText.equals(DOWNLOAD_STATE_UPDATE_START)) {
						startDownloadTask(item);
					} else if (currText.equals(DOWNLOAD_STATE_TO_MAP)) {
						Intent intent = new Intent("changeAirport");
						intent.putExtra("threeCode", item.getThreeCode());
						context.sendBroadcast(intent);
						((Activity) context).finish();
					}
				}
			});

			viewHolder.delButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The airport currently shown in AirportView cannot be deleted.
					if (AirportView.currentAirport.equals(item.getThreeCode())) {
						ShowInfoUtils.showInfo(context, "不能删除正在浏览的机场");
					} else {
						// Otherwise the running task is aborted and the item's database rows are
						// removed through the three dao calls. The item then leaves the list, rows
						// are rebound, the service state is reset to none and the activity's
						// handler gets message 0.
						MapPackageService.abortTaskByThreeCode(item.getThreeCode());
						item.setPercent(0);
						String threeCode = item.getThreeCode();
						mapVersionDao.deleteAllDownloadList(threeCode);
						mapVersionDao.deleteDownloadState(threeCode);
						mapVersionDao.deleteDownloadTasks(threeCode);
						downLoadItems.remove(item);
						unRegisterReceivers();
						notifyDataSetChanged();
						MapPackageService.setDownloadItemStateNone(threeCode);
						LocalMapDownLoadListActivity.handler.sendEmptyMessage(0);
						registeredAirports.remove(item);
					}

				}
			});

			break;
		
		case TYPE_FINISH:
			viewHolderText.textView.setText(item.getName());
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Creates a DownLoadTask from the item's required items and counts; its callbacks report only
	 * through broadcasts on the three-code action, so whichever row receiver is registered for
	 * that airport picks them up. The task is handed to MapPackageService before it starts.
	 */
	final void startDownloadTask(final LocalMapDownLoadItem item) {
		DownLoadTask task = new DownLoadTask(context, item.getThreeCode(), item.getRequireDownloadItems(context), item.getAllCount(),
				item.getAlreadyDownloadCount(), new DownLoadTask.TaskCallBack() {

					@Override
					public void onStart() {
						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "start");
						context.sendBroadcast(intent);
					}

					@Override
					public void onProgress(String url, int progress) {
						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "progress");
						intent.putExtra("progress", progress);
						context.sendBroadcast(intent);
						// Removes the first required item whose download address equals the
						// finished url. The break matters because continuing the for-each after
						// removing from the ArrayList could throw ConcurrentModificationException.
						ArrayList<MapDownloadItem> downloadItems = item.getRequireDownloadItems();
						for (MapDownloadItem downloadItem : downloadItems) {
							if (url.equals(downloadItem.getDownloadAdress())) {
								downloadItems.remove(downloadItem);
								break;
							}
						}
					}

					@Override
					public void onAbort(int progress) {
						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "abort");
						intent.putExtra("progress", progress);
						context.sendBroadcast(intent);
					}

					@Override
					public void onTaskFinished() {
						// Records the finished package by inserting its map version, three-code,
						// sdk version 1.0 and download map through the dao. The service state is
						// set to FINISHED at 100 percent before the finish broadcast goes out.
						MapVersion version = new MapVersion();
						version.setMapVersion(item.getMapVersion());
						version.setThreeCode(item.getThreeCode());
						version.setSdkVersion("1.0");
						version.setTemporary(item.getDownloadMap());
						mapVersionDao.insert(version);
						MapPackageService.setDownloadState(item.getThreeCode(), LocalMapDownloadItemState.FINISHED, 100);

						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "finish");
						context.sendBroadcast(intent);

					}

					@Override
					public void onTaskFailed() {
						Intent intent = new Intent(item.getThreeCode());
						intent.putExtra("state", "fail");
						context.sendBroadcast(intent);

					}
				});
		MapPackageService.addToTasks(task);
		task.start();
	}
	
	/**
	 * Each call registers a new receiver for the airport's three-code action, and one is made on
	 * every bind, replacing the one the row held before. The rest stay until unRegisterReceivers()
	 * runs, so paths that rebind all rows call that first.
	 */
	public void registerReceivers(final LocalMapDownLoadItem item, final TextView stateTv, final Button toMapBtn) {
		IntentFilter intentFilter = new IntentFilter(item.getThreeCode());
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// state is one of start, progress, abort, finish or fail, as sent by
				// startDownloadTask; any other value is ignored.
				String state = intent.getStringExtra("state");
				// the tag check skips views that were recycled for another airport
				if ("start".equals(state)) {
					String tag = stateTv.getTag().toString();
				
					if ((item.getThreeCode() + "stateTv").equals(tag)) {
						// start shows the waiting text, yet already marks the item IS_DOWNLOADING
						// and offers pause.
						stateTv.setText("(等待下载)");
						stateTv.setTextColor(Color.parseColor("#4986CE"));
						item.setState(LocalMapDownloadItemState.IS_DOWNLOADING);
						toMapBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_shape_blue_whith_border_selector"));
						toMapBtn.setText(DOWNLOAD_STATE_DOWNLOAD_PAUSE);
					}
				} else if ("finish".equals(state)) {
					String tag = stateTv.getTag().toString();
					if ((item.getThreeCode() + "stateTv").equals(tag)) {
						stateTv.setText("(已下载)");
						stateTv.setTextColor(Color.parseColor("#4986CE"));
						item.setState(LocalMapDownloadItemState.FINISHED);
						toMapBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_shape_green_whith_border_selector"));
						toMapBtn.setText(DOWNLOAD_STATE_TO_MAP);
						// The activity's handler receives message 2 on each finish that reaches a
						// matching row.
						LocalMapDownLoadListActivity.handler.sendEmptyMessage(2);
					}
				} else if ("abort".equals(state)) {
					String tag = stateTv.getTag().toString();
					if ((item.getThreeCode() + "stateTv").equals(tag)) {
						// abort carries the progress reached; a missing extra counts as 0.
						int progress = intent.getIntExtra("progress", 0);
						item.setPercent(progress);
						stateTv.setText("(已暂停" + progress + "%)");
						stateTv.setTextColor(Color.parseColor("#CB3A3A"));
						item.setState(LocalMapDownloadItemState.STOPED);
						toMapBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_shape_blue_whith_border_selector"));
						toMapBtn.setText(DOWNLOAD_STATE_DOWNLOAD_START);
					}
				} else if ("fail".equals(state)) {
					// fail leaves the stored percent as it was and offers the start label so the
					// user can retry.
					String tag = stateTv.getTag().toString();

					if ((item.getThreeCode() + "stateTv").equals(tag)) {
						stateTv.setText("(下载失败)");
						item.setState(LocalMapDownloadItemState.STOPED);
						stateTv.setTextColor(Color.parseColor("#CB3A3A"));

						toMapBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_shape_blue_whith_border_selector"));
						toMapBtn.setText(DOWNLOAD_STATE_DOWNLOAD_START);
					}
				} else if ("progress".equals(state)) {
					String tag = stateTv.getTag().toString();
					if ((item.getThreeCode() + "stateTv").equals(tag)) {
						// Each progress event stores the new percent on the item, so a later
						// rebind shows the same number.
						int progress = intent.getIntExtra("progress", 0);
						item.setPercent(progress);
						stateTv.setText("(正在下载" + progress + "%)");
						stateTv.setTextColor(Color.parseColor("#4986CE"));
						item.setState(LocalMapDownloadItemState.IS_DOWNLOADING);
						toMapBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_shape_blue_whith_border_selector"));
						toMapBtn.setText(DOWNLOAD_STATE_DOWNLOAD_PAUSE);

					}
				}

			}
		};
		context.registerReceiver(receiver, intentFilter);
		receivers.add(receiver);

	}

	/**
	 * Unregisters every tracked receiver, then empties receivers and registeredAirports; an
	 * exception is printed rather than thrown.
	 */
	public void unRegisterReceivers() {
		try {
			for (BroadcastReceiver receiver : receivers) {
				this.context.unregisterReceiver(receiver);
			}
			receivers.clear();
			registeredAirports.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holder for the name-only row used by TYPE_FINISH items.
	 */
	class ViewHolderText {
		TextView textView;

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The item's own type picks the layout; it must be TYPE_DOWNLOADING (0) or TYPE_FINISH
		// (1), the two types reported by getViewTypeCount.
		LocalMapDownLoadItem localMapDownloadItem = this.downLoadItems.get(position);
		return localMapDownloadItem.getType();
	}
	
	/**
	 * Cached views of a full row, plus the receiver registered at its last bind so the next bind
	 * can drop it.
	 */
	class ViewHolder {
		ImageView imgLogo;
		ImageView img3Dmark;
		TextView nameTv;
		TextView stateTv;
		TextView sizeTv;
		Button toMapBtn;
		Button delButton;
		View titleLayout;
		View btnsLayout;
		TextView groupIndicator;
		BroadcastReceiver receiver;

	}
}
