package app.serverxml.connector;

import b.a.e;
import b.a.l;

/**
 * Builds the Engine element that save adds only when the Service has none.
 */
public class EngineBuilder {

    public EngineBuilder() {
    }

    /**
     * One Engine with default host "localhost". Its Host deploys from "webapps" and unpacks WARs,
     * and its Valve writes access logs to logs/access_log.*.log in common format.
     */
    public l build() {
        l engineElement = new l("Engine");
        engineElement.a("name", "Standalone");
        engineElement.a("defaultHost", "localhost");

        l hostElement = new l("Host");
        hostElement.a("name","localhost");
        hostElement.a("appBase", "webapps");
        hostElement.a("unpackWARs", String.valueOf(true));
        hostElement.a("autoDeploy", String.valueOf(false));
        hostElement.a("liveDeploy", String.valueOf(false));

        l valveElement = new l("Valve");
        valveElement.a("className", "org.apache.catalina.valves.AccessLogValve");
        valveElement.a("directory","logs");
        valveElement.a("prefix","access_log.");
        valveElement.a("suffix",".log");
        valveElement.a("pattern", "common");

        hostElement.a((e) valveElement);
        engineElement.a((e) hostElement);

        return engineElement;
    }
}
