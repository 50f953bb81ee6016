/*
 * Plain holder of two TextView fields, first and second, with no behavior.
 */
package unnamed;

import android.widget.TextView;

class TwoTextViewHolder {
    TextView first;
    TextView second;
}
