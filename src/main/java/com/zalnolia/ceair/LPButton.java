/*
 * A custom TextView button that draws itself in one of four styles (submenu row, main-menu icon,
 * call-style icon, or plain button) and handles touch and D-pad center presses. Callers set a
 * CssStyle and then call mould(). mould() reads the CSS background image name through
 * searchButtonImgResId, which sets the style flags, then computes width_ and height_, builds the
 * state bitmaps or drawables, and wraps the view in its own layout. onDraw picks a drawing path
 * from those flags. On release the button can run several side actions: saving a QR image, opening
 * a share popup, storing query history, or building a quick-pay link. It then forwards the press
 * to a listener and to flight-list sorting. Several bitmaps are static and shared by all
 * instances, and releaseResource nulls them.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import com.zalnolia.tools.db.Dao;

/**
 * Implements Component, so host views reach it through mould, getLPView, getLPWidth and
 * getLPHeight, and not through normal measuring.
 */
public class LPButton extends TextView implements Component {	

	private static final String IMAGE_MIME_TYPE = "image/png";
	
	/**
	 * Fallback fills that mould uses when no background image resolves: the up colour gives way to
	 * cssStyle_.bgColor_, the down colour to pseudoStyle_.bgColor_, and the focus colour is fixed.
	 */
	private static final int DEFAULT_BUTTON_UP_COLOR = 0xff346fbc;
	
	private static final int DEFAULT_BUTTON_FOCUS_COLOR = 0xff8d8d8d;
	
	private static final int DEFAULT_BUTTON_DOWN_COLOR = 0xff000000;
	
	private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	
	/**
	 * Layered drawables from DrawableFactory, built in mould only on the plain-colour path;
	 * onDrawNormal draws every element of the chosen array in order.
	 */
	private Drawable[] upDrawable_;	
	private Drawable[] downDrawable_;
	private Drawable[] focusDrawable_;
	
	protected CssStyle cssStyle_;
	
	protected TextPaint font_;
	
	//cssinfo
	private Bitmap focusButton_;
	
	/**
	 * State bitmaps for image-backed buttons; onDrawNormal uses them only when focusButton_ is
	 * non-null.
	 */
	private Bitmap upButton_;
	private Bitmap downButton_;
	
	/**
	 * Static, so the value from the most recent static createLPButton call applies to every button
	 * that later runs mould or onDrawMainView.
	 */
	private static int styleIndex_;
	/**
	 * Set by createLPButtonDymic on the instance it is invoked on. Values 13 and 14 select the
	 * sort icons in onDrawNormal and make mould use a square height.
	 */
	private int styleIndexDymic_;
	
	/**
	 * True from a press (touch down or D-pad center down) until release; selects the pressed
	 * visuals in every draw path.
	 */
	private boolean isDown_;
	
	static boolean cancel = false;
	
	private LPFormLayout lpfl_;
	/**
	 * Stays 0 until mould computes it from CSS, images or font size.
	 */
	private boolean isInTable_;
	private int height_;
	private int width_;
	
	/**
	 * When x_share is true, release copies contentshare into the host's share content, and
	 * drawText adds the share icon and shifts the label right.
	 */
	public String contentshare = "";
	public String share = "";
	public boolean x_share = false;
	/**
	 * Top inset of the submenu background when the row has no description.
	 */
	private final int VALUE_ = 8;
	String latitude_;
    String longitude_;	
    /**
     * When true, release builds a card query link instead of calling the listener and the sorter.
     */
    public boolean quickpay = false;
    public int count_down_time = 0;
    private String fileName = "/sdcard/Android/data/com.zalnolia.ceair/";
    String hrefUrl_;
    /**
     * Indices into the three-slot array returned by createImg.
     */
    public static int NORMAL_IMG = 0;
    public static int DOWN_IMG = 1;
    public static int FOCUS_IMG = 2;
    /**
     * "sortprice" or "sorttime" makes onKeyFire sort the flight list; an empty string skips
     * sorting.
     */
    public String sortStyle = "";
    
	//linkinfo
	protected String buttonAction_;
	String attrName_;
	String attrValue_;
	protected String accessory_;
	String href;

	//wapinfo
	protected static final String BTN_ACT_CONFIRM = "confirm";

	protected static final String BTN_ACT_ADD = "add";
	protected static final String BTN_ACT_DEL = "del";
	
	String backButton_;  //back
	
	String sendMsgNumber_; // 短信号码
	String sendMSGAddress_;
	
	String cityListUrl_;  //城市
	String citySiteUrl_;
	
	String linkEnable_; //电话
	String phoneNumber_;
	
	String alart_;

	String click_;

	String url;
	
	String title_;
	
	String followType_;
	
	String fallTimer_ = null;

	String buttonType_;
	
	String delCofirm_;
	
    String isEncrypt_;

	/**
	 * Taken from cssStyle_.fgColor_ in mould; 0 means drawText falls back to
	 * getCurrentTextColor().
	 */
	private int textColor_;
	/**
	 * When non-zero, it becomes the text colour on every release, by touch or by key.
	 */
	int clickedColor_;
	
	int clickedBgColor_;
	
	boolean isNoCancel_ = false;
	
	/**
	 * Takes precedence over the host view's listener in pointerPressed.
	 */
	ComponentListener listener_;

	private boolean isSubmenu_;
	/**
	 * Offsets added to the text x and baseline in drawText.
	 */
	int left_;
	int top_;
	
	/**
	 * Decoded lazily and shared by every instance; mould reloads them after releaseResource has
	 * nulled them.
	 */
	static Bitmap BACKGROUND;
	static Bitmap SUBMENUARROWONE;
	static Bitmap SUBMENUARROWTWO;
	static Bitmap mainBitmap_1;
	static Bitmap mainBitmap_share;
	static Bitmap callBitmap_1;
	static Bitmap callBitmap_;
	/**
	 * Per-button cache, filled once by mould or onDrawMainView and cleared by releaseResource.
	 */
	private Bitmap mainIcon_;
 	/**
 	 * Static and shared by all submenu rows. It holds the value from the last call to the
 	 * three-argument constructor.
 	 */
 	static boolean isOneArrow_;
 	/**
 	 * The field initializer copies the static value at construction time, so each row keeps its
 	 * own arrow choice even after a later constructor overwrites isOneArrow_.
 	 */
 	private boolean isOneArrowRow_ = isOneArrow_;
	/**
	 * Static; the menu-item factory writes it immediately before appending it to that button's
	 * text.
	 */
	static String description_;
	boolean focus_ = false;
	
	/**
	 * Wrapper built by mould; getLPView hands it out instead of the button when present.
	 */
	private LinearLayout selfLayout_;

    protected BaseView bv_;

    public CssStyle pseudoStyle_;
    
    /**
     * Set only as side effects of searchButtonImgResId, and nothing shown clears them, so once a
     * name matches the flag stays true for this button.
     */
    boolean isMainPng;
    boolean isSinglePng;
    boolean isCallPhone;
    
    /**
     * Set by setRoll when the measured text is wider than width_.
     */
    boolean isRollNotStopB_ = false;
    
    // 是否将查询信息保存到数据库
    boolean determiningcache = false;

	/**
	 * The context is cast to BaseView, so passing any other Context throws ClassCastException
	 * here.
	 */
	public LPButton(Context context, boolean isSubmenu) {
		super(context);
		isSubmenu_ = isSubmenu;
	
		bv_ = (BaseView)context;
		font_ = new TextPaint();
		font_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_MEDIUM));
		
		font_.setTypeface(Typeface.DEFAULT_BOLD);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setTextColor(Color.BLACK);
	}
	
	/**
	 * Also writes the static isOneArrow_, which changes the starting arrow value for rows
	 * constructed afterwards.
	 */
	private LPButton(Context context, boolean isSubmenu,boolean isOneArrow) {
		super(context);
		isSubmenu_ = isSubmenu;
		isOneArrow_ = isOneArrow;
		isOneArrowRow_ = isOneArrow;
		
		bv_ = (BaseView)context;
		font_ = new TextPaint();
		font_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_MEDIUM));
		font_.setTypeface(Typeface.DEFAULT_BOLD);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setTextColor(Color.BLACK);
	}

	/**
	 * Splits a horizontal three-frame strip into per-state bitmaps and returns null if decoding
	 * fails. For a 300 px wide strip, each frame is 100 px: DOWN comes from x 100, while NORMAL
	 * and FOCUS both come from x 200, and the first frame is not copied. Integer division drops
	 * leftover pixels (301 px still gives 100). A strip narrower than 3 px gives width 0, which
	 * Bitmap.createBitmap rejects.
	 */
	public static Bitmap[] createImg(Context context, int resId){
		
		Bitmap[] buttonImg = new Bitmap[3];
		
		Bitmap buttonAllImg = ConstantRepository.decodeBitmap(context.getResources(), resId);
		
		if(buttonAllImg == null){
			buttonImg = null;
		}
		else{
			int width = buttonAllImg.getWidth() / 3;
			int height = buttonAllImg.getHeight();
			
			//down
			buttonImg[DOWN_IMG] = Bitmap.createBitmap(buttonAllImg, width, 0, width, height);
			
			//normal
			buttonImg[NORMAL_IMG] = Bitmap.createBitmap(buttonAllImg, width<<1, 0, width, height);
			
			buttonImg[FOCUS_IMG] = Bitmap.createBitmap(buttonAllImg, width<<1, 0, width, height);
			
			// The source strip is recycled once the slices are cut, so it must not be used after
			// this method.
			if(buttonAllImg != null && !buttonAllImg.isRecycled()) {
				//清掉以节约内存
				buttonAllImg.recycle();
			}
		}
		
		return buttonImg;
	}
	
	/**
	 * 创建一个button
	 * @param context	构造该button的BaseView
	 * @param text	button的名字
	 * @param styleIndex	按钮形状的类型
	 * @return	button
	 */
	public static LPButton createLPButton(Context context, String text, int styleIndex, boolean isSubmenu) {
		// The style index goes into the static field, not onto lpbt, so it affects every button
		// built afterwards as well.
		LPButton lpbt = new LPButton(context, isSubmenu);
		
		lpbt.setText(text);
	
		styleIndex_ = styleIndex;
		return lpbt;
	}
	
	/**
	 * 创建一个button
	 * @param context	构造该button的BaseView
	 * @param text	button的名字
	 * @param styleIndex	按钮形状的类型
	 * @return	button
	 */
	public LPButton createLPButtonDymic(Context context, String text, int styleIndex, boolean isSubmenu){
		// The text goes to the new button, but styleIndex is stored on this instance, the one the
		// method is called on.
		LPButton lpbt = new LPButton(context, isSubmenu);
		
		lpbt.setText(text);
		styleIndexDymic_ = styleIndex;
		
		
		return lpbt;
	}
	
	/**
	 * 创建一个menu item
	 * @param context button所属的BaseView
	 * @param text	button的名字
	 * @param des	button的描述
	 * @param menu	箭头样式
	 * @param styleIndex	按钮形状的类型
	 * @return	button
	 */
	public static LPButton createLPButton(Context context, String text, String des, String menu, int styleIndex, boolean isSubmenu){
		
		// 箭头图片样式 menu_1 使用单箭头，menu_2 使用双箭头
        // 默认是 menu_1的样式
		boolean isOneArrow = true ;
		// A null or unrecognised menu value keeps the single-arrow default; the match ignores
		// case.
		if(menu != null){
			if(menu.equalsIgnoreCase("menu_1")){
				isOneArrow = true ;
			}else if(menu.equalsIgnoreCase("menu_2")){
				isOneArrow = false ;
			}				
		}
		
		LPButton lpbt = new LPButton(context, isSubmenu, isOneArrow);
		
		// Submenu text is packed as "title|description" and split again in onDrawSubmenu. A null
		// des yields "title|null", which is drawn as a row without a description.
		description_ = des;
		if(isSubmenu)
		    lpbt.setText(text + "|" + description_);
		else
		    lpbt.setText(text);
		styleIndex_ = styleIndex;
		return lpbt;
	}
	
	/**
	 * Applies the CSS weight before measuring so the width test matches the font used to draw;
	 * call it after width_ is final, as mould does.
	 */
	void setRoll() {
		BaseView.setTypeFace(font_, cssStyle_ != null ? cssStyle_.fontWeight_
				: null);
		if (width_ < font_.measureText((String)getText()))
			isRollNotStopB_ = true;
		else
			isRollNotStopB_ = false;
	}
	
	/**
	 * 构造获得焦点、正常和按下时按钮的背景
	 * @param buttonWidth	按钮宽度
	 * @param palFocused	获得焦点时按钮的背景图片
	 * @param palActive		正常时按钮的背景图片
	 * @param down		按下时按钮的背景图片
	 */
	private void createButton(int buttonWidth, Bitmap palFocused, Bitmap palActive, Bitmap down){
		// Each state bitmap is built at buttonWidth, in the order focus, up, down. An exception is
		// logged and leaves any fields not yet assigned unchanged.
		try {
			
			focusButton_ = BaseView.makeButton(palFocused, buttonWidth);
			upButton_ = BaseView.makeButton(palActive, buttonWidth);
			downButton_ = BaseView.makeButton(down, buttonWidth);
			
		} catch (Exception ex) {
			LPUtils.printException(ex);
		}
	}

   
    public void setText(String text) {
        super.setText(text);
    }
    
    public String getContentText() {
        return (String)super.getText();
    }
    
    @Override
    public void setContentText(String text) {
        setText(text);
    }
	
	/**
	 * Does nothing unless the button is focusable and visible. The button's own listener wins over
	 * the view's listener. Listener exceptions are logged, not rethrown, so the caller carries on.
	 */
	void pointerPressed(BaseView bv){
		
		if(isFocusable() && getVisibility() == View.VISIBLE){
		
		    try{
		        if(listener_ != null){
		            listener_.componentAction(this, (BaseView)getContext());
		        } else if(bv.listener_ != null){
		            bv.listener_.componentAction(this, (BaseView)getContext());
		        }
		    } catch(Exception ex){
		        LPUtils.printOutToConsole("ex:" + ex.toString());
		        LPUtils.printException(ex);
		    }
		}
	}
	
	/**
	 * D-pad center is consumed here and only marks the pressed state; the action runs on key up.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    
	    boolean b = true;
	    
	    switch(keyCode){
	    case KeyEvent.KEYCODE_DPAD_CENTER:
	        isDown_ = true;
	        requestFocus();
	        break;
            
        default :
            b = super.onKeyDown(keyCode, event);
            break;
	    } 
	    
		return b;
	}
	
	/**
	 * The key path sets the clicked colour, dispatches and sorts, but skips the photo, share,
	 * history and quick-pay steps of the touch path.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    
	    boolean b = true;
	    		
		switch(keyCode){	
		case KeyEvent.KEYCODE_DPAD_CENTER:
		    
            isDown_ = false;
            if(clickedColor_ != 0){
                setTextColor(clickedColor_);
            }
            pointerPressed(bv_);
            onKeyFire(bv_);
            break;
            
        default :
            b = super.onKeyUp(keyCode, event);
            break;
        }
		
		return b;
	}
	
	/**
	 * Only records the flag; direction is ignored.
	 */
	public void setFocus(boolean isFocus, int direction){
	    focus_ = isFocus;
	}

	/**
	 * Touch-down coordinates recorded by onTouchEvent.
	 */
	int xDown;
	int yDown;
    
	/**
	 * Always returns true, so even a disabled button consumes its touch events without reacting.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
	    if(isEnabled()){
            int touchEvent = event.getAction();
            switch(touchEvent){
            case MotionEvent.ACTION_DOWN:
                    xDown= (int)event.getX();
                    yDown = (int)event.getY();
                    // Requesting focus and invalidating makes the next onDraw show the pressed
                    // state at once.
                    isDown_ = true;
                    requestFocus();
                    invalidate();
                    break;
                    
            case MotionEvent.ACTION_UP:
                    isDown_ = false;
                    if(clickedColor_ != 0) setTextColor(clickedColor_);
                    invalidate();
                    int xUp = (int)event.getX();
                    int yUp = (int)event.getY();
                    // The confirm dialog is asynchronous, so the dispatch below runs without
                    // waiting for the answer. Once LPTwoDimensionCode.flag is set, only a toast is
                    // shown.
                    if(savePhoto) {
						if(LPTwoDimensionCode.flag){
							Toast.makeText(bv_, "已经存入相册", Toast.LENGTH_SHORT)
							.show();
						}else{
							// 询问是否将二维码图片存入相册
							UPPayUtils.showAlertDlg(bv_, "温馨提示", "确定将二维码图片存入相册？",
									"确定", clickedOk, "取消",
									clickedCancel);
						}
					}
					// Casts the host to BOCDetailView, so sharing works only on that view type,
					// and shows the share popup anchored at the bottom centre.
					if(x_share){
						((BOCDetailView)bv_).shareContent = contentshare;
						((BOCDetailView)bv_).controller.setShareContent(((BOCDetailView)bv_).shareContent);
						((BOCDetailView)bv_).menuWindow = new SelectPicPopupWindow((BOCDetailView)bv_, ((BOCDetailView)bv_).itemsOnClick);
						((BOCDetailView)bv_).menuWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
					
					// Empty by default, so a host without a query field stores no history.
					String determiningNumber_ = "";
					
					if (bv_.determiningNumber_ != null) {
						// 得到key的值
						determiningNumber_ = bv_.determiningNumber_.getText().toString();
					}
					
					// 需要缓存且查询条件不为空时存入数据库
					if (determiningcache && !determiningNumber_.equalsIgnoreCase("")) {
						// Runs only when determiningcache is set and the query text is non-empty
						// (the test ignores case).
						Dao.getInstance(bv_).saveHistroy(determiningNumber_);
					}
                    
                    // Example: accessory_ "q?a=1", card id "7" and number "1234" give
                    // "q?a=1&userBankCardId=7&userBankCardNo=1234". Quick-pay mode skips
                    // pointerPressed and onKeyFire.
                    if(quickpay) {
						String userBankCardNo = ((BOCDetailView)bv_).lpqp.code_end.getText().toString();
						String userBankCardId = ((BOCDetailView)bv_).userBankCardId;
						//如果信用卡卡号为空，则不进行查询操作
						if(userBankCardNo.equals("")||userBankCardId.equals("")){
							UPPayUtils.showAlertDlg(bv_, "温馨提示", "信用卡卡号不能为空", "确定", 
									clickedCancel, null, null);
						} else {
							((BOCDetailView)bv_).dealWithLink(accessory_+"&userBankCardId="+userBankCardId+"&userBankCardNo="+userBankCardNo, (BOCDetailView)bv_);
						}
					} else {
						// The row's position in the tab bar content is stored before dispatch, so
						// the listener can read which submenu item was chosen.
						if(isSubmenu_){
							bv_.currentItem_ = bv_.tabBar_.indexOfContentChild(this);
						}
						pointerPressed(bv_);
                    	onKeyFire(bv_);
					}
                    
                    break;
                    
            // Any other action, such as a move or a cancel, drops the pressed look; a later
            // ACTION_UP still fires the button.
            default:
                    isDown_ = false;
                    invalidate();
                    break;
            }
        }
        
        return true;
    }
    
    /**
     * Every branch inside the AlertDialog check ends by dismissing the dialog. A null QR bitmap or
     * unwritable external storage shows a toast and skips the gallery insert.
     */
    DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (dialog instanceof AlertDialog) {
				
				if(LPTwoDimensionCode.bmTwoDimensionCode==null){
					Toast.makeText(bv_, "存入相册失败", Toast.LENGTH_SHORT)
					.show();
				}else{
					
					if (!Environment.getExternalStorageDirectory().canWrite()) {
						Toast.makeText(bv_, "请插入SD卡", Toast.LENGTH_SHORT)
						.show();
					}else{
						ContentResolver cr = bv_
								.getContentResolver();
						String url = MediaStore.Images.Media
						.insertImage(
								cr,
								LPTwoDimensionCode.bmTwoDimensionCode,
								"testBm",
								"this is a  test description");
						// MediaStore.Images.Media.insertImage returns null on failure, so null is
						// reported as a failed save.
						if(url!=null){
							try {
							// The media-mounted broadcast asks the gallery to rescan; a
							// SecurityException is logged and does not stop the success path
							// below.
							bv_
							.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED, Uri
									.parse("file://"
											+ Environment
											.getExternalStorageDirectory())));
							} catch (SecurityException e) {
								LPUtils.printException(e);
							}
							// The flag is static, so after one save every button's later press
							// only shows the "already saved" toast.
							LPTwoDimensionCode.flag = true;
							Toast.makeText(bv_, "存入相册成功", Toast.LENGTH_SHORT)
							.show();
						}else{
							Toast.makeText(bv_, "存入相册失败", Toast.LENGTH_SHORT)
							.show();
						}
					}
					
					
				}
				dialog.dismiss();
			}
		}
	};
	/**
	 * Only dismisses; nothing is saved.
	 */
	DialogInterface.OnClickListener clickedCancel = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (dialog instanceof AlertDialog) {
				dialog.dismiss();
			}
		}
	};
	/**
	 * Enables the save-QR-image prompt on release.
	 */
	boolean savePhoto = false;
	
	/**
	 * The order sets priority: submenu first, then main icon, then call icon, so a button with
	 * both isMainPng and isCallPhone set draws as a main icon.
	 */
	protected void onDraw(Canvas canvas) {
	    if(isSubmenu_){
	        onDrawSubmenu(canvas);
	    } else if(isMainPng){
	    	 onDrawMainView(canvas);
	    } else if(isCallPhone){
	    	onDrawCallPhone(canvas);
	    } else {
	        onDrawNormal(canvas);
	    }
	}	
	
	/**
	 * Scans every widget on the view and keeps the last LPFlightList found; with none, or with an
	 * unknown sortStyle, nothing happens. Each sort also records an analytics event through
	 * MobclickAgent.
	 */
	public  void onKeyFire(BaseView bv){
		if(!"".equalsIgnoreCase(sortStyle)){
			int size = bv.vWidgetArray_.size();
			LPFlightList flList = null;
			for(int i = 0; i < size; i++){
				Object obj = bv.vWidgetArray_.elementAt(i);
				if(obj instanceof LPFlightList){
					 flList = ((LPFlightList)obj);
				}
			}
			if(flList != null){
				if("sortprice".equals(sortStyle)){
					MobclickAgent.onEvent( bv_, "event_order_price","价格排序");
					LPUtils.printOutToConsole("sortprice !!!!!!!!!!!!!!!!!!!!!!!!!");
					flList.sortForGroupPrice();
				}
				else if("sorttime".equals(sortStyle)){
					MobclickAgent.onEvent( bv_, "event_order_time","时间排序");
					LPUtils.printOutToConsole("sorttime !!!!!!!!!!!!!!!!!!!!!!!!!");
					flList.sortForGroupTime();
				}
			}
		}

		
	}
	/**
	 * Draws an orange bar half the screen wide, mainBitmap_1 centred 2 px from the top, and a
	 * fixed label. searchButtonImgResId is called for its flag side effects and its result is
	 * discarded.
	 */
	private void onDrawShare(Canvas canvas){
		String title = getText().toString();
		
		searchButtonImgResId();
		
		if(mainBitmap_share == null){
			mainBitmap_share = ConstantRepository.decodeBitmap(getResources(), R.drawable.share_button);		
		}		
		Paint p_border=new Paint();
		p_border.setColor(0xfff5911e);
		Rect rect_buttom  = new Rect(0,2,LPUtils.screenViewWidth_/2, height_ / 2+mainBitmap_share.getWidth());
		canvas.drawRect(rect_buttom, p_border);
		
	    Paint paint = getPaint();
	    paint.setColor(Color.RED);
	    paint.setTextSize(15);
	    
	    Paint paint_rect = new Paint();
	    paint_rect.setColor(Color.WHITE);
	    paint_rect.setStyle(Paint.Style.FILL);
	    paint.setAntiAlias(true);
	    
	    paint.setTypeface(Typeface.DEFAULT);
		canvas.drawBitmap(mainBitmap_1, (width_ - mainBitmap_1.getWidth()) / 2, 2, paint_rect);
		
		canvas.drawText("分享", ( width_ - paint.measureText(title)) / 2, (mainBitmap_1.getHeight() + height_) / 2, paint);
	}
	/**
	 * Decodes the icon on every draw into the shared static callBitmap_1. The label baseline sits
	 * on the icon's bottom edge, and mould adds 6 px of height below it.
	 */
	private void onDrawCallPhone(Canvas canvas) {

		String title = getText().toString();
		int resId = searchButtonImgResId();
		if (resId > -1) {		
			callBitmap_1 = ConstantRepository.decodeBitmap(getResources(), resId);
		} else {
			callBitmap_1 = ConstantRepository.decodeBitmap(getResources(), R.drawable.main_phone);
		}

		Paint paint = getPaint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(12);
		
		Paint paint_rect = new Paint();
		paint_rect.setColor(Color.WHITE);
		paint_rect.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		paint.setTypeface(Typeface.DEFAULT);
		canvas.drawBitmap(callBitmap_1, 0, 0, paint_rect);
		canvas.drawText(title, (width_ - paint.measureText(title)) / 2, callBitmap_1.getHeight(), paint);
	
	}

	/**
	 * Style index 15 draws only the share drawable stretched over the full bounds. Otherwise the
	 * icon is centred 2 px from the top and the label baseline sits 15 px below it. For a 60 px
	 * icon, mould gives an 80×80 button, the icon lands at x 10, and the baseline at y 75.
	 */
	private void onDrawMainView(Canvas canvas) {

		String title = getText().toString();
		int resId = searchButtonImgResId();
		if(resId  > -1) {
			// Cached per button. Once decoded, this button draws the same bitmap until
			// releaseResource clears it.
			if(mainIcon_ == null) {
				mainIcon_ = ConstantRepository.decodeBitmap(getResources(),resId);
			}
		} else {
			if(mainIcon_ == null){
				mainIcon_ = ConstantRepository.decodeBitmap(getResources(), R.drawable.menuitem11);
			}		
		}
		if(styleIndex_ == 15){		
			Rect bounds1 = new Rect(0,0,width_,height_);
			Drawable menuCel1 = getResources().getDrawable(R.drawable.share_button);			
			menuCel1.setBounds(bounds1);
			menuCel1.draw(canvas);
		} else {
		    Paint paint = getPaint();
		    paint.setColor(Color.BLACK);
		    paint.setTextSize(12);
		    
		    Paint paint_rect = new Paint();
		    paint_rect.setColor(Color.WHITE);
		    paint_rect.setStyle(Paint.Style.FILL);
		    paint.setAntiAlias(true);
		    
		    paint.setTypeface(Typeface.DEFAULT);
			canvas.drawBitmap(mainIcon_, (width_ - mainIcon_.getWidth()) / 2, 2, paint_rect);
			canvas.drawText(title, (width_ - paint.measureText(title)) / 2, mainIcon_.getHeight() + 15, paint);
		}
		
	}
	
	/**
	 * 画子菜单
	 * @param canvas 画布
	 */
	private void onDrawSubmenu(Canvas canvas){
	    // Splits on the last '|': "Flights|Search all" gives the title "Flights" and the
	    // description "Search all". "A|null" (in any case) gives no description, and text without
	    // '|' is used whole as the title.
	    String title = getText().toString();
		String description = null;
		boolean hasDescription = false;
		if(title.contains("|")){
			int index = title.lastIndexOf("|");
			String s = title.substring(index+1);
			if(s.equalsIgnoreCase("null")){
				hasDescription = false;
			}else{
				hasDescription = true;
				description = title.substring(index+1);
			}
			title = title.substring(0, index);
		}
		
		int buttonHeight = 0;
		int buttonWidth = 0;
		int buttonTitleX = 10;
		int buttonTitleY = 0;
		
	    Paint paint = getPaint();
	    paint.setColor(Color.BLACK);
	    paint.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
	    Paint paint_rect = new Paint();
	    paint_rect.setColor(Color.WHITE);
	    paint_rect.setStyle(Paint.Style.FILL);
	    
	    Bitmap arrowBitmap = SUBMENUARROWONE;
	    if(!isOneArrowRow_){
	         arrowBitmap = SUBMENUARROWTWO;
	    }
	    
		ShapeDrawable drawableSprite = createRoundRect();
		
		buttonHeight = BACKGROUND.getHeight();
		buttonWidth = BACKGROUND.getWidth();
		
		// Without a description the background ends 5 px above the bitmap height; with one it uses
		// the full height, and both length branches set the same value.
		buttonTitleY = buttonHeight - 5;
		if(hasDescription){
			if(description.length() <= 18){
				buttonTitleY = buttonHeight;
			}else{
				buttonTitleY = buttonHeight;
			}
		}
		
		// BACKGROUND supplies only the size; the visible fill is the rounded rectangle. For a
		// 100×60 background with no description, the bounds are (0, 8, 100, 55).
		if(hasDescription){
		drawableSprite.setBounds(0,0, buttonWidth, buttonTitleY);	
		}else{
			drawableSprite.setBounds(0,VALUE_, buttonWidth, buttonTitleY);
		}
		
		drawableSprite.getPaint().setColor(Color.WHITE);
		drawableSprite.getPaint().setTypeface(Typeface.DEFAULT_BOLD);		

		// Pressed rows use a dark blue fill with white text for title and description; unpressed
		// rows use a white fill, a black title and a grey description.
		if(isDown_){
			drawableSprite.getPaint().setColor(0xff123a6a);
			drawableSprite.draw(canvas);
			paint.setColor(Color.WHITE);
			if(hasDescription){
				// Descriptions up to 17 characters take one line. Longer ones split into the first
				// 17 characters and the rest, so 20 characters draw as 17 and 3, and the second
				// line is not wrapped further.
				if((description.length() <= 17)){
				canvas.drawText(title, buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY - 2) >> 1) - paint.getTextSize()/2, paint);
				paint.setTextSize(14);
				canvas.drawText(description, buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY) >> 1)+ (paint.getTextSize()) -3, paint);
				// The arrow sits 35 px left of the right edge and is centred in buttonTitleY; rows
				// without a description move it 5 px lower.
				canvas.drawBitmap(arrowBitmap, buttonWidth - 35, (buttonTitleY-arrowBitmap.getHeight()) / 2, paint_rect);
				}else{
					canvas.drawText(title, buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY - 15) >> 1) - paint.getTextSize()/2, paint);
					paint.setTextSize(14);
					canvas.drawText(description.substring(0, 17), buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY - 14) >> 1)+ (paint.getTextSize()) -5, paint);
					canvas.drawText(description.substring(17), buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY - 16) >> 1)+ (paint.getTextSize() * 2) -3, paint);
					canvas.drawBitmap(arrowBitmap, buttonWidth - 35, (buttonTitleY-arrowBitmap.getHeight()) / 2, paint_rect);
				}
			}else{
				canvas.drawText(title, buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY + 4) >> 1) , paint);
				canvas.drawBitmap(arrowBitmap, buttonWidth - 35, (buttonTitleY-arrowBitmap.getHeight()) / 2 + 5 , paint_rect);
			}
		} else {
			drawableSprite.draw(canvas);
			if(hasDescription){//判断是否有子标题
				if((description.length() <= 17)){
					canvas.drawText(title, buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY - 2) >> 1) - paint.getTextSize()/2, paint);
					paint.setTextSize(14);
					paint.setColor(Color.GRAY);
					canvas.drawText(description, buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY) >> 1)+ (paint.getTextSize()) -3, paint);
					canvas.drawBitmap(arrowBitmap, buttonWidth - 35, (buttonTitleY-arrowBitmap.getHeight()) / 2, paint_rect);
				}else{
					canvas.drawText(title, buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY - 15) >> 1) - paint.getTextSize()/2, paint);
					paint.setTextSize(14);
					paint.setColor(Color.GRAY);
					canvas.drawText(description.substring(0, 17), buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY - 14) >> 1)+ (paint.getTextSize()) -5, paint);
					canvas.drawText(description.substring(17), buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY - 16) >> 1)+ (paint.getTextSize() * 2) -3, paint);	
					canvas.drawBitmap(arrowBitmap, buttonWidth - 35, (buttonTitleY - arrowBitmap.getHeight()) / 2, paint_rect);
				}
			}else{
				canvas.drawText(title, buttonTitleX, ((ConfigManager.SIZE_SMALL + buttonTitleY + 4) >> 1) , paint);
				canvas.drawBitmap(arrowBitmap, buttonWidth - 35, (buttonTitleY - arrowBitmap.getHeight()) / 2 + 5, paint_rect);
			}
		}
	}
	/**
	 * Eight values give the x and y radius for each of the four corners, all 5 px, with no inner
	 * cut-out. A new instance per call keeps bounds and colour set during one draw from carrying
	 * into the next.
	 */
	private static final ShapeDrawable createRoundRect() {    
        float[] aouter = new float[8];
        for (int i = 0; i < 8; i++) {
        	aouter[i] = 5;
        }
        return new ShapeDrawable(new RoundRectShape(aouter, null, null));
    }
	/**
	 * 画按钮
	 * @param canvas
	 */
	private void onDrawNormal(Canvas canvas){
        final Drawable[] d;
        final Rect rect;
        
        rect = new Rect(0, 0, width_, height_);//left, top, right, bottom
        
        if(styleIndexDymic_ == 13){//按时间排序
        	Drawable menuCel = getResources().getDrawable(R.drawable.sort_by_time);
			menuCel.setBounds(rect);
			menuCel.draw(canvas);
		} else if(styleIndexDymic_ == 14) {//按价格排序
			 
			Drawable menuCel = getResources().getDrawable(R.drawable.sort_by_price);
			menuCel.setBounds(rect);
			menuCel.draw(canvas);
		} else {
			if (focusButton_ != null) {
				final Bitmap temp;
				if (isDown_) {
					temp = downButton_;
				} else if (!isEnabled()) {
					temp = downButton_;
				} else {
					temp = upButton_;
				}
				try{
					canvas.drawBitmap(temp, 0.0f, 0.0f, font_);
				} catch (Exception ex){
					LPUtils.printException(ex);
				}
			}
			else {
				if (isDown_) {
					d = downDrawable_;
				} else if (!isEnabled()) {
					d = focusDrawable_;
				} else {
					d = upDrawable_;
				}
				try{
					for(Drawable td: d){
						td.draw(canvas);
					}
				} catch (Exception ex){
					LPUtils.printException(ex);
				}
			}
		}
       
        drawText(canvas);
    }
	
    /**
     * The share bitmap is decoded on each call whether or not x_share is set.
     */
    protected void drawText(Canvas canvas){
        
    	String value = null;	
        Bitmap bitmap = ConstantRepository.decodeBitmap(getResources(), R.drawable.share_button);
        
        if(x_share){
        	Paint paint_rect = new Paint();
        	paint_rect.setStyle(Paint.Style.FILL);
        	canvas.drawBitmap(bitmap, (width_ - bitmap.getWidth()) / 2,5, paint_rect);
        }
         
        int textColor = (textColor_ != 0) ? textColor_ : getCurrentTextColor();
        String text = (String)getText();
    	
    	// The baseline is the vertical centre plus a quarter of the text size: height_ 40 and size
    	// 20 give y 25, and the text is drawn at 27.
    	float y = top_ + height_/2+font_.getTextSize()*0.5f/2;
    	isRollNotStopB_=false;
		if (isRollNotStopB_) { // 判断文字长度超过设备显示宽则进行滚动
			BaseView.setTypeFace(font_, cssStyle_ != null ? cssStyle_.fontWeight_ : value);
			StringTicker.instance().drawMoveStr(this, canvas, width_, font_, textColor, text, left_, (int) y);

		} else {
			font_.setColor(textColor);
			font_.setAntiAlias(true);               
			BaseView.setTypeFace(font_, cssStyle_ != null ? cssStyle_.fontWeight_ : value);
			// Subtraction binds tighter than the shift, so this is left_ + (width_ - textWidth) /
			// 2: width 200 and text 80 give x 60.
			int w = left_ + (width_ - (int)font_.measureText(text) >> 1);
			if(x_share) {
				// With sharing on, the label moves right by half the share bitmap's height,
				// leaving room for the icon.
				canvas.drawText(text, left_ + (width_ - (int)font_.measureText(text) >> 1)+bitmap.getHeight()/2, y + 2, font_);	
			}else{
			 	canvas.drawText(text, w, y + 2, font_);	
			} 
	
		}
    }
    
    public void shrinkWidth(){}

	public void cleanText(){} 

	/**
	 * Must run after setCssStyle and before layout or drawing, because it fixes width_ and height_
	 * and builds every background.
	 */
	public void mould(){

	    // mould the width_ of button
	    
		if(width_ <= 0){
			// With no width yet, the default is the content width minus 20. A CSS width replaces
			// it; one larger than the content width is clamped the same way, so content 480 with
			// CSS 500 gives 460, while CSS 300 stays 300.
			width_ = LPUtils.contentScreenWidth - 20;
		}

	    if(cssStyle_ != null && cssStyle_.width_ > 0){
	        width_ = cssStyle_.width_;		
			if(width_ > LPUtils.contentScreenWidth){
			   width_ = LPUtils.contentScreenWidth - 20;
			}
	    }
	    
        if(cssStyle_ != null && cssStyle_.fontSize_ > 0){
	        font_.setTextSize(cssStyle_.fontSize_);
	    }
	    
        if(cssStyle_ != null && cssStyle_.fgColor_ != 0){
            textColor_ = cssStyle_.fgColor_;
        }
	    
	    final Bitmap[] btImg;
        
        // This call also sets isMainPng, isCallPhone and isSinglePng, so it must run before the
        // style branches below. A null btImg forces the plain-colour path.
        int buttonImgResId = searchButtonImgResId();
        btImg = LPButton.createImg(bv_, buttonImgResId);
        
        if(btImg == null){
            buttonImgResId = -1;
        }
	    
	    //create the background of the submenu
	    if(isSubmenu_){   
	    	// Decoded once and shared by every submenu row.
	    	if(BACKGROUND == null){
	    		BACKGROUND = ConstantRepository.decodeBitmap(getResources(), R.drawable.submenu);
	    	}
	    	if(SUBMENUARROWONE == null){
	    		SUBMENUARROWONE = ConstantRepository.decodeBitmap(getResources(), R.drawable.arrow_one);
	    	}
	    	if(SUBMENUARROWTWO == null){
	    		SUBMENUARROWTWO = ConstantRepository.decodeBitmap(getResources(), R.drawable.arrow_two);
	    	}
	    }
	    
	    if(isSubmenu_){
	    	width_ = BACKGROUND.getWidth();
			height_ = BACKGROUND.getHeight();
	    }
	    else if(isMainPng){
	    	 // The icon gets 10 px of padding on each side: a 60 px icon gives an 80×80 button.
	    	 int resId = buttonImgResId;
	    	 if(resId  > -1) {
	    		 if(mainIcon_ == null) {
	    			 mainIcon_ = ConstantRepository.decodeBitmap(getResources(),resId);
	    		 }
	    	 } else {
	    		if(mainIcon_ == null){
	    			mainIcon_ = ConstantRepository.decodeBitmap(getResources(), R.drawable.menuitem11);
	    		}		
	    	 }
	    	 width_ = mainIcon_.getWidth()+20;
	    	 height_ = mainIcon_.getHeight() + 20 ;
	    }	else if(isCallPhone){
	    	// Decoded again on every mould into the shared callBitmap_; the extra 6 px of height
	    	// holds the label below the icon.
	    	int resId = buttonImgResId;
			if (resId > -1) {		
				callBitmap_ = ConstantRepository.decodeBitmap(getResources(), resId);
			} else {
				callBitmap_ = ConstantRepository.decodeBitmap(getResources(), R.drawable.main_phone);
			}
			width_ = callBitmap_.getWidth();
			height_ = callBitmap_.getHeight()+6;
		
	    }	    
	    else{
	    	if(buttonImgResId > -1){
		        // Multi-state images are rebuilt at width_ through createButton, and the sliced
		        // frames are recycled. A single-PNG button keeps its slices and takes its size
		        // from the focus frame.
		        if(!isSinglePng){
		            createButton(width_, btImg[FOCUS_IMG], btImg[NORMAL_IMG], btImg[DOWN_IMG]);
		            
		        	for(int i=0, size=btImg.length;i<size;i++){
		    			if( btImg[i] != null && !btImg[i].isRecycled()) {
		    				btImg[i].recycle();
		    			}
		    			btImg[i] = null;
		    		}
		            
		    		// Height comes from the built focus bitmap while width stays the computed
		    		// width_.
		    		height_ = focusButton_.getHeight();
	    			
		        }
		        else{
		            // 三合一的图片，直接使用切分出的三态图片
		            downButton_ = btImg[DOWN_IMG];
		            focusButton_ = btImg[FOCUS_IMG];
		            upButton_ = btImg[NORMAL_IMG];
		            
		            height_ = focusButton_.getHeight();
		            width_ = focusButton_.getWidth();
		        }
		    } else {
		        int upBackColor = DEFAULT_BUTTON_UP_COLOR;
		        if(cssStyle_ != null && cssStyle_.bgColor_ != 0){
		            upBackColor = cssStyle_.bgColor_;
		        }
		        
		        int downBackColor = DEFAULT_BUTTON_DOWN_COLOR;
		        if(pseudoStyle_ != null && pseudoStyle_.bgColor_ != 0){
                    downBackColor = pseudoStyle_.bgColor_;
                }
                    
                int borderColor = 0;
                if(cssStyle_ != null && cssStyle_.borderColor_ != 0){
                    borderColor = cssStyle_.borderColor_;
                }
                
		        // Height is twice the text size, so 18 px text gives 36 px. The sort styles
		        // instead get a square equal to width_.
		        height_ = (int)font_.getTextSize() << 1;
		        
		        if(styleIndexDymic_ == 13 || styleIndexDymic_ == 14){
		        	height_ = width_;		        
				}
		        
		        Rect rect = new Rect(0, 0, width_, height_);
		        // All three state sets share the rect and border colour; only the down set passes
		        // true.
		        upDrawable_ = DrawableFactory.create(styleIndex_, rect, upBackColor, borderColor, false);
		        
		        downDrawable_ = DrawableFactory.create(styleIndex_, rect, downBackColor, borderColor, true);
		        focusDrawable_ = DrawableFactory.create(styleIndex_, rect, DEFAULT_BUTTON_FOCUS_COLOR, borderColor, false);
                
		    }
	    }
	    
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_, height_);

        // The old wrapper is taken apart before a new one is built, because a view can have only
        // one parent and mould may run more than once.
        if(selfLayout_ != null){
    	    BaseView.removeViewsStepByStep(selfLayout_, this);
        }
    	selfLayout_ = BaseView.createSelfLayout(bv_, lp, cssStyle_, this);
	    setLayoutParams(lp);
        // The roll test runs last, once width_ is final.
        setRoll();
	}
	
	/**
	 * 如果是图片的话，判断是什么图片
	 * @return 图片资源id，没有对应图片时为-1
	 */
	private int searchButtonImgResId(){
	    int buttonImgResId = -1;
	    if(cssStyle_ != null && cssStyle_.bgImageUrl_ != null
                && cssStyle_.bgImageUrl_.startsWith("local:")){
            String imgName = cssStyle_.bgImageUrl_.substring("local:".length());
            
            if(imgName.toLowerCase().startsWith("bluebutton.png") || imgName.toLowerCase().startsWith("bluembutton.png")){
                buttonImgResId = R.drawable.bluebutton;
            }
            else if(imgName.toLowerCase().startsWith("addbutton.png")){
                buttonImgResId = R.drawable.addbutton;
                isSinglePng = true;
            }
            else if(imgName.toLowerCase().startsWith("arrow_one.png")){
            	buttonImgResId = R.drawable.arrow_one;
            	isCallPhone = true;
            }
            else if(imgName.toLowerCase().startsWith("main_call.png")){
            	buttonImgResId = R.drawable.main_phone;
            	isCallPhone = true;
            }
            else if(imgName.toLowerCase().startsWith("main_gps.png")){
            	buttonImgResId = R.drawable.main_gps;
            	isCallPhone = true;
            }
            else if(imgName.toLowerCase().startsWith("icon.png")){
            	buttonImgResId = R.drawable.icon;
            	isCallPhone = true;
            }
            else if(imgName.toLowerCase().startsWith("main_message.png")){
            	buttonImgResId = R.drawable.main_message;
            	isCallPhone = true;
            }
            else if(imgName.toLowerCase().startsWith("main_zzzc.png")){
            	buttonImgResId = R.drawable.main_zzzc;
            	isMainPng = true;
            }
            else if(imgName.toLowerCase().startsWith("main_czmm.png")){
            	buttonImgResId = R.drawable.main_czmm;
            	isMainPng = true;
            } 
            else if(imgName.toLowerCase().startsWith("main_dzyhhp.png")){
            	buttonImgResId = R.drawable.main_dzyhhp;
            	isMainPng = true;
            }
            else if(imgName.toLowerCase().startsWith("edit_icon.png")){
            	buttonImgResId = R.drawable.edit_icon;
            	isMainPng = true;
            }
        	else if(imgName.toLowerCase().startsWith("sort_by_price.png")){
            	buttonImgResId = R.drawable.sort_by_price;
            	isMainPng = true;
            }
        	else if(imgName.toLowerCase().startsWith("sort_by_time.png")){
            	buttonImgResId = R.drawable.sort_by_time;
            	isMainPng = true;
            }
        }
	    
        return buttonImgResId;
	}

	/**
	 * Ignored; size comes only from mould.
	 */
	public void setLPHeidht(int height) {
	}
	
	public void setLPWidth(int width) {
	}

	public void setCssStyle(CssStyle cssStyle){
		cssStyle_ = cssStyle;
	}

    /**
     * Callers should add the returned view, which is the wrapper once mould has run.
     */
    public View getLPView(){
        return selfLayout_ != null ? selfLayout_ : this;
    }
	
	public int getLPHeight(){
		return height_;
	}
	
	public int getLPWidth(){
		return width_;
	}

	public void setInTable(boolean inTable) {
		isInTable_ = inTable;
	}
	
	public boolean isInTable(){
		return isInTable_;
	}
	
    public CssStyle getCssStyle(){
        return cssStyle_;
    }
	
	/**
	 * The shared statics are nulled for every instance, so other buttons reload or re-decode them
	 * later. The submenu background is cleared only when this is a submenu, while the arrows are
	 * cleared for any button. Bitmaps that are recycled here become unusable for every holder.
	 */
	public void releaseResource(View rootView){
	    if(isSubmenu_){
    	    if(BACKGROUND != null && !BACKGROUND.isRecycled()) {
    			BACKGROUND.isRecycled();
    		}
    		BACKGROUND = null;
	    }
		if(SUBMENUARROWONE != null && !SUBMENUARROWONE.isRecycled()) {
			SUBMENUARROWONE.isRecycled();
		}
		SUBMENUARROWONE = null;
		
		if(SUBMENUARROWTWO != null && !SUBMENUARROWTWO.isRecycled()) {
			SUBMENUARROWTWO.isRecycled();
		}
		SUBMENUARROWTWO = null;
		if(mainBitmap_1 != null && !mainBitmap_1.isRecycled()){
			mainBitmap_1.recycle();
		}
		mainBitmap_1 = null;
		if(mainIcon_ != null && !mainIcon_.isRecycled()){
			mainIcon_.recycle();
		}
		mainIcon_ = null;
		if(mainBitmap_share != null && !mainBitmap_share.isRecycled()){
			mainBitmap_share.recycle();
		}
		mainBitmap_share = null;
		
		if(callBitmap_ != null && !callBitmap_.isRecycled()) {
			callBitmap_.recycle();
		}
		callBitmap_ = null;
		if(callBitmap_1 != null && !callBitmap_1.isRecycled()){
			callBitmap_1.recycle();
		}
		callBitmap_1 = null;
		
		if(focusButton_ != null && !focusButton_.isRecycled()) {
			focusButton_.recycle();
		}
		
		focusButton_ = null;
		
		if(upButton_ != null && !upButton_.isRecycled()) {
			upButton_.recycle();
		}
		
		upButton_ = null;
		
		if(downButton_ != null && !downButton_.isRecycled()) {
			downButton_.recycle();
		}
		
		downButton_ = null;
		
	}
	
    /**
     * Stored for callers; nothing else shown reads it.
     */
    public void setForm(LPFormLayout lpfl){
        lpfl_ = lpfl;
    }
    
    public LPFormLayout getForm(){
        return lpfl_;
    }
    
    /**
     * Stored only; nothing shown reads it.
     */
    public void setEncrypt(String isEncrypt){
        isEncrypt_ = isEncrypt;
    }
}
