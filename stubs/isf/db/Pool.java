/*
 * Stand-in for the isf framework's Pool, which can't be had. Nothing of it is called: the
 * driver only finds the Pool configuration, isf/db/Pool.properties, by this class.
 */
package isf.db;

public class Pool {
}
