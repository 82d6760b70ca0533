package app.serverxml.connector;

import org.jdom.Element;

import java.util.Properties;

/**
 * <Connector SSLEnabled="true"
 * scheme="https" secure="true"
 * keystoreFile="conf/keystore" keystorePass="changeit"
 * clientAuth="false"
 * sslProtocol="TLS" />
 */
public class HttpsConnectorConfig extends ConnectorConfig {

    private boolean sslEnabled;
    private String scheme;
    private boolean secure;
    private String keystoreFile;
    private String keystorePass;
    private boolean clientAuth;
    /**
     * Both protocol fields start null; toElement emits at most one of them and prefers
     * sslProtocol.
     */
    private String sslProtocol;
    private String sslProtocols;

    private Properties properties;

    public HttpsConnectorConfig() {
        // Port 443 here versus 80 in HttpConnectorConfig keeps the two default connectors on
        // different ports.
        super("0.0.0.0", "443");

        this.sslEnabled = true;
        this.scheme = "https";
        this.secure = true;
        this.keystoreFile = "conf/keystore";
        this.keystorePass = "changeit";
        this.clientAuth = false;
        this.sslProtocol = null;
        this.sslProtocols = null;
        properties = new Properties();
    }

    public void setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setKeystoreFile(String keystoreFile) {
        this.keystoreFile = keystoreFile;
    }

    public void setKeystorePass(String keystorePass) {
        this.keystorePass = keystorePass;
    }

    public void setClientAuth(boolean clientAuth) {
        this.clientAuth = clientAuth;
    }

    public void setSslProtocol(String sslProtocol) {
        this.sslProtocol = sslProtocol;
    }

    public void setSslProtocols(String sslProtocols) {
        this.sslProtocols = sslProtocols;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean isSecure() {
        return secure;
    }

    public String getKeystoreFile() {
        return keystoreFile;
    }

    public String getKeystorePass() {
        return keystorePass;
    }

    public boolean isClientAuth() {
        return clientAuth;
    }

    public String getSslProtocol() {
        return sslProtocol;
    }

    public String getSslProtocols() {
        return sslProtocols;
    }

    @Override
    public void readConnector(Element connector) {
        // Base fields are read first under the shared rules, so one element updates both base and
        // SSL fields in one call; a non-Connector element changes nothing in either step.
        super.readConnector(connector);

        /**
         * <Connector SSLEnabled="true"
         * scheme="https" secure="true"
         * keystoreFile="conf/keystore" keystorePass="changeit"
         * clientAuth="false"
         * sslProtocol="TLS" />
         */
        if ("Connector".equals(connector.getName())) {
            String sslEnabled = connector.getAttributeValue("SSLEnabled");
            String scheme = connector.getAttributeValue("scheme");
            String secure = connector.getAttributeValue("secure");
            String keystoreFile = connector.getAttributeValue("keystoreFile");
            String keystorePass = connector.getAttributeValue("keystorePass");
            String clientAuth = connector.getAttributeValue("clientAuth");
            String sslProtocol = connector.getAttributeValue("sslProtocol");
            String sslProtocols = connector.getAttributeValue("sslProtocols");

            // Same rule as the base class: an absent or empty attribute keeps the value, and only
            // the exact text true yields true, so SSLEnabled="TRUE" turns SSL off.
            if (sslEnabled != null && !"".equals(sslEnabled)) {
                this.sslEnabled = "true".equals(sslEnabled) ? true : false;
            }

            // ServerXmlConfig.load passes this model only elements whose scheme is exactly https,
            // so this normally stays https.
            if (scheme != null && !"".equals(scheme)) {
                this.scheme = scheme;
            }

            if (secure != null && !"".equals(secure)) {
                this.secure = "true".equals(secure) ? true : false;
            }

            if (keystoreFile != null && !"".equals(keystoreFile)) {
                this.keystoreFile = keystoreFile;
            }

            if (keystorePass != null && !"".equals(keystorePass)) {
                this.keystorePass = keystorePass;
            }

            if (clientAuth != null && !"".equals(clientAuth)) {
                this.clientAuth = "true".equals(clientAuth) ? true : false;
            }

            if (sslProtocol != null && !"".equals(sslProtocol)) {
                this.sslProtocol = sslProtocol;
            }

            if (sslProtocols != null && !"".equals(sslProtocols)) {
                this.sslProtocols = sslProtocols;
            }

        }
    }

    @Override
    public Element toElement() {
        // Starts from the base element, so the SSL attributes follow the fourteen base attributes.
        Element connElem = super.toElement();

        connElem.setAttribute("SSLEnabled", String.valueOf(sslEnabled));

        connElem.setAttribute("scheme", scheme);

        connElem.setAttribute("secure", String.valueOf(secure));

        connElem.setAttribute("keystoreFile", keystoreFile);

        connElem.setAttribute("keystorePass", keystorePass);

        connElem.setAttribute("clientAuth", String.valueOf(clientAuth));

        // Exactly one protocol attribute is written: sslProtocol when non-empty, else sslProtocols
        // when non-empty. For example, with sslProtocol TLSv1.2 and sslProtocols also set, only
        // sslProtocol appears.
        if (this.sslProtocol != null && !"".equals(this.sslProtocol)) {
            connElem.setAttribute("sslProtocol", this.sslProtocol);
        } else if (this.sslProtocols != null && !"".equals(this.sslProtocols)) {
            connElem.setAttribute("sslProtocols", this.sslProtocols);
        } else {
            // neither attribute given, fall back to TLS
            connElem.setAttribute("sslProtocol", "TLS");
        }

        return connElem;
    }

    /**
     * Connector keys use the "server.service.connector.https." prefix; a missing key keeps the
     * current value.
     */
    public void loadProperties(Properties props) {
        // A key present but empty is applied as an empty string, unlike in readConnector.
        final String address = props.getProperty("server.service.connector.https.address", getAddress());
        setAddress(address);

        final String port = props.getProperty("server.service.connector.https.port", getPortValue());
        setPortValue(port);

        final String maxHttpHeaderSize = props.getProperty("server.service.connector.https.maxhttpheadersize",
            getMaxHttpHeaderSize());
        setMaxHttpHeaderSize(maxHttpHeaderSize);

        final String socketBuffer = props.getProperty("server.service.connector.https.socketbuffer", getSocketBuffer());
        setSocketBuffer(socketBuffer);

        final String maxThreads = props.getProperty("server.service.connector.https.maxthreads", getMaxThreads());
        setMaxThreads(maxThreads);

        final String minSpareThreads = props.getProperty("server.service.connector.https.minsparethreads", getMinSpareThreads());
        setMinSpareThreads(minSpareThreads);

        final String maxSpareThreads =  props.getProperty("server.service.connector.https.maxsparethreads", getMaxSpareThreads());
        setMaxSpareThreads(maxSpareThreads);

        final String maxKeepAliveRequests = props.getProperty("server.service.connector.https.maxkeepaliverequests",
            getMaxKeepAliveRequests());
        setMaxKeepAliveRequests(maxKeepAliveRequests);

        final String enableLookups = props.getProperty("server.service.connector.https.enablelookups",
            String.valueOf(isEnableLookups()));
        setEnableLookups("true".equals(enableLookups) ? true : false);

        final String redirectPort = props.getProperty("server.service.connector.https.redirectport", getRedirectPort());
        setRedirectPort(redirectPort);

        final String acceptCount = props.getProperty("server.service.connector.https.acceptcount", getAcceptCount());
        setAcceptCount(acceptCount);

        final String connectionTimeout = props.getProperty("server.service.connector.https.connectiontimeout", getConnectionTimeout());
        setConnectionTimeout(connectionTimeout);

        final String disableUploadTimeout = props.getProperty("server.service.connector.https.disableuploadtimeout",
            String.valueOf(isDisableUploadTimeout()));
        // Flag keys follow the same exact-true rule as the system-property flags below.
        setDisableUploadTimeout("true".equals(disableUploadTimeout) ? true : false);

        final String uriEncoding = props.getProperty("server.service.connector.https.uriencoding", getUriEncoding());
        setUriEncoding(uriEncoding);

        /*
        Load from System Properties
         */
        final String sslEnabledEnv = System.getProperty("server.service.connector.https.sslenabled", String.valueOf(isSslEnabled()));
        // SSL fields come from system properties, not from props, under the same key prefix. With
        // -Dserver.service.connector.https.clientauth=yes, clientAuth becomes false, because only
        // exact true counts.
        setSslEnabled("true".equals(sslEnabledEnv) ? true : false);

        final String schemeEnv = System.getProperty("server.service.connector.https.scheme", getScheme());
        setScheme(schemeEnv);

        final String secureEnv = System.getProperty("server.service.connector.https.secure", String.valueOf(isSecure()));
        setSecure("true".equals(secureEnv) ? true : false);

        final String keystoreFileEnv = System.getProperty("server.service.connector.https.keystorefile", getKeystoreFile());
        // Because system properties are read on every call, a -D value here overrides a
        // keystoreFile taken from the source server.xml whenever ServerXmlEditor applies a mask
        // file, since that step runs after the source.
        setKeystoreFile(keystoreFileEnv);

        final String keystorePassEnv = System.getProperty("server.service.connector.https.keystorepass", getKeystorePass());
        setKeystorePass(keystorePassEnv);

        final String clientAuthEnv = System.getProperty("server.service.connector.https.clientauth", String.valueOf(isClientAuth()));
        setClientAuth("true".equals(clientAuthEnv) ? true : false);

        // With no system property the current value, possibly null, is kept. A property set to an
        // empty string stores that empty string, which toElement then treats as unset.
        final String sslProtocolEnv = System.getProperty("server.service.connector.https.sslprotocol", getSslProtocol());
        setSslProtocol(sslProtocolEnv);

        final String sslProtocolsEnv = System.getProperty("server.service.connector.https.sslprotocols", getSslProtocols());
        setSslProtocols(sslProtocolsEnv);
    }
}
