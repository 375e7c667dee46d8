set -e
cd target
for a in aar/*.aar; do unzip -qo $a -d ${a%.aar}; done
for j in aar/*/classes.jar aar/*/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd:)
mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $(for r in aar/*/res; do echo -S $r; done) \
 -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages $p -F res.apk
echo android_resource_apk=$PWD/res.apk > test-classes/com/android/tools/test_config.properties
