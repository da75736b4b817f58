package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music, looped while the game plays, and the sound effects (1: stones crash). Where
 * the phone has no sound, the failure is printed and the game goes on silent.
 */
public final class MusicPlayer {

	private Player music;
	/**
	 * Slot 0 stays empty: effect i loads from /sound/i.wav, so the array is one longer than the
	 * effects it holds.
	 */
	private Player[] effects = new Player[2];

	public MusicPlayer(Board board) {
	}

	public final void start() {
		try {
			if (music == null) {
				music = Manager.createPlayer(getClass().getResourceAsStream("/sound/music.wav"), "audio/x-wav");
				// -1 loops the music without end.
				music.setLoopCount(-1);
			}
			music.start();
		} catch (Exception e) {
			System.out.println("Music: " + e);
		}
	}

	public final void stop() {
		try {
			if (music != null) {
				music.stop();
			}
		} catch (Exception e) {
			System.out.println("Music: " + e);
		}
	}

	public final void prepare() {
		try {
			for (int i = 1; i < effects.length; i++) {
				if (effects[i] == null) {
					effects[i] = Manager.createPlayer(getClass().getResourceAsStream("/sound/" + i + ".wav"), "audio/x-wav");
					effects[i].prefetch();
				}
			}
		} catch (Exception e) {
			System.out.println("Sound: " + e);
		}
	}

	public final void playTrack(int track) {
		try {
			// Stop and rewind first, so an effect already playing restarts from its beginning.
			effects[track].stop();
			effects[track].setMediaTime(0);
			effects[track].start();
		} catch (Exception e) {
			System.out.println("Sound: " + e);
		}
	}
}
