/*
 * Builds and parses a bus line search request. buildRequestBody turns the query, page size and
 * batch into a form-encoded body for the URL from getRequestUrl. parseResponse turns the JSON
 * reply into BusLine objects with their points and stations. Parsing also stores the server's
 * total result count, which BusLinePages reads after the first execute to size its page list. The
 * three overridden methods supply the body, URL and parsing to AbstractRequest.
 */
package unnamed;

import com.amap.mapapi.busline.BusQuery;
import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLineRequest extends AbstractRequest<BusQuery, ArrayList<BusLine>> {
    /**
     * Page number to request, starting at 1. BusLinePages changes it before fetching later pages.
     */
    private int batch;
    /**
     * Total result count from the last parsed response, and 0 until a response has been parsed.
     */
    private int count;
    private int pageSize;

    public BusLineRequest(BusQuery query, Proxy proxy, String str, String str2) {
        super(query, proxy, str, str2);
        this.batch = 1;
        this.pageSize = 10;
        this.count = 0;
    }

    public void setBatch(int i) {
        this.batch = i;
    }

    /**
     * Clamps the size to 1..20, with non-positive values falling back to 10: 25 becomes 20, while
     * 0 and -3 become 10.
     */
    public void setPageSize(int i) {
        if (i > 20) {
            i = 20;
        }
        if (i <= 0) {
            i = 10;
        }
        this.pageSize = i;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public BusQuery getQuery() {
        return this.query;
    }

    public int getCount() {
        return this.count;
    }

    private ArrayList<GeoPoint> parsePoints(String xys) {
        // Splits on both commas and semicolons, so "x,y;x,y" becomes one flat list of numbers read
        // two at a time.
        String[] split = xys.split(",|;");
        ArrayList<GeoPoint> points = new ArrayList();
        // The loop stops before a lone trailing number, which is dropped. An empty string splits
        // to one empty element and yields an empty list.
        for (int i = 0; i < split.length - 1; i += 2) {
            // The second number of each pair is passed first, each scaled by 1,000,000 and
            // truncated to int: "1.5,2.25" gives GeoPoint(2250000, 1500000).
            points.add(new GeoPoint((int) (Double.parseDouble(split[i + 1]) * 1000000.0d), (int) (Double.parseDouble(split[i]) * 1000000.0d)));
        }
        return points;
    }

    private boolean isNullOrEmpty(String str) {
        return str == null || str.equals("");
    }

    @Override
    protected byte[] buildRequestBody() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("encode=utf-8");
        buffer.append("&resType=json&city=");
        String city = this.query.b();
        // A null or empty city is sent as the literal text total.
        if (isNullOrEmpty(city)) {
            buffer.append("total");
        } else {
            try {
                buffer.append(URLEncoder.encode(city, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, nothing is appended after city=.
                e.printStackTrace();
            }
        }

        // Each search type adds its own sid and the name of the keyword parameter. Any other type
        // adds neither, so the keyword follows the city directly.
        if (this.query.a_4() == BusQuery.SearchType.BY_LINE_NAME) {
            buffer.append("&sid=8004");
            buffer.append("&busName=");
        } else if (this.query.a_4() == BusQuery.SearchType.BY_ID) {
            buffer.append("&sid=8085");
            buffer.append("&ids=");
        } else if (this.query.a_4() == BusQuery.SearchType.BY_STATION_NAME) {
            buffer.append("&sid=8086");
            buffer.append("&stationName=");
        }
        String keyword = this.query.a_3();
        try {
            keyword = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e2) {
            // On failure the keyword is sent unencoded.
            e2.printStackTrace();
        }
        buffer.append(keyword)
              .append("&number=") 
              .append(this.pageSize) 
              .append("&batch=") 
              .append(this.batch);
        // getBytes() uses the platform default charset. BusLineSearch passes its context to
        // ActivityUtils.getInstance before any request is created.
        return buffer.append("&a_k=").append(ActivityUtils.getInstance(null).getApiKey()).toString().getBytes();
    }

    @Override
    protected String getRequestUrl() {
        return ServerConfig.getInstance().getServerUrl() + "/bus/simple";
    }

    @Override
    protected ArrayList<BusLine> parseResponse(InputStream inputStream) throws AMapException {
        ArrayList<BusLine> allBusLineRresult = new ArrayList<BusLine>();
        String responseStr = null;
        try {
            // The whole body is read into one string before parsing, and a read failure becomes an
            // AMapException carrying the original message.
            responseStr = new String(StreamUtil.readBytes(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
            throw new AMapException(e.getMessage());
        }
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(responseStr);
            // count is the server's total, not the size of this page's list.
            this.count = jsonObject.getInt("count");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                BusLine busLine = new BusLine();
                busLine.setLength((float) obj.getDouble("length"));
                busLine.setName(obj.getString("name"));
                busLine.setDescription(obj.getString("description"));
                busLine.setStatus(obj.getInt("status"));
                // An empty speed string leaves speed at its default 0 instead of failing in
                // getDouble.
                if (!obj.getString("speed").equals("")) {
                    busLine.setSpeed((float) obj.getDouble("speed"));
                }
                busLine.setPoints(parsePoints(obj.getString("xys")));
                busLine.setLineId(obj.getString("line_id"));
                busLine.setKeyName(obj.getString("key_name"));
                busLine.setFrontName(obj.getString("front_name"));
                busLine.setTerminalName(obj.getString("terminal_name"));
                busLine.setStartTime(obj.getString("start_time"));
                busLine.setEndTime(obj.getString("end_time"));
                busLine.setCompany(obj.getString("company"));
                busLine.setBasicPrice((float) obj.getDouble("basic_price"));
                busLine.setTotalPrice((float) obj.getDouble("total_price"));
                // Flag fields are true only for the exact string "1"; any other value, including
                // "0" or an empty string, gives false.
                busLine.setCommutationTicket(obj.getString("commutation_ticket").equals("1"));
                busLine.setAuto(obj.getString("auto").equals("1"));
                busLine.setIcCard(obj.getString("ic_card").equals("1"));
                busLine.setLoop(obj.getString("loop").equals("1"));
                busLine.setDoubleDeck(obj.getString("double_deck").equals("1"));
                busLine.setDataSource(obj.getInt("data_source"));
                busLine.setAir(obj.getString("air").equals("1"));
                busLine.setFrontSpell(obj.getString("front_spell"));
                busLine.setTerminalSpell(obj.getString("terminal_spell"));
                busLine.setExpressWay(obj.getString("express_way").equals("1"));
                JSONArray stationdes = obj.getJSONArray("stationdes");
                int lenStationdes = stationdes.length();
                ArrayList<BusStation> allStations = new ArrayList<BusStation>();
                for (int j = 0; j < lenStationdes; j++) {
                    BusStation busStation = new BusStation();
                    JSONObject element = stationdes.getJSONObject(j);
                    busStation.setCode(element.getString("code"));
                    // A station's xy holds one pair. As in parsePoints, the second number goes
                    // first and both are scaled by 1,000,000.
                    String[] location = element.getString("xy").split(",");
                    busStation.setCoordinate(new GeoPoint((int) (Double.parseDouble(location[1]) * 1000000.0d), (int) (Double.parseDouble(location[0]) * 1000000.0d)));
                    busStation.setName(element.getString("name"));
                    busStation.setStationNum(element.getInt("stationNum"));
                    allStations.add(busStation);
                }
                busLine.setStations(allStations);
                // A line is added only after all its fields and stations have parsed, so a line
                // with a missing or malformed field is never returned half built.
                allBusLineRresult.add(busLine);
            }
        } catch (JSONException e3) {
            // A JSONException stops parsing without reaching the caller. The lines completed so
            // far are returned, and count keeps its last value.
            e3.printStackTrace();
        }

        return allBusLineRresult;
    }
}
