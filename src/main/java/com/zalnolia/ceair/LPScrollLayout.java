/*
 * Lays its visible children side by side as full-size pages and moves between them horizontally,
 * either at once (setToScreen) or animated by a Scroller whose progress computeScroll applies on
 * each redraw. onInterceptTouchEvent claims a gesture once horizontal movement passes the touch
 * slop and outweighs vertical movement. onTouchEvent then drags the content and mirrors the drag
 * into offsets and a preview index on mContext.tabBar_.lp_mf_. On release, a drag of more than
 * half of LPUtils.screenWidth_ changes channel or goes home, and a shorter one snaps to the
 * nearest page. If judgePassengerNeedNotice finds unsaved passenger edits, a confirmation dialog
 * makes that choice instead.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 提供水平滚动功能的Layout
 */
public class LPScrollLayout extends ViewGroup {

	/**
	 * While true, onTouchEvent and onInterceptTouchEvent both return false at once, so this layout
	 * neither drags nor steals touches from its children.
	 */
	boolean canSlide = false;  //是否左右可以滚动

	private final static int TOUCH_STATE_REST = 0;

	private final static int TOUCH_STATE_SCROLLING = 1;

	private static final int SNAP_VELOCITY = 600;

	/**
	 * Drives animated snaps: snapToScreen sets start and distance with startScroll, and
	 * computeScroll applies each step.
	 */
	private Scroller mScroller; // 滚动显示屏幕的Scroller

	private VelocityTracker mVelocityTracker;

	/**
	 * Index of the page shown; onMeasure scrolls to mCurScreen * width, so snapToScreen and
	 * setToScreen clamp it to 0..childCount-1 before storing it.
	 */
	private int mCurScreen;  //当前屏

	private int mDefaultScreen = 0; 
	
	/**
	 * Set by onInterceptTouchEvent; any value other than REST makes it return true, which sends
	 * the rest of the gesture to onTouchEvent.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	
	private int mTouchSlop;
	
	/**
	 * Last touch position. onTouchEvent overwrites it on every MOVE, so its deltas are per event;
	 * onInterceptTouchEvent leaves it at the DOWN point, so its deltas are totals.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	
	private BaseView mContext;
	
	//模拟主页左右滚动的辅助变量
	private float current_scroll_x_ = 0;
	/**
	 * Set on the first horizontally dominant MOVE of a gesture; ACTION_UP only navigates and
	 * resets lp_mf_ when it is set. current_scroll_x_ above sums the drag since DOWN and is
	 * positive when the finger has moved right.
	 */
	private boolean direction_x = false;


	public LPScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The cast throws ClassCastException unless the context is a BaseView, whose tabBar_ and
		// titleBar_ the touch code uses.
		mContext = (BaseView)context;
		mScroller = new Scroller(context);
		mCurScreen = mDefaultScreen;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public LPScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setCanSlide(boolean canSlide){
		this.canSlide = canSlide;
	}

	/**
	 * 摆放子View
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed left to right, each at its measured width, and GONE children take no
		// space. For example, three visible 480 px pages occupy 0–480, 480–960 and 960–1440, so
		// page i starts at i * width.
		int childLeft = 0;  //子View的左边界

		final int childCount = getChildCount();// Child控件个数

		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);  //依次获取Child控件

			if (childView.getVisibility() != View.GONE) {

				final int childWidth = childView.getMeasuredWidth(); // Child控件宽度
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}

		}
	}

	/**
	 * Measures every non-GONE child with this view's own specs, so each page is exactly this
	 * view's size. It then scrolls to the current page, so a size change keeps the same page in
	 * view; for example, width 480 with mCurScreen 2 gives scrollX 960.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		final int width = MeasureSpec.getSize(widthMeasureSpec);  //全屏宽度
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec); //全屏宽度测量模式
		
		// Any mode other than EXACTLY throws, because page offsets are computed as multiples of a
		// fixed width.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec); //全屏高度测量模式
		
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if(getChildAt(i).getVisibility() != GONE){
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec); //调用View的测量
			}
		}
		
		scrollTo(mCurScreen * width, 0); //滚动显示当前屏
	}

	/**
	 * 根据手指滚动的距离, 判斷移动至哪一屏
	 */

	public void snapToDestination() {
		// Adding half a width before the integer division picks the page whose left edge is
		// nearest. For example, width 480 and scrollX 700 give (700 + 240) / 480 = 1, while
		// scrollX 730 gives 2. A zero width, before layout, would throw ArithmeticException.
		final int screenWidth = getWidth();
		final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}
		
	/**
	 * 移动至指定屏
	 */

	public void snapToScreen(int whichScreen) {
		// get the valid layout page
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));  //获取有效屏范围
		// The target has already been clamped, so move_next on the last page lands here as a
		// no-op; when the view already sits at the target, nothing starts and mCurScreen is not
		// updated.
		if (getScrollX() != (whichScreen * getWidth())) {

			final int delta = whichScreen * getWidth() - getScrollX(); //计算滚动距离
			
			// The animation starts from the current scrollX, so a partial drag continues smoothly.
			// It lasts 2 ms per pixel; for example, a 480 px delta takes 960 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta)*2);  // 调用Scroller的startScroll
			
			mCurScreen = whichScreen;  //重置当前屏

			// The redraw calls computeScroll, which starts stepping the animation.
			invalidate(); // Redraw the layout
		}
	}
	
	//移动至下一屏
	public void move_next(){
		this.snapToScreen(this.mCurScreen + 1);
	}

	//移动至上一屏
	public void move_previous(){
		this.snapToScreen(this.mCurScreen - 1);
	}

	/**
	 * 直接跳至指定屏
	 */
	public void setToScreen(int whichScreen) {
		// Clamps like snapToScreen but jumps with scrollTo and no animation.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		scrollTo(getWidth() * whichScreen, 0);
	}
	
	//获取当前屏
	public int getCurScreen() {
		return mCurScreen;
	}
	
	@Override
	public void computeScroll() {
		
		// computeScrollOffset returns true while the animation runs. Each frame applies the new
		// position and postInvalidate asks for the next one, until the scroll finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY()); //滚动至Scroller计算出的位置
			postInvalidate();
		}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(canSlide){
			return false;
		}
		// The tracker is created lazily and recycled only on an UP that ends a horizontal drag (or
		// in the dialog's confirm handler); otherwise it carries on into the next gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running snap, so the finger takes over from the current
			// position.
			if (!mScroller.isFinished()){
				mScroller.abortAnimation();
			}
			
			mLastMotionX = x;
			mLastMotionY = y;
			
			//模拟主页左右滚动的辅助
			current_scroll_x_ = 0;
			break;
		
		//调用ACTION_MOVE时，先调用onInterceptTouchEvent判断是否拦截	
		case MotionEvent.ACTION_MOVE:
			// deltaX is previous minus current, so a finger moving left gives a positive value,
			// scrollBy reveals the page to the right, and current_scroll_x_ falls. For example, x
			// going from 300 to 280 gives deltaX 20, scrollX +20 and current_scroll_x_ −20.
			int deltaX = (int)(mLastMotionX - x);
			int deltaY = (int)(mLastMotionY - y);
			mLastMotionX = x;
			mLastMotionY = y;

			// Moves that are mostly vertical do not scroll, but they still update the last
			// position above.
			if(Math.abs(deltaX) > Math.abs(deltaY))
			{
				//主页左右滚动蠢蠢欲动
				direction_x = true;
				
				current_scroll_x_ -= deltaX; 
				scrollBy(deltaX, 0); // 调用View的scrollBy
				
				// Finger moving right: delta_x_ grows only while it stays within NEXT_OFFSET_X −
				// current_width_ − 5, and delta_x_next_ grows only while below NEXT_OFFSET_X.
				// Finger moving left: delta_x_ shrinks without a bound, and delta_x_next_ follows
				// only while delta_x_ is at most 40.
				if(deltaX < 0){
					if(mContext.tabBar_.lp_mf_.delta_x_ - deltaX <= mContext.tabBar_.lp_mf_.NEXT_OFFSET_X - mContext.tabBar_.lp_mf_.current_width_ - 5){
						mContext.tabBar_.lp_mf_.delta_x_ -= deltaX;
					}
					if(mContext.tabBar_.lp_mf_.delta_x_next_ < mContext.tabBar_.lp_mf_.NEXT_OFFSET_X){
						mContext.tabBar_.lp_mf_.delta_x_next_ -= deltaX;
					}
				}
				else{
					mContext.tabBar_.lp_mf_.delta_x_ -= deltaX;
					if(mContext.tabBar_.lp_mf_.delta_x_ <= 40){
						mContext.tabBar_.lp_mf_.delta_x_next_ -= deltaX;
					}
				}
				
				// The preview index is the previous tab after a drag right of more than half the
				// screen (not on the first tab), the next tab after a drag left of more than half
				// (not on the last), and otherwise the current one. For example, screenWidth_ 480,
				// current_scroll_x_ 250 and current_index_ 2 give 1.
				if(current_scroll_x_ > LPUtils.screenWidth_ / 2 && mContext.tabBar_.lp_mf_.current_index_ > 0){
					mContext.tabBar_.lp_mf_.current_fake_index_ = mContext.tabBar_.lp_mf_.current_index_ - 1;
				}
				else if(current_scroll_x_ < -LPUtils.screenWidth_ / 2 && mContext.tabBar_.lp_mf_.current_index_ < (mContext.tabBar_.lp_mf_.size_ -1)){
					mContext.tabBar_.lp_mf_.current_fake_index_ = mContext.tabBar_.lp_mf_.current_index_ + 1;
				}
				else{
					mContext.tabBar_.lp_mf_.current_fake_index_ = mContext.tabBar_.lp_mf_.current_index_;
				}

				mContext.tabBar_.lp_mf_.invalidate();
			}

			break;

		case MotionEvent.ACTION_UP:

			final VelocityTracker velocityTracker = mVelocityTracker;

			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (direction_x){
				//当屏改变前调用
				int current_index = BaseView.mid_.topChannelRepo_.getCurrentChannelIndex();
				int channels_size = BaseView.mid_.topChannelRepo_.getSize();
				
				// Each of the four outcomes first checks for unsaved edits. If there are any,
				// popDialogPassengerNotice receives code 0, 1, 2 or −1 for this branch and makes
				// the same move once the user confirms.
				if(current_scroll_x_ > LPUtils.screenWidth_ / 2 && mContext.tabBar_.lp_mf_.current_index_ > 0){
					if(judgePassengerNeedNotice()){  //是否有未提交的编辑
						popDialogPassengerNotice(0, current_index);
					}
					else{
						BaseView.mid_.bocChannelEntity_.changeChannel(mContext, current_index - 1);
						mContext.tabBar_.lp_mf_.current_index_--;
					}
				}
				else if(current_scroll_x_ < -LPUtils.screenWidth_ / 2 && mContext.tabBar_.lp_mf_.current_index_ < (mContext.tabBar_.lp_mf_.size_ -1)){
					if(judgePassengerNeedNotice()){  //是否有未提交的编辑
						popDialogPassengerNotice(1, current_index);
					}
					else{
						BaseView.mid_.bocChannelEntity_.changeChannel(mContext, current_index + 1);
						mContext.tabBar_.lp_mf_.current_index_++;
					}
				}
				else if(current_scroll_x_ > LPUtils.screenWidth_ / 2 && mContext.tabBar_.lp_mf_.current_index_ == 0){ //跳至主屏
					// A drag right of more than half the screen on the first tab goes to the home
					// screen instead of a previous channel.
					if(judgePassengerNeedNotice()){  //是否有未提交的编辑
						popDialogPassengerNotice(2, current_index);
					}
					else{
						mContext.titleBar_.clickHomeEvent();
					}
				}
				else{
					// A short drag, or a drag past the last tab, snaps to the nearest page based
					// on the current scroll position.
					if(judgePassengerNeedNotice()){  //是否有未提交的编辑
						popDialogPassengerNotice(-1, current_index);
					}
					else{
						this.snapToDestination();
					}
				}

				// This reset runs straight away even while a dialog is open, returning the lp_mf_
				// offsets to 40 and NEXT_OFFSET_X; the dialog's confirm handler repeats it.
				current_scroll_x_ = 0;

				mContext.tabBar_.lp_mf_.current_fake_index_ = mContext.tabBar_.lp_mf_.current_index_;

				mContext.tabBar_.lp_mf_.delta_x_ = 40;
				mContext.tabBar_.lp_mf_.delta_x_next_ = mContext.tabBar_.lp_mf_.NEXT_OFFSET_X;
				mContext.tabBar_.lp_mf_.invalidate();

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
			}
			// Cleared on every UP, whether or not a drag happened.
			direction_x = false;
			mTouchState = TOUCH_STATE_REST;
			break;

		// CANCEL clears only the touch state; current_scroll_x_ is next zeroed on ACTION_DOWN.
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}

		// Always consumes the event, so this view keeps receiving the MOVE and UP events of the
		// gesture.
		return true;
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(canSlide){
			return false;
		}
		final int action = ev.getAction();
		
		// Once a drag is claimed, later MOVEs are intercepted at once without recomputing.
		if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}
		
		final float x = ev != null ? ev.getX() : 0;
		final float y = ev != null ? ev.getY() : 0;


		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A touch that lands while a snap is still animating starts as SCROLLING, so the
			// gesture is taken from the child at once.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_MOVE:
			//调用ACTION_MOVE时，才看是否需要拦截（判断条件：当前滚动状态为不滚动状态）
			int deltaX = (int)(mLastMotionX - x);
			int deltaY = (int)(mLastMotionY - y);
			
			final int xDiff = (int) Math.abs(mLastMotionX - x);
			// The deltas are measured from the DOWN point. For example, with a slop of 16, a move
			// of 20 px across and 5 px down claims the gesture, while 10 px across does not.
			if ((xDiff > mTouchSlop) && (Math.abs(deltaX) > Math.abs(deltaY))) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			else{
				mTouchState = TOUCH_STATE_REST;
			}
			
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			mTouchState = TOUCH_STATE_REST;
			break;
		}
		
		// Returning true passes the rest of the gesture to onTouchEvent, and the child receives
		// ACTION_CANCEL.
		return mTouchState != TOUCH_STATE_REST;
	}
	
	//判断当前是否有未提交的乘机人编辑
	private boolean judgePassengerNeedNotice(){
		// Looks through LPRowPanel children of tabBar_.llV_ for an LPPassengerContactEditNew. A
		// later row overwrites an earlier match, and within a row the backward loop keeps the
		// lowest-index match. The result is that panel's hasModifAndNoSaved, or false if none is
		// found.
		boolean result = false;
		int llvCC = mContext.tabBar_.llV_.getChildCount();
		LPPassengerContactEditNew pAndCList = null;
		for (int i = 0; i < llvCC; i++) {
			View v = mContext.tabBar_.llV_.getChildAt(i);
			if (v instanceof LPRowPanel) {
				LPRowPanel lll = (LPRowPanel) v;
				int tc = lll.getChildCount();
				for (int n = tc - 1; n >= 0; n--) {
					View vi = lll.getChildAt(n);
					if (vi instanceof LPPassengerContactEditNew) { // table中的子panel
						pAndCList = (LPPassengerContactEditNew) vi;				
					}
				}
			}
		}
		if(pAndCList != null){
			if(pAndCList.hasModifAndNoSaved){
				result = true;
			}
		}
		return result;
	}
	
	//弹出提示框
	/* status_index: 0上一屏，1下一屏，2主页，其他当前屏  */
	private void popDialogPassengerNotice(int status_index, int index){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.mContext);
		dialog.setTitle("提示");
		dialog.setMessage("您还有未提交的编辑，确认离开该页面吗？");
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// Confirm makes the move chosen at release, using the channel index captured then,
				// and afterwards resets the same state as ACTION_UP and releases the tracker.
				if(status_index == 0){
					BaseView.mid_.bocChannelEntity_.changeChannel(mContext, index - 1);
					mContext.tabBar_.lp_mf_.current_index_--;
				}
				else if(status_index == 1){
					BaseView.mid_.bocChannelEntity_.changeChannel(mContext, index + 1);
					mContext.tabBar_.lp_mf_.current_index_++;
				}
				else if(status_index == 2){
					mContext.titleBar_.clickHomeEvent();
				}
				else{
					snapToDestination();
				}
				
				current_scroll_x_ = 0;
				
				mContext.tabBar_.lp_mf_.current_fake_index_ = mContext.tabBar_.lp_mf_.current_index_;
				
				mContext.tabBar_.lp_mf_.delta_x_ = 40;
				mContext.tabBar_.lp_mf_.delta_x_next_ = mContext.tabBar_.lp_mf_.NEXT_OFFSET_X;
				mContext.tabBar_.lp_mf_.invalidate();
				
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
			}
						
		}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancel jumps to scroll offset 0 without animation and leaves mCurScreen
				// unchanged.
				LPScrollLayout.this.scrollTo(0, 0);
				LPScrollLayout.this.invalidate();
			}
		}).create();
		
		dialog.show();
	}

}
