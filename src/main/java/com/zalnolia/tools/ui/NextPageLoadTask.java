/*
 * Loads one further page of a table and appends it to component. run fetches the page over HTTP,
 * decrypts and cleans the reply, and parses it with AtomParser. The UI-thread step then takes the
 * parsed part from ComponentCopy.COMPONENTPARTLY, moves its children under component and lays out
 * every child again. component.throwPageIsWork_ is set back to false at the end of each path,
 * whether the load succeeds or throws.
 */
package com.zalnolia.tools.ui;

import android.util.Xml;

import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

class NextPageLoadTask implements Runnable {
	final Component component;
	private final String pageUrl;
	private final HttpManager httpManager;

	NextPageLoadTask(Component component, String url, HttpManager hm) {
		this.component = component;
		this.pageUrl = url;
		this.httpManager = hm;
	}

	public void run() {
		// A pageUrl that does not start with "http" is a path appended to the configured
		// SERVER_URI, so "/list?p=2" becomes SERVER_URI + "/list?p=2"; a full URL is used as it
		// is.
		String url = Utils.getConfigStringFormAsset(component.getActivity(), "SERVER_URI");
		if(!this.pageUrl.startsWith("http")) {
			url = url.concat(this.pageUrl);
		} else {
			url = this.pageUrl;
		}

		try {
			String res = (String)this.httpManager
					.sendHttpRequest(url, null, "GET",
							null, null);
			res = Utils.insteadOfSpecillCharacter(
					Utils.unescapeHTML(AESCipher.decrypt(res,
							AESCipher.serverKey_,
							AESCipher.serverIv_)), true);
			Utils.printOutToConsole(res);
			Xml.parse(res, new AtomParser(component.getActivity(), 1, "false"));
			// append the loaded part to this component on the UI thread
			component.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if(ComponentCopy.COMPONENTPARTLY instanceof LPLayout) {
						ArrayList temp = new ArrayList(2);
						LPLayout layout = (LPLayout) ComponentCopy.COMPONENTPARTLY;
						component.setPropertyByName("nextUrl",
								layout.getPropertyByName("nextUrl"));
						// LPLayout ends a table that has a nextUrl with a "more results" label: it gives
						// way to the loaded rows, whose part ends with its own while more pages follow.
						Component last = component.getChildAt(component.getChildCount() - 1);
						if (last != null && last.getTag().equalsIgnoreCase("loading")) {
							component.removeView(last);
						}
						int count = layout.getChildCount();

						// The children are copied to temp and layout is emptied before any is
						// added, so each row has left layout before it is re-parented. For
						// example, three loaded rows end up after component's existing children,
						// in their original order.
						for (int i = 0; i < count; ++i) {
							temp.add(layout.getChildAt(i));
						}

						layout.removeAllViews();
						count = temp.size();

						for (int i = 0; i < count; ++i) {
							((Component) temp.get(i)).setParent(component);
							component.addView((Component) temp.get(i));
						}

						ComponentCopy.COMPONENTPARTLY = null;
					} else {
						component.addView(ComponentCopy.COMPONENTPARTLY);
					}

					component.hSelfMax_ = 0;
					component.xSelfMax_ = 0;
					component.ySelfMax_ = 0;
					component.ySelfTop_ = 0;
					int count1 = component.getChildCount();

					for (int j = 0; j < count1; ++j) {
						component.getChildAt(j).mouldAndLayout();
					}

					component.throwPageIsWork_ = false;
				}
			});
		} catch (HttpManager.NoGatewayException e) {
			Utils.printException(e);
			component.throwPageIsWork_ = false;
		} catch (Exception e) {
			Utils.printException(e);
			component.throwPageIsWork_ = false;
		}

	}
}
