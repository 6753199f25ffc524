#!/bin/sh
# Makes the stand-in statistics databases of the collectors (outside servers that are not on this
# machine) in this machine's PostgreSQL: the short-term and long-term collector databases (db_name
# of the parameters STC_DB and LTC_DB: stc, ltc), owned by their user_name (nms, the role
# server/start-server.sh makes), each with the tables of collector-db.sql beside this script.
# Run as root (server/start-server.sh runs it); a second run keeps what is there. The server reads
# them through the stand-in driver com.brivilio.nms.db.DbDriver, for the
# collectors of the topology at the collector stand-in's address (127.0.0.11, stubs/device/collector.cfg;
# a collector is added only where its SNMP agent answers): the server opens a collector's database at the
# collector's address, so where PostgreSQL does not answer there yet (its listen_addresses neither '*'
# nor naming it), it is set to answer there too (the setting takes a restart).
set -eu
DIR=$(cd "$(dirname "$0")" && pwd)
if ! pg_isready -q -h 127.0.0.11; then
    runuser -u postgres -- psql -q -c "ALTER SYSTEM SET listen_addresses = 'localhost, 127.0.0.11'"
    pg_ctlcluster "$(ls /usr/lib/postgresql | sort -n | tail -1)" main restart
fi
for DB in stc ltc; do
    if [ -z "$(runuser -u postgres -- psql -tAq -c "SELECT 1 FROM pg_database WHERE datname='$DB'")" ]; then
        runuser -u postgres -- psql -q -c "CREATE DATABASE $DB OWNER nms"
    fi
    runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -d "$DB" -c "SET ROLE nms" -c "SET client_min_messages = warning" -f "$DIR/collector-db.sql"
done
