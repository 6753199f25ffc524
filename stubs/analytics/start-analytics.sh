#!/bin/sh
# Starts the analytics GDPR stand-in (an HTTPS service at 127.0.0.10:9030 answering as the GDPR service of
# the analytics system, see analytics.cfg and the key and certificate beside this script; the server trusts
# the certificate, server/start-server.sh). Run from the project root after a build:
#   stubs/analytics/start-analytics.sh [SETTINGS]
# Class path: target/classes and target/cli.cp (mvn -q dependency:build-classpath
# -Dmdep.outputFile=target/cli.cp), or CLASSPATH if set.
DIR=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$DIR/../.." && pwd)
CP=${CLASSPATH:-$ROOT/target/classes:$(cat "$ROOT/target/cli.cp")}
exec java -cp "$CP" com.brivilio.nms.analytics.AnalyticsGdprServer "${1:-$DIR/analytics.cfg}"
