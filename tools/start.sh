#!/usr/bin/env bash
# Starts the app with Robolectric as its host and the image server stand-in on this machine, and prints the
# screen the app shows after its start.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${IMAGE_SERVER_PORT:-8765}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
classpath="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$classpath" imageserver.ImageServer "$port" src/main/assets/emojis.json &
server=$!
trap 'kill $server' EXIT
sleep 1
java -Drobolectric.usePreinstrumentedJars=false -Demoji.server.url="http://127.0.0.1:$port/" \
  -cp "$classpath" org.junit.runner.JUnitCore example.StartApp
