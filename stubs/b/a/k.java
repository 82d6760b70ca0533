package b.a;

import org.jdom.Document;

/**
 * Stand-in for the obfuscated copy of JDOM's Document, which can't be had: each call is handed on
 * to the real org.jdom.Document (JDOM 1.1.3) that it wraps.
 */
public class k {

    public final Document document;

    public k() {
        this(new Document());
    }

    public k(Document document) {
        this.document = document;
    }

    /**
     * The root element.
     */
    public l a() {
        return new l(document.getRootElement());
    }

    /**
     * Sets the root element, taking it off the document that held it before.
     */
    public k a(l root) {
        root.element.detach();
        document.setRootElement(root.element);
        return this;
    }
}
