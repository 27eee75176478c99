#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin): unpacks the AARs that maven-dependency-plugin copied into target/aar,
# puts their classes on the compile output, runs aapt over src/main/res and theirs and src/main/assets
# (com.lorvelia.tuku.R, each AAR's R, target/resources.ap_) and writes Robolectric's test_config.properties.
# Test-only AARs (androidx.test, which Robolectric needs) only give their classes to the test output.
set -euo pipefail
target=$1; base=$2
mkdir -p "$target/classes" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res"); pkgs=()
for aar in "$target"/aar/*.aar; do
  d="${aar%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$target"/aar-test/*.aar; do
  [ -f "$target/aar/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$target/test-aar.jar"
  unzip -qo "$target/test-aar.jar" -d "$target/test-classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lorvelia.tuku
PROPS
