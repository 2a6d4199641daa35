#!/bin/sh
# Builds what it needs, then starts the game on the stand-in phone (see phone/PhoneConsole.java):
# it reads commands from standard input and prints the screen after each one.
cd "$(dirname "$0")/.." || exit 1
mvn -q process-test-classes dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt </dev/null >&2 || exit 1
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" phone.PhoneConsole
