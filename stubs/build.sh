#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin): unpacks the AARs that Maven leaves off the class path,
# makes R with aapt from src/main/res, builds the native stand-ins (stubs/native) into target/native
# and makes the stand-in server's TLS keystore.
# Arguments: the build directory and Debian's framework-res.apk.
set -euo pipefail
target=$1
framework=$2
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -S "$target/aar/com.android.support.recyclerview-v7/res" \
  -S "$target/aar/com.android.support.support-compat/res" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages com.pridelix.wspay:com.vellatro.android.selneria.videoplayer:com.vellatro.android.selneria.videoplayer.activities:android.support.v7.recyclerview:android.support.compat
javahome=${JAVA_HOME:-}
[ -f "$javahome/include/jni.h" ] || javahome=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$target/native"
if [ ! -f "$target/native/libyunplayer.so" ] || [ stubs/native/yunplayer.c -nt "$target/native/libyunplayer.so" ]; then
  gcc -shared -fPIC -O2 -Wall -I"$javahome/include" -I"$javahome/include/linux" \
    -o "$target/native/libyunplayer.so" stubs/native/yunplayer.c
fi
if [ ! -f "$target/stubs.jks" ]; then
  san=$(awk 'NF>1 && $1 !~ /^#/ {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
    -ext "SAN=$san" -keystore "$target/stubs.jks" -storepass stubpass -keypass stubpass -noprompt 2>/dev/null
fi
