/*
 * Shows an airport map screen: an AirportView is built from the MapLocation extra and an optional
 * POI extra and is placed in the content layout, while the title shows the airport name looked up
 * through AirportDao. Both the title-bar back button and the system back key close an open
 * find-way panel first, then an open result panel, and only after that leave the screen. A button
 * opens StategyMainActivity for the airport, and onDestroy tears down the map view.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.db.AirportDao;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.view.AirportView;
import com.valdato.android.mapsdk.map.view.AirportView.ChangeAirportListener;

/**
 * 机场商圈地图
 *
 */
public class BusinessMapActivity extends  BaseActivity {

    AirportView airportView;
    TextView airportNameTv;
    private LinearLayout contentLayout;
    private Button toShangQuanBtn;
    private AirportDao airportDao;
    /**
     * Read from the intent in onCreate and used by the map view, the title lookup and the button
     * handler.
     */
    MapLocation mapLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "palm360_business_map_layout"));
        // The no-argument initViews runs first because it finds airportNameTv, which is filled in
        // a few lines below.
        initViews();
        airportDao = new AirportDao(this);
        mapLocation = (MapLocation) getIntent().getSerializableExtra("mapLocation");
        POI poi = (POI) getIntent().getSerializableExtra("poi");
        airportNameTv.setText("" + airportDao.getAirportNameBySZM(mapLocation.getAirport()));
        // Needs mapLocation and poi from the extras, so it runs after they are read.
        initViews(mapLocation,poi);
        initData();
        setListeners();
    }
    /**
     * 页面控件初始化部分
     */
    private void initViews() {
        findViewById(ResourceUtil.getId(this, "palm360_btn_back")).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing find-way mode takes three steps: hide the panel, clear the find-way flag
                // and end navigation on the map view.
                if (airportView != null) {
                    if (airportView.find_way_layout.getVisibility() == View.VISIBLE) {
                        airportView.find_way_layout.setVisibility(View.GONE);
                        airportView.setIsFindWay(false);
                        airportView.naviDidEnd();
                    } else if (airportView.find_way_result_layout.getVisibility() == View.VISIBLE) {

                        // With find-way closed but results shown, backResult steps back within the
                        // map view instead of closing the screen.
                        airportView.backResult();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        airportNameTv = (TextView) findViewById(ResourceUtil.getId(this, "airportNameTv"));

    }
    /**
     * 页面控件初始化部分
     */
    private void initViews(MapLocation mapLocation, POI poi) {
        toShangQuanBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_to_shangquan"));
        contentLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "content_layout"));
        // initAirportView creates airportView, so it must run before the view is added to the
        // layout.
        initAirportView(mapLocation,poi);
        contentLayout.addView(airportView);
    }
    /**
     * 地图控件部分初始化
     */
    private void initAirportView(MapLocation mapLocation, POI poi) {
        // Without a POI extra the view opens on the location alone; when a POI is given, it is
        // passed to the view as well.
        if (poi == null) {
            airportView = new AirportView(this, mapLocation);
        } else {
            airportView = new AirportView(this, mapLocation, poi);
        }
        airportView.setChangeAirportListener(new ChangeAirportListener() {
            @Override
            public void onChangeAirport(String airport) {
                // Shows the text the map view reports, not a name looked up through AirportDao as
                // onCreate does.
                airportNameTv.setText(airport);
            }
        });
    }

    private void initData() {
    }
    /**
     * 页面添加点击事件
     */
    private void setListeners() {
        toShangQuanBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessMapActivity.this, StategyMainActivity.class);
                // Passes the airport from the starting MapLocation; an airport later reported
                // through onChangeAirport is not used here.
                intent.putExtra("airport", mapLocation.getAirport());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 响应底部模拟返回键，无导航时关闭页面，有导航时返回上个页面
     */
    @Override
    public void onBackPressed() {

        // Same unwinding as the title-bar back button.
        if(airportView != null){
            if(airportView.find_way_layout.getVisibility() == View.VISIBLE){
                airportView.find_way_layout.setVisibility(View.GONE);
                airportView.setIsFindWay(false);
                airportView.naviDidEnd();
                return ;
            }else if(airportView.find_way_result_layout.getVisibility() == View.VISIBLE){

                airportView.backResult();
                return ;
            }
        }
        // Reached when no panel is open or the map view was never built, so the default behavior
        // closes the screen.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(airportView!=null){
            // Calls the map view's own destroy after the activity's teardown; the null check
            // covers a screen destroyed before the view was built.
            airportView.destroy();
        }
    }
}
