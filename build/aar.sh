#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes),
# then runs aapt once to make R for the app and the libraries, and the resource package
# that Robolectric loads (target/watermeter.ap_).
set -e
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-aar-classes
RES="-S src/main/res"
PKGS=""
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for a in $T/test-aars/*.aar; do
  [ -f "$a" ] || continue
  unzip -q -o -p "$a" classes.jar > $T/test-aar-classes.jar
  unzip -q -o $T/test-aar-classes.jar -d $T/test-aar-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/watermeter.ap_
