#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied by maven-dependency-plugin into target/aars), puts their classes in
# target/classes, and runs Debian's aapt over the app's resources and the libraries' resources: it writes R for the
# app and for every library package into target/generated-sources/r, and the resource package target/app.ap_ that
# Robolectric loads.
set -euo pipefail
OUT=$1
FRAMEWORK_RES=$2
BASE=$(cd "$(dirname "$0")" && pwd)
UNPACKED=$OUT/aar-unpacked
GEN=$OUT/generated-sources/r
mkdir -p "$UNPACKED" "$OUT/classes" "$GEN"

res_dirs=()
packages=()
while IFS= read -r aar; do
    dir=$UNPACKED/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 reads neither <id name="x"/> nor a format on an android: attribute, and adds no attribute that an
        # overlay defines inside a declare-styleable: those definitions move to the top level.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r python3 "$BASE/build-values.py"
        fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$OUT/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$OUT/classes"; done
    if [ -s "$dir/R.txt" ]; then
        [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done < <(find "$OUT/aars" -name '*.aar' | sort)

# android:lStar (API 31) is missing from the API 29 framework-res: a tiny package "android" declares it.
LSTAR=$OUT/lstar
if [ ! -f "$LSTAR/lstar.apk" ]; then
    mkdir -p "$LSTAR/res/values"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$LSTAR/AndroidManifest.xml"
    echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$LSTAR/res/values/public.xml"
    aapt package -f -x -M "$LSTAR/AndroidManifest.xml" -S "$LSTAR/res" -F "$LSTAR/lstar.apk"
fi

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${res_dirs[@]}" \
    -A "$BASE/src/main/assets" \
    -I "$FRAMEWORK_RES" -I "$LSTAR/lstar.apk" \
    --extra-packages "$extra" \
    -J "$GEN" -F "$OUT/app.ap_"
# javac is several times faster on R without its javadoc.
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs; s/^\s*\n//gm'
