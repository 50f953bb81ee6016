/*
 * Click handler for one entry of LeftButtonAdapter. It logs an analytics event with the item's id
 * and name, then acts on the itemId. wdsz opens BOCSetting; hotline asks in a dialog before
 * dialing the item's url through DialPhoneClickListener. Any other item opens its url through
 * gotoEmpViewFromHome.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zalnolia.ceair.BOCSetting;
import com.zalnolia.tools.ui.BaseView;
import com.umeng.analytics.MobclickAgent;

class ServiceItemClickListener implements View.OnClickListener {
	final LeftButtonAdapter adapter;
	private final int position;
	
	ServiceItemClickListener(LeftButtonAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(final View view) {
		MobclickAgent.onEvent((BaseView) adapter.context,adapter.items.get(position).itemId,adapter.items.get(position).name);
		if (adapter.items.get(position).itemId.equals("wdsz")) {
			Intent intent = new Intent(adapter.context, BOCSetting.class);
			adapter.context.startActivity(intent);
		} else {
			if (adapter.items.get(position).itemId.equals("hotline")) {
				// An empty hotline url shows no dialog. This url must not be null, since it is
				// checked only for emptiness.
				if (!adapter.items.get(position).url.equals("")) {
					new AlertDialog.Builder((BaseView) adapter.context)
							.setTitle("温馨提示")
							.setMessage(
									"您确定要拨打电话："
											+ adapter.items.get(position).url
											+ "吗？")
							.setPositiveButton("确定",
									new DialPhoneClickListener(this, position))
							.setNegativeButton("取消",
									new DialCancelClickListener(this))
							.create().show();
				}
			} else {
				// For other items, a null or empty url means the click only logs the event.
				if (adapter.items.get(position).url != null
						&& !adapter.items.get(position).url.equals("")) {
					AppController
							.getInstance()
							.userManager
							.gotoEmpViewFromHome(
									(BaseView) adapter.context,
									adapter.items.get(position).url,
									null);

				}
			}
		}

	}
}
