/*
 * Exposes a Component's enabled, visible, location and size to Rhino scripts as properties, each
 * forwarding straight to the matching AWT getter or setter. Other wrappers use an instance as
 * their prototype, so property lookups they don't define fall through to these.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.ScriptableObject;

public class AdvScriptableComponent extends ScriptableObject {

	public AdvScriptableComponent(Component comp) {
		this.comp = comp;
		try {
			// Each property name is bound to the matching getX and setX methods found on this
			// class, with no attributes.
			defineProperty("enabled", AdvScriptableComponent.class, 0);
			defineProperty("visible", AdvScriptableComponent.class, 0);
			defineProperty("location", AdvScriptableComponent.class, 0);
			defineProperty("size", AdvScriptableComponent.class, 0);
		} catch (PropertyException ex) {
			// A failed binding is only logged. The object is still built, but without the property
			// that failed and any defined after it.
			System.out.println("Can't add FunctionProperties." + ex);
		}
	}

	public String getClassName() {
		return "AdvComponentAdapter";
	}

	public void setEnabled(boolean en) {
		comp.setEnabled(en);
	}

	public boolean getEnabled() {
		return comp.isEnabled();
	}

	public void setVisible(boolean vis) {
		comp.setVisible(vis);
	}

	public boolean getVisible() {
		return comp.isVisible();
	}

	public void setLocation(Point pt) {
		comp.setLocation(pt);
	}

	public Point getLocation() {
		return comp.getLocation();
	}

	public void setSize(Dimension dim) {
		comp.setSize(dim);
	}

	public Dimension getSize() {
		return comp.getSize();
	}

	public void printMessage() {
		System.out.println("FunctionMessage: " + getClassName());
	}
	Component comp;
}
