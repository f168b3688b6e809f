#!/usr/bin/env bash
# Called by pom.xml (generate-sources): unzips the AARs that Maven copied to target/aar, then runs
# Debian's aapt over src/main/res and every AAR's res. Writes:
#   target/classes            the AARs' classes (test-only AARs: target/test-classes)
#   target/generated-sources/r  R.java for the manifest package, the app's module packages and every
#                               library package with resources; core's R2 made from core's R
#   target/soko.ap_           the resource apk (assets included) that Robolectric loads
#   target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")"
T=target
R_PACKAGES="$1"
mkdir -p $T/classes $T/test-classes $T/aar/x $T/generated-sources/r
shopt -s nullglob

res_args=() ; asset_args=() ; pkgs="$R_PACKAGES"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ "$name" = sectioned-recyclerview-0.5.0 ] && [ -n "${JETIFIER_CP:-}" ]; then
      # built on the old support library: rewritten to androidx before use
      java -cp "$JETIFIER_CP" jetify.java "$aar" $T/aar/x/jetified.aar >/dev/null
      rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o $T/aar/x/jetified.aar -d "$dir"
    fi
    dest=$T/classes
    case "$name" in monitor-*|espresso-idling-resource-*) dest=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unzip -qq -o "$jar" -x 'META-INF/*' -d $dest; done
    # Kotlin finds a library's top-level functions (core-ktx's bundleOf ...) through its .kotlin_module
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d $dest 2>/dev/null || true; done
    # aapt reads <attr name="android:x" format=".."/> inside a styleable as a redefinition
    for v in "$dir"/res/values*/*.xml; do
      sed -i -E 's/(<attr )format="[^"]*" (name="android:[^"]*")/\1\2/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' "$v"
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case "$name" in monitor-*|espresso-idling-resource-*) ;; *) pkgs="$pkgs:$pkg" ;; esac
  fi
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
done
[ -d src/main/assets ] && asset_args=(-A src/main/assets "${asset_args[@]}")

rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/soko.ap_ 2>&1 | { grep -v "nothing matches overlay" || true; }
# aapt's javadoc doubles the compile time
find $T/generated-sources/r -name R.java -exec sed -i '/^ *\/\*\*/,/\*\//d; /^ *\/\/ /d' {} +
core=$T/generated-sources/r/com/welneza/android/core
sed 's/public final class R {/public final class R2 {/' $core/R.java > $core/R2.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/soko.ap_
android_custom_package=com.welneza.android.soko
EOF
