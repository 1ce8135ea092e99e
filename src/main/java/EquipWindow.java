import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 装備品説明のウインドウです。<br>
 *
 */

public class EquipWindow extends Component implements ActionListener{
    Image face_img;
    PlayerCharInfo info;
    int id;

    Font font = new Font("SansSerif", Font.PLAIN, 14);

    Color border_color = new Color(128, 255, 255);

    SelectionManager select_mgr;

    /**
     * These indices are shared by the rectangle array, the selection value, and the slot switch in
     * EquipPanel.
     */
    static final int HEAD = 0, WEAPON = 1, BODY_TOP = 2, BODY_BOTTOM = 3, ETC_A = 4, ETC_B = 5; 

    public EquipWindow() {
	id = 0;
	setSize(570, 140);

	setForeground(Color.white);
	setBackground(Color.black);

	Rectangle[] focus_rect = new Rectangle[6];
	
	// Each rectangle wraps the item name line, which is drawn 21 pixels below its title. The head
	// name's baseline is 66, inside 50 to 68, and the rectangle middle 20 + 85 = 105 matches the
	// title centre.
	focus_rect[HEAD 	] = new Rectangle( 20, 50, 170, 18);
	focus_rect[WEAPON	] = new Rectangle( 20, 100, 170, 18);
	focus_rect[BODY_TOP	] = new Rectangle(200, 50, 170, 18);
	focus_rect[BODY_BOTTOM	] = new Rectangle(200, 100, 170, 18);
	focus_rect[ETC_A	] = new Rectangle(380, 50, 170, 18);
	focus_rect[ETC_B	] = new Rectangle(380, 100, 170, 18);

	select_mgr = new SelectionManager(this, focus_rect);
	select_mgr.addActionListener(this);

	addMouseListener(select_mgr);
	addMouseMotionListener(select_mgr);
    }

    public void setInfo(int id) {
	this.id = id;
	// id must be a valid party index for the current player info.
	info = PlayerInfo.getCurrentInfo().getCharInfo(id);

	// Clears the old selection so a slot picked for the previous character does not carry over.
	select_mgr.clearSelection();
	repaint();
    }

    public PlayerCharInfo getInfo() {
	return info;
    }

    public int getSelectedParts() {
	return select_mgr.getSelection();
    }

    public void paint(Graphics g) {
	// Nothing is drawn until setInfo has been called.
	if(info == null) return;

	g.setFont(font);

	g.setColor(border_color);
	Dimension sz = getSize();

	FontMetrics fm = g.getFontMetrics();
	int tw = fm.stringWidth("装備品");
	// Centres the title. The top border is split around it, ending one pixel before the title and
	// starting one pixel after it.
	int tx = (sz.width - tw) / 2;

	g.drawString("装備品", tx, 20);
	g.fillRect(   6,		10,			tx - 7,			2);
	g.fillRect(tx+tw+1,	10,			tx - 6,			2);
	g.fillRect(   6,		sz.height-4,sz.width - 12,	2);
	g.fillRect(   5,		11,			2,				sz.height - 14);
	g.fillRect(sz.width-7,	11,			2,				sz.height - 14);

	g.setColor(getForeground());
 	
	drawParam(g, "頭",	info.head,			105, 45);
	drawParam(g, "武器",	info.weapon,		105, 95);
	
	// A set in the top slot covers the whole body, so the bottom slot is not drawn.
	if(info.body_top != null && info.body_top.type == RPGItem.EQUIP_BODY_SET) {
	drawParam(g, "全身",	info.body_top,		285, 45);
	}
	else {
	drawParam(g, "上半身",info.body_top,		285, 45);
	drawParam(g, "下半身",info.body_bottom,	285, 95);
	}
	drawParam(g, "装飾品", info.etc_a,			465, 45);
	drawParam(g, "装飾品", info.etc_b,			465, 95);

	select_mgr.paint(g);
    }

    void drawParam(Graphics g, String title, EquipItem item, int x, int y) {
	drawStringCenter(g, title, x, y);
	if(item != null) {
	    drawStringCenter(g, item.name, x, y + 21);
	}
	else {
	    drawStringCenter(g, "なし",	x, y + 21);
	}
    }

    void drawStringCenter(Graphics g, String str, int x, int y) {
	FontMetrics fm = g.getFontMetrics();
	int tw = fm.stringWidth(str);
	// x is the centre: text 40 pixels wide at x = 105 starts at 85.
	int tx = x - tw / 2;
	g.drawString(str, tx, y);
    }

    public Dimension getPreferredSize() {
	// Preferred size is simply the current size, 570 by 140 as set in the constructor.
	return getSize();
    }

    ActionListener listener;

    public void addActionListener(ActionListener l) {
	listener = AWTEventMulticaster.add(listener, l);
    }

    public void removeActionListener(ActionListener l) {
	listener = AWTEventMulticaster.remove(listener, l);
    }

    void procAction(String command) {
	if(listener != null) {
	    ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
	    listener.actionPerformed(evt);
	}
    }

    public void actionPerformed(ActionEvent evt) {
	System.out.println("EquipWin: " + evt.getActionCommand());

	if(evt.getActionCommand().equals("SELECT_CHANGED")) {
	    int tp = 0;
	    switch(select_mgr.getSelection()) {
		case HEAD:
		    // Each slot is mapped to an item-type bit mask for the item list filter.
		    tp = RPGItem.EQUIP_HEAD;
		    break;
		case WEAPON:
		    tp = RPGItem.EQUIP_WEAPON;
		    break;
		case BODY_TOP:
		    tp = RPGItem.EQUIP_BODY_TOP;
		    // 下半身が空なら全身装備も選べる
		    if(info.body_bottom == null)
			tp |= RPGItem.EQUIP_BODY_SET;
		    break;
		case BODY_BOTTOM:
		    if(info.body_top != null && info.body_top.type == RPGItem.EQUIP_BODY_SET) {
			// The bottom slot is hidden while a set is worn, so the selection moves to the top and
			// the top-slot mask is sent.
			select_mgr.setSelection(BODY_TOP);
			tp = RPGItem.EQUIP_BODY_TOP;
			if(info.body_bottom == null)
			    tp |= RPGItem.EQUIP_BODY_SET;
		    }
		    else {
			tp = RPGItem.EQUIP_BODY_BOTTOM;
		    }
		    break;
		case ETC_A:
		case ETC_B:
		    tp = RPGItem.EQUIP_ETC;
		    break;
		default:
		    tp = 0;
		    break;
	    }

	    // No selection gives 0, and nothing is reported.
	    if(tp != 0)
		procAction("EQUIPPARTS_" + tp);
	}
    }

    public static void main(String[] arg) {
	EquipWindow sv = new EquipWindow();

	Frame frm = new Frame();

	if(arg.length > 0) sv.setInfo( Integer.parseInt(arg[0]));

	frm.setBackground(Color.black);

	frm.add("Center", sv);
	frm.pack(); frm.show();
    }
}
