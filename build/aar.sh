#!/bin/sh
# Unpacks the AARs that copy-dependencies left in target/aar: their classes go to target/classes,
# their res and the app's go through aapt into R classes (target/gen) and target/app.ap_.
set -e
t=target
mkdir -p $t/gen $t/classes $t/aars
res="-S src/main/res"
pkgs=""
for a in $t/aar/*.aar; do
    d=$t/aars/$(basename $a .aar)
    rm -rf $d
    unzip -qo $a -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
    [ -n "$(ls -A $d/res 2>/dev/null)" ] && res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    --extra-packages ${pkgs#:} -J $t/gen -F $t/app.ap_
