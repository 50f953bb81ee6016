/*
 * Draws a pannable, zoomable floor map made of a background image, point icons placed from an XML
 * list, and a marker over the point whose description matches a chosen text. The constructor takes
 * the city, floor and folder from the hosting context, loads that floor's XML points and
 * background image, then the numbered icon images. A touch listener writes the live offset and
 * scale (temp_x, temp_y, temp_scale), which onDraw turns into matrices each frame; vX, vY and
 * vScale keep the values committed when the last gesture ended. Tapping an icon opens a dialog
 * titled with its description. The static fields are shared by every instance of the view.
 */
package com.zalnolia.ceair;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class LPAirportMapInfo extends View { 
	private Paint mPaint = new Paint();
	private Bitmap img_bg;//加载原始的图片
	/**
	 * Smallest zoom allowed; initViewConfiguration sets it from the background size against the
	 * screen size.
	 */
	private float min_scale;
	private int bitmap_bg_width;
	private int bitmap_bg_height;
	/**
	 * Used as inSampleSize for every decode and as the base of coordinate_scale: 1 on SDK levels
	 * above 7, 2 below.
	 */
	private static float bg_scale = 1.0f;
	private static float max_scale = 1.0f;
	/**
	 * Divisor from XML point coordinates to background pixels, set to 2 * bg_scale in the
	 * constructor, so on SDK 8+ an XML x of 300 lands 150 px right of the map origin.
	 */
	private static float coordinate_scale = 2.0f;//坐标精度
	private static float vScale = max_scale;
	private static float vX = 0;
	private static float vY = 0;
	/**
	 * Pivot for every postScale call, in screen pixels.
	 */
	private static float midX = 0;
	private static float midY = 0;
	private Matrix mMatrix = new Matrix(); //矩阵对象
	private Matrix mSavedMatrix = new Matrix();
	/**
	 * Live offset and scale read by onDraw; touch moves write here and ACTION_UP or
	 * ACTION_POINTER_UP copies them back into vX, vY and vScale.
	 */
	private float temp_x = 0;
	private float temp_y = 0;
	private float temp_scale = max_scale;
	int btn_offsetX = 0;
	int btn_offsetY = 0;
	/**
	 * Marker drop frame counter; -1 means the marker rests in place.
	 */
	private long count = -1;
	/**
	 * Position in btn_list of the icon under the last ACTION_DOWN; reset to -1 on ACTION_UP.
	 */
	private int index;
	private int view_width;
	private int view_height;
	private int cutline_focu_flag = -1;
	/**
	 * Description of the point to mark; null draws no marker.
	 */
	private String flag = null;
	private Bitmap img_flag;
	private Bitmap ceair_logo;
	private float touch_x;
	private float touch_y;
	public HaloAnimation haloAnimation;
	private Context mContext;
	/**
	 * Size of the first decoded icon, used for every icon's hit box and for centering the marker.
	 */
	private int icon_width;
	private int icon_height;
	private int flag_width;
	private int flag_height;
	/*配置设置*/
	private String fileName = "/sdcard/Android/data/com.zalnolia.ceair/";
	private String cityId = "bj";
	private String airfieldName = "bj_t1_1f";
	/**
	 * Replaced whenever initViewConfiguration parses an XML file; if the file cannot be opened the
	 * previous points stay.
	 */
	ArrayList<MapInfoConfiguration> btn_list = new ArrayList<MapInfoConfiguration>();//图则xml配置信息
	/**
	 * Icons are appended in file-number order and missing numbers are skipped, so imgFlag indexes
	 * this list rather than the file name.
	 */
	ArrayList<Bitmap> img_list = new ArrayList<Bitmap>();//图则配置资源

	public LPAirportMapInfo(Context context, AttributeSet attrs) {         
		super(context, attrs);  
		// The context must be a BOCAirportMapInfo, otherwise these casts throw ClassCastException.
		cityId = ((BOCAirportMapInfo)context).airportId;
		airfieldName = ((BOCAirportMapInfo)context).airportFloor;
		// The maps are read from the folder the screen downloads them to (its own when no card is mounted).
		fileName = ((BOCAirportMapInfo)context).fileName;
		mContext = context;
		haloAnimation = new HaloAnimation();
		/*2.2之后去掉屏幕抖动*/
		String version = android.os.Build.VERSION.SDK;
		// SDK levels above 7 decode the images at full size; older levels decode at half size.
		if (Integer.parseInt(version) >7){
			bg_scale = 1f * 1.0f;
		}else {
			bg_scale = 1f * 2.0f; 
		}
		coordinate_scale = bg_scale * 2;
		// The whole screen size, not the laid-out view size, drives centering, fit scale and drag
		// bounds.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		view_width = dm.widthPixels;//实际手机屏幕的像素宽
		view_height = dm.heightPixels;//实际手机屏幕的像素高
		// The folder has to be set before both loaders run; initViewConfiguration also sets
		// min_scale and the starting position.
		initViewConfiguration(cityId,airfieldName);//初始化configuration配置
		guideIntoCutline();
		img_flag = BitmapFactory.decodeResource(getResources(), R.drawable.flag);
		ceair_logo= BitmapFactory.decodeResource(getResources(), R.drawable.ceair_logo);//默认公司logo资源
		flag_width = img_flag.getWidth();
		flag_height = img_flag.getHeight();
		setOnTouchListener(new ViewMulitPointTouchListener());//设置控件滑动事件
	}                               
	
	@Override        
	protected void onDraw(Canvas canvas) {                
		super.onDraw(canvas); //画布                
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));//防止图片抖动 
		if(img_bg != null && !img_bg.isRecycled()){
			/*底图处理*/
			mSavedMatrix.setTranslate(temp_x, temp_y);
			mSavedMatrix.postScale(temp_scale, temp_scale, midX, midY);
			canvas.drawBitmap(img_bg,mSavedMatrix,mPaint);	
			/*渲染按钮*/
			int k = btn_list.size();
				for (int i=0; i<k;i++) {
					// Example: temp_x 10, coordinateX 300, coordinate_scale 2 gives a translation
					// of 160 before scaling.
					mMatrix.setTranslate(temp_x + btn_list.get(i).coordinateX/coordinate_scale , temp_y  + btn_list.get(i).coordinateY/coordinate_scale);
					mMatrix.postScale(temp_scale, temp_scale, midX, midY);
					// Points whose imgFlag has no loaded icon are not drawn but still take part in
					// hit testing.
					if(btn_list.get(i).imgFlag >= 0 && btn_list.get(i).imgFlag < img_list.size()){
						canvas.drawBitmap(img_list.get(btn_list.get(i).imgFlag), mMatrix, mPaint);
					}
				}
				if(flag != null){
					for (int i=0; i<k;i++) {
						// Every point whose description matches gets a marker.
						if(btn_list.get(i).desc.equals(flag)){
							// While count runs from 0 to 49 the marker starts 100 px above its
							// resting spot and drops 4 px per frame; at count 10 it sits 60 px
							// above. At rest it is centered on the icon with its bottom at the
							// icon's vertical middle.
							if(count<50 && count !=-1){
								mMatrix.setTranslate(temp_x + btn_list.get(i).coordinateX/coordinate_scale + (icon_width - flag_width)/2, temp_y  + btn_list.get(i).coordinateY/coordinate_scale + icon_height/2 - flag_height  - 100 + count*4);
								mMatrix.postScale(temp_scale, temp_scale, midX, midY);
							}else{
								mMatrix.setTranslate(temp_x + btn_list.get(i).coordinateX/coordinate_scale + (icon_width - flag_width)/2, temp_y  + btn_list.get(i).coordinateY/coordinate_scale + icon_height/2 - flag_height);
								mMatrix.postScale(temp_scale, temp_scale, midX, midY);
							}
							canvas.drawBitmap(img_flag, mMatrix, mPaint);
						}
					}
				}
		}else{
			// With no background the logo is centered on the screen and the host's text_info label
			// shows a prompt.
			int w = ceair_logo.getWidth();
			int h = ceair_logo.getHeight();
			canvas.drawBitmap(ceair_logo, (view_width - w)/2, (view_height - h)/2, mPaint);	
			((BOCAirportMapInfo)mContext).text_info.setText("请选择需要查看的机场");
		}
		btn_offsetX = (int) temp_x;
		btn_offsetY = (int) temp_y;

	}
	/**
	 * Drives the marker drop with a Handler loop on the thread that created the view, not through
	 * Animation's own timing.
	 */
	class HaloAnimation extends Animation{
		
		private Handler handler = new Handler();
		private boolean run = false;
		
		public HaloAnimation(){}
		public void startHalo(){
			// The first frame comes 200 ms after the call.
			count = 0;
			run = true;
			handler.postDelayed(task, 200);
		}
		private Runnable task = new Runnable() {
			// Reposts itself every 5 ms while running; once count passes 25 it returns to -1 so
			// the marker snaps to rest, and the final post does nothing because run is false.
			public void run() {
				if(run){//true开始执行
					handler.postDelayed(this, 5);
					count++;
					invalidate();
				}
				if(count>25){
					count=-1;
					invalidate();
					run = false;
					handler.post(task);
				}
			}
		};
	}

	/*****************************资源回收*******************************/
	public void clearCutlineResource(){
		/*cutline*/
		if(img_list != null){
			// Leaves img_list null, and onDraw and guideIntoCutline read it, so call this only
			// once the view is no longer drawn.
			int k = img_list.size();
			for(int i=0; i<k; i++){
				if(!img_list.get(i).isRecycled()){
					img_list.get(i).recycle();//回收图则资源
				}
			}
			img_list.clear();
			img_list = null;
		}
	}
	
	public void clearBitmapResource(){
		// After this, onDraw shows the logo branch until a new background is decoded.
		if(img_bg != null && !img_bg.isRecycled()){
			img_bg.recycle();
			img_bg = null;
			System.gc();
		}
	}
	

	
	/***************************资源加载********************************/
	/*加载目前配置图则信息*/
	public void guideIntoCutline(){
		/*加载本地cutline资源，一次加载避免卡顿*/
		int file_num = 0;
		File f = new File(fileName + "cutline/");
		if(f.isDirectory()){
			// Icons load only when 0.png exists; the number tried is the count of all entries in
			// the folder, so with 0.png, 1.png and 2.png, numbers 0 to 2 are decoded.
			File file_icon = new File(fileName + "cutline/" + 0 + ".png");//需要判断单独判断否则会加载不必要icon
			if(file_icon.exists()){
				file_num = f.listFiles().length;
			}
		}
		for(int i=0; i<file_num; i++){
			try {
				File cf = new File(fileName + "cutline/" + i + ".png");
				if(cf.exists()){
					InputStream cis0 = new FileInputStream(cf);
					BitmapFactory.Options copt = new BitmapFactory.Options();
					// Icons share the background's sample size, so they keep their proportion to
					// the map.
					copt.inSampleSize = (int)bg_scale;
					copt.inPreferredConfig = Bitmap.Config.RGB_565; 
					copt.inPurgeable = true;
					copt.inInputShareable = true ;
					img_list.add(BitmapFactory.decodeStream(cis0,null,copt));
					icon_width = img_list.get(0).getWidth();
					icon_height = img_list.get(0).getHeight();
					cis0.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	/*资源初始化*/
	public void initViewConfiguration(String city,String airfield){
		/*初始化xml配置*/
		cityId = city;
		airfieldName = airfield;
		// The old background is recycled before the new one is decoded, so only one is held at a
		// time.
		clearBitmapResource();
		/*加载本地configuration配置*/
		File path = new File(fileName);
		if (path.isDirectory()) {
			File[] files=path.listFiles();
			if(files!=null){
				try {
					/*读取poi配置文件*/
					File fs = new File(fileName + city + "/" + airfield +".xml");
					InputStream is = new FileInputStream(fs);//需要捕获异常
					PullParse mPullParse = new PullParse();//生成实例
					ArrayList<MapInfoConfiguration>  list = mPullParse.getPersons(is);
					btn_list = list;
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		/*底图信息加载*/
		File f = new File(fileName + city + "/" + airfield +".png");
		// If the floor has no image, bitmap_bg_width and bitmap_bg_height keep the previous
		// floor's values.
		if(f.exists()){
			try {
				InputStream is0 = new FileInputStream(f);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = (int)bg_scale;
				opt.inPreferredConfig = Bitmap.Config.RGB_565; 
				opt.inPurgeable = true;
				opt.inInputShareable = true ;
				img_bg = BitmapFactory.decodeStream(is0,null,opt);
				bitmap_bg_width = img_bg.getWidth();
				bitmap_bg_height = img_bg.getHeight();
				is0.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/*判断下载底图是否超出屏幕高度*/
		if(bitmap_bg_height<view_height){
			min_scale = 1;
		}else if((1.0*bitmap_bg_width/bitmap_bg_height)>=(1.0*view_width/view_height)){
			min_scale = (float) (1.0 * view_height / bitmap_bg_height);
		}else{
			min_scale =  (float) (1.0 * view_width / bitmap_bg_width);
		}
		// Each new floor starts centered at its fit scale.
		changeConfiguration();
		invalidate();//重新绘制图则加载
		
	}
	
	/*设置UI第一次点击位移*/
	public void setViewDRAG(int x, int y){
		vX = x;
		vY = y;
		invalidate();//重新绘制
	} 

	/*设置UI第一次点击缩放*/
	public void setViewZOOM(float scale, float x, float y){
		vScale = scale;
		midX = x;
		midY = y;
		invalidate();//重新绘制
	}
	/*设置中心点*/
	public void setMidPosition(float x,float y){
		// Does not redraw; the caller redraws.
		midX = x;
		midY = y;
	}
	/*地址标准*/
	public void showImageFlag(String text){
		// Also resets the view to the centered fit; the drop is played only when
		// haloAnimation.startHalo is called.
		flag = text;
		changeConfiguration();
		invalidate();
	}

	/*切换机场与楼层的时候归位resume()*/
	private void changeConfiguration(){
		vScale = min_scale;
		// Centers the unscaled map using integer division: a 480 px screen and a 1000 px map give
		// vX = -260.
		vX = (view_width - bitmap_bg_width) / 2;
		vY = (view_height - bitmap_bg_height) / 2;
		midX = view_width / 2;
		midY = view_height / 2;
		temp_x = vX;
		temp_y = vY;
		temp_scale = vScale;
	}
	
	/*左右按钮放大与缩小*/
	public void minusplusMap(boolean isminus){
		// Buttons always zoom around the screen center.
		midX = view_width / 2;
		midY = view_height / 2;
		if(isminus){
			/*缩小地图0.9*/
			float scale = 0.9f;
			// The step applies only if the new scale stays within min_scale and max_scale;
			// otherwise the scale is unchanged and the view just redraws. Since max_scale is 1,
			// zooming never goes past the decoded size.
			if((temp_scale*scale)<=max_scale && (temp_scale*scale)>=min_scale){
				temp_scale = vScale*scale;
				invalidate();//图则Ui放大
			}else if((temp_scale*scale)>max_scale){
				invalidate();
			}else if((temp_scale*scale)<min_scale){
				invalidate();
			}
			vScale = temp_scale;
		}else{
			/*放大地图1.1*/
			float scale = 1.1f;
			if((temp_scale*scale)<=max_scale && (temp_scale*scale)>=min_scale){
				temp_scale = vScale*scale;
				invalidate();//图则Ui放大
			}else if((temp_scale*scale)>max_scale){
				invalidate();
			}else if((temp_scale*scale)<min_scale){
				invalidate();
			}
			vScale = temp_scale;
		}
	}
	
	/*****************************内部类******************************/
	/*图则解析对应xml,id,imgFlag,coordinateX,coordinateY,desc*/
	public class MapInfoConfiguration{
		/**
		 * Filled from one poi element; coordinates are in XML units and are divided by
		 * coordinate_scale before drawing.
		 */
		public int id;//触摸点位置  poi id="1" 
		public int coordinateX;//x坐标与缩放
		public int coordinateY;//y坐标与缩放
		public int imgFlag;//图则按钮示例0为图则索引
		public String desc;//描述信息
		
	    @Override  
	    public String toString() {  
	        return "id : " + id + " coordinateX : " + coordinateX + " coordinateY: " + coordinateY;  
	    }  
	}
	
	/*Poi更新日期保存*/
	public class MapDataConfiguration{
		/**
		 * Filled from one airport element of the airport list; the floor ids and names are
		 * parallel lists in document order.
		 */
		public String id;//id编号  
		public String name;//city配置文件
		public String url;//url
		public int update;//update最新更新资料;机场enable
		public ArrayList<String> airport_floor_id = new ArrayList<String>();
		public ArrayList<String> airport_floor = new ArrayList<String>();
	}
	
	/*xml解析*/
	public class PullParse {
	    private ArrayList<MapInfoConfiguration> list;  
	    private ArrayList<MapDataConfiguration> config_list;  
	    
	    /**
	     * Reads attributes by position: cutline gives url and version into the host's static
	     * fields; airport gives id, name, url and update. Any error is printed and the list built
	     * so far is returned.
	     */
	    public ArrayList<MapDataConfiguration> getAirportConfigurations(InputStream inStream) {  
			XmlPullParser mXmlPullParser = Xml.newPullParser();//初始化pull解析器  
			MapDataConfiguration mMapDataConfiguration = null;  
			try {  
			    mXmlPullParser.setInput(inStream, "UTF-8");  
			    int event = mXmlPullParser.getEventType();//触发第一个事件  
			    while (event != XmlPullParser.END_DOCUMENT) {  
			        switch (event) {  
			        case XmlPullParser.START_DOCUMENT:  
			            config_list = new ArrayList<MapDataConfiguration>();  
			            break;  
			        case XmlPullParser.START_TAG:  
			            String name = mXmlPullParser.getName();  
			            if ("cutline".equals(name)) {  
			            	BOCAirportMapInfo.cutlineUrl = mXmlPullParser.getAttributeValue(0);
			            	BOCAirportMapInfo.cutlineVision = Integer.parseInt(mXmlPullParser.getAttributeValue(1));
			            }else if ("airport".equals(name)) {                    
			                mMapDataConfiguration = new MapDataConfiguration();  
			                mMapDataConfiguration.id = mXmlPullParser.getAttributeValue(0);  
			                mMapDataConfiguration.name = mXmlPullParser.getAttributeValue(1);  
			                mMapDataConfiguration.url = mXmlPullParser.getAttributeValue(2);  
			                mMapDataConfiguration.update = Integer.parseInt(mXmlPullParser.getAttributeValue(3));  
			            }else if(mMapDataConfiguration != null){//判断区域内部节点
			            	 // A floor adds its first attribute as the id and its text as the name
			            	 // to the current airport.
			            	 if ("floor".equals(name)) {
			            		 mMapDataConfiguration.airport_floor_id.add(mXmlPullParser.getAttributeValue(0));
			            		 mMapDataConfiguration.airport_floor.add(mXmlPullParser.nextText());  
			            	 }
			            }
			            break;  
			        case XmlPullParser.END_TAG:  
			            if ("airport".equals(mXmlPullParser.getName())){   
			                // An airport is added only at its end tag.
			                config_list.add(mMapDataConfiguration);  
			            }  
			            break;  
			        }  
			        event = mXmlPullParser.next();  
			    }  
			} catch (Exception e) {  
			    e.printStackTrace();  
			}  
			return config_list;  
			}
	    
	    /**
	     * Each poi takes its id from its first attribute, and the child elements x, y, imgId and
	     * desc fill the other fields. Any parse error is printed and the points read so far are
	     * returned.
	     */
	    public ArrayList<MapInfoConfiguration> getPersons(InputStream inStream) {  
	    	XmlPullParser mXmlPullParser = Xml.newPullParser();//初始化pull解析器  
		    MapInfoConfiguration mMapInfoConfiguration = null;  
		    try {  
		        mXmlPullParser.setInput(inStream, "UTF-8");  
		        int event = mXmlPullParser.getEventType();//触发第一个事件  
		        while (event != XmlPullParser.END_DOCUMENT) {  
		            switch (event) {  
		                case XmlPullParser.START_DOCUMENT:  
		                    list = new ArrayList<MapInfoConfiguration>();  
		                    break;  
		                case XmlPullParser.START_TAG:  
		                    String name = mXmlPullParser.getName();  
		                    if ("poi".equals(name)) {                    
		                        mMapInfoConfiguration = new MapInfoConfiguration();  
		                        mMapInfoConfiguration.id = Integer.parseInt(mXmlPullParser.getAttributeValue(0));  
		                    }else if(mMapInfoConfiguration != null){//判断节点
		                    	 if ("x".equals(name)) {
		                             mMapInfoConfiguration.coordinateX = Integer.parseInt(mXmlPullParser.nextText());  
		                         }else if ("y".equals(name)) {  
		                             mMapInfoConfiguration.coordinateY = Integer.parseInt(mXmlPullParser.nextText());  
		                         }else if ("imgId".equals(name)) {  
		                             mMapInfoConfiguration.imgFlag = Integer.parseInt(mXmlPullParser.nextText());  
		                         }else if ("desc".equals(name)) {  
		                             mMapInfoConfiguration.desc = mXmlPullParser.nextText();  
		                         } 
		                    }
		                    break;  
		                case XmlPullParser.END_TAG:  
		                    if ("poi".equals(mXmlPullParser.getName())){   
		                        list.add(mMapInfoConfiguration);  
		                        // Clearing the current point makes x or y tags outside a poi be
		                        // ignored.
		                        mMapInfoConfiguration = null;  
		                    }  
		                    break;  
		                }  
		            event = mXmlPullParser.next();                								    
		        }  
		    } catch (Exception e) {  
		        e.printStackTrace();  
		    }  
		    return list;  
		}  
	}
	
	/*view的滑动监听事件*/
	public class ViewMulitPointTouchListener implements OnTouchListener { 
		// these matrices will be used to move and zoom image 
		Matrix matrix = new Matrix(); 
		Matrix savedMatrix = new Matrix(); 
		// we can be in one of these 3 states 
		static final int NONE = 0; 
		static final int DRAG = 1; 
		static final int ZOOM = 2; 
		int mode = NONE; 
		// remember some things for zooming 
		PointF start = new PointF(); 
		PointF mid = new PointF(); 
		float oldDist  = 1f; 
		public boolean onTouch(View v, MotionEvent event) { 
			LPAirportMapInfo view = (LPAirportMapInfo) v; 
			float scale; 
			switch (event.getAction() & MotionEvent.ACTION_MASK) { 
			case MotionEvent.ACTION_DOWN: 
				int k = btn_list.size();
				for (int i=0; i<k; i++) {
					// Maps the point to screen pixels the same way onDraw does. Example: midX 240,
					// temp_x 10, coordinateX 300, coordinate_scale 2, temp_scale 0.5 gives 240 +
					// (160 - 240) * 0.5 = 200.
					float tempX = midX + (temp_x + btn_list.get(i).coordinateX/coordinate_scale - midX) * temp_scale;
					float tempY = midY + (temp_y + btn_list.get(i).coordinateY/coordinate_scale - midY) * temp_scale;
					// Hit box is the drawn icon size plus 5 px on each side, in scaled view
					// coordinates. If icons overlap, the last matching one wins.
					if (event.getX() > tempX - 5 && event.getX() < tempX + icon_width*temp_scale + 5 && event.getY() > tempY - 5 && event.getY() < tempY + icon_height*temp_scale + 5) {//touch event
						index = i;
						touch_x = event.getX();
						touch_y = event.getY();
					}
				}
				matrix.setTranslate(temp_x, temp_y );//set translation
				matrix.postScale(temp_scale, temp_scale);//buffer positon
				savedMatrix.set(matrix); 
				start.set(event.getX(), event.getY()); 
				mode = DRAG; 
				break; 
			case MotionEvent.ACTION_UP:
				// Counts as a tap only if the finger lifts within 20 px of where it went down
				// (squared distance under 400).
				if (index >= 0 && index < btn_list.size() && Math.pow(event.getX() - touch_x, 2) + Math.pow(event.getY() - touch_y, 2) < 400) {
					Dialog d = new Dialog(mContext);
					d.setTitle(btn_list.get(index).desc); 
					d.setCanceledOnTouchOutside(true); 
					d.show(); 
					cutline_focu_flag = index;
					view.postInvalidate();
				}
				index = -1;
				touch_x = 0;
				touch_y = 0;
			// ACTION_UP runs on into this case, so a lifted finger also ends the gesture and
			// commits the live values.
			case MotionEvent.ACTION_POINTER_UP: 
				mode = NONE; 
				vX = temp_x;
				vY = temp_y;
				vScale = temp_scale;
				break; 
			case MotionEvent.ACTION_POINTER_DOWN: 
				oldDist = spacing(event); 
				// A second finger closer than 10 px does not start a zoom.
				if (oldDist > 10f) { 
					savedMatrix.set(matrix); 
					//getMidPoint 
					midPoint(mid, event); 
					mode = ZOOM; 
				} 
				break; 
			case MotionEvent.ACTION_MOVE: 
				if (mode == DRAG) { 
					matrix.set(savedMatrix); 
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); 
					//2:图则拖动边界控制
					if((vX + (event.getX() - start.x)*2) < view_width*3/4  && (vX + (event.getX() - start.x)*2 ) + bitmap_bg_width > view_width/4 && (vY + (event.getY() - start.y) *2 ) < view_height*3/4 && (vY + (event.getY() - start.y)*2) + bitmap_bg_height > view_height/4){
						temp_x = vX + (event.getX() - start.x)*2;
						temp_y = vY + (event.getY() - start.y)*2;
						view.postInvalidate();
					}
				} else if (mode == ZOOM) { 
					float newDist = spacing(event); 
					if (newDist > 10f) { 
						// The ratio compares to the finger spread when the second finger went down
						// and multiplies the committed vScale; out of range leaves temp_scale
						// unchanged.
						scale = newDist / oldDist;  
						matrix.set(savedMatrix); 
						matrix.postScale(scale, scale, mid.x, mid.y); 
						midX = mid.x;
						midY = mid.y;
						view.setMidPosition(mid.x, mid.y);
						if((vScale*scale) <=max_scale && (vScale*scale) >=min_scale){
							temp_scale = vScale*scale;
							view.postInvalidate();//图则Ui放大
						}else if((temp_scale*scale) > max_scale){
							view.postInvalidate();//图则Ui恢复
						}else if((temp_scale*scale) < min_scale){
							view.postInvalidate();//图则Ui恢复
						}
					} 
				} 
				break; 
			} 
			return true; 
		} 
		/** Determine the space between the first two fingers */ 
		private float spacing(MotionEvent event) { 
			// Needs at least two pointers in the event.
			float x = event.getX(0) - event.getX(1); 
			float y = event.getY(0) - event.getY(1); 
			return FloatMath.sqrt(x * x + y * y); 
		} 
		/** Calculate the mid point of the first two fingers */ 
		private void midPoint(PointF point, MotionEvent event) { 
			float x = event.getX(0) + event.getX(1); 
			float y = event.getY(0) + event.getY(1); 
			point.set(x / 2, y / 2); 
		} 
	}
}
