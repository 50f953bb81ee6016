/*
 * Builds a restaurant item detail screen whose sizes come from the screen width: an image pager
 * half as tall as it is wide, index dots under it, and a comment list filled with generated sample
 * comments. onCreate reads the display width before initViews, because initViews sizes both the
 * header container and the pager from it. initData then binds two sample CommentData entries to
 * the list, and setListeners links page changes to the dots through PageChangeListener. On the
 * first window focus change the outer scroll view is moved back to the top.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessRestaurantItemDetailPagerAdapter;
import com.valdato.android.mapsdk.bussiness.adapter.CommentListAdapter;
import com.valdato.android.mapsdk.bussiness.model.CommentData;
import com.valdato.android.mapsdk.bussiness.model.CommentDataTimeStamp;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.views.IndexPoints;
import com.valdato.android.mapsdk.bussiness.views.LongListView;
import com.valdato.android.mapsdk.bussiness.views.ScrollViewWithViewPager;

import java.util.ArrayList;
import java.util.Random;

public class BusinessRestaurantItemDetailActivity extends BaseActivity {
    
    /**
     * Display width in pixels, set in onCreate before initViews runs; a 1080-pixel width gives a
     * 1080 by 540 header and pager.
     */
    private int screenWidth;
    private LongListView commentList;
    private ArrayList<CommentData> commentDatas;
    private ScrollViewWithViewPager scrollViewWithViewPager;
    private View containerLayout;
    private ViewPager pager;
    private LinearLayout pagerContainer;
    /**
     * Package-visible so PageChangeListener can move the highlighted dot.
     */
    IndexPoints indexPoints;
    
    private TextView yPriceTv;
    
    /**
     * Stays true until the first window focus change has reset the scroll position.
     */
    private boolean firstIn = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this,
                "palm360_activity_business_restaurant_item_detail"));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        
        
        // Order matters: initData and setListeners use the list view and pager that initViews
        // creates.
        initViews();
        initData();
        setListeners();
        
        setBack();
        
        
    }
    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The reset runs only once, so later focus changes leave the user's scroll position alone.
        if(firstIn){
            scrollViewWithViewPager.scrollTo(0, 0);
            firstIn = false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    
    private void initViews(){
        commentList = (LongListView) findViewById(ResourceUtil.getId(
                BusinessRestaurantItemDetailActivity.this,
                "palm360_lv_comment_list"));
        scrollViewWithViewPager = (ScrollViewWithViewPager) findViewById(ResourceUtil.getId(
                BusinessRestaurantItemDetailActivity.this,
                "palm360_special_scrollView"));
        containerLayout = findViewById(ResourceUtil.getId(
                BusinessRestaurantItemDetailActivity.this,
                "palm360_container_layout"));

        // The header container takes the full width and half of it as height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth/2);
        containerLayout.setLayoutParams(params);

        indexPoints = (IndexPoints) findViewById(ResourceUtil.getId(this, "palm360_points"));
        // The pager is created in code rather than from the layout, and is given the same
        // width-by-half-width size before being added to its container.
        pager = new ViewPager(this);
        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(screenWidth, screenWidth/2);
        pager.setLayoutParams(params2);
        pagerContainer = (LinearLayout) findViewById(ResourceUtil.getId(this, "palm360_view_pager_container"));
        pagerContainer.addView(pager);
        // Five empty strings give five pages; the dot count comes from the same list, so dots and
        // pages always match.
        ArrayList<String> list = new ArrayList<String>();
        for(int i=0;i<5;i++){
            list.add("");
        }
        indexPoints.setCount(list.size());
        pager.setAdapter(new BusinessRestaurantItemDetailPagerAdapter(this, screenWidth, list));


        yPriceTv = (TextView) findViewById(ResourceUtil.getId(this, "palm360_tv_dishes_yprice"));
        // Draws the price struck through. The strike-through flag is added to the paint's existing
        // flags.
        yPriceTv.getPaint().setFlags(yPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
    }
    
    private void initData(){
        commentDatas = new ArrayList<CommentData>();
        Random random = new Random();
        // Two sample comments: the avg fee is the loop index ("0" or "1"), and the star count is
        // random.nextInt(3)+0.5 as a string, so "0.5", "1.5" or "2.5".
        for (int i = 0; i < 2; i++) {
            CommentData commentData = new CommentData();
            commentData.setAvgFee(String.valueOf(i));
            commentData.setStartNum(String.valueOf(random.nextInt(3)+0.5));
            commentData.setTargetId("xx");
            commentData.setText("\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9\u8bc4\u8bba\u5185\u5bb9");
            CommentDataTimeStamp timestamp = new CommentDataTimeStamp();
            // The timestamp is the current time in milliseconds, as a decimal string.
            timestamp.setTime(String.valueOf(System.currentTimeMillis()));
            commentData.setTimestamp(timestamp);
            commentData.setUser("sample_user");
            commentDatas.add(commentData);
        }
        CommentListAdapter commentListAdapter = new CommentListAdapter(BusinessRestaurantItemDetailActivity.this,
                commentDatas);
        commentList.setAdapter(commentListAdapter);
        
    }
    
    private void setListeners(){
        // Each page selection updates indexPoints through PageChangeListener.
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }
}
