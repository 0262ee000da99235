#!/usr/bin/env bash
# Runs Debian's aapt (v1) over the app's res/ plus every unpacked AAR's res/ and writes
#   $BUILD_DIR/generated-sources/r/**/R.java   (app package + every AAR manifest package)
#   $BUILD_DIR/aapt/resources.ap_               (compiled resources + binary manifest, for Robolectric)
#   $BUILD_DIR/aapt/R.txt
# Called by maven-antrun-plugin in generate-sources, after dependency:copy-dependencies + Ant unzip (target/aar/<groupId>.<artifactId>/)
# and dependency:list (target/aar-order.txt).
set -euo pipefail
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
BASEDIR=${BASEDIR:-$(pwd)}
BUILD_DIR=${BUILD_DIR:-$BASEDIR/target}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
AAR_DIR=$BUILD_DIR/aar
GEN=$BUILD_DIR/generated-sources/r
OUT=$BUILD_DIR/aapt

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

manifest_package() { grep -o '[[:space:]]package="[^"]*"' "$1" | head -1 | sed 's/.*package="\([^"]*\)"/\1/'; }

# AAR directories in Maven's resolution order (direct dependencies first, then transitives), which
# approximates Gradle's "consumer overrides dependency" precedence: aapt v1 gives the FIRST -S priority.
dirs=()
if [ -f "$BUILD_DIR/aar-order.txt" ]; then
  while read -r coord; do
    # e.g. androidx.appcompat:appcompat:aar:1.3.1  (dependency:list, outputScope=false)
    d="$AAR_DIR/$(echo "$coord" | cut -d: -f1).$(echo "$coord" | cut -d: -f2)"   # copy-dependencies prependGroupId+stripVersion
    [ -d "$d" ] && dirs+=("$d")
  done < <(grep -E '^[[:space:]]*[^[:space:]]+:[^[:space:]]+:aar:' "$BUILD_DIR/aar-order.txt" | sed 's/^[[:space:]]*//')
fi
# anything not listed (defensive): append alphabetically
for d in "$AAR_DIR"/*/; do
  d=${d%/}; skip=
  for x in "${dirs[@]+"${dirs[@]}"}"; do [ "$x" = "$d" ] && skip=1 && break; done
  [ -z "$skip" ] && dirs+=("$d")
done

# aapt v1 does not understand some things AAPT2-era AARs contain; rewrite the unpacked copies (idempotent):
#  - <id name="x"/>                         -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  - <attr format="f" name="android:x"/> in a declare-styleable -> <attr name="android:x"/>
#                                            ("Attribute "android:x" has already been defined")
#  - resource dirs qualified for a newer API than the framework-res we link against (values-v31, ...): they
#    reference framework resources aapt cannot see (@android:color/system_neutral1_1000 in material 1.6.0)
MAX_RES_API=${MAX_RES_API:-29}
for d in "${dirs[@]}"; do
  [ -d "$d/res" ] || continue
  for q in "$d"/res/*-v[0-9]*; do
    [ -d "$q" ] || continue
    v=$(basename "$q" | grep -oE -- '-v[0-9]+' | tail -1 | tr -d -- '-v')
    if [ -n "$v" ] && [ "$v" -gt "$MAX_RES_API" ]; then rm -rf "$q"; fi
  done
  find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id[[:space:]]+name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr[[:space:]]+name="(android:[^"]*)"[[:space:]]+format="[^"]*"#<attr name="\1"#g'
  #  - forward references "@id/x" to an id declared later in the same layout -> "@+id/x"
  #                                            ("No resource found that matches the given name (at 'checkedButton' ...")
  find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
done

app_pkg=$(manifest_package "$MANIFEST")
res_args=(-S "$BASEDIR/src/main/res")
for d in "${dirs[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done
asset_args=(); [ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
for d in "${dirs[@]}"; do [ -d "$d/assets" ] && asset_args+=(-A "$d/assets"); done

rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT"
echo "aapt: ${#dirs[@]} AARs, $(( ${#res_args[@]} / 2 )) res dirs"
# One aapt run: app R.java (every symbol, final ids), R.txt, and the resource apk.
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" -F "$OUT/resources.ap_" --output-text-symbols "$OUT"

# R classes for the AAR packages. Like AGP, each library R holds only the symbols in that AAR's R.txt, with
# the app's final values (aapt's --extra-packages would copy the full app R into every package: ~80 MB of Java).
app_r="$GEN/$(echo "$app_pkg" | tr . /)/R.java"
declare -A rtxt=()      # package -> R.txt files of the AARs with that manifest package
declare -A nortxt=()    # package -> 1 if some AAR of it ships no R.txt
pkg_order=()
for d in "${dirs[@]}"; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(manifest_package "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] || continue
  [ -n "${rtxt[$p]+x}" ] || { rtxt[$p]=""; pkg_order+=("$p"); }
  if [ -f "$d/R.txt" ]; then rtxt[$p]="${rtxt[$p]} $d/R.txt"; else nortxt[$p]=1; fi
done
for p in "${pkg_order[@]+"${pkg_order[@]}"}"; do
  out_java="$GEN/$(echo "$p" | tr . /)/R.java"; mkdir -p "$(dirname "$out_java")"
  if [ -n "${nortxt[$p]+x}" ]; then
    # an AAR without R.txt (old third-party builds): full copy of the app R under the library package
    sed "s/^package $app_pkg;/package $p;/" "$app_r" > "$out_java"; continue
  fi
  # shellcheck disable=SC2086
  grep -q . ${rtxt[$p]} || continue   # no resources, so no R references
  # shellcheck disable=SC2086
  awk -v pkg="$p" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    NF < 4 { next }
    {
      k = $2 " " $3
      if (k in seen) next; seen[k] = 1
      if (!(k in val)) { missing++; next }   # symbol of an older dependency version, gone from the app R
      t = $2; if (!(t in body)) { order[++n] = t; body[t] = "" }
      jt = ($1 == "int[]") ? "int[]" : "int"
      body[t] = body[t] "    public static final " jt " " $3 " = " val[k] ";\n"
    }
    END {
      print "/* generated by scripts/aapt-gen.sh from the AAR R.txt symbols, with the app R.txt values */"
      print "package " pkg ";"
      print "public final class R {"
      for (i = 1; i <= n; i++) { printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]] }
      print "}"
      if (missing) printf "aapt-gen: %s: %d symbols of the AAR R.txt are not in the app (left out)\n", pkg, missing > "/dev/stderr"
    }' "$OUT/R.txt" ${rtxt[$p]} > "$out_java"
done
echo "aapt: R classes: $(find "$GEN" -name R.java | wc -l), $(du -sh "$GEN" | cut -f1)"
