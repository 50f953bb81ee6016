/*
 * UI-thread step that renders a FormSubmitTask reply. A reply carrying the proxy error marker
 * opens the page named after it. Otherwise an AtomParser for the view parses the reply as XML.
 * Unless the layout's popStack is true, the reply is then pushed onto the global ACTIONV stack and
 * the parsed component's view becomes the content view.
 */
package unnamed;

import android.util.Xml;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.AtomParser;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.ComponentCopy;
import com.zalnolia.tools.ui.LPLayout;
import com.zalnolia.tools.utils.Utils;

class ResponseRenderTask implements Runnable
{
  private final LPLayout layout;

  ResponseRenderTask(FormSubmitTask paramFormSubmitTask, LPLayout paramLPLayout)
  {
    this.task = paramFormSubmitTask;
    this.layout = paramLPLayout;
  }

  public void run()
  {
    LPLayout.onScroll = false;
    if ((this.task.response != null) && (this.task.response.toString().contains("ewp_proxy_err_msg=")))
    {
      // text after the "ewp_proxy_err_msg=" prefix
    	String localObject = this.task.response.toString().substring(18);
      if ((localObject != null) && (!localObject.equals("")))
      {
    	  EMPView.appCore.openPage(this.task.view, 
    			  
          localObject, false);
      }
    }
    else
    {
    try
    {
        AtomParser atomParser = new AtomParser(this.task.view, 
    			  0, "false");
        // A reply without the text body sets the static AtomParser.is to false before parsing;
        // nothing here sets it back to true.
        if (!this.task.response.contains("body"))
          AtomParser.is = false;
      try
      {
          Xml.parse(this.task.response.trim(), atomParser);
        // popStack must not be null, since equals is called on it.
        String propVal = this.layout.getPropertyByName("popStack");
        // a popStack page keeps the current view
        if (((!propVal.equals("")) && (propVal.equals("true"))) || 
          this.task.response.toString().contains("ewp_proxy_err_msg=")){
          return;
        }

        if (!this.task.response.toString().contains("ewp_proxy_err_msg="))
        {
          // A reply containing hasrefresh replaces the top of ACTIONV instead of going above it;
          // for example, stack [A, B] with reply C becomes [A, C].
          if ((this.task.response != null) && 
            (this.task.response.indexOf("hasrefresh") != -1) && 
            (Component.ACTIONV != null) &&
            (Component.ACTIONV.size() > 0)) {
              Component.ACTIONV.pop();
          }
          Component.ACTIONV.push(this.task.response);
        }
      }
      catch (Exception localException2)
      {
        // A parse or stack failure is logged, and the content view is still replaced below.
        Utils.printException(localException2);
      }
      this.task.view.setContentView(ComponentCopy.COMPONENT.getLPView());
    }
    catch (Exception localException1)
    {
      Utils.printException(localException1);
    }
    }
  }
  final FormSubmitTask task;
}
