/*
 * Builds a white card with a centered black title and a MaskView stacked over it, both sized from
 * the screen width. The MaskView is given a ShareRefreshHandler. A message 200 on that handler
 * queues a ProxyRequestTask that sends this view's message text. When flag is "1", the request
 * waits until loaded and ready are both true.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;

public class ShareItemView extends RelativeLayout {

	int containerId = 10001;
	int viewId = 10002;
	RelativeLayout container;
	MaskView contentView;
	TextView titleText;
	String flag = "";
	String title = "";
	String message = "";
	Context context;
	public boolean loaded = false;
	public boolean ready = false;

	/**
	 * Field initializers run before the constructor body, so the handler already exists when
	 * getElement passes it to MaskView.
	 */
	Handler handler = new ShareRefreshHandler(this);

	public ShareItemView(Context context,String title, String message,
			String flag) {
		super(context);
		this.context = context;
		this.flag = flag;
		this.message = message;
		this.title = title;
		getElement();
		applyLayoutParams();
		bindContent();
		setupStyle();

	}

	private void getElement() {
		container = new RelativeLayout(context);
		contentView = new MaskView(context, handler);

		titleText = new TextView(context);

		RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		slp.addRule(RelativeLayout.CENTER_VERTICAL);
		slp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleText.setLayoutParams(slp);
		// Text size is in scaled pixels; the platform applies screen density.
		titleText.setTextSize(16);
		titleText.setTextColor(0xff000000);

		container.setId(containerId);
		container.addView(titleText);
		container.addView(contentView);
		addView(container);

	}

	private void applyLayoutParams() {

		// One params object serves both views, so they share a size. With screenWidth 1080 and
		// dipToPx(40) returning 120, the height is 960*198/558 = 340 in integer math.
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				UiUtils.screenWidth-UiUtils.dipToPx(45), (UiUtils.screenWidth-UiUtils
						.dipToPx(40)) * 198 / 558);
		container.setLayoutParams(lp3);

		contentView.setLayoutParams(lp3);
	}

	private void bindContent() {
		titleText.setText(title);
		container.setBackgroundResource(R.color.white);
	}

	private void setupStyle() {
		contentView.setupMask(Color.parseColor("#d3d3d3"), 30,
				10);
	}

}
