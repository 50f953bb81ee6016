package unnamed;

import android.content.Intent;
import android.view.View;

import com.zalnolia.app.emp.BOCPromotionInfo;
import com.zalnolia.tools.ui.BaseView;
import com.umeng.analytics.MobclickAgent;

class PromotionItemClickListener implements View.OnClickListener {
	private final int position;
	final PromotionPagerAdapter adapter;
	PromotionItemClickListener(PromotionPagerAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	};
	public void onClick(View v) {
		MobclickAgent.onEvent(adapter.context, "cxxx", "促销信息");
		String targetUrl = adapter.targetUrls.get(position);
		if (targetUrl.startsWith("http://")) {
			AppController
					.getInstance()
					.userManager
					.gotoEmpViewFromHome(
							(BaseView)adapter.context,
							targetUrl,
							null);
		} else if (targetUrl.startsWith("button_event")) {
			Intent intent = new Intent(adapter.context,
					BOCPromotionInfo.class);
			intent.putExtra("url", adapter.imageUrls.get(position));
			intent.putExtra("txt", adapter.texts.get(position));
			intent.putExtra("title_name", adapter.titles.get(position));
			intent.putExtra("jpyd_url_", adapter.jpydUrl);
			// The target must split on '#' into at least three parts. For example,
			// "button_event#Book#open" gives button name "Book" and event "open".
			String[] num = targetUrl.split("#");
			intent.putExtra("buttonname", num[1]);
			intent.putExtra("buttonevent", num[2]);

			// A fourth part, when present, is passed on as the limit extra.
			if (num != null && num.length > 3) {
				intent.putExtra("limit", num[3]);
			}
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent(adapter.context,
					BOCPromotionInfo.class);
			intent.putExtra("url", adapter.imageUrls.get(position));
			intent.putExtra("txt", adapter.texts.get(position));
			intent.putExtra("title_name", adapter.titles.get(position));
			intent.putExtra("jpyd_url_", adapter.jpydUrl);
			adapter.context.startActivity(intent);
		}
	}
};
