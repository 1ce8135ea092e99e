/*
 * Runs the whole game end to end: a daemon thread builds the frame and BaseContainer as main does,
 * with saves going to a class-wide temporary folder, and start then keeps that thread in the
 * script loop. All tests share this one game through static fields. Each test first goes back to
 * the opening with toOpening, and scriptIdle waits until the script thread is again waiting in
 * run. Hook functions registered once record their names in hooks, so tests can check which script
 * functions the game called and in what order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * The whole game as its main joins it: opening, new game, continue, quit, battle outcomes and the
 * script hooks.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BaseContainerTest {
	/**
	 * A class rule, so one folder serves the single game that startGame builds for all the tests.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Written on main_th and read on the test thread, hence volatile; bc is set after init, so a
	 * non-null bc means init has finished.
	 */
	static volatile Frame frame;
	static volatile BaseContainer bc;
	static Thread main_th;
	/**
	 * A Vector because the hook functions add to it on the script thread while tests read it.
	 */
	static Vector<String> hooks = new Vector<String>();

	@BeforeClass
	public static void startGame() throws Exception {
		// as main, on a thread of its own, since start runs the script loop there
		main_th = new Thread(() -> {
			try {
				Frame frm = new Frame();
				BaseContainer game = new BaseContainer(frm);
				// Set before init so every save of the game lands in the temporary folder.
				game.file_view.save_dir = tmp.getRoot();
				frm.add(game, "Center");
				frm.pack();
				frm.setVisible(true);
				game.init();
				// frame is set before bc, since the waits poll bc != null and then may use frame.
				frame = frm;
				bc = game;
				game.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		// Daemon, so the thread blocked in the script loop does not keep the JVM alive after the
		// tests.
		main_th.setDaemon(true);
		main_th.start();
		scriptIdle();
		// No pause after battle messages, so fights finish quickly.
		bc.btl_view.msg_wait = 0;
		for (String name : new String[] {"HotInit", "battle_start", "battle_end_win"}) {
			// Each recorder adds its own name to hooks when the game calls the function of that
			// name.
			bc.scp_mgr.addScriptable(name, new BaseFunction() {
				public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
					hooks.add(name);
					return null;
				}
			});
		}
	}

	/** Waits until the script loop waits for the next call. */
	static void scriptIdle() throws InterruptedException {
		// A short pause first, so a call just handed to the loop can wake it before the stack is
		// checked, rather than passing on the wait it was already in.
		Thread.sleep(100);
		Gui.waitFor("script loop", () -> bc != null && bc.scp_mgr.running
				&& Gui.waitsIn(main_th, "run"));
	}

	/**
	 * hooks is cleared after the loop is idle again, so HotInit's own hook call does not stay in
	 * the list.
	 */
	static void toOpening() throws InterruptedException {
		bc.HotInit();
		scriptIdle();
		hooks.clear();
	}

	/** Presses the enemy until the battle screen is left. */
	static void fight() throws InterruptedException {
		// Presses the enemy window every 50 ms, for up to 20 s, until the battle view is hidden.
		Gui.repeatUntil("battle over", () -> !bc.btl_view.isVisible(),
				() -> Gui.mouse(bc.btl_view.e_window, MouseEvent.MOUSE_PRESSED, 100, 100));
	}

	/** Runs first, as the methods run in name order. */
	@Test
	public void aStartedGameShowsTheOpening() {
		assertTrue(bc.op_view.isVisible());
		assertFalse("loading is over", bc.op_view.loading_flag);
		assertEquals("はじめから", bc.op_view.start_btn.getLabel());
	}

	/**
	 * Passes only if waitForLoading returns within the timeout although the image never loads, and
	 * loadImage also returns.
	 */
	@Test(timeout = 20000)
	public void anImageFileThatFailsToLoadDoesNotStallLoading() {
		ImageLoader loader = new ImageLoader();
		loader.getImage("empty.png");
		loader.waitForLoading();
		new ImageLoader().loadImage("empty.png");
	}

	@Test
	public void newGamePlaysTheOpeningSceneThenTheMap() throws Exception {
		toOpening();
		Gui.click(bc.op_view.start_btn, 10, 10);
		Gui.waitFor("adventure screen", () -> bc.adv_view.isVisible());
		AdvMsgBox box = bc.adv_view.getMsgBox();
		Scriptable adv = bc.adv_view.getScriptable();
		assertEquals("案内人", box.getMsgName());
		assertEquals("opening_bg", ((AdvScriptableView) adv).getBgimage());
		assertNotNull(bc.adv_view.bg_image);
		assertEquals("guide", ((AdvScriptableActor) adv.get("actor0", adv)).getImage());
		// Waits for text before clicking, so the clicks page through the scene rather than land on
		// an empty box.
		Gui.waitFor("text", () -> box.msgbox.message[0].length() > 0);
		Gui.repeatUntil("map", () -> bc.map_view.isVisible(), () -> Gui.click(box, 200, 60));
		// The first stack_idx entries of stack are the screens entered so far: the adventure
		// scene, then the map.
		assertEquals(Arrays.asList("ADV", "MAP"), Arrays.asList(bc.stack).subList(0, bc.stack_idx));
		assertSame(PlayerInfo.getCurrentInfo(), bc.map_view.pinfo);
		assertEquals(1, bc.map_view.pinfo.getFloor());
		assertEquals(1, bc.map_view.pinfo.getCharInfo(0).getLevel());
	}

	@Test
	public void continueLoadsTheSavedFloor() throws Exception {
		// A party on floor 4 is saved to slot 2 before the opening, so continue has something to
		// load.
		PlayerInfo saved = new PlayerInfo();
		saved.floor = 4;
		bc.file_view.saveSlot(2, saved);
		toOpening();
		Gui.click(bc.op_view.load_btn, 10, 10);
		Gui.waitFor("save screen", () -> bc.file_view.isVisible());
		// y = 45 + 2 * 20 + 8 = 93 falls in the row of slot 2, the one saved above.
		Gui.click(bc.file_view, 100, 45 + 2 * 20 + 8);
		Gui.click(bc.file_view.load_btn, 10, 10);
		// Asserted with no wait, so loading and the switch to the map happen within the click.
		assertTrue(bc.map_view.isVisible());
		assertEquals(4, PlayerInfo.getCurrentInfo().getFloor());
		assertSame(PlayerInfo.getCurrentInfo(), bc.map_view.pinfo);
	}

	@Test
	public void quitDisposesTheFrame() throws Exception {
		toOpening();
		Gui.click(bc.op_view.exit_btn, 10, 10);
		Gui.waitFor("frame disposed", () -> !frame.isDisplayable());
		// Shown again after dispose so the later tests in name order still have a displayable
		// game.
		frame.setVisible(true);
	}

	@Test
	public void winReturnsToTheMapLossToTheOpening() throws Exception {
		toOpening();
		bc.adv_view.fireCommand("MAP");
		// as MapView on touching an enemy
		bc.map_view.fireCommand("EFFECT2_ON");
		bc.map_view.fireCommand("BATTLE");
		assertTrue(bc.btl_view.isVisible());
		// One HP and no defence, so the first hit wins.
		bc.btl_view.e_info.hp = 1;
		bc.btl_view.e_info.def = bc.btl_view.e_info.spi = 0;
		fight();
		assertTrue(bc.map_view.isVisible());
		Gui.waitFor("win hook", () -> hooks.contains("battle_end_win"));
		// toOpening emptied hooks, so exactly these two calls came from this battle.
		assertEquals(Arrays.asList("battle_start", "battle_end_win"), hooks);

		PlayerInfo party = PlayerInfo.getCurrentInfo();
		// Only the character in slot 0 is left to fight.
		party.btl_char[1] = party.btl_char[2] = -1;
		bc.map_view.fireCommand("BATTLE");
		bc.btl_view.e_info.hp = 1 << 20;
		// Stats are kept shifted left by 10; this attack and HP make the party lose.
		bc.btl_view.e_info.off = 100000 << 10;
		fight();
		assertTrue(bc.op_view.isVisible());
		// A loss returns to the opening with a fresh party object.
		assertNotSame("a new party", party, PlayerInfo.getCurrentInfo());
		Gui.waitFor("HotInit hook", () -> hooks.contains("HotInit"));
	}

	@Test
	public void scriptsRunInTheirScopeAndFunctionsGetArguments() throws Exception {
		// Filled on the script thread, hence a Vector.
		Vector<Object> seen = new Vector<Object>();
		bc.scp_mgr.addScriptable("scopeAndArgs", new BaseFunction() {
			public Object call(Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
				try {
					Scriptable scope = cx.newObject(bc.scp_mgr.root);
					bc.scp_mgr.evalScript(scope, "resource/MainScript.js");
					// True only if MainScript.js put its init into the fresh scope, not elsewhere.
					seen.add(scope.has("init", scope));
					bc.scp_mgr.eval("function countArgs(a) { return arguments.length; }");
					// countArgs is called with no arguments, so it returns 0.
					seen.add(bc.scp_mgr.call("countArgs"));
				} catch (Exception ex) {
					seen.add(ex);
				}
				return null;
			}
		});
		// Hands the call to the script loop; the test waits for both results.
		bc.scp_mgr.farCall(null, "scopeAndArgs");
		Gui.waitFor("script call", () -> seen.size() == 2);
		assertEquals("the script's functions are in the given scope", true, seen.get(0));
		assertEquals(0, ((Number) seen.get(1)).intValue());
	}
}
