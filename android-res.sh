#!/usr/bin/env bash
# Android resources for the Maven build (run by pom.xml in generate-sources, from the project folder):
# unpacks the classes of each AAR that maven-dependency-plugin copied to target/aar, and runs
# Debian's aapt over src/main/res and the AARs' res/ for the R classes and target/resources.ap_,
# the resource table Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -eu
framework=/usr/share/android-framework-res/framework-res.apk
out=target/aar
gen=target/generated-sources/r
mkdir -p target/classes target/test-classes "$gen"
res_args=() packages=()
for aar in "$out"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # Robolectric's own AARs (androidx.test) serve the tests only.
    case "$(basename "$aar")" in androidx.*) classes=target/test-classes ;; *) classes=target/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    [ "$classes" = target/classes ] || continue
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res_args+=(-S "$dir/res")
    [ -f "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F target/resources.ap_
# Stale AARs of another version would define their attributes twice on the next run.
rm -rf "$out"
