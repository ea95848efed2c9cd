/*
 * Tests two behaviours of ISYN800ClientWrapper: which settings each connection mode needs before
 * it starts, and that a stop-fade command sent twice in a row is dropped.
 */
package bridero.remoteclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ClientWrapperTest {

	static final ISYEventListener NOBODY = new ISYEventListener() {
		public void isyInsteonEvent(ISYEvent event) {
		}
	};

	/**
	 * Starts a client with System.out captured, stops it, and returns isClientStarted followed by
	 * the first start or error line, or all the output if neither appears.
	 */
	static String start(int mode, String uuid, String host) {
		ISYN800ClientWrapper client = new ISYN800ClientWrapper(NOBODY, mode);
		client.setUuid(uuid);
		client.setUrl(host);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			client.startClient();
		} finally {
			// Restored in finally so that a throwing start does not leave the output captured.
			System.setOut(out);
		}
		client.stopClient();
		for (String line : printed.toString().split("\n")) {
			if (line.startsWith("Error Starting") || line.startsWith("ISY-Client started")) {
				return client.isClientStarted() + " " + line.trim();
			}
		}
		return printed.toString();
	}

	@Test
	public void directIpNeedsTheUuidAndTheHostAndUpnpNeedsNeither() {
		int ip = ISYN800ClientWrapper.MODE_DIRECT_IP;
		assertEquals("false Error Starting ISY-Client java.lang.Exception: UUID not set for client",
				start(ip, null, "localhost"));
		// A host of one space counts as not set.
		assertEquals("false Error Starting ISY-Client java.lang.Exception: Host not set for client",
				start(ip, "uuid:00:21:b9", " "));
		assertEquals("true ISY-Client started (IP)!", start(ip, "uuid:00:21:b9", "localhost"));
		// UPnP starts with neither a UUID nor a host.
		assertEquals("true ISY-Client started (AUTO)!", start(ISYN800ClientWrapper.MODE_UPnP, null, null));
	}

	static ISYCommand command(String cmd) {
		ISYCommand command = new ISYCommand();
		command.setCmd(cmd);
		command.setAddress("1A 2B 3C 1");
		return command;
	}

	@Test
	public void twoStopFadesInARowAreNotSent() throws Exception {
		ISYN800ClientWrapper client = new ISYN800ClientWrapper(NOBODY, ISYN800ClientWrapper.MODE_UPnP);
		client.startClient();
		while (client.getISY().getDevice() == null) {
			Thread.sleep(5);
		}
		ISYCommand first = command("SMAN");
		ISYCommand second = command("SMAN");

		client.processCommand(first);
		client.processCommand(second);

		// The second SMAN right after the first is not sent, so the first stays the last command.
		assertSame(first, client.getLastCommand());
		client.processCommand(command("DON"));
		// With DON in between, the same command object is sent and becomes the last.
		client.processCommand(second);
		assertSame(second, client.getLastCommand());
		assertTrue(client.lastCommandTime > 0);
		client.stopClient();
	}
}
