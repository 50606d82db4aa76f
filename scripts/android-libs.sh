#!/usr/bin/env bash
# Puts the Android libraries (AARs and the jars beside them) where kotlinc and surefire see them, links the
# resources with Debian's aapt and compiles the libraries' R classes. Maven's exec plugin runs it.
set -euo pipefail
T=$1/target
MAIN="androidx.activity:activity:1.10.1 androidx.activity:activity-compose:1.10.1 androidx.annotation:annotation-experimental:1.4.1
androidx.arch.core:core-runtime:2.2.0 androidx.compose.animation:animation-android:1.7.6
androidx.compose.animation:animation-core-android:1.7.6 androidx.compose.foundation:foundation-android:1.7.6
androidx.compose.foundation:foundation-layout-android:1.7.6 androidx.compose.material:material-icons-core-android:1.7.6
androidx.compose.material:material-icons-extended-android:1.7.6 androidx.compose.material:material-ripple-android:1.7.6
androidx.compose.material3:material3-android:1.3.1 androidx.compose.runtime:runtime-android:1.7.6
androidx.compose.runtime:runtime-saveable-android:1.7.6 androidx.compose.ui:ui-android:1.7.6
androidx.compose.ui:ui-geometry-android:1.7.6 androidx.compose.ui:ui-graphics-android:1.7.6
androidx.compose.ui:ui-text-android:1.7.6 androidx.compose.ui:ui-unit-android:1.7.6 androidx.compose.ui:ui-util-android:1.7.6
androidx.compose.ui:ui-tooling-preview-android:1.7.6 androidx.core:core:1.13.1 androidx.core:core-ktx:1.13.1
androidx.core:core-viewtree:1.0.0 androidx.customview:customview-poolingcontainer:1.0.0 androidx.emoji2:emoji2:1.3.0
androidx.lifecycle:lifecycle-runtime-android:2.8.7 androidx.lifecycle:lifecycle-runtime-compose-android:2.8.7
androidx.lifecycle:lifecycle-viewmodel-android:2.8.7 androidx.lifecycle:lifecycle-viewmodel-savedstate:2.8.7
androidx.savedstate:savedstate:1.2.1 androidx.tracing:tracing:1.2.0 dev.rikka.shizuku:api:13.1.5
dev.rikka.shizuku:provider:13.1.5 dev.rikka.shizuku:aidl:13.1.5 dev.rikka.shizuku:shared:13.1.5
androidx.annotation:annotation-jvm:1.8.1:jar androidx.arch.core:core-common:2.2.0:jar androidx.collection:collection-jvm:1.4.4:jar
androidx.concurrent:concurrent-futures:1.1.0:jar androidx.lifecycle:lifecycle-common-jvm:2.8.7:jar"
TEST="androidx.compose.ui:ui-test-android:1.7.6 androidx.compose.ui:ui-test-junit4-android:1.7.6 androidx.test:core:1.7.0
androidx.test:monitor:1.8.0 androidx.test.ext:junit:1.3.0 androidx.test.espresso:espresso-core:3.7.0
androidx.test.espresso:espresso-idling-resource:3.7.0 org.hamcrest:hamcrest:2.2:jar"
mkdir -p "$T/libs" "$T/aar" "$T/classes" "$T/test-classes" "$T/gen"
deps=""
for a in $MAIN $TEST; do IFS=: read -r g n v t <<<"$a"
  deps+="<dependency><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version><type>${t:-aar}</type>"
  deps+="<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done
echo "<project><modelVersion>4.0.0</modelVersion><groupId>libs</groupId><artifactId>libs</artifactId><version>1</version>
<dependencies>$deps</dependencies></project>" >"$T/libs/pom.xml"
mvn -B -q -f "$T/libs/pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory="$T/libs"
unpack() { unzip -qq -o "$1" -d "$2"; rm -rf "$2/module-info.class" "$2/META-INF/versions"; }
res=() pkgs=()
for a in $MAIN $TEST; do IFS=: read -r g n v t <<<"$a"
  f=$T/libs/$n-$v.${t:-aar} d=$T/classes
  [[ " $TEST " == *" $a "* ]] && d=$T/test-classes
  if [ "${t:-aar}" = jar ]; then unpack "$f" "$d"; continue; fi
  x=$T/aar/$n-$v; rm -rf "$x"; unzip -q -o "$f" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unpack "$j" "$d"; done
  [ "$d" = "$T/classes" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  [ -d "$x/res" ] && { find "$x/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +; res+=(-S "$x/res"); }
done
# framework-res.apk is API 29: a tiny "android" package adds the two newer attributes the resources use.
mkdir -p "$T/newer-attrs/res/values"
cat >"$T/newer-attrs/res/values/attrs.xml" <<'XML'
<resources><attr name="lStar" format="float"/><attr name="dataExtractionRules" format="reference"/>
<public type="attr" name="dataExtractionRules" id="0x0101063e"/><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
echo '<manifest package="android"/>' >"$T/newer-attrs/AndroidManifest.xml"
aapt package -f -x -M "$T/newer-attrs/AndroidManifest.xml" -S "$T/newer-attrs/res" -F "$T/newer-attrs.apk" >"$T/aapt.log" 2>&1 ||
  { cat "$T/aapt.log"; exit 1; }
aapt package -f -m --auto-add-overlay --non-constant-id -M "$1/src/main/AndroidManifest.xml" -S "$1/src/main/res" "${res[@]}" \
  -I "$T/newer-attrs.apk" -I /usr/share/android-framework-res/framework-res.apk -F "$T/noshake.ap_" -J "$T/gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" >"$T/aapt.log" 2>&1 || { cat "$T/aapt.log"; exit 1; }
rm -f "$T/gen/com/example/noshake/R.java"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)
