/*
 * Three mode codes, 0 to 2, kept as shared int constants.
 */
package unnamed;

public final class ModeCodes {
	public static final int MODE_NONE = 0, MODE_FIRST = 1, MODE_SECOND = 2;
}
