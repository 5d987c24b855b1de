#!/usr/bin/env bash
# Build the stand-in for the native SDK library (stubs/native/*.c) into OUT_DIR/libAndroidSDK.so,
# which surefire's -Djava.library.path names, so that System.loadLibrary("AndroidSDK") works.
# usage: native.sh NATIVE_SRC_DIR OUT_DIR
set -euo pipefail
src=$1 out=$2
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
lib="$out/libAndroidSDK.so"
[ -f "$lib" ] && [ -z "$(find "$src" -newer "$lib" -print -quit)" ] && exit 0
gcc -shared -fPIC -O1 -I"$jh/include" -I"$jh/include/linux" -o "$lib" "$src"/*.c
