/*
 * A form field that displays the label of the chosen entry from a JSON "options" array and lets
 * the user pick another entry from a list dialog. A tap on the field container builds the dialog
 * on first use. Each OptionAdapter row shows an option label, with a tick on selectedIndex, and
 * tapping a row calls selectOption and closes the dialog. selectOption stores the index, updates
 * the label and shows or hides a colored related-info line in summaryText. A non-empty field label
 * becomes a checkbox; when it is unchecked, the container is disabled and addInputContainer
 * returns null instead of the option value.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加复选框，以及多项选择框
 */
public final class OptionPicker extends BaseField implements CheckListener {
	/**
	 * Each entry is a JSON object read through the keys label, value, rel_label, rel_value and
	 * rel_value_style; the adapter treats a null array as no rows.
	 */
	private JSONArray options;   //可选项
    /**
     * Created by shouldHideLabel only when the field has a label; while null, the picker stays
     * enabled and its value is always returned.
     */
    private CheckBoxView checkBox;

	private TextView summaryText;    //提示信息
	private TextView labelText;     //显示项

	private RelativeLayout container;            //一个容器
	private DialogInterface.OnClickListener selectListener;  //选项点击事件
	/**
	 * Starts at 0; read by addInputContainer for the value and by the adapter to place the tick.
	 */
	private int selectedIndex = 0;              //获取当前选择的索引  

	/**
	 * Null until getOptionDialog first runs, then reused; package-visible so the row listener can
	 * dismiss it.
	 */
	AlertDialog optionDialog;    //选择对话框
	OptionAdapter optionAdapter; //菜单项适配器
	String header;               //选择框的标题

    public OptionPicker(Context context, JSONObject json) {
		super(context, json);

		selectListener = new SelectListener(this);
		options = JsonUtil.getJsonArray(super.json, "options");
		header = JsonUtil.getString(json, "header");
		
		// An empty header is replaced by a default prompt before the dialog ever reads it.
		if (isEmptyValue(header)) {
			header = "请选择";
		}

		RelativeLayout inputContainer = super.inputContainer;
        Drawable bKimage = ImageResources.getInstance(context).getDrawable(2014);
		this.container = new RelativeLayout(context);
        this.container.setBackgroundDrawable(bKimage);
        // Any tap on the field opens the option list through PickerClickListener.
        this.container.setOnClickListener(new PickerClickListener(this));

		/* 这里是内容父容器 */
		{
			/* 最顶层容器 */
			RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, ThemeDimens.fieldHeight);
			plp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

			inputContainer.addView(container, plp);
		}
		
		/* 添加右部图片 */
		ImageView inputImage = new ImageView(context);
		// An id is needed so labelText can be laid out LEFT_OF this arrow icon; hashCode supplies
		// it.
		inputImage.setId(inputImage.hashCode());
        inputImage.setBackgroundDrawable(ImageResources.getInstance(context).getDrawable(1002));

		// The arrow icon is a 15 dp square; len is then reused as its 10 dp right margin.
		int len = DensityUtil.dip2px(context, 15.0f);
		RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(len,len);
		layParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		len = DensityUtil.dip2px(context, 10.0f);
		layParam.rightMargin = len;

		container.addView(inputImage, layParam);

		/* 添加选择内容显示 */
		labelText = new TextView(context);
        labelText.setTextSize(ThemeSizes.largeTextSize);
		// Long labels stay on one line, with the middle elided.
		labelText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		labelText.setSingleLine(true);
		labelText.setTextColor(0xFF666666);	
        RelativeLayout.LayoutParams layParam2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layParam2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layParam2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// The label spans from the left edge to the arrow icon.
		layParam2.addRule(RelativeLayout.LEFT_OF, inputImage.getId());
		
		int pad = DensityUtil.dip2px(context, 10.0f);
		layParam2.leftMargin = pad;
		layParam2.rightMargin = pad;
		container.addView(labelText, layParam2);
				
		// Starts enabled unless a checkbox exists and is unchecked; selectOption(0) below then
		// shows the first option's label.
		boolean enabled = (checkBox != null) ? (checkBox.isChecked()) : (true);
        container.setEnabled(enabled);
        container.setClickable(enabled);

        //设置选择的索引项
		selectOption(0);
	}

	//首次调用时创建选项对话框
	AlertDialog getOptionDialog() {
		// Built once; later calls return the same dialog, with its list and adapter.
		if (optionDialog == null) {
			optionAdapter = new OptionAdapter();
			AlertDialog.Builder builder= new AlertDialog.Builder(context);
			builder.setInverseBackgroundForced(false);
			optionDialog = builder.create();
			AlertDialog dialog  = optionDialog;

			/* 布局 */
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);

			/* 添加顶部标题 */
			int barHeight = DensityUtil.dip2px(context, 1.0f);
			LinearLayout.LayoutParams 
			    headerParam = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
			headerParam.topMargin = headerParam.bottomMargin = ThemeSizes.spacing;

			LinearLayout optionHeader = null;
			if (!isEmptyValue(header)) {
				optionHeader = new LinearLayout(context);
				optionHeader.setBackgroundColor(Color.WHITE);

				//设置TITLE文本
				TextView headerTxt = new TextView(context);
				headerTxt.setText(header);
                headerTxt.setTextSize(ThemeSizes.largeTextSize);
				headerTxt.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams headParam = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				headParam.gravity = Gravity.CENTER_VERTICAL;
				headParam.leftMargin = DensityUtil.dip2px(context, 15.0f);
				optionHeader.addView(headerTxt, headParam);					
			}
			
			if (optionHeader != null) {
				layout.addView(optionHeader, headerParam);
			}
			
			/* 追加分隔线 */
			{
				// A 1 dp light-grey rule separates the header from the list.
				LinearLayout.LayoutParams barLine = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, barHeight);
				LinearLayout horizontalLine = new LinearLayout(context);
                horizontalLine.setBackgroundColor(Color.LTGRAY);

				layout.addView(horizontalLine, barLine);
			}
			
			/* 添加列表控件 */
			{
				new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
				ListView list = new ListView(context);
				list.setDivider(new ColorDrawable(Color.LTGRAY));
				list.setAdapter(optionAdapter);
				// Rows are separated by 1 dp light-grey dividers, the same height as the rule
				// above.
				list.setDividerHeight(barHeight);
				// A row tap selects that position and dismisses the dialog.
				list.setOnItemClickListener(new OptionItemClickListener(this));
				
				new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
				layout.addView(list);
			}

			// The custom layout becomes the whole dialog content.
			dialog.setView(layout, -1, -1, -1, -1);	
			// A transparent window background leaves only the white layout visible.
			optionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		
		return optionDialog;
	}
	
	
	/*
	 * @param index : 选项索引
	 * @param key : 键名
	 * @return : 获取选项中的相应参数的值
	 */
	private String getOptionField(int index, String key) {
		// Returns an empty string when getArrayItem yields nothing for the index; an item that is
		// not a JSONObject makes the cast throw.
		Object obj = JsonUtil.getArrayItem(options, index);
		return (obj != null) ? (JsonUtil.getString((JSONObject)obj, key)) : ("");
	}
	
	/**
	 *  @param label : 按钮文本
	 *  @param chk : 选择状态
	 */
	private static JSONObject buildOption(String label, String chk) {
		// Builds the checkbox description from the field label and its "checked" value; a
		// JSONException is only printed, and the object is returned as filled so far.
		JSONObject object = new JSONObject();
		try {
			object.put("label", label);
			object.put("checked", chk);
			object.put("ckb_style", "small");
			object.put("required", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return object;
	}
	
	/**
	 * 用于选择OptionList对象内item中的一项
	 * @param index : 选择索引
	 */
	final void selectOption(int index) {
		// Stored first so the adapter ticks this row when the list is next drawn.
		selectedIndex = index;
		if (labelText != null) {
			labelText.setText(getOptionField(index, "label"));
		}
	
		
		// Related info shows only when both rel_label and rel_value are non-empty for this option.
		String rel_label = getOptionField(index, "rel_label");
		String rel_value = getOptionField(index, "rel_value");
		String style = getOptionField(index, "rel_value_style");
	
		/* 显示关联信息 */
		if ( (!isEmptyValue(rel_label)) && (!isEmptyValue(rel_value)) ) {
			// Builds an ARGB string with a fixed ff alpha: a plain hex style such as "336699"
			// becomes "#ff336699". An empty style leaves rel_value uncolored; a malformed style
			// makes Color.parseColor throw IllegalArgumentException.
	        SpannableString spannable = new SpannableString(rel_label + rel_value);
			if (!isEmptyValue(style)) {
				String tmpStyle = "#ff";
				// For a style that isColorString accepts, the alpha is forced to ff: if
				// Color.parseColor reads 0x80336699, the low 24 bits format to "336699" and
				// tmpStyle becomes "#ff336699".
				if (StringUtils2.isColorString(style)) {
					int color = Color.parseColor(style);
					tmpStyle += String.format("%06x", color & 0x00FFFFFF);
				} else {
					tmpStyle +=  style;
				}

				int color = Color.parseColor(tmpStyle);
		        ForegroundColorSpan span = new ForegroundColorSpan(color);
		        // The span colors only the value part: e.g. rel_label "余额:" (3 chars) and
		        // rel_value "100" color characters 3 to 6.
		        int relLen = rel_label.length();
		        int valueLen = TextUtils.isEmpty(rel_value) ? (0) : (rel_value.length());
		        spannable.setSpan(span, relLen, relLen + valueLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
	        // summaryText comes from isTipHidden, which has to have run before this branch.
	        summaryText.setText(spannable);

	        // The summary is made visible here; an option without related info clears and hides it.
	        summaryText.setVisibility(View.VISIBLE);			
		} else if (summaryText != null) {
			summaryText.setText("");
			summaryText.setVisibility(View.GONE);
		}
	}

	
	
	//******************************* 基类函数重载 **********************************
	/**
	 *  @param label : 设置标题
	 *  @return : 重新设置父类的布局，返回一个ture值，使父类不再添加标题相应的文本框
	 */
	@Override
	protected final boolean shouldHideLabel(String label) {
		// A non-empty label is shown as a checkbox instead of plain text, with its initial state
		// taken from the field's "checked" value; true is returned either way.
		if (!isEmptyValue(label)) {
			JSONObject checkObject = buildOption(label, JsonUtil.getString(super.json, "checked"));
			checkBox = new CheckBoxView(context, checkObject, null);
			checkBox.init();
            checkBox.setTextSize(ThemeSizes.largeTextSize);
			// Registers this picker so that onChecked can enable or disable the container.
			checkBox.setCheckListener(this);

			LinearLayout.LayoutParams cLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			cLayoutParams.leftMargin = DensityUtil.dip2px(context, 5.0f);
			cLayoutParams.bottomMargin = cLayoutParams.leftMargin;
			addView(checkBox, cLayoutParams);
		}
		return true;
	}

	/*
	 * @return : 当前选中项的值，复选框未勾选时返回null
	 */
	@Override
	public final String addInputContainer() {
		// Value of the selected option, "" when selectedIndex has no entry, or null while the
		// checkbox is unchecked; the result is logged under the uppay tag.
		String tmpValue = getOptionField(selectedIndex, "value");
		String value = (checkBox != null) && (!checkBox.isChecked()) ? (null) : (tmpValue);
		Logger.d("uppay", getName() + " : " + value);
		return value;
	}
	
	/*
	 *@return : 总是可编辑
	 *@see BaseField#isEditable()
	 */
	@Override
	public final boolean isEditable() {
		return true;
	}
	
	
	/*
	 *@return : 设置输入框是否有效，不需要校验
	 *@see BaseField#isInputValid()
	 */
	@Override
	public final boolean isInputValid() {
		return true;
	}
	
	/*
	 *@param enabled : 设置控件可用标志位
	 */
	@Override
	public final void onChecked(boolean enabled) {
        // The container follows the checkbox; the summary is visible only if it has text and the
        // picker is enabled, so hiding it here keeps its text for a later re-check.
        if (container != null) {
            container.setEnabled(enabled);
            container.setClickable(enabled);
            if (summaryText != null) {
                if (!TextUtils.isEmpty(summaryText.getText().toString())) {
                    int vibility = (enabled) ? (View.VISIBLE) : (View.GONE);
                    summaryText.setVisibility(vibility);
                } else {
                    summaryText.setVisibility(View.GONE);
                }
            }
        }
	}
	
	/*
	 *@return : 创建关联信息文本框，无需校验提示
	 *@see BaseField#isTipHidden()
	 */
	@Override
	protected final boolean isTipHidden() {
		// Creates the related-info line hidden; selectOption fills and reveals it. Returning true
		// signals that no validation tip is needed.
		summaryText = new TextView(context);

		LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		rlParam.leftMargin = DensityUtil.dip2px(context, 5.0f);
        summaryText.setTextSize(ThemeSizes.largeTextSize);

		addView(summaryText, rlParam);
		summaryText.setVisibility(View.GONE);

		return true;
	}

	/**
	 * 下拉菜单的适配器
	 *
	 */
	final class OptionAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return (options == null) ? (0) : (options.length());
		}

		@Override
		public final Object getItem(int position) {
			return (options == null) ? (null) : ((JSONObject)JsonUtil.getArrayItem(options, position));
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Each call builds a new row. The tick stays INVISIBLE rather than GONE on other rows,
			// so every label keeps the same left offset.
			JSONObject jsonObject = (JSONObject)getItem(position);

			//包含两部分，一部分为选择图片，一部分为选择文本框
			RelativeLayout choiceLayout = new RelativeLayout(context);
            choiceLayout.setMinimumHeight(ThemeSizes.minItemHeight);

			//设置选择图标标志
			ImageView choiceImage = new ImageView(context);
			choiceImage.setVisibility(View.INVISIBLE);
			Drawable drawableTick = ImageResources.getInstance(context).getDrawable(1012);

			// The tick is shown only on selectedIndex, and only when drawable 1012 loads.
			if ((drawableTick != null) && (position == selectedIndex)) {
				choiceImage.setVisibility(View.VISIBLE);
				choiceImage.setBackgroundDrawable(drawableTick);
			}
			choiceImage.setId(choiceImage.hashCode());
			
			int len = DensityUtil.dip2px(context, 20.0f);
			RelativeLayout.LayoutParams dwLayParam = new RelativeLayout.LayoutParams(len, len);
            dwLayParam.leftMargin = DensityUtil.dip2px(context, 15.0f);
			dwLayParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			dwLayParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			choiceLayout.addView(choiceImage, dwLayParam);
			
			TextView choiceText = new TextView(context);
			choiceText.setText(JsonUtil.getString(jsonObject, "label"));
            choiceText.setTextSize(ThemeSizes.largeTextSize);

			RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textParam.rightMargin = DensityUtil.dip2px(context, 15.0f);
			textParam.leftMargin = DensityUtil.dip2px(context, 15.0f);
			textParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			textParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			// RIGHT_OF uses the same hashCode value that was assigned as the tick's id, so the
			// text starts after the tick and stretches to the right edge with 15 dp margins.
			textParam.addRule(RelativeLayout.RIGHT_OF, choiceImage.hashCode());
			
			choiceLayout.addView(choiceText, textParam);		
			return choiceLayout;
		}
	}
}
