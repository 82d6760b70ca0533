/*
 * Models the attributes of one server.xml Connector element, keeping numeric settings as strings
 * exactly as written and two flags as booleans. The constructor fills every field with a fixed
 * default. readConnector overlays whatever a parsed element sets, and the setters let property
 * files override fields. toElement writes the current state back as a new element.
 * HttpConnectorConfig and HttpsConnectorConfig extend it with their own defaults and property
 * keys.
 */
package app.serverxml.connector;

import org.jdom.Element;

public class ConnectorConfig {

    /**
     * No field is range-checked or parsed as a number, so a value like "abc" for maxThreads passes
     * through to the output unchanged.
     */
    private String address;
    private String port;
    private String maxHttpHeaderSize;
    private String socketBuffer;
    private String maxThreads;
    private String minSpareThreads;
    private String maxSpareThreads;
    private String maxKeepAliveRequests;
    private boolean enableLookups;
    private String redirectPort;
    private String acceptCount;
    private String connectionTimeout;
    private boolean disableUploadTimeout;
    private String uriEncoding;

    /**
     * Address and port come from the subclass. Every other field starts from the fixed values
     * below, so toElement has a value for each attribute even when nothing was read.
     */
    public ConnectorConfig(String address, String port) {
        this.address = address;
        this.port = port;

        // default values
        this.maxHttpHeaderSize = "8192";
        this.socketBuffer = "16384";
        this.maxThreads = "100";
        this.minSpareThreads = "10";
        this.maxSpareThreads = "50";
        this.maxKeepAliveRequests = "100";
        this.enableLookups = false;
        // Matches 443, the default port of HttpsConnectorConfig.
        this.redirectPort = "443";
        this.acceptCount = "200";
        this.connectionTimeout = "60000";
        this.disableUploadTimeout = true;
        this.uriEncoding = "utf-8";
    }

    /**
     * Setters store values as given, with no check for null or empty; readConnector, by contrast,
     * skips empty attributes.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setPortValue(String portValue) {
        this.port = portValue;
    }

    public void setMaxHttpHeaderSize(String maxHttpHeaderSize) {
        this.maxHttpHeaderSize = maxHttpHeaderSize;
    }

    public void setSocketBuffer(String socketBuffer) {
        this.socketBuffer = socketBuffer;
    }

    public void setMaxThreads(String maxThreads) {
        this.maxThreads = maxThreads;
    }

    public void setMinSpareThreads(String minSpareThreads) {
        this.minSpareThreads = minSpareThreads;
    }

    public void setMaxSpareThreads(String maxSpareThreads) {
        this.maxSpareThreads = maxSpareThreads;
    }

    public void setMaxKeepAliveRequests(String maxKeepAliveRequests) {
        this.maxKeepAliveRequests = maxKeepAliveRequests;
    }

    public void setEnableLookups(boolean enableLookups) {
        this.enableLookups = enableLookups;
    }

    public void setRedirectPort(String redirectPort) {
        this.redirectPort = redirectPort;
    }

    public void setAcceptCount(String acceptCount) {
        this.acceptCount = acceptCount;
    }

    public void setConnectionTimeout(String connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setDisableUploadTimeout(boolean disableUploadTimeout) {
        this.disableUploadTimeout = disableUploadTimeout;
    }

    public void setUriEncoding(String uriEncoding) {
        this.uriEncoding = uriEncoding;
    }

    /**
     * Getters return the current value, which the subclasses pass as the fallback when a property
     * key is absent.
     */
    public String getAddress() {
        return address;
    }

    public String getPortValue() {
        return port;
    }

    public String getMaxHttpHeaderSize() {
        return maxHttpHeaderSize;
    }

    public String getSocketBuffer() {
        return socketBuffer;
    }

    public String getMaxThreads() {
        return maxThreads;
    }

    public String getMinSpareThreads() {
        return minSpareThreads;
    }

    public String getMaxSpareThreads() {
        return maxSpareThreads;
    }

    public String getMaxKeepAliveRequests() {
        return maxKeepAliveRequests;
    }

    public boolean isEnableLookups() {
        return enableLookups;
    }

    public String getRedirectPort() {
        return redirectPort;
    }

    public String getAcceptCount() {
        return acceptCount;
    }

    public String getConnectionTimeout() {
        return connectionTimeout;
    }

    public boolean isDisableUploadTimeout() {
        return disableUploadTimeout;
    }

    public String getUriEncoding() {
        return uriEncoding;
    }

    /**
     * <Connector address="127.0.0.1" port="80" maxHttpHeaderSize="8192"
     *              socketBuffer="16384" maxThreads="100" minSpareThreads="10" maxSpareThreads="50"
     *              maxKeepAliveRequests="100" enableLookups="false" redirectPort="443" acceptCount="200"
     *              connectionTimeout="60000" disableUploadTimeout="true" URIEncoding="utf-8" />
     */
    public void readConnector(Element connector) {
        // An element with any other name leaves every field unchanged.
        if ("Connector".equals(connector.getName())) {
            // All attributes are read first and applied one by one. An absent or empty attribute
            // keeps the current value, so reading several elements merges them; for example
            // port="8080" followed by an element without port still leaves 8080.
            String address = connector.getAttributeValue("address");
            String port = connector.getAttributeValue("port");
            String maxHttpHeaderSize = connector.getAttributeValue("maxHttpHeaderSize");
            String socketBuffer = connector.getAttributeValue("socketBuffer");
            String maxThreads = connector.getAttributeValue("maxThreads");
            String minSpareThreads = connector.getAttributeValue("minSpareThreads");
            String maxSpareThreads = connector.getAttributeValue("maxSpareThreads");
            String maxKeepAliveRequests = connector.getAttributeValue("maxKeepAliveRequests");
            String enableLookups = connector.getAttributeValue("enableLookups");
            String redirectPort = connector.getAttributeValue("redirectPort");
            String acceptCount = connector.getAttributeValue("acceptCount");
            String connectionTimeout = connector.getAttributeValue("connectionTimeout");
            String disableUploadTimeout = connector.getAttributeValue("disableUploadTimeout");
            String uriEncoding = connector.getAttributeValue("URIEncoding");

            if (address != null && !"".equals(address)) {
                this.address = address;
            }

            if (port != null && !"".equals(port)) {
                this.port = port;
            }

            if (maxHttpHeaderSize != null && !"".equals(maxHttpHeaderSize)) {
                this.maxHttpHeaderSize = maxHttpHeaderSize;
            }

            if (socketBuffer != null && !"".equals(socketBuffer)) {
                this.socketBuffer = socketBuffer;
            }

            if (maxThreads != null && !"".equals(maxThreads)) {
                this.maxThreads = maxThreads;
            }

            if (minSpareThreads != null && !"".equals(minSpareThreads)) {
                this.minSpareThreads = minSpareThreads;
            }

            if (maxSpareThreads != null && !"".equals(maxSpareThreads)) {
                this.maxSpareThreads = maxSpareThreads;
            }

            if (maxKeepAliveRequests != null && !"".equals(maxKeepAliveRequests)) {
                this.maxKeepAliveRequests = maxKeepAliveRequests;
            }

            // Only the exact text true gives true; any other non-empty value, including TRUE or
            // yes, gives false. disableUploadTimeout below follows the same rule.
            if (enableLookups != null && !"".equals(enableLookups)) {
                this.enableLookups = "true".equals(enableLookups) ? true : false;
            }

            if (redirectPort != null && !"".equals(redirectPort)) {
                this.redirectPort = redirectPort;
            }

            if (acceptCount != null && !"".equals(acceptCount)) {
                this.acceptCount = acceptCount;
            }

            if (connectionTimeout != null && !"".equals(connectionTimeout)) {
                this.connectionTimeout = connectionTimeout;
            }

            if (disableUploadTimeout != null && !"".equals(disableUploadTimeout)) {
                this.disableUploadTimeout = "true".equals(disableUploadTimeout) ? true : false;
            }

            // Read from the URIEncoding attribute, and toElement writes it back under that same
            // name.
            if (uriEncoding != null && !"".equals(uriEncoding)) {
                this.uriEncoding = uriEncoding;
            }
        }
    }

    /**
     * Builds a fresh element on each call with all fourteen attributes in a fixed order, so
     * repeated calls never share a tree.
     */
    public Element toElement() {
        Element connElem = new Element("Connector");

        connElem.setAttribute("address", address);

        connElem.setAttribute("port", port);

        connElem.setAttribute("maxHttpHeaderSize", maxHttpHeaderSize);

        connElem.setAttribute("socketBuffer", socketBuffer);

        connElem.setAttribute("maxThreads", maxThreads);

        connElem.setAttribute("minSpareThreads", minSpareThreads);

        connElem.setAttribute("maxSpareThreads",maxSpareThreads);

        connElem.setAttribute("maxKeepAliveRequests", maxKeepAliveRequests);

        // String.valueOf yields exactly true or false, which readConnector parses back to the same
        // boolean, so flags survive a write and re-read.
        connElem.setAttribute("enableLookups", String.valueOf(enableLookups));

        connElem.setAttribute("redirectPort", redirectPort);

        connElem.setAttribute("acceptCount", acceptCount);

        connElem.setAttribute("connectionTimeout", connectionTimeout);

        connElem.setAttribute("disableUploadTimeout", String.valueOf(disableUploadTimeout));

        connElem.setAttribute("URIEncoding", uriEncoding);

        return connElem;
    }
}
