package es.calteto.isl.jdbc.timeout;

import isf.util.PropertiesHelper;
import isf.util.PropertiesLoader;
import isf.util.ResourceFileNotFound;
import isf.util.log.Log;

import java.net.URL;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC driver that maps a source URL to a target URL and a corresponding target driver.
 * The class registers itself in {@link DriverManager} and loads the mapping property
 * files <code>mapping1</code>, <code>mapping2</code>, ... until one is missing. Each file
 * holds the properties
 * <pre>
 * url_src=jdbc:test:...
 * url_target=jdbc:test:...
 * class_target=...
 * </pre>
 * The URL passed to {@link #connect(String url, Properties info)} is matched against
 * each <code>url_src</code> prefix and the first matching mapping is taken.
 */
public class Driver implements java.sql.Driver  {

    /**
     * Every instance reads the mapping files once, while it is being constructed.
     */
    private final Collection<URLMapping> urlMappings = loadMappings();

    /**
     * Looks for the mapping property files <code>mapping1</code>, <code>mapping2</code>, ...
     * and stops at the first one that cannot be loaded.
     * @return The mappings read from the loaded files.
     */
    private Collection<URLMapping> loadMappings() {
        Collection<URLMapping> urlMappings = new ArrayList<URLMapping>(4);
        int i = 1;
        boolean stop = false;
        // The scan stops at the first missing or null file, so mapping1 and mapping3 without
        // mapping2 loads only mapping1. A file missing a required property throws
        // IllegalArgumentException out of this method.
        while(!stop) {
            URL url = PropertiesHelper.getTypicalSubPropertiesURL(Driver.class, "mapping"+i);
            Properties prop;
            try {
                prop = PropertiesLoader.getInstance().getProperties(url);
                stop = prop == null;
                if(!stop) {
                    URLMapping mapping= new URLMapping(prop);
                    urlMappings.add(mapping);
                }
            } catch (ResourceFileNotFound ex) {
                stop = true;
            }

            i++;
        }
        return urlMappings;
    }

    /**
     * @param url Source URL
     * @return The mapping bean for the passed URL, or <code>null</code> if unknown.
     */
    private URLMapping getMappingForURL(String url) {
        URLMapping mapping = null;
        URLMapping ret = null;
        Iterator<URLMapping> it = urlMappings.iterator();
        // The first match wins, and mappings are in file-number order. If two source prefixes
        // overlap, the one in the lower-numbered file decides.
        while (ret == null && it.hasNext() ) {
            mapping = it.next();
            if(url.startsWith(mapping.getSourceURL())) {
                ret = mapping;
            }
        }
        return ret;
    }



    
    static {
        try {
            // Registering at class load means loading this class is enough to make it reachable
            // through DriverManager. If the constructor throws, for example from a bad mapping
            // file, class initialization fails.
            DriverManager.registerDriver(new Driver());
        } catch (SQLException ex) {
            throw new Error(ex.toString());
        }
    }


    /**
     * If the driver thinks that it can open a connection to the given URL, then
     * it returns true, otherwise it returns false. The driver should raise an
     * SQLException if it is offline. Note that a driver may not recognize a URL
     * until after a connect call was attempted.
     *
     * @param url Source URL.
     * @return Boolean flag.
     * @throws SQLException Error.
     */
    public boolean acceptsURL(String url) throws SQLException {
        return false;
    }


     /**
     * Opens a connection through the target driver of the mapping whose source URL
     * prefixes the given URL. Returns <code>null</code> if no mapping matches.
     *
     * @param url Url.
     * @param info Properties
     * @return Connection.
     * @throws SQLException Database error.
     */
    public java.sql.Connection connect(String url, Properties info) throws SQLException {
        java.sql.Connection _src = null;
        URLMapping mapping = getMappingForURL(url);
        if(mapping != null) {
            try {
                // Load the target driver so it registers itself
                Class.forName(mapping.getTargetClassName());

                Log.getInstance().trace("Driver " + getClass()
                    + ": Creating connection from driver " + mapping.getTargetClassName()
                    + " for URL "+url);

                // Replace the source URL prefix with the target URL
                String targetURL = mapping.getTargetURL() + url.substring(mapping.getSourceURL().length());
                // Example: with url_src=jdbc:test:a and url_target=jdbc:test:b, the URL
                // jdbc:test:a/db becomes jdbc:test:b/db. DriverManager also offers the target URL
                // to this driver's connect, so a target URL that starts with some url_src gets
                // mapped again.
                _src = new Connection(DriverManager.getConnection(targetURL, info));
            } catch (ClassNotFoundException ex) {
                // A target class that cannot be loaded is reported as SQLException with the
                // original as its cause.
                throw new SQLException(ex);
            }
            Log.getInstance().info("Driver " + hashCode() + ": connect("+url+",user=" + info.getProperty("user") + ")");
        } else {
            Log.getInstance().info("No mapping found for URL '" + url + "' at driver " + getClass().getName());
        }
        // Null tells DriverManager this driver does not handle the URL, so it goes on to the next
        // registered driver.
        return _src;
    }

    /**
     * Get the driver's major version number.
     *
     * @return Value.
     */
    public int getMajorVersion() {
        return 1;
    }

    /**
     * Gets the driver's minor version number.
     *
     * @return Value.
     */
    public int getMinorVersion() {
        return 0;
    }

    /**
     * Gets information about the possible properties for this driver.
     * The <code>getPropertyInfo</code> method is intended to allow a
     * generic GUI tool to discover what properties it should prompt
     * a human for in order to get enough information to connect to a
     * database.
     *
     * @param url Database URL.
     * @param info Properties.
     * @return Array of properties.
     * @throws SQLException Error.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return new DriverPropertyInfo[]{};
    }

    /**
     * Report whether the driver is a genuine JDBC COMPLIANT (tm) driver.
     *
     * @return Boolean flag.
     */
    public boolean jdbcCompliant() {
        return true;
    }

    /**
     * The driver does not hand out a parent logger of its own.
     *
     * @return Never.
     * @throws SQLFeatureNotSupportedException Always.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

}
