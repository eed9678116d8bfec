/*
 * Parses the whole body text as a signed Byte.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

final class ByteResponseBodyConverter implements retrofit2.Converter<ResponseBody, Byte> {
  static final ByteResponseBodyConverter INSTANCE = new ByteResponseBodyConverter();

  @Override public Byte convert(ResponseBody value) throws IOException {
    // Byte.valueOf throws NumberFormatException outside -128 to 127; for example "200" fails.
    return Byte.valueOf(value.string());
  }
}
