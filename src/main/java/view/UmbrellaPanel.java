package view;

import controller.Controller;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * 
 * class that constitutes the umbrella components view
 *
 */
public class UmbrellaPanel extends JPanel {

	/**
	 * These paths are relative to the working directory, not the classpath. A missing file gives
	 * an empty icon rather than an exception.
	 */
	private static final String RES_PATH = "./res/";
	private static final String STR_CLOSE = RES_PATH + "close.png";
	private static final String STR_OPEN = RES_PATH + "open.png";
	/**
	 * Loaded once and shared by every umbrella panel.
	 */
	private static final ImageIcon ICON_CLOSE = new ImageIcon(STR_CLOSE);
	private static final ImageIcon ICON_OPEN = new ImageIcon(STR_OPEN);
	private boolean isOpen = false; 
	private JLabel lblImgState = new JLabel();
	private final JButton btnIcnUmbr = new JButton();
	private final JLabel lblCod = new JLabel();
	private final JPanel pnlUmbrella = new JPanel();

	/**
	 * constructor
	 * @param _cod
	 *            receives cod, is the id expressed in Int and rappresented in a JLabel
	 */
	public UmbrellaPanel(final String _cod) {
		final JPanel centerLblCod = new JPanel();
		final JPanel centerIcnUmbr = new JPanel();
		final JPanel centerIcnState = new JPanel();
		this.setBackground(Costant.IVORY_BACKGROUND);
		lblCod.setText(_cod);
		centerLblCod.add(lblCod);
		final Border emptyBorder = BorderFactory.createEmptyBorder();
		btnIcnUmbr.setBorder(emptyBorder);
		btnIcnUmbr.setIcon(new ImageIcon(RES_PATH + "beachUmbrellaIvory.png"));
		centerIcnState.add(lblImgState);
		// Every new panel starts showing closed, with isOpen false, whatever the real umbrella
		// state is.
		this.setIconClose();
		centerIcnUmbr.add(btnIcnUmbr);
		pnlUmbrella.setBackground(Costant.IVORY_BACKGROUND);
		pnlUmbrella.add(centerLblCod);
		pnlUmbrella.add(centerIcnUmbr);
		pnlUmbrella.add(centerIcnState);
		pnlUmbrella.setLayout(new BoxLayout(pnlUmbrella, BoxLayout.Y_AXIS));
		centerLblCod.setBackground(Costant.IVORY_BACKGROUND);
		centerIcnUmbr.setBackground(Costant.IVORY_BACKGROUND);
		centerIcnState.setBackground(Costant.IVORY_BACKGROUND);
		this.addBtnIcnUmbrListener();
		this.add(pnlUmbrella);
		pnlUmbrella.setVisible(true);
	}

	private void addBtnIcnUmbrListener() {
		btnIcnUmbr.addActionListener(x -> {
			// The click toggles based on the local flag, not on a state read back from the
			// controller.
			if(!isOpen) {
				this.open();
			}
			else {
				this.close();
			}
		});
	}
	
	/*method used to open the umbrella*/
	public void open() { this.openClose(true); }
	
	/*method used to close the umbrella*/
	public void close() { this.openClose(false); }
	
	/*method used to open or close the umbrella. If openParam is true is called the method openUmbrella(id) otherwise is called the method closeUmbrella(id)*/
	private void openClose(final boolean openParam) {
		Controller controller = Controller.getController();
		try {
			// The label text must parse as an int. Otherwise the exception is printed, and the
			// icon and flag stay as they were.
			final int cod = Integer.parseInt(lblCod.getText());
			if (openParam) {
				controller.openUmbrella(cod);
				// Icon and flag change only after the controller call returns, so a failed command
				// leaves them untouched.
				this.setIconOpen();
				isOpen = true;
			} else {
				controller.closeUmbrella(cod);
				this.setIconClose();
				isOpen = false;
			}
			pnlUmbrella.revalidate();
			pnlUmbrella.repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*method used to set the icon of the close image of the umbrella*/
	private void setIconClose() {
		lblImgState.setIcon(ICON_CLOSE);
	}

	/*method used to set the icon of the open image of the umbrella*/
	private void setIconOpen() {
		lblImgState.setIcon(ICON_OPEN);
	}

	/**
	 * getter
	 * @return cod, is the id of the SmartBeach, a String containg an Int
	 */
	public JLabel getLblCod() {
		// This returns the live label; HomeGUI matches server ids against its text.
		return this.lblCod;
	}
}
