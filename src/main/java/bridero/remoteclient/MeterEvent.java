/*
 * Carries a meter notice as an ISYEvent whose payload is one of the three kind constants; the
 * creator sets the meter function, base and current price, and utilization.
 */
package bridero.remoteclient;

public class MeterEvent extends ISYEvent  {

	private String meterFunction;
	
	public static final int PRICE_CHANGE = 0;
	public static final int PEAK_USAGE_ALERT = 1;
	public static final int UTILIZATION_CHANGE = 2;

	private int basePrice;
	private int currentPrice;
	private float currentUtilization;

	/**
	 * The kind passed here becomes the payload that getMeterEventType returns; price and
	 * utilization stay 0 until they are set.
	 */
	public MeterEvent(MyISYInsteonClient source, int type, Object payload) {
		super(source, type);
		setPayload(payload);
	}
	
	
	public Object getMeterEventType() {
		return getPayload();
	}



	public void setBasePrice(int basePrice) {
		this.basePrice = basePrice;
	}


	public int getBasePrice() {
		return basePrice;
	}


	public void setCurrentPrice(int currentPrice) {
		this.currentPrice = currentPrice;
	}


	public int getCurrentPrice() {
		return currentPrice;
	}


	public void setMeterFunction(String meterFunction) {
		this.meterFunction = meterFunction;
	}


	public String getMeterFunction() {
		return meterFunction;
	}


	public void setCurrentUtilization(float currentUtilization) {
		this.currentUtilization = currentUtilization;
	}


	public float getCurrentUtilization() {
		return currentUtilization;
	}

}
