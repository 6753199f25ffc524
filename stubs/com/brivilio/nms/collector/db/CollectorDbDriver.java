/*
 * Stand-in for the JDBC driver of the collectors' statistics databases (the collectors are outside
 * servers that are not on this machine; their databases get the stand-in tables of
 * stubs/collector/collector-db.sql in PostgreSQL, made by stubs/collector/collector-db.sh). It takes
 * the collector URLs the server builds (DBUtils.getJdbcUrl with the jdbcUrlPrefix of the DBCPs
 * settings: jdbc:collector:HOST:PORT?ServiceName=DATABASE[&NAME=VALUE...]) and opens the database of
 * that name on the PostgreSQL server at HOST:PORT, the other URL properties passed on. The collector
 * database's own session statement that CollectorDBCP sends on each new connection
 * (SET TEMPORARY OPTION NAME = 'VALUE') is kept as the session setting collector.NAME (read back
 * with current_setting); every other statement goes to PostgreSQL as it is.
 */
package com.brivilio.nms.collector.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectorDbDriver implements Driver {

    private static final String URL_PREFIX = "jdbc:collector:";
    private static final Pattern OPTION = Pattern.compile("\\s*SET\\s+TEMPORARY\\s+OPTION\\s+(\\w+)\\s*=\\s*'(.*)'\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static {
        try {
            DriverManager.registerDriver(new CollectorDbDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = url.substring(URL_PREFIX.length()).split("\\?", 2);
        String database = "";
        StringBuilder properties = new StringBuilder();
        for (String property : parts.length > 1 ? parts[1].split("&") : new String[0]) {
            if (property.startsWith("ServiceName=")) {
                database = property.substring("ServiceName=".length());
            } else if (!property.isEmpty()) {
                properties.append(properties.length() == 0 ? "?" : "&").append(property);
            }
        }
        Driver postgresql;
        try {
            postgresql = (Driver) Class.forName("org.postgresql.Driver").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new SQLException("No PostgreSQL driver for the collector database stand-in", e);
        }
        Connection connection = postgresql.connect("jdbc:postgresql://" + parts[0] + "/" + database + properties, info);
        return (Connection) wrap(Connection.class, connection);
    }

    /**
     * The connection's statements take the collector's SET TEMPORARY OPTION.
     */
    private static Object wrap(Class<?> type, Object target) {
        return Proxy.newProxyInstance(CollectorDbDriver.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (target instanceof Statement && method.getName().equals("execute") && args != null && args.length == 1) {
                Matcher option = OPTION.matcher((String) args[0]);
                if (option.matches()) {
                    try (PreparedStatement set = ((Statement) target).getConnection().prepareStatement("SELECT set_config(?, ?, false)")) {
                        set.setString(1, "collector." + option.group(1).toLowerCase(Locale.ROOT));
                        set.setString(2, option.group(2));
                        set.execute();
                    }
                    return false;
                }
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return method.getName().equals("createStatement") ? wrap(Statement.class, result) : result;
        });
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
