package unnamed;

/**
 * The parser whose SAX handler is ResultXmlHandler (the text of a reply's sres tag). The handler
 * takes it at construction and uses none of its members.
 */
final class ResultXmlParser {
}
