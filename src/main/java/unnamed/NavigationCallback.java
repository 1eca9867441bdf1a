package unnamed;

public interface NavigationCallback {
	// Declaration only: its issue gives it its behaviour.
}
