#!/usr/bin/env bash
# Starts the app on Robolectric against the stand-in server (see StartApp): prints the texts of
# the screen and writes target/screenshot.png. Extra arguments go to Maven, e.g. -Drun.millis=8000.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/prepare.sh
mvn -B -q -Dstyle.color=never test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -DtrimStackTrace=false -Dsurefire.printSummary=false "$@" 2>&1 | grep -v "WARN: Android SDK"
