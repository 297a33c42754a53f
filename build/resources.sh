#!/usr/bin/env bash
# Unpacks the library AARs (classes onto the class paths, res for aapt) and builds R and
# the resources apk that Robolectric reads. Argument: the build directory.
set -euo pipefail
out=$(realpath -m "$1")
x="$out/aar-unpacked"
rm -rf "$x" && mkdir -p "$x" "$out/tmp" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$out"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$x/$name"
    dest="$out/test-classes"
    if [ -f "$out/aars/main/$name.aar" ]; then
        dest="$out/classes"
        [ -d "$x/$name/res" ] && [ -n "$(ls -A "$x/$name/res")" ] && res+=(-S "$x/$name/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$x/$name/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
    for jar in "$x/$name"/classes.jar "$x/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.apk
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.sellara.camera.newfilter
PROPS
