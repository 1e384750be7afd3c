package view;

import java.awt.Color;

/**
 * Holds shared colours; the field is package-private, so only view classes use it.
 */
public class Costant {
	
	/*
	 * class which contains static variables
	 * */

	/*ivory color*/
	final static Color IVORY_BACKGROUND = new Color(255, 255, 240);

}
