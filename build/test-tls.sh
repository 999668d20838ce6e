#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-test-resources: makes a self-signed
# certificate for the backend's three host names (PKCS12 key store for the
# backend stand-in, a trust store for the test JVM) and a hosts file mapping them
# to 127.0.0.1. Surefire's argLine points the JVM at them.
# Usage: test-tls.sh <build-directory>
set -euo pipefail
D=$(mkdir -p "$1/tls" && cd "$1/tls" && pwd)
PASS=changeit
if [ ! -f "$D/server.p12" ]; then
  rm -f "$D/server.crt" "$D/truststore.p12"
  {
    keytool -genkeypair -alias admin -keyalg RSA -keysize 2048 -validity 3650 \
      -dname CN=admin.example -ext SAN=dns:admin.example,dns:backend.example,dns:images.example \
      -storetype PKCS12 -keystore "$D/server.p12" -storepass $PASS -keypass $PASS
    keytool -exportcert -rfc -alias admin -keystore "$D/server.p12" -storepass $PASS -file "$D/server.crt"
    keytool -importcert -noprompt -alias admin -file "$D/server.crt" \
      -storetype PKCS12 -keystore "$D/truststore.p12" -storepass $PASS
  } > "$D/keytool.log" 2>&1 || { cat "$D/keytool.log" >&2; exit 1; }
fi
printf '127.0.0.1 localhost admin.example backend.example images.example\n' > "$D/hosts"
