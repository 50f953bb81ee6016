/*
 * Click handler for one child row of ServiceExpandableAdapter, fixed to its group and child
 * indexes. If the channel's url is non-empty, it logs an analytics event with the channel id and
 * name, then opens the url through gotoEmpViewFromHome. The jcgl channel may first add the airport
 * code.
 */
package unnamed;

import android.view.View;

import com.zalnolia.tools.ui.BaseView;
import com.umeng.analytics.MobclickAgent;

class ServiceChildClickListener implements View.OnClickListener {
	final ServiceExpandableAdapter adapter;
	private final int groupPosition;
	private final int childPosition;
	
	ServiceChildClickListener(ServiceExpandableAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	
	public void onClick(View view) {
		String url = adapter.groups.get(groupPosition).items.get(childPosition).channelUrl;
		
		// A null or empty url makes the click do nothing, not even the analytics event.
		if (url != null && !url.equals("")) {
			MobclickAgent.onEvent((BaseView)adapter.context,adapter.groups.get(groupPosition).items.get(childPosition).channelId,adapter.groups.get(groupPosition).items.get(childPosition).channelName);
			// For "jcgl", a non-empty AppGlobals.locatedAirportCode is appended, e.g. "a?x=1" becomes
			// "a?x=1&airportCode=CN". The '&' assumes the url already has a query.
			if (adapter.groups.get(groupPosition).items.get(childPosition).channelId.equals("jcgl")) {
				// AppGlobals.locatedAirportCode must not be null when this line runs.
				if (!AppGlobals.locatedAirportCode.equals("")) {
					url = url + "&airportCode=" + AppGlobals.locatedAirportCode;
				}
				AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView)adapter.context,
						url, null);
			} else {
				AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView)adapter.context,
						url, null);
			}
		}
	}
}
