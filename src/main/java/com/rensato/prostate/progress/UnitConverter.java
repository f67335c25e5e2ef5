/*
 * Converts readings between pairs of Unit codes through a two-level map that the static block
 * fills once. convert returns a double rounded to one decimal unless withRounding is false.
 * convertToString returns text, and for centimetres to feet that text is feet and inches from a
 * localized format. Equal units and pairs missing from the map return the input, so an unknown
 * pair never throws. Conversion multiplies by a factor, while its subclasses swap in temperature
 * formulas or the feet-and-inches text.
 */
package com.rensato.prostate.progress;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.R;

import java.util.HashMap;
import java.util.Map;

public class UnitConverter {
	public static enum Unit {
		KGS("kgs","Kg", 10.0), LBS("lbs","lbs",20.0),
		CM("cm", "cm", 10.0), FT("ft", "ft", 1.0), IN("in", "in", 12.0),
		CELCIUS("celcius","C", 10.0), FAHRENHEIT("fahrenheit","F", 20.0),
		MMOLL("mmoll","mmol/L", 5.0), MGDL("mgdl", "mg/dL", 30.0), BPM("bpm","bpm", 80.0), MMHG("mmHg", "mmHg", 30.0),
		PERCENT("%", "%", 10);

		private String mDisplayValue;
		private String mUnitValue;
		private double mViewRange;

		Unit(String unitValue, String displayValue, double viewRange) {
			mUnitValue = unitValue;
			mDisplayValue = displayValue;
			mViewRange = viewRange;
		}

		public String getDisplayValue() {
			return mDisplayValue;
		}

		public String getUnitValue() {
			return mUnitValue;
		}

		/**
		 * Matches constant names through valueOf, not unit codes, so "KGS" gives KGS but "kgs"
		 * gives null. "%" is not a valid constant name, hence its own check.
		 */
		public static Unit fromCode(String code) {
			if (code.equals("%")) {
				return PERCENT;
			}
			try {
				return valueOf(code);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
	}

	/**
	 * Maps source unit code to target unit code, with each direction as its own entry. For kgs to
	 * lbs, 10 × 2.20462 = 22.0462, rounded to 22.0.
	 */
	private static Map<String, Map<String, Conversion>> conversions = new HashMap<>();

	static {
		Map<String, Conversion> kgsConversions = new HashMap<>();
		kgsConversions.put(Unit.LBS.getUnitValue(), new Conversion(2.20462));
		conversions.put(Unit.KGS.getUnitValue(), kgsConversions);

		Map<String, Conversion> lbsConversions = new HashMap<>();
		lbsConversions.put(Unit.KGS.getUnitValue(), new Conversion(0.453592));
		conversions.put(Unit.LBS.getUnitValue(), lbsConversions);

		Map<String, Conversion> cmConversions = new HashMap<>();
		// The result is in decimal feet, and its string form shows feet and inches. For example,
		// 180 cm × 0.0328084 = 5.9055, which rounds to 5.9 as a number; the string form rounds to
		// the nearest whole inch and is shown as 5 feet 11 inches.
		cmConversions.put(Unit.FT.getUnitValue(), new FeetInchesConversion(0.0328084));
		cmConversions.put(Unit.IN.getUnitValue(), new Conversion(0.393701));
		conversions.put(Unit.CM.getUnitValue(), cmConversions);

		// Feet map only to centimetres, so feet to inches returns the value unchanged.
		Map<String, Conversion> ftConversions = new HashMap<>();
		ftConversions.put(Unit.CM.getUnitValue(), new Conversion(30.48));
		conversions.put(Unit.FT.getUnitValue(), ftConversions);

		Map<String, Conversion> inConversions = new HashMap<>();
		inConversions.put(Unit.CM.getUnitValue(), new Conversion(2.54));
		conversions.put(Unit.IN.getUnitValue(), inConversions);
		inConversions.put(Unit.FT.getUnitValue(), new Conversion(0.0833333));
		conversions.put(Unit.IN.getUnitValue(), inConversions);

		Map<String, Conversion> celsiusConversions = new HashMap<>();
		celsiusConversions.put(Unit.FAHRENHEIT.getUnitValue(), new CelsiusToFahrenheit());
		conversions.put(Unit.CELCIUS.getUnitValue(), celsiusConversions);

		Map<String, Conversion> fahrenheitConversions = new HashMap<>();
		fahrenheitConversions.put(Unit.CELCIUS.getUnitValue(), new FahrenheitToCelsius());
		conversions.put(Unit.FAHRENHEIT.getUnitValue(), fahrenheitConversions);

		Map<String, Conversion> mmollConversions = new HashMap<>();
		// This factor is 1 / 0.0555, the reverse of the factor below: 5 mmol/L gives 90.09,
		// rounded to 90.1.
		mmollConversions.put(Unit.MGDL.getUnitValue(), new Conversion(18.01801801801802));
		conversions.put(Unit.MMOLL.getUnitValue(), mmollConversions);

		Map<String, Conversion> mgdlConversions = new HashMap<>();
		mgdlConversions.put(Unit.MMOLL.getUnitValue(), new Conversion(0.0555));
		conversions.put(Unit.MGDL.getUnitValue(), mgdlConversions);
	}

	/**
	 * @deprecated Use {@link #convert(String, String, double, boolean)} instead.
	 */
	@Deprecated
	public static double convert(String fromUnit, String toUnit, double value) {
		return convert(fromUnit, toUnit, value, true);
	}

	/**
	 * @param fromUnit the unit value that we're coming from
	 * @param toUnit the unit that we're going to
	 * @param value the value of the unit
	 * @return the converted value
	 */
	public static double convert(String fromUnit, String toUnit, double value, boolean withRounding) {
		// Checked before the map, so equal units come back unrounded even when withRounding is
		// true.
		if (fromUnit.equals(toUnit)) {
			return value;
		}
		Map<String, Conversion> fromMap = conversions.get(fromUnit);
		if (fromMap != null) {
			Conversion conversion = fromMap.get(toUnit);
			if (conversion != null) {
				return conversion.convert(value, withRounding);
			}
		}
		return value;
	}

	public static String convertToString(String fromUnit, String toUnit, double value) {
		// Unlike convert, equal units still round here, so 72.46 gives "72.5". An unknown pair
		// below returns the raw value unrounded.
		if (fromUnit.equals(toUnit)) {
			return String.valueOf(roundToTenth(value));
		}

		Map<String, Conversion> fromMap = conversions.get(fromUnit);
		if (fromMap != null) {
			Conversion conversion = fromMap.get(toUnit);
			if (conversion != null) {
				return conversion.convertToString(value);
			}
		}
		return String.valueOf(value);
	}

	/**
	 * For example, 2.25 → 22.5 → 23 → 2.3. Math.round sends halves toward positive infinity, so
	 * -2.25 gives -2.2.
	 */
	public static double roundToTenth(double value) {
		return ((double)Math.round(value * 10)) / 10;
	}

	public static String formatFeetInches(double feetDouble) {
		int feet = (int) Math.floor(feetDouble);
		// A fraction that rounds to 12 inches is printed as 12, not carried into feet, so 5.98
		// gives 5 and 12. FeetInchesConversion therefore snaps to whole inches first.
		int inches = (int) Math.round((feetDouble - feet) * 12);


		String feetInchesFormat = MainApplication.getInstance().getString(R.string.storylines_feet_inches_format);
		// Feet and then inches are passed as strings, so the format's two placeholders must accept
		// strings in that order.
		return String.format(feetInchesFormat, String.valueOf(feet), String.valueOf(inches));
	}

	/**
	 * Conversion object can convert a value from one unit to another
	 */
	public static class Conversion {
		/**
		 * Stays 0 with the no-argument constructor. The temperature subclasses use that
		 * constructor and override convert, so they never read this field.
		 */
		private double factor = 0;

		public Conversion() {
		}

		public Conversion(double factor) {
			this.factor = factor;
		}

		/**
		 * @deprecated Use {@link #convert(double, boolean)} instead.
		 */
		@Deprecated
		public double convert(double value) {
			return convert(value, true);
		}

		public double convert(double value, boolean withRounding) {
			double convertedVal = value * factor;
			return withRounding ? roundToTenth(convertedVal) : convertedVal;
		}

		public String convertToString(double rawValue) {
			// The one-argument convert always rounds, so this text is always rounded to one
			// decimal, and subclass formulas still apply.
			double convertedValue = convert(rawValue);
			return String.valueOf(convertedValue);
		}
	}

	public static class FeetInchesConversion extends Conversion {

		public FeetInchesConversion(double factor) {
			super(factor);
		}

		@Override
		public String convertToString(double rawValue) {
			// Using unrounded feet keeps tenth rounding from shifting the inches. 175 cm is
			// 5.74147 ft, or 68.9 in, snapped to 69/12 = 5.75 and shown as 5 and 9; starting from
			// 5.7 would give 8.
			double convertedValue = convert(rawValue, false);
			return formatFeetInches(Math.round(convertedValue * 12) / 12.0);
		}
	}

	public static class FahrenheitToCelsius extends Conversion {
		@Override
		public double convert(double value) {
			return convert(value, true);
		}

		@Override
		public double convert(double value, boolean withRounding) {
			// For example, 98.6 °F → 66.6 / 1.8 ≈ 37, returned as 37.0.
			double convertedVal = (value - 32) / 1.8;
			return withRounding ? roundToTenth(convertedVal) : convertedVal;
		}
	}

	public static class CelsiusToFahrenheit extends Conversion {
		@Override
		public double convert(double value) {
			return convert(value, true);
		}

		@Override
		public double convert(double value, boolean withRounding) {
			double convertedVal = (value * 1.8) + 32;
			return withRounding ? roundToTenth(convertedVal) : convertedVal;
		}
	}
}
