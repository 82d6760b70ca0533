package app.serverxml.connector;

import b.a.l;

/**
 * Shared Connector attributes with built-in defaults. Values are kept as strings, and only the two
 * flags are booleans.
 */
public class ConnectorConfig {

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
     * The address and port come from the subclass. The other fields get the defaults shown in
     * readConnector's example.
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
        this.redirectPort = "443";
        this.acceptCount = "200";
        this.connectionTimeout = "60000";
        this.disableUploadTimeout = true;
        this.uriEncoding = "utf-8";
    }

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
    public void readConnector(l connector) {
        // Elements not named "Connector" are ignored entirely.
        if ("Connector".equals(connector.e())) {
            String address = connector.a("address");
            String port = connector.a("port");
            String maxHttpHeaderSize = connector.a("maxHttpHeaderSize");
            String socketBuffer = connector.a("socketBuffer");
            String maxThreads = connector.a("maxThreads");
            String minSpareThreads = connector.a("minSpareThreads");
            String maxSpareThreads = connector.a("maxSpareThreads");
            String maxKeepAliveRequests = connector.a("maxKeepAliveRequests");
            String enableLookups = connector.a("enableLookups");
            String redirectPort = connector.a("redirectPort");
            String acceptCount = connector.a("acceptCount");
            String connectionTimeout = connector.a("connectionTimeout");
            String disableUploadTimeout = connector.a("disableUploadTimeout");
            String uriEncoding = connector.a("URIEncoding");

            // Each attribute replaces the current value only when present and non-empty, so
            // earlier defaults or properties survive gaps in the XML.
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

            if (enableLookups != null && !"".equals(enableLookups)) {
                // Any value other than exactly "true", including "TRUE", becomes false.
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

            if (uriEncoding != null && !"".equals(uriEncoding)) {
                this.uriEncoding = uriEncoding;
            }
        }
    }

    /**
     * Writes every field, so defaults appear in the output even when the source file lacked them.
     */
    public l toElement() {
        l connElem = new l("Connector");

        connElem.a("address", address);

        connElem.a("port", port);

        connElem.a("maxHttpHeaderSize", maxHttpHeaderSize);

        connElem.a("socketBuffer", socketBuffer);

        connElem.a("maxThreads", maxThreads);

        connElem.a("minSpareThreads", minSpareThreads);

        connElem.a("maxSpareThreads",maxSpareThreads);

        connElem.a("maxKeepAliveRequests", maxKeepAliveRequests);

        connElem.a("enableLookups", String.valueOf(enableLookups));

        connElem.a("redirectPort", redirectPort);

        connElem.a("acceptCount", acceptCount);

        connElem.a("connectionTimeout", connectionTimeout);

        connElem.a("disableUploadTimeout", String.valueOf(disableUploadTimeout));

        connElem.a("URIEncoding", uriEncoding);

        return connElem;
    }
}
