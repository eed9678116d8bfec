package i.p.b;

import java.io.IOException;

import okhttp3.ResponseBody;

final class j implements retrofit2.Converter<ResponseBody, String> {
  static final j a = new j();

  @Override public String convert(ResponseBody value) throws IOException {
    // Reads the whole body into memory as one string. string() also closes the body.
    return value.string();
  }
}
