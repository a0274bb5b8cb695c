#!/bin/bash
# Makes the stand-in server's TLS certificate (every host of stubs/hosts as a SAN) and a trust
# store holding it, for the test JVM. Run by the build (pom.xml); redone when stubs/hosts changes.
set -eu
out=$1
hosts=$2
ks=$out/server.p12
ts=$out/truststore.p12
if [ -f "$ks" ] && [ -f "$ts" ] && [ "$ks" -nt "$hosts" ]; then exit 0; fi
mkdir -p "$out"
rm -f "$ks" "$ts" "$out/server.cer"
san=$(awk '!/^#/ && NF>1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$hosts")ip:127.0.0.1
keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stubserver" -ext "SAN=$san" -keystore "$ks" -storetype PKCS12 \
  -storepass stubserver -keypass stubserver >/dev/null 2>&1
keytool -exportcert -alias stubserver -keystore "$ks" -storepass stubserver -file "$out/server.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias stubserver -file "$out/server.cer" -keystore "$ts" \
  -storetype PKCS12 -storepass stubserver >/dev/null 2>&1
