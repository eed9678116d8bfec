/*
 * Turns a song JSONObject into a MediaItem by serialising it and calling MediaItem.fromJson with
 * the flag true.
 */
package obmevel;

import org.json.JSONObject;

public class SongJsonParser {

	// parses song from json and returns it
	public static MediaItem parseSong(JSONObject song) {
		// Any exception, including a null argument, is logged and turned into a null result, so
		// callers must handle null.
		try {
			return MediaItem.fromJson(song.toString(), true);
		} catch (Exception exception) {
			SaavnLogger.warn(SongJsonParser.class.getName(), "JsonUtilERROR #####################" + "    " + exception.getMessage() + "    #####################");
			return null;
		}
	}
}
