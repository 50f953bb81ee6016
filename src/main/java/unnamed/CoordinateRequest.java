/*
 * Sends one point to the server address from ServerConfig as a form-encoded body and reads
 * converted coordinates back from a JSON "list". convert() transforms the stored point locally
 * instead, without any request. getUrl, buildRequestBody and parseResponse are the hooks
 * AbstractRequest calls.
 */
package unnamed;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;

import java.io.InputStream;
import java.net.Proxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class CoordinateRequest extends AbstractRequest<GeoPoint.b, GeoPoint.b> {

	/**
	 * Kept so that convert and parseResponse can reach the point directly.
	 */
	private GeoPoint.b origin;

	public CoordinateRequest(GeoPoint.b origin,Proxy proxy,String key,String channel) {
		super(origin, proxy, key,channel);
		this.origin=origin;
	}
	



	public GeoPoint.b convert() {
		// Returns a new point and leaves origin itself unchanged.
		double[] result = CoordinateTransform.transform(origin.a, origin.b);
		return new GeoPoint.b(result[0], result[1]);
	}


	@Override
	protected String getUrl() {
		return ServerConfig.getInstance().getUrl();
	}

	@Override
	protected GeoPoint.b parseResponse(InputStream in_json) throws AMapException {
		 
		String content = null;
		// Writes into the origin object itself, so the caller's origin changes too. If reading fails,
		// an AMapException is thrown; if parsing fails, it comes back with only what was set before
		// the failure.
		GeoPoint.b result = origin;
		try {
			// The whole stream is read into memory before parsing.
			byte[] bytes=StreamUtil.readBytes(in_json);
			content=new String(bytes);
		} catch (Exception e1) {
			 
			e1.printStackTrace();
			throw new AMapException(e1.getMessage());
		}
		 
		try {
			JSONArray array = JSONObjectInstrumentation.init(content).getJSONArray("list");
			// Each entry overwrites a and b, so with several entries only the last one remains. An
			// empty list returns the point unchanged.
			for(int i=0;i<array.length();i++){
				JSONObject obj=array.getJSONObject(i);
				result.a=obj.getDouble("x");
				result.b=obj.getDouble("y");
			}
		} catch (JSONException e) {
			 
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	protected byte[] buildRequestBody() {
		StringBuilder builder=new StringBuilder();
		// The fixed fields are sent with the point as "coors=a,b" and the key from ActivityUtils.
		builder.append("config=RGC");
		builder.append("&resType=json");
		builder.append("&flag="+"true");
		builder.append("&enc=utf-8");
		builder.append("&coors="+param.a+","+param.b);
		builder.append("&a_k="+ActivityUtils.getInstance(null).getKey());
		
		return  builder.toString().getBytes();
	}

}
