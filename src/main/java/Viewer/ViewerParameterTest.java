/*
 * Offers X and Y parameter pickers for a parameter test. Each axis panel has a type combo (Survey,
 * Earth Layering, Earth Bodies) in its WEST slot, and choosing a type swaps the CENTER slot to the
 * matching parameter list. The Earth Layering list is rebuilt on every selection from the
 * investigation's current target and background earth models. getValues produces resX + 1 sample
 * values from min to max, spaced linearly or logarithmically, with resX taken from the viewer's
 * grid resolution. A panel shows only its type combo until that combo first fires an action.
 */
package Viewer;

import EM.earth.EarthModel;
import EM.earth.Layer;

import Investigation.Investigation_2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ViewerParameterTest {

    Investigation_2 investigation;

    public String[] type = {"Survey", "Earth Layering", "Earth Bodies"};
    public String[] surveyParameters = {"Frequency", "Receiver X", "Receiver Y", "Receiver Z", "Transmitter X", "Transmitter Y", "Transmitter Z", "Transmitter Azimuth", "Transmitter Dip"};
    public String[] earthBodiesParameters = {"Target Body Resistivity", "Target Body X", "Target Body Y", "Target Body Z", "Target Body Length X", "Target Body Length Y", "Target Body Length Z", "Background Body Resistivity", "Background Body X", "Background Body Y", "Background Body Z", "Background Body Length X", "Background Body Length Y", "Background Body Length Z"};


    /**
     * Each panel keeps the type combo in WEST for its whole life; only its CENTER component is
     * replaced.
     */
    public JPanel parameterX = new JPanel(new BorderLayout());
    public JPanel parameterY = new JPanel(new BorderLayout());

    public JComboBox paramterTypeX;
    public JComboBox paramterTypeY;

    public JComboBox surveyParameterX;
    public JComboBox surveyParameterY;
    public JComboBox earthBodiesParameterX;
    public JComboBox earthBodiesParameterY;
    /**
     * These stay null until "Earth Layering" is first chosen for that axis, and every later choice
     * of that type replaces them with a new combo.
     */
    public JComboBox earthLayeringX;
    public JComboBox earthLayeringY;

    /**
     * These defaults give log stepping from 0.1 to 100. Log mode needs min and max above zero,
     * because log10 of zero or a negative number gives -Infinity or NaN.
     */
    public double min = 0.1;
    public double max = 100;
    public boolean linearMode = false;

    public ViewerParameterTest(Investigation_2 investigation) {

        this.investigation = investigation;

        this.paramterTypeX = new JComboBox(type);
        this.paramterTypeY = new JComboBox(type);

        this.surveyParameterX = new JComboBox(surveyParameters);
        this.surveyParameterY = new JComboBox(surveyParameters);
        this.earthBodiesParameterX = new JComboBox(earthBodiesParameters);
        this.earthBodiesParameterY = new JComboBox(earthBodiesParameters);

        this.parameterX.add(paramterTypeX, BorderLayout.WEST);
        this.parameterY.add(paramterTypeY, BorderLayout.WEST);

        this.paramterTypeX.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                updateXPanel();
            }
        });

        this.paramterTypeY.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                updateYPanel();
            }
        });
    }

    /**
     * All three candidate lists are removed before one is added. Removing a component that is not
     * a child is a no-op, so this clears whichever list was shown. The null check covers the case
     * where no layering list has been built yet.
     */
    private void updateXPanel() {

        this.parameterX.remove(this.surveyParameterX);
        this.parameterX.remove(this.earthBodiesParameterX);
        if (this.earthLayeringX != null) {
            this.parameterX.remove(this.earthLayeringX);
        }

        if (this.paramterTypeX.getSelectedIndex() == 0) {
            this.parameterX.add(this.surveyParameterX, BorderLayout.CENTER);
        } else if (this.paramterTypeX.getSelectedIndex() == 1) {
            this.initialiseEarthLayeringX();
            this.parameterX.add(this.earthLayeringX, BorderLayout.CENTER);
        } else if (this.paramterTypeX.getSelectedIndex() == 2) {
            this.parameterX.add(this.earthBodiesParameterX, BorderLayout.CENTER);
        }


    }

    private void updateYPanel() {

        this.parameterY.remove(this.surveyParameterY);
        this.parameterY.remove(this.earthBodiesParameterY);
        if (this.earthLayeringY != null) {
            this.parameterY.remove(this.earthLayeringY);
        }

        if (this.paramterTypeY.getSelectedIndex() == 0) {
            this.parameterY.add(this.surveyParameterY, BorderLayout.CENTER);
        } else if (this.paramterTypeY.getSelectedIndex() == 1) {
            this.initialiseEarthLayeringY();
            this.parameterY.add(this.earthLayeringY, BorderLayout.CENTER);
        } else if (this.paramterTypeY.getSelectedIndex() == 2) {
            this.parameterY.add(this.earthBodiesParameterY, BorderLayout.CENTER);
        }
    }

    /**
     * Builds names for every layer: resistivities then thicknesses, first for the target model and
     * then for the background. Example with 2 target layers and 3 background layers: nParams = 10.
     * Slots 0-1 are "Target Layer 1..2 Resistivity" and slots 2-3 are "Target Layer 1..2
     * Thickness" (i - 2 + 1). Slots 4-6 are "Background Layer 1..3 Resistivity" (i - 4 + 1), and
     * slots 7-9 are the background thicknesses (i - 4 - 3 + 1). Each loop uses the layers only to
     * count.
     */
    private void initialiseEarthLayeringX() {

        EarthModel target = this.investigation.settings.earthLayering.getEarth(true);
        EarthModel background = this.investigation.settings.earthLayering.getEarth(false);

        int nParams = 2 * target.getAllLayering().size() + 2 * background.getAllLayering().size();
        String[] parameters = new String[nParams];
        String s;

        int i = 0;

        for (Layer l : target.getAllLayering()) {
            s = "Target Layer " + (i + 1) + " Resistivity";
            parameters[i++] = s;
        }
        for (Layer l : target.getAllLayering()) {
            s = "Target Layer " + (i - target.getAllLayering().size() + 1) + " Thickness";
            parameters[i++] = s;
        }
        for (Layer l : background.getAllLayering()) {
            s = "Background Layer " + (i - 2 * target.getAllLayering().size() + 1) + " Resistivity";
            parameters[i++] = s;
        }
        for (Layer l : background.getAllLayering()) {
            s = "Background Layer " + (i - 2 * target.getAllLayering().size() - background.getAllLayering().size() + 1) + " Thickness";
            parameters[i++] = s;
        }

        this.earthLayeringX = new JComboBox(parameters);

    }

    /**
     * Same construction as initialiseEarthLayeringX, with the result stored for the Y axis.
     */
    private void initialiseEarthLayeringY() {

        EarthModel target = this.investigation.settings.earthLayering.getEarth(true);
        EarthModel background = this.investigation.settings.earthLayering.getEarth(false);

        int nParams = 2 * target.getAllLayering().size() + 2 * background.getAllLayering().size();
        String[] parameters = new String[nParams];
        String s;

        int i = 0;

        for (Layer l : target.getAllLayering()) {
            s = "Target Layer " + (i + 1) + " Resistivity";
            parameters[i++] = s;
        }
        for (Layer l : target.getAllLayering()) {
            s = "Target Layer " + (i - target.getAllLayering().size() + 1) + " Thickness";
            parameters[i++] = s;
        }
        for (Layer l : background.getAllLayering()) {
            s = "Background Layer " + (i - 2 * target.getAllLayering().size() + 1) + " Resistivity";
            parameters[i++] = s;
        }
        for (Layer l : background.getAllLayering()) {
            s = "Background Layer " + (i - 2 * target.getAllLayering().size() - background.getAllLayering().size() + 1) + " Thickness";
            parameters[i++] = s;
        }

        this.earthLayeringY = new JComboBox(parameters);

    }

    /**
     * Returns resX + 1 values with both endpoints included. Linear mode, with min 0.1, max 100 and
     * resX 3: step 33.3 gives 0.1, 33.4, 66.7, 100. Log mode with the same inputs: step (2 - (-1))
     * / 3 = 1 gives 0.1, 1, 10, 100. A resX of 0 makes the step infinite, so the single value
     * becomes NaN.
     */
    public ArrayList<Double> getValues() {

        int[] res = this.investigation.settings.viewer.getGridResolution();
        int resX = res[0];

        ArrayList<Double> values = new ArrayList<Double>();

        if (this.linearMode) {

            double step = (max - min) / resX;

            for (int i = 0; i <= resX; i++) {

                values.add(min + i * step);

            }


            return values;

        } else {   // logarithmic stepping

            // Equal steps in log10 space, so each value is the previous one times the same ratio,
            // 10^step.
            double step = (Math.log10(max) - Math.log10(min)) / resX;

            for (int i = 0; i <= resX; i++) {

                values.add(Math.pow(10, Math.log10(min) + i * step));

            }

            return values;
        }

    }

}
