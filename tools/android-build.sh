#!/usr/bin/env bash
# Build step run by Maven at generate-sources (pom.xml, antrun):
#  1. takes react-native 0.63.4's AAR from the npm registry's tarball;
#  2. unpacks the classes of every AAR (Maven copied them to target/aars) into target/classes;
#  3. runs Debian's aapt over the app's and the libraries' res, making R classes and the
#     resource apk that Robolectric reads (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/tmp $T/unpacked $T/generated-sources/r $T/test-classes/com/android/tools

RN=$T/aars/react-native-0.63.4.aar
if [ ! -f $RN ]; then
  mkdir -p $T/npm
  (cd $T/npm && npm pack --silent react-native@0.63.4 >/dev/null)
  tar -xzf $T/npm/react-native-0.63.4.tgz -C $T/npm package/android/com/facebook/react/react-native/0.63.4/react-native-0.63.4.aar
  cp $T/npm/package/android/com/facebook/react/react-native/0.63.4/react-native-0.63.4.aar $RN
fi

RES_ARGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
done


ASSET_ARGS=()
[ -d src/main/assets ] && ASSET_ARGS=(-A src/main/assets)
PKGS=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.coordinatorlayout:androidx.core:androidx.recyclerview:androidx.transition:androidx.viewpager2:androidx.swiperefreshlayout:com.facebook.drawee:com.facebook.react:com.google.android.material
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" -I $FRAMEWORK --extra-packages $PKGS -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.rensato.prostate
PROPS
