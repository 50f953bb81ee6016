/*
 * Implemented by loaders the map host can ask to reload; TmcGridLoader registers itself via
 * addRefreshable.
 */
package unnamed;

interface Refreshable
{
	void refresh(boolean forceReload, boolean suspend);
}
