#!/usr/bin/env bash
# Starts the stand-in server (stubs/) with the freshly built plugin jar in its plugins/ folder and
# the console on stdin; build first (README). Options:
#   --dir FOLDER      the server's folder (default: run)
#   --updates FILE    the update site's file list (default: stubs/updates.json)
#   --no-update-site  leave the update site unreachable
#   --no-worldedit    start without the WorldEdit stand-in
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
dir=run
updates=$root/stubs/updates.json
options=()
while [ $# -gt 0 ]; do
  case $1 in
    --dir) dir=$2; shift ;;
    --updates) updates=$(realpath "$2"); shift ;;
    --no-update-site) updates= ;;
    *) options+=("$1") ;;
  esac
  shift
done

# The update site's certificate, and a trust store that holds only it.
keys=$root/stubs/target/update-site.p12
trust=$root/stubs/target/update-trust.p12
if [ ! -f "$trust" ]; then
  rm -f "$keys"
  keytool -genkeypair -alias site -keyalg RSA -validity 3650 -dname CN=servermods.forgesvc.net \
    -ext SAN=dns:servermods.forgesvc.net -keystore "$keys" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  keytool -exportcert -alias site -keystore "$keys" -storepass changeit -rfc -file "$keys.pem" >/dev/null 2>&1
  keytool -importcert -noprompt -alias site -file "$keys.pem" -keystore "$trust" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi

mkdir -p "$dir/plugins"
cd "$dir"
cp "$root/target/ChunkLoader.jar" plugins/
printf '127.0.0.1 localhost\n127.0.0.1 servermods.forgesvc.net\n' > hosts
[ -n "$updates" ] && options+=(--updates "$updates" --keystore "$keys")
exec java -Djdk.net.hosts.file=hosts -Djavax.net.ssl.trustStore="$trust" -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "$root/stubs/target/classes:$root/stubs/target/lib/*" org.bukkit.craftbukkit.v1_20_R3.CraftServer "${options[@]}"
