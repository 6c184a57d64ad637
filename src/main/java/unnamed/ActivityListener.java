package unnamed;

/**
 * Marker for the player screen: RemoteHelper and ActivityAction test the resumed activity with
 * instanceof before treating it as a PlayerActivity.
 */
public interface ActivityListener {
}
