/*
 * Rebuilds the current POI selection from a repository: the repository's new POI first, then its
 * first nine listed entries.
 */
package com.zalnolia.ceair;

class PoiListSelection extends PoiSelection {
	BaseView activity_;
	
	public PoiListSelection(final LPMid mid) {
		super(mid);
	}
	
	@Override
	public void populate(PoiRepository r) {
		super.populate(r);
		removeAllElements();
		POI newPoi = r.newPoi();
		if (newPoi != null && newPoi.name() != null) {
		    newPoi.name_ = newPoi.name().trim();
		    // The new POI always takes display index 0, so the listed entries start at 1.
		    final DisplayPoi dp = mid_.getCurrentPoiSelection(false,activity_).addPOI(newPoi);
		    dp.setDisplayIndex(0);
		}
		
		// at most 9 entries, indexed 1..9 after the new poi
		for (int i=0; i<r.size(); i++) { 
	        final Object pp = r.getPOI(i); 
	        if (pp instanceof POI) {
	            final POI p = (POI) pp;
	            if (p.name() != null) {
	                p.name_ = p.name().trim();
	            }
	            DisplayPoi dp = mid_.getCurrentPoiSelection(false,activity_).addPOI(p);
	            final int idx = i+1;
	            dp.setDisplayIndex(idx);
	        }
		    // Breaking after i is 8 caps it at nine indices; a non-POI entry is skipped but still
		    // uses up its index, leaving a gap.
		    if (i >= 8){ 
		        break;	
		    }
	    }
	}
}
