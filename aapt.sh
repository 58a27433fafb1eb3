#!/bin/bash
# Unpacks the AARs that Maven copied to <build dir>/aar, puts their classes where javac sees them,
# and runs aapt over the app's and the libraries' resources: R.java and <build dir>/resources.ap_.
set -e
cd "$(dirname "$0")"
t=${1:-target}
res=() pkgs=
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  mkdir -p "$d" "$t/classes"
  unzip -qo "$a" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/aar/classes"
  if [ -d "$d/res" ]; then
    sed -i 's#<id name=#<item type="id" name=#' "$d"/res/values/*.xml 2>/dev/null || true
    res+=(-S "$d/res")
    pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/:\1/p' "$d/AndroidManifest.xml")
  fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "${pkgs#:}:cn.calnovo.karaoke.box:com.calnovo.sdk.ui:com.calnovo.ui.dialog:com.solvifen.swiss"
