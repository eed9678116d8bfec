/*
 * Holds one show entry for a list. Its type, id, name and description come from the constructor,
 * with HTML stripped from the name, and every other field keeps the default set where it is
 * declared.
 */
package obmevel;

public class ShowItem {
  public String type;
  public String showId = null;
  public String name = null;
  public String subtitle = "";
  public String language = "";
  public String artworkUrl = null;
  public String description = "";
  public MediaItem mediaObject = null;
  public boolean selected = false;
  public String extraInfo = "";
  public int position = 0;
  public int playCount = 0;
  public int offset = 0;

  public ShowItem(String type, String showId, String name, String description) {
    this.type = type;
    this.showId = showId;
    this.name = AppUtils.stripHtml(name);
    this.description = description;
  }
}
