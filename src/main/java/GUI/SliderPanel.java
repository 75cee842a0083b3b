/*
 * A Swing panel that edits one double between min and max through a slider, a text field and a
 * menu of preset values. The slider moves over integer positions 0 to nSteps, and valueToSlider
 * and sliderToValue convert between those positions and values, either linearly or on a
 * logarithmic scale. setLabels places value labels at positions spaced by getAverageStepSize and
 * getStart. Moving the slider writes the value into the text field, and entering text moves the
 * slider. Either change calls setValuesChanged on the shared listener. setMinMax rebuilds the
 * slider and layout for a new range.
 */
package GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class SliderPanel extends JPanel
{
	
	public final static int LINEAR=1; 
	public final static int LOG10=2; 
	public final static int LOG2=3; 
	
	/**
	 * Selects the value mapping and the label style. LOG2 uses the same base-10 formulas as LOG10,
	 * and since a ratio of logarithms does not depend on the base, both give the same logarithmic
	 * spacing.
	 */
	public int mode=LINEAR;
	/**
	 * True only while the text field's action handler moves the slider, so that the model listener
	 * leaves the typed text in place.
	 */
	private boolean textInput=false;
	
	private DecimalFormat df=new DecimalFormat("###.##");
	public JSlider slider=new JSlider();
	
	public JTextField textField=new JTextField();
	public double min=0, max=1.0;
	private boolean linearLabels=true;
	public int orientation; 
	/**
	 * Number of integer slider positions. The eight-argument constructor keeps this default of
	 * 1000.
	 */
	private int nSteps=1000;
	public ChangeListener listener;

	private String extension="";
	/**
	 * A menu bar with a single ">" menu of preset values chosen by mode. Picking one calls
	 * setValue and then notifies the listener. Values outside min..max are still offered.
	 */
	public class SliderOptions extends JMenuBar
	{
		JMenu menu=new JMenu(">");
		
		
		public void initialise()
		{
				
				setLayout(new GridLayout(0,1));
				add(menu);
		
				setBorderPainted(true);
				setBorder(new TitledBorder(""));
		
				double[] values= new double[]{1,1.5,2.5,5};
				int ncomponents=0;
				ArrayList<Double> selectorValues=new ArrayList<Double>();
				
				// 4 factors times powers 10^-2..10^4 give 28 presets, each truncated to three
				// decimals; for example 2.5 at scale 2 gives 250.0.
				if(mode==LOG10)
				{
					
					for(final double v:values)
					for(int scale=-2;scale<=4;scale++)
					{
						final double scaler=Math.pow(10,scale);
						final double n=(int)((scaler*v)*1000)/1000.0;
						selectorValues.add(n);
					}
				}
				else if(mode==LOG2)
				{
					
					// Half-step powers of two from 2^-2 to 2^4 give 13 presets, from 0.25 to 16.
					for(  double scale=-2;scale<=4;scale+=0.5)
					{
						final double n=Math.pow(2,scale);
						selectorValues.add(n);
					}
					
				}
				else if(mode==LINEAR)
				{
					

					// ±1 and ±5 times 10^-1..10^4, together with 0.0, give 25 presets, so this
					// mode also offers negative values.
					for(final double v:new double[]{1,5})
					for(int scale=-1;scale<=4;scale++)
					{
						final double scaler=Math.pow(10,scale);
						final double n=(int)((scaler*v)*1000)/1000.0;
						selectorValues.add(n);
						selectorValues.add(-n);
					}
					selectorValues.add(0.0);
						
					
				}
				// Sorting puts the menu in ascending order, since the loops above add values
				// grouped by factor.
				Collections.sort(selectorValues);
				for(final double n:selectorValues){
					JMenuItem i=new JMenuItem(""+n);
					i.addActionListener(new ActionListener() {
						
						public void actionPerformed(ActionEvent arg0) {
							setValue(n);
								listener.setValuesChanged();

						}
					});
					
					menu.add(i);
					ncomponents++;
				}
			
		}
		
	}


	/**
	 * Reads mode, so mode must already be set. The menu sits to the east of a horizontal slider
	 * and south of a vertical one.
	 */
	private void initialiseMenu() {
		SliderOptions o=new SliderOptions();
		o.initialise();  
		if(orientation==JSlider.HORIZONTAL)
			add(o,BorderLayout.EAST);
		else
			add(o,BorderLayout.SOUTH);
	}
	/**
	 * min and max are put in order, so either order may be passed. The slider is created before
	 * initialiseListeners attaches to it, and min, max and mode are set before setLabels uses
	 * them.
	 */
	public SliderPanel(ChangeListener listener,double min, double max, int mode,boolean linearLabels,String title,String extension, int orientation, int nSteps) {
		setMinimumSize(new Dimension(150, 150));
		this.nSteps=nSteps;
		this.listener=listener; 
		this.orientation=orientation;
		slider=new JSlider(this.orientation);
		initialiseListeners();
		this.linearLabels=linearLabels;
		this.min=Math.min(min, max);
		this.max=Math.max(min, max);
		this.mode=mode;
		this.extension=extension;
		slider.setMinimum(0);
		slider.setMaximum(nSteps);
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);
		setLabels(mode, extension);
		setLabelFonts(slider);;
		
		setLayout(new BorderLayout());
		initialiseMenu();
		
		Font f=new Font("Dialog", Font.BOLD, 9);
		if(title!=null)
		{
			TitledBorder border = new TitledBorder(title);
			border.setTitleFont(f);
			setBorder(border);
		}
		textField.setFont(f);
		
		JPanel main=new JPanel(new BorderLayout());
		main.add(slider,BorderLayout.CENTER);
		main.add(textField,(this.orientation==JSlider.HORIZONTAL?BorderLayout.SOUTH:BorderLayout.NORTH));
		add(main,BorderLayout.CENTER);
	}
	
	/**
	 * Unlike the other constructor, it keeps min and max as given and uses the default of 1000
	 * steps. The text font is 9 point when horizontal and 12 point when vertical.
	 */
	public SliderPanel(ChangeListener listener,double min, double max, int mode,boolean linearLabels,String title,String extension, int orientation) {
		this.listener=listener;
		this.orientation=orientation;
		slider=new JSlider(this.orientation);
		initialiseListeners();
		this.linearLabels=linearLabels;
		this.min=min;
		this.max=max;
		this.mode=mode;
		this.extension=extension;
		slider.setMinimum(0);
		slider.setMaximum(nSteps);
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);
		setLabels(mode, extension);
		setLabelFonts(slider);;
		
		setLayout(new BorderLayout());
		initialiseMenu();
		
		Font f=new Font("Dialog", Font.BOLD, 9);
		Font f2=new Font("Dialog", Font.BOLD, 12);
		if(title!=null)
		{
			TitledBorder border = new TitledBorder(title);
			border.setTitleFont(f);
			setBorder(border);
		}
		textField.setFont((this.orientation==JSlider.HORIZONTAL?f:f2));
		
		JPanel main=new JPanel(new BorderLayout());
		main.add(slider,BorderLayout.CENTER);
		main.add(textField,(this.orientation==JSlider.HORIZONTAL?BorderLayout.SOUTH:BorderLayout.NORTH));
		add(main,BorderLayout.CENTER);
	}
	

	/**
	 * Enables or disables only the slider and text field, without calling the superclass.
	 */
	public void setEnabled(boolean enabled)
	{
		slider.setEnabled(enabled);
		textField.setEnabled(enabled);
				
	}

	
	/**
	 * Bounds on the label count used by getAverageStepSize. A resized vertical slider sets both to
	 * its height divided by 20.
	 */
	int maxLabels=5, minLabels=5;
	int[] list={1,2,5};

	// Label spacing: a power of ten, halved until there are enough labels and,
	// for horizontal sliders, doubled until there are not too many
	public double getAverageStepSize(double start, double end)
	{
		// Example for 0 to 1 when horizontal: basis 0 and step 1 give 1 label, halving gives 0.125
		// with 8 labels, and one doubling gives 0.25 with 4 labels, which is returned.
		double difference=end-start;
		int basis=(int)Math.floor(Math.log10(difference));
		double step=Math.pow(10, basis); 

		int nSteps=(int) ((end-start)/step);
		int n=0;
		while(nSteps<minLabels)
		{
			step/=2.0;
			nSteps=(int)((end-start)/step);
		}
	
		if(orientation==JSlider.HORIZONTAL)
		{
			while(nSteps>maxLabels)
			{
				step*=2;
				nSteps=(int)((end-start)/step);
				
				// Caps the doubling loop at about a thousand rounds.
				if(n>1000)
					return step;
				n++;
			}
		}
		return step;
		
		
	}
	/**
	 * Uses the label table that setLabels installed. setLabels makes new JLabels each time, so
	 * this must run again after each call.
	 */
	public void setLabelFonts(JSlider s)
	{
		Font f=new Font("Dialog", Font.BOLD, 10);
		for(Enumeration<JLabel> labels=s.getLabelTable().elements();labels.hasMoreElements();)
		{
			JLabel l=labels.nextElement();
			l.setFont(f);
		}
	}
	

	/**
	 * Demo with a vertical log-scale slider from 0.1 to 1.
	 */
	public static void main(String[] args) {
		SliderPanel p=new SliderPanel(new ChangeListener(), 0.1,1.0, SliderPanel.LOG10,true,"STUFF","",JSlider.VERTICAL);
		
		JFrame f=new JFrame();
		f.setSize(400, 300);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setLayout(new BorderLayout());
		f.add(p,BorderLayout.CENTER);
		f.setVisible(true);
		
	}
	public double getStart(double start, double end)
	{
		getAverageStepSize(start, end);
		// Scales start by 10^basis, truncates toward zero and scales back. For the log range -1 to
		// 0, basis is 0, so the first label is at -1.
		double difference=end-start;
		int basis=(int)Math.floor(Math.log10(difference));
		double s=(int)(start*Math.pow(10, basis));
		s/=Math.pow(10, basis);
		return s;
	}
	/**
	 * The result truncates toward zero. Linear, 0 to 1, 1000 steps: 0.25 gives 250. Log, 0.1 to
	 * 1000: each step is 4/1000 of a decade, so 1 gives 250.
	 */
	public int valueToSlider(double v)
	{
		switch(mode)
		{
		case LINEAR:
			return (int) ((v-min)/((max-min)/nSteps));
		case LOG10:
			return (int) ((Math.log10(v)-Math.log10(min))/((Math.log10(max)-Math.log10(min))/nSteps));
		case LOG2:
			return (int) ((Math.log10(v)-Math.log10(min))/((Math.log10(max)-Math.log10(min))/nSteps));
		default:
			return 0;	
			
		}

	}
	/**
	 * Inverse of valueToSlider, without its truncation. For example position 500 on 0.1 to 1000
	 * gives 10^(-1+2) = 10. Unknown modes give 0.
	 */
	public double sliderToValue(int s)
	{
		switch(mode)
		{
		case LINEAR:
			return min+s*((max-min)/nSteps);
		case LOG10:
			return Math.pow(10.0,Math.log10(min) + s*((Math.log10(max)-Math.log10(min))/nSteps));
		case LOG2:
			return Math.pow(10.0,Math.log10(min) + s*((Math.log10(max)-Math.log10(min))/nSteps));

			
			
		}
		return 0;
	}
	/**
	 * Labels are keyed by slider position, so two values that land on the same position keep only
	 * the later label.
	 */
	private void setLabels(int mode, String extension) {
		switch(mode)
		{
			case LINEAR:				
					final double avgStep=getAverageStepSize(min, max);
					double start=getStart(min,max);
					
					final Hashtable<Integer,JLabel> labels=new Hashtable<Integer,JLabel>();
					if(avgStep<=0)
						System.err.println("AVG Step = "+avgStep);
					for(double d =start; d<=max; d+=avgStep)
					{
						int sliderValue=valueToSlider(d);
						labels.put((sliderValue), new JLabel(""+df.format(d)+extension));
					}
					slider.setLabelTable(labels);
				break;
			case LOG2:
			case LOG10:
				final double avglogStep=getAverageStepSize(Math.log10(min), Math.log10(max));
				start=getStart(Math.log10(min),Math.log10(max));
				final Hashtable<Integer,JLabel>  labels2=new Hashtable<Integer,JLabel>();
				
				// Log modes step through exponents. linearLabels chooses between showing the value
				// and showing an HTML power of ten.
				for(double d =start; d<=Math.log10(max); d+=avglogStep)
				{
					int sliderValue=valueToSlider(Math.pow(10,d));
						if(linearLabels)
							labels2.put((sliderValue), new JLabel(""+df.format(Math.pow(10,d))+extension));
						else
							labels2.put((sliderValue), new JLabel("<html>10<sup>"+df.format((d))+"</sup></html>"+extension));
				}
				slider.setLabelTable(labels2);
				break;
				
		}
	}

	
	private void initialiseListeners() {
		this.textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Set before slider.setValue, whose model event would otherwise replace the typed
				// text with the snapped value.
				textInput=true;
				try
				{
					slider.setValue(valueToSlider( Double.valueOf(textField.getText())));
				}
				catch(NumberFormatException e)
				{
					// The slider stays where it is, and getValue falls back to its position.
				}
				textInput=false;
				// Runs even when parsing fails, so the listener hears about every Enter press.
				listener.setValuesChanged();
			}
		});
		// On the model, so the text is set before the slider passes the change to its listeners.
		slider.getModel().addChangeListener(new javax.swing.event.ChangeListener() {
			
			// Registered on the model, so it fires for every position change, including during a
			// drag.
			public void stateChanged(ChangeEvent arg0) {
				double value=sliderToValue(slider.getValue());

				if(!textInput)
					textField.setText(""+df.format(value));
				listener.setValuesChanged();
			}
		});
		
		slider.addComponentListener(new ComponentListener() {
			
			public void componentShown(ComponentEvent arg0) {
				
			}
			
			// Only vertical sliders adapt: a height of 300 pixels gives 15 for both limits. The
			// labels are then rebuilt and their fonts applied again.
			public void componentResized(ComponentEvent arg0) {
				
				if(orientation==JSlider.VERTICAL)
				{
					maxLabels=(int)(slider.getSize().getHeight()/20);
					minLabels=(int)(slider.getSize().getHeight()/20);
				
					setLabels(mode,extension);
					setLabelFonts(slider);
					
				}
				
			}
			
			public void componentMoved(ComponentEvent arg0) {
				
				
			}
			
			public void componentHidden(ComponentEvent arg0) {
				
				
			}
		});
		
	}

	/**
	 * Prefers the text field, so a typed value is returned exactly instead of rounded to a slider
	 * position. If the text does not parse, for example after setDisabled, it falls back to the
	 * slider.
	 */
	public double getValue()
	{
		try
		{
			return Double.valueOf(textField.getText());
		}
		catch(Exception e)
		{
			return sliderToValue(slider.getValue());
		}
	}

			
	

	
	/**
	 * The slider's model event writes the snapped value into the text field first. The next line
	 * then replaces it with v itself.
	 */
	public void setValue(double v)
	{
		slider.setValue(valueToSlider(v));
		textField.setText(""+df.format(v));
		
	}

	/**
	 * The message replaces the number, so getValue reads the slider until the text parses again.
	 */
	public void setDisabled(String text)
	{
		textField.setEditable(false);
		slider.setEnabled(false);

		textField.setText(text);
	}


	/**
	 * Makes the slider and field usable again but does not restore the text that setDisabled
	 * replaced.
	 */
	public void enable() {

		slider.setEnabled(true);
		textField.setEditable(true);
				
	}

	public void setMinMax(int min, int max) {
		// removeAll drops the old slider and menu. The border, the text field and nSteps are kept,
		// and the new bounds are used in the order given.
		removeAll();
		slider=new JSlider(this.orientation);
		// The text field is kept, so its old listener goes before initialiseListeners adds one.
		for(ActionListener l:textField.getActionListeners()) textField.removeActionListener(l);
		initialiseListeners();
		this.min=min;
		this.max=max;
		slider.setMinimum(0);
		slider.setMaximum(nSteps);
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);
		setLabels(mode, extension);
		setLabelFonts(slider);;
		
		setLayout(new BorderLayout());
		initialiseMenu();
		
		JPanel main=new JPanel(new BorderLayout());
		main.add(slider,BorderLayout.CENTER);
		main.add(textField,(this.orientation==JSlider.HORIZONTAL?BorderLayout.SOUTH:BorderLayout.NORTH));
		add(main,BorderLayout.CENTER);
	}
	
}
