/*
 * Handles message code 1 by walking the map views listed by MapActivity.a_3(activity) and
 * refreshing the layerManager of each view's MapContext. Other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;

/**
 * 图层刷新
 * 
 */
public class RefreshHandler extends Handler{
	
	final MapActivity activity;
	
	public RefreshHandler(MapActivity activity){
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg)  {
        switch(msg.what)  {
        case 1:
        	// The size is read once, and the list is fetched again for each index. Null views and
        	// views without a context are skipped.
        	int size = MapActivity.a_3(activity).size();
        	for (int i = 0; i < size; i++) {
				MapView mapView = (MapView) MapActivity.a_3(activity).get(i);
				if(mapView != null){
					MapContext mContext = mapView.a();
					if (mContext != null) {
						mContext.layerManager.refresh();
					}
				}
        	
        	}
            break;
        }
    }
}
