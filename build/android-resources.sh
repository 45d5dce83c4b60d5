#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars and target/test-aars, puts their classes in
# target/classes (and target/test-classes), and runs aapt over the app's and the libraries'
# resources: it writes R for every package and target/resources.ap_ for Robolectric.
# Usage: build/android-resources.sh FRAMEWORK_RES_APK   (run from the project folder)
set -euo pipefail
framework="$1"
target="$PWD/target"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() {  # unpack AAR_DIR CLASSES_DIR
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$(basename "$aar" .aar)"
    [ -d "$dir" ] && continue
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    # aapt v1 refuses a format on an android: attribute inside declare-styleable.
    for values in "$dir"/res/values*/*.xml; do
      [ -e "$values" ] || continue
      sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g;
                 s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' "$values"
    done
  done
}
unpack "$target/aars" "$target/classes"
# Test-only AARs (those not already unpacked for the app) go to the test classes.
unpack "$target/test-aars" "$target/test-classes"

resources=(-S src/main/res)
packages="com.app.msvpn.pro"
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && resources+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages="$packages:$package"
done

aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${resources[@]}" \
  -I "$framework" --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.app.msvpn
PROPS
