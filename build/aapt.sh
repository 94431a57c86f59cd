#!/bin/sh
# Android resources without Gradle: jetify, unpack AARs, aapt -> R.java + resources.ap_ (see pom.xml)
set -e
T=target; G=$T/generated-sources/aapt
cat > $T/Jetify.java <<'J'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.*;
class Jetify { public static void main(String[] a) {
  Set<FileMapping> s = new HashSet<>();
  for (String f : a) s.add(new FileMapping(new File(f), new File(f + ".j")));
  Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(s, true, false);
}}
J
java -cp "$1" $T/Jetify.java $(ls $T/aar/main/*.aar | grep -v '/androidx\.')
for f in $T/aar/main/*.aar.j; do mv $f ${f%.j}; done
for s in main test; do
  c=$T/classes; [ $s = test ] && c=$T/test-classes
  mkdir -p $c
  for f in $T/aar/$s/*.aar; do
    d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $c; done
  done
done
S=
for d in $T/aar/main/*/; do
  [ -d $d/res ] || continue
  S="$S -S $d/res"
  find $d/res -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
done
A=; [ -d src/main/assets ] && A="-A src/main/assets"
rm -rf $G; mkdir -p $G
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S $A -J $G --output-text-symbols $T -F $T/resources.ap_
for d in $T/aar/main/*/; do
  [ -s $d/R.txt ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  o=$G/$(echo $p | tr . /); [ -f $o/R.java ] && continue; mkdir -p $o
  sort -s -k2,2 $d/R.txt | awk -v p=$p 'NR==FNR{k=$1" "$2" "$3; $1=$2=$3=""; v[k]=substr($0,4); next}
    FNR==1{print "package " p ";\npublic final class R {"}
    ($1" "$2" "$3) in v{if($2!=t){if(t!="")print "}"; t=$2; print "public static final class " t " {"} print "public static final " $1 " " $3 " = " v[$1" "$2" "$3] ";"}
    END{if(t!="")print "}"; print "}"}' $T/R.txt - > $o/R.java
done
