/*
 * Opens the thermostat panel from Home, taps each mode button and the up and down steps, and
 * checks the command sent and the text shown. It then reports status, setpoint and mode as
 * controller events and waits for the panel to show all three.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

import com.universaldevices.device.model.UDControl;
import com.universaldevices.device.model.UDNode;

import bridero.remoteclient.ISYEvent;

public class ThermostatPanelTest {

	static String shown(ThermostatPanel panel) throws Exception {
		Program.idle();
		// The temperature is the first text under its label's parent, and the setpoint is the
		// second text under the setpoint label's parent.
		return Program.texts(panel.temperatureLabel.getParent()).get(0) + " | "
				+ Program.texts(panel.setpointLabel.getParent()).get(1) + " | " + panel.modeLabel.getText();
	}

	static void report(Program p, String control, String value) throws Exception {
		// The node address is the one the panel's commands use, written with spaces instead of
		// dots.
		p.controller.client.isyInsteonEvent(new ISYEvent(p.controller.client.getISY(), ISYEvent.MODEL_CHANGED,
				new UDControl(control, control), value, new UDNode("1E 2B 4C 1", "Thermostat")));
	}

	@Test
	public void theThermostatPanelSendsModesAndStepsAndShowsWhatTheControllerReports() throws Exception {
		final Program p = Program.start();
		p.waitForFolder("Home");
		Program.tap(IlluminationTest.tile(p, ThermostatWidget.class, "Thermostat"));
		ControlFolder control = (ControlFolder)p.waitForFolder("Thermostat");
		final ThermostatPanel panel = (ThermostatPanel)control.controlWidget;
		assertEquals("0\u00b0 | Setpoint: 68\u00b0 | Program Cool", shown(panel));

		// Paired by index: button 72 sends mode 1, button 73 sends mode 2, and so on.
		int[] buttons = { 72, 73, 74, 75, 70, 71 };
		String[] modes = { "1", "2", "0", "5", "6", "7" };
		for (int i = 0; i < buttons.length; i++) {
			SwitchingTest.tapAndSee(p, DimmerPanelTest.button(control, buttons[i]), "CLIMD " + modes[i] + " 1E.2B.4C.1");
			// The expected text is the mode's entry in MODE_LABELS.
			final String label = ThermostatNode.MODE_LABELS[Integer.parseInt(modes[i])];
			Program.waitUntil(label, new Callable<Boolean>() {
				public Boolean call() {
					return panel.modeLabel.getText().equals(label);
				}
			});
		}
		assertEquals(Palette.blue, panel.modeLabel.getForeground());

		SwitchingTest.tapAndSee(p, DimmerPanelTest.button(control, 29), "BRT 1E.2B.4C.1");
		// One BRT step takes the device from 0 to 8, and the DIM below takes it back to 0.
		IlluminationTest.waitForValue(panel.device, "8");
		assertEquals("4\u00b0 | Setpoint: 68\u00b0 | Program Cool", shown(panel));
		Thread.sleep(800);
		SwitchingTest.tapAndSee(p, DimmerPanelTest.button(control, 30), "DIM 1E.2B.4C.1");
		IlluminationTest.waitForValue(panel.device, "0");

		report(p, "ST", "141");
		report(p, "CLISP", "145");
		report(p, "CLIMD", "1");
		Program.waitUntil("the reported values", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The wait ends only once all three reports are shown, with mode 1 reading Heat.
				return shown(panel).equals("70\u00b0 | Setpoint: 72\u00b0 | Heat");
			}
		});
		assertEquals(Palette.darkRed, panel.modeLabel.getForeground());
	}
}
