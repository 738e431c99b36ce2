#!/bin/bash
# Run by the build: unpacks the AARs that Maven copied into target/aars onto the class path, then
# lets aapt make R (the app's and each library's) and the packed resources that Robolectric reads.
set -e
cd target
rm -rf aar r && mkdir -p aar r classes
res=() packages=()
for a in aars/*.aar; do
    d=aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
    if [ -d "$d/res" ]; then
        # Debian's aapt takes <item type="id"> but stops on <id>.
        sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values/values.xml 2>/dev/null || true
        res+=(-S "$d/res")
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_
