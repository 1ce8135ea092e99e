/*
 * Script wrapper for AdvView. The action function sends a command string to the view's listeners,
 * msgbox gives the message box's script object, and bgimage sets or reads the background image
 * name. Location, size and visibility come from the component prototype.
 */
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class AdvScriptableView extends ScriptableObject {

	public AdvScriptableView(AdvView view) {
		setPrototype(new AdvScriptableComponent(view));
		this.view = view;
		String[] funcs = {"action"};
		try {
			defineFunctionProperties(funcs, this.getClass(), 0);
		} catch (PropertyException ex) {
			System.err.println("Can't Add FunctionProperties");
		}
		try {
			// READONLY stops scripts from replacing the message box object.
			defineProperty("msgbox", this.getClass(), READONLY);
			defineProperty("bgimage", this.getClass(), 0);
		} catch (PropertyException ex) {
			System.err.println("Can't Add Properties");
		}
	}

	public String getClassName() {
		return "AdvScriptableView";
	}

	public void action(String com) {
		view.fireCommand(com);
	}

	public Scriptable getMsgbox() {
		return view.getMsgBox().getScriptable();
	}

	public void setBgimage(String imgname) {
		view.setBGImage(imgname);
	}

	public String getBgimage() {
		// This is null after the background has been set to "None".
		return view.bg_name;
	}

	AdvView view;
}
