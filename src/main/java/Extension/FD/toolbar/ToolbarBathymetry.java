/*
 * Builds the toolbar's bathymetry panel, where the seafloor is either read from a text file or set
 * to one flat depth by a slider. The loaded seafloor becomes a list of points, a depth range and a
 * cubic spline of depth against x. The combo box picks the source and setMode enables only the
 * matching input. Pressing Load calls loadBathymetry, which rebuilds bathymetry, minZ, maxZ and
 * bathymetrySpline from scratch and replaces the list shown in bathymetryPanel. Until a load runs,
 * bathymetrySpline is null and minZ and maxZ are 0.
 */
package Extension.FD.toolbar;

import DataStructures.Point3D;

import GUI.ChangeListener;
import GUI.SliderPanel;

import Text.Text_2;

import flanagan.interpolation.CubicSpline;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ToolbarBathymetry extends JPanel {

	/** The enable bathymetry. */
	public JCheckBox enableBathymetry = new JCheckBox("Enable Bathymetry", true);

	/** The bathymetry path. */
	public JTextField bathymetryPath = new JTextField(
			"Bathymetry_BathymetryLiConstable.txt");

	/** The load. */
	public JButton load = new JButton("Load Bathymetry");

	/** The bathymetry spline. */
	public CubicSpline bathymetrySpline;
	
	/** The bathymetry. */
	public ArrayList<Point3D> bathymetry = new ArrayList<Point3D>();
	
	/** The max z. */
	public double maxZ;
	
	/** The min z. */
	public double minZ = 0;

	/** The bathymetry options. */
	public String[] bathymetryOptions = { "From File", "1D Bathymetry Level" };

	/** The bathymetry selection. */
	public JComboBox bathymetrySelection = new JComboBox(bathymetryOptions);

	/** The bathymetry panel. */
	JPanel bathymetryPanel = new JPanel(new GridLayout(0, 1));

	/**
	 * Instantiates a new toolbar bathymetry.
	 */
	public ToolbarBathymetry() {
		setName("Bathymetry");
		setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel(new BorderLayout());

		JPanel selectionPanel = new JPanel(new BorderLayout());
		selectionPanel.add(bathymetrySelection, BorderLayout.CENTER);
		selectionPanel.add(enableBathymetry, BorderLayout.EAST);

		bathymetryPath.setColumns(9);
		// north, p and bathymetryLevel are declared below the constructor, but field initializers
		// run before the constructor body, so they already exist here.
		p.add(bathymetryLevel);
		p.add(bathymetryPath);
		p.add(load);

		north.add(selectionPanel, BorderLayout.NORTH);
		north.add(p, BorderLayout.CENTER);
		mainPanel.add(north, BorderLayout.NORTH);
		mainPanel.add(bathymetryPanel, BorderLayout.CENTER);

		add(mainPanel, BorderLayout.CENTER);

		bathymetrySelection.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				setMode();
			}
		});
		load.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				loadBathymetry();
			}
		});
		// Brings the enabled state in line with the first selection, index 0 "From File", so the
		// slider starts disabled.
		setMode();
	}

	/** The north. */
	JPanel north = new JPanel(new BorderLayout());

	/** The p. */
	JPanel p = new JPanel(new GridLayout(0, 1));

	/**
	 * Sets the mode.
	 */
	private void setMode() {
		// Index 0 means file input and index 1 the flat level. The Load button stays enabled
		// either way, and loadBathymetry checks the selection again on its own.
		if (bathymetrySelection.getSelectedIndex() == 0) {
			bathymetryLevel.setEnabled(false);
			bathymetryPath.setEnabled(true);
		} else {
			bathymetryLevel.setEnabled(true);
			bathymetryPath.setEnabled(false);
		}

	}

	/** The bathymetry level. */
	SliderPanel bathymetryLevel = new SliderPanel(new ChangeListener(), 0, 4000,
			SliderPanel.LINEAR, true, "Seafloor", "m", 0);

	/**
	 * Load bathymetry.
	 */
	public void loadBathymetry() {
		// A fresh list is made on each call, so a reload replaces the earlier points instead of
		// appending to them.
		bathymetry = new ArrayList<Point3D>();
		Vector<String> bathVec = new Vector<String>();
		if (bathymetrySelection.getSelectedIndex() == 0) {
			try (BufferedReader in = new BufferedReader(new FileReader(
						bathymetryPath.getText()))) {
				String line = "";

				int i = 0;
				while ((line = in.readLine()) != null) {

					ArrayList<Double> p = Text_2.split(line);

					if (i % 3 == 0) {
						bathymetry.add(new Point3D(p.get(0), p.get(1),
								-p.get(2)));
					}
					if (i % 3 == 0) {
						bathVec.add("" + p.get(0) + "  " + p.get(1) + "  "
								+ (-p.get(2)));
					}

					i++;
				}
			} catch (Exception e) {
				// A read or parse failure prints the trace and keeps whatever points were read
				// before it.
				e.printStackTrace();
			}
		} else {
			// Nine points from x = -1e20 to 1e20 share one z, so the spline is constant. A slider
			// value of 1500 gives z = -1500 at every point and minZ = maxZ = -1500.
			bathymetry.add(new Point3D(-1e20, 0, -bathymetryLevel.getValue()));
			bathymetry.add(new Point3D(-1e10, 0, -bathymetryLevel.getValue()));
			bathymetry.add(new Point3D(-100, 0, -bathymetryLevel.getValue()));
			bathymetry.add(new Point3D(-10, 0, -bathymetryLevel.getValue()));
			bathymetry.add(new Point3D(0, 0, -bathymetryLevel.getValue()));
			bathymetry.add(new Point3D(10, 0, -bathymetryLevel.getValue()));
			bathymetry.add(new Point3D(100, 0, -bathymetryLevel.getValue()));
			bathymetry.add(new Point3D(1e10, 0, -bathymetryLevel.getValue()));
			bathymetry.add(new Point3D(1e20, 0, -bathymetryLevel.getValue()));

			// These text rows mirror the points above and are used only for the list display.
			bathVec.add("-1.0E20  0.0  " + (-bathymetryLevel.getValue()));
			bathVec.add("-1.0E10  0.0  " + (-bathymetryLevel.getValue()));
			bathVec.add("-100.0  0.0  " + (-bathymetryLevel.getValue()));
			bathVec.add("-10.0  0.0  " + (-bathymetryLevel.getValue()));
			bathVec.add("0.0  0.0  " + (-bathymetryLevel.getValue()));

			bathVec.add("10.0  0.0  " + (-bathymetryLevel.getValue()));
			bathVec.add("100.0  0.0  " + (-bathymetryLevel.getValue()));
			bathVec.add("1.0E10  0.0  " + (-bathymetryLevel.getValue()));
			bathVec.add("1.0E20  0.0  " + (-bathymetryLevel.getValue()));

		}

		// Both bounds start from the first point, so at least one point must be present or get(0)
		// throws.
		maxZ = bathymetry.get(0).getZ();
		minZ = bathymetry.get(0).getZ();
		double[] bathymetryX = new double[bathymetry.size()];
		double[] bathymetryZ = new double[bathymetry.size()];

		for (int i = 0; i < bathymetry.size(); i++) {
			Point3D p = bathymetry.get(i);
			bathymetryX[i] = p.getX();
			bathymetryZ[i] = p.getZ();
			minZ = Math.min(minZ, p.getZ());
			maxZ = Math.max(maxZ, p.getZ());
		}
		// The spline is built from x and z only; the y coordinate plays no part.
		bathymetrySpline = new CubicSpline(bathymetryX, bathymetryZ);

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
