/*
 * Wraps a single-line text field in a linear layout as a Component and sends every text change to
 * CityPickerDialog.filter, so the city list narrows as the user types. After each edit the watcher
 * reads the field's current text, not the Editable it is passed. Back clears the field, and that
 * change in turn refilters the list with an empty string. The mould methods do nothing, and
 * initRealView replaces the container with a fresh empty one that holds no field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalnolia.tools.ui.Component;
import com.jaldevel.tools.ui.LPSelect;

public class InputComponent extends Component {

	class InputEditText extends EditText {

		public InputEditText(Context context) {
			super(context);
			setText("");
			// Takes the outer maxWidth, 250 pixels.
			setWidth(maxWidth);
			addTextChangedListener(new InputTextWatcher(this, context));
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back clears the text and the LPSelect popping flag. The base handler runs once here
			// and its result is the return value.
			boolean handled = super.onKeyDown(keyCode, event);
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Clearing the text fires the watcher, so the picker's list is refiltered against
				// an empty string and shows every radio that has a key.
				setText("");
				if (LPSelect.ISPOPING) {
					LPSelect.ISPOPING = false;
				}
			default:
				break;
			}
			return handled;
		}
	}

	/**
	 * Filters the city picker's list by the field's text on every change.
	 */
	class InputTextWatcher implements TextWatcher {
		final InputEditText field;
		final Context context;

		InputTextWatcher(InputEditText field, Context context) {
			this.field = field;
			this.context = context;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// Reads the field's text rather than the Editable passed in. Both hold the same
			// content after the edit.
			CityPickerDialog.filter(context, field.getText().toString());
		}
	}

	class ButtonView extends Button {
		public ButtonView(Context context) {
			super(context);
		}
	}

	private static String[] names;

	int count;

	final int maxWidth = 250;
	final int gap = 50;
	final int inset = 50;
	InputEditText editor;
	ArrayAdapter<String> adapter;

	/**
	 * The field is added to the container here, so getLPView on this component returns the layout
	 * with the input inside it.
	 */
	public InputComponent(Activity activity) {
		realView_ = new ContainerLayout(activity);
		editor = new InputEditText(activity);
		editor.setSingleLine();
		((ContainerLayout) realView_).addView(editor);
	}

	protected String[] getNames() {
		return names;
	}

	public String getInputText() {
		return editor.getText().toString();
	}

	@Override
	public void setContentText(String value) {
		editor.setText(value);
	}

	@Override
	public void mouldW() throws Exception {

	}

	@Override
	public void mouldH() throws Exception {

	}

	@Override
	public void initRealView(Activity activity, String methodName) {
		this.realView_ = new ContainerLayout(activity);
	}

	public class ContainerLayout extends LinearLayout {
		public ContainerLayout(Context context) {
			super(context);
		}

		public Component getComponent() {
			return InputComponent.this;
		}
	}

}
