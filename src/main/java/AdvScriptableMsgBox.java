/*
 * Script wrapper for an AdvMsgBox. A talk function shows text in the box, and a title property
 * sets or reads the name in the box's tab; setting it repaints so the tab updates. Component
 * properties come from the prototype.
 */
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.ScriptableObject;

public class AdvScriptableMsgBox extends ScriptableObject {

	public AdvScriptableMsgBox(AdvMsgBox msgbox) {
		setPrototype(new AdvScriptableComponent(msgbox));
		this.msgbox = msgbox;
		String[] funcs = {"talk"};
		try {
			defineFunctionProperties(funcs, this.getClass(), 0);
		} catch (PropertyException ex) {
			System.err.println("Can't Add FunctionProperties");
		}
		try {
			defineProperty("title", this.getClass(), 0);
		} catch (PropertyException ex) {
			System.err.println("Can't Add Properties");
		}
	}

	public String getClassName() {
		return "AdvScriptableMsgBox";
	}

	public void talk(String msg) {
		try {
			msgbox.showText(msg);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	public void setTitle(String name) {
		msgbox.setMsgName(name);
		msgbox.repaint();
	}

	public String getTitle() {
		return msgbox.getMsgName();
	}

	AdvMsgBox msgbox;
}
