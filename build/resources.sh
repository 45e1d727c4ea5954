#!/usr/bin/env bash
# Unpacks the AARs that target/aars.txt lists (written by dependency:list), puts their classes on the
# class path (test-scope ones on the test class path), and has Debian's aapt build R and the resource
# APK from src/main/res and the AARs' res. Assets are added to that APK afterwards (aapt v1 refuses
# non-ASCII asset folder names). Last it writes Robolectric's test config.
set -euo pipefail
framework=$1
target=$PWD/target
rm -rf "$target/aar" "$target/generated-sources/aapt"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt" "$target/tmp"
res_args=() packages=()
while read -r line; do
  case "$line" in *.aar*) ;; *) continue ;; esac
  coords=${line%%:/*}
  file=/${line#*:/}
  file=${file%% *}
  name=$(echo "$coords" | cut -d: -f2)
  scope=$(echo "$coords" | cut -d: -f5)
  dir=$target/aar/$name
  unzip -qo "$file" -d "$dir"
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ -d "$dir/res" ] && [ "$scope" != test ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done < "$target/aars.txt"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/aapt" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
(cd src/main && jar uf0M "$target/resources.ap_" assets)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.yc.photoframe
EOF
