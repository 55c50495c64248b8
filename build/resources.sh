#!/bin/bash
# Resource step of the Maven build: unpacks each AAR that Maven copied into target/aar, puts its classes
# into target/classes, and links the app's and the AARs' resources with Debian's aapt: R classes into
# target/generated-sources/r, resources into target/resources.ap_, which Robolectric reads through
# com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/../target"
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
manifest=$(cd ../src/main && pwd)/AndroidManifest.xml
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$manifest" -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.ap_" "$manifest" \
    > test-classes/com/android/tools/test_config.properties
