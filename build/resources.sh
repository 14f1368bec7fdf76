#!/usr/bin/env bash
# Builds the one resource table (target/resources.ap_) from src/main/res and the AARs' res with
# Debian's aapt, writes R.java for the app's packages and every AAR package that has resources,
# and tells Robolectric where the table is (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools src/main/assets
packages=(com.shanhao.huilaidian.ems.nagent net.welvenia.android.uikit com.alberix.android.widget.edittext)
resdirs=()
for f in $T/aars/*.aar; do
  d=$T/aar-res/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -q -o "$f" 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  [ -s "$d/R.txt" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${resdirs[@]}" \
  -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_
base=$(pwd)/$T
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.alberix.huilaidian.nagent
PROPS
