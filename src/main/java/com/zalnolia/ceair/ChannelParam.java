package com.zalnolia.ceair;

import java.util.Vector;

/**
 * The ChannelParam class is a simple representation for a named parameter of
 * a channel query, with its label, value, type and checked state.
 */
public class ChannelParam {

	final String name_; // parameter name
	final String label_; // parameters label
	final String placeholder_; // place holder
	final String selectSort_;
	final String sortKey_;
	String type_;
	String value_; // parameter value
	/**
	 * Labels and values alternate here: labels at even indexes, values at odd. The vector stays
	 * null until setSelectValues is first called.
	 */
	Vector valuesV_ = null; // queuing a vector of values
	String fillType_; // fill type
	boolean isChecked_; // state

	/*
	 * Constructors
	 */
	/**
	 * Constructor containing 8 parameters
	 * 
	 * @param name
	 *            parameter name
	 * @param label parameters label
	 * @param value parameter value
	 * @param type type name
	 * @param fillType fill type
	 */
	public ChannelParam(String name, String label, String value,
			String placeholder, String type, String fillType, String selectSort,
			String sortKey) {
		name_ = name;
		label_ = label;
		value_ = value;
		placeholder_ = placeholder;
		selectSort_ = selectSort;
		sortKey_ = sortKey;
		type_ = type;
		fillType_ = fillType;
		// Params start unchecked, so genQueryString omits a radio until it is checked and sends a
		// checkbox name with no value.
		isChecked_ = false;
	}

	/**
	 * queuing the selecting values
	 * @param label selected labels
	 * @param value selected values
	 */
	void setSelectValues(String label, String value) {
		if (valuesV_ == null) {
			valuesV_ = new Vector();
		}
		valuesV_.addElement(label);
		valuesV_.addElement(value);
	}
}
