/*
 * Checks the rules the JobsTest flows depend on. These include how far a tile must be dragged to
 * swap, the coin and rating bands by move count and grid size, and what follows the last round.
 * They also cover the hint limit, an unknown difficulty key, settings loaded from storage, silence
 * with sound off, and the disabled Facebook app case. Several tests set static state such as
 * moveCount or cleared directly instead of playing.
 */
package belrirel.puzzlegame1;

import app.loading.DifficultyScreen;
import app.loading.LevelScreen;
import app.loading.LevelSelectScreen;
import app.loading.MainMenuScreen;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on. */
public class RulesTest extends GameCase {

    @Test
    public void tilesSwapOnlyWithHalfATileOfOverlapBothWays() {
        launch();
        openFirstLevel("UImage/TypeButtons/easy.png");
        PuzzlePiece corner = pieceAt(LevelScreen.slots.get(0));
        // Dragging 36 units right, then 36 down, leaves the tile in slot 0 and adds no move; 37
        // units in either direction swaps and counts.
        dragBy(corner, 36, 0);
        dragBy(corner, 0, -36);
        assertEquals(corner, pieceAt(LevelScreen.slots.get(0)));
        assertEquals(0, PuzzlePiece.moveCount);
        PuzzlePiece right = pieceAt(LevelScreen.slots.get(4));
        dragBy(corner, 37, 0);
        assertEquals(right, pieceAt(LevelScreen.slots.get(0)));
        assertEquals(corner, pieceAt(LevelScreen.slots.get(4)));
        // The right tile, now in slot 0, is dragged down into slot 1, the next row of the same
        // column.
        dragBy(right, 0, -37);
        assertEquals(right, pieceAt(LevelScreen.slots.get(1)));
        assertEquals(2, PuzzlePiece.moveCount);

        Rectangle overlap = corner.intersect(new Rectangle(0, 0, 80, 80), new Rectangle(50, 70, 80, 80));
        // x overlaps from 50 to 80 and y from 70 to 80, giving a 30x10 rectangle at (50, 70).
        assertEquals(new Rectangle(50, 70, 30, 10), overlap);
        // A 10-unit gap gives a width of 80 - 90 = -10, so a negative width means no overlap.
        assertTrue(corner.intersect(new Rectangle(0, 0, 80, 80), new Rectangle(90, 0, 80, 80)).width < 0);
    }

    @Test
    public void coinsFollowMoveBandsAndGridSizeAndAddUp() {
        launch();
        // Each row gives the difficulty, the moves set, the coins label, the rating text, and the
        // coin total so far: 0 + 5 = 5, + 3 = 8, + 6 = 14, + 5 = 19.
        Object[][] cases = {{"easy", 15, "5", "Fantastic!", 5}, {"easy", 16, "3", "Excellent!", 8},
                {"medium", 21, "6", "Good Job!", 14}, {"hard", 26, "5", "Stage Cleared", 19}};
        for (Object[] c : cases) {
            openFirstLevel("UImage/TypeButtons/" + c[0] + ".png");
            // Sets the move count and the cleared flag directly instead of solving, so the result
            // panel uses these values.
            PuzzlePiece.moveCount = (Integer) c[1];
            LevelScreen.cleared = true;
            phone.waitSeconds(1.6);
            assertTrue(phone.shows("\"" + c[2] + "\""));
            assertTrue(phone.shows("\"" + c[3] + "\""));
            assertEquals(c[4], saved().getInt("NumCoins", -1));
            phone.tap("UImage/home.png");
            assertTrue(phone.screen() instanceof MainMenuScreen);
        }
    }

    @Test
    public void nextAfterRoundTenOpensTheDifficultyScreen() {
        launch().tap("UImage/play1.png");
        phone.tap("UImage/TypeButtons/easy.png");
        // Opens round index 9, the tenth, directly. Clearing it stores 10, and forward has no next
        // round, so it returns to the difficulty screen.
        phone.game().setScreen(new LevelScreen(phone.game(), "ghost", 9));
        dismissTutorial();
        LevelScreen.cleared = true;
        phone.waitSeconds(1.6);
        assertEquals(10, saved().getInt("EasyRound", -1));
        phone.tap("UImage/forward.png");
        assertTrue(phone.screen() instanceof DifficultyScreen);
    }

    @Test
    public void hintsStopAtZero() {
        launch();
        openFirstLevel("UImage/TypeButtons/easy.png");
        // Three hints use them all; a fourth tap keeps the count at 0 and adds no extra picture
        // actor.
        for (int i = 0; i < 3; i++) phone.tap("UImage/hints.png");
        phone.waitSeconds(1.2);
        assertTrue(phone.shows("\"0\""));
        phone.tap("UImage/hints.png");
        assertTrue(phone.shows("\"0\""));
        assertEquals(16, all("Images/tigerFace.jpg").size());
    }

    @Test
    public void anUnknownDifficultyChangesNothing() {
        saved().edit().putInt("CasualRound", 3).commit();
        launch().tap("UImage/play1.png");
        phone.tap("UImage/TypeButtons/medium.png");
        // The unknown key leaves the static grid size and level key from the medium pick, so the
        // picker still shows the casual set.
        phone.game().setScreen(new LevelSelectScreen(phone.game(), "unknown"));
        assertEquals(5, LevelScreen.gridSize);
        assertEquals("CasualRound", LevelScreen.levelKey);
        assertTrue(phone.shows("Images/bird.jpg"));
        assertEquals(9, all("UImage/lock.png").size());
    }

    @Test
    public void settingsOpenAsSavedAndToggleBackOn() {
        // With both settings off before launch, the off pictures show and the music is silent.
        // Tapping each one turns it back on and saves true.
        saved().edit().putBoolean("BGM", false).putBoolean("SFX", false).commit();
        launch().tap("UImage/setting.png");
        assertTrue(phone.shows("UImage/setting/bgmd.png"));
        assertTrue(phone.shows("UImage/setting/sfx2.png"));
        assertFalse(PuzzleGame.bgmMusic.isPlaying());
        phone.tap("UImage/setting/bgmd.png");
        phone.tap("UImage/setting/sfx2.png");
        assertTrue(phone.shows("UImage/setting/bgmbtn.png"));
        assertTrue(phone.shows("UImage/setting/sfx.png"));
        assertTrue(saved().getBoolean("BGM", false));
        assertTrue(saved().getBoolean("SFX", false));
        assertTrue(PuzzleGame.bgmMusic.isPlaying());
    }

    @Test
    public void soundAndMusicOffKeepALevelSilent() {
        // With both off, even a cleared level plays no snap, win or level music.
        saved().edit().putBoolean("BGM", false).putBoolean("SFX", false).commit();
        launch();
        openFirstLevel("UImage/TypeButtons/easy.png");
        solve(true);
        assertTrue(LevelScreen.celebrating);
        assertFalse(PuzzlePiece.snapSound.isPlaying());
        assertFalse(LevelScreen.winMusic.isPlaying());
        assertFalse(PuzzleGame.levelMusic.isPlaying());
        assertFalse(PuzzleGame.bgmMusic.isPlaying());
    }

    @Test
    public void facebookInstalledButDisabledKeepsTheBrowser() {
        installFacebook(false);
        // An installed but disabled app is passed over, and the intent keeps the given web
        // address.
        assertEquals("https://example.org/page", AndroidLauncher.buildFacebookIntent(
                RuntimeEnvironment.getApplication().getPackageManager(), "https://example.org/page").getDataString());
    }
}
