/*
 * Opens a StatusView on a fresh party holding three items of tier 0, then works character 1's
 * equipment panel, picking an equipment slot and then an inventory slot through pick. Checks that
 * the item is swapped in, that an unfitting item is refused, and that the special class follows
 * the equipment. classPatterns tests the pattern matcher and class selection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Status, then a character's equipment: slots, greyed items, the swap and special classes.
 */
public class StatusViewTest {

	/** Clicks slot idx of an equipment or item window. */
	static void pick(java.awt.Component comp, SelectionManager mgr, int idx) {
		// Clicks the centre of the slot's focus rectangle.
		Gui.click(comp, mgr.focus_rect[idx]);
	}

	@Test
	public void equipmentSwapsAndSetsTheSpecialClass() throws Exception {
		StatusView sv = new StatusView();
		Vector<String> coms = Gui.open(sv);

		ItemFactory fac = new ItemFactory();
		fac.load();
		PlayerInfo pinfo = PlayerInfo.getCurrentInfo();
		EquipItem sword = fac.item_list[0][1], hat = fac.item_list[0][0], shirt = fac.item_list[0][2];
		// Inventory slots 0, 1 and 2 get the sword, hat and shirt.
		pinfo.addItem(sword);
		pinfo.addItem(hat);
		pinfo.addItem(shirt);

		// Clicking status window 1 opens the equipment panel for character 1.
		Gui.click(sv.st_pane.st_win[1], 50, 50);
		EquipPanel ep = sv.eq_pane;
		assertTrue(ep.isVisible());
		PlayerCharInfo pc = ep.eq_win.getInfo();
		assertSame(pinfo.getCharInfo(1), pc);

		pick(ep.eq_win, ep.eq_win.select_mgr, EquipWindow.WEAPON);
		// The shirt in inventory slot 2 does not fit the weapon slot.
		pick(ep.it_win, ep.it_win.select_mgr, 2);
		assertNull("a shirt is greyed for the weapon slot", pc.weapon);
		pick(ep.it_win, ep.it_win.select_mgr, 0);
		assertSame(sword, pc.weapon);
		// Equipping moves the sword out of its inventory slot.
		assertNull(pinfo.item[0]);
		assertNull(pc.special_class);

		pick(ep.eq_win, ep.eq_win.select_mgr, EquipWindow.HEAD);
		// The hat together with the sword gives the special class checked next.
		pick(ep.it_win, ep.it_win.select_mgr, 1);
		assertSame(hat, pc.head);
		assertEquals("剣士", pc.special_class.name);
		assertTrue(pc.getFullName().startsWith("剣士\""));
		// Defence adds the hat's value and drops the 10-bit shift.
		assertEquals(pc.getDefence(), (pc.def + hat.def) >> 10);

		// an empty inventory slot takes the weapon back
		pick(ep.eq_win, ep.eq_win.select_mgr, EquipWindow.WEAPON);
		pick(ep.it_win, ep.it_win.select_mgr, 0);
		assertNull(pc.weapon);
		assertSame(sword, pinfo.item[0]);
		assertNull(pc.special_class);

		Gui.click(ep.ok_btn, 10, 10);
		assertTrue(sv.st_pane.isVisible());
		Gui.click(sv.st_pane.ok_btn, 10, 10);
		assertEquals("END_STATUS", coms.lastElement());
	}

	@Test
	public void classPatterns() throws Exception {
		// '*' matches any rest, even none; '?' matches exactly one character.
		assertTrue(SpecialClass.strMatch("剣Lv*", "剣Lv10"));
		assertTrue(SpecialClass.strMatch("剣*", "剣"));
		assertTrue(SpecialClass.strMatch("?Lv?", "剣Lv1"));
		assertFalse(SpecialClass.strMatch("?Lv?", "剣Lv10"));
		assertFalse(SpecialClass.strMatch("剣*", "帽子Lv1"));

		SpecialClass.load();
		ItemFactory fac = new ItemFactory();
		fac.load();
		PlayerCharInfo pc = new PlayerCharInfo(0);
		pc.body_top = fac.item_list[3][4];
		pc.etc_b = fac.item_list[0][5];
		assertEquals("a dress, a ring and empty weapon and lower body", "魔導士",
				SpecialClass.getSpecialClass(pc).name);
		pc.body_bottom = fac.item_list[0][3];
		// Filling the lower body leaves no class matching.
		assertNull("\"-\" needs the slot empty", SpecialClass.getSpecialClass(pc));
	}
}
