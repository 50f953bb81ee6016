/*
 * Draws a pannable, pinch-zoomable seat map parsed from a text message, and lets the user tap a
 * free seat to select it. The constructor parses the message into a list of row groups (letter
 * headers, seat rows and emergency-exit bands), loads the bitmaps and works out the smallest scale
 * that fits the map to the screen width. drawSeats places every group at logical offsets
 * multiplied by current_scale and shifted by current_x/current_y. The touch listener changes those
 * fields, and FlingAnimation pulls position and scale back inside their bounds after each gesture.
 * A short tap runs the seat hit test, which toggles a seat and sends the selection text to
 * LpCheckChooseSeat widgets listed in Component.VWIDGETARRAY.
 */
package com.jaldevel.tools.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

import unnamed.UiUtils;

//值机库存图界面显示
public class LPCheckInView extends View {

	private Bitmap bmSeatHelp;
	private Bitmap bmEmergencyAccessLeft;
	private Bitmap bmEmergencyAccess;
	private Bitmap bmEmergencyAccessRight;
	private Bitmap bmSeatWindow;
	private Bitmap bitSelected;
	private Bitmap bitGray;
	/**
	 * The constructor replaces this with its message argument before dealWithMessage runs, so the
	 * parser never reads this default.
	 */
	public String MESSAGE =  "Y AC  DEFH  JL Y\n"
			+ "34..==....==..43\n" + "35..==....==..53\n"
			+ "36..==....==..63\n" + "37..==....==..73\n"
			+ "38..==....==*.83\n" + "39..==....==..93\n"
			+ "40..==....==..04\n" + "41..==....==..14\n"
			+ "42..==....==..24\n" + "43..==....==..34\n"
			+ "44..==....==..44\n" + "45..==....==..54\n"
			+ "46..==....==..64\n" + "47..==....==..74\n"
			+ "48..==....==..84\n" + "    ==    ==    \n"
			+ "49..E=....=E..94\n" + "50..==....==..05\n"
			+ "51..==....==..15\n" + "52..==....==..25\n"
			+ "53..==....==..35\n" + "54..==....==..45\n"
			+ "55..==....==..55\n" + "56..==....==..65\n"
			+ "57..==....==..75\n" + "58..==....==..85\n"
			+ "59..==....==..95\n" + "60..==....==..06\n"
			+ "61..==....==..16\n" + "62..==.. .==..26\n"
			+ "63..==.. .==..36\n" + "64..==.. .==..46\n"
			+ "65..==.. .==..56\n" + "66  ==.. .==  66\n";

	/**
	 * One entry per horizontal band of the map; the group at index i is drawn at logical y offsetY
	 * + seatHeight * i, whether it is a header, a seat row or an exit band.
	 */
	private ArrayList<ClassCheckInGroup> seatsGroupList = new ArrayList<ClassCheckInGroup>();
	// 存放图片的数组
	private int[] resources = { R.drawable.checkin_blue,
			R.drawable.checkin_yellow,  R.drawable.checkin_red,
			R.drawable.checkin_green, R.drawable.checkin_red, };

	/**
	 * Parallel to resources; drawSeats picks the bitmap for free seats with cabinIndex, so the
	 * header a row falls under sets its colour.
	 */
	private Bitmap bitmapSeats[] = new Bitmap[resources.length];

	/**
	 * Reset to -1 on every draw and raised once per header row, stopping at 4 so it stays inside
	 * bitmapSeats.
	 */
	private int cabinIndex = -1;

	private int rowsNum = 0;// 总行数
	private int columnsNum = 0;// 总列数

	private int border_width = 5;
	private int border_height = 25;
	/**
	 * Only a starting value; initParam overwrites it with seatWindowWidth + 30 once the window
	 * bitmap is loaded.
	 */
	private int offsetX = border_width + 60;// 距离左边的偏移量
	private int offsetY = 80;// 距离顶部的偏移量
    private final int SCREEN_WIDTH = UiUtils.screenWidth;
	/**
	 * Only a starting value; the constructor sets it to the View_y argument after initParam has
	 * run.
	 */
	private  int SCREEN_HEIGHT = UiUtils.screenHeight - 80 - 60 - border_height
			- border_width - 30 - 10;
	
	/**
	 * Sentinel 1 means the scaled map is taller than the view; any other value is the pixel y just
	 * below the map. Drag and zoom only work while it is 1.
	 */
	int borderTop = 1;// 座位区域底部位置，为1时表示超出显示高度

	private int seatHelpWidth = 0;
	private int seatHelpHeight = 0;

	private int seatWidth = 0;
	private int seatHeight = 0;

	private int emergencyAccessWidth = 0;
	private int emergencyAccesHeight = 0;

	private int seatWindowWidth = 20;
	private int seatWindowHeight = 0;

	private Matrix mMatrix = new Matrix();

	/**
	 * current_x/current_y are the live pan offset in screen pixels; saved_x/saved_y hold the
	 * offset at the start of a gesture, and a drag sets current to saved plus the finger movement.
	 */
	float current_x = 0, current_y = 0, saved_x = 0, saved_y = 0;
	private float current_scale = 0.5f;
	private float saved_scale = 0.5f;
	/**
	 * At scale 1.0 the bitmaps are drawn at their natural pixel size.
	 */
	private float MAX_SCALE = 1.0f;
	private float MIN_SCALE = 0.5f;
	
	/**
	 * Rebuilt from scratch after every tap as row number plus seat letter, such as "34C".
	 */
	public StringBuilder selectedSeatNumber_ = new StringBuilder();
	
	public int selectedSeatCount = 0;// 被选中的座位个数 
	
    Context context; 
    private FlingAnimation mAnimation;
    String str_info = "";
    public int personCount = 1;
	/**
	 * dealWithMessage must run before initParam, because MIN_SCALE divides by a width that uses
	 * columnsNum; borderTop needs rowsNum, seatHeight, the scale and the final SCREEN_HEIGHT, so
	 * it is worked out last.
	 */
	public LPCheckInView(Context context, String mESSAGE_, int Count, int View_y) {
		super(context);
		this.context = context;
		MESSAGE = mESSAGE_;
		personCount = Count;
		dealWithMessage();
		initParam();
		SCREEN_HEIGHT = View_y;
		
		// With current_y 0, offsetY 80, 40 groups, seatHeight 60 and scale 0.5: (80 + 2400) * 0.5
		// + 10 = 1250; a view 900 pixels high gives borderTop 1.
		borderTop = (int) (current_y + (offsetY + rowsNum * seatHeight) * current_scale) + 10;
		
		if (borderTop > SCREEN_HEIGHT) {
			borderTop = 1;
		}
		setBackgroundColor(0xFFE5E5E5);
		mAnimation = new FlingAnimation();
		setOnTouchListener(new MulitPointTouchListener());
	}

	/**
	 * Seat width and height come from the first seat bitmap, so every seat image is laid out in a
	 * cell that size.
	 */
	private void initParam() {
		bmSeatHelp = BitmapFactoryInstrumentation
				.decodeResource(getResources(), R.drawable.seat_help1);
		bmEmergencyAccessLeft = BitmapFactoryInstrumentation.decodeResource(
				getResources(), R.drawable.seat_emergency_channel_left);
		bmEmergencyAccess = BitmapFactoryInstrumentation.decodeResource(
				getResources(), R.drawable.seat_emergency_channel);
		bmEmergencyAccessRight = BitmapFactoryInstrumentation
				.decodeResource(getResources(),
						R.drawable.seat_emergency_channel_right);
		bmSeatWindow = BitmapFactoryInstrumentation.decodeResource(
				getResources(), R.drawable.seat_window);
				
		for (int i = 0; i < resources.length; i++) {
			bitmapSeats[i] = BitmapFactoryInstrumentation.decodeResource(
					getResources(), resources[i]);
		}
		bitSelected = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.checkin_selected);
		bitGray = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.checkin_gray);
		
		seatHelpWidth = bmSeatHelp.getWidth();
		seatHelpHeight = bmSeatHelp.getHeight();

		seatWidth = bitmapSeats[0].getWidth();
		seatHeight = bitmapSeats[0].getHeight();

		emergencyAccessWidth = bmEmergencyAccess.getWidth();
		emergencyAccesHeight = bmEmergencyAccess.getHeight();

		seatWindowWidth = bmSeatWindow.getWidth();
		seatWindowHeight = bmSeatWindow.getHeight();
		offsetX = seatWindowWidth + 30;
		// The smallest scale fits the full map width to the screen: with screen 720, window 20,
		// offsetX 50, seatWidth 60 and 12 columns, 720 / (50 + 720 + 20) ≈ 0.91.
		MIN_SCALE = (float) SCREEN_WIDTH
				/ (offsetX + seatWidth * columnsNum + seatWindowWidth);
		current_scale = MIN_SCALE;
		saved_scale = MIN_SCALE;
	}

	/**
	 * Records are split on '#'. A record that starts with a digit or a space is a seat row; any
	 * other record is a header whose first character is the cabin type and whose middle characters
	 * are the seat letters. The first and last two characters of a record are labels and are not
	 * read as cells. An empty record makes charAt(0) throw.
	 */
	private void dealWithMessage() {
		String[] temp = MESSAGE.split("#");

		String row = "";
		String strSeatNum = "";
		String seatLetters = "";// 最近一行表头中的座位字母
		String cabinType = "";

		for (int i = 0, icount = temp.length; i < icount; ++i) {
			ClassCheckInGroup classCheckInGroup = new ClassCheckInGroup();

			char ch = temp[i].charAt(0);
			if ((ch >= '0' && ch <= '9') || ch == ' ') { // 如果是行号
				// The first two characters are the row label, for example "34".
				row = temp[i].substring(0,2);
				strSeatNum = "";
				// Stopping two characters before the end skips the trailing label:
				// "34..==....==..43" has length 16, so j runs from 2 to 13, giving 12 cells that
				// match 12 header letters.
				int SubLen = temp[i].length() - 2;
				int emergencyNum = 0;

				// 解析座位信息
				for (int j = 2; j < SubLen; j++) {
					ch = temp[i].charAt(j);

					ClassCheckInSeat classCheckInSeat = new ClassCheckInSeat();
					// '*' is a free seat and '.' an occupied one; 'E' marks an exit row, and every
					// other character (aisle '=', space) becomes a non-seat cell that keeps its
					// column.
					if (ch == '*') {
						classCheckInSeat.isSeat = true;
						classCheckInSeat.isFull = false;
						// The seat letter is the header character in the same column, so a seat
						// row before any header calls charAt on an empty string and throws.
						classCheckInSeat.seatNum = new StringBuilder(String
								.valueOf(seatLetters.charAt(j - 2))).toString();

					} else if (ch == '.') {
						classCheckInSeat.isSeat = true;
						classCheckInSeat.isFull = true;
						classCheckInSeat.seatNum = new StringBuilder(String
								.valueOf(seatLetters.charAt(j - 2))).toString();
					} else if (ch == 'E') {
						classCheckInSeat.isSeat = false;
						emergencyNum = 1;
					} else {
						classCheckInSeat.isSeat = false;
					}

					classCheckInGroup.checkInGroup.add(classCheckInSeat);
				}

				// The exit band is added before this row's own group, which is added at the end of
				// the loop, so the band is drawn just above the row that holds 'E'.
				if (0 != emergencyNum) {
					ClassCheckInGroup emergencyGroup = new ClassCheckInGroup();

					emergencyGroup.row = "";
					emergencyGroup.strSeatsNum = "";
					emergencyGroup.isEmergencyAccess = true;
					seatsGroupList.add(emergencyGroup);
				}

			} else {
				cabinType = new StringBuilder(String.valueOf(ch)).toString();
				// For "Y AC  DEFH  JL Y" this gives cabin type "Y" and letters "AC  DEFH  JL", 12
				// columns including the gaps.
				strSeatNum = temp[i].substring(2, temp[i].length() - 2);

				// 此次获取列数
				if (columnsNum == 0) {
					columnsNum = strSeatNum.length();
				}

				row = "";
				seatLetters = strSeatNum;
			}

			classCheckInGroup.cabinType = cabinType;
			classCheckInGroup.row = row;
			// Seat rows carry an empty strSeatsNum (reset when the row was read), and drawSeats
			// uses exactly this to tell them from headers.
			classCheckInGroup.strSeatsNum = strSeatNum;
			seatsGroupList.add(classCheckInGroup);
		}

		// Headers and exit bands each fill one seatHeight band too, so they count as rows for
		// height and bounds.
		rowsNum = seatsGroupList.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 去掉画布外区域
		canvas.save();
		// Keeps drawing inside the view area given by the screen width and SCREEN_HEIGHT.
		canvas.clipRect(new Rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
		drawSeats(canvas);
		canvas.restore();
	}

	/**
	 * Every element maps logical coordinates to screen pixels as current + logical *
	 * current_scale; bitmaps get this through a matrix that first moves by logical + current /
	 * scale and then scales.
	 */
	private void drawSeats(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);

		// 绘制座位序号
		Paint p1 = new Paint();
		p1.setAntiAlias(true);

		p1.setTextSize(22 * current_scale);
		p1.setTypeface(Typeface.DEFAULT_BOLD);
		p1.setColor(0xFF707070);

		// 绘制紧急通道字体
		Paint pEmergencyText = new Paint();
		pEmergencyText.setAntiAlias(true);
		pEmergencyText.setTextSize(28 * current_scale);
		pEmergencyText.setColor(0xFF000000);

		Paint pText1 = new Paint();
		pText1.setAntiAlias(true);
		pText1.setTextSize(25 * current_scale);
		pText1.setColor(0xFF888888);// 灰色的字体

		// 限制绘制区域
		canvas.clipRect(current_x, current_y, (offsetX + columnsNum
				* seatWidth + seatWindowWidth)
				* current_scale + current_x, (offsetY + rowsNum * seatHeight)
				* current_scale + current_y);

		// 绘制区域底色
		RectF f1 = new RectF(current_x, current_y, current_x + (offsetX
				+ columnsNum * seatWidth)
				* current_scale, current_y + (offsetY + rowsNum * seatHeight)
				* current_scale);

		// The background rectangle covers the seat columns but stops before the right window
		// margin, which the clip before it still includes.
		p.setColor(0xFFE5E5E5);// 底色
		canvas.drawRect(f1, p);

		cabinIndex = -1;

		for (int i = 0, icount = seatsGroupList.size(); i < icount; ++i) {
			// A non-empty strSeatsNum marks a header row: it moves to the next cabin colour and
			// prints each letter centred over its column.
			if (!"".equals(seatsGroupList.get(i).strSeatsNum)) {// 顶部信息区域

				// 上半部分的座位号
				if (cabinIndex < 4)
					cabinIndex++;

				String s1 = seatsGroupList.get(i).strSeatsNum;
				for (int j = 0; j < s1.length(); j++) {
					String temp = new StringBuilder(String
							.valueOf(seatsGroupList.get(i).strSeatsNum
									.charAt(j))).toString();
					// Dividing the measured width by the scale gives a logical width, so centring
					// stays correct at any zoom.
					float temp_len = p1.measureText(temp) / current_scale;
					canvas.drawText(temp, current_x + (offsetX + seatWidth
							* j + (seatWidth - temp_len) / 2)
							* current_scale, current_y
							+ (offsetY + seatHeight * i + seatHeight / 2)
							* current_scale, p1);
				}
			} else if (!"".equals(seatsGroupList.get(i).row)) {// 座位和行号所在区域
				int checkInGroupSize = seatsGroupList.get(i).checkInGroup
						.size();
				for (int j = 0; j < checkInGroupSize; j++) {
					
					// Example: column 2 is at logical x 50 + 120 = 170; with current_x -100 and
					// scale 0.5 the move is 170 - 200 = -30, which scales to -15, the same as -100
					// + 170 * 0.5.
					float bmSeatsX = offsetX + seatWidth * j + (current_x / current_scale);
					float bmSeatsY = offsetY + seatHeight * i + (current_y / current_scale);
					mMatrix.setTranslate(bmSeatsX,
							bmSeatsY);
					mMatrix.postScale(current_scale, current_scale);
					// Occupied seats use the gray bitmap and free seats their cabin colour; a
					// selected seat gets the selection overlay drawn on top.
					if (seatsGroupList.get(i).checkInGroup.get(j).isSeat) {
						if (seatsGroupList.get(i).checkInGroup.get(j).isFull) {
							canvas.drawBitmap(bitGray, mMatrix, p);
						} else {
							canvas.drawBitmap(bitmapSeats[cabinIndex],
									mMatrix, p);
						}
						if (seatsGroupList.get(i).checkInGroup.get(j).isSelected) {
							canvas.drawBitmap(bitSelected, mMatrix, p);
						}
					} else if (!"".equals(seatsGroupList.get(i).strSeatsNum)) {
						// 上半部分的座位号
						String temp = new StringBuilder(String
								.valueOf(seatsGroupList.get(i).strSeatsNum
										.charAt(j))).toString();
						float temp_len = p1.measureText(temp) / current_scale;
						canvas.drawText(temp,
								(bmSeatsX + (seatWidth - temp_len) / 2.0f) * current_scale,
								(bmSeatsY + seatHeight / 2) * current_scale, p1);
					}
				}
			} else {// 其他信息区域
				// An exit band has edge bitmaps at the left and right ends of the seat columns and
				// text centred between them, with its baseline three quarters of the way down the
				// band.
				if (seatsGroupList.get(i).isEmergencyAccess) {
					float bmEmergencyAccessX = offsetX
							+ (columnsNum * seatWidth - emergencyAccessWidth)
							/ 2 + (current_x / current_scale);
					float bmEmergencyAccessY = offsetY + seatHeight * i
							+ (seatHeight - emergencyAccesHeight) / 2
							+ (current_y / current_scale);
					mMatrix.setTranslate(offsetX
					+ (current_x / current_scale),
							bmEmergencyAccessY);
					mMatrix.postScale(current_scale, current_scale);
					canvas.drawBitmap(bmEmergencyAccessLeft, mMatrix, p);

					float temp_len = pEmergencyText.measureText("紧急通道") / current_scale;
					canvas.drawText("紧急通道", current_x + (offsetX + (columnsNum * seatWidth 
									- temp_len)/ 2.0f) * current_scale, 
									current_y	+ (offsetY + seatHeight * i + seatHeight * 3/ 4) * current_scale, 
									pEmergencyText);

					mMatrix.setTranslate(offsetX+ (columnsNum* seatWidth) - emergencyAccessWidth + (current_x / current_scale), bmEmergencyAccessY);
					mMatrix.postScale(current_scale, current_scale);
					canvas.drawBitmap(bmEmergencyAccessRight, mMatrix, p);
				}
			}
			// 绘制左侧行号
			canvas.drawText(seatsGroupList.get(i).row, current_x + seatWindowWidth* current_scale, 
							current_y + (offsetY + seatHeight* i + seatHeight / 2)
							* current_scale, p1);
		}

		//绘制图例
		mMatrix.setTranslate((offsetX+ columnsNum * seatWidth + seatWindowWidth - seatHelpWidth) / 2
				+ (current_x / current_scale), 
				(offsetY - seatHelpHeight) / 2 + (current_y / current_scale));
		// The legend is centred across the full map width inside the top offsetY band.
		mMatrix.postScale(current_scale, current_scale);
		canvas.drawBitmap(bmSeatHelp, mMatrix, p);
	}

	/**
	 * Draws a bar below the view when the map overflows (borderTop 1); otherwise a 20-pixel bar
	 * ends at borderTop.
	 */
	private void drawBorder(Canvas canvas) {// 绘制底边长方形
		Paint p = new Paint();
		p.setColor(0xFF27AAED);
		Rect rect = null;
		if (borderTop == 1) {
			rect = new Rect(0, SCREEN_HEIGHT, SCREEN_WIDTH, SCREEN_HEIGHT
					+ border_height);
		} else {
			rect = new Rect(0, borderTop - 20,
					SCREEN_WIDTH, borderTop);
		}
		canvas.drawRect(rect, p);
	}

	public void drawSelectedText(Canvas canvas) {

		Paint p_ = new Paint();
		p_.setAntiAlias(true);
		p_.setColor(0xFFFFFFFF);
		p_.setTextSize(14);
		// The text goes on the same bar that drawBorder picks, chosen by the same borderTop test.
		if (borderTop == 1) {
			canvas.drawText(str_info
					+ selectedSeatNumber_.toString(), border_width,
					SCREEN_HEIGHT - 3 + 20, p_);
		} else {
			canvas.drawText(str_info
					+ selectedSeatNumber_.toString(), border_width, borderTop - 4, p_);
		}
	}

	/**
	 * The hit test uses the same scaled cell rectangles as drawSeats, so a tap matches the drawn
	 * seat. Only free seats react: tapping a selected one clears it, tapping another clears every
	 * selection first, so at most one seat is selected after any tap.
	 */
	private void checkTouchSeatField(float x, float y) {// 判断触摸区域
		for (int i = 0, iSize = seatsGroupList.size(); i < iSize; ++i) {
			for (int j = 0, jSize = seatsGroupList.get(i).checkInGroup.size(); j < jSize; ++j) {
				float ft_x = offsetX + seatWidth * j + current_x / current_scale;
				float ft_y = offsetY + seatHeight * i + current_y / current_scale;
				if (x >= ft_x * current_scale
						&& y >= ft_y * current_scale
						&& x <= (ft_x + seatWidth) * current_scale
						&& y <= (seatHeight + ft_y) * current_scale) {
					if (seatsGroupList.get(i).checkInGroup.get(j).isSeat
							&& !seatsGroupList.get(i).checkInGroup.get(j).isFull) {// 可以选择
						if (seatsGroupList.get(i).checkInGroup.get(j).isSelected) {// 取消选择
							seatsGroupList.get(i).checkInGroup.get(j).isSelected = false;
							// When a seat is cleared, the widgets get the prompt text and their
							// two buttons turn light gray.
							str_info = " 请选择座位";
							ArrayList vArray = Component.VWIDGETARRAY;
							if (vArray != null) {
								for (int k = 0; k < vArray.size(); k++) {
									Object view = vArray.get(k);
									if (view instanceof LpCheckChooseSeat) {
										LpCheckChooseSeat lp = (LpCheckChooseSeat) view;
										lp.setSelectData(str_info);
										lp.commit.setBackgroundResource(R.color.light_gray);
										lp.commit1.setBackgroundResource(R.color.light_gray);
									}
								}
							}
							selectedSeatCount--;
							
						} else {// 选择
							// Clearing every selection first makes selectedSeatCount 0, so it
							// becomes 1 on the next line.
							checkTouch();
							seatsGroupList.get(i).checkInGroup.get(j).isSelected = true;
							selectedSeatCount++;
						}

						invalidate();
						break;
					}
				}
			}
		}

		// The selection text is rebuilt by scanning all groups in order: each selected free seat
		// adds row plus letter, such as "34" + "C" = "34C", and a comma follows while fewer than
		// personCount seats have been added.
		selectedSeatNumber_.setLength(0);
		int selectedIndex = 0;
		for (int i = 0, iSize = seatsGroupList.size(); i < iSize; ++i) {
			for (int j = 0, jSize = seatsGroupList.get(i).checkInGroup.size(); j < jSize; ++j) {
				if (seatsGroupList.get(i).checkInGroup.get(j).isSeat && !seatsGroupList.get(i).checkInGroup.get(j).isFull
						&& seatsGroupList.get(i).checkInGroup.get(j).isSelected) {
					str_info = "您选择的座位号是：";
					selectedIndex++;
					selectedSeatNumber_.append(seatsGroupList.get(i).row);
					selectedSeatNumber_.append(seatsGroupList.get(i).checkInGroup.get(j).seatNum);
					if (selectedIndex < personCount) {
						selectedSeatNumber_.append(",");
					}
					// This runs for each selected seat, each time sending the text built so far
					// and switching both buttons to the active colour.
					ArrayList vArray = Component.VWIDGETARRAY;
					if (vArray != null) {
						for (int k = 0; k < vArray.size(); k++) {
							Object view = vArray.get(k);
							if (view instanceof LpCheckChooseSeat) {
								LpCheckChooseSeat lp = (LpCheckChooseSeat) view;
								lp.setSelectData_(str_info + selectedSeatNumber_);
								lp.commit.setBackgroundResource(R.color.jpyd_button);
								lp.commit1.setBackgroundResource(R.color.jpyd_button);
							}
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * Clears the selected flag on every free seat and resets the count; other seat flags are left
	 * as they are.
	 */
	private void checkTouch() {
		selectedSeatCount = 0;
		for (int i = 0, iSize = seatsGroupList.size(); i < iSize; ++i) {
			for (int j = 0, jSize = seatsGroupList.get(i).checkInGroup
					.size(); j < jSize; ++j) {
				if (seatsGroupList.get(i).checkInGroup.get(j).isSeat
						&& !seatsGroupList.get(i).checkInGroup.get(j).isFull
						&& seatsGroupList.get(i).checkInGroup.get(j).isSelected) {
					seatsGroupList.get(i).checkInGroup.get(j).isSelected = false;					
				}
			}
			
		}
	}
	// 释放座位图片资源
	public void recycleCheckView() {
		// Each bitmap is recycled only when present and not yet recycled, so a second call skips
		// it; drawSeats uses these bitmaps, so the view cannot be drawn after this.
		if (bmSeatHelp != null && !bmSeatHelp.isRecycled()) {
		    bmSeatHelp.recycle();
			System.gc();
		}
		
		if (bmEmergencyAccessLeft != null && !bmEmergencyAccessLeft.isRecycled()) {
			bmEmergencyAccessLeft.recycle();
			System.gc();
		}
		
		if (bmEmergencyAccess != null && !bmEmergencyAccess.isRecycled()) {
			bmEmergencyAccess.recycle();
			System.gc();
		}
		
		if (bmEmergencyAccessRight != null && !bmEmergencyAccessRight.isRecycled()) {
			bmEmergencyAccessRight.recycle();
			System.gc();
		}
		
		if (bmSeatWindow != null && !bmSeatWindow.isRecycled()) {
			bmSeatWindow.recycle();
			System.gc();
		}
		
		for(int i=0 ; i<resources.length; i++) {
			if (bitmapSeats[i] != null && !bitmapSeats[i].isRecycled()) {
				bitmapSeats[i].recycle();
				System.gc();
			}
		}
		
		if (bitSelected != null && !bitSelected.isRecycled()) {
			bitSelected.recycle();
			System.gc();
		}
		
		if (bitGray != null && !bitGray.isRecycled()) {
			bitGray.recycle();
			System.gc();
		}
		
	}

	// FlingAnimation:实现自动惯性动画
	class FlingAnimation extends Animation {  
		/**
		 * Animation steps are posted every ANIMATION_SPEED * 2 = 20 ms.
		 */
		private final int ANIMATION_SPEED = 10;
		/**
		 * The handler is bound to the thread that builds the view, so posted steps run there and
		 * may call invalidate directly.
		 */
		Handler handler = new Handler();
		float dis_x, dis_y;
		int count = 0;
		boolean run = false;
		Thread thread;

		/**
		 * Pinching may briefly go from 0.67 × MIN_SCALE to 1.33 × MAX_SCALE; this pulls the scale
		 * back into [MIN_SCALE, MAX_SCALE] and sets saved_scale too, so the next pinch starts from
		 * the clamped value.
		 */
		public void recoveryScaleAnimation() {
			if (current_scale >= MIN_SCALE && current_scale <= MAX_SCALE) {

			} else if (current_scale < MIN_SCALE) {
				current_scale = MIN_SCALE;
				saved_scale = MIN_SCALE;
			} else {
				current_scale = MAX_SCALE;
				saved_scale = MAX_SCALE;
			}
		}

		/**
		 * The clamp runs on a new thread after a 20 ms sleep, which is why it redraws with
		 * postInvalidate rather than invalidate.
		 */
		public void recoveryScale() {
			thread = new Thread(taskScale);
			thread.start();

		}

		Runnable taskScale = new Runnable() {
			@Override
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

		// 自动矫正界面位置
		public void recoveryAnimation() {

			// temp_x and temp_y are the lowest allowed offsets, where the map's right or bottom
			// edge meets the view's edge. Example: a map 900 pixels wide after scaling on a
			// 720-pixel screen gives temp_x = -180, so a current_x of -250 animates to -180.
			float temp_x = SCREEN_WIDTH
					- (offsetX + columnsNum * seatWidth + seatWindowWidth)
					* current_scale;
			float temp_y = SCREEN_HEIGHT
					- (offsetY + rowsNum * seatHeight) * current_scale;

			if ((offsetX + columnsNum * seatWidth + seatWindowWidth)
					* current_scale >= SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale >= SCREEN_HEIGHT) {// 缩放以后长度与屏幕长度的关系
				if (current_x < temp_x) {// 往右滑过界
					if (current_y < temp_y) {
						// 往右下
						recoveryPositionAnimation(current_x, current_y, temp_x, temp_y);
					} else if (current_y > 0) {
						// 往右上
						recoveryPositionAnimation(current_x, current_y, temp_x, 0);
					} else {
						// 只往右
						recoveryPositionAnimation(current_x, current_y, temp_x, current_y);
					}
				} else if (current_x > 0) {// 往左滑过界
					if (current_y < temp_y) {
						// 往左下
						recoveryPositionAnimation(current_x, current_y, 0, temp_y);
					} else if (current_y > 0) {
						// 往左上
						recoveryPositionAnimation(current_x, current_y, 0, 0);
					} else {
						// 只往左
						recoveryPositionAnimation(current_x, current_y, 0, current_y);
					}
				} else {
					if (current_y < temp_y) {
						// 只往下
						recoveryPositionAnimation(current_x, current_y, current_x, temp_y);

					} else if (current_y > 0) {
						// 只往上
						recoveryPositionAnimation(current_x, current_y, current_x, 0);

					} else {
						// 无需运动
					}
				}
			} else if ((offsetX + columnsNum * seatWidth + seatWindowWidth)
					* current_scale < SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale >= SCREEN_HEIGHT) {// 缩放后长度小于屏幕的长度,高度大于屏幕的高度
				if (current_y < temp_y) {
					recoveryPositionAnimation(current_x, current_y, 0, temp_y);

				} else if (current_y > 0) {
					recoveryPositionAnimation(current_x, current_y, 0, 0);

				} else {
					recoveryPositionAnimation(current_x, current_y, 0, current_y);
				}
			} else if ((offsetX + columnsNum * seatWidth + seatWindowWidth)
					* current_scale >= SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale < SCREEN_HEIGHT) {// 缩放后宽度大于屏幕的宽度,高度小于屏幕的高度
				if (current_x < temp_x) {
					// 往右滑过界
					recoveryPositionAnimation(current_x, current_y, temp_x, 0);
				} else if (current_x > 0) {
					// 往左滑过界
					recoveryPositionAnimation(current_x, current_y, 0, 0);
				} else {
					recoveryPositionAnimation(current_x, current_y, current_x, 0);
				}
			} else {
				recoveryPositionAnimation(current_x, current_y, 0, 0);
			}
		}

		/**
		 * Applies the same bound rules as recoveryAnimation but at once; the last animation step
		 * calls it so the final position sits exactly on a bound.
		 */
		public void recoveryPosition() {

			float temp_x = SCREEN_WIDTH
					- (offsetX + columnsNum * seatWidth + seatWindowWidth)
					* current_scale;
			float temp_y = SCREEN_HEIGHT
					- (offsetY + rowsNum * seatHeight) * current_scale;

			if ((offsetX + columnsNum * seatWidth + seatWindowWidth)
					* current_scale >= SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale >= SCREEN_HEIGHT) {// 缩放以后长度与屏幕长度的关系
				if (current_x < temp_x) {// 往右滑过界
					if (current_y < temp_y) {
						// 往右下
						current_x = temp_x;
						current_y = temp_y;
					} else if (current_y > 0) {
						// 往右上
						current_x = temp_x;
						current_y = 0;
					} else {
						// 只往右
						current_x = temp_x;
					}
				} else if (current_x > 0) {// 往左滑过界
					if (current_y < temp_y) {
						// 往左下
						current_x = 0;
						current_y = temp_y;
					} else if (current_y > 0) {
						// 往左上
						current_x = 0;
						current_y = 0;
					} else {
						// 只往左
						current_x = 0;
					}
				} else {
					if (current_y < temp_y) {
						// 只往下
						current_y = temp_y;
					} else if (current_y > 0) {
						// 只往上
						current_y = 0;
					} else {
						// 无需运动
					}
				}
			} else if ((offsetX + columnsNum * seatWidth + seatWindowWidth)
					* current_scale < SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale >= SCREEN_HEIGHT) {// 缩放后长度小于屏幕的长度,高度大于屏幕的高度
				if (current_y < temp_y) {
					current_x = 0;
					current_y = temp_y;

				} else if (current_y > 0) {
					current_x = 0;
					current_y = 0;
				} else {
					current_x = 0;
				}
			} else if ((offsetX + columnsNum * seatWidth + seatWindowWidth)
					* current_scale >= SCREEN_WIDTH
					&& (offsetY + rowsNum * seatHeight) * current_scale < SCREEN_HEIGHT) {// 缩放后宽度大于屏幕的宽度,高度小于屏幕的高度
				if (current_x < temp_x) {
					// 往右滑过界
					current_x = temp_x;
					current_y = 0;
				} else if (current_x > 0) {
					// 往左滑过界
					current_x = 0;
					current_y = 0;
				} else {
					current_y = 0;
				}
			} else {
				current_x = 0;
				current_y = 0;
			}
		}

		/**
		 * Posts steps on the UI thread that move a fifth of the distance every 20 ms for five steps,
		 * about 100 ms in all.
		 */
		public void recoveryPositionAnimation(float start_x, float start_y,
				float end_x, float end_y) {
			// Removing pending steps first cancels any recovery already running, so only the
			// newest target is followed.
			handler.removeCallbacks(task);
			count = 0;
			dis_x = end_x - start_x;
			dis_y = end_y - start_y;
			run = true;
			handler.postDelayed(task, ANIMATION_SPEED * 2);
		}

		Runnable task = new Runnable() {

			@Override
			public void run() {
				if (run) {
					// Runs on the UI thread through the handler, so it redraws with invalidate.
					count++;
					current_x = current_x + dis_x / 5;
					current_y = current_y + dis_y / 5;
					// The saved offset follows each step so the next drag starts from where the
					// animation has got to.
					saved_x = current_x;
					saved_y = current_y;
					invalidate();
				}
				if (count < 5) {
					handler.postDelayed(this, ANIMATION_SPEED * 2);
					return;
				}
				// The five steps add up to the distance worked out at the start, and this snaps to
				// the exact bounds in case the current offset changed in between.
				recoveryPosition();
				invalidate();
				count = 0;
				run = false;
				handler.removeCallbacks(task);
			}
		};
	}

	/**
	 * mode records whether a one-finger drag or a two-finger zoom is active; it is set on the down
	 * events and cleared when a finger lifts.
	 */
	public class MulitPointTouchListener implements OnTouchListener {// 处理缩放移动的触摸事件

		static final int NONE = 0;
		static final int DRAG = 1;
		static final int ZOOM = 2;
		int mode = NONE;

		PointF start = new PointF();
		PointF mid = new PointF();
		float oldDist = 1f;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LPCheckInView view = (LPCheckInView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:// 手指按下事件
				// A new touch starts from the last saved offset, dropping any offset that was
				// never saved.
				current_x = saved_x;
				current_y = saved_y;
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_UP:// 手指松开
				saved_x = current_x;
				saved_y = current_y;
				// A release within 5 pixels of the press counts as a tap and runs the seat hit
				// test.
				if (event.getX() > start.x - 5.0 && event.getY() > start.y - 5.0
						&& event.getX() < start.x + 5.0
						&& event.getY() < start.y + 5.0) {
					checkTouchSeatField(event.getX(), event.getY());
				}
				// There is no break here, so a final release also runs the pointer-up case: it
				// ends the gesture, saves the scale and starts the scale clamp.
				mAnimation.recoveryAnimation();
			case MotionEvent.ACTION_POINTER_UP:// 多点触控放开事件
				mode = NONE;
				saved_scale = current_scale;
				mAnimation.recoveryScale();
				break;
			case MotionEvent.ACTION_MOVE:// 手指移动事件
				// A 10-pixel dead zone stops small finger jitter from panning, and panning only
				// happens while borderTop is 1.
				if (mode == DRAG && borderTop == 1) {
					if (event.getX() > start.x - 10 && event.getY() > start.y - 10
							&& event.getX() < start.x + 10
							&& event.getY() < start.y + 10) {

					} else {
						current_x = saved_x + (event.getX() - start.x);
						current_y = saved_y + (event.getY() - start.y);
					}
				} else if (mode == ZOOM && borderTop == 1) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						// The scale follows the finger spread: saved 0.5, start distance 200 and
						// current distance 300 give 0.75; values outside the widened range are
						// ignored and the last scale stays.
						float tmpScale = newDist * saved_scale / oldDist;
						if (tmpScale >= MIN_SCALE * 0.67 && tmpScale <= MAX_SCALE * 1.33) {
							current_scale = tmpScale;
						}
					}

				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:// 多点触控事件
				// Zoom mode only starts when the two fingers are more than 10 pixels apart, which
				// keeps the later division by oldDist away from tiny distances.
				oldDist = spacing(event);
				current_scale = saved_scale;
				if (oldDist > 10f) {
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			default:
				break;
			}
			// Every event causes a redraw, and returning true consumes the event so the later
			// events of the same gesture still arrive.
			view.postInvalidate();
			return true;
		}

		/**
		 * Gives the straight-line distance between the first two pointers, so the event must hold
		 * at least two.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}

		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
	}
	

}
