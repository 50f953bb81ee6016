/*
 * Shows a short toast when a social post finishes: success text for eCode 200 and failure text for
 * any other code, with the view as the Context. onStart does nothing.
 */
package unnamed;

import android.widget.Toast;

import com.zalnolia.app.emp.EMPView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class SharePostListener implements SocializeListeners.SnsPostListener {
	final EMPView view;
	
	public SharePostListener(EMPView v){
		view = v;
	}
	
    @Override  
    public void onStart() {
          
    }  
          
    @Override  
    public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) { 
        if (eCode == 200) {
        	Toast.makeText(view, "分享成功.", Toast.LENGTH_SHORT).show();
        } else {
        	Toast.makeText(view, "分享失败。", Toast.LENGTH_SHORT).show();
        }
    }  

}
