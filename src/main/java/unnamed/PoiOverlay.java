/*
 * Shows POI items as markers on a map, optionally filtered by a city string, and opens one info
 * window for the selected item. The constructor filters the items and calls a(), after which a_10
 * and a_9 serve items by position and count. a_7 forwards a tap to showItem. addToMap must run
 * before showItem or removeFromMap, which throw otherwise. The info window built from
 * createInfoView is replaced on each showItem and is hidden and recycled on removal or when
 * clicking is turned off.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示POI信息的图层.
 */
public class PoiOverlay extends ItemizedOverlay<PoiItem> {
	/**
	 * Filtered copy of the constructor's list; positions passed to a_10 and showItem index into
	 * this copy.
	 */
	private ArrayList<PoiItem> items = null;
	private boolean clickable = true;
	private MapView mapView;
	private boolean added = false;

	/**
	 * An empty city keeps every item.
	 */
	public PoiOverlay(Drawable marker, List<PoiItem> items) {
		this(marker, items, "");
	}

	public PoiOverlay(Drawable marker, List<PoiItem> items,
			String city) {
		super(marker);
		this.items = new ArrayList<PoiItem>();

		// remove white space
		city = city.trim();
		// city must be non-null because it is trimmed. A blank city keeps all items; otherwise
		// items with null i() are dropped. A city of at most two characters matches as a prefix of
		// i(), and a longer one must equal it exactly.
		for (PoiItem poi : items) {
			if (city.equals("")) {
				this.items.add(poi);
			} else {
				if (poi.i() == null) {
					continue;
				}
				if (city.length() <= 2 && poi.i().startsWith(city)) {
					this.items.add(poi);
				} else if (city.equals(poi.i())) {
					this.items.add(poi);
				}
			}
		}
		// init markers for poiitems
		a();
	}

	/**
	 * Position indexes the filtered list, so it ranges over 0 to a_9() - 1.
	 */
	@Override
	protected PoiItem a_10(int position) {
		return items.get(position);
	}

	@Override
	public int a_9() {
		return items.size();
	}

	public void addToMap(MapView mapView) {
		this.mapView = mapView;
		this.mapView.getOverlays().add(this);
		added = true;
	}

	/**
	 * Returns false when the overlay is not currently added or the list removal fails; only a
	 * successful removal recycles and hides the info window.
	 */
	public boolean removeFromMap() {
		boolean result = false;
		if (mapView == null) {
			throw new UnsupportedOperationException(
					"poioverlay must be added to map frist!");
		}

		if (added) {
			result = mapView.getOverlays().remove(this);
			if (result) {
				if (infoWindow != null) {
					infoWindow.recycleBitmap();
					hideInfoWindow();
				}
				added = false;
			}
		}
		return result;
	}

	/**
	 * Falls back to a_8() when item.a(0) is null; either way the icon is scaled to 24x18.
	 */
	protected Drawable getItemIcon(PoiItem item) {
		Drawable drawable = item.a(0);
		if (drawable == null) {
			return scaleDrawable(a_8(), 24, 18);
		}
		return scaleDrawable(drawable, 24, 18);
	}

	/**
	 * Turning clicking off closes any open window, and showItem then returns false.
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
		if (!this.clickable) {
			hideInfoWindow();
		}
	}

	/**
	 * The old window is recycled and hidden first, so at most one is shown. The map is centred on
	 * the item's a_5() point before the new window appears. An index outside the filtered list
	 * throws.
	 */
	public boolean showItem(int index) {
		boolean result = true;

		if (!clickable) {
			result = false;
		} else {
			if (mapView == null) {
				throw new UnsupportedOperationException(
						"poioverlay must be added to map first!");
			}
			if (infoWindow != null) {
				infoWindow.recycleBitmap();
				hideInfoWindow();
			}
			PoiItem itemShowed = items.get(index);
			View content = createInfoView(items.get(index));
			infoWindow = new InfoWindow2(mapView, content, itemShowed
					.a_5(), getInfoWindowBackground(),
					getInfoWindowOffset(index));
			mapView.a().controller.centerOn(itemShowed
					.a_5());
			infoWindow.show();
		}

		return result;
	}

	/**
	 * The superclass handling runs first; the result is whatever showItem returns.
	 */
	@Override
	protected boolean a_7(int i) {
		super.a_7(i);
		return showItem(i);
	}

	/**
	 * Hooks for subclasses; null leaves the choice to InfoWindow2.
	 */
	protected Drawable getInfoWindowBackground() {
		return null;
	}

	protected MapView.LayoutParams getInfoWindowOffset(int index) {
		return null;
	}

	protected MapView.LayoutParams getDefaultOffset() {
		return null;
	}

	/** 当前提示信息绘制视图 */
	private InfoWindow2 infoWindow = null;

	/**
	 * The field is set to null even when no window was open.
	 */
	public void hideInfoWindow() {
		if (infoWindow != null) {
			infoWindow.hide();
		}
		infoWindow = null;
	}

	/**
	 * Builds a white vertical card: an icon and title row from a_4(), an optional address, the
	 * category, an optional phone line, and a 5-pixel spacer. It uses mapView's context, so
	 * addToMap must run first.
	 */
	protected View createInfoView(PoiItem item) {
		Context context = mapView.getContext();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(5, 10, 5, 20);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.LEFT | Gravity.TOP);

		ImageView imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setImageDrawable(getItemIcon(item));
		TextView category = new TextView(context);
		category.setBackgroundColor(Color.WHITE);
		category.setText(GeoUtils.fromHtml(GeoUtils.colorize(item
				.a_4(), "#000000")));
		titleLayout.addView(imageView,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		titleLayout.addView(category,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(titleLayout);

		// getAddressText returns null for a blank address, and then the address row is omitted.
		if (getAddressText(item) != null) {
			TextView address = new TextView(context);
			address.setBackgroundColor(Color.WHITE);
			address.setText(getAddressText(item));
			layout.addView(address, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		TextView type = new TextView(context);
		type.setBackgroundColor(Color.WHITE);
		type.setText(getCategoryText(item));
		layout.addView(type, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		addPhoneLink(layout, item, context);

		TextView space = new TextView(context);
		space.setText("");
		space.setHeight(5);
		space.setWidth(1);
		layout.addView(space);

		return layout;
	}

	private void addPhoneLink(LinearLayout layout, PoiItem data,
			Context context) {
		String phone = data.f();
		// A blank phone adds no row; Linkify makes the number tappable.
		if (!GeoUtils.isBlank(phone)) {
			TextView text = new TextView(context);
			String formattedText = "Tel:  " + phone;

			formattedText = GeoUtils.colorize(formattedText, "#000000");

			text.setBackgroundColor(Color.WHITE);
			text.setText(GeoUtils.fromHtml(formattedText));
			text.setLinksClickable(true);
			Linkify.addLinks(text, Linkify.PHONE_NUMBERS);
			layout.addView(text, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}

	private Spanned getCategoryText(PoiItem item) {
		String category = "";
		try {

			// Takes the part after the first " - " in d(), so "A - B" gives "B". With no separator
			// or a null d(), the exception is swallowed and the text is empty.
			category = item.d().split(" - ")[1];

			category = GeoUtils.colorize("类别: " + category, "#000000");
		} catch (Exception ex) {
		}

		return GeoUtils.fromHtml(category);
	}

	private Spanned getAddressText(PoiItem item) {
		String address = item.b();
		if (!GeoUtils.isBlank(address)) {
			String str = GeoUtils.colorize("地址: " + address, "#000000");
			Spanned sp = GeoUtils.fromHtml(str);
			return sp;
		}
		return null;
	}

	/**
	 * Renders at intrinsic size, using ARGB_4444 for non-opaque drawables and RGB_565 for opaque
	 * ones. It resets the drawable's own bounds, and a non-positive intrinsic size makes
	 * createBitmap throw.
	 */
	static Bitmap drawableToBitmap(Drawable drawable) {
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap
				.createBitmap(
						intrinsicWidth,
						intrinsicHeight,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Scales each axis separately: a 48x36 drawable scaled to 24x18 gets factors of 0.5 and 0.5.
	 * The intermediate bitmap is recycled after scaling.
	 */
	static Drawable scaleDrawable(Drawable drawable, int w, int h) {
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		Bitmap oldbmp = drawableToBitmap(drawable);

		Matrix matrix = new Matrix();
		float scaleWidth = ((float) w) / intrinsicWidth;
		float scaleHeight = ((float) h) / intrinsicHeight;

		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, intrinsicWidth,
				intrinsicHeight, matrix, true);
		if (oldbmp != null && !oldbmp.isRecycled()) {
			oldbmp.recycle();
		}
		return new BitmapDrawable(newbmp);
	}
}
