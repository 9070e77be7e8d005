/*
 * Discards each byte written through write(int); because the class is abstract, only subclasses
 * can be instantiated.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class NullOutputStream extends OutputStream {
    @Override
    public void write(int b) throws IOException {

    }
}
