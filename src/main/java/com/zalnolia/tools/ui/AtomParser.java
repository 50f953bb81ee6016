/*
 * A SAX handler that turns a page description into a Component tree and runs its scripts. While
 * parsing, it gathers CSS from link and style elements into CssStyle.STYLEHASH and Lua text from
 * script elements. It mirrors elements inside body (or all elements in PARTLY mode) as
 * ComponentCopy nodes on stack_, each linked to its parent. endDocument then, on the UI thread,
 * converts the tree rooted at ComponentCopy.CC through xmlToView, lays out the root, stores its
 * view in layout_ and runs the scripts in the order they were collected. ENTIRE parses also keep
 * each style table in ENTIRESTACK, so a later PARTLY parse with no style element can reuse it.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.view.View;
import android.text.TextUtils;

import com.jaldevel.tools.ui.LPSelect;
import com.zalnolia.tools.parserwidgets.ParseWidgets;
import com.zalnolia.tools.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.keplerproject.luajava.LuaState;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AtomParser extends DefaultHandler {
	public static final int ENTIRE = 0;
	public static final int PARTLY = 1;
	/**
	 * When true, and error_str is "false", an ENTIRE parse replaces Component.VWIDGETARRAY.
	 * Otherwise components from earlier parses stay in that list.
	 */
	public static boolean is = true;
	int parseType_;
	Activity activity_;
	final int START_DOCUMENT = 0;
	final int END_DOCUMENT = 1;
	final int START_TAG = 2;
	final int END_TAG = 3;
	final int TEXT = 4;
	int eventType_;
	int readTextIndex_;
	/**
	 * Static flag set when xmlToView meets a line-break widget; the next real widget reads it and
	 * clears it.
	 */
	static boolean ISAFTERBR;
	StringBuffer buf_ = new StringBuffer(10);
	// 存放的是ComponentCopy实例
	Stack stack_;
	/**
	 * Extra height gathered from consecutive line breaks, handed to the next widget and then reset
	 * to 0.
	 */
	private int brHeight_;
	/**
	 * Counts consecutive line-break widgets; any other node sets it back to 0.
	 */
	private int brIndex_;
	/**
	 * Text of each text/css file named by link elements. It is parsed only when a style element
	 * closes, so links that come after the style element are not applied.
	 */
	private String CssContent_ = "";
	private boolean isFixed_ = false;
	/**
	 * The parent that fixed-position elements were added to. Once an llv node exists, later fixed
	 * elements are added here too.
	 */
	ComponentCopy body_ = null;
	private String error_str;
	/**
	 * Names of the open elements. indexOf("body") tells whether the current element lies inside
	 * body.
	 */
	Stack nodeNameStack_;
	Stack displayStack_;
	Stack scriptStack_;
	HashMap<String, Component> imageRemote_;
	LPPieChart pieChart_;
	LPSelect select_;
	/** 最近一次解析出的页面(或片段)的根视图 */
	public static View layout_;

	/**
	 * type_antype is ENTIRE or PARTLY. error_str is compared with "false" in ENTIRE startDocument
	 * while is is true, so it must then be non-null.
	 */
	public AtomParser(Activity activity, int type_antype, String error_str) {
		this.activity_ = activity;
		this.parseType_ = type_antype;
		this.error_str = error_str;
	}

	@Override
	public void startDocument() throws SAXException {
		eventType_ = START_DOCUMENT;
		stack_ = new Stack<ComponentCopy>();
		nodeNameStack_ = new Stack();
		displayStack_ = new Stack();
		scriptStack_ = new Stack();
		imageRemote_ = new HashMap<String, Component>();
		if (parseType_ == AtomParser.ENTIRE) {
			// error_str为"false"时才重新初始化保存widget的list
			if (is && error_str.equals("false"))
				Component.VWIDGETARRAY = new ArrayList<>(2);
			if (ENTIRESTACK != null) {
				ENTIRESTACK = new Stack<HashMap<String, CssStyle>>();
			} else {
				ENTIRESTACK = new Stack<HashMap<String, CssStyle>>();
			}
			// 初始化释放控件的参数
			Component.radioList_ = null;
		}
		// 初始化释放控件的参数
		ComponentCopy.CC = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		eventType_ = START_TAG;
		// 记录localName
		readTextIndex_ = 0;
		// Pushed for every element and popped in every endElement, so the stack always holds
		// exactly the open ancestors.
		nodeNameStack_.add(localName);
		if (localName.equalsIgnoreCase("link")) {
			String ref = getAttrString(attributes, "ref");
			String type = getAttrString(attributes, "type");
			if (!TextUtils.isEmpty(ref) && !TextUtils.isEmpty(type)
					&& type.equalsIgnoreCase("text/css")) {
				// ref may list several resource names separated by commas, and empty entries are
				// skipped. Example: "a.css,,b.css" reads two files and joins their text in that
				// order.
				String[] refs = ref.split(",");
				for (int ii = 0; ii < refs.length; ii++) {
					if (!refs[ii].equals("")) {
						String cssContent = Utils.readResFileForStr(refs[ii]);
						if (!TextUtils.isEmpty(cssContent))
							CssContent_ = CssContent_ + cssContent;
					}
				}
			}
		} else if (localName.equalsIgnoreCase("script")) {
			// 记录tag为script中的src属性值
			String scriptSrc = getAttrString(attributes, "src");
			if (scriptSrc != null) {
				String luaUrl = scriptSrc;
				String luaFile;
				// RYTL.lua 使用配置中的LuaMaxVersion值作为脚本地址
				if (scriptSrc.equalsIgnoreCase("RYTL.lua")) {
					String maxVersion = Utils.getConfigStringFormAsset(
							activity_, "LuaMaxVersion");
					if (!TextUtils.isEmpty(maxVersion)) {
						luaUrl = maxVersion;
					}
				}
				// A leading slash means the script is fetched from the server; any other path is
				// read as a bundled resource.
				if (luaUrl.startsWith("/")) {
					luaFile = Utils.readServerFileForStr(luaUrl);
				} else {
					luaFile = Utils.readResFileForStr(luaUrl);
				}
				// Empty or unreadable script files are skipped. Scripts keep document order,
				// including inline script text added in endElement.
				if (!TextUtils.isEmpty(luaFile))
					scriptStack_.add(luaFile);
			}
		} else if ((nodeNameStack_.indexOf("body") != -1 && parseType_ == ENTIRE)
				|| parseType_ == PARTLY) {// 整页解析时在body内，或局部解析时，才进到该层逻辑中
			// These elements get no ComponentCopy and no displayStack_ entry. endElement skips
			// head and content in PARTLY mode, so the stacks stay in step.
			if (localName.equalsIgnoreCase("style")
					|| localName.equalsIgnoreCase("head")
					|| localName.equalsIgnoreCase("content")) {
				return;
			}
			ComponentCopy componentCopy = new ComponentCopy();
			componentCopy.setName(localName);
			int len = attributes.getLength();
			// 记录localName对应的属性值
			for (int i = 0; i < len; i++) {
				// Attribute names are lowercased and values trimmed, so later lookups such as
				// get("class") use lowercase keys.
				componentCopy.addAttrs(attributes.getLocalName(i).toLowerCase(),
						Utils.insteadOfSpecillCharacter(attributes.getValue(i)
								.trim(), false));
			}

			// 如果在css样式里设置了position，则标记isFixed_
			if (!stack_.isEmpty()) {
				String className = null;
				if (componentCopy.nodeAttrsMap_ != null
						&& !componentCopy.nodeAttrsMap_.isEmpty()) {
					className = (String) componentCopy.nodeAttrsMap_
							.get("class");
				}
				if (className != null && CssStyle.STYLEHASH != null) {
					CssStyle css = (CssStyle) CssStyle.STYLEHASH.get(className
							.trim());
					if (css != null) {
						if (css.position_ != null) {
							isFixed_ = true;
						}
					}
				}
			}
			// 记录当前标签css中的display属性
			String className = attributes.getValue("class");
			String disPlay = null;
			if (className != null && CssStyle.STYLEHASH != null) {
				CssStyle css = (CssStyle) CssStyle.STYLEHASH
						.get(className.trim());
				if (css != null) {
					disPlay = css.getProperty("display");
				}
			}
			displayStack_.add(disPlay);
			// body标签或空的堆栈时不作为子节点添加
			if (!localName.equalsIgnoreCase("body") && !stack_.isEmpty()) {
				if (isFixed_ && !isInsertLLV_) {
					body_ = (ComponentCopy) stack_.peek();
					body_.addChilds(componentCopy);
				} else if (!isFixed_ && !isInsertLLV_) {
					ComponentCopy copy = (ComponentCopy) stack_.peek();
					copy.addChilds(componentCopy);
				} else if (!isFixed_ && isInsertLLV_) {
					ComponentCopy copy = (ComponentCopy) stack_.peek();
					copy.addChilds(componentCopy);
				} else if (isFixed_ && isInsertLLV_) {
					body_.addChilds(componentCopy);
				}

			}
			// The body element, or the first mirrored element, is pushed as well, so stack_.get(0)
			// is the tree root.
			stack_.add(componentCopy);
		}
		// Reset for every element, so the fixed mark applies only to the element just opened.
		isFixed_ = false;
	}

	private String loadLocalLuaFile(String luaUrl) {
		return Utils.readLocalFileForStr(luaUrl);
	}

	private String downloadLuaFromServer(String luaUrl) {
		return Utils.readServerFileForStr(luaUrl);
	}

	@Override
	public void endDocument() throws SAXException {
		eventType_ = END_DOCUMENT;
		// 开始渲染

		activity_.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// tree转控件
				xmlToView(ComponentCopy.CC, null);
				if (parseType_ == ENTIRE) {
					if (ComponentCopy.COMPONENT != null) {
						ComponentCopy.COMPONENT.mouldAndLayout();
						layout_ = ComponentCopy.COMPONENT.getLPView();
					}
				} else {
					if (ComponentCopy.COMPONENTPARTLY != null) {
						ComponentCopy.COMPONENTPARTLY.mouldAndLayout();
						layout_ = ComponentCopy.COMPONENTPARTLY.getLPView();
					}
				}
				if (Utils.keyHash_ != null) {
					Utils.keyHash_.clear();
					Utils.keyHash_ = null;
				}
				imageRemote_.clear();
				// 执行lua
				if (scriptStack_ != null && scriptStack_.size() > 0) {
					int size = scriptStack_.size();
					synchronized (this) {
						for (int i = 0; i < size; i++) {
							String luaText = scriptStack_.get(i).toString();
							// LdoString returns nonzero when a chunk fails to load or run; the
							// error message is then read from the top of the Lua stack.
							if (Component.LUASTATE.LdoString(luaText) > 0) {
								Utils.printOutToConsole("Lua Text has some errors:");
								Utils.printOutToConsole(Component.LUASTATE
										.LcheckString(-1));
							}
						}
					}
					// A full Lua garbage collection runs once, after all scripts.
					Component.LUASTATE
							.gc(LuaState.LUA_GCCOLLECT, 0);
				}
				// body置为空
				body_ = null;
				// xml缓存回收
				stack_ = null;
				nodeNameStack_ = null;
				displayStack_ = null;
				pieChart_ = null;
				select_ = null;
				// activity_ is dropped here, so an instance serves a single parse; a second one
				// could not queue its rendering.
				activity_ = null;
				buf_ = null;
				if (scriptStack_ != null) {
					scriptStack_.removeAllElements();
				}
				scriptStack_ = null;
			}
		});

	}

	/**
	 * 递归地将ComponentCopy节点树转换为控件树
	 * 
	 * @param currentNode
	 * @param currentComponent
	 */
	final void xmlToView(ComponentCopy currentNode, Component currentComponent) {
		if (null == currentNode)
			return;
		try {

			String nodeName = currentNode.nodeName_;
			String type = (String) currentNode.getAttr("type");
			if (type == null) {
				type = "";
			}
			// Builds the same key ParseWidgets uses, e.g. node "input" with type "text" gives
			// "input-text", and no type gives "input-".
			nodeName = nodeName.concat("-").concat(type);
			Component viewChild = (Component) ParseWidgets
					.initWidget(nodeName);
			// 换行控件
			if (viewChild instanceof LPWrap) {
				// The first line break adds no height; each further consecutive one adds the break
				// height plus the parent layout's vertical gap. Example: three line breaks in a
				// row give 2 × (break height + gap). A node whose key has no widget also resets
				// the count.
				ISAFTERBR = true;
				brIndex_++;
				// 连续出现的br才累加换行高度
				if (1 < brIndex_) {
					int verGap = 0;
					if (currentComponent instanceof LPLayout) {
						verGap = ((LPLayout) currentComponent).getVG();
					}
					brHeight_ = brHeight_ + Utils.getBrHeight() + verGap;
				}
				return;
			} else {
				brIndex_ = 0;
			}
			if (viewChild != null) {
				// A PARTLY page with no style element of its own uses the first table cached by an
				// ENTIRE parse.
				if (!haveStyle_ && (parseType_ == PARTLY)) {// 如果没有style标签，同时是局部页面则取出entire的style
					if (ENTIRESTACK != null && !ENTIRESTACK.isEmpty()) {
						CssStyle.STYLEHASH = (HashMap) ENTIRESTACK
								.get(0);
					}
				}
				// 根据class和标签名取得css样式
				if (null != CssStyle.STYLEHASH) {
					CssStyle currentStyle = (CssStyle) CssStyle.STYLEHASH
							.get(currentNode.nodeAttrsMap_.get("class"));
					// 标签样式
					if (CssStyle.STYLEHASH.containsKey(currentNode.nodeName_)) {
						CssStyle temp = (CssStyle) CssStyle.STYLEHASH
								.get(currentNode.nodeName_);
						if (currentStyle != null) {
							String className = (String) currentNode.nodeAttrsMap_
									.get("class");
							String content = "." + className + "{"
									+ currentStyle.content_ + "} ";
							if (temp != null) {
								content = content + " ." + className + "{"
										+ temp.content_ + "}";
								HashMap extraStyle = CssStyle
										.parseStyle(content);
								CssStyle hash = (CssStyle) extraStyle
										.get(className);
								if (hash != null) {
									currentStyle = hash;
								}
							}
						} else {
							currentStyle = temp;
						}
					}
					viewChild.setCssStyle(currentStyle);
				}
				// Attributes and the text value are set before initRealView, so the real view is
				// built with them.
				viewChild.setProperty((HashMap) currentNode
						.getAttrs());
				// 添加是否换行标示
				if (ISAFTERBR) {
					viewChild.isAfterBr_ = ISAFTERBR;
					ISAFTERBR = false;
				}
				// 添加换行高度
				viewChild.setBrHeight(brHeight_);
				// 重置上一个标签的换行高度
				brHeight_ = 0;
				// 添加label值
				viewChild.property_.put("text", currentNode.nodeValue_);
				// 初始化控件view
				viewChild.initRealView(activity_, currentNode.nodeValue_);
				// 给每一个view附加子节点列表
				viewChild.childrenList_ = new ArrayList<>(2);
				viewChild.setPropertyByName("tagname",
						currentNode.nodeName_);
				viewChild.setTag(currentNode.nodeName_);
				Component.VWIDGETARRAY.add(viewChild);
				if (currentComponent != null) {
					currentComponent.childrenList_.add(viewChild);
					viewChild.setParent(currentComponent);
				} else {
					if (parseType_ == ENTIRE) {
						ComponentCopy.COMPONENT = viewChild;
					} else {
						ComponentCopy.COMPONENTPARTLY = viewChild;
					}
				}

				// Children are converted depth-first in document order.
				for (int i = 0, size = currentNode.getChildren().size(); i < size; i++) {
					ComponentCopy subNode = currentNode
							.getChild(i);
					xmlToView(subNode, viewChild);
				}

			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void setClassField(Class class_, String fieldName, Object value) {
		try {
			Field field = class_.getDeclaredField(fieldName);
			field.set(field, value);
		} catch (IllegalArgumentException e) {
			Utils.printException(e);
		} catch (IllegalAccessException e) {
			Utils.printException(e);
		} catch (SecurityException e) {
			Utils.printException(e);
		} catch (NoSuchFieldException e) {
			Utils.printException(e);
		}
	}

	/**
	 * Holds the style tables from ENTIRE parses; each ENTIRE startDocument creates a fresh one.
	 */
	private static Stack ENTIRESTACK;// 缓存整页解析时的css样式表
	private boolean haveStyle_;
	/**
	 * Set by the first closed element whose class style has a position. After that, no further br
	 * and llv pair is inserted.
	 */
	boolean isInsertLLV_;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		eventType_ = END_TAG;
		String val = "";
		// buf_ holds only the text since the last start or end tag. An element with children
		// therefore gets the text after its last child, or "" if none.
		if (buf_ != null) {
			val = buf_.toString().trim();
			val = Utils.insteadOfSpecillCharacter(val, false);
		}
		if (localName.equalsIgnoreCase("style")) {
			haveStyle_ = true;
			// Inline style text comes first, then the CSS gathered from earlier link elements.
			CssStyle.STYLEHASH = CssStyle.parseStyle(val + CssContent_);
			if (parseType_ == ENTIRE) {
				ENTIRESTACK.add(CssStyle.STYLEHASH);
			}
		} else if (localName.equalsIgnoreCase("script")) {
			if (val != null && !val.equals("")) {
				scriptStack_.add(val);
			}
		} else if ((nodeNameStack_.indexOf("body") != -1 && parseType_ == ENTIRE)) {// 在body内时，记录根节点并将当前节点出栈
			// The first close inside body records stack_.get(0), the outermost mirrored element,
			// as the tree root.
			if (!stack_.isEmpty() && ComponentCopy.CC == null)
				ComponentCopy.CC = (ComponentCopy) stack_.get(0);
			ComponentCopy componentCopy = (ComponentCopy) stack_.peek();
			componentCopy.setValue(val);
			displayStack_.pop();
			stack_.pop();
			if (CssStyle.STYLEHASH != null) {
				CssStyle css = (CssStyle) CssStyle.STYLEHASH.get(componentCopy.nodeAttrsMap_.get("class"));
				// Runs after the pop, so a br and llv pair goes to the closed element's parent.
				insertLLVCode(css);
			}
		} else if (parseType_ == PARTLY) {
			if (localName.equalsIgnoreCase("head")
					|| localName.equalsIgnoreCase("content")) {
				return;
			}
			ComponentCopy componentCopy = null;
			if (!stack_.isEmpty()) {
				componentCopy = (ComponentCopy) stack_.peek();
				componentCopy.setValue(val);
				if (ComponentCopy.CC == null)
					ComponentCopy.CC = (ComponentCopy) stack_.get(0);
			}
			displayStack_.pop();
			stack_.pop();
			if (CssStyle.STYLEHASH != null) {
				if (componentCopy != null) {
					CssStyle css = (CssStyle) CssStyle.STYLEHASH.get(componentCopy.nodeAttrsMap_.get("class"));
					insertLLVCode(css);
				}
			}
		}
		// Clearing buf_ means a closing tag with no text after the previous tag yields "".
		nodeNameStack_.pop();
		buf_ = null;
	}

	private void insertLLVCode(CssStyle css) {
		if (css != null) {
			// Adds a line break and an llv node to the current parent. It then pushes llv, so
			// elements opened afterwards become its children.
			if (css.position_ != null && !isInsertLLV_) {
				isInsertLLV_ = true;
				ComponentCopy br = new ComponentCopy();
				br.setName("br");
				if (!stack_.isEmpty()) {
					ComponentCopy copy = (ComponentCopy) stack_.peek();
					copy.addChilds(br);
				}
				ComponentCopy llv = new ComponentCopy();
				llv.setName("llv");
				if (!stack_.isEmpty()) {
					ComponentCopy copy = (ComponentCopy) stack_.peek();
					copy.addChilds(llv);
					// 添加一个LLV到stack_中
					stack_.add(llv);
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Any chunk after an end tag starts a new buffer.
		if (eventType_ == END_TAG) {
			readTextIndex_ = 0;
		}

		try {
			eventType_ = TEXT;
			if (readTextIndex_ == 0) {
				buf_ = null;
				buf_ = new StringBuffer(10);
			}

			if (buf_ != null)
				buf_.append(ch, start, length);
			readTextIndex_++;
		} catch (Exception e) {
			Utils.printException(e);
		}

	}

	private final String getAttrString(Attributes atts_, String name) {
		String value = null;
		try {
			// Returns null when the attribute is absent; any exception is logged, and null is
			// returned.
			value = atts_.getValue(name);
			value = Utils.insteadOfSpecillCharacter(value, false);
		} catch (Exception e) {
			Utils.printException(e);
		}
		return value;
	}

}
