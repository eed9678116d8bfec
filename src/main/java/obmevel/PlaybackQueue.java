package obmevel;

/**
 * A section list that exposes its header data source and refreshes its pending sections.
 */
public interface PlaybackQueue
{

	PlayerDataSource getHeader();

	void refreshPendingSections();
}
