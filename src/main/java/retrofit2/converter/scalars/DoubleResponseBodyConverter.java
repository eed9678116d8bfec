/*
 * Parses the whole body text as a Double.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

final class DoubleResponseBodyConverter implements retrofit2.Converter<ResponseBody, Double> {
  static final DoubleResponseBodyConverter INSTANCE = new DoubleResponseBodyConverter();

  @Override public Double convert(ResponseBody value) throws IOException {
    // Double.valueOf accepts forms such as "1e3" and throws NumberFormatException for non-numeric
    // text.
    return Double.valueOf(value.string());
  }
}
