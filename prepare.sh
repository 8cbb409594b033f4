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
for aar in $(find "$t/aar" -name '*.aar' | sort); do
  dir=${aar%.aar} dest=$t/classes
  [[ $aar == */androidx/* ]] && dest=$t/test-aar-classes
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && (cd "$dest" && jar xf "$jar")
    done
    rm -rf "$dest/META-INF"
  fi
  [[ $dest == "$t/classes" ]] || continue
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.Lanvotor
P
