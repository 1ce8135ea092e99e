import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Test helper: puts a view in a frame and sends it the mouse and key events a user makes.
 */
class Gui {
	static void mouse(Component comp, int id, int x, int y) {
		// A left-button event with a click count of 1 and no modifiers.
		comp.dispatchEvent(new MouseEvent(comp, id, System.currentTimeMillis(), 0, x, y, 1, false,
				MouseEvent.BUTTON1));
	}

	/** Moves onto the point, then presses, releases and clicks there. */
	static void click(Component comp, int x, int y) {
		// The move comes first, so the component has the hovered point before the press.
		mouse(comp, MouseEvent.MOUSE_MOVED, x, y);
		mouse(comp, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(comp, MouseEvent.MOUSE_RELEASED, x, y);
		mouse(comp, MouseEvent.MOUSE_CLICKED, x, y);
	}

	/** Clicks the centre of a rectangle. */
	static void click(Component comp, Rectangle r) {
		click(comp, r.x + r.width / 2, r.y + r.height / 2);
	}

	static void key(Component comp, int code) {
		// Only KEY_PRESSED is sent, with no typed or released event.
		comp.dispatchEvent(new KeyEvent(comp, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
				KeyEvent.CHAR_UNDEFINED));
	}

	static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		repeatUntil(what, cond, () -> {});
	}

	/** Whether th waits in a wait() called straight from the named method, not in a lock on its way. */
	static boolean waitsIn(Thread th, String method) {
		StackTraceElement[] st = th.getStackTrace();
		int i = 0;
		// A thread inside wait() shows Object's own frames on top. Skipping them leaves the
		// caller, and i > 0 requires that the thread is in wait at all, not blocked on a lock.
		while (i < st.length && st[i].getClassName().equals("java.lang.Object"))
			i++;
		return i > 0 && i < st.length && st[i].getMethodName().equals(method);
	}

	/** Repeats a user's action, such as a click, until cond holds. */
	static void repeatUntil(String what, BooleanSupplier cond, Runnable act) throws InterruptedException {
		// Every wait fails after 20 seconds and names what it was waiting for.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting: " + what);
			act.run();
			// Between tries, the action and the check get 50 ms to take effect.
			Thread.sleep(50);
		}
	}

	/** Opens a view as the mains do: a new party, init, the frame shown; returns its commands. */
	static Vector<String> open(AbstractView view) throws IOException {
		Frame frm = new Frame();
		frm.add(view, "Center");
		frm.pack();
		// The listener is added before init, so commands sent during init are caught.
		Vector<String> coms = commands(view);
		// A new party is set before init, so the view reads it.
		PlayerInfo.setInitialInfo();
		view.init();
		frm.setVisible(true);
		return coms;
	}

	/** Collects the commands a view sends to its listeners. */
	static Vector<String> commands(AbstractView view) {
		Vector<String> coms = new Vector<String>();
		view.addActionListener(evt -> coms.add(evt.getActionCommand()));
		return coms;
	}
}
