#!/usr/bin/env bash
# Build step (run by the pom at generate-sources): puts the AARs' classes on the class path,
# makes R and the resource table with Debian's aapt, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 0. the Parcelize compiler plugin, for the plain (not embeddable) Kotlin compiler
K=$T/kotlin-plugins
[ -f $K/parcelize.jar ] || java -cp $K/asm.jar:$K/asm-commons.jar build/Unshade.java $K/kotlin-parcelize-compiler.jar $K/parcelize.jar

# 1. AAR classes (and their libs/*.jar) into target/classes, where kotlinc, javac and the tests see them
mkdir -p $T/classes $T/aar-res $T/aar-classes
for a in $T/aar-files/*.aar; do
  n=$(basename "$a" .aar)
  [ -d "$T/aar/$n" ] || { mkdir -p "$T/aar/$n"; unzip -qo "$a" -d "$T/aar/$n"; }
done
pkgs=""
fresh=()
res_args=()
for d in $T/aar/*/; do
  name=$(basename "$d")
  if [ ! -f "$T/aar-res/$name.done" ]; then
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes
    done
    rm -f $T/aar-classes.done
    # resources: the framework-res here is Android 10's (API 29): drop what needs a newer one
    if [ -d "$d/res" ] && [[ $name != com.android.support.* ]]; then
      rm -rf "$T/aar-res/$name"; mkdir -p "$T/aar-res/$name"
      cp -r "$d/res" "$T/aar-res/$name/res"
      fresh+=("$T/aar-res/$name/res")
    fi
    touch "$T/aar-res/$name.done"
  fi
  if [ -d "$T/aar-res/$name/res" ] && [ -n "$(ls -A "$T/aar-res/$name/res")" ]; then
    res_args+=(-S "$T/aar-res/$name/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done

[ ${#fresh[@]} -eq 0 ] || for r in "${fresh[@]}"; do echo "$r"; done | xargs java build/AarRes.java

if [ ! -f $T/aar-classes.done ]; then
  find $T/aar-classes -name module-info.class -delete   # the class folder is no module
  cp -r $T/aar-classes/. $T/classes/
  touch $T/aar-classes.done
fi

# 2. R for the app's package and for every R package the code imports
APP_PKGS=$(grep -v '^#' build/r-packages.txt | tr '\n' ':' | sed 's/:$//')
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r $T/robolectric $T/classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I $FRAMEWORK -J $T/generated-sources/r \
  --extra-packages "${APP_PKGS}${pkgs}" \
  -F $T/robolectric/resources.ap_

# BuildConfig, as the Android build writes it for the app's package
mkdir -p $T/generated-sources/r/com/talletia/softda
cat > $T/generated-sources/r/com/talletia/softda/BuildConfig.java <<JAVA
package com.talletia.softda;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talletia.softda";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "icenter";
  public static final int VERSION_CODE = $(grep -o 'android:versionCode="[0-9]*"' src/main/AndroidManifest.xml | grep -o '[0-9]*');
  public static final String VERSION_NAME = "$(grep -o 'android:versionName="[^"]*"' src/main/AndroidManifest.xml | cut -d'"' -f2)";
}
JAVA

# Robolectric reads this from the class path (tests and the start command alike)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/robolectric/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
PROPS

# 3. kotlinx.android.synthetic view properties, from the layouts (see stubs/synthetic)
java stubs/synthetic/Synthetic.java src/main/res $T/generated-sources/synthetic $T/src-in
