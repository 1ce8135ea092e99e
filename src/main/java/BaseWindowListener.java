/*
 * Disposes the frame when the user closes it, then exits the JVM with status 0 once the frame
 * reports it has closed.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class BaseWindowListener extends WindowAdapter {

	public BaseWindowListener(Frame frm) {
		frame = frm;
	}

	public void windowClosing(WindowEvent evt) {
		frame.dispose();
	}

	public void windowClosed(WindowEvent evt) {
		System.exit(0);
	}
	Frame frame;
}
