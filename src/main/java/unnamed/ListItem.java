/*
 * Adds a title, a count and a description to a route segment; each field is read and written
 * directly.
 */
package unnamed;

public class ListItem extends RouteSegment {
	protected String title;
	protected int count;
	protected String description;
	public static final int NONE = -1;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
