/*
 * List adapter that shows each AirportInfo as a row, with goName in the flight_from text and
 * reachName in flight_to. Rows reuse recycled views through a TwoTextViewHolder stored in the
 * view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnolia.ceair.R;

import java.util.ArrayList;
import java.util.List;

public class RecentFlightAdapter extends BaseAdapter {
	private Context context;
	private List<AirportInfo> flights;
	
	public RecentFlightAdapter(Context context, ArrayList<AirportInfo> flights) {
		super();
		this.context = context;
		this.flights = flights;
	}
	
	@Override
	public int getCount() {
		return flights.size();
	}

	@Override
	public Object getItem(int position) {
		return flights.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoTextViewHolder holder;
		// A row is inflated only when there is no recycled view. The holder kept in its tag spares
		// later findViewById calls.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recent_flight_item, parent, false);
			holder = new TwoTextViewHolder();
			holder.first = (TextView) convertView.findViewById(R.id.flight_from);
			holder.second = (TextView) convertView.findViewById(R.id.flight_to);
			convertView.setTag(holder);
		} else {
			holder = (TwoTextViewHolder) convertView.getTag();
		}
		
		AirportInfo flight = flights.get(position);
		// A null entry leaves the texts untouched, so a recycled row keeps the names it showed
		// before.
		if(flight != null) {
			holder.first.setText(flight.goName);
			holder.second.setText(flight.reachName);
		}
				
		return convertView;
	}

}
