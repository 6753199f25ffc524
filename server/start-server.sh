#!/usr/bin/env bash
# Starts the NMS server on this machine: PostgreSQL (Debian's packages) and WildFly 26.1.3.Final
# (full profile) with NMS.ear deployed, then waits until the deployment is done.
#
#   server/start-server.sh [NMS.ear]        (default: target/NMS.ear, built by `mvn package`)
#
# Idempotent: what is installed is reused; a running server is stopped and started again.
# Settings (environment): NMS_SERVER_HOME (default /opt/nms-server), NMS_DB_PASSWORD (default nms),
# NMS_BIND_ADDRESS (default 127.0.0.1: this machine's clients; give the machine's address to serve
# others), NMS_DEPLOY_TIMEOUT seconds (default 900).
set -euo pipefail

ROOT=$(cd "$(dirname "$0")/.." && pwd)
EAR=$(readlink -f "${1:-$ROOT/target/NMS.ear}")
SERVER_HOME=${NMS_SERVER_HOME:-/opt/nms-server}
WILDFLY_VERSION=26.1.3.Final
PG_JDBC_VERSION=42.7.4
JBOSS_HOME=$SERVER_HOME/wildfly-$WILDFLY_VERSION
BASE_DIR=$JBOSS_HOME/standalone
DB_NAME=nms
DB_USER=nms
DB_PASSWORD=${NMS_DB_PASSWORD:-nms}
BIND_ADDRESS=${NMS_BIND_ADDRESS:-127.0.0.1}
DEPLOY_TIMEOUT=${NMS_DEPLOY_TIMEOUT:-900}
DEPENDENCY_PLUGIN=org.apache.maven.plugins:maven-dependency-plugin:3.6.1

log() { echo "[start-server] $*"; }
[ -f "$EAR" ] || { echo "NMS.ear not found at $EAR: build it first (mvn package)" >&2; exit 1; }
mkdir -p "$SERVER_HOME"

# ---- PostgreSQL -----------------------------------------------------------------------------
if ! command -v pg_ctlcluster >/dev/null 2>&1; then
    log "installing PostgreSQL"
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
PG_VERSION=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | awk '{print $1" "$2}' | grep -qx "$PG_VERSION main" || pg_createcluster "$PG_VERSION" main
pg_ctlcluster "$PG_VERSION" main status >/dev/null 2>&1 || pg_ctlcluster "$PG_VERSION" main start
psql_admin() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tAq "$@"; }
for i in $(seq 1 30); do psql_admin -c "SELECT 1" >/dev/null 2>&1 && break; sleep 1; done
if [ -z "$(psql_admin -c "SELECT 1 FROM pg_roles WHERE rolname='$DB_USER'")" ]; then
    log "creating database user $DB_USER"
    psql_admin -c "CREATE ROLE $DB_USER LOGIN PASSWORD '$DB_PASSWORD'"
fi
if [ -z "$(psql_admin -c "SELECT 1 FROM pg_database WHERE datname='$DB_NAME'")" ]; then
    log "creating database $DB_NAME"
    psql_admin -c "CREATE DATABASE $DB_NAME OWNER $DB_USER"
fi
# the stand-in statistics databases of the collectors (stubs/collector)
"$ROOT/stubs/collector/collector-db.sh"

# ---- WildFly and the JDBC driver module -------------------------------------------------------
if [ ! -x "$JBOSS_HOME/bin/standalone.sh" ]; then
    log "installing WildFly $WILDFLY_VERSION"
    (cd "$SERVER_HOME" && mvn -B -q $DEPENDENCY_PLUGIN:copy \
        -Dartifact=org.wildfly:wildfly-dist:$WILDFLY_VERSION:zip -DoutputDirectory="$SERVER_HOME")
    ZIP=$SERVER_HOME/wildfly-dist-$WILDFLY_VERSION.zip
    if command -v unzip >/dev/null 2>&1; then unzip -q -o "$ZIP" -d "$SERVER_HOME"; else (cd "$SERVER_HOME" && jar xf "$ZIP"); fi
    chmod +x "$JBOSS_HOME"/bin/*.sh
    rm -f "$ZIP"
fi
PG_MODULE=$JBOSS_HOME/modules/org/postgresql/main
if [ ! -f "$PG_MODULE/module.xml" ]; then
    log "adding the PostgreSQL JDBC driver module"
    mkdir -p "$PG_MODULE"
    (cd "$SERVER_HOME" && mvn -B -q $DEPENDENCY_PLUGIN:copy \
        -Dartifact=org.postgresql:postgresql:$PG_JDBC_VERSION -DoutputDirectory="$PG_MODULE")
    cat > "$PG_MODULE/module.xml" <<EOF
<?xml version="1.0" encoding="UTF-8"?>
<module xmlns="urn:jboss:module:1.9" name="org.postgresql">
    <resources>
        <resource-root path="postgresql-$PG_JDBC_VERSION.jar"/>
    </resources>
    <dependencies>
        <module name="javax.api"/>
        <module name="javax.transaction.api"/>
    </dependencies>
</module>
EOF
fi
# The stand-in driver of the server's database (stubs/com/brivilio/nms/db/DbDriver.java: PostgreSQL's
# driver taking the numbered ?N markers of the program's SQL), compiled into a module beside
# PostgreSQL's; compiled again when its source changes.
DB_DRIVER_MODULE=$JBOSS_HOME/modules/com/brivilio/nms/db/main
DB_DRIVER_SOURCE=$ROOT/stubs/com/brivilio/nms/db/DbDriver.java
if [ "$DB_DRIVER_SOURCE" -nt "$DB_DRIVER_MODULE/classes/com/brivilio/nms/db/DbDriver.class" ]; then
    log "compiling the stand-in database driver"
    rm -rf "$DB_DRIVER_MODULE/classes"
    javac -nowarn -d "$DB_DRIVER_MODULE/classes" "$DB_DRIVER_SOURCE"
fi
cat > "$DB_DRIVER_MODULE/module.xml" <<EOF
<?xml version="1.0" encoding="UTF-8"?>
<module xmlns="urn:jboss:module:1.9" name="com.brivilio.nms.db">
    <resources>
        <resource-root path="classes"/>
    </resources>
    <dependencies>
        <module name="java.sql"/>
        <module name="org.postgresql"/>
    </dependencies>
</module>
EOF

# The server's nms_config.xml, as a file in a module NMS.ear depends on (jconfig reads files only).
CONFIG_MODULE=$JBOSS_HOME/modules/com/brivilio/nms/config/main
mkdir -p "$CONFIG_MODULE"
cp "$ROOT/server/conf/nms_config.xml" "$CONFIG_MODULE/nms_config.xml"
cat > "$CONFIG_MODULE/module.xml" <<EOF
<?xml version="1.0" encoding="UTF-8"?>
<module xmlns="urn:jboss:module:1.9" name="com.brivilio.nms.config">
    <resources>
        <resource-root path="."/>
    </resources>
</module>
EOF

# ---- the SMTP server the scheduled reports are mailed to: GreenMail (Maven Central) ------------
# SMTP on 127.0.0.1:3025 (the first-start data's SMTP work server), POP3 on 3110 to read the mail back
# (user and password: the recipient's address), its API on 3080; kept running across restarts.
GREENMAIL_JAR=$SERVER_HOME/greenmail-standalone-2.1.13.jar
if [ ! -f "$GREENMAIL_JAR" ]; then
    log "installing GreenMail"
    (cd "$SERVER_HOME" && mvn -B -q $DEPENDENCY_PLUGIN:copy \
        -Dartifact=com.icegreen:greenmail-standalone:2.1.13 -DoutputDirectory="$SERVER_HOME")
fi
if ! { [ -f "$SERVER_HOME/greenmail.pid" ] && kill -0 "$(cat "$SERVER_HOME/greenmail.pid")" 2>/dev/null; }; then
    log "starting GreenMail (log: $SERVER_HOME/greenmail.log)"
    setsid nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.pop3 -Dgreenmail.hostname=127.0.0.1 \
        -Dgreenmail.api.port=3080 -jar "$GREENMAIL_JAR" > "$SERVER_HOME/greenmail.log" 2>&1 < /dev/null &
    echo $! > "$SERVER_HOME/greenmail.pid"
fi

# ---- the display the server draws its graphs on (scheduled reports, as the client's export draws them):
# Xvfb (Debian's xvfb) on NMS_SERVER_DISPLAY (default :70); kept running across restarts.
SERVER_DISPLAY=${NMS_SERVER_DISPLAY:-:70}
command -v Xvfb >/dev/null 2>&1 || { apt-get update; DEBIAN_FRONTEND=noninteractive apt-get install -y xvfb; }
if ! { [ -f "$SERVER_HOME/xvfb.pid" ] && kill -0 "$(cat "$SERVER_HOME/xvfb.pid")" 2>/dev/null; }; then
    log "starting Xvfb on $SERVER_DISPLAY"
    setsid nohup Xvfb "$SERVER_DISPLAY" -screen 0 1280x1024x24 > "$SERVER_HOME/xvfb.log" 2>&1 < /dev/null &
    echo $! > "$SERVER_HOME/xvfb.pid"
fi
export DISPLAY=$SERVER_DISPLAY

# ---- stop a running server ----------------------------------------------------------------------
CLI=$JBOSS_HOME/bin/jboss-cli.sh
if "$CLI" -c --command=":read-attribute(name=server-state)" >/dev/null 2>&1; then
    log "stopping the running server"
    "$CLI" -c --command=":shutdown" >/dev/null 2>&1 || true
    for i in $(seq 1 60); do "$CLI" -c --command=":read-attribute(name=server-state)" >/dev/null 2>&1 || break; sleep 1; done
fi

# ---- settings files and folders the server reads and writes ----------------------------------
mkdir -p "$BASE_DIR/security" "$BASE_DIR/conf" "$BASE_DIR/nms-tmp/Interfaces" "$BASE_DIR/cell_info" "$BASE_DIR/gdpr" \
    "$BASE_DIR/cdc" "$BASE_DIR/sgSubnetMapping/archive" "$BASE_DIR/smartEngage" "$BASE_DIR/dataDictionary"
cp "$ROOT/server/conf/security.property" "$BASE_DIR/security/security.property"
cp "$ROOT"/server/conf/dataDictionary/*.xml "$BASE_DIR/dataDictionary/"
cp "$ROOT/server/conf/vm_arguments.txt" "$BASE_DIR/conf/vm_arguments.txt"
# The trust store of the server's HTTPS calls: the JDK's certificates and that of the analytics GDPR
# stand-in (stubs/analytics), which answers for the outside analytics system on this machine.
TRUST_STORE=$BASE_DIR/security/trusted.p12
rm -f "$TRUST_STORE"
keytool -importkeystore -noprompt -srckeystore "$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")/lib/security/cacerts" \
    -srcstorepass changeit -destkeystore "$TRUST_STORE" -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
keytool -importcert -noprompt -alias analytics-stand-in -file "$ROOT/stubs/analytics/analytics.crt" \
    -keystore "$TRUST_STORE" -storepass changeit >/dev/null
# The key store of the server's own JMS connections (JMSMessagingManager takes the JVM's key store, else the
# client's nms.keystore, which is not in the project): a key pair made for this machine.
KEY_STORE=$BASE_DIR/security/nms-server.p12
rm -f "$KEY_STORE"
keytool -genkeypair -noprompt -alias nms-server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$BIND_ADDRESS" \
    -keystore "$KEY_STORE" -storetype PKCS12 -storepass changeit >/dev/null 2>&1

# ---- configuration: standalone-nms.xml is made anew from standalone-full.xml on each run ------
CONF_DIR=$BASE_DIR/configuration
cp "$CONF_DIR/standalone-full.xml" "$CONF_DIR/standalone-nms.xml"
CLI_FILE=$SERVER_HOME/nms.cli
# The EJB/naming transport (http-invoker) and JMS take no sign-in of their own: the client sends the
# NMS user and password with each call (NMSEJBClientInterceptor), checked by NMSSecurityInterceptor.
cat > "$CLI_FILE" <<EOF
embed-server --server-config=standalone-nms.xml
batch
/socket-binding-group=standard-sockets/socket-binding=http:write-attribute(name=port,value="\${jboss.http.port:80}")
/subsystem=datasources/jdbc-driver=postgresql:add(driver-name=postgresql,driver-module-name=org.postgresql,driver-xa-datasource-class-name=org.postgresql.xa.PGXADataSource)
/subsystem=datasources/jdbc-driver=nms:add(driver-name=nms,driver-module-name=com.brivilio.nms.db,driver-class-name=com.brivilio.nms.db.DbDriver)
/subsystem=datasources/data-source=AllotDS:add(jndi-name="java:/AllotDS",driver-name=nms,connection-url="jdbc:nms:postgresql://127.0.0.1:5432/$DB_NAME",user-name=$DB_USER,password="$DB_PASSWORD",min-pool-size=2,max-pool-size=50,enabled=true)
/subsystem=messaging-activemq/server=default/jms-topic=NMSTopic:add(entries=["topic/NMSTopic","java:jboss/exported/topic/NMSTopic"])
/subsystem=messaging-activemq/server=default/connection-factory=NMSConnectionFactory:add(connectors=[in-vm],entries=["java:/jms/ConnectionFactory"])
/subsystem=messaging-activemq/server=default/connection-factory=NMSRemoteConnectionFactory:add(connectors=[http-connector],entries=["java:jboss/exported/jms/ConnectionFactory"])
/subsystem=messaging-activemq/server=default:write-attribute(name=security-enabled,value=false)
/subsystem=undertow/server=default-server/host=default-host/setting=http-invoker:undefine-attribute(name=http-authentication-factory)
run-batch
stop-embedded-server
EOF
log "configuring standalone-nms.xml"
"$CLI" --file="$CLI_FILE" > "$SERVER_HOME/configure.log" 2>&1 || { cat "$SERVER_HOME/configure.log" >&2; exit 1; }

# ---- first-start data (an administrator and the PARAM rows read at start) --------------------
DATA=$ROOT/006_nms/src/main/resources/db/nms-first-start.sql
tables_exist() {
    [ "$(psql_admin -d "$DB_NAME" -c "SELECT count(*) FROM information_schema.tables WHERE table_name IN ('param','system_user')")" = 2 ]
}
load_data() {
    log "loading $DATA"
    psql_admin -d "$DB_NAME" -1 -f "$DATA" || log "WARNING: the first-start data did not load (see above)"
    # A host whose own address is a loopback one gives the server no address of its own for its SNMP agent
    # and trap listener (ConfigurationControllerBean.getASIP): ENTERPRISE_SNMP_TOPIC/as_trap_ip, while unset,
    # then names the address the server is bound to.
    if [[ "$(getent ahostsv4 "$(hostname)" | awk 'NR == 1 {print $1}')" == 127.* ]]; then
        echo "UPDATE PARAM SET STR_VAL = :'ip' WHERE NAME = 'ENTERPRISE_SNMP_TOPIC' AND SUBNAME = 'as_trap_ip' AND STR_VAL IS NULL AND TEXT_VAL IS NULL" \
            | psql_admin -d "$DB_NAME" -v ip="$BIND_ADDRESS"
    fi
}
DATA_LOADED=
if tables_exist; then load_data; DATA_LOADED=1; fi

# ---- deploy and start -----------------------------------------------------------------------
DEPLOYMENTS=$BASE_DIR/deployments
rm -f "$DEPLOYMENTS"/NMS.ear*
cp "$EAR" "$DEPLOYMENTS/NMS.ear"
LOG=$BASE_DIR/log/server.log
[ -f "$LOG" ] && mv "$LOG" "$LOG.previous"
export JAVA_OPTS="-Xms512m -Xmx3g -XX:MetaspaceSize=128m -XX:MaxMetaspaceSize=1g -Djava.net.preferIPv4Stack=true \
 -Djboss.modules.system.pkgs=org.jboss.byteman -Djava.awt.headless=false -DnmsServer=true \
 -Djavax.net.ssl.trustStore=$TRUST_STORE -Djavax.net.ssl.trustStorePassword=changeit \
 -Djavax.net.ssl.keyStore=$KEY_STORE -Djavax.net.ssl.keyStorePassword=changeit"
start_wildfly() {
    log "starting WildFly (log: $BASE_DIR/log/server.log)"
    setsid nohup "$JBOSS_HOME/bin/standalone.sh" -c standalone-nms.xml -b "$BIND_ADDRESS" \
        > "$SERVER_HOME/console.log" 2>&1 < /dev/null &
    echo $! > "$SERVER_HOME/server.pid"
}
start_wildfly

for i in $(seq 1 "$DEPLOY_TIMEOUT"); do
    [ -f "$DEPLOYMENTS/NMS.ear.deployed" ] && break
    if [ -f "$DEPLOYMENTS/NMS.ear.failed" ]; then
        if [ -z "$DATA_LOADED" ] && tables_exist; then
            # First start: the schema is made, but the startup beans failed on the data they read
            load_data; DATA_LOADED=1; REDEPLOYED=1
            # A timer that fired on the failed deployment waits for its start for good and would hold
            # an undeploy, so the server starts again instead.
            log "starting the server again with the first-start data"
            kill -9 -- -"$(cat "$SERVER_HOME/server.pid")" 2>/dev/null || true
            while "$CLI" -c --command=":read-attribute(name=server-state)" >/dev/null 2>&1; do sleep 1; done
            rm -f "$DEPLOYMENTS/NMS.ear.failed"; mv "$LOG" "$LOG.first-start"
            start_wildfly
            continue
        fi
        echo "NMS.ear failed to deploy:" >&2; cat "$DEPLOYMENTS/NMS.ear.failed" >&2; exit 1
    fi
    sleep 1
done
[ -f "$DEPLOYMENTS/NMS.ear.deployed" ] || { echo "NMS.ear not deployed after ${DEPLOY_TIMEOUT}s" >&2; exit 1; }
if [ -z "$DATA_LOADED" ]; then
    # First start: Hibernate has just made the schema; load the data and start the application again
    # so that what it reads at start is there.
    if tables_exist; then
        load_data
        log "redeploying NMS.ear with the first-start data"
        "$CLI" -c --timeout=$((DEPLOY_TIMEOUT * 1000)) --command="/deployment=NMS.ear:redeploy" >/dev/null
    else
        log "WARNING: tables PARAM and SYSTEM_USER are not in the schema (their entities are not in the build): no first-start data loaded"
    fi
fi
for i in $(seq 1 60); do grep -q "WFLYSRV0025\|WFLYSRV0026" "$LOG" && break; sleep 1; done
grep -E "WFLYSRV0025|WFLYSRV0026" "$LOG" | tail -1
# (a boot whose first deployment failed only for want of the first-start data counts as clean)
if [ -z "${REDEPLOYED:-}" ] && grep -q "WFLYSRV0026" "$LOG"; then
    echo "the server started with errors:" >&2; grep -E " ERROR " "$LOG" | head -20 >&2; exit 1
fi
log "NMS.ear deployed: http://$BIND_ADDRESS/wildfly-services"
