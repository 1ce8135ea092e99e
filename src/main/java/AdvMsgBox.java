/*
 * Message window with a dark translucent body, a cyan border, an optional name tab that sits over
 * the top edge, and an arrow outline. A MsgField inset inside the window shows the text. A click
 * anywhere on the box moves the field to its next page. A scriptable wrapper is built with the box
 * so scripts can set the title and show text.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import org.mozilla.javascript.Scriptable;

class AdvMsgBox extends Container {

	public AdvMsgBox() {
		setLayout(null);
		setBackground(new Color(0, 0, 40));
		setForeground(Color.white);
		msg_name = "名無し";
		msgbox = new MsgField();
		// The field is inset 10 px from the left and 30 px from the top, below the name tab.
		// setSize later keeps the field 20 px narrower and 25 px shorter than the box.
		msgbox.setBounds(10, 30, 510, 110);
		msgbox.setFont(msg_font);
		msgbox.setForeground(Color.white);
		add(msgbox);
		// Triangle spanning x 460 to 480 with its tip at y 100, drawn as an outline in the border
		// colour.
		int[] ar_x = {460, 470, 480};
		int[] ar_y = {80, 100, 80};
		arrow_poly = new Polygon(ar_x, ar_y, 3);
		scriptable = new AdvScriptableMsgBox(this);
		addMouseListener(new AdvMouseListener());
	}

	public void init() throws IOException {
		msgbox.init();
	}

	public void paint(Graphics g) {
		Dimension sz = getSize();
		g.setColor(new Color(50, 50, 120, 220));
		// The body starts at y 15, so the upper half of the 31 px tab rises above it.
		g.fillRect(0, 15, sz.width - 2, sz.height - 15);
		g.setColor(border_color);
		g.fillRect(1, 14, sz.width - 2, 2);
		g.fillRect(1, sz.height - 2, sz.width - 2, 2);
		g.fillRect(0, 15, 2, sz.height - 16);
		g.fillRect(sz.width - 2, 15, 2, sz.height - 16);
		// No tab is drawn for null or for the literal text "null".
		if (msg_name != null && !msg_name.equals("null")) {
			g.setFont(msg_font);
			FontMetrics fm = g.getFontMetrics();
			// The tab width is the name's pixel width plus 10, which gives 5 px on each side of
			// the text drawn at tx + 5.
			int tw = fm.stringWidth(msg_name) + 10;
			int tx = 20;
			g.setColor(new Color(0, 0, 80));
			g.fillRect(tx, 0, tw + 1, 31);
			g.setColor(border_color);
			g.drawRect(tx, 0, tw + 1, 31);
			g.setColor(Color.white);
			g.drawString(msg_name, tx + 5, 20);
		}
		g.setColor(border_color);
		g.drawPolygon(arrow_poly);
		// Children, the MsgField included, are painted after the frame so they appear on top of
		// it.
		super.paint(g);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void setMsgName(String nm) {
		msg_name = nm;
	}

	public String getMsgName() {
		return msg_name;
	}

	public void showText(String msg) throws InterruptedException {
		msgbox.showText(msg);
	}

	public void setSize(int sw, int sh) {
		super.setSize(sw, sh);
		// With the 515 by 110 that AdvView sets, the field becomes 495 by 85.
		msgbox.setSize(sw - 20, sh - 25);
	}

	public Scriptable getScriptable() {
		return scriptable;
	}

	public class AdvMouseListener extends MouseAdapter {

		public void mouseClicked(MouseEvent evt) {
			msgbox.nextPage();
		}
	}
	Font msg_font = new Font("SansSerif", Font.PLAIN, 18);
	Color border_color = new Color(128, 255, 255);
	String msg_name;
	MsgField msgbox;
	Polygon arrow_poly;
	AdvScriptableMsgBox scriptable;
}
