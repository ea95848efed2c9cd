/*
 * STAND-IN for the ISY SDK (stubs/, see README): hears the controller's energy alerts.
 */
package com.universaldevices.device.model;

public interface ISystemAlertsListener {

	public void onElectricityPeakDemandAlert(int price, int priceAndDate);

	public void onElectricityMaxUtilizedAlert(int event);

	public void onGasMaxUtilizedAlert(int event);

	public void onWaterMaxUtilizedAlert(int event);

	public void onElectricityUtilizationChange(float a, float kwh, float b, float c);

	public void onError();
}
