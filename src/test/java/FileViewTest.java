/*
 * Saves the current party into a slot of a per-test temporary folder, then checks the file name,
 * the header fields and that loading restores the floor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Save and load slots.
 */
public class FileViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void saveThenLoadRestoresTheFloor() throws Exception {
		FileView fv = new FileView();
		Vector<String> coms = Gui.open(fv);
		// the slots in a temporary folder
		fv.save_dir = tmp.getRoot();
		// HotInit after save_dir is set, so the slots are read from the temporary folder.
		fv.HotInit();
		PlayerInfo.getCurrentInfo().floor = 7;
		Gui.click(fv.save_btn, 10, 10);
		assertTrue("Save needs a line", coms.isEmpty());

		// y = 45 + 4 * 20 + 8 = 133 selects slot 4, whose file is save05.sav, numbered from 1.
		Gui.click(fv, 100, 45 + 4 * 20 + 8);
		// The save is bracketed by two times, so the check holds even if the hour changes during
		// it.
		Calendar before = Calendar.getInstance();
		Gui.click(fv.save_btn, 10, 10);
		Calendar after = Calendar.getInstance();
		assertEquals("END_FILE", coms.lastElement());
		assertTrue(new File(tmp.getRoot(), "save05.sav").exists());

		SaveHeader hd = fv.loadHeader(4);
		assertEquals(7, hd.floor);
		Calendar now = hd.hour == after.get(Calendar.HOUR_OF_DAY) ? after : before;
		assertEquals("month counted from 1", now.get(Calendar.MONTH) + 1, hd.month);
		assertEquals("hour of the day", now.get(Calendar.HOUR_OF_DAY), hd.hour);
		assertEquals(now.get(Calendar.DAY_OF_MONTH), hd.day);
		// A fixed calendar checks the last month and an afternoon hour without depending on the
		// current time.
		SaveHeader pm = new SaveHeader(new GregorianCalendar(2026, Calendar.DECEMBER, 12, 17, 5));
		assertEquals(12, pm.month);
		assertEquals(17, pm.hour);

		PlayerInfo.setInitialInfo();
		Gui.click(fv.load_btn, 10, 10);
		assertEquals(7, PlayerInfo.getCurrentInfo().getFloor());
		// One command from the save, one from the load.
		assertEquals(2, coms.size());
	}
}
