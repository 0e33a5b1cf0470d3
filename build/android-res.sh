#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path (target/classes) and links the app's resources
# with theirs through Debian's aapt: R.java for the app and each library package, and res.apk for Robolectric.
set -euo pipefail
base=$1; target=$2
aars=$target/aars; classes=$target/classes; rsrc=$target/generated-sources/r
mkdir -p "$classes" "$rsrc"
stamp=$target/aar-classes.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aar-files" -name '*.aar' -newer "$stamp" | head -1)" ]; then
  rm -rf "$aars"; mkdir -p "$aars"
  for f in "$target"/aar-files/*.aar; do
    unzip -qo "$f" -d "$aars/$(basename "$f" .aar)"
  done
  for d in "$aars"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && { unzip -qqo "$j" -x "META-INF/*" -d "$classes" || [ $? -eq 11 ]; }
      # the ktx libraries' top-level functions (findNavController ...) are found through
      # their META-INF/*.kotlin_module files
      [ -f "$j" ] && { unzip -qqo "$j" "META-INF/*.kotlin_module" -d "$classes" || [ $? -eq 11 ]; }
    done
  done
  # aapt 1 knows no <id name=".."/> tag (aapt2's): write it as <item type="id">
  find "$aars" -path '*/res/values*/*.xml' -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} +
  touch "$stamp"
fi
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
# aapt 1 has no navigation resource type: the graphs (res/navigation/navigation_*.xml) are linked as
# xml resources and R.navigation is written below with the same ids
appres=$target/app-res
rm -rf "$appres"; mkdir -p "$appres"
cp -r "$base/src/main/res/." "$appres/"
if [ -d "$appres/navigation" ]; then
  mkdir -p "$appres/xml"; mv "$appres"/navigation/*.xml "$appres/xml/" 2>/dev/null || true; rmdir "$appres/navigation"
fi
# nor forward @id references: a graph names destinations that it defines further down; a graph named
# in a graph (@navigation/) is its xml resource here
for f in "$appres"/xml/navigation_*.xml; do [ -f "$f" ] && sed -i -e 's|"@id/|"@+id/|g' -e 's|"@navigation/|"@xml/|g' "$f"; done
res_args=(-S "$appres")
pkgs=()
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$rsrc" -F "$target/res.apk"
python3 - "$rsrc/au/com/brirenix/mobile/R.java" <<'PY'
import re, sys
r = sys.argv[1]
src = re.sub(r'    public static final class navigation \{.*?\n    \}\n', '', open(r).read(), flags=re.S)
xml = re.search(r'public static final class xml \{(.*?)\n    \}', src, re.S)
ids = dict(re.findall(r'public static final int (\w+)=(0x[0-9a-f]+);', xml.group(1))) if xml else {}
body = ''.join('        public static final int %s=%s;\n' % (n, i) for n, i in sorted(ids.items()) if n.startswith('navigation_'))
src = src.rstrip()[:-1] + '    public static final class navigation {\n' + body + '    }\n}\n'
open(r, 'w').write(src)
PY
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/res.apk
android_merged_assets=$base/src/main/assets
android_custom_package=au.com.brirenix.mobile
PROPS
