/*
 * Loads marker tiles for overlays titled "GridTmc". refresh finds the map center, queries
 * markerStore for candidate tiles in the view, and collectTiles rebuilds each matching overlay's
 * item list. It returns the items without a cached bitmap, and storeItems queues them in
 * dataStore. The inherited workers then call fetchTiles, which resolves items through the
 * overlay's layerManager, and fetchTilesViaProxy, which downloads them with TmcFetcher. seenTiles
 * holds the items a network fetch is handling, so duplicate requests are dropped.
 */
package unnamed;

import android.content.Context;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public class TmcGridLoader extends AsyncDataLoader<MarkerItem, MarkerItem> implements Refreshable
{
	@Override
	public void onStart()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Runs after the base teardown has stopped the workers, so no fetch is still adding to
		// seenTiles.
		seenTiles.clear();
	}

	public TmcGridLoader(MapContext ctx, Context ctxAndroid)
	{
		super(ctx, ctxAndroid);
		// The base constructor has already started the workers; until this assignment they find
		// dataStore null and skip take.
		dataStore = new MarkerStore();
		ctx.mapHost.addRefreshable(this);
	}

	@Override
	protected ArrayList<MarkerItem> fetchTilesViaProxy(ArrayList<MarkerItem> items, Proxy proxy) throws AMapException
	{
		ArrayList<MarkerItem> resultItems = null;

		// Returns null when the batch is empty or there is no overlay list to fetch against.
		if (items == null || items.size() == 0 || mapContext == null || mapContext.overlayManager == null || mapContext.overlayManager.overlays == null)
		{
			return resultItems;
		}

		int N = mapContext.overlayManager.overlays.size();
		// The whole batch is fetched against the overlay of its first item.
		int index = items.get(0).overlayIndex;
		if (index >= N)
		{
			return resultItems;
		}

		// Drops items another fetch already holds and claims the rest, so the batch may shrink to
		// empty here.
		removeSeen(items);
		if (items.size() == 0 || mapContext.overlayManager.overlays.size() == 0)
		{
			return resultItems;
		}

		try
		{
			index = items.get(0).overlayIndex;
			if (mapContext.overlayManager.overlays.get(index).style == null)
			{
				resultItems = null;
			}
			else
			{
				TmcFetcher worker = new TmcFetcher(items, proxy, mapContext.requestConfig.getUrlProvider(), mapContext.requestConfig.getTimeout());
				worker.setOverlay(mapContext.overlayManager.overlays.get(items.get(0).overlayIndex));
				resultItems = (ArrayList<MarkerItem>) worker.fetch();
				worker.setOverlay((MarkerOverlay) null);
			}
		}
		finally
		{
			// Runs even when the fetch throws, so claimed items are released and can be requested
			// again.
			markSeen(items);
		}
		// Refreshes the overlays so fetched tiles get drawn.
		if (mapContext != null && mapContext.overlayManager != null) mapContext.overlayManager.refresh();

		return resultItems;
	}

	/**
	 * Claims each item in seenTiles; items that are already present are removed from the list.
	 * Example: [A,B,C] with B already held removes B at i=1, drops count to 2 and steps i back, so
	 * C is checked next.
	 */
	public void removeSeen(List<MarkerItem> items)
	{
		if (items == null)
		{
			return;
		}
		int count = items.size();
		if (count == 0)
		{
			return;
		}

		for (int i = 0; i < count; i++)
		{
			boolean result = seenTiles.addItemIfAbsent(items.get(i));
			if (result == false)
			{
				items.remove(i);
				count--;
				i--;
			}
		}
	}

	/**
	 * Releases the claims made by removeSeen by removing each item from seenTiles.
	 */
	private void markSeen(ArrayList<MarkerItem> items)
	{
		if (items != null && seenTiles != null)
		{
			int count = items.size();
			if (count == 0)
			{
				return;
			}
			for (int i = 0; i < count; i++)
			{
				seenTiles.removeItem(items.get(i));
			}
		}
	}

	// 将数据保存到dataStore
	private void storeItems(ArrayList<MarkerItem> items, boolean keepLoading)
	{
		// Null or empty lists are skipped, so dataStore.store only sees real batches.
		if (dataStore == null || items == null)
		{
			return;
		}
		if (items.size() == 0)
		{
			return;
		}
		dataStore.store(items, keepLoading);

	}

	/**
	 * Empty override, so the base onResume that stops the workers is not run.
	 */
	@Override
	public void onResume()
	{

	}

	@Override
	public void refreshVisible()
	{
		refresh(false, false);
	}

	/**
	 * Returns null when the overlay is not highlighted, has no item list, or the zoom is outside
	 * priority..textSize. For example, zoom 15 with priority 10 and textSize 14 returns null.
	 * Otherwise each candidate is copied into overlay.items with its cache slot. The copies with
	 * no cached bitmap are returned, unless loadOnly is set or the tile is already in seenTiles.
	 */
	private ArrayList<MarkerItem> collectTiles(ArrayList<MarkerItem> candidates,
		MarkerOverlay overlay, int zoomLevel, boolean loadOnly)
	{
		if (candidates == null || overlay == null || overlay.highlighted == false || overlay.items == null)
		{
			return null;
		}

		// 清楚覆盖物原有图层
		overlay.items.clear();
		if (zoomLevel > overlay.textSize || zoomLevel < overlay.priority)
		{
			return null;
		}

		int N = candidates.size();
		if (N <= 0)
		{
			return null;
		}

		ArrayList<MarkerItem> tiles = new ArrayList<MarkerItem>();

		for (int i = 0; i < N; i++)
		{
			MarkerItem item = candidates.get(i);
			if (item == null)
			{
				continue;
			}
			int x = item.x;
			int y = item.y;
			int z = item.z;

			// Cache key is "x-y-z", for example "3-5-12".
			int bitmapId = overlay.bitmapCache.indexOf(x + "-" + y + "-" + z);

			MarkerItem result = new MarkerItem(item.x, item.y, item.z, overlay.id);
			result.cacheIndex = bitmapId;
			result.payload = item.payload;
			overlay.items.add(result);

			if (isInvalid(result) && !loadOnly && !seenTiles.contains(result))
			{
				if (!overlay.selected)
				{
					// Items of unselected overlays are queued with status -1.
					result.status = -1;
				}
				tiles.add(result);
			}
		}

		return tiles;
	}

	@Override
	public void refresh(boolean refreshAll, boolean loadOnly)
	{
		if (mapContext == null)
		{
			return;
		}

		GeoPoint centerGLP = mapContext.mapHost.getCenter();
		// Converts the center to a tile at level 20, with both GeoPoint values scaled down by 1E6.
		com.amap.mapapi.map.bc centerGTile = TileCoder.latLonToTile((double) centerGLP.b() / 1E6d, (double) centerGLP.a() / 1E6d, 20);
		mapContext.mapHost.getMapState().centerX = centerGTile.a;
		mapContext.mapHost.getMapState().centerY = centerGTile.b;
		mapContext.mapHost.getMapState().mapLevel = mapContext.mapHost.getZoomLevel();

		mapContext.markerStore.zoomLevel = mapContext.mapHost.getZoomLevel();

		// Candidates are the tiles around the markerStore center at the current zoom for the
		// host's width and height.
		ArrayList<MarkerItem> candidateList =
			mapContext.markerStore.query(
				mapContext.markerStore.centerTile,
				mapContext.markerStore.zoomLevel,
				mapContext.mapHost.getWidth(),
				mapContext.mapHost.getHeight());
		if (candidateList == null || candidateList.size() <= 0)
		{
			return;
		}

		int N = 0;
		if (mapContext.overlayManager != null && mapContext.overlayManager.overlays != null)
		{
			N = mapContext.overlayManager.overlays.size();
		}
		// true only for the first overlay whose collectTiles returned a list, even an empty one;
		// later batches are stored with false.
		boolean enableWriteLock = true;

		for (int i = 0; i < N; i++)
		{
			// 获取第i个图层
			MarkerOverlay overlay = mapContext.overlayManager.overlays.get(i);
			// Only highlighted overlays titled "GridTmc", in any letter case, are loaded here.
			if (!overlay.title.equalsIgnoreCase("GridTmc") || overlay.highlighted == false)
			{
				continue;
			}

			ArrayList<MarkerItem> tiles = collectTiles(
				candidateList,
				overlay,
				mapContext.mapHost.getZoomLevel(), loadOnly);

			if (tiles == null)
			{
				continue;
			}
			storeItems(tiles, enableWriteLock);
			enableWriteLock = enableWriteLock ? false : enableWriteLock;
			tiles.clear();
		}

		candidateList.clear();
		// Invalidates the map state so the rebuilt overlay items are drawn.
		mapContext.mapHost.getMapState().invalidate();
	}

	/**
	 * A missing item or a negative cacheIndex means no cached bitmap, so the tile still needs
	 * loading.
	 */
	private boolean isInvalid(MarkerItem item)
	{
		if (item == null || item.cacheIndex < 0)
		{
			return true;
		}
		return false;
	}

	@Override
	protected int getThreadCount()
	{
		// Each take pulls one item, so every fetch call handles a single tile.
		return 1;
	}

	@Override
	protected int getMaxThreads()
	{
		// Passed to WorkerPool as its thread count.
		return 4;

	}

	/**
	 * Only items of selected overlays are handled. If layerManager finds the item, it is removed
	 * from the caller's list and its cacheIndex is copied into the equal item in overlay.items,
	 * which triggers a redraw. A miss is copied with status -1 and returned, so the local worker
	 * stores it back into dataStore. Items of unselected or out-of-range overlays are neither
	 * returned nor removed.
	 */
	@Override
	protected ArrayList<MarkerItem> fetchTiles(ArrayList<MarkerItem> items)
	{
		if (items == null)
		{
			return null;
		}

		int len = items.size();
		if (len == 0)
		{
			return null;
		}

		ArrayList<MarkerItem> resultItems = null;

		for (int i = 0; i < len; i++)
		{
			MarkerItem item = items.get(i);
			if (item == null)
			{
				continue;
			}
			if (mapContext == null || mapContext.overlayManager == null || mapContext.overlayManager.overlays == null)
			{
				return null;
			}

			int maxOverlays = mapContext.overlayManager.overlays.size();
			if (item.overlayIndex >= maxOverlays)
			{
				continue;
			}

			if (mapContext.overlayManager.overlays.get(item.overlayIndex).selected)
			{
				int cacheIndex = mapContext.overlayManager.overlays.get(item.overlayIndex).layerManager.findIndex(item);
				if (cacheIndex >= 0)
				{
					// Removing shifts later items down, so len and i step back to check the
					// shifted item.
					items.remove(i);
					len--;
					i--;
					ItemList<MarkerItem> items2 = mapContext.overlayManager.overlays.get(item.overlayIndex).items;
					if (items2 != null)
					{
						int count2 = items2.size();
						for (int m = 0; m < count2; m++)
						{
							MarkerItem item3 = items2.get(m);
							if (item3 != null && item3.equals(item))
							{
								item3.cacheIndex = cacheIndex;
								mapContext.overlayManager.refresh();
								break;
							}
						}
					}
				}
				else
				{
					if (resultItems == null)
					{
						resultItems = new ArrayList<MarkerItem>();
					}

					MarkerItem resultItem = new MarkerItem(item);
					resultItem.status = -1;
					resultItems.add(resultItem);
				}

			}
		}

		return resultItems;

	}

	/**
	 * Items a network fetch is working on, shared by the worker threads and refresh.
	 */
	private ItemSet seenTiles = new ItemSet();
}
