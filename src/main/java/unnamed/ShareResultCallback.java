/*
 * Receives share results for the view. On code 200 it shows a success toast and sends empty
 * message 546 to the handler of the first LPLotteries in Component.VWIDGETARRAY. Other codes, and
 * onCancel, do nothing.
 */
package unnamed;

import android.widget.Toast;

import com.jaldevel.tools.ui.LPLotteries;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.wxapi.SnsWXEntryActivity;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

public class ShareResultCallback implements SnsWXEntryActivity.ResultCallback {
	final EMPView view;
	
	public ShareResultCallback(EMPView v){
		view = v;
	}
	@Override
	public void onResult(int code, String error_message) {

		if (code == 200) {
			Toast.makeText(view, "分享成功。", Toast.LENGTH_SHORT).show();
			ArrayList list = Component.VWIDGETARRAY;
			if ( list != null ) {
				LPLotteries temp;
	        	for ( int i=0; i<list.size(); i++  ) {
	        		Object nodes = list.get(i);
	        		if ( nodes instanceof LPLotteries ) {
	        			temp =  (LPLotteries) nodes;
	        			temp.handler.sendEmptyMessage(546);
						// The break stops after the first match, so at most one widget gets the
						// message.
						break;
	        		}
	        	}
			}
		} 
		
	}

	@Override
	public void onCancel() {
	
		
	}
	
}
