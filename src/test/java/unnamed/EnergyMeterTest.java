/*
 * Starts the program and feeds price, utilization and peak-alert events straight into the client.
 * It then checks the Electricity tile's hourly cost and icon, and, on its control panel, the
 * labels, the price colour and the gauge.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.Callable;

import org.junit.Test;

public class EnergyMeterTest {

	@Test
	public void theControllersPriceUtilizationAndPeakEventsUpdateTheElectricityMeter() throws Exception {
		Program p = Program.start();
		p.waitForFolder("Home");
		final DeviceTile tile = IlluminationTest.tile(p, DeviceTile.class, "Electricity");
		assertEquals("$0.0 /hour", tile.priceLabel.text);

		p.controller.client.onPriceChange(12, 15);
		p.controller.client.onElectricityUtilizationChange(0f, 2.5f, 0f, 0f);
		// The expected costs are the second price argument times the 2.5 utilization: 15 × 2.5 =
		// 37.5 shows as $0.37, and after the alert 30 × 2.5 = 75 shows as $0.75.
		Program.waitUntil("the hourly cost", new Callable<Boolean>() {
			public Boolean call() {
				return "$0.37 /hour".equals(tile.priceLabel.text);
			}
		});
		assertSame(Resources.loadIcon("/res/wicon_electricity.png"), tile.currentIcon);

		p.controller.client.onElectricityPeakDemandAlert(12, 30);
		Program.waitUntil("the peak alert", new Callable<Boolean>() {
			public Boolean call() {
				return "$0.75 /hour".equals(tile.priceLabel.text);
			}
		});
		assertSame(Resources.loadIcon("/res/wicon_electricity_alert.png"), tile.currentIcon);

		Program.tap(tile);
		ControlFolder control = (ControlFolder)p.waitForFolder("Electricity");
		DeviceWidget meter = (DeviceWidget)control.controlWidget;
		assertEquals("$00.30 /kWh | 2.5 kWh | $0.75 /hour", meter.priceLabel.getText() + " | " + meter.utilLabel.getText()
				+ " | " + meter.costLabel.getText());
		assertEquals(Palette.brightRed, meter.priceLabel.getForeground());
		// The gauge is expected at 75 out of 500, that is 0.15.
		assertEquals(75f / 500f, meter.gauge.value, 0.0001f);
	}
}
