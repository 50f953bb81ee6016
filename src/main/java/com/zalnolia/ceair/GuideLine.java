/*
 * Holds three public strings, lineinfo, linetime and action, with no behaviour.
 */
package com.zalnolia.ceair;

class GuideLine {

	public String lineinfo;
	public String linetime;
	public String action;
}
