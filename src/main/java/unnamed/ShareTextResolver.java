/*
 * Picks share text from a DateTextProvider after calling refresh on it first. An empty string
 * counts as absent, the same as null.
 */
package unnamed;

import android.text.TextUtils;

public class ShareTextResolver {

	// 返回第一个非空的文本，都为空时返回null
	public static String resolve(DateTextProvider provider) {
		provider.refresh();
		String text = provider.getPrimaryText();
		if (TextUtils.isEmpty(text)) {
			String secondaryText = provider.getSecondaryText();
			if (TextUtils.isEmpty(secondaryText)) {
				text = null;
			} else {
				text = secondaryText;
			}
		}
		return text;
	}
}
