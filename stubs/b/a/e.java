package b.a;

/**
 * Stand-in for the obfuscated copy of JDOM's Content, which can't be had: it holds the real
 * org.jdom.Content (JDOM 1.1.3) that each call is handed on to.
 */
public abstract class e {

    abstract org.jdom.Content content();
}
