/*
 * Draws a channel header as a plain View: the current channel's title, the next channel's title if
 * there is one, and a row of indicator bars, one for each channel. The bar at current_fake_index_
 * is drawn taller and in orange. Titles, the channel count and the starting index are read once
 * from BaseView.mid_.topChannelRepo_ in the constructor, while the public offsets and indices are
 * read again on each onDraw.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class LPMoreFunction extends View{
	public final int OFFSET_X = 40;
	/**
	 * The next title starts 25 pixels in from the screen's right edge.
	 */
	public final int NEXT_OFFSET_X = LPUtils.screenWidth_ - 25;
	//当前频道名称x坐标
	public int delta_x_ = OFFSET_X;
	//下一个频道名称x坐标
	public int delta_x_next_ = NEXT_OFFSET_X;
	//当前频道名称宽度
	public int current_width_;
	//指示条所占宽度
	private int page_index_width_;
	//指示条之间的距离
	private int PAGE_GAP = 5;
	//标签名数组
	private String[] label_ = null;
	//当前频道的index
	public int current_index_ = -1;
	//高亮指示块的index
	public int current_fake_index_ = -1;
	//页数
	public int size_;
	public LPMoreFunction(Context context,AttributeSet attrs) {
		super(context, attrs);
		current_index_ = BaseView.mid_.topChannelRepo_.getCurrentChannelIndex();
		// The highlighted bar starts on the current channel but is tracked apart from the index
		// that picks the titles.
		current_fake_index_ = current_index_;
		label_ = BaseView.mid_.topChannelRepo_.getChannelTitles();
		size_ = BaseView.mid_.topChannelRepo_.getSize();
		if(size_<=3){
			// Bars share screenViewWidth_ less one gap per slot plus a leading gap, and fewer than
			// four channels still use four slots, e.g. width 300 with 5 channels gives (300 - 25 -
			// 5) / 5 = 54.
			page_index_width_ = (LPUtils.screenViewWidth_ - 4 * PAGE_GAP - PAGE_GAP)/4;
		}else {
			page_index_width_ = (LPUtils.screenViewWidth_ - size_ * PAGE_GAP - PAGE_GAP)/size_;
		}
		
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		//设置抗锯齿
		paint.setAntiAlias(true);
		//设置字体颜色
		paint.setColor(0xff1b1c80);
		//设置字体大小
		paint.setTextSize(18);
		//设置是否加粗
		paint.setFakeBoldText(true);
		// current_index_ must be a valid index into label_ here.
		current_width_ = (int)paint.measureText(label_[current_index_]);
		//画出当前频道名称
		canvas.drawText(label_[current_index_], delta_x_, 20, paint);
		//如果存在下一个页面
		if(paint!=null&&current_index_+1<size_){
		//画出下一个页面的频道名称  
			canvas.drawText(label_[current_index_+1], delta_x_next_, 20, paint);
		}
		//画出指示块
		for(int i = 0;i<size_;i++){
			// Bar i starts at i * (width + gap) + OFFSET_X, e.g. i = 2 with width 54 spans x 158
			// to 212; the highlighted bar covers y 30-40 and the others y 35-40.
			Paint page_paint = new Paint();	
			//如果是当前的位置的指示块
			if(i==current_fake_index_){
				//产生实例化矩形
				Rect r = new Rect(i*page_index_width_+OFFSET_X+i*PAGE_GAP, 30, (i+1)*page_index_width_+OFFSET_X+i*PAGE_GAP, 40);
				//矩形填充色
				page_paint.setColor(0xfff5911e);
				//画出指示块
				canvas.drawRect(r, page_paint);
			}else {
				//产生实例化矩形
				Rect r = new Rect(i*page_index_width_+OFFSET_X+i*PAGE_GAP, 35, (i+1)*page_index_width_+OFFSET_X+i*PAGE_GAP, 40);
				//矩形填充色
				page_paint.setColor(0xffb5b5b5);
				//画出指示块
				canvas.drawRect(r, page_paint);	
			}
		}
	}
	
}
