/*
 * Holds a url and params string pair, both shown by toString.
 */
package unnamed;

public class CityWeather {
    public String url;
    public String params;

    @Override
    public String toString() {
        return "CityWeather [url=" + this.url + ", params=" + this.params + "]";
    }
}
