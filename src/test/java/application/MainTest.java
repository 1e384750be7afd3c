/*
 * Runs the whole desktop program once, through its real Swing window, and checks how each user
 * action reaches the board readings and the row log. startDesktop writes the board file, routes
 * standard output through a tee into OUT, calls Main.main, and keeps the GeneralGUI frame it
 * finds. The tests then share that one program and run in name order, so each starts from the
 * state the one before left behind. board rewrites the readings while the program runs. find,
 * click and texts walk the Swing tree. waitFor and waitForLog poll until an expected effect shows
 * up or a deadline passes.
 */
package application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import model.IComponent;
import model.Type;
import model.arduino.ArduinoManagerImpl;
import model.arduino.IArduino;
import model.raspberry.Prova;
import view.GeneralGUI;
import view.UmbrellaPanel;

/**
 * The desktop program as Main starts it, run by stubs/beach.sh inside its stand-in LAN, with the
 * stand-in board answering from $BOARD and the stand-in row writing to $ROW_LOG. One use of the
 * program a test, in order: each goes on from where the one before left the program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest {

	/**
	 * The board reads this file again at every request, so each call to board changes what the
	 * next refresh sees.
	 */
	private static final Path BOARD = Paths.get(System.getenv().getOrDefault("BOARD", "target/test-board.txt"));
	private static final Path ROW_LOG = Paths.get(System.getenv().getOrDefault("ROW_LOG", "/tmp/beach-row.log"));
	private static final Path ROW_JAR = Paths.get("/home/pi/serverBeach.jar");
	/**
	 * Holds everything printed after startup, so tests can search the console; tests call reset
	 * first so older output cannot match.
	 */
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	private static final PrintStream STDOUT = System.out;
	/**
	 * How long Main.main blocks before returning, the board probe included; test1 requires under
	 * 45 s.
	 */
	private static long startupMillis;
	private static GeneralGUI gui;

	@BeforeClass
	public static void startDesktop() throws Exception {
		// "+ Add beach umbrella" probes the LAN: only ever on loopback
		Assume.assumeTrue(InetAddress.getLocalHost().getHostAddress().startsWith("127."));
		// Written before Main.main so the first probe finds all four sensors; test2 expects 23.5,
		// 600 and 12 on screen.
		board(23.5, 40, 600, 12);
		// A tee: each byte goes both to OUT and to the real standard output; the true flag makes
		// println flush.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				OUT.write(b);
				STDOUT.write(b);
			}
		}, true));
		long start = System.currentTimeMillis();
		Main.main(new String[0]);
		startupMillis = System.currentTimeMillis() - start;
		// If no frame is a GeneralGUI, gui stays null and every test fails on it.
		for(Frame f : Frame.getFrames()) {
			if(f instanceof GeneralGUI) {
				gui = (GeneralGUI) f;
			}
		}
	}

	@AfterClass
	public static void restoreOut() {
		System.setOut(STDOUT);
	}

	private static void board(Object temp, Object wet, Object bright, Object wind) throws Exception {
		// The file is written under a temporary name and then moved atomically, so the board never
		// reads a half-written file.
		Path tmp = Paths.get(BOARD + ".tmp");
		// board(23.5, 40, 600, 12) gives lines like "TEMP_SENSOR=2 23.5", in the form type=pin
		// value; passing "x" makes a reading that is not a number.
		Files.write(tmp, String.format("ID=1%nTEMP_SENSOR=2 %s%nWET_SENSOR=3 %s%nBRIGHT_SENSOR=4 %s%nWIND_SENSOR=5 %s%n",
				temp, wet, bright, wind).getBytes());
		Files.move(tmp, BOARD, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	/**
	 * Counts this JVM's open descriptors that link to the real path of the board's port;
	 * toRealPath resolves the device link first.
	 */
	private static long boardPortsOpen() throws Exception {
		Path tty = Paths.get("/dev/ttyACM0").toRealPath();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(tty);
				} catch (IOException e) {
					// A descriptor that closes while the list is being read is simply not counted.
					return false;
				}
			}).count();
		}
	}

	/**
	 * Searches depth first in child order and returns matches at every depth; a matching container
	 * is both added and searched.
	 */
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for(java.awt.Component child : c.getComponents()) {
			if(type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if(child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	private static List<String> texts(Container c) {
		// Hidden labels are skipped.
		return find(c, JLabel.class).stream().filter(JLabel::isVisible).map(JLabel::getText).collect(Collectors.toList());
	}

	/**
	 * invokeAndWait runs the click on the event thread and returns only after doClick, and so the
	 * button's listeners, have finished; only the first button with exactly this text is clicked.
	 */
	private static void click(Container c, String text) throws Exception {
		for(AbstractButton b : find(c, AbstractButton.class)) {
			if(text.equals(b.getText())) {
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Polls every 250 ms, and fails only once the deadline has passed with done still false; for
	 * example, 15 s allows about 60 checks.
	 */
	private static void waitFor(String what, int seconds, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while(!done.call()) {
			assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
			Thread.sleep(250);
		}
	}

	/**
	 * The log's size in bytes before an action, so waitForLog only looks at text appended after
	 * it.
	 */
	private static long logMark() throws Exception {
		return Files.size(ROW_LOG);
	}

	/**
	 * Every line must appear after the mark, in any order, within 15 s.
	 */
	private static void waitForLog(long mark, String... lines) throws Exception {
		waitFor(String.join(", ", lines) + " in " + ROW_LOG, 15, () -> {
			String log = new String(Files.readAllBytes(ROW_LOG)).substring((int) mark);
			for(String line : lines) {
				if(!log.contains(line)) {
					return false;
				}
			}
			return true;
		});
	}

	private static List<UmbrellaPanel> umbrellas() {
		return find(gui.getHomeGUI(), UmbrellaPanel.class);
	}

	/**
	 * Returns the description of the first label carrying an ImageIcon, which the tests compare
	 * with image paths; it returns null if there is none.
	 */
	private static String state(UmbrellaPanel umbrella) {
		for(JLabel l : find(umbrella, JLabel.class)) {
			if(l.getIcon() instanceof ImageIcon) {
				return ((ImageIcon) l.getIcon()).getDescription();
			}
		}
		return null;
	}

	private static String value(double v) {
		// value(23.5) gives "Value: 23.50", two decimals as the datasheet is expected to show
		// them.
		return "Value: " + String.format("%.02f", v);
	}

	@Test
	public void test1ProbeFindsTheBoardAndTheWindowOpens() {
		assertTrue("probe took " + startupMillis + " ms", startupMillis < 45000);
		Set<IArduino> boards = ArduinoManagerImpl.getInstance().getArduinos();
		assertEquals(1, boards.size());
		IArduino board = boards.iterator().next();
		assertEquals(1, board.getId());
		assertEquals("/dev/ttyACM0", board.getSerialPort());
		// Compared as a set, so order and duplicates do not matter.
		Set<Type> types = board.getComponents().stream().map(IComponent::getType).collect(Collectors.toSet());
		assertEquals(EnumSet.of(Type.TEMP_SENSOR, Type.WET_SENSOR, Type.BRIGHT_SENSOR, Type.WIND_SENSOR), types);
		JTabbedPane tabs = find(gui.getContentPane(), JTabbedPane.class).get(0);
		assertEquals("Home", tabs.getTitleAt(0));
		// trim allows padding around the tab title.
		assertEquals("Sensor datasheet", tabs.getTitleAt(1).trim());
	}

	@Test
	public void test2SensorDatasheetShowsTheValuesAndUpdates() throws Exception {
		List<String> shown = texts(gui.getSensorGUI());
		assertTrue(shown.toString(), shown.containsAll(
				Arrays.asList("TEMP_SENSOR", value(23.5), "WIND_SENSOR", value(12), "BRIGHT_SENSOR", value(600))));
		board(23.5, 40, 600, 30);
		// Assumes the first button in the datasheet panel is its refresh button.
		AbstractButton update = find(gui.getSensorGUI(), AbstractButton.class).get(0);
		// Clicks refresh on every poll, for up to 90 s, until the new wind reading 30 shows up as
		// "Value: 30.00".
		waitFor("the new wind value", 90, () -> {
			SwingUtilities.invokeAndWait(update::doClick);
			return texts(gui.getSensorGUI()).contains(value(30));
		});
		// a garbled reply leaves the port closed for the next refresh
		board(23.5, 40, 600, "x");
		try {
			// The 12 s wait lets refreshes hit the garbled reply; then at most one open descriptor
			// on the port may remain. The finally block restores a valid reading for later tests.
			Thread.sleep(12000);
			assertTrue(boardPortsOpen() <= 1);
		} finally {
			board(23.5, 40, 600, 30);
		}
	}

	@Test
	public void test3AddBeachUmbrellaStartsTheRow() throws Exception {
		// With the row jar moved aside, the first click must fail; moving it back in finally keeps
		// later tests working even if the click throws.
		Path away = Paths.get(ROW_JAR + ".away");
		Files.move(ROW_JAR, away);
		try {
			click(gui.getHomeGUI(), "+ Add beach umbrella");
		} finally {
			Files.move(away, ROW_JAR);
		}
		assertTrue(texts(gui.getHomeGUI()).contains("Cannot find all the umbrellas"));
		assertEquals(0, umbrellas().size());
		// The mark is taken before the second click, so "case WHO_ARE_YOU" has to come from that
		// click's probe.
		long mark = logMark();
		click(gui.getHomeGUI(), "+ Add beach umbrella");
		assertEquals(1, umbrellas().size());
		// The new umbrella's code label must show the id the row answered.
		assertEquals("1", umbrellas().get(0).getLblCod().getText());
		waitForLog(mark, "case WHO_ARE_YOU");
	}

	@Test
	public void test4OpenAllAndCloseAllDriveTheRow() throws Exception {
		long mark = logMark();
		// Each button must both reach the row (OPEN with HIGH, CLOSE with LOW in the log) and
		// switch the umbrella's icon.
		click(gui.getHomeGUI(), "Open all");
		waitForLog(mark, "case OPEN", "HIGH");
		assertEquals("./res/open.png", state(umbrellas().get(0)));
		mark = logMark();
		click(gui.getHomeGUI(), "Close all");
		waitForLog(mark, "case CLOSE", "LOW");
		assertEquals("./res/close.png", state(umbrellas().get(0)));
	}

	@Test
	public void test5ClickingTheUmbrellaOpensAndClosesItsRow() throws Exception {
		// The first button in the umbrella panel is its icon; each click toggles the umbrella,
		// starting from closed as test4 left it.
		AbstractButton icon = find(umbrellas().get(0), AbstractButton.class).get(0);
		long mark = logMark();
		SwingUtilities.invokeAndWait(icon::doClick);
		waitForLog(mark, "case OPEN", "HIGH");
		assertEquals("./res/open.png", state(umbrellas().get(0)));
		mark = logMark();
		SwingUtilities.invokeAndWait(icon::doClick);
		waitForLog(mark, "case CLOSE", "LOW");
		assertEquals("./res/close.png", state(umbrellas().get(0)));
	}

	@Test
	public void test6ColdWeatherClosesAllUmbrellas() throws Exception {
		AbstractButton icon = find(umbrellas().get(0), AbstractButton.class).get(0);
		// Opens the umbrella first, so the cold reading below has something to close.
		SwingUtilities.invokeAndWait(icon::doClick);
		long mark = logMark();
		OUT.reset();
		// Only the temperature drops, to 10; the test waits for the console message, then the
		// row's CLOSE and LOW, then the icon, which may update after the log.
		board(10, 40, 600, 30);
		try {
			waitFor("Chiudi tutti", 90, () -> OUT.toString().contains("Chiudi tutti"));
			waitForLog(mark, "case CLOSE", "LOW");
			waitFor("the closed icon", 15, () -> "./res/close.png".equals(state(umbrellas().get(0))));
		} finally {
			// Restores the warm reading even if a wait fails.
			board(23.5, 40, 600, 30);
		}
	}

	@Test
	public void test7ProvaOpensTheRow() throws Exception {
		long mark = logMark();
		OUT.reset();
		// Prova is run directly against the row's address; its console output and a new OPEN in
		// the log are both required.
		Prova.main(new String[] {"127.0.0.235"});
		assertTrue(OUT.toString().contains("connesso"));
		waitForLog(mark, "case OPEN", "HIGH");
	}
}
