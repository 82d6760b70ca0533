/*
 * Builds a new server.xml by layering three inputs into one ServerXmlConfig and writing it out.
 * The constructor runs applyInputs at once. Default properties go in first. The source server.xml
 * then overwrites any field it sets with a non-empty attribute, and mask properties go in last so
 * they win over both. exportConfig saves the merged model; this requires that the source file was
 * read, otherwise save throws and main reports the failure.
 */
import app.serverxml.ServerXmlConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ServerXmlEditor {

    private File sourceFile;
    private File outputFile;
    private File maskFile;
    private File defaultFile;
    private ServerXmlConfig serverConfig;

    /**
     * Loaded from the mask file; unlike the defaults, these also reach the Server port through
     * serverConfig.loadProperties.
     */
    private Properties maskProperties;
    private Properties defaultProperties;

    /**
     * @param srcPath source (reference for defaulting) server.xml path
     * @param outPath destination (output) server.xml path
     * @param maskFilePath mask filter file path
     * @param defaultFilePath default filter file path
     */
    public ServerXmlEditor(String srcPath,
                           String outPath,
                           String maskFilePath,
                           String defaultFilePath) {
        this.serverConfig = new ServerXmlConfig();

        this.sourceFile = new File(srcPath);
        this.outputFile = new File(outPath);

        if (maskFilePath != null) {
            this.maskFile = new File(maskFilePath);
        }

        if (defaultFilePath != null) {
            this.defaultFile = new File(defaultFilePath);
        }
        // All merging happens here, so a caller only needs exportConfig afterwards; every problem
        // with an input file is printed and skipped rather than thrown.
        applyInputs();
    }

    /**
     * @param srcPath source (reference for defaulting) server.xml path
     * @param outPath destination (output) server.xml path
     * @param maskFilePath mask filter file path
     */
    public ServerXmlEditor(String srcPath,
                           String outPath,
                           String maskFilePath) {
        this(srcPath, outPath, maskFilePath, null);
    }

    /**
     * @param srcPath source (reference for defaulting) server.xml path
     * @param outPath destination (output) server.xml path
     */
    public ServerXmlEditor(String srcPath, String outPath) {
        this(srcPath, outPath, null, null);
    }

    private void applyInputs() {

        // Defaults come before the source so that attributes present in the source replace them.
        // For example, a default http port of 8080 gives way to port="80" in the source, while a
        // connector attribute the source omits or leaves empty keeps its default value.
        if (defaultFile != null) {
            if (defaultFile.isFile() && defaultFile.exists()) {
                defaultProperties = new Properties();
                try {
                    FileInputStream in = new FileInputStream(defaultFile);
                    try {
                        defaultProperties.load(in);
                    } finally {
                        in.close();
                    }
                    serverConfig.getHttpConnector().loadProperties(defaultProperties);
                    serverConfig.getHttpsConnector().loadProperties(defaultProperties);
                    System.out.println("Using default property [" + canonicalPathOf(defaultFile) + "]");

                } catch (IOException e) {
                    System.out.println("Failed to parse default values from file : " +
                        canonicalPathOf(defaultFile));
                    System.out.println("Reason: " + e.getMessage());
                }
            } else {
                System.out.println("Given default setting file path does not exist or not a file : " +
                    canonicalPathOf(defaultFile));
            }
        }

        // The source is the only input that sets the Server element ServerXmlConfig.save needs; if
        // it is missing or fails to parse, exportConfig ends in an IOException.
        if (sourceFile != null) {
            if (sourceFile.exists() && sourceFile.isFile()) {
                try {
                    serverConfig.load(sourceFile);
                    System.out.println("Using input reference  [" + canonicalPathOf(sourceFile) + "]");
                } catch (Exception e) {
                    System.out.println("Failed to read from " + canonicalPathOf(sourceFile));
                    System.out.println("Reason: " + e.getMessage());
                }
            } else {
                System.out.println("Given source file path does not exist or not a file : " +
                    canonicalPathOf(sourceFile));
            }
        }

        // Applied last, so a mask key overrides both defaults and source; for example
        // server.service.connector.http.port=9090 yields 9090 whatever the source says.
        if (maskFile != null) {
            if (maskFile.exists() && maskFile.isFile()) {
                maskProperties = new Properties();
                try {
                    FileInputStream in = new FileInputStream(maskFile);
                    try {
                        maskProperties.load(in);
                    } finally {
                        in.close();
                    }
                    serverConfig.loadProperties(maskProperties);
                    serverConfig.getHttpConnector().loadProperties(maskProperties);
                    serverConfig.getHttpsConnector().loadProperties(maskProperties);
                    System.out.println("Using mask property    [" + canonicalPathOf(maskFile) + "]");

                } catch (IOException e) {
                    System.out.println("Failed to parse mask values from file : " +
                        canonicalPathOf(maskFile));
                    System.out.println("Reason: " + e.getMessage());
                }
            } else {
                System.out.println("Given mask file path does not exist or not a file : " +
                    canonicalPathOf(maskFile));
            }
        }
    }

    /**
     * Used only for log messages; if canonical resolution fails the absolute path is printed
     * instead, so logging never throws here.
     */
    private String canonicalPathOf(File file) {
        String path = "";
        try {
            path = file.getCanonicalPath();
        } catch (Exception e) {
            path = file.getAbsolutePath();
        }
        return path;
    }

    /**
     * Throws IOException when no source server.xml was loaded, as well as on write failures.
     */
    public void exportConfig() throws IOException {
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }

        serverConfig.save(outputFile);
        System.out.println("Exported server config [" + canonicalPathOf(outputFile) + "]");
    }

    public static void main(String[] args) {

        if (args.length < 2) {
            System.out.println("Usage: SourceFile OutputFile");
            System.out.println("Usage: SourceFile OutputFile MaskPropertyFile");
            System.out.println("Usage: SourceFile OutputFile MaskPropertyFile DefaultPropertyPath");

        } else {
            try {
                ServerXmlEditor editor;
                // Arguments beyond the fourth are ignored.
                if (args.length >= 4) {
                    editor = new ServerXmlEditor(args[0], args[1], args[2], args[3]);
                    editor.exportConfig();

                } else if (args.length == 3) {
                    editor = new ServerXmlEditor(args[0], args[1], args[2]);
                    editor.exportConfig();

                } else {
                    editor = new ServerXmlEditor(args[0], args[1]);
                    editor.exportConfig();
                }
            } catch (IOException e) {
                System.out.println("Failed to migrate configuration file");
                e.printStackTrace();
            }
        }
    }
}
