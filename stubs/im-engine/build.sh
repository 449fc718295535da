#!/usr/bin/env bash
# Builds the IM engine stand-in (zxinos.c) into target/native/libzxinos.so (run by the pom). The
# engine reads the account stand-in's store, stubs/account-server/accounts.properties.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/native/libzxinos.so
src=stubs/im-engine/zxinos.c
[ -f "$out" ] && [ "$out" -nt "$src" ] && [ "$out" -nt "$0" ] && exit 0
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
cc -O2 -shared -fPIC -pthread -I"$jdk/include" -I"$jdk/include/linux" \
   -DIM_ACCOUNTS="\"$PWD/stubs/account-server/accounts.properties\"" -DIM_FILES="\"$PWD/target/im-files\"" "$src" -o "$out"
