#!/bin/bash
# Puts the AARs' classes on the class path and links the app's and the AARs' resources into R and an .ap_.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res); pk=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; [ -d $d ] || unzip -qo $a -d $d
  # Robolectric's own AARs (androidx.test) go to the tests' class path only.
  case $d in $T/aar/androidx.*) (cd $T/test-classes && unzip -qo ../../$d/classes.jar); continue;; esac
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ]; then res+=(-S $d/res); p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); pk+=($p); fi
done
# The in-app ad SDK imports its own com.calrevel.R: the same resources under that package.
pk+=(com.calrevel)
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jaldalix.gpstracker.phonetracker
P
