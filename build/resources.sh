#!/usr/bin/env bash
# Unpacks the AAR dependencies, runs aapt once over the app's and the AARs' resources, writes
# R (one per package the code imports), R2 for ButterKnife and Robolectric's test_config.properties.
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the code imports or uses unqualified, besides the manifest's own.
APP_PACKAGES="com.galderel.module.live:com.drasavio:com.galderel.uniapp:com.galderel.modulemapsuper:com.galderel.moduletencentad:com.taobao.taobaoavsdk:com.taobao.interactive.sdk"

mkdir -p "$OUT/classes" "$OUT/aar-unpacked" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools"
RES_ARGS=(-S "$BASE/src/main/res")
PKGS="$APP_PACKAGES"
for aar in "$OUT"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$OUT/aar-unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$OUT/classes" -x 'META-INF/*'
        for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$OUT/classes" -x 'META-INF/*'; done
        # aapt v1 rejects <id name="x"/> in values: write it as an item
        # and takes an id only once it is declared: let a layout's reference declare it
        find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
    --extra-packages "$PKGS" >/dev/null

# ButterKnife's R2: the module's R under another name (its ids are constants)
R_LIVE="$OUT/generated-sources/r/com/galderel/module/live/R.java"
sed -e 's/public final class R {/public final class R2 {/' "$R_LIVE" > "${R_LIVE%R.java}R2.java"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.belrovio
PROPS
