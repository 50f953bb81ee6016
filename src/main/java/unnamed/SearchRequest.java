/*
 * Carries a query and its bound together into a PagedRequest.
 */
package unnamed;

class SearchRequest {
	public PoiSearch.SearchQuery query;
	public PoiSearch.SearchBound  bound;
	
	public SearchRequest(PoiSearch.SearchQuery query, PoiSearch.SearchBound bound) {
		 this.query = query;
		 this.bound = bound;
	}
}
