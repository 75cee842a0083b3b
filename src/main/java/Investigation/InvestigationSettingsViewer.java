/*
 * Builds a Swing settings panel for an investigation. A top combo box picks one of five cards in a
 * CardLayout: view layouts, grid, profile, streamlines, and vectors and ellipses. Each card holds
 * sliders, check boxes and combo boxes. The layout combos rebuild the investigation's viewer area
 * with one to three Viewer_2 instances and replace the shared views list. The streamline, vector
 * and profile controls push their current values to every viewer in that list and redraw it, while
 * the grid and profile extent sliders report to the investigation's own change listener. Callers
 * read grid and profile resolution through two getters.
 */
package Investigation;

import GUI.ChangeListener;
import GUI.SliderPanel;

import Viewer.ViewerMenu;
import Viewer.Viewer_2;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class InvestigationSettingsViewer extends JPanel {

    /**
     * Card keys for centrePanel. setMode shows a card only when given one of these exact strings,
     * and the top combo's switch maps its indices 0 to 4 onto them in this order.
     */
    public static final String LAYOUT                  = "Layout";
    public static final String GRID                    = "Grid";
    public static final String PROFILE                 = "Profiles";
    public static final String STREAMLINES             = "Streamlines";
    public static final String VECTORS                 = "Vectors and Ellipses";
    

    /**
     * Viewers currently on screen. Each setView method replaces this list with fresh viewers, so
     * updateStreamlineOptions and updateProfileOptions reach only the viewers of the layout built
     * last.
     */
    public ArrayList<Viewer_2> views = new ArrayList<Viewer_2>();


    // ======== GRID PANEL DECLARATIONS ================================


    // Model dimension and resolution grid
    public JComboBox gridResolution;
    /**
     * Grid extent sliders, wired to the investigation's change listener. initialiseGridPanel
     * starts east, west, north and south at 10000, top at 0 and depth at 2500.
     */
    public SliderPanel gridEast;
    public SliderPanel gridWest;
    public SliderPanel gridNorth;
    public SliderPanel gridSouth;
    public SliderPanel gridTop;
    public SliderPanel gridBottom;

    /**
     * Cut plan choices. Index 0 disables the plan depth slider and any other index enables it,
     * through the listener added in initialiseGridPanel.
     */
    public String gridPlanOptions[] = {"Ocean Bottom", "Transmitter Level", "Custom"};
    public JComboBox gridPlan = new JComboBox(gridPlanOptions);

    // Cut plan for grid
    public SliderPanel gridPlanDepth;
    
    /**
     * Labels for the master vector colour box. Their order must match the Color array in that
     * box's action listener, where index 0 maps to null and 1 to 6 map to black, white, grey, red,
     * green and blue.
     */
    public String colours[] = {"Colour by Amplitude", "Black","White", "Grey", "Red", "Green", "Blue"};

    // Streamlines
    public String streamlineSelectionOptions[] = {"Streamline Grid", "Ocean Bottom", "Interfaces", "Custom"};
    /**
     * Its selected index, not its text, is what setEllipseOptions receives as the first argument,
     * so reordering these entries changes what each viewer is told.
     */
    public JComboBox streamlineSelection = new JComboBox(streamlineSelectionOptions);

    public String streamlineComponentOptions[] = {"Time Series", "Real Component", "Imaginary Component"};
    /**
     * Likewise passed to setEllipseOptions by position, as its last argument.
     */
    public JComboBox streamlineComponent = new JComboBox(streamlineComponentOptions);

    public SliderPanel streamlinesThickness;
    public SliderPanel streamlinesVertical;
    public SliderPanel streamlinesHorizontal;
    public SliderPanel streamlinesStepLength;
    public SliderPanel streamlinesNumberOfSteps;
    /**
     * Both boxes are read on every streamline update. Toggling forward-only asks viewers for a
     * redraw without refresh, while toggling the outline asks for a full redraw.
     */
    public JCheckBox streamlinesForwardOnly  = new JCheckBox("Forward Steps Only", false);
    public JCheckBox streamlinesOutline  = new JCheckBox("Show Streamline Outline", true);

    // Vector colours
    public SliderPanel vectorEllipseMasterTransparency;
    public JComboBox vectorEllipseMasterColour = new JComboBox(colours);

    /**
     * Channel and alpha sliders for vector lines, vector heads and ellipses.
     * updateStreamlineOptions builds one Color from each group of four unless the master colour
     * box is at index 0.
     */
    public SliderPanel vectorRLine;
    public SliderPanel vectorGLine;
    public SliderPanel vectorBLine;
    public SliderPanel vectorLineTransparency;

    public SliderPanel vectorRHead;
    public SliderPanel vectorGHead;
    public SliderPanel vectorBHead;
    public SliderPanel vectorHeadTransparency;

    public SliderPanel ellipseR;
    public SliderPanel ellipseG;
    public SliderPanel ellipseB;
    public SliderPanel ellipseTransparency;

    /**
     * Passed to setVectorOptions as a double, uncast. It starts at 1.
     */
    public SliderPanel vectorEllipseSize;

    // ======== PROFILE PANEL DECLARATIONS =============================

    public JCheckBox profileFillPolygon         = new JCheckBox("Enable Polygon", true);
    /**
     * Each of these boxes is wired through setProfileChange, so a toggle pushes all four profile
     * settings to every current viewer and redraws it.
     */
    public JCheckBox profileColourPolygon       = new JCheckBox("Enable Colour Polygon", false);
    public JCheckBox profileInterpolate         = new JCheckBox("Interpolation Line", true);
    public SliderPanel profileFillPolygonTransparency;

    /**
     * Holds bare numeric strings such as "100", which getProfileResolution parses as an int.
     */
    public JComboBox profileResolution;
    /**
     * Profile extent sliders, wired to the investigation's change listener. Defaults are 5000 for
     * the four horizontal extents, 0 for top and 2500 for depth.
     */
    public SliderPanel profileEast;
    public SliderPanel profileWest;
    public SliderPanel profileNorth;
    public SliderPanel profileSouth;
    public SliderPanel profileTop;
    public SliderPanel profileBottom;

    /**
     * Offset sliders for the profile lines, all wired to the investigation's change listener and
     * all starting at 0.
     */
    public SliderPanel profileXPositionBorehole;
    public SliderPanel profileYPositionBorehole;
    public SliderPanel profileYPositionInline;
    public SliderPanel profileXPositionBroadside;
    public SliderPanel profileZPositionInlineBroadside;
    
    // Images
    ImageIcon view_1_Grid_Icon;
    /**
     * Preview images for the layout combos. They are loaded in the constructor before initialise
     * runs, because the initialise_ methods read these fields.
     */
    ImageIcon view_1_Profile_Icon;
    ImageIcon view_1_1_Profile_Profile_Icon;
    ImageIcon view_1_1_Profile_Grid_Icon;
    ImageIcon view_1_1_Grid_Grid_Icon;
    ImageIcon view_1_2_Profile_Grid_Grid_Icon;
    ImageIcon view_1_2_Grid_Grid_Grid_Icon;
    ImageIcon view_1_1_1_Profile_Profile_Profile_Icon;
    ImageIcon view_1_1_1_Grid_Grid_Grid_Icon;

    /**
     * Layout pickers. Each holds Integer indices that ComboBoxRenderer draws as an icon with a
     * label, and its action listener rebuilds the viewer area with the matching setView method.
     */
    JComboBox viewCombo_1_0_0;
    JComboBox viewCombo_1_1_0;
    JComboBox viewCombo_1_2_0;
    JComboBox viewCombo_1_1_1;
    
    /**
     * Supplies the change listener for the extent sliders, the viewer panel that the setView
     * methods fill, and the time manager switch.
     */
    Investigation_2 investigation;
    
    /**
     * Placed at the bottom of the streamline card. Its listener, added in initialiseLayoutPanel,
     * forwards the checked state to the investigation.
     */
    JCheckBox includeTimeManager = new JCheckBox("Time Manager", false);

    /**
     * Loads the preview icons from the img folder beside this class, stores the investigation,
     * then builds everything. The investigation is assigned before initialise because the grid and
     * profile sliders and the first setView call read it.
     */
    public InvestigationSettingsViewer(Investigation_2 investigation)
    {
        super();

        view_1_Grid_Icon = new ImageIcon(getClass().getResource("img/View_1_Grid.png"));
        view_1_Profile_Icon = new ImageIcon(getClass().getResource("img/View_1_Profile.png"));
        view_1_1_Profile_Profile_Icon = new ImageIcon(getClass().getResource("img/View_1_1_Profile_Profile.png"));
        view_1_1_Profile_Grid_Icon = new ImageIcon(getClass().getResource("img/View_1_1_Profile_Grid.png"));
        view_1_1_Grid_Grid_Icon = new ImageIcon(getClass().getResource("img/View_1_1_Grid_Grid.png"));
        view_1_2_Profile_Grid_Grid_Icon = new ImageIcon(getClass().getResource("img/View_1_2_Profile_Grid_Grid.png"));
        view_1_2_Grid_Grid_Grid_Icon = new ImageIcon(getClass().getResource("img/View_1_2_Grid_Grid_Grid.png"));
        view_1_1_1_Profile_Profile_Profile_Icon = new ImageIcon(getClass().getResource("img/View_1_1_1_Profile_Profile_Profile.png"));
        view_1_1_1_Grid_Grid_Grid_Icon = new ImageIcon(getClass().getResource("img/View_1_1_1_Grid_Grid_Grid.png"));

        this.investigation = investigation;
        initialise();
    }

    /**
     * Card container. initialise adds one scroll pane per key so that setMode can switch between
     * them.
     */
    JPanel centrePanel    = new JPanel(new CardLayout());


    /**
     * GridLayout(0,1) puts each added component in its own row of a single column, with as many
     * rows as are added.
     */
    JPanel viewLayouts    = new JPanel(new GridLayout(0,1));
    JPanel gridPanel      = new JPanel(new BorderLayout());
    JPanel streamlinePanel      = new JPanel(new BorderLayout());
    JPanel vectorPanel    = new JPanel(new BorderLayout());
    JPanel gridPlanPanel    = new JPanel(new BorderLayout());
    JPanel profilePanel   = new JPanel(new BorderLayout());

    /**
     * Holds only the top Options combo, placed above the cards.
     */
    JPanel north = new JPanel(new GridLayout(0,1));

    /**
     * Parses the selected entry directly, so every profile resolution entry must be a bare
     * integer. With the default index 4 this returns 100.
     */
    public int getProfileResolution()
    {
        String selected = (String) profileResolution.getSelectedItem();

        return Integer.valueOf(selected);
    }

    /**
     * Builds the top panel and layout combos first, then the grid and profile controls, because
     * the wrapping code below places the panels these methods fill. setView_1_0_0 runs last, so
     * one viewer shows at start and views is not empty once construction ends.
     */
    private void initialise()
    {

        initialiseTopPanel();

        // Initialise the panels
        initialiseLayoutPanel();
        initialiseGridPanel();
        initialiseProfilePanel();

        JPanel viewLayoutPanel = new JPanel(new BorderLayout());
        viewLayoutPanel.add(viewLayouts, BorderLayout.NORTH);

        JPanel gridPropertiesPanel = new JPanel(new BorderLayout());
        gridPropertiesPanel.add(gridPanel, BorderLayout.NORTH);
        gridPropertiesPanel.add(gridPlanPanel, BorderLayout.CENTER);

        gridPanel.setBorder(new TitledBorder("Grid Properties"));
        gridPlanPanel.setBorder(new TitledBorder("Cut Plan Grid Properties"));

        JPanel profilePropertiesPanel = new JPanel(new BorderLayout());
        profilePropertiesPanel.add(profilePanel, BorderLayout.NORTH);

        // Scrolls vertically only. Horizontal bars are turned off, so each settings card is laid
        // out to the panel's width.
        JScrollPane viewLayoutPane = new JScrollPane(viewLayoutPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        viewLayoutPane.setBorder(new TitledBorder("View Layouts"));
        
        // The streamline card shows the streamline controls on top and the time manager check box
        // at the bottom.
        JPanel vectorPropertiesPanel = new JPanel(new BorderLayout());
        vectorPropertiesPanel.add(streamlinePanel, BorderLayout.NORTH);
        vectorPropertiesPanel.add(includeTimeManager, BorderLayout.SOUTH);
        
        streamlinePanel.setBorder(new TitledBorder("Streamline Properties"));

        JScrollPane gridScrollPane = new JScrollPane(gridPropertiesPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollPane profileScrollPane = new JScrollPane(profilePropertiesPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollPane vectorScrollPane = new JScrollPane(vectorPropertiesPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollPane vectorEllipseScrollPane = new JScrollPane(vectorPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        profileScrollPane.setBorder(new TitledBorder("Profile Properties"));

        // Insertion order matches the top combo's indices 0 to 4, although CardLayout finds cards
        // by name, not by position.
        centrePanel.add(LAYOUT, viewLayoutPane);
        centrePanel.add(GRID, gridScrollPane);
        centrePanel.add(PROFILE, profileScrollPane);
        centrePanel.add(STREAMLINES, vectorScrollPane);
        centrePanel.add(VECTORS, vectorEllipseScrollPane);
        
        setLayout(new BorderLayout());

        add(centrePanel, BorderLayout.CENTER);
        add(north, BorderLayout.NORTH);

        setView_1_0_0();
    }

    /**
     * Builds the grid extents and resolution. It also builds the streamline, vector, ellipse and
     * cut plan controls and fills streamlinePanel, vectorPanel and gridPlanPanel, so those cards
     * stay empty unless this method runs.
     */
    private void initialiseGridPanel()
    {
        // Each entry has the form "N x M". getGridResolution splits on " x ", so a new entry must
        // keep that separator and two integers.
        Vector<String> resolutions = new Vector<String>();

        resolutions.add("10 x 10");
        resolutions.add("15 x 15");
        resolutions.add("20 x 20");
        resolutions.add("25 x 25");
        resolutions.add("30 x 30");
        resolutions.add("35 x 35");
        resolutions.add("40 x 40");
        resolutions.add("50 x 50");
        resolutions.add("60 x 60");
        resolutions.add("70 x 70");
        resolutions.add("80 x 80");
        resolutions.add("90 x 90");
        resolutions.add("100 x 100");
        resolutions.add("110 x 110");
        resolutions.add("120 x 120");
        resolutions.add("160 x 120");

        gridResolution = new JComboBox(resolutions);
        gridResolution.setPreferredSize(new Dimension(30,45));
        gridEast    = new SliderPanel(investigation.change, 0, 15000, SliderPanel.LINEAR, true, "East Extents (m)", "", 0);
        gridWest    = new SliderPanel(investigation.change, 0, 15000, SliderPanel.LINEAR, true, "West Extents (m)", "", 0);
        gridNorth   = new SliderPanel(investigation.change, 0, 15000, SliderPanel.LINEAR, true, "North Extents (m)", "", 0);
        gridSouth   = new SliderPanel(investigation.change, 0, 15000, SliderPanel.LINEAR, true, "South Extents (m)", "", 0);
        gridTop     = new SliderPanel(investigation.change, -1000, 1000, SliderPanel.LINEAR, true, "Top Extents (m)", "", 0);
        gridBottom  = new SliderPanel(investigation.change, 0, 5000, SliderPanel.LINEAR, true, "Depth Extents (m)", "", 0);


        gridEast.setValue(10000);
        gridWest.setValue(10000);
        gridNorth.setValue(10000);
        gridSouth.setValue(10000);
        gridTop.setValue(0);
        gridBottom.setValue(2500);

        // Index 4 is "30 x 30", so getGridResolution returns {30, 30} until the user picks another
        // entry.
        gridResolution.setSelectedIndex(4);

        JPanel resolutionPanel = new JPanel(new GridLayout(0,2));
        resolutionPanel.add(new JLabel("Grid Resolution"));
        resolutionPanel.add(gridResolution);

        JPanel propertyPanel = new JPanel(new GridLayout(0,1));
        propertyPanel.add(gridEast);
        propertyPanel.add(gridWest);
        propertyPanel.add(gridNorth);
        propertyPanel.add(gridSouth);
        propertyPanel.add(gridTop);
        propertyPanel.add(gridBottom);

        gridPanel.add(resolutionPanel, BorderLayout.NORTH);
        gridPanel.add(propertyPanel, BorderLayout.CENTER);
        
        
        // Streamline and Ellipse options

        ChangeListener changeListener = new ChangeListener();
        // This GUI.ChangeListener is handed to the streamline and vector sliders built below. The
        // Swing listener registered on it calls updateStreamlineOptions(false), which redraws
        // viewers without a refresh.
        changeListener.addChangeListener(new javax.swing.event.ChangeListener(){
            public void stateChanged(ChangeEvent event)
            {
                updateStreamlineOptions(false);
            }
        });
        
        // Changing the component, seed type or outline passes true, so viewers get a full redraw
        // and have streamlineCustomReset set to true.
        streamlineComponent.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                updateStreamlineOptions(true);
            }
        });
        
        streamlineSelection.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                updateStreamlineOptions(true);
            }
        });
        
        streamlinesOutline.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                updateStreamlineOptions(true);
            }
        });
        
        // Passes false, like the sliders, so viewers redraw without refresh and
        // streamlineCustomReset is cleared.
        streamlinesForwardOnly.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                updateStreamlineOptions(false);
            }
        });

        // Defaults are thickness 3, 20 horizontal and 5 vertical streamlines, 50 steps and a 20 m
        // step length.
        streamlinesThickness      = new SliderPanel(changeListener, 1, 10, SliderPanel.LINEAR, true, "Streamline Thickness", "", 0);        
        streamlinesHorizontal     = new SliderPanel(changeListener, 1, 31, SliderPanel.LINEAR, true, "N. Horizontal Streamlines", "", 0);
        streamlinesVertical       = new SliderPanel(changeListener, 1, 31, SliderPanel.LINEAR, true, "N. Vertical Streamlines", "", 0);
        streamlinesNumberOfSteps  = new SliderPanel(changeListener, 0, 500, SliderPanel.LINEAR, true, "Number of Steps", "", 0);
        streamlinesStepLength     = new SliderPanel(changeListener, 10, 500, SliderPanel.LINEAR, true, "Step Length (m)", "", 0);

        streamlinesThickness.setValue(3);
        streamlinesHorizontal.setValue(20);
        streamlinesVertical.setValue(5);
        streamlinesNumberOfSteps.setValue(50);
        streamlinesStepLength.setValue(20);        
        
        // The colour sliders below start black and opaque, with channels at 0, transparencies at
        // 255 and size at 1.
        vectorEllipseMasterTransparency = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Master Transparency", "", 0);
        
        vectorRLine = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Vector Line Red", "", 0);
        vectorGLine = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Vector Line Green", "", 0);
        vectorBLine = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Vector Line Blue", "", 0);
        vectorLineTransparency = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Vector Line Transparency", "", 0);
        
        vectorRHead = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Vector Head Red", "", 0);
        vectorGHead = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Vector Head Green", "", 0);
        vectorBHead = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Vector Head Blue", "", 0);
        vectorHeadTransparency = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Vector Head Transparency", "", 0);
        
        ellipseR = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Ellipse Red", "", 0);
        ellipseG = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Ellipse Green", "", 0);
        ellipseB = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Ellipse Blue", "", 0);
        ellipseTransparency = new SliderPanel(changeListener, 0, 255, SliderPanel.LINEAR, true, "Ellipse Transparency", "", 0);
        
        vectorEllipseSize = new SliderPanel(changeListener, 0, 3, SliderPanel.LINEAR, true, "Vector Ellipse Size", "", 0);
        
        vectorEllipseMasterTransparency.setValue(255);
        vectorRLine.setValue(0);
        vectorGLine.setValue(0);
        vectorBLine.setValue(0);
        vectorRHead.setValue(0);
        vectorGHead.setValue(0);
        vectorBHead.setValue(0);
        vectorLineTransparency.setValue(255);
        vectorHeadTransparency.setValue(255);
        ellipseTransparency.setValue(255);
        ellipseR.setValue(0);
        ellipseG.setValue(0);
        ellipseB.setValue(0);
        vectorEllipseSize.setValue(1);
        
        // Listens on the inner Swing slider rather than the SliderPanel and copies the master
        // value to the three part transparencies. Moving the master to 128 sets the line, head and
        // ellipse alpha sliders to 128.
        vectorEllipseMasterTransparency.slider.addChangeListener(new javax.swing.event.ChangeListener(){

            @Override
            public void stateChanged(ChangeEvent ce) {
                double value = vectorEllipseMasterTransparency.getValue();
                vectorLineTransparency.setValue(value);
                vectorHeadTransparency.setValue(value);
                ellipseTransparency.setValue(value);
            }            
        });

        // Sets all nine channel sliders from the chosen colour. Index 0 writes -1 to each channel.
        // For index 4, red, the red sliders become 255 and the green and blue sliders 0.
        vectorEllipseMasterColour.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae){
                int i = vectorEllipseMasterColour.getSelectedIndex();
                Color colours[] = {null, Color.black, Color.white, Color.gray, Color.red, Color.green, Color.blue};
                Color c = colours[i]; 
                
                // Index 0 (colour by amplitude) has no fixed colour
                vectorRHead.setValue(i==0? -1 : c.getRed());
                vectorRLine.setValue(i==0? -1 : c.getRed());
                ellipseR.setValue(i==0? -1 : c.getRed());
                
                vectorGHead.setValue(i==0? -1 : c.getGreen());
                vectorGLine.setValue(i==0? -1 : c.getGreen());
                ellipseG.setValue(i==0? -1 : c.getGreen());
                
                vectorBHead.setValue(i==0? -1 : c.getBlue());
                vectorBLine.setValue(i==0? -1 : c.getBlue());
                ellipseB.setValue(i==0? -1 : c.getBlue());
           }
        });

        JPanel vectorEllipsePanel = new JPanel(new GridLayout(0,1));
        vectorEllipsePanel.add(vectorEllipseMasterColour);
        vectorEllipsePanel.add(vectorEllipseMasterTransparency);
        vectorEllipsePanel.add(vectorEllipseSize);
        vectorEllipsePanel.add(new JLabel("Vector Line"));
        vectorEllipsePanel.add(vectorRLine);
        vectorEllipsePanel.add(vectorGLine);
        vectorEllipsePanel.add(vectorBLine);
        vectorEllipsePanel.add(vectorLineTransparency);
        vectorEllipsePanel.add(new JLabel("Vector Head"));
        vectorEllipsePanel.add(vectorRHead);
        vectorEllipsePanel.add(vectorGHead);
        vectorEllipsePanel.add(vectorBHead);
        vectorEllipsePanel.add(vectorHeadTransparency);
        vectorEllipsePanel.add(new JLabel("Ellipse"));
        vectorEllipsePanel.add(ellipseTransparency);
        vectorEllipsePanel.add(ellipseR);
        vectorEllipsePanel.add(ellipseG);
        vectorEllipsePanel.add(ellipseB);

        JPanel streamlineSelectionPanel = new JPanel(new GridLayout(0,2));
        streamlineSelectionPanel.add(new JLabel("Seed Type"));
        streamlineSelectionPanel.add(streamlineSelection);
        // Preferred size only affects how GridLayout sizes the row. GridLayout stretches every
        // cell to equal size anyway.
        streamlineSelection.setPreferredSize(new Dimension(50,50));
        streamlineSelectionPanel.add(new JLabel("Streamline Component"));
        streamlineSelectionPanel.add(streamlineComponent);
        streamlineSelectionPanel.add(streamlinesForwardOnly);

        JPanel streamlinePropertyPanel = new JPanel(new GridLayout(0,1));
        streamlinePropertyPanel.add(streamlinesHorizontal);
        streamlinePropertyPanel.add(streamlinesVertical);
        streamlinePropertyPanel.add(streamlinesNumberOfSteps);
        streamlinePropertyPanel.add(streamlinesStepLength);
        streamlinePropertyPanel.add(streamlinesThickness);
        streamlinePropertyPanel.add(streamlinesOutline);
        
        // Unlike the streamline sliders, this one reports to the investigation's change listener.
        gridPlanDepth = new SliderPanel(investigation.change, -3000, 1000, SliderPanel.LINEAR, true, "Grid Plan Slice", "", 0);
        
        gridPlanPanel.add(gridPlan, BorderLayout.NORTH);
        gridPlanPanel.add(gridPlanDepth, BorderLayout.CENTER);
        gridPlanPanel.add(new JLabel(" "), BorderLayout.SOUTH);
        
        // Choosing Transmitter Level or Custom enables the depth slider, and choosing Ocean Bottom
        // disables it.
        gridPlan.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                boolean isOceanBottom = gridPlan.getSelectedIndex()==0;
                gridPlanDepth.setEnabled(!isOceanBottom);
            }
        });
        
        // Starts disabled to match the default selection, Ocean Bottom, since the listener above
        // runs only on later selection changes.
        gridPlanDepth.setEnabled(false);
        
        streamlinePanel.add(streamlineSelectionPanel, BorderLayout.NORTH);
        streamlinePanel.add(streamlinePropertyPanel, BorderLayout.CENTER);
        
        vectorPanel.add(vectorEllipsePanel, BorderLayout.NORTH);
        
    }
    
    /**
     * Sends the full set of streamline and vector settings to every current viewer, whatever
     * control changed. Slider values arrive as doubles and are cast to int, except step length and
     * size. True leads to a full redraw and false to a redraw without refresh, and the flag is
     * then stored on the viewer after the redraw call.
     */
    private void updateStreamlineOptions(boolean streamlineCustomReset)
    {
        for(Viewer_2 v  : views)
        {
            v.setEllipseOptions(streamlineSelection.getSelectedIndex(), (int)streamlinesHorizontal.getValue(), (int)streamlinesVertical.getValue(), 
                                                                        (int)streamlinesNumberOfSteps.getValue(), streamlinesStepLength.getValue(), 
                                                                         streamlinesForwardOnly.isSelected(), (int)streamlinesThickness.getValue(), streamlinesOutline.isSelected(), 
                                                                         streamlineComponent.getSelectedIndex());
            
            // Index 0 means colour by amplitude, so null is passed and the channel sliders, which
            // then hold -1, are not read. java.awt.Color throws IllegalArgumentException for
            // components outside 0 to 255, so this check keeps -1 from reaching its constructor.
            Color vectorLine = vectorEllipseMasterColour.getSelectedIndex()==0? null : new Color((int) vectorRLine.getValue(), (int) vectorGLine.getValue(), (int) vectorBLine.getValue(), (int)vectorLineTransparency.getValue());
            Color vectorHead = vectorEllipseMasterColour.getSelectedIndex()==0? null : new Color((int) vectorRHead.getValue(), (int) vectorGHead.getValue(), (int) vectorBHead.getValue(), (int)vectorHeadTransparency.getValue());
            Color ellipse    = vectorEllipseMasterColour.getSelectedIndex()==0? null : new Color((int) ellipseR.getValue(), (int) ellipseG.getValue(), (int) ellipseB.getValue(), (int)ellipseTransparency.getValue());
            double size      = vectorEllipseSize.getValue();
            
            v.setVectorOptions(vectorLine, vectorHead, ellipse, size);
                    
            if(!streamlineCustomReset)
                v.redrawWithoutRefresh(true);
            else
                v.redraw(true);
                      
            v.streamlineCustomReset = streamlineCustomReset;
        }
    }
    
    /**
     * Reads the three profile boxes and the fill transparency, hands them to each current viewer
     * and redraws it. Both branches make the same redraw(true) call, so the argument does not
     * change the outcome.
     */
    private void updateProfileOptions(boolean reset)
    {
        for(Viewer_2 v : views)
        {
            boolean profileFillPolygon  = this.profileFillPolygon.isSelected();
            boolean profileColourPolygon = this.profileColourPolygon.isSelected();
            boolean profileInterpolate  = this.profileInterpolate.isSelected();
            int profileFillTransparency = (int) profileFillPolygonTransparency.getValue();
            
            v.setProfileOptions(profileFillPolygon, profileColourPolygon, profileInterpolate, profileFillTransparency);
            
            if(!reset)
                v.redraw(true);
            else
                v.redraw(true);

        }
    }

    /**
     * Builds the profile card: the receiver count box, extent and offset sliders, polygon and
     * interpolation boxes, and the fill transparency slider.
     */
    private void initialiseProfilePanel()
    {
        // Entries are bare numbers, unlike the grid's "N x M" form, because getProfileResolution
        // parses the whole string with Integer.valueOf.
        Vector<String> resolutions = new Vector<String>();

        resolutions.add("10");
        resolutions.add("20");
        resolutions.add("50");
        resolutions.add("75");
        resolutions.add("100");
        resolutions.add("200");
        resolutions.add("250");
        resolutions.add("500");
        resolutions.add("1000");

        profileResolution = new JComboBox(resolutions);
        profileResolution.setPreferredSize(new Dimension(30,45));
        profileEast    = new SliderPanel(investigation.change, 0, 10000, SliderPanel.LINEAR, true, "East Extents (m)", "", 0);
        profileWest    = new SliderPanel(investigation.change, 0, 10000, SliderPanel.LINEAR, true, "West Extents (m)", "", 0);
        profileNorth   = new SliderPanel(investigation.change, 0, 10000, SliderPanel.LINEAR, true, "North Extents (m)", "", 0);
        profileSouth   = new SliderPanel(investigation.change, 0, 10000, SliderPanel.LINEAR, true, "South Extents (m)", "", 0);
        profileTop     = new SliderPanel(investigation.change, -1000, 1000, SliderPanel.LINEAR, true, "Top Extents (m)", "", 0);
        profileBottom  = new SliderPanel(investigation.change, 0, 5000, SliderPanel.LINEAR, true, "Depth Extents (m)", "", 0);

        profileXPositionBorehole = new SliderPanel(investigation.change, -5000, 5000, SliderPanel.LINEAR, true, "Borehole Offset X (m)", "", 0);
        profileYPositionBorehole = new SliderPanel(investigation.change, -5000, 5000, SliderPanel.LINEAR, true, "Borehole Offset Y (m)", "", 0);
        profileYPositionInline = new SliderPanel(investigation.change, -5000, 5000, SliderPanel.LINEAR, true, "Inline Offset Y (m)", "", 0);
        profileXPositionBroadside = new SliderPanel(investigation.change, -5000, 5000, SliderPanel.LINEAR, true, "Broadside Offset X (m)", "", 0);
        profileZPositionInlineBroadside = new SliderPanel(investigation.change, -5000, 5000, SliderPanel.LINEAR, true, "Profile Offset Z to Seafloor (m)", "", 0);
        
        // Built with a fresh GUI.ChangeListener that no shown code registers on. Its updates come
        // from setProfileChange, which listens on the inner Swing slider.
        profileFillPolygonTransparency = new SliderPanel(new ChangeListener(), 0, 255, SliderPanel.LINEAR, true, "Profile Fill Transparency", "", 0);
        profileFillPolygonTransparency.setValue(128);
        
        profileXPositionBorehole.setValue(0);
        profileYPositionBorehole.setValue(0);
        profileYPositionInline.setValue(0);
        profileXPositionBroadside.setValue(0);
        profileZPositionInlineBroadside.setValue(0);
        profileEast.setValue(5000);
        profileWest.setValue(5000);
        profileNorth.setValue(5000);
        profileSouth.setValue(5000);
        profileTop.setValue(0);
        profileBottom.setValue(2500);

        // Index 4 is "100", the default receiver count.
        profileResolution.setSelectedIndex(4);

        JPanel resolutionPanel = new JPanel(new GridLayout(0,2));
        resolutionPanel.add(new JLabel("N Receivers"));
        resolutionPanel.add(profileResolution);

        JPanel propertyPanel = new JPanel(new GridLayout(0,1));
        propertyPanel.add(profileEast);
        propertyPanel.add(profileWest);
        propertyPanel.add(profileNorth);
        propertyPanel.add(profileSouth);
        propertyPanel.add(profileTop);
        propertyPanel.add(profileBottom);
        propertyPanel.add(profileXPositionBorehole);
        propertyPanel.add(profileYPositionBorehole);
        propertyPanel.add(profileYPositionInline);
        propertyPanel.add(profileXPositionBroadside);
        propertyPanel.add(profileZPositionInlineBroadside);
        propertyPanel.add(profileFillPolygon);
        propertyPanel.add(profileColourPolygon);
        propertyPanel.add(profileInterpolate);
        propertyPanel.add(profileFillPolygonTransparency);
        
        // Listeners attach after the defaults above are set, so those setValue calls do not
        // trigger profile updates through them.
        setProfileChange(profileFillPolygon);
        setProfileChange(profileColourPolygon);
        setProfileChange(profileInterpolate);
        setProfileChange(profileFillPolygonTransparency);

        profilePanel.add(resolutionPanel, BorderLayout.NORTH);
        profilePanel.add(propertyPanel, BorderLayout.CENTER);
    }
    
    /**
     * Calls updateProfileOptions(true) on every change of the inner Swing slider, including each
     * step while dragging.
     */
    private void setProfileChange(SliderPanel slider)
    {
        slider.slider.addChangeListener(new javax.swing.event.ChangeListener(){
            public void stateChanged(ChangeEvent ce)
            {
                updateProfileOptions(true);
            }
        });
    }
    
    /**
     * Check box overload. An action event fires on each toggle and triggers the same profile
     * update.
     */
    private void setProfileChange(JCheckBox checkBox)
    {
        checkBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                updateProfileOptions(true);
            }
        });
    }
    
    /**
     * If the name matches no card, CardLayout.show does nothing and the current card stays
     * visible.
     */
    public void setMode(String mode)
    {
        // Get layout manager of card panel
        CardLayout cl = (CardLayout)(centrePanel.getLayout());
        // Display the panel for the given mode
        cl.show(centrePanel, mode);
    }

    /**
     * The four initialise_ calls come first because the combos must exist before they are added
     * and given listeners. They appear top to bottom in the order 1-0-0, 1-1-0, 1-2-0, 1-1-1.
     */
    private void initialiseLayoutPanel()
    {
        initialise_1_0_0();
        initialise_1_1_0();
        initialise_1_2_0();
        initialise_1_1_1();

        viewLayouts.add(viewCombo_1_0_0);
        viewLayouts.add(viewCombo_1_1_0);
        viewLayouts.add(viewCombo_1_2_0);
        viewLayouts.add(viewCombo_1_1_1);

        viewCombo_1_0_0.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                setView_1_0_0();
            }
        });

        viewCombo_1_1_0.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                setView_1_1_0();
            }
        });

        viewCombo_1_2_0.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                setView_1_2_0();
            }
        });

        viewCombo_1_1_1.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                setView_1_1_1();
            }
        });
        
        includeTimeManager.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                setTimeManager(includeTimeManager.isSelected());
            }
        });
    }
    
    private void setTimeManager(boolean selected)
    {
        investigation.setTimeManager(selected);
    }

    /**
     * Public, unlike the other three layouts, and called at the end of initialise. It discards the
     * old viewers and puts one new Viewer_2 in a scroll pane that replaces everything in the
     * investigation's viewer panel. Its menu view comes from the 1-0-0 combo: index 0 gives a
     * profile and index 1 a grid.
     */
    public void setView_1_0_0()
    {
        views = new ArrayList<Viewer_2> ();

        Viewer_2 c_1_0_0 = new Viewer_2(investigation);

        JPanel viewPanel = new JPanel(new GridLayout(0,1));

        viewPanel.add(c_1_0_0);

        views.add(c_1_0_0);

        investigation.viewer.removeAll();
        // Under GridLayout the BorderLayout.CENTER constraint given to add below is ignored, and
        // the scroller fills the single cell.
        investigation.viewer.setLayout(new GridLayout(0,1));

        JScrollPane scroller = new JScrollPane(viewPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Sets the vertical scroll unit step to 10 pixels.
        scroller.getVerticalScrollBar().setUnitIncrement(10);

        investigation.viewer.add(scroller, BorderLayout.CENTER);

        // Refresh view
        investigation.viewer.setVisible(false);
        investigation.viewer.setVisible(true);

        int selectedIndex = viewCombo_1_0_0.getSelectedIndex();

        if(selectedIndex == 0)
        {
            c_1_0_0.menu.setView(ViewerMenu.PROFILE_INLINE);
        }
        else if(selectedIndex == 1){
            c_1_0_0.menu.setView(ViewerMenu.GRID_INLINE);
        }
        
        c_1_0_0.menu.setNoArrows();
    }
    
    /**
     * Two viewers stacked in one column. Index 0 gives two profiles with modes 0 and 1, index 1 a
     * profile over a grid both in mode 0, and index 2 two grids with modes 0 and 3.
     */
    private void setView_1_1_0()
    {
        views = new ArrayList<Viewer_2> ();

        Viewer_2 c_1_0_0 = new Viewer_2(investigation);
        Viewer_2 c_0_1_0 = new Viewer_2(investigation);

        JPanel viewPanel = new JPanel(new GridLayout(0,1));

        viewPanel.add(c_1_0_0);
        viewPanel.add(c_0_1_0);
        views.add(c_1_0_0);
        views.add(c_0_1_0);

        investigation.viewer.removeAll();
        investigation.viewer.setLayout(new GridLayout(0,1));

        JScrollPane scroller = new JScrollPane(viewPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.getVerticalScrollBar().setUnitIncrement(10);

        investigation.viewer.add(scroller, BorderLayout.CENTER);

        // Refresh view
        investigation.viewer.setVisible(false);
        investigation.viewer.setVisible(true);

        int selectedIndex = viewCombo_1_1_0.getSelectedIndex();

        if(selectedIndex == 0)
        {
            c_1_0_0.menu.setView(ViewerMenu.PROFILE_INLINE);
            c_1_0_0.menu.setMode(0);

            c_0_1_0.menu.setView(ViewerMenu.PROFILE_INLINE);
            c_0_1_0.menu.setMode(1);
        }
        else if(selectedIndex == 1){
            c_1_0_0.menu.setView(ViewerMenu.PROFILE_INLINE);
            c_1_0_0.menu.setMode(0);

            c_0_1_0.menu.setView(ViewerMenu.GRID_INLINE);
            c_0_1_0.menu.setMode(0);
        }
        else if(selectedIndex == 2){
            c_1_0_0.menu.setView(ViewerMenu.GRID_INLINE);
            c_1_0_0.menu.setMode(0);

            c_0_1_0.menu.setView(ViewerMenu.GRID_INLINE);
            c_0_1_0.menu.setMode(3);
        }
        
        c_1_0_0.menu.setNoArrows();
        c_0_1_0.menu.setNoArrows();
    }

    /**
     * One viewer on top and two side by side below it. bottomPanel's GridLayout(0,2) gives two
     * columns and fills viewPanel's second row, and views lists the three in top, left, right
     * order.
     */
    private void setView_1_2_0()
    {
        views = new ArrayList<Viewer_2> ();

        Viewer_2 c_1_0_0 = new Viewer_2(investigation);
        Viewer_2 c_0_1_0 = new Viewer_2(investigation);
        Viewer_2 c_0_2_0 = new Viewer_2(investigation);

        JPanel viewPanel = new JPanel(new GridLayout(0,1));
        JPanel bottomPanel = new JPanel(new GridLayout(0,2));

        viewPanel.add(c_1_0_0);
        bottomPanel.add(c_0_1_0);
        bottomPanel.add(c_0_2_0);
        
        views.add(c_1_0_0);
        views.add(c_0_1_0);
        views.add(c_0_2_0);
        
        viewPanel.add(bottomPanel);

        investigation.viewer.removeAll();
        investigation.viewer.setLayout(new GridLayout(0,1));

        JScrollPane scroller = new JScrollPane(viewPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.getVerticalScrollBar().setUnitIncrement(10);

        investigation.viewer.add(scroller, BorderLayout.CENTER);

        // Refresh view
        investigation.viewer.setVisible(false);
        investigation.viewer.setVisible(true);

        int selectedIndex = viewCombo_1_2_0.getSelectedIndex();

        // Index 0 ("Profile-Grid:Grid") puts a profile (view 0) on top and index 1
        // ("Grid-Grid:Grid") a grid (view 3); the lower two show grids, with modes 1 and 3.
        c_1_0_0.menu.setView(selectedIndex == 0 ? ViewerMenu.PROFILE_INLINE : ViewerMenu.GRID_INLINE);
        c_1_0_0.menu.setMode(0);

        c_0_1_0.menu.setView(ViewerMenu.GRID_INLINE);
        c_0_1_0.menu.setMode(1);

        c_0_2_0.menu.setView(ViewerMenu.GRID_INLINE);
        c_0_2_0.menu.setMode(3);
        
        c_1_0_0.menu.setNoArrows();
        c_0_1_0.menu.setNoArrows();
        c_0_2_0.menu.setNoArrows();
    }
    
    /**
     * Three viewers stacked in one column. All take the same view from the 1-1-1 combo and differ
     * only in mode.
     */
    private void setView_1_1_1()
    {
        views = new ArrayList<Viewer_2> ();

        Viewer_2 c_1_0_0 = new Viewer_2(investigation);
        Viewer_2 c_0_1_0 = new Viewer_2(investigation);
        Viewer_2 c_0_0_1 = new Viewer_2(investigation);

        JPanel viewPanel = new JPanel(new GridLayout(0,1));

        viewPanel.add(c_1_0_0);
        viewPanel.add(c_0_1_0);
        viewPanel.add(c_0_0_1);

        views.add(c_1_0_0);
        views.add(c_0_1_0);
        views.add(c_0_0_1);


        investigation.viewer.removeAll();
        investigation.viewer.setLayout(new GridLayout(0,1));

        JScrollPane scroller = new JScrollPane(viewPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.getVerticalScrollBar().setUnitIncrement(10);

        investigation.viewer.add(scroller, BorderLayout.CENTER);

        // Refresh view
        investigation.viewer.setVisible(false);
        investigation.viewer.setVisible(true);

        int selectedIndex = viewCombo_1_1_1.getSelectedIndex();

        // Index 0 ("Profile-Profile-Profile") gives every viewer view 0 and index 1
        // ("Grid-Grid-Grid") view 3, with modes 0, 1 and 3 from the top.
        int selectedView = selectedIndex == 0 ? ViewerMenu.PROFILE_INLINE : ViewerMenu.GRID_INLINE;
        c_1_0_0.menu.setView(selectedView);
        c_1_0_0.menu.setMode(0);

        c_0_1_0.menu.setView(selectedView);
        c_0_1_0.menu.setMode(1);

        c_0_0_1.menu.setView(selectedView);
        c_0_0_1.menu.setMode(3);
        
        c_1_0_0.menu.setNoArrows();
        c_0_1_0.menu.setNoArrows();
        c_0_0_1.menu.setNoArrows();
    }

    /**
     * Builds the Options combo above the cards. Its items are the Integers 0 to 4, drawn with the
     * label and icon at the same index. The vector icon is added twice, so the icon list stays as
     * long as the label list.
     */
    private void initialiseTopPanel()
    {
        ImageIcon layoutIcon = new ImageIcon(getClass().getResource("img/layout_64.png"));
        ImageIcon gridIcon = new ImageIcon(getClass().getResource("img/grid_properties_64.png"));
        ImageIcon profileIcon = new ImageIcon(getClass().getResource("img/profile_properties_64.png"));
        ImageIcon vectorIcon = new ImageIcon(getClass().getResource("img/vector_64.png"));

        Vector<String> combinationStrings = new Vector<String>();
        Vector<ImageIcon> combinationImages = new Vector<ImageIcon>();

        combinationStrings.add("Viewer Settings");
        combinationStrings.add("Grid Settings");
        combinationStrings.add("Profile Settings");
        combinationStrings.add("Streamline Settings");
        combinationStrings.add("Vector Settings");

        combinationImages.add(layoutIcon);
        combinationImages.add(gridIcon);
        combinationImages.add(profileIcon);
        combinationImages.add(vectorIcon);
        combinationImages.add(vectorIcon);

        final JComboBox selection                 = new JComboBox(getIntegerArray(combinationStrings.size()));
        selection.setBorder(new TitledBorder("Options"));
        selection.setRenderer(new ComboBoxRenderer(combinationImages, combinationStrings));
        selection.setMaximumRowCount(5);

        north.add(selection);

        selection.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    int selectedIndex = selection.getSelectedIndex();

                    switch(selectedIndex){
                        case 0: setMode(LAYOUT); break;
                        case 1: setMode(GRID); break;
                        case 2: setMode(PROFILE); break;
                        case 3: setMode(STREAMLINES); break;
                        case 4: setMode(VECTORS); break;
                    }
                }
            });
    }

    /**
     * Creates the 1-0-0 combo with items 0 and 1 drawn as Profile and Grid. This order fixes which
     * index setView_1_0_0 treats as a profile.
     */
    private void initialise_1_0_0()
    {
        Vector<String> combinationStrings = new Vector<String>();
        Vector<ImageIcon> combinationImages = new Vector<ImageIcon>();

        combinationStrings.add("Profile");
        combinationStrings.add("Grid");

        combinationImages.add(view_1_Profile_Icon);
        combinationImages.add(view_1_Grid_Icon);

        viewCombo_1_0_0 = new JComboBox(getIntegerArray(combinationStrings.size()));

        viewCombo_1_0_0.setBorder(new TitledBorder("1-0-0 Views"));
        viewCombo_1_0_0.setRenderer(new ComboBoxRenderer(combinationImages, combinationStrings));
        viewCombo_1_0_0.setMaximumRowCount(3);
    }

    /**
     * Loads its own local copies of the two 1-2 icons, which hide the same-named fields the
     * constructor filled. Otherwise it follows the pattern of the other layout combos.
     */
    private void initialise_1_2_0()
    {
        ImageIcon view_1_2_Profile_Grid_Grid_Icon = new ImageIcon(getClass().getResource("img/View_1_2_Profile_Grid_Grid.png"));
        ImageIcon view_1_2_Grid_Grid_Grid_Icon = new ImageIcon(getClass().getResource("img/View_1_2_Grid_Grid_Grid.png"));

        Vector<String> combinationStrings = new Vector<String>();
        Vector<ImageIcon> combinationImages = new Vector<ImageIcon>();

        combinationStrings.add("Profile-Grid:Grid");
        combinationStrings.add("Grid-Grid:Grid");

        combinationImages.add(view_1_2_Profile_Grid_Grid_Icon);
        combinationImages.add(view_1_2_Grid_Grid_Grid_Icon);

        viewCombo_1_2_0 = new JComboBox(getIntegerArray(combinationStrings.size()));

        viewCombo_1_2_0.setBorder(new TitledBorder("1-2-0 Views"));
        viewCombo_1_2_0.setRenderer(new ComboBoxRenderer(combinationImages, combinationStrings));
        viewCombo_1_2_0.setMaximumRowCount(3);
    }

    /**
     * Two entries, so the combo holds 0 and 1. setView_1_1_1 treats 0 as profiles and anything
     * else as grids.
     */
    private void initialise_1_1_1()
    {
        Vector<String> combinationStrings = new Vector<String>();
        Vector<ImageIcon> combinationImages = new Vector<ImageIcon>();

        combinationStrings.add("Profile-Profile-Profile");
        combinationStrings.add("Grid-Grid-Grid");

        combinationImages.add(view_1_1_1_Profile_Profile_Profile_Icon);
        combinationImages.add(view_1_1_1_Grid_Grid_Grid_Icon);

        viewCombo_1_1_1 = new JComboBox(getIntegerArray(combinationStrings.size()));

        viewCombo_1_1_1.setBorder(new TitledBorder("1-1-1 Views"));
        viewCombo_1_1_1.setRenderer(new ComboBoxRenderer(combinationImages, combinationStrings));
        viewCombo_1_1_1.setMaximumRowCount(3);
    }

    /**
     * Three entries, matching the three index cases in setView_1_1_0.
     */
    private void initialise_1_1_0()
    {
        Vector<String> combinationStrings = new Vector<String>();
        Vector<ImageIcon> combinationImages = new Vector<ImageIcon>();

        combinationStrings.add("Profile-Profile");
        combinationStrings.add("Profile-Grid");
        combinationStrings.add("Grid-Grid");

        combinationImages.add(view_1_1_Profile_Profile_Icon);
        combinationImages.add(view_1_1_Profile_Grid_Icon);
        combinationImages.add(view_1_1_Grid_Grid_Icon);

        viewCombo_1_1_0 = new JComboBox(getIntegerArray(combinationStrings.size()));

        viewCombo_1_1_0.setBorder(new TitledBorder("1-1-0 Views"));
        viewCombo_1_1_0.setRenderer(new ComboBoxRenderer(combinationImages, combinationStrings));
        viewCombo_1_1_0.setMaximumRowCount(3);
    }

    /**
     * Returns a centred label with its text placed under the icon.
     */
    public JLabel getImageLabel(String text, ImageIcon icon)
    {
        JLabel label = new JLabel(text, icon, JLabel.CENTER);
        label.setVerticalTextPosition(JLabel.BOTTOM);
        return label;
    }

    /**
     * Returns 0 up to count minus 1, for example [0, 1, 2] for 3, and an empty vector for 0. Combo
     * boxes hold these values so the renderer can use each one as an index into its icon and label
     * lists.
     */
    public Vector<Integer> getIntegerArray(int count)
    {
        Vector<Integer> integers = new Vector<Integer>();

        for(int i = 0; i < count; i++)
        {
            integers.add(i);
        }

        return integers;
    }

    /**
     * A single JLabel reused to paint every cell of a combo. Each call therefore sets background,
     * foreground, icon and text for the cell being drawn.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer {
        Vector<ImageIcon> icons;
        Vector<String> strings;

        public ComboBoxRenderer(Vector<ImageIcon> icons, Vector<String> strings) {
            this.icons = icons;
            this.strings = strings;
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }


        public Component getListCellRendererComponent(
                                                      JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            // The value must be an Integer below the size of both lists. These combos hold only
            // what getIntegerArray produced from those same lists' sizes.
            int selectedIndex = ((Integer)value).intValue();


            // Uses the list's selection colours for the highlighted row and its normal colours
            // otherwise.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            ImageIcon icon = icons.get(selectedIndex);
            String t = strings.get(selectedIndex);

            setIcon(icon);

            // Text and font are applied only when the icon is non-null.
            if (icon != null) {
                setText(t);
                setFont(list.getFont());
            }              

            return this;
        }
    }

    /**
     * Splits the selected entry on " x ", so "160 x 120" yields {160, 120}, with the left number
     * first.
     */
    public int[] getGridResolution()
    {
        String selected = (String) gridResolution.getSelectedItem();

        String split[] = selected.split(" x ");

        int n1 = Integer.valueOf(split[0]);
        int n2 = Integer.valueOf(split[1]);

        return new int[] {n1, n2};
    }
}
