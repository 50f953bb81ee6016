/*
 * Drives channel navigation and content loading for the detail and login views. Each operation
 * queues a WaitDialog.Task with addFgTask and then sets the wait text: the task's run step does
 * the network request, decryption and parsing, and onSuccess or onFailure then updates the view or
 * shows an alert. Shared state lives on the instance's mid_ and the static BaseView.mid_: the
 * main, top, below and account channel repositories, the POI repository with its action-POI stack,
 * and the displayable stack of [viewType, id] entries. Responses are parsed by one lazily created
 * AtomParser into a POI, which is pushed on the action stack and then peeked or popped in
 * onSuccess. It also stores and restores query-form input per channel in an InputDB.
 */
package com.zalnolia.ceair;

import android.content.pm.PackageInfo;
import android.util.Xml;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zalnolia.tools.crypto.AESCipher;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

class BOCChannelEntity{
	private static boolean registerReceiver = true;
	private static boolean rypay_registerReceiver = true;
	/**
	 * Name given to the task that changeChannel queues.
	 */
	private final String CHANGE_CHANNEL_TASK = "changeChannel";
	/**
	 * Created on demand by getTimer. cancelTasker cancels it and drops it, and both changeChannel
	 * and stepUpBOCDetailView call cancelTasker before they queue their task.
	 */
	private Timer changeChannelTimer_;
	private boolean isComeFromMap_;
	private PayResultReceiver receiver;
	private LPMid mid_;

	public BOCChannelEntity(LPMid mid) {
		mid_ = mid;
	}

	/**
	 * A cancelled java.util.Timer cannot schedule new tasks, so after cancelTasker has nulled the
	 * field, the next call here builds a fresh one.
	 */
	private Timer getTimer() {
		if (changeChannelTimer_ == null)
			changeChannelTimer_ = new Timer();
		return changeChannelTimer_;
	}

	/**
	 * The field is nulled after cancel so that getTimer never hands out the cancelled, unusable
	 * timer.
	 */
	private void cancelTasker() {
		if (changeChannelTimer_ != null) {
			changeChannelTimer_.cancel();
			changeChannelTimer_ = null;
		}
	}

	/**
	 * The view last passed to one of the entry methods. Callbacks read it when they have no view
	 * of their own: updateBelowPOIList, the no-content check in queryPoisInChannel, the error
	 * message in parserSpecialPoi and the union-pay dialog dismissal.
	 */
	BaseView activity_;

	/**
	 * 进入主频道时调用方法 初始化channel信息
	 * 
	 * @param channelID
	 *            当前子频道ID
	 * @param viewId
	 *            视图类型
	 * @param mainChannelId
	 *            主频道ID
	 * @param mainChannelTitle
	 *            主频道标题
	 */
	void gotoBOCDetailViewFromMainView(final String channelID,
			final BaseView activity, final int viewId, final String mainChannelId,
			final String mainChannelTitle) {
		activity_ = activity;
		final BaseView activityTemp = activity;
		BaseView.mid_.waitDialog_.addFgTask(activityTemp,
				new WaitDialog.Task(0) {
					@Override
					public void run(final WaitDialog dlg) throws Exception {

						// The new top repository is built from the main repository's current
						// channel ID, not from the channelID parameter; channelID is only applied
						// to the top repository later, in onSuccess.
						final ChannelRepository temp = initTopChannelRepository(
								this,BaseView.mid_.channelRepo_.getCurrentChannelID());
						// A null result means the main repository had no such channel, so the
						// existing topChannelRepo_ is kept.
						if (temp != null) {
							BaseView.mid_.topChannelRepo_ = temp;
						}
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						// The unlock flag is set on success and on failure alike, so the view is
						// never left locked after this task ends.
						BaseView.isNotLocked = true;//BOC 解锁 标识
						// The entry is pushed only on success, before gotoBOCDetailView, so the
						// new view's entry is on top of the displayable stack when it opens.
						mid_.pushDisplayable(viewId, mainChannelId, mainChannelTitle);
						// A null channelID selects index 0, the first sub-channel of the new top
						// repository.
						if (channelID != null) {
							BaseView.mid_.topChannelRepo_.setCurrentChannelID(channelID);
						} else {
							BaseView.mid_.topChannelRepo_.setCurrentChannelID(0);
						}																
						// mainChannelId must not be null, since equalsIgnoreCase is called on it.
						// Example: "bank" with login_ "true" makes the current ID "tab_bank", and
						// "bank" while logged out stays "bank"; "tab_bank" while logged out
						// becomes "bank".
						if (mainChannelId.equalsIgnoreCase("bank")) {
							// mainChannelId = "tab_bank" 登陆
							if(BaseView.mid_.um_.login_.equalsIgnoreCase("true")){
								BaseView.mid_.channelRepo_.setCurrentChannelID("tab_bank");							
							}else {
								// mainChannelId = "bank" 非登陆
								BaseView.mid_.channelRepo_.setCurrentChannelID( mainChannelId);							
							}
						} else if (mainChannelId.equalsIgnoreCase("tab_bank")) {
							if(!BaseView.mid_.um_.login_.equalsIgnoreCase("true")){
								BaseView.mid_.channelRepo_.setCurrentChannelID( "bank");			
							}
						}
						LPUtils.LogD("mainChannelId--------->",mainChannelId);
						BaseView.mid_.gotoBOCDetailView(activityTemp, false, false, true, true,
								0, true);

						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						BaseView.isNotLocked = true;//BOC 解锁 标识
						// On failure nothing was pushed for viewId, so whatever is on top of the
						// stack is swapped for the main entry: view type 16 with the main title.
						BaseView.mid_.removeDisplayable();
						BaseView.mid_.pushDisplayable(16, null, BOCConstant.MAIN_TITLE);
						BaseView.mid_.alert(activityTemp, getErrMsg(), true);
						super.onFailure(dlg);
					}
				}, false);
		// The wait text is set after the task is queued. Loading operations use text 1, while form
		// and link posts use text 2.
		BaseView.mid_.waitDialog_.setText(ConstantRepository.getWaitText(1));
	}

	/**
	 * 点击频道 切换频道
	 * 
	 * @param activity
	 * @param index
	 *            要切换频道的索引
	 */
	void changeChannel(final BaseView activity, final int index) {
		
		this.activity_ = activity;
		// The cast requires the view to be a BOCDetailView; any other BaseView throws
		// ClassCastException here, before any task is queued.
		final BOCDetailView activityTemp = (BOCDetailView) activity_;
		cancelTasker();

		int size = mid_.topChannelRepo_.getSize();
		// With only one channel in the top repository, the view's existing content is cleared
		// before the switch.
		if (size == 1) {
			activity.removeAll();
		}

		BaseView.mid_.waitDialog_.addFgTask(activityTemp,
				new WaitDialog.Task(CHANGE_CHANNEL_TASK,
						0) {
					@Override
					public void run(final WaitDialog dlg) throws Exception {

						// Showing the progress dialog is posted to the UI thread, because run may
						// execute off it.
						activityTemp.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								BaseView.mid_.waitDialog_
										.showProgressdialog(activityTemp);
							}
						});
						// initBelowContent does nothing when getChannel(index) returns null, and
						// the task then succeeds with no new content.
						initBelowContent(activityTemp,
								BaseView.mid_.topChannelRepo_.getChannel(index), this);
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						// The index is also recorded in onFailure, so the selected channel matches
						// the user's tap whether or not the load worked.
						BaseView.mid_.topChannelRepo_.setCurrentChannelID(index);
						activityTemp.isShowEntry_ = false;

						// 重置detailType_
						activityTemp.resetDetailType(activityTemp);

						activityTemp.setShowDetail(null);
						// 重置频道首页
						if (BaseView.mid_ != null && BaseView.mid_.getCurrentPoiSelection(false,activityTemp) != null&& BaseView.mid_.getCurrentPoiSelection(false,activityTemp).getCurrentPOI() != null&& BaseView.mid_.getCurrentPoiSelection(false,activityTemp).getCurrentPOI().poi_.desc_.indexOf("ewp_login_app") == -1) {
							BaseView.mid_.poiRepo_.removeAllActionPoi();
							BaseView.mid_.poiRepo_.pushActionPoi(BaseView.mid_.getCurrentPoiSelection(false,activityTemp).getCurrentPOI().poi_);
						}

						LPUtils.addManagerAndSetTop(activityTemp);
						// Each known channel ID is matched case-insensitively and logs one
						// analytics event; unknown IDs log nothing. ch_jfcx reports under the
						// event ID ch_wlxkjf.
						String current_id_temp = BaseView.mid_.topChannelRepo_.getCurrentChannelID();
						// 友盟频道统计
						if ("ch_ddcx".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_ddcx", "进入订单查询");
						} else if ("ch_tgs".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_tgs", "进入退改升");
						} else if ("ch_grxx".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_grxx", "进入个人信息");
						} else if ("ch_mmxg".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_mmxg", "进入密码修改");
						} else if ("ch_cycjr".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_cycjr", "进入常用乘机人");
						} else if ("ch_cylxr".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_cylxr", "进入常用联系人");
						} else if ("ch_lkxz".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_lkxz", "进入旅客须知");
						} else if ("ch_wdcx".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_wdcx", "进入网点查询");
						} else if ("ch_jfcx".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_wlxkjf", "进入万里行卡积分");
						} else if ("ch_yswpcx".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_yswpcx", "进入遗失物品查询");
						} else if ("ch_sybz".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_sybz", "进入使用帮助");
						} else if ("ch_gywm".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_gywm", "进入关于我们");
						} else if ("ch_xtxx".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_xtxx", "进入系统消息");
						} else if ("ch_wdxx".equalsIgnoreCase(current_id_temp)) {
							MobclickAgent.onEvent(activity, "ch_wdxx", "进入我的消息");
						}

						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						BaseView.mid_.topChannelRepo_.setCurrentChannelID(index);
						BaseView.mid_.alert(activityTemp, getErrMsg(),
								17, true);
						super.onFailure(dlg);
					}
				}, true);
		BaseView.mid_.waitDialog_.setText(ConstantRepository.getWaitText(1));
	}

	/**
	 * 按当前选中项重新切换频道
	 * 
	 * @param bv
	 */
	void stepDownBOCDetailView(BaseView bv) {
		// The call goes through the shared entity held by BaseView.mid_ rather than through this
		// instance, and it re-selects the view's current item.
		BaseView.mid_.bocChannelEntity_.changeChannel(bv,bv.currentItem_);
	}

	/**
	 * Pops the current displayable and decides where to go from its parent entry. Example: popped
	 * ["17","a"] over parent ["17","b"]; run swaps the repositories, reloads "b" and selects "a",
	 * then onSuccess goes to view 17.
	 */
	void stepUpBOCDetailView(final BaseView bv) {

		activity_ = bv;
		cancelTasker();
		mid_.waitDialog_.addFgTask(bv,new WaitDialog.Task(0) {
					int view = -1;// 当前的页面 
					String id = null;// 要返回页面的ID
					int pView = -1;// 当前的父页面
					String pId = null;// 要返回的父页面ID

					@Override
					public void run(WaitDialog dlg) throws Exception {
						String[] lastView = mid_.popDisplayable();
						if (lastView != null) {
							// Stack entries hold the view type as a string. A non-numeric type
							// throws NumberFormatException here, which sends the task to
							// onFailure.
							view = Integer.parseInt(lastView[0]);
							id = lastView[1];
						}
						String[] parentView = mid_.peekDisplayable();
						if (parentView != null) {
							pView = Integer.parseInt(parentView[0]);
							pId = parentView[1];
						} else {
							// With no parent left, the popped entry stands in as its own parent;
							// for example, only ["17","x"] gives pView 17 and pId "x".
							pView = view;
							pId = id;
						}
						// View 16 with a null ID is the main view; the main channel list is
						// downloaded only if the repository reports that it still needs its first
						// download.
						if (pView == 16 && pId == null) {

							if (mid_.channelRepo_.isInitDownloadRequired()) {
								mid_.channelRepo_.downloadChannelList(this,null);
							}

						} else if (pView == 17) {
							// belowChannelRepo_ 切换为 topChannelRepo_  
							ChannelRepository temp = mid_.belowChannelRepo_;
							// The swap makes the previous level the top repository again. It is
							// then reset, reloaded for the parent ID, and its current channel is
							// set to the popped ID.
							mid_.belowChannelRepo_ = mid_.topChannelRepo_;
							mid_.topChannelRepo_ = temp;
							// 重置频道首页
							mid_.topChannelRepo_.reset();
							// 重新下载频道信息
							mid_.topChannelRepo_.downloadChannelList(this, pId);
							// 设定当前有效频道ID
							mid_.topChannelRepo_.setCurrentChannelID(id);
						}
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						// When returning to the main view, both channel repositories and the
						// action-POI stack are cleared. In any other case the popped view type is
						// shown again.
						if (pView == 16) {
							// 重置频道首页
							mid_.topChannelRepo_.reset();
							mid_.belowChannelRepo_.reset();
							// 清空POI页索引
							mid_.poiRepo_.removeAllActionPoi();
							mid_.gotoView(pView, null, bv);
						} else {
							mid_.gotoView(view, null, bv);
						}

						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						mid_.alert(bv, getErrMsg(), true);
						super.onFailure(dlg);
					}
				}, false);
		mid_.waitDialog_.setText(ConstantRepository.getWaitText(1));
	}

	void updateBelowPOIList() {
		// Uses activity_ as set by an earlier entry call; it is not passed in here.
		mid_.waitDialog_.addFgTask(activity_,new WaitDialog.Task(0) {
					@Override
					public void run(final WaitDialog dlg) throws Exception {
						// 重新下载此频道的POI
						mid_.poiRepo_.poiXML_ = null;

						mid_.getCurrentPoiSelection(false, activity_).populate(mid_.poiRepo_);
						Channel temp = mid_.topChannelRepo_.getCurrentChannel();
						// The below repository's current channel is used whenever that repository
						// holds at least one channel; otherwise the top repository's is used.
						if (mid_.belowChannelRepo_.getSize() >= 1) {
							temp = mid_.belowChannelRepo_.getCurrentChannel();
						}
						LPUtils.LogD("channel------------------->",temp.title()+ "//"+ mid_.belowChannelRepo_.getSize());
						mid_.poiRepo_.doReloadPoisInChannel(mid_.waitDialog_,true, this, temp);
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						BOCDetailView bocDetailView = mid_.getBOCDetailView(activity_);
						bocDetailView.setShowDetail(null);
						LPUtils.addManagerAndSetTop(activity_);
						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						mid_.alert(activity_, getErrMsg(), true);
						super.onFailure(dlg);
					}
				}, false);
		mid_.waitDialog_.setText(ConstantRepository.getWaitText(1));
	}

	void resetBelowPOIList(final DisplayPoi displayPOI,BaseView bv) {
		// With no cached XML, the list is fetched again through a task. Otherwise the cached XML
		// is reparsed with no network call, and the display index is restored from displayPOI.
		if (mid_.poiRepo_.poiXML_ == null) {
			reLoadBelowPOIList(bv);
		} else {
			try {
				// A parse failure is swallowed, and the selection is still populated from whatever
				// the repository holds.
				mid_.poiRepo_.parsePOIs(mid_.poiRepo_.channel_,mid_.poiRepo_.poiXML_);
			} catch (Exception e) {
			}
			mid_.getCurrentPoiSelection(false,bv).populate(mid_.poiRepo_);
			mid_.getCurrentPoiSelection(false,bv).setCurrentDisplayIndex(displayPOI.getDisplayIndex());
			BOCDetailView bocDetailView = mid_.getBOCDetailView(bv);
			bocDetailView.setShowDetail(null);
			LPUtils.addManagerAndSetTop(bocDetailView);
		}
	}

	/**
	 * Always reloads the top repository's current channel, unlike updateBelowPOIList, which
	 * prefers the below repository.
	 */
	private void reLoadBelowPOIList(final BaseView bv) {
		mid_.waitDialog_.addFgTask(bv,new WaitDialog.Task(0) {
					@Override
					public void run(WaitDialog dlg) throws Exception {
						mid_.getCurrentPoiSelection(false,bv).populate(mid_.poiRepo_);
						mid_.poiRepo_.doReloadPoisInChannel(mid_.waitDialog_,true, this,mid_.topChannelRepo_.getCurrentChannel());
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						BOCDetailView bocDetailView = mid_.getBOCDetailView(bv);
						bocDetailView.setShowDetail(null);
						LPUtils.addManagerAndSetTop(bocDetailView);
						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						mid_.alert(bv, getErrMsg(), true);
						super.onFailure(dlg);
					}
				}, false);
		mid_.waitDialog_.setText(ConstantRepository.getWaitText(1));
	}

	private ChannelRepository initTopChannelRepository(
			WaitDialog.Task task, String channelId) throws Exception {

		// Reads the top displayable and the one below it. A new repository is returned even when
		// neither branch applies, and null is returned only when the chosen channel is missing.
		String[] view = BaseView.mid_.peekDisplayable();
		String[] parentView = BaseView.mid_.peekDisplayable(1);
		ChannelRepository temp = new ChannelRepository(BaseView.mid_);
		String chanID;
		// 点击主频道或者刷新时（存在一个条目）
		if (parentView != null && parentView[1] == null) {
			Channel ch;
			if (channelId != null) {
				ch = BaseView.mid_.channelRepo_.getChannel(channelId);
			}else {
				ch = BaseView.mid_.channelRepo_.getCurrentChannel();
			}
			if (ch == null) {
				// 如果获取的频道为空则temp重置
				temp = null;
			}
			else if (!ch.isCollection_) {
				// 重置频道首页
				temp.reset();
				// 设定为默认频道组
				temp.currentCollection_ = temp.defaultCollection_;
				// The index range 0 to 1 covers exactly the single channel added below.
				temp.currentCollection_.setChannelIndexRange(0, 1);
				// 添加单一频道
				temp.addChannel(ch);
				temp.indexChannels();
				temp.setCurrentChannel(ch);
			} else {
				// 此参数为点击频道id
				chanID = ch.id();
				temp.downloadChannelList(task, chanID);		
			}
		} else if (view != null) {
			// 下面替换为上一页id
			chanID = view[1];
			// channelId must not be null on this branch. Example: top entry ["17","a"] with
			// channelId "b" downloads "b" and makes "b" the main repository's current channel;
			// with channelId "a" the view's ID is used unchanged.
			if(!channelId.equals(view[1])){
				chanID = channelId;
				BaseView.mid_.channelRepo_.setCurrentChannelID(chanID);
			}
			temp.downloadChannelList(task, chanID);
		}
		return temp;
	}

	/**
	 * 初始化可滑动内容内容view
	 * 
	 * @param activity
	 * @param ch
	 * @param task
	 * @throws Exception
	 */
	private void initBelowContent(final BaseView activity, Channel ch,
			WaitDialog.Task task) throws Exception {
		// A collection channel sets type 0 and refreshes the below repository. Any other channel
		// sets type 1 and fills the POI list in one of three ways.
		this.activity_ = activity;
		BOCDetailView bocDetailView = (BOCDetailView)activity_;
		if (ch != null) {
			bocDetailView.isShowQueryView_ = false;
			if (ch.isCollection_) {
				bocDetailView.setType(0);
				// belowChannelRepo_ 重新缓存topChannelRepo_ 数据
				BaseView.mid_.belowChannelRepo_.downloadChannelList(task, ch.id());
			} else {
				bocDetailView.setType(1);

				PoiRepository poiRepo = BaseView.mid_.poiRepo_;
				poiRepo.setActivity(activity);
				// A query channel downloads nothing here: the channel is recorded, any cached XML
				// is dropped, and the query form is shown. Results come later through
				// queryChannel.
				if (ch.isQueryChannel()) {
					poiRepo.poiXML_ = null;
					poiRepo.channel_ = ch;
					
					BaseView.mid_.getCurrentPoiSelection(false, activity).populate(poiRepo);
					BaseView.mid_.getBOCDetailView(activity).isShowQueryView_ = true;
				} else if (poiRepo.channel_ == ch&& poiRepo.poiXML_ != null) {
					// 同一频道且已有缓存的POI数据，直接重新解析
					poiRepo.parsePOIs(poiRepo.channel_, poiRepo.poiXML_);
					BaseView.mid_.getCurrentPoiSelection(false, activity).populate(poiRepo);
				} else {

					// Otherwise the cache is cleared and the POIs for the channel are downloaded
					// within this task.
					poiRepo.poiXML_ = null;
					poiRepo.channel_ = ch;
					BaseView.mid_.getCurrentPoiSelection(true, activity).populate(poiRepo);
					poiRepo.doReloadPoisInChannel(BaseView.mid_.waitDialog_, true,task, ch);
				}
			}
		}
	}

	/**
	 * Posts the form body to host, parses the reply into an action POI and shows it. isNoCancel is
	 * passed straight through to addFgTask.
	 */
	void sendForm(final String host, final String body,final boolean isNoCancel,BaseView bv) {
		final BOCDetailView bocDetailView =(BOCDetailView)bv;
		BaseView.mid_.waitDialog_.addFgTask(bocDetailView,new WaitDialog.Task(0) {
			@Override
			public void run(WaitDialog dlg) throws Exception {
				String reply = (String) BaseView.mid_.hm_.sendPostRequest(host, body,this,null, null);
				LPUtils.printOutToConsole("###################  sendForm().reply : "+ reply);
				// The reply is decrypted only when isStaticPageFlag is -1 and the POI repository's
				// channel is secure.
				if (ConfigManager.isStaticPageFlag == -1) {
					if (BaseView.mid_.poiRepo_.channel_.isSecure_) {
						reply = BaseView.mid_.DecryptWithSessionKey(reply);
					}
				}
				// In this mode the previous action POI and its content stack are removed first, so
				// the parsed POI takes their place instead of stacking on top.
				if (bv.isInCeAirCjrLxrDiv_) {
					mid_.poiRepo_.popActionPoi();
					bv.delContentStack();
				}
				if (BaseView.mid_.parser_ == null) {
					BaseView.mid_.parser_ = new AtomParser(BaseView.mid_);
				}
				// Parser mode 4 gathers a single POI for bv; getOnePOI then hands it over to be
				// pushed onto the action stack.
				BaseView.mid_.parser_.setOnePOIProperty(4,bv);
				Xml.parse(reply, BaseView.mid_.parser_);
				BaseView.mid_.poiRepo_.pushActionPoi(BaseView.mid_.parser_.getOnePOI());
			}

			@Override
			public void onSuccess(WaitDialog dlg) {
				bocDetailView.delContentStack();
				bocDetailView.isRunChangeChannel_ = false;
				bocDetailView.showTab_ = false;
				// Peek rather than pop, so the shown POI stays on the action stack.
				bocDetailView.populate(mid_.poiRepo_.peekActionPoi());
				// 自动点击与hiddenCjrOrLxr对应的按钮
				if (AtomParser.VALUE_HIDDENCJRORLXR != null) {

					int size = bocDetailView.vWidgetArray_.size();
					for (int i = 0; i < size; i++) {

						Object o = bocDetailView.vWidgetArray_.get(i);
						if (!(o instanceof LPWrap)) {
							View view = (View) o;
							if (view instanceof LPButton) {
								LPButton button = (LPButton) view;
								if (button.attrName_
										.equals(AtomParser.VALUE_HIDDENCJRORLXR)) {
									// 发送hiddenCjrOrLxr
									button.pointerPressed(bocDetailView);
									break;
								}
							}
						}
					}
					AtomParser.VALUE_HIDDENCJRORLXR = null;
				}
				LPUtils.addManagerAndSetTop(bocDetailView);
				super.onSuccess(dlg);
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				BaseView.mid_.alert(bocDetailView, getErrMsg(), 17,true);
				super.onFailure(dlg);
			}
		}, false, isNoCancel);
		BaseView.mid_.waitDialog_.setText(ConstantRepository.getWaitText(2));
	}

	/**
	 * History strings; queryChannel matches an entry to find the index it passes to
	 * setQueryFromHistory.
	 */
	String[] recentQueries_;

	/**
	 * Returns false when the current channel is not a query channel or when anything throws, for
	 * example when there is no current channel.
	 */
	boolean isCurrentQueryChannel(){
		boolean isQueryChannel = false;
		try {
			Channel currentChannel = mid_.topChannelRepo_
					.getCurrentChannel();
			if (currentChannel.isQueryChannel()) {
				isQueryChannel= true;
			}
		} catch (Exception e) {
		}
		return isQueryChannel;
	}
	
	// 查询频道
	void queryChannel(String history,BaseView bv) {
		Channel queryCh_ = BaseView.mid_.poiRepo_.channel_;
		queryCh_.resetPaging();
		// With a history string, the first equal entry's index rebuilds the query. If nothing
		// matches, the channel's existing query string is used as it is.
		if (history != null) {
			// 重新构造queryString并且执行查询
			if(recentQueries_!=null){
				for (int i = 0; i < recentQueries_.length; i++) {
					if (recentQueries_[i].equals(history)) {
						queryCh_.setQueryFromHistory(i);
						break;
					}
				}
			}

			queryPoisInChannel(queryCh_,bv);
		} else {
			BOCDetailView bocDetailView = mid_.getBOCDetailView(bv);
			// A non-null return is a message about the form input; it is shown and no query is
			// sent.
			String nameIsBlank = bocDetailView.createQueryString(queryCh_);
			if (nameIsBlank != null) {
				mid_.alert(bv, nameIsBlank,false);
			} else {
				queryCh_.genQueryString();
				queryPoisInChannel(queryCh_,bv);
			}
		}
	}

	/**
	 * Queries only when the channel takes no parameters or already has a non-empty query string.
	 * For example, two parameters with an empty queryString_ queue no task and show nothing.
	 */
	void queryPoisInChannel(final Channel ch,final BaseView bv) {

		String qpar = ch.queryString_;

		int numParams = ch.numParams();

		if (numParams <= 0 || (qpar != null && qpar.length() != 0)) {

			// 无查询参数或已有查询串时才进行查询
			ch.index();
			mid_.waitDialog_.addFgTask(bv,new WaitDialog.Task(0) {
						@Override
						public void run(final WaitDialog dlg) throws Exception {
							mid_.poiRepo_.downloadPois(ch, this);
						}

						@Override
						public void onSuccess(WaitDialog dlg) {
							String[] view = mid_.peekDisplayable(1);
							try {
								Integer.parseInt(view[0]);
							} catch (Exception e) {
								LPUtils.printException(e);
							}
							// Paging is reset once the download succeeds, and detailType_ 1 then
							// switches the view to the result list.
							ch.resetPaging();

							BOCDetailView bocDetailView = mid_.getBOCDetailView(bv);
							bocDetailView.isShowQueryView_ = false;
							bocDetailView.detailType_ = 1;
							bocDetailView.setShowDetail(null);
							LPUtils.addManagerAndSetTop(bocDetailView);
							super.onSuccess(dlg);
						}

						@Override
						public void onFailure(WaitDialog dlg) {
							// The trimmed message is compared with the no-content string read
							// through activity_, and that case uses a different second alert
							// argument from every other error.
							String str = getErrMsg();
							// 如果服务器没有内容 只弹出提示框
							if (str.trim()
									.equals(activity_.getString(
											R.string.noContent))) {
								mid_.alert(bv, str,false);
							} else {
								mid_.alert(bv, str,true);
							}
							super.onFailure(dlg);
						}
					}, false);
			mid_.waitDialog_.setText(ConstantRepository.getWaitText(1));
		}
	}

	/**
	 * Fetches the entry list for poi with a GET to entryUrl_ plus the page; for example,
	 * downloadPage_ 3 gives "...&p=3". The page the user was on is captured before parsing.
	 */
	final void loadContentEntry(final POI poi,final BaseView bv) {
		final BOCDetailView bocDetailView= (BOCDetailView)bv;
		mid_.waitDialog_.addFgTask(bv,new WaitDialog.Task(0) {
					String reply;
					int parentPage = 1;

					@Override
					public void run(final WaitDialog dlg) throws Exception {

						parentPage = mid_.poiRepo_.channel_.paging_.currentPage_;
						String url = mid_.poiRepo_.entryUrl_+ "&p="+ mid_.poiRepo_.channel_.paging_.downloadPage_;
						reply = mid_.hm_.sendRequest(url, this);
						if (mid_.poiRepo_.channel_.isSecure_) {
							reply = mid_.DecryptWithSessionKey(reply);
						}
						mid_.poiRepo_.parsePOIs(mid_.poiRepo_.channel_, reply);
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						// The raw reply is kept in showEntryXml_, and the list selection is moved
						// back to the first item.
						mid_.poiRepo_.showEntryXml_ = reply;
						mid_.poiListSelection_.bv_.currentItem_ = 0;
						mid_.getCurrentPoiSelection(false,bv).populate(mid_.poiRepo_);
						// The parent POI and its page are saved only when entering from the normal
						// list, so nested entries keep the first parent.
						if(!bocDetailView.isShowEntry_) {
							mid_.poiRepo_.showEntryParent_ = poi;
							mid_.poiRepo_.showEntryParentPage_ = parentPage;
						}
						bocDetailView.detailType_ = 1;
						bocDetailView.isShowEntry_ = true;
						bocDetailView.setShowDetail(null);
						LPUtils.addManagerAndSetTop(bocDetailView);
						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						mid_.alert(bocDetailView, getErrMsg(), 17,true);
						super.onFailure(dlg);
					}
				}, false);
		mid_.waitDialog_.setText(ConstantRepository.getWaitText(1));
	}

	final void loadLinkContent(final String url,final BaseView bv) {
		final BOCDetailView bocDetailView= (BOCDetailView)bv;
		mid_.waitDialog_.addFgTask(bocDetailView,new WaitDialog.Task(0) {
					@Override
					public void run(final WaitDialog dlg) throws Exception {
						// Plain GET. Decryption here depends only on the channel's secure flag,
						// not on isStaticPageFlag.
						String reply = mid_.hm_.sendRequest(url, this);
						// 如果某些频道需要解密，则需要在这里进行解密工作
						if (mid_.poiRepo_.channel_.isSecure_) {
							reply = mid_.DecryptWithSessionKey(reply);
						}
						if (BaseView.mid_.parser_ == null) {
							BaseView.mid_.parser_ = new AtomParser(BaseView.mid_);
						}
						BaseView.mid_.parser_.setOnePOIProperty(4, bv);
						Xml.parse(reply, BaseView.mid_.parser_);
						mid_.poiRepo_.pushActionPoi(mid_.parser_.getOnePOI());
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						bocDetailView.delContentStack();
						// Pop rather than peek: the POI pushed in run is removed again, so the
						// action stack ends up as it was.
						bocDetailView.populate(mid_.poiRepo_.popActionPoi());
						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						mid_.alert(bocDetailView, getErrMsg(), 17,true);
						super.onFailure(dlg);
					}
				}, false);
		mid_.waitDialog_.setText(ConstantRepository.getWaitText(2));
	}

	/***
	 * 以POST方式加载链接内容；登录页面时先清空已有的动作POI
	 */
	final void loadLinkContent(final String url, final String body,	final BaseView bv) {
		// activity_ is updated first because the tasks below read it, including the union-pay
		// dialog dismissal and isInstall.
		this.activity_ = bv;
		// For a login view that has noBack_ set, the action stack is cleared before loading. The
		// flag is then reset, so this happens once per setting.
		if (activity_ instanceof LPLoginView) {
			final LPLoginView loginView = (LPLoginView) bv;
			if (loginView.noBack_) {
				if (mid_.poiRepo_ != null) {
					mid_.poiRepo_.removeAllActionPoi();
				}
			}
			loginView.noBack_ = false;
			mid_.waitDialog_.addFgTask(loginView,new WaitDialog.Task(0) {
						@Override
						public void run(final WaitDialog dlg) throws Exception {
							String reply = (String) mid_.hm_.sendPostRequest(url, body,this, null, null);

							// The login branch always decrypts the reply, whatever the channel's
							// flags are.
							reply = mid_.DecryptWithSessionKey(reply);

							LPUtils.printOutToConsole("###################  loadLinkContent().reply received");
							if (BaseView.mid_.parser_ == null) {
								BaseView.mid_.parser_ = new AtomParser(BaseView.mid_);
							}
							BaseView.mid_.parser_.setOnePOIProperty(4, bv);
							Xml.parse(reply, BaseView.mid_.parser_);
							mid_.poiRepo_.pushActionPoi(BaseView.mid_.parser_.getOnePOI());
						}

						@Override
						public void onSuccess(WaitDialog dlg) {
							loginView.delContentStack();
							loginView.showTab_ = false;

							loginView.populate((POI) mid_.poiRepo_.peekActionPoi());

							LPUtils.addManagerAndSetTop(loginView);
							// With more than one action POI, the left menu uses mode 3 and the
							// left button is shown when leftMenuText_ is set. Otherwise it uses
							// mode 5 and the button is hidden when leftMenuText_ is null and a
							// title bar exists.
							if (mid_.poiRepo_.getActionSize() > 1) {
								loginView.setLeftMenuMode(3);
								if (BaseView.leftMenuText_ != null)
									loginView.titleBar_.alabHideButtonLeft(false);
							} else {
								loginView.setLeftMenuMode(5);
								if (BaseView.leftMenuText_ == null) {
									if (loginView.titleBar_ != null)
										loginView.titleBar_.alabHideButtonLeft(true);
								}
							}
							// One-shot flag: the login action POI is refreshed and the flag is
							// cleared.
							if (ConfigManager.isClickWithOut_) {
								mid_.poiRepo_.refreshLoginActionPOi();
								ConfigManager.isClickWithOut_ = false;
							}
							super.onSuccess(dlg);
						}

						@Override
						public void onFailure(WaitDialog dlg) {
							mid_.alert(loginView, getErrMsg(),17, true);
							super.onFailure(dlg);
						}
					}, false);
		} else {
			// Every view other than a login view must be a BOCDetailView.
			final BOCDetailView bocDetailView= (BOCDetailView)bv;
			mid_.waitDialog_.addFgTask(bocDetailView,new WaitDialog.Task(0) {
				private String[] strs_union;

				@Override
						public void run(final WaitDialog dlg) throws Exception {
							String reply = (String) mid_.hm_.sendPostRequest(url, body, this, null, null);

							if (ConfigManager.isStaticPageFlag == -1) {
								if (mid_.poiRepo_.channel_.isSecure_) {
									reply = mid_.DecryptWithSessionKey(reply);
								}

							}

							LPUtils.printOutToConsole("###################  loadLinkContent().reply : "+ reply);

							// A URL containing union_pay_pay skips XML parsing: a leading
							// "union_pay_pay=" (14 characters) is stripped and the rest is split
							// on "#". For example, "union_pay_pay=a#b#c" gives ["a","b","c"].
							// Fewer than three fields throw on the log call and fail the task.
							if (url.indexOf("union_pay_pay") != -1) {
								String str_union_pay = reply;
								if (reply.startsWith("union_pay_pay=")) {
									str_union_pay = reply.substring(14);
								}
								strs_union = str_union_pay.split("#");
								// Sets the outer flag that onSuccess checks, so the view is not
								// repopulated for a union-pay reply.
								unionPay = true;
								LPUtils.LogD("nnnnnnnnnnnnn",strs_union[2]);
								activity_.progressdialog_.dismiss();
							}else {
								if (BaseView.mid_.parser_ == null) {
									BaseView.mid_.parser_ = new AtomParser(BaseView.mid_);
								}
								BaseView.mid_.parser_.setOnePOIProperty(4, bv);
								Xml.parse(reply, BaseView.mid_.parser_);
								mid_.poiRepo_.pushActionPoi(BaseView.mid_.parser_.getOnePOI());
							}
						}

						// Scans every installed package and reports whether any name matches the
						// fixed package name, compared case-insensitively.
						public boolean isInstall(){
							boolean install = false;
							List<PackageInfo> pkgList = activity_.getPackageManager().getInstalledPackages(0);
							for (int i = 0; i < pkgList.size(); i++) {
								PackageInfo pl = pkgList.get(i);
								if(pl.packageName.equalsIgnoreCase("com.jaldevel.act")){
									install = true;
								}
							}
							return install ;
						}
						@Override
						public void onSuccess(WaitDialog dlg) {
							if(!unionPay){
								// The view is refreshed on the thread that delivers onSuccess,
								// and super.onSuccess below runs right after.
								bocDetailView.delContentStack();
								bocDetailView.showTab_ = false;
								bocDetailView.populate(mid_.poiRepo_.peekActionPoi());
								LPUtils.addManagerAndSetTop(bocDetailView);
							}else {
								// In the union-pay path the view is left untouched, and the flag
								// is cleared only when the split gave at least one field.
								if(strs_union != null&&strs_union.length > 0){
									unionPay = false;
								}
							}
							super.onSuccess(dlg);
						}

						@Override
						public void onFailure(WaitDialog dlg) {
							mid_.alert(bocDetailView, getErrMsg(),17, true);
							super.onFailure(dlg);
						}
					}, false);

		}
		mid_.waitDialog_.setText(ConstantRepository.getWaitText(2));
	}

	/**
	 * The parsed POI is popped at once and its description is parsed into the existing view
	 * instead of repopulating it, so the action stack ends up unchanged.
	 */
	final void loadLinkContentUpdate(final String url, final String body,final BaseView bv) {
		this.activity_ = bv;
		final BOCDetailView bocDetailView= (BOCDetailView)bv;
		mid_.waitDialog_.addFgTask(bocDetailView,new WaitDialog.Task(0) {
					@Override
					public void run(final WaitDialog dlg) throws Exception {
						String reply = (String) mid_.hm_.sendPostRequest(url,
								body, this, null, null);
						if (mid_.poiRepo_.channel_.isSecure_) {
							reply = mid_.DecryptWithSessionKey(reply);
						}
						if (BaseView.mid_.parser_ == null) {
							BaseView.mid_.parser_ = new AtomParser(BaseView.mid_);
						}
						BaseView.mid_.parser_.setOnePOIProperty(4, bv);
						Xml.parse(reply, BaseView.mid_.parser_);
						mid_.poiRepo_.pushActionPoi(BaseView.mid_.parser_.getOnePOI());
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						POI ch = (POI) mid_.poiRepo_
								.popActionPoi();
						LPUtils.parseUsingkXML(ch.desc_,bocDetailView);
						cancelProgressBar(bv);
						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						mid_.alert(bocDetailView, getErrMsg(), 17,true);
						super.onFailure(dlg);
					}
				}, false);
		mid_.waitDialog_.setText(ConstantRepository.getWaitText(2));
	}

	/**
	 * 切换频道
	 * 
	 * @param body
	 */
	void switchChannel(final BaseView bv,final String str, final boolean isShortCut, final String url,
			final String body,final boolean isNoCancel) {
		// With a null str or url, no task is queued and no wait text is set.
		if (str == null || url == null) {
			return;
		}
		final BOCDetailView bocDetailView= (BOCDetailView)bv;
		mid_.waitDialog_.addFgTask(bv,new WaitDialog.Task(0) {
					@Override
					public void run(final WaitDialog dlg) throws Exception {
						String xml = null;
						// GET when there is no body, POST otherwise. The reply is always decrypted
						// with the session key.
						if (body == null) {
							xml = mid_.hm_.sendRequest(url, this);
						} else {
							xml = (String) mid_.hm_.sendPostRequest(url,body, this, null, null);
						}
						xml = mid_.DecryptWithSessionKey(xml);
						if (BaseView.mid_.parser_ == null) {
							BaseView.mid_.parser_ = new AtomParser(BaseView.mid_);
						}
						BaseView.mid_.parser_.setOnePOIProperty(4, bv);
						Xml.parse(xml, BaseView.mid_.parser_);
						mid_.poiRepo_
								.pushActionPoi(mid_.parser_.getOnePOI());
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						bocDetailView.delContentStack();
						// Popped after populating, so the action stack ends up as it was before
						// the call.
						bocDetailView.populate(mid_.poiRepo_.popActionPoi());
						LPUtils.addManagerAndSetTop(bocDetailView);
						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						mid_.alert(bv, getErrMsg(), 17,true);
						super.onFailure(dlg);
					}
				}, false, isNoCancel);

		mid_.waitDialog_.setText(ConstantRepository.getWaitText(1));
	}

	/**
	 * 获取是否来自地图
	 * 
	 * @return boolean
	 */
	boolean isComeFromMap() {
		return isComeFromMap_;
	}

	/**
	 * 是否来自地图
	 * 
	 * @param b
	 *            boolean
	 */
	void setComeFromMap(boolean b) {
		isComeFromMap_ = b;
	}

	// 回填数据
	void backfill(BaseView bv) {
		// Fills the direct content children of tabBar_ that are LPTextFields from the current top
		// channel's saved record, keyed by attrName_. A missing key sets null text, and a failure
		// on one field is logged while the rest go on.
		try {
			Hashtable ht = getInputRecord(bv,BaseView.mid_.topChannelRepo_.getCurrentChannelID());
			if (ht != null) {
				int size = bv.tabBar_.getContentChildCount();
				for (int i = 0; i < size; i++) {
					try {
						View view = bv.tabBar_.getContentChild(i);
						if (view instanceof LPTextField) {
							LPTextField lptf = (LPTextField) view;
							lptf.setText((String) ht.get(lptf.attrName_));
						}
					} catch (Exception e) {
						LPUtils.printException(e);
					}
				}
			}
		} catch (Exception ex) {
			LPUtils.printException(ex);
		} 
	}

	void saveInput(BaseView bv) {
		// Builds ",name,value" pairs for each text field. For fields a="1" and b="2", substring(1)
		// drops the leading comma and saves "a,1,b,2".
		ArrayList<View> cmps = new ArrayList<View>();
		BaseView.traversingComponents(bv.tabBar_.getContentLayout(), cmps);
		StringBuffer sb = new StringBuffer();
		for (View vElement : cmps) {
			View v = vElement;
			try {
				if (v instanceof LPTextField) {
					LPTextField lptf = (LPTextField) v;
					sb.append("," + lptf.attrName_ + "," + lptf.getText());
				}
			} catch (Exception e) {
				LPUtils.printException(e);
			}
		}

		try {
			// With no text fields the buffer is empty, so substring(1) throws
			// StringIndexOutOfBoundsException; it is caught and logged, and nothing is saved.
			saveInputRecord(bv,BaseView.mid_.topChannelRepo_.getCurrentChannelID(), sb.toString().substring(1));
		} catch (Exception e) {
			LPUtils.printException(e);
		}

	}

	/**
	 * One store name is shared by the read and the write, with records keyed by channel ID.
	 */
	private final String inputDB_ = "BOC_QUERY_CHANNEL_INPUT_DB";

	private Hashtable getInputRecord(BaseView bv,String channelID) throws Exception {
		InputDB inputDB = new InputDB(bv,inputDB_);
		String record = inputDB.getRecord(channelID);
		return getHashtable(record);
	}

	private void saveInputRecord(BaseView bv,String channelID, String record)
			throws Exception {
		InputDB inputDB = new InputDB(bv,inputDB_);
		inputDB.restoreRecord(channelID, record);
	}

	/**
	 * A null record gives null. An empty or odd-length split also gives null, because the elements
	 * must pair up as name and value. Example: "a,1,b,2" gives {a=1, b=2}; for a repeated name the
	 * later value wins.
	 */
	private Hashtable getHashtable(String record) throws Exception {
		Hashtable ht = null;
		if (record != null) {
			String[] strArr = LPUtils.string2Array(record, ",");
			if (strArr.length == 0 || strArr.length % 2 != 0) {
				return null;
			}
			ht = new Hashtable();
			for (int i = 0; i < strArr.length; i += 2) {
				ht.put(strArr[i], strArr[i + 1]);
			}
		}
		return ht;
	}
	/**
	 * 去账户列表频道之前遍历缓存账户列表在进行跳转
	 * 
	 * @param channelID
	 * @param viewId
	 * @param mainChannelId
	 * @param mainChannelTitle
	 */
	void gotoAccountListFromMainview(final String channelID,
			final BaseView bv, final int viewId, final String mainChannelId,
			final String mainChannelTitle) {

		// The request body "id=" plus the main repository's current channel ID is AES-encrypted
		// with the client key and IV, then posted to SERVER_URI plus RUNAPP_URI. The channelID
		// parameter is not used.
		mid_.waitDialog_.addFgTask(bv,new WaitDialog.Task(0) {
					boolean hasTopChannelRepo_ = false;
					Channel ch;
					String reply;

					@Override
					public void run(final WaitDialog dlg) throws Exception {
						ch = mid_.channelRepo_.getCurrentChannel();
						String url = ConfigManager.SERVER_URI
								+ ConfigManager.RUNAPP_URI;
						StringBuffer body = new StringBuffer();
						body.append("id=" + ch.id());
						reply = (String) mid_.hm_.sendPostRequest(url,
								AESCipher.encrypt(body.toString(),
										AESCipher.clientKey_,
										AESCipher.clientIv_), this, null, null);
						LPUtils.printOutToConsole("reply ==== " + reply);
						reply = mid_.DecryptWithSessionKey(reply);

						// True when the account repository holds sub-channels and has become the
						// top repository.
						hasTopChannelRepo_ = parserSpecialPoi(ch, reply, bv);
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						// The displayable is pushed only on success, so onFailure swaps out the
						// entry that was already on top.
						mid_.pushDisplayable(viewId, mainChannelId,
								mainChannelTitle);
						mid_.isInAccountList_ = true;

						mid_.gotoBOCDetailView(bv, false, hasTopChannelRepo_,
								true, false, 2, true);

						// When sub-channels exist, the view leaves account-list mode and switches
						// to the current sub-channel right away. ConfigManager.currentView_ must
						// be a BOCDetailView because of the cast in changeChannel.
						if (hasTopChannelRepo_) {
							mid_.isInAccountList_ = false;
							// 跳转选中第一个子频道
							changeChannel(ConfigManager.currentView_,
									mid_.topChannelRepo_
											.getCurrentChannelIndex());
						}
						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						mid_.removeDisplayable();
						mid_.pushDisplayable(16, null,
								BOCConstant.MAIN_TITLE);
						mid_.alert(bv, getErrMsg(), true);
						super.onFailure(dlg);
					}
				}, false);
		mid_.waitDialog_.setText(ConstantRepository.getWaitText(1));
	}

	/**
	 * 发送“cardList”标识请求，保存查询到的账户列表
	 * 
	 * @param host
	 * @param body
	 * @param isNoCancel
	 */
	void sendAccountListForm(final BaseView bv, final String host,
			final String body, final boolean isNoCancel) {
		// Posts the card-list form and decides, through parserSpecialPoi, whether the account
		// sub-channels replace the top repository.
		final BOCDetailView bocDetailView = mid_.getBOCDetailView(bv);
		mid_.waitDialog_.addFgTask(bv,new WaitDialog.Task(0) {
					boolean hasTopChannelRepo_ = false;

					@Override
					public void run(final WaitDialog dlg) throws Exception {
						String reply = (String) mid_.hm_.sendPostRequest(host,
								body, this, null, null);
						if (mid_.poiRepo_.channel_.isSecure_) {
							reply = mid_.DecryptWithSessionKey(reply);
						}
						LPUtils.printOutToConsole("###################  sendForm().reply : "+ reply);
						Channel ch = mid_.channelRepo_.getCurrentChannel();
						hasTopChannelRepo_ = parserSpecialPoi(ch, reply,
								bocDetailView);
					}

					@Override
					public void onSuccess(WaitDialog dlg) {
						bocDetailView.isAddChannelHistory_ = true;
						// With sub-channels, the account-list flag is cleared and the final
						// gotoBOCDetailView arguments change from false and 2 to true and 0.
						if (hasTopChannelRepo_) {
							mid_.isInAccountList_ = false;
							mid_.gotoBOCDetailView(bv, false, hasTopChannelRepo_, true, true, 0, false);
						} else {
							mid_.gotoBOCDetailView(bv, false, hasTopChannelRepo_,true, false, 2, false);
						}
						super.onSuccess(dlg);
					}

					@Override
					public void onFailure(WaitDialog dlg) {
						mid_.alert(bv, getErrMsg(), 17,true);
						super.onFailure(dlg);
					}
				}, false, isNoCancel);

		mid_.waitDialog_.setText(ConstantRepository.getWaitText(2));
	}

	private boolean parserSpecialPoi(Channel ch, String reply,BaseView dview)
			throws Exception {
		boolean hasTopChannelRepo = false;
		Vector poilist = new Vector();
		if (BaseView.mid_.parser_ == null) {
			BaseView.mid_.parser_ = new AtomParser(BaseView.mid_);
		}
		// Parser mode 5 collects every POI for ch into poilist. Exactly one is required; any other
		// count throws with the card-list error message, which fails the calling task.
		BaseView.mid_.parser_.setPOIProperty(5, poilist,ch);
		Xml.parse(reply, BaseView.mid_.parser_);
		if (poilist.size() != 1) {
			throw new Exception(activity_.getString(
					R.string.cardListError));
		} else {
			POI poi = (POI) poilist.elementAt(0);
			LPUtils.parseUsingkXML(poi.desc_, dview);
			// The account repository is checked after the POI description has been parsed into the
			// view. When it has channels, it becomes the top repository, is indexed, and index 0
			// is selected.
			if (mid_.accountChannelRepo_.getSize() > 0) {
				mid_.topChannelRepo_ = mid_.accountChannelRepo_;
				mid_.topChannelRepo_.indexChannels();
				mid_.topChannelRepo_.setCurrentChannelID(0);
				hasTopChannelRepo = true;
			} else {
				// 如果账户列表信息，没有子频道，直接显示提示信息和返回按钮
				mid_.poiRepo_.channel_ = ch;
				// With no sub-channels, the channel is marked secure and the POI is pushed and
				// shown on the current view, so only its message and back action appear.
				ch.isSecure_ = true;
				mid_.poiRepo_.pushActionPoi(poi);
				mid_.getCurrentPoiSelection(false,
						ConfigManager.currentView_)
						.populate(mid_.poiRepo_);
			}
		}
		return hasTopChannelRepo;
	}

	/**
	 * Set in run when a union-pay reply arrives and read in onSuccess of the same task, where it
	 * blocks the normal repopulation.
	 */
	private boolean unionPay = false;
	String str_rypay_pay="%3Cr";
}
