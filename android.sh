# Run by the build with the AARs: unpacks their classes and R; aapt makes the app's R and resource apk.
set -e
r=target/generated-sources/r
rm -rf $r && mkdir -p $r target/classes
for aar in "$@"; do
  d=target/aar/$(basename $aar .aar)
  mkdir -p $d && unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -s $d/R.txt ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  o=$r/${p//.//} && mkdir -p $o
  awk -v p=$p '{ c[$2] = c[$2] "public static " $1 " " $3 " = " substr($0, index($0, $4)) ";\n" }
    END { print "package " p "; public final class R {"; for (t in c) print "public static final class " t " {\n" c[t] "}"; print "}" }' \
    $d/R.txt > $o/R.java
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -I /usr/share/android-framework-res/framework-res.apk -J $r -F target/resources.apk
