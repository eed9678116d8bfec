/*
 * Parses the whole body text as a Boolean.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

final class BooleanResponseBodyConverter implements retrofit2.Converter<ResponseBody, Boolean> {
  static final BooleanResponseBodyConverter INSTANCE = new BooleanResponseBodyConverter();

  @Override public Boolean convert(ResponseBody value) throws IOException {
    // Boolean.valueOf yields true only for "true" in any letter case; any other text, including
    // "1", gives false.
    return Boolean.valueOf(value.string());
  }
}
