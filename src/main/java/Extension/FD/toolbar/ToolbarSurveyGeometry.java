/*
 * Loads survey data from the file named in the text field into a Survey on a background thread.
 * Clicking the button calls loadData, which disables the button and starts a thread. The thread
 * replaces the shared field s with a new Survey and fills it through EMGS.loadData with the path
 * and the project2D state, then re-enables the button on the event thread. showPositions opens a
 * window whose grid walks the receivers held in s.
 */
package Extension.FD.toolbar;

import ColourMapping.ColourMappings;

import EM.EMItem;
import EM.format.csem.EMGS;
import EM.survey.Survey;
import EM.survey.receiver.GenericReceiver;

import Grid.Grid_2;
import Grid.Structure;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ToolbarSurveyGeometry extends JPanel
{

	JTextField dataPath=new JTextField("ExampleData.txt");
	JCheckBox project2D=new JCheckBox("Project 2D",true);
	public JButton loadData=new JButton("Load Data");
	/**
	 * Replaced by a new object on every load, so code holding an earlier reference keeps the old
	 * survey.
	 */
	public Survey s=new Survey();
	public ToolbarSurveyGeometry()
	{
		this.setName("Survey");
		this.setLayout(new BorderLayout());
		JPanel north=new JPanel(new GridLayout(0,2));
		north.add(dataPath);
		north.add(loadData);
		this.add(north,BorderLayout.NORTH);
		loadData.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				loadData();
			}
		});
		
	}
	public void showPositions()
	{
		JFrame f=new JFrame();
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setSize(1024,768);
		f.setLayout(new BorderLayout());
		ColourMappings map=new ColourMappings();
		Grid_2 g=new Grid_2(map);
		g.structures.add(new Structure()
		{
			@Override
			public void paint(Graphics2D g, Grid_2 grid)
			{
				// Each receiver table item is cast to GenericReceiver, so any other EMItem type
				// stored there throws ClassCastException while painting.
				for(EMItem i:s.receiverTable.getAllItems())
				{
					GenericReceiver receiver=(GenericReceiver)i;
				}
			}
	
			@Override
			public void redraw()
			{
			}
		});
		f.add(g,BorderLayout.CENTER);
		
		f.setVisible(true);
	}
	
	public void loadData()
	{
		Thread t=new Thread(new Runnable(){
			@Override
			public void run()
			{
				s=new Survey();
				EMGS.loadData(dataPath.getText(), s,project2D.isSelected());
				// The button stays disabled until the load has ended.
				SwingUtilities.invokeLater(() -> loadData.setEnabled(true));
			}
		});
		
		try
		{
			// Disabling before the thread starts keeps a second click from launching a concurrent
			// load; the catch re-enables the button if starting fails.
			loadData.setEnabled(false);
			t.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			loadData.setEnabled(true);
			return;
		}
	}
	
	public static void main(String[] args)
	{
		ToolbarSurveyGeometry g=new ToolbarSurveyGeometry();
		// Builds the panel without showing any window and starts loading the default path.
		g.loadData();
	}
}
