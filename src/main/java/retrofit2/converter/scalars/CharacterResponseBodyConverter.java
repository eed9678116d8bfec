/*
 * Turns a body that is exactly one character long into a Character.
 */
package retrofit2.converter.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

final class CharacterResponseBodyConverter implements retrofit2.Converter<ResponseBody, Character> {
  static final CharacterResponseBodyConverter INSTANCE = new CharacterResponseBodyConverter();

  @Override public Character convert(ResponseBody value) throws IOException {
    String s = value.string();
    // A body of "ab" or an empty body both raise IOException with the actual length.
    if (s.length() != 1) {
      throw new IOException("Expected body of length 1 for Character conversion but was "
          + s.length());
    }
    return s.charAt(0);
  }
}
