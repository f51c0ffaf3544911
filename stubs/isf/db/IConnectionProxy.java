/*
 * Stand-in for the isf framework's IConnectionProxy, which can't be had: only the member
 * that this driver implements.
 */
package isf.db;

/**
 * A connection that wraps another one.
 */
public interface IConnectionProxy {

    /**
     * @return The wrapped connection.
     */
    java.sql.Connection sourceConnection();
}
