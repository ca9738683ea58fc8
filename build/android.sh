#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and the resource package with aapt.
# Usage: android.sh <target dir>  (run by Maven in generate-sources)
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
unpacked=$target/aar-unpacked
rm -rf "$unpacked" && mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=() packages=()
for aar in "$aars"/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] || continue
  # androidx.test is Robolectric's: test class path only.
  case $(basename "$aar") in androidx.test.*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/app.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=br.com.nx
PROPS
