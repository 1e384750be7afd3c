/*
 * Builds the sensor tab: the constructor lays out a grid of per-sensor panels plus an update
 * button, then fills the grid once from controller.getUpdateValue(). The four value labels are
 * fields shared by both paths: getSmallSensorPanel places each one in its sensor's panel, and the
 * update listener later rewrites only their text through setLblValue. Panels are therefore created
 * only at construction, and pressing update refreshes values in place.
 */
package view;

import controller.Controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import model.Type;

/**
 * 
 * Class that constitutes the sensor page, contain label, buttons and images of them
 *
 */
public class SensorGUI extends JPanel {

	private final JButton btnUpdate = new JButton();
	/**
	 * One label per sensor type, reused rather than recreated, so updates reach the label already
	 * on screen.
	 */
	private final JLabel lblWetSensor = new JLabel();
	private final JLabel lblTempSensor = new JLabel();
	private final JLabel lblBrightSensor = new JLabel();
	private final JLabel lblWindSensor = new JLabel();
	private final JPanel containerSens = new JPanel();
	private final JPanel containerUpdate = new JPanel();
	private final JPanel containerMsgNoSensor = new JPanel();
	private final Controller controller = Controller.getController();
	
	/**
	 * constructor sensorGUI
	 */
	public SensorGUI() {
		final JPanel container = new JPanel();
		container.setBackground(Color.red);
		container.setLayout(new BorderLayout());
		container.setVisible(true);
		this.add(container);
		// Two rows by two columns fits the four sensor types handled below.
		final GridLayout glContainerSens = new GridLayout(2,2);
		glContainerSens.setHgap(60);
		glContainerSens.setVgap(30);
		containerSens.setLayout(glContainerSens);
		/*add color and background of the pnl*/
		containerSens.setBackground(Costant.IVORY_BACKGROUND);
		containerUpdate.setBackground(Costant.IVORY_BACKGROUND);
		containerMsgNoSensor.setBackground(Costant.IVORY_BACKGROUND);
		container.add(containerSens, BorderLayout.WEST);
		container.add(containerUpdate, BorderLayout.EAST);
		container.add(containerMsgNoSensor, BorderLayout.SOUTH);
		container.setBackground(Costant.IVORY_BACKGROUND);
		containerUpdate.add(getPnlUpdate());
		this.setBackground(Costant.IVORY_BACKGROUND);
		// Runs after containerSens gets its grid layout, so the sensor panels are laid out by it.
		composeSensView();
		addBtnUpdateListener();
	}
	
	/*method to compose the view of the sensor, adding the Type and value of the sensors*/
	private void composeSensView() {
		controller.getUpdateValue().forEach((k, v) -> {
			// Two decimals in the default locale, e.g. 21.456 becomes "21.46", possibly "21,46".
			String formattedValue = String.format("%.02f", v);
			// The icon path comes from the type's toString, e.g. a type printing WET_SENSOR loads
			// "/WET_SENSOR.png" from the classpath root.
			containerSens.add(getSmallSensorPanel(k, formattedValue, "/"+k.toString()+".png"));
		});
	}
	
	private void addBtnUpdateListener() {
		// Only label text changes here; a type missing from the first getUpdateValue call never
		// gets a panel.
		btnUpdate.addActionListener(e -> 
		
				controller.getUpdateValue().forEach((k,v) -> {
					String formattedValue = String.format("%.02f", v);
					setLblValue(k, formattedValue);
				})
		);
	}
	/* method to set the values of Sensors in some JLabels */
	private void setLblValue(final Type type, final String strValue) {
		switch(type) {
		
			case WET_SENSOR: lblWetSensor.setText("Value: "+strValue);
			break;
			case TEMP_SENSOR: lblTempSensor.setText("Value: "+strValue);
			break;
			case BRIGHT_SENSOR: lblBrightSensor.setText("Value: "+strValue);
			break;
			case WIND_SENSOR: lblWindSensor.setText("Value: "+strValue);
			break;
			// Any type beyond the four has no label and is ignored.
			default: break;
		}
	this.revalidate();
	this.repaint();
	}
	
	/* method used to build a panel containing label with the name of the sensor, an image of the sensor, and a Jlablel with the values will be updated */
	private JPanel getSmallSensorPanel(final Type type, final String strSensValue, final String strSens) {
		final JPanel pnlSmallSens = new JPanel();
		final JLabel lblSenName = new JLabel(type.toString());
		final JLabel lblImgSens = new JLabel(new ImageIcon(this.getClass().getResource(strSens)));
		pnlSmallSens.add(lblSenName);
		switch(type) {
			// Adding the shared label moves it if the same type appears again, since a Swing
			// component has one parent.
			case WET_SENSOR: lblWetSensor.setText("Value: "+strSensValue);
			pnlSmallSens.add(lblWetSensor);
			break;
			case TEMP_SENSOR: lblTempSensor.setText("Value: "+strSensValue);
			pnlSmallSens.add(lblTempSensor);
			break;
			case BRIGHT_SENSOR: lblBrightSensor.setText("Value: "+strSensValue);
			pnlSmallSens.add(lblBrightSensor);
			break;
			case WIND_SENSOR: lblWindSensor.setText("Value: "+strSensValue);
			pnlSmallSens.add(lblWindSensor);
			break;
			default: break;
		}
		// Bold 14-point version of the image label's default font.
		lblSenName.setFont(lblImgSens.getFont().deriveFont(Font.BOLD, 14));
		pnlSmallSens.setLayout(new BoxLayout(pnlSmallSens, BoxLayout.Y_AXIS));
		pnlSmallSens.setBackground(Costant.IVORY_BACKGROUND);
		lblImgSens.setBorder(BorderFactory.createLineBorder(Color.BLACK));
	
		pnlSmallSens.add(lblImgSens);
		
		return pnlSmallSens;
	}
	
	/* method to get the panel button Update*/
	private JPanel getPnlUpdate() {
		final JPanel pnlUpdate = new JPanel();
		pnlUpdate.setBackground(Costant.IVORY_BACKGROUND);
		btnUpdate.setIcon(new ImageIcon(
				this.getClass().getResource("/updateIconIvory2.png")));
		// With no border the button shows only its icon.
		btnUpdate.setBorder(null);
		pnlUpdate.add(btnUpdate);
		return pnlUpdate;
	}
	
}
