/*
 * Root of the game; it keeps app-wide state in static fields: three AssetManagers for textures,
 * fonts and audio, the saved preferences, the audio flags and two music tracks. create builds the
 * managers and registers FreeType loaders. It then writes default values for any missing save
 * keys, reads the audio flags and shows a LoadingScreen. The managers must exist before getTexture
 * or any screen uses them. render draws the current screen, then each frame picks menu or level
 * music depending on whether that screen is a LevelScreen.
 */
package belrirel.puzzlegame1;

import app.loading.LevelScreen;
import app.loading.LoadingScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import java.util.HashMap;

public class PuzzleGame extends Game {
	/**
	 * Builds a new map from tile index 0 to 9 to a sprite name for image pack 0, 1 or 2; any other
	 * pack index returns an empty map.
	 */
	public static HashMap<Integer, String> getSpriteNames(int imagePackIndex) {
		HashMap<Integer, String> spriteNames = new HashMap<Integer, String>();
		switch (imagePackIndex) {
			case 0:
				spriteNames.put(0, "tigerFace");
				spriteNames.put(1, "zebra");
				spriteNames.put(2, "hippo");
				spriteNames.put(3, "lamb");
				spriteNames.put(4, "leopardFace");
				spriteNames.put(5, "elephant");
				spriteNames.put(6, "apple");
				spriteNames.put(7, "fish");
				spriteNames.put(8, "giraffe");
				spriteNames.put(9, "ghost");
				break;

			case 1:
				spriteNames.put(0, "bird");
				spriteNames.put(1, "owl2");
				spriteNames.put(2, "owl");
				spriteNames.put(3, "pbird");
				spriteNames.put(4, "teddy");
				spriteNames.put(5, "Turtle");
				spriteNames.put(6, "cat");
				spriteNames.put(7, "monkey2");
				spriteNames.put(8, "lion");
				spriteNames.put(9, "zebra2");
				break;

			case 2:
				spriteNames.put(0, "leopard");
				spriteNames.put(1, "horse");
				spriteNames.put(2, "mamoth");
				spriteNames.put(3, "clown");
				spriteNames.put(4, "bunny");
				spriteNames.put(5, "bunny2");
				spriteNames.put(6, "monkey1");
				spriteNames.put(7, "giraffe2");
				spriteNames.put(8, "mhorse");
				spriteNames.put(9, "butterfly");
				break;

			default:
				break;
		}
		return spriteNames;
	}
	/**
	 * render checks both tracks for null, so it runs safely before they are assigned.
	 */
	public static Music bgmMusic, levelMusic;

	public PuzzleGame(SocialListener socialListener) {
		// The listener is kept in a static field, so every construction replaces the listener that
		// all code reads.
		this.socialListener = socialListener;
	}
	/**
	 * Virtual screen size in portrait proportions, 360 wide by 640 high.
	 */
	public static int virtualHeight = 640;
	public static int virtualWidth = 360;

	/**
	 * Stays 0 until assigned; PuzzlePiece uses blockSize/2 as its minimum overlap for a swap.
	 */
	public static int blockSize = 0;
	public static boolean musicEnabled = true;
	public static boolean soundEnabled = true;
	public static boolean tutorialShown = false;

	public static AssetManager textureManager;
	public static AssetManager fontManager;
	public static AssetManager audioManager;

	public static Preferences preferences;
	/**
	 * AssetManager.get throws if the named texture has not finished loading, so callers need the
	 * load to have completed.
	 */
	public static Texture getTexture(String name) {
		return textureManager.get(name, Texture.class);
	}


	public static SocialListener socialListener;

	@Override
	public void create() {
		textureManager = new AssetManager();
		fontManager = new AssetManager();
		audioManager = new AssetManager();

		FileHandleResolver fileHandleResolver = new InternalFileHandleResolver();
		fontManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(fileHandleResolver));
		// The ".ttf" suffix routes BitmapFont requests for TrueType files to the FreeType loader,
		// which needs the generator loader registered just above.
		fontManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(fileHandleResolver));

		// Opens the store named "SaveGame"; the checks below fill only keys that are missing, so
		// saved progress is never reset.
		preferences = Gdx.app.getPreferences("SaveGame");

		if(!preferences.contains("EasyRound"))
			preferences.putInteger("EasyRound", 0);


		if(!preferences.contains("CasualRound"))
			preferences.putInteger("CasualRound", 0);

		if(!preferences.contains("ExpertRound"))
			preferences.putInteger("ExpertRound", 0);

		if(!preferences.contains("NumCoins"))
			preferences.putInteger("NumCoins", 0);

		if(!preferences.contains("BGM"))
			preferences.putBoolean("BGM", true);

		if(!preferences.contains("SFX"))
			preferences.putBoolean("SFX", true);

		// Writes the defaults to disk so later reads see them.
		preferences.flush();

		musicEnabled        = preferences.getBoolean("BGM");
		soundEnabled        = preferences.getBoolean("SFX");

		setScreen(new LoadingScreen(this));

	}
	@Override
	public void dispose()
	{
		super.dispose();
		// dispose() unloads and disposes every asset each manager holds and ends its loader thread.
		textureManager.dispose();
		fontManager.dispose();
		audioManager.dispose();
	}
	@Override
	public void render() {
		super.render();
		if(musicEnabled)
		{
			if(bgmMusic != null) {
				// Menu music plays on any screen that is not a LevelScreen and pauses inside one.
				if (!bgmMusic.isPlaying() && !(getScreen() instanceof LevelScreen))
					bgmMusic.play();

				if (getScreen() instanceof LevelScreen)
					bgmMusic.pause();
			}

			if(levelMusic != null) {
				// Level music plays only in LevelScreen while not celebrating, and pauses
				// otherwise.
				if (!levelMusic.isPlaying() &&
						(getScreen() instanceof LevelScreen &&
								!LevelScreen.celebrating))
					levelMusic.play();

				if (!(getScreen() instanceof LevelScreen)
						|| LevelScreen.celebrating)
					levelMusic.pause();
			}
		}
		else
		{
			// Pausing rather than stopping keeps each track's position for when music is turned
			// back on.
			if(bgmMusic != null)
			if (bgmMusic.isPlaying())
				bgmMusic.pause();

			if(levelMusic != null)
			if (levelMusic.isPlaying())
				levelMusic.pause();
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}
}
