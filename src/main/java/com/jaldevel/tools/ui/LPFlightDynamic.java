/*
 * Builds a flight-status screen from its properties and its LPFlightDynamicItem children. Creating
 * the root LinearLayout reads the settings into fields, and initRealView creates the single list
 * view that later steps need, so it must run before adjustXY. Each adjustXY pass collects the item
 * children, splits off an abnormal subset by a status code, gives the full set to the list view
 * and then inflates the header on the UI thread. The header shows the route, six column titles
 * with optional colours and weights, three date tabs that re-send the action, and a toggle that
 * swaps the list between the full and abnormal sets. mouldH sizes the component to the screen
 * height minus the heights of its "div" layouts.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.AsyncTaskInstrumentation;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.UiUtils;

/**
 * 航班动态
 */
public class LPFlightDynamic extends Component {

    /**
     * The Activity given to initRealView; it is cast to BaseView for the scroll flag, the list
     * view and HTTP requests, and used for inflation and runOnUiThread.
     */
    Activity rootContext;
    /**
     * Root view, created in initRealView; realView_ refers to the same object.
     */
    MyEBIControl_ rootView_;
    public String hasRefresh;
    public String namego;//出发城市
    public String namereach;//到达城市

    /**
     * Holds the last LPFlightDynamicItem met in the child scan; it is overwritten on each match.
     */
    public LPFlightDynamicItem lpf;
    public String abnormalflight;//异常航班开关的文字
    /**
     * After splitting on "#" there must be at least six parts, and parts 1 to 4 need at least two
     * characters each, or loadViewXmls throws while filling the header.
     */
    public String flighttitle;   //以#分隔的六个表头
    /**
     * layoutSubViews sets this to childrenList_ itself, so it refers to the inherited list rather
     * than to a copy.
     */
    public ArrayList<Component> childrenLists;
    /**
     * Created once in initRealView and reused on every layout pass, so each pass re-fills and
     * re-parents the same view.
     */
    public LPFlightDynamicListview lpFlightDynamicListview;
    public LPFlightDynamicListview flightListView;
    /**
     * vector holds every item from the last pass and vector1 holds only the abnormal ones; the
     * toggle switches the list between them.
     */
    Vector<LPFlightDynamicItem> vector;
    Vector<LPFlightDynamicItem> vector1;

    /**
     * Static, so all instances share it and the last root view built sets it; loadViewXmls
     * highlights a tab only for "-", "." or "0", and a null value throws there.
     */
    public static String departDate;
    /**
     * Static and shared by all instances; each date tab appends "&departDate=" plus its own code
     * to it before sending the request.
     */
    public static String action;

    /**
     * Six "#"-separated colour values without alpha; "#ff" is put in front of each, so "333333"
     * becomes the opaque colour "#ff333333".
     */
    public String titlecolorbgcolor;
    /**
     * Six "#"-separated weight values, one per column title; setblod makes a title bold only for
     * "Bold".
     */
    public String titleweightbg;

    @Override
    public void initRealView(Activity context, String value) {
        super.initRealView(context, value);
        rootContext = context;
        // The MyEBIControl_ constructor reads all the properties, so the fields hold their values
        // as of this call.
        rootView_ = new MyEBIControl_(context);
        realView_ = rootView_;

        realView_.setBackgroundColor(Color.BLUE);
        ((BaseView) rootContext).layout.onScroll = true;
        // loadViewXmls and the refresh listener use this view without a null check, so it must
        // exist before the first adjustXY.
        lpFlightDynamicListview = new LPFlightDynamicListview((BaseView) rootContext);
    }

    @Override
    public void mouldW() throws Exception {
        super.mouldW();
    }

    /**
     * Root LinearLayout; its constructor copies the component's properties into the outer fields,
     * and composited returns the enclosing LPFlightDynamic.
     */
    public class MyEBIControl_ extends LinearLayout implements
            CompositedComponent {

        public MyEBIControl_(Context context) {
            super(context);
            namego = getPropertyByName("namego");
            namereach = getPropertyByName("namereach");
            abnormalflight = getPropertyByName("abnormalflight");
            departDate = getPropertyByName("departdate");
            hasRefresh = getPropertyByName("hasrefresh");
            action = getPropertyByName("action");
            flighttitle = getPropertyByName("flighttitle");
            titlecolorbgcolor = getPropertyByName("titlecolorbgcolor");
            titleweightbg = getPropertyByName("titlefontweight");
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
        }

        @Override
        public Component composited() {
            return LPFlightDynamic.this;
        }
    }


    @Override
    public void adjustXY() {
        super.adjustXY();
        try {
            layoutSubViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Splits the item children into full and abnormal lists, loads the full list into the list
     * view, sets up the refresh behaviour and then builds the header.
     */
    private void layoutSubViews() throws Exception {
        ArrayList<LPFlightDynamicItem> arrayList = new ArrayList<LPFlightDynamicItem>();
        ArrayList<LPFlightDynamicItem> abnormList = new ArrayList<LPFlightDynamicItem>();


        childrenLists = new ArrayList<Component>();
        childrenLists = childrenList_;
        // Only LPFlightDynamicItem children are collected; any other child component is skipped.
        for (int i = 0; i < childrenLists.size(); i++) {
            if (childrenLists.get(i) instanceof LPFlightDynamicItem) {
                lpf = (LPFlightDynamicItem) childrenLists.get(i);
                arrayList.add(lpf);
                // The item's info is split on "@" and field 5 is compared with four codes; for
                // "a@b@c@d@e@flight_5" the field is "flight_5", so the item goes into both lists.
                // Fewer than six fields throws and ends the pass.
                if (lpf.info.split("@")[5].equals("flight_2") || lpf.info.split("@")[5].equals("flight_5") || lpf.info.split("@")[5].equals("flight_6") || lpf.info.split("@")[5].equals("flight_7")) {
                    abnormList.add(lpf);

                }
            }

        }
        // Both vectors are rebuilt on every pass, so the toggle always works on the latest
        // children.
        vector1 = new Vector<LPFlightDynamicItem>(abnormList);
        vector = new Vector<LPFlightDynamicItem>(arrayList);
        // Each pass starts the list on the full set; the adapter is set again after the data so
        // the view shows it.
        lpFlightDynamicListview.FlightItem(vector);
        lpFlightDynamicListview.setMAdapter(rootContext);
        // Pulling to refresh does not reload data here: a background task waits two seconds, then
        // ends the refresh state.
        lpFlightDynamicListview.setonRefreshListener(new LPFlightDynamicListview.OnRefreshListener() {


            @Override
            public void onRefresh() {
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        // Simulate "loading"
                        try {
                            // Fixed 2000 ms wait; no data is fetched.
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // onPostExecute runs on the UI thread, so ending the refresh state there
                        // can touch the list view.
                        lpFlightDynamicListview.onRefershComplete();
                        super.onPostExecute(result);
                    }

                };
                // doInBackground ignores these three null parameters.
                Void[] params = {null, null, null};
                if (!(task instanceof AsyncTask)) {
                    task.execute(params);
                } else {
                    AsyncTaskInstrumentation.execute(task, params);
                }
            }
        });
        try {
            // Runs after the list view has its data, because the header layout takes the list view
            // into its container.
            loadViewXmls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves all view work onto the UI thread: it inflates the header layout, places the list view
     * in it, fills the titles and wires the toggle and date tabs.
     */
    private void loadViewXmls() throws Exception {
        rootContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(rootContext);

                // Inflated without a parent; its size comes from the MATCH_PARENT params passed
                // when it is added to the root view.
                LinearLayout linear_layout_View = (LinearLayout) inflater.inflate(R.layout.flightdynamic_view, null);
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                final TextView go_reach = (TextView) linear_layout_View.findViewById(R.id.go_reach_city);
                final TextView isnormal = (TextView) linear_layout_View.findViewById(R.id.isnomal);
                //航班所选日期
                final TextView txt_chose_yesterday = (TextView) linear_layout_View.findViewById(R.id.txt_chose_yesterday);
                final TextView txt_chose_today = (TextView) linear_layout_View.findViewById(R.id.txt_chose_today);
                final TextView txt_chose_tomorrow = (TextView) linear_layout_View.findViewById(R.id.txt_chose_tomorrow);


                TextView flightids = (TextView) linear_layout_View.findViewById(R.id.text_id);
                TextView plan_go = (TextView) linear_layout_View.findViewById(R.id.text_plan_go);
                TextView actual_go = (TextView) linear_layout_View.findViewById(R.id.text_actual_go);
                TextView plan_reach = (TextView) linear_layout_View.findViewById(R.id.text_plan_reach);
                TextView actual_reach = (TextView) linear_layout_View.findViewById(R.id.text_actual_reach);
                TextView flight_status = (TextView) linear_layout_View.findViewById(R.id.text_action);
                LinearLayout flightlistlinearlayout = (LinearLayout) linear_layout_View.findViewById(R.id.flight_expandlist);

                ViewGroup.LayoutParams param1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Full width, and the height follows the list's content.
                lpFlightDynamicListview.setLayoutParams(param1);
                lpFlightDynamicListview.setBackgroundColor(rootContext.getResources().getColor(R.color.white));
                // This is the single list view created in initRealView.
                // A re-run replaces the earlier layout, so the list leaves its old parent first.
                if (lpFlightDynamicListview.getParent() != null) ((ViewGroup) lpFlightDynamicListview.getParent()).removeView(lpFlightDynamicListview);
                ((LinearLayout) realView_).removeAllViews();
                // The list view is placed inside the flight_expandlist container of the new header
                // layout.
                flightlistlinearlayout.addView(lpFlightDynamicListview);


                ((LinearLayout) realView_).addView(linear_layout_View, param);
                // For example, namego "A" and namereach "B" show as "A--B".
                go_reach.setText(namego + "--" + namereach);
                isnormal.setText(abnormalflight);

                // Columns 1 to 4 break after two characters, so a part "ABCDE" shows as "AB\nCDE";
                // columns 0 and 5 are shown as they are.
                String temp[] = flighttitle.split("#");
                flightids.setText(temp[0]);
                plan_go.setText(temp[1].substring(0, 2) + "\n" + temp[1].substring(2));
                actual_go.setText(temp[2].substring(0, 2) + "\n" + temp[2].substring(2));
                plan_reach.setText(temp[3].substring(0, 2) + "\n" + temp[3].substring(2));
                actual_reach.setText(temp[4].substring(0, 2) + "\n" + temp[4].substring(2));
                flight_status.setText(temp[5]);


                // One params object is shared by all three date tabs. Each has weight 1, so they
                // split the parent's free space equally. The height is taken from
                // AppGlobals.tabHeight as it stands.
                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppGlobals.tabHeight, 1);
                txt_chose_yesterday.setLayoutParams(parm);
                txt_chose_today.setLayoutParams(parm);
                txt_chose_tomorrow.setLayoutParams(parm);


                // A null or empty value leaves the layout's own colours; any value given must have
                // six parts.
                if (titlecolorbgcolor != null && !titlecolorbgcolor.equals("")) {
                    String data[] = titlecolorbgcolor.split("#");
                    flightids.setTextColor(Color.parseColor("#ff" + data[0]));
                    plan_go.setTextColor(Color.parseColor("#ff" + data[1]));
                    actual_go.setTextColor(Color.parseColor("#ff" + data[2]));
                    plan_reach.setTextColor(Color.parseColor("#ff" + data[3]));
                    actual_reach.setTextColor(Color.parseColor("#ff" + data[4]));
                    flight_status.setTextColor(Color.parseColor("#ff" + data[5]));
                }
                // A null or empty value leaves each title's current boldness as it is.
                if (titleweightbg != null && !titleweightbg.equals("")) {
                    String Weightbg[] = titleweightbg.split("#");
                    setblod(flightids, Weightbg[0]);
                    setblod(plan_go, Weightbg[1]);
                    setblod(actual_go, Weightbg[2]);
                    setblod(plan_reach, Weightbg[3]);
                    setblod(actual_reach, Weightbg[4]);
                    setblod(flight_status, Weightbg[5]);
                }

                // Picks the first highlighted tab: "-" the left one, "." the centre one, "0" the
                // right one. Any other value leaves the layout's default backgrounds.
                if (departDate.equals("-")) {
                    txt_chose_yesterday.setBackgroundResource(R.drawable.left_focus);
                    txt_chose_today.setBackgroundResource(R.drawable.center_unfocus);
                    txt_chose_tomorrow.setBackgroundResource(R.drawable.right_unfocus);
                    txt_chose_yesterday.setTextColor(rootContext.getResources().getColor(R.color.white));
                    txt_chose_tomorrow.setTextColor(rootContext.getResources().getColor(R.color.blue));
                    txt_chose_today.setTextColor(rootContext.getResources().getColor(R.color.blue));
                } else if (departDate.equals(".")) {
                    txt_chose_yesterday.setBackgroundResource(R.drawable.left_unfocus);
                    txt_chose_today.setBackgroundResource(R.drawable.center_focus);
                    txt_chose_tomorrow.setBackgroundResource(R.drawable.right_unfocus);
                    txt_chose_today.setTextColor(rootContext.getResources().getColor(R.color.white));
                    txt_chose_yesterday.setTextColor(rootContext.getResources().getColor(R.color.blue));
                    txt_chose_tomorrow.setTextColor(rootContext.getResources().getColor(R.color.blue));
                } else if (departDate.equals("0")) {
                    txt_chose_yesterday.setBackgroundResource(R.drawable.left_unfocus);
                    txt_chose_today.setBackgroundResource(R.drawable.center_unfocus);
                    txt_chose_tomorrow.setBackgroundResource(R.drawable.right_focus);
                    txt_chose_tomorrow.setTextColor(rootContext.getResources().getColor(R.color.white));
                    txt_chose_yesterday.setTextColor(rootContext.getResources().getColor(R.color.blue));
                    txt_chose_today.setTextColor(rootContext.getResources().getColor(R.color.blue));
                }
                // vector1 was filled in layoutSubViews before this runs; the toggle is hidden only
                // when there are no abnormal items.
                if (vector1 != null && vector1.size() < 1) {
                    isnormal.setVisibility(View.GONE);
                }
                // flag true means the full list is shown. A click shows the checked box and the
                // abnormal set, and the next click goes back to the full set, resetting the
                // adapter each time.
                isnormal.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (flag == true) {
                            isnormal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flight_checkbox_checked, 0, 0, 0);
                            flag = false;
                            lpFlightDynamicListview.FlightItem(vector1);
                            lpFlightDynamicListview.setMAdapter(rootContext);
                        } else {
                            isnormal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flight_checkbox_unchecked, 0, 0, 0);
                            flag = true;
                            lpFlightDynamicListview.FlightItem(vector);
                            lpFlightDynamicListview.setMAdapter(rootContext);
                        }
                    }
                });
                // Each date tab first shows itself as selected, with the same look as the matching
                // departDate branch, then sends action with its own departDate code; the three
                // handlers differ only in the tab and the code.
                txt_chose_yesterday.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        txt_chose_yesterday.setBackgroundResource(R.drawable.left_focus);
                        txt_chose_today.setBackgroundResource(R.drawable.center_unfocus);
                        txt_chose_tomorrow.setBackgroundResource(R.drawable.right_unfocus);
                        txt_chose_yesterday.setTextColor(rootContext.getResources().getColor(R.color.white));
                        txt_chose_tomorrow.setTextColor(rootContext.getResources().getColor(R.color.blue));
                        txt_chose_today.setTextColor(rootContext.getResources().getColor(R.color.blue));
                        AppController.getInstance().userManager.sendHttpRequest((BaseView) rootContext, action + "&departDate=-", null);
                    }
                });

                txt_chose_today.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        txt_chose_yesterday.setBackgroundResource(R.drawable.left_unfocus);
                        txt_chose_today.setBackgroundResource(R.drawable.center_focus);
                        txt_chose_tomorrow.setBackgroundResource(R.drawable.right_unfocus);
                        txt_chose_today.setTextColor(rootContext.getResources().getColor(R.color.white));
                        txt_chose_yesterday.setTextColor(rootContext.getResources().getColor(R.color.blue));
                        txt_chose_tomorrow.setTextColor(rootContext.getResources().getColor(R.color.blue));
                        AppController.getInstance().userManager.sendHttpRequest((BaseView) rootContext, action + "&departDate=.", null);
                    }
                });
                txt_chose_tomorrow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        txt_chose_yesterday.setBackgroundResource(R.drawable.left_unfocus);
                        txt_chose_today.setBackgroundResource(R.drawable.center_unfocus);
                        txt_chose_tomorrow.setBackgroundResource(R.drawable.right_focus);
                        txt_chose_tomorrow.setTextColor(rootContext.getResources().getColor(R.color.white));
                        txt_chose_yesterday.setTextColor(rootContext.getResources().getColor(R.color.blue));
                        txt_chose_today.setTextColor(rootContext.getResources().getColor(R.color.blue));
                        AppController.getInstance().userManager.sendHttpRequest((BaseView) rootContext, action + "&departDate=0", null);
                    }
                });
            }
        });
    }

    /**
     * Shared with the toggle handler; being a field, it keeps its value across layout passes.
     */
    boolean flag = true;

    /**
     * Only the exact, case-sensitive "Bold" turns on fake bold; null or any other value turns it
     * off.
     */
    public void setblod(TextView text, String isbold) {
        if (isbold != null && isbold.equals("Bold")) {
            text.getPaint().setFakeBoldText(true);
        } else {
            text.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Sum of the heights of the "div" layouts found in the last mouldH.
     */
    int title_height;

    @Override
    public void mouldH() throws Exception {
        super.mouldH();
        ArrayList<Component> VWIDGETARRAY_ = VWIDGETARRAY;
        title_height = 0;
        if (VWIDGETARRAY_ != null && VWIDGETARRAY_.size() > 0) {
            for (int i = 0; i < VWIDGETARRAY_.size(); i++) {
                Object wiget = VWIDGETARRAY_.get(i);
                if (wiget instanceof LPLayout) {
                    LPLayout layout = (LPLayout) wiget;
                    // Only LPLayout entries whose tag is "div" count; other widgets are skipped,
                    // and a null tag would throw.
                    if (layout.getTag().equals("div")) {
                        // For example, divs of 44 and 50 give 94, and the height becomes
                        // screenHeight − 94.
                        title_height += layout.height_;
                    }
                }
            }
        }
        this.width_ = 320;
        this.height_ = UiUtils.screenHeight - title_height;
        // Reuses realView_'s existing params when present and replaces only their height, so an
        // existing width stays; otherwise new params take both width_ and height_.
        ViewGroup.LayoutParams param = realView_.getLayoutParams();
        if (param == null) {
            param = new ViewGroup.LayoutParams(this.width_, this.height_);
        }
        param.height = this.height_;
        this.setLayoutParams(param);
    }

    @Override
    public void releaseResource(Component childComponet) {
        super.releaseResource(childComponet);
        ((BaseView) rootContext).layout.onScroll = false;
    }
}
