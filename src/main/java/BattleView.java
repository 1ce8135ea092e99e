/*
 * Runs one turn-based battle screen as an AWT panel with three party windows, an enemy window, a
 * message field, an escape button and a command-gauge strip. init loads images and sounds,
 * setEnemy picks the foe, and HotInit reads the current party, sizes each gauge and calls start,
 * which launches a battle thread running run. That thread fills the gauges frame by frame until a
 * click on the enemy window or the escape button sets attack_command on the event thread. It then
 * resolves party and enemy attacks with animations and finally fires the result command to action
 * listeners.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class BattleView extends AbstractView
									implements ActionListener, Runnable {
	//**********************************************************************
	//  定数・変数
	//**********************************************************************
	Image	bgimage;
	/**
	 * Backgrounds that paint draws under the message field and behind the gauge panel; paint skips
	 * each one while it is null, which is the case before init.
	 */
	Image	bg_msgarea;
	Image	bg_ctrlpanel;
	ImageManager img_mgr;
	SoundManager snd_mgr;
	
	/**
	 * Font and colour of the floating damage number drawn by attack_anim.
	 */
	Font attack_font = new Font("SansSerif", Font.BOLD, 24);
	Color attack_color = Color.red;
	
	/**
	 * Foe set by setEnemy; HotInit and the battle thread both read it, so setEnemy must come
	 * before HotInit.
	 */
	EnemyInfo e_info;
	EnemyWindow e_window;
	// エネミー・ウィンドウ
	
	PlayerCharInfo p_info[] = new PlayerCharInfo[3];
	/**
	 * p_info holds the current party, filled by HotInit with one slot per window; window i shows
	 * slot i. A null slot counts as dead through isAlive.
	 */
	PlayerCharWindow p_window[] = new PlayerCharWindow[3];
	// プレイヤー・ウィンドウ
	
	GAButton esc_btn;
	
	/**
	 * Written by actionPerformed on the event thread and polled by command_loop on the battle
	 * thread, hence volatile.
	 */
	volatile int attack_command;
	final int COM_WAIT		= 0;
	final int COM_ATTACK	= 1;
	final int COM_ESCAPE	= 2;
	// 攻撃コマンド

	int com_bar[] = new int[3];
	/**
	 * com_val is each member's raw gauge in units scaled by com_rate; com_bar is the same value
	 * converted to pixels out of COM_BAR_MAX, for drawing.
	 */
	int com_val[] = new int[3];	// コマンド用ゲージ
	/**
	 * com_max is the unscaled gauge ceiling (100 plus the square root of speed) and com_step is
	 * the amount added per frame; HotInit sets both.
	 */
	int com_max[] = new int[3];
	int com_step[] = new int[3];
	/**
	 * Gauge scale: the wrap point for com_val is com_max times this rate, so dividing com_val by
	 * it gives back a value on the com_max scale, as proc_attack does.
	 */
	int com_rate = 15;			// 内部レート
	
	/**
	 * Cut-in images, one per party slot, used by collabo_anim2 and collabo_anim3.
	 */
	Image combi_img[] = new Image[3];
	/**
	 * Height in pixels of every gauge bar.
	 */
	final int COM_BAR_MAX = 138;
	// コマンド・ゲージ（メイン、サブ）
	
	Rectangle combar_bounds;
	// コマンド・ゲージの範囲
	
	MsgField msg_fld;
	// メッセージフィールド
	
	int	msg_wait = 1000;
	
	/**
	 * Back buffer used by render.
	 */
	Image offscreen;
	/**
	 * Frame pacer that the gauge loop and the animations call waitFrame on; each start call
	 * replaces it.
	 */
	GATimer timer;
	/**
	 * Battle thread running run; run sets it back to null on exit.
	 */
	Thread th;
	/**
	 * Set by run when the battle ends and by start to stop a previous thread; it is volatile
	 * because both threads touch it.
	 */
	volatile boolean battle_end;
	
	
	//**********************************************************************
	//  コンストラクタ
	//**********************************************************************
	public BattleView() {
		// Fixed 640 by 480 layout with absolute bounds: party windows on the left and at the top
		// right, the enemy in the centre, messages below it, and escape at the bottom right. The
		// 160-square area at 480,240 is left free for the gauges that paint draws.
		setSize(640, 480);
		setLayout(null);
		
		p_window[0] = new PlayerCharWindow();
		p_window[0].setBounds(0, 0, 160, 240);
		p_window[0].setModeView(true);
		// Clicks on a party window reach actionPerformed, which toggles that member's attack type.
		p_window[0].addActionListener(this);
		add(p_window[0]);

		p_window[1] = new PlayerCharWindow();
		p_window[1].setBounds(0, 240, 160, 240);
		p_window[1].setModeView(true);
		p_window[1].addActionListener(this);
		add(p_window[1]);

		p_window[2] = new PlayerCharWindow();
		p_window[2].setBounds(480, 0, 160, 240);
		p_window[2].setModeView(true);
		p_window[2].addActionListener(this);
		add(p_window[2]);
		
		e_window = new EnemyWindow();
		e_window.setBounds(160, 0, 320, 320);
		// Clicks on the enemy window become the attack command.
		e_window.addActionListener(this);
		add(e_window);
		
		msg_fld = new MsgField();
		msg_fld.setBounds(170, 330, 300, 140);
		msg_fld.setBackground(Color.black);
		msg_fld.setForeground(Color.white);
		add(msg_fld);
		
		esc_btn = new GAButton("Escape!");
		esc_btn.setFont(new Font("SansSerif", Font.PLAIN, 24));
		esc_btn.setBounds(480, 400, 160, 80);
		esc_btn.addActionListener(this);
		add(esc_btn);
	}
	
	//**********************************************************************
	//  ダメージ計算
	//**********************************************************************
	int getPlayerDamage(int attack, EnemyInfo eif, int type) {
		// Starts from a defence too large to beat, so a type with neither bit set deals no damage;
		// with both bits set, the lower of spirit and defence is used. Example: attack 50 against
		// defence 40 gives 50 - 20 = 30, while attack 20 gives 0.
		int defence = 100000000;
		
		if ((type & CharInfo.ATK_MAGIC) != 0) {
			defence = eif.getSpirit();
		}
		if ((type & CharInfo.ATK_PHISIC) != 0) {
			if (defence > eif.getDefence()) {
				defence = eif.getDefence();
			}
		}
		
		if (attack <= defence / 2) {
			return 0;
		} else {
			return attack - defence / 2;
		}
	}
	
	//**********************************************************************
	  // ダメージ計算
	//**********************************************************************
	int getEnemyDamage(int attack, PlayerCharInfo pif, int type) {
		int defence = 0;
		
		// Only exactly ATK_MAGIC uses spirit. Any other value, including 3, uses defence, unlike
		// getPlayerDamage, which reads type as bits.
		if (type == CharInfo.ATK_MAGIC) {
			defence = pif.getSpirit();
		} else {
			defence = pif.getDefence();
		}
		
		if (attack <= defence / 2) {
			return 0;
		} else {
			final int R = 2;
			// Enemy hits are doubled: attack 50 against defence 40 gives (50 - 20) * 2 = 60.
			return (attack - defence / 2) * R;
		}
	}
	
	//**********************************************************************
	//  生存しているか？
	//**********************************************************************
	boolean isAlive(CharInfo info) {
		// Null counts as dead, so empty party slots and an unset enemy are skipped everywhere.
		return (info != null && info.hp > 0);
	}
	
	//**********************************************************************
	//  初期化
	//**********************************************************************
	public void init() throws IOException {
		// Must run before HotInit, because it loads the images and sounds that painting and the
		// animations use; waitForLoading blocks until the images are ready.
		img_mgr = new ImageManager("resource/BattleView.props");
		bg_msgarea = img_mgr.getImage("msgarea");
		bg_ctrlpanel = img_mgr.getImage("ctrlpanel");
		initSound();
		
		for (int i = 0; i < 3; i++) {
			p_window[i].init();
			// Each window's id is its slot index.
			p_window[i].setID(i);
		}
		
		combi_img[0] = img_mgr.getImage("combi_mil");
		combi_img[1] = img_mgr.getImage("combi_ran");
		combi_img[2] = img_mgr.getImage("combi_min");
		
		e_window.init();
		
		img_mgr.waitForLoading();
	}
	
	//**********************************************************************
	//  初期化（サウンド）
	//**********************************************************************	
	private void initSound() throws IOException {
		snd_mgr = new SoundManager();

		// Slot 0 is the hit sound played by attack_anim; slot 1 is the cut-in sound played by the
		// combined-attack animations.
		snd_mgr.loadSound(0, "panch.wav");
		snd_mgr.loadSound(1, "SwordB@22l.wav");
	}

	//**********************************************************************
	//  敵をセット
	//**********************************************************************
	public void setEnemy(EnemyInfo enemy) {
		e_info = enemy;
		e_window.setInfo(enemy);
	}
	
	//**********************************************************************
	//  2回目以降の初期化
	//**********************************************************************
	public void HotInit() {
		PlayerInfo pl_info = PlayerInfo.getCurrentInfo();
		for (int i = 0; i < p_info.length; i++) {
			p_info[i] = pl_info.getCurrentCharInfo(i);
			
			if (p_info[i] != null) {
				// Every battle starts with special mode off.
				p_info[i].special_mode = false;
				
				p_window[i].HotInit();
				// The gauge ceiling grows with the square root of speed, and the step per frame is
				// half the enemy's speed minus the player's, plus 50. Example: player speed 100
				// and enemy speed 80 give com_max 110 and com_step (80 - 100) / 2 + 50 = 40.
				com_max[i] = 100 + (int)Math.sqrt(p_info[i].getSpeed());
				// e_info is read here, so setEnemy must already have been called.
				com_step[i] = (e_info.getSpeed() - p_info[i].getSpeed()) / 2 + 50;
			}
		}
		msg_fld.msgClear();
		start();
	}
	
	//**********************************************************************
	//  バトル開始
	//**********************************************************************
	public void start() {
		try {
			// A one-second pause before every battle.
			Thread.sleep(1000);
		
		} catch (InterruptedException ex) {
		}
		
		// 前回のバトルスレッドが残っていれば終了を待つ
		if (th != null && th.isAlive()) {
			// Ask the old battle thread to leave its loop and wait for it, so two threads never
			// share the gauge arrays or the timer. It quits its own timer on the way out.
			battle_end = true;
			try {
				th.join();
			} catch (InterruptedException ex) {
			}
		}
		
		// ウェイトタイマを起動する
		if (timer != null && timer.isAlive()) {
			// The old timer is stopped before a fresh one is made, because run reads the timer
			// field on every frame.
			timer.quit();
		}
		timer = new GATimer(20);
		timer.start();
		th = new Thread(this);
		th.start();
	}
	
	//**********************************************************************
	//  表示イメージを作りなおす
	//**********************************************************************
	public void render(Graphics g) {
		if (offscreen==null) 
			offscreen = createVolatileImage(640,480);
		Graphics offg = offscreen.getGraphics();
		// Copying the caller's clip limits paint to the same region in the back buffer.
		offg.setClip(g.getClip());
		
		paint(offg);
		
		offg.dispose();
		
		// The finished frame is copied to the screen in a single draw.
		g.drawImage(offscreen, 0, 0, this);
	}
	
	//**********************************************************************
	//  update
	//**********************************************************************
	public void update(Graphics g) {
		// Goes straight to paint, with no background clear in between.
		paint(g);
	}
	
	//**********************************************************************
	//  paint
	//**********************************************************************
	public void paint(Graphics g) {
		if (bg_msgarea != null) {
			g.drawImage(bg_msgarea, 160, 322, this);
		}
		if (bg_ctrlpanel != null) {
			g.drawImage(bg_ctrlpanel, 480, 240, this);
		}
		// Gauges draw into a sub-context translated to 480,240 and clipped to 160 square, so their
		// coordinates are local to that panel.
		Graphics cg = g.create(480, 240, 160, 160);
		drawGauge(cg, true);
		cg.dispose();
		
		// Child windows, the message field and the button are painted last, over the backgrounds.
		super.paint(g);
	}
	
	//**********************************************************************
	//  ゲージ描画
	//**********************************************************************
	void drawGauge(Graphics g, boolean repaint) {
		Color bkcol = g.getColor();
		
		// Left x of each member's main bar inside the gauge panel; the sub bar sits 16 pixels to
		// its right.
		int[] offset = { 22, 64, 106 };
		
		for (int i = 0; i < p_info.length; i++) {
			if (isAlive(p_info[i])) {
				drawMainGage(g, i, offset[i]);
				// command_loop passes false and redraws only the main bars on each frame; full
				// paints also draw the sub bars, which change only with com_step and special mode.
				if (repaint) {
					drawSubGage(g, i, offset[i]+16);
				}
			}
		}
		g.setColor(bkcol);
	}
	 
	//**********************************************************************
	// ゲージ描画
	//**********************************************************************
	void drawMainGage(Graphics g, int id, int offset) {
		// The red fill grows up from the bottom and the yellow remainder fills above it, both
		// starting 22 pixels down. Example: com_bar 46 gives 92 yellow pixels above 46 red.
		int c_bar = com_bar[id];
		
		g.setColor(Color.yellow);
		g.fillRect(offset, 22, 16, COM_BAR_MAX - c_bar);

		g.setColor(Color.red);
		g.fillRect(offset, 22 + (COM_BAR_MAX - c_bar), 16, c_bar);
	}
	
	//**********************************************************************
	// ゲージ描画
	//**********************************************************************
	void drawSubGage(Graphics g, int id, int offset) {
		// Special mode shows a full red bar. Otherwise the bar is split from the top into red for
		// com_step/10 units, then yellow for 20, green for 40 and blue for 40, each scaled by
		// 138/com_max. Example: com_step 40 and com_max 110 give 5, 25, 50 and 50 pixels.
		if (p_info[id].special_mode) {
			g.setColor(Color.red);
			g.fillRect(offset, 22, 16, COM_BAR_MAX);
		
		} else {
			int p_spd = (com_step[id] / 10);
			int bar_max = com_max[id];
			
			// Guards the division for slots that HotInit never set.
			if (bar_max == 0) return;
			
			g.setColor(Color.red);
			g.fillRect(offset, 22, 16, p_spd * COM_BAR_MAX / bar_max);
			
			g.setColor(Color.yellow);
			g.fillRect(offset, 22 + p_spd * COM_BAR_MAX / bar_max,
							  16, 20 * COM_BAR_MAX / bar_max);
			
			g.setColor(Color.green);
			g.fillRect(offset, 22 + (p_spd + 20) * COM_BAR_MAX / bar_max,
							  16, 40 * COM_BAR_MAX / bar_max);
			
			g.setColor(Color.blue);
			g.fillRect(offset, 22 + (p_spd + 20 + 40) * COM_BAR_MAX / bar_max,
							  16, 40 * COM_BAR_MAX / bar_max);
		}
	}
	
	//**********************************************************************
	//  バトルテーマ
	//**********************************************************************
	public void run() {
		/* メインの処理 */
		// Gauges start empty in every battle.
		com_val[2] = com_val[1] = com_val[0] = 0;
		com_bar[2] = com_bar[1] = com_bar[0] = 0;
		
		try {
			// 戦闘ループ
			battle_end = false;
			// Stays null until a win, loss or escape; after the loop its value is fired to
			// listeners.
			String event_command = null;
			while (!battle_end) {
				// コマンド入力ループ
				command_loop();
				// start may have ended this battle while the loop was waiting for a command.
				if (battle_end) break;
				
				// 攻撃処理
				switch (attack_command) {
				case COM_ATTACK:
					proc_attack();
					break;
				// A successful escape sets event_command; the break inside only leaves the switch,
				// and the check below then leaves the loop.
				case COM_ESCAPE:
					if (proc_escape()) {
						battle_end = true;
						event_command = "END_BATTLE_ESCAPE";
						break;
					}
				}
				if (event_command != null) {
					break;
				}
				
				// 【CHECK】敵の生存チェック
				if (isAlive(e_info)) {
					// 一定時間待つ
					Thread.sleep(100);

					// 【GO】敵の攻撃処理
					proc_eattack();
					
					// 【CHECK】自分の生存チェック
					if (!isAlive(p_info[0]) && !isAlive(p_info[1]) && !isAlive(p_info[2])) {
						// １人もいなければ負け
						battle_end = true;
						// A loss needs all three slots dead or empty.
						event_command = "END_BATTLE_LOSE";
					}
				} else {
					// 勝ったぽ！
					msg_fld.msgClear();
					msg_fld.showText("モンスターを倒した");
					Thread.sleep(msg_wait);
					// Every living member gets (enemy level - own level + 8 + enemy bonus) * enemy
					// level experience. Example: enemy level 5, bonus 0 and member level 3 give (5
					// - 3 + 8) * 5 = 50.
					int e_lv = e_info.getLevel();
					int e_bonus = e_info.getBonus();
					for (int i = 0; i < 3; i++) {
						if (isAlive(p_info[i])) {
							// 生存している
							String name = p_info[i].name;
							int p_lv = p_info[i].getLevel();
							int exp = (e_lv - p_lv + 8 + e_bonus) * e_lv;
							msg_fld.msgClear();
							msg_fld.showText(name + "は" + exp + "の経験値を得た\\n");
							Thread.sleep(msg_wait);
							p_info[i].addExp(exp);
							
							// A level up is detected by comparing the level before and after
							// addExp.
							if (p_info[i].getLevel() != p_lv) {
								int n_lv = p_info[i].getLevel();
								msg_fld.showText(name + "はレベルアップ！\\n");
								Thread.sleep(msg_wait);
								msg_fld.showText(name + "はレベル" + n_lv + "になった");
								Thread.sleep(msg_wait);
							}
						}
					}
					
					battle_end = true;
					event_command = "END_BATTLE_WIN";
				}
				
				// 一定時間待つ
				repaint();
				// Pause after each round before the message field is cleared for the next one.
				Thread.sleep(250);
				msg_fld.msgClear();
			}
			
			// recovery is called on every non-null slot, living or not, whatever the outcome.
			for (int i = 0; i < p_info.length; i++) {
				if (p_info[i] != null) {
					p_info[i].recovery();
				}
			}
			
			if (event_command != null) {
				// Listeners get EFFECT2_ON and then the result; an interrupted thread fires
				// neither.
				fireCommand("EFFECT2_ON");
				fireCommand(event_command);
			}
			
		} catch (InterruptedException ex) {
			System.err.println("BattleTheme Interrupted.");
		}
		// The timer field and th are cleared, so a later start finds no running battle.
		timer.quit();
		timer = null;
		th = null;
	}
	
	//***********************************************************************
	// コマンド選択
	//***********************************************************************
	void command_loop() throws InterruptedException {
		// Loops once per timer frame until a click sets attack_command, which actionPerformed does
		// on the event thread, or start ends this battle.
		attack_command = COM_WAIT;
		while (attack_command == COM_WAIT && !battle_end) {
			
			for (int i = 0; i < p_info.length; i++) {
				if (!isAlive(p_info[i])) {
					// Dead members hold an empty gauge.
					com_bar[i] = com_val[i] = 0;
					continue;
				}
				if (p_info[i].special_mode) {
					// Special mode freezes the raw value but shows an empty bar.
					com_bar[i] = 0;
					continue;
				}
			
				int c_val = com_val[i];
				// The raw value climbs by com_step per frame and, once it has reached c_max, drops
				// by c_max on the next frame, so the gauge wraps. Example: com_max 110 gives c_max
				// 1650; with step 40 the value reaches 1680 after 42 frames and wraps to 30 on the
				// next.
				int c_max = com_max[i] * com_rate;
				if (c_val >= c_max) {
					c_val -= c_max;
				} else {
					c_val += com_step[i];
				}
				com_val[i] = c_val;
				// Only the drawn bar is capped; com_val keeps the overshoot, which proc_attack
				// reads. Example: 1680 draws as 1650 * 138 / 1650 = 138 pixels.
				if (c_val > c_max) c_val = c_max;
				com_bar[i] = c_val * COM_BAR_MAX / c_max;
			}

			// Draws straight to the screen from the battle thread, outside paint, so only the main
			// bars are refreshed.
			Graphics pg = getGraphics();
			Graphics cg = pg.create(480, 240, 160, 160);
			drawGauge(cg, false);
			cg.dispose();
			pg.dispose();
			
			// Blocks until the timer's next frame, which paces the loop.
			timer.waitFrame();
		}
		
	}

	//***********************************************************************
	// プレイヤーの攻撃
	//***********************************************************************
	void proc_attack() throws InterruptedException {
		// 攻撃補正値を取得
		int[] atk_pt = new int[3];
		for (int i = 0; i < p_info.length; i++) {
			if (isAlive(p_info[i])) {
				// Back on the com_max scale: above 100 gives 120 percent, above 80 gives 100,
				// above 40 gives 80, and anything else 60. Dead slots get -1, so they never
				// qualify for a combined attack. Example: com_val 1680 at rate 15 gives 112, and
				// so 120.
				int c_val = com_val[i] / com_rate;
				if (c_val > 100) {
					atk_pt[i] = 120; 
				} else if (c_val > 80) {
					atk_pt[i] = 100; 
				} else if (c_val > 40) {
					atk_pt[i] = 80; 
				} else {
					atk_pt[i] = 60; 
				}
			} else {
				atk_pt[i] = -1;
			}
		}
		
		// 全員連携？
		if (atk_pt[0] > 100 && atk_pt[1] > 100 && atk_pt[2] > 100) {
			collabo_attack3(p_info[0], atk_pt[0],
							p_info[1], atk_pt[1],
							p_info[2], atk_pt[2]);
			return;
		}
		// ２人連携？
		if (atk_pt[0] > 100 && atk_pt[1] > 100) {
			collabo_attack2(p_info[0], atk_pt[0],
							p_info[1], atk_pt[1]);
			if (!isAlive(e_info)) { return; }
			if (isAlive(p_info[2]))  normal_attack(p_info[2], atk_pt[2]);
			return;
			
		} else if (atk_pt[1] > 100 && atk_pt[2] > 100) {
			collabo_attack2(p_info[1], atk_pt[1],
							p_info[2], atk_pt[2]);
			if (!isAlive(e_info)) { return; }
			if (isAlive(p_info[0])) normal_attack(p_info[0], atk_pt[0]);
			return;
			
		} else if (atk_pt[0] > 100 && atk_pt[2] > 100) {
			collabo_attack2(p_info[0], atk_pt[0],
							p_info[2], atk_pt[2]);
			if (!isAlive(e_info)) { return; }
			if (isAlive(p_info[1])) normal_attack(p_info[1], atk_pt[1]);
			return;
		}
		
		// 連携じゃない
		for (int i = 0; i < 3; i++) {
			if (isAlive(p_info[i])) {
				if (!isAlive(e_info)) { return; }
				normal_attack(p_info[i], atk_pt[i]);
			}
		}
	}
	
	void collabo_attack3(PlayerCharInfo pif_a, int atkpt_a,
						PlayerCharInfo pif_b, int atkpt_b,
						PlayerCharInfo pif_c, int atkpt_c) throws InterruptedException {
		// The sum of each member's attack weighted by its percent, times 1.2. Example: three
		// members with attack 30 at 120 percent give 10800 * 12 / 1000 = 129.
		int attack = (pif_a.getAttack() * atkpt_a +
					  pif_b.getAttack() * atkpt_b +
					  pif_c.getAttack() * atkpt_c) * 12 / 1000;
		// ORing the types makes getPlayerDamage use the lower of the enemy's two defences when the
		// members' types differ.
		int atk_type = pif_a.getAttackType() | pif_b.getAttackType() | pif_c.getAttackType();
		int damage = getPlayerDamage(attack, e_info, atk_type);
		
		msg_fld.msgClear();
		msg_fld.showText("全員攻撃！！！\\n");
		collabo_anim3();
		attack_anim(damage, 320, 300, e_window);
		// Damage is applied after the animation, and hp may fall below zero.
		e_info.hp -= damage;
		msg_fld.showText("ガードマシン" + e_info.name + "に" + damage + "のダメージ");
		repaint();
		Thread.sleep(100);
	}
	
	void collabo_attack2(PlayerCharInfo pif_a, int atkpt_a,
						 PlayerCharInfo pif_b, int atkpt_b) throws InterruptedException {
		// Weighted sum of both attacks, with no bonus. Example: two members with attack 30 at 120
		// percent give 7200 / 100 = 72.
		int attack = (pif_a.getAttack() * atkpt_a + pif_b.getAttack() * atkpt_b) / 100;
		int atk_type = pif_a.getAttackType() | pif_b.getAttackType();
		int damage = getPlayerDamage(attack, e_info, atk_type);
		
		msg_fld.msgClear();
		msg_fld.showText("連携攻撃！！！\\n");
		// Character ids index combi_img, so they must lie between 0 and 2.
		collabo_anim2(pif_a.id, pif_b.id);
		attack_anim(damage, 320, 300, e_window);
		e_info.hp -= damage;
		msg_fld.showText("ガードマシン" + e_info.name + "に" + damage + "のダメージ");
		repaint();
		Thread.sleep(100);
	}
	
	void normal_attack(PlayerCharInfo pif, int atkpt) throws InterruptedException {
		// Example: attack 30 at 60 percent gives 18.
		int attack = pif.getAttack() * atkpt / 100;
		int atk_type = pif.getAttackType();
		int damage = getPlayerDamage(attack, e_info, atk_type);
		
		msg_fld.msgClear();
		msg_fld.showText(pif.name + "の攻撃！\\n");
		attack_anim(damage, 320, 300, e_window);
		e_info.hp -= damage;
		msg_fld.showText("ガードマシン" + e_info.name + "に" + damage + "のダメージ");
		repaint();
		Thread.sleep(100);
	}
	
	//***********************************************************************
	// 敵の攻撃
	//***********************************************************************
	void proc_eattack() throws InterruptedException {
		// 攻撃補正値
		int rate = (int) (Math.random() * 50) + 50;
		// rate runs from 50 to 99, so the enemy hits for 50 to 99 percent of its attack.
		int attack = rate * e_info.getAttack() / 100;
		
		// 【CHECK】１人もいなければ無処理
		if (!isAlive(p_info[0]) && !isAlive(p_info[1]) && !isAlive(p_info[2])) {
			return;
		}

		// 【攻撃対象】ランダムに決定
		int target;
		// Retries random slots until it finds a living one; the check above guarantees one exists,
		// so the loop ends.
		for (;;) {
			target = (int) (Math.random() * 3);
			if (isAlive(p_info[target])) break;
		}
		int damage = getEnemyDamage(attack, p_info[target], e_info.getAttackType());

		// 【攻撃】プレイヤーを攻撃
		msg_fld.msgClear();
		msg_fld.showText("ガードマシン" + e_info.name + "の攻撃！\\n");
		// The number is centred at the target window's x + 80 and drawn at its y + 240, the
		// window's bottom edge.
		attack_anim(damage, p_window[target].getLocation().x + 80, p_window[target].getLocation().y + 240, p_window[target]);
		msg_fld.showText(p_info[target].name + "に" + damage + "のダメージ");
		// Player hp drops after the animation and may go negative; run checks for survivors next.
		p_info[target].hp -= damage;
	}
	
	//***********************************************************************
	// 逃げる
	//***********************************************************************
	boolean proc_escape() throws InterruptedException {
		msg_fld.msgClear();
		// Escape succeeds every time, so run ends the battle with END_BATTLE_ESCAPE.
		msg_fld.showText("パーティーは逃げ出した...\\w");
		return true;
	}

	//***********************************************************************
	// 攻撃アニメーション
	//***********************************************************************
	void attack_anim(int val, int x, int y, Component comp) throws InterruptedException {
		FontMetrics fm = getFontMetrics(attack_font);
		String str = Integer.toString(val);
		
		// Ten frames: offx and offy shake the target, offf lifts the number in pixels above y, and
		// -1 skips the number on the first frame. The last frame's zero offsets put the component
		// back where it began.
		int offx[] = {    -10,  10,   10,   0,   0, -10,  10,  10,  0,   0 };
		int offy[] = {    -10,  10,    0,  10,   0, -10,  10,   0, 10,   0 };
		int offf[] = {     -1, -12,  -22, -32, -42, -52, -48, -40,-24,   0 };
		
		int w = fm.stringWidth(str);

		// dx centres the number on x.
		int dx = x - w / 2;
		int bx = comp.getLocation().x;
		int by = comp.getLocation().y;
		
		Graphics g = getGraphics();
		
		g.setFont(attack_font);
		g.setColor(attack_color);
		snd_mgr.play(0);
		
		for (int i = 0; i < offx.length; i++) {
			// A zero-damage hit leaves the target still.
			if (val > 0) {
				comp.setLocation(bx + offx[i], by + offy[i]);
			}
			// Each frame repaints the whole panel through render before the number is drawn on
			// top.
			render(g);
			if (offf[i] != -1) {
				g.drawString(str, dx, y + offf[i]);
			}
			timer.waitFrame();
		}
		
		g.dispose();
	}
	
	//***********************************************************************
	// 協力アニメーション
	//***********************************************************************
	void collabo_anim3() throws InterruptedException {
		Graphics g = getGraphics();
		
		snd_mgr.play(1);
		// Each cut-in rises from y 480 to 0 in seven steps of 80, one column at a time, at x 50,
		// 230 and 410.
		for (int i = 0; i <= 6; i++) {
			g.drawImage(combi_img[0], 50, 480 - 80 * i, this);
			timer.waitFrame();
		}
		
		snd_mgr.play(1);
		for (int i = 0; i <= 6; i++) {
			g.drawImage(combi_img[1], 230, 480 - 80 * i, this);
			timer.waitFrame();
		}
		
		snd_mgr.play(1);
		for (int i = 0; i <= 6; i++) {
			g.drawImage(combi_img[2], 410, 480 - 80 * i, this);
			timer.waitFrame();
		}
		
		g.dispose();
		Thread.sleep(700);
	}
	
	void collabo_anim2(int atk_l, int atk_r) throws InterruptedException {
		Graphics g = getGraphics();
		
		snd_mgr.play(1);
		// Nine frames: the left image rises from y 480 and the right one descends from y -480 in
		// steps of 60, both reaching 0.
		for (int i = 0; i <= 8; i++) {
			g.drawImage(combi_img[atk_l], 140, 480 - 60 * i, this);
			g.drawImage(combi_img[atk_r], 320, 60 * i - 480, this);
			timer.waitFrame();
		}
		
		g.dispose();
		Thread.sleep(500);
	}
	
	//**********************************************************************
	// アクション処理
	//**********************************************************************
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() instanceof PlayerCharWindow) {
			// 攻撃タイプを切り替える
			PlayerCharWindow pcwin = (PlayerCharWindow) evt.getSource();
			PlayerCharInfo info = pcwin.getInfo();
			if (info != null) {
				// Clicking a character window switches its attack type between physical and magic.
				// Any other value becomes physical.
				if (info.atk_type == CharInfo.ATK_PHISIC) {
					info.atk_type = CharInfo.ATK_MAGIC;
				} else {
					info.atk_type = CharInfo.ATK_PHISIC;
				}
				pcwin.repaint();
			}
			
		} else if (evt.getSource() == e_window) {
			// A click on the enemy only counts while the loop is waiting, so it cannot overwrite a
			// pending escape.
			if (attack_command == COM_WAIT) {
				attack_command = COM_ATTACK;
			}

		} else if (evt.getSource() == esc_btn) {
			// Escape replaces any pending command.
			attack_command = COM_ESCAPE;
		}
	}

}
