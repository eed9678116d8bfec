package i.p.b;

import java.io.IOException;

import okhttp3.ResponseBody;

final class f_2 implements retrofit2.Converter<ResponseBody, Float> {
  static final f_2 a = new f_2();

  @Override public Float convert(ResponseBody value) throws IOException {
    // Surrounding whitespace is trimmed. Text that does not parse throws NumberFormatException.
    return Float.valueOf(value.string());
  }
}
