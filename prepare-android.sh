#!/usr/bin/env bash
# Called by Maven (generate-sources) with the build folder. Input: AARs copied by
# maven-dependency-plugin into <build>/aar/main (compile+runtime) and <build>/aar/test (test only).
# Output: AAR classes in <build>/classes|test-classes, R classes, <build>/resources.ap_,
# and Robolectric's com/android/tools/test_config.properties.
set -eu
cd "$(dirname "$0")"; B=$PWD; T=${1:-$B/target}; APP_PKG=com.evmerel.setcontactphoto
FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$FW" ] && command -v aapt >/dev/null || { echo "needs: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
rm -rf "$T/aar/x" "$T/aar/assets" "$T/r-src"; mkdir -p "$T/aar/x" "$T/aar/assets" "$T/r-src" "$T/classes" "$T/test-classes/com/android/tools"
RES=(); PKGS=(com.common.module com.module)
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar/x/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  case $aar in */aar/test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -qo "$j" -d "$out"; fi; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/aar/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if unzip -p "$d/classes.jar" | grep -aqF "${pkg//.//}/R\$"; then PKGS+=("$pkg"); fi  # its classes use its own R
done
# Debian's aapt (v1) rejects three aapt2-isms found in AAR resources: <id name=..>, a format on
# android: attrs inside declare-styleable, and forward @id/ references in layouts.
find "$T/aar/x" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find "$T/aar/x" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/aar/assets/"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A "$T/aar/assets" -I "$FW" -J "$T/r-src" ${EXTRA:+--extra-packages "$EXTRA"} -F "$T/resources.ap_"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/r-src" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
