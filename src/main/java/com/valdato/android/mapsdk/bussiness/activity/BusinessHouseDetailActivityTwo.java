/*
 * Shows a hotel detail screen from intent extras: a HouseDetail supplies the title, the
 * description and comma-separated image paths, and a comma-separated phone string supplies the
 * dial choices. onCreate measures the screen width first, because initViews sizes the image area
 * from it, then builds the views, wires the listeners and fills the views through setViews. The
 * ViewPager is created in code and starts on five blank placeholder pages, which setViews then
 * replaces with the real image URLs. Page changes move the IndexPoints marker, and the phone
 * button opens a list popup that launches the dialer for the chosen number.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessRestaurantItemDetailPagerAdapter;
import com.valdato.android.mapsdk.bussiness.model.HouseDetail;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils.OnAlertSelectId;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.views.IndexPoints;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情
 *
 */
public class BusinessHouseDetailActivityTwo extends BaseActivity {

    private TextView titleBarNameTv, contentTv;
    private ViewPager pager;
    private String id;
    private int price;

    private View containerLayout, parentView;
    private Button telBtn;

    /**
     * Phone numbers split from the "tels" extra; an index chosen in the popup is used directly to
     * index this array.
     */
    String[] items;

    private int screenWidth;

    IndexPoints indexPoints;

    private String tels;
    private HouseDetail detail;
    private LinearLayout pagerContainer;

    /**
     * Order matters here: screenWidth must be set before initViews, and setViews runs last because
     * it writes into views that initViews finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_business_house_detail_two"));

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        tels = intent.getStringExtra("tels");
        // A value such as "010-1234,020-5678" gives two entries; with no comma the whole string
        // becomes one entry.
        items = tels.split(",");
        price = intent.getIntExtra("price", 100);
        detail = (HouseDetail) intent.getSerializableExtra("detail");

        initViews();
        initData();
        setListeners();
        setViews(detail);
    }

    /**
     * Builds one absolute URL per image by prefixing Urls.BASE_URL, e.g. images "a.jpg,b.jpg" give
     * two URLs and a point count of 2. A null or empty images value leaves the list empty, so the
     * count is 0 and the adapter has no pages; this adapter replaces the placeholder one set in
     * initViews.
     */
    private void setViews(HouseDetail detail) {
        titleBarNameTv.setText(detail.getName());

        ArrayList<String> list = new ArrayList<String>();
        String[] images = null;
        if (detail.getImages() != null && !detail.getImages().equals("")) {
            images = detail.getImages().split(",");

        }

        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                list.add(Urls.BASE_URL + images[i]);
            }
        }

        // The point count comes from the same list that is handed to the adapter, so the indicator
        // matches the number of pages.
        indexPoints.setCount(list.size());
        pager.setAdapter(new BusinessRestaurantItemDetailPagerAdapter(this,
                screenWidth, list));

        contentTv.setText("    " + detail.getDescription());
    }

    private void initViews() {
        findViewById(ResourceUtil.getId(this, "palm360_btn_back")).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                });

        contentTv = (TextView) findViewById(ResourceUtil.getId(this, "contentTv"));

        parentView = findViewById(ResourceUtil.getId(this, "palm360_bussiness_house_detail"));

        telBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_tel"));
        titleBarNameTv = (TextView) findViewById(ResourceUtil.getId(this, "title_bar_name"));
        containerLayout = findViewById(ResourceUtil.getId(this, "palm360_container_layout"));

        // The image area is a 2:1 box as wide as the screen, e.g. 1080 px wide gives 540 px tall;
        // the pager gets the same size below.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                screenWidth, screenWidth / 2);
        containerLayout.setLayoutParams(containerParams);

        indexPoints = (IndexPoints) findViewById(ResourceUtil.getId(this, "palm360_points"));

        pager = new ViewPager(this);
        ViewGroup.LayoutParams pagerParams = new ViewGroup.LayoutParams(
                screenWidth, screenWidth / 2);
        pager.setLayoutParams(pagerParams);

        pagerContainer = (LinearLayout) findViewById(ResourceUtil.getId(this, "palm360_view_pager_container"));
        // The pager is not part of the layout file, so it only appears once it is added to this
        // container.
        pagerContainer.addView(pager);

        // 图片加载前先显示占位页
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            list.add("");
        }

        // Five empty strings give five blank pages and five points until setViews supplies the
        // real list.
        indexPoints.setCount(list.size());
        pager.setAdapter(new BusinessRestaurantItemDetailPagerAdapter(this,
                screenWidth, list));
    }

    private void initData() {
    }

    private void setListeners() {
        pager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted point in step with the visible page, using the same
                // zero-based position.
                indexPoints.setSeletion(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        telBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                PopupWindowsUtils.showListAlert(BusinessHouseDetailActivityTwo.this,
                        parentView, "拨打电话？", items, null,
                        new OnAlertSelectId() {

                            @Override
                            public void onClick(int whichButton) {
                                // 最后一项为取消
                                if (whichButton != items.length) {
                                    // Dashes are stripped before the tel: URI is built, e.g.
                                    // "010-1234" becomes tel:0101234; ACTION_DIAL opens the dialer
                                    // with the number filled in rather than placing the call.
                                    Intent intent = new Intent(
                                            Intent.ACTION_DIAL,
                                            Uri.parse("tel:"
                                                    + items[whichButton].replace(
                                                    "-", "")));
                                    startActivity(intent);
                                }
                            }

                        }, null);

            }
        });
    }

}
