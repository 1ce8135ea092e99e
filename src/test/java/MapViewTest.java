/*
 * Tests the dungeon map on one MapView opened as its main does, with a daemon thread running
 * ScriptManager's loop so map scripts can run. Each test lays its own room with room, then moves
 * the player with press or pad events. waitIdle waits until the map thread is back waiting in run
 * and the step offsets mv_x and mv_y are zero. The map, party and enemies carry over between
 * tests. answer finds a choice by its text in the message field and clicks its line until a
 * condition holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Walking, stairs, items and enemy contact on the dungeon map.
 */
public class MapViewTest {
	static MapView mv;
	static GridMap map;
	static Thread script_th;
	static Vector<String> coms;

	@BeforeClass
	public static void open() throws Exception {
		// as MapView's main: init, show, start, HotInit
		mv = new MapView();
		coms = Gui.open(mv);
		// start comes before HotInit, as in the view's main.
		mv.start();
		mv.HotInit();
		map = mv.map;
		script_th = new Thread(() -> {
			ScriptManager scp_mgr = ScriptManager.getInstance();
			// The manager is given to the view on the script thread, before its loop begins.
			mv.setScriptManager(scp_mgr);
			try {
				scp_mgr.run();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		script_th.setDaemon(true);
		script_th.start();
		// Returns only once the loop waits in run for calls.
		Gui.waitFor("script loop", () -> Gui.waitsIn(script_th, "run"));
	}

	/** Lays rows at (5, 5) on an all-wall map: '.' floor, '<' up, '>' down, '$' item, '@' player. */
	static void room(String... rows) throws InterruptedException {
		// Waits first so the map thread is not in the middle of a step when the model is replaced.
		waitIdle();
		MapModel model = new MapModel(30, 30);
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				char c = rows[y].charAt(x);
				// '@' becomes 2, the code of '.', so the player stands on floor; the others map by
				// index, '#' 0, '.' 2, '<' 3, '>' 4, '$' 5.
				model.setData(x + 5, y + 5, c == '@' ? 2 : "#?.<>$".indexOf(c));
				if (c == '@')
					map.player_pt.setLocation(x + 5, y + 5);
			}
		}
		// No enemies from earlier tests stay on the new room.
		Arrays.fill(map.enemy, null);
		map.model = model;
	}

	static void waitIdle() throws InterruptedException {
		Gui.waitFor("map idle", () -> Gui.waitsIn(map.th, "run") && map.mv_x == 0 && map.mv_y == 0);
	}

	static void press(int key) throws InterruptedException {
		waitIdle();
		Gui.key(mv, key);
		Gui.waitFor("step taken", () -> map.mv_x == 0 && map.mv_y == 0);
	}

	/** Clicks the answer shown as text until cond holds. */
	static void answer(String text, BooleanSupplier cond) throws InterruptedException {
		MsgField fld = mv.msgfld;
		// An array so the lambda can record the line it found.
		int[] line = {-1};
		Gui.waitFor("answer " + text, () -> {
			for (int i = 0; i < fld.message.length; i++)
				if (fld.message[i].toString().equals(text))
					line[0] = i;
			return line[0] >= 0;
		});
		// y = line * line_height + 2 lands inside that line.
		Gui.repeatUntil("answered " + text, cond, () -> Gui.click(fld, 10, line[0] * fld.line_height + 2));
	}

	@Test
	public void arrowKeysAndPadWalkAndWallsBlock() throws Exception {
		room("#####",
			 "#.@.#",
			 "#####");
		// The player at (7, 6) steps to (8, 6).
		press(KeyEvent.VK_RIGHT);
		assertEquals(new Point(8, 6), map.player_pt);
		press(KeyEvent.VK_RIGHT);
		assertEquals("the wall stops the player", new Point(8, 6), map.player_pt);
		// The mask is indexed [y][x]; (9, 6) is the wall beside the player, now uncovered.
		assertFalse("the fog opens around the player", map.mask[6][9]);
		// the pad's LEFT arrow: move onto it, then press
		waitIdle();
		// (10, 68) is on the pad's LEFT arrow, which moves the player back to (7, 6).
		Gui.mouse(mv.mctrl, MouseEvent.MOUSE_MOVED, 10, 68);
		Gui.mouse(mv.mctrl, MouseEvent.MOUSE_PRESSED, 10, 68);
		Gui.mouse(mv.mctrl, MouseEvent.MOUSE_RELEASED, 10, 68);
		waitIdle();
		assertEquals(new Point(7, 6), map.player_pt);
		press(KeyEvent.VK_UP);
		assertEquals(new Point(7, 6), map.player_pt);
	}

	@Test
	public void stairsAskThenChangeFloor() throws Exception {
		PlayerInfo pinfo = mv.pinfo;
		Vector<String> called = new Vector<String>();
		Scriptable map_obj = mv.getScriptable();
		// A recorder replaces start2, so the test sees the call the floor change makes.
		map_obj.put("start2", map_obj, new BaseFunction() {
			public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
				called.add("start2");
				return null;
			}
		});
		room("#####",
			 "#<@>#",
			 "#####");
		// The '<' at (6, 6) on floor 1 opens no dialog and leaves the floor unchanged.
		press(KeyEvent.VK_LEFT);
		waitIdle();
		assertFalse("no way up from floor 1", mv.mdialog.isVisible());
		assertEquals(1, pinfo.floor);

		room("#####",
			 "#.@>#",
			 "#####");
		MapModel room = map.model;
		// Every slot holds an old enemy, so the count below shows they were all replaced.
		Arrays.fill(map.enemy, new MapEnemy(room, 5, 5));
		press(KeyEvent.VK_RIGHT);
		// Clicks the choice that leads down until the floor is 2.
		answer("降りる", () -> pinfo.floor == 2);
		waitIdle();
		assertNotSame("a new map for floor 2", room, map.model);
		assertEquals("only the new floor's enemies", 10, Arrays.stream(map.enemy).filter(e -> e != null).count());
		assertEquals(map.model.getStartPoint(), map.player_pt);
		assertFalse(mv.mdialog.isVisible());
		Gui.waitFor("start2 on the map object", () -> called.size() == 1);

		room("#####",
			 "#<@.#",
			 "#####");
		press(KeyEvent.VK_LEFT);
		Gui.waitFor("answers", () -> Arrays.stream(mv.msgfld.message).anyMatch(m -> m.toString().equals("上る")));
		Thread.sleep(200);
		// A page turn between the pauses must not count as a choice.
		mv.msgfld.nextPage();
		Thread.sleep(300);
		assertEquals("a page turn picks no answer", 2, pinfo.floor);
		answer("上る", () -> pinfo.floor == 1);
		waitIdle();
		assertEquals("coming up puts the player on the down stairs", map.model.getEndPoint(), map.player_pt);
	}

	@Test
	public void chipMapsFitGridsWhoseSidesDiffer() {
		for (int i = 0; i < 20; i++) {
			// Both orientations, many times, since the layout is random; the test passes if no
			// exception is thrown.
			new MapGen(30, 31).drawDunG();
			new MapGen(31, 30).drawDunG();
		}
	}

	@Test
	public void aLinkGoingOnToTheNextLineIsClickableThere() throws Exception {
		MsgField fld = mv.msgfld;
		fld.showText("\\e\\a(x)ab\\ncd\\_a");
		// The link's last rectangle is the part on the second line.
		Rectangle second = (Rectangle) fld.clickable_objects.lastElement();
		fld.showText("\\e");
		// (2, line_height + 2) is at the start of the second line.
		assertTrue(second.contains(2, fld.line_height + 2));
	}

	@Test
	public void itemSpotGivesAnItemOfTheFloorsTier() throws Exception {
		PlayerInfo pinfo = mv.pinfo;
		room("#####",
			 "#.@$#",
			 "#####");
		press(KeyEvent.VK_RIGHT);
		Gui.waitFor("item taken", () -> pinfo.item[0] != null);
		assertTrue(mv.mdialog.isVisible());
		// Clicking the message field closes the item dialog.
		Gui.repeatUntil("dialog closed", () -> !mv.mdialog.isVisible(), () -> Gui.click(mv.msgfld, 10, 10));
		List<EquipItem> tier0 = Arrays.asList(mv.it_factory.item_list[0]);
		assertTrue(tier0.contains(pinfo.item[0]));
		// The item tile becomes 2, plain floor, after the pickup.
		assertEquals("the spot is picked up once", 2, map.model.getData(8, 6));
		assertTrue(Arrays.asList(mv.it_factory.item_list[1]).contains(mv.it_factory.newItem(11)));
	}

	@Test
	public void touchingAnEnemyStartsABattle() throws Exception {
		room("#####",
			 "#.@.#",
			 "#####");
		// The enemy stands at (8, 6), the next step to the right.
		map.enemy[0] = new MapEnemy(map.model, 8, 6);
		coms.clear();
		press(KeyEvent.VK_RIGHT);
		Gui.waitFor("battle", () -> coms.contains("BATTLE"));
		assertEquals(Arrays.asList("EFFECT2_ON", "BATTLE"), coms);
		// The touched enemy is removed from the map.
		assertEquals(null, map.enemy[0]);
	}
}
