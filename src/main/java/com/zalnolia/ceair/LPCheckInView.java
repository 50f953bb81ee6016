/*
 * Parses a '#'-separated seat-map description into rows of seats, draws it as a zoomable,
 * draggable bitmap map, and lets the user tap a free seat to select it. The constructor runs
 * dealWithMessage and then initParam, because the minimum scale needs the column count the parser
 * finds. Both fill seatsGroupList and the cell sizes that drawSeats, checkTouchSeatField and the
 * bounds code share. current_x, current_y and current_scale hold the live offset and zoom, and the
 * saved_ fields hold the values a gesture started from. MulitPointTouchListener changes these on
 * touch events, FlingAnimation threads ease them back inside the screen after release, and a tap
 * reports the chosen seat text to the parent view.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.jaldevel.tools.ui.ClassCheckInGroup;
import com.jaldevel.tools.ui.ClassCheckInSeat;

import java.util.ArrayList;

/**
 * Map coordinates are unscaled pixels, with the cell at row slot i and column j at offsetX +
 * seatWidth*j, offsetY + seatHeight*i. A map point p reaches the screen as p*current_scale +
 * current_x (or + current_y), and drawing and hit testing both use this formula.
 */
@SuppressWarnings("deprecation")
public class LPCheckInView extends View {
	/**
	 * The constructor replaces this with its msg argument before parsing, and dealWithMessage
	 * splits rows on '#', not on line breaks.
	 */
	public String MESSAGE = "Y AC  DEFH  JL Y\n"
		+"34..==....==..43\n"+
		"35..==....==..53\n"+
		"36..==....==..63\n"+
		"37..==....==..73\n"+
		"38..==....==*.83\n"+
		"39..==....==..93\n"+
		"40..==....==..04\n"+
		"41..==....==..14\n"+
		"42..==....==..24\n"+
		"43..==....==..34\n"+
		"44..==....==..44\n"+
		"45..==....==..54\n"+
		"46..==....==..64\n"+
		"47..==....==..74\n"+
		"48..==....==..84\n"+
		"    ==    ==    \n"+
		"49..E=....=E..94\n"+
		"50..==....==..05\n"+
		"51..==....==..15\n"+
		"52..==....==..25\n"+
		"53..==....==..35\n"+
		"54..==....==..45\n"+
		"55..==....==..55\n"+
		"56..==....==..65\n"+
		"57..==....==..75\n"+
		"58..==....==..85\n"+
		"59..==....==..95\n"+
		"60..==....==..06\n"+
		"61..==....==..16\n"+
		"62..==.. .==..26\n"+
		"63..==.. .==..36\n"+
		"64..==.. .==..46\n"+
		"65..==.. .==..56\n"+
		"66  ==.. .==  66\n";
	
	/**
	 * Order matters: dealWithMessage sets columnsNum and rowsNum, initParam needs columnsNum for
	 * MIN_SCALE, and selectionBarBottom needs rowsNum, seatHeight and the scale that initParam
	 * sets.
	 */
	public LPCheckInView(Context context,String msg,int num) {
		super(context);
		this.context=context;
		MESSAGE = msg;
		personCount=num;
		dealWithMessage();	
		initParam();
		// Screen y of the map's bottom edge plus 10. If that falls below the usable height, it
		// becomes 1, which moves the selection bar to the bottom of the screen and is the only
		// case where onTouch allows dragging and zooming.
		selectionBarBottom =(int) (current_y+(offsetY + rowsNum * seatHeight) * current_scale)+10;
		if (selectionBarBottom>SCREEN_HEIGHT)
		{
			selectionBarBottom =1;
		}
		this.setBackgroundColor(0xffe5e5e5);
		mAnimation = new FlingAnimation();
		this.setOnTouchListener(new MulitPointTouchListener());
	}
	/**
	 * Decodes every bitmap once and takes cell sizes from them. The seat cell size comes from the
	 * first seat bitmap, so all seat bitmaps are placed on that grid.
	 */
	private void initParam()
	{
		bmSeatHelp = BitmapFactory.decodeResource(this.getResources(),R.drawable.seat_help1);
		bmEmergencyAccessLeft = BitmapFactory.decodeResource(this.getResources(),R.drawable.seat_emergency_channel_left);
		bmEmergencyAccess = BitmapFactory.decodeResource(this.getResources(),R.drawable.seat_emergency_channel);
		bmEmergencyAccessRight = BitmapFactory.decodeResource(this.getResources(),R.drawable.seat_emergency_channel_right);
		bmSeatWindow = BitmapFactory.decodeResource(this.getResources(),R.drawable.seat_window);	
		
		for (int i = 0; i < resources.length; i++) {
			bitmapSeats[i] = BitmapFactory.decodeResource(this.getResources(),resources[i]);
		}
		bitSelected= BitmapFactory.decodeResource(this.getResources(),R.drawable.checkin_selected);
		bitGray = BitmapFactory.decodeResource(this.getResources(),R.drawable.checkin_gray);		
	
		seatHelpWidth =bmSeatHelp.getWidth();
		seatHelpHeight = bmSeatHelp.getHeight();
		seatWidth = bitmapSeats[0].getWidth();
		seatHeight = bitmapSeats[0].getHeight();
		emergencyAccessWidth = bmEmergencyAccess.getWidth();
		emergencyAccesHeight = bmEmergencyAccess.getHeight();
		seatWindowWidth = bmSeatWindow.getWidth();
		seatWindowHeight = bmSeatWindow.getHeight();		
		offsetX=seatWindowWidth+30;		
		// Fits the whole map width, with a window margin on both sides, to the screen. For
		// example, a 720-pixel screen, a 20-pixel window, offsetX 50, 60-pixel seats and 12
		// columns give 720 / (50 + 720 + 20), about 0.91, which also becomes the starting scale.
		MIN_SCALE = SCREEN_WIDTH/(float)(offsetX + seatWidth * columnsNum+seatWindowWidth) ;
		current_scale=MIN_SCALE;
		saved_scale=MIN_SCALE;
	}
	private Bitmap bmEmergencyAccessLeft = null;
	private Bitmap bmEmergencyAccess = null;
	private Bitmap bmEmergencyAccessRight = null;
	private Bitmap bmSeatWindow = null;
	private Bitmap bmSeatHelp = null;
	private ArrayList<ClassCheckInGroup> seatsGroupList = new ArrayList<ClassCheckInGroup>();
	/**
	 * Indexed by cabinIndex, so the first five cabin header rows pick these in order. bitmapSeats
	 * holds one decoded bitmap per entry, even where two entries name the same drawable.
	 */
	private int resources[]={R.drawable.checkin_blue, R.drawable.checkin_yellow, R.drawable.checkin_red,R.drawable.checkin_green,R.drawable.checkin_red};
	private Bitmap bitmapSeats[] = new Bitmap[5];
	private Bitmap bitSelected = null;
	private Bitmap bitGray = null;     //已预定或被占用座位的Bitmap
	/**
	 * Reset to -1 at the start of each drawSeats pass and raised once per header row, stopping at
	 * 4 so it stays inside bitmapSeats.
	 */
	private int cabinIndex = -1;
	/**
	 * Counts every group, headers and emergency-exit rows included, since each takes one
	 * seatHeight slot in the drawing.
	 */
	private int rowsNum = 0;
	private int columnsNum = 0;
	private int border_width = 5;
	private int border_height =25;
	private int offsetX = border_width + 60;			//用来存储座位左边空白的宽度
	private int offsetY = 80;
	private final int SCREEN_WIDTH = LPUtils.screenViewWidth_;  //手机屏幕的宽和高
	/**
	 * Usable drawing height: the screen height less the title and status bars and 120 pixels of
	 * fixed margins (60 + border_height + border_width + 30).
	 */
	private final int SCREEN_HEIGHT = LPUtils.screenHeight_	- LPUtils.screenTitleHeight_ - LPUtils.screenStatusBarHeight_ - 60 - border_height - border_width - 30;
 
	 /**
	  * Only drawBorder, drawSelectedText and onTouch read it.
	  */
	 int selectionBarBottom = 1;  //selectionBarBottom为所选座位号所在Rect的top属性值
	private int seatHelpWidth = 0;  	//飞机图标::helpMap
	private int seatHelpHeight = 0;
	private int seatWidth = 0;  		//座位:bitSeat
	private int seatHeight = 0;
	private int emergencyAccessWidth = 0;     //用来存放应急通道的宽度和高度::emergencyAccess
	private int emergencyAccesHeight = 0;
	private int seatWindowWidth = 20;   //舷窗图标的宽度和高度
	private int seatWindowHeight = 0;

	/* 用于座位图片平移和缩放的变换矩阵 */
	private Matrix mMatrix = new Matrix();  

	/* 分别为x,y轴当前方向的偏移量，saved_x,saved_y是记录用的 */
	private float current_x = 0.0f;
	private float current_y = 0.0f;
	/**
	 * Offset a drag starts from. ACTION_DOWN copies it back into current_x/current_y, and the
	 * fling thread keeps it equal to the animated value.
	 */
	private float saved_x = 0.0f;
	private float saved_y = 0.0f;

	/* 当前的缩放比例，saved_scale用来记录的 */
	private float current_scale = 0.5f;
	private float saved_scale = 0.5f;

	/* 缩放比例极限值，最小值在initParam中按屏幕宽度重新计算 */
	private float MAX_SCALE = 1.0f;
	private float MIN_SCALE = 0.5f;
	
	/**
	 * checkTouchSeatField rebuilds this from scratch after every tap, as row label plus seat
	 * letter for each selected seat.
	 */
	public StringBuilder selectedSeatNumber_ = new StringBuilder();  
	/**
	 * checkTouch resets this to 0 before a new selection, so it is 1 after a select and drops by
	 * one after a deselect.
	 */
	public int selectedSeatCount=0;  
	String str_info = "";
	/**
	 * Number of passengers; it only decides whether a comma follows a listed seat.
	 */
	public int personCount =1;
	Context context;
	private FlingAnimation mAnimation;
	/**
	 * 解析座位图字符串，各行以"#"分隔：舱位标题行给出座位号，数字开头的行给出该排座位状态
	 */
	private void dealWithMessage() {
		// A header piece is its cabin letter, one more character, the column letters, then two
		// trailing characters. A seat piece is a two-character row label, one cell per column,
		// then two trailing characters. An empty piece, for example from "##", makes charAt(0)
		// throw.
		String[] tempRows = MESSAGE.split("#");
		String tempCabinType = "";
		String tempSeatNumString = "";

		int m = tempRows.length;
		for (int i = 0; i < m; i++) {
			ClassCheckInGroup tempGroup = new ClassCheckInGroup();
			String tempRow;
			String tempGroupSeatsNum;
			// Pieces starting with a digit or a space are seat rows; anything else is treated as a
			// cabin header.
			if (tempRows[i].charAt(0) >= '0' && tempRows[i].charAt(0) <= '9'
					|| tempRows[i].charAt(0) == ' ') {
				tempRow = tempRows[i].substring(0, 2);
				boolean isEGroup = false;
				int n = tempRows[i].length() - 2;
				// Cells run from index 2 up to length-2 exclusive, so the cell at j matches the
				// header letter at j-2. For the 16-character row "34..==....==..43" that gives 12
				// cells, matching a 12-letter header.
				for (int j = 2; j < n; j++) {
					char c = tempRows[i].charAt(j);
					ClassCheckInSeat tempSeat = new ClassCheckInSeat();
					// '*' is a free seat and '.' an occupied one. Both take their letter from the
					// last header seen, so a seat row that comes before any header throws
					// StringIndexOutOfBoundsException.
					if (c == '*') {
						tempSeat.isSeat = true;
						tempSeat.isFull = false;
						tempSeat.seatNum = new StringBuilder(String.valueOf(tempSeatNumString.charAt(j-2))).toString();

					} else if (c == '.') {
						tempSeat.isSeat = true;
						tempSeat.isFull = true;
						tempSeat.seatNum = new StringBuilder(String.valueOf(tempSeatNumString.charAt(j-2))).toString();
					} else if (c == 'E') {
						tempSeat.isSeat = false;
						isEGroup = true;
					} else {
						tempSeat.isSeat = false;
					}
					tempGroup.checkInGroup.add(tempSeat);
				}
				// The exit group is added ahead of this row's own group. It is drawn one slot
				// above the row and shifts every later row down by one slot.
				if (isEGroup) {
					ClassCheckInGroup tempGrouptemp = new ClassCheckInGroup();
					tempGrouptemp.row = "";
					tempGrouptemp.strSeatsNum = "";
					tempGrouptemp.isEmergencyAccess = true;
					seatsGroupList.add(tempGrouptemp);
				}
				// Seat rows keep an empty strSeatsNum, which is how drawSeats tells them apart
				// from headers.
				tempGroupSeatsNum = "";

			} else {
				// Header piece: its first character is the cabin type carried into the following
				// seat rows, and its row label is empty.
				tempCabinType = new StringBuilder(String.valueOf(tempRows[i].charAt(0))).toString();
				tempRow = "";
				tempSeatNumString = tempRows[i].substring(2, tempRows[i].length() - 2);

				// Only the first header sets the column count, so the map width and the scale
				// bounds follow the first header even if later headers are longer.
				if (columnsNum == 0) {
					columnsNum = tempSeatNumString.length();
				}
				tempGroupSeatsNum = tempSeatNumString;

			}
			tempGroup.cabinType = tempCabinType;
			tempGroup.row = tempRow;
			tempGroup.strSeatsNum = tempGroupSeatsNum;
			seatsGroupList.add(tempGroup);
		}

		rowsNum = seatsGroupList.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		
		// Limits all map drawing to the usable screen area. canvas.restore below drops this clip
		// and the tighter one that drawSeats adds.
		Rect rect=new Rect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		canvas.clipRect(rect);
	
		this.drawSeats(canvas);
		canvas.restore();
	}

	/**
	 * 该方法用于绘制座位图
	 * 
	 * @param canvas
	 *            传入Canvas画布用于绘制座位
	 */
	private void drawSeats(Canvas canvas) {

		// 初始化画笔
		Paint paintSeat = new Paint();
		paintSeat.setAntiAlias(true);
		Paint paintText = new Paint();
		paintText.setAntiAlias(true);

		Paint paint = new Paint();
		// Text sizes are multiplied by current_scale so labels zoom with the seats.
		paintText.setTextSize((float) 22 * current_scale);
		paintText.setTypeface(Typeface.DEFAULT_BOLD);
		paintText.setColor(0xff707070); // 设置画笔颜色
		
		Paint paintTextPass = new Paint();
		paintTextPass.setAntiAlias(true);
		paintTextPass.setTextSize((float) 28 * current_scale);
		paintTextPass.setColor(Color.BLACK);

		Paint painttext = new Paint();
		painttext.setAntiAlias(true);
		painttext.setTextSize((float) 25 * current_scale);
		painttext.setColor(Color.GRAY);

		// 按当前比例和偏移裁剪到座位图范围内
		canvas.clipRect(current_x, 
				current_y, 
				(offsetX + columnsNum * seatWidth+seatWindowWidth) * current_scale
				+ current_x,
				(offsetY + rowsNum * seatHeight) * current_scale
				+ current_y);//按比例去自动调整大小
		// The clip above spans the full map, including the right window margin, while this
		// background stops at the last column.
		RectF rect_background = new RectF(current_x, current_y, current_x
				+ (float) (offsetX + columnsNum * seatWidth) * current_scale,
				current_y + (offsetY + rowsNum * seatHeight) * current_scale);

		// 绘背景
		paintSeat.setColor(0xffe5e5e5);
		canvas.drawRect(rect_background, paintSeat);

		// 逐行绘制座位号、座位和紧急通道
		cabinIndex=-1;
		int m = seatsGroupList.size();
		// Every group occupies row slot i, so headers, seat rows and exit rows stack in list
		// order.
		for (int i = 0; i < m; i++) {
			// A header row: the first header gives cabinIndex 0, and the fifth and later headers
			// all use 4.
			if (!"".equals(seatsGroupList.get(i).strSeatsNum)) {
				if(cabinIndex<4)
					cabinIndex++; 
				
				String str = seatsGroupList.get(i).strSeatsNum;
				for (int j = 0; j < str.length(); j++) {
					String temp_text = new StringBuilder(String.valueOf(seatsGroupList.get(i).strSeatsNum
							.charAt(j))).toString();
					// Text width is converted back to map units so it can be centred in the cell
					// before the whole position is scaled. Example: at scale 0.5, a 10-pixel glyph
					// counts as 20 map units, so in a 60-unit cell it starts 20 units in.
					float temp_width = paintText.measureText(temp_text) / current_scale;
					canvas.drawText(	
							temp_text,
							(offsetX + seatWidth * j + (seatWidth
									- temp_width) / 2)
							* current_scale + current_x,
							(offsetY + seatHeight * i + seatHeight / 2)
									* current_scale + current_y, paintText);
				}
			} else if (!"".equals(seatsGroupList.get(i).row)) {
				// 座位行
				int n = seatsGroupList.get(i).checkInGroup.size();
				for (int j = 0; j < n; j++) {
					// Adding current_x / current_scale before scaling gives map*scale + current_x
					// on screen, the same result as the header text formula.
					float temp_seat_x = offsetX + seatWidth * j + current_x / current_scale;
					float temp_seat_y = offsetY + seatHeight * i + current_y / current_scale;

					// setTranslate followed by postScale scales the translation too, which is why
					// the offset above is divided by current_scale.
					mMatrix.setTranslate(temp_seat_x,temp_seat_y); // 设置平移变换矩阵
					mMatrix.postScale(current_scale, current_scale);// 设置缩放矩阵								
					if (seatsGroupList.get(i).checkInGroup.get(j).isSeat) {
						if (seatsGroupList.get(i).checkInGroup.get(j).isFull) //判断此座位是否已被占用
						{
							// Occupied seats get the gray bitmap. Free seats get their cabin's
							// bitmap, with the selected marker drawn over it when selected.
							canvas.drawBitmap(bitGray, mMatrix, paintSeat);
						} else {
							canvas.drawBitmap(bitmapSeats[cabinIndex], mMatrix,paintSeat);
						}
						if (seatsGroupList.get(i).checkInGroup.get(j).isSelected) { //判断此座位是否被选择
							canvas.drawBitmap(bitSelected, mMatrix, paintSeat);
						}
					} else if (!"".equals(seatsGroupList.get(i).strSeatsNum)) {
						String temp_text = new StringBuilder(String.valueOf(seatsGroupList
								.get(i).strSeatsNum.charAt(j))).toString();
						float temp_width = paintText.measureText(temp_text)/ current_scale;// paint.measureText("备")返回字符串显示的宽度
						canvas.drawText(
								temp_text,
								((seatWidth - temp_width) / 2.0f + temp_seat_x) * current_scale,
								(seatHeight / 2 + temp_seat_y) * current_scale,
								paintText);
					}
				}
			} else if (seatsGroupList.get(i).isEmergencyAccess) {   //紧急通道
				
					float temp_seat_x1 = offsetX
							+ (float) ((columnsNum * seatWidth - emergencyAccessWidth) / 2)
							+ current_x / current_scale;
					float temp_seat_y1 = offsetY + seatHeight * i
							+ (seatHeight - emergencyAccesHeight) / 2
							+ current_y / current_scale;

					// The left exit marker sits at the first column's left edge, and its y is
					// centred in the row slot by the value computed above.
					mMatrix.setTranslate(offsetX+ current_x / current_scale, temp_seat_y1);//bmEmergencyAccessLeft
					mMatrix.postScale(current_scale, current_scale);// 设置缩放矩阵
					canvas.drawBitmap(bmEmergencyAccessLeft, mMatrix, paintSeat);
					
					// The label is centred across the column area in map units and placed three
					// quarters of the way down the slot.
					float len = paintTextPass.measureText("紧急通道") / current_scale;
					canvas.drawText("紧急通道", 
							(offsetX + (columnsNum * seatWidth -len ) / 2) * current_scale + current_x,
							(offsetY + seatHeight * i+seatHeight*3/4)* current_scale + current_y,
							paintTextPass);
					
				
				// The right marker ends flush with the last column.
				mMatrix.setTranslate(columnsNum * seatWidth+ offsetX - emergencyAccessWidth+ current_x / current_scale, temp_seat_y1);  //bmEmergencyAccessRight
				mMatrix.postScale(current_scale, current_scale);
				canvas.drawBitmap(bmEmergencyAccessRight, mMatrix,paintSeat);
			}
			
			// Drawn for every group. Header and exit groups have an empty row label, so only seat
			// rows show a number, just right of the left window margin.
			canvas.drawText(
					seatsGroupList.get(i).row,
					current_x+seatWindowWidth*current_scale,                                                //设置横坐标位置
					(offsetY + seatHeight * i + seatHeight / 2)* current_scale + current_y, paintText);
		}

		// 绘制飞机图标
		mMatrix.setTranslate((offsetX + columnsNum * seatWidth+seatWindowWidth - seatHelpWidth) / 2+ current_x
				/ current_scale, (offsetY - seatHelpHeight) / 2+ current_y / current_scale);
		// The translation above puts the icon at the horizontal centre of the full map width and
		// centres it vertically in the offsetY band above the first row.
		mMatrix.postScale(current_scale, current_scale);
		canvas.drawBitmap(bmSeatHelp, mMatrix, paintSeat);
	}

	/**先画出所选座位号所在的矩形框
	 * @param canvas
	 */
	private void drawBorder(Canvas canvas) {
		// Fills the bar behind the selection text, placed according to selectionBarBottom.
		Paint p_border = new Paint();
		p_border.setColor(0xff27aaed);
		Rect rect_buttom ;
		// A value of 1 means the map does not fit above the screen bottom, so the bar sits in the
		// border_height strip just below SCREEN_HEIGHT. Otherwise it is a 20-pixel strip ending at
		// selectionBarBottom.
		if(selectionBarBottom==1)
		{
			//最底下的一排
			rect_buttom= new Rect(0,SCREEN_HEIGHT, SCREEN_WIDTH,SCREEN_HEIGHT + border_height);
		}
		else
		{
			 rect_buttom= new Rect(0,selectionBarBottom-20, SCREEN_WIDTH,selectionBarBottom);
		}
		canvas.drawRect(rect_buttom, p_border);
	}
	/**
	 * 在所选座位号所在矩形框内显示文字内容：您选择的座位号是：
	 * @param canvas
	 */
	public void drawSelectedText(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setTextSize(14);

		// Baselines match drawBorder's bar: 17 pixels below SCREEN_HEIGHT in the bottom case, and
		// otherwise 4 pixels above the bar's lower edge.
		if (selectionBarBottom==1)
		{
					canvas.drawText(str_info+selectedSeatNumber_.toString(), border_width,
							SCREEN_HEIGHT-3 + 20, p);
		}
		else
		{
			canvas.drawText(str_info+selectedSeatNumber_.toString(), border_width,
					selectionBarBottom - 4, p);
		}
		
	}
	
	/**
	 * 此方法用于判断用户是否点击了座位图上的某座位，如果点击了此方法更改当前位置座位选中状态同时改变该坐标点座位状态。
	 * 
	 * @param x
	 *            此方法要求传入该触摸点的横坐标。
	 * @param y
	 *            此方法要求传入该触摸点的纵坐标。
	 */
	private void checkTouchSeatField(float x, float y) {
		
		// 第一步，切换被点击座位的选中状态
		int m = seatsGroupList.size();
		// Tests the point against every cell using the drawing formula, so hits line up with what
		// is on screen at any pan and zoom.
		for (int i = 0; i < m; i++) {
			int n = seatsGroupList.get(i).checkInGroup.size();
			for (int j = 0; j < n; j++) {
				float temp_seat_x = offsetX + seatWidth * j + current_x
						/ current_scale;
				float temp_seat_y = offsetY + seatHeight * i + current_y
						/ current_scale;
				// Bounds are inclusive, so a point on an edge shared by two cells lies inside
				// both.
				if (x >= current_scale * temp_seat_x 
						&& y >= current_scale * temp_seat_y
						&& x <= (seatWidth + temp_seat_x) * current_scale
						&& y <= (seatHeight + temp_seat_y) * current_scale) {

					
					 // Taps on non-seats, aisles and occupied seats are ignored.
					 if (seatsGroupList.get(i).checkInGroup.get(j).isSeat &&
							 !seatsGroupList.get(i).checkInGroup.get(j).isFull)
					
					 { 
						 //如果该座位是空座位,就切换此座位的"选定"状态
						if(seatsGroupList.get(i).checkInGroup
						.get(j).isSelected) {
							seatsGroupList.get(i).checkInGroup.get(j).isSelected = false;
							 // Deselecting reports the prompt text to the parent. The parent must
							 // be an LPCheckInChooseSeat, or the cast throws ClassCastException.
							 str_info = " 请选择座位";
							 ((LPCheckInChooseSeat) this.getParent())
							.setSelectData(str_info);
							selectedSeatCount --;
						} else { 
							// Selecting first clears every other selection and zeroes the count,
							// so one seat is selected at a time and the count ends at 1.
							checkTouch();
							seatsGroupList.get(i).checkInGroup.get(j).isSelected = true;
							selectedSeatCount ++;
						}		
						this.invalidate();
						// This break leaves only the column loop; later rows are still tested.
						break;
					}
					 
				}
			}	
		}

		// 第二步，更新文字框内容
		selectedSeatNumber_.setLength(0);// 首先把selecsted_seat_number设置为空
		
		// 循环查询被选中的座位
		int num = 0;
		// This second pass rebuilds the text from all selected free seats in row order.
		for (int i = 0; i < m; i++) {
			int n = seatsGroupList.get(i).checkInGroup.size();
			for (int j = 0; j < n; j++) {
				if (seatsGroupList.get(i).checkInGroup.get(j).isSeat &&
						 !seatsGroupList.get(i).checkInGroup.get(j).isFull) if(seatsGroupList.get(i).checkInGroup
						.get(j).isSelected) {
							//只显示被选中的座位号
							str_info = "您选择的座位号是：";
							 num ++;
							// Each entry is row label plus seat letter, so "34" and "C" give
							// "34C". A comma follows while fewer than personCount seats have been
							// listed, so with personCount 1 no comma appears. The parent gets the
							// running text after each seat, and with nothing selected it is not
							// called at all.
							selectedSeatNumber_.append(seatsGroupList.get(i).row)
							.append(seatsGroupList.get(i).checkInGroup.get(j).seatNum);
							if(num<personCount){
								selectedSeatNumber_.append(",");
							}							
							((LPCheckInChooseSeat)this.getParent()).setSelectData_(str_info+selectedSeatNumber_);
						}
			}
		}
	}

	/**
	 * Clears the selection on every free seat and resets the counter; it runs before a new seat is
	 * selected.
	 */
	private void checkTouch() {
				selectedSeatCount =0 ;
		int m = seatsGroupList.size();
		for (int i = 0; i < m; i++) {
			int n = seatsGroupList.get(i).checkInGroup.size();
			for (int j = 0; j < n; j++) {
				if (seatsGroupList.get(i).checkInGroup.get(j).isSeat &&
						 !seatsGroupList.get(i).checkInGroup.get(j).isFull) 
					if(seatsGroupList.get(i).checkInGroup
					.get(j).isSelected) {
							seatsGroupList.get(i).checkInGroup.get(j).isSelected = false;
						}
			}
		}
	}

	/**
	 * FlingAnimation继承了Android的Animation，
	 * 用来实现屏幕Fling的效果。
	 */
	private class FlingAnimation extends Animation {
		/**
		 * Total distance to cover in one spring-back, set by recoveryPositionAnimation.
		 */
		float dis_x;
		float dis_y;
		Thread thread;
		private final int ANIMATION_SPEED = 10;
		private Handler handler = new Handler();
		private int count = 0;
		/**
		 * The UI thread writes this when it starts an animation and the worker thread reads it, so
		 * it is volatile.
		 */
		private volatile boolean run = false;

		// 复位Runnable
		private Runnable task = new Runnable() {
			public void run() {
				// Five 20 ms steps each add a fifth of the distance, so in about 100 ms the map
				// moves the full distance. saved_x/saved_y follow so the next drag starts from the
				// moved point. Trace: count goes from 1 to 5, and after the fifth step the check
				// count < 5 fails, so control falls to the final block.
				while (true) {
					if (run) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						count++;
						current_x = current_x + dis_x / 5;
						current_y = current_y + dis_y / 5;
						saved_x = current_x;
						saved_y = current_y;
						postInvalidate();
					}
					if (count < 5 && run) {
						continue;
					}
					// Snaps to the exact bound after the steps, removing float error, then clears
					// count and run so the next animation starts fresh.
					recoveryPosition();
					postInvalidate();
					count = 0;
					run = false;
					handler.removeCallbacks(task);
					break;
				}
			}
		};

		// 缩放恢复Runnable
		private Runnable taskScale = new Runnable() {
			// Waits 20 ms once and then clamps the zoom, with no gradual easing.
			public void run() {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				recoveryScaleAnimation();
				postInvalidate();
				handler.removeCallbacks(taskScale);
			}
		};

		/**
		 * Scales inside [MIN_SCALE, MAX_SCALE] are left alone. A value outside is set to the
		 * nearer limit, along with saved_scale, so the next pinch starts from it.
		 */
		public void recoveryScaleAnimation() {
			if (current_scale >= MIN_SCALE && current_scale <= MAX_SCALE) {
				return;
			} else if (current_scale < MIN_SCALE) {
				current_scale = MIN_SCALE;
				saved_scale = MIN_SCALE;
			} else {
				current_scale = MAX_SCALE;
				saved_scale = MAX_SCALE;
			}
		}

		/**
		 * Each call runs taskScale on a new thread, and postInvalidate has the redraw happen on
		 * the UI thread.
		 */
		public void recoveryScale() {
			thread = new Thread(taskScale);
			thread.start();
		}

		/**
		 * Works out where the map must move to stay in bounds and animates there. On an axis where
		 * the scaled map is larger than the screen, the offset must lie in [min, 0]; where the map
		 * fits, the offset goes to 0. Example: a 1000-pixel scaled width on a 720-pixel screen
		 * gives min_x -280, so current_x -350 targets -280 and each of the five steps adds 14.
		 */
		public void recoveryAnimation() {
			float min_x = SCREEN_WIDTH 
					- (offsetX + columnsNum * seatWidth+seatWindowWidth) * current_scale;
			float min_y = SCREEN_HEIGHT 
					- (offsetY + rowsNum * seatHeight) * current_scale;
			// 情况1，同时大于屏幕大小
			if ((offsetX + columnsNum * seatWidth+seatWindowWidth) * current_scale >= SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale >= SCREEN_HEIGHT) {
				// 4块区域的判断与相应的复位
				if (current_x < min_x) {
					// The map is larger than the screen both ways, so each axis is clamped to its
					// own range. When both axes are already in range, no animation starts.
					if (current_y < min_y) {
						recoveryPositionAnimation(current_x, current_y, min_x,
								min_y);
					} else if (current_y > 0) {
						recoveryPositionAnimation(current_x, current_y, min_x,
								0);
					} else {
						recoveryPositionAnimation(current_x, current_y, min_x,
								current_y);
					}

				} else if (current_x > 0) {
					if (current_y < min_y) {
						recoveryPositionAnimation(current_x, current_y, 0,
								min_y);
					} else if (current_y > 0) {
						recoveryPositionAnimation(current_x, current_y, 0, 0);
					} else {
						recoveryPositionAnimation(current_x, current_y, 0,
								current_y);
					}
				} else {
					if (current_y < min_y) {
						recoveryPositionAnimation(current_x, current_y,
								current_x, min_y);
					} else if (current_y > 0) {
						recoveryPositionAnimation(current_x, current_y,
								current_x, 0);
					}
				}
				// 情况2，y大于屏幕大小
			} else if ((offsetX + columnsNum * seatWidth+seatWindowWidth) * current_scale < SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale >= SCREEN_HEIGHT) {
				// The map is only taller than the screen: x goes to 0 and y is clamped.
				if (current_y < min_y) {
					recoveryPositionAnimation(current_x, current_y, 0, min_y);
				} else if (current_y > 0) {
					recoveryPositionAnimation(current_x, current_y, 0, 0);
				} else {
					recoveryPositionAnimation(current_x, current_y, 0,
							current_y);
				}
				// 情况3，x大于屏幕大小
			} else if ((offsetX + columnsNum * seatWidth+seatWindowWidth) * current_scale >= SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale < SCREEN_HEIGHT) {
				// The map is only wider than the screen: x is clamped and y goes to 0.
				if (current_x < min_x) {
					recoveryPositionAnimation(current_x, current_y, min_x, 0);
				} else if (current_x > 0) {
					recoveryPositionAnimation(current_x, current_y, 0, 0);
				} else {
					recoveryPositionAnimation(current_x, current_y, current_x,
							0);
				}

				// 情况4，同时小于屏幕大小
			} else {
				// The map fits both ways, so it moves back to the top-left origin.
				this.recoveryPositionAnimation(current_x, current_y, 0, 0);
			}
		}

		/**
		 * Applies the same targets as recoveryAnimation at once. The fling thread calls it at the
		 * end so the map lands exactly on them.
		 */
		public void recoveryPosition() {
			float min_x = SCREEN_WIDTH 
					- (offsetX + columnsNum * seatWidth+seatWindowWidth) * current_scale;
			float min_y = SCREEN_HEIGHT 
					- (offsetY + rowsNum * seatHeight) * current_scale;

			// 情况1，同时大于屏幕大小
			if ((offsetX + columnsNum * seatWidth+seatWindowWidth) * current_scale >= SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale >= SCREEN_HEIGHT) {
				// 4块区域的判断与相应的复位
				if (current_x < min_x) {
					if (current_y < min_y) {
						current_x = min_x;
						current_y = min_y;
					} else if (current_y > 0) {
						current_x = min_x;
						current_y = 0;
					} else {
						current_x = min_x;
					}

				} else if (current_x > 0) {
					if (current_y < min_y) {
						current_x = 0;
						current_y = min_y;
					} else if (current_y > 0) {
						current_x = 0;
						current_y = 0;
					} else {
						current_x = 0;
					}
				} else {
					if (current_y < min_y) {
						current_y = min_y;
					} else if (current_y > 0) {
						current_y = 0;
					}
				}

				// 情况2，x方向小于屏幕宽度
			} else if ((offsetX + columnsNum * seatWidth+seatWindowWidth) * current_scale < SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale >= SCREEN_HEIGHT) {
				if (current_y < min_y) {
					current_x = 0;
					current_y = min_y;
				} else if (current_y > 0) {
					current_x = 0;
					current_y = 0;
				} else {
					current_x = 0;
				}
				// 情况3，y方向小于屏幕高度
			} else if ((offsetX + columnsNum * seatWidth+seatWindowWidth) * current_scale >= SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale < SCREEN_HEIGHT) {
				if (current_x < min_x) {
					current_x = min_x;
					current_y = 0;
				} else if (current_x > 0) {
					current_x = 0;
					current_y = 0;
				} else {
					current_y = 0;
				}

				// 情况4，x，y都小于屏幕大小
			} else {
				current_x = 0;
				current_y = 0;
			}
		}

		/**
		 * Stores the distance and starts a new worker thread running task.
		 */
		public void recoveryPositionAnimation(float currentX, float currentY,
				float finalX, float finalY) {
			dis_x = finalX - currentX;
			dis_y = finalY - currentY;
			run = true;
			thread = new Thread(task);
			thread.start();
		}
	}

	/**
	 * @ClassName: MulitPointTouchListener
	 * @Description: 这个监听模式切换Drag、Zoom,还有Fling的效果
	 */
	public class MulitPointTouchListener implements OnTouchListener {

		/**
		 * Gesture state: DRAG after one finger goes down, ZOOM after a second finger lands more
		 * than 10 pixels away, and NONE after a finger lifts.
		 */
		static final int NONE = 0;
		static final int DRAG = 1;
		static final int ZOOM = 2;
		int mode = NONE;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The cast holds because the constructor registers this listener on its own view.
			LPCheckInView view =  (LPCheckInView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				// Starts from the settled offset, which also takes in any position the fling
				// thread reached.
				current_x = saved_x;
				current_y = saved_y;

				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				// 算出这两点的距离
				oldDist = spacing(event);
				// Zoom restarts from the last committed scale.
				current_scale = saved_scale;
				// Closer fingers leave the mode at DRAG, so oldDist is never a tiny divisor in the
				// zoom ratio.
				if (oldDist > 10f) {
					// 设置这两点相对于屏幕的中心坐标

					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
				saved_x = current_x;
				saved_y = current_y;
				// A lift within 5 pixels of the press on both axes counts as a tap; larger moves
				// count as drags.
				if(event.getX() > start.x - 5 && event.getY() > start.y - 5 && event.getX() < start.x + 5 && event.getY() < start.y + 5)
				{
					checkTouchSeatField(event.getX(), event.getY());
				}	
				// No break: control falls into ACTION_POINTER_UP, so lifting the last finger also
				// commits and clamps the scale.
				mAnimation.recoveryAnimation();
				// 继续执行缩放复位
			case MotionEvent.ACTION_POINTER_UP:

				mode = NONE;

				saved_scale = current_scale;
				mAnimation.recoveryScale();
				// 抬起之后实现回弹效果
				break;
			case MotionEvent.ACTION_MOVE:
				// 判断是否在平移状态
				if (mode == DRAG) {
					// 要求触摸点与按下点的偏移量在10已内，主要是排除擦边效果
					if(selectionBarBottom==1)
					{
					// Dragging is allowed only when selectionBarBottom is 1, and only once the
					// finger leaves a 10-pixel square around the press, so small jitter before a
					// tap does not move the map.
					if ((event.getX() > start.x - 10 && event.getY() > start.y - 10
							&& event.getX() < start.x + 10 && event.getY() < start.y + 10))
					{
						
					} 
					else {
						// The offset is measured from the gesture start each time, not added up
						// per event.
						current_x = saved_x + (event.getX() - start.x);
						current_y = saved_y + (event.getY() - start.y);
					}				
					}
				}

				// 判断是否在缩放状态
				else if (mode == ZOOM) {
					// Zooming is also limited to the case where selectionBarBottom is 1.
					if (selectionBarBottom == 1) 
					{
						float newDist = spacing(event);// 算出移动时候的距离

						// 灵敏度>10起作用
						if (newDist > 10f) {
							// 临时的放大比例
							float temp_scale = saved_scale * newDist / oldDist;// 算出放大的比例

							// 仅在允许的缩放范围内更新比例
							if (temp_scale >= MIN_SCALE * 0.67
									&& temp_scale <= MAX_SCALE * 1.33) {
								// The ratio is applied to the scale at gesture start and may
								// overshoot the limits by up to a third; taskScale clamps it after
								// release. Example: saved 0.8 with the spread growing from 200 to
								// 300 pixels gives 1.2, which is accepted and later clamped to
								// 1.0.
								current_scale = temp_scale;

							}
						}
					}
				}
				break;
			}
			// Returning true consumes every event, so the view keeps receiving the rest of the
			// gesture.
			view.postInvalidate();
			return true;
		}

		// 緩存触屏的坐标
		PointF start = new PointF();
		PointF mid = new PointF();
		/**
		 * Starts at 1 so the ratio is defined, and each qualifying second-finger press overwrites
		 * it.
		 */
		float oldDist = 1f;

		/** 计算两个触屏点的距离 */
		private float spacing(MotionEvent event) {
			// Uses the first two pointers; it is called only while a second finger is down.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}

		/** 取得两个触屏点相对于屏幕的中心点 */
		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
	}

	/**
	 * Frees every decoded bitmap that is set and not yet recycled. Android rejects drawing a
	 * recycled bitmap, so call this only once the view has finished drawing.
	 */
	public void recycleCheckView()
	{
		if(bmSeatHelp != null && !bmSeatHelp.isRecycled()){
			bmSeatHelp.recycle();
			System.gc();
		}
		if(bmEmergencyAccessLeft != null && !bmEmergencyAccessLeft.isRecycled()){
			bmEmergencyAccessLeft.recycle();
			System.gc();
		}
		if(bmEmergencyAccess != null && !bmEmergencyAccess.isRecycled()){
			bmEmergencyAccess.recycle();
			System.gc();
		}
		if(bmEmergencyAccessRight != null && !bmEmergencyAccessRight.isRecycled()){
			bmEmergencyAccessRight.recycle();
			System.gc();
		}
		if(bmSeatWindow != null && !bmSeatWindow.isRecycled()){
			bmSeatWindow.recycle();
			System.gc();
		}
		
		for (int i = 0; i < resources.length; i++) {
			if(bitmapSeats[i] != null && !bitmapSeats[i].isRecycled()){
				bitmapSeats[i].recycle();
				System.gc();
			}
		}
		
		if(bitSelected != null && !bitSelected.isRecycled()){
			bitSelected.recycle();
			System.gc();
		}
		
		if(bitGray != null && !bitGray.isRecycled()){
			bitGray.recycle();
			System.gc();
		}
		
	}
}
