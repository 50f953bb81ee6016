/*
 * Shows one reused dialog that puts a text input above a scrolling list of city radio options and
 * narrows that list as the user types. show creates the static instance once and rebuilds its
 * views on every call. filter is driven by the input's text watcher and refills the radio
 * container from the component list that the last build stored. The static select must be set
 * before build runs, because both the hint color and the gradient's top color are read from it.
 * The scroll view and both layouts are kept between calls and emptied before being refilled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPAlertDialog;
import com.zalnolia.tools.ui.LPRadio;
import com.jaldevel.tools.ui.LPSelect;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

public class CityPickerDialog {

	public static CityPickerDialog show(Context context, ArrayList<Component> components) {
		if (instance == null) {
			instance = new CityPickerDialog();
		}

		instance.build(context, components);
		return instance;
	}

	private void build(Context context, ArrayList<Component> components) {
		// Clearing dialog here means the null check further down is always true, so every build
		// makes a new LPAlertDialog.
		dialog = null;
		this.components = components;
		if (scrollView == null) {
			scrollView = new ScrollView(context);
		}
		if (content == null) {
			content = new GradientLayout(context);
		}
		content.setOrientation(LinearLayout.VERTICAL);
		if (radioContainer == null) {
			radioContainer = new LinearLayout(context);
		}
		radioContainer.setOrientation(LinearLayout.VERTICAL);

		// Each container is emptied first so the views added by the previous show are not added a
		// second time.
		scrollView.removeAllViews();
		content.removeAllViews();
		radioContainer.removeAllViews();
		TextView tip = new TextView(context);
		tip.setText("请输入城市头一个字母,例如要查询北京,请输入:bj");
		tip.setTextColor(select.fgColor());
		content.addView(tip);
		// Input components go straight into content above the scroll area, and radio components go
		// into the scrolling container. Null entries, entries whose lookup throws, and any other
		// component type are skipped.
		for (int i = 0; i < components.size(); i++) {
			Component c = null;
			try {
				c = components.get(i);
			} catch (Exception e) {
			}
			if (c == null) {
				continue;
			}
			if (c instanceof InputComponent) {
				content.addView(c.getLPView());
			} else if (c instanceof LPRadio) {
				LPRadio radioT = (LPRadio) c;
				radioContainer.addView(radioT.getLPView(), LinearLayout.LayoutParams.FILL_PARENT);
			}
		}
		scrollView.addView(radioContainer);
		content.addView(scrollView);
		// If content still sits in an earlier dialog, that parent is emptied so content can be set
		// as the content view again.
		ViewGroup vg = (ViewGroup) content.getParent();
		if (vg != null) {
			vg.removeAllViews();
		}
		if (dialog == null) {

			// The dialog theme is looked up by name, as the style resource called alertdialog.
			int alertdialog = Utils.getResourcesId(AppGlobals.currentActivity,
					"alertdialog", "style");
			dialog = new LPAlertDialog(context, alertdialog, content);
		}

		dialog.setContentView(content);
		dialog.show();

	}

	/**
	 * Matching is a case-sensitive substring test of the typed text against each radio's
	 * searchkey. For example, "bj" keeps a radio whose key contains "bj". An empty filter keeps
	 * every radio whose key is non-null. Nothing happens until show has run at least once.
	 */
	public static void filter(Context context, String filter) {
		if (instance == null || instance.radioContainer == null) {
			return;
		}
		instance.radioContainer.removeAllViews();
		for (int i = 0; i < instance.components.size(); i++) {
			Component c = null;
			try {
				c = instance.components.get(i);
			} catch (Exception e) {
				continue;
			}
			if (c instanceof LPRadio) {
				LPRadio radioT = (LPRadio) c;
				String searchkey = radioT.searchkey();
				if (searchkey == null || searchkey.indexOf(filter) == -1) {
					continue;
				}
				instance.radioContainer.addView(radioT.getLPView(), LinearLayout.LayoutParams.FILL_PARENT);
				instance.radioContainer.invalidate();
			}
		}

		// keep the dialog from collapsing when nothing matches
		if (instance.radioContainer.getChildCount() == 0) {
			// Ten empty TextViews serve as the placeholder rows.
			final int len = 10;
			for (int i = 0; i < len; i++) {
				instance.radioContainer.addView(new TextView(context));
			}
			instance.radioContainer.invalidate();
		}
	}

	ArrayAdapter adapter;

	LinearLayout radioContainer;
	ArrayList<Component> components;
	String[] keys;

	public InputComponent inputComponent;

	public LPAlertDialog dialog;

	public static CityPickerDialog instance;

	ListView listView;

	/**
	 * Static, so it is shared with GradientLayout.onDraw and with every instance.
	 */
	public static LPSelect select;

	ScrollView scrollView;

	GradientLayout content;

	public void setSelect(LPSelect select) {
		CityPickerDialog.select = select;
	}

	/**
	 * Paints a vertical gradient over the whole layout before its children are drawn, from
	 * select.bgColor() at the top to white at the bottom. This covers the black background set in
	 * the constructor.
	 */
	static final class GradientLayout extends LinearLayout {

		public GradientLayout(Context context) {

			super(context);
			this.setBackgroundColor(Color.BLACK);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = this.getWidth();
			int h = this.getHeight();
			Shader vshader = new LinearGradient(0, 0, 0, h, new int[] { select.bgColor(), Color.WHITE },
					null, Shader.TileMode.CLAMP);
			Paint paint = new Paint();
			paint.setShader(vshader);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, w, h, paint);
			super.onDraw(canvas);
		}

	}

}
