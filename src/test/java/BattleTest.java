/*
 * Tests the battle screen on one BattleView opened once in a frame with a fresh party, with its
 * commands collected in coms and message pauses off. fight clears coms, sets the enemy and calls
 * HotInit to start a battle. The tests then click the enemy window or the escape button until the
 * command they await appears. damageRules calls the damage functions directly with stats shifted
 * left by 10.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The battle screen: damage, a win with its experience and level-ups, escape, attack types.
 */
public class BattleTest {
	static BattleView bv;
	static Vector<String> coms;

	@BeforeClass
	public static void open() throws Exception {
		bv = new BattleView();
		coms = Gui.open(bv);
		bv.msg_wait = 0;
	}

	/** A level lv enemy with 1 HP and no defence. */
	static EnemyInfo weakEnemy(int lv) {
		EnemyInfo enemy = EnemyInfo.newBaseEnemy();
		// Levelling comes first so the stats set next are not overwritten by it.
		enemy.levelUp(lv);
		enemy.hp = 1;
		enemy.def = enemy.spi = 0;
		// No bonus, which the experience sum in the win test counts as 0.
		enemy.bonus = 0;
		return enemy;
	}

	static void fight(EnemyInfo enemy) {
		coms.clear();
		bv.setEnemy(enemy);
		bv.HotInit();
	}

	@Test
	public void damageRules() {
		EnemyInfo enemy = new EnemyInfo();
		enemy.def = 40 << 10;
		enemy.spi = 20 << 10;
		// 50 - (40 / 2) = 30.
		assertEquals("attack less half the defence", 30, bv.getPlayerDamage(50, enemy, 1));
		// 50 - (20 / 2) = 40.
		assertEquals("magic against spirit", 40, bv.getPlayerDamage(50, enemy, 2));
		assertEquals("combined types take the lower", 40, bv.getPlayerDamage(50, enemy, 3));
		// 15 - 20 = -5, raised to 0.
		assertEquals("never below 0", 0, bv.getPlayerDamage(15, enemy, 1));
		PlayerCharInfo pc = new PlayerCharInfo(0);
		pc.def = 40 << 10;
		// (50 - 40 / 2) * 2 = 60.
		assertEquals("enemy damage is doubled", 60, bv.getEnemyDamage(50, pc, 1));
	}

	@Test
	public void clickingTheEnemyWinsWithExperienceAndLevelUps() throws Exception {
		PlayerInfo pinfo = PlayerInfo.getCurrentInfo();
		fight(weakEnemy(10));
		Gui.repeatUntil("win", () -> coms.contains("END_BATTLE_WIN"),
				() -> Gui.mouse(bv.e_window, MouseEvent.MOUSE_PRESSED, 100, 100));
		// The screen effect command comes before any other.
		assertEquals("EFFECT2_ON", coms.get(0));
		assertTrue(bv.e_info.hp <= 0);
		for (int i = 0; i < 3; i++) {
			PlayerCharInfo pc = pinfo.getCurrentCharInfo(i);
			// (10 - 1 + 8 + 0) * 10 = 170 experience: a level-up at 100, 70 left
			assertEquals(2, pc.getLevel());
			assertEquals(70, pc.getExp());
			assertEquals("recovered after the battle", pc.getMaxHP(), pc.hp);
		}
	}

	@Test(timeout = 30000)
	public void aNewBattleEndsTheOneStillWaitingForAClick() throws Exception {
		fight(weakEnemy(1));
		// Keeps the battle thread, which still waits for a click, to check that the next fight
		// ends it.
		Thread old = bv.th;
		fight(weakEnemy(1));
		assertFalse(old.isAlive());
		// Ends the second battle so later tests start from a closed one.
		Gui.repeatUntil("escape", () -> coms.contains("END_BATTLE_ESCAPE"), () -> Gui.click(bv.esc_btn, 10, 10));
	}

	@Test
	public void escapeEndsTheBattleWithNoAttack() throws Exception {
		EnemyInfo enemy = weakEnemy(1);
		fight(enemy);
		Gui.repeatUntil("escape", () -> coms.contains("END_BATTLE_ESCAPE"), () -> Gui.click(bv.esc_btn, 10, 10));
		// Still 1 HP: escaping made no attack.
		assertEquals(1, enemy.hp);
		assertFalse(coms.contains("END_BATTLE_WIN"));
	}

	@Test
	public void clickingACharacterSwitchesItsAttackType() {
		PlayerCharWindow win = bv.p_window[0];
		win.HotInit();
		PlayerCharInfo pc = win.getInfo();
		// Each click at this point toggles between magic and physical attack; in magic mode attack
		// equals the magic stat.
		Gui.click(win, 80, 80);
		assertEquals(CharInfo.ATK_MAGIC, pc.getAttackType());
		assertEquals(pc.getMagic(), pc.getAttack());
		Gui.click(win, 80, 80);
		assertEquals(CharInfo.ATK_PHISIC, pc.getAttackType());
	}
}
