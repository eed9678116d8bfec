package i.p.b;

import java.io.IOException;

import okhttp3.ResponseBody;

final class b_2 implements retrofit2.Converter<ResponseBody, Boolean> {
  static final b_2 a = new b_2();

  @Override public Boolean convert(ResponseBody value) throws IOException {
    // Gives true only for "true" in any letter case. Any other text, including "1", gives false.
    return Boolean.valueOf(value.string());
  }
}
