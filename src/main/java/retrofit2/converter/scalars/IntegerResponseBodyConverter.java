/*
 * Parses the whole body text as a decimal Integer.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

final class IntegerResponseBodyConverter implements retrofit2.Converter<ResponseBody, Integer> {
  static final IntegerResponseBodyConverter INSTANCE = new IntegerResponseBodyConverter();

  @Override public Integer convert(ResponseBody value) throws IOException {
    // Integer.valueOf overflows into NumberFormatException; for example "2147483648" fails.
    return Integer.valueOf(value.string());
  }
}
