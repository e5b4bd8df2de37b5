#!/bin/bash
# Build step (run by Maven): unpacks the AARs that Maven copied to target/aar onto the class path, makes R and
# target/resources.ap_ with Debian's aapt from the app's and the AARs' resources, and builds the JNI stand-in.
set -e
cd target
rm -rf aar-x gen && mkdir -p aar-x gen classes
res="-S ../src/main/res" pkgs=com.velsavio.ldcc.wave
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d classes; done
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
# aapt (v1) reads neither aapt2's <id name="x"/> form nor android:lStar (API 31)
find aar-x -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
aapt package -f -m --auto-add-overlay -J gen -F resources.ap_ -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs"
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" -o libsecretstore.so ../stubs/secretstore.c
