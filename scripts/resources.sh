#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support AARs that Maven copied into <build>/aars,
# puts their classes on the main (compile scope) and test (test scope) class paths, links the
# app's resources with theirs through Debian's aapt into R classes and <build>/resources.ap_, and
# tells Robolectric where the manifest and that resource APK are.
set -euo pipefail
build=$1
top=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
mkdir -p "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r"
for scope in compile test; do
  dest=$build/classes
  [ "$scope" = test ] && dest=$build/test-classes
  for aar in "$build/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir=$build/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$dest"
    done
    [ "$scope" = compile ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -f "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -J "$build/generated-sources/r" -F "$build/resources.ap_" "${res[@]}" --extra-packages "$extra"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.elberia
PROPS
