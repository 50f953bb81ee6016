/*
 * Caches the pages of a PagedRequest's results by page number. It is built with page 1 already
 * fetched. getPage only reads the cache. loadPage fills a missing page by asking the request and
 * storing what it returns.
 */
package unnamed;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 对PagedRequest的分页结果进行缓存 搜索结果提供了列表的泛型
 * 
 */
public final class PagedResult {

	/**
	 * Indexed by page number, so slot 0 is never used; a null slot means that page is not loaded
	 * yet.
	 */
	private ArrayList<ArrayList<PoiItem>> pages;
	private PagedRequest request;
	private int pageCount;

	static PagedResult create(PagedRequest request, ArrayList<PoiItem> list) {
		return new PagedResult(request, list);
	}

	private PagedResult(PagedRequest result, ArrayList<PoiItem> firstPage) {
		request = result;
		pageCount = computePageCount(request.getTotalCount());
		initPages(firstPage);
	}

	private int computePageCount(int totalCount) {
		int pageSize = request.getPageSize();
		// Ceiling division, capped at 30 pages: total 45 with size 20 gives (45 + 19) / 20 = 3. A
		// page size of 0 throws ArithmeticException.
		int pageCount = (totalCount + pageSize - 1) / pageSize;
		if (pageCount > 30) pageCount = 30;
		return pageCount;
	}

	private void initPages(ArrayList<PoiItem> firstPage) {
		pages = new ArrayList<ArrayList<PoiItem>>();
		// make page number = index
		for (int i = 0; i <= pageCount; i++)
			pages.add(null);
		// Only page 1 is cached here; when there are no pages, the list holds just the unused slot
		// 0.
		if (pageCount > 0) pages.set(1, firstPage);
	}

	/**
	 * 获取全部数据的页数
	 * 
	 * @return
	 */
	public int getPageCount() {
		return pageCount;
	}

	public PoiSearch.SearchQuery getQuery() {
		return request.getQuery();
	}

	public PoiSearch.SearchBound getBound() {
		return request.getBound();
	}

	private boolean isPageValid(int page) {
		return page <= pageCount && page > 0;
	}

	/**
	 * 获取某页的数据
	 * 
	 * @param page 
	 * @return  为空或空数据如果还未加载 抛出异常 如果指定页未知 
	 */
	public List<PoiItem> getPage(int page) {
		if (!isPageValid(page))
			throw new IllegalArgumentException("page out of range");
		// Returns null for a valid page that has not been loaded.
		return pages.get(page) ;
	}

	/**
	 * 立刻加载 获取指定页的数据 并缓存 
	 * @param page 页 
	 * @return 返回一页数据
	 * @throws AMapException
	 */
	public List<PoiItem> loadPage(int page) throws AMapException {
		ArrayList<PoiItem> result;
		// With no pages, any page number returns null instead of throwing.
		if (pageCount == 0) {
			result = null;
		} else {
			if (!isPageValid(page))
				throw new IllegalArgumentException("page out of range");
			result = (ArrayList<PoiItem>) getPage(page);
			if (result == null) {
				// The request must load before getResult is read, since the result reflects the
				// most recent load.
				request.loadPage(page);
				result = (ArrayList<PoiItem>) request.getResult();
				pages.set(page, result);
			}
		}
		return result;
	}

	public List<String> getSuggestions() {
		return request.getSuggestions();
	}
}
