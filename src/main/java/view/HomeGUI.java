package view;

import controller.Controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import model.raspberry.IRaspServer;

/**
 * 
 * class that constitutes the home page, contains images, labels, buttons in particular, two sections one panel to add the umbrellas and one where is presented the all status and the information for the user; one button to open all the umbrellas and one button to close them.
 *
 */
public class HomeGUI extends JPanel{
	
	private static final long serialVersionUID = 509489478109887425L;
	private final Controller controller = Controller.getController();
	private final JPanel pnlNorth = new JPanel();
	private final JPanel pnlCenter = new JPanel();
	private final JPanel pnlSouth = new JPanel();
	private final JLabel lblNoUmbrellasMsg = new JLabel("No umbrellas to show");
	private final JLabel lblNotAllFoundMsg = new JLabel("Cannot find all the umbrellas");
	private final JButton btnAddBeachUmbr = new JButton("+ Add beach umbrella");
	private final JButton btnOpenBeachUmbr = new JButton("Open all");
	private final JButton btnCloseBeachUmbr = new JButton("Close all");
	private final List<UmbrellaPanel> lstJUmbrellaPanel = new LinkedList<>();
	
	/**
	 * constructor
	 */
	public HomeGUI() {
		final JPanel container = new JPanel();
		final JLabel lblEmpty = new JLabel("   ");
		final JPanel insideTab = new JPanel();
		/*pnlNorth orientation*/
		pnlNorth.setLayout(new BoxLayout(pnlNorth, BoxLayout.Y_AXIS));
		btnAddBeachUmbr.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnOpenBeachUmbr.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnCloseBeachUmbr.setAlignmentX(Component.CENTER_ALIGNMENT);
		pnlNorth.add(btnAddBeachUmbr);
		pnlNorth.add(btnOpenBeachUmbr);
		pnlNorth.add(btnCloseBeachUmbr);
		pnlNorth.add(lblEmpty);
		pnlNorth.setBackground(Costant.IVORY_BACKGROUND);
		/*pnlCenter background and layout*/
		pnlCenter.setLayout(new FlowLayout());
		pnlCenter.setBackground(Costant.IVORY_BACKGROUND);
		/*pnlSouth background*/
		pnlSouth.setBackground(Costant.IVORY_BACKGROUND);
		lblNoUmbrellasMsg.setForeground(Color.gray);
		pnlSouth.add(lblNoUmbrellasMsg);
		/*style the admin tab*/
		insideTab.setLayout(new BorderLayout());
		insideTab.add(pnlNorth, BorderLayout.NORTH);
		insideTab.add(pnlCenter, BorderLayout.CENTER);
		insideTab.add(pnlSouth, BorderLayout.SOUTH);
		container.setBackground(Costant.IVORY_BACKGROUND);
		this.setBackground(Costant.IVORY_BACKGROUND);
		container.add(insideTab);
		this.add(container);
		this.addListener();
		
		container.setVisible(true);
	}
	
	private void addListener() {
		// Each click starts everything again, then adds a panel only for ids not yet shown; ids
		// are matched against label text, so repeated clicks never duplicate a panel.
		btnAddBeachUmbr.addActionListener(x -> {
				try {
					/*boolean okStart is true when the command is started correctly and the server-instance-beach are instantited*/
					final boolean okStart = controller.startAll();
					boolean isPresent = false;
					/*get the Server Raspberry id*/ 
					final List<String> lstRaspServerId = controller.getId();
					if(!okStart) { 
						// Adding a label already in this panel just re-adds it, so the warning
						// appears once however often starting fails.
						pnlSouth.add(lblNotAllFoundMsg);
						lblNotAllFoundMsg.setForeground(Color.gray); 
					}
					for(final String id: lstRaspServerId) {
							isPresent = false;
							for(final UmbrellaPanel uP : lstJUmbrellaPanel) {
									if(uP.getLblCod().getText().equals(id)) {
											isPresent = true;
											break;
									}
							}
							if(!isPresent) {
									final UmbrellaPanel uPanel = new UmbrellaPanel(id);
									pnlCenter.add(uPanel);
									lstJUmbrellaPanel.add(uPanel);
									isPresent = false;
							}
					}

					// The button stays enabled until the controller reports that every server has
					// started, so the user can retry.
					if(controller.allStarted()) {
						btnAddBeachUmbr.setEnabled(false);
					}
					// The placeholder hides once starting has returned, even when no id comes back.
					lblNoUmbrellasMsg.setVisible(false);
				} catch (Exception e) {
					e.printStackTrace();
					// starting threw: the same warning as a failed start
					pnlSouth.add(lblNotAllFoundMsg);
					lblNotAllFoundMsg.setForeground(Color.gray);
				}
			// Panels added at runtime need revalidate before the layout places them.
			pnlCenter.revalidate();
            pnlCenter.repaint();
		});

		btnOpenBeachUmbr.addActionListener(x -> this.openAll());

		btnCloseBeachUmbr.addActionListener(x -> this.closeAll());
	}

	/**
	 * method to open all the umbrellas
	 */
	public void openAll() {
		openCloseAll(true);
	}

	/**
	 * method to close all the umbrellas
	 */
	public void closeAll() {
		openCloseAll(false);
	}

	/*method used to open or to close all, if the flag openParam is true it opens the umbrellas otherwise if the falg openParam is false it closes the umbrella*/
	private void openCloseAll(final boolean openParam) {
		/*mapRaspServer: view the javadoc of IRaspServer openAll() and closeAll() methods*/
		final Map<IRaspServer,Boolean> mapRaspServer;
		if(openParam) {
			mapRaspServer = controller.openAll();
		}
		else {
			mapRaspServer = controller.closeAll();
		}
		for(Map.Entry<IRaspServer, Boolean> entry: mapRaspServer.entrySet()) {
			boolean entryState = entry.getValue();
			if(entryState) {
				lstJUmbrellaPanel.forEach(u -> {
					// String.valueOf turns the server id into text so it can be compared with the
					// label holding the same id.
					final String entryId = String.valueOf(entry.getKey().getId());
					if(entryId.equals(u.getLblCod().getText())) {
						if(openParam) {
							// open() and close() on the panel also send the single-umbrella
							// command through the controller, not just the icon change.
							u.open();
						}
						else {
							u.close();
						}
						pnlCenter.revalidate();
						pnlCenter.repaint();
					}
				});
			}
		}
	}
	
}
