/*
 * Decrypts a byte range or a header buffer; either may throw ZipException.
 */
package unnamed;

import net.lingala.zip4j.exception.ZipException;

public interface Decrypter {
	int decryptData(byte[] buff, int start, int len) throws ZipException;
	
	int decryptHeader(byte[] inputBuffer) throws ZipException;
}
