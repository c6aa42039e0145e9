#!/bin/sh
# Compiles src/main/res with Debian's aapt into target/app.ap_ (read by Robolectric),
# pinning each resource to the id written in the checked-in R.java.
set -e
FW=/usr/share/android-framework-res/framework-res.apk
RJAVA=src/main/java/com/ralmeren/R.java
T=target/aapt
rm -rf $T && mkdir -p $T/res/values
# Pass 1: compile res/ as it is, only to learn which resources exist and their real names.
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I $FW -F $T/pass1.ap_
# public.xml: one <public> per R.java field whose resource exists; an id also needs an <item type="id">.
{ aapt dump resources $T/pass1.ap_ | sed -n -E 's#^ *spec resource 0x[0-9a-f]+ [^:]+:([a-z]+)/([^:]+):.*#R \1 \2#p'
  sed -n -E 's/.*class +([a-z]+).*/T \1/p; s/.*int +([A-Za-z0-9_]+) *= *([0-9]+);.*/E \1 \2/p' $RJAVA
} | awk 'BEGIN { print "<resources>" }
  $1 == "R" { n = $3; gsub(/\./, "_", n); real[$2 "/" n] = $3; next }
  $1 == "T" { t = $2; next }
  t == "styleable" { next }
  !((t "/" $2) in real) { missing++; next }
  { printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, real[t "/" $2], $3
    if (t == "id") print "  <item type=\"id\" name=\"" $2 "\"/>" }
  END { print "</resources>"; if (missing) print "aapt.sh: " missing " R.java fields have no resource under res/, not pinned" > "/dev/stderr" }' > $T/res/values/public.xml
# Pass 2: the real package; the generated public.xml is an overlay; assets go in too (-A needs the folder).
ASSETS=; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $T/res --auto-add-overlay \
  $ASSETS -I $FW -F target/app.ap_
