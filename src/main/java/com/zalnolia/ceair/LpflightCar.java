/*
 * Shows a titled grid of FlightCar entries whose taps open each entry's action link. Entries are
 * collected with initConfigurationCar, then setCarAdapter pads the list to whole rows of three and
 * binds it through GridAdapter. The grid and the click listener share the same list. A tap on an
 * entry with a non-empty action is passed to dealWithLink on the hosting BOCDetailView.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LpflightCar extends LinearLayout implements Component {
	int width_;
	int height_;
	String isEncrypt_;
	LPFormLayout lpfl_;
	protected CssStyle cssStyle_;
	TextView tv_title;
	GridView griView;
	Context context;

	private ArrayList<FlightCar> flightcar = new ArrayList<FlightCar>();

	/**
	 * context must be a BaseView for inflation and a BOCDetailView for the click handler's casts.
	 */
	public LpflightCar(Context context, String title) {
		super(context);
		this.context = context;
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View view = ((BaseView) context).getLayoutInflater().inflate(
				R.layout.flight_car, null);
		tv_title = (TextView) view.findViewById(R.id.title_car);
		tv_title.setText(title);
		griView = (GridView) view.findViewById(R.id.gridview);
		griView.setVerticalScrollBarEnabled(false);
		griView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Blank padding entries have an empty action, so tapping them does nothing.
				if (!flightcar.get(position).action.equals("")) {
					((BOCDetailView) context).dealWithLink(
							flightcar.get(position).action,
							((BOCDetailView) context));
				}
			}
		});
		addView(view, param);
	}

	public void initConfigurationCar(FlightCar flightCar) {
		flightcar.add(flightCar);
	}

	/**
	 * Pads with blank entries to a multiple of three. Four entries match (4+2)%3 and get two, five
	 * match (5+1)%3 and get one, so both end at six. The same blank object is added twice, and it
	 * is never changed afterwards. A later call finds the size already a multiple of three and
	 * adds nothing.
	 */
	public void setCarAdapter(Context context) {
		if (flightcar.size() % 3 == 0) {
			int rowNum = flightcar.size()/3;
		} else if ((flightcar.size() + 1) % 3 == 0) {
			FlightCar flightCar = new FlightCar();
			flightCar.name = "";
			flightCar.action = "";
			flightcar.add(flightCar);
		} else if ((flightcar.size() + 2) % 3 == 0) {
			FlightCar flightCar = new FlightCar();
			flightCar.name = "";
			flightCar.action = "";
			flightcar.add(flightCar);
			flightcar.add(flightCar);
		}
		GridAdapter adapter = new GridAdapter(context);
		adapter.setList(flightcar);
		griView.setAdapter(adapter);
	}

	 public class GridAdapter extends BaseAdapter {

		    private Context context ;
		    private LayoutInflater mInflater;
		    private List<FlightCar> list;
		    
		    public GridAdapter(Context c){
		        context = c;
		    }
		    /**
		     * Must be called before the grid asks for views, because it also fetches the inflater
		     * used by getView.
		     */
		    public void setList(List<FlightCar> list){
		        this.list = list;
		        mInflater = (LayoutInflater) context
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    }

		    @Override
		    public int getCount() {
		        return list.size();
		    }

		    @Override
		    public Object getItem(int position) {
			     return list.get(position);
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }

		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        GridHolder holder;
		        // Reuses a recycled item view through the GridHolder kept in its tag, inflating
		        // grid_item only when none is offered.
		        if (convertView == null) {
		            convertView = mInflater.inflate(R.layout.grid_item,null);
		            holder = new GridHolder();
		            holder.appName = (TextView)convertView.findViewById(R.id.itemText);
		            // Every cell gets a white text background, so blank padding cells show white
		            // too.
		            holder.appName.setBackgroundColor(Color.WHITE);
		            convertView.setTag(holder);
		        }else{
		            holder =(GridHolder)convertView.getTag();
		        }
		        FlightCar info = list.get(position);
		        if(info!=null){
		        	holder.appName.setText(info.name);
		        }
		        return convertView;
		    }
 		    private class GridHolder {
		        TextView appName;
		    }

	 }

	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void setContentText(String text) {

	}

	@Override
	public void shrinkWidth() {

	}

	@Override
	public void cleanText() {

	}

	@Override
	public void mould() {
		if (cssStyle_ != null && cssStyle_.width_ > 0) {
			// Scales a 320-pixel design width to the screen and caps it at the screen width; zero
			// or negative becomes the full width.
			width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
		}

		if (cssStyle_ != null && cssStyle_.height_ > 0) {
			height_ = cssStyle_.height_;
		}

		if (width_ <= 0 || width_ > LPUtils.screenWidth_) {
			width_ = LPUtils.screenWidth_;
		}

		LayoutParams lp = null;
		if (width_ == 0 || height_ == 0)
			lp = new LayoutParams(LPUtils.screenWidth_ - 20,
					LayoutParams.WRAP_CONTENT);
		else
			lp = new LayoutParams(LPUtils.screenViewWidth_, height_);

		// Full width and wrap-content height are always applied; width_ and height_ only feed the
		// size getters.
		LayoutParams lop = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lop);
	}

	@Override
	public void setLPHeidht(int height) {

	}

	@Override
	public void setLPWidth(int width) {

	}

	@Override
	public void setCssStyle(CssStyle style) {
		this.cssStyle_ = style;
	}

	@Override
	public View getLPView() {
		return this;
	}

	@Override
	public int getLPHeight() {
		return height_;
	}

	@Override
	public int getLPWidth() {
		return width_;
	}

	@Override
	public void setInTable(boolean inTable) {

	}

	@Override
	public boolean isInTable() {
		return false;
	}

	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}

	@Override
	public void releaseResource(View view) {
		flightcar = null;
	}

	@Override
	public void setForm(LPFormLayout lpfl) {
		lpfl_ = lpfl;
	}

	@Override
	public LPFormLayout getForm() {
		return lpfl_;
	}

	@Override
	public void setEncrypt(String encrypt) {
		isEncrypt_ = encrypt;
	}

}
