/*
 * Item listener for the home screen's paged recommendation grid: it finds the tapped
 * AppConfig.Recommend in items and dispatches on its recommendId. The ids "jpyd", "hbdt" and
 * "jczy" start BOCAirportSelect, BOCFlightDynamic and BOCAirportGuide; "tqcx" and every other id
 * open the item's url through the user manager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnolia.app.emp.BOCAirportGuide;
import com.zalnolia.app.emp.BOCAirportSelect;
import com.zalnolia.app.emp.BOCFlightDynamic;
import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

/**
 *  Home grid item click
 */
public class HomeGridItemClick implements AdapterView.OnItemClickListener {
    final BOCMainHome home;
    /**
     * Flat list holding the recommendations of every page, six per page.
     */
    private final ArrayList items;
    private final int pageIndex;

    public HomeGridItemClick(BOCMainHome home, ArrayList items, int pageIndex) {
        this.home = home;
        this.items = items;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        // Pages hold six items, so the flat index is pageIndex * 6 + position; page 2, position 3
        // reads items[15].
        if (((AppConfig.Recommend) items.get(
                pageIndex * 6 + position)).recommendId.equals("jpyd")) {
            String jpydUrl = ((AppConfig.Recommend) items.get(
                    pageIndex * 6 + position)).url;
            Intent intent = new Intent();
            // BOCAirportSelect receives the item url under the key jpyd_url.
            intent.putExtra("jpyd_url", jpydUrl);

            intent.setClass(home, BOCAirportSelect.class);
            home.startActivity(intent);
        } else if (((AppConfig.Recommend) items.get(
                pageIndex * 6 + position)).recommendId.equals("hbdt")) {
            Intent intent = new Intent();
            intent.setClass(home, BOCFlightDynamic.class);
            home.startActivity(intent);
        } else if (((AppConfig.Recommend) items.get(
                pageIndex * 6 + position)).recommendId.equals("tqcx")) {

            // Cleared before the new view opens; a null ACTIONV is skipped.
            if (Component.ACTIONV != null) {
                Component.ACTIONV.clear();
            }
            String url = ((AppConfig.Recommend) items.get(
                    pageIndex * 6 + position)).url;
            // The city comes from the "shared" preferences and defaults to beijing; it is appended
            // with "&", so a url "…?x=1" becomes "…?x=1&airportCode=beijing".
            String cityCode = home.getSharedPreferences("shared", Context.MODE_PRIVATE)
                    .getString("flight_weather_city_pingyin", "beijing");

            AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) BOCMainHome.getContext(home), url + "&airportCode=" + cityCode, null);

        } else if (((AppConfig.Recommend) items.get(
                pageIndex * 6 + position)).recommendId.equals("jczy")) {

            Intent intent = new Intent();
            intent.setClass(home, BOCAirportGuide.class);
            // AppGlobals.locatedAirportCode holds the located city's airport code (set by BOCMainHome's CityWeatherTask).
            intent.putExtra("weather_code", AppGlobals.locatedAirportCode);
            home.startActivity(intent);

        } else {
            // Any other id opens its url unchanged.
            String url = ((AppConfig.Recommend) items.get(
                    pageIndex * 6 + position)).url;
            AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) BOCMainHome.getContext(home), url, null);
        }
    }
}
