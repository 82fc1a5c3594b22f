#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path, links the
# resources with Debian's aapt into R classes and resources.ap_, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
STAMP=$T/aapt.stamp
mkdir -p $T/classes $T/aar $GEN $T/test-config/com/android/tools

# Skip when nothing that feeds aapt changed since the last run.
if [ -f $STAMP ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml tools -newer $STAMP 2>/dev/null | head -1)" ]; then
    exit 0
fi

RES_ARGS=()
PKGS="com.selnolin.lensunc:com.android.king.fileselector:com.qw.curtain.lib:com.yalantis.waienpand:com.renvozo.ai.sdk:com.lensun.lensuncustomizpro:com.luck.picture.lib:com.bigkoo.pickerview:com.skydoves.colorpickerview"
IFS=":" read -r -a AARS < $T/aars.txt || true
for aar in "${AARS[@]}"; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir/x"
        unzip -q -o "$aar" -d "$dir/x"
        [ -f "$dir/x/classes.jar" ] && unzip -q -o "$dir/x/classes.jar" -d $T/classes
        for j in "$dir"/x/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
        if [ -d "$dir/x/res" ]; then
            cp -r "$dir/x/res" "$dir/res"
            # aapt v1 does not know some newer forms: rewrite them to the old ones.
            find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
                s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
                s{(<attr\b[^>]*>)}{my $t=$1; $t=~s/\s+format="[^"]*"// if $t=~/name="android:/; $t}ge;
                s/<dimen name="([^"]+)">(-?[\d.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
                s/<macro name="[^"]*">[^<]*<\/macro>//g;'
            find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
        fi
    fi
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/x/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done

ASSETS=()
if [ -d src/main/assets ]; then
    # aapt v1 refuses asset names outside ASCII (fonts/创客贴金刚体.otf): it gets a copy without
    # them, and zip adds them to the package after it.
    rm -rf $T/assets && cp -r src/main/assets $T/assets
    LC_ALL=C find $T/assets -type f -name '*[! -~]*' -delete
    ASSETS=(-A $T/assets)
fi
rm -rf $GEN && mkdir -p $GEN
aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
    -M src/main/AndroidManifest.xml -I $FW -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
    -J $GEN --output-text-symbols $T --extra-packages "$PKGS" -F $T/resources.ap_
[ -d src/main/assets ] && (cd src/main && LC_ALL=C find assets -type f -name '*[! -~]*' -print0 \
    | xargs -0 -r zip -q -0 "$OLDPWD/$T/resources.ap_")

# The R classes go straight to target/classes: the given R.java files under src/main/java (left
# out of the compile) would otherwise shadow them on javac's source path.
find $GEN -name R.java > $T/r-sources.txt
javac -nowarn -encoding UTF-8 -d $T/classes @$T/r-sources.txt

cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.selnolin.lensuncustomizpro
PROPS
touch $STAMP
