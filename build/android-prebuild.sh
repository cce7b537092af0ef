#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources.
# Env: BASEDIR TARGET APP_PACKAGE FRAMEWORK_RES JDK_HOME FLAVOR
#  1. explode every AAR listed in $TARGET/aars.classpath (written by dependency:build-classpath)
#  2. unzip each AAR's classes.jar (+ libs/*.jar) into $TARGET/classes (=> compile + test class path)
#  3. aapt (v1): R.java for the app + every library package (compiled here with javac into
#     $TARGET/classes), and $TARGET/resources.ap_ for Robolectric
#  4. BuildConfig in $TARGET/generated-sources/buildconfig
#  5. gcc: $TARGET/native/libvault.so from stubs/vault/*.c (JNI)
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}" "${FRAMEWORK_RES:?}" "${JDK_HOME:?}"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

unz() { # unz ZIP DESTDIR  (unzip if present, else the JDK's jar tool)
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" -d "$dest"
  else (cd "$dest" && "$JDK_HOME/bin/jar" xf "$zip"); fi
}

EXPLODED="$TARGET/aar-exploded"
CLASSES="$TARGET/classes"
GEN="$TARGET/generated-sources/r"
mkdir -p "$EXPLODED" "$CLASSES" "$GEN"

res_args=()
pkgs=()

IFS=: read -r -a aars < "$TARGET/aars.classpath" || true  # file has no trailing newline
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$EXPLODED/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; unz "$aar" "$dir"; touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unz "$jar" "$CLASSES"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && pkgs+=("$pkg")
  fi
done

# aapt2-only syntax in AAR values XML -> aapt1 syntax, plus an ids file (lowest-priority -S)
# (JDK single-file launcher: no python/xmlstarlet needed)
IDS_RES="$TARGET/aapt1-ids/res"
aar_res=()
for ((i = 1; i < ${#res_args[@]}; i += 2)); do aar_res+=("${res_args[i]}"); done
"$JDK_HOME/bin/java" "$BASEDIR/build/AarResFix.java" "$IDS_RES/values/ids.xml" "$BASEDIR/src/main/res" "${aar_res[@]}"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
# -S order = priority: app first, then libraries in Maven resolution order.
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" -S "$IDS_RES" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"

# Compile the R classes here (javac, ~5 s for ~48 MB of R.java) into target/classes, so that
# kotlinc and javac both see R as binary classes (no build-helper source root needed).
find "$GEN" -name '*.java' > "$TARGET/r-sources.txt"
"$JDK_HOME/bin/javac" -nowarn -encoding UTF-8 -d "$CLASSES" @"$TARGET/r-sources.txt"

# BuildConfig, as the Android Gradle build generates it
pkgdir="$TARGET/generated-sources/buildconfig/${APP_PACKAGE//.//}"
mkdir -p "$pkgdir"
cat > "$pkgdir/BuildConfig.java" <<JAVA
package $APP_PACKAGE;

/** What the Android Gradle build generates: the members that the code reads. */
public final class BuildConfig {
    public static final String FLAVOR = "${FLAVOR:-prod}";
}
JAVA

# JNI library (the vault stand-in), compiled for the build machine's arch (x86_64 or arm64)
mkdir -p "$TARGET/native"
shopt -s nullglob
csrc=("$BASEDIR"/stubs/vault/*.c)
if [ ${#csrc[@]} -gt 0 ]; then
  gcc -shared -fPIC -O2 -I"$JDK_HOME/include" -I"$JDK_HOME/include/linux" \
      -o "$TARGET/native/libvault.so" "${csrc[@]}"
fi
echo "android-prebuild: ${#aars[@]} AARs, ${#pkgs[@]} R packages, $(ls "$TARGET/native")"
