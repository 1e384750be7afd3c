#!/bin/bash
# Stand-ins for the devices these machines lack, then the desktop program (or the command given),
# for tries and tests only. Run from the project's root, as root, after `mvn package`:
#   bash stubs/beach.sh [command ...]        (default: java -jar target/desktop.jar)
# - Arduino board: socat makes a pseudo-terminal linked at /dev/ttyACM0 and hands its other end to
#   stubs/ArduinoBoard.java, which answers from the file $BOARD (default stubs/board.txt).
# - Raspberry Pi row: /usr/sbin/sshd in the network namespace "beach" on 127.0.0.235, user pi with
#   the password of RaspServer and passwordless sudo, ~pi/serverBeach.jar run on pi4j's simulated
#   GPIO; the row's output goes to $ROW_LOG (default /tmp/beach-row.log).
# - The LAN: in the namespace lo holds only 127.0.0.1/32 and 127.0.0.235/32, the rest of
#   127.0.0.0/8 is a blackhole, and this machine's hostname is 127.0.0.1.
# The command runs inside the namespace; when it ends, all that was started here is stopped.
set -u
cd "$(dirname "$0")/.." || exit 1
NS=beach
BOARD=${BOARD:-stubs/board.txt}
ROW_LOG=${ROW_LOG:-/tmp/beach-row.log}
[ $# -gt 0 ] || set -- java -jar target/desktop.jar

if ! command -v socat >/dev/null || ! command -v sudo >/dev/null || [ ! -x /usr/sbin/sshd ]; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq socat sudo openssh-server >/dev/null
fi

cleanup() {
	for pid in $(ip netns pids $NS 2>/dev/null) ${BOARD_PID:-}; do kill "$pid" 2>/dev/null; done
	ip netns del $NS 2>/dev/null
	rm -rf /etc/netns/$NS
}
trap cleanup EXIT
trap 'exit 130' INT TERM

# Arduino board
cleanup
socat PTY,link=/dev/ttyACM0,raw,echo=0 EXEC:"java stubs/ArduinoBoard.java $BOARD" &
BOARD_PID=$!

# the LAN
ip netns add $NS
ip -n $NS link set lo up
ip -n $NS addr del 127.0.0.1/8 dev lo
ip -n $NS addr add 127.0.0.1/32 dev lo
ip -n $NS addr add 127.0.0.235/32 dev lo
ip -n $NS route add blackhole 127.0.0.0/8
mkdir -p /etc/netns/$NS
echo "127.0.0.1 localhost $(hostname)" > /etc/netns/$NS/hosts

# Raspberry Pi row
PASSWORD=$(sed -n 's/.*String PASSWORD = "\(.*\)";.*/\1/p' src/main/java/model/raspberry/RaspServer.java)
id pi >/dev/null 2>&1 || useradd -m -s /bin/bash pi
echo "pi:$PASSWORD" | chpasswd
printf 'pi ALL=(ALL) NOPASSWD: ALL\nDefaults env_keep += "JAVA_TOOL_OPTIONS"\n' > /etc/sudoers.d/beach-pi
install -o pi -m 644 target/serverBeach.jar ~pi/serverBeach.jar
install -o pi -m 644 /dev/null "$ROW_LOG"
mkdir -p /run/sshd
ssh-keygen -A >/dev/null
ip netns exec $NS /usr/sbin/sshd -D -e -o ListenAddress=127.0.0.235 -o UsePAM=no \
	-o PasswordAuthentication=yes -o "SetEnv JAVA_TOOL_OPTIONS=-Dpi4j.platform=simulated" \
	-o "ForceCommand eval \"\$SSH_ORIGINAL_COMMAND\" >>$ROW_LOG 2>&1" 2>>"$ROW_LOG" &
for i in $(seq 50); do
	ip netns exec $NS bash -c '>/dev/tcp/127.0.0.235/22' 2>/dev/null && break
	sleep 0.2
done

ip netns exec $NS "$@"
