package b.a.c;

import b.a.k;

import org.jdom.output.XMLOutputter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the obfuscated copy of JDOM's XMLOutputter, which can't be had: each call is handed
 * on to the real org.jdom.output.XMLOutputter (JDOM 1.1.3).
 */
public class f {

    private final XMLOutputter outputter;

    public f(b_2 format) {
        this.outputter = new XMLOutputter(format.format);
    }

    public void a(k document, OutputStream out) throws IOException {
        outputter.output(document.document, out);
    }
}
