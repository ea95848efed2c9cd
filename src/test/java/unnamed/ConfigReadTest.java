/*
 * Loads nk8.xml text into a fresh ControlDispatcher through the ConfigLocator singleton and checks
 * the node tree, the static Settings and Logger state it leaves, and the error line a bad file
 * logs. The locator, Settings and Logger are shared, so each load overwrites what the previous one
 * set, and a test must reset what it changes, as with Logger.muted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigReadTest {

	static File work;

	static ScreenController controller;

	@BeforeClass
	public static void controller() throws Exception {
		work = Program.workingFolder();
		controller = new ScreenController(null);
	}

	/**
	 * A new model per call; the locator is a singleton, so its model must be swapped before each
	 * load.
	 */
	static ControlDispatcher load(String xml) throws Exception {
		ControlDispatcher model = new ControlDispatcher(controller);
		ConfigLocator.getInstance().model = model;
		ConfigLocator.getInstance().load(new StringReader(xml));
		return model;
	}

	static String describe(IsyNode n) {
		// The TreeMap sorts the properties so the expected string does not depend on map order.
		return n.getClass().getSimpleName() + " " + n.type + " '" + n.label + "' " + n.address + " " + n.nodeType
				+ " " + n.groupName + " " + n.description + " " + new java.util.TreeMap(n.properties);
	}

	@Test
	public void readsEveryWidgetTypeFromTheDefaultFolder() throws Exception {
		// Ids, labels, addresses and URLs are percent-decoded: 'main%20room' finds the folder with
		// id 'main room'.
		ControlDispatcher model = load("<nk8 logSetting='0' defaultFolderId='main%20room'>"
				+ "<Folder id='bed' label='Bed' widgetMax='6'><Widget type='Relay' label='Fan' udAddress='1A 2B 3F 1' function='device'/></Folder>"
				+ "<Folder id='main room' label='Main%20Room' icon='house'>"
				+ "<Widget type='Folder' label='Bed%20Room' icon='bedroom' refId='bed'/>"
				+ "<Widget type='Relay' label='Lamp' function='device' udAddress='1A 2B 3C 1' notClickable='true'/>"
				+ "<Widget type='IO' label='Door' function='device' udAddress='1A 2B 3D 1' trackStatus='false'/>"
				+ "<Widget type='Dimmer' label='Hall' function='device' udAddress='1A%202B%203E%201' sceneKeyAddress='12345'/>"
				+ "<Widget type='Thermostat' label='Heat' udAddress='1E 2B 4C 1'/>"
				+ "<Widget type='Security' label='Alarm' udAddress='ELK'/>"
				+ "<Widget type='Meter' label='Power' function='electricity' udAddress='EM 1'/>"
				+ "<Widget type='Camera' label='Cam' streamURL='http://localhost:1/a%20b.jpg'/>"
				+ "<Widget type='Command' label='All%20Off' udAddress='10001' action='DOF'/>"
				+ "<Widget type='Blank'/>"
				+ "</Folder></nk8>");

		IsyNode root = model.currentControl;
		assertEquals("Main Room", root.label);
		assertEquals(9, root.roomCode);
		List<String> children = new ArrayList<String>();
		for (Object child : root.children) {
			children.add(describe((IsyNode)child));
		}
		// Type codes run Folder 0, Relay 1, Dimmer 2, Thermostat 3, Command 4, Blank 5, IO 6,
		// Security 8, Camera 9, Meter 10; function becomes nodeType, a sceneKeyAddress makes the
		// node a group with that groupName, action becomes the description, and notClickable
		// defaults to false and trackStatus to true.
		assertEquals("[IsyNode 0 'Bed Room' null null null null {}, "
				+ "FolderItem 1 'Lamp' 1A 2B 3C 1 device null null {notClickable=true, trackStatus=true}, "
				+ "FolderItem 6 'Door' 1A 2B 3D 1 device null null {notClickable=false, onIcon=default, trackStatus=false}, "
				+ "IntValueNode 2 'Hall' 1A 2B 3E 1 group 12345 null {notClickable=false, trackStatus=true}, "
				+ "ThermostatNode 3 'Heat' 1E 2B 4C 1 null null null {notClickable=false}, "
				+ "IsySecurityNode 8 'Alarm' ELK null null null {notClickable=false, trackStatus=true}, "
				+ "MeterData 10 'Power' EM 1 electricity null null {notClickable=false, trackStatus=true}, "
				+ "CameraNode 9 'Cam' null null null null {notClickable=false, streamURL=http://localhost:1/a b.jpg}, "
				+ "IsyNode 4 'All Off' 10001 null null DOF {}, "
				+ "IsyNode 5 '' null null null null {}]", children.toString());
		IsyNode bedRoom = (IsyNode)root.children.get(0);
		assertEquals(3, bedRoom.roomCode);
		// The Bed Room widget's first child is the referenced Bed folder, carrying widgetMax 6,
		// and that folder's first child is Fan.
		assertEquals("Bed 6 [Fan]", bedRoom.firstChild().label + " " + bedRoom.firstChild().properties.get("widgetMax") + " "
				+ "[" + bedRoom.firstChild().firstChild().label + "]");
		assertSame(root.children.get(5), model.securityNode);
		assertSame(root.children.get(6), model.electricityMeter);
	}

	@Test
	public void anEmptyRoomLeavesTheRoomsAfterItCountingTheirTrackedSwitches() throws Exception {
		IsyNode root = load("<nk8 logSetting='0' illumination='1' defaultFolderId='home'>"
				+ "<Folder id='empty' label='Empty'/>"
				+ "<Folder id='den' label='Den'><Widget type='Relay' label='Fan' function='device' udAddress='1A 2B 3F 1'/></Folder>"
				+ "<Folder id='home' label='Home'><Widget type='Folder' label='Empty' refId='empty'/>"
				+ "<Widget type='Folder' label='Den' refId='den'/></Folder></nk8>").currentControl;
		// The Den, after an empty room, still counts its one tracked Relay.
		assertEquals(1, ((IsyNode)root.children.get(1)).trackedCount);
	}

	@Test
	public void carriesTheSettingsAndHandsTheConnectionToTheClient() throws Exception {
		Logger.logFile = null;
		load("<nk8 illumination='2' logSetting='2' timeZoneOffset='-5' showExit='yes' mode='ip' uuid='uuid:00:21:b9'"
				+ " isyhost='localhost' user='admin' password='secret' repaintTime='40' defaultFolderId='f'>"
				+ "<Folder id='f' label='F'><Widget type='Blank'/></Folder></nk8>");
		// illumination='2' turns dimming on but not blinking.
		assertEquals("true false true", Settings.illuminationEnabled + " " + Settings.illuminationBlink + " " + Settings.illuminationDim);
		assertEquals("-5", CommonUtils.offsetHours);
		long shift = System.currentTimeMillis() - CommonUtils.getOffsetDate().getTime();
		// An offset of -5 puts the offset date five hours behind now, within a second.
		assertTrue(shift > 5 * 3600000 - 1000 && shift < 5 * 3600000 + 1000);
		assertEquals(true, Settings.showExit);
		assertEquals(1, Settings.connectionMode);
		assertEquals(40, Settings.repaintDelay);
		// Copies the host, UUID, user and password from the loaded settings to the client.
		controller.configureClient();
		assertEquals("localhost uuid:00:21:b9 admin secret", controller.client.getUrl() + " " + controller.client.getUuid()
				+ " " + controller.client.getUser() + " " + controller.client.getPass());
		Logger.log("written at once");
		// With logSetting='2' a log line reaches isy-n800.log in the working folder at once.
		assertTrue(new String(Files.readAllBytes(new File(work, "isy-n800.log").toPath())).contains("written at once"));

		// This load has no timeZoneOffset, and offsetHours goes back to null; demo mode and
		// logSetting 4 turn on delayed writing and flushing on exit.
		load("<nk8 illumination='0' logSetting='4' mode='demo' defaultFolderId='f'><Folder id='f' label='F'><Widget type='Blank'/></Folder></nk8>");
		assertEquals("false false false", Settings.illuminationEnabled + " " + Settings.illuminationBlink + " " + Settings.illuminationDim);
		assertEquals("true true true", Settings.demoMode + " " + Logger.delayedWrite + " " + Settings.logFlushOnExit);
		assertEquals(null, CommonUtils.offsetHours);

		// logSetting='0' mutes the Logger, and mode='upnp' sets connection mode 0.
		load("<nk8 logSetting='0' mode='upnp' defaultFolderId='f'><Folder id='f' label='F'><Widget type='Blank'/></Folder></nk8>");
		assertEquals(0, Settings.connectionMode);
		assertEquals(true, Logger.muted);
		// Unmuted so later tests still log.
		Logger.muted = false;
	}

	/**
	 * Loads the file through the controller as the program does, with output captured, and returns
	 * the first logged line from the error message on.
	 */
	static String logOfLoading(String xml) throws Exception {
		Program.write(new File(work, "nk8.xml"), xml);
		ConfigLocator.getInstance().findNk8File();
		controller.navigation = new ControlDispatcher(controller);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			controller.loadConfig();
		} finally {
			System.setOut(out);
		}
		// A failed load leaves no current folder.
		assertNull(controller.navigation.currentControl);
		String log = printed.toString();
		// Without the message, indexOf gives -1 and substring throws, failing the test.
		return log.substring(log.indexOf("Error with Loading Config File.")).split("\n")[0].trim();
	}

	@Test
	public void aConfigurationThatNamesWhatIsNotThereStopsWithTheProblemInTheLog() throws Exception {
		String head = "<nk8 logSetting='1' defaultFolderId='f'><Folder id='f' label='F'>";
		// A widget type the loader does not know.
		assertEquals("Error with Loading Config File. java.lang.Exception: widget type not recognized type='Switch'",
				logOfLoading(head + "<Widget type='Switch' label='S'/></Folder></nk8>"));
		// Folder widgets need a refId, and it must name an existing folder.
		assertEquals("Error with Loading Config File. java.lang.Exception: Widget of type: folder, must have a refId attribute",
				logOfLoading(head + "<Widget type='Folder' label='S'/></Folder></nk8>"));
		assertEquals("Error with Loading Config File. java.lang.Exception: Can't find reference Folder with id='nowhere'",
				logOfLoading(head + "<Widget type='Folder' label='S' refId='nowhere'/></Folder></nk8>"));
		// The default folder id must exist too.
		assertEquals("Error with Loading Config File. java.lang.Exception: Can't find default folder id='nowhere'",
				logOfLoading("<nk8 logSetting='1' defaultFolderId='nowhere'><Folder id='f' label='F'/></nk8>"));
	}
}
