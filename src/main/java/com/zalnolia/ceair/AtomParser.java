/*
 * Turns SAX events from server XML into application state: a channel list, user and login data,
 * POI entries, or, in page mode, a tree of Android layout and form components that is appended to
 * a screen. A caller first picks a mode through one of the set...Property methods, which store
 * pareseType_ and the objects that mode fills, and then feeds a document to this handler.
 * startElement pushes each tag name on stack_ and endElement pops it only after dispatching, so
 * every mode routine sees the current tag on top and can ask which ancestors are open; characters
 * collects text into buf_ for the end-tag handlers. In page mode, matching start and end tags
 * drive an LPParseHtml builder through balanced style, DIV and link state, and endDocument hands
 * the collected components to the activity. Some components are created on the UI thread while the
 * parsing thread polls until they exist.
 */
package com.zalnolia.ceair;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.tools.db.Dao;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.ui.AutoCompleteAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Every field below holds state for the document being parsed, so one instance parsing two
 * documents at the same time would mix their stacks, buffers and current components.
 */
final class AtomParser extends DefaultHandler {
    static boolean ISCONTAINZHIFUDIV;
    /**
     * Static, so the value of the last hidden input named hiddenCjrOrLxr stays readable after the
     * parser instance is gone; addToForm is the only writer.
     */
    static String VALUE_HIDDENCJRORLXR;
    String label_;
    /**
     * Parameter currently being filled: param, select and ev tags create it, and later option tags
     * or ev end tags add to it or store it. An option seen before any of these finds it null and
     * throws.
     */
    ChannelParam p_;
    String select_;
    String number_;
    /**
     * Mode selector compared with the constants below in startDocument, startElement, endElement
     * and endDocument; every set...Property method overwrites it.
     */
    int pareseType_;

    /**
     * Only the login-result, channel-listing, kXML-items, one-POI and POI-list codes reach a
     * handler in startElement and endElement; the other codes fall into an empty case or match no
     * case, so those callbacks do nothing for them.
     */
    final static int pareseHelp_ = 0;
    final static int pareseLoginResult_ = 1;
    final static int parseChannelListing_ = 2;
    final static int parsekXMLItems_ = 3;
    final static int parseOnePOI_ = 4;
    final static int parsePOI_ = 5;
    final static int parserCSSInLine_ = 6;
    final static int parseSpan_ = 7;
    final static int parseUsingkXML_ = 8;
    final static int readChannel_ = 9;
    final static int readChannelProperties_ = 10;
    final static int readOneChannelParam_ = 11;
    final static int readOnePoi_ = 12;
    final static int readOnePoiProperty_ = 13;
    final static int readSelectValues_ = 14;
    final static int readWorkSpace_ = 15;
    /**
     * Title of the last workspace start tag; each collection created afterwards is stamped with
     * it.
     */
    String workspaceTitle_;
    /**
     * Set from the text of a user element and copied into channels created later, so it must come
     * before the collections it applies to.
     */
    String userInfo_;
    /**
     * requestUrl attribute of the open select, copied into the LPSelect built at its end tag.
     */
    String requestUrl_;
    /**
     * In channel-listing mode, the collection being built between its start and end tags. In POI
     * mode, the channel whose paging, center point and icon are updated.
     */
    Channel channel_;
    /**
     * Login-result channel opened by a channel start tag and added to repo_ at its end; id, title,
     * shortcut and type end tags outside any tab write into it.
     */
    Channel tempChannel_;

    /**
     * Same role as tempChannel_ for tab elements, added to repoTab_ at the tab end tag.
     */
    Channel tempTabChannel_;
    /**
     * Tab channel built inside a tabbar in page mode. Its id, title and shortcut are set at their
     * end tags, and it is added to the login tab repository when the tab closes.
     */
    Channel tempTabLoginChannel_;
    /**
     * POI being filled: created at each entry start tag in POI-list mode, or once per document in
     * one-POI mode.
     */
    POI poi_;
    /**
     * Receives each finished entry at its end tag in POI-list mode.
     */
    Vector poiList_;
    /**
     * Options of the open single-choice select. They are collected at each option end tag, turned
     * into dropdown entries at the select end tag, and then cleared.
     */
    Vector vectorLPSelectOption_;
    /**
     * Layout builder for page mode, created fresh in setkXMLItemsProperty; nearly every page-mode
     * step reads or changes its layout state ls_ and its pending view_.
     */
    LPParseHtml htmlItem_;
    LPParseHtml.LayoutState ls_;
    LPTable table_;
    /**
     * Seat-map widget that exists between a cinema start tag and its end tag; seat tags add to it,
     * and the end tag hands it to htmlItem_ as a view.
     */
    LPMovieTicket lpmt;
    /**
     * A line of underscores about one text width long, drawn as text for each HR tag.
     */
    StringBuffer underscores_;
    Channel cityChannel_;
    /**
     * Kind of the last callback, using the five constants further down; mode routines called from
     * both startElement and endElement read it to tell an opening tag from a closing one.
     */
    int eventType_;
    /**
     * Names of the open elements from the root down. The push happens before dispatch and the pop
     * after, so the current tag is on top in both callbacks. indexOf and contains checks therefore
     * also match the current tag itself, not only its ancestors.
     */
    Stack stack_;
    String nodeName_;
    ChannelRepository repoTab_;
    ChannelRepository repo_;
    String seniorID_;
    boolean isEntry_;
    boolean isFeed_;
    boolean isLpcurrent_page_;
    boolean isLpev_;
    boolean isLpparam_;
    boolean isLpparamlist_;
    boolean isLpproperty_;
    boolean isLpqueryhistory_;
    boolean isLpselect_;
    boolean isWorkspace_;
    /**
     * Values stored in eventType_; characters stores TEXT, and the routines compare against
     * START_TAG and END_TAG.
     */
    final int START_DOCUMENT = 0;
    final int END_DOCUMENT = 1;
    final int START_TAG = 2;
    final int END_TAG = 3;
    final int TEXT = 4;

    /**
     * Set to 1 by a select whose neednotbg attribute is "1", and copied into each LPSelect built
     * at a select end tag.
     */
    int neednotbg_;
    /**
     * style_, cla_ and id_ hold attributes of the last DIV start tag that reached the DIV branch;
     * id and class together drive the ewp_back handling, and id and style decide whether the DIV
     * is hidden.
     */
    private String style_;

    private String cla_;
    private String id_;
    /**
     * Also the key used at the end of a skipped DIV. While skipDiv is set, parsekXMLItemsStart
     * returns before any code that changes this field, so it still holds the skipped DIV's name at
     * the matching end tag.
     */
    private String name;

    /**
     * 如果子元素没有内容，容易导致父元素的内容为空。这个标志用于标记元素的内容是否为空。 如果子元素有内容，此标志为true
     */
    boolean isHasValue_;
    /**
     * Text of the current run. characters starts a new buffer after each reset and appends later
     * chunks of the same run; endElement sets it to null after dispatching. A parent element
     * therefore sees only the text after its last child: for <a>x<b>y</b>z</a> the end of a reads
     * "z".
     */
    StringBuffer buf_ = new StringBuffer();
    /**
     * Top of stack_ as each callback begins: the tag just opened in startElement, or the tag being
     * closed in endElement.
     */
    String lastElementName_;
    /**
     * 当前input元素的类型
     */
    private String inputType_;

    /**
     * Shared application object; page mode reads and changes its DIV caches, repositories and POI
     * history.
     */
    private LPMid mid_;

    /**
     * Screen that receives the components in page mode. The catch blocks of several routines also
     * use it for localized error messages.
     */
    BaseView activity_;
    UserManager um_;
    /**
     * Attributes of the most recent start tag. The field is not replaced at end tags, so
     * getAttrString called while handling an end tag reads the attributes of the last element that
     * opened. That is the closing element only when it has no child elements.
     */
    Attributes atts_;
    /**
     * Set by readOneChannelParam. The checked attribute counts by presence alone, so even an empty
     * value marks the parameter checked.
     */
    boolean isChecked_;
    String name_;
    String value_;
    String type_;
    String fillType_;
    /**
     * sort attribute of the open select. It stays set across all its options and is cleared at the
     * select end tag.
     */
    String selectSort_;
    String sortKey_;
    /**
     * chengli attribute of the open select, stored on the LPSelect as attrSelect_.
     */
    String inputSelect_;
    String isStyle_; // 标记CSS style 属性
    String placeholder_;// 占位符属性
    String asteriskSelect_;// 出发地与目的地相同不给出提示信息
    String noTitle_;// 是否添加标题
    String showError_;// 格式错误提示信息
    String accessory_;// 右边产生（>）
    String accName_;

    String accBank_;
    String group_;
    String ref_;
    String[] relaEnable_;
    String[] relaDisable_;
    String[] relaVisible_;
    String[] relaInvisible_;
    String balance_;
    String balanceAble_;
    String accountType_;
    /**
     * True when the open select's save attribute contains "yes". The select end tag then restores
     * the previously saved choice.
     */
    boolean selectSave_;
    String fromMail_;
    String changeHeight_;
    String flag_;
    String cnnumber_;
    String lineBreakMode_;
    /**
     * Number of characters calls since the last reset; 0 tells characters to start a new buffer.
     */
    int readTextIndex_;
    /**
     * True while inside a DIV whose components come from the cache in mid_. The start and end
     * handlers then ignore everything up to the matching DIV end tag.
     */
    boolean skipDiv;
    /**
     * Number of DIVs opened inside the skipped cached DIV and not yet closed.
     */
    private int skipDivDepth_;
    /**
     * One entry per open DIV that was not skipped: true when it was opened as a hidden DIV.
     */
    private Stack divHidden_ = new Stack();
    /**
     * True between the start and end tags of a select that has the multiple attribute.
     */
    private boolean selectMultiple_;

    /**
     * Suggestion adapter for text fields marked cachehistory="yes", filled from the values that
     * Dao returns.
     */
    AutoCompleteAdapter adapter = null;
    ArrayList<String> mOriginalValues = new ArrayList<String>();

    /**
     * Shared layout for consecutive segment radios with the same name. A radio with another name
     * starts a new layout, and a TD end tag or a new document clears it, so a group never spans
     * cells or pages.
     */
    SegmentLinearLayout sll_;								// segment包裹层
    /**
     * 当前是否在P标签内
     */
    boolean PTag_ = false;

    /**
     * 创建新的对象
     */
    AtomParser(LPMid mid) {
        // Only remembers mid; the mode and its targets come from a set...Property call made before
        // parsing.
        mid_ = mid;
    }

    /*
     * 解析XML的头文档 (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    public void startDocument() throws SAXException {
        try {
            LPUtils.LogD("-------->", "startDocument");
            // New stacks for every document, so tags left open by an earlier parse do not carry
            // over into this one.
            stack_ = new Stack();
            divHidden_ = new Stack();
            eventType_ = START_DOCUMENT;

            PTag_ = false;

            // Drops the components and invisible-view maps of ConfigManager.currentView_, so that
            // view starts this document with an empty widget list.
            ConfigManager.currentView_.vWidgetArray_ = null;
            ConfigManager.currentView_.vWidgetArray_ = new Vector<Component>();
            ConfigManager.currentView_.invisibleViews_ = null;
            ConfigManager.currentView_.invisibleStyles_ = null;
            try {
                // Gives the parsing thread a Looper so that objects needing one can be created on
                // it. On a thread that already has a Looper, such as a second parse on the same
                // thread, Looper.prepare throws and the exception is only printed.
                Looper.prepare();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Segment grouping never carries over between documents.
            sll_ = null;
            // One-POI mode gets a fresh POI to fill. POI-list mode clears the channel's center
            // point, which a center end tag may set again.
            switch (pareseType_) {
                case parseChannelListing_:
                    break;
                case parseOnePOI_:
                    poi_ = new POI();
                    break;
                case parsePOI_:
                    channel_.chPoint_ = null;
                    break;
                case parsekXMLItems_:
                    break;

            }

        } catch (Exception e) {
            LPUtils.printException(e);
        }
    }

    /*
     * 解析XML的尾文档
     */
    public void endDocument() throws SAXException {
        // Only page mode does work here. The pending item is flushed and the collected components
        // are handed to the activity; then images are fetched, the layout is settled, and the
        // bottom check is posted to the UI thread.
        try {
            LPUtils.LogD("-------->", "endDocument");
            eventType_ = END_DOCUMENT;

            PTag_ = false;

            switch (pareseType_) {
                case parsekXMLItems_:
                    // Adds the item still pending in the builder, which no later tag would add.
                    // Without this call the final piece of content would not reach cmps_ before
                    // they are appended.
                    htmlItem_.addLsItem(activity_);

                    activity_.appendComponents(htmlItem_.cmps_);

                    // Images are fetched only when the page referenced at least one.
                    if (htmlItem_.imagesUrl_ != null && htmlItem_.imagesUrl_.size() > 0) {
                        htmlItem_.downloadImageFromServer();
                    }

                    LPUtils.settleComponets(activity_);
                    // Posted so the scroll check runs on the UI thread, where view state is read.
                    activity_.runOnUiThread(new Runnable() {
                        public void run() {
                            // 页面加载之后判断是否滚至底部
                            LPUtils.isAtTheBottom(activity_);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            LPUtils.printException(e);
        }
        // Cleared in every mode so that a select accessory does not reach the next document.
        accessory_ = null;
    }

    /*
     * 解析XML的开始元素
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        try {
            LPUtils.LogD("-------->", "startElement");
            // Pushed before dispatch, so the mode routine sees this tag on top of stack_.
            stack_.push(localName);
            if (null != stack_ && !stack_.isEmpty()) {
                lastElementName_ = (String) stack_.peek();
            }
            eventType_ = START_TAG;
            // Kept until the next start tag, so end-tag handlers read these attributes too.
            atts_ = atts;
            // Text inside the new element starts a fresh buffer.
            readTextIndex_ = 0;
            switch (pareseType_) {
                case pareseLoginResult_:
                    LPUtils.LogD("-------->", "parseLoginResult//" + localName);
                    pareseLoginResult(localName);
                    break;
                case parseChannelListing_:
                    LPUtils.LogD("-------->", "parseChannelListing//" + localName);
                    parseChannelListing(localName);
                    break;
                case parsekXMLItems_:
                    LPUtils.LogD("-------->", "parsekXMLItems//" + localName);
                    // Flushes the text that came before this tag into htmlItem_.textInForm_ before
                    // the new tag changes the layout state. checkText tests the top of stack_,
                    // which is now the tag just opened.
                    checkText();
                    parsekXMLItems(localName);
                    break;
                case parseOnePOI_:
                    LPUtils.LogD("-------->", "parseOnePOI//" + localName);
                    parseOnePOI(localName);
                    break;
                case parsePOI_:
                    LPUtils.LogD("-------->", "parsePOI_//" + localName);
                    parsePOI(localName);
                    break;
                case readSelectValues_:
                case parserCSSInLine_:
                case parseSpan_:
                case readChannel_:
                case readChannelProperties_:
                case readOneChannelParam_:
                case readOnePoi_:
                case readOnePoiProperty_:
                case readWorkSpace_:
                    break;
            }
        } catch (Exception ex) {
            LPUtils.printException(ex);
        }
    }

    /**
     * XML的元素结束
     */
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        try {
            LPUtils.LogD("-------->", "endElement");
            // Set before dispatch so that the shared mode routines take their end-tag branches.
            eventType_ = END_TAG;
            if (null != stack_ && !stack_.isEmpty()) {
                lastElementName_ = (String) stack_.peek();
            }
            switch (pareseType_) {

                case pareseLoginResult_:
                    LPUtils.LogD("-------->", "parseLoginResult//" + localName);
                    pareseLoginResult(localName);
                    break;
                case parseChannelListing_:
                    LPUtils.LogD("-------->", "parseChannelListing_//" + localName);
                    parseChannelListing(localName);
                    break;
                case parsekXMLItems_:
                    LPUtils.LogD("END-------->", "parsekXMLItems//" + localName);
                    // Text between the last child and this end tag is flushed before the closing
                    // logic runs, so it belongs to the element being closed.
                    checkText();
                    parsekXMLItems(localName);

                    break;
                case parseOnePOI_:
                    LPUtils.LogD("-------->", "parseOnePOI//" + localName);
                    parseOnePOI(localName);
                    break;
                case parsePOI_:
                    parsePOI(localName);
                    break;
                case readSelectValues_:
                case parserCSSInLine_:
                case parseSpan_:
                case readChannel_:
                case readChannelProperties_:
                case readOneChannelParam_:
                case readOnePoi_:
                case readOnePoiProperty_:
                case readWorkSpace_:
                    break;

            }
            // Reset after dispatch: any text after this end tag starts a new run that belongs to
            // the enclosing element.
            isHasValue_ = false;

            buf_ = null;
        } catch (Exception e) {
            LPUtils.LogD("LPC", "AtomParser-endElement-e" + e.toString());
        }
        // Outside the try, so the stack stays balanced with the start tags even when a handler
        // throws.
        if (null != stack_ && !stack_.isEmpty()) {
            stack_.pop();
        }
    }

    /**
     * <p>
     * 判断当前标签中是否有文本节点，如果有文本节点需要将文本添加到列表中。
     * </p>
     */
    private void checkText() {
        // Does nothing while a cached DIV is skipped, so no text from that DIV reaches the page.
        if (!skipDiv) {
            boolean isNormal = true;
            // stack_.indexOf finds the outermost occurrence of each name. When a select encloses
            // an option and the tag on top is that option, its text is left for the option end
            // tag, which builds the dropdown entry from buf_.
            int indexSelect = stack_.indexOf("select");
            int IndexOption = stack_.indexOf("option");
            if (indexSelect != -1 && IndexOption != -1 && indexSelect < IndexOption
                    && lastElementName_.equalsIgnoreCase("option")) {
                isNormal = false;
            } else if (isHasValue_ == false) {
                isNormal = false;
            } else if (stack_.peek().toString().equalsIgnoreCase("label")) {
                isNormal = false;
            } else if (stack_.peek().toString().equalsIgnoreCase("style")) {
                isNormal = false;
            } else if (stack_.peek().toString().equalsIgnoreCase("shortcut")) {
                isNormal = false;
            } else if (stack_.peek().toString().equalsIgnoreCase("id")) {
                isNormal = false;
            } else if (stack_.peek().toString().equalsIgnoreCase("title")) {
                isNormal = false;
            }
            // Cleared before storing, so the same run is not stored twice when the next tag
            // arrives.
            isHasValue_ = false;
            if (isNormal) {
                try {
                    if (null != buf_ && !buf_.toString().trim().equals("")) {
                        String text = buf_.toString().trim();
                        LPUtils.printOutToConsole("-----" + text);

                        // Only the first text of a paragraph is indented, and only when it does
                        // not already begin with two spaces.
                        if (PTag_ && text != null && text.trim().length() > 0) {
                            String temp = text;
                            if (temp.indexOf("  ") != 0) {
                                // 段落首行缩进两个汉字的宽度
                                int w = (int) htmlItem_.ls_.font_.measureText("国国");
                                // Prepends enough spaces to cover the width w of the two-character
                                // sample, rounding up: count is w divided by the space width, plus
                                // one when there is a remainder. With w = 28 and a 6 px space,
                                // needw is 4.67 and the remainder 4 is non-zero, so (int)(1 +
                                // 4.67) = 5 spaces; with w = 24, exactly 4 are added.
                                float needw = w / htmlItem_.ls_.font_.measureText(" ");
                                int count = (int) ((w % htmlItem_.ls_.font_.measureText(" ") != 0.0F ? 1 : 0) + needw);
                                for (int i = 0; i < count; i++) {
                                    temp = " " + temp;
                                }
                            }
                            text = temp;
                            PTag_ = false;
                        }
                        if (text != null && text.trim().length() > 0) {
                            // Left for later steps: appendInputComponent and the radio and
                            // checkbox builders use textInForm_ as their caption, and many other
                            // steps clear it.
                            htmlItem_.textInForm_ = text;
                        }
                    }

                } catch (Exception e) {
                    LPUtils.printOutToConsole(e.toString());
                }
            }
        }
    }

    /**
     * Each set...Property method selects the mode for the next parse and stores what that mode
     * writes to. It must be called before the document is fed in, because startDocument already
     * switches on pareseType_.
     */
    public void setLoginResultProperty(int pareseType, UserManager um, ChannelRepository repo,
                                       ChannelRepository repotab, String seniorID) {
        pareseType_ = pareseType;
        um_ = um;
        repo_ = repo;
        seniorID_ = seniorID;
        repoTab_ = repotab;
    }

    public void setChannelListingProperty(int pareseType, ChannelRepository repo, String seniorID) {
        pareseType_ = pareseType;
        repo_ = repo;
        seniorID_ = seniorID;
    }

    public void setUsingkXMLProperty(int pareseType, BaseView activity) {
        pareseType_ = pareseType;
        activity_ = activity;
    }

    /**
     * POI mode also needs the channel, whose center point startDocument clears and whose paging
     * the current_page and last_page tags set.
     */
    public void setPOIProperty(int pareseType, Vector poiList, Channel channel) {
        pareseType_ = pareseType;
        poiList_ = poiList;
        channel_ = channel;
    }

    public void setOnePOIProperty(int pareseType, BaseView activity) {
        pareseType_ = pareseType;
        activity_ = activity;
    }

    public void setCSSInLineProperty(int pareseType, LPParseHtml.LayoutState ls) {
        pareseType_ = pareseType;
        ls_ = ls;
    }

    public void setSpanProperty(int pareseType, LPTable table) {
        pareseType_ = pareseType;
        table_ = table;
    }

    public void setReadChannelProperty(int pareseType, ChannelRepository repo, String title, String userinfo,
                                       String seniorID) {
        pareseType_ = pareseType;
        repo_ = repo;
        workspaceTitle_ = title;
        userInfo_ = userinfo;
        seniorID_ = seniorID;
    }

    public void setReadChannelPropertiesProperty(int pareseType, Channel channel) {
        pareseType_ = pareseType;
        channel_ = channel;
    }

    public void setReadOneChannelParamProperty(int pareseType) {
        pareseType_ = pareseType;
    }

    public void setReadOnePoiProperty(int pareseType) {
        pareseType_ = pareseType;
    }

    public void setReadOnePoiPropertyProperty(int pareseType, POI poi) {
        pareseType_ = pareseType;
        poi_ = poi;

    }

    public void setReadSelectValuesProperty(int pareseType, ChannelParam p) {
        pareseType_ = pareseType;
        p_ = p;
    }

    public void setReadWorkSpaceProperty(int pareseType, ChannelRepository repo, String seniorID) {
        pareseType_ = pareseType;
        repo_ = repo;
        seniorID_ = seniorID;
    }

    /**
     * Prepares page mode. It creates a new LPParseHtml builder and resets per-page activity flags
     * to defaults, which later tags such as a DIV with id ewp_back or FLIGHTLIST may change. It
     * also builds the underscore line used for HR.
     */
    public void setkXMLItemsProperty(int pareseType, BaseView bv) {
        pareseType_ = pareseType;
        activity_ = bv;
        activity_.needback_ = 0;
        htmlItem_ = new LPParseHtml(activity_, mid_);
        underscores_ = new StringBuffer();
        // The line holds as many underscores as fit in the preferred text width; with a width of
        // 300 and a 6 px underscore, the loop appends 50.
        int cw = (int) htmlItem_.ls_.font_.measureText(String.valueOf('_'));
        for (int i = 0; i < (activity_.preferredItemTextWidth() / cw); i++) {
            underscores_.append("_");
        }
        activity_.blackView_ = 0;
        activity_.myShareContent = "";// 分享的内容
    }

    public POI getOnePOI() {
        return poi_;
    }

    public Channel getChannel() {
        return channel_;
    }

    /**
     * 读取元素中的文本内容
     */
    public void characters(char[] ch, int offset, int len) {

        // After an end tag buf_ is already null, so the next text always opens a new buffer.
        // Further chunks of one run arrive with readTextIndex_ above 0 and are appended to it.
        if ((eventType_ == END_TAG && len > 1) || buf_ == null) {
            readTextIndex_ = 0;
        }
        try {
            eventType_ = TEXT;
            if (readTextIndex_ == 0) {
                buf_ = null;
                buf_ = new StringBuffer();
                // Marks that the element has text, which checkText requires before storing
                // anything.
                isHasValue_ = true;
            }
            if (buf_ != null) {

                buf_.append(ch, offset, len);
            }
            readTextIndex_++;
            if (buf_ != null) {
                LPUtils.LogD("charcaters()--------->", buf_.toString());
            }
        } catch (Exception e) {
            LPUtils.printException(e);
        }
    }

    /**
     * Start tags open workspaces, collections and their parameters. End tags copy element text
     * into the repository's paging or into the collection being built.
     */
    private void parseChannelListing(String localName) throws Exception {
        int n;
        if (eventType_ == START_TAG) {
            if (localName.equalsIgnoreCase("workspace")) {
                workspaceTitle_ = getAttrString("title");
                repo_.addWorkspace(workspaceTitle_);
            } else if (localName.equalsIgnoreCase("collection")) {
                channel_ = new Channel(repo_);
                channel_.setWorkspace(workspaceTitle_);
                channel_.setUserid(userInfo_);
                channel_.setSeniorID(seniorID_);
                channel_.setTitle(getAttrString("title"));
                String temp = getAttrString("note");
                // An empty note becomes null, so a channel without a description stores null.
                if (temp != null && "".equalsIgnoreCase(temp)) {
                    temp = null;
                }
                channel_.setDescribtion(temp);
                channel_.setUrl(getAttrString("url"));
            } else if (localName.equalsIgnoreCase("param")) {
                // Both param and select create a ChannelParam from the tag's attributes and attach
                // it to the current collection at once; select only forces the type.
                p_ = readOneChannelParam(localName);
                channel_.addParam(p_);
            } else if (localName.equalsIgnoreCase("select")) {
                p_ = readOneChannelParam(localName);
                p_.type_ = "select";
                channel_.addParam(p_);
            } else if (localName.equalsIgnoreCase("option")) {
                // Adds a label/value pair to the parameter created by the enclosing param or
                // select. Any selected attribute, even an empty one, makes its label the
                // parameter's current value.
                String label = getAttrString("label");
                String value = getAttrString("value");
                String selectName = getAttrString("selected");
                if (selectName != null) {
                    p_.value_ = label;
                }
                p_.setSelectValues(label, value);
            }
        } else {
            // End tags read the trimmed text of their own last text run, or "" when there was
            // none.
            String text = "";
            if (null != buf_) {
                text = buf_.toString().trim();
            }
            if (localName.equalsIgnoreCase("workspace")) {
                // 说明这是一个二级标题
                if (getLevel("workspace") == 2) {
                    channel_ = new Channel(repo_);
                    channel_.setWorkspace(workspaceTitle_);
                    channel_.setUserid(userInfo_);
                    channel_.setSeniorID(seniorID_);
                    channel_.setTitle(getAttrString("title"));
                    channel_.setUrl(getAttrString("href"));
                    channel_.isCollection_ = true;
                    repo_.addChannel(channel_);// 添加二级标题为频道列表
                }
            } else if (localName.equalsIgnoreCase("current_page")) {
                // Non-numeric text throws NumberFormatException; endElement logs it, and the
                // paging stays unchanged.
                n = Integer.parseInt(text);
                repo_.getPaging().setCurrentPage(n);
            } else if (localName.equalsIgnoreCase("last_page")) {
                n = Integer.parseInt(text);
                repo_.getPaging().setLastPage(n);
            } else if (localName.equalsIgnoreCase("user")) {
                userInfo_ = text;
            } else if (localName.equalsIgnoreCase("collection")) {
                // Added only at this point, after the child end tags below have set its id, menu,
                // type and other fields.
                repo_.addChannel(channel_);
            } else if (localName.equalsIgnoreCase("id")) {
                channel_.setId(text);
            } else if (localName.equalsIgnoreCase("menu")) {
                channel_.setMenu(text);
            } else if (localName.equals("type")) {
                channel_.setFeedType(text);
            } else if (localName.equals("query")) {
                channel_.initAddQueryHistory(text);
            } else if (localName.equals("logo")) {
                channel_.logoUrl_ = text;
            } else if (localName.equals("shortcut")) {
                channel_.shortCut_ = text;
            } else if (localName.equals("secure")) {
                String temp = text;
                // Only the exact text "1" marks the channel secure; any other value leaves the
                // flag as it was.
                if (temp != null && temp.equals("1")) {
                    channel_.isSecure_ = true;
                }
            }
        }

    }

    /**
     * 取到标签在stack中出现的次数
     */
    private int getLevel(String temp) {
        // Counts exact, case-sensitive matches over the whole stack. For [feed, workspace,
        // workspace], getLevel("workspace") returns 2.
        int s = 0;
        int size = stack_.size();
        for (int i = 0; i < size; i++) {
            if (temp.equals(stack_.get(i))) {
                s++;
            }
        }
        return s;
    }

    private void readWorkSpace(String localName) throws Exception {
        String workspaceTitle = "";
        String temp = "";
        if (buf_ != null) {
            temp = buf_.toString().trim();
        }
        if (localName.equals("lp:user")) {
            userInfo_ = temp;
        } else if (localName.equals("collection")) {
            readChannel(localName, repo_, workspaceTitle, userInfo_, seniorID_);
            repo_.addChannel(channel_);
        } else if (localName.equals("workspace")) {
            readChannel(localName, repo_, workspaceTitle, userInfo_, seniorID_);
            Channel ch = channel_;
            ch.isCollection_ = true;
            repo_.addChannel(ch);
        }

    }

    private void readChannel(String localName, ChannelRepository repo, String workspaceTitle, String userInfo,
                             String seniorID) throws Exception {
        Channel channel = new Channel(repo);
        channel.setWorkspace(workspaceTitle);
        channel.setUserid(userInfo);
        channel.setSeniorID(seniorID);
        String temp = "";
        if (null != buf_) {
            temp = buf_.toString().trim();
        }
        if (localName.equals("lp:id")) {
            channel_.setId(temp);
        } else if (localName.equals("lp:type")) {
            channel_.setFeedType(temp);
        } else if (localName.equals("lp:logo")) {
            channel_.logoUrl_ = temp;
        } else if (localName.equals("lp:shortcut")) {
            channel_.shortCut_ = temp;
        } else if (localName.equals("lp:secure")) {
            if (temp != null && temp.equals("1")) {
                channel_.isSecure_ = true;
            }
        }

        if (isLpparamlist_) {
            if (localName.equals("lp:param")) {
                channel_.addParam(p_);
            } else if (localName.equals("lp:select")) {
                channel_.addParam(p_);
            }
        }

        if (isLpqueryhistory_) {
            if (localName.equals("lp:query")) {
                channel_.initAddQueryHistory(temp);
            }
        }

    }

    /**
     * 解析用户信息
     */
    void pareseLoginResult(String localName) throws Exception {
        // Both start and end tags pass through here: elements that carry attributes are read at
        // their start, and elements that carry text at their end.
        try {
            if (localName.equalsIgnoreCase("phone_identity")) {
                if (eventType_ == START_TAG) {

                    um_.name_ = getAttrString("name");
                    um_.versionNum_ = getAttrString("version");
                    um_.loginTimes_ = getAttrString("loginTimes");
                    um_.lastLogin_ = getAttrString("lastLogin");
                    um_.checkInfo_ = getAttrString("checkInfo");

                    // The login attribute is copied only while the stored state is not "true", so
                    // a positive login survives later results that carry another value.
                    if (!um_.login_.equalsIgnoreCase("true")) {
                        um_.login_ = getAttrString("login");
                    }
                    // The login state the settings read (Utils, as the newer login sets it).
                    LPUtils.islogin = um_.login_;
                    // A missing or empty name keeps the previous display name in LPUtils.namecn.
                    if (um_.name_ != null && !um_.name_.equals("")) {
                        LPUtils.namecn = um_.name_;
                    }

                    String temp = BaseView.mid_.um_.userCode_;

                    // A user code already stored wins; the UserCode attribute is used only when
                    // none is stored.
                    if (temp == null || "".equalsIgnoreCase(temp)) {
                        temp = getAttrString("UserCode");
                        if (null != temp) {
                            BaseView.mid_.um_.storeUserCode(temp);

                        }
                    }
                    BaseView.mid_.um_.setCookie(getAttrString("cookie"));
                    // Has its own try block, so a missing stype or a session key that fails to
                    // decrypt is logged without skipping the menu reset below.
                    try {
                        um_.stype_ = Integer.parseInt(getAttrString("stype"));
                        String sessionKey = getAttrString("sessionKey");
                        // The session key arrives encrypted and is decrypted with the cipher's
                        // server key and IV before being installed; getBytes uses the platform
                        // default charset.
                        sessionKey = AESCipher.decrypt(sessionKey, AESCipher.serverKey_, AESCipher.serverIv_);
                        LPMid.setValidSessionKey(sessionKey.getBytes());
                    } catch (Exception e) {
                        LPUtils.printException(e);
                    }

                    // Fresh menu vectors, filled in document order by the shortcut end tags that
                    // follow.
                    um_.menuV_ = new Vector();
                    um_.menuTab_ = new Vector();
                    tempChannel_ = null;
                    tempTabChannel_ = null;
                }
            } else if (localName.equalsIgnoreCase("channel")) {
                if (eventType_ == START_TAG) {
                    tempChannel_ = new Channel(repo_);
                    tempChannel_.isCollection_ = true;
                } else {
                    repo_.addChannel(tempChannel_);
                }
            } else if (localName.equalsIgnoreCase("tab")) {
                if (eventType_ == START_TAG) {
                    tempTabChannel_ = new Channel(repoTab_);
                    tempTabChannel_.isCollection_ = true;
                    tempTabChannel_.setUrl(getAttrString("url"));
                } else {
                    repoTab_.addChannel(tempTabChannel_);
                }
            } else if (localName.equalsIgnoreCase("id")) {
                if (eventType_ == END_TAG) {
                    // While any tab element is open, id, title and shortcut text go to the tab
                    // channel; otherwise they go to the channel from the last channel start tag.
                    if (stack_.indexOf("tab") != -1) {
                        tempTabChannel_.setId(buf_.toString().trim());
                    } else {
                        tempChannel_.setId(buf_.toString().trim());
                    }
                }
            } else if (localName.equalsIgnoreCase("title")) {
                if (eventType_ == END_TAG) {
                    if (stack_.indexOf("tab") != -1) {
                        tempTabChannel_.setTitle(buf_.toString().trim());
                    } else {
                        tempChannel_.setTitle(buf_.toString().trim());
                    }
                }
            } else if (localName.equalsIgnoreCase("shortcut")) {
                if (eventType_ == END_TAG) {
                    if (stack_.indexOf("tab") != -1) {
                        tempTabChannel_.shortCut_ = buf_.toString().trim();
                        um_.menuTab_.addElement(tempTabChannel_.shortCut_);
                    } else {
                        tempChannel_.shortCut_ = buf_.toString().trim();
                        um_.menuV_.addElement(tempChannel_.shortCut_);
                    }
                }
            } else if (localName.equalsIgnoreCase("type")) {
                if (eventType_ == END_TAG) {
                    tempChannel_.setFeedType(buf_.toString().trim());
                }
            } else if (localName.equalsIgnoreCase("downloadCode")) {
                if (eventType_ == END_TAG) {
                    um_.downloadCode_ = buf_.toString().trim();
                }
            } else if (localName.equalsIgnoreCase("promotion")) {
                if (eventType_ == END_TAG) {
                    String s_temp = buf_.toString().trim();
                    // The text starts with a number before the first '#'. The list is cleared when
                    // it already holds at least that many entries, so a batch numbered from 1
                    // replaces the old one. With three old entries, "1#..." clears the list and
                    // adds; "2#..." finds 1 < 2 and appends; "3#..." finds 2 < 3 and appends. Text
                    // without a leading number throws, and this tag is lost.
                    int num = Integer.parseInt(s_temp.split("#")[0]);
                    if (ConfigManager.promotionValueList.size() >= num) {
                        ConfigManager.promotionValueList.clear();
                    }
                    ConfigManager.promotionValueList.add(s_temp);

                }
            } else if (localName.equalsIgnoreCase("notice")) {
                if (eventType_ == END_TAG) {
                    String s_temp = buf_.toString().trim();
                    int num = Integer.parseInt(s_temp.split("#")[0]);
                    if (ConfigManager.noticeValueList.size() >= num) {
                        ConfigManager.noticeValueList.clear();
                    }
                    ConfigManager.noticeValueList.add(s_temp);

                }
            }
            // 数据库更新信息
            else if (localName.equalsIgnoreCase("newdatabase_update")) {
                if (eventType_ == START_TAG) {
                    // Read at the start tag because version and url are attributes.
                    ConfigManager.DATEBASE_VERSION_ = getAttrString("version");
                    ConfigManager.DATEBASE_URL_ = getAttrString("url");
                }
            } else if (localName.equalsIgnoreCase("getcityWeather")) {
                // 天气显示
                String s_weather = buf_.toString().trim();

                // The fields in order are city name, weather, temperature and icon. Fewer than
                // four '#'-separated fields throw, which the catch below reports as a parse
                // failure.
                String[] ss = s_weather.split("#");

                ConfigManager.weatherCityName = ss[0];
                ConfigManager.weather = ss[1];
                ConfigManager.temperature = ss[2];
                ConfigManager.weatherIcon = ss[3];
            }
        } catch (Exception e) {
            // Every failure is rethrown as a plain Exception carrying the localized parse-failure
            // text. startElement and endElement catch it and only log it, so parsing goes on.
            throw new Exception(activity_.getString(R.string.prasedatafail));
        }
    }

    /**
     * Entries become POI objects appended to poiList_, while paging and the center point go to
     * channel_. Tags inside an entry are forwarded to readOnePoi, and tags inside a property
     * outside any entry go to readChannelProperties, both at start and at end.
     */
    public void parsePOI(String localName) throws Exception {
        try {
            if (eventType_ == START_TAG) {

                // Created before forwarding, so readOnePoi already has the new POI when it sees
                // the entry tag itself.
                if (localName.equalsIgnoreCase("entry")) {
                    poi_ = new POI();
                }
                if (stack_.indexOf("entry") != -1) {
                    readOnePoi(localName);
                } else if (stack_.indexOf("property") != -1) {
                    readChannelProperties(localName);
                }
            } else {
                String temp = "";
                if (null != buf_) {
                    temp = buf_.toString().trim();
                }
                if (localName.equalsIgnoreCase("entry")) {
                    // Appended at the entry end tag, after all of its children have filled it.
                    poiList_.addElement(poi_);
                } else if (localName.equalsIgnoreCase("current_page")) {
                    int num = Integer.parseInt(temp);
                    channel_.paging_.setCurrentPage(num);
                } else if (localName.equalsIgnoreCase("last_page")) {
                    int num = Integer.parseInt(temp);
                    channel_.paging_.setLastPage(num);
                } else if (localName.equalsIgnoreCase("center")) {
                    // A center text that setPoint rejects is ignored.
                    try {
                        channel_.chPoint_ = new Point();
                        channel_.chPoint_.setPoint(temp);
                    } catch (Exception e) {
                    }
                }
                if (stack_.indexOf("entry") != -1) {
                    readOnePoi(localName);
                } else if (stack_.indexOf("property") != -1) {
                    readChannelProperties(localName);
                }
            }
        } catch (Exception e) {
            throw new Exception(activity_.getString(R.string.prasedatafail));
        }
    }

    /**
     * Called for both start and end tags. Only descendants of an entry reach readOnePoi, and
     * userCode text is stored at end tags.
     */
    private void parseOnePOI(String localName) throws Exception {
        try {
            if (localName.equalsIgnoreCase("haslogin")) {
                // A missing value attribute throws here, which surfaces as the generic parse
                // failure.
                String temp = getAttrString("value");
                if (temp.equalsIgnoreCase("true")) {
                    ConfigManager.hasLogin_ = true;
                } else {
                    ConfigManager.hasLogin_ = false;
                }
            }

            if (stack_.indexOf("entry") != -1) {
                readOnePoi(localName);
            }
            // Matches the end tags of userCode and of anything inside it, each storing that
            // element's text.
            if (stack_.indexOf("userCode") != -1) {
                if (eventType_ != START_TAG) {
                    String uc = buf_.toString().trim();
                    BaseView.mid_.um_.storeUserCode(uc);
                }
            }
        } catch (Exception e) {
            throw new Exception(activity_.getString(R.string.prasedatafail));
        }
    }

    /**
     * <p>
     * 当前频道的属性获取
     * </p>
     *
     * @throws IOException
     */
    private void readChannelProperties(String localName) throws IOException {
        // mappin attributes register a map pin at the start tag; icon text is Base64-decoded into
        // the channel's image at the end tag.
        String temp = "";
        if (eventType_ == START_TAG) {
            if (localName.equalsIgnoreCase("mappin")) {
                String term = getAttrString("term");
                String t = getAttrString("type");
                String href = getAttrString("href");
                String hotspot = getAttrString("hotspot");
                PoiRepository.addMapPin(term, t, href, hotspot);
            }
        } else {
            if (localName.equals("icon")) {
                temp = buf_.toString().trim();
                channel_.setIconImage(Base64_tools.decodeToBytes(temp));
            }
        }
    }

    /**
     * Reads the attributes of the tag being opened into the shared fields and builds a
     * ChannelParam from them. It also stores the result in p_, so later option or ev end tags can
     * reach it.
     */
    private ChannelParam readOneChannelParam(String localName) {
        label_ = getAttrString("label");
        name_ = getAttrString("name");
        value_ = getAttrString("value");
        type_ = getAttrString("type");
        placeholder_ = getAttrString("placeholder");
        selectSort_ = getAttrString("sort");
        sortKey_ = getAttrString("sortkey");
        fillType_ = getAttrString("fillType");
        isChecked_ = false;
        if (getAttrString("checked") != null) {
            isChecked_ = true;
        }
        LPUtils.printOutToConsole("got params " + name_ + " " + value_ + " " + label_ + " " + type_ + " " + fillType_);
        p_ = new ChannelParam(name_, label_, value_, placeholder_, type_, fillType_, selectSort_, sortKey_);
        p_.isChecked_ = isChecked_;
        return p_;
    }

    private void readSelectValues(String localName) throws IOException {
        String temp;
        if (localName.equals("option")) {
            label_ = getAttrString("label");
            value_ = getAttrString("value");
            temp = getAttrString("selected");
            select_ = temp;
            if (temp != null) {
                p_.value_ = value_;
            }
            p_.setSelectValues(label_, value_);
        }
    }

    /**
     * Start tags read link and category attributes, end tags copy text into the entry's fields,
     * and tags inside a property go on to readOnePoiProperty in both cases.
     */
    private POI readOnePoi(String localName) throws Exception {
        String temp = "";
        /** ————————— 解析<entry>标签 ————————— **/

        if (eventType_ == START_TAG) {
            if (localName.equalsIgnoreCase("link")) {
                String href = getAttrString("href");
                String linkType = getAttrString("rel");
                String length = getAttrString("length");
                // rel="self" sets the entry's own URL. rel="content" sets the detail URL and, when
                // given, its length, which must be numeric or the tag is lost.
                if (href != null && linkType != null) {
                    if (linkType.equals("self")) {
                        poi_.url_ = href.trim();
                    } else if (linkType.equals("content")) {
                        poi_.showEntryUrl_ = href;
                        if (length != null) {
                            poi_.showEntryLen_ = Integer.parseInt(length);
                        }
                    }
                }
            } else if (localName.equalsIgnoreCase("category")) {
                temp = getAttrString("term");
                poi_.addCategory(temp);
            }
            if (stack_.indexOf("property") != -1) {
                readOnePoiProperty(localName);
            }
        }/** ————————— 解析<entry>的子标签 ————————— **/
        else {

            if (null != buf_) {
                temp = buf_.toString().trim();
            }
            // These checks run for every end tag inside an entry, whatever its name, and they only
            // ever set the global flags, never clear them.
            if (temp.indexOf("立即更新") > -1) {
                ConfigManager.isNoTitleBar = true;
                ConfigManager.createTabBar_ = true;

            }
            if (temp.equalsIgnoreCase("timeout")) {
                ConfigManager.isNoTitleBar = true;
            }
            if (localName.equals("title")) {
                poi_.setName(temp);
                poi_.tag_ = temp;
            } else if (localName.equals("updated")) {
                poi_.setUpdated(temp);
            } else if (localName.equals("name")) {
                poi_.poi_name_ = buf_.toString().trim();
            } else if (localName.equals("id")) {
                LPUtils.printOutToConsole("id=" + temp);
                // An id that starts with "urn", or one that is not a number, is stored as 0.
                if (temp.startsWith("urn")) {
                    poi_.id_ = 0;
                } else {
                    try {
                        poi_.id_ = Integer.parseInt(temp);
                    } catch (Exception ex) {
                        LPUtils.LogD("LPC", "AtomParser-readOnePoi:" + ex.toString());
                        poi_.id_ = 0;
                    }
                }
            } else if (localName.equals("point")) {
                // 经纬度坐标
                try {
                    // An unreadable point is logged and otherwise ignored.
                    poi_.setPoint(temp);
                } catch (Exception ex) {
                    LPUtils.printOutToConsole("invalid location: " + temp);
                }
            } else if (localName.equals("content")) {
                LPUtils.printOutToConsole("content:" + temp);
                poi_.desc_ = temp;
            } else if (localName.equals("description")) {
                poi_.desc_ = temp;
            }
            if (stack_.indexOf("property") != -1) {
                readOnePoiProperty(localName);
            }
        }
        return poi_;
    }

    /**
     * An ev element yields a ChannelParam at its start, which is appended to the entry's variables
     * at its end; the other tags add attributes, images or text fields.
     */
    private void readOnePoiProperty(String localName) throws Exception {
        String temp = "";
        if (eventType_ == START_TAG) {

            if (localName.equals("ev")) {
                p_ = readOneChannelParam(localName);
            } else if (localName.equalsIgnoreCase("eattr")) {
                String name = getAttrString("name");
                String value = getAttrString("value");
                // An eattr without both a name and a value is skipped.
                if (name == null || value == null) {
                    return;
                }
                poi_.addExtAttr(name, value);
            } else if (localName.equalsIgnoreCase("ad")) {
                poi_.adUrl_ = getAttrString("href");
            } else if (localName.equalsIgnoreCase("img")) {
                // src and href are appended together, so imgUrls_ and imgLinks_ stay index-aligned
                // even when href is missing and null is stored.
                poi_.totalImages_++;
                String src = getAttrString("src");
                poi_.imgUrls_.addElement(src);
                String alt = getAttrString("href");
                poi_.imgLinks_.addElement(alt);
            }
        } else {
            if (null != buf_) {
                temp = buf_.toString().trim();
            }
            if (localName.equals("ev")) {
                poi_.entryVariables_.addElement(p_);
            } else if (localName.equals("address")) {
                poi_.address_ = temp;
            }
            // 电话号码
            else if (localName.equals("phone")) {
                poi_.phone_ = temp;
            } else if (localName.equals("occurrence")) {
                poi_.addOccurrence(temp);
            } else if (localName.equals("rating")) {
                // "nan" in any letter case means no rating and is stored as null.
                if (temp.toLowerCase().equals("nan")) {
                    poi_.rating_ = null;
                } else {
                    poi_.rating_ = temp;
                }
            } else if (localName.equals("rating")) {
                poi_.adString_ = temp;
            }
        }

    }

    /**
     * 解析错误信息
     *
     * @param localName
     *            当前标签内容
     * @throws Exception
     */
    private void initParsing(String localName) throws Exception {
        String msg;
        if (localName.equals("error")) {
            if (atts_.getLength() > 0) {
                msg = atts_.getValue(0);
                if (null == msg) {
                    throw new ChannelRepository.ChannelErrorException(activity_.getString(R.string.errordataformat));
                }
                throw new ChannelRepository.ChannelErrorException(msg);
            } else {
                throw new ChannelRepository.ChannelErrorException(activity_.getString(R.string.prasechannelerror));
            }
        } else if (localName.equals("html")) {
            throw new ChannelRepository.ChannelErrorException(activity_.getString(R.string.server_error));
        }
    }

    /**
     * Decodes the bytes as UTF-8, which every Java platform supports, and applies the string form.
     */
    String getLPError(byte[] data) {
        String ret = null;
        try {
            ret = getLPError(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LPUtils.LogD("LPC", "AtomParser-getLPError:" + e.toString());
        }
        return ret;
    }

    /**
     * Returns the string attribute of an error reply: for <error string="Bad input"/>, the value
     * runs from just after string=" to the next quote, giving "Bad input". A reply starting with
     * "#" or "<html" gives the localized no-connection text, and anything else gives null.
     */
    String getLPError(String errorXML) {
        String ret = null;

        if (errorXML != null) {
            if (errorXML.startsWith("<error")) {
                int keyIndex = errorXML.indexOf("string=\"");
                if (keyIndex != -1) {
                    keyIndex += "string=\"".length();
                    int keyIndexEnd = errorXML.indexOf('"', keyIndex);
                    // A value with no closing quote gives null.
                    if (keyIndex != -1 && keyIndexEnd > keyIndex) {
                        ret = errorXML.substring(keyIndex, keyIndexEnd);
                    }
                }
            } else if (errorXML.startsWith("#") || errorXML.startsWith("<html")) {
                ret = activity_.getString(R.string.noconnect);
            }
        }
        return ret;
    }

    /**
     * Prepares a page fragment for parsing. Null or blank input gives null, entities are unescaped
     * when possible, and the text is wrapped in a body element because SAX needs a single root.
     * For "<p>a</p><p>b</p>" the stream holds "<body><p>a</p><p>b</p></body>" as UTF-8.
     */
    public ByteArrayInputStream parseUsingkXML(BaseView activity, String poiList) {
        String s_xml;
        if (poiList == null || poiList.trim().equals("")) {
            return null;
        }
        ByteArrayInputStream bais;
        try {
            s_xml = poiList;
            try {
                // If unescaping fails, the raw text is used.
                s_xml = LPUtils.unescapeHTML(s_xml);
            } catch (Exception ex) {
            }
            s_xml = "<body>" + s_xml + "</body>";
            LPUtils.printOutToConsole("parsexml=" + s_xml);
            bais = new ByteArrayInputStream(s_xml.getBytes("UTF-8"));
        } catch (Exception ex) {
            LPUtils.printException(ex);
            bais = null;
        }
        return bais;
    }

    /** 当前标签名的长度 **/
    private int taglength;

    /**
     * <P>
     * 按照标签解析元素属性，并创建所需的组件视图。
     * </P>
     *
     * @throws Exception
     */
    private void parsekXMLItems(String localName) throws Exception {
        // Length of the tag name, used by the h1 to h6 test in both handlers.
        taglength = localName.length();

        // After either handler, the text Paint is rebuilt from the bold, italic, link and size
        // flags, so a style change made by this tag applies to the text that follows.
        if (eventType_ == START_TAG) {
            parsekXMLItemsStart(localName);
        } else {
            parsekXMLItemsEnd(localName);
        }

        /** —————————— 字体画笔 —————————— **/
        htmlItem_.ls_.font_ = new Paint();
        htmlItem_.ls_.fontStyle_ = android.graphics.Typeface.NORMAL;
        // Bold and italic together map to BOLD_ITALIC; either one alone maps to its own style, and
        // neither leaves NORMAL.
        if (htmlItem_.ls_.isBold_ && htmlItem_.ls_.isItalic_) {
            htmlItem_.ls_.fontStyle_ = android.graphics.Typeface.BOLD_ITALIC;
        } else if (htmlItem_.ls_.isBold_) {
            htmlItem_.ls_.fontStyle_ = android.graphics.Typeface.BOLD;
        } else if (htmlItem_.ls_.isItalic_) {
            htmlItem_.ls_.fontStyle_ = android.graphics.Typeface.ITALIC;
        }
        if (htmlItem_.ls_.isLink_) {
            htmlItem_.ls_.font_.setUnderlineText(true);
        }
        htmlItem_.ls_.font_.setTextSize(htmlItem_.ls_.fontSize_);
        htmlItem_.ls_.font_.setTypeface(Typeface.defaultFromStyle(htmlItem_.ls_.fontStyle_));
    }

    /** 开始标签的解析 */
    private void parsekXMLItemsStart(String localName) throws Exception {
        // While skipping, only DIV nesting is counted, so the end handler can find the close of
        // the skipped DIV. Pending text is dropped and no style is pushed; this matches the end
        // handler, which returns before popping for these tags.
        if (skipDiv) {
            if (localName.equalsIgnoreCase("DIV")) {
                skipDivDepth_++;
            }
            htmlItem_.textInForm_ = null;
            return;
        }
        // 辅助功能-----------超链接支持
        String accessory = getAttrString("accessory");
        String menuArrow = getAttrString("menu");
        if (accessory != null) {
            htmlItem_.ls_.isLink_ = true;
            htmlItem_.ls_.linkTarget_ = accessory;
        }
        String clasName = getAttrString("class");
        try {
            // One style is pushed for each start tag that gets this far and popped at the end of
            // parsekXMLItemsEnd, which keeps styleStack_ in step with the open elements.
            htmlItem_.pushStyle(localName, clasName);
        } catch (Exception ex) {
            LPUtils.printException(ex);
        }
        // Adds the pending item so later content starts on a new line; the BR end tag then adds a
        // line-break item.
        if (localName.equalsIgnoreCase("BR")) {
            // 新增加一行
            htmlItem_.addLsItem(activity_);
        } else if (stack_.indexOf("tabbar") != -1) {
            if (localName.equalsIgnoreCase("tabbar")) {
                // 清除
                BaseView.mid_.um_.menuLoginTab_ = new Vector();
                tempTabLoginChannel_ = null;
            } else if (localName.equalsIgnoreCase("tab")) {
                if (eventType_ == START_TAG) {
                    tempTabLoginChannel_ = new Channel(mid_.tabLoginChannelRepo_);
                    tempTabLoginChannel_.isCollection_ = true;
                    tempTabLoginChannel_.setUrl(getAttrString("url"));
                }
            }
            // 段落
        } else if (localName.equalsIgnoreCase("P")) {
            // PTag_ stays set until checkText indents the first text of the paragraph or the P end
            // tag clears it, so only the first line is indented. The wrap item between two flushes
            // forces a line break before the paragraph.
            PTag_ = true;

            // 新增加一行
            htmlItem_.addLsItem(activity_);
            htmlItem_.view_ = new LPWrap();
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("STRONG") || localName.equalsIgnoreCase("B")) {
            // 加粗
            htmlItem_.ls_.isBold_ = true;

        } else if (localName.equalsIgnoreCase("A")) {
            // 断行
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.isLink_ = true;
            htmlItem_.ls_.linkTarget_ = getAttrString("href");
        } else if ((localName.charAt(0) == 'h' || localName.charAt(0) == 'H') && taglength == 2
                && "123456".indexOf(localName.charAt(1)) != -1) {
            // 新增加一行
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.isBold_ = true;

            // Matched tags are h1 to h6 in either case: two characters, h first and a digit from 1
            // to 6 second, so HR reaches its own branch. h5 and h6 get the small size, h3 and h4
            // medium, and h1 and h2 large; the end tag sets medium again.
            if ("56".indexOf(localName.charAt(1)) != -1) {
                htmlItem_.ls_.fontSize_ = ConfigManager.SIZE_SMALL;
            } else if ("34".indexOf(localName.charAt(1)) != -1) {
                htmlItem_.ls_.fontSize_ = ConfigManager.SIZE_MEDIUM;
            } else {
                htmlItem_.ls_.fontSize_ = ConfigManager.SIZE_LARGE;
            }
        } else if (localName.equalsIgnoreCase("CENTER")) {
        } else if (localName.equalsIgnoreCase("DIV")) {
            /** 包含框 **/
            int styleIndex = -1;
            // A missing or non-numeric styleIndex leaves -1, since Integer.parseInt throws in both
            // cases.
            try {
                styleIndex = Integer.parseInt(getAttrString("styleIndex"));
            } catch (Exception ex) {
            }
            id_ = getAttrString("id");
            style_ = getAttrString("style");
            cla_ = getAttrString("class");
            name = getAttrString("name");
            // A named DIV is taken from the cache instead of being built when three conditions
            // hold: mid_ caches components under that name, the current POI selection has an
            // action count of 0, and its channel id is "16". The subtree is then skipped, and its
            // end tag installs the cached views.
            if (mid_.cacheDivs != null) {

                PoiSelection poisel = mid_.getCurrentPoiSelection(false, activity_);
                String channelID = poisel.channel_.id();
                if (mid_.cacheDivs.get(getAttrString("name")) != null && poisel.poiRepo_.getActionSize() == 0
                        && channelID.equals("16")) {
                    skipDiv = true;
                    // The depth starts at 0 for the skipped DIV itself; nested DIVs raise and
                    // lower it.
                    skipDivDepth_ = 0;
                    return;

                }
            }

            String strHeight = getAttrString("height");
            // A DIV with id ewp_back sets how the back key behaves on this page, chosen by its
            // class. no deletes the top POI (blackView_ 1); clear calls doClearActionPoi (2);
            // refresh calls doRefreshActionPOi (3); no_back sets noBack_; any other class restores
            // 0. Without a class nothing changes.
            if (id_ != null && cla_ != null && (id_.equals("ewp_back"))) {
                if (cla_.equals("no")) {
                    activity_.blackView_ = 1;// 返回键不做处理;
                    mid_.poiRepo_.doDeleteTopPoi();
                } else if (cla_.equals("clear")) {
                    activity_.blackView_ = 2;// 清空历史列表
                    mid_.poiRepo_.doClearActionPoi();
                } else if (cla_.equals("refresh")) {
                    activity_.blackView_ = 3;// 去掉历史列表并刷新最后一个
                    mid_.poiRepo_.doRefreshActionPOi();
                } else if (cla_.equalsIgnoreCase("no_back")) {
                    activity_.noBack_ = true;
                } else {
                    activity_.blackView_ = 0;
                }
            }
            // Each DIV that is not skipped pushes one flag, popped at its end tag, so the end
            // handler knows whether a container was created. A DIV is hidden only when it has an
            // id and its style is exactly "hidden"; it then creates no container and marks the
            // layout state hidden for its content.
            divHidden_.push(Boolean.valueOf(id_ != null && style_ != null && style_.equals("hidden")));
            if (((Boolean) divHidden_.peek()).booleanValue()) {
                htmlItem_.ls_.id_ = null;
                htmlItem_.ls_.isHidden_ = true;
            } else {

                // A visible DIV flushes the pending item and becomes a vertical container attached
                // to the enclosing DIV, if any. It then stays the current DIV until its end tag
                // pops it.
                htmlItem_.addLsItem(activity_);
                String align = getAttrString("align");
                if (align != null && align.toUpperCase().equals("CENTER")) {
                }
                LpLinearLayout tempLL = new LpLinearLayout(activity_);
                tempLL.setOrientation(LinearLayout.VERTICAL);

                tempLL.name_ = name;
                tempLL.setTag(name);
                tempLL.strHeight_ = strHeight;
                tempLL.styleIndex = styleIndex;
                // An open form at any depth above this DIV links the container to the current form
                // layout.
                if (stack_.contains("form")) {
                    tempLL.setForm(htmlItem_.lpf_);
                }
                LpLinearLayout ll = htmlItem_.peekDiv();
                if (ll != null) {
                    ll.addChild(tempLL);
                }

                htmlItem_.pushDiv(tempLL);

                activity_.vWidgetArray_.add(tempLL);
            }

        } else if (localName.equalsIgnoreCase("UL")) {
            htmlItem_.addLsItem(activity_);
            // olNum_ 0 means bullets and 1 starts numbering; the end tag of either list sets it to
            // -1.
            htmlItem_.ls_.olNum_ = 0;
        } else if (localName.equalsIgnoreCase("OL")) {
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.olNum_ = 1;
        } else if (localName.equalsIgnoreCase("LI")) {
            htmlItem_.addLsItem(activity_);

            // Bullets get "  - ", and numbered items get the counter, which then advances: an OL
            // with three LI produces "  1. ", "  2. " and "  3. ".
            if (htmlItem_.ls_.olNum_ == 0) {
                htmlItem_.ls_.tag_ = "  - ";
            } else {
                htmlItem_.ls_.tag_ = "  " + (htmlItem_.ls_.olNum_++) + ". ";
                htmlItem_.ls_.isFirstTag_ = true;
            }
        } else if (localName.equalsIgnoreCase("TABLE")) {
            /** ————————— 创建并设置table ————————— **/
            int styleIndex = -1;
            // Same styleIndex default as for DIV.
            try {
                styleIndex = Integer.parseInt(getAttrString("styleIndex"));
            } catch (Exception ex) {
            }
            htmlItem_.addLsItem(activity_);
            String hasborder = getAttrString("border");
            // There is a single table slot. The new LPTable replaces htmlItem_.table_ and receives
            // every TR, TD and TH until the TABLE end tag adds it as a view and clears the slot.
            htmlItem_.table_ = new LPTable(activity_);
            htmlItem_.table_.attrName_ = getAttrString("name");
            htmlItem_.table_.textColor_ = htmlItem_.ls_.color_;
            htmlItem_.table_.setTag(getAttrString("name"));
            htmlItem_.table_.styleIndex = styleIndex;
            // A positive numeric border turns borders on; a non-numeric value throws, and the rest
            // of this tag is skipped.
            if (hasborder != null && Integer.parseInt(hasborder) > 0) {
                htmlItem_.table_.hasBorder_ = true;
            } else {
                htmlItem_.table_.hasBorder_ = false;
            }
            if (stack_.contains("form")) {
                htmlItem_.table_.setForm(htmlItem_.lpf_);
            }
            // These lists get one entry per TR, so they are emptied for the new table to stay
            // aligned with its rows.
            htmlItem_.table_.sortTime.removeAllElements();// 初始化数组
            htmlItem_.table_.sortPrice.removeAllElements();// 初始化数组
        } else if (localName.equalsIgnoreCase("Register")) {
            BaseView.mid_.um_.storeUserCode(getAttrString("UserCode"));
        } else if (localName.equalsIgnoreCase("TR")) {
            /** ————————— 会创建新table行，table行的属性在该标签中 ————————— **/
            int rowStyleIndex = -1;// 行的css样式
            try {
                rowStyleIndex = Integer.parseInt(getAttrString("styleIndex"));
            } catch (Exception ex) {
            }
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.isTable_ = true;
            // Column -1 and the next row number make parseSpan place the row's first cell at
            // column 0, unless a cell from an earlier row spans into that position.
            htmlItem_.currentCol_ = -1;
            htmlItem_.currentRow_++;
            // Appended even when null, so each list keeps exactly one entry per row.
            htmlItem_.table_.sortTime.add(getAttrString("sorttime"));
            htmlItem_.table_.sortPrice.add(getAttrString("sortprice"));
            htmlItem_.table_.accessory_.add(accessory);
            htmlItem_.table_.menuArrow_.add(menuArrow);
            htmlItem_.table_.rowStyleIndex.add(rowStyleIndex);

        } else if (localName.equalsIgnoreCase("TD")) {
            htmlItem_.addLsItem(activity_);
            // Cells are added in document order and positioned by parseSpan from the current row
            // and column.
            htmlItem_.currentCell_ = new LPTable.Cell();
            htmlItem_.table_.addCell(htmlItem_.currentCell_);
            parseSpan(htmlItem_.table_);

        } else if (localName.equalsIgnoreCase("TH")) {
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.isBold_ = true;
            htmlItem_.currentCell_ = new LPTable.Cell();
            htmlItem_.table_.addCell(htmlItem_.currentCell_);
            parseSpan(htmlItem_.table_);
        } else if (localName.equalsIgnoreCase("HR")) {
            /** ———————— HR（实线） ———————— **/
            htmlItem_.addLsItem(activity_);
            // The HR's inline style sets colour and font before the underscore line is added as
            // text.
            parserCSSInLine(localName, htmlItem_.ls_, eventType_);
            htmlItem_.createNewItem(activity_, underscores_.toString(), false);
        } else if (localName.equalsIgnoreCase("DD")) {
            htmlItem_.ls_.tag_ = "    ";
        } else if (localName.equalsIgnoreCase("FONT")) {
            String colorVal = getAttrString("color");
            // Only one earlier colour is kept; the FONT end tag restores it.
            htmlItem_.ls_.prevColor = htmlItem_.ls_.color_;
            htmlItem_.ls_.color_ = LPUtils.getColorFromString(colorVal);

        } else if (localName.equalsIgnoreCase("IMG")) {
            /** ——————————————— 图片 ——————————————— **/
            htmlItem_.addLsItem(activity_);
            /** <base图片 **/
            String base64Encode = getAttrString("base64Encode");
            String src = getAttrString("src");
            String link = getAttrString("link");
            String align = getAttrString("align");
            String alt = activity_.getString(R.string.loading);
            // A link attribute makes the image a link; an accessory attribute read earlier may
            // already have done so.
            if (link != null) {
                htmlItem_.ls_.isLink_ = true;
                htmlItem_.ls_.linkTarget_ = link;
            }

            String id = getAttrString("id");
            // Passes whether the image sits inside a form. Inline image data comes from the
            // base64Encode attribute, and the loading text serves as the alt text.
            htmlItem_.layoutImageElement(stack_.indexOf("form") != -1,
                    Base64_tools.decodeToBytes(base64Encode), src, align, alt, id, activity_);
        } else if (localName.equalsIgnoreCase("PAGE")) {
            /** 获取是否是需要登录的页面 **/
            String loginCleaner = getAttrString("loginCleaner");
            // Appended even when the attribute is missing, so the list gets one entry per PAGE
            // tag.
            activity_.cleanArrayList_.add(loginCleaner);
        } else if (localName.equalsIgnoreCase("pageController")) {
            String loginCleanner = getAttrString("loginCleaner");
            // loginCleaner 1 cleans the login-page POIs, 2 removes the top POI, and 3 stores url
            // as the back URL and refreshes; any other value, or none, does nothing.
            if (loginCleanner != null && loginCleanner.equalsIgnoreCase("1")) {

                mid_.poiRepo_.cleanLoginPagePOI();
            } else if (loginCleanner != null && loginCleanner.equalsIgnoreCase("2")) {

                mid_.poiRepo_.cleanTopPOI();

            } else if (loginCleanner != null && loginCleanner.equalsIgnoreCase("3")) {
                activity_.backURL_ = getAttrString("url");
                mid_.poiRepo_.refreshPOI();

            }
        } else if (localName.equalsIgnoreCase("saveUserCode")) {
            if (eventType_ == START_TAG) {
                // Same rules as in the login result: login is copied only when present and the
                // stored state is not "true", and UserCode is stored only when no user code is
                // stored yet.
                if (!BaseView.mid_.um_.login_.equalsIgnoreCase("true") && getAttrString("login") != null) {
                    BaseView.mid_.um_.login_ = getAttrString("login");

                }
                String userCode = BaseView.mid_.um_.userCode_;
                if ("".equalsIgnoreCase(userCode) || userCode == null) {
                    userCode = getAttrString("UserCode");
                    if (null != userCode) {
                        BaseView.mid_.um_.storeUserCode(userCode);
                    }
                }
            }
        } else if (localName.equalsIgnoreCase("BASE")) {
            htmlItem_.addLsItem(activity_);
            String href = getAttrString("href");
            // The link lasts only until the next end tag, which clears link state, and the BASE
            // end tag itself is such a tag.
            if (href != null && !href.equals("")) {
                htmlItem_.ls_.isLink_ = true;
                htmlItem_.ls_.linkTarget_ = href;
            }

        } else if (localName.equalsIgnoreCase("I") || localName.equalsIgnoreCase("EM")) {
            // 斜体
            htmlItem_.ls_.isItalic_ = true;
        } else if (localName.equalsIgnoreCase("FORM")) {
            // 创建表单
            htmlItem_.addLsItem(activity_);
            // Components created until the FORM end tag are attached to this form layout, and
            // hidden inputs collect into htmlItem_.hidden_ for this form only.
            htmlItem_.lpf_ = new LPFormLayout(activity_);
            htmlItem_.lpf_.attrName_ = getAttrString("name");
            htmlItem_.lpf_.setTag(htmlItem_.lpf_.attrName_);
            htmlItem_.ls_.isForm_ = true;
            // The form action records the action URL and name, and at the FORM end tag it receives
            // the hidden values and is registered on the activity.
            htmlItem_.ls_.faction_ = new FormAction(mid_, activity_);
            String action = getAttrString("action");
            // 设置action
            htmlItem_.ls_.actionUrl_ = action;
            // 设置隐藏值
            htmlItem_.hidden_ = null;
            htmlItem_.ls_.faction_.action_ = action;
            // The form takes the layout state's id as its name when one is set; otherwise it uses
            // its name attribute.
            if (htmlItem_.ls_.id_ != null) {
                htmlItem_.ls_.faction_.name_ = htmlItem_.ls_.id_;
            } else {
                htmlItem_.ls_.faction_.name_ = getAttrString("name");
            }
            // Records whether the form sits in a hidden DIV.
            htmlItem_.ls_.faction_.isHidden_ = htmlItem_.ls_.isHidden_;
        } else if (localName.equalsIgnoreCase("input")) {
            htmlItem_.addLsItem(activity_);
            // addToForm only builds the component into htmlItem_.view_. appendInputComponent adds
            // it at the input end tag, after any text inside the input has been collected.
            addToForm(localName, activity_, htmlItem_);
        } else if (localName.equalsIgnoreCase("textarea")) {
            // 新增加一行
            htmlItem_.addLsItem(activity_);
            htmlItem_.view_ = new LPWrap();
            htmlItem_.addLsItem(activity_);
            final String name = getAttrString("name");
            final String value = getAttrString("value");
            String maxleng = getAttrString("maxleng");
            final String special = getAttrString("special");
            final String placeholder = getAttrString("placeholder");
            final String showError = getAttrString("showError");
            // maxleng defaults to 1024; a non-numeric value throws, and no text area is built.
            final int i = (maxleng == null) ? 1024 : Integer.parseInt(maxleng);
            final String style = getAttrString("style");
            // Built on the UI thread. The required flag needs both -wap-input-required and 'true'
            // somewhere in style.
            activity_.runOnUiThread(new Runnable() {
                public void run() {
                    final LPTextField c = new LPTextField(activity_, null, value, i, placeholder, 0,
                            Component.MAX_WIDTH, -1);

                    if (style != null) {
                        if (style.indexOf("-wap-input-required") != -1) {
                            if (style.indexOf("'true'") != -1) {
                                c.required_ = true;

                            }
                        }
                    }
                    if (placeholder != null) {
                        // The hint disappears while the field has focus, and it returns on focus
                        // loss only when the field is empty.
                        c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            public void onFocusChange(View arg0, boolean arg1) {
                                if (c.isFocused()) {
                                    c.setHint("");

                                } else {
                                    if (c.getText().toString() == null
                                            || "".equalsIgnoreCase(c.getText().toString())) {
                                        c.setHint(placeholder);
                                    }

                                }
                            }
                        });
                    }

                    c.attrName_ = name;
                    c.showError_ = showError;
                    c.setTag(name);
                    c.attrValue_ = value;
                    c.special_ = special;
                    c.setGravity(Gravity.TOP);
                    htmlItem_.view_ = c;
                }
            });

            // Polls because the Runnable posted above sets htmlItem_.view_ on the UI thread.
            // wait(100) releases the monitor and wakes every 100 ms; nothing calls notify, so each
            // pass times out and rechecks until view_ holds an LPTextField. Because this thread
            // blocks here, no later tag is handled before the field exists.
            synchronized (this) {
                while (null == htmlItem_.view_ || !(htmlItem_.view_ instanceof LPTextField)) {
                    this.wait(100);
                }
            }

            // Adds the finished text area; the end tag then adds a line break after it.
            htmlItem_.addLsItem(activity_);

        } else if (stack_.indexOf("bank_title") != -1) {
            name = getAttrString("name");
            String amount = getAttrString("amount");
            String current = getAttrString("current");
        } else if (stack_.indexOf("cinema") != -1) {
            // Inside a cinema element, the container tag creates the seat map and each seat tag
            // adds one seat; the map becomes a view at the cinema end tag.
            if (localName.equalsIgnoreCase("cinema")) {
                lpmt = new LPMovieTicket(activity_);
                lpmt.attrName_ = getAttrString("name");
                lpmt.screenV.filmTitle = getAttrString("filmtitle");
                try {
                    // A missing or non-numeric limit allows 5 seats.
                    lpmt.canChooseMaxSeats = Integer.parseInt(getAttrString("limit"));
                } catch (Exception ex) {
                    lpmt.canChooseMaxSeats = 5;
                }
            } else if (localName.equalsIgnoreCase("seat")) {
                LPMovieTicket.Seat seat = lpmt.new Seat(activity_);
                // seatNo holds a row label and an id separated by a colon, and coordinate holds
                // row and column the same way. seatNo "5:12" with coordinate "5:7" gives id "12",
                // row 5 and column 7. A coordinate that does not parse leaves the seat's defaults
                // in place.
                String seatNo = getAttrString("seatNo");
                String coordinate = getAttrString("coordinate");
                String status = getAttrString("status");
                seat.seatNo = seatNo;
                seat.id = seatNo.substring(seatNo.indexOf(":") + 1);
                try {
                    seat.row = Integer.parseInt(coordinate.substring(0, coordinate.indexOf(":")));
                    seat.col = Integer.parseInt(coordinate.substring(coordinate.indexOf(":") + 1));
                    seat.type = Integer.parseInt(status);
                } catch (Exception ex) {
                }

                // Each seat that raises maxRow adds its row label, so a label is added the first
                // time a higher row number appears.
                if (lpmt.maxRow < seat.row) {
                    lpmt.maxRow = seat.row;
                    lpmt.seatNoLayout.addseatNo(seatNo.substring(0, seatNo.indexOf(":")), seat.row);
                }
                if (lpmt.maxCol < seat.col) {
                    lpmt.maxCol = seat.col;
                }
                lpmt.seatV.addseat(seat);
            }
        }
        // 下拉菜单
        else if (stack_.indexOf("select") != -1) {
            // The enclosing check is true for the select tag itself and for every tag inside it.
            if (localName.equalsIgnoreCase("select")) {
                // 新增加一行
                htmlItem_.addLsItem(activity_);

                selectSort_ = getAttrString("sort");
                inputSelect_ = getAttrString("chengli");
                isStyle_ = getAttrString("style");
                requestUrl_ = getAttrString("requestUrl");
                showError_ = getAttrString("showError");
                asteriskSelect_ = getAttrString("asteriskSelect");
                noTitle_ = getAttrString("noTitle");
                fromMail_ = getAttrString("from_mail");
                String temp = getAttrString("save");
                String strneednotbg = getAttrString("neednotbg");
                // Only "1" sets the flag.
                if (strneednotbg != null && (strneednotbg.equalsIgnoreCase("1"))) {
                    neednotbg_ = 1;
                }
                if (temp != null && temp.contains("yes")) {
                    selectSave_ = true;
                } else {
                    selectSave_ = false;
                }
                // Name, accessory and the multiple choice are read only inside a form. A select
                // with multiple becomes checkboxes, one per option, instead of a dropdown.
                if (htmlItem_.ls_.isForm_) {
                    accessory_ = getAttrString("accessory");
                    name_ = getAttrString("name");
                    if (getAttrString("multiple") != null) {
                        // 下拉菜单转为复选框
                        selectToCheckbox(localName, htmlItem_, name_);
                        selectMultiple_ = true;
                    } else {
                        // The option list is created once and reused, emptied for each new select.
                        if (vectorLPSelectOption_ == null) {
                            vectorLPSelectOption_ = new Vector();
                        } else {
                            vectorLPSelectOption_.clear();
                        }
                    }
                }
            } else if (localName.equalsIgnoreCase("option")) {
                // Per-option attributes are read here and passed to LPSelect.initOption at the
                // option end tag, then set back to null. The enable, disable, visible and
                // invisible lists name related components separated by commas.
                sortKey_ = getAttrString("sortkey");
                value_ = getAttrString("value");
                select_ = getAttrString("selected");
                accName_ = getAttrString("accName");
                accBank_ = getAttrString("accBank");
                group_ = getAttrString("group");
                ref_ = getAttrString("ref");
                balance_ = getAttrString("balance");
                balanceAble_ = getAttrString("balanceable");
                accountType_ = getAttrString("acountType");
                // 关联控件设置
                relaEnable_ = LPUtils.string2Array(getAttrString("enable"), ",");
                relaDisable_ = LPUtils.string2Array(getAttrString("disable"), ",");
                relaVisible_ = LPUtils.string2Array(getAttrString("visible"), ",");
                relaInvisible_ = LPUtils.string2Array(getAttrString("invisible"), ",");
            }
        } else if (localName.equalsIgnoreCase("label")) {
            // <文本域解析
            htmlItem_.addLsItem(activity_);

            // A label flushes the pending item now and is built at its end tag from its text and
            // these attributes.
            name_ = getAttrString("name");
            changeHeight_ = getAttrString("changeHeight");
            flag_ = getAttrString("flag");
            value_ = getAttrString("value");
            number_ = getAttrString("number");
            cnnumber_ = getAttrString("cnnumber");
            lineBreakMode_ = getAttrString("lineBreakMode");

        } else if (localName.equalsIgnoreCase("FLIGHTLIST")) {
            String action = getAttrString("action");
            String strNeedback = getAttrString("isneedback");
            // Without isneedback, the page keeps the current needback_ value.
            int needback = strNeedback == null ? activity_.needback_ : Integer.parseInt(strNeedback);
            LPFlightList lpfl = new LPFlightList(activity_);
            lpfl.setFlightAction(action);

            activity_.lpfl = lpfl;
            activity_.needback_ = needback;
            activity_.tabBar_.scrollDown_.setCanSlide(true);
        } else if (localName.equalsIgnoreCase("FLIGHTITEM")) {
            String itemInfo_ = getAttrString("info");
            String isShowWeiBo = getAttrString("isLingyanOrNot");
            String weiBoUrl = getAttrString("accessory");
            // info holds at least eight '#'-separated fields: price, time, number and type,
            // followed by the values for setFlCw, setFlSy, setFlJt and setFlCarbininfo1. A ninth
            // field, when present, sets setFlCarbininfo2. Fewer than eight fields throw, and the
            // item is lost.
            String[] weiBoInfos = itemInfo_.split("#");
            FlightItem flightItem = new FlightItem();
            flightItem.setFlPrice(weiBoInfos[0]);
            flightItem.setFlTime(weiBoInfos[1]);
            flightItem.setFlNum(weiBoInfos[2]);
            flightItem.setFlType(weiBoInfos[3]);
            flightItem.setFlCw(weiBoInfos[4]);
            flightItem.setFlSy(weiBoInfos[5]);
            flightItem.setFlJt(weiBoInfos[6]);
            flightItem.setFlCarbininfo1(weiBoInfos[7]);
            // A missing flag defaults to "0" and a missing URL to "", so the item never holds null
            // there.
            isShowWeiBo = isShowWeiBo == null ? "0" : isShowWeiBo;
            weiBoUrl = weiBoUrl == null ? "" : weiBoUrl;
            flightItem.setShowLingyan(isShowWeiBo);
            flightItem.setweibo_url(weiBoUrl);
            if (weiBoInfos.length == 9) {
                flightItem.setFlCarbininfo2(weiBoInfos[8]);
            }
            activity_.lpfl.addFlightItem(flightItem);
            activity_.lpfl.singleOrReturnTicket(weiBoInfos.length);
        } else if (localName.equalsIgnoreCase("AIRPORTINFO")) {
            String temp_info = getAttrString("info");
            // info needs at least seven '#'-separated fields, or the viewer is not created.
            String[] info = temp_info.split("#");
            LPAirportWeatherViewer lpawv = new LPAirportWeatherViewer(activity_, info[0], info[1], info[2], info[3],
                    info[4], info[5], info[6]);
            activity_.lpawv = lpawv;
        } else if (localName.equalsIgnoreCase("SERVICEINFO")) {
            // Container and item tags work in pairs. The container tag creates the widget on
            // activity_, each item tag adds data to it, and the container end tag sets the adapter
            // and adds the widget as a view. An item tag with no open container uses whatever
            // widget the activity field holds, and it throws when that field is null.
            LPServiceInfo lpsi = new LPServiceInfo(activity_);
            activity_.lpsi = lpsi;
        } else if (localName.equalsIgnoreCase("SERVICEITEM")) {
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.accessory = getAttrString("accessory");
            serviceInfo.name = getAttrString("name");
            activity_.lpsi.setVectorData(serviceInfo);
        } else if (localName.equalsIgnoreCase("OUTLETSINSQUIRE")) {
            LPOutletsInquiresExpandlist lpoie = new LPOutletsInquiresExpandlist(activity_);
            activity_.lpoie = lpoie;
            activity_.tabBar_.scrollDown_.setCanSlide(true);
        } else if (localName.equalsIgnoreCase("OUTLETSITEM")) {
            OutletsInquiresData oid = new OutletsInquiresData();
            oid.city = getAttrString("city");
            oid.tel = getAttrString("tel");
            oid.address = getAttrString("address");
            oid.fax = getAttrString("fax");
            activity_.lpoie.addOutletsInsquireItem(oid);
        } else if (localName.equalsIgnoreCase("WEATHERINSQUIRE")) {
            String timeContext = getAttrString("timeContext");
            LPWeatherSearchResultList lpwsrl = new LPWeatherSearchResultList(activity_, timeContext);
            activity_.lpwsrl = lpwsrl;
            activity_.tabBar_.scrollDown_.setCanSlide(true);
        } else if (localName.equalsIgnoreCase("WEATHERITEM")) {
            WeatherResultInfo wri = new WeatherResultInfo();
            wri.data = getAttrString("data");
            wri.weather = getAttrString("weather");
            wri.icon = getAttrString("icon");
            wri.temperature = getAttrString("temperature");
            wri.humidity = getAttrString("humidity");
            activity_.lpwsrl.addVectorData(wri);
        } else if (localName.equalsIgnoreCase("flightdynamic")) {
            LPFlightDynamicDetail lpfdd = new LPFlightDynamicDetail(activity_, null);
            String str_go = getAttrString("namego");
            String str_reach = getAttrString("namereach");
            String str_notice = getAttrString("notice");
            // 是否刷新
            String hasRefresh = getAttrString("hasRefresh");
            String cityactiongo = getAttrString("cityactiongo");
            String cityactionreach = getAttrString("cityactionreach");
            lpfdd.setName_go(str_go);
            lpfdd.setName_reach(str_reach);
            lpfdd.city_action_go = cityactiongo;
            lpfdd.city_action_reach = cityactionreach;

            lpfdd.setName_notice(str_notice);
            // 需要刷新的action
            if ("true".equals(hasRefresh)) {
                // A refresh action is set only when hasRefresh is exactly "true"; a missing
                // refreshaction becomes "".
                String share_content = getAttrString("refreshaction");
                share_content = share_content == null ? "" : share_content;
                lpfdd.refreash = share_content;
            }

            activity_.lpfdd = lpfdd;
            activity_.tabBar_.scrollDown_.setCanSlide(true);
        } else if (localName.equalsIgnoreCase("hbdtitem")) {
            String share_content = getAttrString("sharecontent");
            String infoGo = getAttrString("info");
            activity_.lpfdd.addinfoGoShare(share_content);
            activity_.lpfdd.addinfoGo(infoGo);
        } else if (localName.equalsIgnoreCase("passengerinfo")) {
            // Passenger and contact editors share one class, told apart by mode 0 or 1. Both are
            // added as items at once, without waiting for an end tag.
            LPPassengerContactEditNew lppc1 = new LPPassengerContactEditNew(activity_, getAttrString("value"),
                    getAttrString("action"), getAttrString("hidden"), 0, getAttrString("ismain"));
            htmlItem_.view_ = lppc1;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("contactinfo")) {
            LPPassengerContactEditNew lppc2 = new LPPassengerContactEditNew(activity_, getAttrString("value"),
                    getAttrString("action"), getAttrString("hidden"), 1, getAttrString("ismain"));
            activity_.lppc2 = lppc2;
            htmlItem_.view_ = lppc2;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("orderitem")) {
            String itemInfo = getAttrString("info");
            String url = getAttrString("action");
            LPOrderItem lpoi = new LPOrderItem(activity_, itemInfo, url);
            htmlItem_.view_ = lpoi;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("mobileChickIn")) {
            activity_.tabBar_.scrollDown_.setCanSlide(true);
            activity_.tabBar_.lpsl_.setCanSlide(true);
            String value = getAttrString("value");
            String count = getAttrString("sumperson");
            String action = getAttrString("action");
            String flightsnews = getAttrString("flightsnews");
            String morebutton = getAttrString("morebutton");
            // 获取航班marquee值
            String marquee = getAttrString("flightsmarquee");
            String userInformation = getAttrString("userInformation");
            int n_count = 1;
            try {
                // A missing or non-numeric sumperson counts as one person.
                n_count = Integer.parseInt(count);
            } catch (Exception ex) {
            }
            LPCheckInChooseSeat lpcheckinchooseseat = new LPCheckInChooseSeat(activity_, value, n_count, action,
                    flightsnews, morebutton, marquee, userInformation);

            activity_.lpcheckinchooseseat = lpcheckinchooseseat;
            htmlItem_.view_ = lpcheckinchooseseat;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("twodimensionalcode")) {
            String imgurl = getAttrString("value");
            // Widgets like this one are added as items at their start tag and need no end-tag
            // work.
            LPTwoDimensionCode lptdc = new LPTwoDimensionCode(activity_, imgurl);
            htmlItem_.view_ = lptdc;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("kpyzitem")) {
            String title = getAttrString("title");
            String background = getAttrString("background");
            String state = getAttrString("state");
            String info = getAttrString("content");
            LPCheckTicketItem lpcti = new LPCheckTicketItem(activity_, title, background, state, info);
            htmlItem_.view_ = lpcti;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("verifycode")) {
            String value = getAttrString("value");
            String url = getAttrString("accessory");
            LPVerificationCodeButton lpvcb = new LPVerificationCodeButton(activity_, value, url);
            htmlItem_.view_ = lpvcb;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("cardlist")) {
            LPQuickPayment lpqp = new LPQuickPayment(activity_);
            activity_.lpqp = lpqp;
        } else if (localName.equalsIgnoreCase("card")) {
            PayInfo payinfo = new PayInfo();
            payinfo.userBankCardId = getAttrString("userBankCardId");
            payinfo.bankName = getAttrString("bankName");
            payinfo.cardNo = getAttrString("cardNo");
            payinfo.logo = getAttrString("logo");
            activity_.lpqp.initConfiguration(payinfo, payinfo.bankName);
        } else if (localName.equalsIgnoreCase("weatherdynamic")) {
            String title = getAttrString("title");
            LpFlightWheather lpfw = new LpFlightWheather(activity_, title);
            activity_.lpfw = lpfw;
            activity_.tabBar_.scrollDown_.setCanSlide(true);
        } else if (localName.equalsIgnoreCase("weatherdynamicitem")) {
            String date = getAttrString("date");
            String icon = getAttrString("icon");
            String temperature = getAttrString("temperature");
            FlightWheather fliWheather = new FlightWheather();
            fliWheather.date = date;
            fliWheather.icon = icon;
            fliWheather.temperature = temperature;
            activity_.lpfw.initConfiguration(fliWheather);
        } else if (localName.equalsIgnoreCase("airportguide")) {
            String title = getAttrString("title");
            LpflightCar lpfw = new LpflightCar(activity_, title);
            activity_.lpfc = lpfw;
            activity_.tabBar_.scrollDown_.setCanSlide(true);
        } else if (localName.equalsIgnoreCase("guideitem")) {
            String name = getAttrString("name");
            String action = getAttrString("action");
            FlightCar flightCar = new FlightCar();
            flightCar.name = name;
            flightCar.action = action;
            activity_.lpfc.initConfigurationCar(flightCar);
        } else if (localName.equalsIgnoreCase("guideline")) {
            String title = getAttrString("title");
            LpGuideLine lpgl = new LpGuideLine(activity_, title);
            activity_.lpgl = lpgl;
            activity_.tabBar_.scrollDown_.setCanSlide(true);
        } else if (localName.equalsIgnoreCase("lineitem")) {
            String info = getAttrString("lineinfo");
            String time = getAttrString("linetime");
            String action = getAttrString("action");
            GuideLine guideLine = new GuideLine();
            guideLine.lineinfo = info;
            guideLine.linetime = time;
            guideLine.action = action;
            activity_.lpgl.initConfiguration(guideLine);
        } else if (localName.equalsIgnoreCase("callservice")) {
            String title = getAttrString("title");
            LpCallPhone lpcp = new LpCallPhone(activity_, title);
            activity_.lpcp_ = lpcp;
        } else if (localName.equalsIgnoreCase("telephoneitem")) {
            String info = getAttrString("info");
            TelephoneNum tel = new TelephoneNum();
            tel.telnum = info;
            activity_.lpcp_.initConfiguration(tel);
        } else if (localName.equalsIgnoreCase("linedetail")) {
            String title = getAttrString("title");
            String detail = getAttrString("overview");
            String info = getAttrString("info");
            LpLinedetail lpld = new LpLinedetail(activity_, title, detail, info);
            activity_.lpld = lpld;
        } else if (localName.equalsIgnoreCase("prizewinning")) {
            String title = getAttrString("title");
            String info = getAttrString("info");
            String prize = getAttrString("accessory");
            LPLuckyDraw lpld_ = new LPLuckyDraw(activity_, title, info, prize);
            activity_.lpld_ = lpld_;
        } else if (localName.equalsIgnoreCase("prizewusers")) {
            String title = getAttrString("title");
            lPVerticalScrollText lpvst = new lPVerticalScrollText(activity_, title);
            activity_.lpvst = lpvst;
        } else if (localName.equalsIgnoreCase("luckyuser")) {
            String userinfo = getAttrString("userinfo");
            // Splits a long user line into screen-wide pieces. When the text, measured at size 16,
            // is wider than the screen width minus 13, the characters per piece are the free width
            // divided by the average character width, and the piece count rounds up. 40 characters
            // 800 px wide on a 413 px screen give 400 / 20 = 20 per piece, hence 2 pieces.
            Paint paint = new Paint();
            paint.setTextSize(16);
            float strWidth = paint.measureText(userinfo);
            if (strWidth > LPUtils.screenViewWidth_ - 13) {
                try {
                    float offset = (LPUtils.screenViewWidth_ - 13) / (strWidth / userinfo.length());
                    int ofs = (int) offset;
                    int count = userinfo.length() / ofs;
                    if (userinfo.length() % ofs != 0)
                        count++;
                    for (int i = 0; i < count; i++) {
                        if (i < count - 1) {
                            activity_.lpvst.initConfiguration1(userinfo.substring(ofs * i, (i + 1) * ofs));
                        } else {
                            activity_.lpvst.initConfiguration1(userinfo.substring(ofs * i, userinfo.length()));
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a piece length of 0 on a very narrow screen, which
                    // makes the integer division throw, falls back to a single piece.
                    activity_.lpvst.initConfiguration1(userinfo);
                }
            } else {
                activity_.lpvst.initConfiguration1(userinfo);
            }
        } else if (localName.equalsIgnoreCase("prizespec")) {
            String title = getAttrString("title");
            LPPrizepec lpp = new LPPrizepec(activity_, title);
            activity_.lpp = lpp;
        } else if (localName.equalsIgnoreCase("spectiem")) {
            String specname = getAttrString("specname");
            String specinfo = getAttrString("specinfo");
            Spectiem st = new Spectiem();
            st.specname = specname;
            st.specinfo = specinfo;
            activity_.lpp.initConfiguration(st);
        } else if (localName.equalsIgnoreCase("ceairImg")) {
            // The image and route widgets are stored on the activity and added as items at once.
            String src = getAttrString("src");
            LPImageView lpiv = new LPImageView(activity_, src);
            activity_.lpiv = lpiv;
            htmlItem_.view_ = activity_.lpiv;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("linedetailGeneral")) {
            String title = getAttrString("title");
            String overview = getAttrString("overview");
            String info = getAttrString("info");
            LPTaxiView lptv = new LPTaxiView(activity_, title, overview, info);
            activity_.lptv = lptv;
            htmlItem_.view_ = activity_.lptv;
            htmlItem_.addLsItem(activity_);
        }
    }

    /** 结束标签的解析 **/
    private void parsekXMLItemsEnd(String localName) throws Exception {

        // While skipping, every end tag returns here except the DIV that closes the skipped one,
        // and nested DIV ends lower the depth first. For a skipped <div><div></div></div>, the
        // inner start raises the depth to 1 and the inner end lowers it to 0; the outer end,
        // seeing depth 0, reaches the DIV branch below.
        if (skipDiv && (!localName.equalsIgnoreCase("DIV") || skipDivDepth_ > 0)) {
            if (localName.equalsIgnoreCase("DIV")) {
                skipDivDepth_--;
            }
            htmlItem_.textInForm_ = null;
            return;
        }
        /** 包含内容的标签 **/
        String temp = "";

        if (null != buf_) {
            // The element's own trimmed text with special characters replaced; label and style
            // read it below.
            temp = LPUtils.insteadOfSpecillCharacter(buf_.toString().trim(), false);
        }
        // Not part of the else chain, so a BR end tag also goes through the checks below.
        if (localName.equalsIgnoreCase("BR")) {
            // 新增加一行
            htmlItem_.textInForm_ = null;
            htmlItem_.view_ = new LPWrap();
            htmlItem_.addLsItem(activity_);
        }
        // Completes the login tab started in parsekXMLItemsStart. The tab end tag adds the
        // channel, id, title and shortcut text fill it, and each shortcut is also appended to the
        // login tab menu.
        if (stack_.indexOf("tabbar") != -1) {
            if (localName.equalsIgnoreCase("tab")) {
                if (eventType_ == END_TAG) {

                    BaseView.mid_.tabLoginChannelRepo_.addChannel(tempTabLoginChannel_);
                }
            } else if (localName.equalsIgnoreCase("id")) {
                tempTabLoginChannel_.setId(buf_.toString().trim());
            } else if (localName.equalsIgnoreCase("title")) {
                tempTabLoginChannel_.setTitle(buf_.toString().trim());
            } else if (localName.equalsIgnoreCase("shortcut")) {
                tempTabLoginChannel_.shortCut_ = buf_.toString().trim();
                BaseView.mid_.um_.menuLoginTab_.addElement(tempTabLoginChannel_.shortCut_);
            }
        } else if (localName.equalsIgnoreCase("P")) {
            PTag_ = false;
            // 新增加一行
            htmlItem_.addLsItem(activity_);
            htmlItem_.view_ = new LPWrap();
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("STRONG") || localName.equalsIgnoreCase("B")) {
            // 加粗
            htmlItem_.ls_.isBold_ = false;

        } else if (localName.equalsIgnoreCase("A")) {
            // 断行
            htmlItem_.addLsItem(activity_);

            htmlItem_.ls_.isLink_ = false;
            htmlItem_.ls_.linkTarget_ = null;

        } else if ((localName.charAt(0) == 'h' || localName.charAt(0) == 'H') && taglength == 2
                && "123456".indexOf(localName.charAt(1)) != -1) {
            // The heading end tag restores medium size and turns bold off, whatever the size was
            // before the heading.
            htmlItem_.ls_.isBold_ = false;
            htmlItem_.ls_.fontSize_ = ConfigManager.SIZE_MEDIUM;

        } else if (localName.equalsIgnoreCase("CENTER")) {

        } else if (localName.equalsIgnoreCase("DIV")) {
            /** 包含框 **/

            if (skipDiv) {
                // End of the skipped DIV: the cached components and style stored under its name
                // become the activity's invisible views and styles. The one style pushed at its
                // start is popped, and normal parsing resumes. The early return skips the common
                // link reset and pop at the end of this method, which is why the pop is done here.
                activity_.invisibleViews_ = null;
                if (activity_.invisibleViews_ == null) {
                    activity_.invisibleViews_ = new HashMap<String, ArrayList<Component>>();
                }
                activity_.invisibleStyles_ = null;
                if (activity_.invisibleStyles_ == null) {
                    activity_.invisibleStyles_ = new HashMap<String, CssStyle>();
                }
                activity_.invisibleViews_.put(name, mid_.cacheDivs.get(name));
                activity_.invisibleStyles_.put(name, mid_.cacheDivStyles_.get(name));
                htmlItem_.styleStack_.pop();
                skipDiv = false;
                return;

            }
            // Pops the flag pushed at this DIV's start. A hidden DIV only clears the hidden state.
            // A visible one flushes, takes its container off the DIV stack, styles it with the
            // current CSS, adds it to the page and restores the earlier colour.
            if (((Boolean) divHidden_.pop()).booleanValue()) {
                htmlItem_.ls_.id_ = null;
                htmlItem_.ls_.isHidden_ = false;

            } else {
                htmlItem_.addLsItem(activity_);
                LpLinearLayout currentDiv = htmlItem_.popDiv();

                LPParseHtml.applyCssOnComponent(currentDiv, htmlItem_.peekStyle(), htmlItem_.nodeStyles_);

                htmlItem_.addNewDiv(currentDiv);

                htmlItem_.ls_.color_ = htmlItem_.ls_.prevColor;
            }
        } else if (localName.equalsIgnoreCase("UL")) {
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.olNum_ = -1;
        } else if (localName.equalsIgnoreCase("OL")) {
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.olNum_ = -1;
        } else if (localName.equalsIgnoreCase("LI")) {
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.tag_ = null;
            htmlItem_.ls_.isFirstTag_ = false;
        } else if (localName.equalsIgnoreCase("TABLE")) {
            /** ———————————— 创建并设置table属性 ———————————— **/
            htmlItem_.addLsItem(activity_);
            // The table is styled and added as one view. Then the slot and the row and column
            // counters are reset, so the next table starts at row 0.
            LPParseHtml.applyCssOnComponent(htmlItem_.table_, htmlItem_.peekStyle(), htmlItem_.nodeStyles_);
            htmlItem_.view_ = htmlItem_.table_;

            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.isTable_ = false;
            htmlItem_.table_ = null;
            htmlItem_.currentRow_ = -1;
            htmlItem_.currentCol_ = -1;
        } else if (localName.equalsIgnoreCase("TR")) {
            // Records the row's CSS from the TR style, which stays on top of the style stack until
            // the pop at the end of this method.
            htmlItem_.table_.addRowStyle(htmlItem_.peekStyle());
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.isTable_ = false;
        } else if (localName.equalsIgnoreCase("TD")) {
            htmlItem_.addLsItem(activity_);
            LPParseHtml.applyCssOnComponent(htmlItem_.currentCell_, htmlItem_.peekStyle(), htmlItem_.nodeStyles_);
            htmlItem_.currentCell_.mould();
            // Cleared so that segment radios do not group across cells.
            sll_ = null;
        } else if (localName.equalsIgnoreCase("TH")) {
            htmlItem_.addLsItem(activity_);
            LPParseHtml.applyCssOnComponent(htmlItem_.currentCell_, htmlItem_.peekStyle(), htmlItem_.nodeStyles_);
            htmlItem_.currentCell_.mould();
            htmlItem_.ls_.isBold_ = false;
        } else if (localName.equalsIgnoreCase("HR")) {
            // 新增加一行
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("DD")) {
            htmlItem_.ls_.tag_ = null;
        } else if (localName.equalsIgnoreCase("FONT")) {
            // The coloured run is flushed before the colour changes back.
            htmlItem_.addLsItem(activity_);
            htmlItem_.ls_.color_ = htmlItem_.ls_.prevColor;
        } else if (localName.equalsIgnoreCase("I") || localName.equalsIgnoreCase("EM")) {
            // 斜体
            htmlItem_.ls_.isItalic_ = false;
        } else if (localName.equalsIgnoreCase("FORM")) {
            // 结束表单
            htmlItem_.addLsItem(activity_);
            // The form layout is added as one view, and the form action, holding the hidden values
            // collected inside the form, is registered on the activity. The form state is then
            // cleared for the next form.
            htmlItem_.ls_.isForm_ = false;
            // 提交
            htmlItem_.view_ = htmlItem_.lpf_;
            htmlItem_.addLsItem(activity_);
            htmlItem_.lpf_ = null;
            htmlItem_.ls_.actionUrl_ = null;
            htmlItem_.textInForm_ = null;

            if (htmlItem_.ls_.faction_ != null) {
                htmlItem_.ls_.faction_.hidden_ = htmlItem_.hidden_;
                activity_.addForm(htmlItem_.ls_.faction_);
            }
        } else if (localName.equalsIgnoreCase("input")) {
            // <表单属性
            appendInputComponent(localName);
            // appendInputComponent above has already used textInForm_, which checkText filled at
            // this end tag with the text written inside the input; clearing it keeps that text
            // from being reused.
            htmlItem_.textInForm_ = null;

        } else if (localName.equalsIgnoreCase("coverflow")) {
            LPUtils.LogD("This is CoverFlow", "LPCoverFlow");
        } else if (localName.equalsIgnoreCase("label")) {
            // 获取label标签之间的内容
            LPLabel itemLabel = new LPLabel(activity_, temp, false, false, false);

            // The label is built from the element text. flag msgNO or accountType registers it on
            // the activity, and number="small" stores its text as the activity's digit string.
            itemLabel.labelText_ = temp;
            itemLabel.attrName_ = name_;
            itemLabel.attrValue_ = value_;
            itemLabel.changeHeight_ = changeHeight_;
            itemLabel.flag_ = flag_;
            itemLabel.lineBreakMode_ = lineBreakMode_;
            itemLabel.setTag(name_);
            if (flag_ != null) {
                if (flag_.equalsIgnoreCase("msgNO")) {
                    activity_.messageLabel_ = itemLabel;
                }
                if (flag_.equalsIgnoreCase("accountType")) {
                    activity_.accountType_ = itemLabel;
                }

            }
            if (number_ != null && number_.equalsIgnoreCase("small")) {
                activity_.digitialNumber_ = temp.trim();
            }

            if (stack_.contains("form")) {
                itemLabel.setForm(htmlItem_.lpf_);
            }

            htmlItem_.view_ = itemLabel;
            htmlItem_.textInForm_ = null;
            htmlItem_.addLsItem(activity_);

        } else if (localName.equalsIgnoreCase("textarea")) {
            // 新增加一行
            htmlItem_.addLsItem(activity_);
            htmlItem_.view_ = new LPWrap();
            htmlItem_.addLsItem(activity_);
        } else if (stack_.indexOf("cinema") != -1) {
            if (localName.equalsIgnoreCase("cinema")) {
                htmlItem_.view_ = lpmt;
                lpmt = null;
            }
        }
        // 说明：下拉菜单
        else if (stack_.indexOf("select") != -1) {
            // For a multiple select, the checkboxes were already added one per option, so only the
            // flag is reset.
            if (localName.equalsIgnoreCase("select") && selectMultiple_) {
                selectMultiple_ = false;
            } else if (localName.equalsIgnoreCase("select")) {

                // For a single select, the dropdown is built from the attributes stored at its
                // start tag and the options collected since.
                LPSelect temp_select = new LPSelect(activity_, "");
                temp_select.attrAccessory_ = accessory_;
                temp_select.attrSave_ = selectSave_;
                temp_select.needNotBg_ = neednotbg_;
                accessory_ = null;
                temp_select.attrName_ = name_;
                temp_select.attrSelect_ = inputSelect_;
                temp_select.requestUrl_ = requestUrl_;
                temp_select.asteriskSelect_ = asteriskSelect_;
                temp_select.arrtNoTitle_ = noTitle_;
                temp_select.arrtError_ = showError_;
                temp_select.fromMail_ = fromMail_;
                temp_select.setTag(name_);
                if (isStyle_ != null) {
                    if (isStyle_.indexOf("-wap-input-required") != -1) {
                        if (isStyle_.indexOf("'true'") != -1) {
                            temp_select.require_ = true;

                        }
                    }
                }
                if (stack_.contains("form")) {
                    temp_select.setForm(htmlItem_.lpf_);
                }

                // Selects named recbank or certificateType are registered on the activity, where
                // other components can reach them.
                if (temp_select.attrName_ != null && temp_select.attrName_.equalsIgnoreCase("recbank")) {
                    activity_.bankSelect_ = temp_select;
                }

                if (name_ != null && name_.equalsIgnoreCase("certificateType")) {
                    activity_.certificateType_ = temp_select;
                }
                int size = vectorLPSelectOption_.size();
                LPSelect.Option lpso;
                boolean hasSelect = false;
                // Options are added in document order, and each selected one moves the current
                // choice to itself, so the last selected option wins.
                for (int i = 0; i < size; i++) {
                    lpso = (LPSelect.Option) vectorLPSelectOption_.elementAt(i);
                    temp_select.setDropdownMenuText(lpso);
                    lpso.setParent(temp_select);
                    // With from_mail="true", the value of a selected option is copied to the
                    // activity.
                    if (fromMail_ != null && fromMail_.equalsIgnoreCase("true") && lpso.select_ != null
                            && lpso.value_ != null) {
                        activity_.fromMail_ = lpso.value_;
                    }
                    if (lpso.select_ != null) {
                        // dropdownMenuText_.size() - 1 is the position of the option just passed
                        // to setDropdownMenuText.
                        temp_select.setCurrentMenu(temp_select.dropdownMenuText_.size() - 1);
                        temp_select.setText(lpso.label_);
                        hasSelect = true;
                    }
                }

                if (selectSave_) {

                    // Restores a saved choice stored under form name + action + select name; "f1"
                    // + "/q" + "city" gives the key "f1/qcity". A stored String selects the first
                    // option, a stored Option is used as it is, and a missing key casts to null
                    // and changes nothing. With a non-empty accessory, the select is cut down to
                    // that single option; otherwise the option with the saved value becomes
                    // current.
                    if (LPMid.savePropertyTemp_ != null && htmlItem_.ls_.faction_.name_ != null
                            && htmlItem_.ls_.faction_.action_ != null && temp_select.attrName_ != null) {

                        Object object_select = LPMid.savePropertyTemp_
                                .get(htmlItem_.ls_.faction_.name_.concat(htmlItem_.ls_.faction_.action_).concat(
                                        temp_select.attrName_));

                        if (object_select instanceof String) {
                            lpso = (LPSelect.Option) vectorLPSelectOption_.elementAt(0);
                        } else {
                            lpso = (LPSelect.Option) object_select;
                        }
                        if (lpso != null) {
                            String backValue = lpso.value_;
                            if (temp_select.attrAccessory_ != null && !temp_select.attrAccessory_.equals("")) {
                                temp_select.clear();
                                temp_select.addDropdownOption(lpso);
                                temp_select.setText(lpso.label_);
                            } else {
                                for (int i = 0; i < size; i++) {
                                    LPSelect.Option lpsoTemp = (LPSelect.Option) vectorLPSelectOption_.elementAt(i);
                                    String value = lpsoTemp.value_;
                                    // Every option whose value equals the saved value is made
                                    // current in turn, so the last match wins.
                                    if (backValue.equals(value)) {
                                        temp_select.setCurrentMenu(i);
                                        temp_select.setText(lpso.label_);
                                    }

                                }
                            }
                            hasSelect = true;
                        }
                    }
                }
                // When nothing was selected or restored, the first option is shown.
                if (!hasSelect) {
                    if (size > 0) {
                        temp_select.setCurrentMenu(0);
                        temp_select.setText(((LPSelect.Option) temp_select.dropdownMenuText_.elementAt(0)).label_);
                    }
                }

                // 设置布局
                if (stack_.indexOf("table") != -1) {
                    // A select inside any table gets its table layout parameters.
                    temp_select.setLayoutParams();
                }

                htmlItem_.view_ = temp_select;
                htmlItem_.addLsItem(activity_);
                // Emptied so the next select starts with no options; selectSort_ applies only to
                // this select.
                vectorLPSelectOption_.clear();
                selectSort_ = null;
            } else if (localName.equalsIgnoreCase("option") && selectMultiple_) {
                selectToCheckbox(localName, htmlItem_, name_);
            } else if (localName.equalsIgnoreCase("option")) {
                // Each option becomes an LPSelect.Option built from its text and the attributes
                // read at its start. The fields are then cleared so that the next option does not
                // inherit them.
                vectorLPSelectOption_.addElement(LPSelect.initOption(activity_, temp, selectSort_, sortKey_, select_,
                        value_, accName_, accBank_, group_, ref_, relaEnable_, relaDisable_, relaVisible_,
                        relaInvisible_, balance_, balanceAble_, accountType_));
                sortKey_ = null;
                value_ = null;
                accName_ = null;
                accBank_ = null;
                select_ = null;
                group_ = null;
                ref_ = null;
                balance_ = null;
                balanceAble_ = null;
                accountType_ = null;
                relaEnable_ = null;
                relaDisable_ = null;
                relaVisible_ = null;
                relaInvisible_ = null;

            }
        } else if (localName.equalsIgnoreCase("style")) {
            // The style element's text is parsed into node and class style maps, which the CSS
            // steps for DIVs, tables and cells read.
            Vector<HashMap<String, CssStyle>> vec = CssStyle.parseStyle(temp);
            htmlItem_.nodeStyles_ = vec.elementAt(CssStyle.NODE);
            htmlItem_.classStyles_ = vec.elementAt(CssStyle.CLASS);
        } else if (localName.equalsIgnoreCase("FLIGHTLIST")) {
            // Container end tags finish the widgets built from their items: grouping, sorting and
            // adapter setup come first, and then the widget is added as one view.
            activity_.lpfl.groupForFlight(activity_.lpfl.flightItemThis);// 分组
            activity_.lpfl.setMAdapter(activity_);// 设置adapter
            activity_.lpfl.sortForGroupTime();
            htmlItem_.view_ = activity_.lpfl;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("AIRPORTINFO")) {
            htmlItem_.view_ = activity_.lpawv;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("SERVICEINFO")) {
            activity_.lpsi.setServiceInfoAdapter(activity_);
            htmlItem_.view_ = activity_.lpsi;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("OUTLETSINSQUIRE")) {
            activity_.lpoie.setOIAdapter(activity_);
            htmlItem_.view_ = activity_.lpoie;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("WEATHERINSQUIRE")) {
            activity_.lpwsrl.setWeatherInfoAdapter(activity_);
            htmlItem_.view_ = activity_.lpwsrl;
            htmlItem_.addLsItem(activity_);

        } else if (localName.equalsIgnoreCase("flightdynamic")) {
            activity_.lpfdd.init(activity_);
            htmlItem_.view_ = activity_.lpfdd;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("cardlist")) {
            htmlItem_.view_ = activity_.lpqp;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("weatherdynamic")) {
            activity_.lpfw.setGuideAdapter(activity_);
            htmlItem_.view_ = activity_.lpfw;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("airportguide")) {
            activity_.lpfc.setCarAdapter(activity_);
            htmlItem_.view_ = activity_.lpfc;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("guideline")) {
            activity_.lpgl.setGuideAdapter(activity_);
            htmlItem_.view_ = activity_.lpgl;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("callservice")) {
            activity_.lpcp_.setUi();
            htmlItem_.view_ = activity_.lpcp_;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("linedetail")) {
            activity_.lpld.setUI();
            htmlItem_.view_ = activity_.lpld;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("prizewinning")) {
            htmlItem_.view_ = activity_.lpld_;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("prizewusers")) {
            activity_.lpvst.setUI();
            htmlItem_.view_ = activity_.lpvst;
            htmlItem_.addLsItem(activity_);
        } else if (localName.equalsIgnoreCase("prizespec")) {
            activity_.lpp.setUI();
            htmlItem_.view_ = activity_.lpp;
            htmlItem_.addLsItem(activity_);
        }
        // Runs for every end tag not skipped above: link state ends, and the style pushed at the
        // matching start tag is popped.
        htmlItem_.ls_.isLink_ = false;
        htmlItem_.ls_.linkTarget_ = null;
        htmlItem_.styleStack_.pop();
    }

    /**
     * 解析单元格的跨行跨列属性，并计算单元格所在的行列
     */
    private void parseSpan(LPTable table) throws Exception {
        // Places the current cell in the table grid. If a cell starting at the next column in an
        // earlier row still spans into this row, the new cell goes just past it; otherwise it goes
        // one column right. For example, row 0 starts with a cell with rowspan="2" colspan="1" at
        // column 0. In row 1, the first TD looks up column 0, finds that cell reaching 0 + 2 > 1,
        // and is placed at column 0 + 1 = 1.
        LPTable.Cell cell = htmlItem_.currentCell_;
        String colSpan = getAttrString("colspan");
        String rowSpan = getAttrString("rowspan");
        if (colSpan != null) {
            cell.cSpan = Integer.parseInt(colSpan);
        }
        if (rowSpan != null) {
            cell.rSpan = Integer.parseInt(rowSpan);
        }
        LPTable.Cell preRowCell = getPreRowCell(htmlItem_.currentCol_ + 1, htmlItem_.currentRow_ - 1, table);
        if (preRowCell != null && preRowCell.r + preRowCell.rSpan > htmlItem_.currentRow_) {
            htmlItem_.currentCol_ = preRowCell.c + preRowCell.cSpan;
        } else {
            htmlItem_.currentCol_++;
        }
        cell.c = htmlItem_.currentCol_;
        cell.r = htmlItem_.currentRow_;
        // A colspan of n moves the column n - 1 further. A colspan="3" cell at column 2 leaves
        // currentCol_ at 4, so the next cell goes to column 5 unless a spanning cell occupies it.
        if (cell.cSpan > 1) {
            htmlItem_.currentCol_ += cell.cSpan - 1;
        }
    }

    /**
     * 获取cell的cord坐标
     *
     * @param cord
     *            坐标值
     * @param row
     *            行
     * @param td
     *            table
     * @return 获取正确的cell
     * @throws Exception
     */
    private LPTable.Cell getPreRowCell(int cord, int row, LPTable td) throws Exception {
        // Looks for a cell that starts exactly at column cord in the given row, then in each row
        // above, and returns the nearest match; it returns null once the search runs past row 0.
        if (row < 0) {
            return null;
        }
        for (int i = 0; i < td.cells_.size(); i++) {
            LPTable.Cell cell = td.cells_.elementAt(i);
            if (cell.c == cord && cell.r == row) {
                return cell;
            }
        }
        LPTable.Cell cell = getPreRowCell(cord, row - 1, td);
        if (cell != null) {
            return cell;
        }
        return null;
    }

    /**
     * 下拉菜单转为复选框
     */
    private void selectToCheckbox(String localName, LPParseHtml htmlItem, String selectName) throws Exception {
        // Used for selects with multiple. The option start tag stores value and selected. The
        // option end tag creates a checkbox named after the select, captioned with the option text
        // and checked when selected was present, and adds it at once.
        if (eventType_ == START_TAG) {
            if (localName.equalsIgnoreCase("option")) {
                value_ = getAttrString("value");
                select_ = getAttrString("selected");
            }
        } else if (eventType_ == END_TAG) {
            String temp = "";
            if (null != buf_) {
                temp = buf_.toString().trim();
            }
            if (localName.equalsIgnoreCase("option")) {
                boolean isChecked = false;
                if (select_ != null) {
                    isChecked = true;
                }
                LPCheckBox temp_checkbox = new LPCheckBox(activity_, selectName);
                temp_checkbox.setChecked(isChecked);
                temp_checkbox.attrName_ = selectName;
                temp_checkbox.attrValue_ = value_;
                temp_checkbox.setText(temp);
                htmlItem.view_ = temp_checkbox;
                htmlItem.addLsItem(activity_);
            }
        }
    }

    /**
     * 解析内联样式
     */
    private void parserCSSInLine(String localName, LPParseHtml.LayoutState ls, int eventType) throws Exception {

        {
            // At an end tag, the layout state goes back to defaults. At a start tag, declarations
            // ending in ';' are read from the style attribute: colour (keeping the previous one),
            // background colour, italic, bold, and a medium or large font size.
            if (eventType == END_TAG) {
                // 将布局风格恢复成默认布局
                ls.setDefaultLayoutState();
            } else {
                String strVal = null, color = null;
                char chTerminator = ';';
                strVal = getAttrString("style");
                if (strVal != null) {
                    int startIdx = 0;
                    /** 将样式字符串中颜色解析出来并设置 **/
                    color = LPUtils.getXMLResponseAttribute(strVal, "color:", startIdx, chTerminator);
                    if (color != null) {
                        ls.prevColor = ls.color_;
                        ls.color_ = LPUtils.getColorFromString(color);
                    }
                    // 将样式字符串中背景颜色解析出来并设置
                    color = LPUtils.getXMLResponseAttribute(strVal, "background-color:", startIdx, chTerminator);
                    if (color != null) {
                        ls.hasBackgroundColor_ = true;
                        ls.backgroundColor_ = LPUtils.getColorFromString(color);
                    }
                    /** 得到对齐方式 **/
                    color = LPUtils.getXMLResponseAttribute(strVal, "text-align:", startIdx, chTerminator);
                    if (color != null) {
                        if (!color.equals("center")) {
                            if (color.equals("right")) {
                            } else {
                            }
                        } else {
                        }
                    }
                    /** ———————————— 处理垂直对齐 ———————————— **/
                    color = LPUtils.getXMLResponseAttribute(strVal, "vertical-align:", startIdx, chTerminator);
                    if (color != null) {
                        if (!color.toLowerCase().equals("top")) {
                            if (color.toLowerCase().equals("middle")) {
                            } else if (color.toLowerCase().equals("bottom")) {
                            } else {
                            }
                        } else {
                        }
                    }
                    /** 字体风格 **/
                    color = LPUtils.getXMLResponseAttribute(strVal, "font-style:", startIdx, chTerminator);
                    if (color != null) {
                        if (color.toLowerCase().equals("italic")) {
                            ls.isItalic_ = true;
                        }
                    }
                    /** 字体加粗 **/
                    color = LPUtils.getXMLResponseAttribute(strVal, "font-weight:", 0, chTerminator);
                    if (color != null) {
                        if (color.toLowerCase().equals("bold")) {
                            ls.isBold_ = true;
                        }
                    }
                    /** 字体大小 **/
                    color = LPUtils.getXMLResponseAttribute(strVal, "font-size:", 0, chTerminator);
                    if (color != null) {
                        if (color.toLowerCase().equals("medium")) {
                            ls.fontSize_ = ConfigManager.SIZE_MEDIUM;
                        } else if (color.toLowerCase().equals("large")) {
                            ls.fontSize_ = ConfigManager.SIZE_LARGE;
                        }
                    }
                    /** —————————————————— 设置字体绘制器 —————————————————— **/
                    ls.font_ = new Paint();
                }
            }
        }
    }

    /**
     * 获取POI集合的数据表
     *
     * @return POI数据表
     */
    Vector getPoiVector() {
        return poiList_;
    }

    /**
     * 获取XML元素属性字符串
     *
     * @param attrName
     *            当前标签属性
     * @return String 属性元素字符串
     */
    private final String getAttrString(String attrName) {
        // Reads the named attribute of the most recent start tag and replaces special characters.
        // A missing attribute gives null, and any exception is logged and also gives null.
        String temp = null;
        try {
            temp = LPUtils.insteadOfSpecillCharacter(atts_.getValue(attrName), false);
        } catch (Exception e) {
            LPUtils.printException(e);
        }

        return temp;
    }

    /**
     * 释放内存
     */
    void dispose() {
        // Drops this parser's buffers and lists, and also the DIV caches held by mid_, so later
        // pages build those DIVs instead of reusing them until the caches are filled again;
        // System.gc only requests a collection.
        buf_ = null;
        if (null != stack_) {
            stack_.clear();
        }
        stack_ = null;
        ls_ = null;
        if (null != poiList_) {
            poiList_.clear();
        }
        poiList_ = null;
        if (null != vectorLPSelectOption_) {
            vectorLPSelectOption_.clear();
        }
        vectorLPSelectOption_ = null;
        htmlItem_ = null;
        if (null != mid_.cacheDivs) {
            mid_.cacheDivs.clear();
        }
        mid_.cacheDivs = null;
        if (null != mid_.cacheDivStyles_) {
            mid_.cacheDivStyles_.clear();
        }
        mid_.cacheDivStyles_ = null;
        System.gc();
    }

    /**
     * Adds the component made by addToForm at the input end tag. Label, radio and checkbox inputs
     * first get the text collected inside the input as their caption. When no component is
     * pending, nothing happens and inputType_ is left as it is.
     */
    private void appendInputComponent(String localName) throws Exception {
        /** 当前的表单元素类型 **/

        if (null != htmlItem_.view_) {
            // Text, password and search fields take no caption, so the text is dropped.
            if (inputType_.equals("text") || inputType_.equals("password") || inputType_.equals("search")) {
                htmlItem_.textInForm_ = null;
                htmlItem_.addLsItem(activity_);
            } else if (inputType_.equals("label")) {
                LPLabel lplb = (LPLabel) htmlItem_.view_;
                lplb.setContentText(htmlItem_.textInForm_);
                htmlItem_.textInForm_ = null;
                htmlItem_.addLsItem(activity_);
            } else if (inputType_.equals("radio")) {
                if (htmlItem_.view_ instanceof LPRadio) {
                    LPRadio lprd = (LPRadio) htmlItem_.view_;
                    lprd.setContentText(htmlItem_.textInForm_);
                    htmlItem_.textInForm_ = null;
                    htmlItem_.addLsItem(activity_);
                } else {
                    // Segment radios share one SegmentLinearLayout, and the newest radio is its
                    // last child. The layout is added as an item only for the group's first radio;
                    // later radios clear view_ instead.
                    SegmentLinearLayout sll = (SegmentLinearLayout) htmlItem_.view_;
                    LPRadio lprd = (LPRadio) sll.getChildAt(sll.getChildCount() - 1);
                    lprd.setContentText(htmlItem_.textInForm_);
                    htmlItem_.textInForm_ = null;
                    if (!sll.isAdded_) {
                        htmlItem_.addLsItem(activity_);
                        sll.isAdded_ = true;
                    } else {
                        htmlItem_.view_ = null;
                    }
                }
            } else if (inputType_.equals("checkbox")) {
                LPCheckBox lpcb = (LPCheckBox) htmlItem_.view_;
                lpcb.setContentText(htmlItem_.textInForm_);
                lpcb.shrinkWidth();
                htmlItem_.textInForm_ = null;
                htmlItem_.addLsItem(activity_);
            } else if (inputType_.equals("submit") || inputType_.equals("reset") || inputType_.equals("button")) {
                htmlItem_.textInForm_ = null;
                htmlItem_.addLsItem(activity_);

            } else if (inputType_.equals("display")) {
                htmlItem_.textInForm_ = null;
                htmlItem_.addLsItem(activity_);

            } else if (inputType_.equals("elevator")) {
                htmlItem_.textInForm_ = null;
                htmlItem_.addLsItem(activity_);

            }

            inputType_ = "";
        }
    }

    /**
     * 创建表单元素
     */
    private void addToForm(String localName, final BaseView activity, final LPParseHtml htmlItem) throws Exception {
        // Builds the component for an input start tag from its type and stores it in
        // htmlItem.view_. Text and password fields are built on the UI thread while this thread
        // waits. Hidden inputs change form, session or channel state instead of making a
        // component.
        String temp = "";
        if (null != buf_) {
            temp = buf_.toString().trim();
        }

        final String value = getAttrString("value");
        final String type = getAttrString("type");

        String dtime = getAttrString("dtime");
        String backButton = getAttrString("backButton");
        String editDisable = getAttrString("disable");
        String labelDisable = getAttrString("label_disable");
        String showN = getAttrString("showChineseMoneyFormate");
        final String name = getAttrString("name");
        final String sameValue = getAttrString("sameValue");
        final String defValueTip = getAttrString("defValueTip");
        String today = getAttrString("today");
        String backValue = getAttrString("backValue");
        // 是否为成履输入点击触发事件
        final String chengli = getAttrString("chengli");
        final String accountName = getAttrString("accountName");
        // 余额数字
        final String balance = getAttrString("balance");
        final String balanceable = getAttrString("balanceable");
        // 账户银行
        final String accountBank = getAttrString("accountBank");

        /** ——————————————— 错误提示信息 ——————————————— **/
        final String showError = getAttrString("showError");
        // Buttons default to style index 1 here, unlike DIV and TABLE, which use -1.
        int styleIndex = 1;
        try {
            styleIndex = Integer.parseInt(getAttrString("styleIndex"));
        } catch (Exception ex) {
        }
        /**
         * 文本（text）,密码（password） 单选按钮(radio),复选框(checkbox),文件域(file),按钮(button)
         * 隐藏域(hidden),图像域(image),非法的HTML，提交按钮(submit)
         */
        inputType_ = type;
        // A missing type attribute throws here, and the input is lost.
        if (type.equals("text") || type.equals("password")) {
            final String placeholder = getAttrString("placeholder");
            String placeholder_size = (getAttrString("ph_size"));
            String editable = getAttrString("editable");
            if (placeholder_size != null) {
                Integer.parseInt(placeholder_size);
            }
            String length = getAttrString("maxleng");

            // maxleng defaults to 1024 and minleng to 0.
            int i = (length == null) ? 1024 : Integer.parseInt(length);
            String length_ = getAttrString("minleng");
            int i_ = (length_ == null) ? 0 : Integer.parseInt(length_);
            final String va = (null == value) ? "" : value;
            final String style = getAttrString("style");
            boolean isText = true;
            boolean myreq = false;
            int format = 0;

            // The style is split at its first ';' into two declarations, either of which may carry
            // the format or the required marker. Format codes are 2 for 'n', 3 for 'N', 4 for
            // 'date' (which makes a date field instead of a text field) and 5 for 'phone'. For
            // "-wap-input-format:'date';-wap-input-required:'true'", the first half gives format 4
            // and the second makes the field required.
            if (style != null) {
                int j = style.indexOf(";");
                if (j >= 0) {
                    String front = style.substring(0, j).trim();
                    String last = style.substring(j + 1).trim();
                    if (front.indexOf("-wap-input-format") != -1) {
                        if (front.indexOf("'n'") != -1) {
                            format = 2;
                        } else if (front.indexOf("'N'") != -1) {
                            format = 3;
                        } else if (front.indexOf("'date'") != -1) {
                            format = 4;
                            isText = false;
                        } else if (front.indexOf("'phone'") != -1) {

                            format = 5;
                        }
                    } else if (last.indexOf("-wap-input-format") != -1) {
                        if (last.indexOf("'n'") != -1) {
                            format = 2;
                        } else if (last.indexOf("'N'") != -1) {
                            format = 3;
                        } else if (last.indexOf("'date'") != -1) {
                            format = 4;
                            isText = false;
                        } else if (last.indexOf("'phone'") != -1) {
                            format = 5;
                        }
                    }
                    if (front.indexOf("-wap-input-required") != -1) {
                        if (front.indexOf("'true'") != -1) {
                            myreq = true;

                        }
                    } else if (last.indexOf("-wap-input-required") != -1) {
                        if (last.indexOf("'true'") != -1) {
                            myreq = true;
                        }
                    }
                } else {
                    // Without a ';', the required marker is read only when no format marker is
                    // present.
                    if (style.indexOf("-wap-input-format") != -1) {
                        if (style.indexOf("'n'") != -1) {
                            format = 2;
                        } else if (style.indexOf("'N'") != -1) {
                            format = 3;
                        } else if (style.indexOf("'date'") != -1) {
                            format = 4;
                            isText = false;
                        } else if (style.indexOf("'phone'") != -1) {
                            format = 5;
                        }
                    } else if (style.indexOf("-wap-input-required") != -1) {
                        if (style.indexOf("'true'") != -1) {
                            myreq = true;

                        }
                    }
                }
            }
            getAttrString("encrypt");
            if (type.equals("password")) {
                final int max = i;
                final int min = i_;
                final String na = name;
                final boolean rq = myreq;
                final int con = format;
                final String ph = placeholder;
                final LPParseHtml hi = htmlItem;
                final String disable_ = editDisable;
                // The field is built on the UI thread. The loop below keeps this thread waiting
                // until hi.view_ is set, so atts_ still belongs to this input when the Runnable
                // reads encryptMode.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        final LPTextField c = new LPTextField(activity, null, va, ph, rq, max, min, con);
                        c.setPasswordMark(true);
                        c.sameValue_ = sameValue;
                        c.showError_ = showError;
                        c.defValueTip_ = defValueTip;
                        setEncrypt(getAttrString("encryptMode"), c);
                        if (disable_ != null && disable_.equalsIgnoreCase("true")) {

                            // Blocks editing. An insertion has a non-empty source and is replaced
                            // by "". A deletion has an empty source and returns the deleted span
                            // of dest, which puts it back. Typing "a" therefore adds nothing, and
                            // backspace removes nothing.
                            InputFilter filter = new InputFilter() {

                                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                                           int dstart, int dend) {
                                    return source.length() < 1 ? dest.subSequence(dstart, dend) : "";
                                }

                            };
                            c.setFilters(new InputFilter[]{filter});

                        }
                        if (ph != null) {
                            c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                public void onFocusChange(View arg0, boolean arg1) {
                                    if (c.isFocused()) {
                                        c.setHint("");

                                    } else {
                                        if (c.getText().toString() == null
                                                || "".equalsIgnoreCase(c.getText().toString())) {
                                            c.setHint(ph);
                                        }

                                    }

                                }
                            });

                        }
                        c.type_ = type;

                        c.attrName_ = na;
                        c.setTag(na);
                        c.setSingleLine(true);
                        c.setTransformationMethod(new PasswordTransformationMethod());
                        hi.view_ = c;
                    }
                });

                // Same polling as for a text area: wakes every 100 ms until the UI thread has
                // stored an LPTextField in htmlItem_.view_.
                synchronized (this) {
                    while (null == htmlItem_.view_ || !(htmlItem_.view_ instanceof LPTextField)) {
                        this.wait(100);
                    }
                }

            } else {
                if (isText) {
                    final int max = i;
                    final int min = i_;
                    final int con = format;
                    final boolean rq = myreq;
                    final String na = name;
                    final String ph = placeholder;
                    final LPParseHtml hi = htmlItem;
                    final String ed = editDisable;
                    final String edLabel = labelDisable;
                    final String showN_ = showN;
                    final String editable_ = editable;
                    // Every getAttrString call in this Runnable happens before hi.view_ is
                    // assigned at its end, and this thread waits for that assignment, so the calls
                    // still read this input's attributes.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            final LPTextField c = new LPTextField(activity, null, va, ph, rq, max, min, con);
                            setEncrypt(getAttrString("encryptMode"), c);
                            c.isSave_ = getAttrString("save");

                            c.attrName_ = na;
                            c.showN_ = showN_;
                            c.showError_ = showError;
                            c.placeHint_ = ph;
                            if (editable_ != null && editable_.equalsIgnoreCase("false")) {
                                c.setFocusable(false);
                            }
                            if (ph != null) {
                                c.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    public void onFocusChange(View arg0, boolean arg1) {
                                        if (c.isFocused()) {
                                            c.setHint("");

                                        } else {
                                            if (c.getText().toString() == null
                                                    || "".equalsIgnoreCase(c.getText().toString())) {
                                                c.setHint(ph);
                                            }

                                        }

                                    }
                                });
                            }

                            // Restores a value saved in LPMid.saveProperty_ under form name +
                            // action + field name; a missing or empty saved value leaves the
                            // default.
                            if (htmlItem_ != null && htmlItem_.ls_ != null && htmlItem_.ls_.faction_ != null
                                    && htmlItem_.ls_.faction_.name_ != null
                                    && htmlItem_.ls_.faction_.action_ != null) {
                                String temp = (String) LPMid.saveProperty_.get(htmlItem_.ls_.faction_.name_
                                        .concat(htmlItem_.ls_.faction_.action_).concat(c.attrName_));

                                if (temp != null && !temp.equals("")) {
                                    c.setText(temp);
                                }
                            }

                            // disable="true" or label_disable="true" makes the field non-focusable
                            // and registers it on the activity with end ellipsis; the label
                            // variant also runs ConvertToChNum.setToChNum.
                            if (ed != null && ed.equalsIgnoreCase("true")) {
                                c.setFocusable(false);
                                activity.tempTextField_ = c;
                                activity.tempTextField_.setEllipsize(TextUtils.TruncateAt.END);

                            }
                            if (edLabel != null && edLabel.equalsIgnoreCase("true")) {
                                c.setFocusable(false);
                                activity.labelTextField_ = c;
                                activity.labelTextField_.setEllipsize(TextUtils.TruncateAt.END);
                                ConvertToChNum convert = new ConvertToChNum(activity_);
                                convert.setToChNum();
                            }
                            if (showN_ != null) {
                                activity.numberTextField_ = c;
                                ConvertToChNum convert = new ConvertToChNum(activity_);
                                convert.getBiNumber();

                            }

                            if (balance != null && balance.equalsIgnoreCase("balance")) {
                                activity.inputBalance_ = c;

                            }

                            if (balanceable != null && balanceable.equalsIgnoreCase("balanceable")) {
                                activity.inputBalanceAble_ = c;
                            }
                            if (accountName != null && accountName.equalsIgnoreCase("accName")) {
                                activity.inputAccountName_ = c;
                                activity.inputAccountName_.setTextSize(15);
                            }

                            if (accountBank != null && accountBank.equalsIgnoreCase("accBank")) {
                                activity.inputAccountBank_ = c;
                                activity.inputAccountBank_.setEnabled(false);
                            }

                            // chengli="group" registers the field as the activity's select input.
                            // Any text change then enables the account-name field and sets
                            // enableSelect_.
                            if (null != chengli && chengli.equalsIgnoreCase("group")) {
                                activity.inputSelect_ = c;
                                activity.inputSelect_.setTextSize(15);
                                activity.inputSelect_.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable arg0) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int count, int after) {
                                        if (null != activity.inputAccountName_) {
                                            activity.inputAccountName_.setEnabled(true);
                                        }
                                        activity_.enableSelect_ = true;

                                    }

                                });
                            }
                            // cachehistory="yes" attaches suggestions from the local database.
                            // With threshold 1 they appear after one typed character, and the
                            // adapter is set only when the database returned values.
                            if (null != getAttrString("cachehistory")
                                    && getAttrString("cachehistory").equalsIgnoreCase("yes")) {
                                activity.determiningNumber_ = c;
                                c.setThreshold(1);// 设置阀值为1
                                c.setDropDownBackgroundResource(R.drawable.airport_yellow_bg);
                                mOriginalValues = Dao.getInstance(activity_).getInfos();// 从数据库中获取数据
                                if (mOriginalValues.size() > 0) {
                                    adapter = new AutoCompleteAdapter(activity_, mOriginalValues,
                                            10);
                                    c.setAdapter(adapter);
                                }
                            }
                            if (null != name && name.equalsIgnoreCase("verifyphoneNo")) {
                                activity.phoneNumber_ = c;
                            }
                            if (null != name && name.equalsIgnoreCase("certificateNumber")) {
                                activity.certificateNumber_ = c;
                            }
                            c.setTag(na);
                            c.setSingleLine();
                            hi.view_ = c;

                        }
                    });

                    synchronized (this) {
                        while (null == htmlItem_.view_ || !(htmlItem_.view_ instanceof LPTextField)) {
                            this.wait(100);
                        }
                    }

                } else {
                    // A date field is built on this thread. It shows the value saved under form
                    // name + action + field name when save contains "yes"; otherwise it shows the
                    // value attribute.
                    boolean de = myreq;
                    int con = format;
                    final LPDateField c = new LPDateField(activity, null, va, de, con);
                    c.attrUpdate_ = getAttrString("update");
                    c.attrName_ = name;
                    c.limit_ = getAttrString("limit");
                    c.today_ = today;
                    c.required_ = myreq;
                    String save = getAttrString("save");
                    if (save != null && save.contains("yes")) {
                        c.attrSave_ = true;

                    }
                    if (stack_.contains("form")) {
                        c.setForm(htmlItem_.lpf_);
                    }

                    String value_temp = "";
                    String onclick = getAttrString("onclick");
                    c.onClicked_ = onclick;

                    if (c.attrSave_) {
                        if (htmlItem_ != null && htmlItem_.ls_ != null && htmlItem_.ls_.faction_ != null
                                && htmlItem_.ls_.faction_.name_ != null && htmlItem_.ls_.faction_.action_ != null) {
                            value_temp = (String) LPMid.savePropertyTemp_.get(htmlItem_.ls_.faction_.name_
                                    .concat(htmlItem_.ls_.faction_.action_).concat(c.attrName_));

                        }
                    }
                    if (value_temp != null && !value_temp.equals("")) { // 首次取值，判断上次存储值是否存在
                        temp = value_temp;
                        c.setContentText(LPUtils.addShortPolesToDate(activity, temp));
                    } else {
                        // 无存储值，取默认值
                        temp = LPUtils.insteadOfSpecillCharacter(atts_.getValue("value"), false);
                    }

                    String href = getAttrString("href");
                    final String valueTemp = temp;
                    c.attrHref_ = href;
                    setEncrypt(getAttrString("encryptMode"), c);
                    final String viewName = name;
                    c.setTag(name);
                    final String link = href;
                    final LPDateField lpf = c;
                    // A click records the field's name and opens the date dialog, except when
                    // onclick is not "true" and the disabling radio is checked. Non-empty text of
                    // the form yyyy-MM-dd is passed on as yyyyMMdd, with characters 4 and 7 cut
                    // out. For empty text, "".endsWith returns true, so it is passed unchanged; a
                    // non-date view passes the stored value.
                    c.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            activity.viewLPDateFieldTag_ = viewName;
                            if (c.onClicked_ != null && c.onClicked_.equalsIgnoreCase("true")) {
                                if (v instanceof LPDateField) {
                                    LPDateField content = (LPDateField) v;
                                    String str_LPDateField = content.getText().toString();
                                    if (!"".endsWith(str_LPDateField)) {
                                        str_LPDateField = str_LPDateField.substring(0, 4)
                                                + str_LPDateField.substring(5, 7) + str_LPDateField.substring(8);
                                    }
                                    activity.onCreateAirportDateDialog(lpf.getContentText(), c, link,
                                            str_LPDateField, 0);
                                } else {
                                    activity.onCreateAirportDateDialog(lpf.getContentText(), c, link,
                                            valueTemp, 0);
                                }
                            } else {
                                if (activity_.disableRadio_ != null && activity_.disableRadio_.isChecked()) {
                                } else if (activity_.enableRadio_ != null && activity_.enableRadio_.isChecked()) {
                                    if (v instanceof LPDateField) {
                                        LPDateField content = (LPDateField) v;
                                        String str_LPDateField = content.getText().toString();
                                        if (!"".endsWith(str_LPDateField)) {
                                            str_LPDateField = str_LPDateField.substring(0, 4)
                                                    + str_LPDateField.substring(5, 7) + str_LPDateField.substring(8);
                                        }
                                        activity.onCreateAirportDateDialog(lpf.getContentText(), c, link,
                                                str_LPDateField, 0);
                                    } else {
                                        activity.onCreateAirportDateDialog(lpf.getContentText(), c, link,
                                                valueTemp, 0);
                                    }
                                } else {
                                    if (v instanceof LPDateField) {
                                        LPDateField content = (LPDateField) v;
                                        String str_LPDateField = content.getText().toString();
                                        if (!"".endsWith(str_LPDateField)) {
                                            str_LPDateField = str_LPDateField.substring(0, 4)
                                                    + str_LPDateField.substring(5, 7) + str_LPDateField.substring(8);
                                        }
                                        activity.onCreateAirportDateDialog(lpf.getContentText(), c, link,
                                                str_LPDateField, 0);
                                    } else {
                                        activity.onCreateAirportDateDialog(lpf.getContentText(), c, link,
                                                valueTemp, 0);
                                    }
                                }
                            }
                        }
                    });
                    htmlItem.view_ = c;
                }
            }
            // Applies encryptMode again to whichever component view_ now holds.
            setEncrypt(getAttrString("encryptMode"), htmlItem.view_);
        } else if (type.equals("label")) {
            // A label input is a non-focusable LPLabel registered as the activity's count label;
            // dismiss and unfocusable list related components by comma-separated name.
            LPLabel temp_label = new LPLabel(activity, "", false, false, false);
            temp_label.setFocusable(false);
            // A non-numeric delay throws, and the label is lost.
            if (getAttrString("delay") != null) {
                temp_label.delaytime_ = Integer.parseInt(getAttrString("delay"));
            }
            temp_label.offset_ = getAttrString("offset");
            temp_label.caption_ = getAttrString("caption");
            temp_label.setTag(name);
            temp_label.relaDismiss_ = LPUtils.string2Array(getAttrString("dismiss"), ",");
            temp_label.relaUnfocusable_ = LPUtils.string2Array(getAttrString("unfocusable"), ",");
            setEncrypt(getAttrString("encryptMode"), temp_label);
            htmlItem.view_ = temp_label;
            activity.countLabel_ = temp_label;
        } else if (type.equals("radio")) {
            String forceDisable = getAttrString("forceDisable");
            // forceDisable="force4" produces no radio at all.
            if (forceDisable == null || !forceDisable.equalsIgnoreCase("force4")) {
                String disable_ = getAttrString("disable");
                String checked_ = getAttrString("selected");
                String sort = getAttrString("sort");
                String sortkey = getAttrString("sortkey");
                String bankCode = getAttrString("bankCode");
                String recName = getAttrString("recName");
                String bankName = getAttrString("bankName");
                String multiLine = getAttrString("multiLine");
                String[] relaEnable = LPUtils.string2Array(getAttrString("enable"), ",");
                String[] relaDisable = LPUtils.string2Array(getAttrString("disable"), ",");
                String[] relaVisible = LPUtils.string2Array(getAttrString("visible"), ",");
                String[] relaInvisible = LPUtils.string2Array(getAttrString("invisible"), ",");
                // textInForm_ holds the text stored before this input's start tag, which becomes
                // the radio's caption. A missing segment attribute falls back to switch.
                final LPRadio temp_radio = LPRadio.createLPRadio(activity, htmlItem.textInForm_, null, name, sort,
                        sortkey);

                temp_radio.attrName_ = name;
                temp_radio.attrValue_ = value;
                temp_radio.attrSegment_ = getAttrString("segment");
                if (temp_radio.attrSegment_ == null) {
                    temp_radio.attrSegment_ = getAttrString("switch");
                }
                temp_radio.attrReitem = getAttrString("reitem");
                temp_radio.attrSearchkey_ = getAttrString("searchkey");
                temp_radio.backValue_ = backValue;
                temp_radio.recName_ = recName;
                temp_radio.recAccountNumber_ = bankCode;
                temp_radio.recMultiLine_ = multiLine;
                // 设置银行类型
                temp_radio.recBank_ = bankName;
                temp_radio.relaEnable_ = relaEnable;
                temp_radio.relaDisable_ = relaDisable;
                temp_radio.relaVisible_ = relaVisible;
                temp_radio.relaInvisible_ = relaInvisible;

                temp_radio.forceDisable_ = forceDisable;
                temp_radio.setTag(name);

                if (stack_.contains("form")) {
                    temp_radio.setForm(htmlItem_.lpf_);
                }

                setEncrypt(getAttrString("encryptMode"), temp_radio);
                // disable "true" or "other" registers the radio as the disabling radio and "false"
                // as the enabling one; date fields read these to decide whether a click opens the
                // dialog. force1, force2 and force3 register the radio under other activity
                // fields.
                if (disable_ != null) {
                    if (disable_.equalsIgnoreCase("true") || disable_.equalsIgnoreCase("other")) {
                        activity_.disableRadio_ = temp_radio;
                    }
                    if (disable_.equalsIgnoreCase("false")) {
                        activity_.enableRadio_ = temp_radio;
                    }
                }
                if (forceDisable != null && forceDisable.equalsIgnoreCase("force1")) {
                    activity_.movieDeatil_ = temp_radio;
                }
                if (forceDisable != null && forceDisable.equalsIgnoreCase("force2")) {
                    activity_.radioDate1_ = temp_radio;
                }
                if (forceDisable != null && forceDisable.equalsIgnoreCase("force3")) {
                    activity_.radioDate2_ = temp_radio;
                }

                // With segment "yes", consecutive radios of the same name go into one
                // SegmentLinearLayout, which becomes the view; segmentIndex_ is the radio's
                // 1-based position in it.
                if (temp_radio.attrSegment_ != null) {
                    if (temp_radio.attrSegment_.equalsIgnoreCase("yes")) {
                        if (sll_ == null) {
                            sll_ = new SegmentLinearLayout(activity, temp_radio.attrName_);
                        } else if (!sll_.segMentName_.equalsIgnoreCase(temp_radio.attrName_)) {
                            sll_ = null;
                            sll_ = new SegmentLinearLayout(activity, temp_radio.attrName_);
                        }
                        sll_.addView(temp_radio);
                        temp_radio.segmentIndex_ = sll_.getChildCount();
                        htmlItem.view_ = sll_;
                        LPParseHtml.applyCssOnComponent(temp_radio, htmlItem_.peekStyle(), htmlItem_.nodeStyles_);
                    }
                } else {
                    htmlItem.view_ = temp_radio;
                }
                // Only radios without forceDisable, or with force1, are pre-checked. One with
                // selected is checked; otherwise the radio is checked when
                // htmlItem_.getSelectRadio returns null for it.
                if (forceDisable != null && (!forceDisable.equalsIgnoreCase("force1"))) {

                } else {

                    if (checked_ != null) {
                        temp_radio.setCheckedManually(true);
                    } else {
                        if (htmlItem_.getSelectRadio(activity_, temp_radio) == null) {
                            temp_radio.setCheckedManually(true);
                        }
                    }
                }
                // A searchkey leaves the radio unchecked, overriding the step above.
                if (null != temp_radio.attrSearchkey_) {
                    temp_radio.setChecked(false);

                }
                // Radios and checkboxes that name related components re-run settleComponets
                // whenever their checked state changes.
                if (temp_radio.relaEnable_ != null || temp_radio.relaDisable_ != null
                        || temp_radio.relaVisible_ != null || temp_radio.relaInvisible_ != null) {
                    temp_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            temp_radio.settleComponets(activity);
                        }
                    });
                }
            }
        } else if (type.equals("checkbox")) {
            String checked = getAttrString("checked");
            String check = null;
            String[] relaEnable = LPUtils.string2Array(getAttrString("enable"), ",");
            String[] relaDisable = LPUtils.string2Array(getAttrString("disable"), ",");
            String[] relaVisible = LPUtils.string2Array(getAttrString("visible"), ",");
            String[] relaInvisible = LPUtils.string2Array(getAttrString("invisible"), ",");
            // The checked attribute counts by presence, whatever its value.
            if (checked != null) {
                check = "";
            }

            boolean ischecked = check == null ? false : true;

            // Created with the text stored before this input as its caption.
            final LPCheckBox temp_checkbox = LPCheckBox.createLPCheckBox(htmlItem.textInForm_, activity);
            temp_checkbox.setChecked(ischecked);
            temp_checkbox.attrName_ = name;

            temp_checkbox.attrValue_ = value;
            temp_checkbox.relaEnable_ = relaEnable;
            temp_checkbox.relaDisable_ = relaDisable;
            temp_checkbox.relaVisible_ = relaVisible;
            temp_checkbox.relaInvisible_ = relaInvisible;
            temp_checkbox.setTag(name);
            if (stack_.contains("form")) {
                temp_checkbox.setForm(htmlItem_.lpf_);
            }
            setEncrypt(getAttrString("encryptMode"), temp_checkbox);

            temp_checkbox.backValue_ = backValue;
            temp_checkbox.shrinkWidth();

            htmlItem.view_ = temp_checkbox;
            if (temp_checkbox.relaEnable_ != null || temp_checkbox.relaDisable_ != null
                    || temp_checkbox.relaVisible_ != null || temp_checkbox.relaInvisible_ != null) {
                temp_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                        temp_checkbox.settleComponets(activity, 0);
                    }
                });
            }
        } else if (type.equals("submit") || type.equals("reset")) {
            // Submit and reset buttons carry their many attributes for later use; requestParams is
            // stored on the activity when present.
            String noCance = getAttrString("nocancel");
            String buttonAction = getAttrString("buttonAction");

            String buttonLinkEnable = getAttrString("linkEnable");
            String sendMSGAddress = getAttrString("sendMSGAddress");
            String params = getAttrString("requestParams");
            String phoneNumber = getAttrString("phoneNum");
            String sendMsgNumber = getAttrString("sendMsgNum");
            String citySite = getAttrString("citySiteUrl");
            String cityList = getAttrString("cityListUrl");
            String click = getAttrString("click");
            String fenyeButton = getAttrString("fenyeButton");
            String followType = getAttrString("flow_type");
            String confirm_1_ = getAttrString("confirm_1");
            String href_url = getAttrString("hrefUrl");
            String temp_s = getAttrString("determiningcache");
            String sortkey = getAttrString("sortkey");
            /** ————————————————————————— 创建组件 ————————————————————————— **/
            LPButton temp_b = LPButton.createLPButton(activity, value, styleIndex, false);

            temp_b.sortStyle = sortkey;
            temp_b.followType_ = followType;
            if (params != null) {
                activity_.requestParams_ = params;
            }
            if (dtime != null) {
                temp_b.fallTimer_ = dtime;
            }
            if (temp_s != null && temp_s.equalsIgnoreCase("yes")) {
                temp_b.determiningcache = true;
            }
            if (fenyeButton != null && (fenyeButton.equalsIgnoreCase("disable"))) {
                temp_b.setEnabled(false);
            }
            if (backButton != null && backButton.equalsIgnoreCase("true")) {
                temp_b.backButton_ = backButton;
            }
            if (type.equals("submit")) {
                temp_b.buttonType_ = "submit";

            } else {
                temp_b.buttonType_ = "reset";
            }

            if (noCance != null && noCance.equals("true")) {
                temp_b.isNoCancel_ = true;
            }
            temp_b.attrName_ = name;
            temp_b.delCofirm_ = confirm_1_;
            temp_b.cityListUrl_ = cityList;
            temp_b.citySiteUrl_ = citySite;
            temp_b.attrValue_ = value;
            temp_b.linkEnable_ = buttonLinkEnable;
            temp_b.hrefUrl_ = href_url;
            String latitude = getAttrString("latitude");
            String longitude = getAttrString("longitude");
            String title = getAttrString("title");
            temp_b.latitude_ = latitude;
            temp_b.click_ = click;
            temp_b.phoneNumber_ = phoneNumber;
            temp_b.sendMsgNumber_ = sendMsgNumber;
            temp_b.sendMSGAddress_ = sendMSGAddress;
            temp_b.longitude_ = longitude;
            temp_b.title_ = title;
            temp_b.setTag(name);

            if (stack_.contains("form")) {
                temp_b.setForm(htmlItem_.lpf_);
            }

            setEncrypt(getAttrString("encryptMode"), temp_b);
            temp_b.buttonAction_ = buttonAction;
            htmlItem.view_ = temp_b;

        } else if (type.equals("button")) {
            String noCance = getAttrString("nocancel");
            String accessory = getAttrString("accessory");
            String buttonAction = getAttrString("buttonAction");
            String href = getAttrString("href");
            String key = getAttrString("key");
            String alart_ = getAttrString("alart");
            String quickpay = getAttrString("quickpay");
            getAttrString("name");

            String sortkey = getAttrString("sortkey");

            LPButton temp_b;
            // sortkey sorttime or sortprice builds a dynamic button. name="sharebutton" marks it
            // for sharing. An alart attribute sets the static LPButton.cancel flag, which is
            // shared by all buttons, and keeps href as url.
            if (sortkey != null
                    && (sortkey.equalsIgnoreCase("sorttime") || sortkey.equalsIgnoreCase("sortprice"))) {
                temp_b = new LPButton(activity_, false);
                temp_b.createLPButtonDymic(activity, value, styleIndex, false);
            } else {
                temp_b = LPButton.createLPButton(activity, value, styleIndex, false);
            }
            // 给当前组件添加sortStyle的值，便于更改不同组件的样式
            temp_b.sortStyle = sortkey;
            temp_b.contentshare = getAttrString("sharecontent");
            if (getAttrString("name") != null && getAttrString("name").equalsIgnoreCase("sharebutton")) {
                temp_b.share = getAttrString("name");
                if (temp_b.share.equalsIgnoreCase("sharebutton")) {
                    temp_b.x_share = true;
                }
            }
            if (null != quickpay && quickpay.equalsIgnoreCase("yes")) {
                temp_b.quickpay = true;
            }

            if (noCance != null && noCance.equals("true")) {
                temp_b.isNoCancel_ = true;
            }
            if (null != key && key.equalsIgnoreCase("photovector")) {

                temp_b.savePhoto = true;

            }
            if (null != alart_) {
                temp_b.alart_ = alart_;
                LPButton.cancel = true;
                temp_b.url = href;
            }
            temp_b.buttonType_ = type;
            temp_b.attrName_ = name;
            temp_b.attrValue_ = value;
            temp_b.href = href;
            temp_b.setTag(name);
            setEncrypt(getAttrString("encryptMode"), temp_b);
            temp_b.accessory_ = accessory;
            temp_b.buttonAction_ = buttonAction;
            htmlItem.view_ = temp_b;

        } else if (type.equals("hidden")) {
            // Hidden inputs with these names change application state instead of, or besides,
            // becoming form values. The session key and cookie are installed and also sent with
            // the form; sign makes the form action need a phone number; ewp_password_key sets its
            // password key; ewp_uc stores the user code. ewp_channellist adds a secure channel
            // whose senior ID is the current channel id, '&' and its own id. Other hidden inputs
            // just join the form's hidden values.
            if (name.trim().equals("hiddenCjrOrLxr")) {
                VALUE_HIDDENCJRORLXR = null;
                VALUE_HIDDENCJRORLXR = value;
            } else if (name.trim().equals("sign")) {
                // sign and ewp_password_key write into the current form action, so they need an
                // open form.
                htmlItem.ls_.faction_.needPhoneNum_ = true;
            } else if (name.trim().equals("ewp_channellist")) {
                Channel ch = new Channel(mid_.accountChannelRepo_);
                ch.setId(getAttrString("channelid"));
                ch.setTitle(getAttrString("channeltitle"));
                ch.setChannelUrl(getAttrString("channelurl"));
                ch.shortCut_ = getAttrString("channelshortcut");
                ch.isSecure_ = true;

                ch.setSeniorID(mid_.accountChannelRepo_.getCurrentChannelID() + "&" + ch.id());

                mid_.accountChannelRepo_.addChannel(ch);
            } else if (name.trim().equals("ewp_session_key")) {
                LPMid.setValidSessionKey(getAttrString("value").getBytes());
                htmlItem.hidden_ = LPUtils.getHidden(htmlItem.hidden_, name, value);
            } else if (name.trim().equals("ewp_password_key")) {
                htmlItem.ls_.faction_.passwordKey_ = getAttrString("value").getBytes();
            } else if (name.trim().equals("ewp_cookie")) {
                BaseView.mid_.um_.setCookie(getAttrString("value"));
                htmlItem.hidden_ = LPUtils.getHidden(htmlItem.hidden_, name, value);
            } else if (name.trim().equals("ewp_uc")) {
                BaseView.mid_.um_.storeUserCode(getAttrString("value"));
            } else {
                htmlItem.hidden_ = LPUtils.getHidden(htmlItem.hidden_, name, value);
            }

        } else if (type.equals("display")) {
            // Display inputs become value labels that show the value attribute.
            LPLabel lp = new LPLabel(activity, value, false, false, false);
            lp.isValueLabel_ = true;
            lp.attrName_ = name;
            lp.attrValue_ = value;
            lp.setTag(name);
            setEncrypt(getAttrString("encryptMode"), lp);
            htmlItem.view_ = lp;
        } else if (type.equals("search")) {
            LPParseHtml h = htmlItem;
            // A search box is a plain text field with its placeholder as the hint.
            LPTextField c = new LPTextField(activity, null, null == value ? "" : value,
                    getAttrString("placeholder"), false, 1024, 0, 0);
            c.attrName_ = name;
            c.setTag(name);
            h.view_ = c;
            // 等待View被创建
            while (h.view_ == null) {
                Thread.sleep(50);
            }
            htmlItem.view_ = h.view_;
        } else if (type.equals("elevator")) {
            // Reads the raw value attribute directly, without getAttrString's catch.
            final String txt = LPUtils.insteadOfSpecillCharacter(atts_.getValue("value"), false);
            final String href = getAttrString("href");
            final String city = getAttrString("city");
            LPElevator lpdn = new LPElevator(activity);
            lpdn.value_ = txt;
            lpdn.address_ = city;
            lpdn.linkUrl_ = href;
            lpdn.limit_ = getAttrString("limit");
            htmlItem.view_ = lpdn;
        } else if (type.equals("contact")) {
            String style = getAttrString("style");
            boolean myreq = false;

            // Same required-marker parsing as for text fields.
            if (style != null) {
                int j = style.indexOf(";");
                if (j >= 0) {
                    String front = style.substring(0, j).trim();
                    String last = style.substring(j + 1).trim();
                    if (front.indexOf("-wap-input-required") != -1) {
                        if (front.indexOf("'true'") != -1) {
                            myreq = true;

                        }
                    } else if (last.indexOf("-wap-input-required") != -1) {
                        if (last.indexOf("'true'") != -1) {
                            myreq = true;
                        }
                    }
                } else {
                    if (style.indexOf("-wap-input-required") != -1) {
                        if (style.indexOf("'true'") != -1) {
                            myreq = true;

                        }
                    }
                }
            }
            final LPContacts lpc = new LPContacts(activity_, myreq, value);
            lpc.attrName_ = getAttrString("name");
            lpc.placeHolder_ = getAttrString("placeholder");
            // 是否加密
            String isEncrypt = getAttrString("encrypt");
            if (isEncrypt != null)
                lpc.isEncrypt_ = isEncrypt;

            // The contact widget is initialised on the UI thread and added as an item at once;
            // appendInputComponent has no branch for contact.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    lpc.init();
                }
            });
            htmlItem_.view_ = lpc;
            htmlItem_.addLsItem(activity_);
        }
    }

    /**
     * Hands the encryptMode attribute, possibly null, to the component.
     */
    private void setEncrypt(String encrypt, Component cmp) {
        cmp.setEncrypt(encrypt);
    }

    static class ViewHolder {
        TextView txt_data;
    }
}
