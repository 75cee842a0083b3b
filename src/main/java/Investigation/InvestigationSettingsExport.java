package Investigation;

import Export.TextExport;

import Viewer.Viewer_2;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The export page. While enabled, every finished computation and every time step writes one text
 * file per viewer, in the ASCIIExport layout, to the folder under the name prefix.
 */
public class InvestigationSettingsExport extends JPanel {

	public JCheckBox enableExport = new JCheckBox("Enable Export", false);
	public JTextField folder = new JTextField("Export");
	public JTextField name = new JTextField("Export_");

	public InvestigationSettingsExport(Investigation_2 investigation) {
		super(new BorderLayout());
		JPanel fields = new JPanel(new GridLayout(0, 2));
		fields.add(new JLabel("Folder"));
		fields.add(folder);
		fields.add(new JLabel("Name"));
		fields.add(name);
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(new TitledBorder("Text Export"));
		p.add(enableExport, BorderLayout.NORTH);
		p.add(fields, BorderLayout.CENTER);
		add(p, BorderLayout.NORTH);
	}

	/**
	 * Called after each computation and on each time step, so it does nothing unless enabled.
	 * Viewers that hold no results yet are left out.
	 */
	public void export(ArrayList<Viewer_2> views, int iteration) {
		if (!enableExport.isSelected()) {
			return;
		}
		ArrayList<Viewer_2> computed = new ArrayList<Viewer_2>();
		for (Viewer_2 v : views) {
			if (v.targetSurvey != null) {
				computed.add(v);
			}
		}
		if (!computed.isEmpty()) {
			TextExport.export(computed, name.getText(), folder.getText(), iteration);
		}
	}
}
