/*
 * Writes a server.xml with a plain connector on the wildcard address and an https connector. It
 * then runs BrowseWebUI.main through ServerXmlEditorTest.runMain for each scheme, and once for a
 * missing file, checking the launch URL it prints.
 */
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertTrue;

/**
 * Runs BrowseWebUI.main with stubs/bin first on PATH (set by the build), so the browser is the
 * stand-in.
 */
public class BrowseWebUITest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void opensTheConnectorUrlOrFallsBack() throws Exception {
        File serverXml = dir.newFile("server.xml");
        OutputStream out = new FileOutputStream(serverXml);
        out.write(("<Server port=\"8005\"><Service>"
            + "<Connector address=\"0.0.0.0\" port=\"8080\"/>"
            + "<Connector scheme=\"https\" address=\"127.0.0.3\" port=\"8443\"/>"
            + "</Service></Server>").getBytes("ISO-8859-1"));
        out.close();

        String printed = ServerXmlEditorTest.runMain("BrowseWebUI", "http", serverXml.getPath());
        assertTrue(printed, printed.contains("using firefox to launch URL - http://127.0.0.1:8080"));

        printed = ServerXmlEditorTest.runMain("BrowseWebUI", "https", serverXml.getPath());
        assertTrue(printed, printed.contains("using firefox to launch URL - https://127.0.0.3:8443"));

        printed = ServerXmlEditorTest.runMain("BrowseWebUI", "https", new File(dir.getRoot(), "missing.xml").getPath());
        assertTrue(printed, printed.contains("Error reading from config file, reason: Given File does not exist"));
        assertTrue(printed, printed.contains("using firefox to launch URL - https://127.0.0.1:443"));
    }
}
