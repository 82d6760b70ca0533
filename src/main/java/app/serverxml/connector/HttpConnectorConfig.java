package app.serverxml.connector;

import java.util.Properties;

public class HttpConnectorConfig extends ConnectorConfig {

    private Properties properties;

    public HttpConnectorConfig() {
        super("0.0.0.0", "80");
        properties = new Properties();
    }

    /**
     * Unlike readConnector, a key that is present but empty is applied, so
     * server.service.connector.http.port= sets the port to an empty string.
     */
    public void loadProperties(Properties props) {
        final String address = props.getProperty("server.service.connector.http.address", getAddress());
        setAddress(address);

        final String port = props.getProperty("server.service.connector.http.port", getPortValue());
        setPortValue(port);

        final String maxHttpHeaderSize = props.getProperty("server.service.connector.http.maxhttpheadersize",
            getMaxHttpHeaderSize());
        setMaxHttpHeaderSize(maxHttpHeaderSize);

        final String socketBuffer = props.getProperty("server.service.connector.http.socketbuffer", getSocketBuffer());
        setSocketBuffer(socketBuffer);

        final String maxThreads = props.getProperty("server.service.connector.http.maxthreads", getMaxThreads());
        setMaxThreads(maxThreads);

        final String minSpareThreads = props.getProperty("server.service.connector.http.minsparethreads", getMinSpareThreads());
        setMinSpareThreads(minSpareThreads);

        final String maxSpareThreads =  props.getProperty("server.service.connector.http.maxsparethreads", getMaxSpareThreads());
        setMaxSpareThreads(maxSpareThreads);

        final String maxKeepAliveRequests = props.getProperty("server.service.connector.http.maxkeepaliverequests",
            getMaxKeepAliveRequests());
        setMaxKeepAliveRequests(maxKeepAliveRequests);

        // The current flag is turned into text as the fallback and parsed back, so an absent key
        // keeps it. A present value counts as true only when it is exactly true.
        final String enableLookups = props.getProperty("server.service.connector.http.enablelookups",
            String.valueOf(isEnableLookups()));
        setEnableLookups("true".equals(enableLookups) ? true : false);

        final String redirectPort = props.getProperty("server.service.connector.http.redirectport", getRedirectPort());
        setRedirectPort(redirectPort);

        final String acceptCount = props.getProperty("server.service.connector.http.acceptcount", getAcceptCount());
        setAcceptCount(acceptCount);

        final String connectionTimeout = props.getProperty("server.service.connector.http.connectiontimeout", getConnectionTimeout());
        setConnectionTimeout(connectionTimeout);

        final String disableUploadTimeout = props.getProperty("server.service.connector.http.disableuploadtimeout",
            String.valueOf(isDisableUploadTimeout()));
        setDisableUploadTimeout("true".equals(disableUploadTimeout) ? true : false);

        final String uriEncoding = props.getProperty("server.service.connector.http.uriencoding", getUriEncoding());

        setUriEncoding(uriEncoding);
    }
}
