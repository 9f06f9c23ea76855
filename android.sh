#!/bin/bash
# Unpacks the support AARs' classes onto the class paths, builds R and the resource apk with
# Debian's aapt, and tells Robolectric where they are.
set -e
t=target
mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for a in $t/aar/main/*.aar; do
	d=$t/aar/x/$(basename $a .aar)
	rm -rf $d && unzip -qo $a -d $d
	[ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
	[ ! -d $d/res ] || res+=(-S $d/res)
	[ ! -f $d/R.txt ] || pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
for a in $t/aar/test/*.aar; do
	[ -f $t/aar/main/$(basename $a) ] || { unzip -p $a classes.jar > $t/aar/x.jar && unzip -qo $t/aar/x.jar -d $t/test-classes; }
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
	--extra-packages $(IFS=:; echo "${pkgs[*]}") -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.syverex.bonjourmonamour\n' \
	"$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
