/*
 * Synchronizes removal and add-if-absent on the set, so the contains check and the insert cannot
 * interleave.
 */
package unnamed;

/**
 * item集合，增删操作加锁。
 */
class ItemSet extends ItemList<Markers.MarkerItem> {
	
	synchronized void removeItem(Markers.MarkerItem item) {
		remove(item);
	}
	
	synchronized boolean addItemIfAbsent(Markers.MarkerItem item) {
		if (!contains(item)) {
			addItem(item);
			return true;
		}
		
		return false;
	}
}
