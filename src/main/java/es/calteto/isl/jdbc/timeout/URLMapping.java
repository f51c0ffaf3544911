package es.calteto.isl.jdbc.timeout;

import java.util.Properties;

/**
 * Bean that holds one mapping of the {@link Driver}: source URL, target URL
 * and target driver class name.
 */
class URLMapping {
    private String mySourceURL;
    private String myTargetURL;
    private String myTargetClassName;

    /**
     * Creates a mapping after validating and copying properties.
     * @param prp Properties holding <code>url_src</code>, <code>url_target</code> and <code>class_target</code>.
     * @throws IllegalArgumentException When a required property is missing.
     */
    public URLMapping(Properties prp) throws IllegalArgumentException {
        // Properties are checked in this order, so the first missing one is the one reported.
        mySourceURL = getRequiredProperty(prp, "url_src");
        myTargetURL = getRequiredProperty(prp, "url_target");
        myTargetClassName = getRequiredProperty(prp, "class_target");
    }

    /**
     * Retrieves a property from the property set while checking it is present.
     *
     * @param prp Properties to retrieve from.
     * @param propertyName Name of the property.
     * @return Determined property.
     * @throws IllegalArgumentException When the property is missing.
     */
    private String getRequiredProperty(Properties prp, String propertyName) throws IllegalArgumentException {
        String value = prp.getProperty(propertyName);
        // Only an absent property is rejected; any present value is accepted as is.
        if(value == null) throw new IllegalArgumentException("Required value for property '"+propertyName+"'");
        return value;
    }

    /**
     * @return Source URL.
     */
    public String getSourceURL() {
        return mySourceURL;
    }

    /**
     * Driver reads the getters on every lookup, so changes made after loading affect later URL
     * matching.
     */
    public void setSourceURL(String mapFrom) {
        this.mySourceURL = mapFrom;
    }

    public String getTargetURL() {

        return myTargetURL;
    }

    public void setTargetURL(String mapTo) {
        this.myTargetURL = mapTo;
    }

    public String getTargetClassName() {
        return myTargetClassName;
    }

    public void setTargetClassName(String class_driver) {
        this.myTargetClassName = class_driver;
    }

    @Override
    public String toString() {
        return "{sourceURL=" + getSourceURL() + ", targetURL=" + getTargetURL() + ", targetClassName=" + getTargetClassName() +"}";
    }
    

}
