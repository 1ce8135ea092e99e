/*
 * Non-resizable game window that closes through BaseWindowListener and repaints by calling paint
 * directly, without clearing first.
 */
import java.awt.Frame;
import java.awt.Graphics;

class BaseFrame extends Frame {

	public BaseFrame() {
		setResizable(false);
		addWindowListener(new BaseWindowListener(this));
	}
	public void update(Graphics g) {
		paint(g);
	}
}
