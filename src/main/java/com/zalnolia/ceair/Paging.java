package com.zalnolia.ceair;

final class Paging {
	int currentPage_ = 1;
	int lastPage_ = 1;
	// download page ; some of these shouldn't be download if
	// the user has moved the current page to elsewhere.
	int downloadPage_ = currentPage_;
	
	public Paging()
	{
		
	}
	
	void assign(Paging p) {
		currentPage_ = p.currentPage_;
		lastPage_ = p.lastPage_;
		downloadPage_ = currentPage_;
	}
	
	int pageSize() {
		return 9; // paging is fixed at 9 right now.
	}
	
	void setLastPage(int p) {
		lastPage_ = p;
	}
	
	/**
	 * Values outside 1..lastPage_ are kept as given; only nextPage and prevPage clamp them.
	 */
	void setCurrentPage(int i) { // no rangechecking
		currentPage_ = i;
		downloadPage_ = currentPage_;
	}
	
	/**
	 * Only downloadPage_ moves: current 3, last 5 gives download 4 with current still 3. At or
	 * past last, both clamp to last.
	 */
	void nextPage() {
		downloadPage_ = currentPage_;
		if (currentPage_>= lastPage_) {
			downloadPage_ = currentPage_ = lastPage_;
		}
		else {
			++downloadPage_;
		}
	}
	
	/**
	 * Mirrors nextPage: current 3 gives download 2; at or below 1, both become 1.
	 */
	void prevPage() {
		downloadPage_ = currentPage_;
		if (currentPage_ <= 1) {
			currentPage_ = downloadPage_ = 1;
		}
		else {
			--downloadPage_;
		}
	}
	
	boolean atStart() {
		return currentPage_ == 1;
	}
	
	boolean atEnd() {
		return currentPage_ >= lastPage_;
	}

	void reset() {
		currentPage_= lastPage_ =  1;
		downloadPage_ = currentPage_;
	}
}
