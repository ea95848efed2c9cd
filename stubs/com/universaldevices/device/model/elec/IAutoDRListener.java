/*
 * STAND-IN for the ISY SDK (stubs/, see README): hears the controller's demand-response and price events.
 */
package com.universaldevices.device.model.elec;

import com.universaldevices.datetime.DateTime;

public interface IAutoDRListener {

	public void onDRPending(int event, int drLevel, DateTime timeAndDate);

	public void onPriceChange(int price, int priceAndDate);
}
