package GUI;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;

/**
 * Tells every added listener that values have changed. Sliders, buttons and the draggable
 * structures report here; the listeners are called at once, on the caller's thread.
 */
public class ChangeListener {
	private CopyOnWriteArrayList<javax.swing.event.ChangeListener> listeners = new CopyOnWriteArrayList<javax.swing.event.ChangeListener>();
	private boolean enabled = true;

	public ChangeListener(){
	}

	/**
	 * @param enabled false makes setValuesChanged do nothing
	 */
	public ChangeListener(boolean enabled){
		this.enabled = enabled;
	}

	public void addChangeListener(javax.swing.event.ChangeListener l){
		listeners.add(l);
	}

	public void setValuesChanged(){
		if(!enabled || listeners.isEmpty()) return;
		ChangeEvent e = new ChangeEvent(this);
		for(javax.swing.event.ChangeListener l : listeners){
			l.stateChanged(e);
		}
	}
}
