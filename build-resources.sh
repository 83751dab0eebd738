#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aar-files: their classes go to <build>/classes,
# their resources and assets join the app's in one aapt run, which writes R for the app and for
# every library package, and <build>/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
build=${1:-target}
classes=$build/classes
mkdir -p "$classes" "$build/aar" "$build/generated-sources/r"
res_args=(-S src/main/res)
asset_args=()
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)
packages=()
for aar in "$build"/aar-files/*.aar; do
  dir=$build/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
  fi
  has_res=false
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); has_res=true; fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then asset_args+=(-A "$dir/assets"); fi
  if $has_res || [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$build/generated-sources/r" \
  --extra-packages "$extra" -F "$build/resources.ap_"
