/*
 * Holds one enemy's cell position on a given map, starting with type 0.
 */
import java.awt.Point;

class MapEnemy
{
	int type;
	Point pt;
	int dir;
	int pas_num;
	MapModel map;

	public MapEnemy(MapModel map, int x, int y)
	{
		this.map = map;
		pt = new Point(x, y);
		type = 0;
	}
}
