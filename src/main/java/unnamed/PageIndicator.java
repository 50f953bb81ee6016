/*
 * Contract for an indicator that follows a ViewPager's page changes, can be attached at a starting
 * page, and redraws on demand.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager view);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
	public void attach(ViewPager view, int startingPage);
	
	public void redraw();

}
