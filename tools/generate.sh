#!/usr/bin/env bash
# Generates sources at Maven's generate-sources: unpacks the Android libraries (aar) copied to target/aar
# (and Robolectric's, to jars for the tests), makes R with Debian's aapt over the app's and the libraries' resources, and runs protoc over stubs/.
set -euo pipefail
target="$PWD/target"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/generated-sources/proto"
res=(-S src/main/res)
packages=(us.zoom.videomeetings us.zoom.app)
for aar in "$target"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/test-aar/*.aar; do
    unzip -q -o -p "$aar" classes.jar > "${aar%.aar}.jar"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
protos=$(find stubs -name '*.proto' 2>/dev/null || true)
[ -z "$protos" ] || protoc --proto_path=stubs --java_out=lite:"$target/generated-sources/proto" $protos
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belrozo.videobox
PROPS
