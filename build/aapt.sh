#!/bin/bash
# Unpacks the AARs that Maven copied into <target>/aar (and <target>/aar-test), puts their classes on the
# class path (target/classes, target/test-classes), and runs aapt once to make R for the app and every
# library package, and the resource package that Robolectric reads (<target>/apptuse.ap_).
set -euo pipefail
target=$1; gen=$2
cd "$(dirname "$0")/.."
fwres=/usr/share/android-framework-res/framework-res.apk
rm -rf "$gen" && mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=(); pkgs=()
unpack() { # aar-dir classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
    if [ "$2" = "$target/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  --custom-package com.solberix.apptuse -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$fwres" -J "$gen" -F "$target/apptuse.ap_"
# com.solberix.apptuse.Manifest is a source file of the app; aapt's own copy would clash with it.
rm -f "$gen/com/solberix/apptuse/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$target/apptuse.ap_
android_custom_package=com.solberix.apptuse
PROPS
# The stub server's host names point at this machine; its certificate (build/stub.jks, one for every
# build folder, so that parallel runs trust each other's server) is trusted through the same file.
printf '127.0.0.1 localhost api.vendor.example www.googleapis.com\n' > "$target/hosts"
if [ ! -f build/stub.jks ]; then
  keytool -genkeypair -keystore build/stub.jks -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,dns:api.vendor.example,dns:www.googleapis.com,ip:127.0.0.1 >/dev/null 2>&1
fi
