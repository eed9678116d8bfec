package i.p.b;

import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converters for strings, primitives and their boxed types, written and read as plain text.
 */
public final class k extends retrofit2.Converter.Factory {

    private k() {

    }

    /**
     * Returns a new instance on each call; the factory holds no state.
     */
    public static k d() {
        return new k();
    }

    @Override
    public retrofit2.Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Types are compared by identity against exact classes. Any other type, including a
        // generic one, gets null, which means this factory does not handle it.
        if (type == String.class
                || type == boolean.class
                || type == Boolean.class
                || type == byte.class
                || type == Byte.class
                || type == char.class
                || type == Character.class
                || type == double.class
                || type == Double.class
                || type == float.class
                || type == Float.class
                || type == int.class
                || type == Integer.class
                || type == long.class
                || type == Long.class
                || type == short.class
                || type == Short.class) {
            // One shared converter serves all of these types, because it only calls
            // String.valueOf.
            return a_2.a;
        }
        return null;
    }

    @Override
    public retrofit2.Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Each primitive type and its boxed type share one reader, since a primitive result is
        // returned boxed.
        if (type == String.class) {
            return j.a;
        }
        if (type == Boolean.class || type == boolean.class) {
            return b_2.a;
        }
        if (type == Byte.class || type == byte.class) {
            return c_2.a;
        }
        if (type == Character.class || type == char.class) {
            return d_2.a;
        }
        if (type == Double.class || type == double.class) {
            return e_2.a;
        }
        if (type == Float.class || type == float.class) {
            return f_2.a;
        }
        if (type == Integer.class || type == int.class) {
            return g_2.a;
        }
        if (type == Long.class || type == long.class) {
            return h_2.a;
        }
        if (type == Short.class || type == short.class) {
            return i_2.a;
        }
        // Null means the type is not handled here.
        return null;
    }


}
