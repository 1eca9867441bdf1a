package unnamed;

public final class MapImage {
	// Declaration only: its issue gives it its behaviour.
}
