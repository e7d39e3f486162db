#!/bin/bash
# The Android build steps Maven cannot do itself (aapt, the AARs). The pom runs this in generate-sources, from the
# project root, after maven-dependency-plugin copied the AARs to target/aars and target/test-aars.
#
# Writes:
#   target/classes, target/test-classes  the AARs' classes.jar contents (so they are on the class paths)
#   target/generated-sources/r           R.java for the app and for every AAR that has resources
#   target/resources.ap_                 the compiled resources (resources.arsc, binary XML, PNGs)
#   target/test-classes/com/android/tools/test_config.properties   where Robolectric finds them
set -euo pipefail
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk   # Debian package android-framework-res
T=$PWD/target
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] \
  || { echo "android-build.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# 1. Unpack each AAR X.aar into X/ beside it; its classes go to the main or test output directory.
unpack() {  # AAR_DIR CLASSES_DIR
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -q "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d "$2"
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

# 2. aapt: app resources first (they win), then every AAR's res/ as an overlay. Each AAR with
#    resources gets its own R class in its manifest package (android.support.v7.appcompat.R, ...).
res=() pkgs=()
for d in "$T"/aars/*/; do     # the app's AARs only
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue   # no resources: its code uses no R
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -I "$FRAMEWORK_RES" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. Robolectric (binary resources mode) reads this from the test class path.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
PROPS
