/*
 * Kinds of component; their names double as JSON keys in board replies.
 */
package model;

public enum Type {
	WET_SENSOR, DCMOTOR_ACTUATOR, TEMP_SENSOR, BRIGHT_SENSOR, WIND_SENSOR, SERVO_MOTOR_ACTUATOR;
}
