/*
 * Stand-in for the isf framework's PropertiesHelper, which can't be had: only the members
 * that this driver calls, written from its callers.
 */
package isf.util;

import java.net.URL;

/**
 * Finds the typical properties files of a class on the classpath, beside the class.
 */
public class PropertiesHelper {

    /**
     * @param cls Class the file belongs to.
     * @return The URL of <code>pkg/Class.properties</code>, or <code>null</code> if there is none.
     */
    public static URL getTypicalPropertiesURL(Class<?> cls) {
        return cls.getResource("/" + cls.getName().replace('.', '/') + ".properties");
    }

    /**
     * @param cls Class the file belongs to.
     * @param name Name of the file.
     * @return The URL of <code>pkg/Class/name.properties</code>, or <code>null</code> if there is none.
     */
    public static URL getTypicalSubPropertiesURL(Class<?> cls, String name) {
        return cls.getResource("/" + cls.getName().replace('.', '/') + "/" + name + ".properties");
    }
}
