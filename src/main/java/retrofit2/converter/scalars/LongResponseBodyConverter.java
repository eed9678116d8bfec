/*
 * Parses the whole body text as a decimal Long.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

final class LongResponseBodyConverter implements retrofit2.Converter<ResponseBody, Long> {
  static final LongResponseBodyConverter INSTANCE = new LongResponseBodyConverter();

  @Override public Long convert(ResponseBody value) throws IOException {
    // Long.valueOf throws NumberFormatException on overflow or on non-numeric text.
    return Long.valueOf(value.string());
  }
}
