/*
 * Lists fuel types by numeric code, each with an air-fuel ratio and a density used to turn mass
 * air flow into fuel consumption. Types built with only a code get zero for both, as Electric does
 * explicitly.
 */
package obd.data;

public enum FuelType {
	NotAvailable(0),
	Gasoline(1, 14.7f, 0.74f),
	Methanol(2, 6.47f, 0.789f),
	Ethanol(3, 9.0f, 0.789f),
	Diesel(4, 14.6f, 0.8325f),
	LPG(5, 13.44f, 0.0021f),
	CNG(6, 17.2f, 0.0008f),
	Propane(7, 15.67f, 0.0017f),
	Electric(8, 0.0f, 0.0f),
	BifuelGasoline(9, 14.7f, 0.74f),
	BifuelMethanol(10, 6.47f, 0.789f),
	BifuelEthanol(11, 9.0f, 0.789f),
	BifuelLPG(12, 13.44f, 0.0021f),
	BifuelCNG(13, 17.2f, 0.0008f),
	BifuelPropane(14, 15.67f, 0.0017f),
	BifuelElectricity(15),
	BifuelElectricCombustion(16),
	HybridGasoline(17, 14.7f, 0.74f),
	HybridEthanol(18, 9.0f, 0.789f),
	HybridDiesel(19, 14.6f, 0.8325f),
	HybridElectric(20),
	HybridElectricCombustion(21),
	HybridRegenerative(22),
	BifuelDiesel(23, 14.6f, 0.8325f);

	private final float airFuelRatio;
	private final float density;
	private final int code;

	FuelType(int code){
		this(code, 0.0f, 0.0f);
	}

	FuelType(int code, float airFuelRatio, float density){
		this.code = code;
		this.airFuelRatio = airFuelRatio;
		this.density = density;
	}

	/**
	 * Linear scan of values(). Returns null when no type has the code.
	 */
	public static FuelType fromCode(int code){
		for (FuelType fuel : FuelType.values()){
			if (fuel.getCode() == code){
				return fuel;
			}
		}
		return null;
	}

	/**
	 * Returns 0 when either constant is zero. Otherwise Gasoline with a flow of 14.7 gives 14.7 /
	 * 14.7 * 3.6 / 0.74 ≈ 4.86.
	 */
	public float getFuelConsumption(float massAirFlow){
		return  (airFuelRatio != 0 && density != 0f) ? ((massAirFlow / airFuelRatio) * 3.6f / density) : 0.0f;
	}

	public int getCode() {
		return code;
	}
}
