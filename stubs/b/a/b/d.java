package b.a.b;

import b.a.k;
import b.a.r;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the obfuscated copy of JDOM's SAXBuilder, which can't be had: each call is handed
 * on to the real org.jdom.input.SAXBuilder (JDOM 1.1.3).
 */
public class d {

    private final SAXBuilder builder;

    public d(String saxDriverClass) {
        this.builder = new SAXBuilder(saxDriverClass);
    }

    /**
     * Parses the stream; malformed XML throws r.
     */
    public k a(InputStream in) throws r, IOException {
        try {
            return new k(builder.build(in));
        } catch (JDOMException e) {
            throw new r(e);
        }
    }
}
