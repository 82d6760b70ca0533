package b.a;

/**
 * Stand-in for the obfuscated copy of JDOM's JDOMException, which can't be had: it carries the
 * real org.jdom.JDOMException (JDOM 1.1.3) as its cause.
 */
public class r extends Exception {

    public r(org.jdom.JDOMException cause) {
        super(cause.getMessage(), cause);
    }
}
