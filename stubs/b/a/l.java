package b.a;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the obfuscated copy of JDOM's Element, which can't be had: each call is handed on
 * to the real org.jdom.Element (JDOM 1.1.3) that it wraps.
 */
public class l extends e {

    final Element element;

    public l(String name) {
        this(new Element(name));
    }

    l(Element element) {
        this.element = element;
    }

    org.jdom.Content content() {
        return element;
    }

    /**
     * The attribute's value, or null.
     */
    public String a(String name) {
        return element.getAttributeValue(name);
    }

    public l a(String name, String value) {
        element.setAttribute(name, value);
        return this;
    }

    /**
     * The first child element of that name, or null.
     */
    public l b(String name) {
        Element child = element.getChild(name);
        return child == null ? null : new l(child);
    }

    /**
     * The child elements of that name, as l.
     */
    public List c(String name) {
        List children = new ArrayList();
        for (Iterator it = element.getChildren(name).iterator(); it.hasNext();) {
            children.add(new l((Element) it.next()));
        }
        return children;
    }

    public boolean d(String name) {
        return element.removeChildren(name);
    }

    public String e() {
        return element.getName();
    }

    public l a(e content) {
        element.addContent(content.content());
        return this;
    }

    public l a(int index, e content) {
        element.addContent(index, content.content());
        return this;
    }
}
