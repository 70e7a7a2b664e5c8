package oracle.adfdtinternal.model.ide.security.panel.images;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * 
 *  This class is responsible for loading image resources and pixel icons. 
 *  It permits some images to be located (in specific directories) relative to the
 * class that requests them.
 *  
 *  This is lightweight class for  loading, caching and managing image resources.     
 *
 *  @todo  There is no method to cleanup the cache--but adding it would be simple. 
 *  For Swing classes, this could be done with an inner class that used weak references
 *  and so would reduce the permanent memory overhead.
 * 
 */
public class ImageLoader
{
  protected static ImageLoader  instance = new ImageLoader();
  /**
   * Both caches are static and never cleared, so every loaded name stays for the life of the
   * class. Each Hashtable call is synchronized, but a get followed by a put is not atomic. Two
   * threads may both load a name, and the last put wins.
   */
  protected static Hashtable<String,Image> imageCache = new Hashtable<String,Image>(64);
  protected static Hashtable<String,ImageIcon> iconCache = new Hashtable<String,ImageIcon>(64);

    
  public static final String ARROW = "arrow.png";      
  
  protected ImageLoader()
  {
    super();
  }

  /** Returns the shared image loader.
   * 
   * @return Image loader instance
   */
  static public ImageLoader getInstance()
  {
    return instance;
  }    
  
  
  /** Checks if there is already loaded pixel icon that should be reused.
   * 
   * @todo Need to avoid concurrency issues
   * @param sImage
   *          Name of image used to load the icon
   * @return Pixel icon
   */
  public static ImageIcon getImageIcon(String sImage)
  {
    if (sImage == null)
    {
      return null;
    }
      
    // Icons are keyed by image name only, whichever class located the image.
    ImageIcon icon = 
      iconCache.get(sImage);
    
    if (icon != null)
    {
      return icon;
    }

    Image image = getImage(sImage);

    // Any failure here is reported and null is returned. Failures are not cached, so each later
    // call for that name tries the load again.
    try
    {
      icon = new ImageIcon(image);
      
      iconCache.put(sImage, icon);

    }
    catch (Throwable ex)
    {
      System.out.println("Warning - ADF Security image not loaded "+sImage );      
    }    

    
    return icon;
  }
    
  public static Image getImage(
    String sImage)
  {
    // look the image up relative to the loader's class first
    Image image =
      getImage(sImage,
               instance.getClass());

    // The fallback only runs when instance is a subclass. Resources are then searched beside the
    // subclass first, then beside ImageLoader.
    if (image == null)
    {
      if (instance.getClass() != ImageLoader.class)
        return getImage(sImage,
                        ImageLoader.class);
    }
    return image;
  }
    

  /** Loads image from either local cache or resource.
   * 
  * @param imageName
   *          Name of image
   * @param myClass
   *          Class to help locate file
   * @return Requested image or null if image not found
   */
  public static Image getImage(
    String imageName,
    Class myClass)
  {
    return loadFromResource(imageName, myClass);
  }

  // Load an image from a resource and return the read image, or null.
  // @param name the name of the resource
  // @param cls the class used to locate the resource

  static public Image loadFromResource(String name, Class cls)
  {
    try
    {

      // do the image cache table lookup
      Image newImage = imageCache.get(name);

      if (newImage != null)
      {
        return newImage;
      }

      Image image = null;

      // A relative name resolves against the package of cls.
      URL url = cls.getResource(name);

      if (url == null)
        return null;

      // Only Image or ImageProducer content is accepted. Anything else returns null and is not
      // cached.
      Object o = url.getContent();

      if (o instanceof Image)
      {
        image = (Image)o;
      }
      else if (o instanceof ImageProducer)
      {
        ImageProducer ip = (ImageProducer)o;

        image =
          Toolkit.getDefaultToolkit().createImage(ip);
      }
      else
      {
        return null;
      }
      
      // Starts loading at natural size with no observer, so pixels may already be ready when the
      // image is first painted.
      Toolkit.getDefaultToolkit().prepareImage(
	image,
	-1,
	-1,
	null);

      // put an entry into the image cache
      imageCache.put(name, image);

      return image;
    }
    catch (IOException e)
    {
      // Errors are only logged. Null is returned and nothing is cached.
      System.err.println(
               "loadFromResource IOException name=" + name + " cl=" + cls);
    }
    catch (Exception e)
    {
        System.err.println(
                  "loadFromResource Exception" +e+" name=" + name +
              " cl=" +
              cls);
    }

    return null;
  } 
}
