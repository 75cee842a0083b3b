/*
 * Stacks the tool picker above the grid generator controls and holds the FiniteDifference instance
 * through which the child panels reach the selected editor and the other toolbars.
 */
package Extension.FD.toolbar.editor;

import Editor.FDEditor;

import Extension.FD.FiniteDifference;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Holds the edit and generator option panels, the edit panel above the generator panel.
 */
public class ToolbarEditor extends JPanel
{
	/**
	 * Entries are in the order of the mode constants below: Paint Mode 0, Shape Mode 1, Finite
	 * Difference Grid 2.
	 */
	String[] view={"Paint Mode","Shape Mode","Finite Difference Grid"};
	JComboBox viewType=new JComboBox(view);
	
	public static final int PAINT_MODE=0;
	public static final int SHAPE_MODE=1;
	public static final int FINITE_DIFFERENCE_MODE=2;
	
	public static final String EDIT="EDIT";
	public static final String VIEW="VIEW";
	public static final String GENERATE="GENERATE";
	
	public ToolbarEditorEdit editOptions;
	public ToolbarEditorGenerator generatorOptions;

	FiniteDifference main;
	
	public FDEditor getSelectedEditor()
	{
		
		// Asks main on every call, so the result follows whichever editor is selected at that
		// moment.
		return main.getSelectedEditor();
	}
	
	public ToolbarEditor(FiniteDifference main)
	{
		this.setName("EDITOR");
		this.main=main;
		this.setLayout(new BorderLayout());
		
		// Both children keep this panel as parent and reach main through it when their controls
		// fire.
		editOptions=new ToolbarEditorEdit(this);
		
		generatorOptions=new ToolbarEditorGenerator(this);
		
		
		
		this.add(editOptions,BorderLayout.NORTH);
		this.add(generatorOptions,BorderLayout.CENTER);
		setMenu(GENERATE);
	}
	
	private void addMenuListener(JButton b,final String p)
	{
		b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				setMenu(p);
			}
		});
	}
	private void setMenu(String mode)
	{
	}
	

	
	public void setMode(int mode)
	{
		// Values other than the three constants fall to the finite difference mode, as with
		// setMode(7).
		switch(mode)
		{
		case PAINT_MODE:
			setPaintMode();
			break;
		case SHAPE_MODE:
			setShapeMode();
			break;
		case FINITE_DIFFERENCE_MODE:
			setFDMode();
			break;
		default:
			setFDMode();
		}
	}

	private void setFDMode()
	{
	}

	private void setShapeMode()
	{
	}

	private void setPaintMode()
	{
	}

}
