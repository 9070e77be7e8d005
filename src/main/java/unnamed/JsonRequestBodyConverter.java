/*
 * A Retrofit converter that turns a request object into a UTF-8 JSON body using a Gson
 * TypeAdapter. The value is written through a JsonWriter from the shared Gson instance into an
 * in-memory Okio Buffer, and the buffer's bytes become the RequestBody.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final TypeAdapter<T> adapter;

    JsonRequestBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {

        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter=JsonUtil.GsonInstance.getGson().newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the writer flushes the characters buffered in the OutputStreamWriter into the
        // Okio buffer; reading before this could miss them.
        jsonWriter.close();
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
