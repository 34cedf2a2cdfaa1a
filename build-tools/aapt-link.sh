#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, fixes their res/ for aapt v1,
# and links the app's res/ (+ assets/) and every AAR's res/ with Debian's aapt (v1)
# against Debian's framework-res.apk (API 29) into a resource apk for Robolectric;
# writes R.java for the app package and for every AAR package whose R some AAR class reads.
# Called by maven-antrun-plugin in generate-sources:
#   aapt-link.sh <basedir> <aar dir> <R.java out dir> <resource apk out> <framework-res.apk>
# <aar dir>/main-aar/*.aar and <aar dir>/test-aar/*.aar are unpacked to <aar dir>/main/NAME
# and <aar dir>/test/NAME; only main AARs take part in linking.
set -euo pipefail
BASE=$1 AARDIR=$2 RDIR=$3 APK=$4 FRAMEWORK=$5
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() { # $1 = dir of *.aar, $2 = dir to unpack into
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    local d="$2/$(basename "$f" .aar)"
    if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      if [ -d "$d/res" ]; then
        # aapt v1 does not read some things aapt2-era AARs contain; rewrite them:
        #  <id name="x"/>                                   -> <item type="id" name="x"/>
        #  <attr format="float" name="android:alpha"/> (in a styleable) -> <attr name="android:alpha"/>
        #  <dimen name="x">30%</dimen>                      -> <item name="x" type="dimen" format="fraction">30%</item>
        #  "@id/x" used before the "@+id/x" that defines it -> "@+id/x"
        find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
        # res for API 31+ refers to framework resources (android:color/system_*, android:attr/lStar ...) that
        # the API 29 framework-res.apk lacks: drop those folders (on API 31+ the lower ones are used instead)
        find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
        find "$d/res" -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@\+id/#g'
      fi
      touch "$d/.unpacked"
    fi
  done
  # two versions of one artifact: left over from an older build
  local dups
  dups=$(ls "$2" | sed -E 's/-[0-9][^-]*(-[a-z]+[0-9]*)?$//' | sort | uniq -d)
  [ -z "$dups" ] || { echo "stale unpacked AARs in $2 ($dups): run mvn clean" >&2; exit 1; }
}
unpack "$AARDIR/main-aar" "$AARDIR/main"
unpack "$AARDIR/test-aar" "$AARDIR/test"

# Up to date? (R.java present, apk newer than every input, same AAR set)
STAMP=$APK.inputs
ls "$AARDIR/main" > "$STAMP.new"
if [ -f "$APK" ] && [ -d "$RDIR" ] && cmp -s "$STAMP" "$STAMP.new" \
   && [ -z "$(find "$MANIFEST" "$RES" $( [ -d "$ASSETS" ] && echo "$ASSETS") "$AARDIR"/main/*/.unpacked -newer "$APK" -print -quit)" ]; then
  echo "aapt: $APK is up to date"; rm -f "$STAMP.new"; exit 0
fi

# every <package>/R$<type> that AAR classes read (aapt v1 writes a full R for each --extra-packages
# entry, ~2 MB of Java each, so only those are asked for)
R_READ=$(for j in "$AARDIR"/main/*/classes.jar; do unzip -p "$j" 2>/dev/null || true; done \
         | grep -a -o -E '[A-Za-z0-9_$/]+/R[$][a-z]+' | sed -E 's#/R[$][a-z]+$##' | sort -u)
S_ARGS=(-S "$RES")
PKGS=()
for d in "$AARDIR"/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S_ARGS+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && grep -qxF "${pkg//.//}" <<< "$R_READ"; then
    PKGS+=("$pkg")
  fi
done

A_ARGS=()
[ -d "$ASSETS" ] && A_ARGS=(-A "$ASSETS")
rm -rf "$RDIR"; mkdir -p "$RDIR" "$(dirname "$APK")"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -I "$FRAMEWORK" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -J "$RDIR" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$APK"
{ set +x; } 2>/dev/null
mv "$STAMP.new" "$STAMP"
