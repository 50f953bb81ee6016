/*
 * Handles taps on a PIN keypad whose key ids decide the action: id 10 finishes, id 20 deletes the
 * last digit, and any other id is taken as a digit. The shown text holds one '*' per entered
 * digit, and digit keys stop adding once UPPinWidget.a reports six.
 */
package unnamed;

import android.view.View;

import com.unionpay.mobile.android.widgets.UPPinWidget;

public final class PinKeyClickListener
  implements View.OnClickListener {
  
  final UPPinWidget widget;
  
  public PinKeyClickListener(UPPinWidget w){
    widget = w;
  }

  @Override
  public final void onClick(View v) {
    int id = v.getId();
    // count is read once before any change, so the delete branch trims relative to the count at
    // the time of the tap.
    int count = UPPinWidget.a(widget);
    // id 10 is the finish key, 20 the delete key, any other id is a digit
    if (id == 10) {
        Logger.log("kb", " [ FIN ]");
        UPPinWidget.a_7(widget);
    } else if (id == 20) {
      Logger.log("kb", " [ DEL ]");
      // Delete does nothing on an empty entry; otherwise it drops one digit through the widget and
      // one '*' from the display, e.g. count 3 turns "***" into "**".
      if (count > 0) {
        int paddingId = UPPinWidget.a_4(widget);
        widget.deleteOnce(paddingId);
        UPPinWidget.b(widget);
        String text = widget.inputView.getText().toString();
        // The display is expected to hold exactly count characters, or substring will not cut off
        // just the last '*'.
        text = text.substring(0, count -1);
        widget.inputView.setText(text);
        widget.inputView.setSelection(text.length());
      }
      UPPinWidget.a(widget);
    } else {
      if (UPPinWidget.a(widget) == 6) {
        Logger.log("kb", " [ FIN ]");
        return;
      }
      int paddingId = UPPinWidget.a_4(widget);
      // The key's view id is itself the digit, so a key with id 7 appends "7".
      widget.appendOnce(paddingId, Integer.toString(id));
      String text;
      // An empty entry starts a fresh "*" instead of appending to whatever text is shown.
      if (count == 0) {
        text ="*";
      } else {
        text = widget.inputView.getText() + "*";
      }
      widget.inputView.setText(text);
      // The cursor is moved to the end after each change so it follows the last '*'.
      widget.inputView.setSelection(text.length());
      UPPinWidget.c(widget);
    }
  }
}
