/*
 * Background login request built the same way as a form submit. The visible fields of the layout
 * are collected through the view into a URL-encoded body, which is encrypted with the client key
 * and posted to the server URI plus path. The reply is decrypted with the server key, unescaped,
 * stripped of special characters and trimmed into response. onSuccess runs the base handling and
 * then posts a LoginResultHandler carrying the login flag to the UI thread.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;
import com.zalnolia.tools.utils.Utils;

public class LoginSubmitTask extends WaitDialog.Task
{
  final EMPView view;
  private final LPLayout layout;
  private final String path;
  /**
   * Passed unchanged to LoginResultHandler, which saves login data only when it equals true.
   */
  private final String loginFlag;
  /**
   * Starts empty and is read by LoginResultHandler after run completes.
   */
  String response = "";

  public LoginSubmitTask(EMPView view,int i, LPLayout layout,String url,String loginFlag)
  {
	  super(i);
	  this.view = view;
	  this.layout = layout;
	  this.path = url;
	  this.loginFlag = loginFlag;
  }

  public void run(WaitDialog wd) throws Exception
  {
    int compCount = this.layout.getCompChildCount();
    StringBuffer str = new StringBuffer(10);
    
    // Resets the view's aesKey and aesIv before any field is encrypted for this login.
    this.view.aesKey = null;
    this.view.aesIv = null;
    
    LPLayout lpLay = null;
    Component comp = null;
    
    // Children that are not visible are skipped, and each append returns the buffer to continue
    // with.
    for (int i = 0; i < compCount; i++)
    {
      comp = this.layout.getCompChildAt(i);
      if (comp.getVisibility() != View.VISIBLE)
        continue;
      
      if ((comp instanceof LPLayout)){
        lpLay = (LPLayout)comp;
        str = this.view.appendLayoutParams(lpLay, str, this.path, this);
      }
      else{
    	  str = this.view.appendComponentParam(comp, str, path, this);
      }
    }
    
    // comp is the layout's last child, visible or not, and its name and encrypted value are
    // appended once more after the loop if it has a name.
    String name = comp.getPropertyByName("name");
    if (name != null){
    str.append(name).append("=").append(
      Utils.escapeURIComponent(this.view.encryptValue(
      comp.getPropertyByName("encryptMode"), comp
      .getPropertyByName("value"), this)))
      .append("&");
    }
    
    String body = str.toString();
    str.delete(0, str.length());

    String bodyEnc;
    String host = AppGlobals.serverUri.concat(this.path);
    Utils.printOutToConsole("host --->  " + host);
    // Only the host and the encrypted body are printed; the plain body is not.
    bodyEnc = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
    Utils.printOutToConsole("body --->  " + bodyEnc);
    Object obj = new HttpManager(this.view).sendPostRequest(host, bodyEnc, this, null, null);
   
    // The reply is decrypted, HTML-unescaped, has special characters replaced and is trimmed, in
    // that order.
    this.response = ((String)obj);
    this.response = AESCipher.decrypt(this.response, AESCipher.serverKey_, AESCipher.serverIv_);
    this.response = Utils.unescapeHTML(this.response);
    this.response = Utils.insteadOfSpecillCharacter(this.response, true);
    this.response = this.response.trim();
  }

  public void onSuccess(WaitDialog hintdg) {
    super.onSuccess(hintdg);
    this.view.runOnUiThread(new LoginResultHandler(this, this.loginFlag));
  }
}
