/*
 * Handles clicks in a detail view and dispatches them by the view's detailType_ to a channel-list,
 * POI-list or POI-detail handler. The list handlers either page through the list or step into a
 * selected item. The detail handler passes buttons and tables to GeneralController, opens content
 * entries, and follows links from labels, images and date pickers. The view and the shared LPMid
 * state (POI repository, selections, channel entity) are read and changed along the way, so
 * handlers depend on the view's current fields.
 */
package com.zalnolia.ceair;

import android.view.View;

public class BOCDetailController implements ComponentListener {

    /**
     * Copies the BaseView.mid_ reference when the controller is built, so a later reassignment of
     * BaseView.mid_ is not seen here.
     */
    private LPMid mid_ = BaseView.mid_;

    private BOCDetailView bocDetailView_;

    public BOCDetailController(BOCDetailView bocDetailView) {
        bocDetailView_ = bocDetailView;
    }

    @Override
    public boolean componentAction(View component, BaseView bv) {
        boolean isAction = false;
        // Set on every click, before dispatch, whichever handler runs.
        bocDetailView_.isAddChannelHistory_ = true;
        // detailType_: 0 channel list, 1 POI list, 2 and 3 POI detail views
        if (bocDetailView_.detailType_ == 0) {
            componentActionChannelListView(component);
        } else if (bocDetailView_.detailType_ == 1) {
            componentActionPOIListView(component);
        } else if (bocDetailView_.detailType_ == 3
                || bocDetailView_.detailType_ == 2) {
            isAction = componentActionPOIDetailView(component);
        }
        // Only the POI-detail path reports whether the click was handled; the list views always
        // return false.
        return isAction;
    }

    /**
     * Returns true unless a branch below sets false, so a component matching none of the branches
     * still counts as handled.
     */
    private boolean componentActionPOIDetailView(View component) {
        boolean isAction = true;
        if (component instanceof LPButton) {

            isAction = GeneralController.disposeButtonEvent(component,
                    bocDetailView_);
        } else if (component == bocDetailView_.showEntries_) {
            // A stored entry parent wins. Otherwise the current POI of the selection is used, and
            // the click is reported unhandled when there is none.
            POI currPOI = mid_.poiRepo_.showEntryParent_;
            if (currPOI == null) {
                DisplayPoi dp = mid_.getCurrentPoiSelection(false,
                        bocDetailView_).getCurrentPOI();
                if (dp == null || dp.poi_ == null) {
                    return false;
                }
                currPOI = dp.poi_;
            }

            // The entry URL and the list position are stored in the shared repository before
            // loading, so the loaded entry view can read them.
            mid_.poiRepo_.entryUrl_ = ConfigManager.SERVER_URI
                    + currPOI.showEntryUrl_;
            mid_.poiRepo_.lastSelected_ = mid_.poiListSelection_.bv_.currentItem_;
            mid_.bocChannelEntity_.loadContentEntry(currPOI, bocDetailView_);

        } else if (component instanceof LPLabel) {
            LPLabel lplb = (LPLabel) component;
            if (lplb.isHyperLink_) {
                LPLabel lpl = (LPLabel) component;
                bocDetailView_.dealWithLink(lpl.linkAddr_, bocDetailView_);
            } else if (bocDetailView_.isShowQueryView_) {
                bocDetailView_.keyActionSoftKey();
            } else {
                isAction = false;
            }
        } else if (component instanceof LPImageItem
                && ((LPImageItem) component).isHyperLink_) {
            LPImageItem lpi = (LPImageItem) component;
            bocDetailView_.dealWithLink(lpi.linkAddr_, bocDetailView_);
        } else if (component instanceof LPTable) {
            isAction = GeneralController.disposeTableEvent(component,
                    bocDetailView_);
        } else if (component instanceof LPElevator) {
            LPElevator lpdn = (LPElevator) component;
            if (lpdn.linkUrl_ == null) {
                isAction = false;
            } else {
                StringBuffer linkB = new StringBuffer();
                // The value is appended only when the link contains "departDate"; otherwise an
                // empty link is passed on.
                int index = lpdn.linkUrl_.indexOf("departDate");
                if (index != -1) {
                    linkB.append(lpdn.linkUrl_);
                    // Hyphens are stripped from the picked value before appending, so "12-34" is
                    // appended as "1234". LPDateView below appends its value unchanged.
                    String date = lpdn.value_.replace("-", "");
                    linkB.append(date);
                }
                bocDetailView_.dealWithLink(linkB.toString(), bocDetailView_);
            }

        } else if (component instanceof LPDateView) {
            LPDateView lpd = (LPDateView) component;
            if (lpd.linkUrl_ == null) {
                isAction = false;
            } else {
                StringBuffer linkB = new StringBuffer();
                int index = lpd.linkUrl_.indexOf("departDate");
                if (index != -1) {
                    linkB.append(lpd.linkUrl_);
                    linkB.append(lpd.value_);
                }
                bocDetailView_.dealWithLink(linkB.toString(), bocDetailView_);
            }

        }
        return isAction;

    }

    private void componentActionPOIListView(View component) {
        if (component == bocDetailView_.prevItem_) {
            bocDetailView_.changePage(false);
            // After paging, the list is refreshed from the POI list, or, while entries are shown,
            // reloaded from the stored entry parent.
            if (!bocDetailView_.isShowEntry_) {
                mid_.bocChannelEntity_.updateBelowPOIList();
            } else {
                mid_.bocChannelEntity_.loadContentEntry(
                        mid_.poiRepo_.showEntryParent_, bocDetailView_);
            }

        } else if (component == bocDetailView_.nextItem_) {
            bocDetailView_.changePage(true);
            if (!bocDetailView_.isShowEntry_) {
                mid_.bocChannelEntity_.updateBelowPOIList();
            } else {
                mid_.bocChannelEntity_.loadContentEntry(
                        mid_.poiRepo_.showEntryParent_, bocDetailView_);
            }

        } else {
            PoiSelection poiSel = mid_.getCurrentPoiSelection(false,
                    bocDetailView_);
            // The list position is turned into an offset from the POI index of the first displayed
            // row. For example, with currentItem_ 12 and getPoiIndex(0) returning 10, the display
            // index becomes 2.
            int firstDisplayIndex = poiSel.getPoiIndex(0);
            poiSel.setCurrentDisplayIndex(bocDetailView_.currentItem_
                    - firstDisplayIndex);
            // Switching to type 3 first sends later clicks on this view to the POI-detail handler.
            bocDetailView_.detailType_ = 3;
            bocDetailView_.setShowDetail(null);
            LPUtils.addManagerAndSetTop(bocDetailView_);
        }
    }

    private void componentActionChannelListView(View component) {
        if (component == bocDetailView_.prevItem_) {
            bocDetailView_.changePage(false);
        } else if (component == bocDetailView_.nextItem_) {
            bocDetailView_.changePage(true);
        } else {
            // currentItem_ is passed unchanged as the channel id before stepping down into that
            // channel's detail view.
            mid_.belowChannelRepo_.setCurrentChannelID(bocDetailView_.currentItem_);
            mid_.bocChannelEntity_.stepDownBOCDetailView(bocDetailView_);
        }
    }
}
