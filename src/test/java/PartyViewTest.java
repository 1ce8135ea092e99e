/*
 * Clicks the battle slots and member rectangles of a PartyView on a fresh party, checks btl_char
 * after each click, then tries OK with and without a member.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.Vector;

import org.junit.Test;

/**
 * Taking members out of and into the battle slots.
 */
public class PartyViewTest {

	@Test
	public void slotsTakeMembersAndOkNeedsOne() throws Exception {
		PartyView pv = new PartyView();
		Vector<String> coms = Gui.open(pv);
		int[] slots = PlayerInfo.getCurrentInfo().btl_char;

		// Clicking slot 1 empties it: {0, 1, 2} becomes {0, -1, 2}.
		Gui.click(pv, pv.active_rect[1]);
		assertArrayEquals(new int[] {0, -1, 2}, slots);
		// A clicked member fills the empty slot.
		Gui.click(pv, pv.member_rect[4]);
		assertArrayEquals(new int[] {0, 4, 2}, slots);
		Gui.click(pv, pv.member_rect[0]);
		// Member 0 is already in slot 0, so nothing changes.
		assertArrayEquals("a member takes one slot", new int[] {0, 4, 2}, slots);

		// Empties every slot before trying OK.
		for (Rectangle r : pv.active_rect)
			Gui.click(pv, r);
		Gui.click(pv.ok_btn, 10, 10);
		assertTrue("OK needs a member", coms.isEmpty());
		Gui.click(pv, pv.member_rect[5]);
		assertEquals(5, slots[0]);
		Gui.click(pv.ok_btn, 10, 10);
		assertEquals("END_PARTY", coms.lastElement());
	}
}
