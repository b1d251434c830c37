/*
 * Static holder for every music track and sound effect. load creates them from internal ogg files,
 * play and the background-music methods use them, and dispose frees them. load must run before any
 * other method, because every field starts null. getMusicForLevel maps a level to one of four
 * looping background tracks, and both playBackgroundMusic and switchBackgroundMusic rely on it.
 */
package com.pelnetec.apc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioCache {

	public static Music backgroundMusic;
	public static Music back1;
	public static Music back2;
	public static Music back3;
	public static Music back4;
	public static Music endingMusic;

	public static Sound beam;
	public static Sound chirp;
	public static Sound die;
	public static Sound drop;
	public static Sound jump;
	public static Sound lift;
	public static Sound nodrop;
	public static Sound explosion;
	public static Sound engine;
	public static Sound takeoff;
	public static Sound laser;

	public static Music alarm;

	public static void load(){
		backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("data/audio/back_music_1.ogg"));
		backgroundMusic.setLooping(true);
		// back1 is the same object as backgroundMusic, so dispose frees it through backgroundMusic
		// and stopBackgroundMusic stops it through back1.
		back1 = backgroundMusic;
		back1.setVolume(.75f);


		back2 = Gdx.audio.newMusic(Gdx.files.internal("data/audio/back_music_2.ogg"));
		back2.setLooping(true);
		back2.setVolume(.75f);

		// back3 and back4 keep the default volume, while back1 and back2 are set to 0.75.
		back3 = Gdx.audio.newMusic(Gdx.files.internal("data/audio/back_music_3.ogg"));
		back3.setLooping(true);

		back4 = Gdx.audio.newMusic(Gdx.files.internal("data/audio/back_music_4.ogg"));
		back4.setLooping(true);

		endingMusic = Gdx.audio.newMusic(Gdx.files.internal("data/audio/ending_2.ogg"));
		endingMusic.setLooping(true);

		beam = Gdx.audio.newSound(Gdx.files.internal("data/audio/beam.ogg"));
		chirp = Gdx.audio.newSound(Gdx.files.internal("data/audio/chirp.ogg"));
		die = Gdx.audio.newSound(Gdx.files.internal("data/audio/die.ogg"));
		drop = Gdx.audio.newSound(Gdx.files.internal("data/audio/drop.ogg"));
		jump = Gdx.audio.newSound(Gdx.files.internal("data/audio/jump.ogg"));
		lift = Gdx.audio.newSound(Gdx.files.internal("data/audio/lift.ogg"));
		nodrop = Gdx.audio.newSound(Gdx.files.internal("data/audio/nodrop.ogg"));
		explosion = Gdx.audio.newSound(Gdx.files.internal("data/audio/explosion.ogg"));
		engine = Gdx.audio.newSound(Gdx.files.internal("data/audio/engine.ogg"));
		takeoff = Gdx.audio.newSound(Gdx.files.internal("data/audio/takeoff1.ogg"));
		laser = Gdx.audio.newSound(Gdx.files.internal("data/audio/laser1.ogg"));

		// The alarm is a looping Music rather than a Sound, played at half volume.
		alarm = Gdx.audio.newMusic(Gdx.files.internal("data/audio/alarm.ogg"));
		alarm.setVolume(.5f);
		alarm.setLooping(true);
	}

	public static void dispose(){
		backgroundMusic.stop();
		backgroundMusic.dispose();
		back2.stop();
		back2.dispose();
		back3.stop();
		back3.dispose();
		back4.stop();
		back4.dispose();
		endingMusic.stop();
		endingMusic.dispose();
		beam.dispose();
		chirp.dispose();
		die.dispose();
		drop.dispose();
		jump.dispose();
		lift.dispose();
		nodrop.dispose();
		explosion.dispose();
		alarm.dispose();
		engine.dispose();
		takeoff.dispose();
		laser.dispose();
	}

	public static void play(Sound theSound){
		play(theSound, 1f);
	}

	/**
	 * Volume runs from 0 to 1 as Sound.play takes it; the one-argument overload passes 1.
	 */
	public static void play(Sound theSound, float volumn){
		theSound.play(volumn);
	}

	public static void switchBackgroundMusic(int theLevel) {

		// If the target track is already playing, the other tracks are left alone and play just
		// continues it. Otherwise all four level tracks are stopped first, so only the target
		// plays.
		Music backgroundMusicToUse = getMusicForLevel(theLevel);

		if (!backgroundMusicToUse.isPlaying()) {
			stopBackgroundMusic();
		}
		backgroundMusicToUse.play();
	}

	/**
	 * Stops only the four level tracks; endingMusic and alarm keep playing.
	 */
	public static void stopBackgroundMusic() {
		back1.stop();
		back2.stop();
		back3.stop();
		back4.stop();
	}

	/**
	 * Starts the level's track without stopping any other.
	 */
	public static void playBackgroundMusic(int theLevel) {

		Music backgroundMusicToUse = getMusicForLevel(theLevel);
		backgroundMusicToUse.play();
	}

	/**
	 * Levels from 2 upward cycle through four tracks: 2, 6, 10, 14 and 18 get back2, 3, 7 and so
	 * on get back3, and 4, 8 and so on get back4. Levels 0 and 1, and every other value such as 5,
	 * 9 or 21, fall through to backgroundMusic.
	 */
	public static Music getMusicForLevel(int theLevel) {
		// default
		Music backgroundMusicToUse = backgroundMusic;

		if (theLevel == 0 ||
			theLevel == 1) {
			backgroundMusicToUse = backgroundMusic;
		} else if (theLevel == 2 ||
				theLevel == 6 ||
				theLevel == 10 ||
				theLevel == 14 ||
				theLevel == 18) {
			backgroundMusicToUse = back2;
		} else if (theLevel == 3 ||
				theLevel == 7 ||
				theLevel == 11 ||
				theLevel == 15 ||
				theLevel == 19) {
			backgroundMusicToUse = back3;
		} else if (theLevel == 4 ||
				theLevel == 8 ||
				theLevel == 12 ||
				theLevel == 16 ||
				theLevel == 20) {
			backgroundMusicToUse = back4;
		}
		return backgroundMusicToUse;
	}
}
