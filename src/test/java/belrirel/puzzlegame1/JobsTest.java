/*
 * Each test starts the app on Phone and checks one thing a player does, end to end. The tests
 * cover launch defaults and saved values, the main-menu buttons and the intents they start, and
 * the exit dialog. They also cover the difficulty and level pickers, playing and clearing a level,
 * settings, and music. The tests use GameCase to launch and navigate, and read results from
 * visible actor names, saved preferences and static fields of the game classes.
 */
package belrirel.puzzlegame1;

import app.loading.DifficultyScreen;
import app.loading.LevelScreen;
import app.loading.LevelSelectScreen;
import app.loading.LoadingScreen;
import app.loading.MainMenuScreen;
import app.loading.SettingsScreen;

import com.badlogic.gdx.graphics.Color;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One test a job, each started from AndroidLauncher on the stand-in phone. */
public class JobsTest extends GameCase {

    @Test
    public void launchLoadsThenOpensTheMenuAndKeepsSavedValues() {
        // Started without launch, so the first frame can still be checked on the loading screen.
        phone = Phone.start();
        phone.frame();
        assertTrue(phone.screen() instanceof LoadingScreen);
        assertTrue(phone.shows("Logos/LOGOFinal.png"));
        // After 12 frames the roundback picture already has a positive width.
        phone.waitSeconds(0.2);
        assertTrue(phone.find("UImage/TypeButtons/roundback.png").rect.width > 0);
        phone.waitFor(MainMenuScreen.class);
        // The -1 and false fallbacks would reveal a missing key. So these lines check that the
        // first launch wrote zero progress and zero coins, and turned music and sound on.
        assertEquals(0, saved().getInt("EasyRound", -1));
        assertEquals(0, saved().getInt("CasualRound", -1));
        assertEquals(0, saved().getInt("ExpertRound", -1));
        assertEquals(0, saved().getInt("NumCoins", -1));
        assertTrue(saved().getBoolean("BGM", false));
        assertTrue(saved().getBoolean("SFX", false));

        // commit writes at once, so the relaunch below reads 7 coins, round 3 and music off; sound
        // stays on because SFX was not changed.
        saved().edit().putInt("NumCoins", 7).putInt("CasualRound", 3).putBoolean("BGM", false).commit();
        launch();
        assertEquals(7, saved().getInt("NumCoins", -1));
        assertEquals(3, saved().getInt("CasualRound", -1));
        assertFalse(PuzzleGame.musicEnabled);
        assertTrue(PuzzleGame.soundEnabled);
    }

    @Test
    public void playOpensTheDifficultyScreen() {
        launch().tap("UImage/play1.png");
        assertTrue(phone.screen() instanceof DifficultyScreen);
        assertTrue(phone.shows("UImage/TypeButtons/category.png"));
    }

    @Test
    public void settingsOpensTheSettingsScreen() {
        launch().tap("UImage/setting.png");
        assertTrue(phone.screen() instanceof SettingsScreen);
        assertTrue(phone.shows("\"Settings\""));
    }

    @Test
    public void rateOpensTheStorePage() {
        launch().tap("UImage/rating.png");
        // intents() drains the started-activity queue, so each call lists only what the latest
        // taps started.
        assertEquals(Collections.singletonList("android.intent.action.VIEW market://details?id=com.example.puzzlegame"), phone.intents());
    }

    @Test
    public void facebookOpensTheAppWhenInstalledElseTheBrowser() {
        launch().tap("UImage/facebook.png");
        assertEquals(Collections.singletonList("android.intent.action.VIEW https://www.facebook.com/ExampleGames/"), phone.intents());
        // With the enabled app installed, the same button switches from the web page to the app's
        // own link scheme.
        installFacebook(true);
        phone.tap("UImage/facebook.png");
        assertEquals(Collections.singletonList("android.intent.action.VIEW fb://facewebmodal/f?href=https://www.facebook.com/ExampleGames/"), phone.intents());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        launch().tap("UImage/share.png");
        assertEquals(Collections.singletonList("android.intent.action.CHOOSER android.intent.extra.INTENT=[android.intent.action.SEND"
                + " android.intent.extra.TEXT=\"Hi, Check out this awesome Puzzle Game\\nhttp://play.google.com/store/apps/details?id=com.example.puzzlegame\"]"
                + " android.intent.extra.TITLE=\"Share this Game\""), phone.intents());
    }

    @Test
    public void backAsksBeforeTheGameEnds() {
        launch().back();
        assertTrue(phone.shows("\"Exit Game?\""));
        // The cross closes the dialog and keeps the app running; the right button then ends it.
        phone.tap("UImage/TypeButtons/cross.png");
        assertFalse(phone.shows("\"Exit Game?\""));
        assertFalse(phone.finished());
        phone.back();
        phone.tap("UImage/TypeButtons/right.png");
        assertTrue(phone.finished());
        assertNull("no later frame draws the disposed menu", phone.screen());
    }

    @Test
    public void difficultiesOpenTheirLevelPickers() {
        launch().tap("UImage/play1.png");
        // Each row gives the button name, the expected grid size, and the picture the picker shows
        // first.
        String[][] cases = {{"easy", "4", "tigerFace"}, {"medium", "5", "bird"}, {"hard", "6", "leopard"}};
        for (String[] c : cases) {
            phone.tap("UImage/TypeButtons/" + c[0] + ".png");
            assertTrue(phone.screen() instanceof LevelSelectScreen);
            assertEquals(Integer.parseInt(c[1]), LevelScreen.gridSize);
            assertTrue(phone.shows("Images/" + c[2] + ".jpg"));
            // Back from a picker returns to difficulty selection, so the next button in the loop
            // can be tapped.
            phone.tap("UImage/backbtn.png");
            assertTrue(phone.screen() instanceof DifficultyScreen);
        }
        phone.tap("UImage/backbtn.png");
        assertTrue(phone.screen() instanceof MainMenuScreen);
    }

    @Test
    public void levelPickerLocksLevelsPastTheSavedProgress() {
        saved().edit().putInt("NumCoins", 12).commit();
        launch().tap("UImage/play1.png");
        phone.tap("UImage/TypeButtons/easy.png");
        assertEquals(10, all("UImage/TypeButtons/pbutton.png").size());
        assertTrue(phone.shows("\"12\""));
        // With no saved easy round, one of the ten levels is open and nine carry a lock; the coin
        // label shows the seeded 12.
        assertEquals(9, all("UImage/lock.png").size());
        Phone.Shown second = all("UImage/TypeButtons/pbutton.png").get(1);
        assertEquals(Color.GRAY, phone.find("Images/zebra.jpg").actor.getColor());
        // Tapping inside the locked second level's play button leaves the picker in place.
        phone.tap(second.rect.x + 20, second.rect.y + 10);
        assertTrue(phone.screen() instanceof LevelSelectScreen);
        phone.tap("Images/tigerFace.jpg");
        assertTrue(phone.screen() instanceof LevelScreen);
        assertTrue(phone.shows("\"Round: 1\""));
        dismissTutorial();
        phone.tap("UImage/backbtn.png");
        assertTrue(phone.screen() instanceof DifficultyScreen);
    }

    @Test
    public void levelShowsTutorialSwapsTilesCountsMovesAndHints() {
        // The flag is static and is cleared before launch so that this level shows its tutorial.
        PuzzleGame.tutorialShown = false;
        launch().tap("UImage/play1.png");
        phone.tap("UImage/TypeButtons/easy.png");
        phone.tap("UImage/TypeButtons/pbutton.png");
        phone.waitSeconds(0.6);
        assertTrue(phone.shows("UImage/TypeButtons/PuzzleTutorial.png"));
        // The move counter is not shown while the tutorial is up.
        assertFalse(phone.shows("\"MOVES:0\""));
        phone.tap("UImage/ok.png");
        assertFalse(phone.shows("UImage/TypeButtons/PuzzleTutorial.png"));
        // A 4x4 easy grid gives 16 actors, each showing part of the same picture.
        assertEquals(16, all("Images/tigerFace.jpg").size());

        PuzzlePiece dragged = LevelScreen.tiles.get(0);
        TargetPosition from = LevelScreen.slots.get(slotOf(dragged));
        // Slots are numbered column by column, so plus or minus 4 is the same row in the
        // neighbouring column. Slots 0 to 3 form the first column and can only go +4.
        TargetPosition to = LevelScreen.slots.get(slotOf(dragged) < 4 ? slotOf(dragged) + 4 : slotOf(dragged) - 4);
        PuzzlePiece other = pieceAt(to);
        // Drags by the gap between the two slots, so the tile's middle ends over the other slot.
        dragBy(dragged, to.targetX - from.targetX, to.targetY - from.targetY);
        assertEquals(other, pieceAt(from));
        assertEquals(dragged, pieceAt(to));
        assertTrue(phone.shows("\"MOVES:1\""));
        assertTrue(PuzzlePiece.snapSound.isPlaying());

        phone.tap("UImage/hints.png");
        // A hint adds one more actor showing the picture and drops the hint count from 3 to 2. The
        // extra actor is gone 72 frames later.
        assertEquals(17, all("Images/tigerFace.jpg").size());
        assertTrue(phone.shows("\"2\""));
        phone.waitSeconds(1.2);
        assertEquals(16, all("Images/tigerFace.jpg").size());
        phone.tap("UImage/backbtn.png");
        assertTrue(phone.screen() instanceof DifficultyScreen);
    }

    @Test
    public void clearingALevelPaysCoinsSavesProgressAndOpensTheNext() {
        saved().edit().putInt("NumCoins", 4).commit();
        launch();
        openFirstLevel("UImage/TypeButtons/easy.png");
        // solve(false) stops with two tiles swapped, so the level is not yet won; solve(true)
        // makes the last swap.
        solve(false);
        assertFalse(LevelScreen.celebrating);
        solve(true);
        assertTrue(LevelScreen.celebrating);
        // The 4 seeded coins plus 5 for this clear make 9, and EasyRound 1 records one round done.
        assertEquals(9, saved().getInt("NumCoins", -1));
        assertEquals(1, saved().getInt("EasyRound", -1));
        assertTrue(LevelScreen.winMusic.isPlaying());
        assertFalse(PuzzleGame.levelMusic.isPlaying());
        // Within 96 frames the result panel shows the rating and the 5 coins earned.
        phone.waitSeconds(1.6);
        assertTrue(phone.shows("\"Fantastic!\""));
        assertTrue(phone.shows("\"5\""));
        phone.tap("UImage/forward.png");
        assertTrue(phone.screen() instanceof LevelScreen);
        assertTrue(phone.shows("\"Round: 2\""));

        // Clearing round 2 sets EasyRound to 2, and replaying round 1 afterwards must not lower
        // it.
        solve(true);
        phone.waitSeconds(1.6);
        phone.tap("UImage/home.png");
        openFirstLevel("UImage/TypeButtons/easy.png");
        solve(true);
        assertEquals("clearing round 1 again keeps round 3 open", 2, saved().getInt("EasyRound", -1));
    }

    @Test
    public void settingsToggleResetAboutAndBack() {
        saved().edit().putInt("EasyRound", 4).putInt("NumCoins", 30).commit();
        launch().tap("UImage/setting.png");
        // Each toggle swaps its picture and stores false at once.
        phone.tap("UImage/setting/bgmbtn.png");
        phone.tap("UImage/setting/sfx.png");
        assertTrue(phone.shows("UImage/setting/bgmd.png"));
        assertTrue(phone.shows("UImage/setting/sfx2.png"));
        assertFalse(saved().getBoolean("BGM", true));
        assertFalse(saved().getBoolean("SFX", true));

        phone.tap("UImage/setting/resetbtn.png");
        assertTrue(phone.shows("\"Reset all progress?\""));
        phone.tap("UImage/TypeButtons/cross.png");
        assertFalse(phone.shows("\"Reset all progress?\""));
        assertEquals(30, saved().getInt("NumCoins", -1));
        phone.tap("UImage/setting/resetbtn.png");
        phone.tap("UImage/TypeButtons/right.png");
        // Reset zeroes rounds and coins but keeps the music setting, which is checked next.
        assertEquals(Arrays.asList(0, 0), Arrays.asList(saved().getInt("EasyRound", -1), saved().getInt("NumCoins", -1)));
        assertFalse(saved().getBoolean("BGM", true));

        phone.tap("UImage/setting/aboutbtn.png");
        assertTrue(phone.shows("\"About\""));
        phone.tap("UImage/ok.png");
        assertFalse(phone.shows("\"About\""));
        phone.tap("UImage/backbtn.png");
        assertTrue(phone.screen() instanceof MainMenuScreen);
    }

    @Test
    public void musicFollowsTheScreenAndTheSetting() {
        launch().frame();
        assertTrue(PuzzleGame.bgmMusic.isPlaying());
        openFirstLevel("UImage/TypeButtons/easy.png");
        assertFalse(PuzzleGame.bgmMusic.isPlaying());
        assertTrue(PuzzleGame.levelMusic.isPlaying());
        // Two backs: from the level to the difficulty screen, then to the main menu.
        phone.tap("UImage/backbtn.png");
        phone.tap("UImage/backbtn.png");
        assertTrue(PuzzleGame.bgmMusic.isPlaying());
        assertFalse(PuzzleGame.levelMusic.isPlaying());
        phone.tap("UImage/setting.png");
        phone.tap("UImage/setting/bgmbtn.png");
        assertFalse(PuzzleGame.bgmMusic.isPlaying());
        assertNotEquals(true, saved().getBoolean("BGM", true));
    }
}
