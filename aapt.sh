#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven resolved (their classes into the
# class folders, their resources and assets beside), then has Debian's aapt make R for the app and
# each library and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aars assets generated-sources/r && mkdir -p aars assets classes test-classes generated-sources/r
res=() pkgs=()
unpack() { # aar, class folder
    local dir="aars/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ ! -f "$jar" ] || unzip -qo "$jar" -d "$2"
    done
    [ ! -d "$dir/assets" ] || cp -r "$dir/assets/." assets/
    if [ "$2" = classes ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    return 0
}
IFS=: read -ra main < aars-main.txt || true
IFS=: read -ra all < aars-test.txt || true
for aar in "${main[@]}"; do unpack "$aar" classes; done
for aar in "${all[@]}"; do
    [[ " ${main[*]} " == *" $aar "* ]] || unpack "$aar" test-classes
done
[ ! -d ../src/main/assets ] || cp -r ../src/main/assets/. assets/
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.velmeria.msg.all
EOF
