/*
 * Switches the panel to round-trip mode (tripMode 1) on tap. The round-trip tab takes the focused
 * style, the return date row and its line appear, and the voice image is hidden.
 */
package unnamed;

import android.view.View;

import com.zalnolia.ceair.R;

/**
 * 选择返回模式
 */
class ReachModeClickListener implements android.view.View.OnClickListener
{

    final AirportSelectView panel;

    ReachModeClickListener(AirportSelectView panel)
    {
        this.panel = panel;
    }

        @Override
        public void onClick(View v) {
            panel.tripMode = 1;
            panel.aroundText.setTextColor(panel.getResources().getColor(R.color.white));
            panel.oneWayText.setTextColor(panel.getResources().getColor(R.color.blue));
            panel.oneWayText.setBackgroundResource(R.drawable.left_unfocus2);
            panel.aroundText.setBackgroundResource(R.drawable.right_focus2);
            panel.aroundTimeLayout.setVisibility(View.VISIBLE);
			panel.timeLineImage.setVisibility(View.VISIBLE);
			// The second city row stays hidden for any arrival region. Only a foreign arrival also
			// shows the swap button here; for a domestic or empty arrival, the button keeps its
			// current visibility.
			if ("".equals(AirportSelectView.cityRegions[1]) || "CN".equals(AirportSelectView.cityRegions[1])) {
				panel.aroundCityLayout.setVisibility(View.GONE);
				panel.goLineImage.setVisibility(View.GONE);
			} else {
				panel.aroundCityLayout.setVisibility(View.GONE);
				panel.goLineImage.setVisibility(View.GONE);
				panel.switchCityImage.setVisibility(View.VISIBLE);
			}
            panel.voiceImage.setVisibility(View.GONE);

        }
}
