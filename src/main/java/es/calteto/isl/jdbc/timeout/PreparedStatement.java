/*
 * Wraps a database driver's prepared statement so that it can be handed out next to the wrapping
 * connection, passing the same wrapped object up to the Statement superclass for the behaviour it
 * supplies. Parameter setters, execution, metadata, pooling and wrapper queries are forwarded to
 * the wrapped statement, and its return values and exceptions pass straight back to the caller.
 * The one added behaviour is in executeQuery, which rewrites a driver error with code 1013 so that
 * its message reads "Timeout exceeded" while the SQL state, error code and stack trace are kept.
 * This class adds no state of its own beyond the typed reference to the wrapped statement.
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
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Timeout prepared statements.
 */
public class PreparedStatement extends Statement implements java.sql.PreparedStatement {


	/**
	 * Typed as java.sql.PreparedStatement so the parameter setters and the parameterless execute
	 * methods can be called on it without a cast; it is final and set once, in the constructor.
	 */
	private final java.sql.PreparedStatement _src;

	/**
	 * Constructor.
	 *
	 * @param _connection Wrapping connection.
	 * @param _src Wrapped prepared statement.
	 * @throws SQLException
	 */
	public PreparedStatement(Connection _connection, java.sql.PreparedStatement _src) throws SQLException {
		// The superclass gets the same wrapped object as this class, so calls handled there and
		// calls forwarded here both reach one driver statement.
		super(_connection, _src);
		this._src = _src;
	}

	//// DIRECT DELEGATION

	public void setBoolean(int parameterIndex, boolean value) throws SQLException {
		// Parameter indexes follow JDBC and start at 1; they are checked by the wrapped statement,
		// not here, so a bad index fails with the driver's own SQLException.
		_src.setBoolean(parameterIndex, value);
	}

	public void setByte(int parameterIndex, byte value) throws SQLException {
		_src.setByte(parameterIndex, value);
	}

	public void setDouble(int parameterIndex, double value) throws SQLException {
		_src.setDouble(parameterIndex, value);
	}

	public void setFloat(int parameterIndex, float value) throws SQLException {
		_src.setFloat(parameterIndex, value);
	}

	public void setInt(int parameterIndex, int value) throws SQLException {
		_src.setInt(parameterIndex, value);
	}

	public void setLong(int parameterIndex, long value) throws SQLException {
		_src.setLong(parameterIndex, value);
	}

	public void setShort(int parameterIndex, short value) throws SQLException {
		_src.setShort(parameterIndex, value);
	}

	/**
	 * The calendar is handed to the driver, which uses its time zone when converting the
	 * timestamp; the overload without a calendar leaves the time zone to the driver.
	 */
	public void setTimestamp(int parameterIndex, Timestamp value, Calendar calendar) throws SQLException {
		_src.setTimestamp(parameterIndex, value, calendar);
	}

	public void setTimestamp(int parameterIndex, Timestamp value) throws SQLException {
		_src.setTimestamp(parameterIndex, value);
	}

	public void setURL(int parameterIndex, URL value) throws SQLException {
		_src.setURL(parameterIndex, value);
	}

	public void setTime(int parameterIndex, Time value) throws SQLException {
		_src.setTime(parameterIndex, value);
	}

	public void setTime(int parameterIndex, Time value, Calendar calendar) throws SQLException {
		_src.setTime(parameterIndex, value, calendar);
	}

	@Override
	public boolean execute() throws SQLException {
		// Unlike executeQuery, errors from this call reach the caller unchanged, including a 1013
		// error, which keeps the driver's own message.
		return _src.execute();
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		_src.setCharacterStream(parameterIndex, reader, length);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		// Returns the driver's metadata object as it is.
		return _src.getMetaData();
	}

	@Override
	public void addBatch() throws SQLException {
		_src.addBatch();
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		try {
			// On success the driver's ResultSet is returned as it is, not wrapped by this package.
			return _src.executeQuery();
		} catch (SQLException ex) {
			// 1013: query cancelled by the timeout
			if (ex.getErrorCode() == 1013) {
				// The new exception keeps the SQL state and error code, so callers that test
				// getErrorCode() for 1013 still work. For example, a driver error with code 1013
				// and state S comes out as "Timeout exceeded" with state S and code 1013. The
				// original exception is not set as the cause, so the driver's own message is lost.
				SQLException exc2 = new SQLException("Timeout exceeded", ex.getSQLState(), ex.getErrorCode());
				// Copying the stack trace makes the report point to where the driver raised the
				// error, not to this line.
				exc2.setStackTrace(ex.getStackTrace());
				ex = exc2;
			}
			// Any error code other than 1013 is rethrown as the same exception object.
			throw ex;
		}
	}

	@Override
	public int executeUpdate() throws SQLException {
		// As with execute, a timeout here reaches the caller with the driver's own message.
		return _src.executeUpdate();
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream inputStream, int length) throws SQLException {
		// The int-length stream setters here and the long-length ones further down are separate
		// JDBC overloads, and each forwards to its own overload on the wrapped statement.
		_src.setAsciiStream(parameterIndex, inputStream, length);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal value) throws SQLException {
		_src.setBigDecimal(parameterIndex, value);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream inputStream, int length) throws SQLException {
		_src.setBinaryStream(parameterIndex, inputStream, length);
	}

	@Override
	public void setBytes(int parameterIndex, byte[] value) throws SQLException {
		_src.setBytes(parameterIndex, value);
	}

	@Override
	public void setDate(int parameterIndex, Date value) throws SQLException {
		_src.setDate(parameterIndex, value);
	}

	@Override
	public void setDate(int parameterIndex, Date value, Calendar calendar) throws SQLException {
		_src.setDate(parameterIndex, value, calendar);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		_src.setNull(parameterIndex, sqlType, typeName);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		_src.setNull(parameterIndex, sqlType);
	}

	@Override
	public void setObject(int parameterIndex, Object value, int targetSqlType) throws SQLException {
		_src.setObject(parameterIndex, value, targetSqlType);
	}

	@Override
	public void setObject(int parameterIndex, Object value, int targetSqlType, int scaleOrLength) throws SQLException {
		_src.setObject(parameterIndex, value, targetSqlType, scaleOrLength);
	}

	@Override
	public void setObject(int parameterIndex, Object value) throws SQLException {
		_src.setObject(parameterIndex, value);
	}

	@Override
	public void setString(int parameterIndex, String value) throws SQLException {
		_src.setString(parameterIndex, value);
	}

	@Override
	public void clearParameters() throws SQLException {
		// Clears the parameter values held by the wrapped statement.
		_src.clearParameters();
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return _src.getParameterMetaData();
	}

	@Override
	public void setArray(int parameterIndex, Array value) throws SQLException {
		_src.setArray(parameterIndex, value);
	}

	@Override
	public void setBlob(int parameterIndex, Blob value) throws SQLException {
		_src.setBlob(parameterIndex, value);
	}

	@Override
	public void setClob(int parameterIndex, Clob value) throws SQLException {
		_src.setClob(parameterIndex, value);
	}

	@Override
	public void setRef(int parameterIndex, Ref value) throws SQLException {
		_src.setRef(parameterIndex, value);
	}

	@Deprecated
	@Override
	public void setUnicodeStream(int parameterIndex, InputStream inputStream, int length) throws SQLException {
		// The deprecated call is passed through, so whether it works depends on the target driver.
		_src.setUnicodeStream(parameterIndex, inputStream, length);
	}

	@Override
	public boolean isClosed() throws SQLException {
		// The closed state is read from the wrapped statement, so it turns true once the driver
		// statement is closed, whichever way that happens.
		return _src.isClosed();
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		_src.setPoolable(poolable);
	}

	@Override
	public boolean isPoolable() throws SQLException {
		return _src.isPoolable();
	}

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Answered entirely by the wrapped statement, so this returns the driver's objects and
        // never this wrapper.
        return _src.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // The question goes only to the wrapped statement, so the answer depends on what the
        // driver's statement wraps and does not cover this class itself.
        return _src.isWrapperFor(iface);
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        _src.setRowId(parameterIndex, x);
    }

    public void setNString(int parameterIndex, String value) throws SQLException {
        _src.setNString(parameterIndex, value);
    }

    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        _src.setNCharacterStream(parameterIndex, value, length);
    }

    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        _src.setNClob(parameterIndex, value);
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        _src.setClob(parameterIndex, reader, length);
    }

    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        _src.setBlob(parameterIndex, inputStream, length);
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        _src.setNClob(parameterIndex, reader, length);
    }

    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        _src.setSQLXML(parameterIndex, xmlObject);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        _src.setAsciiStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        _src.setBinaryStream(parameterIndex, x, length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        _src.setCharacterStream(parameterIndex, reader, length);
    }

    /**
     * The setters without a length leave the driver to read the stream or reader up to its end.
     */
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        _src.setAsciiStream(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        _src.setBinaryStream(parameterIndex, x);
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        _src.setCharacterStream(parameterIndex, reader);
    }

    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        _src.setNCharacterStream(parameterIndex, value);
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        _src.setClob(parameterIndex, reader);
    }

    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        _src.setBlob(parameterIndex, inputStream);
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        _src.setNClob(parameterIndex, reader);
    }




}
