/*
 * Reads a water column resistivity table from the file named in the text field and lists each
 * layer. loadWaterColumnRes splits each line into numbers with Text_2.split and keeps the row in
 * waterColumnResistivity for other code to read. It labels each row with the layer's top depth,
 * thickness and resistivity, and these labels replace whatever the centre panel showed before.
 */
package Extension.FD.toolbar;

import Text.Text_2;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ToolbarWaterColumn extends JPanel
{
	public JCheckBox enableWaterColumnResistivity=new JCheckBox("Enable Water Column Resistivity",true);
	public JTextField waterColumnResistivityPath=new JTextField("ExampleWaterColumnResistivity.txt");
	public JButton load=new JButton("Load Water Column");
	public ArrayList<ArrayList<Double>> waterColumnResistivity=new ArrayList<ArrayList<Double>>();//layer thickness, resistivity
	JPanel mainPanel=new JPanel(new BorderLayout());
	public ToolbarWaterColumn()
	{
		this.setName("Water Column");
		this.setLayout(new BorderLayout());
		JPanel north=new JPanel(new GridLayout(0,1));
		JPanel main=new JPanel(new BorderLayout());
		north.add(enableWaterColumnResistivity);
		JPanel p=new JPanel(new GridLayout(0,2));
		p.add(waterColumnResistivityPath);
		p.add(load);
		waterColumnResistivityPath.setColumns(9);
		north.add(p);
		main.add(north,BorderLayout.NORTH);
		main.add(mainPanel,BorderLayout.CENTER);
		this.add(main,BorderLayout.CENTER);
		load.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				loadWaterColumnRes();
			}
		});
	}
	
	private DecimalFormat df=new DecimalFormat("###.###");
	public void loadWaterColumnRes()
	{
		// A new list is assigned rather than the old one cleared, so holders of the previous
		// reference keep the previous table.
		waterColumnResistivity=new ArrayList<ArrayList<Double>>();
		Vector<String> wcRes=new Vector<String>();
		try(BufferedReader in = new BufferedReader(new FileReader(waterColumnResistivityPath.getText())))
		{
			String line="";
			
			// d is the top of the current layer, running downward as negative values: thicknesses
			// 100 and 200 give labels starting 0.0m (100m) and -100.0m (200m).
			double d=0;
			while((line=in.readLine())!=null)
			{
				ArrayList<Double> waterLayer=Text_2.split(line);
				// The row is stored before its second value is read, so a line with only one
				// number is kept in the table but throws at get(1); the catch ends reading and the
				// list shows only the lines before it.
				waterColumnResistivity.add(waterLayer);
				wcRes.add(d+"m ("+df.format(waterLayer.get(0))+"m)   "+df.format(waterLayer.get(1)));
				d-=waterLayer.get(0);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		JList l=new JList(wcRes);
		JScrollPane sp=new JScrollPane(l);
		
		mainPanel.removeAll();
		mainPanel.add(sp,BorderLayout.CENTER);
		// Hiding and showing the panel makes Swing lay it out and repaint it with the new list.
		mainPanel.setVisible(false);
		mainPanel.setVisible(true);
	}
	
}
