#!/usr/bin/env bash
# Builds the video core stand-in (vtcore.c) into target/native/libvtcore.so (run by the pom).
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/native/libvtcore.so
src=stubs/ucsp-core/vtcore.c
[ -f "$out" ] && [ "$out" -nt "$src" ] && exit 0
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
cc -O2 -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" "$src" -o "$out"
