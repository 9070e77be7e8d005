// Stand-in for SVGAPlayer's parser (com.opensource.svgaplayer.SVGAParser): reads the movie's frame rate and
// frame count from an SVGA file (zip with movie.spec / movie.binary, or zlib-deflated protobuf); no images.
package com.opensource.svgaplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipEntry;

import org.json.JSONObject;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Parses the stream on the calling thread and closes it; a malformed file calls onError. */
    public void decodeFromInputStream(InputStream in, ParseCompletion callback) {
        // SVGAPlayer parses on a worker thread and posts the callback to the main thread, but here
        // the callback has already run when this method returns.
        SVGAVideoEntity entity;
        try (InputStream s = in) {
            entity = parse(readAll(s));
        } catch (Exception e) {
            entity = null;
        }
        if (entity == null) callback.onError(); else callback.onComplete(entity);
    }

    private static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            // The zip is read in memory here, while SVGAPlayer unpacks it into a cache folder and
            // loads the movie's images from there, which this stub never does.
            try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(data))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().equals("movie.binary")) return parseMovie(readAll(zip));
                    if (e.getName().equals("movie.spec")) {
                        JSONObject movie = new JSONObject(new String(readAll(zip), StandardCharsets.UTF_8)).getJSONObject("movie");
                        return new SVGAVideoEntity(movie.optInt("fps", 20), movie.optInt("frames", 0));
                    }
                }
            }
            return null;
        }
        return parseMovie(readAll(new InflaterInputStream(new java.io.ByteArrayInputStream(data))));
    }

    /** MovieEntity: field 2 is params, whose fields 3 and 4 are fps and frames (protobuf wire format). */
    private static SVGAVideoEntity parseMovie(byte[] b) throws IOException {
        int[] pos = {0};
        while (pos[0] < b.length) {
            long key = varint(b, pos);
            int type = (int) (key & 7);
            if (key >> 3 == 2 && type == 2) {
                int end = (int) varint(b, pos) + pos[0];
                int fps = 0, frames = 0;
                while (pos[0] < end) {
                    long k = varint(b, pos);
                    if ((k & 7) == 0) {
                        long v = varint(b, pos);
                        if (k >> 3 == 3) fps = (int) v; else if (k >> 3 == 4) frames = (int) v;
                    } else skip(b, pos, (int) (k & 7));
                }
                return new SVGAVideoEntity(fps, frames);
            }
            skip(b, pos, type);
        }
        throw new IOException("no movie params");
    }

    private static void skip(byte[] b, int[] pos, int type) throws IOException {
        if (type == 0) varint(b, pos);
        else if (type == 1) pos[0] += 8;
        else if (type == 2) pos[0] += (int) varint(b, pos);
        else if (type == 5) pos[0] += 4;
        else throw new IOException("bad wire type " + type);
    }

    private static long varint(byte[] b, int[] pos) throws IOException {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) throw new IOException("truncated");
            int x = b[pos[0]++];
            v |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0) return v;
        }
        throw new IOException("bad varint");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
