/*
 * Returns the entire response body as a String.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

final class StringResponseBodyConverter implements retrofit2.Converter<ResponseBody, String> {
  static final StringResponseBodyConverter INSTANCE = new StringResponseBodyConverter();

  @Override public String convert(ResponseBody value) throws IOException {
    // ResponseBody.string() reads the whole body into memory and closes it.
    return value.string();
  }
}
