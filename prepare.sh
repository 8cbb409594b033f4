#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks every AAR that Maven copied into target/aar,
# puts their classes on the class paths (androidx.test's on the test class path only), makes R and
# resources.ap_ with Debian's aapt from src/main/res and every AAR's res/, and writes the file
# through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for f in $(find "$t/aar" -name '*.aar'); do
  [[ -d ${f%.aar} ]] || (mkdir -p "${f%.aar}" && cd "${f%.aar}" && jar xf "$f")
done
for aar in $(find "$t/aar" -name AndroidManifest.xml -printf '%h\n' | sort); do
  dest=$t/classes
  [[ $aar == */androidx/* ]] && dest=$t/test-aar-classes
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [[ -f $jar && ! -f $t/classes/.aar-classes ]] && (cd "$dest" && jar xf "$jar")
  done
  [[ $dest == "$t/classes" ]] || continue
  [[ -d $aar/res ]] && res+=(-S "$aar/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
rm -rf "$t/classes/META-INF"
touch "$t/classes/.aar-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.Lanvotor
P
