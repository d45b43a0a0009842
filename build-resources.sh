#!/usr/bin/env bash
# Links the app's resources with Debian's aapt, makes R, and unpacks the AndroidX libraries' classes.
set -euo pipefail
cd "$(dirname "$0")"
target=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/r" "$target/res"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/res" \
    "$target/assets" "$target/generated-test-resources/robolectric/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    # androidx.test's classes are for the tests alone.
    classes="$target/classes"
    unzip -Z1 "$dir/classes.jar" 2>/dev/null | grep '^androidx/test/' > /dev/null && classes="$target/test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [[ -f $jar ]] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [[ $? == 11 ]]; }
    done
    if [[ -d $dir/res ]]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/res/resources.ap_"

cat > "$target/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$target/res/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath "$target/assets")
android_custom_package=com.miritor.daysmonths
PROPS
