/*
 * Wait-dialog task that queries the city-weather endpoint from home.homeData for the given city
 * text and stores the reply in AppGlobals.cityWeatherReply. On success it sends a what-1 message
 * to home.cityHandler.
 */
package unnamed;

import android.os.Message;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.httpconnect.WaitDialog;

import java.net.URLEncoder;

public class UrlRequestTask extends WaitDialog.Task {
    final BOCMainHome home;
    private final String query;

    public UrlRequestTask(BOCMainHome home, int taskId, String query) {
        super(taskId);
        this.home = home;
        this.query = query;
    }

    @Override
    public void run(WaitDialog dialog) throws Exception {
        // The URL is url?params=encoded query; the one-argument URLEncoder.encode uses the
        // platform default charset, so "New York" becomes "New+York".
        String response = AppController.getInstance().httpManager
                .sendRequest(home.homeData.cityWeather.url + "?"
                        + home.homeData.cityWeather.params + "="
                        + URLEncoder.encode(query), null);
        // A null response leaves cityWeatherReply unchanged; an empty or error response clears it.
        if (response != null) {
            if (response.equals("") || response.contains("ewp_proxy_err_msg=")) {
                AppGlobals.cityWeatherReply = "";
            } else {
                AppGlobals.cityWeatherReply = response;
            }
        }
    }

    @Override
    public void onSuccess(WaitDialog dialog) {
        super.onSuccess(dialog);

        // A fresh Message is built for each success, since one Message cannot be queued twice.
        Message message = new Message();
        message.what = 1;
        home.cityHandler.sendMessage(message);
    }

    @Override
    public void onFailure(WaitDialog dialog) {
        super.onFailure(dialog);
    }
}
