package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * 
 * Implementation of the {@link IGeneralGUI} interface
 *
 */
public class GeneralGUI extends JFrame implements IGeneralGUI {
	
	/**
	 * Both tabs are built once with the frame, so the getters always return these same panels.
	 */
	private final SensorGUI sensGui = new SensorGUI();
	private final HomeGUI homeGui = new HomeGUI();

	/**
	 * create a main window provide two tabbed jpanel, one of home page and one containing all informations about sensors
	 */
	public GeneralGUI() {
		this.setTitle("Smart Beach 2.0");
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		/*window size is the screen size divided by 1.5*/
		final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// The window is two thirds of the screen, e.g. a 1920x1080 screen gives a 1280x720 window.
		this.setSize((int) (d.getWidth() / 1.5), (int) (d.getHeight() / 1.5));
		JTabbedPane jtp = new JTabbedPane();
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().setBackground(Costant.IVORY_BACKGROUND);
		this.getContentPane().add(jtp, BorderLayout.CENTER);
		
		jtp.addTab("Home", homeGui);
		jtp.addTab("Sensor datasheet  ", sensGui);

		// Shown only after both tabs are added, so the first paint already contains them.
		this.setVisible(true);
	
	}

	@Override
	public SensorGUI getSensorGUI() {
		return this.sensGui;
	}


	@Override
	public HomeGUI getHomeGUI() {
		return this.homeGui;
	}

}
