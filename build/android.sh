#!/usr/bin/env bash
# Run by Maven in generate-sources (argument: the project folder). Unpacks the classes of the AARs
# that copy-dependencies put in target/aar and target/aar-test into the class folders, has Debian's
# aapt make R for the app and each library package with resources, and the resource apk, and
# writes the test config through which Robolectric finds them. Needs aapt, android-framework-res
# and unzip.
set -euo pipefail
cd "$1"
t=$PWD/target
unpack() { # AAR folder, extraction folder, class folder
  mkdir -p "$2" "$3"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=$2/$(basename "$a" .aar)
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$3"; fi
    done
  done
}
unpack "$t/aar" "$t/aar-x" "$t/classes"
unpack "$t/aar-test" "$t/aar-test-x" "$t/test-classes"
res=() pkgs=com.quavetec
for d in "$t"/aar-x/*; do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "${pkgs#com.quavetec:}" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.quavetec
PROPS
