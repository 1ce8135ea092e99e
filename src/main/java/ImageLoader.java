/*
 * Loads images from classpath resources through the default AWT toolkit and caches them by name
 * behind soft references, so a cached image can be reclaimed under memory pressure and is then
 * loaded again. getImage starts loading and returns at once, recording unfinished images in a list
 * that waitForLoading blocks on, while loadImage blocks on the image itself. The loader registers
 * itself as the observer, and imageUpdate wakes both kinds of waiter when an image finishes or
 * fails.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class ImageLoader
	implements ImageObserver
{
	/**
	 * Maps resource name to a SoftReference of its Image; an entry whose referent was cleared
	 * counts as a miss and is overwritten by the next load.
	 */
	Hashtable imgtable;
	/**
	 * Images started by getImage that were not yet fully prepared; guarded by this object's
	 * monitor and drained by imageUpdate.
	 */
	Vector loading_list = new Vector();

	public ImageLoader()
	{
		imgtable = new Hashtable();
	}

	public Image getImage(String name)
	{
		return getImage(name, true);
	}

	public Image loadImage(String name)
	{
		return loadImage(name, true);
	}

	public Image getImage(String name, boolean cache)
	{
		SoftReference ref = (SoftReference) imgtable.get(name);
		if (ref != null)
		{
			Image img = (Image) ref.get();
			if (img != null)
				return img;
		}
		try
		{
			Toolkit tk = Toolkit.getDefaultToolkit();
			// The name resolves relative to this class's package unless it starts with a slash; a
			// missing resource returns null without logging.
			URL url = getClass().getResource(name);
			if (url == null)
			{
				return null;
			}
			Image img = tk.createImage((ImageProducer) url.getContent());
			if (img == null)
			{
				System.err.println("NullImage.");
				return null;
			}
			synchronized (this)
			{
				// prepareImage returns true when the image is already complete, so only unfinished
				// images are tracked; the add runs under the lock imageUpdate takes for removal,
				// so a completion notice cannot fall between the check and the add.
				if (!tk.prepareImage(img, -1, -1, this))
				{
					loading_list.add(img);
				}
			}
			if (cache)
			{
				// The image is cached while it may still be loading, so a later caller can receive
				// it unfinished.
				ref = new SoftReference(img);
				imgtable.put(name, ref);
			}
			return img;
		}
		catch (IOException ex)
		{
			System.err.println("Can't Load Image. " + name);
		}
		return null;
	}

	/**
	 * Blocking variant: returns only once the image has loaded or failed, or null when the resource
	 * is missing, on an I/O error or interrupt.
	 */
	public Image loadImage(String name, boolean cache)
	{
		SoftReference ref = (SoftReference) imgtable.get(name);
		if (ref != null)
		{
			Image img = (Image) ref.get();
			if (img != null)
				return img;
		}
		System.out.println("Loading: " + name);
		try
		{
			Toolkit tk = Toolkit.getDefaultToolkit();
			URL url = getClass().getResource(name);
			if (url == null)
			{
				return null;
			}
			Image img = tk.createImage((ImageProducer) url.getContent());
			if (img == null)
			{
				System.err.println("NullImage.");
				return null;
			}
			// Holding img's monitor across prepareImage means imageUpdate's notifyAll on img
			// cannot run until wait() has released it, so the completion signal is not lost.
			synchronized (img)
			{
				if (!tk.prepareImage(img, -1, -1, this))
				{
					img.wait();
				}
			}
			if (cache)
			{
				ref = new SoftReference(img);
				imgtable.put(name, ref);
			}
			return img;
		}
		catch (IOException ex)
		{
			System.err.println("Can't Load Image. " + name);
		}
		catch (InterruptedException ex)
		{
			System.err.println("Load Image Interrupted. " + name);
		}
		return null;
	}

	public void waitForLoading()
	{
		try
		{
			synchronized (this)
			{
				// Returns at once when nothing is pending; otherwise sleeps until imageUpdate
				// empties loading_list.
				if (loading_list.size() > 0)
					wait();
			}
		}
		catch (InterruptedException ex)
		{
			System.err.println("Image Loading Interrupted.");
		}
	}

		/**
		 * When loading ends (ALLBITS, ERROR or ABORT), wakes both callers blocked in loadImage and
		 * waitForLoading, then returns false so no more updates are sent for this image.
		 */
		public boolean imageUpdate(Image img, int flag,
			int x, int y, int w, int h)
		{
			// Any other flag keeps updates coming.
			if ((flag & (ALLBITS | ERROR | ABORT)) != 0)
			{
				synchronized (img)
				{
					img.notifyAll();
				}
				synchronized (this)
				{
					if (loading_list.contains(img))
					{
						// Only the update that removes the last pending image notifies; images
						// loaded through loadImage never enter the list and skip this block.
						loading_list.remove(img);
						if (loading_list.size() == 0)
							notifyAll();
					}
				}
				return false;
			}
			return true;
		}
	}
