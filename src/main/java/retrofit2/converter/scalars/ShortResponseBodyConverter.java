/*
 * Reads a whole response body as a Short for the scalars converter factory, and one shared
 * instance serves every call.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

final class ShortResponseBodyConverter implements retrofit2.Converter<ResponseBody, Short> {
  static final ShortResponseBodyConverter INSTANCE = new ShortResponseBodyConverter();

  @Override public Short convert(ResponseBody value) throws IOException {
    // Nothing is trimmed. Values outside -32768..32767 throw NumberFormatException.
    return Short.valueOf(value.string());
  }
}
