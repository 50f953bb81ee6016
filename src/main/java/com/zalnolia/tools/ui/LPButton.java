/*
 * Builds a tappable text button component for a screen assembled from properties and CSS-like
 * styles, backed by an inner TextView that handles touch. initRealView creates that inner view
 * first; mouldH then sets its label and background color, and mouldCssStyle may replace the
 * background with a color or a bitmap. A tap that passes the debounce and movement checks hides
 * the soft keyboard. It can also save a text field's entry to a history store and, for one key
 * value, offer to save a shared code bitmap to the photo gallery.
 */
package com.zalnolia.tools.ui;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.tools.db.Dao;
import com.zalnolia.tools.utils.Utils;

public class LPButton extends Component {
	public static final String BTN_ACT_CONFIRM = "confirm";
	public static final String BTN_ACT_ADD = "add";
	public static final String BTN_ACT_DEL = "del";
	private Bitmap downButton_;
	private Bitmap upButton_;
	private String buttonAction_;
    private String buttonType_;
    private boolean isNoCancel_ = false;
    private static final int DEFAULT_BUTTON_UP_COLOR = 0xff346fbc;
	private static final int DEFAULT_BUTTON_DOWN_COLOR = 0xff000000;
	private static final int DEFAULT_BUTTON_FOCUS_COLOR = 0xffff0000;
	
	private Drawable[] upDrawable_;
	private Drawable[] downDrawable_;
	private Drawable[] focusDrawable_;
	
	private int textColor_; 
	
	private Bitmap bgImg_;
	
	boolean isRollNotStopB_ = false;
	Activity rootContext;
	int clickedColor_;
	int clickedBgColor_;
    String key;
    String determiningcache;
    String onload;

    /**
     * Widens each row to newWidth: the original row, then the rightmost column repeated, then the
     * row mirrored. For example, srcWidth 4 and newWidth 10 give margin 6, so each row is 4 copied
     * pixels, 2 repeats of column 3, then columns 3, 2, 1, 0. The counts add up to newWidth only
     * when newWidth is at least twice srcWidth.
     */
    public static Bitmap makeButton(Bitmap src, int newWidth ) throws Exception {
    	int srcWidth = src.getWidth();
    	int srcHeight = src.getHeight();
    	int[] srcPixels = new int[srcWidth*srcHeight];
    	int[] desPixels = new int[newWidth*srcHeight];
    	src.getPixels(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		
		int desIndex = 0;
		int srcIndex = 0;
		int margin = newWidth - srcWidth;
		for(int i=0; i<srcHeight; i++){
			// The mirror loop leaves srcIndex one before the row start, so each later row needs
			// its start recomputed.
			if(i > 0) srcIndex = i*srcWidth;
			// 复制原图整行
			for(int j=0; j<srcWidth; j++){
				desPixels[desIndex] = srcPixels[srcIndex];
				++ srcIndex;
				++ desIndex;
			}
			// 重复最右列
			srcIndex--;
			// Runs margin - srcWidth times, filling the gap between the copied row and the
			// mirrored part.
			for(int j=srcWidth; j<margin; j++){
				desPixels[desIndex] = srcPixels[srcIndex];
				desIndex++;
			}
			// 从最右列起反向复制
			for(int j=margin; j<newWidth; j++){
				desPixels[desIndex] = srcPixels[srcIndex];
				srcIndex--;
				desIndex++;
			}

		}
		
		return Bitmap.createBitmap(desPixels, newWidth, srcHeight, Bitmap.Config.ARGB_8888);
   	
	}

	/**
	 * Only bItem is widened into focusImg_; if makeButton throws, focusImg_ keeps its previous
	 * value.
	 */
	private void createButton(int newWidth, Bitmap bItem, Bitmap bDown,
			Bitmap bUp) {

		// 处理自动增长
		try {
			focusImg_ = makeButton(bItem, newWidth);
		} catch (Exception e) {

		}
	}
	    public void setButtonAction(String s){
	    	    buttonAction_ = s;
	    }
	    public String buttonAction(){
	    	    return buttonAction_;
	    }
	    public void setButtonType(String s){
	    	    buttonType_ = s;
	    }
	    public String buttonType(){
	    	    return buttonType_;
	    }
	    public void setNoCancel(boolean b){
	    	    isNoCancel_ = b;
	    }
	    public boolean isNoCancel(){
	    	    return isNoCancel_;
	    }
	    /**
	     * Inner view whose constructor and touch handler read and write fields of the enclosing
	     * LPButton, so each component has exactly one such view.
	     */
	    public class MyLPButton extends TextView implements CompositedComponent{
    	    public MyLPButton(Context context, String name) {
    	        super(context);
    	        
    	        this.setGravity(Gravity.CENTER);
				this.setFocusable(true);
				this.setFocusableInTouchMode(true);
				
    	        this.setSingleLine(true);
    	        this.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    	 
    	        // These property values land in the enclosing component's fields, which the touch
    	        // handler later reads.
    	        key=getPropertyByName("key");
    	        determiningcache=getPropertyByName("determiningcache");
    	        onload=getPropertyByName("onload");
    	        
    	    }
        	@Override
        	public boolean onTouchEvent(MotionEvent event) {
        		// A disabled button consumes every event, so nothing reaches TextView's own
        		// handling.
        		if (!isEnabled())
        			return true;

                boolean handled = false;
                
        		switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                	// Returning true for the down event is what makes Android deliver the later
                	// move and up events to this view.
                	setFocus(true);
                	xDown_ = event.getX();
                	yDown_ = event.getY();
            		this.invalidate();
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                	moveY(yDown_, event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                	
                	// Debounce against a shared last-click time. If jetLag_ were 500 and the last
                	// tap was 300 ms ago, this tap is dropped, but the stored time still moves
                	// forward, so a steady stream of quick taps keeps being dropped.
                	long time = System.currentTimeMillis();
                	
                	long elpasedTime = time-com.zalnolia.tools.ui.LPButton.LASTCLICKTIME;
                	
                	// A negative gap means the clock went backwards; the time is reset and the tap
                	// is allowed.
                	if (elpasedTime < 0) {
                		LASTCLICKTIME = time;
                	} else {
                		if (elpasedTime < jetLag_){
                			LASTCLICKTIME = time;
                			break;
                		}
                		LASTCLICKTIME = time;
                	}
                	
                	xUp_ = (int)event.getX();
                	yUp_ = (int)event.getY();
                	// 只有手指按下与抬起的偏移量不超过 offset_ 时才执行点击事件
                	if(   (Math.abs(xUp_ - xDown_) > offset_)
                      ||(Math.abs(yUp_ - yDown_) > offset_)  )
                		break;
    
					// Hides the soft keyboard before acting, but only when an activity and a
					// focused view exist.
					final Activity activity = getActivity();
	            	InputMethodManager inputMethodManager = getActivity() != null ? (InputMethodManager) getActivity()
	    	    			.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
	    	    	if(inputMethodManager != null && getActivity().getCurrentFocus() != null) {
	    	    		inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
	    	    	}
  
	    	    	// Saves the content of only the first text field flagged with cachehistory
	    	    	// "yes", then refreshes that field's suggestion adapter.
	    	    	if(determiningcache!=null&&determiningcache.equals("yes")){
	    	    		if(Component.VWIDGETARRAY!=null){
	    	    			for(int i = 0;i<VWIDGETARRAY.size();i++){
	    	    				Object obj = VWIDGETARRAY.get(i);
	    	    				if(obj instanceof LPTextField){
	    	    					LPTextField textField = (LPTextField) obj;
	    	    					if(textField.getPropertyByName("cachehistory")!=null&&textField.getPropertyByName("cachehistory").equals("yes")){
		    	    					String contentText2 = textField.getContentText();
	    	    						Dao instance = Dao.getInstance(activity);
		    	    					instance.saveHistroy(contentText2);
		    									textField.setAutoAdapter();
		    									textField.adapter.notifyDataSetInvalidated();
	    	    						break;
	    	    					}


	    	    				}
	    	    			}
	    	    		}
	    	    		
	    	    	}
	    	    
	    	    	if(key!=null&&key.equalsIgnoreCase("photovector")){
						// The flag is a static on Utils, so after one successful save every later
						// tap only shows a toast.
						if(Utils.savephotoflag){
							Toast.makeText(activity, "已经存入相册", Toast.LENGTH_SHORT).show();
						}else{
							new AlertDialog.Builder(activity)
							.setTitle("温馨提示")
							.setMessage("确定将二维码图片存入相册？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									
									if(Utils.bmTwoDimensionCode!=null){
										// The gallery insert is attempted only when external
										// storage reports it is writable.
										if(!Environment.getExternalStorageDirectory().canWrite()){
											Toast.makeText(activity, "请插入SD卡", Toast.LENGTH_SHORT).show();
										}else{
											String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), Utils.bmTwoDimensionCode, "testBm", "this is a  test description");
											// A null URI from insertImage means the insert failed;
											// otherwise a media scan is requested for the new
											// image.
											if(url!=null){
												activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse(url)));
												Utils.savephotoflag = true;
												Toast.makeText(activity, "存入相册成功", Toast.LENGTH_SHORT).show();
											}else{
												Toast.makeText(activity, "存入相册失败", Toast.LENGTH_SHORT).show();
											}
										}
									
									}else{
										Toast.makeText(activity, "存入相册失败", Toast.LENGTH_SHORT).show();
									}
								}
							}).setNegativeButton("取消",  new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									
								}
							}).create().show();
						}
	    					
	    	    	}

            		this.invalidate();
                    break;
                default:
                    // Actions other than down, move and up fall through to TextView; move and up
                    // return false.
                    handled = super.onTouchEvent(event);
                    break;
                }

                return handled;
        	}
        	@Override
        	public Component composited() {
        		// Lets code holding the inner view get back to its owning component.
        		return LPButton.this;
        	}	
    	}
    @Override
    public void initRealView(Activity r, String name){
    	// Must run before mouldH or setText, since those cast and use realView_.
    	realView_ = new MyLPButton(r,name);
    	rootContext = (Activity) r;
    }

    @Override
    public void adjustXY(){
    	super.adjustXY();
    }

  private void setText(String label){
  	// realView_ is null until initRealView runs, so a label set earlier is ignored.
  	MyLPButton b = (MyLPButton)realView_;
  	if(b!=null)
  	b.setText(label);
  }

  	@Override
  	public void mouldH() throws Exception {

  		super.mouldH();

  		this.setText(getPropertyByName("value"));

  		// Color.parseColor throws on a malformed string, and that exception leaves mouldH.
  		String color = getAttribute("BackgroundColor_");
		if (color != null && !color.equals("")) {
			int iColor = Color.parseColor(color);
			this.realView_.setBackgroundColor(iColor);

		}
  		// Runs after the attribute color, so a CSS background overrides it.
  		if(cssStyle_!=null)
  		mouldCssStyle();
  		
   	}

  	@Override
  	public void releaseResource(Component svw){
    	 super.releaseResource(svw);
     }   

	@Override
	public void mouldCssStyle() {
		try {
			super.mouldCssStyle();
			MyLPButton button = (MyLPButton)realView_;
			// Of background-image and background-color, the one with the higher property index
			// wins.
			if(cssStyle_.getPropertyIndex("background-image")>cssStyle_.getPropertyIndex("background-color")){
				String src = cssStyle_.getProperty("background-image");
				if(src!=null&&!src.equals("")){
					// For "btn.png" this loads "btn_copy.png". A name with no dot makes substring
					// throw, which the catch below logs.
					String upImgName = src.substring(0, src.indexOf("."));
					upImgName = upImgName.concat("_copy.png");
					upButton_ = Utils.getBitmapFromResources(getContext(), upImgName);
					// If no resource has the derived name, upButton_ takes downButton_ instead.
					if(upButton_==null){
					upButton_ = downButton_;
					}
					Utils.getGrayBitmap(bgImg_);
					
		        	// An enabled button gets unFocusImg_ as its background; a disabled one gets
		        	// focusImg_.
		        	if(isEnable()){
						button.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
					}else {
						button.setBackgroundDrawable(new BitmapDrawable(focusImg_));
					}
				}
				
			}else{
	        	String color = cssStyle_.getProperty("background-color");
	        	if(color!=null&&!color.equals("")){
	        		int iColor = Color.parseColor(color);
	        		realView_.setBackgroundColor(iColor);
	        	}
	        	
	        }
			
		} catch (Exception e) {
			// Any failure here is only logged, and the background stays as mouldH left it.
			Utils.printException(e);
		}
	}

}
