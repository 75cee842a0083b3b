package Extension.FD.toolbar;

import Editor.FDEditor;

import Extension.FD.FiniteDifference;
import Extension.FD.toolbar.editor.ToolbarEditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Holds a one-column strip of image buttons on the left and a card panel in the centre. Each
 * button shows the card registered under the same identifier.
 */
public class FDToolbar extends JPanel{

	/** The west panel. */
	public JPanel west = new JPanel(new GridLayout(0, 1));

	/** The toolbar panel. */
	JPanel toolbarPanel = new JPanel(new CardLayout());

	/** The select export. */
	JButton selectExport = new JButton("Export",
			new ImageIcon(getClass().getResource("img/" + "export_64.png")));

	// select button panel

	/** The select editor. */
	JButton selectEditor = new JButton("Editor", new ImageIcon(getClass()
			.getResource("img/" + "finiteDifference_64.png")));

	/** The select water column. */
	JButton selectWaterColumn = new JButton("Water Column", new ImageIcon(
			getClass().getResource("img/" + "waterColumn_64.png")));

	/** The select bathymetry. */
	JButton selectBathymetry = new JButton("Bathymetry", new ImageIcon(
			getClass().getResource("img/" + "bathymetry_64.png")));

	/** The select horizons. */
	JButton selectHorizons = new JButton("Horizons", new ImageIcon(
			getClass().getResource("img/" + "bathymetry_64.png")));

	/** The select survey geometry. */
	JButton selectSurvey = new JButton("Survey Geom", new ImageIcon(getClass()
			.getResource("img/" + "surveyGeometry_64.png")));

	/** The select lithology. */
	JButton selectLithology = new JButton("Lithology", new ImageIcon(getClass()
			.getResource("img/" + "layering_64.png")));

	/** The Constant LITHOLOGY. */
	public static final String LITHOLOGY = "Lithology";

	/** The Constant WATER_COLUMN. */
	public static final String WATER_COLUMN = "Water Column";

	/** The Constant BATHYMETRY. */
	public static final String BATHYMETRY = "Bathymetry";

	/** The Constant HORIZONS. */
	public static final String HORIZONS = "Horizons";

	/** The Constant SURVEY. */
	public static final String SURVEY = "Survey";

	/** The Constant EDITOR. */
	public static final String EDITOR = "EDITOR";

	/** The Constant EXPORT. */
	public static final String EXPORT = "Export";

	public ToolbarLithology lithology;

	public ToolbarBathymetry bathymetry = new ToolbarBathymetry();

	public ToolbarHorizons horizons = new ToolbarHorizons();

	public ToolbarWaterColumn waterColumn = new ToolbarWaterColumn();

	public ToolbarSurveyGeometry surveyGeometry = new ToolbarSurveyGeometry();

	public ToolbarEditor editorOptions;

	public ToolbarExport export = new ToolbarExport();

	/**
	 * Adds the menu item.
	 *
	 * @param p
	 *            the p
	 * @param identifier
	 *            the identifier
	 * @param b
	 *            the b
	 */
	public void addMenuItem(JPanel p, final String identifier, JButton b) {
		// The west grid has one column and unlimited rows, so buttons stack in the order
		// addMenuItem is called.
		west.add(b);
		b.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The identifier must match the name the panel is added under below.
				// CardLayout.show ignores unknown names and keeps the current card.
				setMode(identifier);
			}
		});
		setImageButton(b);
		toolbarPanel.add(identifier, p);
	}

	/** The editors. */
	ArrayList<FDEditor> editors;

	/**
	 * Sets the editor.
	 *
	 * @param editors
	 *            the new editor
	 */
	public void setEditor(ArrayList<FDEditor> editors) {
		this.editors = editors;
	}

	/**
	 * Instantiates a new FD toolbar.
	 *
	 * @param main
	 *            the main
	 */
	public FDToolbar(FiniteDifference main) {

		// These two need main, so they are built here rather than where they are declared.
		lithology = new ToolbarLithology(main);
		editorOptions = new ToolbarEditor(main);
		// main panel
		JPanel menu = new JPanel(new BorderLayout());

		// Lithology is added first, so it is also the first card.
		addMenuItem(lithology, LITHOLOGY, selectLithology);
		addMenuItem(waterColumn, WATER_COLUMN, selectWaterColumn);
		addMenuItem(bathymetry, BATHYMETRY, selectBathymetry);

		addMenuItem(horizons, HORIZONS, selectHorizons);

		addMenuItem(surveyGeometry, SURVEY, selectSurvey);
		addMenuItem(editorOptions, EDITOR, selectEditor);

		menu.add(west, BorderLayout.NORTH);

		// This must come after the cards are added. Showing a name that is not registered yet does
		// nothing.
		setMode(LITHOLOGY);

		setLayout(new BorderLayout());
		add(menu, BorderLayout.WEST);
		add(toolbarPanel, BorderLayout.CENTER);
	}

	/**
	 * Sets the mode.
	 *
	 * @param mode the new mode
	 */
	public void setMode(String mode) {
		// The cast holds only while toolbarPanel keeps the CardLayout it is created with.
		CardLayout cl = (CardLayout) (toolbarPanel.getLayout());
		cl.show(toolbarPanel, mode);
	}

	/**
	 * Sets the image button.
	 *
	 * @param b the new image button
	 */
	private void setImageButton(JButton b) {
		// The fixed 95x90 size fits a 64-pixel icon with its label underneath.
		b.setPreferredSize(new Dimension(95, 90));
		b.setBorder(null);
		b.setBorderPainted(false);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
	}

}
