#!/usr/bin/env bash
# Starts the league server stand-in (stubs/league_server.py) on 127.0.0.1:80/443, making its TLS key first if missing.
# Usage: stubs/start.sh [TARGET_DIR]   (default: target/ next to stubs/). Env HTTP_PORT, HTTPS_PORT override the ports.
# Makes TARGET/stub.jks (the test JVM's trust store) and TARGET/stub.pem (cert + key for python);
# the server's pid goes to TARGET/league_server.pid (stop: kill "$(cat TARGET/league_server.pid)"), its log to TARGET/league_server.log.
set -euo pipefail
STUBS="$(cd "$(dirname "$0")" && pwd)"
TARGET="${1:-$STUBS/../target}"
mkdir -p "$TARGET"
TARGET="$(cd "$TARGET" && pwd)"
HTTP_PORT="${HTTP_PORT:-80}" HTTPS_PORT="${HTTPS_PORT:-443}"
JKS="$TARGET/stub.jks" PEM="$TARGET/stub.pem" PID="$TARGET/league_server.pid"

if [ ! -s "$JKS" ] || [ ! -s "$PEM" ]; then
  rm -f "$JKS" "$PEM" "$TARGET/stub.p12"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=results.example \
    -ext SAN=dns:results.example,dns:localhost,dns:api.league.example,dns:api.example,dns:league.example,dns:service.example -keystore "$JKS" -storetype JKS \
    -storepass changeit -keypass changeit -noprompt 2>/dev/null
  keytool -importkeystore -srckeystore "$JKS" -srcstoretype JKS -srcstorepass changeit -srcalias stub \
    -destkeystore "$TARGET/stub.p12" -deststoretype PKCS12 -deststorepass changeit -destkeypass changeit -noprompt 2>/dev/null
  openssl pkcs12 -in "$TARGET/stub.p12" -passin pass:changeit -nodes -out "$PEM" 2>/dev/null
  rm -f "$TARGET/stub.p12"
fi

up() { curl -s -o /dev/null --max-time 2 "http://127.0.0.1:$HTTP_PORT/__log"; }
if up; then echo "league stand-in already answering on port $HTTP_PORT"; exit 0; fi

HTTP_PORT="$HTTP_PORT" HTTPS_PORT="$HTTPS_PORT" STUB_CERT="$PEM" \
  nohup python3 "$STUBS/league_server.py" >"$TARGET/league_server.log" 2>&1 </dev/null &
echo $! >"$PID"
for _ in $(seq 50); do
  if up && curl -s -o /dev/null --max-time 2 --cacert "$PEM" --resolve "results.example:$HTTPS_PORT:127.0.0.1" \
       "https://results.example:$HTTPS_PORT/__log"; then
    echo "league stand-in up (pid $(cat "$PID")) on ports $HTTP_PORT/$HTTPS_PORT"; exit 0
  fi
  kill -0 "$(cat "$PID")" 2>/dev/null || break
  sleep 0.2
done
echo "league stand-in did not start; see $TARGET/league_server.log" >&2
cat "$TARGET/league_server.log" >&2
exit 1
