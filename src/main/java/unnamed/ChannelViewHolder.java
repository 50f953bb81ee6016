/*
 * Plain holder for an icon ImageView and a label TextView; it has no behaviour of its own.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {
	ImageView icon;
	TextView label;
}
