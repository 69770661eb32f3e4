#!/usr/bin/env bash
# Starts or stops the stand-in server (InspectionServer.java) in the background, its pid in run/:
#   bash stubs/server.sh start | stop
# start makes its key once (run/stand-in.jks, also the app's trust store) and waits until it serves.
set -e
cd "$(dirname "$0")"
mkdir -p run
case "$1" in
start)
    if [ ! -f run/stand-in.jks ]; then
        keytool -genkeypair -keystore run/stand-in.jks -storepass stand-in -keypass stand-in -alias stand-in \
            -keyalg RSA -keysize 2048 -validity 3650 -dname CN=inspection.example \
            -ext SAN=dns:inspection.example,dns:inspection-portal.example,dns:play.google.com
    fi
    if [ -f run/server.pid ]; then kill "$(cat run/server.pid)" 2>/dev/null || true; sleep 1; fi
    java InspectionServer.java > run/server.log 2>&1 &
    echo $! > run/server.pid
    for i in $(seq 60); do
        if grep -q '^ready' run/server.log; then exit 0; fi
        sleep 1
    done
    cat run/server.log
    exit 1
    ;;
stop)
    if [ -f run/server.pid ]; then kill "$(cat run/server.pid)" 2>/dev/null || true; rm -f run/server.pid; fi
    ;;
*)
    echo "usage: $0 start|stop"
    exit 2
    ;;
esac
