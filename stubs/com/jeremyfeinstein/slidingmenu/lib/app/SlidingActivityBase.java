// Stand-in for the SlidingMenu library (no registry serves it): the type an activity with a sliding menu implements.
package com.jeremyfeinstein.slidingmenu.lib.app;

public interface SlidingActivityBase {
}
