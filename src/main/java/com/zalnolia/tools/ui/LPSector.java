/*
 * Pie-chart sector component that, during mouldH, gathers sibling sectors with the same "name"
 * into an LPPieChart held in parentComponent_.pieChart_. When a differently named sector or the
 * last child is reached, that chart gets a real view, is added to the parent, laid out and
 * appended to VWIDGETARRAY. mouldH also reads font size and colours from CSS. A later "percent"
 * update rebuilds the chart's sectors and redraws it.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.utils.Utils;

import java.util.HashMap;

public class LPSector extends Component {
    /**
     * The chart this sector belongs to, which "percent" updates redraw.
     */
    private LPPieChart pieChart;
    float startAngle_, sweepAngle_;
    public int fontColor_, color;
    /**
     * This default is kept unless CSS gives a font-size.
     */
    public float fontSize_ = 14;
    private Activity activity_;

    public void setTag(String tag) {

    }

    public String getTag() {
        return "";
    }

    @Override
    public void initRealView(Activity context, String text) {
        super.initRealView(context, text);
        this.activity_ = context;
    }

    @Override
    public void mouldH() throws Exception {
        super.mouldH();
        if (parentComponent_ != null) {
            int size = parentComponent_.childrenList_.size();

            final int childCount = parentComponent_.getChildCount();
            Component component;
            StringBuffer sb = new StringBuffer();
            // Collects the names of LPPieChart siblings as "a,b,". Matching compares whole names.
            for (int i = 0; i < childCount; i++) {
                component = parentComponent_.getChildAt(i);
                if (component instanceof LPPieChart) {
                    String picName = component.getPropertyByName("name");
                    sb.append(picName + ",");
                }
            }

            // Each sector's mouldH rescans the whole children list. Non-sector children neither
            // join nor end a group, and the scan stops at the first child whose name matches a
            // chart already present.
            for (int i = 0; i < size; i++) {
                component = parentComponent_.childrenList_.get(i);
                String tempPicName = component.getPropertyByName("name");
                if (tempPicName != null && sb.length() > 0 && ("," + sb).indexOf("," + tempPicName + ",") > -1) {
                    break;
                }
                // Sectors are gathered into parentComponent_.pieChart_ while their "name" matches
                // the chart's. A non-matching sector flushes the current chart to the layout and
                // is processed again to start the next chart.
                if (component instanceof LPSector) {
                    if (parentComponent_.pieChart_ == null) {
                        parentComponent_.pieChart_ = new LPPieChart();
                        // Fields are assigned by reference, so the chart shares the first sector's
                        // property map and takes its name.
                        parentComponent_.pieChart_.isAfterBr_ = component.isAfterBr_;
                        parentComponent_.pieChart_.attributes_ = component.attributes_;
                        parentComponent_.pieChart_.property_ = component.property_;
                        parentComponent_.pieChart_.setCssStyle(component.cssStyle());
                        parentComponent_.pieChart_.sectorList_.add((LPSector) component);
                        ((LPSector) component).pieChart = parentComponent_.pieChart_;
                    } else {
                        String piechartName = parentComponent_.pieChart_.getPropertyByName("name");
                        // A null name never matches, so an unnamed sector always closes the open
                        // chart and starts one of its own.
                        if (piechartName != null && tempPicName != null && piechartName.equals(tempPicName)) {
                            parentComponent_.pieChart_.sectorList_.add((LPSector) component);
                            ((LPSector) component).pieChart = parentComponent_.pieChart_;
                        } else {
                            addPieChartToLayout();
                            // Revisits this sector; the chart was just cleared, so the next pass
                            // opens a new chart and the loop moves on.
                            i--;
                        }
                    }
                }
                // The last child closes whatever chart is still open.
                if (parentComponent_.pieChart_ != null && i == size - 1) {
                    addPieChartToLayout();
                }
            }

        }

        if (cssStyle_ != null) {
            String fontSize = cssStyle_.getProperty("font-size");
            if (fontSize != null && !fontSize.equals("")) {
                // A value that fixedPX can't turn into an integer makes parseInt throw out of
                // mouldH.
                int fs = Integer.parseInt(fixedPX(fontSize));
                fontSize_ = Utils.getFontSize(fs);
            }

            fontColor_ = fgColor();
            color = bgColor();
        }
    }

    /**
     * The real view must exist before addView. Layout then runs width, position and height in that
     * order, and clearing pieChart_ lets the next group start fresh.
     */
    private void addPieChartToLayout() throws Exception {
        parentComponent_.pieChart_.initRealView(activity_, null);
        parentComponent_.pieChart_.setTag("pie");
        parentComponent_.addView(parentComponent_.pieChart_);
        parentComponent_.pieChart_.mouldW();
        parentComponent_.pieChart_.adjustXY();
        parentComponent_.pieChart_.mouldH();
        VWIDGETARRAY.add(parentComponent_.pieChart_);
        parentComponent_.pieChart_ = null;
    }

    @Override
    public void setPropertyByName(Object key, Object value) {
        // Storing "percent" triggers recomputing the sectors of this sector's chart. Any failure, such as
        // no chart yet, is caught. The key is then also passed on to super.
        if (key != null && key.equals("percent")) {
            // The property map is created if absent; null becomes "" and other values are stored
            // trimmed.
            if (property_ == null) {
                property_ = new HashMap<String, String>();
            }
            property_.put("percent", value != null ? value.toString().trim() : "");
            try {
                ((LPPieChart.MyLPPieChart) pieChart.realView_).setupSectors();
                pieChart.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.setPropertyByName(key, value);
    }
}
