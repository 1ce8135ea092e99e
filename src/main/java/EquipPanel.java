/*
 * Equipment screen for one party member, built from a status window, a slot window, an item list
 * and an OK button, with the panel listening to the last three. Choosing a slot narrows the item
 * list to that slot's type mask. Choosing an item swaps it into the slot, puts the removed piece
 * at the same inventory index, and rechecks the character's class. OK sends EQUIP_END. init loads
 * the background and must run before painting.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * 装備品変更用パネルクラス<br>
 *
 */
public class EquipPanel extends AbstractView implements ActionListener {

    /* GUI部品 */
    StatusWindow st_win;
    EquipWindow eq_win;
    ItemWindow it_win;
    GAButton ok_btn;

    /* イメージリソース */
    Image bgimg;
    ImageManager im_mgr;

    public EquipPanel() {
	setSize(640, 480);
	setForeground(Color.white);
	setBackground(Color.black);

	st_win = new StatusWindow();
	eq_win = new EquipWindow();
	it_win = new ItemWindow();

	ok_btn = new GAButton("OK");

	st_win.setFullView(true);
	
	setLayout(null);

	add(st_win);
	st_win.setLocation(90, 0);

	add(eq_win);
	eq_win.setLocation(35, 160);
	eq_win.addActionListener(this);

	add(it_win);
	it_win.setLocation(35, 300);
	it_win.addActionListener(this);

	add(ok_btn);
	ok_btn.setLocation(520, 40);
	ok_btn.addActionListener(this);
    }

    public void init() throws IOException {
	im_mgr = new ImageManager("resource/StatusView.props");
	bgimg = im_mgr.getImage("background");
	im_mgr.waitForLoading();
	st_win.setImageManager(im_mgr);
	it_win.init();
    }

    public void setInfo(int id) {
	st_win.setInfo(id);
	eq_win.setInfo(id);

	st_win.HotInit();
	it_win.init();
    }

    public void paint(Graphics g) {
	g.drawImage(bgimg, 0, 0, this);
	super.paint(g);
    }

    public void update(Graphics g) {
	// Skips the default clear and paints straight over, since the background image is drawn first
	// across the panel.
	paint(g);
    }

    public void actionPerformed(ActionEvent evt) {
	if(evt.getSource() == ok_btn) {
	    fireCommand("EQUIP_END");
	}
	else if(evt.getSource() == eq_win) {
	    // EquipWindow sends "EQUIPPARTS_" plus the mask; that prefix is 11 characters, so
	    // "EQUIPPARTS_4" yields 4.
	    String tpstr = evt.getActionCommand().substring(11);
	    int tp = Integer.parseInt(tpstr);
	    it_win.setSelectableType(tp);
	}
	else if(evt.getSource() == it_win) {
	    PlayerInfo p_info = PlayerInfo.getDefaultInfo();
	    PlayerCharInfo info = eq_win.getInfo();

	    int item_idx = it_win.getSelectedItem();
	    // The chosen inventory entry must be an EquipItem, or the cast throws.
	    EquipItem n_item = (EquipItem)p_info.item[item_idx];
	    EquipItem bk_item = null;

	    switch(eq_win.getSelectedParts()) {
		case 0:
		    bk_item = info.head; info.head = n_item;
		    break;

		case 1:
		    bk_item = info.weapon; info.weapon = n_item;
		    break;

		case 2:
		    bk_item = info.body_top; info.body_top = n_item;
		    break;

		case 3:
		    bk_item = info.body_bottom; info.body_bottom = n_item;
		    break;

		case 4:
		    bk_item = info.etc_a; info.etc_a = n_item;
		    break;

		case 5:
		    bk_item = info.etc_b; info.etc_b = n_item;
		    break;

		default:
		    System.out.println("Parts Unselected.");
		    // With no slot selected, the item is written back to its own index and the inventory
		    // is unchanged.
		    bk_item = n_item;
		    break;
	    }

	    // The removed piece, null if the slot was empty, takes over the chosen item's index, so
	    // the inventory never grows or shrinks.
	    p_info.item[item_idx] = bk_item;

	    info.checkSpecialClass();

	    repaint();
	}
    }

    public static void main(String[] args) throws Exception {
	EquipPanel ep = new EquipPanel();
	Frame frm = new Frame("EquipView 単体テスト");

	frm.addWindowListener(new BaseWindowListener(frm));

	System.out.println("Loading Info");
	PlayerInfo.setInitialInfo();

	ep.setSize(640, 480);
	ep.init();

	frm.add(ep, "Center");
	frm.pack();

	// Character 0 is shown first, then the id given as an argument, if any.
	ep.setInfo(0);
	if(args.length > 0) {
	    int id = Integer.parseInt(args[0]);
	    ep.setInfo(id);
	}

	frm.show();
    }
}
