package i.p.b;

import java.io.IOException;

import okhttp3.ResponseBody;

final class f_2 implements i.e_2<ResponseBody, Float> {
  static final f_2 a = new f_2();

  @Override public Float a(ResponseBody value) throws IOException {
    // Surrounding whitespace is trimmed. Text that does not parse throws NumberFormatException.
    return Float.valueOf(value.string());
  }
}
