/*
 * Reads one horizon from a text file into horizons, a list of point lists, and shows its points in
 * a scrollable list. loadHorizons runs on each Load press and starts horizons afresh. It then adds
 * exactly one horizon, which is empty when the file cannot be read.
 */
package Extension.FD.toolbar;

import DataStructures.Point3D;

import Text.Text_2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ToolbarHorizons extends JPanel {

	/** The enable bathymetry. */
	public JCheckBox enableBathymetry = new JCheckBox("Enable Horizons", true);

	/** The horizon path. */
	public JTextField horizonPath = new JTextField("SortedProjectedBathymetry.txt");

	/** The load. */
	public JButton load = new JButton("Load Horizon");

	/** The horizons. */
	public ArrayList<ArrayList<Point3D>> horizons = new ArrayList<ArrayList<Point3D>>();

	/** The bathymetry panel. */
	JPanel bathymetryPanel = new JPanel(new GridLayout(0, 1));

	/**
	 * Instantiates a new toolbar horizons.
	 */
	public ToolbarHorizons() {
		setName("Bathymetry");
		setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel north = new JPanel(new GridLayout(0, 1));
		north.add(enableBathymetry);
		JPanel p = new JPanel(new GridLayout(0, 2));
		p.add(horizonPath);
		p.add(load);
		horizonPath.setColumns(9);
		north.add(p);
		mainPanel.add(north, BorderLayout.NORTH);
		mainPanel.add(bathymetryPanel, BorderLayout.CENTER);

		add(mainPanel, BorderLayout.CENTER);

		load.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				loadHorizons();
			}
		});
	}

	/**
	 * Load horizons.
	 */
	public void loadHorizons() {
		// Both lists are recreated on each load, so earlier horizons are dropped rather than kept.
		horizons = new ArrayList<ArrayList<Point3D>>();
		ArrayList<Point3D> horizon = new ArrayList<Point3D>();
		Vector<String> bathVec = new Vector<String>();

		try (BufferedReader in = new BufferedReader(new FileReader(horizonPath.getText()))) {

			System.out.println(new File(horizonPath.getText()).getAbsolutePath());
			String line = "";

			int i = 0;
			while ((line = in.readLine()) != null) {

				ArrayList<Double> p = Text_2.split(line);

				if (i % 3 == 0) {
					horizon.add(new Point3D(p.get(0), p.get(1), -p.get(2)-200.0));
				}
				if (i % 3 == 0) {
					bathVec.add("" + p.get(0) + "  " + p.get(1) + "  " + (-p.get(2) - 200.0));
				}

				i++;
			}
		} catch (Exception e) {
			// On a read or parse failure, the points gathered so far still form the horizon that
			// is added below.
			e.printStackTrace();
		}
		// This runs after the try block, so the list always ends with exactly one horizon.
		horizons.add(horizon);

		bathymetryPanel.removeAll();
		JList l = new JList(bathVec);
		JScrollPane sp = new JScrollPane(l);
		sp.setPreferredSize(new Dimension(100, 500));
		bathymetryPanel.add(sp);
		// Toggling visibility makes Swing revalidate and repaint the panel, so the new list shows
		// up.
		bathymetryPanel.setVisible(false);
		bathymetryPanel.setVisible(true);

	}
}
