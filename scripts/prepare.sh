#!/usr/bin/env bash
# Gets what the Maven build cannot do itself: Debian's aapt and framework-res (installed when
# missing), the aar libraries unpacked (javac cannot read an .aar), R.java and resources.ap_ made
# by aapt, and the test_config.properties that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi

AAR_DIR=target/aar
# name=groupId:artifactId:version of each aar; the name is the folder it is unpacked into
AARS="support-v4=com.android.support:support-v4:23.1.1
monitor=androidx.test:monitor:1.8.0
circleimageview=de.hdodenhof:circleimageview:2.1.0
ultra-ptr=in.srain.cube:ultra-ptr:1.0.11
roundedimageview=com.makeramen:roundedimageview:2.3.0
pagerslidingtabstrip=com.astuetz:pagerslidingtabstrip:1.0.1"
# packages of the aar libraries whose R class the code uses
EXTRA_PACKAGES="de.hdodenhof.circleimageview:in.srain.cube.views.ptr:com.makeramen.roundedimageview:com.astuetz.pagerslidingtabstrip"

mkdir -p "$AAR_DIR" target/generated-sources/r target/test-config/com/android/tools
res_args=()
while IFS='=' read -r name coords; do
    if [ ! -f "$AAR_DIR/$name/classes.jar" ]; then
        mvn -B -q dependency:copy -Dartifact="$coords:aar" -DoutputDirectory="$AAR_DIR" -Dmdep.stripVersion=true
        rm -rf "${AAR_DIR:?}/$name"
        unzip -q -o "$AAR_DIR/$(cut -d: -f2 <<< "$coords").aar" -d "$AAR_DIR/$name"
    fi
    [ -d "$AAR_DIR/$name/res" ] && res_args+=(-S "$AAR_DIR/$name/res")
done <<< "$AARS"

aapt package -f -m --auto-add-overlay -J target/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} \
    -F target/resources.ap_

cat > target/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=target/resources.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.evdazo.f3.ec608716.android
PROPS
