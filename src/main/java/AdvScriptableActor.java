/*
 * Script wrapper for an AdvActor. Its "image" property takes an image name, loads that image
 * through AdvActor.setImageName, and reads back the stored name. Generic component properties come
 * from the AdvScriptableComponent prototype.
 */
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.ScriptableObject;

public class AdvScriptableActor extends ScriptableObject {

	public AdvScriptableActor(AdvActor act) {
		setPrototype(new AdvScriptableComponent(act));
		actor = act;
		try {
			// defineProperty maps "image" to getImage and setImage.
			defineProperty("image", AdvScriptableActor.class, 0);
		} catch (PropertyException ex) {
			System.out.println("Can't add FunctionProperties." + ex);
		}
	}

	public String getClassName() {
		return "AdvComponentAdapter";
	}

	public void setImage(String image_name) {
		actor.setImageName(image_name);
	}

	public String getImage() {
		return actor.getImageName();
	}
	AdvActor actor;
}
