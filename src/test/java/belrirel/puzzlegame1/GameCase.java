/*
 * Base for the Robolectric game tests. launch starts the app through Phone and waits for the main
 * menu, and the helpers then drive it by tapping asset names as a player would. Saved progress is
 * seeded and read through the app's SharedPreferences. The puzzle helpers read LevelScreen's
 * static tiles and slots lists to find where each tile sits and where it belongs, and solve a
 * level by dragging tiles.
 */
package belrirel.puzzlegame1;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.loading.LevelScreen;
import app.loading.LevelSelectScreen;
import app.loading.MainMenuScreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

import static org.robolectric.Shadows.shadowOf;

/** Starts the game on the stand-in phone and plays it as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
    /**
     * Set by launch; every non-static helper below needs it.
     */
    Phone phone;

    /**
     * The game's SaveGame preferences: tests write them before launch to seed progress and read
     * them afterwards to check what the game stored.
     */
    static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SaveGame", Context.MODE_PRIVATE);
    }

    static void installFacebook(boolean enabled) {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        // With enabled false the package is installed but disabled, which RulesTest uses to check
        // that the browser is still chosen.
        facebook.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
    }

    Phone launch() {
        phone = Phone.start();
        phone.waitFor(MainMenuScreen.class);
        return phone;
    }

    List<Phone.Shown> all(String name) {
        List<Phone.Shown> found = new ArrayList<>();
        for (Phone.Shown s : phone.actors())
            if (s.name.equals(name)) found.add(s);
        return found;
    }

    /** From the main menu: Play, a difficulty button, then the first level's play button. */
    void openFirstLevel(String difficultyButton) {
        phone.tap("UImage/play1.png");
        phone.tap(difficultyButton);
        phone.waitFor(LevelSelectScreen.class);
        phone.tap("UImage/TypeButtons/pbutton.png");
        phone.waitFor(LevelScreen.class);
        dismissTutorial();
    }

    void dismissTutorial() {
        phone.frame();
        // One frame first lets the level build its dialog. The tutorial may not appear at all, so
        // the tap is conditional, and the 0.6 s wait comes before the tap.
        if (phone.shows("UImage/ok.png")) {
            phone.waitSeconds(0.6);
            phone.tap("UImage/ok.png");
        }
    }

    /** The slot a tile belongs in, from the part of the picture it shows. */
    static int home(PuzzlePiece piece) {
        TextureRegion region = ((TextureRegionDrawable) ((Image) piece.getImage()).getDrawable()).getRegion();
        // Integer division turns the region offset into a column and a row of the picture,
        // numbered column by column. With 80-pixel tiles in a 4x4 grid, region (160, 80) is column
        // 2, row 1, which gives slot 2*4+1 = 9.
        return region.getRegionX() / region.getRegionWidth() * LevelScreen.gridSize + region.getRegionY() / region.getRegionHeight();
    }

    static PuzzlePiece pieceAt(TargetPosition slot) {
        // Positions are truncated to int and must equal the slot exactly, so a tile still moving
        // between slots matches no slot.
        for (PuzzlePiece p : LevelScreen.tiles)
            if ((int) p.getImage().getX() == slot.targetX && (int) p.getImage().getY() == slot.targetY) return p;
        throw new IllegalStateException("empty slot");
    }

    /** Drags a tile's middle by (dx, dy). */
    void dragBy(PuzzlePiece piece, float dx, float dy) {
        float x = piece.getImage().getX() + PuzzleGame.blockSize / 2f, y = piece.getImage().getY() + PuzzleGame.blockSize / 2f;
        phone.drag(x, y, x + dx, y + dy);
    }

    static PuzzlePiece belongingIn(int slot) {
        for (PuzzlePiece p : LevelScreen.tiles)
            if (home(p) == slot) return p;
        throw new IllegalStateException("no tile for " + slot);
    }

    static int slotOf(PuzzlePiece piece) {
        // Every slot up to the match is probed with pieceAt, which throws on an empty slot; a tile
        // that sits in no slot makes get() throw.
        return LevelScreen.slots.indexOf(LevelScreen.slots.stream().filter(t -> pieceAt(t) == piece).findFirst().get());
    }

    static int wrongTiles() {
        int wrong = 0;
        for (PuzzlePiece p : LevelScreen.tiles)
            if (slotOf(p) != home(p)) wrong++;
        return wrong;
    }

    /** Drags the tile that belongs in each slot onto it, slot by slot; stops before the last swap. */
    void solve(boolean lastSwapToo) {
        // Each drag swaps two tiles, and exactly two wrong tiles can only be each other's home, so
        // stopping at 2 leaves exactly one final swap. Slots before s already hold their own
        // tiles, so the wanted tile always lies at s or later.
        for (int s = 0; s < LevelScreen.slots.size() && wrongTiles() > (lastSwapToo ? 0 : 2); s++) {
            TargetPosition slot = LevelScreen.slots.get(s);
            PuzzlePiece wanted = belongingIn(s);
            // The wanted tile moves by the offset between its corner and the slot's target, and
            // the tile it lands on takes the wanted tile's old slot, as JobsTest checks.
            if (pieceAt(slot) != wanted)
                dragBy(wanted, slot.targetX - wanted.getImage().getX(), slot.targetY - wanted.getImage().getY());
        }
    }
}
