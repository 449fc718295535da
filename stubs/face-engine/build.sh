#!/usr/bin/env bash
# Builds the face engine stand-in (native-lib.c) into target/native/libnative-lib.so (run by the pom).
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/native/libnative-lib.so
src=stubs/face-engine/native-lib.c
[ -f "$out" ] && [ "$out" -nt "$src" ] && exit 0
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
cc -O2 -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" "$src" -o "$out" -lm
