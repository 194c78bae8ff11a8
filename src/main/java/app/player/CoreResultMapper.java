package app.player;

/** The result mapper that the progress task installs on the player as it starts. */
public interface CoreResultMapper {
}
