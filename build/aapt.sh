#!/bin/bash
# Links src/main/res with each unpacked AAR's res/ against Debian's framework-res.apk;
# writes R for the app and for every library package, and the resource package Robolectric loads.
set -e
cd "$(dirname "$0")/.."
out=target; aars=$out/aar; rdir=$out/generated-sources/r
mkdir -p "$rdir"
res=(); pkgs=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  grep -qx "$name" build/nores.txt && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$out/resources.ap_"
