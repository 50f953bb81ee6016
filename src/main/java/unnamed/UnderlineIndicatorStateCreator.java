/*
 * Parcelable creator for UnderlinePageIndicator saved state. It rebuilds a state from a parcel,
 * passing null as the second constructor argument, and allocates typed arrays of the requested
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnolia.specialwidget.UnderlinePageIndicator;

public class UnderlineIndicatorStateCreator  implements Parcelable.Creator<UnderlinePageIndicator.SavedState>{
	@Override
	public UnderlinePageIndicator.SavedState createFromParcel(Parcel in) {
		return new UnderlinePageIndicator.SavedState(in, null);
	}

	@Override
	public UnderlinePageIndicator.SavedState[] newArray(int size) {
		return new UnderlinePageIndicator.SavedState[size];
	}
}
