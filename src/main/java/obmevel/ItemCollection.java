package obmevel;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist that carries its rows as ready items instead of songs fetched by id.
 */
public class ItemCollection extends Playlist {
    public List<PlayerDataSource> items = new ArrayList<>();
}
