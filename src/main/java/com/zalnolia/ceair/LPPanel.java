/*
 * Declares a container component that adds, removes, indexes, counts and loads child components.
 */
package com.zalnolia.ceair;

public interface LPPanel extends Component
{
	public void addChild(Component child);
	public void removeChild(Component child);
	public Component child(int i);
	public int childrenAmount();
	public void loadAllChildren();
}
