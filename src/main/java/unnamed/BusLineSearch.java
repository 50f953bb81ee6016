/*
 * Runs a bus line search. search builds a fresh BusLineRequest from the current query, proxy and
 * client info, and fetches page 1 with the stored page size. It then wraps the result and the
 * request in BusLinePages for further paging.
 */
package unnamed;

import android.content.Context;

import com.amap.mapapi.busline.BusQuery;
import com.amap.mapapi.core.AMapException;

public class BusLineSearch
{
  private Context context;
  private BusQuery query;
  private int pageSize = 10;

  public BusLineSearch(Context paramContext, BusQuery paramBusQuery)
  {
    // Passes the context to ActivityUtils before any request exists; BusLineRequest later calls
    // getInstance(null).
    ActivityUtils.getInstance(paramContext);
    this.context = paramContext;
    this.query = paramBusQuery;
  }

  public BusLineSearch(Context paramContext, String paramString, BusQuery paramBusQuery)
  {
    ActivityUtils.getInstance(paramContext);
    this.context = paramContext;
    this.query = paramBusQuery;
  }

  public BusLinePages search()
    throws AMapException
  {
    BusLineRequest localBusLineRequest = new BusLineRequest(this.query, UrlUtil.getProxy(this.context), UrlUtil.getClientInfo(this.context), null);
    localBusLineRequest.setBatch(1);
    localBusLineRequest.setPageSize(this.pageSize);
    return BusLinePages.create(localBusLineRequest, localBusLineRequest.execute());
  }

  public void setPageSize(int paramInt)
  {
    // Stored without clamping; BusLineRequest.setPageSize limits it to 1..20 when search runs.
    this.pageSize = paramInt;
  }

  public void setQuery(BusQuery paramBusQuery)
  {
    this.query = paramBusQuery;
  }

  public BusQuery getQuery()
  {
    return this.query;
  }
}
