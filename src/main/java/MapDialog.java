/*
 * Draws a 220-pixel square panel with two nested cut-corner outlines and an event picture at
 * offset 10,10. init sets the size, loads the name mapping and builds the outlines, so it must run
 * before setEvent or paint.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.io.IOException;

public class MapDialog extends Component
{
	Image bg_img;
	Image evt_img;
	ImageManager img_mgr;

	Polygon out_border;
	Polygon in_border;
	Color out_border_col = new Color(0x00, 0xff, 0xff);
	Color in_border_col = new Color(0x3a, 0x7c, 0xff);

	public void init() throws IOException
	{
		setSize(220, 220);
		img_mgr = new ImageManager("resource/MapDialog.props");
		out_border = createPolygon(2, 2, 216, 216);
		in_border = createPolygon(4, 4, 212, 212);
	}

	public void setEvent(String evt)
	{
		evt_img = img_mgr.getImage(evt);
		img_mgr.waitForLoading();
	}

	public void paint(Graphics g)
	{
		g.setColor(out_border_col);
		g.drawPolygon(out_border);
		g.setColor(in_border_col);
		g.drawPolygon(in_border);

		if (evt_img != null)
		{
			g.drawImage(evt_img, 10, 10, this);
		}
	}

	/**
	 * Corners are cut 6 pixels diagonally and the last point repeats the first; right and bottom
	 * edges use w - 1 and h - 1 so the outline stays within the w by h box.
	 */
	public Polygon createPolygon(int x, int y, int w, int h)
	{
		Polygon res = new Polygon();
		res.addPoint(x    , y + 6);
		res.addPoint(x + 6, y);

		res.addPoint(x + w - 7, y);
		res.addPoint(x + w - 1, y + 6);

		res.addPoint(x + w - 1, y + h - 7);
		res.addPoint(x + w - 7, y + h - 1);

		res.addPoint(x + 6, y + h - 1);
		res.addPoint(x    , y + h - 7);

		res.addPoint(x, y + 6);

		return res;
	}
}
