/*
 * Generates a MapModel grid of walls and floors. newMap uses a random walk: 149 straight runs of
 * random direction and length carve floor, every 25th run end becomes an item tile, and the walk's
 * start and end become the up and down stairs. A second generator, drawDunG, treats the grid as 3
 * by 3 chips, grows a branching corridor tree recursively from the bottom edge, then fills chip
 * corners and re-walls the border. Direction constants are bit flags so several exits fit in one
 * int.
 */
import java.awt.Point;
import java.util.Random;

public class MapGen
{
	MapModel model;

	static final int NONE = 0;
	static final int UP = 1;
	static final int LEFT = 2;
	static final int RIGHT = 4;
	static final int DOWN = 8;

	/**
	 * Starts the walk at column 3, row 5.
	 */
	public static MapModel newMap(int w, int h)
	{
		MapGen gen = new MapGen(w, h);
		gen.drawDirLength(3, 5);
		return gen.model;
	}

	MapGen(int cols, int rows)
	{
		model = new MapModel(cols, rows);
	}

	int getData(int x, int y)
	{
		return model.getData(x, y);
	}

	/**
	 * Fills a horizontal run: columns x1 up to but not including x2 on row y.
	 */
	void drawCol(int x1, int y, int x2, int val)
	{
		for (int i = x1; i < x2; i++)
			model.setData(i, y, val);
	}

	/**
	 * Fills a vertical run: rows y1 up to but not including y2 in column x.
	 */
	void drawRow(int x, int y1, int y2, int val)
	{
		for (int i = y1; i < y2; i++)
			model.setData(x, i, val);
	}

	void fillRect(int x, int y, int w, int h, int val)
	{
		for (int i = y; i < y + h; ++i)
		{
			for (int j = x; j < x + w; ++j)
			{
				model.setData(j, i, val);
			}
		}
	}

	void plot(int x, int y, int val)
	{
		model.setData(x, y, val);
	}

	void drawDunG()
	{
		int data[][] = model.getData();
		fillRect(0, 0, data[0].length, data.length, MapModel.WALL);
		// Picks a random chip column; chips are 3 cells wide, so pt * 3 is its left edge.
		int pt = (int)(data[0].length / 3 * Math.random());

		// The entry chip fills the bottom three rows and recursion begins one chip above it.
		drawChipLine(pt * 3, data.length - 3, UP, UP);
		drawDunG(data, pt * 3, data.length - 6, UP);

		for (int i = 0; i + 2 < data.length; i += 3)
			for (int j = 0; j + 2 < data[i].length; j += 3)
				levelingChip(j, i);

		// Re-walls the top and bottom rows and the left and right columns; end bounds are
		// exclusive, so the bottom-right corner cell is not among them.
		drawCol(0, 0, data[0].length - 1, MapModel.WALL);
		drawCol(0, data.length - 1, data[0].length - 1, MapModel.WALL);
		drawRow(0, 0, data.length - 1, MapModel.WALL);
		drawRow(data[0].length - 1, 0, data.length - 1, MapModel.WALL);
	}

	void drawDunG(int data[][], int x, int y, int fromdir)
	{
		// Picks UP, LEFT or RIGHT, then shifts one bit when at or above 8 / fromdir; e.g. fromdir
		// LEFT (2) gives threshold 4, so RIGHT becomes DOWN, and in every case the direction
		// opposite fromdir is left out.
		int todir = 1 << (int)(Math.random() * 3);
		
		if (todir >= 8 / fromdir)
			todir <<= 1;
		System.out.println("todir: " + todir);

		// Each direction is then added with 30% chance; a reverse exit opens the cell fromdir
		// already opens, and the WALL check below keeps it from recursing back.
		for (int i = 0; i < 4; i++)
		{
			if (Math.random() < 0.30)
				todir |= (1 << i);
		}

		drawChipLine(x, y, todir, fromdir);

		// Recurses only when the neighbouring chip's centre is still wall, so visited chips are
		// not redrawn and the tree has no loops; the bounds tests keep the next chip inside the
		// grid.
		if ((todir & UP) != 0
				&& y >= 3 && data[y - 2][x + 1] == MapModel.WALL)
			drawDunG(data, x, y - 3, UP);
		if ((todir & DOWN) != 0
				&& y < data.length - 3 && data[y + 4][x + 1] == MapModel.WALL)
			drawDunG(data, x, y + 3, DOWN);
		if ((todir & LEFT) != 0
				&& x > 0 && data[y + 1][x - 2] == MapModel.WALL)
			drawDunG(data, x - 3, y, LEFT);
		if ((todir & RIGHT) != 0
				&& x < data[y].length - 5 && data[y + 1][x + 4] == MapModel.WALL)
			drawDunG(data, x + 3, y, RIGHT);
	}

	/**
	 * Floors the chip centre and the middle edge cell on each exit side; fromdir opens the side
	 * opposite the direction of travel, where the chip was entered.
	 */
	void drawChipLine(int x, int y, int todir, int fromdir)
	{
		plot(x + 1, y + 1, MapModel.FLOOR);
		if ((todir & UP) != 0)
			plot(x + 1, y, MapModel.FLOOR);
		if ((todir & DOWN) != 0)
			plot(x + 1, y + 2, MapModel.FLOOR);
		if ((todir & LEFT) != 0)
			plot(x, y + 1, MapModel.FLOOR);
		if ((todir & RIGHT) != 0)
			plot(x + 2, y + 1, MapModel.FLOOR);
		if ((fromdir & UP) != 0)
			plot(x + 1, y + 2, MapModel.FLOOR);
		if ((fromdir & DOWN) != 0)
			plot(x + 1, y, MapModel.FLOOR);
		if ((fromdir & LEFT) != 0)
			plot(x + 2, y + 1, MapModel.FLOOR);
		if ((fromdir & RIGHT) != 0)
			plot(x, y + 1, MapModel.FLOOR);
	}

	/**
	 * Floors a chip corner when both edge cells beside it are floor, rounding the joint where a
	 * corridor turns.
	 */
	void levelingChip(int x, int y)
	{
		if (getData(x + 1, y) == MapModel.FLOOR)
		{
			if (getData(x, y + 1) == MapModel.FLOOR)
				model.setData(x, y, MapModel.FLOOR);
			if (getData(x + 2, y + 1) == MapModel.FLOOR)
				model.setData(x + 2, y, MapModel.FLOOR);
		}
		if (getData(x + 1, y + 2) == MapModel.FLOOR)
		{
			if (getData(x, y + 1) == MapModel.FLOOR)
				model.setData(x, y + 2, MapModel.FLOOR);
			if (getData(x + 2, y + 1) == MapModel.FLOOR)
				model.setData(x + 2, y + 2, MapModel.FLOOR);
		}
	}

	void drawDirLength()
	{
		// Random start strictly inside the one-cell border, columns 1 to cols - 2 and rows 1 to
		// rows - 2.
		int ptx = (int)((model.cols - 2) * Math.random()) + 1;
		int pty = (int)((model.rows - 2) * Math.random()) + 1;

		drawDirLength(ptx, pty);
	}

	void drawDirLength(int ptx, int pty)
	{
		final int max_len = 10;
		Point item[] = new Point[max_len];
		int item_idx = 0;
		final int item_skip = 25;

		Random rnd = new Random();
		int cols = model.cols;
		int rows = model.rows;
		int dir;

		fillRect(0, 0, cols, rows, MapModel.WALL);

		model.setStartPoint(ptx, pty);

		for (int i = 1; i < 150; i++)
		{
			dir = 1 << (rnd.nextInt(4));
			int len = rnd.nextInt(max_len) + 1;
			switch (dir)
			{
				case UP:
					// Clamps each run so the walk stays off the border: at row 4, an upward run of
					// 6 becomes 3 and ends on row 1.
					if (pty - len <= 0)
						len = pty - 1;
					drawRow(ptx, pty - len, pty, MapModel.FLOOR);
					pty -= len;
					break;
				case LEFT:
					if (ptx - len <= 0)
						len = ptx - 1;
					drawCol(ptx - len, pty, ptx, MapModel.FLOOR);
					ptx -= len;
					break;
				case RIGHT:
					if (ptx + len >= cols - 1)
						len = cols - ptx - 2;
					// Right and down runs start one past the current cell, which is already floor;
					// up and left runs end just before it for the same reason.
					drawCol(ptx + 1, pty, ptx + len + 1, MapModel.FLOOR);
					ptx += len;
					break;
				case DOWN:
					if (pty + len >= rows - 1)
						len = rows - pty - 2;
					drawRow(ptx, pty + 1, pty + len + 1, MapModel.FLOOR);
					pty += len;
					break;
				default:
					System.err.println("Unexpected Direction");
			}
			// every item_skip steps, remember the current point as an item spot
			if (i % item_skip == 0)
			{
				// i runs from 1 to 149, so this fires at 25, 50, 75, 100 and 125: five spots,
				// within the ten-slot array.
				item[item_idx] = new Point(ptx, pty);
				item_idx++;
			}
		}
		// Items are set after the walk so later runs crossing an item spot do not turn it back
		// into FLOOR.
		for (int i = 0; i < item_idx; i++)
			model.setData(item[i].x, item[i].y, MapModel.ITEM);

		Point st = model.getStartPoint();
		// Stairs are set last, so a stair wins over an item tile on the same cell; the end point
		// may equal the start.
		model.setData(st.x, st.y, MapModel.UPSTAIR);
		model.setEndPoint(ptx, pty);
		model.setData(ptx, pty, MapModel.DOWNSTAIR);
	}
}
