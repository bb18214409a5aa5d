#!/bin/bash
# Unpacks each AAR that Maven copied under AAR_DIR (one folder each), adds its classes to CLASSES_DIR,
# and makes R.java and the resource apk from the app's res/ and assets and each AAR's res/.
# Usage: aapt.sh AAR_DIR CLASSES_DIR R_DIR APK
set -e
cd "$(dirname "$0")"
aar_dir=$1 classes_dir=$2 r_dir=$3 apk=$4
res_args=(-S src/main/res) packages=()
mkdir -p "$classes_dir" "$r_dir"
classes_dir=$(cd "$classes_dir" && pwd)
for file in $(find "$aar_dir" -name '*.aar' | sort); do
  aar=$(cd "$(dirname "$file")" && pwd)
  (cd "$aar" && jar xf "$file")
  [ -f "$aar/classes.jar" ] && (cd "$classes_dir" && jar xf "$aar/classes.jar" && rm -rf META-INF)
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -f "$apk"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$r_dir" -M src/main/AndroidManifest.xml "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -F "$apk"
