package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The converters of the app's Retrofit services: objects go out as JSON through
 * JsonRequestBodyConverter, answers are read as JSON into the declared type with the shared Gson.
 * RequestBody and ResponseBody pass through untouched.
 */
public final class MnaRetrofitFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            return null;
        }
        Gson gson = JsonUtil.GsonInstance.getGson();
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                JsonReader reader = gson.newJsonReader(body.charStream());
                return adapter.read(reader);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == RequestBody.class) {
            return null;
        }
        return jsonBody(JsonUtil.GsonInstance.getGson().getAdapter(TypeToken.get(type)));
    }

    private static <T> Converter<T, RequestBody> jsonBody(TypeAdapter<T> adapter) {
        return new JsonRequestBodyConverter<>(adapter);
    }
}
