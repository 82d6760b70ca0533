/*
 * Builds a fixed Engine element holding one localhost Host with an access-log Valve, which
 * ServerXmlConfig.save appends when the Service has no Engine. Each call returns a new, unattached
 * tree, so the result can be added to a document without detaching it first.
 */
package app.serverxml.connector;

import org.jdom.Element;

public class EngineBuilder {

    public EngineBuilder() {
    }

    public Element build() {
        Element engineElement = new Element("Engine");
        engineElement.setAttribute("name", "Standalone");
        engineElement.setAttribute("defaultHost", "localhost");

        Element hostElement = new Element("Host");
        // Host name equals the Engine's defaultHost value set above.
        hostElement.setAttribute("name","localhost");
        hostElement.setAttribute("appBase", "webapps");
        hostElement.setAttribute("unpackWARs", String.valueOf(true));
        hostElement.setAttribute("autoDeploy", String.valueOf(false));
        hostElement.setAttribute("liveDeploy", String.valueOf(false));

        Element valveElement = new Element("Valve");
        valveElement.setAttribute("className", "org.apache.catalina.valves.AccessLogValve");
        valveElement.setAttribute("directory","logs");
        valveElement.setAttribute("prefix","access_log.");
        valveElement.setAttribute("suffix",".log");
        valveElement.setAttribute("pattern", "common");

        hostElement.addContent(valveElement);
        engineElement.addContent(hostElement);

        return engineElement;
    }
}
