#!/usr/bin/env bash
# Android resources with Debian's aapt (apt-get install aapt android-framework-res):
# unpacks each AAR that Maven copied into target/aars, puts its classes on the class path
# (target/classes), packages the app's and every AAR's res into target/resources.ap_, writes
# the app's R and one R per AAR package (same ids), and the Robolectric test config.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/r-raw" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/r-raw" "$t/generated-sources/r" "$t/classes"
res=(-S src/main/res)
pkgs=()
for a in "$t"/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$t/aar/$n
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -d "$t/classes" -x "META-INF/*" 2>/dev/null
    done
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
# AARs that only the tests use (Robolectric's androidx.test): classes onto the test class path.
mkdir -p "$t/test-classes"
for a in "$t"/test-aars/*.aar; do
    [ -f "$t/aars/$(basename "$a")" ] && continue
    unzip -qqo "$a" classes.jar -d "$t/aar/test-$(basename "$a" .aar)"
    unzip -qqo "$t/aar/test-$(basename "$a" .aar)/classes.jar" -d "$t/test-classes" -x "META-INF/*" 2>/dev/null
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$fw" -F "$t/resources.ap_" -J "$t/r-raw"
# One R per package (same ids), from aapt's R.java with its package line rewritten.
r=$(find "$t/r-raw" -name R.java | head -1)
for p in com.welvonia.member "${pkgs[@]}"; do
    dir=$t/generated-sources/r/${p//.//}
    mkdir -p "$dir"
    sed "s/^package .*;/package $p;/" "$r" > "$dir/R.java"
done
cfg=$t/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.welvonia.member
CFG
