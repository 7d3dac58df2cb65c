#!/bin/sh
# Run by the build (pom.xml) before compiling. Maven puts no AAR on a class path, so this unpacks
# each AAR that the build copied to target/aar, puts its classes into target/classes, and links
# the app's resources with the AARs' through Debian's aapt: R for the app and for each library
# package whose code reads R, and the resource package that Robolectric loads.
set -e
cd target
res=""
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.android.databinding.library:com.android.databinding.library.baseAdapters
