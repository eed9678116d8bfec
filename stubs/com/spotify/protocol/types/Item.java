// Stand-in for the Spotify App Remote protocol's item type: a plain model marker.
package com.spotify.protocol.types;

public interface Item {
}
