/*
 * Converts a numeric amount into Chinese capital-money text and applies that to a BaseView's
 * amount fields. getBiNumber attaches listeners to numberTextField_. These limit input to two
 * decimals, show the capital text in tempTextField_ while the user types, and pad the amount to
 * two decimals when focus is lost. setToChNum converts digitialNumber_ into labelTextField_ once.
 * Both go through changeToBig and convert only amounts whose integer part has at most 12 digits.
 * The class also pulls tag contents out of response strings and compares two text fields.
 */
package com.zalnolia.ceair;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Description:将阿拉伯数字转成中文
 *
 */
public class ConvertToChNum {
/**
 * The methods below read and write the numberTextField_, tempTextField_, digitialNumber_ and
 * labelTextField_ fields of this view.
 */
BaseView baseview=null;
	public ConvertToChNum(BaseView sthView) {
		baseview=sthView;
	}

	/**
	 * Holds the last non-empty text seen by onTextChanged. afterTextChanged uses its own local
	 * variable of the same name.
	 */
	String temp=null;
	
	//处理金额类型
	public void getBiNumber()
	{
		baseview.numberTextField_.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				//拿到之后转化成double类型并转成中文数据显示。
				if(baseview.numberTextField_!=null&&baseview.numberTextField_.getText().toString()!=null&&!"".equalsIgnoreCase(baseview.numberTextField_.getText().toString())){
					temp=baseview.numberTextField_.getText().toString();
					
					if(temp!=null)
					{
						// Text that starts with "." is skipped. An integer part longer than 12
						// digits leaves tempTextField_ showing its earlier text instead of
						// clearing it.
						if(temp.contains("."))
						{
							if(!temp.startsWith("."))
							{
								//整数部分超过12位的不转化
									if(temp.substring(0,temp.lastIndexOf(".")).length()<=12)
									{
										if(baseview.tempTextField_!=null)
											baseview.tempTextField_.setText(ConvertToChNum.changeToBig(Double.parseDouble(temp)));
									}
							}
						}
						else
						{
							//整数部分超过12位的不转化
								if(temp.length()<=12){
									if(baseview.tempTextField_!=null)
										baseview.tempTextField_.setText(ConvertToChNum.changeToBig(Double.parseDouble(temp)));
								}
						}
					}
					else
					{
						if(baseview.tempTextField_!=null)
							baseview.tempTextField_.setText("");
					}
				}
				else
				{
					if(baseview.tempTextField_!=null)
						baseview.tempTextField_.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				String temp=arg0.toString();
				int posDot=temp.indexOf(".");
				if(posDot<0)
				{
					return;
				}
				if(posDot==0)//预防直接输入.
				{
					arg0.delete(posDot+0, posDot+1);
					return;
				}
				// For "12.345", posDot is 2 and three digits follow, so index 5 is deleted, giving
				// "12.34". The deletion fires the watcher again, so longer tails are trimmed one
				// character per pass.
				if(temp.length()-posDot-1>2)
				{
					arg0.delete(posDot+3, posDot+4);
				}
			}
		});
		//小数点后面自动补0
		baseview.numberTextField_.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				//失去焦点时将金额格式化为两位小数
				if(!baseview.numberTextField_.isFocused())
				{
					if(baseview.numberTextField_!=null&&baseview.numberTextField_.getText().toString()!=null&&!"".equalsIgnoreCase(baseview.numberTextField_.getText().toString()))
					{
						// Values starting with "0." only get a trailing zero. For example, "0.5"
						// becomes "0.50", while 12.5 becomes
						// "12.50".
						if(!baseview.numberTextField_.getText().toString().startsWith("0."))
						{
							DecimalFormat df=new DecimalFormat("##0.00");
							baseview.numberTextField_.setText(df.format(Double.parseDouble(baseview.numberTextField_.getText().toString())));
						}
						else
						{
							if(baseview.numberTextField_.getText().toString().length()==3)
								baseview.numberTextField_.setText(baseview.numberTextField_.getText().toString().concat("0"));
						}
					}
					else
					{
						if(baseview.numberTextField_.placeHint_!=null){
							baseview.numberTextField_.setHint(baseview.numberTextField_.placeHint_);
						}
					}
				}
				else if(baseview.numberTextField_.isFocused()){
					// When the field gains focus while empty, its hint is cleared. The hint comes
					// back from placeHint_ when focus is lost.
					if(baseview.numberTextField_==null||baseview.numberTextField_.getText().toString()==null||"".equalsIgnoreCase(baseview.numberTextField_.getText().toString()))
					{
						baseview.numberTextField_.setHint("");
					}
				}
			}
		});
		
	}
	
	public void setToChNum(){
		if(baseview.digitialNumber_!=null&&baseview.labelTextField_!=null&&!"".equalsIgnoreCase(baseview.digitialNumber_.toString())){
			// Text up to and including the first "￥" is cut off, so "￥1200.5" is converted as
			// "1200.5".
			String num=baseview.digitialNumber_.toString();
			if(num.contains("￥"))
			{
				num=num.substring(num.indexOf("￥")+1);
			}
			if(num.contains("."))
			{
				if(!num.startsWith("."))
				{
					if(num.substring(0,num.lastIndexOf(".")).length()<=12)
						baseview.labelTextField_.setText(ConvertToChNum.changeToBig(Double.parseDouble(num)));
				}
			}
			else
			{
					if(num.length()<=12)
						baseview.labelTextField_.setText(ConvertToChNum.changeToBig(Double.parseDouble(num)));
			}
		}
	}
	

	
	/**
	 * 将金额（整数部分等于或少于12位，小数部分小于或等于两位）转换为大写形式.
	 *
	 * @param d 金额（整数部分等于或少于12位，小数部分小于或等于两位）.
	 * @return 中文大写.
	 */
	public static String changeToBig(double d) {
		char[] hunit = { '拾', '佰', '仟' }; // 段内位置表示
		char[] vunit = { '万', '亿' }; // 段名表示
		char[] digit = { '零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖' }; // 数字表示
		// Works in whole fen. For example, 1200.5 becomes 120050, which splits into head "1200"
		// and rail "50" and yields 壹仟贰佰圆伍角零分.
		long midVal = Math.round(d * 100); // 转化成整形
		String valStr = String.valueOf(midVal); // 转化成字符串

		String head; // 整数部分
		String rail; // 小数部分
		// One digit means less than one jiao: 0.05 gives "5", with head "0" and rail "05", and the
		// result is 伍分. For 0.5 the string is "50", so head is empty and no 圆 is added.
		if (valStr.length() == 1) { // 不足一角时补零
			head = "0";
			rail = "0" + valStr;
		} else {
			head = valStr.substring(0, valStr.length() - 2); // 取整数部分
			rail = valStr.substring(valStr.length() - 2); // 取小数部分
		}

		String prefix = ""; // 整数部分转化的结果
		String suffix = ""; // 小数部分转化的结果
		// 处理小数点后面的数
		if (rail.equals("00")) { // 如果小数部分为0
			suffix = "整";
		} else if (rail.startsWith("0")) { // 如果小数部分数百位为0
			suffix = digit[rail.charAt(1) - '0'] + "分";
		} else {
			suffix = digit[rail.charAt(0) - '0'] + "角"
					+ digit[rail.charAt(1) - '0'] + "分";
		}

		// 处理小数点前面的数
		char[] chDig = head.toCharArray(); // 把整数部分转化成字符数组
		// zero marks a pending 零 that is written before the next nonzero digit, so a run of zeros
		// yields a single 零. For example, 100005 gives 壹拾万零伍圆整.
		char zero = '\0'; // 标志'0'表示出现过0
		byte zeroSerNum = 0;
		
		for (int i = 0; i < chDig.length; i++) { // 循环处理每个数字
			// idx is the place within a four-digit group, from 0 for ones to 3 for thousands. vidx
			// is the group: 1 is 万 and 2 is 亿. A 13th digit would make vidx 3 and index past
			// vunit.
			int idx = (chDig.length - i - 1) % 4; // 取段内位置
			int vidx = (chDig.length - i - 1) / 4; // 取段位置
			if (chDig[i] == '0') { // 如果当前字符是0
				zero = '0'; // 标志得零
				zeroSerNum++; // 连续出现零的计数
				// 万 is still added after a zero at a group boundary, unless four zeros in a row
				// leave the whole group empty. So 100000000 gives 壹亿 with no 万.
				if (idx == 0 && vidx > 0 && zeroSerNum < 4) { // 如果是段尾
					prefix += vunit[vidx - 1];
					zero = '\0'; // 清除标志
				}
				continue;
			}
			zeroSerNum = 0; // 连续0次数清零
			if (zero == '0') { // 如果之前出现过零,则加上零
				prefix += digit[0];
				zero = '\0';

			}
			prefix += digit[chDig[i] - '0']; // 转化该数字表示
			if (idx > 0)
				prefix += hunit[idx - 1];
			if (idx == 0 && vidx > 0) {
				prefix += vunit[vidx - 1]; // 段结束位置应该加上段名如万,亿
			}
		}
		if (prefix.length() > 0) {
			prefix += '圆';
		}

		return prefix + suffix;
	}
	
	//获取serial值（<serial>）
	public String getSerival(String strResult)
	{
		String serial=null;
		if(strResult!=null&&strResult.contains("<serial>"))
		{
			String strUpResult=strResult;
			// Takes the text between the last opening tag and the last closing tag. The closing
			// tag must come after it, or substring throws. Null input or a missing opening tag
			// returns null.
			String newResult = strUpResult.substring(strUpResult.lastIndexOf("<serial>")
					+ "<serial>".length(), strUpResult.lastIndexOf("</serial>"));
			serial=newResult;
		}
		
		return serial;
	}
	 public String getInfo(String strResult){
	    	String info=null;
	    	
	    	String strUpResult = strResult;
			
			if(strUpResult!=null&&strUpResult.contains("<info>"))
			{
				// Same extraction as getSerival, for the info tag.
				String newResult = strUpResult.substring(strUpResult.lastIndexOf("<info>")
						+ "<info>".length(), strUpResult.lastIndexOf("</info>"));
				info = newResult;
			}
	    	
	     return info;
	    }
	 
	 
	 public String getCode(String strResult){
	    	String Code=null;
	    	
	    	String strUpResult = strResult;
			 
			
			if(strUpResult!=null&&strUpResult.contains("<vertCode>"))
			{
				// Same extraction as getSerival, for the vertCode tag.
				String newResult = strUpResult.substring(strUpResult.lastIndexOf("<vertCode>")
						+ "<vertCode>".length(), strUpResult.lastIndexOf("</vertCode>"));
				Code = newResult;
			}
	    	
	     return Code;
	    }
	 
	 public String getAlertMsg(String strOldResult){
		 String data = null;
		 
		 	String strUpResult = strOldResult;
			 
			
			if(strUpResult!=null&&strUpResult.contains("<alertMsg>"))
			{
				// Same extraction as getSerival, for the alertMsg tag.
				String newResult = strUpResult.substring(strUpResult.lastIndexOf("<alertMsg>")
						+ "<alertMsg>".length(), strUpResult.lastIndexOf("</alertMsg>"));
				data = newResult;
			}
		 
		 
	     return data;
	 }
	
	/*判断两个输入框内容是否一致*/
		
		public boolean isEqual(Vector<Component> vtInput) {
			// Returns true only for exactly two fields that are both non-empty and equal, ignoring
			// case. Both elements must be LPTextField, or the cast throws.
			boolean isEqual = false;
			int iNum = vtInput.size();
			
			if (iNum > 0) {
				// 输入框
				if (iNum == 2) {
					LPTextField textField = (LPTextField) vtInput.elementAt(0);
					LPTextField fieldConfirm = (LPTextField) vtInput.elementAt(1);

					String strTextField = textField.getText().toString();
					String strFieldConfirm = fieldConfirm.getText().toString();

					if (!"".equalsIgnoreCase(strTextField)
							&& !"".equalsIgnoreCase(strFieldConfirm)
							&& strTextField.equalsIgnoreCase(strFieldConfirm)) {
						isEqual = true;
					}
				} 
			} 
			return isEqual;
		}
}
