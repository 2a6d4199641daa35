/*
 * Stand-in for the phone itself, under Robolectric. It starts AndroidLauncher as the launcher
 * does, gives every media clip a length (the speaker), plays the GL thread (surface created,
 * surface changed to 360x640, then a frame every 1/60 s of real time), delivers touches, drags
 * and the back key to the game's view, and reads the screen: the current libGDX screen and each
 * visible actor (its picture's asset name or its label's text) with its rectangle in world units,
 * and the part of the picture it shows when that is not the whole; it also lists the game's music
 * clips that are playing. World and screen are both 360x640; world y = 640 - touch y.
 */
package phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import belrirel.puzzlegame1.AndroidLauncher;
import belrirel.puzzlegame1.PuzzleGame;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    public static final int WIDTH = 360, HEIGHT = 640;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    /**
     * One actor on the screen: its picture's asset name or its label's text, its rectangle, and
     * the part of the picture it shows (" part X,Y WxH" in the picture's pixels, y from the top;
     * empty for a whole picture).
     */
    public static class Shown {
        public final String name;
        public final Rectangle rect;
        public final Actor actor;
        public final String part;

        Shown(String name, Rectangle rect, Actor actor, String part) {
            this.name = name;
            this.rect = rect;
            this.actor = actor;
            this.part = part;
        }

        @Override
        public String toString() {
            return String.format("%s %d,%d %dx%d%s", name, Math.round(rect.x), Math.round(rect.y),
                    Math.round(rect.width), Math.round(rect.height), part);
        }
    }

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    private final View view;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                if (!method.getName().equals("glGetString")) return null;
                int name = (Integer) args[0];
                return name == GL10.GL_VERSION ? "OpenGL ES 2.0" : name == GL10.GL_EXTENSIONS ? "" : "stand-in";
            });
    private long downTime;

    private Phone() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** Launches the game: PuzzleGame.create runs and the loading screen is set. */
    public static Phone start() {
        return new Phone();
    }

    public PuzzleGame game() {
        return (PuzzleGame) activity.getApplicationListener();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** True once the app has asked to end (Gdx.app.exit); no more frames are drawn then. */
    public boolean finished() {
        return activity.isFinishing();
    }

    public void frame() {
        if (finished()) return;
        long start = System.nanoTime();
        graphics.onDrawFrame(gl);
        ShadowLooper.idleMainLooper(FRAME_NANOS, TimeUnit.NANOSECONDS);
        long left = FRAME_NANOS - (System.nanoTime() - start);
        if (left > 0) LockSupport.parkNanos(left);
    }

    public void waitSeconds(double seconds) {
        for (long i = Math.round(seconds * 60); i > 0; i--) frame();
    }

    /** Draws frames until the given screen is shown, for at most 30 seconds. */
    public void waitFor(Class<? extends Screen> screen) {
        for (int i = 0; i < 30 * 60 && !screen.isInstance(screen()); i++) frame();
        if (!screen.isInstance(screen())) throw new IllegalStateException("not on " + screen.getSimpleName() + "\n" + describe());
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** Taps the middle of the first visible actor of that name. */
    public void tap(String name) {
        Rectangle r = find(name).rect;
        tap(r.x + r.width / 2, r.y + r.height / 2);
    }

    /**
     * A finger goes down at (x1, y1), moves a little to leave the tap square, then moves by the
     * full distance and lifts: what was picked up travels from (x1, y1) to (x2, y2).
     */
    public void drag(float x1, float y1, float x2, float y2) {
        float nudgeX = x2 >= x1 ? 15 : -15, nudgeY = y2 >= y1 ? 15 : -15;
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        touch(MotionEvent.ACTION_MOVE, x1 + nudgeX, y1 + nudgeY);
        frame();
        touch(MotionEvent.ACTION_MOVE, x2 + nudgeX, y2 + nudgeY);
        frame();
        touch(MotionEvent.ACTION_UP, x2 + nudgeX, y2 + nudgeY);
        frame();
    }

    public void back() {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, HEIGHT - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The visible actors of the current screen, drawn order, groups opened. */
    public List<Shown> actors() {
        List<Shown> shown = new ArrayList<>();
        Stage stage = stage();
        if (stage != null) collect(stage.getRoot(), shown);
        return shown;
    }

    public Shown find(String name) {
        for (Shown s : actors())
            if (s.name.equals(name)) return s;
        throw new IllegalStateException("no " + name + " shown\n" + describe());
    }

    public boolean shows(String name) {
        for (Shown s : actors())
            if (s.name.equals(name)) return true;
        return false;
    }

    public String describe() {
        StringBuilder out = new StringBuilder("screen: " + (finished() ? "(app finished)" : screen().getClass().getSimpleName()));
        if (!finished())
            for (Shown s : actors()) out.append("\n  ").append(s);
        return out.toString();
    }

    /** The intents the app started since the last call, one line each. */
    public List<String> intents() {
        List<String> started = new ArrayList<>();
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity())
            started.add(describe(i));
        return started;
    }

    /** The game's music clips that are playing, each by the asset it was loaded from. */
    public List<String> playing() {
        List<String> playing = new ArrayList<>();
        if (PuzzleGame.audioManager != null)
            for (Music music : PuzzleGame.audioManager.getAll(Music.class, new Array<>()))
                if (music.isPlaying()) playing.add(PuzzleGame.audioManager.getAssetFileName(music));
        return playing;
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null)
            for (String key : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                if (value instanceof CharSequence) s.append(' ').append(key).append("=\"").append(value.toString().replace("\n", "\\n")).append('"');
                if (value instanceof Intent) s.append(' ').append(key).append("=[").append(describe((Intent) value)).append(']');
            }
        return s.toString();
    }

    /** Each screen keeps its actors in a field named stage. */
    private Stage stage() {
        try {
            Field field = screen().getClass().getDeclaredField("stage");
            field.setAccessible(true);
            return (Stage) field.get(screen());
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void collect(Actor actor, List<Shown> shown) {
        if (!actor.isVisible()) return;
        String name = null, part = "";
        if (actor instanceof Label) name = "\"" + ((Label) actor).getText() + "\"";
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
            TextureRegion region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
            TextureData data = region.getTexture().getTextureData();
            name = data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().path() : "(texture)";
            if (region.getRegionX() != 0 || region.getRegionY() != 0 || region.getRegionWidth() != region.getTexture().getWidth()
                    || region.getRegionHeight() != region.getTexture().getHeight())
                part = String.format(" part %d,%d %dx%d", region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight());
        }
        if (name != null) {
            Vector2 corner = actor.localToStageCoordinates(new Vector2(0, 0));
            Vector2 far = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
            shown.add(new Shown(name, new Rectangle(corner.x, corner.y, far.x - corner.x, far.y - corner.y), actor, part));
        }
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) collect(child, shown);
    }
}
