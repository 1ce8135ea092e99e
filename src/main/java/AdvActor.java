/*
 * Draws one image at the top-left corner of a lightweight component, resizing the component to the
 * image once the image's size is known. Images are looked up by name through a static ImageManager
 * that AdvView.init assigns, so setImageName needs that to have run first.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class AdvActor extends Component {

	public AdvActor() {
	}

	public AdvActor(Image image) {
		this();
		img = image;
	}

	public void setImage(Image image) {
		img = image;
		if (img != null) {
			// While the image is still loading, both calls return -1; the component is resized
			// only when both values are known, and otherwise keeps its old size.
			int w = img.getWidth(null);
			int h = img.getHeight(null);
			if (w >= 0 && h >= 0) {
				setSize(w, h);
			} else {
				System.out.println("Image Not Loaded!");
			}
		}
		repaint();
	}

	public Image getImage() {
		return img;
	}

	public void setImageName(String name) {
		System.out.println("Image Setted :" + name);
		img_name = name;
		Image img = im_mgr.getImage(name);
		// This wait comes before setImage, which reads the image's width and height.
		im_mgr.waitForLoading();
		setImage(img);
	}

	public String getImageName() {
		return img_name;
	}

	public Dimension getPreferredSize() {
		if (img != null) {
			int width = img.getWidth(this);
			int height = img.getHeight(this);
			return new Dimension(width, height);
		}
		return new Dimension(-1, -1);
	}

	public void paint(Graphics g) {
		if (img != null) {
			g.drawImage(img, 0, 0, this);
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	public boolean isOpaque() {
		return true;
	}

	public boolean imageUpdate(Image img, int flag, int x, int y, int w, int h) {
		// Revalidates only when the flags equal exactly ALLBITS, so the layout can pick up the
		// finished image's preferred size.
		if (flag == ImageObserver.ALLBITS) {
			validate();
		}
		return super.imageUpdate(img, flag, x, y, w, h);
	}
	Image img;
	String img_name;
	static ImageManager im_mgr;
}
