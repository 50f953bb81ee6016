#!/bin/sh
# Build step (called by the pom in generate-sources): puts the classes of the AARs that Maven resolves onto
# the class path, and runs Debian's aapt over the app's resources (and times-square's) to make R and the
# resource package that Robolectric loads.
set -e
T=${1:-target}
mkdir -p $T/aar-test $T/generated-sources/r
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in
    monitor-*|espresso-*|tracing-*|concurrent-futures-*) python3 -m zipfile -e "$aar" $T/aar-test/$name ;;
    *) python3 -m zipfile -e "$aar" $T/aar/$name
       [ -f $T/aar/$name/classes.jar ] && python3 -m zipfile -e $T/aar/$name/classes.jar $T/classes ;;
  esac
done
rm -rf $T/classes/META-INF
ts=$(ls -d $T/aar/android-times-square-* | grep -v '\.aar$')
# The assets as shipped; SERVER_PORT (a setting) points the asset config at another port of this machine.
rm -rf $T/assets && cp -r src/main/assets $T/assets
[ -n "$SERVER_PORT" ] && sed -i "s|127.0.0.1:18080|127.0.0.1:$SERVER_PORT|" $T/assets/config.txt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $ts/res \
  -A $T/assets -I ${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk} \
  --extra-packages com.zalnolia.tools:com.squareup.timessquare:com.ixretor.http \
  -J $T/generated-sources/r -F $T/app.apk
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $T && pwd)/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$(cd $T && pwd)/assets
android_custom_package=com.zalnolia.ceair
P
