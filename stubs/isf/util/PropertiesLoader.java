/*
 * Stand-in for the isf framework's PropertiesLoader, which can't be had: only the members
 * that this driver calls, written from its callers.
 */
package isf.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Reads properties files, anew on each call.
 */
public class PropertiesLoader {

    private static final PropertiesLoader INSTANCE = new PropertiesLoader();

    public static PropertiesLoader getInstance() {
        return INSTANCE;
    }

    /**
     * @param url Location of the file.
     * @return The properties read from it.
     * @throws ResourceFileNotFound When the URL is <code>null</code> or can't be read.
     */
    public Properties getProperties(URL url) throws ResourceFileNotFound {
        if (url == null) throw new ResourceFileNotFound("No properties file", null);
        Properties prp = new Properties();
        try (InputStream in = url.openStream()) {
            prp.load(in);
        } catch (IOException ex) {
            throw new ResourceFileNotFound("Can't read properties file " + url, ex);
        }
        return prp;
    }
}
