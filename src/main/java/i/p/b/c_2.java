package i.p.b;

import java.io.IOException;

import okhttp3.ResponseBody;

final class c_2 implements retrofit2.Converter<ResponseBody, Byte> {
  static final c_2 a = new c_2();

  @Override public Byte convert(ResponseBody value) throws IOException {
    // Text that is not a number, or lies outside -128..127, throws NumberFormatException.
    return Byte.valueOf(value.string());
  }
}
