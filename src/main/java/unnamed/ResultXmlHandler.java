/*
 * SAX handler that keeps the character data found inside sres elements in the public text field,
 * which stays empty when no such element appears.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 读取sres标签内容的SAX解析器
 *
 */
final class ResultXmlHandler extends DefaultHandler {
    /**
     * 解析之后的信息保存到该成员变量
     */
    public String text = "";
    /**
     * True between the start and end tags of an sres element.
     */
    private boolean inResultTag = false;

    /**
     * The parser argument is not stored.
     */
    ResultXmlHandler(ResultXmlParser parser) {}

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        if (inResultTag) {
            // Each call replaces text rather than adding to it, so when the parser delivers the
            // content in several chunks only the last one remains.
            text = new String(ch, start, length);
        }
        super.characters(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        //若到结束标签则清除标志位
        if (localName.equals("sres")) {
            inResultTag = false;
        }
        super.endElement(uri, localName, qName);
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equals("sres")) { //设置标记
            inResultTag = true;
        }
        super.startElement(uri, localName, qName, attributes);
    }

}
