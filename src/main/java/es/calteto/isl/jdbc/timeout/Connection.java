/*
 * Wraps a driver connection so that each Statement, PreparedStatement and CallableStatement it
 * creates comes back inside this package's wrapper of the same kind. Each wrapper is built with
 * this object as its connection and the new driver statement as its source. Every other call
 * forwards to _src and returns the driver's own objects, including transactions, savepoints,
 * metadata, LOB factories and client info. The wrapper keeps no state beyond _src, so its open,
 * closed, auto-commit and isolation state is the driver connection's state.
 */
package es.calteto.isl.jdbc.timeout;

import isf.db.IConnectionProxy;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Connection wrapper that delegates to the source connection and wraps the
 * statements it creates in this package's Statement, PreparedStatement and
 * CallableStatement classes.
 */
public class Connection implements java.sql.Connection, IConnectionProxy {
	/**
	 * The single driver connection that every call reaches. Being final, it means one wrapper
	 * never switches to another connection.
	 */
	private final java.sql.Connection _src;

	/**
	 * Stores the given connection as it is. Nothing is opened or checked here, so a null or closed
	 * source first shows up on a forwarded call.
	 */
	public Connection(java.sql.Connection _src) {
		this._src = _src;
	}

	/**
	 * Returns the driver connection. Statements created directly on it are not wrapped, unlike
	 * those from this class's factory methods.
	 */
	public java.sql.Connection sourceConnection() {
		return _src;
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		_src.setReadOnly(readOnly);
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return _src.isReadOnly();
	}

	@Override
	public void close() throws SQLException {
		// Closes only the driver connection. The wrapper keeps no list of the statements it
		// created, so it has nothing of its own to release.
		_src.close();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return _src.isClosed();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return _src.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		_src.clearWarnings();
	}

	@Override
	public void commit() throws SQLException {
		_src.commit();
	}

	@Override
	public java.sql.Statement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		// Each factory first asks the driver for a statement with the same arguments and then
		// wraps it. If the driver throws, no wrapper is made and the SQLException propagates.
		// Passing this rather than _src gives the wrapper statement the wrapping connection.
		return new Statement(this, _src.createStatement(resultSetType,
				resultSetConcurrency, resultSetHoldability));
	}

	@Override
	public java.sql.Statement createStatement(int resultSetType,
			int resultSetConcurrency) throws SQLException {
		return new Statement(this, _src.createStatement(resultSetType,
				resultSetConcurrency));
	}

	@Override
	public java.sql.Statement createStatement() throws SQLException {
		return new Statement(this, _src.createStatement());
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return _src.getAutoCommit();
	}

	@Override
	public String getCatalog() throws SQLException {
		return _src.getCatalog();
	}

	@Override
	public int getHoldability() throws SQLException {
		return _src.getHoldability();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		// The driver's metadata object is returned unwrapped.
		return _src.getMetaData();
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return _src.getTransactionIsolation();
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return _src.getTypeMap();
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		return _src.nativeSQL(sql);
	}

	@Override
	public java.sql.CallableStatement prepareCall(String sql,
			int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		// Callable statements get the CallableStatement wrapper, so its named-parameter and
		// OUT-parameter delegates are available. That constructor declares SQLException, which
		// propagates as well.
		return new CallableStatement(this, _src.prepareCall(sql, resultSetType,
				resultSetConcurrency, resultSetHoldability));
	}

	@Override
	public java.sql.CallableStatement prepareCall(String sql)
			throws SQLException {
		return new CallableStatement(this, _src.prepareCall(sql));
	}

	@Override
	public java.sql.CallableStatement prepareCall(String sql,
			int resultSetType, int resultSetConcurrency) throws SQLException {
		return new CallableStatement(this, _src.prepareCall(sql, resultSetType,
				resultSetConcurrency));
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql,
			int resultSetType, int resultSetConcurrency) throws SQLException {
		// resultSetType and resultSetConcurrency are ResultSet constants such as TYPE_FORWARD_ONLY
		// and CONCUR_READ_ONLY, and reach the driver unchanged.
		return new PreparedStatement(this, _src.prepareStatement(sql,
				resultSetType, resultSetConcurrency));
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql,
			int[] columnIndexes) throws SQLException {
		return new PreparedStatement(this, _src.prepareStatement(sql,
				columnIndexes));
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql,
			int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		return new PreparedStatement(this, _src.prepareStatement(sql,
				resultSetType, resultSetConcurrency, resultSetHoldability));
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql,
			String[] columnNames) throws SQLException {
		return new PreparedStatement(this, _src.prepareStatement(sql,
				columnNames));
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
		return new PreparedStatement(this, _src.prepareStatement(sql));
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql,
			int autoGeneratedKeys) throws SQLException {
		return new PreparedStatement(this, _src.prepareStatement(sql,
				autoGeneratedKeys));
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		_src.releaseSavepoint(savepoint);
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		_src.rollback(savepoint);
	}

	@Override
	public void rollback() throws SQLException {
		_src.rollback();
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		_src.setAutoCommit(autoCommit);
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		_src.setCatalog(catalog);
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		_src.setHoldability(holdability);
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		// Savepoints are the driver's objects and are meant to come back through this same
		// connection's rollback or releaseSavepoint.
		return _src.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		return _src.setSavepoint(name);
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		_src.setTransactionIsolation(level);
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// The answer comes from the driver connection, so unwrap returns a driver-side object,
		// never this wrapper.
		return _src.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return _src.isWrapperFor(iface);
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		_src.setTypeMap(map);
	}

	@Override
	public Clob createClob() throws SQLException {
		return _src.createClob();
	}

	@Override
	public Blob createBlob() throws SQLException {
		return _src.createBlob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return _src.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return _src.createSQLXML();
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		return _src.isValid(timeout);
	}

	@Override
	public void setClientInfo(String name, String value)
			throws SQLClientInfoException {
		// Declares the narrower SQLClientInfoException, as the interface does. That exception type
		// can report which properties could not be set.
		_src.setClientInfo(name, value);
	}

	@Override
	public void setClientInfo(Properties properties)
			throws SQLClientInfoException {
		_src.setClientInfo(properties);
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return _src.getClientInfo(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return _src.getClientInfo();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements)
			throws SQLException {
		return _src.createArrayOf(typeName, elements);
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes)
			throws SQLException {
		return _src.createStruct(typeName, attributes);
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		_src.setSchema(schema);
	}

	@Override
	public String getSchema() throws SQLException {
		return _src.getSchema();
	}

	@Override
	public void abort(Executor executor) throws SQLException {
		// The executor runs the driver's abort work. This wrapper adds nothing before or after the
		// call.
		_src.abort(executor);
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds)
			throws SQLException {
		// In JDBC, zero milliseconds means no limit. The value reaches the driver unchanged.
		_src.setNetworkTimeout(executor, milliseconds);
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return _src.getNetworkTimeout();
	}
}
