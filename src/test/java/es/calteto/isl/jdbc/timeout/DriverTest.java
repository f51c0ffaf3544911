/*
 * Exercises the timeout driver end to end through DriverManager against in-memory H2. The static
 * initializer run in loadDriver registers the driver. Each test then connects with a jdbc:timeout:
 * URL that the driver maps to a target URL and wraps. The configured query timeout comes from the
 * Pool configuration, and one test rewrites that file and restores it afterwards. The alias
 * methods fail and addOne give H2 SQL something to call, and logged captures the driver's log
 * messages while a test body runs.
 */
package es.calteto.isl.jdbc.timeout;

import static org.junit.jupiter.api.Assertions.*;

import isf.db.IConnectionProxy;
import isf.db.Pool;
import isf.util.log.Log;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The driver as a JDBC program uses it: the mappings and the Pool configuration
 * are among the test resources, and H2 in memory is the target.
 */
public class DriverTest {

    /**
     * Cross joins two 100000-row ranges, 10^10 rows, so the query runs far longer than a 1-second
     * timeout and must be cut off.
     */
    private static final String SLOW = "SELECT COUNT(*) FROM SYSTEM_RANGE(1, 100000) A, SYSTEM_RANGE(1, 100000) B";

    /** H2 alias that fails like a target driver, with the given vendor code. */
    public static int fail(int code) throws SQLException {
        // Runs inside H2 when SQL calls the FAIL alias, so the exception reaches the driver as if
        // the target had raised it with this vendor code.
        throw new SQLException("cancelled", "HY008", code);
    }

    /** H2 alias standing for a stored procedure. */
    public static Integer addOne(Integer value) {
        // Passing null through unchanged lets the call test check wasNull after a null OUT value.
        return value == null ? null : value + 1;
    }

    @BeforeAll
    static void loadDriver() throws ClassNotFoundException {
        // Initializing the class runs its static initializer, which registers the driver and loads
        // its mappings before any test connects.
        Class.forName("es.calteto.isl.jdbc.timeout.Driver");
    }

    /**
     * Empty properties, so only the mapping and the Pool configuration shape the connection.
     */
    private static java.sql.Connection connect(String database) throws SQLException {
        return DriverManager.getConnection("jdbc:timeout:h2:" + database, new Properties());
    }

    /**
     * Collects the messages published to the java.util.logging logger named after Log, which is
     * where Log writes. The handler is removed in finally so that later tests do not keep adding
     * to a finished list.
     */
    private static List<String> logged(Executable action) throws Throwable {
        List<String> messages = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { messages.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger logger = Logger.getLogger(Log.class.getName());
        logger.addHandler(handler);
        try {
            action.execute();
        } finally {
            logger.removeHandler(handler);
        }
        return messages;
    }

    @Test
    void loadingTheDriverRegistersIt() {
        assertTrue(DriverManager.drivers().anyMatch(d -> d instanceof Driver));
    }

    @Test
    void aMappingWithoutARequiredPropertyFailsTheLoadNamingTheFirstMissing(@TempDir Path dir) throws Exception {
        // The mapping files sit in a folder named after the Driver class's resource path, and
        // mapping1 sets only url_src.
        Path mappings = Files.createDirectories(dir.resolve("es/calteto/isl/jdbc/timeout/Driver"));
        Files.writeString(mappings.resolve("mapping1.properties"), "url_src=jdbc:bad:\n");
        URL classes = Driver.class.getProtectionDomain().getCodeSource().getLocation();
        // The parent is the platform loader, not the test's loader, so Driver is defined and
        // initialized afresh here and reads its mappings from the temp folder first.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL(), classes},
                ClassLoader.getPlatformClassLoader())) {
            // A failure in a static initializer reaches the caller wrapped in
            // ExceptionInInitializerError, so the cause is unwrapped before checking.
            Throwable e = assertThrows(ExceptionInInitializerError.class,
                () -> Class.forName(Driver.class.getName(), true, loader)).getCause();
            assertInstanceOf(IllegalArgumentException.class, e);
            // url_src is present, so url_target is the first required property found missing.
            assertEquals("Required value for property 'url_target'", e.getMessage());
        }
    }

    @Test
    void connectsThroughTheFirstMatchingMapping() throws Throwable {
        List<String> messages = logged(() -> {
            try (java.sql.Connection c = connect("connect")) {
                assertInstanceOf(Connection.class, c);
                assertEquals("jdbc:h2:mem:connect", c.getMetaData().getURL());
            }
        });
        // The URL as the caller gave it appears in the connect log line.
        assertTrue(messages.stream().anyMatch(m -> m.contains("connect(jdbc:timeout:h2:connect,")));
    }

    @Test
    void anUnmappedUrlIsLeftToOtherDrivers() throws SQLException {
        Driver driver = new Driver();
        // Returning null rather than throwing follows the JDBC contract that lets DriverManager
        // offer the URL to other drivers.
        assertNull(driver.connect("jdbc:other:x", new Properties()));
        // mapping4 stands after the missing mapping3, so it is not loaded
        assertNull(driver.connect("jdbc:late:x", new Properties()));
    }

    @Test
    void aTargetClassThatCannotBeLoadedFailsTheConnect() {
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:timeout:x", new Properties()));
        // The mapping for jdbc:timeout:x names a target driver class that is not on the classpath,
        // so the ClassNotFoundException is kept as the cause.
        assertInstanceOf(ClassNotFoundException.class, e.getCause());
    }

    @Test
    void everyStatementGetsTheConfiguredTimeout() throws SQLException {
        try (java.sql.Connection c = connect("timeout")) {
            // Plain, prepared and callable statements all get the 1-second timeout from the Pool
            // configuration.
            assertEquals(1, c.createStatement().getQueryTimeout());
            assertEquals(1, c.prepareStatement("SELECT 1").getQueryTimeout());
            assertEquals(1, c.prepareCall("CALL 1").getQueryTimeout());
            long start = System.nanoTime();
            SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery(SLOW));
            assertEquals(57014, e.getErrorCode());
            // 10_000_000_000 ns is 10 s, ample slack over the 1 s timeout but far less than the
            // query would take to finish.
            assertTrue(System.nanoTime() - start < 10_000_000_000L);
        }
    }

    @Test
    void aMissingOrMalformedTimeoutLeavesTheDriverDefault() throws Throwable {
        // The configuration is located through Pool's class resource and edited on disk while the
        // connection is open. The test relies on it being read again each time a statement is
        // created.
        Path config = Path.of(Pool.class.getResource("Pool.properties").toURI());
        String configured = Files.readString(config);
        try (java.sql.Connection c = connect("defaults")) {
            Files.writeString(config, "");
            assertEquals(0, c.createStatement().getQueryTimeout());
            // "1s" is not a plain number, so the timeout stays 0 and the bad value is logged.
            Files.writeString(config, "query_timeout=1s");
            List<String> messages = logged(() -> assertEquals(0, c.prepareStatement("SELECT 1").getQueryTimeout()));
            assertTrue(messages.stream().anyMatch(m -> m.contains("query_timeout: 1s")));
        } finally {
            // The original file is restored so that later tests still see the 1-second timeout.
            Files.writeString(config, configured);
        }
    }

    @Test
    void queriesFailingWithCode1013ReadTimeoutExceeded() throws SQLException {
        try (java.sql.Connection c = connect("rewrite")) {
            c.createStatement().execute("CREATE ALIAS FAIL FOR \"" + DriverTest.class.getName() + ".fail\"");
            // Vendor code 1013 has its message replaced while the SQLState and code are kept.
            SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT FAIL(1013)"));
            assertEquals("Timeout exceeded", e.getMessage());
            assertEquals("HY008", e.getSQLState());
            assertEquals(1013, e.getErrorCode());
            // The first stack frame is still inside H2, so the rewritten exception keeps the
            // target's stack trace.
            assertTrue(e.getStackTrace()[0].getClassName().startsWith("org.h2."));

            PreparedStatement ps = c.prepareStatement("SELECT FAIL(?)");
            ps.setInt(1, 1013);
            assertEquals("Timeout exceeded", assertThrows(SQLException.class, ps::executeQuery).getMessage());
            ps.setInt(1, 1014);
            e = assertThrows(SQLException.class, ps::executeQuery);
            // Code 1014 is not rewritten, so the alias's own message leads, possibly with text
            // that H2 appends.
            assertTrue(e.getMessage().startsWith("cancelled"));
            assertEquals(1014, e.getErrorCode());
        }
    }

    @Test
    void runsSqlThroughTheWrappers() throws SQLException {
        try (java.sql.Connection c = connect("sql"); java.sql.Statement s = c.createStatement()) {
            assertFalse(s.execute("CREATE TABLE T(ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(10))"));
            // The ID column starts at 1, so the first insert's generated key is 1.
            assertEquals(1, s.executeUpdate("INSERT INTO T(NAME) VALUES('a')", java.sql.Statement.RETURN_GENERATED_KEYS));
            ResultSet keys = s.getGeneratedKeys();
            assertTrue(keys.next());
            assertEquals(1, keys.getInt(1));
            s.addBatch("INSERT INTO T(NAME) VALUES('b')");
            s.addBatch("INSERT INTO T(NAME) VALUES('c')");
            assertArrayEquals(new int[] {1, 1}, s.executeBatch());

            PreparedStatement insert = c.prepareStatement("INSERT INTO T(NAME) VALUES(?)");
            insert.setString(1, "d");
            insert.addBatch();
            insert.setString(1, "e");
            insert.addBatch();
            assertArrayEquals(new int[] {1, 1}, insert.executeBatch());
            PreparedStatement query = c.prepareStatement("SELECT COUNT(*) FROM T WHERE NAME > ?");
            query.setString(1, "b");
            ResultSet rs = query.executeQuery();
            assertTrue(rs.next());
            // Rows a through e are present, and c, d and e sort after 'b', giving 3.
            assertEquals(3, rs.getInt(1));
        }
    }

    @Test
    void callsStoredProceduresWithOutParameters() throws SQLException {
        try (java.sql.Connection c = connect("call")) {
            c.createStatement().execute("CREATE ALIAS ADD_ONE FOR \"" + DriverTest.class.getName() + ".addOne\"");
            java.sql.CallableStatement cs = c.prepareCall("{? = call ADD_ONE(?)}");
            assertInstanceOf(CallableStatement.class, cs);
            // The label of the return value comes from the metadata so it can be registered by
            // name.
            String name = cs.getMetaData().getColumnLabel(1);
            cs.registerOutParameter(name, Types.INTEGER);
            cs.setInt(2, 41);
            cs.execute();
            assertEquals(42, cs.getInt(1));
            assertFalse(cs.wasNull());
            assertEquals(42, cs.getObject(name, Integer.class));

            // Registering again by index and sending null exercises the null path of addOne.
            cs.registerOutParameter(1, Types.INTEGER);
            cs.setNull(2, Types.INTEGER);
            cs.execute();
            assertNull(cs.getObject(1, Integer.class));
            assertTrue(cs.wasNull());
        }
    }

    @Test
    void passesConnectionCallsThrough() throws SQLException {
        // The part after the semicolon is an H2 setting, so the database, and thus the catalog, is
        // named PASSTHROUGH in upper case.
        try (java.sql.Connection c = connect("passthrough;MODE=MySQL")) {
            // The proxy interface exposes the H2 connection behind the wrapper, so the test can
            // compare against the target directly.
            java.sql.Connection target = ((IConnectionProxy) c).sourceConnection();
            assertInstanceOf(org.h2.jdbc.JdbcConnection.class, target);

            java.sql.Statement s = c.createStatement();
            s.execute("CREATE TABLE T(ID INT)");
            c.setAutoCommit(false);
            s.execute("INSERT INTO T VALUES(1)");
            Savepoint savepoint = c.setSavepoint();
            s.execute("INSERT INTO T VALUES(2)");
            // Rolling back to the savepoint drops only row 2, so the commit keeps a single row.
            c.rollback(savepoint);
            c.commit();
            ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM T");
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));

            s.execute("CREATE SCHEMA S");
            c.setSchema("S");
            assertEquals("S", c.getSchema());
            assertEquals("PASSTHROUGH", c.getCatalog());
            c.setTransactionIsolation(java.sql.Connection.TRANSACTION_SERIALIZABLE);
            assertEquals(java.sql.Connection.TRANSACTION_SERIALIZABLE, c.getTransactionIsolation());
            c.setClientInfo("ApplicationName", "test");
            assertEquals("test", c.getClientInfo("ApplicationName"));
            c.setNetworkTimeout(null, 1000);
            // Compared with the target's own value rather than 1000, because the test only checks
            // that the wrapper passes the call through.
            assertEquals(target.getNetworkTimeout(), c.getNetworkTimeout());
            assertTrue(c.isValid(1));
        }
    }

    @Test
    void describesTheDriver() throws SQLException {
        // A bare instance, never registered, is enough to check the fixed values that describe the
        // driver.
        Driver driver = new Driver();
        assertEquals(1, driver.getMajorVersion());
        assertEquals(0, driver.getMinorVersion());
        assertTrue(driver.jdbcCompliant());
        assertEquals(0, driver.getPropertyInfo("jdbc:timeout:h2:x", new Properties()).length);
        assertFalse(driver.acceptsURL("jdbc:timeout:h2:x"));
    }
}
