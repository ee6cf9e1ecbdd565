#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) as: sh aapt.sh <project.build.directory>
# Needs: the AARs copied to $T/aar by maven-dependency-plugin:copy-dependencies; aapt; android-framework-res.
#  1. unzips every AAR; its classes.jar (+ libs/*.jar) go into target/classes, so the compile and
#     test class paths see them with no extra configuration
#  2. aapt: R.java for the app and for every library package that has resources, plus
#     target/resources.ap_ (the binary resources Robolectric loads)
#  3. writes com/android/tools/test_config.properties (on the test class path) pointing Robolectric at it
set -eu
T=$(cd "$1" && pwd); B=$(dirname "$T")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=""; PKGS=""
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
    # aapt 1 does not know the short <id name="x"/> form that newer AARs use
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" -A "$B/src/main/assets" $RES \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "${PKGS#:}"
# Robolectric (binary resources) reads the app's resources AND its manifest from this apk
echo "android_resource_apk=$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
