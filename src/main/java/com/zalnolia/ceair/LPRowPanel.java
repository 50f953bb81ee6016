/*
 * Lays Component children out side by side in a horizontal row and sizes itself from them. addView
 * moulds each child before adding its view. The panel's own mould sums the children's widths,
 * including margins, takes the tallest height, and outside a table forces the width to
 * Component.MAX_ROW_WIDTH. Children are tracked only as Android views, so the LPPanel child
 * methods do nothing or return empty results.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LPRowPanel extends LinearLayout implements LPPanel
{
	private int width_, height_;
	private boolean isInTable_;

	public LPRowPanel( Context context ) 
	{
		super( context );
		setOrientation( LinearLayout.HORIZONTAL );
		LinearLayout.LayoutParams lp = 
				new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		setLayoutParams( lp );
		setGravity( Gravity.CENTER_VERTICAL );
	}
	
	/**
	 * Unlike the other constructor, this one sets no orientation, gravity or layout params.
	 */
	public LPRowPanel(Context context, AttributeSet attrs)
	{
        super(context, attrs);
    }

	@Override
	public void addChild( Component cmp ) 
	{
	}

	@Override
	public Component child(int index) 
	{
		return null;
	}

	@Override
	public int childrenAmount() 
	{
		return 0;
	}

	@Override
	public void loadAllChildren() 
	{

	}

	@Override
	public void cleanText() 
	{

	}

	@Override
	public String getContentText() 
	{
		return null;
	}

	@Override
	public View getLPView() 
	{
		return this;
	}

	@Override
	public void mould() 
	{
		int iWidth = 0, iHeight = 0;
		int size = getChildCount();
		for( int i = 0; i < size; i++ )
		{
			View ib = getChildAt( i );
			try 
			{
				// SelfLayout children report their own real size, and no margins are added for
				// them.
				if( ib instanceof Component.SelfLayout )
				{
					iWidth += ((Component.SelfLayout)ib).getRealWidth();
					iHeight = Math.max( iHeight, ((Component.SelfLayout)ib).getRealHeight() );
				}
				else
				{	
					iWidth += ((Component)ib).getLPWidth();
					int vheight = ((Component)ib).getLPHeight();
					try 
					{
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ib
								.getLayoutParams();
						// Buttons other than the last get 5 more pixels of right margin. The
						// params are changed in place, so each mould call adds another 5. For
						// example, a 100-wide button followed by a 50-wide field gives 105 + 50 =
						// 155.
						if( ib instanceof LPButton && i < size - 1 )
							lp.rightMargin += 5;
						iWidth += lp.leftMargin + lp.rightMargin;
						vheight += lp.topMargin + lp.bottomMargin;
					} 
					catch(Exception e) 
					{
						LPUtils.printException( e );
					}
					iHeight = Math.max(iHeight, vheight);
				}
			} 
			catch (Exception e) 
			{
				LPUtils.printException( e );
			}
 		}
		ViewGroup.LayoutParams lp = getLayoutParams();
		
		// A total of zero leaves the existing width or height as it was.
		if( iWidth > 0 )
			lp.width = iWidth;
		if( iHeight > 0 )
			lp.height = iHeight;
		if( !isInTable_ )
			lp.width = Component.MAX_ROW_WIDTH;
		setLayoutParams( lp );
		width_ = lp.width;
		height_ = lp.height;
		return;
	}

	@Override
	public void setContentText(String content) 
	{

	}

	@Override
	public void setCssStyle(CssStyle cssStyle) 
	{

	}

	@Override
	public void setLPHeidht(int h) 
	{

	}

	@Override
	public void setLPWidth(int w) 
	{

	}

	@Override
	public void shrinkWidth() 
	{

	}
	
	@Override
	public void addView( View child )
	{
		try
		{
			// A child that is not a Component fails this cast; the error is logged and the child
			// is not added.
			Component c = (Component) child;
			c.mould();
			super.addView( c.getLPView() );
		}
		catch( Exception e )
		{
			LPUtils.printException( e );
		}	
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent ev )
	{
		boolean isAction = false;
		try
		{
			// Touches are handed to the parent's handler. With no parent, or a parent that is not
			// a View, the error is logged and false is returned.
			View parent = (View) getParent();
			isAction = parent.onTouchEvent( ev );
		}
		catch( Exception e )
		{
			LPUtils.printException( e );
		}
		return isAction;
	}

	@Override
	public void removeChild( Component cmp )
	{
		
	}

	@Override
	public int getLPHeight()
	{
		return height_;
	}

	@Override
	public int getLPWidth()
	{
		return width_;
	}
	
	@Override
	public void setInTable( boolean inTable ) 
	{
		isInTable_ = inTable;
	}
	
	@Override
	public boolean isInTable()
	{
		return isInTable_;
	}

	@Override
	public CssStyle getCssStyle()
	{
		return null;
	}

	@Override
	public void releaseResource(View comp)
	{
		LPUtils.releaseResource(comp);
	}

	@Override
	public void setForm(LPFormLayout lpfl)
	{
		
	}

	@Override
	public LPFormLayout getForm()
	{
		return null;
	}

	@Override
	public void setEncrypt(String encrypt) {
		
	}

}
