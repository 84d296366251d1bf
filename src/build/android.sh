#!/usr/bin/env bash
# Build step for the Android parts Maven cannot handle: puts the classes of each AAR on the class path,
# compiles the resources with aapt into R and resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1 target=$2 framework=$3
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r" "$target/robolectric-config/com/android/tools"
res_args=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -p "$aar" classes.jar > "$target/aar-classes.jar"
  unzip -qo "$target/aar-classes.jar" -d "$target/classes"
  case "$name" in
    stickylistheaders|support-compat)
      rm -rf "$target/aar-res/$name"
      unzip -qo "$aar" 'res/*' -d "$target/aar-res/$name"
      res_args+=(-S "$target/aar-res/$name/res");;
  esac
done
rm -rf "$target/aar-classes.jar" "$target/classes/META-INF"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  --extra-packages se.emilsjolander.stickylistheaders:android.support.compat \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evlavio.booster.myapp.clean
PROPS
