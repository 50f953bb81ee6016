/*
 * Shows one flight's status card: number, date, departure and arrival cities with weather,
 * punctuality, schedule times, gate and baggage rows, a progress plane, and share and
 * previous-flight actions. initRealView creates the root LinearLayout, whose constructor copies
 * the component's string properties into the public fields. adjustXY later inflates
 * flightdynamic_infoview into that root on the UI thread and fills its views from those fields.
 * mouldH sizes the component to the screen height minus the heights of its "div" layouts.
 * releaseResource clears the scroll flag that initRealView sets.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.AppController;
import unnamed.SharePopupWindow;
import unnamed.UiUtils;

public class LPFlightDynamicInfo extends Component
{
	/**
	 * Root view; its constructor fills the property fields, so it must be built before
	 * loadViewXmls reads them.
	 */
	MyEBIControl_ rootView_ = null;

	/**
	 * Sum of the heights of "div" child layouts, recomputed from zero by each mouldH call.
	 */
	int title_height = 0;

	int count = 0;

	/**
	 * Hosting activity, cast to BaseView or EMPView where needed; each such cast assumes the
	 * activity is of that type.
	 */
	Activity rootContext = null;
	//航班号
	public String flightno;
	//航班日期
	public String flightdate;
	public String cityactiongo;
	public String cityactionreach;

//	分享文字
	public String sharecontent;
	//起飞城市名字
	public String namego;
	//起飞城市天气ICON
	public String weathericongo;
	//起飞城市温度
	public String temperaturego;
	//结束城市名字
	public String namereach;
	//到达城市天气ICON
	public String weathericonreach;
	//到达城市温度
	public String temperaturereach;
	//航班状态
	public String statusdeatil;
	public String statusdesc;
	//航班相关信息
	public String info;
	//跳板停靠信息
		public String tbtsinfo;
	public String beforeflightInfo;
	public String timezone;
	//当前位置
	public String curposition;
	public String fontcolordetail;
	public String fontweightdetail;
	/**
	 * Builds the root view, makes it the host BaseView's view and turns on the host layout's
	 * onScroll flag; releaseResource turns that flag off again.
	 */
	@Override
	public void initRealView(Activity rootContext,String id)
	{
		super.initRealView(rootContext,id);

		this.rootContext = rootContext;
		rootView_ = new MyEBIControl_(rootContext);
		// Setting realView_ here is what mouldH, releaseResource and loadViewXmls work on later.
		realView_ = rootView_;
		((BaseView)this.rootContext).view = realView_;
		realView_.setBackgroundColor(Color.BLUE);
		((BaseView)this.rootContext).layout.onScroll = true;

	}
	@Override
	public void mouldW() throws Exception
	{
		super.mouldW();
	}
	/**
	 * Layout pass; after the base class positions the view, the card contents are inflated. Any
	 * exception is only printed, so a failure leaves the card empty rather than stopping layout.
	 */
	@Override
	public void adjustXY()
	{
		super.adjustXY();
		try 
		{
			layoutSubViews();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	private void layoutSubViews() throws Exception 
	{
		try 
		{
			loadViewXmls();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

	}
	AirPlaneProgress airPlaneProgress;
	/**
	 * View inflation and all setText calls are posted with runOnUiThread, so they run on the UI
	 * thread even if adjustXY is called from elsewhere.
	 */
	private void loadViewXmls()throws Exception
	{
		rootContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LinearLayout layout = (LinearLayout)LayoutInflater.from(rootContext).inflate(R.layout.flightdynamic_infoview, null);
				ViewGroup.LayoutParams parentParmas = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				((LinearLayout)realView_).addView(layout,parentParmas);
				TextView flightdynamic_infoid = (TextView) layout.findViewById(R.id.flightdynamic_info_id);
				TextView flightdynamic_infodata=(TextView)layout.findViewById(R.id.flightdynamic_info_data);
				ImageView share=(ImageView)layout.findViewById(R.id.share);
				TextView gocity=(TextView)layout.findViewById(R.id.flightdynamic_info_gocity);
				ImageView gonweathericon=(ImageView)layout.findViewById(R.id.flightdynamic_info_go_weathericon);
				TextView gonweather=(TextView)layout.findViewById(R.id.flightdynamic_info_go_weather);
				TextView reachcity=(TextView)layout.findViewById(R.id.flightdynamic_info_reachcity);
				ImageView reachweathericon=(ImageView)layout.findViewById(R.id.flightdynamic_info_reach_weathericon);
				TextView reachweather=(TextView)layout.findViewById(R.id.flightdynamic_info_reach_weather);
				TextView punctuality=(TextView)layout.findViewById(R.id.flightdynamic_info_punctuality);
				TextView flightype=(TextView)layout.findViewById(R.id.flightdynamic_info_flighttype);
				TextView zhiji=(TextView)layout.findViewById(R.id.flightdynamic_info_zhiji);
				TextView plango=(TextView)layout.findViewById(R.id.flightdynamic_info_plango);
				TextView plangotime=(TextView)layout.findViewById(R.id.flightdynamic_info_plangotime);
				TextView actualgo=(TextView)layout.findViewById(R.id.flightdynamic_info_actualgo);
				TextView actualgotime=(TextView)layout.findViewById(R.id.flightdynamic_info_actualgotime);
				TextView actualreach=(TextView)layout.findViewById(R.id.flightdynamic_info_actualreach);
				TextView actualreach_time=(TextView)layout.findViewById(R.id.flightdynamic_info_actualreach_time);
				TextView plan_reach=(TextView)layout.findViewById(R.id.flightdynamic_info_plan_reach);
				TextView plan_reach_time=(TextView)layout.findViewById(R.id.flightdynamic_info_plan_reach_time);
				TextView boarding=(TextView)layout.findViewById(R.id.flightdynamic_info_boarding);
				TextView boardingid=(TextView)layout.findViewById(R.id.flightdynamic_info_boardingid);
				TextView luggage=(TextView)layout.findViewById(R.id.flightdynamic_info_luggage);
				TextView livechoose=(TextView)layout.findViewById(R.id.flightdynamic_info_luggageid);
				TextView tbts=(TextView)layout.findViewById(R.id.tbts);
				TextView qxhb=(TextView)layout.findViewById(R.id.qxhb);
				TextView detail=(TextView)layout.findViewById(R.id.detail);
				LinearLayout lin_two=(LinearLayout)layout.findViewById(R.id.lin_two);
				ImageView line_=(ImageView)layout.findViewById(R.id.line_);
				// fontcolordetail holds six '#'-separated RRGGBB values. Each is prefixed with
				// "#ff" to make it opaque, so "333333" becomes "#ff333333". The order is plan-go
				// time, actual-reach time, boarding id, actual-go time, plan-reach time, luggage
				// id.
				if (fontcolordetail!=null && !fontcolordetail.equals(""))
				{
					String []stime=fontcolordetail.split("#");
					plangotime.setTextColor(Color.parseColor("#ff"+stime[0]));
					actualreach_time.setTextColor(Color.parseColor("#ff"+stime[1]));
					boardingid.setTextColor(Color.parseColor("#ff"+stime[2]));
					actualgotime.setTextColor(Color.parseColor("#ff"+stime[3]));
					plan_reach_time.setTextColor(Color.parseColor("#ff"+stime[4]));
					livechoose.setTextColor(Color.parseColor("#ff"+stime[5]));
				}

				// Same six-slot order as the colours; only a slot equal to "Bold" makes its text
				// bold.
				if(fontweightdetail!=null&&!fontweightdetail.equals(""))
				{
					String []slisttime=fontweightdetail.split("#");
					setblod(plangotime,slisttime[0]);
					setblod(actualreach_time,slisttime[1]);
					setblod(boardingid,slisttime[2]);
					setblod(actualgotime,slisttime[3]);
					setblod(plan_reach_time,slisttime[4]);
					setblod(livechoose,slisttime[5]);
				}
				// Weather icons are looked up by name among the drawables
				int resourceId=0;
				try{
					// Reads the static field named "w" plus the icon code from R.drawable; the
					// argument to getInt is ignored for a static field.
					Field field = R.drawable.class.getField("w"+weathericongo);
					resourceId = field.getInt(field.getName());
				}catch(Exception e)
				{
				}
				// A missing field throws, the exception is swallowed and the id stays 0, so the
				// layout's default icon is kept.
				if(resourceId!=0){
				gonweathericon.setImageResource(resourceId);}


				int resourceId_=0;
				try{
					Field field = R.drawable.class.getField("w"+weathericonreach);
					resourceId_ = field.getInt(field.getName());
					}catch(Exception e)
					{
					}
					if(resourceId_!=0){
					reachweathericon.setImageResource(resourceId_);}




				airPlaneProgress=(AirPlaneProgress)layout.findViewById(R.id.airplaneprogress);
				airPlaneProgress.setTextview(statusdesc);
				UiUtils.initScreenSize(rootContext);
				// The progress view is two units wide and one high, with the unit being 68 dp
				// converted by UiUtils; at a 2.0 density it becomes 272 by 136 pixels.
				int width=UiUtils.dipToPx(68.0F);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(2*width,width);

				airPlaneProgress.setLayoutParams(lp);
				// curposition, when present, must be a decimal integer string.
				if (curposition!=null&&!curposition.equals(""))
				{
					airPlaneProgress.setProgress(Integer.parseInt(curposition));
				}
				// On tap, sharecontent is stored as the EMPView's pendingResult, handed to its
				// socialService, and a SharePopupWindow is shown at the bottom centre.
				share.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v) {
						((EMPView)rootContext).pendingResult=sharecontent;
						((EMPView)rootContext).socialService.setShareContent(((EMPView)rootContext).pendingResult);
						((EMPView)rootContext).viewController=new SharePopupWindow((EMPView)rootContext, ((EMPView)rootContext).clickListener);
						((EMPView)rootContext).viewController.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
				flightdynamic_infoid.setText(flightno);
				flightdynamic_infodata.setText(flightdate);
				gocity.setText(namego);
				gonweather.setText(temperaturego);
				reachcity.setText(namereach);
				reachweather.setText(temperaturereach);
				// Either the punctuality text or the divider line_ is shown, never both.
				if (statusdeatil!=null&&!statusdeatil.equals(""))
				{
						punctuality.setText(statusdeatil);
						punctuality.setVisibility(View.VISIBLE);
						line_.setVisibility(View.GONE);
				}
				else
				{
					punctuality.setVisibility(View.GONE);
					line_.setVisibility(View.VISIBLE);
				}
				// info is required and is split on '#' into at least five segments, each split on
				// '@'. Segment 0 holds type@zhiji. Segments 1 to 4 each hold three values, filling
				// one column at a time. For example, segment 1 "a@b@c" sets plango "a",
				// actualreach "b" and boarding "c". Fewer parts throw out of this Runnable.
				String  infomation = info;
				String []itemp=infomation.split("#");
				flightype.setText(itemp[0].split("@")[0]);
				zhiji.setText(itemp[0].split("@")[1]);
				plango.setText(itemp[1].split("@")[0]);
				plangotime.setText(itemp[2].split("@")[0]);
				actualgo.setText(itemp[3].split("@")[0]);
				actualgotime.setText(itemp[4].split("@")[0]);
				// Second '@' values of segments 1 to 4 fill the reach column; third values, below,
				// fill the boarding and luggage column.
				actualreach.setText(itemp[1].split("@")[1]);
				actualreach_time.setText(itemp[2].split("@")[1]);
				plan_reach.setText(itemp[3].split("@")[1]);
				plan_reach_time.setText(itemp[4].split("@")[1]);
				boarding.setText(itemp[1].split("@")[2]);
				boardingid.setText(itemp[2].split("@")[2]);
				luggage.setText(itemp[3].split("@")[2]);
				livechoose.setText(itemp[4].split("@")[2]);
				// && binds tighter than ||, so the row is shown when either tbtsinfo or
				// beforeflightInfo is non-empty.
				if (tbtsinfo!=null&&!tbtsinfo.equals("")||beforeflightInfo!=null&&!beforeflightInfo.equals(""))
				{
					lin_two.setVisibility(View.VISIBLE);
				}
				else
				{
					lin_two.setVisibility(View.GONE);
				}
				if(tbtsinfo!=null&&!tbtsinfo.equals(""))
				{
					tbts.setText(tbtsinfo);
				}
				else
				{
					tbts.setVisibility(View.GONE);
				}
				// Declared final so the click listener can capture it; a null input gives an empty
				// array rather than null. For "a@b@c", qxhb shows "a", detail shows "b>>", and "c"
				// is sent when detail is tapped.
				final String[] it=beforeflightInfo!=null?beforeflightInfo.split("@"):new String[0];
				if(beforeflightInfo!=null&&!beforeflightInfo.equals(""))
				{
					 qxhb.setText(it[0]);
					 detail.setText(it[1]+">>");
				}
				else
				{
					qxhb.setVisibility(View.GONE);
					detail.setVisibility(View.GONE);
				}

				// The listener is attached even when detail was hidden above; a hidden view
				// receives no taps, so it[2] is read only when beforeflightInfo was non-empty.
				detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(rootContext, "event_fd_qxhb","航班动态的前序航班");
				// Logs an analytics event, then passes the third '@' value as the request argument
				// to the user manager's sendHttpRequest.
				AppController.getInstance().userManager.sendHttpRequest(
						(BaseView)rootContext,it[2],null);
					}
				});
			}
		});
	}
/**
 * Height pass; the component takes the screen height minus the "div" title layouts, with a fixed
 * width of 320.
 */
@Override
public void mouldH() throws Exception {
	super.mouldH();
    ArrayList list=VWIDGETARRAY;
    // Reset before summing, so repeated height passes do not add up the title heights again.
    title_height = 0;
    if (list!=null&&list.size()>0)
    {
    	 for (int i = 0;i < list.size(); i++)
    	 {     
             Object obj=list.get(i);
             if (obj instanceof LPLayout)
             {
   	           LPLayout lpLayout=(LPLayout)obj;
   	           // getTag is compared with "div" directly, so each LPLayout here needs a non-null
   	           // tag. Two divs of 44 and 50 give title_height 94; on a 1280-pixel screen, height_
   	           // becomes 1186.
   	           if (lpLayout.getTag().equals("div"))
   			   {
   				   title_height+=lpLayout.height_;
   			   }
   		     }
    	 }
    }
    
	width_ = 320;
	height_ = UiUtils.screenHeight-title_height;
	// Existing layout params are reused with only their height replaced; width_ is used only when
	// new params are created.
	ViewGroup.LayoutParams layoutParams=realView_.getLayoutParams();
	if (layoutParams==null)
	{
		layoutParams=new ViewGroup.LayoutParams(width_, height_);
	}
	layoutParams.height=height_;
	setLayoutParams(layoutParams);
};
	/**
	 * Undoes the onScroll flag set in initRealView after the base class releases the component.
	 */
	@Override
	public void releaseResource(Component sCmp)
	{
		super.releaseResource(sCmp);
		((BaseView)this.rootContext).layout.onScroll = false;
	}


	

	/**
	 * Root LinearLayout of the card; implementing CompositedComponent lets it return its owning
	 * component.
	 */
	public class MyEBIControl_ extends LinearLayout implements CompositedComponent
	{
		public MyEBIControl_(Context context)
		{
			super(context);

			// getPropertyByName is the enclosing component's, so each field is read once, when
			// initRealView builds this view.
			flightno=getPropertyByName("flightno");
			flightdate=getPropertyByName("flightdate");
			sharecontent=getPropertyByName("sharecontent");
			namego=getPropertyByName("namego");
			weathericongo=getPropertyByName("weathericongo");
			temperaturego=getPropertyByName("temperaturego");
			namereach=getPropertyByName("namereach");
			weathericonreach=getPropertyByName("weathericonreach");
			temperaturereach=getPropertyByName("temperaturereach");
			statusdeatil=getPropertyByName("statusdeatil");
			statusdesc=getPropertyByName("statusdesc");
			info=getPropertyByName("info");
			tbtsinfo=getPropertyByName("tbtsinfo");
			beforeflightInfo=getPropertyByName("beforeflightInfo");
			timezone=getPropertyByName("timezone");
			cityactiongo=getPropertyByName("cityactiongo");
			cityactionreach=getPropertyByName("cityactionreach");
			curposition=getPropertyByName("curposition");
			fontcolordetail=getPropertyByName("fontcolordetail");
			fontweightdetail=getPropertyByName("fontweightdetail");
		}

		/**
		 * Maps this view back to the LPFlightDynamicInfo instance that created it.
		 */
		@Override
		public Component composited()
		{
			return LPFlightDynamicInfo.this;
		}

		@Override
		protected void onWindowVisibilityChanged(int visibillity)
		{
			super.onWindowVisibilityChanged(visibillity);
		}


	}
    /**
     * Turns fake bold on only for the exact string "Bold"; any other value, including null, leaves
     * the paint unchanged and never turns bold off.
     */
    public void  setblod(TextView tv,String i )
    {
    	if(i!=null&&i.equals("Bold"))
    	{
    		tv.getPaint().setFakeBoldText(true);
    	}
    }
}
