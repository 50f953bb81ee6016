/*
 * Reformats a CardNumberField's text into blocks of four digits as the user types and keeps the
 * cursor in the matching place. Each change is rebuilt by groupDigits and written back with
 * setText. The updating flag blocks the nested onTextChanged that this write triggers. Deleting a
 * separator space is detected in beforeTextChanged, and the digit before that space is dropped as
 * well.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupingTextWatcher implements TextWatcher {
  private int cursorPos;
  private boolean updating;
  private boolean deleting;

  final CardNumberField owner;
  GroupingTextWatcher(final CardNumberField owner) {
    this.owner = owner;
    // updating starts true so the first edit is reformatted; it is false only while this watcher
    // writes its own text.
    this.updating = true;
    this.deleting = false;
  }

  /**
   * Drops every space, then puts one space before the 5th, 9th, 13th and later digits. cursorPos
   * records where the character at index cursor lands. Example: "12345" with cursor 5 gives "1234
   * 5" and cursorPos 6.
   */
  private String groupDigits(final CharSequence s, final int cursor) {
    final int len = s.length();
    final StringBuffer out = new StringBuffer();
    int digits = 0;
    for (int i = 0; i < len; i++) {
      final char c = s.charAt(i);
      if (c != ' ') {
        ++digits;
        // For positive counts, (digits & 3) == 1 is the same as digits % 4 == 1. Because the space
        // is written before the cursor test, a cursor at a group start lands after the new space.
        if (i != 0 && (digits & 3) == 1) {
          out.append(' ');
        }
      }
      if (i == cursor) {
        this.cursorPos = out.length();
      }

      if (c != ' ') {
        out.append(c);
      }
    }
    if (cursor == len) {
      this.cursorPos = out.length();
    }
    return out.toString();
  }

  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    // Flags a one-character deletion of a space so that onTextChanged removes the digit before it
    // too.
    if (count == 1 && after == 0 && s.charAt(start) == ' ') {
      this.deleting = true;
    }
  }

  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    if (this.updating) {
      CharSequence source;
      int cursor;
      if (this.deleting) {
        // The space is already gone from s, so this keeps text before start - 1, skips the digit
        // at start - 1 and appends the rest.
        source = s.subSequence(0, start - 1);
        if (start < s.length()) {
          source = source.toString() + s.subSequence(start, s.length());
        }
        cursor = start - 1;
        this.deleting = false;
      } else {
        source = s;
        cursor = start;
      }
      this.updating = false;
      // cursor + count points just past the inserted text, which is where the cursor should end
      // up.
      final String text = groupDigits(source, cursor + count);
      // this will raise onTextChanged again.
      this.owner.inputField.setText(text);
      // Capped at 23, the field's length limit, which is 19 digits plus 4 spaces.
      this.owner.inputField.setSelection(this.cursorPos > 23 ? 23 : this.cursorPos);
      this.updating = true;
    }
  }

  @Override
  public final void afterTextChanged(final Editable s) {
  }
}
