/*
 * Manages the lithologies, each a tab holding a resistivity slider and an anisotropy slider, each
 * paired with a colour legend, and hands their values out as Properties. The two panels made by
 * the constructor are defaults that cannot be removed. Add appends a panel and Remove drops the
 * selected non-default one; both rebuild every tab, so tab order matches list order. Moving a
 * slider or a legend highlight keeps the pair in step, renames the tabs and asks each non-null
 * editor grid of the parent to update. Each panel gets a unique ID from a shared counter, which
 * getLithology looks up.
 */
package Extension.FD.toolbar;

import ColorScheme.ColorMapRainbow;
import ColorScheme.ColorSchemeLegend;
import ColorScheme.ColorScheme_2;

import ColourMapping.ColourMappings;

import Editor.FDEditor;

import Extension.FD.FiniteDifference;

import GUI.ChangeListener;
import GUI.SliderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ToolbarLithology extends JPanel {

	/** The add. */
	JButton add = new JButton("Add New Lithology");
	
	/** The remove. */
	JButton remove = new JButton("Remove Selected Lithology");

	/** The litholgy selection. */
	JTabbedPane litholgySelection = new JTabbedPane(JTabbedPane.LEFT);
	
	/** The centre. */
	JPanel centre = new JPanel(new BorderLayout());
	
	/** The north. */
	JPanel north = new JPanel(new GridLayout(0, 2));
	
	/** The lithologies. */
	ArrayList<LithologyPanel> lithologies = new ArrayList<LithologyPanel>();
	
	/** The parent. */
	FiniteDifference parent;
	
	/**
	 * Instantiates a new toolbar lithology.
	 *
	 * @param parent the parent
	 */
	public ToolbarLithology(FiniteDifference parent){
		// parent is kept for updateGrid, which walks parent.editors.
		this.parent=parent;
		setName("Lithology");
		
		// These two panels take IDs 0 and 1 and are flagged as defaults.
		lithologies.add(new LithologyPanel(true));
		lithologies.add(new LithologyPanel(true));
		
		north.add(add);
		north.add(remove);
		centre.add(litholgySelection, BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(north, BorderLayout.NORTH);
		add(centre, BorderLayout.CENTER);

		addListeners();
		refreshLithologyPanels();
	}

	/**
	 * Adds the listeners.
	 */
	private void addListeners() {
		add.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// A new panel takes the next counter ID and is then selected as the last tab.
				lithologies.add(new LithologyPanel(false));
				refreshLithologyPanels();
				litholgySelection.setSelectedIndex(lithologies.size() - 1);
			}
		});

		remove.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int i = litholgySelection.getSelectedIndex();
				// Defaults are never removed, so both stay in the list and the tab pane never
				// becomes empty. A press that removes nothing still rebuilds the tabs and jumps to
				// the last one.
				if (lithologies.size() > 1 && !lithologies.get(i).isDefaultLithology) {
					lithologies.remove(i);
				}
				refreshLithologyPanels();
				litholgySelection.setSelectedIndex(lithologies.size() - 1);
			}
		});

	}

	/**
	 * Refresh lithology panel titles.
	 */
	private void refreshLithologyPanelTitles() {
		// Renames the existing tabs in place by index, which relies on tab order matching list
		// order. Unlike refreshLithologyPanels, it keeps the current tabs and selection.
		for (int j = 0; j < lithologies.size(); j++) {
			LithologyPanel l = lithologies.get(j);
			// setTitle rebuilds the panel name from its slider values. For example, index 2 gives
			// a name starting "2 Lithology " followed by the resistivity and the anisotropy
			// percent.
			l.setTitle(j + 1);
			litholgySelection.setTitleAt(j, "<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5>"
					+ (l.isDefaultLithology ? "Default " : "") + l.getName() + "</body></html>");
		}
	}

	/**
	 * Refresh lithology panels.
	 */
	private void refreshLithologyPanels() {
		// Rebuilds every tab from the list, numbering from 1 in list order, so a tab index always
		// equals its list index.
		litholgySelection.removeAll();
		int i = 1;
		for (int j = 0; j < lithologies.size(); j++) {
			LithologyPanel l = lithologies.get(j);
			l.setTitle(i);

			litholgySelection.add("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5>"
					+ (l.isDefaultLithology ? "Default " : "") + l.getName() + "</body></html>", l);
			i++;
		}

	}

	// panel for each lithology
	
	/** The current lithology id. */
	int currentLithologyID = 0;

	/**
	 * The Class LithologyPanel.
	 */
	public class LithologyPanel extends JPanel {
		
		/** The id. */
		int ID = 0;
		
		/** The is default lithology. */
		public boolean isDefaultLithology = false;

		/** The resistivity slider. */
		public SliderPanel resistivitySlider = new SliderPanel(
				new ChangeListener(), .01, 100, SliderPanel.LOG10, true, "Resistivity", "", 1);

		/** The anisotropy slider. */
		public SliderPanel anisotropySlider = new SliderPanel(
				new ChangeListener(), 0, 100, SliderPanel.LINEAR, true, "Anisotropy", "", 1);

		/** The color scheme resistivity. */
		public ColorScheme_2 colorSchemeResistivity = new ColorScheme_2();

		/** The color scheme anisotropy. */
		public ColorScheme_2 colorSchemeAnisotropy = new ColorScheme_2();

		/** The resistivity legend. */
		public ColorSchemeLegend resistivityLegend = new ColorSchemeLegend(
				colorSchemeResistivity, new ColourMappings(), true);
		
		/** The anisotropy legend. */
		public ColorSchemeLegend anisotropyLegend = new ColorSchemeLegend(
				colorSchemeAnisotropy, new ColourMappings(), true);

		/**
		 * Instantiates a new lithology panel.
		 *
		 * @param isDefault the is default
		 */
		public LithologyPanel(boolean isDefault) {
			// The counter belongs to the outer panel and is only ever incremented, so IDs are
			// never reused after a removal: the defaults get 0 and 1, and added panels get 2, 3
			// and so on.
			ID = currentLithologyID;
			currentLithologyID++;
			isDefaultLithology = isDefault;
			colorSchemeResistivity.setColorScheme(new ColorMapRainbow());
			colorSchemeAnisotropy.setColorScheme(new ColorMapRainbow());
			// Starting values are resistivity 1.5, inside the slider's 0.01 to 100 log range, and
			// anisotropy 100 percent.
			resistivitySlider.setValue(1.5);
			anisotropySlider.setValue(100);

			// Each legend range matches its slider range: 0.01 to 100 with log10 for resistivity,
			// and 0 to 100 for anisotropy.
			resistivityLegend.setMaxMinValues(0.01, 100);
			resistivityLegend.g.RESCALE_TOP_ENABLED = false;
			resistivityLegend.g.RESCALE_BOTTOM_ENABLED = false;
			resistivityLegend.g.RESCALE_LEFT_ENABLED = false;
			resistivityLegend.options.log10.setSelected(true);
			resistivityLegend.g.RESCALE_RIGHT_ENABLED = false;
			try {
				anisotropyLegend.setMaxMinValues(0, 100);

			} catch (Exception e) {
				e.printStackTrace();
			}
			anisotropyLegend.g.RESCALE_TOP_ENABLED = false;
			anisotropyLegend.g.RESCALE_BOTTOM_ENABLED = false;
			anisotropyLegend.g.RESCALE_LEFT_ENABLED = false;
			anisotropyLegend.g.RESCALE_RIGHT_ENABLED = false;
			linkSliderColourLegend(anisotropySlider, anisotropyLegend);
			linkSliderColourLegend(resistivitySlider, resistivityLegend);
			
			setLayout(new BorderLayout());

			JPanel resistivityPanel = new JPanel(new GridLayout(0, 2));
			JPanel anisotropyPanel = new JPanel(new GridLayout(0, 2));

			resistivityPanel.add(resistivitySlider);
			resistivityPanel.add(resistivityLegend);
			anisotropyPanel.add(anisotropySlider);
			anisotropyPanel.add(anisotropyLegend);

			resistivityLegend.setPreferredSize(new Dimension(50, 250));
			anisotropyLegend.setPreferredSize(new Dimension(50, 250));

			JPanel north = new JPanel(new BorderLayout());
			JPanel centre = new JPanel(new GridLayout(0, 2));

			centre.add(resistivityPanel);
			centre.add(anisotropyPanel);

			add(north, BorderLayout.NORTH);
			add(centre, BorderLayout.CENTER);

			resistivityLegend.scheme.HIGHLIGHT_RANGE = 1;
			anisotropyLegend.scheme.HIGHLIGHT_RANGE = 1;
			resistivityLegend.scheme.mode = 1;
			resistivityLegend.options.log10.setSelected(true);
			resistivityLegend.resetSettings();
			resistivityLegend.setColours();
			
			setPreferredSize(new Dimension(100, 550));
		}

		/** Guards against the slider and legend updating each other in a loop. */
		public int steps = 1;

		/**
		 * Link slider colour legend.
		 *
		 * @param s the s
		 * @param l the l
		 */
		private void linkSliderColourLegend(final SliderPanel s,
				final ColorSchemeLegend l) {
			s.slider.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(ChangeEvent arg0) {
					// While steps is 0, both listeners of this panel do nothing, so the value
					// pushed to the other side cannot echo back. steps is reset before the titles
					// and grids are updated.
					if (steps == 1) {
						steps = 0;
						l.s.highlightValue(s.getValue());
						l.scheme.resetHighlightValue();
						steps = 1;
						refreshLithologyPanelTitles();
						updateGrid();

					}
				}
			});
			l.s.setHighlightFunctionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (steps == 1) {
						steps = 0;
						// Setting the slider fires its change listener, which sees steps at 0 and
						// returns at once.
						s.setValue(l.s.getHightlightValue());
						l.scheme.resetHighlightValue();
						steps = 1;
						refreshLithologyPanelTitles();
						updateGrid();

					}
				}
			});

		}

		/** The litholgy index. */
		public int litholgyIndex = 1;

		/**
		 * Sets the title.
		 *
		 * @param i the new title
		 */
		public void setTitle(int i) {
			// litholgyIndex is the 1-based tab position, not the ID.
			litholgyIndex = i;
			setName(litholgyIndex + " Lithology " + resistivitySlider.getValue()
					+ " (" + anisotropySlider.getValue() + "%)");
		}

		/**
		 * Gets the property.
		 *
		 * @return the property
		 */
		public Properties getProperty() {
			// The keys are the Integer constants RESISTIVITY, ANISOTROPY and LITHOLOGY_ID, not
			// strings. Callers must therefore read them with get rather than getProperty(String).
			Properties p = new Properties();
			p.put(RESISTIVITY, resistivitySlider.getValue());
			p.put(ANISOTROPY, anisotropySlider.getValue());
			p.put(LITHOLOGY_ID, ID);
			return p;
		}
	}

	/**
	 * Update grid.
	 */
	private void updateGrid() {
		// Grids that are still null are skipped.
		for (FDEditor editor : parent.editors) {
			if (editor.grid != null) {
				editor.grid.updateLitholgies();

			}
		}
	}

	
	/** The Constant RESISTIVITY. */
	public static final int RESISTIVITY = 0;
	
	/** The Constant ANISOTROPY. */
	public static final int ANISOTROPY = 1;
	
	/** The Constant LITHOLOGY_ID. */
	public static final int LITHOLOGY_ID = 2;
	
	/**
	 * Gets the selected lithology.
	 *
	 * @return the selected lithology
	 */
	public Properties getSelectedLithology() {
		// The tab index works as a list index because the tabs are rebuilt in list order.
		LithologyPanel l = lithologies.get(litholgySelection
				.getSelectedIndex());
		return l.getProperty();
	}

	/**
	 * Gets the lithology.
	 *
	 * @param ID the id
	 * @return the lithology
	 */
	public Properties getLithology(int ID) {
		// Looks up the panel by ID, not by position. An unknown ID falls back to the first panel,
		// which is a default.
		for (LithologyPanel p : lithologies) {
			if (p.ID == ID) {
				return p.getProperty();
			}

		}
		return lithologies.get(0).getProperty();
	}
}
