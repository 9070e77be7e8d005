/*
 * A mutable holder bundling one configuration, event handler, session, file output stream, data
 * sink and listener behind plain getters and setters. Every field starts null and changes only
 * through its setter, so each must be set before it is read. Nothing here opens or closes the
 * stream.
 */
package unnamed;

import java.io.FileOutputStream;

public class TaskContext {
    private Config config;
    private EventHandler handler;
    private SessionInfo session;
    private FileOutputStream output;
    private DataSink sink;
    private EventListener2 listener;

    public Config getConfig() {
        return config;
    }

    public EventHandler getHandler() {
        return handler;
    }

    public SessionInfo getSession() {
        return session;
    }

    public FileOutputStream getOutput() {
        return output;
    }

    public DataSink getSink() {
        return sink;
    }

    public EventListener2 getListener() {
        return listener;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setHandler(EventHandler handler) {
        this.handler = handler;
    }

    public void setSession(SessionInfo session) {
        this.session = session;
    }

    public void setOutput(FileOutputStream output) {
        this.output = output;
    }

    public void setSink(DataSink sink) {
        this.sink = sink;
    }

    public void setListener(EventListener2 listener) {
        this.listener = listener;
    }
}
