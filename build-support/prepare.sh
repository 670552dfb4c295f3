#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Does what the Android Gradle plugin would:
#  - copies src/main/java and stubs/ into target/build-src, less what build-support/excluded.txt names;
#  - unpacks every AAR that target/aars.txt lists and puts its classes.jar into target/classes;
#  - runs Debian's aapt once over the app's res and the AARs' res: R classes and target/resources.ap_;
#  - writes the test_config.properties that Robolectric reads.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t="$top/target"
src="$t/build-src"
rm -rf "$src"; mkdir -p "$src" "$t/classes" "$t/aars"

cp -r "$top/src/main/java/." "$src/"
[ -d "$top/stubs/src" ] && cp -r "$top/stubs/src/." "$src/"
while read -r line; do
  line="${line%%#*}"; line="$(echo "$line" | xargs)"
  [ -z "$line" ] && continue
  rm -rf "$src/${line#src/main/java/}"
done < "$top/build-support/excluded.txt"

res_args=(-S "$top/src/main/res")
pkgs=()
IFS=":" read -ra aars < "$t/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$t/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes"
  fi
  # The old support library (the Facebook SDK's) brings its classes only: its resources clash
  # with AndroidX's, which the app's own screens use.
  grep -q 'package="android\.support\.' "$dir/AndroidManifest.xml" && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

mkdir -p "$t/generated-r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
  -A "$top/src/main/assets" --extra-packages "$extra" -J "$t/generated-r" -F "$t/resources.ap_"
cp -r "$t/generated-r/." "$src/"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.zalrimex.passenger
PROPS
