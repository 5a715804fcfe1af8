#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes (so they are on the
# compile and test classpath),
# and runs Debian's aapt over src/main/res and the AARs' res/ to write every R.java and the resource
# APK that Robolectric loads (through com/android/tools/test_config.properties).
set -euo pipefail
T=target
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
done
# Debian's aapt does not take <id name="x"/> (lifecycle, savedstate): write it the older way
sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$T"/aar/*/res/values/values.xml 2>/dev/null || true
if [ ! -f "$T/classes/.aar-classes" ]; then
  for j in "$T"/aar/*/classes.jar; do unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  touch "$T/classes/.aar-classes"
fi
res=() pkgs=()
for d in "$T"/aar/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# the packages of this tree whose R the code reads
pkgs+=(com.kc.openset com.velmerex.zhiying_flutter_webview com.telnono.flutter_plugin_ad)
for n in bd gdt gm hl ks sg tanx zhangyu; do pkgs+=("com.kc.openset.advertisers.$n"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=cn.bradalix.zhiying
PROPS
