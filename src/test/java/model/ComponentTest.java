/*
 * Checks that a Component keeps the last value set inside its type's range and ignores values
 * outside it, and that reading a value never set throws.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The ranges by which a board's readings are kept or dropped.
 */
public class ComponentTest {

	@Test
	public void componentsKeepOnlyValuesInTheirRange() throws Exception {
		Component temp = new Component((short) 2, Type.TEMP_SENSOR);
		try {
			temp.getValue();
			fail("a value never set was read");
		} catch (Exception e) {
			// expected
		}
		// -10 is kept and 400 is dropped, so the earlier value survives.
		temp.setValue(-10f);
		temp.setValue(400f);
		assertEquals(-10f, temp.getValue(), 0f);
		Component wet = new Component((short) 3, Type.WET_SENSOR);
		wet.setValue(1023f);
		wet.setValue(-1f);
		assertEquals(1023f, wet.getValue(), 0f);
		Component motor = new Component((short) 4, Type.DCMOTOR_ACTUATOR);
		motor.setValue(180f);
		// 180 is accepted and 181 is not, so the motor's upper bound is inclusive.
		motor.setValue(181f);
		assertEquals(180f, motor.getValue(), 0f);
	}
}
