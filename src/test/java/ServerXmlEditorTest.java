/*
 * Tests ServerXmlEditor.main by writing inputs to a temporary folder, capturing what it prints
 * through runMain and parsing its output with JDOM. Its arguments are positional: source, output,
 * then an optional mask file and an optional defaults file. The tests check several things: source
 * attributes survive, a mask overrides them, and defaults fill only missing values. They also
 * check that https SSL settings come from system properties in a masked run but not in a plain
 * one, and that an unreadable source leaves the output empty.
 */
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs ServerXmlEditor.main on small files written to a temporary folder.
 */
public class ServerXmlEditorTest {

    /**
     * Two connectors, the first without a scheme and the second with scheme https; connector()
     * relies on exactly these two being kept in the output.
     */
    private static final String SOURCE = "<?xml version=\"1.0\"?>\n"
        + "<Server port=\"8005\" shutdown=\"SHUTDOWN\"><Service name=\"main\">"
        + "<Connector address=\"127.0.0.2\" port=\"8080\" maxThreads=\"150\"/>"
        + "<Connector scheme=\"https\" address=\"127.0.0.3\" port=\"8443\" keystoreFile=\"conf/my.jks\"/>"
        + "</Service></Server>";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * System properties are global to the JVM, so the two set by the SSL test are removed here to
     * keep them from reaching other tests.
     */
    @After
    public void clearSystemProperties() {
        System.clearProperty("server.service.connector.https.sslprotocols");
        System.clearProperty("server.service.connector.https.clientauth");
    }

    @Test
    public void sourceOnlyKeepsItsAttributesAndFillsTheRest() throws Exception {
        String printed = run(write("server.xml", SOURCE), path("out.xml"));

        assertTrue(printed, printed.contains("Exported server config"));
        assertTrue(read("out.xml").startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
        Element server = parse("out.xml");
        assertEquals("8005", server.getAttributeValue("port"));
        Element http = connector(server, 0);
        assertEquals("127.0.0.2", http.getAttributeValue("address"));
        assertEquals("150", http.getAttributeValue("maxThreads"));
        // connectionTimeout and the https keystorePass and sslProtocol are absent from SOURCE, so
        // these assertions show what the editor fills in by itself.
        assertEquals("60000", http.getAttributeValue("connectionTimeout"));
        assertNull(http.getAttributeValue("scheme"));
        Element https = connector(server, 1);
        assertEquals("https", https.getAttributeValue("scheme"));
        assertEquals("8443", https.getAttributeValue("port"));
        assertEquals("conf/my.jks", https.getAttributeValue("keystoreFile"));
        assertEquals("changeit", https.getAttributeValue("keystorePass"));
        assertEquals("TLS", https.getAttributeValue("sslProtocol"));
        Element engine = server.getChild("Service").getChild("Engine");
        assertEquals("Standalone", engine.getAttributeValue("name"));
        assertEquals("common", engine.getChild("Host").getChild("Valve").getAttributeValue("pattern"));
    }

    @Test
    public void maskOverridesTheSource() throws Exception {
        String mask = write("mask.properties", "server.default.port=9005\n"
            + "server.service.connector.http.maxthreads=250\n"
            + "server.service.connector.https.port=9443\n"
            + "server.service.connector.https.maxthreads=400\n");

        // Every mask key differs from SOURCE (port 8005 becomes 9005, maxThreads 150 becomes 250,
        // https 8443 becomes 9443), so each assertion proves the mask won.
        run(write("server.xml", SOURCE), path("out.xml"), mask);

        Element server = parse("out.xml");
        assertEquals("9005", server.getAttributeValue("port"));
        assertEquals("250", connector(server, 0).getAttributeValue("maxThreads"));
        assertEquals("9443", connector(server, 1).getAttributeValue("port"));
        assertEquals("400", connector(server, 1).getAttributeValue("maxThreads"));
    }

    @Test
    public void defaultsFillOnlyWhatTheSourceLacks() throws Exception {
        String defaults = write("defaults.properties", "server.default.port=1\n"
            + "server.service.connector.http.connectiontimeout=30000\n"
            + "server.service.connector.http.maxthreads=999\n");

        // An empty mask file is passed only so the defaults file can sit in the fourth position.
        // The server port 1 and maxThreads 999 must lose to the source, while the source-less
        // connectionTimeout takes 30000.
        run(write("server.xml", SOURCE), path("out.xml"), write("mask.properties", ""), defaults);

        Element server = parse("out.xml");
        assertEquals("8005", server.getAttributeValue("port"));
        assertEquals("30000", connector(server, 0).getAttributeValue("connectionTimeout"));
        assertEquals("150", connector(server, 0).getAttributeValue("maxThreads"));
    }

    @Test
    public void httpsSslSettingsComeFromSystemPropertiesWithAMask() throws Exception {
        System.setProperty("server.service.connector.https.sslprotocols", "TLSv1.2,TLSv1.3");
        System.setProperty("server.service.connector.https.clientauth", "true");
        String source = write("server.xml", SOURCE);

        // Without a mask argument the properties set above are ignored, so clientAuth stays false.
        run(source, path("plain.xml"));
        assertEquals("false", connector(parse("plain.xml"), 1).getAttributeValue("clientAuth"));

        // With even an empty mask, sslProtocols replaces sslProtocol and clientAuth comes from the
        // property.
        run(source, path("out.xml"), write("mask.properties", ""));
        Element https = connector(parse("out.xml"), 1);
        assertEquals("TLSv1.2,TLSv1.3", https.getAttributeValue("sslProtocols"));
        assertNull(https.getAttributeValue("sslProtocol"));
        assertEquals("true", https.getAttributeValue("clientAuth"));
    }

    @Test
    public void unreadableSourceExportsNothing() throws Exception {
        String printed = run(path("missing.xml"), path("out.xml"));
        assertTrue(printed, printed.contains("Given source file path does not exist or not a file"));
        assertTrue(printed, printed.contains("Failed to migrate configuration file"));
        assertFalse(printed, printed.contains("Exported server config"));
        // File.length gives 0 both for an absent file and an empty one, so this passes either way
        // as long as nothing was written.
        assertEquals(0, new File(path("out.xml")).length());

        // Text that is not XML takes a different failure path from a missing file, with its own
        // message.
        printed = run(write("bad.xml", "not xml"), path("bad-out.xml"));
        assertTrue(printed, printed.contains("Failed to read from"));
        assertTrue(printed, printed.contains("Failed to migrate configuration file"));
        assertEquals(0, new File(path("bad-out.xml")).length());
    }

    private static String run(String... args) throws Exception {
        return runMain("ServerXmlEditor", args);
    }

    /**
     * Runs the named class's main and gives what it printed to standard output and error.
     */
    static String runMain(String className, String... args) throws Exception {
        // Standard output and error both go into one buffer, so messages printed to either stream
        // can be asserted on together.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        PrintStream err = System.err;
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printed, true));
        try {
            // The cast to Object makes the array a single argument to invoke instead of spreading
            // it as varargs; any exception from main still reaches the caller.
            Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) args);
        } finally {
            // Restoring in finally keeps a failing main from leaving the console redirected for
            // later tests.
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    private String path(String name) {
        return new File(dir.getRoot(), name).getPath();
    }

    private String write(String name, String text) throws IOException {
        OutputStream out = new FileOutputStream(path(name));
        try {
            // Inputs are written as ISO-8859-1, the same encoding read() uses for the output.
            out.write(text.getBytes("ISO-8859-1"));
        } finally {
            out.close();
        }
        return path(name);
    }

    private String read(String name) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(new File(path(name)).toPath()), "ISO-8859-1");
    }

    private Element parse(String name) throws Exception {
        return new SAXBuilder().build(new File(path(name))).getRootElement();
    }

    private Element connector(Element server, int index) {
        List connectors = server.getChild("Service").getChildren("Connector");
        // Failing here on a wrong count gives a clearer error than an index failure in get.
        assertEquals(2, connectors.size());
        return (Element) connectors.get(index);
    }
}
