#!/bin/sh
# Starts the device stand-in (an SNMP agent at 127.0.0.9:161 and a provisioning endpoint at
# 127.0.0.9:80, answering as a managed device, see
# device.cfg and device.snmp beside this script). Run from the project root after a build:
#   stubs/device/start-device.sh [SETTINGS]
# Class path: target/classes and target/cli.cp (mvn -q dependency:build-classpath
# -Dmdep.outputFile=target/cli.cp), or CLASSPATH if set.
DIR=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$DIR/../.." && pwd)
CP=${CLASSPATH:-$ROOT/target/classes:$(cat "$ROOT/target/cli.cp")}
exec java -cp "$CP" com.brivilio.nms.device.DeviceSnmpAgent "${1:-$DIR/device.cfg}"
