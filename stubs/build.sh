#!/bin/sh
# Builds one native stand-in of stubs/ (see the README): SWIG writes the JNI glue for <dir>/<lib>.i when there is
# one (the Java it writes is thrown away: the project's own proxies stay), the compiler links it with <dir>/<lib>.c
# or .cpp into <classes>/natives/linux-<arch>/lib<lib>.so, where the Java loaders look for it.
# usage: build.sh <classes> <java.home> <dir> <lib> <gcc|g++> [pkg-config packages...]
set -e
classes=$1; jdk=$2; dir=$(cd "$(dirname "$0")/$3" && pwd); lib=$4; cc=$5; shift 5
out="$classes/natives/linux-$(uname -m)"; tmp=$(mktemp -d); mkdir -p "$out"
src="$dir/$lib.c"; [ "$cc" = g++ ] && src="$dir/$lib.cpp"
if [ -f "$dir/$lib.i" ]; then
  wrap="$tmp/wrap.c"; [ "$cc" = g++ ] && wrap="$tmp/wrap.cxx" && plus=-c++
  swig -java $plus -package vn.prinemex.rs -outdir "$tmp" -o "$wrap" "$dir/$lib.i"
fi
flags=""; [ $# -gt 0 ] && flags=$(pkg-config --cflags --libs "$@")
$cc -O2 -fPIC -shared -fno-strict-aliasing -I"$dir" -I"$dir/.." -I"$jdk/include" -I"$jdk/include/linux" $wrap "$src" $flags -o "$out/lib$lib.so"
rm -rf "$tmp"
