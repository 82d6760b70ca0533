/*
 * Builds a local URL for a server from its server.xml connector settings and tries to open it in a
 * desktop browser. The constructor fixes the scheme, then loadConfig reads the file through
 * ServerXmlConfig and builds url from the matching connector's address and port. If reading fails,
 * it falls back to a loopback default. openInBrowser only reads the url built during construction
 * and picks a launch method by operating system name; main runs the two steps from the command
 * line.
 */
import app.serverxml.ServerXmlConfig;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Launch Web URL in default Desktop Web-Browser if available
 **/
public class BrowseWebUI {

    /**
     * Candidate commands probed in this order on systems that are neither Mac OS nor Windows; the
     * first one found on the path is used.
     */
    private static final String [] browsers = {"firefox",
                                               "opera",
                                               "konqueror",
                                               "epiphany",
                                               "mozilla",
                                               "netscape" };

    private File configFile;
    private String scheme;
    private ServerXmlConfig serverConfig;
    private String url;

    public BrowseWebUI(String scheme, String configFilePath) {
        this.serverConfig = new ServerXmlConfig();
        // Any scheme other than http, in any letter case, is treated as https, so a typo such as
        // "htp" also yields an https URL.
        if ("http".equalsIgnoreCase(scheme)) {
            this.scheme = "http";
        } else {
            this.scheme = "https";
        }

        this.configFile = new File(configFilePath);

        loadConfig();
    }

    private void loadConfig() {
        try {
            serverConfig.load(configFile);

            if ("http".equalsIgnoreCase(this.scheme)) {
                String addr = normalizeHost(serverConfig.getHttpConnector().getAddress());
                String port = serverConfig.getHttpConnector().getPortValue();
                url = "http://" + addr + ":" + port;
            } else {
                String addr = normalizeHost(serverConfig.getHttpsConnector().getAddress());
                String port = serverConfig.getHttpsConnector().getPortValue();
                url = "https://" + addr + ":" + port;
            }

        } catch (Exception e) {
            // Any failure, including a missing file or no available SAX parser, is reported and
            // replaced by the scheme's standard port on the loopback address.
            System.out.println("Error reading from config file, reason: " + e.getMessage());
            System.out.println("Default setting will be used instead");

            if ("http".equalsIgnoreCase(this.scheme)) {
                url = "http://" + "127.0.0.1" + ":" + "80";
            } else {
                url = "https://" + "127.0.0.1" + ":" + "443";
            }
        }
    }

    /**
     * Convert Host address to 127.0.0.1 if requested address is the wildcard address 0.0.0.0
     */
    private String normalizeHost(String address) {
        if ("0.0.0.0".equals(address)) {
            return "127.0.0.1";
        } else {
            return address;
        }
    }

    /**
     * Attempts to launch the constructed URL with the end-user's default browser.
     * Otherwise, nop operation
     **/
    public void openInBrowser() {

        String osName = System.getProperty("os.name");

        try {
            if (osName.startsWith("Mac OS")) {
                // MAC version
                Class fileMgr = Class.forName("com.apple.eio.FileManager");

                // Looked up by reflection so the code compiles where this Mac-only class is
                // absent; the method is static, hence the null target passed to invoke.
                Method openURL = fileMgr.getDeclaredMethod("openURL",
                        new Class[] {String.class});

                System.out.println("Mac OS, launch URL - " + url);
                openURL.invoke(null, new Object[] { url });

            } else if (osName.startsWith("Windows")) {
                // Windows version
                System.out.println("Windows OS, launch URL - " + url);
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);

            } else {
                // assume NIX
                boolean foundBrowser = false;

                String browser = null;
                // The browser == null condition ends probing at the first hit, so later candidates
                // are never run once one is found.
                for (int count = 0; count < browsers.length && browser == null; count++) {
                    Process probe = Runtime.getRuntime().exec(
                            new String[] {"which", browsers[count]});
                    // Exit status 0 from which means the command is on the path; the probe's three
                    // streams are closed afterwards to release the process handles.
                    int status = probe.waitFor();
                    probe.getOutputStream().close();
                    probe.getInputStream().close();
                    probe.getErrorStream().close();
                    if (status == 0) {
                        browser = browsers[count];
                        foundBrowser = true;
                    }
                }

                if (foundBrowser) {
                    System.out.println("NIX OS, using " + browser + " to launch URL - " + url);
                    Runtime.getRuntime().exec(new String[] {browser, url});
                } else {
                    // Thrown only to reach the shared catch below, so openInBrowser never lets an
                    // exception escape.
                    throw new Exception("Could not find web browser");
                }

            }

        } catch (Exception e) {
            System.out.println("Cannot find suitable browser to launch Server URL - " + url);
        }
    }

    /**
     * @param args [scheme/protocol] [config_file]
     **/
    public static void main(String[] args) {
        if (args.length != 2) {
            System.out.println("Usage: BrowseWebUI http/https PATH_TO_SERVER_XML");
        } else {
            String scheme = args[0].toLowerCase();
            String inputFilePath = args[1];

            BrowseWebUI browser = new BrowseWebUI(scheme, inputFilePath);
            browser.openInBrowser();
        }
    }
}
