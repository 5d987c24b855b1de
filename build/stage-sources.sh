#!/usr/bin/env bash
# Copy SRC_DIR to OUT_DIR without the first-commit files listed in EXCLUDED (one path a line,
# relative to the project root, e.g. src/main/java/com/misania/apk/activity/HomeActivity.java;
# '#' starts a comment). These are the files that do not compile yet; the list only shrinks.
# usage: stage-sources.sh SRC_DIR EXCLUDED OUT_DIR
set -euo pipefail
src=$1 excluded=$2 out=$3
rm -rf "$out"; mkdir -p "$out"
cp -a "$src/." "$out/"
[ -f "$excluded" ] || exit 0
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$excluded" | while read -r f; do
  [ -n "$f" ] && rm -f "$out/${f#src/main/java/}"
done
