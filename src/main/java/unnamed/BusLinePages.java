/*
 * Exposes bus line search results as numbered pages. Page 1 is filled at construction from the
 * first request's result. Any other page is fetched on demand by reusing the same BusLineRequest
 * with a different batch, and is then cached. The page count comes from the total count that the
 * request read from its first response.
 */
package unnamed;

import com.amap.mapapi.busline.BusQuery;
import com.amap.mapapi.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public final class BusLinePages
{
  /**
   * Index i holds page i. Index 0 is never used, and pages not yet fetched are null.
   */
  private ArrayList<ArrayList<BusLine>> pages;
  private int pageCount;
  private BusLineRequest request;

  static BusLinePages create(BusLineRequest paramBusLineRequest, ArrayList<BusLine> paramArrayList)
  {
    return new BusLinePages(paramBusLineRequest, paramArrayList);
  }

  private BusLinePages(BusLineRequest paramBusLineRequest, ArrayList<BusLine> paramArrayList)
  {
    this.request = paramBusLineRequest;
    // computePageCount reads the request's page size, so request must be assigned before this
    // line.
    this.pageCount = computePageCount(paramBusLineRequest.getCount());
    initPages(paramArrayList);
  }

  // Number of pages for the given result count, capped at 30.
  private int computePageCount(int paramInt)
  {
    int i = this.request.getPageSize();
    // Ceiling division: count 25 with page size 10 gives (25 + 10 - 1) / 10 = 3, and count 0 gives
    // 0 pages. A count of 500 at 10 per page gives 50, which is then cut to 30.
    int j = (-1 + (paramInt + i)) / i;
    return j <= 30 ? j : 30;
  }

  // Pages are numbered from 1; slot 0 stays unused.
  private void initPages(ArrayList<BusLine> paramArrayList)
  {
    this.pages = new ArrayList();
    // pageCount + 1 slots, so page numbers map directly to indexes.
    for (int i = 0; i <= this.pageCount; i++)
      this.pages.add(null);
    if (this.pageCount > 0)
      this.pages.set(1, paramArrayList);
  }

  public int getPageCount()
  {
    return this.pageCount;
  }

  public BusQuery getQuery()
  {
    return this.request.getQuery();
  }

  private boolean isPageInRange(int paramInt)
  {
    return (paramInt <= this.pageCount) && (paramInt > 0);
  }

  /**
   * Returns cached pages only: a page in range that has not been fetched yet comes back as null.
   */
  public List<BusLine> getPage(int paramInt)
  {
    if (!isPageInRange(paramInt))
      throw new IllegalArgumentException("page out of range");
    return this.pages.get(paramInt);
  }

  public List<BusLine> fetchPage(int paramInt)
    throws AMapException
  {
    ArrayList<BusLine> localArrayList;
    // With no results there are no pages, so any page number returns null instead of throwing.
    if (this.pageCount == 0)
    {
      localArrayList = null;
    }
    else
    {
      if (!isPageInRange(paramInt))
        throw new IllegalArgumentException("page out of range");
      localArrayList = (ArrayList)getPage(paramInt);
      if (localArrayList == null)
      {
        // This changes the shared request, whose batch stays at this page number after the call.
        this.request.setBatch(paramInt);
        localArrayList = (ArrayList)this.request.execute();
        // Caching the page means later calls for the same page do not query the server again.
        this.pages.set(paramInt, localArrayList);
      }
    }
    return localArrayList;
  }
}
