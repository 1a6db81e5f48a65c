#!/usr/bin/env bash
# Does what the Android build tools would do before javac: unpacks the aar libraries that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes (Robolectric's
# androidx.test ones into target/test-classes), compiles the resources of
# the app, of stubs/ and of every library with Debian's aapt into target/resources.ap_, and writes
# R.java for the app and for each of those library packages into target/generated-sources/r.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/tmp
res=(-S src/main/res -S stubs/res)
pkgs=com.expandable.view
for a in $T/aar/*.aar $T/aar-test/*.aar; do
  rm -rf "${a%.aar}" && unzip -qqo "$a" -d "${a%.aar}"
done
for d in $T/aar/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d $T/classes >/dev/null 2>&1
  done
  if [ -n "$(ls -A "$d"res 2>/dev/null 2>&1)" ]; then
    res+=(-S "$d"res)
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  fi
done
for j in $T/aar-test/*/classes.jar; do unzip -qqo "$j" -x 'META-INF/*' -d $T/test-classes >/dev/null 2>&1; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$pkgs" -F $T/resources.ap_
