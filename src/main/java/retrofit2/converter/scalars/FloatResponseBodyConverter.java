/*
 * Parses the whole body text as a Float.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

final class FloatResponseBodyConverter implements retrofit2.Converter<ResponseBody, Float> {
  static final FloatResponseBodyConverter INSTANCE = new FloatResponseBodyConverter();

  @Override public Float convert(ResponseBody value) throws IOException {
    // Float.valueOf throws NumberFormatException on text that is not a number.
    return Float.valueOf(value.string());
  }
}
