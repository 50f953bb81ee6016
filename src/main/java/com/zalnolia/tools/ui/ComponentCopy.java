/*
 * Tree node holding a name, a value, attributes keyed by name and an ordered list of children. The
 * static fields CC, COMPONENT and COMPONENTPARTLY are process-wide slots shared by all callers,
 * and COMPONENT supplies an activity's content view through getLPView.
 */
package com.zalnolia.tools.ui;

import java.util.ArrayList;
import java.util.HashMap;

public class ComponentCopy {
	public static ComponentCopy CC;
	public static Component COMPONENT;
	public static Component COMPONENTPARTLY;
	public String nodeName_;

	public String nodeValue_;

	public ArrayList nodeChildren_ ;

	public HashMap nodeAttrsMap_;

	public ComponentCopy() {
		// These are initial capacities only; both collections grow as needed.
		nodeChildren_ = new ArrayList(2);
		nodeAttrsMap_ = new HashMap(5);
	}

	public void setName(String name) {
		nodeName_ = name;
	}

	public void setValue(String value) {
		nodeValue_ = value;
	}

	public void addAttrs(String name, String value) {
		// A repeated name replaces the earlier value.
		nodeAttrsMap_.put(name, value);
	}

	public void addChilds(Object obj) {
		nodeChildren_.add(obj);
	}

	public String getName() {
		return nodeName_;
	}

	public String getValue() {
		return nodeValue_;
	}

	public Object getAttrs() {
		return nodeAttrsMap_;
	}

	public Object getAttr(String name) {
		return nodeAttrsMap_.get(name);
	}

	public ArrayList getChildren() {
		return nodeChildren_;
	}

	public ComponentCopy getChild(int index) {
		// Children are stored untyped, so a non-ComponentCopy added through addChilds makes this
		// cast throw ClassCastException.
		return (ComponentCopy) nodeChildren_.get(index);
	}
}
