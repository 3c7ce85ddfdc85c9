# Unpacks the support library's AARs and links their resources with the app's; writes every R.java.
set -e
res=(-S src/main/res); pkgs="com.air.dorletor"
mkdir -p target/classes target/generated-sources/r
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*' || true
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F target/resources.ap_
# Robolectric's own AARs (androidx.test): their classes go on the test class path only.
mkdir -p target/test-classes
for a in target/aar-test/*.aar; do
  [ -f "$a" ] && unzip -q -o -p "$a" classes.jar > target/aar-test/classes.jar && unzip -q -o target/aar-test/classes.jar -d target/test-classes -x 'META-INF/*' || true
done
