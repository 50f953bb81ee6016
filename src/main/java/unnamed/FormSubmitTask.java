/*
 * Background task that turns a form into an encrypted POST request and turns the reply back into
 * text. run collects every visible child of the layout through the view, either as a nested layout
 * or as a single component, into a URL-encoded body. It encrypts the body with the client key,
 * posts it to the server URI plus path, and stores the decrypted, unescaped and trimmed reply in
 * response. onSuccess runs the base handling first and then posts a ResponseRenderTask to the UI
 * thread, which reads response and renders it.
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

public class FormSubmitTask extends WaitDialog.Task
{
  final EMPView view;
  private final LPLayout layout;
  private final String path;
  String response = "";

  public FormSubmitTask(EMPView view, int counter, LPLayout node, String key)
  {
	  super(counter);
	  this.view = view;
	  this.layout = node;
	  this.path = key;
  }

  public void run(WaitDialog wd) throws Exception
  {
    int compCount = this.layout.getCompChildCount();
    StringBuffer str = new StringBuffer(10);

    // Resets the view's aesKey and aesIv before any field is encrypted for this request.
    view.aesKey = null;
    view.aesIv = null;
    LPLayout lay = null;
    Component comp = null;
    
    // Children that are not visible are skipped. The view returns the buffer to keep appending to,
    // so str is reassigned on each step.
    for (int i = 0; i < compCount; i++)
    {
      comp = this.layout.getCompChildAt(i);
      if (comp.getVisibility() != View.VISIBLE) {
        continue;
      }
      if ((comp instanceof LPLayout)){
        lay = (LPLayout)comp;
        str = this.view.appendLayoutParams(lay, str, this.path, this);
      }
      else{
        str = this.view.appendComponentParam(comp, str, this.path, this);
      }
    }
    // After the loop, comp is the layout's last child, visible or not, and if it has a name, its
    // name, encrypted value and a trailing & are appended again.
    String name = comp.getPropertyByName("name");
    if (name != null){
    str.append(name).append("=").append(
      Utils.escapeURIComponent(this.view.encryptValue(
      comp.getPropertyByName("encryptMode"), comp
      .getPropertyByName("value"), this)))
      .append("&");
    }
    String body = str.toString();
    Utils.printOutToConsole(body);
    str.delete(0, str.length());

    String bodyEnc;
    String host = AppGlobals.serverUri.concat(this.path);
    Utils.printOutToConsole("host --->  " + host);
    
    // The body uses the fixed client key and IV, and the reply is decrypted with the server pair.
    bodyEnc = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
    Utils.printOutToConsole("body --->  " + bodyEnc);
    
    Object obj = new HttpManager(this.view).
    sendPostRequest(
      host, 
      bodyEnc, 
      this, null, null);
   
    // The reply is decrypted, HTML-unescaped, has special characters replaced and is trimmed, in
    // that order; ResponseRenderTask reads only this final string.
    this.response = ((String)obj);
    this.response = AESCipher.decrypt(this.response, AESCipher.serverKey_, AESCipher.serverIv_);
    this.response = Utils.unescapeHTML(this.response);
    this.response = Utils.insteadOfSpecillCharacter(this.response, true);
    this.response = this.response.trim();
    Utils.printOutToConsole("reply --->  "+this.response);
  }

  public void onSuccess(WaitDialog dialog)
  {
    super.onSuccess(dialog);
    this.view.runOnUiThread(new ResponseRenderTask(this, this.layout));
  }
}
