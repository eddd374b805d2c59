#!/bin/sh
# Starts the chat server stand-in (prosody, prosody.cfg.lua beside this file) on 127.0.0.1:15222 with
# the domain "localhost" and the seeded users of stubs/server/standin/seed.json; "start.sh stop" stops it.
set -e
cd "$(dirname "$0")"
CFG="$(pwd)/prosody.cfg.lua"
if [ "$1" = stop ]; then
  prosodyctl --config "$CFG" stop >/dev/null 2>&1 || true
  exit 0
fi
up() { python3 -c 'import socket; socket.create_connection(("127.0.0.1", 15222), 1)' 2>/dev/null; }
if up; then
  exit 0
fi
rm -rf /tmp/quavivex-prosody/data
mkdir -p /tmp/quavivex-prosody/data
python3 -c 'import json; [print(u["name"], u["password"]) for u in json.load(open("../server/standin/seed.json"))["users"]]' |
while read -r name password; do
  prosodyctl --config "$CFG" register "$name" localhost "$password" >/dev/null
done
prosodyctl --config "$CFG" start >/dev/null 2>&1 || prosody --config "$CFG"
for i in $(seq 50); do
  up && exit 0
  sleep 0.2
done
echo "prosody did not start: see /tmp/quavivex-prosody/prosody.log" >&2
exit 1
