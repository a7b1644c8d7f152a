#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
# (target/classes), merges their assets with the app's (target/assets) and makes R for the app and
# every library, and the resources file that Robolectric reads, with Debian's aapt.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r $t/assets
mkdir -p $t/aar $t/assets $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
cp -r src/main/assets/. $t/assets/
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M AndroidManifest.xml \
  -S src/main/res -S stubs/res "${res[@]}" -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.galnelix.notes.notes
PROPS
