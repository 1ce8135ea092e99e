/*
 * Base container for the game's screens: children are placed by absolute position, the preferred
 * size is whatever size was last set, and string commands are sent to registered listeners as
 * ActionEvents. Subclasses load their resources in init, which may throw IOException.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public abstract class AbstractView extends Container {

	public AbstractView() {
		// OS-triggered paint requests are ignored, so drawing happens only through the component's
		// own repaint calls.
		setIgnoreRepaint(true);
		setLayout(null);
	}

	abstract public void init() throws IOException;

	public Dimension getPreferredSize() {
		return getSize();
	}

	public boolean isOpaque() {
		return true;
	}

	public void addActionListener(ActionListener l) {
		listener = AWTEventMulticaster.add(listener, l);
	}

	public void removeActionListener(ActionListener l) {
		listener = AWTEventMulticaster.remove(listener, l);
	}

	void fireCommand(String command) {
		if (listener != null) {
			ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
			listener.actionPerformed(evt);
		}
	}

	/**
	 * Listener chain built by AWTEventMulticaster; it is null until the first add, which is why
	 * fireCommand checks it before firing.
	 */
	ActionListener listener;
}
