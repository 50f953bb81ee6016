/*
 * Draws a six-week month calendar as an ImageView that spans the screen width, and lets callers
 * step by month or year, jump to a yyyyMMdd date or return to today. An android MonthDisplayHelper
 * holds the displayed month. Each navigation method moves that helper, then calls initCells and
 * invalidate. initCells rebuilds the 6×7 cell grid and the per-cell decoration drawables for
 * future days, listed working and rest days, today and the selected day. onDraw paints those
 * decorations beneath the grid lines and the cells, and touches are forwarded to a single
 * OnCellTouchListener.
 */
package com.zalnolia.tools.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zalnolia.tools.R;

import java.util.Calendar;

/**
 * All cell geometry is computed once in initCalendarView from the display width, so the layout
 * assumes the view spans the full screen width.
 */
public class LPCalendarView extends ImageView{
	
	private static final String TAG = "CalendarView";
    /**
     * Values stored in DayInfo.whichMonth; initCells uses them to choose the cell subclass and to
     * decide which cells may receive decorations.
     */
    public static final int PREVIOUS_MONTH = -1; 
    public static final int CURRENT_MONTH = 0;
    public static final int NEXT_MONTH = 1;
    /**
     * The working-day and rest-day lists at the end of the class are applied only when the
     * displayed year equals this value.
     */
    public static final int CURRENTYEAIR = 2013;
    private int screen_w;
	/**
	 * Text colours given to the cell subclasses below; COLOR_BASE also paints the grid lines in
	 * onDraw.
	 */
	public final int COLOR_BASE = 0xFF7B6E75;
	public final int COLOR_WEEKEND = 0xFFFF0000;
	public final int COLOR_PREVIOUS_MONTH = 0xFFC9C9C9;
	public final int COLOR_NEXT_MONTH = 0xFFC8C8C8;
	public final int COLOR_CURRENT_MONTH = 0xFFB1DEED;
	public final int COLOR_TODAY = 0xFF27AAED;
	
    public final int CALENDAR_OFFSET_X = 24;
    
    private OnCellTouchListener mOnCellTouchListener = null;
	 
	/**
	 * Called from onTouchEvent once for every cell whose hitTest accepts the touch point; only one
	 * listener is held, and setting another replaces it.
	 */
	public static interface OnCellTouchListener{
		public void onClick(CalendarCell cell);
	}

    public void setOnClickListener(OnCellTouchListener listener){
    	mOnCellTouchListener = listener;
    }
    
    /**
     * Set to the current time at construction and changed only by setTimeInMillis; month and year
     * navigation move mHelper instead, so getDate can differ from the month on screen.
     */
    private Calendar mRightNow = null;
     
    private Drawable mWeekTitle = null;//星期字符
    
    private CalendarCell mToday = null;
    private CalendarCell[][] mOldDay = new CalendarCell[6][7];
    /**
     * Six weeks by seven days, Sunday in column 0; initCells replaces every element each time it
     * runs.
     */
    private CalendarCell[][] mCells = new CalendarCell[6][7];
    
    
    private int CELL_WIDTH;//标志线之间的距离
    private int CELL_HEIGH;//标志线之间的距离
    private float CELL_TEXT_SIZE;//数字的大小
    
    private int CELL_MARGIN_TOP; 
    private int CELL_MARGIN_LEFT;
    
    private int WEEK_TOP_MARGIN;
    private int WEEK_LEFT_MARGIN;
    Drawable mDecoration = null;
  Drawable mDecoraClick = null;
  /**
   * Decorations indexed row*7 + col, emptied and refilled by initCells; onDraw skips null entries.
   */
  Drawable[] mDecoraOld = new Drawable[42];
  Drawable[] working = new Drawable[62];
  Drawable[] resting = new Drawable[62];
  Drawable holiday = null;
  private    Context  context;
    /**
     * screen_w must be set before initCalendarView runs, because every cell dimension is derived
     * from it.
     */
    public LPCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.screen_w = this.getResources().getDisplayMetrics().widthPixels;
        this.context = context;
        mDecoration = context.getResources().getDrawable(R.drawable.typeb_calendar_today);
        mDecoraClick = context.getResources().getDrawable(R.drawable.typeb_calendar_current);
        initCalendarView();
      
    }

  /**
   * Optional preselected date from the two-argument constructor; initCells parses it as an integer
   * and treats its last two digits as the day.
   */
  String tempValue ;
    
    public LPCalendarView(Context context, String value) {
		this(context, null, 0);
		tempValue = value;
    }
    
    
    
    
	public LPCalendarView(Context context) {
		this(context,null,0);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored: width is the whole screen and height is seven cell
		// heights. For a 720-pixel screen, CELL_WIDTH = (720-48)/7 = 96 and CELL_HEIGH = 128,
		// giving 720 by 896.
		setMeasuredDimension(this.screen_w, CELL_HEIGH * 7);
	}

	
	
	MonthDisplayHelper mHelper;
	
	private void initCalendarView(){
		mRightNow = Calendar.getInstance();
		mWeekTitle = getResources().getDrawable(R.drawable.calendar_week);
		
		WEEK_TOP_MARGIN = 0; 
		// 48 pixels are held back for margins before splitting the width into seven columns; each
		// cell is then 4/3 as tall as it is wide.
		CELL_WIDTH = (this.screen_w-3-22-23)/7;
		CELL_HEIGH = (CELL_WIDTH*4)/3;
		CELL_MARGIN_TOP = WEEK_TOP_MARGIN+22; 
		CELL_MARGIN_LEFT = 24;
		WEEK_LEFT_MARGIN = CELL_MARGIN_LEFT+((CELL_WIDTH)/4);
		CELL_TEXT_SIZE = 30f;
		// Weeks start on Sunday, which matches the col 0 and col 6 weekend test in initCells.
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR), mRightNow.get(Calendar.MONTH), Calendar.SUNDAY);
	}
	
	private void initCells()
	{

	    // Slots outside the month are classed by row: those in row 0 take the two-argument DayInfo
	    // default of PREVIOUS_MONTH, and those in any later row are NEXT_MONTH.
	    DayInfo calendars[][] = new DayInfo[6][7];
		
	    for (int row = 0; row < calendars.length; row++)
	    {
		int week[] = mHelper.getDigitsForRow(row);
		for (int col = 0; col < week.length; col++)
		{   
		   
		    if (mHelper.isWithinCurrentMonth(row, col))
		        calendars[row][col] = new DayInfo(this, week[col],CURRENT_MONTH); 
		    else if(row == 0)
		        calendars[row][col] = new DayInfo(this, week[col]);
		    else
		        calendars[row][col] = new DayInfo(this, week[col],NEXT_MONTH);  
		}
	    }
	    Calendar now = Calendar.getInstance();
	    int today;
	    mToday = null;
	    // Zero-sized bounds hide the selection drawable unless a later match in the loop sets its
	    // bounds again.
	    mDecoraClick.setBounds(0, 0, 0, 0);
	    // today stays 0 when another month is shown, so no cell can match it.
	    if (mHelper.getYear() == now.get(Calendar.YEAR)
		    && mHelper.getMonth() == now.get(Calendar.MONTH))
	    {
		today = now.get(Calendar.DAY_OF_MONTH);
	    }
	    else
	    {
		today = 0;
	    }
	    for(int i = 0; i < mDecoraOld.length; i++)
	    {
	    	if(mDecoraOld[i] != null)
	    	{
	    		mDecoraOld[i] = null;
	    	}
	    }
	    for(int i = 0; i < working.length; i++)
	    {
	    	if(working[i] != null)
	    	{
	    		working[i] = null;
	    	}
	    }
	    for(int i = 0; i < resting.length; i++)
	    {
	    	if(resting[i] != null)
	    	{
	    		resting[i] = null;
	    	}
	    }
	    // temp walks across a row one CELL_WIDTH at a time and is reset after each row; every cell
	    // receives its own copy so later offsets do not move it.
	    Rect temp = new Rect(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, 
				CELL_WIDTH + CELL_MARGIN_LEFT, CELL_HEIGH + CELL_MARGIN_TOP);
		int mMonth = mHelper.getMonth();
		int mYear = mHelper.getYear();
	for (int row = 0; row < mCells.length; row++)
	{
		for (int col = 0; col < mCells[row].length; col++)
		{    
			if(calendars[row][col].whichMonth == CURRENT_MONTH)
			{
				if(col == 0 || col == 6)
				{
					mCells[row][col] = new RedCell(calendars[row][col].day,mYear, mMonth,new Rect(temp),CELL_TEXT_SIZE); 
				}
				else
				{
					mCells[row][col] = new CalendarCell(calendars[row][col].day,mYear, mMonth,new Rect(temp),CELL_TEXT_SIZE);
				}
				
			}else if(calendars[row][col].whichMonth == PREVIOUS_MONTH)
			{
		    // Months are 0-based, so the month before January (0) is December (11) of the year
		    // before, and the month after December is January of the year after.
		    if(mMonth == 0)
			mCells[row][col] = new GrayCell(calendars[row][col].day,
					mYear - 1,11,new Rect(temp),CELL_TEXT_SIZE);
			else
			mCells[row][col] = new GrayCell(calendars[row][col].day,
					mYear,mMonth - 1,new Rect(temp),CELL_TEXT_SIZE);
			}else if(calendars[row][col].whichMonth == NEXT_MONTH)
			{
		    if(mMonth == 11)
			mCells[row][col] = new LTGrayCell(calendars[row][col].day,
					mYear + 1,0,new Rect(temp),CELL_TEXT_SIZE);
			else
			mCells[row][col] = new LTGrayCell(calendars[row][col].day,
					mYear,mMonth + 1,new Rect(temp),CELL_TEXT_SIZE);
			}
			temp.offset(CELL_WIDTH, 0);
	         // Each entry is split on the space into a 1-based month and comma-separated days. The
	         // month is reduced by 1 to match the helper, so an entry starting "04" matches month
	         // 3.
	         if(mHelper.getYear() == CURRENTYEAIR && calendars[row][col].whichMonth == CURRENT_MONTH)
             {
	        	 for(int i = 0; i < workingdate.length; i++)
	        	 {
	        		 String workingMonth = workingdate[i].split(" ")[0];
	        		 String workingDal = workingdate[i].split(" ")[1];
	        		 String[] workDays = workingDal.split(",");
	        		 if(mHelper.getMonth() == Integer.parseInt(workingMonth) - 1)
	        		 {
		        		 for(int j = 0; j < workDays.length; j++)
		    	         { 
		        			 if(calendars[row][col].day == Integer.parseInt(workDays[j]))
		        			 {
		        				  working[row*7 + col] = context.getResources().getDrawable(
		    		            		  R.drawable.typeb_calendar_);
		        					 working[row*7 + col].setBounds(mCells[row][col].getBound());
		        			 } 
		    	        }
	        		 }
	        	 }
	        	 for(int i = 0; i < restday.length; i++)
	        	 {
	        		 String restMonth = restday[i].split(" ")[0];
	        		 String restDal = restday[i].split(" ")[1];
	        		 String[] restDays = restDal.split(",");
	        		 if(mHelper.getMonth() == Integer.parseInt(restMonth) - 1)
	        		 {
		        		 for(int j = 0; j < restDays.length; j++)
		    	         { 
		        			 if(calendars[row][col].day == Integer.parseInt(restDays[j]))
		        			 {
		        				  resting[row*7 + col] = context.getResources().getDrawable(
		    		            		  R.drawable.typeb_calendar);
		        				  resting[row*7 + col].setBounds(mCells[row][col].getBound());
		        			 } 
		    	        }
	        		 }
	        	 }
             }
	         if (calendars[row][col].day == today && calendars[row][col].whichMonth == CURRENT_MONTH)
		    {
		    mToday = mCells[row][col];
		    mDecoration.setBounds(mToday.getBound());
		   
		    }
		// Besides matching the last two digits of tempValue, this needs select_year and
		// select_month to match the shown month, and only gotoTheMonth sets those. A value ending
		// in 05 therefore highlights day 5.
		if(tempValue != null && calendars[row][col].day == Integer.parseInt(tempValue) % 100 
		    		&& mHelper.getYear() == select_year  
		    		&& mHelper.getMonth() == select_month - 1 && calendars[row][col].whichMonth == CURRENT_MONTH)
		    {   
		    	mDecoraClick.setBounds(mCells[row][col].getBound());
		    	 
		    }
	    // Selection from gotoTheMonth; when several cells match, the one visited last in row-major
	    // order keeps the bounds.
	    if(calendars[row][col].day == select_day
		    		&& mHelper.getYear() == select_year    
		    		&& mHelper.getMonth() == select_month - 1 && calendars[row][col].whichMonth == CURRENT_MONTH)
		    {    
		    	mDecoraClick.setBounds(mCells[row][col].getBound()); 

		    }
		    // Marks every current-month day of a later year or a later month, and in the current
		    // month each day from today onward.
		    if(calendars[row][col].whichMonth == CURRENT_MONTH && ((mHelper.getYear() > now.get(Calendar.YEAR))
		    		|| (mHelper.getYear() >= now.get(Calendar.YEAR) && mHelper.getMonth() > now.get(Calendar.MONTH)) 
		    		|| (mHelper.getYear() == now.get(Calendar.YEAR) && mHelper.getMonth() == now.get(Calendar.MONTH)
		    		     && calendars[row][col].day >= today)))
		    {     
		    	mDecoraOld[row*7 + col] = context.getResources().getDrawable(R.drawable.typeb_calendar_old);
		    	mDecoraOld[row*7 + col].setBounds(mCells[row][col].getBound());
		    	
		    }
		}
		temp.offset(0,CELL_HEIGH);
		// Returns to the left margin so the next row starts in column 0.
		temp.left = CELL_MARGIN_LEFT;
		temp.right = CELL_MARGIN_LEFT + CELL_WIDTH;
	} 
	}
   
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		//The Bound information of the Week. 
		int week_w = CELL_WIDTH*7 - (CELL_WIDTH/2);
		// The week title keeps the drawable's aspect ratio at a width half a cell short of the
		// full grid.
		int week_h = (mWeekTitle.getMinimumHeight() * week_w)/mWeekTitle.getMinimumWidth();
		mWeekTitle.setBounds(WEEK_LEFT_MARGIN, WEEK_TOP_MARGIN, 
				 WEEK_LEFT_MARGIN+week_w, WEEK_TOP_MARGIN+week_h); 
		  
		//Initialize the Cell attrs. 
		initCells(); 
		
		// Cells are rebuilt on every layout pass, so decorations always follow the helper's
		// current month.
		invalidate();
		
		super.onLayout(changed, left, top, right, bottom);
	}
	
	public void setTimeInMillis(long l)
	{
	    mRightNow.setTimeInMillis(l);
	    // Rebuilds the helper from the new instant, which also resets any month navigation done
	    // earlier.
	    mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR), mRightNow.get(Calendar.MONTH), Calendar.SUNDAY);
	    initCells(); 
	    invalidate();
	}
	public int getYear()
	{
	    return mHelper.getYear();
	}
	
	public int getMonth()
	{
	    return mHelper.getMonth();
	}
	
	public int getDay()
	{
	    return 5;
	}
	
	public void nextYear()
	{
		// Twelve single steps let the helper handle year wrapping with its own month arithmetic.
		for(int i = 0; i < 12; i++)
	    mHelper.nextMonth();
		initCells();
		invalidate(); 
	}
	
	public void previousYear()
	{
		for(int i = 0; i < 12; i++)
	    mHelper.previousMonth();
		initCells();
		invalidate();
	}
	
	
	int select_year = 0;
	int select_month = 0;
	int select_day = 0;
	public void gotoTheMonth(String date)
	{    
		int mm = 0,yy =0,dd = 0;
		 int goDate = 0;
		 // Only an 8-character yyyyMMdd string is accepted; anything else returns without changing
		 // the view or the selection. Non-digit text makes Integer.parseInt throw
		 // NumberFormatException.
		 if(date.length() == 8)
		 {
			goDate = Integer.parseInt(date);
			yy = goDate/10000;
		 	mm = (goDate % 10000)/100;
		 	dd = goDate % 100;
		 	select_year = yy;
		 	select_month = mm;
		 	select_day = dd;
		 }
		else
		{
			return;
		}
		
		int toYear = mHelper.getYear();
		int toMonth = mHelper.getMonth() ;
		// mm is 1-based and the helper month is 0-based, hence the extra -1. For example, target
		// month 10 while month 7 is shown in the same year gives 0*12 + (10-7-1) = 2, so two
		// nextMonth calls reach October.
		int roll_offset = (yy - toYear)*12 + (mm - toMonth - 1);
		
	    if(roll_offset < 0)
	    {  
	    	int offset = java.lang.Math.abs(roll_offset);
	    	for(int i = 0; i < offset; i++)
		    mHelper.previousMonth();
	    }
	    else if(roll_offset > 0)
	    {        
	    	for(int i = 0; i < roll_offset; i++)
	    	   mHelper.nextMonth(); 
	    }
	    initCells();
		invalidate();
	}

	public void nextMonth()
	{
		mHelper.nextMonth();
		initCells();
		invalidate();
	}
	public void previousMonth()
	{    
		mHelper.previousMonth();
		initCells();
		invalidate();
	}

	public boolean firstDay(int day)
	{
		return day == 1;
	}

	public boolean lastDay(int day)
	{
		// Compares against the helper's month, not the month of any particular cell.
		return mHelper.getNumberOfDaysInMonth() == day;
	}

	public void goToday()
	{
		Calendar now = Calendar.getInstance();
		// The two-argument constructor also starts weeks on Sunday; mRightNow is not updated here.
		mHelper = new MonthDisplayHelper(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH));
		initCells();
		invalidate();
	}
	
	public Calendar getDate()
	{
		return mRightNow;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every matching cell is reported, and the event is still passed to ImageView whether or
		// not a listener is set.
		if(mOnCellTouchListener != null)
		{
			CalendarCell[][] cells = this.mCells;
			for(int row = 0; row < cells.length; row++)
			{
				for(CalendarCell cell : cells[row])
				{
					if(cell.hitTest((int) event.getX(), (int) event.getY()))
					{
						mOnCellTouchListener.onClick(cell);
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		mWeekTitle.draw(canvas);
		Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Draw order sets layering: future-day, working and rest decorations first, then the today
		// and selection drawables, then grid lines, and finally the cells.
		for(int i = 0; i < mDecoraOld.length; i++)
		{
			if(mDecoraOld[i] != null)
			{
				mDecoraOld[i].draw(canvas);
			}
		}
		for(int i = 0; i < working.length; i++)
		{
			if(working[i] != null)
			{
				working[i].draw(canvas);
			}
		}
		for(int i = 0; i < resting.length; i++)
		{
			if(resting[i] != null)
			{
				resting[i].draw(canvas);
			}
		}
		if(mDecoration != null && mToday != null)
		{
			mDecoration.draw(canvas);
		}
		if(mDecoraClick.getBounds() != null)
		{
			mDecoraClick.draw(canvas);
		}
		Paint paint = new Paint();
		paint.setColor(COLOR_BASE);
		// horizontal grid lines
		for(int i = 0; i < 7; i++)
		{
			// Seven horizontal bars bound six rows and eight vertical bars bound seven columns;
			// each bar is two pixels thick and centred on a cell edge.
			canvas.drawRect(CELL_MARGIN_LEFT - 1, CELL_MARGIN_TOP + CELL_HEIGH * i - 1,
					CELL_MARGIN_LEFT + CELL_WIDTH * 7 + 1, CELL_MARGIN_TOP + CELL_HEIGH * i + 1, paint);
		}
		// vertical grid lines
		for(int i = 0; i <= 7; i++)
		{
			canvas.drawRect(CELL_MARGIN_LEFT + CELL_WIDTH * i - 1, CELL_MARGIN_TOP,
					CELL_MARGIN_LEFT + CELL_WIDTH * i + 1, CELL_MARGIN_TOP + CELL_HEIGH * 6, paint);
		}
		// Cells are drawn last so their day numbers sit on top of all decorations and lines.
		for(CalendarCell[] week : mCells)
		{
			for(CalendarCell cell : week)
			{
				cell.draw(canvas);
			}
		}
	}
  
  
  /**
   * Each subclass differs only in the colour it writes into the inherited mPaint after the
   * CalendarCell constructor runs: gray for the previous month, light gray for the next month, red
   * for weekends.
   */
  class GrayCell extends CalendarCell
  {
	 public GrayCell(int day, int year, int month, 
		    Rect bound, float size)
	  {  
		 super(day, year, month, bound, size);  
		 mPaint.setColor(COLOR_PREVIOUS_MONTH);
	  }
	
  }
  
  class LTGrayCell extends CalendarCell
  {
	 public LTGrayCell(int day, int year, int month,Rect bound, float size)
	  {  
		 super(day, year, month, bound, size);  
		 mPaint.setColor(COLOR_NEXT_MONTH);
	  }
	
  }
  
  class RedCell extends CalendarCell
  {
	  public RedCell(int day, int year, int month,  Rect bound, float size)
	  { 
		 super(day, year, month, bound, size); 
		 mPaint.setColor(COLOR_WEEKEND);
	  }  
  }

static boolean isCalendarUpdateDiv_=false;

//Adjusted working days and rest days of 2013, each entry "MM dd,dd,..."

 final static String[] workingdate = {"01 05,06","02 16,17","04 07,27,28",
 	"06 08,09","09 22,29","10 12"};

  /**
   * Entries matching the displayed month fill resting, which is drawn after the working-day
   * markers.
   */
  final static String[] restday = {"01 01,02,03","02 09,10,11,12,13,14,15","04 04,05,06,29,30",
 	"05 01","06 10,11,12","09 19,20,21","10 01,02,03,04,05,06,07"};
  
}
