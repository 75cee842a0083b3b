package TimeManager;

import Investigation.Investigation_2;

import java.awt.BorderLayout;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider over one period T = 1/f of the current frequency. Moving it by hand sets the viewers'
 * time; setFrequency and setTime only change what it shows.
 */
public class FrequencySelector extends JPanel {

	static final int STEPS = 1000;

	public JSlider slider = new JSlider(0, STEPS, 0);
	JLabel label = new JLabel();

	double frequency = 0;
	double time = 0;
	boolean isUpdating = false;
	boolean isPending = false;

	DecimalFormat df = new DecimalFormat("0.####");

	public FrequencySelector(final Investigation_2 investigation) {
		super(new BorderLayout());
		add(slider, BorderLayout.CENTER);
		add(label, BorderLayout.EAST);
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!isUpdating && frequency > 0) {
					time = getPeriod() * slider.getValue() / STEPS;
					showTime();
					investigation.setTime(time);
				}
			}
		});
		showTime();
	}

	/**
	 * Called on every redraw, from any thread: it only stores f. 0 means no period yet.
	 */
	public void setFrequency(double frequency) {
		if (this.frequency != frequency) {
			this.frequency = frequency;
			refresh();
		}
	}

	/**
	 * Shows t within its period; fires nothing.
	 */
	public void setTime(double time) {
		this.time = time;
		refresh();
	}

	public double getPeriod() {
		return(frequency > 0 ? 1 / frequency : 0);
	}

	/**
	 * The time within the period, from 0 up to T; 0 while there is no period.
	 */
	public double getTimeInPeriod() {
		double T = getPeriod();
		return(T > 0 ? ((time % T) + T) % T : 0);
	}

	/**
	 * Updates the slider on the event thread; calls made meanwhile are merged into one update.
	 */
	private void refresh() {
		synchronized (this) {
			if (isPending) {
				return;
			}
			isPending = true;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				synchronized (FrequencySelector.this) {
					isPending = false;
				}
				double T = getPeriod();
				isUpdating = true;
				slider.setValue(T > 0 ? (int) Math.round(STEPS * getTimeInPeriod() / T) : 0);
				isUpdating = false;
				showTime();
			}
		});
	}

	private void showTime() {
		label.setText(" t = " + df.format(getTimeInPeriod()) + " s of T = " + df.format(getPeriod()) + " s ");
	}
}
