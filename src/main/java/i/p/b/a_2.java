package i.p.b;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

final class a_2<T> implements retrofit2.Converter<T, RequestBody> {
  static final a_2<Object> a = new a_2<>();
  private static final MediaType b = MediaType.parse("text/plain; charset=UTF-8");

  private a_2() {
  }

  @Override public RequestBody convert(T value) throws IOException {
    // Every value goes through String.valueOf, so a null value is sent as the text "null".
    return RequestBody.create(b, String.valueOf(value));
  }
}
