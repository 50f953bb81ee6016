/*
 * Runs points through CoordinateTransform.transform. It works on a single longitude/latitude
 * point, which becomes a GeoPoint, and on flat lists of x,y pairs from a comma-separated string or
 * a double array.
 */
package unnamed;

import com.amap.mapapi.core.GeoPoint;


public class CoordinateConverter {

	public static com.amap.mapapi.core.GeoPoint  toGeoPoint(double lng,double lat){
		double[] result=	CoordinateTransform.transform(lat,lng);
		// Each value is scaled by 1E6 and truncated to int, so 39.9123456 becomes 39912345.
		return  new GeoPoint((int)(result[1]*1E6), (int)(result[0]*1E6));
	}
	
	public static double[]  convertCoordString(String coords){
		String[] split = coords.split(",");
		 double[] result=new double[split.length];
		 // Values are taken in pairs; with an odd count the last value has no partner and stays
		 // 0.0 in the result.
		 for(int i=0;i<(split.length)/2;i++){
			 double[] item=	CoordinateTransform.transform(Double.parseDouble(split[i*2]), Double.parseDouble(split[i*2+1]));
			 result[2*i]=item[0];
			 result[2*i+1]=item[1];
		 }
		return result;
	}
	
	public static double[]  convertCoords(double[] coords){
		 double[] result=new double[coords.length];
		 // A coords array of length 5 yields two transformed pairs and a trailing 0.0.
		 for(int i=0;i<(coords.length)/2;i++){
			 double[] item=	CoordinateTransform.transform(coords[i*2], coords[i*2+1]);
			 result[2*i]=item[0];
			 result[2*i+1]=item[1];
		 }
		return result;
	}
}
