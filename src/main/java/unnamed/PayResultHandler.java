/*
 * Handles a payment result posted with what 1 and the result text as obj, on the looper of the
 * thread that builds it; other what values do nothing here. It closes the progress dialog, pulls
 * the status code out of the text, and shows a signature alert if checkSign returns 1. Status 9000
 * calls sendPaySuccessRequest. Any other code shows a failure alert with the text mapped below, or
 * no extra text for an unmapped code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

public class PayResultHandler extends Handler{	
	
	final EMPView view;
	
	public PayResultHandler(EMPView v){
		view = v;
	}
	
	public void handleMessage(Message msg) {
		try {
			// A non-String obj throws here and is only logged by the outer catch.
			String strRet = (String) msg.obj;
			switch (msg.what) {
				case 1:
					view.dismissProgressDialog();
					DialogUtils.printLog("dd", strRet);
					
					try {
						// For "resultStatus={9000};memo=..." xx is 0, aa is 14 and yy is 18, so
						// stateCode is "9000". If "};memo=" is absent, yy is -1, substring throws,
						// and the catch below shows the raw text.
						int xx = strRet.indexOf("resultStatus=");
						int yy = strRet.indexOf("};memo=");
						
						String dd = "resultStatus={";
						int aa = dd.length();
						String stateCode = strRet.substring(xx + aa, yy);
						
						ResultParser resultParser = new ResultParser(strRet);
						
						//判断存在防嫁接验签失败问题
						int flag = resultParser.checkSign();
						if ( flag == 1 ) {
							DialogUtils.showCustomAlertDialog(view, "提示", view.getResources().getString(R.string.check_sign_failed)
									, android.R.drawable.ic_dialog_alert);
							break;
						}

						//stateCode == 9000   是支付宝支付成功
						if ( stateCode.equals("9000") ) {							 
							 view.sendPaySuccessRequest();
										
							break;
						} 
						
						
						String stateString = "";
						if (stateCode.equals("4000")) {
							stateString = "系统异常。"; 
						} else if (stateCode.equals("4001")) {
							stateString = "数据格式不正确。";
						} else if (stateCode.equals("4003")) {
							stateString = "该用户绑定的支付宝账户被冻结或不允许支付。";
						} else if (stateCode.equals("4004")) {
							stateString = "该用户已解除绑定。";
						} else if (stateCode.equals("4005")) {
							stateString = "绑定失败或没有绑定。";
						} else if (stateCode.equals("4006")) {
							stateString = "订单支付失败。";
						} else if (stateCode.equals("4010")) {
							stateString = "重新绑定账户。";
						} else if (stateCode.equals("6000")) {
							stateString = "支付服务正在进行升级操作。";
						} else if (stateCode.equals("6001")) {
							stateString = "用户中途取消支付操作。";
						} else if (stateCode.equals("6002")) {
							stateString = "网络连接异常。";
						}
						
						DialogUtils.showCustomAlertDialog(view, "提示", "支付失败。" + stateString, 
								R.drawable.infoicon);
						
					} catch (Exception e) {
						e.printStackTrace();
						DialogUtils.showCustomAlertDialog(view, "提示",strRet, 
								R.drawable.infoicon);
					}
					
					break;
			}
			
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
