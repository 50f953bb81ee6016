/*
 * Holds a keyword, city, type and page size for a query, fixed at construction and only readable
 * afterwards.
 */
package unnamed;

/**
 * 存储查询的信息
 */
public class SearchOptions {

	private String keyword;
	private String city;
	private String type;
	private int pageSize;

	/**
	 * Defaults to empty strings and a page size of 5.
	 */
	public SearchOptions() {
		this("", "", "",5);	
	}

	public SearchOptions(String keyword, String city, String type,int pageSize) {
		this.keyword = keyword;
		this.city = city;
		this.type = type;
		this.pageSize = pageSize;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getCity() {
		return city;
	}

	public String getType() {
		return type;
	}

	public int getPageSize(){
		return pageSize ;
	} ;
}
