/*
 * Converts any request value to a text/plain UTF-8 body made from its String.valueOf text; one
 * shared INSTANCE serves every type.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

final class ScalarRequestBodyConverter<T> implements retrofit2.Converter<T, RequestBody> {
  static final ScalarRequestBodyConverter<Object> INSTANCE = new ScalarRequestBodyConverter<>();
  private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

  private ScalarRequestBodyConverter() {
  }

  /**
   * A null value is sent as the text "null", because String.valueOf(Object) prints null that way.
   */
  @Override public RequestBody convert(T value) throws IOException {
    return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
  }
}
