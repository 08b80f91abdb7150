#!/usr/bin/env bash
# Starts a suite in the MicroEmulator window, as a phone user starts it: ./run.sh <part>/target/<suite>.jad [java options...]
# Build first with `mvn -q package -DskipTests`. The emulator's home (record stores, settings) and the JSR-75 file
# system roots c:/ and e:/ live in work/ (ignored by git), or in RUN_HOME when set (a second phone beside the first).
# Java options after the JAD (-Dname=value) reach the suite. Bluetooth is BlueCove's emulated stack.
# The host agent of stubs.jar (stubs.HostAgent) gives the answers of a phone where MicroEmulator gives others.
set -e
root=$(cd "$(dirname "$0")" && pwd)
jad=$1; shift
home=${RUN_HOME:-$root/work/home}
fs=$home/.microemulator/filesystem
mkdir -p "$fs/c:/other" "$fs/c:/music" "$fs/c:/pictures" "$fs/e:/"
# The stand-by suite (Music Genie) and the dance suite (Dance! Music Genie) share the record stores SHARE_STANDBY_DATA
# and SHARE_DANCE_DATA. This host opens another suite's store in the caller's own folder, so the two suites' record
# store folders are made one: the dance suite's is a link to the stand-by suite's.
rms=$home/.microemulator
mkdir -p "$rms/suite-Music Genie"
if [ ! -L "$rms/suite-Dance! Music Genie" ]; then
	mkdir -p "$rms/suite-Dance! Music Genie"
	mv "$rms/suite-Dance! Music Genie"/* "$rms/suite-Music Genie/" 2>/dev/null || true
	rmdir "$rms/suite-Dance! Music Genie"
	ln -s "suite-Music Genie" "$rms/suite-Dance! Music Genie"
fi
# A suite whose servers stand in stubs/ starts through their launcher, which starts them and then the emulator.
main=org.microemu.app.Main
case $jad in *002_unnamed/*) main=mapvendor.MapVendorServer ;; *WalkMateFacebook.jad) main=walkmate.WalkMateServers ;; esac
exec java -javaagent:"$root/stubs/target/stubs.jar" -Duser.home="$home" -Dmicroedition.sensor.version=1.0 -Dbluecove.stack=emulator "$@" -cp "$root/stubs/target/stubs.jar:$root/stubs/target/lib/*:$root/stubs/target/bluetooth/*" \
	$main --appclassloader relaxed --device devices/240x320/device.xml --impl org.microemu.cldc.file.FileSystem "$jad"
