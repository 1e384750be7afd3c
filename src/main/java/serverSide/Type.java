package serverSide;

/**
 * Enumeration of types of components
 */
public enum Type {
    WET_SENSOR, DCMOTOR_ACTUATOR, TEMP_SENSOR, BRIGHT_SENSOR, WIND_SENSOR,SERVO_MOTOR_ACTUATOR
}
