package unnamed;

/**
 * Source of the texts ShareTextResolver picks from: refresh brings both up to date, then the
 * primary text is used unless it is empty, else the secondary one.
 */
public interface DateTextProvider {

	void refresh();

	String getPrimaryText();

	String getSecondaryText();
}
