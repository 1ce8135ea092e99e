/*
 * Displays one enemy: a face image tinted from the enemy id, an HP bar, and a highlight frame
 * while the mouse is over the component. A mouse press sends CHAR_ATTACK to the registered action
 * listeners. init must run before setInfo, because setInfo reads the image manager and the eight
 * base images that init loads.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.io.IOException;

/**
 * 敵キャラの状態を表すウインドウです。<br>
 */

public class EnemyWindow extends Component implements MouseListener {
    Image face_img;
    EnemyInfo info;

    ParamBar hp_bar;

    boolean focus;
    Color focus_color;

    ImageManager im_mgr;
    Image[] base_img = new Image[8];

    public EnemyWindow() {
	setSize(320, 320);

	hp_bar = new ParamBar();
	hp_bar.bounds.setBounds(10, 300, 300, 12);
	focus = false;
	focus_color = new Color(255, 128, 200);

	addMouseListener(this);
    }

    public void init() throws IOException {
	if(im_mgr == null)
	    im_mgr = new ImageManager("resource/EnemyWindow.props");
	for(int i = 0; i < 8; i++) {
	    base_img[i] = im_mgr.getImage("eface_base"+i);
	}
	im_mgr.waitForLoading();

	setInfo(null);
    }

    public void HotInit() {}

    void setInfo(EnemyInfo enemy_info) {
	info = enemy_info;
	if(enemy_info != null) {
	    hp_bar.max = enemy_info.getMaxHP();
	    hp_bar.value = enemy_info.hp;

	    // id % 8 picks the tint and id / 8 picks the base face, so id must lie in 0..63.
	    ImageFilter filter = new EnemyImageFilter(enemy_info.id % 8);
	    ImageProducer prod = base_img[enemy_info.id / 8].getSource();
	    face_img = createImage(new FilteredImageSource(prod, filter));
	}
	else {
	    hp_bar.max 	= 0;
	    hp_bar.value = 0;

	    // With no enemy, the HP bar is zeroed and a placeholder face is shown.
	    face_img = im_mgr.getImage("eface_dummy");
	}

	im_mgr.waitForLoading();
    }

    public EnemyInfo getInfo() {
	return info;
    }

    public void paint(Graphics g) {
	g.drawImage(face_img, 0, 0, this);
	if(info != null)
	    hp_bar.value = info.hp;
	hp_bar.paint(g);

	Dimension sz = getSize();
	if(focus) {
	    g.setColor(focus_color);
	    // The frame is inset 2 pixels from each edge and follows the current size.
	    g.drawRect(    2,      2, sz.width - 5, sz.height - 5);
	}
    }

    // マウスリスナーインターフェイス
    public void mouseClicked (MouseEvent evt) {

    }
    public void mousePressed (MouseEvent evt) {
	// Fires on press, not click, so the attack happens as soon as the button goes down.
	procAction("CHAR_ATTACK");
    }
    public void mouseReleased(MouseEvent evt) {

    }
    public void mouseEntered (MouseEvent evt) {
	focus = true;
	repaint();
    }
    public void mouseExited  (MouseEvent evt) {
	focus = false;
	repaint();
    }

    ActionListener listener;

    public void addActionListener(ActionListener l) {
	// The multicaster chains listeners; listener stays null until the first add, and procAction
	// checks for that.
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
}
