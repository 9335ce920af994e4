#!/bin/bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes on the class path
# (target/classes), makes R for the app and for every AAR package with Debian's aapt, and writes the
# test_config.properties that points Robolectric at the manifest and the resource table.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes/com/android/tools $T/generated-sources/r
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; [ -d "$d" ] || unzip -qo "$aar" -d "$d"
done
for jar in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
done
RES=() PKGS=() ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example.yangm.industrychain4
P
