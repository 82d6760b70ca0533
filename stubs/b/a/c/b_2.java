package b.a.c;

import org.jdom.output.Format;

/**
 * Stand-in for the obfuscated copy of JDOM's Format, which can't be had: each call is handed on to
 * the real org.jdom.output.Format (JDOM 1.1.3).
 */
public class b_2 {

    final Format format;

    private b_2(Format format) {
        this.format = format;
    }

    /**
     * The indented format, one element a line.
     */
    public static b_2 a() {
        return new b_2(Format.getPrettyFormat());
    }

    public b_2 b(String encoding) {
        format.setEncoding(encoding);
        return this;
    }
}
