#!/usr/bin/env bash
# Builds libimageprocess, the JNI library behind JniUtils, with the machine's gcc.
# Arguments: the build directory (javac -h wrote the header into its native/), the JDK home.
set -euo pipefail
out=$(realpath -m "$1")
gcc -shared -fPIC -O2 -I "$2/include" -I "$2/include/linux" -I "$out/native" \
    src/main/c/imageprocess.c -o "$out/native/libimageprocess.so"
