/*
 * Each method declared here forwards its arguments to the driver statement in _src and returns the
 * driver's result, or its SQLException, unchanged. The methods cover OUT-parameter registration,
 * named-parameter setters, OUT-parameter getters, and the stream, LOB, pooling and wrapper calls.
 * The superclass constructor receives the same driver statement, so the parent and this class are
 * handed one underlying object. Connection.prepareCall creates instances and passes itself as the
 * owning connection. Callers follow the JDBC order: register OUT parameters and bind inputs,
 * execute through the inherited methods, then read results here, calling wasNull after any
 * primitive getter.
 */
package es.calteto.isl.jdbc.timeout;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * CallableStatement wrapper that delegates the callable-specific calls to the
 * source statement.
 */
public class CallableStatement extends PreparedStatement implements
		java.sql.CallableStatement {
	/**
	 * Typed as java.sql.CallableStatement so the OUT-parameter and named-parameter methods can be
	 * called on it without a cast. Being final, it ties each wrapper to a single driver statement
	 * for its whole life.
	 */
	private final java.sql.CallableStatement _src;

	/**
	 * _connection is the wrapping Connection, not the driver connection, because
	 * Connection.prepareCall passes this.
	 */
	public CallableStatement(Connection _connection,
			java.sql.CallableStatement _src) throws SQLException {
		// The superclass receives the same driver statement that is stored in _src below.
		super(_connection, _src);
		this._src = _src;
	}

	@Override
	public Object getObject(int parameterIndex) throws SQLException {
		// Index-based getters use 1-based positions in the call's parameter list. They only return
		// values for parameters registered with registerOutParameter, and only after the statement
		// has run. The driver reports any other use as a SQLException.
		return _src.getObject(parameterIndex);
	}

	@Override
	public Object getObject(String parameterName) throws SQLException {
		// The name is passed exactly as given, so case handling and unknown-name errors come from
		// the driver.
		return _src.getObject(parameterName);
	}

	@Override
	public boolean getBoolean(String parameterName) throws SQLException {
		return _src.getBoolean(parameterName);
	}

	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException {
		// Primitive getters return false or 0 for SQL NULL, so a NULL and a real false or zero can
		// only be told apart by calling wasNull straight after. Example: a NULL INTEGER OUT
		// parameter gives 0 from getInt, and the wasNull call that follows returns true.
		return _src.getBoolean(parameterIndex);
	}

	@Override
	public byte getByte(String parameterName) throws SQLException {
		return _src.getByte(parameterName);
	}

	@Override
	public byte getByte(int parameterIndex) throws SQLException {
		return _src.getByte(parameterIndex);
	}

	@Override
	public short getShort(String parameterName) throws SQLException {
		return _src.getShort(parameterName);
	}

	@Override
	public short getShort(int parameterIndex) throws SQLException {
		return _src.getShort(parameterIndex);
	}

	@Override
	public int getInt(String parameterName) throws SQLException {
		return _src.getInt(parameterName);
	}

	@Override
	public int getInt(int parameterIndex) throws SQLException {
		return _src.getInt(parameterIndex);
	}

	@Override
	public long getLong(String parameterName) throws SQLException {
		return _src.getLong(parameterName);
	}

	@Override
	public long getLong(int parameterIndex) throws SQLException {
		return _src.getLong(parameterIndex);
	}

	@Override
	public float getFloat(String parameterName) throws SQLException {
		return _src.getFloat(parameterName);
	}

	@Override
	public float getFloat(int parameterIndex) throws SQLException {
		return _src.getFloat(parameterIndex);
	}

	@Override
	public double getDouble(int parameterIndex) throws SQLException {
		return _src.getDouble(parameterIndex);
	}

	@Override
	public double getDouble(String parameterName) throws SQLException {
		return _src.getDouble(parameterName);
	}

	@Override
	public byte[] getBytes(String parameterName) throws SQLException {
		return _src.getBytes(parameterName);
	}

	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException {
		// The array is returned as the driver gives it; nothing here copies or checks it.
		return _src.getBytes(parameterIndex);
	}

	@Override
	public Array getArray(String parameterName) throws SQLException {
		return _src.getArray(parameterName);
	}

	@Override
	public Array getArray(int parameterIndex) throws SQLException {
		// Array, Ref, Blob, Clob, SQLXML and Reader results are the driver's own objects and are
		// not wrapped by this package.
		return _src.getArray(parameterIndex);
	}

	@Override
	public URL getURL(String parameterName) throws SQLException {
		return _src.getURL(parameterName);
	}

	@Override
	public URL getURL(int parameterIndex) throws SQLException {
		return _src.getURL(parameterIndex);
	}

	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException {
		// Named setters bind input values by parameter name on the driver statement. The inherited
		// setters do the same by 1-based position.
		_src.setBoolean(parameterName, x);
	}

	@Override
	public void setByte(String parameterName, byte x) throws SQLException {
		_src.setByte(parameterName, x);
	}

	@Override
	public void setDouble(String parameterName, double x) throws SQLException {
		_src.setDouble(parameterName, x);
	}

	@Override
	public void setFloat(String parameterName, float x) throws SQLException {
		_src.setFloat(parameterName, x);
	}

	@Override
	public void setInt(String parameterName, int x) throws SQLException {
		_src.setInt(parameterName, x);
	}

	@Override
	public void setLong(String parameterName, long x) throws SQLException {
		_src.setLong(parameterName, x);
	}

	@Override
	public void setShort(String parameterName, short x) throws SQLException {
		_src.setShort(parameterName, x);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x)
			throws SQLException {
		// Without a Calendar the driver uses its default time zone. The overload below passes cal
		// through so the driver converts the value using that calendar's zone instead.
		_src.setTimestamp(parameterName, x);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
			throws SQLException {
		_src.setTimestamp(parameterName, x, cal);
	}

	@Override
	public Ref getRef(int parameterIndex) throws SQLException {
		return _src.getRef(parameterIndex);
	}

	@Override
	public Ref getRef(String parameterName) throws SQLException {
		return _src.getRef(parameterName);
	}

	@Override
	public void setURL(String parameterName, URL x) throws SQLException {
		_src.setURL(parameterName, x);
	}

	@Override
	public Date getDate(int parameterIndex) throws SQLException {
		return _src.getDate(parameterIndex);
	}

	@Override
	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		return _src.getDate(parameterName, cal);
	}

	@Override
	public Date getDate(String parameterName) throws SQLException {
		return _src.getDate(parameterName);
	}

	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		return _src.getDate(parameterIndex, cal);
	}

	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		return _src.getTime(parameterIndex, cal);
	}

	@Override
	public Time getTime(int parameterIndex) throws SQLException {
		return _src.getTime(parameterIndex);
	}

	@Override
	public Time getTime(String parameterName) throws SQLException {
		return _src.getTime(parameterName);
	}

	@Override
	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		return _src.getTime(parameterName, cal);
	}

	@Override
	public void setTime(String parameterName, Time x) throws SQLException {
		_src.setTime(parameterName, x);
	}

	@Override
	public void setTime(String parameterName, Time x, Calendar cal)
			throws SQLException {
		_src.setTime(parameterName, x, cal);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		return _src.getTimestamp(parameterIndex);
	}

	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal)
			throws SQLException {
		return _src.getTimestamp(parameterName, cal);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal)
			throws SQLException {
		return _src.getTimestamp(parameterIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException {
		return _src.getTimestamp(parameterName);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader,
			int length) throws SQLException {
		// length is the number of characters the driver reads from reader. The long-length and
		// no-length variants further down reach separate driver overloads, so each length type
		// keeps its own driver signature.
		_src.setCharacterStream(parameterName, reader, length);
	}

	@Override
	public String getString(String parameterName) throws SQLException {
		return _src.getString(parameterName);
	}

	@Override
	public String getString(int parameterIndex) throws SQLException {
		return _src.getString(parameterIndex);
	}

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int parameterIndex, int scale)
			throws SQLException {
		// The interface still declares this method, so it is overridden and forwarded with scale
		// as given. The one-argument overload below returns the value at its stored scale.
		return _src.getBigDecimal(parameterIndex, scale);
	}

	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		return _src.getBigDecimal(parameterIndex);
	}

	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return _src.getBigDecimal(parameterName);
	}

	@Override
	public Blob getBlob(int parameterIndex) throws SQLException {
		return _src.getBlob(parameterIndex);
	}

	@Override
	public Blob getBlob(String parameterName) throws SQLException {
		return _src.getBlob(parameterName);
	}

	@Override
	public Clob getClob(String parameterName) throws SQLException {
		return _src.getClob(parameterName);
	}

	@Override
	public Clob getClob(int parameterIndex) throws SQLException {
		return _src.getClob(parameterIndex);
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale)
			throws SQLException {
		// OUT and INOUT parameters must be registered before execution. sqlType is a
		// java.sql.Types code, and scale is the number of digits right of the decimal point, which
		// matters for NUMERIC and DECIMAL.
		_src.registerOutParameter(parameterIndex, sqlType, scale);

	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType,
			String typeName) throws SQLException {
		// typeName is the fully qualified SQL type name for user-defined, REF or array OUT
		// parameters.
		_src.registerOutParameter(parameterIndex, sqlType, typeName);

	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType,
			String typeName) throws SQLException {
		_src.registerOutParameter(parameterName, sqlType, typeName);

	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType,
			int scale) throws SQLException {
		_src.registerOutParameter(parameterName, sqlType, scale);

	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType)
			throws SQLException {
		// Registration by name and by index both go to the same driver statement, which keeps the
		// table of registered OUT types.
		_src.registerOutParameter(parameterName, sqlType);

	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType)
			throws SQLException {
		_src.registerOutParameter(parameterIndex, sqlType);

	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, int length)
			throws SQLException {
		_src.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setBigDecimal(String parameterName, BigDecimal x)
			throws SQLException {
		_src.setBigDecimal(parameterName, x);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, int length)
			throws SQLException {
		_src.setBinaryStream(parameterName, x, length);
	}

	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		_src.setBytes(parameterName, x);
	}

	@Override
	public void setDate(String parameterName, Date x, Calendar cal)
			throws SQLException {
		_src.setDate(parameterName, x, cal);
	}

	@Override
	public void setDate(String parameterName, Date x) throws SQLException {
		_src.setDate(parameterName, x);
	}

	@Override
	public void setNull(String parameterName, int sqlType) throws SQLException {
		// sqlType tells the driver which SQL type the NULL is sent as. The overload below adds
		// typeName for user-defined and REF types.
		_src.setNull(parameterName, sqlType);
	}

	@Override
	public void setNull(String parameterName, int sqlType, String typeName)
			throws SQLException {
		_src.setNull(parameterName, sqlType, typeName);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType)
			throws SQLException {
		// The driver converts x to targetSqlType. With the scale overload below, scale is the
		// number of digits after the decimal point for DECIMAL and NUMERIC.
		_src.setObject(parameterName, x, targetSqlType);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType,
			int scale) throws SQLException {
		_src.setObject(parameterName, x, targetSqlType, scale);
	}

	@Override
	public void setObject(String parameterName, Object x) throws SQLException {
		_src.setObject(parameterName, x);
	}

	@Override
	public void setString(String parameterName, String x) throws SQLException {
		_src.setString(parameterName, x);
	}

	@Override
	public boolean wasNull() throws SQLException {
		// This reports on the latest OUT-parameter read made on the driver statement. Every getter
		// here reads through _src, so the answer follows the last getter called on this wrapper,
		// and no other read may come between that getter and this call.
		return _src.wasNull();
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		// The index-based setters from here on override the superclass's versions and call _src
		// directly, with the same 1-based positions.
		this._src.setRowId(parameterIndex, x);
	}

	@Override
	public void setNString(int parameterIndex, String value)
			throws SQLException {
		this._src.setNString(parameterIndex, value);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value, long length)
			throws SQLException {
		this._src.setNCharacterStream(parameterIndex, value, length);
	}

	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		this._src.setNClob(parameterIndex, value);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		this._src.setClob(parameterIndex, reader, length);
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream,
			long length) throws SQLException {
		// length must equal the number of bytes in inputStream. JDBC has the driver raise
		// SQLException when the two do not match.
		this._src.setBlob(parameterIndex, inputStream, length);
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		this._src.setNClob(parameterIndex, reader, length);
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject)
			throws SQLException {
		this._src.setSQLXML(parameterIndex, xmlObject);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		this._src.setAsciiStream(parameterIndex, x, length);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		this._src.setBinaryStream(parameterIndex, x, length);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader,
			long length) throws SQLException {
		this._src.setCharacterStream(parameterIndex, reader, length);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x)
			throws SQLException {
		// The length-less variants let the driver read until the end of the stream, so the caller
		// must keep the stream open until the driver has read it.
		this._src.setAsciiStream(parameterIndex, x);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x)
			throws SQLException {
		this._src.setBinaryStream(parameterIndex, x);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		this._src.setCharacterStream(parameterIndex, reader);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value)
			throws SQLException {
		this._src.setNCharacterStream(parameterIndex, value);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		this._src.setClob(parameterIndex, reader);
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream)
			throws SQLException {
		this._src.setBlob(parameterIndex, inputStream);
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		this._src.setNClob(parameterIndex, reader);
	}

	@Override
	public boolean isClosed() throws SQLException {
		// This reads the driver statement's own state, so a close made through either the wrapper
		// or the driver object shows up here.
		return _src.isClosed();
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		// Only a hint to the driver's statement pooling; this wrapper keeps no pool of its own.
		_src.setPoolable(poolable);
	}

	@Override
	public boolean isPoolable() throws SQLException {
		return _src.isPoolable();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// unwrap and isWrapperFor both answer from the driver statement, never from this wrapper.
		// A caller that unwraps gets the driver's object and from then on bypasses the wrapper.
		return _src.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return _src.isWrapperFor(iface);
	}

	@Override
	public Object getObject(int parameterIndex, Map<String, Class<?>> map)
			throws SQLException {
		// For this one read, map replaces the connection's type map, which maps SQL user-defined
		// type names to Java classes.
		return _src.getObject(parameterIndex, map);
	}

	@Override
	public RowId getRowId(int parameterIndex) throws SQLException {
		return _src.getRowId(parameterIndex);
	}

	@Override
	public RowId getRowId(String parameterName) throws SQLException {
		return _src.getRowId(parameterName);
	}

	@Override
	public void setRowId(String parameterName, RowId x) throws SQLException {
		_src.setRowId(parameterName, x);
	}

	@Override
	public void setNString(String parameterName, String value)
			throws SQLException {
		// The N-variants send national character data. The driver handles the conversion to NCHAR,
		// NVARCHAR or NCLOB.
		_src.setNString(parameterName, value);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value,
			long length) throws SQLException {
		_src.setNCharacterStream(parameterName, value, length);
	}

	@Override
	public void setNClob(String parameterName, NClob value) throws SQLException {
		_src.setNClob(parameterName, value);
	}

	@Override
	public void setClob(String parameterName, Reader reader, long length)
			throws SQLException {
		_src.setClob(parameterName, reader, length);
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream,
			long length) throws SQLException {
		_src.setBlob(parameterName, inputStream, length);
	}

	@Override
	public void setNClob(String parameterName, Reader reader, long length)
			throws SQLException {
		_src.setNClob(parameterName, reader, length);
	}

	@Override
	public NClob getNClob(int parameterIndex) throws SQLException {
		return _src.getNClob(parameterIndex);
	}

	@Override
	public NClob getNClob(String parameterName) throws SQLException {
		return _src.getNClob(parameterName);
	}

	@Override
	public void setSQLXML(String parameterName, SQLXML xmlObject)
			throws SQLException {
		// xmlObject must be a value the driver accepts, normally one made by the owning
		// connection's createSQLXML.
		_src.setSQLXML(parameterName, xmlObject);

	}

	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException {
		return _src.getSQLXML(parameterIndex);
	}

	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException {
		return _src.getSQLXML(parameterName);
	}

	@Override
	public String getNString(int parameterIndex) throws SQLException {
		return _src.getNString(parameterIndex);
	}

	@Override
	public String getNString(String parameterName) throws SQLException {
		return _src.getNString(parameterName);
	}

	@Override
	public Reader getNCharacterStream(int parameterIndex) throws SQLException {
		// The Reader streams the OUT value from the driver. It is not wrapped here, so it stays
		// tied to the driver statement's lifetime.
		return _src.getNCharacterStream(parameterIndex);
	}

	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException {
		return _src.getNCharacterStream(parameterName);
	}

	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		return _src.getCharacterStream(parameterIndex);
	}

	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException {
		return _src.getCharacterStream(parameterName);
	}

	@Override
	public void setBlob(String parameterName, Blob x) throws SQLException {
		_src.setBlob(parameterName, x);
	}

	@Override
	public void setClob(String parameterName, Clob x) throws SQLException {
		_src.setClob(parameterName, x);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length)
			throws SQLException {
		_src.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length)
			throws SQLException {
		_src.setBinaryStream(parameterName, x, length);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader,
			long length) throws SQLException {
		_src.setCharacterStream(parameterName, reader, length);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x)
			throws SQLException {
		_src.setAsciiStream(parameterName, x);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x)
			throws SQLException {
		_src.setBinaryStream(parameterName, x);

	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader)
			throws SQLException {
		_src.setCharacterStream(parameterName, reader);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value)
			throws SQLException {
		_src.setNCharacterStream(parameterName, value);
	}

	@Override
	public void setClob(String parameterName, Reader reader) throws SQLException {
		_src.setClob(parameterName, reader);
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream)
			throws SQLException {
		_src.setBlob(parameterName, inputStream);
	}

	@Override
	public void setNClob(String parameterName, Reader reader)
			throws SQLException {
		_src.setNClob(parameterName, reader);
	}

	@Override
	public Object getObject(String parameterName, Map<String, Class<?>> map)
			throws SQLException {
		return _src.getObject(parameterName, map);
	}

	@Override
	public <T> T getObject(int parameterIndex, Class<T> type)
			throws SQLException {
		// The driver converts the OUT value to type. If the conversion is unsupported, the
		// driver's SQLException propagates unchanged.
		return _src.getObject(parameterIndex, type);
	}

	@Override
	public <T> T getObject(String parameterName, Class<T> type)
			throws SQLException {
		return _src.getObject(parameterName, type);
	}
}
