#!/usr/bin/env bash
# Android steps of the Maven build (called by exec-maven-plugin in generate-sources):
#  1. puts each unpacked AAR's classes.jar (and libs/*.jar) onto the class path (the classes folder),
#  2. runs Debian's aapt over src/main/res and the AARs' res/ to make R for every package the code
#     imports, the R2 copies ButterKnife's code uses, and the resources apk Robolectric reads,
#  3. builds the native stand-ins under stubs/native with gcc into the folder java.library.path names.
set -euo pipefail
OUT=${1:?build dir}
FRAMEWORK=${2:-/usr/share/android-framework-res/framework-res.apk}
BASE=$(cd "$(dirname "$0")/.." && pwd)
AARS="$OUT/aars"
# the AARs that Maven copied (by repository layout, so same-named artifacts of two groups stay apart)
find "$OUT/aar-files" -name '*.aar' | while read -r aar; do
  dir="$AARS/${aar#$OUT/aar-files/}"; dir="${dir%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar"); fi
done
GEN="$OUT/generated-sources/r"
mkdir -p "$OUT/classes" "$GEN" "$OUT/android-resources/com/android/tools" "$OUT/native"

# 1. AAR classes
RES_ARGS=()
PACKAGES=(com.jallaza.oaapp com.jallaza.im com.jallaza.email com.jallaza.meeting com.jallaza.meeting2
  com.jallaza.oaapp.call com.jallaza.lib_uicomponent com.briroza.platform.common com.briroza.platform.calendar
  com.briroza.platform.h5web com.briroza.platform.mail com.briroza.platform.browser com.ixvenor.eop.Test)
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  if [ ! -f "$dir/.classes-extracted" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$OUT/classes" && unzip -qqo "$jar" -x 'META-INF/*') || [ $? = 11 ]; fi
    done
    touch "$dir/.classes-extracted"
  fi
  # androidx 1.0.0 res repeats the support 28.0.0 res under the same names: its R comes from those
  case "$dir" in "$AARS"/androidx/*) ;; *) if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  if [ -n "$pkg" ]; then PACKAGES+=("$pkg"); fi
done < <(find "$AARS" -name AndroidManifest.xml | sort)

# 2. R, R2 and the resources apk
rm -rf "$GEN" && mkdir -p "$GEN"
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
# Debian's aapt wants every @id/x that a layout names before its @+id/x declared: declare them all once
IDS="$OUT/generated-res/values"; mkdir -p "$IDS"
{ echo '<resources>'
  { grep -rhoE '"@id/[A-Za-z0-9_.]+"' "$BASE/src/main/res" "$AARS" --include='*.xml' || true; } | sort -u \
    | sed -E 's|"@id/(.*)"|  <item type="id" name="\1"/>|'
  echo '</resources>'; } > "$IDS/ids.xml"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" -S "$OUT/generated-res" \
  -A "$BASE/src/main/assets" -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" -F "$OUT/resources.ap_" >/dev/null
find "$GEN" -name R.java | while read -r r; do
  sed -e 's/public final class R /public final class R2 /' -e 's/^\(\s*\)public R(/\1public R2(/' "$r" > "$(dirname "$r")/R2.java"
done
cat > "$OUT/android-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.jallaza.oaapp
PROPS

# 3. native stand-ins: one empty-or-small shared library for each C file
for c in "$BASE"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  name=$(basename "$c" .c)
  lib="$OUT/native/lib$name.so"
  if [ ! "$lib" -nt "$c" ]; then gcc -shared -fPIC -O2 -o "$lib" "$c"; fi
done
