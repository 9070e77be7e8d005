package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * No-op defaults for subclasses to override where they support the operation.
 */
public abstract class BaseInputStream extends InputStream {
  /**
   * Returns the underlying source; null by default.
   * @return the source
   */
  public DataSink getSource() {
	return null;  
  }
  /**
   * Skips the given number of bytes; does nothing by default.
   * @param n number of bytes to skip
   */
  public void skipBytes(long n) throws IOException {
  }   
  /**
   * Returns -1 (end of stream) by default.
   * @see InputStream#read()
   */
  @Override
  public int read() throws IOException {
	// Reports end of stream; subclasses that supply bytes override this method.
	return -1;
  }
  /**
   * The available method of this class returns the value 0. Subclass
   * should override it appropriately.
   * @see InputStream#available()
   */
  @Override
  public int available() throws IOException {
	return 0; 
  }
}
