/*
 * Resolves logical image names to resource paths through a properties file and hands loading to
 * one ImageLoader shared by every manager. The property file's directory becomes the prefix for
 * every file name, and a name with no property entry is used as the file name itself.
 */
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class ImageManager
{
	String path;
	Properties prop = new Properties();
	ImageLoader loader;
	static ImageLoader default_loader;

	public ImageManager(String propfile) throws IOException
	{
		// Keeps everything up to and including the last slash, e.g. "resource/MapDialog.props"
		// gives "resource/"; with no slash, lastIndexOf gives -1 and the prefix is empty.
		path = propfile.substring(0, propfile.lastIndexOf('/') + 1);

		try
		{
			URL prop_url = getClass().getResource(propfile);
			InputStream in = prop_url.openStream();
			try
			{
				prop.load(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException ex)
		{
			System.err.println("Can't Load Property File!! " + propfile);
			throw ex;
		}

		loader = getDefaultImageLoader();
	}

	public Image getImage(String name)
	{
		return getImage(name, true);
	}

	public Image getImage(String name, boolean cache)
	{
		String filename = prop.getProperty(name);
		if (filename == null)
			filename = name;
		filename = path + filename;
		return loader.getImage(filename, cache);
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void waitForLoading()
	{
		loader.waitForLoading();
	}

	public static ImageLoader getDefaultImageLoader()
	{
		if (default_loader == null)
			default_loader = new ImageLoader();
		return default_loader;
	}
}
