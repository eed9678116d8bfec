/*
 * Describes a playable source by its type, id, titles, image URL, string extras and list of media
 * items.
 */
package obmevel;

import java.util.HashMap;
import java.util.List;

public interface PlayerDataSource {
	public String getType();
	public String getId();
	public HashMap<String,String> getExtras();
	public String getTitle();
	public String getSubtitle();
	public String getImageUrl();
	public List<MediaItem> getItems();
}
