#!/usr/bin/env bash
# Starts a suite in the MicroEmulator window, as a phone user starts it: ./run.sh <part>/target/<suite>.jad [java options...]
# Build first with `mvn -q package -DskipTests`. The emulator's home (record stores, settings) and the JSR-75 file
# system roots c:/ and e:/ live in work/ (ignored by git). Java options after the JAD (-Dname=value) reach the suite.
set -e
root=$(cd "$(dirname "$0")" && pwd)
jad=$1; shift
home=$root/work/home
fs=$home/.microemulator/filesystem
mkdir -p "$fs/c:/other" "$fs/c:/music" "$fs/c:/pictures" "$fs/e:/"
exec java -Duser.home="$home" -Dmicroedition.sensor.version=1.0 "$@" -cp "$root/stubs/target/stubs.jar:$root/stubs/target/lib/*:$root/stubs/target/bluetooth/*" \
	org.microemu.app.Main --appclassloader relaxed --device devices/240x320/device.xml --impl org.microemu.cldc.file.FileSystem "$jad"
