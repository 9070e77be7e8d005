/*
 * Streams one HTTP response body into a file asynchronously and lets the caller abort it. download
 * enqueues an OkHttp call whose callback copies the body in 2048-byte chunks to savePath; cancel
 * cancels the stored call and closes the stream that callback published. Outcomes are only logged,
 * so callers get no success or failure signal.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL to a file on OkHttp's background thread. Each call replaces request and call,
 * so cancel acts only on the latest download.
 */
public class FileDownloader {

    private final OkHttpClient client;
    private Request request;
    private Call call;
    /**
     * Shared with cancel so it can close the stream of a running download. Each new response
     * overwrites it.
     */
    InputStream inputStream = null;

    public FileDownloader() {
        client = new OkHttpClient();
    }

    public void download(final String url, final String savePath) {
        request = new Request.Builder().url(url).build();

        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No file is created and nothing reaches the caller beyond this log line.
                LogHelper.logInfo("OkHttpDownload failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int len;
                InputStream in = null;
                FileOutputStream fileOutputStream = null;
                byte[] buf = new byte[2048];
                LogHelper.logWarning("OkHttpDownload url:" + url + ",savePath:" + savePath);
                try {
                    in = response.body().byteStream();
                    inputStream = in;
                    // A non-success status returns before savePath is opened, so an existing file
                    // there is kept; the finally block still closes the body stream.
                    if (!response.isSuccessful()) {
                        LogHelper.logWarning("OkHttpDownload download failed, code:" + response.code());
                        return;
                    }
                    File file = new File(savePath);
                    // Opening truncates any existing file, so an error or cancel during the copy
                    // loop leaves a partial file behind.
                    fileOutputStream = new FileOutputStream(file);

                    // read returns -1 only at the end of the body; each write passes just the len
                    // bytes read, not the whole buffer.
                    while ((len = in.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                    }
                    fileOutputStream.flush();
                    LogHelper.logWarning("OkHttpDownload download success");
                } catch (Exception e) {
                    // This path also catches the IOException raised when cancel closes the stream
                    // mid-read, which therefore logs as a failure.
                    e.printStackTrace();
                    LogHelper.logWarning("OkHttpDownload download failed");
                }finally {
                    try {
                        if(in != null){
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void cancel() {
        try {
            // Before the first download, request is null, so cancel does nothing.
            if (client != null && request != null) {
                LogHelper.logWarning("okHttpDownload stop!");
                if (call != null) {
                    call.cancel();
                }
                if(inputStream != null){
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
