/*
 * Streams a bounded number of bytes from a RandomAccessFile. It counts bytes read against
 * totalSize and passes each chunk through the decrypter taken from the source object. If the file
 * ends early and fileHeader.p().o() is true, the stream closes that file and continues from the
 * one returned by fileHeader.s(). Once totalSize is reached, readAuthCode reads 10 trailing bytes
 * and hands them on when the decrypter is a u0 whose g() is null. Single-byte reads on an
 * aesEncrypted stream pull 16-byte blocks through the array read and serve bytes from that buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

import net.lingala.zip4j.exception.ZipException;

public class ZipEntryInputStream extends pk {
   private long totalSize;
   private long bytesRead;
   private int lastReadCount;
   private RandomAccessFile file;
   private byte[] singleByte;
   private byte[] decryptBuffer;
   private int bufferPos;
   private p91 decrypter;
   private np3 fileHeader;
   private boolean aesEncrypted;

   /**
    * decrypter is taken once from source.i(). aesEncrypted is set only when source.j().D() is true
    * and source.j().j() returns 99.
    */
   public ZipEntryInputStream(RandomAccessFile raf, long start, long length, np3 source) {
      this.singleByte = new byte[1];
      this.decryptBuffer = new byte[16];
      this.bufferPos = 0;
      this.aesEncrypted = false;
      this.lastReadCount = -1;
      this.file = raf;
      this.fileHeader = source;
      this.decrypter = source.i();
      this.bytesRead = 0L;
      this.totalSize = length;
      if (source.j().D()) {
         if (source.j().j() == 99) {
            this.aesEncrypted = true;
         }
      }

   }

   @Override
   public np3 a(){
     return fileHeader;
   }

   /**
    * The remaining count is clamped to int range; for example, 3,000,000,000 remaining bytes are
    * reported as 2147483647.
    */
   @Override
   public int available() {
      long remaining = this.totalSize - this.bytesRead;
      return remaining > 2147483647L?Integer.MAX_VALUE:(int)remaining;
   }

   /**
    * Moves the file position only; bytesRead is not changed.
    */
   @Override
   public void b(long position) throws IOException {
      this.file.seek(position);
   }

   protected void readAuthCode() throws IOException {
      // Runs only for an aesEncrypted stream whose decrypter is a u0 and whose g() is still null.
      if(this.aesEncrypted && this.decrypter != null && this.decrypter instanceof u0) {
         if(((u0)this.decrypter).g() == null) {
            // The 10 stored AES authentication bytes follow the entry data, possibly in the next split part
            byte[] authBytes = new byte[10];
            int readCount = this.file.read(authBytes);
            // A short read is tolerated only when fileHeader.p().o() is true. In that case the
            // current file is closed and the rest of the 10 bytes is read from the file returned
            // by s(). A count of -1 becomes 0, so the second read fills the whole array.
            if(readCount != 10) {
               if(!this.fileHeader.p().o()) {
                  throw new IOException("Error occured while reading stored AES authentication bytes");
               }

               if(readCount < 0) {
                  readCount = 0;
               }
               this.file.close();
               this.file = this.fileHeader.s();
               this.file.read(authBytes, readCount, 10 - readCount);
            }

            ((u0)this.fileHeader.i()).i(authBytes);
         }
      }

   }

   @Override
   public void close() throws IOException {
      this.file.close();
   }

   @Override
   public int read() throws IOException {
      // Once bytesRead reaches totalSize, every call returns -1.
      if(this.bytesRead >= this.totalSize) {
         return -1;
      } else if(this.aesEncrypted) {
         // A bufferPos of 0 or 16 means the block buffer is unfilled or used up. A new block is
         // then read through read(byte[]), which decrypts it and advances bytesRead.
         if(this.bufferPos == 0 || this.bufferPos == 16) {
            if(this.read(this.decryptBuffer) == -1) {
               return -1;
            }

            this.bufferPos = 0;
         }

         // The & 255 maps the signed byte to 0..255, so a data byte can never be mistaken for -1.
         return this.decryptBuffer[this.bufferPos++] & 255;
      } else {
         return this.read(this.singleByte, 0, 1) == -1?-1:this.singleByte[0] & 255;
      }
   }

   @Override
   public long skip(long count) throws IOException {
      // Negative counts are rejected, and the count is clamped to what remains. Both bytesRead
      // and the file position move by the count.
      if(count < 0L) {
         throw new IllegalArgumentException();
      } else {
         if(count > this.totalSize - this.bytesRead) {
            count = this.totalSize - this.bytesRead;
         }

         // The file pointer moves without any decryption. Example: with totalSize 100 and
         // bytesRead 90, skip(25) moves 10 bytes and returns 10.
         this.file.seek(this.file.getFilePointer() + count);
         this.bytesRead += count;
         return count;
      }
   }

   @Override
   public int read(byte[] buffer) throws IOException {
      return this.read(buffer, 0, buffer.length);
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      // Requests are clamped to the bytes that remain. When none remain, readAuthCode runs and -1
      // is returned.
      if((long)length > this.totalSize - this.bytesRead) {
         length = (int)(this.totalSize - this.bytesRead);
         if(length == 0) {
            this.readAuthCode();
            return -1;
         }
      }

      // Keep reads block aligned for the AES decrypter except for the final chunk
      if(this.fileHeader.i() instanceof u0 && this.bytesRead + (long)length < this.totalSize) {
         // Example: a length of 100 with more data still to come after it becomes 96. A read that
         // reaches totalSize keeps its full length.
         int remainder = length % 16;
         if(remainder != 0) {
            length -= remainder;
         }
      }

      synchronized(this.file) {
        this.lastReadCount = this.file.read(buffer, offset, length);
        // If fewer bytes than requested arrive and fileHeader.p().o() is true, the current file is
        // closed. The rest is then read from fileHeader.s() into the same buffer, just after the
        // bytes already read.
        if(this.lastReadCount < length && this.fileHeader.p().o()) {
          this.file.close();
          this.file = this.fileHeader.s();
          // A -1 end-of-file count is treated as 0 bytes, so the offset and length for the second
          // read stay valid.
          if(this.lastReadCount < 0) {
            this.lastReadCount = 0;
          }
          int extraRead = this.file.read(buffer, offset + this.lastReadCount, length - this.lastReadCount);
            if(extraRead > 0) {
              this.lastReadCount += extraRead;
            }
          }
      }

       if(this.lastReadCount > 0) {
           // Decryption runs in place over only the bytes actually read. A ZipException is
           // rethrown as an IOException with the same message.
           if(this.decrypter != null) {
               try {
                    this.decrypter.b(buffer, offset, this.lastReadCount);
               } catch (ZipException e) {
                   throw new IOException(e.getMessage());
               }
            }

           // bytesRead advances only for positive counts, so 0 or -1 leave it unchanged.
           this.bytesRead += (long)this.lastReadCount;
       }

       if(this.bytesRead >= this.totalSize) {
            // readAuthCode runs as soon as the last data byte is consumed, while the file position
            // is still right after the entry data.
            this.readAuthCode();
       }

       // The result may be fewer bytes than requested, 0, or -1 from the underlying file.
       return this.lastReadCount;
   }
}
