/*
 * Converts a ShowItem into the matching album, playlist or artist data source by its type string,
 * with HTML stripped from the name. Null items, null types and unrecognized types give null; the
 * single factory is created on first getInstance.
 */
package obmevel;

public class ItemFactory {
	public static ItemFactory instance;

	public PlayerDataSource createItem(ShowItem si) {
		if (si == null || si.type == null) {
			return null;
		}
		if (si.type.equals("type_album")) {
			return new Album(si.showId, AppUtils.stripHtml(si.name),
					si.description, "", "", si.artworkUrl);
		}
		if (si.type.equals("type_playlist")) {
			return new Playlist(si.showId, AppUtils.stripHtml(si.name),
					si.description, si.artworkUrl, si.offset, si.position,
					Playlist.PlaylistType.PLAYLIST, si.playCount);
		}
		if (si.type.equals("type_artist")) {
			return new ArtistInfo(si.showId, AppUtils.stripHtml(si.name), "",
					si.description);
		}

		return null;
	}

	public static ItemFactory getInstance() {
		if (instance == null) {
			instance = new ItemFactory();
		}
		return instance;
	}
}
