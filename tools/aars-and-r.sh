#!/usr/bin/env bash
# Opens the AARs that Maven copied (classes.jar and libs/*.jar into the class folders) and makes R with aapt.
# Argument: the build directory (target/).
set -eu
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
ex=$target/aars/exploded
mkdir -p "$target/classes" "$target/test-classes" "$ex"

open_aar() { # aar, class folder
  local name dir
  name=$(basename "$1" .aar); dir=$ex/$name
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"; fi
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' || true; }
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || true; }; done
  return 0
}

resdirs=() packages=()
for aar in "$target"/aars/main/*.aar; do
  open_aar "$aar" "$target/classes"
  dir=$ex/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages+=("$pkg")
  # androidx res clashes with the support library's: they get their R classes only
  case $(basename "$aar") in androidx.*) ;; *) resdirs+=(-S "$dir/res") ;; esac
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || open_aar "$aar" "$target/test-classes"
done

gen=$target/generated-sources/r
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

conf=$target/test-classes/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=in.mirivex.babyonboard
PROPS
