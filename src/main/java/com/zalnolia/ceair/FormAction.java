/*
 * Collects the values of a form's input components, validates them, and submits them as a
 * URL-encoded body through the wait-dialog task queue. PostForm is the entry point: it chooses a
 * path from the view type and the pressed button, runs isInputCorrect, then queues a background
 * task. That task builds the body, encrypting single fields through encryptValue and sometimes the
 * whole body with AES, and picks the target URL from action_. Items stay in insertion order in
 * itemV_, and most collectors stop at the pressed button. sendMessage is a separate path: it
 * requests a verification code and runs a countdown on the button.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.crypto.RSACipher;
import com.zalnolia.tools.crypto.hsmcli;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * One form on a page. It holds the target action, an optional name used to find a hidden companion
 * form, the ordered input components, and a raw hidden query fragment that is appended to every
 * body it builds.
 */
class FormAction {
	/**
	 * Submission target. It is either a full URL, a "channel:"-prefixed address, or a bare action
	 * name that gets wrapped into an atompub/form URL. The send methods may append "?" to it in
	 * place.
	 */
	String  action_;
	/**
	 * Looked up through getHiddenFormByName when the form is not hidden; a match swaps the hidden
	 * form's items onto the screen instead of submitting.
	 */
	String  name_;
    /**
     * Created lazily by addItem, so it stays null until the first item arrives. The send methods
     * read its size without a null check, which means a form must have at least one item before it
     * is submitted.
     */
    Vector<Component> itemV_;
    /**
     * Already-encoded "k=v&" text appended verbatim, without escaping or encryption, after the
     * field and button pairs.
     */
    String  hidden_;
    boolean isHidden_;
    LPMid mid_;
    byte[] passwordKey_;          // Shared secret key from the server.
    /**
     * keyTemp_ and ivTemp_ gate the key exchange in encryptValue, which runs only while both are
     * null. sendBOCDetailView resets them to null before it collects any field.
     */
    byte[] keyTemp_;
    byte[] ivTemp_;
    /**
     * When true, sendBOCDetailView and sendAccountListView put the getPhoneNumber result at the
     * front of the body, before any field pairs.
     */
    boolean needPhoneNum_;        //是否需要发送成功需要的手机验证码
    BaseView bv_;
    /**
     * The sameValue_ of the last text field that named a confirmation partner. It lives on the
     * instance, so it carries over between isInputCorrect calls until another such field
     * overwrites it.
     */
    String tempValue="";
    /**
     * Written by the sendMessage background task, then read and set back to null on the UI thread
     * once the reply has been handled.
     */
    String messageResult_;
    public FormAction(LPMid mid, BaseView bv){
        mid_ = mid;
        bv_ = bv;
    }
    
    /**
     * Insertion order matters: the collectors walk itemV_ from the start and stop at the pressed
     * button, and validation looks at the item just before a field to find its label.
     */
    void addItem(Component c){
        if(itemV_==null){
            itemV_ = new Vector<Component>();
        }
        itemV_.addElement(c);
    }
    
    /**
     * Uses identity comparison, so the answer is true only for the very same View instance, not
     * for an equal one. Each stored Component is cast to View.
     */
    boolean isInFormAction(View c){
        if(itemV_!=null){
            for(int i=0; i<itemV_.size(); i++){
            	View temp = (View) itemV_.elementAt(i);
                if(c ==temp){
                    return true;
                }
            }
        }
        return false;
    }
    
	/**
	 * Fills a value label (isValueLabel_) from the first input in this form whose attrName_
	 * matches the label's attrName_. Text and date fields copy their trimmed text, and the
	 * touch-to-input placeholder becomes "". A checkbox or radio copies only when it is checked,
	 * so unchecked siblings are skipped. A select copies the label and value of its current
	 * option. The scan stops at the first item that is none of these five kinds.
	 */
	private void initHiddenValue(View c) {
		if (c instanceof LPLabel) {
			if (itemV_ == null) {
				return;
			}
			LPLabel lp = (LPLabel) c;
			if (!lp.isValueLabel_) {
				return;
			}
			for (int i = 0; i < itemV_.size(); i++) {
				Component temp = itemV_.elementAt(i);
				if (temp instanceof LPTextField) {
					LPTextField comp = (LPTextField) temp;
					if (comp.attrName_ != null && comp.attrName_.equals(lp.attrName_)) {
						String value = comp.getContentText().trim();
						if (value.equals(bv_.getString(R.string.touchinput))) {
							value = "";
						}
						lp.setText(value);
						lp.attrValue_ = value;
						break;
					}
				} else if (temp instanceof LPDateField) {
					LPDateField comp = (LPDateField) temp;
					if (comp.attrName_ != null && comp.attrName_.equals(lp.attrName_)) {
						String value = temp.getContentText().trim();
						if (value.equals(bv_.getString(R.string.touchinput))) {
							value = "";
						}
						lp.setText(value);
						lp.attrValue_ = value;
						break;
					}
				} else if (temp instanceof LPCheckBox) {
					LPCheckBox comp = (LPCheckBox) temp;
					if (comp.attrName_ != null && comp.attrName_.equals(lp.attrName_)) {
						if (comp.isChecked()) {
							lp.setText(temp.getContentText());
							lp.attrValue_ = comp.attrValue_;
							break;
						}
					}
				} else if (temp instanceof LPRadio) {
					LPRadio comp = (LPRadio) temp;
					if (comp.attrName_ != null && comp.attrName_.equals(lp.attrName_)) {
						if (comp.isChecked()) {
							lp.setText(temp.getContentText());
							lp.attrValue_ = comp.attrValue_;
							break;
						}
					}
				} else if (temp instanceof LPSelect) {
					LPSelect comp = (LPSelect) temp;
					if (comp.attrName_ != null && comp.attrName_.equals(lp.attrName_)) {
						LPSelect.Option o = (LPSelect.Option) comp.dropdownMenuText_.elementAt(((LPSelect)temp).currentMenu_);
						lp.setText(o.label_);
						lp.attrValue_ = o.value_;
						break;
					}
				} else {
					break;
				}
			}
		}
	}

    /**
     * Stores the view first, because the helpers read bv_ and not the parameter. Nothing happens
     * when buttonType_ is null or the view is neither kind. Any exception is logged and not passed
     * to the caller.
     */
    void PostForm(LPButton btn, BaseView bv){
        bv_ = bv;
        try{
            if(btn.buttonType_!=null){
            	if(bv_ instanceof BOCDetailView){
            		postDetailViewForm(btn);
            	}else if (bv_ instanceof LPLoginView) {
            		postLoginViewForm(btn);
            	}
            }
        }catch(Exception e){
            LPUtils.printException(e);
        }
    }
    
    //点击button提交表单
	private void postDetailViewForm(LPButton btn) throws Exception {
		// Branches are tried in this order: reset; cancel; submit with a countdown timer
		// (verification code); submit with a link; a named, non-hidden form that owns a hidden
		// companion; and finally a plain action submit. Only the first branch that matches runs.
		BOCDetailView detailView_ = (BOCDetailView) bv_;
		if(btn.buttonType_.equals("reset")){
            // Clear all stuffs in current active Screen
			detailView_.populate(detailView_.currentDisplayPoi_);
			// Puts the detail view back on top of the manager after the populate.
			LPUtils.addManagerAndSetTop(detailView_);
        } else if(btn.buttonType_.equals("cancel")){
            // Drops pending action POIs first. It then shows the POI that is now selected, falling
            // back to the current display POI when there is no selection or it has no poi_.
            mid_.poiRepo_.removeAllActionPoi();
            DisplayPoi dp = mid_.getCurrentPoiSelection(false, bv_).getCurrentPOI();
            POI poi = dp != null ? dp.poi_ : null;
            poi = poi != null ? poi : detailView_.currentDisplayPoi_;
            detailView_.populate(poi);
			detailView_.llScreen_.postInvalidate();
			LPUtils.addManagerAndSetTop(detailView_);
        } else if(btn.buttonType_.equalsIgnoreCase("submit") && btn.fallTimer_!= null) {
        	// A validation message blocks the code request. ISEXIT is cleared before the alert is
        	// shown.
        	String isInfo=isInputCorrect(btn);
        	if (isInfo != null) {
				LPAlert.ISEXIT=false;
				mid_.alert(detailView_, isInfo, false);
				return ;
			} else {
				sendMessage(detailView_,btn);
			}
		} else if (btn.buttonType_.equalsIgnoreCase("submit") && btn.hrefUrl_ != null) {
        	detailView_.dealWithLink(btn.hrefUrl_,detailView_);
        } else if(name_!=null && !isHidden_){
            // When the hidden companion has items, the tab content is cleared and each companion
            // item is prefilled from this form's inputs, then appended. This replaces the submit.
            // Without a companion, the form is validated and sent through sendFormInBOC.
            FormAction faction = detailView_.getHiddenFormByName(name_);
            if(faction!=null && faction.itemV_!=null){
            	detailView_.tabBar_.removeAllContentChild();
                for(int i=0; i<faction.itemV_.size(); i++){
                    View tem = (View)faction.itemV_.elementAt(i);
                    initHiddenValue(tem);
                    detailView_.appendAtFixP(tem);
                }
            } else {
                if(action_!=null){
                    String info=isInputCorrect(btn);
                    if(info!=null){
                        mid_.alert(detailView_, info, false);
                    }else{
                    	sendFormInBOC(btn,bv_);
                    }
                }
            }
        } else if(action_!=null){
            String info=isInputCorrect(btn);
            // The delete confirmation is checked only after validation passes. It returns "1" or
            // "2" only when the button is marked as a delete button.
            String delConfirm=isDelConfirm(btn);
            
            if(info!=null){
                mid_.alert(bv_, info, false);
            } else if(delConfirm!=null){
            	alertConfirmDialog(bv_,delConfirm,btn);
            } else {
            	
             	// Account-list screens use their own sender, which submits only the radio choices.
             	if(mid_.isInAccountList_){
            		sendFormInAccountList(btn ,bv_);
            	} else {
					LPUtils.LogD("Detail------------------------>", "sendFormInBOC");
                	sendFormInBOC(btn,bv_);
            	}
            }
        }
	}
	
	/**
	 * Mirrors the detail-view dispatch with different senders. A relogin button is handled before
	 * the button type is looked at, and there is no link branch.
	 */
	private void postLoginViewForm(LPButton btn) throws Exception {
		LPLoginView loginView_ = (LPLoginView) bv_;
		//重登录
		if(btn.attrName_ != null && btn.attrName_.equals("ewp_relogin")){
			ConfigManager.isFromServer = false;
			// The login flags are cleared unless login_ is already the empty string. A null login_
			// also enters, because the first test is true and the second is never evaluated.
			if(!"".equalsIgnoreCase(BaseView.mid_.um_.login_)||BaseView.mid_.um_.login_.equalsIgnoreCase("true")){
				BaseView.mid_.um_.login_="";
				ConfigManager.hasLogin_=false;
				LPUtils.islogin="false";
				LPUtils.namecn="";
			}
			//清除掉serverHmacKey_
			mid_.um_.serverHmacKey_ = null;
			BaseView.mid_.waitDialog_.setText("登录中..");
			// The relogin runs as a foreground wait-dialog task. isTimeOut is set before
			// gotoRelogin is called.
			BaseView.mid_.waitDialog_.addFgTask(bv_, new WaitDialog.Task(0) {
				@Override
				public void run(WaitDialog dlg) throws Exception {
					mid_.um_.isTimeOut = true;
					BaseView.mid_.waitDialog_.setText("登录中..");
					mid_.gotoRelogin(bv_);
				}
			},false);
			
		} else if(btn.buttonType_.equals("reset")){
            // Clear all stuffs in current active Screen
			loginView_.populate(loginView_.currentDisplayPoi_);
		} else if(btn.buttonType_.equals("cancel")){
            mid_.poiRepo_.removeAllActionPoi();
            DisplayPoi dp = mid_.getCurrentPoiSelection(false, bv_).getCurrentPOI();
            POI poi = dp != null ? dp.poi_ : null;
            poi = poi != null ? poi : loginView_.currentDisplayPoi_;
            loginView_.populate(poi);
		} else if(btn.buttonType_.equalsIgnoreCase("submit") && btn.fallTimer_!= null) {
        	String isInfo=isInputCorrect(btn);
        	if (isInfo != null) {
				LPAlert.ISEXIT=false;
				mid_.alert(loginView_, isInfo, false);
				return ;
			} else {
				sendMessage(loginView_,btn);
			}
		} else if(name_!=null && !isHidden_){
			FormAction faction = loginView_.getHiddenFormByName(name_);
			if(faction!=null && faction.itemV_!=null){
				loginView_.tabBar_.removeAllContentChild();
                for(int i = 0; i< faction.itemV_.size(); i++){
                	View tem = (View)faction.itemV_.elementAt(i);
                    initHiddenValue(tem);
                    loginView_.appendAtFixP(tem);
                }
			} else {
                if(action_!=null){
                    String info = isInputCorrect(btn);
                    if(info!=null){
                        mid_.alert(bv_, info, false);
                    } else {
                    	// Login screens send through the login sender, which calls processLogin
                    	// instead of sendForm.
                    	sendFormInBOCLogingView(btn,bv_);
                    }
                }
            }
        } else if(action_!=null){
            String info=isInputCorrect(btn);
            if(info != null){
            	LPAlert.ISEXIT = false;
                mid_.alert(bv_, info, false);
                
            } else {
            	if(mid_.isInAccountList_){
            		sendFormInAccountList(btn, bv_);
            	}else{
					LPUtils.LogD("LoginView----------------------->", "sendFormInBOCLogingView");
                	sendFormInBOCLogingView( btn, bv_);
                }
            }
		} 
	}
    
    /**
     * Queues the login body build and send as a foreground task. On failure the cookie is cleared
     * before the error alert, so the next request starts without a session cookie.
     */
    private void sendFormInBOCLogingView(final LPButton btn, final BaseView bv){
    	BaseView.mid_.waitDialog_.addFgTask(bv,new WaitDialog.Task(0){
    		@Override
    		public void run(WaitDialog dlg) throws Exception{
    			sendBOCLoginMessage(bv, btn, this);
    		}
    		@Override
    		public void onSuccess(WaitDialog dlg){
    			super.onSuccess(dlg);
    		}
    		
    		@Override
    		public void onFailure(WaitDialog dlg){
    			mid_.hm_.setCookie(null);
    			mid_.alert(bv, getErrMsg(), true);
    			super.onFailure(dlg);
    		}    		
    	},false);
    }
    
    /**
     * The button's isNoCancel_ decides whether the user can cancel the task. The wait text is set
     * after queuing, so it replaces whatever text was current.
     */
    private void sendFormInBOC(final LPButton btn,final BaseView bv) {
    	mid_.waitDialog_.addFgTask(bv ,new WaitDialog.Task(0){
    		@Override
    		public void run(WaitDialog dlg) throws Exception{
    			sendBOCDetailView(bv ,btn, this);
    		}
    		@Override
    		public void onSuccess(WaitDialog dlg){
    			super.onSuccess(dlg);
    		}
    		
    		@Override
    		public void onFailure(WaitDialog dlg){
    			mid_.alert(bv, getErrMsg(), 17,true);
    			super.onFailure(dlg);
    		}    		
    	},false,btn.isNoCancel_);
    	mid_.waitDialog_.setText(ConstantRepository.getWaitText(2));
    }

	/**
	 * The same task wiring as sendFormInBOC, but the run step builds only the account-list body.
	 */
	private void sendFormInAccountList(final LPButton btn, final BaseView bv) {
		mid_.waitDialog_.addFgTask(bv, new WaitDialog.Task(0) {
			@Override
			public void run(WaitDialog dlg) throws Exception {
				sendAccountListView(bv, btn, this);
			}

			@Override
			public void onSuccess(WaitDialog dlg) {
				super.onSuccess(dlg);
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				mid_.alert(bv, getErrMsg(), 17, true);
				super.onFailure(dlg);
			}
		}, false, btn.isNoCancel_);
		mid_.waitDialog_.setText(ConstantRepository.getWaitText(2));
	}

	/**
	 * Runs on the wait-dialog task. A relogin button clears sessionKey_ and queues a move to the
	 * login view. Otherwise it builds the body from the shown items before the button, adds the
	 * button pair and device fields, and sends the result to processLogin.
	 */
	private void sendBOCLoginMessage(BaseView bv, LPButton btn, WaitDialog.Task task) throws Exception {
		//判断是否为重登录选择，如果是重登录，则转到登录页面，如果不是，则继续
		if (btn.attrName_ != null && btn.attrName_.equals("ewp_relogin")) {
			mid_.um_.sessionKey_ = null;
			BaseView.mid_.waitDialog_.setText("登录中..");
			BaseView.mid_.waitDialog_.addFgTask(bv, new WaitDialog.Task(0) {
				@Override
				public void run(WaitDialog dlg) throws Exception {
					BaseView.mid_.waitDialog_.setText("登录中..");
					mid_.gotoLoginView(bv);
				}
			}, false);

		} else {
			StringBuffer buf = new StringBuffer();
			// 第一阶段 获得参数
			int sz = itemV_.size();
			// Collection stops at the pressed button itself, so items placed after it never reach
			// the body.
			for (int i = 0; i < sz; i++) {
				View attItem = (View) itemV_.elementAt(i);
				if (attItem == btn) {
					break;
				}
				if (attItem.isShown()) {
					if (attItem instanceof LPTextField) {
						LPTextField ltf = (LPTextField) attItem;
						buf.append(ltf.attrName_);
						buf.append("=");
						String value = ltf.getContentText();
						// For text fields with showN_, commas are removed before anything else
						// happens. For example, "1,234.50" is sent as "1234.50".
						if(ltf.showN_!=null&&!"".equalsIgnoreCase(value)&&value.contains(","))	{
 							StringBuffer buffer2 = new StringBuffer();
							char[] ch = value.toCharArray();
							for(int m = 0 ; m<ch.length ; m++)	{
								String temp = String.valueOf(ch[m]);
								if(!temp.equalsIgnoreCase(","))	{
									buffer2.append(ch[m]);
								}
							}
							value = buffer2.toString();
						}
						// The placeholder text becomes an empty value and skips encryption. Any
						// other text goes through encryptValue.
						if (value.equals(bv_.getString(R.string.touchinput))) {
							value = "";
						}else {
							value = encryptValue(ltf.isEncrypt_, value, task);
						}
						buf.append(LPUtils.escapeURIComponent(value));
						buf.append("&");
					} else if (attItem instanceof LPDateField) {
						LPDateField ltf = (LPDateField) attItem;
						buf.append(ltf.attrName_);
						buf.append("=");
						String value = ltf.getContentText().trim();
						if (value.equals(bv_.getString(R.string.touchinput))) {
							value = "";
						}else {
							value = encryptValue(ltf.isEncrypt_, value, task);
						}
						buf.append(LPUtils.escapeURIComponent(value));
						buf.append("&");
					} else if (attItem instanceof LPMovieTicket) {
						LPMovieTicket lpmt = (LPMovieTicket) attItem;
						buf.append(lpmt.attrName_);
						buf.append("=");
						String value = "";
						// Selected seats are joined with "|". For example, seats 3 and 7 become
						// "3|7", and an empty selection sends an empty value.
						if (lpmt.selectedList != null && lpmt.selectedList.size() != 0) {
							for (int j = 0; j < lpmt.selectedList.size(); j++) {
								value = value + lpmt.selectedList.elementAt(j).seatNo + "|";
							}
							value = value.substring(0, value.length() - 1);
						}
						buf.append(LPUtils.escapeURIComponent(value));
						buf.append("&");
					} else if (attItem instanceof LPCheckBox && ((LPCheckBox) attItem).isChecked()) {
						LPCheckBox lpcb = (LPCheckBox) attItem;
						buf.append(lpcb.attrName_);
						buf.append("=");
						buf.append(LPUtils.escapeURIComponent(encryptValue(lpcb.isEncrypt_, lpcb.attrValue_, task)));
						buf.append("&");
					} else if (attItem instanceof LPRadio && ((LPRadio) attItem).isChecked()) {
						LPRadio lpcb = (LPRadio) attItem;
						buf.append(lpcb.attrName_);
						buf.append("=");
						buf.append(LPUtils.escapeURIComponent(encryptValue(lpcb.isEncrypt_, lpcb.attrValue_, task)));
						buf.append("&");
					} else if (attItem instanceof LPSelect) {
						LPSelect lps = (LPSelect) attItem;
						buf.append(lps.attrName_);
						buf.append("=");
						// Sends the value of the option at currentMenu_. An empty option list
						// makes elementAt throw.
						buf.append(LPUtils.escapeURIComponent(encryptValue(lps.isEncrypt_,
								((LPSelect.Option) lps.dropdownMenuText_.elementAt(lps.currentMenu_)).value_, task)));
						buf.append("&");
					} else if (attItem instanceof LPLabel && ((LPLabel) attItem).isValueLabel_) {
						LPLabel lplabel = (LPLabel) attItem;
						buf.append(lplabel.attrName_);
						buf.append("=");
						buf.append(LPUtils.escapeURIComponent(encryptValue(
								lplabel.isEncrypt_, lplabel.attrValue_, task)));
						buf.append("&");
					}
				}
			}
			// Saves the item values through LPUtils.saveProperties, passing the whole item list,
			// including items after the button.
			LPUtils.saveProperties(bv, itemV_);
			
			// Pick-up 按钮处理,
			if (btn.attrName_ != null) {
				buf.append(btn.attrName_);
				buf.append("=");
				buf.append(LPUtils.escapeURIComponent(encryptValue(btn.isEncrypt_, btn.attrValue_, task)));
				buf.append("&");
				if(btn.attrName_.equalsIgnoreCase("ewp_login_app")){
					buf.append("ip=" + Uri.encode(BaseView.mid_.ip) + "&equipmentType=" + BaseView.mid_.equipmentType
							+ "&clientVersion=" + BaseView.mid_.clientVersion + "&imei=" + BaseView.mid_.imei
							+ "&systemVersion=" + BaseView.mid_.systemVersion + "&ua=ad&");
				}else if(btn.attrName_.equalsIgnoreCase("ewp_register_app")){
					buf.append("imei=" + BaseView.mid_.imei + "&phoneType=" + BaseView.mid_.equipmentType
							+ "&clientVersion=" + BaseView.mid_.clientVersion + "&systemVersion=" + BaseView.mid_.systemVersion + "&ua=ad&");
				}
			}
			if (hidden_ != null) {
				buf.append(hidden_);
			}
			// Only one trailing "&" is removed. For example, "a=1&b=2&" becomes "a=1&b=2".
			if (buf.length() > 0 && buf.charAt(buf.length() - 1) == '&') {
				buf.deleteCharAt(buf.length() - 1);
			}
			passwordKey_ = null;
			// 2. Encrypt Part
			String body = buf.toString();
			buf.delete(0, buf.length());
			String host = null;
			// Form URLs on the configured server (atompub/form or czb_s/) are used exactly as
			// given.
			if (action_.startsWith(ConfigManager.SERVER_URI + "atompub/form")
					|| action_.startsWith(ConfigManager.SERVER_URI + "czb_s/")
					|| action_.startsWith(ConfigManager.SERVER_URI_NO_PORT + "atompub/form")) {
				buf.append(action_);
			} else if (action_.startsWith("channel:")) {
				if (action_.indexOf('?') == -1) {
					action_ = action_ + "?";
				}
				String shortCut = getShortCut(action_);
				String url = "http" + action_.substring("channel".length());
				String temphost = url;
				int indexC = url.indexOf("/channel/");
				int indexA = url.indexOf("/atompub/");
				if (indexC != -1) {
					temphost = url.substring(0, indexC) + "/channel_s/"
							+ url.substring(indexC + "/channel/".length());
				} else if (indexA != -1) {
					temphost = url.substring(0, indexA) + "/atompub_s/"
							+ url.substring(indexA + "/atompub/".length());
				}
				url = temphost;
				body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
				mid_.bocChannelEntity_.switchChannel(bv, shortCut, true, url, body, btn.isNoCancel_);
				return;
			} else {
				if (action_.indexOf("/runc") != -1) {
					if (!action_.startsWith("http://")) {
						buf.append(ConfigManager.SERVER_URI);
					}
					buf.append(action_);
				} else if (action_.contains("getui") || action_.contains("getuc")) {
					buf.append(action_);
				} else {
					// A login button sends to action_ unchanged, with the user code added to the
					// body as n. Other bare actions are wrapped as SERVER_URI +
					// "atompub/form?c=<channel id>&n=<escaped action>", with an empty c when there
					// is no channel.
					if(btn.attrName_!=null&&btn.attrName_.length()>0&&btn.attrName_.endsWith("ewp_login_app")){
						if(mid_.um_.userCode_!=null){
							body +="&n="+LPUtils.escapeURIComponent(mid_.um_.userCode_);
						}
						buf.append(action_);
					}else{
						buf.append(ConfigManager.SERVER_URI);
						buf.append("atompub/form?c=");
						if (mid_.poiRepo_.channel_ != null) {
							buf.append(mid_.poiRepo_.channel_.id());
						}
						buf.append("&n=");
						buf.append(LPUtils.escapeURIComponent(action_));
					}
				}
			}
			// switch Atompub/form
			mid_.topChannelRepo_.getCurrentChannel();
			host = buf.toString();
			// The host segment is switched to its secure form without checking the channel, and
			// any host that then holds a secure segment gets an AES-encrypted body.
			String temphost = host;
			int indexC = host.indexOf("/channel/");
			int indexA = host.indexOf("/atompub/");
			if (indexC != -1) {
				temphost = host.substring(0, indexC) + "/channel_s/" + host.substring(indexC + "/channel/".length());
			} else if (indexA != -1) {
				temphost = host.substring(0, indexA) + "/atompub_s/" + host.substring(indexA + "/atompub/".length());
			}
			host = temphost;
			if (host.indexOf("/channel_s/") != -1 || host.indexOf("/czb_s/") != -1
					|| host.indexOf("/phone_s/") != -1 || host.indexOf("/atompub_s/") != -1) {
				body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
			}
			passwordKey_ = null;
			boolean isShowMessage = true;
			boolean isSignIn = false;
			// isSignIn marks a login-type submit. It is true for the login button, or when
			// attrValue_ ends with the literal suffix tested here (which also hides the message)
			// or contains the enter or register string. attrValue_ must be non-null once the first
			// test fails.
			if(btn.attrName_!=null&&btn.attrName_.length()>0&&btn.attrName_.endsWith("ewp_login_app")){
				isSignIn = true;
				// 更新mode默认为false
				mid_.updateMode_ = false;
			}else if(btn.attrValue_.endsWith("更新")){
				isShowMessage = false;
				isSignIn = true;
			} else if (btn.attrValue_.indexOf(bv.getString(R.string.enter)) != -1) {
				isSignIn = true;
			} else if (btn.attrValue_.indexOf(bv.getString(R.string.menuRegister)) != -1) {
				isSignIn = true;
			}
			
			mid_.processLogin(host,body,isSignIn,isShowMessage,bv);
		}
	}

	/**
	 * Clears the key fields first, so encryptValue runs its own key exchange for every field whose
	 * mode ends in 1. Optional phone-validation data goes first in the body, then the field pairs,
	 * the button pair, hidden_ and the follow-up contact fields.
	 */
	private void sendBOCDetailView(BaseView bv, LPButton btn, WaitDialog.Task task) throws Exception {
		passwordKey_ = null;
		keyTemp_ = null;
		ivTemp_ = null;

		// 第一阶段 获得参数
		StringBuffer buf = new StringBuffer();
		if (needPhoneNum_) {
			String phoneInfo = getPhoneNumber(task);
			if (phoneInfo != null) {
				buf.append(phoneInfo);
			}
		} 
		int sz = itemV_.size();
		for (int i = 0; i < sz; i++) {
			View attItem = (View) itemV_.elementAt(i);
			if (attItem == btn) {
				break;
			}
			// Radios and checkboxes are collected even while hidden. Other kinds, date fields in
			// particular, must be shown.
			if (attItem.isShown() || attItem instanceof LPRadio || attItem instanceof LPCheckBox) {
				if (attItem instanceof LPTextField) {
					LPTextField ltf = (LPTextField) attItem;
					buf.append(ltf.attrName_);
					buf.append("=");
					String value = ltf.getContentText().trim();
					if(ltf.showN_!=null&&!"".equalsIgnoreCase(value)&&value.contains(","))	{
						StringBuffer buffer2 = new StringBuffer();
						char[] ch = value.toCharArray();
						for(int m = 0 ; m<ch.length ; m++)	{
							String temp = String.valueOf(ch[m]);
							if(!temp.equalsIgnoreCase(","))	{
								buffer2.append(ch[m]);
							}
						}
						value = buffer2.toString();
					}
					//保存到缓存文件
					if(ltf.isSave_ != null && !"".equalsIgnoreCase(ltf.isSave_) && ltf.isSave_.equalsIgnoreCase("yes"))	{
						BaseView.mid_.um_.storePhoneNumber(value);
					}	
					// On this path the placeholder becomes "" and is still passed to encryptValue.
					if (value.equals(bv_.getString(R.string.touchinput))) {
						value = "";
					}
					buf.append(LPUtils.escapeURIComponent(encryptValue(ltf.isEncrypt_, value, task)));
					buf.append("&");
				} else if (attItem.isShown() && attItem instanceof LPDateField) {
					LPDateField ltf = (LPDateField) attItem;
					buf.append(ltf.attrName_);
					buf.append("=");
					String value = ltf.getContentText().trim();
					// An empty date is appended raw as "k=&". A non-empty date is normalised by
					// adjustDate, encrypted, and sent.
					if (value == null || value.equals("")) {
						buf.append(value);
						buf.append("&");
					} else {
						value = LPUtils.adjustDate(value);
						buf.append(LPUtils.escapeURIComponent(encryptValue(ltf.isEncrypt_, value, task)));
						buf.append("&");
						// When attrSave_ is set, the date is cached under name_ + action_ +
						// attrName_, keeping only the text before the first space. Both name_ and
						// action_ must be non-null for this.
						if (ltf.attrSave_ && LPMid.savePropertyTemp_ != null && name_ != null && action_ != null&& ltf.attrName_ != null) {
							if (value.contains(" ")) {
								value = value.substring(0, value.indexOf(" "));
							}
							LPMid.savePropertyTemp_.put(name_.concat(action_).concat(ltf.attrName_), value);
						}
					}
				} else if (attItem instanceof LPMovieTicket) {
					LPMovieTicket lpmt = (LPMovieTicket) attItem;
					buf.append(lpmt.attrName_);
					buf.append("=");
					String value = "";
					if (lpmt.selectedList != null && lpmt.selectedList.size() != 0) {
						for (int j = 0; j < lpmt.selectedList.size(); j++) {
							value = value + lpmt.selectedList.elementAt(j).seatNo + "|";
						}
						value = value.substring(0, value.length() - 1);
					}
					buf.append(LPUtils.escapeURIComponent(value));
					buf.append("&");
				} else if (attItem instanceof LPCheckBox && ((LPCheckBox) attItem).isChecked()) {
					LPCheckBox lpcb = (LPCheckBox) attItem;
					buf.append(lpcb.attrName_);
					buf.append("=");
					buf.append(LPUtils.escapeURIComponent(encryptValue(lpcb.isEncrypt_, lpcb.attrValue_, task)));
					buf.append("&");
				} else if (attItem instanceof LPRadio && ((LPRadio) attItem).isChecked()) {
					LPRadio lpcb = (LPRadio) attItem;
					buf.append(lpcb.attrName_);
					buf.append("=");
					buf.append(LPUtils.escapeURIComponent(encryptValue(lpcb.isEncrypt_, lpcb.attrValue_, task)));
					buf.append("&");

				}else if (attItem instanceof LPContacts) {
					LPContacts lpco = (LPContacts) attItem;
						buf.append(lpco.attrName_);
						buf.append("=");
						buf.append(LPUtils.escapeURIComponent(encryptValue(lpco.isEncrypt_, lpco.getContentText(), task)));
						buf.append("&");
				} else if(attItem instanceof SegmentLinearLayout){
					SegmentLinearLayout sll = (SegmentLinearLayout) attItem;
					int sizeSll =sll.getChildCount();
					for(int j = 0 ; j < sizeSll ; j++)	{
						View view = sll.getChildAt(j);
						LPRadio lpcb = (LPRadio) view;
						if (lpcb.isChecked()) {
							buf.append(lpcb.attrName_);
							buf.append("=");
							buf.append(LPUtils.escapeURIComponent(encryptValue(lpcb.isEncrypt_, lpcb.attrValue_, task)));
							buf.append("&");
						}
					}
				} else if (attItem instanceof LPSelect) {
					LPSelect lps = (LPSelect) attItem;
					buf.append(lps.attrName_);
					buf.append("=");
					// An empty option list sends the key with no value. A non-empty one sends the
					// current option's value and, if attrSave_ is set, caches the Option object
					// under name_ + action_ + attrName_.
					if (!lps.dropdownMenuText_.isEmpty()) {
						buf.append(LPUtils.escapeURIComponent(encryptValue(lps.isEncrypt_,
								((LPSelect.Option) lps.dropdownMenuText_.elementAt(lps.currentMenu_)).value_, task)));
					}
					buf.append("&");
					if (lps.attrSave_ && LPMid.savePropertyTemp_ != null && name_ != null && action_ != null
							&& lps.attrName_ != null && !lps.dropdownMenuText_.isEmpty()) {
						LPMid.savePropertyTemp_.put(name_.concat(action_).concat(lps.attrName_),
								lps.dropdownMenuText_.elementAt(lps.currentMenu_));
					}
				} else if (attItem instanceof LPLabel && ((LPLabel) attItem).isValueLabel_) {
					LPLabel lplabel = (LPLabel) attItem;
					buf.append(lplabel.attrName_);
					buf.append("=");
					buf.append(LPUtils.escapeURIComponent(encryptValue(
							lplabel.isEncrypt_, lplabel.attrValue_, task)));
					buf.append("&");
				}

			}
		}
		// Pick-up 按钮处理,
		if (btn.attrName_ != null) {
			buf.append(btn.attrName_);
			buf.append("=");
			buf.append(LPUtils.escapeURIComponent(encryptValue(btn.isEncrypt_, btn.attrValue_, task)));
			buf.append("&");
			// Detail-view login adds "o=i" to the device fields. Register sends only imei,
			// phoneType and ua here.
			if(btn.attrName_.equalsIgnoreCase("ewp_login_app")){
				buf.append("ip=" + Uri.encode(BaseView.mid_.ip) + "&equipmentType=" + BaseView.mid_.equipmentType
						+ "&clientVersion=" + BaseView.mid_.clientVersion + "&imei=" + BaseView.mid_.imei
						+ "&systemVersion=" + BaseView.mid_.systemVersion + "&ua=ad&o=i&");
			}else if(btn.attrName_.equalsIgnoreCase("ewp_register_app")){
				buf.append("imei=" + BaseView.mid_.imei
						+ "&phoneType=" + BaseView.mid_.equipmentType + "&ua=ad&");
			}
		}
		if (hidden_ != null) {
			buf.append(hidden_);
		}
		// A button with followType_ always sends all four add_ keys, empty when the view has no
		// value. The values are appended unescaped.
		if (btn.followType_ != null && !"".equalsIgnoreCase(btn.followType_)) {
			if (bv.hiddenCJR != null && !"".equalsIgnoreCase(bv.hiddenCJR)) {
				buf.append("add_cjr=").append(bv.hiddenCJR);
				buf.append("&");
			} else {
				buf.append("add_cjr=").append("");
				buf.append("&");
			}
			if (bv.hiddenLXR != null && !"".equalsIgnoreCase(bv.hiddenLXR)) {
				buf.append("add_lxr=").append(bv.hiddenLXR);
				buf.append("&");
			} else {
				buf.append("add_lxr=").append("");
				buf.append("&");
			}
			if (bv.hiddenMAIL != null && !"".equalsIgnoreCase(bv.hiddenMAIL)) {
				buf.append("add_mail=").append(bv.hiddenMAIL);
				buf.append("&");
			} else {
				buf.append("add_mail=").append("");
				buf.append("&");
			}
			if (bv.fromMail_ != null && !"".equalsIgnoreCase(bv.fromMail_)) {
				buf.append("add_select=").append(bv.fromMail_);
				buf.append("&");
			} else {
				buf.append("add_select=").append("");
				buf.append("&");
			}
		}
		if (buf.length() > 0 && buf.charAt(buf.length() - 1) == '&') {
			buf.deleteCharAt(buf.length() - 1);
		}
		passwordKey_ = null;
		// 2. Encrypt Part
		String body = buf.toString();
		buf.delete(0, buf.length());
		String host = null;
		// Both the plain and the secure atompub form URLs on either server address are used as
		// given.
		if (action_.startsWith(ConfigManager.SERVER_URI + "atompub/form")
				|| action_.startsWith(ConfigManager.SERVER_URI_NO_PORT + "atompub/form")
				|| action_.startsWith(ConfigManager.SERVER_URI + "atompub_s/form")
				|| action_.startsWith(ConfigManager.SERVER_URI_NO_PORT + "atompub_s/form")) {
			buf.append(action_);
		} else if (action_.startsWith("channel:")) {
			if (action_.indexOf('?') == -1) {
				action_ = action_ + "?";
			}
			String shortCut = getShortCut(action_);
			String url = "http" + action_.substring("channel".length());
			String temphost = url;
			int indexC = url.indexOf("/channel/");
			int indexA = url.indexOf("/atompub/");
			if (indexC != -1) {
				temphost = url.substring(0, indexC) + "/channel_s/"
						+ url.substring(indexC + "/channel/".length());
			} else if (indexA != -1) {
				temphost = url.substring(0, indexA) + "/atompub_s/"
						+ url.substring(indexA + "/atompub/".length());
			}
			url = temphost;
			body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
			mid_.bocChannelEntity_.switchChannel(bv, shortCut, true, url, body, btn.isNoCancel_);
			return;
		} else {
			if (action_.indexOf("/runc") != -1) {
				if (!action_.startsWith("http://")) {
					buf.append(ConfigManager.SERVER_URI);
				}
				buf.append(action_);
			} else if (action_.contains("getui") || action_.contains("getuc")) {
				buf.append(action_);
			} else {
				if(btn.attrName_!=null&&btn.attrName_.length()>0&&btn.attrName_.endsWith("ewp_login_app")){
					if(mid_.um_.userCode_!=null){
						body +="&n="+LPUtils.escapeURIComponent(mid_.um_.userCode_);
					}
					buf.append(action_);
				}else{
					buf.append(ConfigManager.SERVER_URI);
					buf.append("atompub/form?c=");
					if (mid_.poiRepo_.channel_ != null) {
						buf.append(mid_.poiRepo_.channel_.id());
					}
					buf.append("&n=");
					buf.append(LPUtils.escapeURIComponent(action_));
				}
			}
		}
		// switch Atompub/form
		Channel ch = mid_.topChannelRepo_.getCurrentChannel();
		host = buf.toString();
		String temphost = host;
		// Here the switch to the secure segment happens only when the current top channel is
		// marked secure.
		if (ch != null && ch.isSecure_) {
			int indexC = host.indexOf("/channel/");
			int indexA = host.indexOf("/atompub/");
			if (indexC != -1) {
				temphost = host.substring(0, indexC) + "/channel_s/" + host.substring(indexC + "/channel/".length());
			} else if (indexA != -1) {
				temphost = host.substring(0, indexA) + "/atompub_s/"
						+ host.substring(indexA + "/atompub/".length());
			}
			host = temphost;
		}
		// The body is encrypted only for secure segments, so a non-secure host receives the plain
		// query string.
		if (host.indexOf("/channel_s/") != -1 || host.indexOf("/phone_s/") != -1
				|| host.indexOf("/atompub_s/") != -1) {
			body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
		}
		mid_.bocChannelEntity_.sendForm(host, body, btn.isNoCancel_, bv);
	}
	
	/**
	 * Sends an account-list choice. The body holds only checked radios before the button, then the
	 * unencrypted button pair, then hidden_. Items count unless they are INVISIBLE, so GONE items
	 * are still included.
	 */
	private void sendAccountListView(BaseView bv, LPButton btn, WaitDialog.Task task) throws Exception {
		passwordKey_ = null;
		// 第一阶段 获得参数
		StringBuffer buf = new StringBuffer();
		if (needPhoneNum_) {
			String phoneInfo = getPhoneNumber(task);
			if (phoneInfo != null) {
				buf.append(phoneInfo);
			}
		}
		int sz = itemV_.size();
		for (int i = 0; i < sz; i++) {
			View attItem = (View) itemV_.elementAt(i);
			if (attItem == btn) {
				break;
			}
			if (attItem.getVisibility() != View.INVISIBLE) {
				if (attItem instanceof LPRadio) {

					LPRadio lpr = (LPRadio) attItem;
					if (lpr.isChecked()) {
						buf.append(lpr.attrName_);
						buf.append("=");
						buf.append(LPUtils.escapeURIComponent(encryptValue(lpr.isEncrypt_, lpr.attrValue_, task)));
						buf.append("&");
					}
				}
			}
		}
		if (btn.attrName_ != null) {
			buf.append(btn.attrName_);
			buf.append("=");
			buf.append(LPUtils.escapeURIComponent(btn.attrValue_));
			buf.append("&");
		}
		if (hidden_ != null) {
			buf.append(hidden_);
		}
		if (buf.length() > 0 && buf.charAt(buf.length() - 1) == '&') {
			buf.deleteCharAt(buf.length() - 1);
		}
		passwordKey_ = null;
		// 2. Encrypt Part
		String body = buf.toString();
		LPUtils.printOutToConsole("body ====" + body);
		buf.delete(0, buf.length());
		String host = null;
		if (action_.startsWith(ConfigManager.SERVER_URI + "atompub/form")
				|| action_.startsWith(ConfigManager.SERVER_URI_NO_PORT + "atompub/form")) {
			buf.append(action_);
		} else if (action_.startsWith("channel:")) {
			if (action_.indexOf('?') == -1) {
				action_ = action_ + "?";
			}
			String shortCut = getShortCut(action_);
			String url = "http" + action_.substring("channel".length());
			Channel ch = mid_.topChannelRepo_.getCurrentChannel();
			if (ch != null && ch.isSecure_) {
				String temphost = url;
				int indexC = url.indexOf("/channel/");
				int indexA = url.indexOf("/atompub/");
				if (indexC != -1) {
					temphost = url.substring(0, indexC) + "/channel_s/"
							+ url.substring(indexC + "/channel/".length());
				} else if (indexA != -1) {
					temphost = url.substring(0, indexA) + "/atompub_s/"
							+ url.substring(indexA + "/atompub/".length());
				}
				url = temphost;
				body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
			}
			mid_.bocChannelEntity_.switchChannel(bv, shortCut, true, url, body, btn.isNoCancel_);
			return;
		} else {
			buf.append(ConfigManager.SERVER_URI);
			buf.append("atompub/form?c=");
			if (mid_.poiRepo_.channel_ != null) {
				buf.append(mid_.poiRepo_.channel_.id());
			}
			buf.append("&n=");
			buf.append(LPUtils.escapeURIComponent(action_));
		}
		// switch Atompub/form
		host = buf.toString();
		// This path checks the POI channel's isSecure_, not the top channel's. The rewrite expects
		// the host to contain /channel/ or /atompub/.
		if (mid_.poiRepo_.channel_ != null && mid_.poiRepo_.channel_.isSecure_) {
			String temphost = null;
			int indexC = host.indexOf("/channel/");
			int indexA = host.indexOf("/atompub/");
			if (indexC != -1) {
				temphost = host.substring(0, indexC) + "/channel_s/" + host.substring(indexC + "/channel/".length());
			} else if (indexA != -1) {
				temphost = host.substring(0, indexA) + "/atompub_s/"
						+ host.substring(indexA + "/atompub/".length());
			}
			host = temphost;
		}
		// The body is always encrypted before sendAccountListForm, whether or not the host was
		// rewritten.
		body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
		mid_.bocChannelEntity_.sendAccountListForm(bv, host, body, btn.isNoCancel_);
	}
	
	/**
	 * Extracts the segment right after "chform/". When a "/" follows it, the segment ends there;
	 * otherwise it ends at the next "?", or at the end of the string. For example,
	 * ".../chform/abc/x?y" gives "abc", and ".../chform/abc?k=v" also gives "abc". With no
	 * "chform/" the result is null. tmp1 equals tmp whenever tmp is found.
	 */
	private String getShortCut(String url){
	    int id1, id2, tmp, tmp1;
	    id1= url.indexOf("chform/");
	    tmp = url.indexOf('/', id1+"chform/".length());
	    tmp1=url.indexOf('/',tmp);
	    if(id1==-1 ||(tmp!=-1)){
	        id2=tmp1;
	    }else if(url.indexOf("?", id1+"chform/".length())==-1){
	        id2=url.length();
	    }else{
	        id2=url.indexOf("?", id1+"chform/".length());
	    }
	    String ch_shortCut=null;
	    if(id1!=-1 && id2>id1){
	    	ch_shortCut=url.substring(id1+"chform/".length(), id2);
	    }
	    return ch_shortCut;
	}
	
    /**
     * Checks the shown items before the button and returns the first message found, after moving
     * focus to the failing item. It returns null when every item passes. error picks the message
     * format: 1 empty, 2 too short, 3 not 11 characters, 4 input type 3 with password mark, 5
     * select left on its first option, 6 over two decimals, 7 special character, 8 confirmation
     * mismatch.
     */
    private String isInputCorrect(View btn) {
        String info = null;
        int error = 0;
        int constraint = 0;
        int len = 0;
        boolean isShowError=false;
        Vector<Component> inputVector_= null;		
        int sz = itemV_.size();
        for(int i=0; i<sz; i++){
            View attItem = (View)itemV_.elementAt(i);
            if(attItem==btn){
                break;
            }
            if(!attItem.isShown()) {
                continue;
            }
            if(attItem instanceof LPTextField){
                LPTextField tf = (LPTextField)attItem;
                constraint=tf.getInputType();
                String value = tf.getContentText().trim();
                // With special_ set, a value containing any character of the list fails with code
                // 7. info holds the list itself, and it is later prefixed with the warning. For
                // example, "a#b" fails.
                if(tf.special_ != null && tf.special_.equalsIgnoreCase("true")){
                	if(value != null && !"".equalsIgnoreCase(value)){
                		String special = "*/\\-[]{}%<>\"+=?#|:~";
                		int specailSize = 0;
                		for(int x = 0 ; x < special.length() ; x++){
                			if(value.indexOf(special.charAt(x)) >= 0){
                				specailSize++;
                			}
                		}
                		if(specailSize>0){
                			error = 7;
                			info = special;
                		}
                		
                	}
                } else if (tf.required_) {
                    //手机号码 判断填写是否符合要求长度
                	if(constraint == 5) {
                		if (value != null &&value.length() != 11) {
                			info = "手机号码输入有误，请重新输入。";
                			error = 3;
                		}
                	} else {
                		// Empty text or the placeholder gives code 1. The message is showError_
                		// when set, which also suppresses the "cannot be empty" suffix later;
                		// otherwise it is the text of the label just before the field.
                		if (value == null || value.length() == 0 || value.trim().equals(bv_.getString(R.string.touchinput))) {
                			error = 1;
                			if(tf.showError_!=null){
                				isShowError=true;
                				info=tf.showError_;
                			}
                			if (info == null || info.equals("")) {
                				View item = i > 0 ? (View) itemV_.elementAt(i-1) : null;
                				if(item instanceof LPLabel){
                					LPLabel lplabel=(LPLabel) item;
                					info=lplabel.getContentText();
                				}
                			}
                		} else {
                			// Not Null
                			if(tf.showN_!=null){
                				if(value != null && !"".equalsIgnoreCase(value)){
                					// Amount fields (showN_) allow at most two decimal places. For
                					// example, "12.345" has 3 digits after the dot and fails with
                					// code 6, while "12.34" passes.
                					if(value.contains(".")){
                						if(value.substring(value.indexOf(".")+1).length()>2){
                							error = 6;
                							info = "小数点后不能超过两位";
                						}
                					}
                				}
                			}else{
                				// A value shorter than minSize_ fails with code 2. The message
                				// base is the hint, or the preceding label, and len keeps minSize_
                				// for the suffix.
                				if (value.length() < tf.minSize_) {
                					error = 2;
                					len = tf.minSize_;
                					if(tf.getHint()!=null){
                						info=tf.getHint().toString();
                					}else{
                						View tempLabel = i > 0 ? (View)itemV_.elementAt(i-1) : null;
                						if(tempLabel instanceof LPLabel){
                							LPLabel lpl = (LPLabel) tempLabel;
                							info = lpl.getContentText();
                						}
                					}
                				}else {
                					// Confirmation pairs: a field with sameValue_ starts a new
                					// pair and records the partner's name. A later field whose
                					// attrName_ matches that name case-insensitively joins it.
                					// Once the pair has two fields, ConvertToChNum.isEqual
                					// compares them, and a mismatch gives code 8 with defValueTip_
                					// or the default text.
                					if (tf.sameValue_ != null) {
                						tempValue = tf.sameValue_;
                						inputVector_ = new Vector<Component>();
                						inputVector_.addElement(tf);
                					}
                					if (tf.sameValue_ == null && tempValue.equalsIgnoreCase(tf.attrName_)&& inputVector_ != null) {
                						inputVector_.addElement(tf);
                					}
                					if (inputVector_ != null&& inputVector_.size() != 0 && inputVector_.size() == 2) {
                						ConvertToChNum con = new ConvertToChNum(bv_);
                						boolean isEqual = con.isEqual(inputVector_);
                						if (!isEqual) {
                							if (((LPTextField) inputVector_.elementAt(0)).defValueTip_ != null) {
                								error = 8;
                								info = ((LPTextField) inputVector_.elementAt(0)).defValueTip_;
                							}else {
                								error = 8;
                								info = "两次密码输入不同";
                							}
                						}
                					}
                				}
                			}
                		}
                		
                	}
                }
                // Input type 3 with the password mark turns into code 4 when the message so far
                // contains "-". Code 4 is later replaced by the notOnlyNum resource string.
                if(tf.getInputType() == 3 && tf.getPasswordMark()){
                	if(info != null && info.contains("-")){
                		error = 4;
                	}
                }
        	}
        	else if(attItem instanceof LPContacts){
        		LPContacts contacts = (LPContacts)attItem;
            	// Required contact fields must hold exactly 11 characters. Empty gives code 1 with
            	// a fixed label, and any other length gives code 3.
            	if ( contacts.required_) {
            		String value = contacts.getContentText();
            		if (value == null || value.length() == 0) {
            			error = 1;
            			info = "手机号";
            		}else{
            			if (value != null &&value.length() != 11) {
            				info = "手机号码输入有误，请重新输入。";
            				error = 3;
            			}
            		}
				}
            }else if(attItem instanceof LPDateField){
            	LPDateField df = (LPDateField)attItem;
            	if(df.required_){
            		String value = df.getContentText().trim();
            		// A required date that is empty or still the placeholder gives code 1. The
            		// message comes from the preceding label, otherwise from the field's own
            		// label.
            		if(value==null||"".equalsIgnoreCase(value)||value.length()==0||value.equals(bv_.getString(R.string.touchinput))){
            			error = 1;
            			View item = i > 0 ? (View) itemV_.elementAt(i-1) : null;
            			if(item instanceof LPLabel){
            				LPLabel lplabel=(LPLabel) item;
            				info=lplabel.getContentText().toString();
            			}else{
            				info=df.getLabel();
            			}
            		}
            	}
            }else if(attItem instanceof LPSelect){
            	LPSelect ls = (LPSelect)attItem;
            	// A required select fails with code 5 when its displayed text equals the first
            	// option's text. Empty displayed text passes. The message is arrtError_ or that
            	// option's text.
            	if(ls.require_){
            		if(ls.optionV_!=null){
            			LPSelect.Option option = (LPSelect.Option)ls.optionV_.elementAt(0);
            			if(ls.getText().toString()==null||"".equalsIgnoreCase(ls.getText().toString())){
            			}else{
            				if(option.getText().toString().equalsIgnoreCase(ls.getText().toString())){
            					error = 5;
            					if(ls.arrtError_!=null){
            						info=ls.arrtError_;
            					}else{
            						info=option.getText().toString();
            					}
            				}
            			}
            		}
            	}
            }else if(attItem instanceof LPTable){
            	LPTable lt = (LPTable)attItem;
            	if(lt.attrName_!=null&&!lt.attrName_.equalsIgnoreCase("lxr_table")){
            		if(lt.attrName_.equalsIgnoreCase("cjr_table")){
            			
            		}else{
            			
            		}
            	}
	   		}
            // The message is built only for the first failing item, and the method returns
            // straight afterwards.
            if (error > 0) {
                if (info == null) {
                	if(i>0){
	                	View item = (View) itemV_.elementAt(i-1);
		    			if(item instanceof LPLabel){
		    				LPLabel lplabel=(LPLabel) item;
		    				info=lplabel.getContentText();
		    			}
                	}
                	
                }
                // With no usable message text, code 1 gets the generic incomplete-input text and
                // every other code gets the generic incorrect-input text.
                if (info == null || info.trim().length() == 0) {
                	if(error == 1){
						info ="您的输入不完整，请重新输入。";
                	}else{
		                info ="您的输入不正确，请重新输入。";
                	}
				}else if (error == 4) {
                	
                	info = ConfigManager.currentView_.getString(R.string.notOnlyNum);
				}else if (error == 3) {
					
				} else {
                	// One trailing ASCII or full-width colon is removed before the suffix is
                	// added. For example, a label "Name:" becomes "Name" followed by the
                	// empty-field suffix.
                	info = info.trim();
                    int n = info.length();
                    char c=info.charAt(n - 1);
                    if(c == ':' || c == '：'){
                        info = info.substring(0,n - 1);
                    }
                    if (error == 1) {
                    	if(!isShowError){
                    		info += "不能为空。";	
                    	}
                    } else if (error == 2) {
                        // For input types 2, 3, 6 and 7, equal minSize_ and maxSize_ produce an
                        // exact-length message, otherwise a "not shorter than" message. For
                        // example, with both at 6 the message states a length of 6 digits. Other
                        // types get the generic length suffix.
                        switch (constraint) {
                        case 2:
                        case 3:
                        case 6:
                        case 7:
                        	LPTextField tf = (LPTextField)attItem;
                    		if(tf.minSize_==tf.maxSize_){
                    			info += "的长度应是".concat(String.valueOf(len)).concat("位数字，请重新输入。");
                    		}else{
                    			info += "输入的数字长度不能".concat("小于").concat(String.valueOf(len)).concat("位。");
                    		}
                            break;
                        default:
                        	info += "不能".concat("小于").concat(String.valueOf(len)).concat("位，请重新输入。");
                        }
                    } else if (error == 5){
                    	//值没有被修改
                    }else if (error == 6) {
                		info = "金额输入错误，"+info;
                	}else if (error==7) {
                		info = "请不要在附言中输入以下特殊字符"+info;
					}else if(error == 8){
						info = ((LPTextField) inputVector_.elementAt(0)).defValueTip_;
						attItem = (LPTextField) inputVector_.elementAt(0);
					}
                }
                attItem.requestFocus();
                return info;
            }
        }
        return null;
    }

    /**
     * A null value or null mode returns the value unchanged, and an unknown mode returns "".
     * "01"/"R1" keep the text, "A"/"E" modes run hsmcli PIN encryption, and "AE" modes join both.
     * A mode ending in 1 also triggers a key exchange while keyTemp_ and ivTemp_ are null, and the
     * content is then replaced by Base64 RSA ciphertext.
     */
    String encryptValue(String encryptMode, String value, WaitDialog.Task task) throws Exception {
        String content = value;
        if (value == null || encryptMode == null) {
            return(value);
        }
        content = "";
        boolean needPasswordKey = false;
        if (encryptMode.equals("01")) {
            content = value;
            needPasswordKey = true;
        } else if (encryptMode.equals("R1")) {
			content = value;
			needPasswordKey = true;
		} else if(encryptMode.equals("A0")){
    		content = hsmcli.PkEncryptAPin(value);
    	} else if (encryptMode.equals("A1")) {
    		content = hsmcli.PkEncryptAPin(value);
    		needPasswordKey = true;
    	} else if (encryptMode.equals("E0")) {
    		content = hsmcli.PkEncryptEPin(value);
    	} else if (encryptMode.equals("E1")) {
    		content = hsmcli.PkEncryptEPin(value);
    		needPasswordKey = true;
    	} else if (encryptMode.equals("AE0")) {
    		content = hsmcli.PkEncryptAPin(value) + hsmcli.PkEncryptEPin(value);
    	} else if (encryptMode.equals("AE1")) {
    		content = hsmcli.PkEncryptAPin(value) + hsmcli.PkEncryptEPin(value);
    		needPasswordKey = true;
    	}
        if (needPasswordKey && keyTemp_ == null && ivTemp_ == null) {
            // The client random is the GMT time bytes followed by 28 random bytes, copied into 32
            // bytes. The time array can therefore be at most 4 bytes long, or the copy throws.
            byte cUnixTime[] = UserManager.getClientGMTUnixTime();
            byte clientRandom[] = mid_.um_.getClientRandom(28);// 28 byte only to initialize
            byte RNC[] = new byte[32];
            System.arraycopy(cUnixTime, 0, RNC, 0, cUnixTime.length);
            System.arraycopy(clientRandom, 0, RNC, cUnixTime.length, clientRandom.length);
            String rncStr = Base64_tools.encode(RNC);
            // Blocking POST to the session-key endpoint carrying the Base64 client random. A null
            // reply or an error element throws, which fails the task that called this.
            String status= (String)mid_.hm_.sendPostRequest(
                    ConfigManager.SERVER_URI+ConfigManager.SESSION_KEY, "clientrandom="+
                    LPUtils.escapeURIComponent(rncStr), task, null, null);
            if (status == null) {
                throw new NullPointerException("通讯异常。请咨询12300。");
            } else if (status.indexOf("<error") != -1) {
                String error = LPUtils.getXMLResponseAttribute(status, "string=\"", 0, '"');
                throw new Exception(error);
            }
            String serverRandom = LPUtils.getXMLResponseAttribute(status, "serverrandom=\"", 0, '"');
            byte RNS[] = Base64_tools.decodeToBytes(serverRandom);
            byte seed[] = new byte[RNC.length + RNS.length];
            System.arraycopy(RNC, 0, seed, 0, RNC.length);
            System.arraycopy(RNS, 0, seed, RNC.length, RNS.length);

            // 采用Rsa 加密
            byte[] data = RSACipher.doEncrypt(content.getBytes("UTF-8"), (RSAPublicKey) mid_.um_.serverCertificate_.getPublicKey(),
					"RSA/ECB/PKCS1Padding");
            content = Base64_tools.encode(data);
        }
        return(content);
    }

    
	/**
	 * Asks the server for validation data and then branches on stype_. Type 0 follows the returned
	 * URL and params and extracts the sign, payInfo and userInfo fields. Type 1 sends only the
	 * stored scode_. Any other stype_ returns null, and the caller then adds nothing.
	 */
	String getPhoneNumber(WaitDialog.Task task) throws NullPointerException, Exception {
		String phoneInfor = null;
		String status = requestValidation(task);
		if(mid_.um_.stype_ == 0){
			StringBuffer url = new StringBuffer();
			StringBuffer params = new StringBuffer();
			validationAnalyse(status, url, params);
			String reply = getPhoneInfo(url.length() > 0 ? url.toString() : null, params.length() > 0 ? params.toString() : null, task);
			phoneInfor = phoneInforAnalyse(reply);
		}else if(mid_.um_.stype_ == 1){
			validationAnalyse(status);
			phoneInfor = "scode=" + mid_.um_.scode_ +"&";
		}
		mid_.waitDialog_.setText("正在提交数据");
		return phoneInfor;
	}

    private String requestValidation(WaitDialog.Task task) throws HttpManager.NoGatewayException, NullPointerException, Exception {
        // The user code is sent AES-encrypted with the client key. The reply is checked for null
        // or an error element before it is decrypted with the server key.
        String host = ConfigManager.SERVER_URI+ ConfigManager.ASK_PHONE_NUM;
        String body = "n="+LPUtils.escapeURIComponent(mid_.um_.userCode_);
        body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
        mid_.waitDialog_.setText("正在请求验证");
        String status= (String)mid_.hm_.sendPostRequest(host, body, task, null, null);
        if(status==null) {
            throw new NullPointerException("系统正在维护中，请稍后重试。");
        } else if(status.indexOf("<error")!=-1){
            String error = LPUtils.getXMLResponseAttribute(status, "string=\"", 0, '"');
            throw new Exception(error);
        }
        status = AESCipher.decrypt(status, AESCipher.serverKey_, AESCipher.serverIv_);
        LPUtils.printOutToConsole("status--->"+status);
        return(status);
    }

    private String getPhoneInfo(String url, String params, WaitDialog.Task task) throws HttpManager.NoGatewayException,
            Exception {
        mid_.waitDialog_.setText("获取验证信息");
        // Params are HTML-unescaped before posting. A null url or params is passed on as null,
        // which happens when the validation reply lacked them.
        String reply = mid_.hm_.sendPostRequestWML(url, LPUtils.unescapeHTML(params), task);
        if(reply==null) {
            throw new NullPointerException("系统正在维护中，请稍后重试。");
        } else
        if(reply.indexOf("<error")!=-1){
            String error=LPUtils.getXMLResponseAttribute(reply, "string=\"", 0, '"');
            throw new Exception(error);
        }
        return(reply);
    }

    /**
     * Runs the error checks and stores passwordKey_ first, then appends the url and params
     * attributes when they are present, leaving the buffers empty otherwise.
     */
    private void validationAnalyse(String status, StringBuffer url, StringBuffer params) throws NullPointerException, Exception {
        validationAnalyse(status);
        String tmp = LPUtils.getXMLResponseAttribute(status, "url=\"", 0, '"');
        if (tmp != null) {
            url.append(tmp);
        }
        tmp = LPUtils.getXMLResponseAttribute(status, "params=\"", 0, '"');
        if (tmp != null) {
            params.append(tmp);
        }
    }

    private void validationAnalyse(String status) throws NullPointerException, Exception{
        if(status==null) {
            throw new NullPointerException("系统正在维护中，请稍后重试。");
        } else if(status.indexOf("<error")!=-1){
            String error=LPUtils.getXMLResponseAttribute(status, "string=\"", 0, '"');
            throw new Exception(error);
        }
        String pkey = LPUtils.getXMLResponseAttribute(status, "passwordKey=\"", 0, '"');
        // The passwordKey attribute is AES-decrypted with the server key and stored as bytes in
        // the platform's default charset.
        passwordKey_ = AESCipher.decrypt(pkey, AESCipher.serverKey_, AESCipher.serverIv_).getBytes();
    }

    /**
     * Each value is read from the first value attribute after its input name. The result keeps a
     * trailing "&", for example "sign=..&payInfo=..&userInfo=..&", so the field pairs can follow
     * it directly.
     */
    private String phoneInforAnalyse(String reply){
        StringBuffer sb = new StringBuffer();
        String tmp;
        int id;
        id=reply.indexOf("name=\"SIGN\"");
        tmp=LPUtils.getXMLResponseAttribute(reply, "value=\"", id, '"');
        sb.append("sign");
        sb.append("=");
        sb.append(LPUtils.escapeURIComponent(tmp));
        id=reply.indexOf("name=\"PAYINFO\"");
        tmp=LPUtils.getXMLResponseAttribute(reply, "value=\"", id, '"');
        sb.append("&");
        sb.append("payInfo");
        sb.append("=");
        sb.append(LPUtils.escapeURIComponent(tmp));
        id=reply.indexOf("name=\"USERINFO\"");
        tmp=LPUtils.getXMLResponseAttribute(reply, "value=\"", id, '"');
        sb.append("&");
        sb.append("userInfo");
        sb.append("=");
        sb.append(LPUtils.escapeURIComponent(tmp));
        sb.append("&");
        return(sb.toString());
    }
    
    /**
     * Builds the verification-code request from all items, with no button stop and no visibility
     * check. Only "R1" text fields are RSA-encrypted. It keeps the pairs whose text contains any
     * name from the comma-separated requestParams_, adds a marker pair and AES-encrypts the
     * result. For example, "phone,code" with pairs "phone=1&name=x" gives
     * "phone=1&chengli=chengli" before encryption.
     */
    public String getMsgUrl(BaseView baseview_,LPButton btn) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException, Exception {
		int i = 0;
		StringBuffer buffer = new StringBuffer();

		int sz = itemV_.size();
		for (i = 0; i < sz; i++) {
			View attItem = (View) itemV_.elementAt(i);
			if (attItem instanceof LPTextField) {
				LPTextField ltf = (LPTextField) attItem;
				buffer.append(ltf.attrName_);
				buffer.append("=");
				String value = ltf.getContentText().trim();
				if(ltf.isEncrypt_ != null && ltf.isEncrypt_.equalsIgnoreCase("R1")){
					byte[] data = RSACipher.doEncrypt(value.getBytes("UTF-8"), (RSAPublicKey) mid_.um_.serverCertificate_.getPublicKey(),
							"RSA/ECB/PKCS1Padding");
					value = Base64_tools.encode(data);
				}
				buffer.append(LPUtils.escapeURIComponent(value));
				buffer.append("&");
			} else if (attItem instanceof LPDateField) {
				LPDateField ltf = (LPDateField) attItem;
				buffer.append(ltf.attrName_);
				buffer.append("=");
				String value = ltf.getContentText().trim();
				if (value.equals(bv_.getString(R.string.touchinput))) {
					value = "";
				}
				buffer.append(LPUtils.escapeURIComponent(value));
				buffer.append("&");
			} else if (attItem instanceof LPCheckBox && ((LPCheckBox) attItem).isChecked()) {
				LPCheckBox lpcb = (LPCheckBox) attItem;
				buffer.append(lpcb.attrName_);
				buffer.append("=");
				buffer.append(lpcb.attrValue_);
				buffer.append("&");
			} else if (attItem instanceof LPRadio && ((LPRadio) attItem).isChecked()) {
				LPRadio lpcb = (LPRadio) attItem;
				buffer.append(lpcb.attrName_);
				buffer.append("=");
				buffer.append(lpcb.attrValue_);
				buffer.append("&");
			} else if (attItem instanceof LPSelect) {
				LPSelect lps = (LPSelect) attItem;
				buffer.append(lps.attrName_);
				buffer.append("=");
				buffer.append(((LPSelect.Option) lps.dropdownMenuText_.elementAt(lps.currentMenu_)).value_);
				buffer.append("&");
			} else if (attItem instanceof LPLabel && ((LPLabel) attItem).isValueLabel_) {
				LPLabel lplabel = (LPLabel) attItem;
				buffer.append(lplabel.attrName_);
				buffer.append("=");
				buffer.append(lplabel.attrValue_);
				buffer.append("&");
			}
		}
		if (hidden_ != null) {
			buffer.append(hidden_);
		}
		if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == '&') {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		String body = buffer.toString();
		String[] url = body.split("&");
		String tempUrl = "";
		// Without requestParams_ the string stays empty, so an encrypted empty string is returned.
		if(baseview_.requestParams_ != null){

			String[] request = baseview_.requestParams_.split(",");
			// The match is on substrings, so a pair that contains two requested names is added
			// twice.
			for(i = 0 ; i < url.length ; i++){
				for(int j = 0 ; j < request.length ;j++){
					if(url[i].toString().contains(request[j].toString())){
						tempUrl = tempUrl + url[i] +"&";
					}
				}
			}
			tempUrl += "chengli=chengli&";

			if(tempUrl.endsWith("&")){
				tempUrl = tempUrl.substring(0, tempUrl.length()-1);
			}
		}
		LPUtils.LogD("-------->", tempUrl);
		try {
			tempUrl = AESCipher.encrypt(tempUrl, AESCipher.clientKey_, AESCipher.clientIv_);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempUrl;	
    }
    
    public void sendMessage(final BaseView bv, final LPButton btn) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException, Exception {
    	// The body is built on the calling thread before the task is queued. The background step
    	// posts it to sendMSGAddress_ and decrypts the reply with the session key.
    	final String msgUrl_ = getMsgUrl(bv,btn);
    	
		mid_.waitDialog_.addFgTask(bv, new WaitDialog.Task(0){
		@Override
		public void run(WaitDialog dlg)throws Exception {
			messageResult_ = (String)BaseView.mid_.hm_.sendPostRequest(btn.sendMSGAddress_, msgUrl_, null, null, null);
			if(messageResult_ != null){				
				messageResult_ = BaseView.mid_.DecryptWithSessionKey(messageResult_);
			}
		}
		@Override
		public void onSuccess(WaitDialog dlg) {
			// The reply is handled on the UI thread. fallTimer_ must parse as a whole number of
			// seconds, or parseInt throws. A serial of "-1" or an empty serial shows the info and
			// re-enables the button. "-2" or any other serial disables the button and starts the
			// countdown.
			bv.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ConvertToChNum ch = new ConvertToChNum(bv);	
					if(messageResult_ != null && messageResult_ != null){
						String serival = ch.getSerival(messageResult_);
						String info = ch.getInfo(messageResult_);
						String code = ch.getCode(messageResult_);
						String alertMsg = ch.getAlertMsg(messageResult_);
						int timer_ = Integer.parseInt(btn.fallTimer_);
						getTheTextField(bv); 
						if(serival != null && !"".equalsIgnoreCase(serival)){
							if(serival.equalsIgnoreCase("-1")){
								mid_.alert(bv, info, false);
								btn.setEnabled(true);
							} else if(serival.equals("-2")){
								mid_.alert(bv, alertMsg, false);
								btn.setEnabled(false);
								if(bv.messageLabel_!=null){
									bv.messageLabel_.setContentText("("+info+")");
								}
								
								// Limits the linked code field to maxSize_ characters, or to 20
								// when maxSize_ is 0 or less.
								if(bv.defineTextField_!=null){									
									if(bv.defineTextField_.maxSize_ > 0){
										bv.defineTextField_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(bv.defineTextField_.maxSize_)});
									}else{
										bv.defineTextField_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
									}
								}
								
								// For example, fallTimer_ "60" runs for 60000 ms with a tick every
								// 1000 ms. The button shows attrValue_ followed by the remaining
								// seconds, then the plain label, and it is re-enabled when the
								// timer finishes.
								new CountDownTimer(timer_*1000, 1000) {
								    @Override
									public void onTick(long millisUntilFinished) {
								    	btn.setText(btn.attrValue_ + "("+millisUntilFinished / 1000+")");
								    }
								    @Override
									public void onFinish() {
								    	btn.setText(btn.attrValue_);
								    	btn.setEnabled(true);
								        }
								      }.start();
							} else {
								btn.setEnabled(false);
								if(bv.messageLabel_!=null){
									bv.messageLabel_.setContentText("("+info+")");
								}
								if(code!=null && !"".equalsIgnoreCase(code)){
									Toast.makeText(bv, code, Toast.LENGTH_LONG).show();
								}
								
								if(bv.defineTextField_!=null){									
									if(bv.defineTextField_.maxSize_ > 0){
										bv.defineTextField_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(bv.defineTextField_.maxSize_)});
									}else{
										bv.defineTextField_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
									}
								}
								
								new CountDownTimer(timer_*1000, 1000) {
								    @Override
									public void onTick(long millisUntilFinished) {
								        btn.setText(btn.attrValue_ + "("+millisUntilFinished / 1000+")");
								    }
								    @Override
									public void onFinish() {
								        btn.setText(btn.attrValue_);
								        btn.setEnabled(true);
								        }
								      }.start();
							}
						}else{
							mid_.alert(bv, info, false);
							btn.setEnabled(true);
						}
					}
					// The reply is cleared so that the next request starts fresh.
					messageResult_ = null;
				}
			});
			
			WaitDialog.Task.cancelProgressBar(bv);
			super.onSuccess(dlg);
		}
		

		@Override
		public void onFailure(WaitDialog dlg) {
			WaitDialog.Task.cancelProgressBar(bv);
			mid_.alert(bv,getErrMsg(),17,true);
			super.onFailure(dlg);
		}
		
	},false,btn.isNoCancel_);
		mid_.waitDialog_.setText("获取中,请稍后...");
	}
    
    /**
     * The linked field is the text field whose attrName_ equals the linkEnable_ of a button placed
     * before it in itemV_. A later match overrides an earlier one, and defineTextField_ is left
     * unchanged when nothing matches.
     */
    private void getTheTextField(BaseView bv_){
    	int sz = itemV_.size();
    	String linkEnable_ = null;
    	for(int i=0; i<sz; i++){
            View attItem = (View)itemV_.elementAt(i);
            if(attItem instanceof LPButton){
            	LPButton lpbtn = (LPButton) attItem;
            	if(lpbtn.linkEnable_ != null && !"".equalsIgnoreCase(lpbtn.linkEnable_)){
            		linkEnable_ = lpbtn.linkEnable_;
            	}
            }else if(attItem instanceof LPTextField){
            	LPTextField lptf = (LPTextField)attItem;
            	if(lptf.attrName_ != null && linkEnable_ != null && lptf.attrName_.equalsIgnoreCase(linkEnable_)){
            		bv_.defineTextField_ = lptf;
            	}
            }
        }
    }
    
	/**
	 * Only a button whose delCofirm_ is "delete" gets a result: "1" when at least one checkbox in
	 * the form is checked, "2" when none is. Every other button gets null.
	 */
	private String isDelConfirm(LPButton btn) {
		String info = null;
		int error = 0;
		int sz = itemV_.size();
		ArrayList<String> listCheck = new ArrayList<String>();
		for (int i = 0; i < sz; i++) {
			View attItem = (View) itemV_.elementAt(i);
			if (attItem instanceof LPCheckBox) {
				LPCheckBox lpc = (LPCheckBox)attItem;
				if(lpc.isChecked()){
					listCheck.add("1");
				}
			}

		}
		if(btn.delCofirm_ !=null && btn.delCofirm_.equalsIgnoreCase("delete") && listCheck != null) {
				if (listCheck.size()<1) {
					error = 2;
				}else {
					if (listCheck.size() >= 1) {
						error = 1;
					}
				}
		}
		if(error == 1){
			info ="1";
		} else if(error == 2){
			info = "2";
		}
		return info;
	}
	/**
	 * Type "1" asks for confirmation, and only the positive button submits through sendFormInBOC.
	 * Type "2" only shows the select-first notice. Both dialogs are built on the bv_ field, not on
	 * the bv parameter.
	 */
	private void alertConfirmDialog(BaseView bv,String type,final LPButton btn){
		String message = null;
		if (type != null && type.equalsIgnoreCase("1")) {
			message = "您已选中的乘机人将被全部删除，确认删除吗？";
			new AlertDialog.Builder(bv_)
			.setTitle("温馨提示")
			.setMessage(message)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

					sendFormInBOC( btn, bv_);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
		}else if (type != null && type.equalsIgnoreCase("2")) {
			message = bv.getString(R.string.alert_select_cjr);
			new AlertDialog.Builder(bv_)
			.setTitle("温馨提示")
			.setMessage(message)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).show();
		}
		
	}
}
