/*
 * Stand-in for an Arduino weather board (a device these machines lack), for tries and tests only.
 * It speaks the board's serial protocol, one message a line, on its standard input and output,
 * which socat joins to a pseudo-terminal linked at a path of model.arduino.connection.SerialPort:
 *   GET_ID      -> {"ID":n}
 *   GET_SENSOR  -> {"TYPE":pin,...}
 *   TYPE        -> {"TYPE":value}
 *   GET_ALL     -> {"TYPE":value,...}
 * Id, pins and readings come from the file named on the command line, read again at every request:
 *   ID=1
 *   TEMP_SENSOR=2 23.5     (type=pin value)
 * Run: java stubs/ArduinoBoard.java stubs/board.txt
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class ArduinoBoard {

	public static void main(String[] args) throws Exception {
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String request;
		while((request = in.readLine()) != null) {
			request = request.trim();
			final Map<String, String[]> board = new LinkedHashMap<>();
			for(String line : Files.readAllLines(Paths.get(args[0]))) {
				final String[] kv = line.split("=", 2);
				if(kv.length == 2 && !line.startsWith("#")) {
					board.put(kv[0].trim(), kv[1].trim().split("\\s+"));
				}
			}
			final StringBuilder reply = new StringBuilder();
			for(Map.Entry<String, String[]> e : board.entrySet()) {
				final String key = e.getKey();
				if(request.equals("GET_ID") && key.equals("ID")
						|| !key.equals("ID") && (request.equals("GET_SENSOR") || request.equals("GET_ALL") || request.equals(key))) {
					final String value = request.equals("GET_SENSOR") || key.equals("ID") ? e.getValue()[0] : e.getValue()[1];
					reply.append(reply.length() == 0 ? "{" : ",").append('"').append(key).append("\":").append(value);
				}
			}
			System.err.println("board: " + request + " -> " + reply + (reply.length() > 0 ? "}" : ""));
			if(reply.length() > 0) {
				System.out.print(reply.append("}\n"));
				System.out.flush();
			}
		}
	}
}
