/*
 * Builds the viewer's control strip: a view selector, plus combo boxes and check boxes that choose
 * what the Viewer_2 draws. The choices cover profile quantity, E/H/S components, grid
 * model/field/component/direction, and the ellipse or vector overlay. Every combo holds Integer
 * items 0..n-1, and ComboBoxRenderer turns them into text and icons from parallel String and
 * ImageIcon arrays, so a selected index is a position in those arrays. Listeners call back into
 * the viewer: most controls call redraw(true); view, gridComponent and profileView also call
 * updateStructures; picking a view runs setView. Only the view combo is added to this panel, and
 * the other controls are public so other code can place them.
 */
package Viewer;

import Grid.Grid_2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class ViewerMenu extends JPanel {
    /**
     * View indices. They must match the order of viewOptions and of the icons built in
     * initialiseComboMenus, because setView compares the combo's selected index against them.
     */
    public static final int PROFILE_INLINE = 0;
    public static final int PROFILE_BROADSIDE = 1;
    public static final int PROFILE_BOREHOLE = 2;
    public static final int GRID_INLINE = 3;
    public static final int GRID_BROADSIDE = 4;
    public static final int GRID_PLAN = 5;
    public static final int EARTH = 6;
    public static final int PARAMETER = 7;

    /**
     * Holds the index last passed to setView, before the borehole-to-inline substitution, so it
     * can differ from the index the combo shows.
     */
    public int currentView = PROFILE_INLINE;

    Viewer_2 viewer;

    public String[] viewOptions = {"Profile Inline", "Profile Broadside", "Profile Borehole",
            "Grid Inline", "Grid Broadside", "Grid Plan", "Earth", "Parameter Test"};

    JComboBox view;

    String[] profileViewOptions = {"Amplitude", "Phase", "Normalised Amplitude",
            "Phase Difference", "Real", "Imaginary", "Amplitude Time Series", "Norm. Amp. Time Series", "Amp. Total and Diff. Time Series"};
    JComboBox profileView;

    /**
     * Check boxes for the T/X/Y/Z components of the E, H and S quantities. Only Ex starts checked,
     * and each one triggers viewer.redraw(true) when toggled.
     */
    public JCheckBox Et = new JCheckBox("T", false);
    public JCheckBox Ex = new JCheckBox("X", true);
    public JCheckBox Ey = new JCheckBox("Y", false);
    public JCheckBox Ez = new JCheckBox("Z", false);

    public JCheckBox Ht = new JCheckBox("T", false);
    public JCheckBox Hx = new JCheckBox("X", false);
    public JCheckBox Hy = new JCheckBox("Y", false);
    public JCheckBox Hz = new JCheckBox("Z", false);

    public JCheckBox St = new JCheckBox("T", false);
    public JCheckBox Sx = new JCheckBox("X", false);
    public JCheckBox Sy = new JCheckBox("Y", false);
    public JCheckBox Sz = new JCheckBox("Z", false);


    public String[] gridOnOffArray = {" Grid On", " Grid Off"};
    public String[] vectorOnOffArray = {" Vector On", " Vector Off"};

    /**
     * Item labels for the grid and ellipse combos. A combo's selected index is the position in its
     * array, so reordering an array changes the meaning of every stored index.
     */
    public String[] gridModelArray = {"Target", "Background", "Normalised", "Normalised%", "Difference"};
    public String[] gridFieldArray = {"Electric", "Magnetic", "Poynting", "Poynting*", "Current Density"};
    public String[] gridComponentArray = {"Amplitude", "Phase", "Real", "Imag", "Time Series"};
    public String[] gridDirectionArray = {"Total", "X", "Y", "Z", "ABS(T)", "ABS(X)", "ABS(Y)", "ABS(Z)"};

    public String[] ellipseModelArray = {"Target", "Background", "Both", "Difference"};
    public String[] ellipseFieldArray = {"Electric", "Magnetic", "Poynting", "Poynting*"};
    public String[] ellipseDirectionArray = {"xz", "xy", "yz"};
    public String[] ellipseTypeArray = {"Ellipse", "Ellipse Only", "Vector Only", "Real", "Imag", "Re and Im", "Streamlines/Vec", "Streamlines"};

    public JComboBox gridOnOff;
    public JComboBox gridModel;
    public JComboBox gridField;
    public JComboBox gridComponent;
    public JComboBox gridDirection;

    public JComboBox ellipseOnOff;
    public JComboBox ellipseModel;
    public JComboBox ellipsesField;
    public JComboBox ellipseDirection;
    public JComboBox ellipseTypes;

    /**
     * Selection indices for the combos. setMode relies on AMPLITUDE and PHASE being positions 0
     * and 1 in both profileViewOptions and gridComponentArray.
     */
    public static final int TARGET = 0;
    public static final int BACKGROUND = 2;
    public static final int NORMALISED = 3;
    public static final int DIFFERENCE = 4;
    public static final int ELECTRIC = 0;
    public static final int MAGNETIC = 2;
    public static final int POYNTING = 3;
    public static final int AMPLITUDE = 0;
    public static final int PHASE = 1;
    public static final int REAL = 2;
    public static final int IMAG = 3;
    public static final int AMPLITUDE_AT_TIME = 4;

    /**
     * The order matters here. initialiseComboMenus must run first, because setViewListners and
     * setFonts dereference the combo fields. Building each combo also calls viewer.revalidate, so
     * viewer must be non-null.
     */
    public ViewerMenu(Viewer_2 viewer) {
        this.viewer = viewer;
        setLayout(new BorderLayout());
        initialiseComboMenus();
        setViewListners();
        setFonts();
        add(view, BorderLayout.CENTER);

    }

    /**
     * Mode 0 selects Amplitude and mode 1 selects Phase, in both the profile and grid component
     * combos. Mode 3 selects index 2 ("Normalised Amplitude" / "Normalised") with Amplitude. Any
     * other mode, 2 for example, changes nothing. Each setSelectedIndex goes through the combos'
     * action listeners, so redraws follow.
     */
    public void setMode(int mode) {

        if (mode == 0) {
            this.profileView.setSelectedIndex(AMPLITUDE);
            this.gridComponent.setSelectedIndex(AMPLITUDE);
        } else if (mode == 1) {
            this.profileView.setSelectedIndex(PHASE);
            this.gridComponent.setSelectedIndex(PHASE);
        } else if (mode == 3) {
            this.profileView.setSelectedIndex(2);
            this.gridModel.setSelectedIndex(2);
            this.gridComponent.setSelectedIndex(AMPLITUDE);
        }
    }

    private void initialiseComboMenus() {

        // Eight icons in the same order as viewOptions; the Earth image is reused for "Parameter
        // Test". The two spacer icons pair with the two entries of each on/off array.
        ImageIcon[] viewIcons = {new ImageIcon(this.getClass().getResource("img/Cube_Inline_Profile.png")),
                new ImageIcon(this.getClass().getResource("img/Cube_Broadside_Profile.png")),
                new ImageIcon(this.getClass().getResource("img/Cube_Vertical_Profile.png")),
                new ImageIcon(this.getClass().getResource("img/Cube_Inline_Grid.png")),
                new ImageIcon(this.getClass().getResource("img/Cube_Broadside_Grid.png")),
                new ImageIcon(this.getClass().getResource("img/Cube_Plan_Grid.png")),
                new ImageIcon(this.getClass().getResource("img/Cube_Earth.png")),
                new ImageIcon(this.getClass().getResource("img/Cube_Earth.png"))};
        ImageIcon[] onOffIcons = {new ImageIcon(this.getClass().getResource("img/Spacer.png")),
                new ImageIcon(this.getClass().getResource("img/Spacer.png"))};

        // The view combo is 80 pixels wide with 10-point text. Other combos use 9-point text, and
        // only the view and on/off combos get real icons.
        this.view = this.getRenderedComboBox(this.viewOptions, viewIcons, true, 80, 10);

        this.profileView = this.getRenderedComboBox(this.profileViewOptions, 9);

        this.gridOnOff = this.getRenderedComboBox(this.gridOnOffArray, onOffIcons, true, 30, 9);
        this.gridModel = this.getRenderedComboBox(this.gridModelArray, 9);
        this.gridField = this.getRenderedComboBox(this.gridFieldArray, 9);
        this.gridComponent = this.getRenderedComboBox(this.gridComponentArray, 9);
        this.gridDirection = this.getRenderedComboBox(this.gridDirectionArray, 9);
        this.ellipseOnOff = this.getRenderedComboBox(this.vectorOnOffArray, onOffIcons, true, 30, 9);
        this.ellipseModel = this.getRenderedComboBox(this.ellipseModelArray, 9);
        this.ellipsesField = this.getRenderedComboBox(this.ellipseFieldArray, 9);
        this.ellipseDirection = this.getRenderedComboBox(this.ellipseDirectionArray, 9);
        this.ellipseTypes = this.getRenderedComboBox(this.ellipseTypeArray, 9);
    }

    private void setViewListners() {

        // Changing the view runs setView with the new index. View and gridComponent are also
        // registered below with addChangeListener, so one selection reaches several listeners.
        this.view.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                setView(view.getSelectedIndex());
            }
        });

        // Keeps the ellipse model in step with the grid model. Target (0) maps to Target and
        // Background (1) maps to Background. Normalised, Normalised% and Difference fall back to
        // Target (0), although ellipseModelArray has its own Difference entry at 3.
        this.gridModel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (gridModel.getSelectedIndex() == 0) {
                    ellipseModel.setSelectedIndex(0);
                } else if (gridModel.getSelectedIndex() == 1) {
                    ellipseModel.setSelectedIndex(1);
                } else ellipseModel.setSelectedIndex(0);
            }
        });

        // Maps the grid field onto ellipseFieldArray. Electric maps to 0 and Magnetic to 1.
        // Poynting and Poynting* both map to 2 (Poynting). Current Density (4) has no ellipse
        // counterpart and falls back to Electric.
        this.gridField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (gridField.getSelectedIndex() == 0) {
                    ellipsesField.setSelectedIndex(0);
                } else if (gridField.getSelectedIndex() == 1) {
                    ellipsesField.setSelectedIndex(1);
                } else if (gridField.getSelectedIndex() == 2 || gridField.getSelectedIndex() == 3) {
                    ellipsesField.setSelectedIndex(2);
                } else ellipsesField.setSelectedIndex(0);
            }
        });

        addListener(this.profileView);
        addListener(this.Et);
        addListener(this.Ex);
        addListener(this.Ey);
        addListener(this.Ez);
        addListener(this.Ht);
        addListener(this.Hx);
        addListener(this.Hy);
        addListener(this.Hz);
        addListener(this.St);
        addListener(this.Sx);
        addListener(this.Sy);
        addListener(this.Sz);
        // These combos also rebuild the viewer's structures, not just redraw. profileView, for
        // example, ends up with both a redraw and an updateStructures listener.
        addChangeListener(this.view);
        addChangeListener(this.gridComponent);
        addChangeListener(this.profileView);

        addListener(this.gridModel);
        addListener(this.gridField);
        addListener(this.gridComponent);
        addListener(this.gridDirection);
        addListener(this.ellipseOnOff);
        addListener(this.ellipseModel);
        addListener(this.ellipsesField);
        addListener(this.ellipseDirection);
        addListener(this.ellipseTypes);
        addListener(this.gridOnOff);
    }

    /**
     * Both addListener overloads do the same thing: any action on the control asks the viewer for
     * a full redraw with argument true.
     */
    private void addListener(JCheckBox c) {

        c.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                viewer.redraw(true);
            }
        });
    }

    private void addListener(JComboBox c) {

        c.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                viewer.redraw(true);
            }
        });
    }

    public void addChangeListener(JComboBox c) {

        c.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                viewer.updateStructures();
            }
        });
    }

    /**
     * Both fonts are 9-point Dialog plain, so font_large is currently the same size as font.
     */
    Font font = new Font(Font.DIALOG, Font.PLAIN, 9);
    Font font_large = new Font(Font.DIALOG, Font.PLAIN, 9);

    /**
     * The view and profileView combos are not set here; their text size comes from the fontSize
     * given to their renderer. The check boxes get a 40x40 size through setSize(JComponent).
     */
    public void setFonts() {
        this.gridModel.setFont(this.font);
        this.gridField.setFont(this.font);
        this.gridComponent.setFont(this.font);
        this.gridDirection.setFont(this.font);
        this.ellipseOnOff.setFont(this.font);
        this.ellipseModel.setFont(this.font);
        this.ellipsesField.setFont(this.font);
        this.ellipseDirection.setFont(this.font);
        this.ellipseTypes.setFont(this.font);
        this.gridOnOff.setFont(this.font);
        this.Et.setFont(this.font_large);
        this.Ex.setFont(this.font_large);
        this.Ey.setFont(this.font_large);
        this.Ez.setFont(this.font_large);
        this.Ht.setFont(this.font_large);
        this.Hx.setFont(this.font_large);
        this.Hy.setFont(this.font_large);
        this.Hz.setFont(this.font_large);
        this.St.setFont(this.font_large);
        this.Sx.setFont(this.font_large);
        this.Sy.setFont(this.font_large);
        this.Sz.setFont(this.font_large);
        setSize(this.Et);
        setSize(this.Ex);
        setSize(this.Ey);
        setSize(this.Ez);
        setSize(this.Ht);
        setSize(this.Hx);
        setSize(this.Hy);
        setSize(this.Hz);
        setSize(this.St);
        setSize(this.Sx);
        setSize(this.Sy);
        setSize(this.Sz);
    }

    /**
     * This overload sizes the component passed in, not this panel. It does not conflict with
     * Component.setSize(int, int) or setSize(Dimension).
     */
    public void setSize(JComponent c) {

        c.setSize(40, 40);
    }

    /**
     * Any exception from setEnabled is swallowed, so the view combo simply keeps its previous
     * enabled state.
     */
    public void setViewEnabled(boolean isEnabled) {

        try {
            this.view.setEnabled(isEnabled);
        } catch (Exception e) {
        }
    }

    public void setView(int view) {

        this.currentView = view;

        // With an analytical viewer, the borehole profile is replaced by the inline profile. The
        // combo is then moved to index 0, but currentView still records 2.
        if (view == PROFILE_BOREHOLE && this.viewer.isAnalytical) {
            view = PROFILE_INLINE;
        } else if (view == GRID_INLINE) {
            // The grid views set the grid orientation and pick the matching ellipse plane: inline
            // uses xz (0), broadside uses yz (2) and also forces the ellipse field to Magnetic
            // (1), and plan uses xy (1).
            this.viewer.grid.orientation = Grid_2.INLINE;
            this.ellipseDirection.setSelectedIndex(0);
        } else if (view == GRID_BROADSIDE) {
            this.viewer.grid.orientation = Grid_2.BROADSIDE;
            this.ellipsesField.setSelectedIndex(1);
            this.ellipseDirection.setSelectedIndex(2);
        } else if (view == GRID_PLAN) {
            this.viewer.grid.orientation = Grid_2.PLAN;
            this.ellipseDirection.setSelectedIndex(1);
        }

        // After the view changes, the viewer's data is reset and marked as view-changed before the
        // legend and properties panel are rebuilt. Afterwards the investigation is told that its
        // values changed.
        this.viewer.resetData();
        this.viewer.hasViewChanged = true;
        this.viewer.legend.setVisible(true);
        this.view.setSelectedIndex(view);
        // Hiding and showing the panel again makes Swing lay it out and paint it afresh with the
        // new selection.
        this.setVisible(false);
        this.setVisible(true);
        this.viewer.setPropertiesPanel();
        // setNoArrows installs a fresh arrowless UI on every combo each time the view changes.
        this.setNoArrows();
        this.viewer.investigation.change.setValuesChanged();
    }


    /**
     * The items are Integer 0..names.length-1 and the renderer resolves each one to names[i] and
     * icons[i]. icons must therefore have at least names.length entries. The row count equals the
     * item count, so the popup lists every entry without scrolling.
     */
    private JComboBox getRenderedComboBox(String[] names, ImageIcon[] icons, boolean isRight, int width, int fontSize) {
        JComboBox box = new JComboBox(getIntegerArray(names.length));
        ComboBoxRenderer renderer = new ComboBoxRenderer(names, icons, isRight, width, fontSize);
        renderer.setPreferredSize(new Dimension(width, 45));
        box.setRenderer(renderer);
        box.setMaximumRowCount(names.length);
        this.viewer.revalidate();
        return box;
    }

    /**
     * One renderer instance serves every cell of its combo. Each call clears its children and
     * builds new labels for the requested item.
     */
    public class ComboBoxRenderer extends JPanel implements ListCellRenderer {
        String[] names;
        ImageIcon[] icons;
        boolean isRight;
        int width;
        int fontSize;

        public ComboBoxRenderer(String[] names, ImageIcon[] icons, boolean isRight, int width, int fontSize) {
            this.names = names;
            this.icons = icons;
            this.isRight = isRight;
            this.width = width;
            this.fontSize = fontSize;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {

            // The Integer item is used instead of index, because Swing passes index -1 when it
            // renders the closed combo's current value.
            int selectedIndex = ((Integer) value).intValue();

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            ImageIcon icon = icons[selectedIndex];
            ImageIcon rightDownArrow = new ImageIcon(this.getClass().getResource("img/arrowDown.png"));
            JLabel l = new JLabel(names[selectedIndex], (isRight ? SwingConstants.LEFT : SwingConstants.CENTER));
            JLabel i = new JLabel(icon, (isRight ? SwingConstants.LEFT : SwingConstants.CENTER));
            JLabel rd = new JLabel(rightDownArrow, (isRight ? SwingConstants.LEFT : SwingConstants.CENTER));
            l.setFont(new Font(Font.DIALOG, Font.PLAIN, fontSize));
            if (!isRight) l.setVerticalTextPosition(SwingConstants.TOP);
            setLayout(new BorderLayout());
            this.removeAll();
            // Both branches of these conditions choose the same region, so the icon always sits on
            // the left and the name in the centre.
            add(i, isRight ? BorderLayout.WEST : BorderLayout.WEST);
            add(l, isRight ? BorderLayout.CENTER : BorderLayout.CENTER);
            // This resets the preferred size to width x 54 on every render, which overrides the
            // 45-pixel height set when the combo was built.
            this.setPreferredSize(new Dimension(width, 54));

            return this;
        }
    }


    /**
     * Gives a combo its items 0..length-1. For length 3 that is {0, 1, 2}, which the renderer
     * turns into the first three names.
     */
    private Integer[] getIntegerArray(int length) {

        Integer[] intArray = new Integer[length];

        for (int i = 0; i < length; i++) {
            intArray[i] = new Integer(i);
        }

        return intArray;
    }

    /**
     * Used for the text-only combos. Each item gets the same transparent spacer icon so the text
     * lines up as it does in the icon combos. The renderer's own width of 100 replaces the
     * preferred width of 50 the first time a cell is rendered.
     */
    private JComboBox getRenderedComboBox(String[] names, int fontSize) {
        JComboBox box = new JComboBox(getIntegerArray(names.length));
        ImageIcon[] icons = new ImageIcon[names.length];

        for (int i = 0; i < names.length; i++) {
            icons[i] = new ImageIcon(this.getClass().getResource("img/TransparentSpacer.png"));
        }
        ComboBoxRenderer renderer = new ComboBoxRenderer(names, icons, true, 100, fontSize);
        renderer.setPreferredSize(new Dimension(50, 45));
        box.setRenderer(renderer);
        box.setMaximumRowCount(names.length);
        box.setOpaque(false);
        this.viewer.revalidate();
        return box;
    }

    /**
     * Covers all twelve combo boxes, including profileView and view.
     */
    public void setNoArrows() {

        setNoArrowComboBox(this.profileView);
        setNoArrowComboBox(this.view);
        setNoArrowComboBox(this.gridOnOff);
        setNoArrowComboBox(this.ellipseOnOff);
        setNoArrowComboBox(this.gridModel);
        setNoArrowComboBox(this.gridField);
        setNoArrowComboBox(this.gridComponent);
        setNoArrowComboBox(this.gridDirection);
        setNoArrowComboBox(this.ellipseModel);
        setNoArrowComboBox(this.ellipsesField);
        setNoArrowComboBox(this.ellipseDirection);
        setNoArrowComboBox(this.ellipseTypes);
    }

    /**
     * Installing a BasicComboBoxUI replaces whatever UI the current look and feel gave the box, so
     * from here on its painting follows the basic UI.
     */
    public void setNoArrowComboBox(JComboBox box) {

        // hide the drop-down arrow by giving the arrow button zero width
        box.setUI(new BasicComboBoxUI() {
            protected JButton createArrowButton() {
                return new JButton() {
                    public int getWidth() {
                        return 0;
                    }
                };
            }
        });
    }
}
