#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the AARs that Maven copied into target/aars and
# target/test-aars onto the class path, then makes R and the resource apk with Debian's aapt, and
# tells Robolectric where they are.
set -e
t=$PWD/target
for d in aars test-aars; do
  c=$t/classes; [ $d = test-aars ] && c=$t/test-classes
  mkdir -p "$c"
  for a in "$t"/$d/*.aar; do
    x=${a%.aar}; rm -rf "$x"; unzip -qo "$a" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$c" -x 'META-INF/*'; done
  done
done
res=() pkgs=
for x in "$t"/aars/*/; do
  [ -d "$x/res" ] && res+=(-S "$x/res")
  pkgs+=:$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "${pkgs#:}" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.gun0912.line\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
