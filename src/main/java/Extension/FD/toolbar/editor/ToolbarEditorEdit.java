/*
 * Offers a combo box of seven tools, each item an Integer index drawn by ComboBoxRenderer with the
 * icon and name at that index of two parallel vectors. Selecting an item stores its index in
 * currentTool. Choosing index 6, the quad tree entry, also clicks the quad button of main's
 * viewOptions, reached through the parent toolbar.
 */
package Extension.FD.toolbar.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;

public class ToolbarEditorEdit extends JPanel
{
	ToolbarEditor parent;

	public JPanel editTools=new JPanel(new BorderLayout());
	public JPanel west=new JPanel(new GridLayout(1,0));
	
	/**
	 * Tool ids equal combo box indexes; index 6, the quad tree entry, has no constant and is
	 * matched as a literal.
	 */
	public static final int TOOL_PAINT=0;
	public static final int TOOL_EDIT_HORIZONTAL=1;
	public static final int TOOL_EDIT_VERTICAL=2;
	public static final int TOOL_ADD_HORIZONTAL=3;
	public static final int TOOL_ADD_VERTICAL=4;
	public static final int ZOOM_RECEIVER=5;
	public int currentTool=TOOL_PAINT;
	
	public ToolbarEditorEdit(ToolbarEditor parent)
	{
		this.parent=parent;
		
		// icons and toolnames must stay aligned: the nth icon and the nth name describe combo item
		// n, and the renderer indexes both by the item value.
		Vector<ImageIcon> icons=new Vector<ImageIcon>();
		Vector<String> toolnames=new Vector<String>();
		icons.add(new ImageIcon(getClass().getResource("img/paint.png")));
		icons.add(new ImageIcon(getClass().getResource("img/editHorizontal.png")));
		icons.add(new ImageIcon(getClass().getResource("img/editVertical.png")));
		icons.add(new ImageIcon(getClass().getResource("img/addHorizontal.png")));
		icons.add(new ImageIcon(getClass().getResource("img/addVertical.png")));
		// The Zoom Into Receiver entry reuses the edit horizontal image.
		icons.add(new ImageIcon(getClass().getResource("img/editHorizontal.png")));
		icons.add(new ImageIcon(getClass().getResource("img/quadtree.png")));
		
		toolnames.add("Paint");
		toolnames.add("Edit Horizontal Grid");
		toolnames.add("Edit Vertical Grid");
		toolnames.add("Add Horizontal");
		toolnames.add("Add Vertical");
		toolnames.add("Zoom Into Receiver");
		toolnames.add("Quad Tree Block Model");
		
		
		
		
		JPanel toolPanel=new JPanel(new GridLayout(0,1));
		// Items are the Integers 0 to 6, so an item's value, its index and its tool id coincide.
		JComboBox tools=new JComboBox(getIntegerArray(toolnames.size()));
		toolPanel.setBorder(new TitledBorder("Tool"));
		
		tools.setRenderer(new ComboBoxRenderer(icons,toolnames));
		tools.setMaximumRowCount(7);
		toolPanel.add(tools);
		this.setLayout(new BorderLayout());
		this.add(toolPanel,BorderLayout.NORTH);
		
		// The listener is attached after this selection, so construction fires no tool change.
		currentTool=TOOL_PAINT;
		tools.setSelectedIndex(TOOL_PAINT);
		tools.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				currentTool=tools.getSelectedIndex();
				if(currentTool==6)
				{
					// currentTool stays 6 after the click, so code reading it sees the quad tree
					// entry.
					quad();
				}
			}});
	
	}
	
	public void quad()
	{
		// doClick runs the button's action listeners on the calling thread, as if the user had
		// pressed it.
		parent.main.viewOptions.quad.doClick();
	}
	
	public Vector<Integer> getIntegerArray(int n)
	{
		// For n of 3 this returns 0, 1, 2.
		Vector<Integer> integers=new Vector<Integer>();
		for(int i=0;i<n;i++)
			integers.add(i);
		
		return integers;
	}
	
	//renderer for combo box to select tools
	class ComboBoxRenderer extends JLabel implements ListCellRenderer
	{

		Vector<ImageIcon> icons;
		Vector<String> strings;
		public ComboBoxRenderer(Vector<ImageIcon> icons,Vector<String> strings)
		{
			this.icons=icons;
			this.strings=strings;
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The item value is used instead of index because a combo box renders its closed
			// display with index -1.
			int selectedIndex=((Integer)value).intValue();

			if(isSelected){
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			ImageIcon icon=icons.get(selectedIndex);
			
			String t=strings.get(selectedIndex);
			
			setIcon(icon);
			
			
			// The same label is reused for every cell, so when icon is null the text of the
			// previously drawn cell remains.
			if(icon!=null){
				setText(t);
				setFont(list.getFont());
			}

			return this;
			
		}
		
	}
	
	private void setImageButton(JButton b)
	{
		b.setPreferredSize(new Dimension(100,100-15));
		b.setBorder(null);
		b.setBorderPainted(false);
		b.setVerticalTextPosition(JLabel.BOTTOM);
		
	    b.setHorizontalTextPosition(JLabel.CENTER);
	}
	private void setTool(int tool)
	{
		this.currentTool=tool;
	}
	
}
