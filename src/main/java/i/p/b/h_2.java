package i.p.b;

import java.io.IOException;

import okhttp3.ResponseBody;

final class h_2 implements retrofit2.Converter<ResponseBody, Long> {
  static final h_2 a = new h_2();

  @Override public Long convert(ResponseBody value) throws IOException {
    // Nothing is trimmed, so whitespace or a value outside long range throws
    // NumberFormatException.
    return Long.valueOf(value.string());
  }
}
