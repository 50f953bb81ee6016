/*
 * Turns a markup-described button into a touchable Android text view and runs its configured
 * actions. LPButton is the component. It reads display and behaviour properties into fields when
 * its MyLPButton view is built, and styles that view in mouldH and mouldCssStyle. It also wires an
 * automatic form submit in adjustXY. MyLPButton's onTouchEvent does the press-background swap,
 * debounces taps and rejects drags. It then runs the onclick script, followed by the extra actions
 * chosen by the key, name and determiningcache properties: history caching, saving an image to the
 * gallery, or sharing.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.db.Dao;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;
import com.zalnolia.tools.ui.LPTextField;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.SharePopupWindow;

public class LPButton extends Component {
    private static final int DEFAULT_BUTTON_DOWN_COLOR = 0xFF000000;
    private static final int DEFAULT_BUTTON_UP_COLOR = 0xFF346FBC;
    private static final int DEFAULT_BUTTON_FOCUS_COLOR = 0xFFFF0000;
    private Bitmap bgImg_;
    private Bitmap downButton_;
    private Bitmap upButton_;
    private Drawable[] downDrawable_;
    private Drawable[] upDrawable_;
    private Drawable[] focusDrawable_;
    private String buttonAction_;
    private String buttonType_;
    public static final String BTN_ACT_CONFIRM = "confirm";
	public static final String BTN_ACT_ADD = "add";//add：表示添加
	public static final String BTN_ACT_DEL = "del";//del：表示删除
    /**
     * These are filled from the component's properties in the MyLPButton constructor, so they are
     * only valid once initRealView has run.
     */
    String key;
    String name;
    String sharecontent;
    String determiningcache;
    String onload;
	String reply = null;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean isNoCancel_ = false;


    public void setButtonAction( String action ) {
        buttonAction_ = action;
    }
    
	public String buttonAction() {
		return buttonAction_;
	}
	
	public void setButtonType( String type ) {
		buttonType_ = type;
	}
	
	public String buttonType() {
		return buttonType_;
	}

    int clickedColor_;
    int clickedBgColor_;
    private int textColor_;

	public void setNoCancel(boolean noCancel) {
		isNoCancel_ = noCancel;
	}

	public boolean isNoCancel() {
		return isNoCancel_;
	}
	
	
    
    boolean isRollNotStopB_ = false;
    
    String ispressBg ="";
    /**
     * Kept so adjustXY can post to the UI thread and the analytics event has a context.
     */
    Activity rootContext;
    @Override
    public void initRealView( Activity context, String tagID ) {
		realView_ = new MyLPButton( context, tagID );
		rootContext = context;
    }
    
    @Override
    public void adjustXY() {
    	super.adjustXY();
    	// The listener is attached and onload is fired on the UI thread, after the base class has
    	// positioned the view.
    	rootContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				realView_.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// The listener does something only when onload is set. Ordinary taps are
						// handled in onTouchEvent instead, which returns before any click is
						// performed.
						if (onload != null && !onload.equals("")) {
							// This collects every component whose "name" property is "nform", but
							// only the first one is submitted.
							ArrayList<Object> one = new ArrayList<Object>(2);
							int size = VWIDGETARRAY.size();
							for (int i = 0; i < size; i++) {
								Object object = VWIDGETARRAY.get(i);
								if (object instanceof Component) {
									Component temp = (Component) object;
									if(temp == null || temp.property_ == null) continue;
									String type = temp.property_.get("name");
									if (type !=null && "nform".equals(type)) {
										one.add(object);	
									}
								}
							}
							// The submit happens only when the current activity is an EMPView, and
							// the cast assumes that the first match is an LPLayout.
							if (one != null && !one.isEmpty() && AppGlobals.currentActivity instanceof EMPView) {
								((EMPView)AppGlobals.currentActivity).submitLayout((LPLayout) one.get(0));
							}
							return;
						}
					}
					
				});
				// performClick calls the listener set just above straight away, so a button with
				// onload submits its form as soon as it is laid out.
				if (onload != null && !onload.equals("")) {
					realView_.performClick();
				}
			}
    	});
    }

    @Override
    public void mouldH( ) throws Exception {
    	super.mouldH();
    	// The "value" property becomes the button label before any colour or CSS is applied, so
    	// CSS can still override the background colour set next.
    	String value = getPropertyByName("value");
    	setText(value);
		// 背景颜色
		String bkColor = getAttribute("BackgroundColor_");
		if (bkColor != null && !bkColor.equals("")) {
			int backgroundColor = Color.parseColor(bkColor);
			realView_.setBackgroundColor(backgroundColor);
		}
		// CSS styling runs last, so a background it sets replaces the BackgroundColor_ attribute.
		if(cssStyle_ != null) {
			mouldCssStyle();
		}
    }
    
	 @Override
	public void releaseResource(Component rootWidget) {
		 super.releaseResource(rootWidget);
	 }
	 
	 /**
	  * The null check covers calls made before initRealView has created the view.
	  */
	 private void setText(String text) {
		 final MyLPButton button = (MyLPButton) realView_;
		if (button != null) {
			button.setText(text);

		}

	 }
	 

        


     @Override
     public void mouldCssStyle() {
		try {
			super.mouldCssStyle();
			final MyLPButton button = (MyLPButton) realView_;

			// Of background-image and background-color, the one with the larger property index
			// decides which branch is used.
			if (cssStyle_.getPropertyIndex("background-image") > cssStyle_
					.getPropertyIndex("background-color")) {

				String backImgName = cssStyle_
						.getProperty("background-image");
				if (backImgName == null || backImgName.equals("")) {
					return;
				}
				// The image name is cut at its first dot and given a "_copy.png" suffix, so
				// "btn.png" loads "btn_copy.png". A name with no dot makes substring throw, and
				// the catch below only logs it.
				String temp = backImgName.substring(0,
						backImgName.indexOf("."))
						+ "_copy.png";
				upButton_ = Utils.getBitmapFromResources(getContext(), temp);
				// If no copy image is found, upButton_ falls back to whatever downButton_ holds.
				if (upButton_ == null) {
					upButton_ = downButton_;
				}
				Utils.getGrayBitmap(bgImg_);
				// An enabled button gets unFocusImg_ as its background and a disabled one gets
				// focusImg_.
				if (isEnable()) {
					button.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));

				} else {
					button.setBackgroundDrawable(new BitmapDrawable(focusImg_));

				}

			} else {
				String backGround = cssStyle_
						.getProperty("background-color");
				if (backGround != null && !backGround.equals("")) {
					int bkColor = Color.parseColor(backGround);
					realView_.setBackgroundColor(bkColor);
				}
			}

		} catch (Exception e) {
			Utils.printException(e);
		}

	}
    	
    
    /**
     * Only focusImg_ is built, by stretching bgImg to borderWidth pixels. Any exception leaves
     * focusImg_ as it was.
     */
    private void createButton( int borderWidth, Bitmap bgImg, Bitmap downBtnImg, Bitmap focusImg )
    {
        try {
            focusImg_ = makeButton( bgImg, borderWidth );
        } catch (Exception e) { }
    }
    
    /**
     * Widens srcImg to newWid pixels per row. Each row is the source row, then its last pixel
     * repeated, then the row copied again in reverse. The result is a new ARGB_8888 bitmap of the
     * same height.
     */
    public static Bitmap makeButton( Bitmap srcImg, int newWid ) throws Exception
    {
        int w, h;
        int x,y,n;
        w = srcImg.getWidth();
        h = srcImg.getHeight();
        int[] srcPixels = new int[w*h];
        int[] dstPixels = new int[newWid*h];
        srcImg.getPixels( srcPixels, 0, w, 0, 0, w, h );
        
        // A row fills exactly newWid slots only when newWid is at least 2*w. For example, w=10 and
        // newWid=30 give n=20: 10 copied, 10 repeats of pixel 9, then pixels 9 down to 0. With a
        // smaller newWid a row writes more than newWid values and the array store throws.
        n=newWid-w;
	int width = w;
        int idx=0;
        int srcIdx = 0;
        for( int i=0; i<h; i++ )
        {
            // The start index is reset for each row because the reverse copy leaves srcIdx one
            // before the row's first pixel.
            if( i>0 ) srcIdx = width*i;
            for( int j=0; j<w; j++ )
            {
                dstPixels[idx++] = srcPixels[srcIdx++];
            }
            // srcIdx now points at the row's last pixel, which the next two loops reuse.
            srcIdx--;
            for( int k=w; k<n; k++ )
            {
                dstPixels[idx++] = srcPixels[srcIdx];
            }
            // Walking srcIdx backwards mirrors the row into the last w slots.
            for( int k=n; k<newWid; k++ )
            {
                dstPixels[idx++] = srcPixels[srcIdx--];
            }
        }

        return Bitmap.createBitmap( dstPixels, newWid, h, Bitmap.Config.ARGB_8888 );
    }
    
    /**
     * This is the view that LPButton drives. composited() hands back the owning component so that
     * shared code can reach its properties.
     */
    public class MyLPButton extends TextView implements CompositedComponent {
    	public MyLPButton(Context context, String tagid) {
        	super(context);
        	super.setGravity(Gravity.CENTER);
        	super.setFocusable( true );
        	super.setFocusableInTouchMode( true );
        	
        	super.setSingleLine();
        	super.setEllipsize( TextUtils.TruncateAt.valueOf( "END" ));
         	// The view is created inside initRealView, so the component's properties must already
         	// be loaded when it is built.
         	key = getPropertyByName("key");
        	name = getPropertyByName("name");
        	 //分享内容
        	sharecontent = getPropertyByName("sharecontent");
        	//确定方案窗口是否取缓存
        	determiningcache = getPropertyByName("determiningcache");
        	//onload事件触发
        	onload = getPropertyByName("onload");
        	//按下时背景图片是否存在
        	ispressBg = getPropertyByName("onclickenable");
        	
        	
        }

        @Override
		public boolean onTouchEvent(MotionEvent event) {
            // A disabled button still consumes every touch, so nothing behind it gets the event.
            if( !isEnabled() ) {
                return true;
            }
			switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN://手指按下屏幕时

            	// The pressed background is shown only if the CSS defines an image or a colour and
            	// "onclickenable" is not "false".
            	if(null != realView_ && null != cssStyle_){
            		String imgName = cssStyle_.getProperty("background-image");
            		String propertyColor = cssStyle_
							.getProperty("background-color");
					if ((propertyColor==null||propertyColor.equals(""))&&
							(imgName==null||imgName.equals(""))) {
						// 如果个属性不存在则不做处理
						
					}else{

					if(ispressBg != null && !ispressBg.equals("false")){
						setPressBackgroundDrawable();
					}
            	}
				}
                // Returning true on ACTION_DOWN is what makes the view receive the later MOVE and
                // UP events. The recorded coordinates are used to detect a drag on release.
                setFocus( true );
                xDown_ = event.getX();
            	yDown_ = event.getY();
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE://手指在屏幕上移动时
                moveY( yDown_, event.getY() );
                // Returning false here lets a parent keep handling the scroll that moveY reports.
                return false;

            // A cancelled gesture restores the normal CSS background and runs no action.
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawableByCssStyle();
                setBackgroundColorByCssStyle();
            	return false;

            case MotionEvent.ACTION_UP://手指离开屏幕时
                setBackgroundDrawableByCssStyle();
                setBackgroundColorByCssStyle();
            	// Taps are debounced against the shared LASTCLICKTIME. With jetLag_ at 500, a
            	// release 300 ms after the previous one is dropped.
            	long curTime = System.currentTimeMillis();
            	long theTime = curTime - LASTCLICKTIME;
            	// A negative gap means the clock went backwards. The timestamp is reset and the
            	// tap is still accepted.
            	if(theTime < 0) {
            		LASTCLICKTIME = curTime;
            	}else if( theTime < jetLag_) {
            		LASTCLICKTIME = curTime;
            		return false;
            	}
            	LASTCLICKTIME = curTime;
            	
				xUp_ = (int) event.getX(); // 抬起时的坐标
				yUp_ = (int) event.getY();
				// If the finger moved more than offset_ on either axis between press and release,
				// the gesture counts as a drag and no click runs.
				if (Math.abs(xUp_ - xDown_) > offset_ || Math.abs(yUp_ - yDown_) > offset_) {
					// 如果两次坐标差值大于一定值，则不执行onclick
				} else {
					final Activity activity = getActivity();
					InputMethodManager imm=null;
					if (getActivity() != null) {
					     imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
					}

					// The soft keyboard is hidden before the action runs, so that dialogs and
					// popups opened below are not covered by it.
					if (imm != null && getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
					}

					// The onclick script runs first, and its result is what this handler finally
					// returns. The actions below run whether or not the script succeeded.
					boolean executeSuc = onClick( composited().property_.get( "onclick" ));
	        		// When determiningcache is "yes", the text of the first text field marked
	        		// cachehistory "yes" is saved to history and that field's suggestions are
	        		// refreshed. The loop stops at that field.
	        		if (determiningcache!= null&&determiningcache.equals("yes")) {//如果去缓存条件为yes则取缓存
	        		      ArrayList one = VWIDGETARRAY;
						MobclickAgent.onEvent(rootContext, "event_bdjp", "事件-办登机牌");
	    				if (one !=null) {
							int size = one.size();
							for(int i = 0; i < size; i ++) {
								Object object = one.get(i);
								if (object instanceof LPTextField) {
									String value = ((LPTextField)object).getPropertyByName("cachehistory");
									if (value!=null&&value.equals("yes")) {
								        String content  = ((LPTextField)object).getContentText();
								        Dao dao = Dao.getInstance(activity); 
										dao.saveHistroy(content);
										((LPTextField)object).setAutoAdapter();
										((LPTextField)object).adapter.notifyDataSetInvalidated();
										break;
								}
							}
				    	}
				    }
	        	}
	        		// For the "photovector" key, the gallery save is offered once. After a save
	        		// succeeds, Utils.savephotoflag makes later taps just show a toast.
	        		if (key!=null&&key.equalsIgnoreCase("photovector")) {
	    				// 保存勾选
	    				if (Utils.savephotoflag) {
							Toast.makeText(activity, "已经存入相册", Toast.LENGTH_SHORT)
							.show();
						} else {
							AlertDialog dialog = new AlertDialog.Builder(
									activity)
									.setTitle("温馨提示")
									
									.setMessage("确定将图片存入相册？")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The save needs Utils.bmTwoDimensionCode to be set
													// and external storage to be writable. Otherwise a
													// failure or "insert SD card" toast is shown.
													if(Utils.bmTwoDimensionCode!=null)
													{
														if (!Environment
																.getExternalStorageDirectory().canWrite()) {
															Toast.makeText(
																	activity,
																	"请插入SD卡",
																	Toast.LENGTH_SHORT)
																	.show();
													
														} else {
																String str = MediaStore.Images.Media
																		.insertImage(activity.getContentResolver(),Utils.bmTwoDimensionCode,
																				"testBm","this is a  test description");	
																// A null return from insertImage means the insert
																// failed. On success a media scan of external
																// storage is broadcast and the flag is set.
																if (str != null) {
																		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
																				Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
																		Utils.savephotoflag = true;
																		Toast.makeText(activity,"存入相册成功",Toast.LENGTH_SHORT).show();
																} else {
																	Toast.makeText(activity,"存入相册失败",Toast.LENGTH_SHORT).show();
																}
														}	
													
													}
													else
													{
														Toast.makeText(activity,"存入相册失败",Toast.LENGTH_SHORT).show();
													}
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).create();
							dialog.show();
						}
	    			
	    			
	    			
	    		}if(name!=null&&name.equals("sharebutton")){
	    			if(key!=null&&key.equals("scratching")){
	    				ArrayList one = VWIDGETARRAY;
	    				if(one!=null){
	    					int i=0;
	    					for(i=0;i<one.size();i++){
	    						Object object = one.get(i);
	    						if(object instanceof LPLotteries){
	    							((LPLotteries)object).setislotteriesshare();
	    							break;
	    						}
	    					}
	    				}
	    				
	    			}
	    			((EMPView) activity).pendingResult = sharecontent;
		    		((EMPView) activity).socialService.setShareContent(((EMPView) activity).pendingResult);
		    		((EMPView) activity).viewController = new SharePopupWindow(((EMPView) activity), ((EMPView) activity).clickListener);
		            ((EMPView) activity).viewController.showAtLocation(this,
		                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置SharePopupWindow显示位置
					
				}
	        	
		        	invalidate();
		        	return executeSuc;
				}
            	return false;
            }
            // The switch returns for each of the four handled actions, so only other action codes
            // reach the default TextView handling.
            return super.onTouchEvent( event );
        }

		@Override
		public Component composited() {
			return LPButton.this;
		}
    }
	 
}
