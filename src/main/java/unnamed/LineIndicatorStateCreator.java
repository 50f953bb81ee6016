/*
 * Parcelable creator that rebuilds LinePageIndicator.SavedState from a parcel and allocates typed
 * arrays of it. The untyped interface methods delegate to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnolia.specialwidget.LinePageIndicator;

public class LineIndicatorStateCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel in) {
		return this.createState(in);
	}
	
	@Override
	public Object[] newArray(int size) {
		return this.newStateArray(size);
	}
	
	public LinePageIndicator.SavedState createState(Parcel in) {
		return new LinePageIndicator.SavedState(in, null);
	}

	public LinePageIndicator.SavedState[] newStateArray(int size) {
        return new LinePageIndicator.SavedState[size];
    }
	
};
