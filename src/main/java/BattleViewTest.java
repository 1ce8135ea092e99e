/*
 * Opens a standalone frame that runs one battle. It builds the default party, raises every member
 * by the level given on the command line, pairs the party with an enemy of that level, starts the
 * battle, and prints each command BattleView fires.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BattleViewTest extends Frame implements ActionListener {
	public BattleViewTest(int level) throws Exception {
		super("BattleView 単体テスト");
		setLocation(100, 100);
		setBackground(Color.black);
		addWindowListener(new BaseWindowListener(this));
		
		BattleView bv = new BattleView();
		setLayout(new BorderLayout());
		add("Center", bv);
		pack();
		
		bv.addActionListener(this);
		
		// プレイヤー情報を初期化
		PlayerInfo.setInitialInfo();
		
		PlayerInfo pl_info = PlayerInfo.getDefaultInfo();
		
		// 指定レベルまでレベルアップ
		for (int i = 0; i < 3; i++) {
			PlayerCharInfo p_info = pl_info.getCurrentCharInfo(i);
			// Makes level - 1 calls to levelUp per member, so level 1 makes none.
			for (int j = 1; j < level; j++) {
				p_info.levelUp();
			}
		}
		
		// init must come before the battle, and setEnemy before HotInit, which reads the enemy's
		// speed and starts the battle thread.
		bv.init();
		
		setVisible(true);
		repaint();
		
		bv.setEnemy(EnemyInfo.newEnemy(level));
		
		bv.HotInit();
		repaint();
	}
	
	//*******************************************************************
	//  update
	//*******************************************************************
	public void update(Graphics g) {
		paint(g);
	}

	//**********************************************************************
	//  Button押したときとかの処理
	//**********************************************************************
	public void actionPerformed(ActionEvent evt) {
		// Wins and losses get their own messages; any other command, such as EFFECT2_ON or
		// END_BATTLE_ESCAPE, is printed as it is.
		if (evt.getActionCommand().equals("END_BATTLE_WIN")) {
			System.out.println("You WIN!");
		} else if (evt.getActionCommand().equals("END_BATTLE_LOSE")) {
			System.out.println("You LOSE.");
		} else {
			System.out.println(evt.getActionCommand());
		}
	}
	
	//**********************************************************************
	//  main
	//**********************************************************************
	public static void main(String[] args) throws Exception {
		// The first argument is the level; without one, the level is 1.
		if (args.length > 0) {
			new BattleViewTest(Integer.parseInt(args[0]));
		} else {
			new BattleViewTest(1);
		}
	}

}
