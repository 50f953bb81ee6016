/*
 * Lays out a grid of cells as a RelativeLayout, sizes it, draws it, and turns taps on a row into
 * component actions. mould() drives the layout: it applies the style colours, clears old child
 * views and calls reLayoutTable(). That sizes every row and column from the cell contents, places
 * one CellLayout per cell with relative rules keyed on ids, and sets layout params. It may also
 * wrap the table in an LPLinearLayoutView or ScrollView, which getLPView() then returns. Touches
 * on the table or on a cell record the touched row in currentAccessoryIndex_, which the row
 * lookups and the per-row arrows read. sortOnPrice() and sortOnTime() reorder whole rows through
 * the timePriceSort permutation. The arrow bitmaps and backgroundImg_ are static and shared by
 * every table.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Vector;

public class LPTable extends RelativeLayout implements LPPanel {
	private int bgColor_;
	/**
	 * Written only by each CellLayout constructor, which points it at the table that built it, and
	 * cleared by CellLayout.releaseResource; the table laid out last wins.
	 */
	private static LPTable thisTable_ ;
	public boolean hasBorder_ = true;
	private boolean focusable_ = true;
	private boolean focus_ = false;
    private static final int PADDING_HORIZONAL = 0;
    private static final int PADDING_VERTICAL = 0;
    protected CssStyle cssStyle_;
    /**
     * One style per row, top to bottom, in the order addRowStyle was called; drawRowBg pairs entry
     * i with rowStyleIndex entry i and with the i-th row position.
     */
    private ArrayList<CssStyle> rowStyle;
    /**
     * -1 means no style; any other value makes drawTableBg draw DrawableFactory shapes instead of
     * the background image.
     */
    int styleIndex = -1;
	/**
	 * Values 11 and 12 make drawRowBg use DrawableFactory shapes and make drawArrow pick TRARR1 or
	 * TRARR2; any other value falls back to a plain colour fill and TABLEARR.
	 */
	ArrayList<Integer> rowStyleIndex = new ArrayList<Integer>();
    /**
     * 行数
     */
    private int rows_ = -1;
    /**
     * rows_ and cols_ are -1 before the first layout and 0 after reset(); reLayoutTable derives
     * both from cells_.
     */
    private int cols_ = -1;
    private int[] maxWidthCol_ = null;
    /**
     * Row heights in the current display order; a sort rewrites this array, so index i is always
     * the i-th row on screen.
     */
    private int[] maxHeightRow_ = null;
    /**
     * Row heights kept in the original row order, so a sort can look up the height of whichever
     * original row lands at each position.
     */
    private int[] copyMaxHeightRow_ = null;
    /**
     * Permutation over cells_ indices: slot i holds the index of the cell to place at grid
     * position i (i = r * cols_ + c); null means cells_ order is used as is.
     */
    private int[] timePriceSort = null;   
    /**
     * Cells in row-major order; reLayoutTable reads the last one for the column count, so the
     * bottom-right cell must come last.
     */
    Vector<Cell> cells_ = new Vector<Cell>();
    private Paint tablePaint_;
    private ShapeDrawable drawable_;
    /**
     * Created at most once per table by setTableLayoutParams; once set, getLPView returns it
     * instead of the table.
     */
    private LPLinearLayoutView linearLayoutView_;  //可能会需要上下滚动
    private ScrollView scrollLayoutView_;  //可能会需要上下滚动
    static int isUpdateTable_ = -1;
    
    /**
     * Static, so the last table that scaled a "local:divBg.png" background shares it with all
     * tables, and releaseResource on any table recycles it for all.
     */
    private static Bitmap backgroundImg_;
    private boolean isDrawRowBg_;
    
    private static final int INNER_BORDER_COLOR = 0xffe1e1e1;
    private static final int BORDER_WIDTH = 1;
    /**
     * Used both as the horizontal padding inside each cell and as the inset of the top and bottom
     * border lines from the table edges.
     */
    private static final int BORDER_PADDING = 5;  //边框左右的空间
    private static final int DEFAULT_CELL_HEIGHT = 40;
    private static final int DEFAULT_CELL_PADDING_HORIZONAL = 5;
    private static final int DEFAULT_CELL_PADDING_VERTICAL = 2;
    private static final int CORNER_RADIUS = 5;    /**圆角弧度*/
    private static final int ROW_TOUCH_BG_COLOR = 0xff123a6a;
    private static Bitmap TRARR1 = null;
    private static Bitmap TRARR2 = null;
    private static Bitmap TABLEARR = null;
    private static Bitmap TABLEMENUARR = null;  //表格的菜单箭头
    private static Bitmap TABLEMENUARRTWO = null;  //表格的菜单箭头
    private static int TABLE_ARR_HORIZONAL_MARGIN = 5;
    
    private int preferWidth_; //预设定的宽度
     /**
	* 无实际意义的值 
	* */
    static final int OFFSET   =  0;
	/**
	 * Read once when the class is initialised, so later changes to LPUtils.contentScreenWidth do
	 * not reach this cap.
	 */
	private  final static int MAX_WIDTH = LPUtils.contentScreenWidth;
   BaseView bv_;
	/**
	 * The context must be a BaseView, because it is cast here and in several methods. The arrow
	 * bitmaps are decoded only on the first construction in the process and are then shared.
	 */
	public LPTable(Context context){
		super(context);
		focusable_ = true;
		tablePaint_ = new Paint();
		bv_ = (BaseView)this.getContext();
		// sortTime and sortPrice have no initialiser, so both are created here; the sort methods
		// read element i as the key of original row i.
		if(sortTime == null){
			sortTime = new Vector();
		}
		if(sortPrice == null){
			sortPrice = new Vector();
		}
		accessory_ = new ArrayList<String>();
		menuArrow_ = new ArrayList<String>();
		preferWidth_ = LPUtils.contentScreenWidth;		
		setPadding(PADDING_HORIZONAL, PADDING_VERTICAL, PADDING_HORIZONAL, PADDING_VERTICAL);
		if(TRARR1 == null){
			TRARR1 = ConstantRepository.decodeBitmap(context.getResources(), R.drawable.arrow1);
		}
		if(TRARR2 == null){
			TRARR2 = ConstantRepository.decodeBitmap(context.getResources(), R.drawable.arrow2);
		}
		if(TABLEARR == null){
			TABLEARR = ConstantRepository.decodeBitmap(context.getResources(), R.drawable.arr);
		}
		if(TABLEMENUARR == null){
			TABLEMENUARR = ConstantRepository.decodeBitmap(bv_.getResources(),R.drawable.arrow_one);
		}
		if(TABLEMENUARRTWO == null){
			TABLEMENUARRTWO = ConstantRepository.decodeBitmap(bv_.getResources(),R.drawable.arrow_two);
		}
	}
	
    /**
     * Cells must arrive in row-major order, ending with the bottom-right cell, because layout and
     * sorting derive grid positions from list order.
     */
    public void addCell(Cell cell){
        if(cells_ == null){
            cells_ = new Vector<Cell>();
        }
        cells_.add(cell);
    }

    /**
     * Besides clearing cells and child views, reset() sets sortSign_ to 0, so the next sort on
     * either key runs again instead of returning early.
     */
    public void removeAllCells(){
        if(cells_ != null){
            cells_.removeAllElements();
        }
        removeAllViews();
        reset();
        requestLayout();
    }
    
    private void reset(){
    	rows_ = 0;
    	cols_ = 0;
    	timePriceSort = null;
    	sortSign_ = 0;
    	maxWidthCol_ = null;
    	maxHeightRow_ = null;
    	copyMaxHeightRow_ = null;
    }
    
    /**
     * The steps must run in this order. calculateSize fills the size arrays, and appendCellView
     * reads them to size and place each cell. setTableBgImg scales to the finished width_ and
     * height_, and setTableLayoutParams comes last because it may wrap the table in a scrolling
     * parent.
     */
    private void reLayoutTable(){
    	try {
            // The table's columns come from the last cell, so cells_ must be added in row-major
            // order and end with the bottom-right cell; rows_ is the largest r + rSpan, since a
            // sort renumbers rows. For example, a last cell at r=2,
            // c=3 with spans of 1 gives rows_=3 and cols_=4. An empty cells_ makes elementAt(-1)
            // throw; the exception is caught and printed, and nothing is laid out.
            Cell lastCell = cells_.elementAt(cells_.size() - 1);
            rows_ = lastCell.r + lastCell.rSpan;
            for(Cell cell: cells_){
            	if(cell != null){
            		rows_ = Math.max(rows_, cell.r + cell.rSpan);
            	}
            }
            // The column count comes only from the last cell; a cell whose c is at or beyond this
            // count makes the size arrays throw and aborts the layout.
            cols_ = lastCell.c + lastCell.cSpan;
            maxWidthCol_ = new int[cols_];
            maxHeightRow_ = new int[rows_];
            copyMaxHeightRow_ = new int[rows_];
            
            calculateSize();
            appendCellView();
            setTableBgImg();
            setTableLayoutParams();
		} catch (Exception e) {
	       LPUtils.printException(e);
		}	
    }
    
    /**
     * Scales every row by desired/original. For example, rows 40 and 60 (original 100) squeezed to
     * 80 use a factor of 0.8 and become 32 and 48. The int cast truncates, so the new heights can
     * sum to slightly less than the desired height. The only caller passes an original larger than
     * the desired height, so the factor is below 1.
     */
    private  void resetHeightArray(int originalHeight, int desiredHeight) {
		int ohTemp = originalHeight + OFFSET;
		int dhTemp = desiredHeight + OFFSET;
		float temp =  ((float)dhTemp) / ohTemp ;
		int size = maxHeightRow_.length;
		for(int i = 0 ; i < size ; i++ ){			
			maxHeightRow_[i] = (int)(maxHeightRow_[i] * temp);
		}
	}
    
    /**
     * For each cell, builds its layout, adds its items, moulds every child and sums the children's
     * layout heights while keeping their widest width. A spanning cell's size counts only toward
     * its first row and column. For example, children of heights 20 and 18 give 38 + 2 * 2 padding
     * = 42, above the 40 minimum, so that row becomes at least 42; a widest child of 100 makes its
     * column at least 110.
     */
    private void calculateSize() throws Exception{
    	for(Cell cell: cells_){
    		if(cell != null){
    			int height = 0;
    			int width = 0;
    			// createLayout must come first: cellLayout_ is null until it runs, and it is
    			// replaced with a new layout on every relayout.
    			cell.createLayout(this);
    			BaseView.appendChildIntoLayout(bv_, cell.cellLayout_, cell.cellItems);
    			for(int i = 0 ; i < cell.cellLayout_.getChildCount() ; i++){
    				View cellItem = cell.cellLayout_.getChildAt(i);
    				if(cellItem != null){
    					// A child that fails to mould is logged and skipped, but its existing
    					// layout params are still counted below.
    					try {
    						((Component)cellItem).mould();
						} catch (Exception e) {
							LPUtils.printException(e);
						}
    					ViewGroup.LayoutParams viewLayoutParams = cellItem.getLayoutParams();
    					if(viewLayoutParams != null){
    						height = height + viewLayoutParams.height;
    						// LPHtmlText children get 4 extra pixels of height on top of their
    						// layout height.
    						if(cellItem instanceof LPHtmlText){
    							height += 4;
    						}
    						width = Math.max(width, viewLayoutParams.width);
    					}
    				}
    			}
    			maxWidthCol_[cell.c] = Math.max(width  + DEFAULT_CELL_PADDING_HORIZONAL * 2, maxWidthCol_[cell.c]);
    			maxHeightRow_[cell.r] = Math.max(height + DEFAULT_CELL_PADDING_VERTICAL * 2, maxHeightRow_[cell.r]);
    			maxHeightRow_[cell.r] = Math.max(DEFAULT_CELL_HEIGHT, maxHeightRow_[cell.r]);
    			
    			// Records the unsorted height of this row so a later sort can move heights
    			// together with their rows.
    			copyMaxHeightRow_[cell.r] = maxHeightRow_[cell.r];
    		}
    	}  
    	// adjustCellWidth must run before calculateFullWidth so the total width includes the extra
    	// width given to the last column.
    	adjustCellWidth();
        this.calculateFullWidth();
        this.calculateHeight();
        lengthenRowPanelWidth();
    }
    
	/**
	 * Runs after sizing so LPRowPanel children were measured at their own width first, and then
	 * stretch to fill their cell.
	 */
	private void lengthenRowPanelWidth(){
		if(cells_ != null){
			int cellSize = cells_.size();
			for(int i = 0 ; i  < cellSize ; i++){
				Cell.CellLayout clayout = cells_.elementAt(i).cellLayout_;
				if(clayout != null){
					int itemSize = clayout.getChildCount();
					for(int j = 0 ; j < itemSize ; j++){
						View v = clayout.getChildAt(j);
						if(v != null && v instanceof LPRowPanel){
							ViewGroup.LayoutParams lp = v.getLayoutParams();
							if(lp != null){
								lp.width = LinearLayout.LayoutParams.FILL_PARENT;
							}
						}
					}
				}
			}
		}
	}
    
    /**
     * Gives any leftover width to the last column so the columns fill the table width minus the
     * arrow area. For example, with a table width of 320 and TABLEARR 26 wide, the arrow area is
     * 20 and the target is 300; columns of 100 and 120 (total 220) make the last column 200.
     * Columns already at or past the target are left alone.
     */
    private void adjustCellWidth() {
  		boolean hasNonNull = false;
  		for (String s: accessory_) {
  			if (s != null) {
  				hasNonNull = true;
  			}
  		}
  		int totalWidth = 0;
  		for (int w: maxWidthCol_) {
			totalWidth += w;
		}
  		int arrowAreaWidth;
  		if (hasNonNull) {
  			arrowAreaWidth = TABLEARR.getWidth() - 6;
  		} else {
			arrowAreaWidth = TABLEARR.getWidth() - 6;
		}
  		// 判断是否达到最宽，每列分配宽度
  		int tableWidth = MAX_WIDTH;
  		if (cssStyle_ != null && cssStyle_.width_ > 0) {
  			tableWidth = cssStyle_.width_;
  			if (tableWidth > MAX_WIDTH) {
  				tableWidth = MAX_WIDTH;
  			} 
  		} 
  		// The table width here is the CSS width capped at MAX_WIDTH, or MAX_WIDTH when no positive
  		// CSS width is set; the arrow area is TABLEARR's width minus 6, whether or not any row has
  		// an accessory.
  		int maxWidth = tableWidth - arrowAreaWidth;
  		if (totalWidth < maxWidth) {
  			maxWidthCol_[cols_ - 1] += (maxWidth - totalWidth);
  		}
  	}
  	
	/**
	 * Sums the column widths, adds the arrow bitmap plus a margin on each side only if at least
	 * one row has a non-null accessory, and caps the result at MAX_WIDTH. For example, columns of
	 * 100 and 200 with one accessory and a 26-wide arrow give 300 + 26 + 10 = 336.
	 */
	private void  calculateFullWidth() {
    	this.width_ = 0;
    	for(int i=0;i<cols_;i++){
    		this.width_ += maxWidthCol_[i];
    	}
    	this.width_ += OFFSET;
    	boolean hasNonNull = false;
    	for (String s: accessory_) {
    		if (s != null) {
    			hasNonNull = true;
    		}
    	}
    	if (hasNonNull) {
    		this.width_ += ( TABLEARR.getWidth() + TABLE_ARR_HORIZONAL_MARGIN * 2);
    	}
    	
    	if (this.width_ > MAX_WIDTH) {
			this.width_ = MAX_WIDTH;
		}
    }
    
    /**
     * Sums the per-row heights; a spanning cell adds nothing extra because its height was charged
     * to a single row.
     */
    private void calculateHeight(){
    	this.height_ = 0;
    	for(int i=0;i<rows_;i++){
    		this.height_ += maxHeightRow_[i];
    	}
    }  	
    
	/**
	 * Adds one CellLayout per cell. The ids encode grid positions, so the cell above has id -
	 * cols_ and the cell to the left has id - 1. For example, with cols_ = 3 the cell at r=1, c=2
	 * gets id 6, is placed below id 3 and right of id 5. When timePriceSort is set, cells are
	 * visited in sorted order, and their r values have already been renumbered by the sort.
	 */
	private void appendCellView() throws Exception{		
		int cellsSize = cells_.size();
		for(int i = 0 ; i < cellsSize ; i++){
			int index ;
			if(timePriceSort != null){
				index = timePriceSort[i];
			}else{
				index = i;
			}
			Cell cell = cells_.elementAt(index);
			
			if(cell  != null){
	    		cell.width_ = 0;
	    		cell.height_ = 0;
	    		int j;
	    		// A spanning cell's size is the sum of the columns and rows it covers.
	    		for(j=cell.c;j<cell.c+cell.cSpan;j++){
	    			cell.width_ = cell.width_ + maxWidthCol_[j];
	    		}
	    		for(j=cell.r;j<cell.r+cell.rSpan;j++){
	    			cell.height_ += maxHeightRow_[j];
	    		}
				// Adding 1 keeps the ids positive; r=0, c=0 gets id 1.
				int id = cell.r * cols_ + cell.c + 1;
				cell.cellLayout_.setId(id);
				// The LinearLayout params are only a way to pass width and height; the
				// RelativeLayout params copy those two values.
				RelativeLayout.LayoutParams lyp  = 	 new LayoutParams(new LinearLayout.LayoutParams(cell.width_, cell.height_));
				if(cell.r == 0){
					lyp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				if(cell.c == 0){
					lyp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				int aboveCellId = cell.cellLayout_.getId() - cols_;
				if(aboveCellId > -1){
					lyp.addRule(RelativeLayout.BELOW, aboveCellId);
					lyp.addRule(RelativeLayout.ALIGN_LEFT, aboveCellId);
				}
				int leftCellId =  cell.cellLayout_.getId() - 1;
				if(leftCellId > -1){
					lyp.addRule(RelativeLayout.RIGHT_OF, leftCellId);
				}

				cell.cellLayout_.setLayoutParams(lyp); 
				this.addView(cell.cellLayout_);
			}
		}
	}
	
	/**
	 * The width is the CSS width capped at MAX_WIDTH, or MAX_WIDTH by default; the height is the
	 * CSS height, or the content height. Tables named list_table, list_table1 or list_table2 are
	 * fitted to the visible screen height inside a scrolling wrapper. Other tables are wrapped
	 * only when their content overflows; otherwise their rows are squeezed to fit.
	 */
	private void setTableLayoutParams() throws Exception{

		BaseView bv = (BaseView)this.getContext();
		int width_ = this.width_;
		int h = height_;
		int w;
		if (cssStyle_ != null && cssStyle_.width_ > 0) {
			w = cssStyle_.width_;
			if (w > MAX_WIDTH) {
				w = MAX_WIDTH;
			} 
		} else {
			w = MAX_WIDTH;
		}
		
		
		if (cssStyle_ != null && cssStyle_.height_ > 0) {
			h =cssStyle_.height_;
		} 
		
		// drawArrow aligns the arrows against this width, not against width_.
		widthTableArr_ = w;
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(w, h);
		if (cssStyle_ != null) {
			// An unset CSS top, stored as Integer.MIN_VALUE, gives a 5-pixel top margin; any other
			// top value gives a 5-pixel bottom margin instead.
			if (cssStyle_.top_ == Integer.MIN_VALUE) {
				lop.topMargin = 5;
			} else {
				lop.bottomMargin = 5;
			}
		}
		if(attrName_ != null && (attrName_.equalsIgnoreCase("list_table") || (attrName_.equalsIgnoreCase("list_table1") || attrName_.equalsIgnoreCase("list_table2")))){
			
			// Starts from the window's visible frame height and, on some densities, divides it by
			// the display density before subtracting fixed amounts and the bottom bar, title bar
			// and tab content heights.
			Rect frame = new Rect();
			((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int heightVisible = frame.height();
			DisplayMetrics dm = new DisplayMetrics();
			bv.getWindowManager().getDefaultDisplay().getMetrics(dm);
			if(heightVisible > LPUtils.screenHeight_){
				if(dm.density > 1){
					heightVisible = (int) (heightVisible / dm.density);
				}
				if(dm.density == 1){
					heightVisible = (int) (LPUtils.screenHeight_ / LPUtils.SCALEDATE);
				}
			}
			
			if(dm.density < 1 && heightVisible < LPUtils.screenHeight_){
				heightVisible = (int) (heightVisible / dm.density);
			}
			heightVisible = heightVisible - 15;
			// decodeResource decodes the whole bitmap on every layout, just to read its height.
			heightVisible = heightVisible - BitmapFactory.decodeResource(getResources(), R.drawable.btbar).getHeight();
			heightVisible = heightVisible - bv.titleBar_.getTitleHeight();
			
			int size = bv.tabBar_.getContentLayout().getChildCount();
			for(int i = 0 ; i < size ; i++){
				View o = bv.tabBar_.getContentLayout().getChildAt(i);
				// Only LpLinearLayout children of the tab content reduce the space, each by its
				// height_ plus 5; LPWrap children are skipped.
				if( !((Object) o instanceof LPWrap) ){
					if(o instanceof LpLinearLayout){
						LpLinearLayout lll = (LpLinearLayout)o;
						heightVisible -= 5;
						heightVisible -= lll.height_;
					}
				}
			}
			heightVisible -= 10; 
			// The wrapper gets the visible height and a width 5 pixels wider than the table, while
			// the table keeps its full content size, so the wrapper can scroll it. The wrapper is
			// built only once, so a later relayout keeps its first size.
			if(attrName_.equalsIgnoreCase("list_table")){
				if(linearLayoutView_ == null){	
					linearLayoutView_ = new LPLinearLayoutView(bv_,height_);
					lop.height = heightVisible;
					linearLayoutView_.lpsWidth_ = lop.width + 5;
					linearLayoutView_.lpsHeight_ = lop.height;
					linearLayoutView_.setLayoutParams(lop);
					linearLayoutView_.setShape(drawable_);
					linearLayoutView_.setBackgroundImg(backgroundImg_);
					linearLayoutView_.setBackgroundColor(android.graphics.Color.TRANSPARENT);	
					LinearLayout.LayoutParams llltemp = (LinearLayout.LayoutParams)this.getLayoutParams();
					if(llltemp == null){
						llltemp = new LinearLayout.LayoutParams(this.width_,height_);
					}
					llltemp.width = width_  ;
					llltemp.height = height_ ;
					this.setLayoutParams(llltemp);
				    linearLayoutView_.addView(this);
				}
			}else{
				// The FILL_PARENT params set first are replaced at once by lop, so the ScrollView
				// ends up w wide and heightVisible tall. The ScrollView is built only once, like
				// the wrapper above.
				if(this.scrollLayoutView_ == null){
					this.scrollLayoutView_ = new ScrollView(bv_);
					this.scrollLayoutView_.setPadding(3, 5, 3, 5);
					this.scrollLayoutView_.setVerticalScrollBarEnabled(true);
					lop.height = heightVisible;
					scrollLayoutView_.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, lop.height));
					scrollLayoutView_.setLayoutParams(lop);
					this.scrollLayoutView_.setBackgroundColor(android.graphics.Color.TRANSPARENT);	
					LinearLayout.LayoutParams llltemp = (LinearLayout.LayoutParams)this.getLayoutParams();
					if(llltemp == null){
						llltemp = new LinearLayout.LayoutParams(this.width_,height_);
					}
					llltemp.width = width_  ;
					llltemp.height = height_ ;
					this.setLayoutParams(llltemp);
					this.scrollLayoutView_.addView(this);
				}
			}
		}else{
			// Wraps when a CSS height would clip content taller than one row, or when the content
			// is wider than the allowed width. For example, a CSS height of 200 over three rows
			// totalling 300 is wrapped. A single row taller than the CSS height goes to the else
			// branch and is squeezed instead.
			if( (h < height_ && rows_ > 1) || this.width_ > w){
				if(linearLayoutView_ == null){
    				linearLayoutView_ = new LPLinearLayoutView(bv_,height_);
    				linearLayoutView_.setShape(drawable_);
    				linearLayoutView_.setBackgroundImg(backgroundImg_);
    				linearLayoutView_.setLayoutParams(lop);
    				linearLayoutView_.lpsWidth_ = lop.width;
    				linearLayoutView_.lpsHeight_ = lop.height;
    				linearLayoutView_.setBackgroundColor(android.graphics.Color.TRANSPARENT);	
    				LinearLayout.LayoutParams llltemp = (LinearLayout.LayoutParams)this.getLayoutParams();
    				if(llltemp == null){
    					llltemp = new LinearLayout.LayoutParams(this.width_,height_);
    				}
    				llltemp.width = width_  ;
    				llltemp.height = height_ ;
    				this.setLayoutParams(llltemp);
    				linearLayoutView_.addView(this);
				}
			}else{
				if(h < height_){
					// Shrinks the row heights in proportion so the rows, and the row highlights
					// and arrows drawn from them, fit the CSS height.
					resetHeightArray(height_, h);
					this.height_ = h;
				}
				this.setLayoutParams(lop);
			}
		}
	}

     /**
      * Only a "local:" URL naming divBg.png produces an image. It is scaled to the CSS width and
      * height when set, otherwise to the table's computed size, and the decoded source bitmap is
      * recycled after scaling.
      */
     private void setTableBgImg(){
 		CssStyle cs = this.cssStyle_;
 		Bitmap bgImg = null;
 		if(cs != null){
 			if(cs.bgImageUrl_ != null && cs.bgImageUrl_.startsWith("local:")){
 				String imgName = cs.bgImageUrl_.substring("local:".length());
 				if(imgName.equals("divBg.png")){
 					bgImg = ConstantRepository.decodeBitmap(bv_.getResources(), R.drawable.divbg);
 				}
 			}
 		}
 		if(bgImg != null){
 			int w = width_;
 			int h = height_;
 			if (this.cssStyle_ != null && this.cssStyle_.width_ > 0) {
 				w = this.cssStyle_.width_;
			}
 			if (this.cssStyle_ != null && this.cssStyle_.height_ > 0) {
 				h = this.cssStyle_.height_;
			}
 			backgroundImg_ = Bitmap.createScaledBitmap(bgImg, w, h, true);
 			if(bgImg != null && !bgImg.isRecycled()){
 				bgImg.recycle();
 			}
 		}
 	}
     
    /**
     * 0 means unsorted, 1 means sorted by price and 2 means sorted by time; asking again for the
     * current key returns without work.
     */
    private int sortSign_;
    Vector sortTime ;
    Vector sortPrice ;
	/**
	 * Sorts rows by ascending price with a bubble sort, swapping each row's price together with
	 * its whole block of cols_ indices in timePriceSort. It requires a full grid of rows_ * cols_
	 * cells with no spans. For example, with cols_=2 and prices "300" and "120", the values become
	 * [120, 300] and timePriceSort goes from [0,1,2,3] to [2,3,0,1]. A missing or unparseable
	 * price counts as 0, and equal prices keep their relative order because only strictly greater
	 * values are swapped.
	 */
	void sortOnPrice() {
		// 冒泡法进行价格从小到大排序: timePriceSort.
		if (rows_ < 2 || sortSign_ == 1) {
			return;
		}
		int cellsSize = cells_.size();
		float[] sortVa = new float[rows_];
		if (timePriceSort != null) {
			timePriceSort = null;
		}
		// Rebuilt from the identity every time, so each sort starts from the original cells_ order
		// rather than the previous sort.
		timePriceSort = new int[cellsSize];
		int i;
		for (i = 0; i < cellsSize; i++) {
			timePriceSort[i] = i;
		}
		for (i = 0; i < rows_; i++) {
			float temp_x = 0;
			try {
				temp_x = Float.parseFloat(sortPrice.elementAt(i).toString());
			} catch (Exception e) {
				temp_x = 0;
			}
			sortVa[i] = temp_x;
		}
		int hasChange;
		do {
			hasChange = 0;
			for (i = 0; i < rows_ - 1; i++) {
				if (sortVa[i] > sortVa[i + 1]) {
					// Swaps two values by addition and subtraction, without a temporary variable.
					hasChange++;
					// 用加减法交换数据: 原理为: a=a+b; b=a-b; a=a-b;
					sortVa[i] = sortVa[i] + sortVa[i + 1];
					sortVa[i + 1] = sortVa[i] - sortVa[i + 1];
					sortVa[i] = sortVa[i] - sortVa[i + 1];
					// timePriceSort表格里内容也跟着改变.
					int id = i * cols_;
					// Moves the whole row: every column index of row i is exchanged with the index
					// one row below (cols_ positions further on).
					while (id < (i + 1) * cols_) {
						timePriceSort[id] = timePriceSort[id]
								+ timePriceSort[cols_ + id];
						timePriceSort[cols_ + id] = timePriceSort[id]
								- timePriceSort[cols_ + id];
						timePriceSort[id] = timePriceSort[id]
								- timePriceSort[cols_ + id];
						id++;
					}
				}
			}
		} while (hasChange > 0);
		sortSign_ = 1;
		for (i = 0; i < cellsSize; i++) {
			// Renumbers each cell's row from its new position, so touch lookups, row searches and
			// view ids all follow the sorted order.
			cells_.elementAt(timePriceSort[i]).r = i / cols_;
		}
		for (i = 0; i < rows_; i++) {
			// The first cell placed in row i came from original row timePriceSort[cols_ * i] /
			// cols_, and that original row's height is copied into position i.
			maxHeightRow_[i] = copyMaxHeightRow_[timePriceSort[cols_ * i]
					/ cols_];
		}
		reSortTableViewOrder();
		this.invalidate();
	}
	
	/**
	 * Only this table's children are rebuilt; a wrapper made by setTableLayoutParams stays as it
	 * is.
	 */
	private void reSortTableViewOrder(){
		try {
			this.removeAllViews();
			appendCellView();
		} catch (Exception e) {
	          LPUtils.printException(e);
		}
	}
	
	/**
	 * Same algorithm as sortOnPrice, but it parses sortTime entries as longs and logs each entry
	 * that fails to parse before treating it as 0.
	 */
	void sortOnTime() {
		//冒泡法进行时间从小到大排序:  timePriceSort. 
		if(rows_ < 2 || sortSign_==2){
			return;
		}
		int cellsSize = cells_.size();
		long[] sortVa = new long[rows_];
		if (timePriceSort != null) {
			timePriceSort = null;
		}
		timePriceSort = new int[cellsSize];
		int i;
		for (i = 0; i < cellsSize; i++) {
			timePriceSort[i] = i;
		}
		for(i=0;i<rows_;i++){
			long temp_x = 0;
			try {
				temp_x = Long.parseLong(sortTime.elementAt(i).toString());
			} catch (Exception nex) {
				LPUtils.printException(nex);
				temp_x = 0;
			}
			sortVa[i] = temp_x;
		}
		int hasChange;
		do {
			hasChange = 0;
			for (i = 0; i < rows_ - 1; i++) {
				if (sortVa[i] > sortVa[i + 1]) {
					hasChange++;
					// 用加减法交换数据: 原理为: a=a+b; b=a-b; a=a-b;
					sortVa[i] = sortVa[i] + sortVa[i + 1];
					sortVa[i + 1] = sortVa[i] - sortVa[i + 1];
					sortVa[i] = sortVa[i] - sortVa[i + 1];
					// timePriceSort表格里内容也跟着改变.
					int id = i * cols_;
					while (id < (i + 1) * cols_) {
						timePriceSort[id] = timePriceSort[id]
						 		+ timePriceSort[cols_ + id];
				        timePriceSort[cols_ + id] = timePriceSort[id]
				         		- timePriceSort[cols_ + id];
						timePriceSort[id] = timePriceSort[id]
						 		- timePriceSort[cols_ + id];
						id++;
					}
				}
			}
		} while (hasChange > 0);
		sortSign_ = 2;
		for (i = 0; i < cellsSize; i++) {
			cells_.elementAt(timePriceSort[i]).r = i / cols_;
		}
		for(i=0;i<rows_;i++){
			maxHeightRow_[i] = copyMaxHeightRow_[timePriceSort[cols_*i]/cols_];
		}
		reSortTableViewOrder();
		this.invalidate();
	}
	
	/**
	 * Walks up from the component to its enclosing CellLayout and checks, by identity, whether
	 * that cell belongs to this table. Any exception while scanning, such as a null cells_, is
	 * logged and the method returns false.
	 */
	public static final boolean contains(LPTable table, Component cmp){
	    boolean b = false;
	    Cell findCell = LPTable.findCell((View) cmp);
	    if(findCell == null){
	        b = false;
	    }else{
	        try {
                for(Cell cell: table.cells_){
                    if(findCell == cell){
                        b = true;
                    }
                }
            } catch (Exception e) {
                LPUtils.printException(e);
            }
	    }
	    return b;
	}
	
    /**
     * Returns the accessory of the last touched row; when no row is touched (index -1) or the
     * index is out of range, ArrayList.get throws.
     */
    public static String getCurrentAccessory(LPTable table) {
		return table.accessory_.get(table.currentAccessoryIndex_);
	}
	
	/**
	 * Uses the cell's current r, so after a sort it returns the components now shown in that row.
	 */
	public static ArrayList<Component> findSameRowComponents(LPTable table, Component cmp){
	    Cell findCell = LPTable.findCell((View) cmp);
	    if(findCell == null)return null;
	    else{
	        return LPTable.findComponentsInRow(table, findCell.r);
	    }
	}
	
	 /**
	  * Collects the components of every cell in the row. LPWrap entries are skipped because
	  * Cell.elementAt returns null for them. It returns null for a null table, an out-of-range
	  * row, or a row with no components.
	  */
	 protected static ArrayList<Component> findComponentsInRow(LPTable table, int findRow){
        if(table == null)return null;
        if(findRow < 0 || findRow > table.rows_-1){
            return null;
        }
        ArrayList<Component> findViews = new ArrayList<Component>();
        
        for(int i = 0 ; i< table.cells_.size() ; i ++){
            Cell cell = table.cells_.elementAt(i);
            if(cell.r == findRow){
                for(int j = 0 ; j < cell.size() ; j++){
                    Component c = (Component)cell.elementAt(j);
                    if(c != null){
                        findViews.add(c);
                    }
                }
            }           
        }
        
        if(findViews.size() < 1)findViews = null;
        return findViews;
    }
	
	/**
	 * Searches only the last touched row and matches a select by attrName_ or by attrAccessory_;
	 * findDate and findRadio below match by attrName_ only.
	 */
	protected static LPSelect findSelect(LPTable table, String selectKeyStr){
        if(table == null)return null;
        if(selectKeyStr == null || selectKeyStr.equals(""))return null;
        
        int findRow = table.currentAccessoryIndex_;
        ArrayList<Component> views = findComponentsInRow(table,findRow);
        if(views != null){
            LPSelect select = null;
            for(int i=0;i<views.size();i++){
                Component c = views.get(i);
                if(c instanceof LPSelect){
                     select = (LPSelect)c;
                     if( (select.attrName_ != null && select.attrName_.equals(selectKeyStr)) ||
                             selectKeyStr.equals(select.attrAccessory_)){
                         return select;
                     }
                }
                select = null;
            }
        }
        return null;
    } 
	
	protected static LPDateField findDate(LPTable table, String selectKeyStr){
        if(table == null)return null;
        if(selectKeyStr == null || selectKeyStr.equals(""))return null;
        
        int findRow = table.currentAccessoryIndex_;
        ArrayList<Component> views = findComponentsInRow(table,findRow);
        if(views != null){
            LPDateField lpDv = null;
            for(int i=0;i<views.size();i++){
                Component c = views.get(i);
                if(c instanceof LPDateField){
                     lpDv = (LPDateField)c;
                     if(lpDv.attrName_.equals(selectKeyStr)){
                         return lpDv;
                     }
                }
                lpDv = null;
            }
        }
        return null;
    }
	
	 protected static LPRadio findRadio(LPTable table, String selectKeyStr){
	        if(table == null)return null;
	        if(selectKeyStr == null || selectKeyStr.equals(""))return null;
	        
	        int findRow = table.currentAccessoryIndex_;
	        ArrayList<Component> views = findComponentsInRow(table,findRow);
	        if(views != null){
	            LPRadio lpra = null;
	            for(int i=0;i<views.size();i++){
	                Component c = views.get(i);
	                if(c instanceof LPRadio){
	                	lpra = (LPRadio)c;
                        if(lpra.attrName_.equals(selectKeyStr)){
                            return lpra;
                        }
	                }
	                lpra = null;
	            }
	        }
	        return null;
	    } 
	
	/***
	 * 根据返回值创建新的Cell表格对象，样式沿用旧Cell中对应的标签
	 */
	public static Cell createCell(String backValue, Cell oldCell, BaseView baseView,int row,int column)throws Exception{
		// Each "|" piece becomes one line of labels followed by an LPWrap, and a piece containing
		// "," becomes one label per part. index counts the wraps as well, so it stays aligned with
		// the old cell's items. For example, "A,B|C" gives A(0), B(1), wrap(2), C(3), wrap(4). An
		// old item that is missing or is a wrap yields null, so the new label keeps its own style.
		// An old item that is not an LPLabel throws out of this method.
		if(backValue == null || backValue.equals("") || oldCell == null)return null;
		
		String[] rowLabel = LPUtils.string2Array(backValue, "|");
		if (rowLabel != null) {
			Cell neoCell = new Cell();
			neoCell.r = row;
			neoCell.c = column;
			neoCell.setCssStyle(oldCell.cssStyle_);
			int index = 0;
			for (int i = 0; i < rowLabel.length; i++) {
				if (rowLabel[i] == null) {
					continue;
				}
				if(rowLabel[i].indexOf(',') > -1){  //说明有,号存在
					String[] innerTexts = LPUtils.string2Array(rowLabel[i], ",");
					if (innerTexts == null) {
						continue;
					}
					for(int j = 0 ; j < innerTexts.length; j++){
						if (innerTexts[j] == null) {
							continue;
						}
						LPLabel neoLable = new LPLabel(baseView, innerTexts[j], false);
						LPLabel oldLable = (LPLabel) oldCell.elementAt(index);
						if (oldLable != null) {
							neoLable.setCssStyle(oldLable.cssStyle_);
							neoLable.pseudoStyle_ = oldLable.pseudoStyle_;
						}
						neoCell.add(neoLable);
						index++;
					}
				}else{
					LPLabel neoLable = new LPLabel(baseView, rowLabel[i], false);
					LPLabel oldLable = (LPLabel) oldCell.elementAt(index);
					if (oldLable != null) {
						neoLable.setCssStyle(oldLable.cssStyle_);
						neoLable.pseudoStyle_ = oldLable.pseudoStyle_;
					}
					neoCell.add(neoLable);
					index++;
				}
				neoCell.add(new LPWrap()); // 换行
				index++;
			}
			return neoCell;
		}
		return null;
	}

    /**
     * The list also holds each cell's LPWrap entries; any exception, such as a null cell, returns
     * null instead of a partial list.
     */
    public ArrayList<Component> getAllViews() {
        ArrayList<Component> views;
        try {
            views = new ArrayList<Component>();
        } catch (Exception e) {
            return null;
        }
        try {
            for (Cell cell : cells_) {
                for (Component c : cell.cellItems) {
                    views.add(c);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return views;
    }
	
	/**
	 * Does not change the view's own background; it only colours the shape that drawTableBg
	 * paints. The shape is a plain rectangle when the CSS width exceeds MAX_WIDTH, and a rounded
	 * rectangle otherwise.
	 */
	public void setBackgroundColor(int color){
		this.bgColor_ = color;
		drawable_ = null;
		if(this.cssStyle_ != null && this.cssStyle_.width_ > MAX_WIDTH){
			drawable_ = new  ShapeDrawable(new RectShape());
    	}else{
    		drawable_ = createRoundRect();
    	}
    	drawable_.getPaint().setColor(color);
	}

	@Override
	public void cleanText() {
		
	}

	@Override
	public String getContentText() {
		return null;
	}

	/**
	 * Applies the CSS background colour before layout so drawable_ exists for drawing, clears the
	 * previous child views, and then rebuilds the whole table.
	 */
	@Override
	public void mould() {
		CssStyle cs = this.cssStyle_;
		if(cs != null && cs.bgColor_ !=0){
		    setBackgroundColor(cs.bgColor_);
		}
		if(cs != null && cs.borderWidth_ > 0){
			hasBorder_ = true;
		}
		BaseView.removeViewsStepByStep(this,null);
		reLayoutTable();
		super.setBackgroundColor(android.graphics.Color.TRANSPARENT); //为了方便画背景，设置透明，这样不影响框架的框线
	}

	@Override
	public void setContentText(String text) {
	}

	@Override
	public void shrinkWidth() {}

	/**
	 * A RoundRectShape takes eight radii, an x and a y for each of the four corners, all set to
	 * CORNER_RADIUS here.
	 */
	private static final ShapeDrawable createRoundRect(){
		float[] outerRoundRect = new float[8];
		for(int i=0;i<8;i++){
			outerRoundRect[i] = CORNER_RADIUS;
		}
		return new ShapeDrawable(new RoundRectShape(outerRoundRect, null, null));
	}
	
	/**
	 * Paints the table background, the row backgrounds, the touched-row highlight, the border
	 * lines and the arrows. All of this is done in onDraw, which runs before the framework draws
	 * child views, so the cell layouts appear on top of it.
	 */
	@Override
	protected void onDraw(Canvas canvas){
		if(linearLayoutView_ == null || scrollLayoutView_ == null ){
			drawTableBg(canvas);
		}

		drawRowBg(canvas);
		if(isDrawRowBg_){
			drawTouchRowBg(canvas);
		}
		super.onDraw(canvas);
		drawBorder(canvas);		
		drawArrow(canvas);
	}
	
	private void drawTableBg(Canvas canvas){
		if(drawable_ != null){
			// The shape is always drawn MAX_WIDTH - 2 wide and as tall as the larger of the
			// content height and the layout height.
			int w = width_;
			int h = height_ ;
			ViewGroup.LayoutParams lp ;
			if(scrollLayoutView_ != null){
				lp =  scrollLayoutView_.getLayoutParams();
			}else{
				lp = this.getLayoutParams();
			}
			if(lp != null){
				w = Math.max(w,lp.width);
				h = Math.max(h,lp.height);
			}
			drawable_.setBounds(0, 0, MAX_WIDTH-2, h);
		    drawable_.draw(canvas);
		}
		if(styleIndex != -1){
			// The styled background covers the content width plus one arrow margin.
			int t=0, l=0, b=height_, r=width_ + TABLE_ARR_HORIZONAL_MARGIN; // 宽度包含箭头区域
			Rect rect = new Rect(l, t, r, b);
			int bgColor = this.bgColor_;
			Drawable[] db = DrawableFactory.create(styleIndex, rect, bgColor, bgColor, false);
			try {
				for(Drawable d:db){
					d.draw(canvas);
				}
			} catch (Exception e) {
			    LPUtils.printException(e);
			}
		}else if(backgroundImg_ != null){
			canvas.drawBitmap(backgroundImg_, 0, 0, tablePaint_);
		}
	}
	
	/**
	 * Fills each row band by walking down the current row heights; the row styles follow screen
	 * position, not sorted content. rowStyleIndex needs an entry for every rowStyle entry, and
	 * maxHeightRow_ needs one for every style.
	 */
	private void drawRowBg(Canvas canvas){
		int size = 0;
		if(rowStyle != null){
			size = rowStyle.size();
		}
		int y = 0;
		for(int i = 0 ; i < size ; i++){
			if(rowStyleIndex != null && (rowStyleIndex.get(i) == 11 || rowStyleIndex.get(i) == 12)){
				int t=y;
				int l=OFFSET;
				int b=y+maxHeightRow_[i];
				int r=width_+OFFSET;
				Rect rect = new Rect(l, t, r, b);
				int bgColor = this.bgColor_;
				Drawable[] db = DrawableFactory.create(rowStyleIndex.get(i), rect, bgColor, bgColor, false);
				try {
					for(Drawable d:db){
						d.draw(canvas);
					}
				} catch (Exception e) {
				    LPUtils.printException(e);
				}
				
			}else{
				// A style with bgColor_ 0 leaves its row unpainted.
				CssStyle cs = rowStyle.get(i);
				if(cs != null && cs.bgColor_ != 0){
					tablePaint_.setColor(cs.bgColor_);
					tablePaint_.setStyle(Paint.Style.FILL);
					canvas.drawRect(0, y, width_+OFFSET, y+maxHeightRow_[i], tablePaint_);
				}
			}
			y = y + maxHeightRow_[i];
		}
	}
	
	int widthTableArr_;
	ArrayList<String> accessory_;
	ArrayList<String> menuArrow_;
	/**
	 * Draws one arrow per accessory entry at the right edge of widthTableArr_, centred on its row.
	 * A checked disableRadio_ shows the plain arrow on every row except date selectors. Otherwise,
	 * menu-type entries get a menu arrow, and the rest pick an arrow from rowStyleIndex. When
	 * menuArrow_ is non-empty it needs an entry for every accessory entry.
	 */
	private void drawArrow(Canvas canvas){
	  int w = LPUtils.getScaledValue(TABLEARR.getWidth());
	  int h = LPUtils.getScaledValue(TABLEARR.getHeight());
	  int w1 = LPUtils.getScaledValue(TABLEMENUARR.getWidth());
	  int h1 = LPUtils.getScaledValue(TABLEMENUARR.getHeight());
	  
	  
	  int y1 = OFFSET - h1/2;
	  int y = OFFSET - h/2;
	  for(int i = 0 ; i < accessory_.size() ; i++ ){
		// Adds the rounded-up half of the row before drawing and the rounded-down half after, so
		// the two halves always sum to the row height. For example, a 41-pixel row adds 21 and
		// then 20. Starting at -h/2, this centres an arrow of height h on the row.
		y += (maxHeightRow_[i] + 1) >> 1;
		y1 += (maxHeightRow_[i] + 1) >> 1;
		String s = accessory_.get(i);
		String m = null;
		if(menuArrow_ != null && menuArrow_.size() > 0){
			m = menuArrow_.get(i);
		}
		if (s != null) {
			if(bv_.disableRadio_ != null && bv_.disableRadio_.isChecked()){
				if(!s.equalsIgnoreCase("inclu_select://date")){
					canvas.drawBitmap(TABLEARR, widthTableArr_ - w - LPUtils.getScaledValue(TABLE_ARR_HORIZONAL_MARGIN), y, tablePaint_);
                }
			}else{
				if(s.equalsIgnoreCase("inclu_radio://dyjj")){  /**菜单箭头*/
					canvas.drawBitmap(TABLEMENUARR, widthTableArr_ - w1 - LPUtils.getScaledValue(TABLE_ARR_HORIZONAL_MARGIN), y1, tablePaint_);
				}else{
					if(m != null){
						if(m.equalsIgnoreCase("menu_2")){  /**菜单箭头*/
							canvas.drawBitmap(TABLEMENUARRTWO, widthTableArr_ - w1 - LPUtils.getScaledValue(TABLE_ARR_HORIZONAL_MARGIN), y1, tablePaint_);
						}else{
							canvas.drawBitmap(TABLEMENUARR, widthTableArr_ - w1 - LPUtils.getScaledValue(TABLE_ARR_HORIZONAL_MARGIN), y1, tablePaint_);
						}
					}else{
						if(rowStyleIndex != null){
							if(rowStyleIndex.get(i) == 11){
								canvas.drawBitmap(TRARR1, widthTableArr_ - w - LPUtils.getScaledValue(TABLE_ARR_HORIZONAL_MARGIN), y, tablePaint_);
							}else if(rowStyleIndex.get(i) == 12){
								canvas.drawBitmap(TRARR2, widthTableArr_ - w - LPUtils.getScaledValue(TABLE_ARR_HORIZONAL_MARGIN), y, tablePaint_);
							}else{
								canvas.drawBitmap(TABLEARR, widthTableArr_ - w - LPUtils.getScaledValue(TABLE_ARR_HORIZONAL_MARGIN), y, tablePaint_);
							}
						}else{
							canvas.drawBitmap(TABLEARR, widthTableArr_ - w - LPUtils.getScaledValue(TABLE_ARR_HORIZONAL_MARGIN), y, tablePaint_);
						}
					}
					
				}				
			}
		}
		y1 += (maxHeightRow_[i])>>1;
		y += (maxHeightRow_[i]) >> 1;
	}
  }
	
	/**
	 * Highlights the touched row, inset by BORDER_WIDTH at top and bottom, but only if that row
	 * has an accessory. An index of -1 or one out of range throws, and the exception is swallowed,
	 * so nothing is drawn.
	 */
	private void drawTouchRowBg(Canvas canvas){
        try {
            if(accessory_.get(currentAccessoryIndex_) != null){
            int y = 0;
            for(int i=0;i<currentAccessoryIndex_;i++){
                y = y + maxHeightRow_[i];
            }
            tablePaint_.setColor(ROW_TOUCH_BG_COLOR);
            tablePaint_.setAntiAlias(true);
            canvas.drawRect(OFFSET,y+BORDER_WIDTH,width_+OFFSET,y+maxHeightRow_[currentAccessoryIndex_]-BORDER_WIDTH, tablePaint_);
            }
        } catch (Exception e) {
        }
	}
	/***
	 * 画边框
	 */
	private void drawBorder(Canvas canvas){
		tablePaint_.setColor(INNER_BORDER_COLOR);
		int y = 0;
		for(int i=1;i<rows_;i++){
			y = y + maxHeightRow_[i-1];
		}
		
		if(cssStyle_ != null && cssStyle_.borderColors_ != null){
			//下边框
			int bottomBorderColor = cssStyle_.borderColors_[CssStyle.BORDER_BOTTOM];
			if(bottomBorderColor != 0){
			    tablePaint_.setColor(bottomBorderColor);
				int x1 = OFFSET + BORDER_PADDING;
				int y1 = OFFSET + height_ - 1;
				int x2 =  MAX_WIDTH + OFFSET - BORDER_PADDING - 2;
				int y2 = y1;
				canvas.drawLine(x1, y1, x2, y2, tablePaint_);
			}
			//上边框
			int topBorderColor = cssStyle_.borderColors_[CssStyle.BORDER_TOP];
			if(topBorderColor != 0){
			    tablePaint_.setColor(topBorderColor);
				int x1 = OFFSET + BORDER_PADDING;
				int y1 = OFFSET + 1;
				int x2 =  MAX_WIDTH + OFFSET - BORDER_PADDING - 2;
				int y2 = y1;
				canvas.drawLine(x1, y1, x2, y2, tablePaint_);	
			}
		}
	}
	
	 
	int downX_;
	int downY_;
	int tScrollX_;
	int tScrollY_;
	int laytHeight_;
	/**
	 * ACTION_DOWN records the start point and highlights the touched row. ACTION_UP counts as a
	 * tap when the finger moved less than 5 pixels on both axes. Returning true for these actions
	 * keeps the rest of the gesture coming to this view. Any other action clears the highlight
	 * flag without redrawing and lets the superclass handle the event.
	 */
	public boolean onTouchEvent(MotionEvent event) {  
		boolean ret = true;
		int touchEvent = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		try {
			int index = getCurrentRow(event.getX(), event.getY());
			switch (touchEvent) {
			case MotionEvent.ACTION_DOWN:
				downX_ = (int)event.getX();
				downY_ = (int)event.getY();
				// These reads go through this table.
				tScrollX_ = this.getScrollX();
				// If the table has no layout params, the exception skips the highlight as well and
				// is logged.
				tScrollY_ = this.getScrollY();
				laytHeight_ = this.getLayoutParams().height;
				setCurrentTouchRow(index);   //设置触摸的行
				isDrawRowBg_ = true;
				this.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				setCurrentTouchRow(index);
				if(Math.abs(x - downX_) < 5 && Math.abs(y - downY_) < 5){
					this.tablePressed();
				}
				isDrawRowBg_ = false;
				this.invalidate();
				break;
			default:
				isDrawRowBg_ = false;
				ret = super.onTouchEvent(event);
				break;
			}
		} catch (Exception e) {
		    LPUtils.printException(e);
		}
		return ret;
	}
	
	/**
	 * Row bounds are inclusive at both ends, so a y exactly on a boundary belongs to the upper
	 * row. For example, with rows of 40 and 50, y=40 gives row 0 and y=41 gives row 1. A point
	 * outside the table width, or below the last row, gives -1.
	 */
	private int getCurrentRow(float x,float y){
		int y1=0;
		int index = -1;
		for(int i=0;i<maxHeightRow_.length;i++){
			if(y >= y1 && y <= y1+maxHeightRow_[i]){
				if(x > OFFSET && x < width_ + OFFSET)
				   index = i;
				break;
			}
			y1 = y1 + maxHeightRow_[i];
		}
		return index;
	}
	
	/**
	 * The table's own listener takes precedence; the BaseView's listener is used only when the
	 * table has none.
	 */
	private void tablePressed() throws Exception{
    	BaseView bv = (BaseView) this.getContext();
        if(this.listener_ != null){
            listener_.componentAction(this, bv);
        }else if(bv_ != null && bv_.listener_ != null){
        	bv_.listener_.componentAction(this, bv);
        }
    }

	int currentAccessoryIndex_;
	/**
	 * Takes the row from the cell's current r, so after a sort it is the row on screen; a null
	 * cell clears the selection to -1.
	 */
	private void setCurrentTouchRow(Cell cell){
	    currentAccessoryIndex_ = -1;
		if(cell != null){
			currentAccessoryIndex_ = cell.r;			
		}
	}
	private void setCurrentTouchRow(int index){
	    currentAccessoryIndex_ = index;			
	}

	public void setLPHeidht(int height) {
	}

	public void setLPWidth(int width) {
	}

	public void setCssStyle(CssStyle style) {
		this.cssStyle_ = style;
	}
	
	public void addRowStyle(CssStyle style){
		if(rowStyle == null){
			rowStyle = new ArrayList<CssStyle>();
		}
		rowStyle.add(style);
	}
	
	/**
	 * Only the name is copied, and the name decides whether setTableLayoutParams treats the table
	 * as a list table.
	 */
	public void copyAttribute(LPTable parentTable){
		if(parentTable != null){
			attrName_ = parentTable.attrName_;
		}
	}
	
	/**
	 * Returns the scrolling wrapper once one exists, so the caller must add this view, not the
	 * table; call it after mould(), because the wrapper is created during layout.
	 */
	public View getLPView() {
	    ViewGroup group  = this;
	    if(linearLayoutView_  != null){
	        group = linearLayoutView_;
	    }else if(this.scrollLayoutView_ != null){
	        group = scrollLayoutView_;
	    }
		return group;
	}
	
	public void addChild(Component cmp) {		
	}

	public Component child(int index) {
		return null;
	}

	public int childrenAmount() {
		return 0;
	}

	public void loadAllChildren() {		
	}
	
    /**
     * Walks up the parent chain until it reaches an LPTable, or a parent that is not a ViewGroup,
     * such as the window root, where it returns null. A null view throws, and the exception is
     * logged before null is returned.
     */
    public final static LPTable findTable(View view){
        LPTable table = null;
        try {
            ViewParent parent = view.getParent();
            if(!(parent instanceof ViewGroup)){
                table = null;
            }else if(parent instanceof LPTable){
                table = (LPTable)parent;
            }else{
                table = findTable((View)parent);
            }
        } catch (Exception e) {
            LPUtils.printException(e);
        }
        return table;
    }
    
    /**
     * Same walk as findTable, but it stops at the nearest CellLayout and returns the cell that
     * owns it.
     */
    public final static Cell findCell(View view){
        Cell cell = null;
        try {
            ViewParent parent = view.getParent();
            if(!(parent instanceof ViewGroup)){
                cell = null;
            }else if(parent instanceof Cell.CellLayout){
            	Cell.CellLayout cellLayout = (Cell.CellLayout)parent;
                cell = cellLayout.cell_;
            }else{
                cell = findCell((View)parent);
            }
        } catch (Exception e) {
            LPUtils.printException(e);
        }
        return cell;
    }

	public void removeChild(Component cmp) {
		
	}
	public int getLPHeight() {
		return this.height_;
	}

	public int getLPWidth() {
		return this.width_;
	}

	public void setInTable(boolean inTable) {
		
	}

	public boolean isInTable() {
		return false;
	}

	public CssStyle getCssStyle() {
		return null;
	}

    /**
     * The background bitmap is static, so recycling it here removes it from every table that
     * shares it.
     */
    public void releaseResource(View view){
    	 if(backgroundImg_ != null && !backgroundImg_.isRecycled()){
    		 backgroundImg_.recycle();
    	 }
    	 backgroundImg_ = null;
        LPUtils.releaseResource(view);
    }
	
	LPFormLayout lpfl_;
	public void setForm(LPFormLayout lpfl) {
		lpfl_ = lpfl;
	}

	public LPFormLayout getForm() {
		return lpfl_;
	}
	
	public void setEncrypt(String encrypt) {
	}

	ComponentListener listener_;
    int textColor_;
    int height_;
    int width_;
    String attrName_;

    /**
     * A grid position (r, c) with spans, plus the components shown in it. Its view, a CellLayout,
     * is created anew each time the table is laid out.
     */
    public static class Cell implements Component {
        protected CssStyle cssStyle_;
    	private int height_;
    	private int width_;
        int c = -1;
        int r = -1;
        int cSpan = 1;
        int rSpan = 1;
        /**
         * Cell.mould sets this from the cell's CSS colour, and createLayout applies it to the new
         * CellLayout.
         */
        int bgColor = android.graphics.Color.TRANSPARENT;
        private CellLayout cellLayout_;
        private ArrayList<Component> cellItems = new ArrayList<Component>();
     
        /**
         * The view of one cell. It forwards touches to its table so that a tap anywhere in a cell
         * selects that cell's row, and a horizontal drag scrolls a table that is wider than the
         * screen.
         */
        class CellLayout extends LinearLayout implements Component{
        	private final Cell cell_;
        	private final LPTable table_;
        	private int downX_;
        	private int downY_;
        	private int scrollX_;
        	private int scrollY_;
        	boolean isMove_;
        	private int layoutHeight_;
        	
             public CellLayout(LPTable table,Cell cell){
                 super(table.bv_);
                 table_ = table;
				 thisTable_ = table;
                 cell_ = cell;
                 this.setFocusable(false);
                 this.setGravity(Gravity.CENTER_VERTICAL);
             }

             public void addView(View child){
                // Each child is moulded first, and then its getLPView() result is added in its
                // place. A child that is not a Component throws, is logged, and is not added.
                try {
                    ((Component)child).mould();
                    super.addView(((Component)child).getLPView());
                } catch (Exception e) {
                    LPUtils.printException(e);
                }

             }

			public void cleanText() {}

			public String getContentText() { return null; }

			public CssStyle getCssStyle() {	return null; }
			
			protected void onDraw(Canvas canvas){
				super.onDraw(canvas);
			}

			public int getLPHeight() { return 0; }

			public int getLPWidth() { return 0;	}

			public boolean isInTable() { return false; }
			
			public View getLPView() { return null; }

			public void mould() {}

			public void setContentText(String text) {}

			public void setCssStyle(CssStyle style) {}

			public void setInTable(boolean inTable) {}

			public void setLPHeidht(int height) {}

			public void setLPWidth(int width) {}

			public void shrinkWidth() {}
			
			public void releaseResource(View view){
			    LPUtils.releaseResource(view);
			    if(thisTable_ != null){
			    	thisTable_ = null;
			    }
			}

			public void setForm(LPFormLayout lpfl) {}

			public LPFormLayout getForm() { return null; }
			
			public void setEncrypt(String encrypt) {
		        
			}
			/**
			 * ACTION_DOWN marks the row and records the table scroll and the start point. It also
			 * stores the table's scrolling wrapper in static fields of other views. ACTION_UP runs
			 * the tap action only if no move past 5 pixels happened, and then logs an analytics
			 * event for certain accessory values. ACTION_MOVE scrolls the table horizontally.
			 */
			@Override
	    	public boolean onTouchEvent(MotionEvent event) {
	    		boolean ret = true;
	    		int touchEvent = event.getAction();
	    		int x = (int) event.getX();
	    		int y = (int) event.getY();
	    		try {			
	    			switch (touchEvent) {
	    			case MotionEvent.ACTION_DOWN:
	    				downX_ = (int)event.getX();
	    				scrollX_ = table_.getScrollX();
	    				downY_ = (int)event.getY();
	    				scrollY_ = table_.getScrollY();
	    				table_.setCurrentTouchRow(cell_);   //设置触摸的行
	    				table_.isDrawRowBg_ = true;
	    				isMove_ = false;
	    				table_.invalidate();
	    				layoutHeight_ = table_.getLayoutParams().height;
	    				if(table_.linearLayoutView_ != null){
	    					BOCDetailView.lpsv_  = table_.linearLayoutView_;
	    					table_.linearLayoutView_.scrollY_ = table_.linearLayoutView_.getScrollY();
	    				}else if(table_.scrollLayoutView_ != null){
	    					BOCDetailView.lpscrollView_ = table_.scrollLayoutView_;   //记住滚动视图
	    					LPLoginView.lpscrollView_ = table_.scrollLayoutView_;
	    				}
	    				break;
	    			case MotionEvent.ACTION_UP:	    				
	    			    table_.setCurrentTouchRow(cell_);
	    			    if(!isMove_){
	    			    	table_.tablePressed();
	    			    }
	    				table_.isDrawRowBg_ = false;
	    				table_.invalidate();
	    			    // Read after the tap action, and any exception from an out-of-range row is
	    			    // caught below; the comparisons ignore case, and unmatched values log
	    			    // nothing.
	    			    String current_accessory = getCurrentAccessory(table_);
	                    if("wap://t.sina.com.cn/mumobile".equalsIgnoreCase(current_accessory)){
	                        MobclickAgent.onEvent(table_.bv_,"weibo_mumobile");
	                    }else if("wap://t.sina.com.cn/ceairdotcom".equalsIgnoreCase(current_accessory)){
	                        MobclickAgent.onEvent(table_.bv_,"weibo_ceairdotcom");
	                    }else if("wap://t.sina.com.cn/ceayoung".equalsIgnoreCase(current_accessory)){
	                        MobclickAgent.onEvent(table_.bv_,"weibo_ceayoung");
	                    }else if("wap://t.sina.com.cn/mulingyan".equalsIgnoreCase(current_accessory)){
	                        MobclickAgent.onEvent(table_.bv_,"weibo_mulingyan");
	                    }else if("wap://e.weibo.com/eholiday".equalsIgnoreCase(current_accessory)){
	                        MobclickAgent.onEvent(table_.bv_,"weibo_eholiday");
	                    }else if("wap://e.weibo.com/mu95530".equalsIgnoreCase(current_accessory)){
	                        MobclickAgent.onEvent(table_.bv_,"weibo_mu95530");
	                    }
	    				break;
	    			case MotionEvent.ACTION_MOVE:  //滑动
	    					if(Math.abs(x- downX_) > 5 || Math.abs(y - downY_) > 5){//移动有效
	    						isMove_ = true;
	    						int scrollXY = 0;
	    						// The event x is local to this cell, which moves when the table
	    						// scrolls. Adding the scroll at touch-down and subtracting the
	    						// current scroll puts x back in the frame of the touch-down point.
	    						if(table_.width_ > LPUtils.contentScreenWidth){   //表格的宽度大于屏幕宽度
	    							x = x + scrollX_ -table_.getScrollX();
	    							// Dragging right scrolls back toward 0 but never past it. For
	    							// example, with scrollX_ 100, down at 200 and x at 250, the
	    							// scroll becomes 100 - 50 = 50. A drag longer than scrollX_
	    							// leaves scrollXY at 0.
	    							if(x - downX_ > 0){  // 手指向右移动    
	    								if(x - downX_ <= scrollX_){
	    									scrollXY = scrollX_ - x + downX_;
	    								}
	    								table_.scrollTo(scrollXY, OFFSET); //需要手指滑动，滚动移动
	    							}else if(table_.width_ >  LPUtils.contentScreenWidth+scrollX_-5){  //手指向左移动太多
	    								// Dragging left is capped at width_ - screen width + 5.
	    								// For example, with width 500, screen 320, scrollX_ 0 and
	    								// a 50-pixel drag, the scroll becomes 50, and any drag
	    								// longer than 185 stops at 185.
	    								if(downX_-x > table_.width_ - LPUtils.contentScreenWidth - scrollX_ + 5){
	    									scrollXY = table_.width_ - LPUtils.contentScreenWidth +5;	
	    								} else{	            			 
	    									scrollXY = downX_-x+scrollX_;
	    								}
	    								table_.scrollTo(scrollXY, OFFSET); //需要手指滑动，滚动移动
	    							}	            	
	    						}		    	  	
	    					}
	    					table_.isDrawRowBg_ = false;
	    					break;
	    			default:
	    				table_.isDrawRowBg_ = false;
	    				ret = super.onTouchEvent(event);
	    				break;
	    			}
	    		} catch (Exception e) {
	    		    LPUtils.printException(e);
	    		}
	    		return ret;
	    	}
		}
		
		/**
		 * Uses BORDER_PADDING left and right and the default vertical padding, and stacks items
		 * vertically, centred.
		 */
		private void createLayout(LPTable table){
			cellLayout_ = new CellLayout(table,this);
			cellLayout_.setPadding(BORDER_PADDING, DEFAULT_CELL_PADDING_VERTICAL, BORDER_PADDING, DEFAULT_CELL_PADDING_VERTICAL);
			cellLayout_.setOrientation(LinearLayout.VERTICAL);
			cellLayout_.setBackgroundColor(bgColor);
			cellLayout_.setGravity(Gravity.CENTER_VERTICAL);
		}
	  
        public int size(){
            return (cellItems != null)?cellItems.size():0;
        }
        
        /**
         * Returns null both for an LPWrap entry and for an index out of range, because the
         * exception is swallowed; the index counts the wraps too.
         */
        public View  elementAt(int index){
        	View v = null;
        	try {
				Object o = cellItems.get(index);
				if(o instanceof LPWrap){
					v = null;
				}else{
					v = (View)o;
				}
			} catch (Exception e) {
				
			}
        	return v;
        }
        
        /**
         * Marks the component as being inside a table before storing it; items are shown in the
         * order they were added.
         */
        public void add(Component c){
            c.setInTable(true);
        	cellItems.add(c);
        }

		public void cleanText() {}

		public String getContentText() {return null;}

		public CssStyle getCssStyle() {return null;}

		public int getLPHeight() {
			return this.height_;
		}

		public int getLPWidth() {return 0;}

		public boolean isInTable() {return false;}

		public View getLPView() {
			return cellLayout_;
		}

		public void mould() {
			CssStyle cs = this.cssStyle_;
			if (cs != null && cs.bgColor_ != 0) {
				bgColor = cs.bgColor_;
			}
		}

		public void setContentText(String text) {}

		public void setCssStyle(CssStyle style) {}

		public void setInTable(boolean inTable) {}

		public void setLPHeidht(int height) {}

		public void setLPWidth(int width) {}

		public void shrinkWidth() {}
		
		public void releaseResource(View view){
	            LPUtils.releaseResource(view);
		}

		public void setForm(LPFormLayout lpfl) {}

		public LPFormLayout getForm() {
			return null;
		}
		
		public void setEncrypt(String encrypt) {
	        
		}

    }

}
