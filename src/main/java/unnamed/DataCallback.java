package unnamed;

import org.apache.http.Header;

/**
 * Reply handler of the map SDK's HTTP requests (NetworkRequestAPI). The request calls onStart,
 * then onSuccess(int, Header[], String) or onFailure(Throwable, byte[]), on the main thread; each
 * overload passes on to the shorter one, so a caller overrides the one it needs.
 */
public class DataCallback {

	public void onStart() {
	}

	public void onSuccess(int statusCode, Header[] headers, String content) {
		onSuccess(statusCode, content);
	}

	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, byte[] errorResponse) {
		onFailure(error, errorResponse == null ? null : new String(errorResponse));
	}

	public void onFailure(Throwable error, String content) {
		onFailure(error);
	}

	public void onFailure(Throwable error) {
	}
}
