/*
 * Callback receiving a progress value together with each chunk of bytes.
 */
package unnamed;

public interface ChunkListener {

    void onChunk(int progress, byte[] chunkData);
}
