/*
 * Holds the month, year and date of one calendar month, which are fixed at construction, plus a
 * label that can be replaced later. toString leaves out the date.
 */
package unnamed;

import java.util.Date;

/**
 * Model data for a single month.
 *
 */
public class MonthDescriptor {

	/**
	 * Stored exactly as given; the constructor does no range check on it.
	 */
	private final int month;
	private final int year;
	private final Date date;
	/**
	 * The only mutable field; setLabel changes it.
	 */
	private String label;

	public MonthDescriptor(int month, int year, Date date, String label) {
		this.month = month;
		this.year = year;
		this.date = date;
		this.label = label;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public Date getDate() {
		return date;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override public String toString() {
		return "MonthDescriptor{" +
				"label='" + label + '\'' +
				", month=" + month +
				", year=" + year +
				'}';
	}
}
