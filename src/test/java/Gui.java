import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Test helper: puts a view in a frame and sends it the mouse and key events a user makes.
 */
class Gui {
	/** A packed frame holding comp; shown by the caller once comp is initialised. */
	static Frame frame(Component comp) {
		Frame frm = new Frame();
		frm.add(comp, "Center");
		frm.pack();
		return frm;
	}

	static void mouse(Component comp, int id, int x, int y) {
		comp.dispatchEvent(new MouseEvent(comp, id, System.currentTimeMillis(), 0, x, y, 1, false,
				MouseEvent.BUTTON1));
	}

	/** Moves onto the point, then presses, releases and clicks there. */
	static void click(Component comp, int x, int y) {
		mouse(comp, MouseEvent.MOUSE_MOVED, x, y);
		mouse(comp, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(comp, MouseEvent.MOUSE_RELEASED, x, y);
		mouse(comp, MouseEvent.MOUSE_CLICKED, x, y);
	}

	static void key(Component comp, int code) {
		comp.dispatchEvent(new KeyEvent(comp, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
				KeyEvent.CHAR_UNDEFINED));
	}

	static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting: " + what);
			Thread.sleep(50);
		}
	}

	/** Collects the commands a view sends to its listeners. */
	static Vector<String> commands(AbstractView view) {
		Vector<String> coms = new Vector<String>();
		view.addActionListener(evt -> coms.add(evt.getActionCommand()));
		return coms;
	}
}
