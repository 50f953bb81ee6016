/*
 * Switches the panel to one-way mode (tripMode 0) on tap. The one-way tab takes the focused white
 * style and the round-trip tab the blue unfocused one. The return date and second city rows are
 * hidden, and the swap button is shown.
 */
package unnamed;

import android.view.View;

import com.zalnolia.ceair.R;

/**
 * 选择去程模式
 */
class GoModeClickListener implements android.view.View.OnClickListener
{

    final AirportSelectView panel;

    GoModeClickListener(AirportSelectView selectView)
    {
        panel = selectView;
    }

        @Override
        public void onClick(View v) {
            // Once tripMode is 0, a later tap on the date row makes CitySelectClickListener start
            // the one-way calendar request 111.
            panel.tripMode = 0;
            panel.timeLineImage.setVisibility(View.GONE);
            panel.oneWayText.setTextColor(panel.getResources().getColor(R.color.white));
            panel.aroundText.setTextColor(panel.getResources().getColor(R.color.blue));
            panel.aroundText.setBackgroundResource(R.drawable.right_unfocus2);
            panel.oneWayText.setBackgroundResource(R.drawable.left_focus2);
            panel.aroundCityLayout.setVisibility(View.GONE);
            panel.aroundTimeLayout.setVisibility(View.GONE);
            panel.goLineImage.setVisibility(View.GONE);
            panel.switchCityImage.setVisibility(View.VISIBLE);
            panel.voiceImage.setVisibility(View.GONE);
            panel.voiceImage.setVisibility(View.VISIBLE);
        }
}
