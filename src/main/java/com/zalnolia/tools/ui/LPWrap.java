/*
 * Lazily creates one shared LPWrap using double-checked locking on a volatile field. It builds no
 * real view and leaves width moulding empty.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;

public class LPWrap extends Component
{
	private static volatile LPWrap instance_;
	
	public static final LPWrap instance() 
	{		
		if (instance_ == null) 
		{
			synchronized (LPWrap.class)
			{
				if (instance_ == null)
				{
					instance_ = new LPWrap();
				}
			}
		}
		return instance_;
	}
	
	@Override
	public void initRealView(Activity activity, String onclick) {}

	@Override
	public void mouldW() throws Exception {}
}
