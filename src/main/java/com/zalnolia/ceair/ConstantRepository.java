/*
 * Provides shared UI support: integer codes for busy states, a Chinese waiting message for each
 * code, and unchecked and checked icons for check boxes and radio boxes. Each icon pair comes from
 * one sprite image. Its left half is the unchecked state and its right half the checked state.
 * decodeBitmap loads the sprite, the create methods crop it, and the get methods pick a half. The
 * icons sit in static fields, so all callers share the same Bitmap objects.
 */
package com.zalnolia.ceair;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 公共状态，公共变量定义
 *
 */
class ConstantRepository {
	/*
	 * 正在登录
	 */
	static final int LOGIN = 0;

	/*
	 * 正在加载
	 */
	static final int LOADING_DATA = 1;

	/*
	 * 正在发送
	 */
	static final int SENDING_DATA = 2;


	/*
	 * 帮助
	 */
	static final int HELPING = 3;

	/*
     * 设定位置
     */
    static final int SET_LOCATION = 4;

    /*
     * 正在加载
     */
    static final int LOADING = 5;

    /*
     * 正在发送
     */
    static final int SENDING = 6;

    /*
     * 正在保存
     */
    static final int SAVING = 7;

    /*
     * 正在删除
     */
    static final int DELETING = 8;

    /*
     * 正在切换频道
     */
    static final int CHANGING_CHANNEL = 9;
    
    /*
     * 正在保存数据
     */
    static final int SAVING_DATA = 10;

    /*
     * 初始化界面
     */
    static final int INIT_MAINVIEW = 11;
    
	// checkBox未勾选、勾选图标
	private static Bitmap uncheckImg_;
	/**
	 * Set only by createCheckBoxIcons, and null until a decode succeeds.
	 */
	private static Bitmap checkImg_;
	
	/**
	 * 取得checkBox勾选图标
	 * @param isChk true，勾选；false，未勾选
	 */
	static Bitmap getCheckBoxIcon(boolean isChk, BaseView bv) {
		// Rebuilds both icons on each call by decoding the sprite again. If the decode fails, the
		// fields keep their earlier values, which may be null.
		createCheckBoxIcons(bv);
		return isChk ? checkImg_ : uncheckImg_;
	}
	
	/**
	 * 创建checkBox勾选图标
	 */
	private static void createCheckBoxIcons(BaseView bv) {
		Bitmap checkAllImg = null;
		try {
			checkAllImg = decodeBitmap(bv.getResources(), R.drawable.ckbox_all);
		} catch (Exception ex) {
			LPUtils.printException(ex);
		}
		if (checkAllImg != null) {
			// A 64-pixel-wide sprite gives two 32-pixel crops: x 0–31 is unchecked and x 32–63 is
			// checked. An odd width such as 65 drops the last column.
			int w = checkAllImg.getWidth() / 2;
			int h = checkAllImg.getHeight();
			uncheckImg_ = Bitmap.createBitmap(checkAllImg, 0, 0, w, h);
			checkImg_ = Bitmap.createBitmap(checkAllImg, w, 0, w, h);
			// The half-width crops are new bitmaps, so the source sheet can be recycled at once.
			if (checkAllImg != null && !checkAllImg.isRecycled()) {
				checkAllImg.recycle();
			}
		}
	}
	
	// radioBox未选中、选中图标
		public static Bitmap unRadioImg_;
		public static Bitmap radioImg_;
		
		static Bitmap getRadioBoxIcon(boolean isChk, BaseView bv){
	    	// Decodes the radio sprite only while an icon is missing. A failed decode leaves both
	    	// fields null, so the next call tries again.
	    	if (unRadioImg_ == null || radioImg_ == null) {
				createRadioBoxIcons(bv);
			}
	    	return isChk ? radioImg_ : unRadioImg_;
	    }
		
		/**
		 * 创建radioBox勾选图标
		 */
		private static void createRadioBoxIcons(BaseView bv) {
			Bitmap checkAllImg = null;
			try {
				checkAllImg = decodeBitmap(bv.getResources(),
						R.drawable.robox_all);
			} catch (Exception ex) {
				LPUtils.printException(ex);
			}
			if (checkAllImg != null) {
				int w = checkAllImg.getWidth() / 2;
				int h = checkAllImg.getHeight();
				unRadioImg_ = Bitmap.createBitmap(checkAllImg, 0, 0, w, h);
				radioImg_ = Bitmap.createBitmap(checkAllImg, w, 0, w, h);
				if (!checkAllImg.isRecycled()) {
					checkAllImg.recycle();
				}
			}
		}
		
    /**
     * 取得等待消息文本
     * @param waitId 当前消息ID
     */
    static String getWaitText(int waitId) {
    	// Codes outside 0–11 match no case, so the method returns null.
    	String txt = null;
    	switch (waitId) {
	        case LOGIN:
	        	txt = "正在登录";
	        	break;
	        case LOADING_DATA:
	        	// 获取中
	        	txt = "获取中，请稍候...";
	        	break;
	        case SENDING_DATA:
	        	// 获取中
	        	txt = "获取中，请稍候...";
	        	break;
	        case HELPING:
	        	txt = "正在载入帮助";
	        	break;
	        case SAVING_DATA:
	        	// 保存中
	        	txt = "正在保存数据";
	        	break;
    		case SET_LOCATION: 
    			txt = "设定位置";
    			break;
    		case LOADING: 
    			txt = "正在载入";
    			break;
    		case SENDING: 
    			txt = "正在发送";
    			break;
    		case SAVING: 
    			txt = "正在保存";
    			break;
    		case DELETING: 
    			txt = "正在删除";
    			break;
    		case CHANGING_CHANNEL:
    			txt = "正在切换频道";
    			break;
            case INIT_MAINVIEW:
                txt = "初始化界面";
                break;
	    }
    	return txt;
    }
 
	/**
	 * 加载一个图片
	 * 
	 * @return 生成的图片
	 */
	static Bitmap decodeBitmap(Resources resources, int id) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try{
			// The option is set through reflection, so the code still runs where inPurgeable is
			// not a field. Any failure is ignored and default options are used.
			BitmapFactory.Options.class.getField("inPurgeable").set(opts,true);
		}catch(Exception e){
			
		}
		// Any exception is swallowed and null is returned, which the icon builders treat as "leave
		// the icons unchanged".
		try {			
			bitmap = LPUtils.getScaledBitmap(resources, id, opts);
		} catch (Exception e) {}
		return bitmap;
	}
	
}
