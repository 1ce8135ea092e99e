/*
 * Adventure screen made of a background image, three image actors side by side and a message box,
 * all placed absolutely and drawn through an off-screen buffer. The constructor builds the
 * children and registers their script wrappers on this view's scriptable object. init must run
 * before any image is loaded by name, because it creates the ImageManager and shares it with
 * AdvActor. main runs the view alone in a window and shows a test message after two seconds.
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

import org.mozilla.javascript.Scriptable;

public class AdvView extends AbstractView {

	public AdvView() {
		msgbox = new AdvMsgBox();
		msgbox.setLocation(115, 355);
		msgbox.setSize(515, 110);
		add(msgbox);
		// scriptable is a field initializer, and field initializers run before the constructor
		// body, so it already exists here.
		AdvScriptableView.putProperty(scriptable, "msgbox", msgbox.getScriptable());
		for (int i = 0; i < actor.length; i++) {
			actor[i] = new AdvActor();
			// Actors sit at x 0, 180 and 360 and are each 300 wide, so neighbours overlap by 120
			// px.
			actor[i].setLocation(0 + i * 180, 80);
			actor[i].setSize(300, 500);
			add(actor[i]);
			AdvScriptableView.putProperty(scriptable, "actor" + i, new AdvScriptableActor(actor[i]));
		}
	}

	public void init() throws IOException {
		msgbox.init();
		im_mgr = new ImageManager("resource/AdvView.props");
		AdvActor.im_mgr = im_mgr;
	}

	public void paint(Graphics g) {
		if (bg_image != null) {
			g.drawImage(bg_image, 0, 0, this);
		} else {
			// With no background, the fixed 640 by 480 area is cleared rather than the component's
			// actual size.
			g.clearRect(0, 0, 640, 480);
		}
		super.paint(g);
	}

	public void update(Graphics g) {
		// The buffer is created once, at the size current on the first update, and then reused.
		if (offscreen == null) {
			Dimension sz = getSize();
			offscreen = createImage(sz.width, sz.height);
		}
		Graphics offport = offscreen.getGraphics();
		// Copying the clip limits redrawing to the damaged area; the whole buffer is then copied
		// to the screen.
		offport.setClip(g.getClip());
		paint(offport);
		offport.dispose();
		g.drawImage(offscreen, 0, 0, null);
	}

	public void setBGImage(String name) {
		// "None" clears the background; the name must not be null, since equals is called on it.
		if (name.equals("None")) {
			bg_image = null;
			bg_name = null;
		} else {
			bg_name = name;
			bg_image = im_mgr.getImage(name);
			im_mgr.waitForLoading();
		}
	}

	public AdvMsgBox getMsgBox() {
		return msgbox;
	}

	public Scriptable getScriptable() {
		return scriptable;
	}

	public void setDebugMessage() {
		StringBuffer msgbuf = new StringBuffer(20);
		msgbuf.append("表示テスト。この画面は開発中のものです。\\n");
		msgbuf.append("公開版とは異なる可能性があります。ご了承くださいね。\\n");
		msgbuf.append("０１２３４５６７８９０１２３４５６７８９０１２３４５６７８９");
		try {
			msgbox.showText(msgbuf.toString());
		} catch (InterruptedException ex) {
		}
	}

	public static void main(String arg[]) throws Exception {
		AdvView av = new AdvView();
		Frame frm = new Frame("AdvView 単体テスト");
		frm.addWindowListener(new BaseWindowListener(frm));
		av.setSize(640, 480);
		frm.add("Center", av);
		frm.pack();
		av.init();
		frm.show();
		Thread.sleep(2000);
		av.setDebugMessage();
	}
	AdvActor actor[] = new AdvActor[3];
	AdvMsgBox msgbox;
	Image bg_image;
	String bg_name;
	ImageManager im_mgr;
	AdvScriptableView scriptable = new AdvScriptableView(this);
	Image offscreen;
}
