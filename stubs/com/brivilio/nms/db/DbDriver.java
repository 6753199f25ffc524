/*
 * Stand-in for the JDBC drivers of the server's database and of the collectors' statistics databases
 * (the collectors are outside servers that are not on this machine; their databases get the stand-in
 * tables of stubs/collector/collector-db.sql in PostgreSQL, made by stubs/collector/collector-db.sh).
 * Two URL forms:
 * - jdbc:nms:SUBPROTOCOL:... (the server's datasource java:/AllotDS, server/start-server.sh) opens
 *   jdbc:SUBPROTOCOL:... with the driver that takes it (PostgreSQL's);
 * - the collector URLs the server builds (DBUtils.getJdbcUrl with the jdbcUrlPrefix of the DBCPs
 *   settings: jdbc:collector:HOST:PORT?ServiceName=DATABASE[&NAME=VALUE...]) open the database of that
 *   name on the PostgreSQL server at HOST:PORT, the other URL properties passed on.
 * The statements the program's plain JDBC code prepares with numbered markers (?1, ?2, ... outside
 * quoted literals, identifiers and comments; a number may stand at several places and in any order)
 * go to the database with plain ? markers, and setXxx(N, value) binds every place where ?N stood;
 * other SQL goes as it is. The collector database's own session statement that CollectorDBCP sends
 * on each new connection (SET TEMPORARY OPTION NAME = 'VALUE') is kept as the session setting
 * collector.NAME (read back with current_setting); every other statement goes to the database as it is.
 */
package com.brivilio.nms.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DbDriver implements Driver {

    private static final String URL_PREFIX = "jdbc:collector:";
    private static final String SERVER_URL_PREFIX = "jdbc:nms:";
    private static final Pattern OPTION = Pattern.compile("\\s*SET\\s+TEMPORARY\\s+OPTION\\s+(\\w+)\\s*=\\s*'(.*)'\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static {
        try {
            DriverManager.registerDriver(new DbDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        if (url.startsWith(SERVER_URL_PREFIX)) {
            return (Connection) wrap(Connection.class, DriverManager.getConnection("jdbc:" + url.substring(SERVER_URL_PREFIX.length()), info));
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

    private static Object wrap(Class<?> type, Object target) {
        return wrap(type, target, null);
    }

    /**
     * The connection's statements take the collector's SET TEMPORARY OPTION, its prepared statements
     * numbered markers; a statement prepared with them binds each number at its places (markers).
     */
    private static Object wrap(Class<?> type, Object target, Map<Integer, List<Integer>> markers) {
        return Proxy.newProxyInstance(DbDriver.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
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
            if (markers != null && method.getName().startsWith("set") && args != null && args.length > 1
                    && method.getParameterTypes()[0] == int.class) {
                List<Integer> positions = markers.get(args[0]);
                if (positions == null) {
                    throw new SQLException("The statement has no parameter marker ?" + args[0]);
                }
                for (int position : positions) {
                    Object[] at = args.clone();
                    at[0] = position;
                    invoke(method, target, at);
                }
                return null;
            }
            if (target instanceof Connection && method.getName().equals("prepareStatement")) {
                Map<Integer, List<Integer>> numbered = new HashMap<>();
                String sql = plainMarkers((String) args[0], numbered);
                if (!numbered.isEmpty()) {
                    Object[] plain = args.clone();
                    plain[0] = sql;
                    return wrap(PreparedStatement.class, invoke(method, target, plain), numbered);
                }
            }
            Object result = invoke(method, target, args);
            // Statements this proxy hands back pass getConnection to the PostgreSQL statement. In
            // this stub that returns the unwrapped connection, unlike JDBC, where it returns the
            // connection that made the statement.
            return method.getName().equals("createStatement") ? wrap(Statement.class, result) : result;
        });
    }

    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * The SQL with each numbered marker ?N made a plain ?; the places (from 1, among all markers)
     * where each number stood go into positions. Quoted literals and identifiers and comments are
     * copied as they are.
     */
    private static String plainMarkers(String sql, Map<Integer, List<Integer>> positions) {
        StringBuilder plain = new StringBuilder(sql.length());
        int markers = 0;
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            int end = i + 1;
            if (c == '\'' || c == '"') {
                end = after(sql, sql.indexOf(c, i + 1), 1);
            } else if (sql.startsWith("--", i)) {
                end = after(sql, sql.indexOf('\n', i), 1);
            } else if (sql.startsWith("/*", i)) {
                end = after(sql, sql.indexOf("*/", i + 2), 2);
            } else if (c == '?') {
                markers++;
                while (end < sql.length() && sql.charAt(end) >= '0' && sql.charAt(end) <= '9') {
                    end++;
                }
                if (end > i + 1) {
                    positions.computeIfAbsent(Integer.valueOf(sql.substring(i + 1, end)), number -> new ArrayList<>()).add(markers);
                }
                plain.append('?');
                i = end;
                continue;
            }
            plain.append(sql, i, end);
            i = end;
        }
        return plain.toString();
    }

    private static int after(String sql, int index, int length) {
        return index < 0 ? sql.length() : index + length;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && (url.startsWith(URL_PREFIX) || url.startsWith(SERVER_URL_PREFIX));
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
