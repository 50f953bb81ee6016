/*
 * A SAX handler that reads widget definitions. Each Object element starts a new LPWidgets from its
 * class, init, tag and type attributes. The text of each param element inside it is stored under
 * the param's key attribute. When the Object closes, the descriptor is cached in a static map
 * under "tag-type". initWidget later looks a key up, creates the named class by reflection as a
 * Component and gives it the collected attributes. eventType_ and readTextIndex_ let characters
 * decide when to start a new text buffer.
 */
package com.zalnolia.tools.parserwidgets;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ParseWidgets extends DefaultHandler {
	LPWidgets widgets_;
	final int START_DOCUMENT = 0;
	final int END_DOCUMENT = 1;
	final int START_TAG = 2;
	final int END_TAG = 3;
	final int TEXT = 4;
	int eventType_;
	String keyName_;
	StringBuffer buf_;
	boolean isHasValue_;
	int readTextIndex_;
	Attributes atts_;
	/**
	 * Replaced at every startDocument, so parsing another definition file drops all widgets cached
	 * from the previous one.
	 */
	static HashMap WIDGETSLIST;

	public ParseWidgets() {
		super();
	}

	@Override
	public void startDocument() throws SAXException {
		eventType_ = START_DOCUMENT;
		// 开辟一个hash表，用于缓存所有widgets
		WIDGETSLIST = new HashMap();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		eventType_ = START_TAG;
		// Resetting the chunk count makes the next characters call open a fresh buffer, so a
		// param's text doesn't include earlier text.
		readTextIndex_ = 0;
		atts_ = attributes;
		if (localName.equalsIgnoreCase("Object")) {
			widgets_ = new LPWidgets();
			String className = getAttrString("class");
			widgets_.setClass(className);
			widgets_.setInit(getAttrString("init"));
			widgets_.setTag(getAttrString("tag"));
			widgets_.setType(getAttrString("type"));
		} else if (localName.equalsIgnoreCase("param")) {
			keyName_ = getAttrString("key");
			buf_ = new StringBuffer();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text run into several calls. readTextIndex_ counts the chunks so only
		// the first one allocates a buffer. After an end tag, only a chunk longer than one
		// character restarts the count.
		if (eventType_ == END_TAG && length > 1) {
			readTextIndex_ = 0;
		}

		try {
			eventType_ = TEXT;
			if (readTextIndex_ == 0) {
				buf_ = null;
				buf_ = new StringBuffer();
				isHasValue_ = true;
			}
			buf_.append(ch, start, length);
			readTextIndex_++;
		} catch (Exception e) {
			Utils.printException(e);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		eventType_ = END_TAG;
		isHasValue_ = false;
		atts_ = null;
		if (localName.equalsIgnoreCase("param")) {
			// A param must lie inside an Object, because its trimmed, converted text is stored on
			// the current widgets_.
			String value = buf_.toString().trim();
			value = Utils.insteadOfSpecillCharacter(value, false);
			widgets_.setAttr(keyName_, value);
			keyName_ = "";
		} else if (localName.equalsIgnoreCase("object")) {
			String type = widgets_.getType();
			// With no type attribute the key becomes tag plus "-". AtomParser.xmlToView builds its
			// lookup keys the same way, e.g. "input-text" or "input-".
			if (type == null) {
				type = "";
			}
			// A second Object with the same tag and type replaces the first in the cache.
			WIDGETSLIST.put(widgets_.getTag().concat("-").concat(type),
					widgets_);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		eventType_ = END_DOCUMENT;
		widgets_ = null;
	}

	private final String getAttrString(String name) {
		String value = null;
		try {
			// Returns null when the attribute is absent or the lookup throws; any exception is
			// logged.
			value = atts_.getValue(name);
			value = Utils.insteadOfSpecillCharacter(value, false);
		} catch (Exception e) {
			Utils.printException(e);
		}
		return value;
	}

	/**
	 * Returns null for an unknown key or when reflection fails. The named class needs a
	 * no-argument constructor and must be a Component.
	 */
	public static Object initWidget(String key) {
		LPWidgets widgets = (LPWidgets) WIDGETSLIST.get(key);
		Component view = null;
		if (widgets != null) {
			String className = widgets.getClassName();
			try {
				view = (Component) Class.forName(className).newInstance();
				view.initWithParam();
				// Attributes and widget type are copied only when the definition had at least one
				// param. Otherwise the component keeps whatever initWithParam set.
				if (widgets.attrs_.size() > 0) {
					view.attributes_ = widgets.attrs_;
					view.widgetType_ = widgets.getType();
				}
			} catch (Exception e) {
				Utils.printException(e);
			}
		}
		return view;
	}

}
