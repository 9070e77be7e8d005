/*
 * Turns a raw HTTP callback of status code and body into a typed result. onResponse screens the
 * code first, then parses the body with the shared Gson instance into the class named by the
 * subclass's type argument. The outcome goes to onSuccess or onError. Subclasses must extend this
 * with a concrete type argument, as in new BaseResponseHandler<User>() { ... }, or parsing has no
 * target class.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseResponseHandler<T> implements HttpResponseCallback {


    private static final String TAG = "appdev REQUEST";

    public static final int CODE_OK = 0;
    public static final int CODE_RETRY = 1;

    /**
     * onResponse treats a code equal to this value as a failed request.
     */
    public static final int CODE_DEFAULT = 0;
    public static final int CODE_ERROR_NEGATIVE = -1;
    public static final int CODE_GENERIC_ERROR = 100000; // 请求失败
    public static final int CODE_ERROR_101 = 100101;
    public static final int CODE_ERROR_102 = 100102; // 服务端出错
    public static final int CODE_ERROR_103 = 100103;
    public static final int CODE_PARSE_FAILED = 100104; // 解析失败

    /**
     * Does nothing by default; subclasses override it to receive the mapped error code and the raw
     * body.
     */
    public void onError(final int code, final String msg) {
    }

    @Override
    public void onResponse(int code, String json) {
        if (code == CODE_DEFAULT) {
            onError(BaseResponseHandler.CODE_GENERIC_ERROR, json);
        } else {
            if (code == CODE_ERROR_NEGATIVE) {
                onError(BaseResponseHandler.CODE_GENERIC_ERROR, json);
                return;
            }

            // Codes above 300 map to CODE_ERROR_102, so 404 gives 100102, while 200 falls through
            // to parsing; codes below -1 also reach parsing.
            if (code > 300) {
                onError(BaseResponseHandler.CODE_ERROR_102, json);
                return;
            }

            try {
                Object result = JsonUtil.GsonInstance.fromJson(json, resolveBeanClass());
                // Gson yields null for an empty body, and that case is reported as a parse failure
                // rather than a success.
                if (result != null) {
                    onSuccess((T) result);
                } else {
                    onError(BaseResponseHandler.CODE_PARSE_FAILED, json);
                }
            }catch (Exception e){
                e.printStackTrace();
                onError(BaseResponseHandler.CODE_PARSE_FAILED, json);
            }

        }
    }

    public abstract void onSuccess(T result);

    /**
     * Reads the type argument from the direct generic superclass; a raw subclass, or an argument
     * that is itself generic such as List<User>, throws inside the try and leaves the result null.
     */
    private Class<T> resolveBeanClass() {
        Class<T> bean = null;
        try {
            Type type = getClass().getGenericSuperclass();
            Type[] params = ((ParameterizedType) type).getActualTypeArguments();
            bean = (Class<T>) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

}
