package obmevel;

/**
 * A queue that exposes its data source and can be emptied.
 */
public interface PlaybackQueue
{

	PlayerDataSource getSource();

	void clear();
}
