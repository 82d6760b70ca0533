/*
 * Holds a parsed server.xml as its Server root element plus editable models of one plain and one
 * HTTPS connector. load parses the file with a Xerces SAX parser, keeps the root, records the
 * Server port and feeds each Connector under Service into the matching model; loadProperties can
 * then override the port. save rebuilds the Service's connectors from the two models, adds a
 * default Engine when none exists and writes the tree. load must therefore have found a Server
 * root before save is called.
 */
package app.serverxml;

import app.serverxml.connector.EngineBuilder;
import app.serverxml.connector.HttpConnectorConfig;
import app.serverxml.connector.HttpsConnectorConfig;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

/**
 * <Server port="8016" shutdown="SHUTDOWN">
 *   <Service>
      <Connector scheme="https" SSLEnabled="true" address="127.0.0.1" secure="true" port="443" keystoreFile="conf/keystore" keystorePass="changeit" />
 *   </Service>
 * </Server>
 */
public class ServerXmlConfig {

    private HttpConnectorConfig httpConnector;
    private HttpsConnectorConfig httpsConnector;
    /**
     * Stays null until load reads a file whose root is Server; save refuses to run while it is
     * null.
     */
    private Element serverElement;

    /**
     * Value of the Server element's port attribute, written back onto that element by save.
     */
    private String port;

    public ServerXmlConfig() {
        httpConnector = new HttpConnectorConfig();
        httpsConnector = new HttpsConnectorConfig();
    }

    public HttpConnectorConfig getHttpConnector() {
        return httpConnector;
    }

    public HttpsConnectorConfig getHttpsConnector() {
        return httpsConnector;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void load(File inputFile) throws JDOMException, IOException,
            ClassNotFoundException {

        if (inputFile == null || !inputFile.exists()){
            throw new FileNotFoundException("Given File does not exist");
        }

        SAXBuilder builder;

        // The JDK's internal Xerces parser is tried first and the standalone Apache Xerces parser
        // second; with neither on the classpath, load throws ClassNotFoundException before reading
        // the file.
        if (isClassAvailable("com.sun.org.apache.xerces.internal.parsers.SAXParser")) {
            builder = new SAXBuilder("com.sun.org.apache.xerces.internal.parsers.SAXParser");

        } else if (isClassAvailable("org.apache.xerces.parsers.SAXParser")) {
            builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");

        } else {
            throw new ClassNotFoundException("Failed to found suitable SAXParser class");

        }

        Document document = builder.build(
            new FileInputStream(inputFile.getAbsoluteFile())
        );

        Element root = document.getRootElement();

        // A root with any other name is ignored without error, leaving serverElement null.
        if ("Server".equals(root.getName())) {
            this.serverElement = root;

            this.port = root.getAttributeValue("port");

            Element service = root.getChild("Service");
            if (service != null) {

                List connectors = service.getChildren("Connector");
                for (int i=0; i < connectors.size(); i++) {
                    Element connector = (Element) connectors.get(i);
                    String schemeAttr = connector.getAttributeValue("scheme");

                    // Only the exact lower-case value https selects the HTTPS model; a missing
                    // scheme or HTTPS in capitals goes to the plain model. With several connectors
                    // of one kind, each later one overwrites the fields it sets non-empty.
                    if (schemeAttr != null && "https".equals(schemeAttr)) {
                        this.httpsConnector.readConnector(connector);
                    } else {
                        this.httpConnector.readConnector(connector);
                    }
                }
            }
        }
    }

    public boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;

        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void save(File outputFile) throws IOException {
        if (serverElement == null) {
            throw new IOException("The source server.xml file has not yet been read in.");
        }

        FileOutputStream fos = new FileOutputStream(outputFile);

        try {
            if (outputFile.createNewFile()) {
                fos.flush();
            }

            Format format = null;
            XMLOutputter xmlOutput = null;

            final Element server = serverElement;

            Element service = server.getChild("Service");
            if (service == null) {
                service = new Element("Service");

                // A newly built Service takes this.port, or 8016 when that is null or empty, plus
                // a fixed shutdown attribute.
                if (this.port != null && !"".equals(this.port)) {
                    service.setAttribute("port", this.port);
                } else {
                    service.setAttribute("port", "8016");
                }

                service.setAttribute("shutdown", "SHUTDOWN");

                server.addContent(service);
            }

            //update port
            server.setAttribute("port", this.port);

            // Every existing Connector is dropped and replaced from the models. Each model is
            // inserted at index 0, so the final order is the plain connector, then the HTTPS one,
            // ahead of all other Service children.
            service.removeChildren("Connector");

            if (this.httpsConnector != null) {
                service.addContent(0, this.httpsConnector.toElement());
            }

            if (this.httpConnector != null) {
                service.addContent(0, this.httpConnector.toElement());
            }

            //add hosts
            if (service.getChild("Engine") == null) {
                // A fixed Engine from EngineBuilder is appended only when the Service has none, so
                // an existing Engine is kept untouched.
                EngineBuilder builder = new EngineBuilder();
                service.addContent(builder.build());
            }

            Document doc = new Document();
            // The root still belongs to the loaded document; JDOM takes it only once detached.
            server.detach();
            doc.setRootElement(server);

            format = Format.getPrettyFormat();
            // Output is pretty-printed and both declared and encoded as ISO-8859-1.
            format.setEncoding("ISO-8859-1");
            xmlOutput = new XMLOutputter(format);
            xmlOutput.output(doc, fos);

        } catch (IOException e) {
            // Any IOException during writing is replaced by one naming the output path.
            throw new IOException("Unable to open " + outputFile.getAbsolutePath() +
                    "\nPlease check again the filepath");
        } finally {
            fos.close();
        }
    }

    public void loadProperties(Properties props) {
        // server.default.port replaces the port when present; without it the current port is kept.
        final String port = props.getProperty("server.default.port", getPort());
        setPort(port);
    }
}
