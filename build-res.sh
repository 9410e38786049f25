#!/usr/bin/env bash
# Run by Maven (generate-sources): unzips the AARs that maven-dependency-plugin copied, puts their
# classes on the main or test output and links the app's resources with theirs by Debian's aapt,
# which writes R for the app and each library, and the .ap_ that Robolectric loads.
set -euo pipefail
shopt -s nullglob
t=target
res=(-S src/main/res)
pkgs=()
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for scope in main test; do
  out=$t/classes
  [ $scope = test ] && out=$t/test-classes
  for aar in $t/aar/$scope/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    [ $scope = main ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
