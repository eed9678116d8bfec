/*
 * A pair of message types for the Spotify protocol, each carrying one string. Their no-argument
 * constructors leave that string null.
 */
package io.boltt.coin.app;

import com.spotify.protocol.types.Item;

public interface Echo {
  class Request implements Item {
    public final String request;

    public Request(String request) {
      this.request = request;
    }

    public Request() {
      request = null;
    }
  }

  class Response implements Item {
    public final String response;

    public Response(String response) {
      this.response = response;
    }

    public Response() {
      response = null;
    }
  }
}
