/*
 * Builds a beneficiary picker. mouldH gathers the LPbeneficiaryitem children and, on the UI
 * thread, inflates a header with an add button plus one row per selected item, then sizes the view
 * to the number of selected items. The add button opens LPLookBeneficiary in a full-screen dialog
 * that works on the same list1. When handler gets 546, it rebuilds the rows from list1's select
 * flags. Deleting a row clears that item's flag and sends 1094, which resizes the view and
 * rescales the total price shown by the first LPFlightPriceInfomation in VWIDGETARRAY.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.LPLookBeneficiary;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

import unnamed.UiUtils;

/**
 * 受益人列表
 */
public class LPbeneficiarylist extends Component {
/**
 * Serves as realView_, holds the inflated header and rows, and is handed to LPLookBeneficiary as
 * its old brother.
 */
MyEBIControl rootView_;
Activity rootContext;
public String name;

/**
 * Every LPbeneficiaryitem child, in child order; the dialog receives this same list object, so
 * changes it makes to select flags show up in later rebuilds.
 */
public ArrayList<LPbeneficiaryitem> list1;
/**
 * Items whose rows are currently displayed; its size drives the height and the price scaling.
 */
public ArrayList<LPbeneficiaryitem> list_selcet=new ArrayList<LPbeneficiaryitem>();
public ArrayList<Component> childrenLists;
public LPbeneficiaryitem lpp;
//是否需要下面的字
public String isneedpax_str;
public String triptype = "1";

@Override
public void initRealView(Activity ac, String id) {
    super.initRealView(ac, id);
    this.rootContext = ac;
    // The MyEBIControl constructor also reads the name, isneedpax and triptype properties, so
    // triptype's default of "1" is replaced at this point.
    rootView_ = new MyEBIControl(ac);
    realView_ = rootView_;
    
}
LinearLayout llContent;
TextView isneedpax;
@Override
public void mouldW() throws Exception {
    super.mouldW();
}
TextView benefiary ;
TextView addtxt_benefiary;
@Override
public void adjustXY() {
    super.adjustXY();
}
/**
 * Called from mouldH; each call rebuilds list1 from the current children, then queues the view
 * building.
 */
private void layoutSubViews() throws Exception {
    list1=new ArrayList<LPbeneficiaryitem>();
    childrenLists=new ArrayList<Component>();
    // This refers to the component's own child list rather than a copy; only instances of
    // LPbeneficiaryitem among the children are kept.
    childrenLists=childrenList_;
    for (int i = 0; i < childrenLists.size(); i++) {
        if(childrenLists.get(i) instanceof LPbeneficiaryitem){
            lpp=(LPbeneficiaryitem) childrenLists.get(i);
            list1.add(lpp);
        }
    }
    try {       
        loadViewXmls();
    } catch (Exception e) {
        e.printStackTrace();
    }
}
/**
 * Set once loadViewXmls builds a row and read only by loadViewXmls; after that, setHeight decides
 * whether the hint is visible.
 */
boolean isselect=false;
private void loadViewXmls() throws Exception {
    // runOnUiThread runs the block at once when already on the UI thread, and otherwise before
    // the block mouldH then queues, so list_selcet is filled before mouldH reads its size.
    rootContext.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            // Inflated without a parent; it is added to realView_ with fill-parent params at the
            // end of this block.
            LinearLayout ll=(LinearLayout)LayoutInflater.from(rootContext).inflate(R.layout.passengers_view, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            isneedpax=(TextView)ll.findViewById(R.id.isneedpax);
            benefiary = (TextView)ll.findViewById(R.id.benefiary);
            addtxt_benefiary = (TextView)ll.findViewById(R.id.addtxt_benefiary);
            
                benefiary.setText("受益人");
                addtxt_benefiary.setText("选择受益人");
            
             benefiary.setCompoundDrawablesWithIntrinsicBounds(R.drawable.beneficiary_icon, 0, 0, 0);
            
            ((LinearLayout) ll.findViewById(R.id.add_passenger)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets list1 itself together with the hint text, so the picker and
                    // this list share the same item objects.
                    LPLookBeneficiary p1 = new LPLookBeneficiary(rootContext, list1,isneedpax_str);
                    p1.setOldBrother(rootView_);
                    LinearLayout ll1 = new LinearLayout(rootContext);
                    ll1.addView(p1);
                    Dialog dialog1 = new Dialog(rootContext, R.style.dialog);
                    dialog1.setContentView(ll1);
                    p1.dialog = dialog1;
                    Window window = dialog1.getWindow();
                    window.setGravity(Gravity.FILL);
                    window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    if (!dialog1.isShowing()) {
                        dialog1.show();
                    }
                }
            });
            llContent =  (LinearLayout) ll.findViewById(R.id.linear_passenger);
            // Clears the freshly inflated container so it holds only the rows built below.
            llContent.removeAllViews();
            for (int i = 0; i < list1.size(); i++) {
                // po lets each delete listener reset the select flag of its own list1 entry.
                final int po=i;
                // Only an item whose select is exactly "1" gets a row. For example, flags 1,0,1
                // give two rows, in list1 order.
                if(list1.get(i).select.equals("1")){
                    isselect=true;
                    list_selcet.add(list1.get(i));
                    // Requires the hosting activity to be a BaseView.
                    View passage_item=((BaseView) rootContext).getLayoutInflater().inflate(R.layout.passage_item, null);
                    ImageView delete=  (ImageView) passage_item.findViewById(R.id.delete); 
                    TextView name= (TextView) passage_item.findViewById(R.id.name);
                    TextView type= (TextView) passage_item.findViewById(R.id.type);
                    TextView noid= (TextView) passage_item.findViewById(R.id.noid);
                    ImageView child= (ImageView) passage_item.findViewById(R.id.img_ispassgertype);
                    child.setVisibility(View.INVISIBLE);
                    child.setBackgroundResource(R.drawable.adt);
                    name.setText(list1.get(i).namecn);
                    type.setText(list1.get(i).idtype);            
                    noid.setText(list1.get(i).idno);            
                    delete.setTag(llContent.getChildCount());
                    // 在删除控件的tag中存储Person对象的数值,因为要同时根据Person对象来判断删除哪个Person
                    delete.setTag(list1.get(i));
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//删除操作
                            // Removes the delete icon's direct parent, so the icon must sit
                            // directly under the row's root view in passage_item.
                            llContent.removeView(  (View)v.getParent());
                            list_selcet.remove(v.getTag());
                            list1.get(po).select="0";
                            // The message is handled on the main looper after this click returns.
                            handler.sendEmptyMessage(1094);
                        }
                    });
                    llContent.addView(passage_item);
                }
            }
            // The hint appears only when no row was built.
            if (!isselect) {
                isneedpax.setVisibility(LinearLayout.VISIBLE);
                isneedpax.setText(isneedpax_str);
            }

            ((LinearLayout) realView_).addView(ll, lp);
            }});
}


/**
 * Bound to the main looper, so both messages run on the UI thread whichever thread sends them.
 */
public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1094) {
            // This local count hides the field; the field keeps the count from layout time.
            int count = list_selcet.size();
            setHeight(count);
            // Only the first LPFlightPriceInfomation found is updated; the break ends the scan.
            ArrayList list = VWIDGETARRAY;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Object co = list.get(i);
                    if (co instanceof LPFlightPriceInfomation) {
                        // A zero base becomes 1 for good. For example, 0 selected at layout and
                        // now 2 selected with a total of 1200 gives 1200*2/1 = 2400.
                        if(LPbeneficiarylist.this.count==0){
                            LPbeneficiarylist.this.count=1;
                        }
                        LPFlightPriceInfomation lpfp = (LPFlightPriceInfomation) co;
                        // totalprice must hold integer text, because parseInt throws
                        // NumberFormatException on anything else.
                        int totalprice = Integer.parseInt(lpfp.totalprice);
                        // The total is scaled from the laid-out count to the current one,
                        // multiplying before the integer division, e.g. 1200*3/2 = 1800.
                        lpfp.total_price.setText("￥" + totalprice*count/LPbeneficiarylist.this.count);
                        break;
                    }
                }
            }
            postInvalidate();
            setComponentXYAgain();
            return;
        }else if (msg.what == 546) {
            // Unlike 1094, this branch only rebuilds the rows; it does not change the height or
            // the price.
            llContent.removeAllViews();
            list_selcet.clear();
            for (int i = 0; i < list1.size(); i++) {
              final  int po=i;
                if(list1.get(i).select.equals("1")){
                    list_selcet.add(list1.get(i));
                    View passage_item=((BaseView) rootContext).getLayoutInflater().inflate(R.layout.passage_item, null);
                    ImageView delete=  (ImageView) passage_item.findViewById(R.id.delete); 
                    TextView name= (TextView) passage_item.findViewById(R.id.name);
                    TextView type= (TextView) passage_item.findViewById(R.id.type);
                    TextView noid= (TextView) passage_item.findViewById(R.id.noid);
                    ImageView passgertype= (ImageView) passage_item.findViewById(R.id.img_ispassgertype);
                    passgertype.setVisibility(View.INVISIBLE);
                    passgertype.setBackgroundResource(R.drawable.adt);
                    name.setText(list1.get(i).namecn);
                    type.setText(list1.get(i).idtype);            
                    noid.setText(list1.get(i).idno);            
                    // Since po equals i, the tag is the same object that was added to list_selcet,
                    // so the delete can remove it.
                    delete.setTag(list1.get(po));
                    // 在删除控件的tag中存储Person对象的数值,因为要同时根据Person对象来判断删除哪个Person
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//删除操作
                            llContent.removeView(  (View)v.getParent());
                            list_selcet.remove(v.getTag());
                            list1.get(po).select="0";
                            handler.sendEmptyMessage(1094);
                        }
                    });
                    llContent.addView(passage_item);
                }
            }
        }
    }
};


/**
 * Selected count taken at layout time; message 1094 divides by it when scaling the price.
 */
int count;
/**
 * 根据已选人数设置控件高度，未选时显示提示文字
 * @param count
 */
public void setHeight(int count) {
    width_ = 320;
    if (count<1) {
        isneedpax.setVisibility(LinearLayout.VISIBLE);
        isneedpax.setText(isneedpax_str);
        // With nothing selected the 48 dp term is zero, so the height is 45+40+3 = 88 dp,
        // including room for the hint. With 2 selected, the else branch gives 45+96+3 = 144 dp.
        height_ = UiUtils.dipToPx(45.0F) + UiUtils.dipToPx(48.0F) * count + UiUtils.dipToPx(40.0F) + UiUtils.dipToPx(3.0F);
    }else {
        isneedpax.setVisibility(View.GONE); 
        height_ = UiUtils.dipToPx(45.0F) + UiUtils.dipToPx(48.0F) * count+UiUtils.dipToPx(3.0F);
        }
    // Reuses the view's existing layout params when there are any and creates new ones otherwise,
    // then applies the new height.
    if (null != realView_) { 
        ViewGroup.LayoutParams lp = realView_.getLayoutParams();
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(width_, height_); 
        }
        lp.height = height_;
        setLayoutParams(lp);
    }
    invalidate();
}

@Override
public void mouldH() throws Exception {
    super.mouldH();
    try {
        layoutSubViews();
    } catch (Exception e) {
        e.printStackTrace();
    }
    // This count is the base that 1094 later divides the total price by. It is read in a block
    // queued after loadViewXmls' own, so off the UI thread too it counts the filled list_selcet.
    rootContext.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            // Sets the base count that message 1094 later divides by.
            count = list_selcet.size();
            setHeight(count);
        }
    });

}

public class MyEBIControl extends LinearLayout implements Component.CompositedComponent {

    public MyEBIControl(Context context) {
        super(context);
        name = getPropertyByName("name");
        isneedpax_str=getPropertyByName("isneedpax");
        triptype = getPropertyByName("triptype");
    }

    @Override
    public Component composited() {
        // Links this view back to the outer list component.
        return LPbeneficiarylist.this;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only calls the superclass.
        super.onWindowVisibilityChanged(visibility);
    }

}

@Override
public void releaseResource(Component com_) {
    // Only calls the superclass.
    super.releaseResource(com_);
}
}
