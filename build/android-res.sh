#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build without the Android SDK.
# Called by exec-maven-plugin in generate-sources, right after
# maven-dependency-plugin:copy-dependencies has copied every AAR to
#   <target>/aars/main/*.aar   (compile + runtime scope)
#   <target>/aars/test/*.aar   (test scope: androidx.test:monitor, ...)
# It
#  1. unpacks each AAR to <target>/aars/<scope>/<name>/, makes its res/ readable
#     by aapt v1, and unzips its classes.jar and libs/*.jar into target/classes
#     (main) or target/test-classes (test), so javac and surefire see them;
#  2. runs Debian's aapt (v1, API 29 framework) over the app's res/ and every
#     AAR's res/: R.java for the app and for every library package goes to
#     target/generated-sources/r, the binary resources (+ assets) to
#     target/resources.ap_;
#  3. writes target/test-classes/com/android/tools/test_config.properties,
#     which Robolectric (binary resources mode) reads from the class path.
# Usage: android-res.sh <basedir> <build-directory> <app-package>
set -euo pipefail

BASE=$(cd "$1" && pwd)
T=$(mkdir -p "$2" && cd "$2" && pwd)
APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
GEN=$T/generated-sources/r
APK=$T/resources.ap_

command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

unzip_to() { # <zip> <dest-dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# Make an AAR's aapt2-era resources acceptable to aapt v1.
sanitize_res() { # <res-dir>
  local res=$1
  # values XML:
  #  - <attr format="dimension" name="android:translationZ"/> inside a
  #    <declare-styleable> is a second definition for aapt v1: drop the format;
  #  - <id name="x"/> is aapt2-only shorthand for <item type="id" name="x"/>.
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
    -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
  # layouts etc. that use "@id/x" before the "@+id/x" that defines it (material's
  # time picker): aapt v1 wants the id to exist already, so write "@+id/x".
  find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# 1. unpack the AARs afresh (no stale versions), classes onto the class path
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
for scope in main test; do
  src=$T/aars/$scope
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  mkdir -p "$src"
  find "$src" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +
  for aar in "$src"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    unzip_to "$aar" "$dir"
    rm -f "$aar"   # copy-dependencies copies it again next build
    if [ -d "$dir/res" ]; then sanitize_res "$dir/res"; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_to "$jar" "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

# 2. resources: the app's res first (for aapt v1 the first -S to define a
# resource wins), then the libraries', material's before androidx's.
res_args=(-S "$APP_RES")
pkgs=()
for dir in $(ls -d "$T"/aars/main/material-*/ 2>/dev/null; ls -d "$T"/aars/main/*/ 2>/dev/null | grep -v '/material-[0-9]'); do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # a library whose code uses an R class of its own package ships a non-empty R.txt
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

asset_args=()
if [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" -J "$GEN" -F "$APK"

# 3. Robolectric's build-system integration file (it reads these three keys)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
