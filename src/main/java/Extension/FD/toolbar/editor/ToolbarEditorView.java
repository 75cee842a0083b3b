/*
 * Offers grid display controls that each act on the grid of the editor currently selected through
 * parent. Checkbox toggles only request a redraw, and the quad button builds a quad tree and
 * redraws. Choosing Number of Cells in colourView first builds a quad tree when the grid is a
 * FiniteDifferenceGrid3D. Reset View sets fixed extents.
 */
package Extension.FD.toolbar.editor;

import Extension.FD.FiniteDifferenceGrid;
import Extension.FD.FiniteDifferenceGrid3D;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ToolbarEditorView extends JPanel{
	public JCheckBox showHorizontalGrid=new JCheckBox("Show Horizontal Grid",true);
	public JCheckBox showVerticalGrid=new JCheckBox("Show Vertical Grid",true);
	public JCheckBox showQuadTreeGrid=new JCheckBox("Show Quad Tree Grid",false);
	
	public JButton quad=new JButton("Create Quad Tree");
	
	/**
	 * Index 4, Number of Cells, is the only view the colourView listener treats specially; all
	 * others just redraw.
	 */
	String[] views={"Resistivity","Anisotropy","Width to Height Aspect","Height to Width Aspect","Number of Cells"};
	
	public JComboBox colourView=new JComboBox(views);
	
	ToolbarEditor parent;
	
	JButton reset=new JButton("Reset View");
	public ToolbarEditorView(ToolbarEditor parent)
	{
		this.parent=parent;
		
		JPanel gridSelect=new JPanel(new GridLayout(0,1));
		JPanel gridOptions=new JPanel(new GridLayout(0,2));
		gridOptions.add(showHorizontalGrid);
		gridOptions.add(showVerticalGrid);
		gridOptions.add(quad);
		gridOptions.add(showQuadTreeGrid);
		gridOptions.add(reset);
		JPanel viewPanel=new JPanel(new GridLayout(0,1));
		viewPanel.add(colourView);
		viewPanel.setBorder(new TitledBorder("Grid View"));
		

		
		colourView.setPreferredSize(new Dimension(60,60));
		viewPanel.setPreferredSize(new Dimension(150,60));
		this.setLayout(new BorderLayout());
		this.add(viewPanel,BorderLayout.WEST);
		this.add(gridOptions,BorderLayout.CENTER);
		
		setListeners();
	}
	
	private void setListeners()
	{
		setViewButton(showHorizontalGrid);
		setViewButton(showVerticalGrid);
		setViewButton(showQuadTreeGrid);
		
		quad.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// The quad button calls quad on any grid type, unlike the Number of Cells view,
				// which does so only for FiniteDifferenceGrid3D.
				FiniteDifferenceGrid grid=parent.getSelectedEditor().grid;
				grid.quad();
				parent.getSelectedEditor().grid.getGrid().redraw();
			}});
		
		colourView.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				
				// Each selection of Number of Cells calls quad again before the redraw.
				if(colourView.getSelectedIndex()==4){
					FiniteDifferenceGrid grid=parent.getSelectedEditor().grid;
					if(grid instanceof FiniteDifferenceGrid3D)
					{
						grid.quad();
						
					}
				
				}
				parent.getSelectedEditor().grid.getGrid().redraw();
			}
		});
		
		reset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The extents passed are fixed numbers and do not depend on the current grid.
				parent.getSelectedEditor().grid.getGrid().setExtents(0,32500,0,-1800);
			}
		});
	}
	
	/**
	 * Toggling only redraws the selected editor's grid; the checkbox state itself is not passed to
	 * it here.
	 */
	private void setViewButton(JCheckBox b)
	{
		b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				parent.getSelectedEditor().grid.getGrid().redraw();
			}});
	}
	
	
	
	private void setViewButton(JComboBox b)
	{
		b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				parent.getSelectedEditor().grid.getGrid().redraw();
			}});
	}
	
	
	
	
	
	
}
