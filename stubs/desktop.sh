#!/bin/sh
# Launcher for this machine: brings up a desktop (Xvfb with openbox) and the stand-in shop at
# BASE_URL, runs the command given with DISPLAY and BASE_URL set, and stops what it started.
stubs=$(cd "$(dirname "$0")" && pwd)
export DISPLAY=:99 BASE_URL=http://localhost:8000
Xvfb $DISPLAY -ac -screen 0 1280x1024x24 >/dev/null 2>&1 & xvfb=$!
python3 -m http.server 8000 --bind 127.0.0.1 --directory "$stubs" >/dev/null 2>&1 & web=$!
while [ ! -e /tmp/.X11-unix/X99 ]; do sleep 0.2; done
openbox >/dev/null 2>&1 & wm=$!
sleep 1
"$@"; rc=$?
kill $wm $web $xvfb
exit $rc
