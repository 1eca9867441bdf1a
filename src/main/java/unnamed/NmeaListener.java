package unnamed;

public interface NmeaListener {
	// Declaration only: its issue gives it its behaviour.
	public void discoveryFinished();

	public void onSentence(String sentence);
}
