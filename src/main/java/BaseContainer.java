/*
 * Top-level game container that holds seven screens in a CardLayout, registers their script
 * objects with the shared ScriptManager, and switches screens on command strings the screens fire.
 * A ten-slot stack of names tracks which screen is current. Plain commands push a name and show
 * that screen, "END_" commands pop back to the previous one, and "EFFECT" commands arm a
 * transition for the next switch. The constructor builds everything, init loads resources and
 * starts the map, and start runs the main script.
 */
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import org.mozilla.javascript.JavaScriptException;

public class BaseContainer extends Container implements ActionListener {

	public BaseContainer(Frame frm) {
		frame = frm;
		cl = new CardLayout();
		setLayout(cl);
		setIgnoreRepaint(true);
		setFocusable(true);
		adv_view = new AdvView();
		adv_view.addActionListener(this);
		btl_view = new BattleView();
		btl_view.addActionListener(this);
		map_view = new MapView();
		map_view.addActionListener(this);
		stat_view = new StatusView();
		stat_view.addActionListener(this);
		pty_view = new PartyView();
		pty_view.addActionListener(this);
		file_view = new FileView();
		file_view.addActionListener(this);
		op_view = new OpeningView();
		// The opening screen stays in its loading state until init finishes.
		op_view.setLoadingFlag(true);
		mus_mgr = new MusicManager();
		scp_mgr = ScriptManager.getInstance();
		scp_mgr.addScriptable("adv", adv_view.getScriptable());
		map_view.setScriptManager(scp_mgr);
		op_view.setScriptManager(scp_mgr);
		scp_mgr.addScriptable("map", map_view.getScriptable());
		scp_mgr.addScriptable("music", mus_mgr.getScriptable());
		effecter = new ScreenEffecter();
		effect = false;
		cartain = false;
		// The stack holds at most ten names; pushing an eleventh throws
		// ArrayIndexOutOfBoundsException.
		stack = new String[10];
		stack_idx = 0;
		add(adv_view, "ADV");
		add(btl_view, "BATTLE");
		add(map_view, "MAP");
		add(stat_view, "STATUS");
		add(pty_view, "PARTY");
		add(file_view, "FILE");
		add(op_view, "OPENING");
		// OPENING is shown first but is never pushed onto the stack.
		cl.show(this, "OPENING");
	}

	public void init() throws IOException {
		PlayerInfo.setInitialInfo();
		SpecialClass.load();
		op_view.init();
		btl_view.init();
		map_view.init();
		stat_view.init();
		adv_view.init();
		pty_view.init();
		file_view.init();
		file_view.HotInit();
		map_view.start();
		// The loading flag is cleared only after every view has initialized; an IOException from
		// any view leaves it set.
		op_view.setLoadingFlag(false);
		repaint();
	}

	public void HotInit() {
		PlayerInfo.setInitialInfo();
		// Empties the stack by resetting the index alone. The script's HotInit function runs
		// before the opening screen is shown again.
		this.stack_idx = 0;
		scp_mgr.farCall(null, "HotInit");
		cl.show(this, "OPENING");
	}

	public void start() {
		try {
			scp_mgr.evalScript("resource/MainScript.js");
			scp_mgr.run();
		} catch (JavaScriptException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		// While cartain is set during a transition in changePanel, the whole area is painted black
		// instead of the children.
		if (cartain) {
			Dimension sz = getSize();
			g.setColor(Color.black);
			g.fillRect(0, 0, sz.width, sz.height);
		} else {
			super.paint(g);
		}
	}

	public Dimension getPrefferedSize() {
		return getSize();
	}

	public boolean isOpaque() {
		return true;
	}

	public void pushPanel(String panel) {
		// No bounds checks: pushing past ten throws, and popping or reading the top of an empty
		// stack throws.
		stack[stack_idx] = panel;
		stack_idx++;
	}

	public String popPanel() {
		stack_idx--;
		return stack[stack_idx];
	}

	public String getStackTop() {
		return stack[stack_idx - 1];
	}

	public void changePanel(String name) {
		// When an effect is armed, it runs forward over the old screen, the area is blacked out,
		// the new card is shown and set up, and then the effect runs in reverse and is disarmed.
		// Each EFFECT command therefore applies to one switch only.
		if (effect) {
			try {
				effecter.reverse = false;
				effecter.runEffect(this);
			} catch (InterruptedException ex) {
			}
			cartain = true;
		}
		// BATTLE starts the battle music and creates an enemy for the player's current floor. The
		// card is shown before HotInit and the script's battle_start hook run.
		if (name.equals("BATTLE")) {
			mus_mgr.play("ouka0_gm.mid");
			int floor = PlayerInfo.getDefaultInfo().getFloor();
			btl_view.setEnemy(EnemyInfo.newEnemy(floor));
			cl.show(this, name);
			btl_view.HotInit();
			scp_mgr.farCall(null, "battle_start");
		} else if (name.equals("MAP")) {
			mus_mgr.play("kitoze.mid");
			cl.show(this, name);
			map_view.HotInit();
		} else if (name.equals("STATUS")) {
			cl.show(this, name);
			stat_view.HotInit();
		} else {
			cl.show(this, name);
		}
		if (effect) {
			cartain = false;
			try {
				effecter.reverse = true;
				effecter.runEffect(this);
			} catch (InterruptedException ex) {
			}
			effect = false;
		}
		repaint();
	}

	public void actionPerformed(ActionEvent evt) {
		String com = evt.getActionCommand();
		// Format is "EFFECT", a digit, one separator and then "ON" or anything else; e.g.
		// "EFFECT2_ON" selects LINE_HORIZONTAL and enables it. Shorter strings throw.
		if (com.startsWith("EFFECT")) {
			if (com.charAt(6) == '2') {
				effecter.type = ScreenEffecter.LINE_HORIZONTAL;
			} else {
				effecter.type = ScreenEffecter.LINE_VERTICAL;
			}
			if (com.substring(8).equals("ON")) {
				effect = true;
			} else {
				effect = false;
			}
		} else if (com.startsWith("END_BATTLE_LOSE")) {
			System.out.println("You Lose?!");
			HotInit();
		} else if (com.startsWith("END_")) {
			// Example: with MAP under BATTLE on the stack, "END_BATTLE_WIN" gives "BATTLE_WIN",
			// which matches BATTLE. BATTLE is popped, MAP is shown, and battle_end_win runs after
			// the switch.
			if (com.substring(4).startsWith(getStackTop())) {
				popPanel();
				changePanel(getStackTop());
				if (com.equals("END_BATTLE_WIN")) {
					scp_mgr.farCall(null, "battle_end_win");
				} else if (com.equals("END_BATTLE_ESCAPE")) {
					scp_mgr.farCall(null, "battle_end_esc");
				}
			} else {
				System.err.println("Mode Mismatched");
			}
		} else if (com.equals("EXIT")) {
			frame.dispose();
		} else {
			// Any other command is treated as a card name and pushed. CardLayout ignores names it
			// doesn't know, but the name is still pushed.
			pushPanel(com);
			changePanel(com);
		}
	}

	public static void main(String arg[]) throws Exception {
		BaseFrame bf = new BaseFrame();
		BaseContainer bc = new BaseContainer(bf);
		bf.add(bc, "Center");
		bf.setTitle("GAドキドキダンジョン");
		bf.pack();
		bf.show();
		// init runs after the frame is shown, so the opening screen displays its loading state
		// while resources load.
		bc.init();
		bc.start();
	}
	String stack[];
	int stack_idx;
	AdvView adv_view;
	BattleView btl_view;
	MapView map_view;
	StatusView stat_view;
	PartyView pty_view;
	FileView file_view;
	OpeningView op_view;
	ScriptManager scp_mgr;
	MusicManager mus_mgr;
	CardLayout cl;
	boolean effect;
	boolean cartain;
	ScreenEffecter effecter;
	volatile String command;
	Frame frame;
}
