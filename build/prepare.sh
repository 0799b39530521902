#!/usr/bin/env bash
# Build step that Maven cannot do by itself (run by exec-maven-plugin in generate-sources):
# 1. unpacks the AARs' classes into target/classes (test-only AARs into target/test-classes);
# 2. makes R.java and resources.ap_ with Debian's aapt from src/main/res and the libraries' res;
# 3. links the sources to compile into target/srcs: src/main/java and stubs/android,
#    less the paths in build/excluded-sources.txt (first-commit folders not yet in the build).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar-res

unpack() { # aar, classes dir
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar)
  tmp=$T/aar-res/$name
  [ -f "$tmp/.done" ] && return 0
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -x 'module-info.class' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' -d "$out"
  done
  if [ -d "$tmp/res" ]; then
    find "$tmp/res" -name 'values*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
  fi
  touch "$tmp/.done"
}

for aar in $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aars-all/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

# resources: app first, then every library that has res/
RES_ARGS=(-S src/main/res)
PKGS=()
for d in $T/aar-res/*/; do
  n=$(basename "$d")
  [ -f "$T/aars/$n.aar" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
STAMP=$(cat src/main/AndroidManifest.xml <(find src/main/res src/main/assets -type f -exec md5sum {} + 2>/dev/null | sort) <(ls $T/aars) | md5sum | cut -d' ' -f1)
if [ "$(cat $T/res.stamp 2>/dev/null)" != "$STAMP" ] || [ ! -f $T/resources.ap_ ]; then
  rm -rf $T/generated-r; mkdir -p $T/generated-r $T/r-classes
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J $T/generated-r \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -F $T/resources.ap_
  # aapt v1 refuses non-ASCII asset names (the code opens such files): add the assets with jar
  [ -d src/main/assets ] && jar -u -M -f $T/resources.ap_ -C src/main assets
  rm -rf $T/r-classes; mkdir -p $T/r-classes
  javac -nowarn -encoding UTF-8 -d $T/r-classes $(find $T/generated-r -name '*.java')
  echo "$STAMP" > $T/res.stamp
fi
cp -r $T/r-classes/. $T/classes/

# sources to compile
rm -rf $T/srcs; mkdir -p $T/srcs
cp -as "$PWD/src/main/java/." $T/srcs/
[ -d stubs/android ] && cp -as "$PWD/stubs/android/." $T/srcs/
if [ -f build/excluded-sources.txt ]; then
  { grep -v '^\s*#' build/excluded-sources.txt || true; } | while read -r p; do
    [ -n "$p" ] && rm -rf "$T/srcs/$p"
  done
fi
exit 0
