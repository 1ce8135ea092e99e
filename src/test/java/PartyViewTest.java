import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Rectangle;
import java.util.Vector;

import org.junit.Test;

/**
 * Taking members out of and into the battle slots (job 11).
 */
public class PartyViewTest {

	static void click(PartyView pv, Rectangle r) {
		Gui.click(pv, r.x + r.width / 2, r.y + r.height / 2);
	}

	@Test
	public void slotsTakeMembersAndOkNeedsOne() throws Exception {
		// as PartyView's main
		PartyView pv = new PartyView();
		Frame frm = Gui.frame(pv);
		Vector<String> coms = Gui.commands(pv);
		PlayerInfo.setInitialInfo();
		pv.init();
		frm.setVisible(true);
		int[] slots = PlayerInfo.getCurrentInfo().btl_char;

		click(pv, pv.active_rect[1]);
		assertArrayEquals(new int[] {0, -1, 2}, slots);
		click(pv, pv.member_rect[4]);
		assertArrayEquals(new int[] {0, 4, 2}, slots);
		click(pv, pv.member_rect[0]);
		assertArrayEquals("a member takes one slot", new int[] {0, 4, 2}, slots);

		for (Rectangle r : pv.active_rect)
			click(pv, r);
		Gui.click(pv.ok_btn, 10, 10);
		assertTrue("OK needs a member", coms.isEmpty());
		click(pv, pv.member_rect[5]);
		assertEquals(5, slots[0]);
		Gui.click(pv.ok_btn, 10, 10);
		assertEquals("END_PARTY", coms.lastElement());
	}
}
