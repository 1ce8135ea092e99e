/*
 * Stores a map as a grid of integer cell codes, along with a start point and an end point. The
 * array is row-major (data[y][x]), but every accessor takes x before y and swaps the order itself.
 */
import java.awt.Point;

class MapModel
{
	int[][] data;
	/**
	 * checkData compares a cell against this threshold, so changing it changes which cell codes
	 * count as passing.
	 */
	int border = 1;
    Point start_pt, end_pt;
	int cols, rows;
	
    static final int WALL     = 0;
	static final int FLOOR    = 2;
    static final int UPSTAIR  = 3;
    static final int DOWNSTAIR= 4;
    static final int ITEM     = 5;
	MapModel(int cols, int rows)
	{
		data = new int[rows][cols];
		this.rows = rows;
		this.cols = cols;
        start_pt = new Point();
        end_pt   = new Point();
	}
	int[][] getData()
	{
		return data;
	}
	int getData(int x, int y)
	{
		return data[y][x];
	}
	int getData(Point pt)
	{
		return getData(pt.x, pt.y);
	}
	void setData(int x, int y, int val)
	{
		data[y][x] = val;
	}
    /**
     * True only when the cell value is greater than border. With border 1, WALL (0) fails, while
     * FLOOR (2) and every higher code pass.
     */
    boolean checkData(int x, int y)
    {
        return (getData(x, y) > border);
    }
	
    void setStartPoint(int x, int y)
    {
        start_pt.setLocation(x, y);
    }
    Point getStartPoint()
    {
        return start_pt;
    }
    void setEndPoint(int x, int y)
    {
        end_pt.setLocation(x, y);
    }
    Point getEndPoint()
    {
        return end_pt;
    }
}
