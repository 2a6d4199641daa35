/*
 * Shows a logo and a progress bar while three shared asset managers on PuzzleGame load textures,
 * fonts and music. The constructor builds the stage and only queues assets; each render call then
 * advances the managers and stretches the bar by their combined progress. Once all three report
 * done, render hands the loaded music to static fields used elsewhere and switches to the main
 * menu. The three managers are static, so whatever this screen queues stays available to later
 * screens after this one is disposed.
 */
package app.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.HashMap;

import belrirel.puzzlegame1.PuzzleGame;
import belrirel.puzzlegame1.PuzzlePiece;

public class LoadingScreen implements Screen {

    /**
     * Kept so render can switch to the main menu once loading ends.
     */
    private PuzzleGame game;
    private Stage stage;
    /**
     * Kept as a field because render reads its world width to size the progress bar each frame.
     */
    private StretchViewport viewport;
    /**
     * Held separately so dispose can release it; the other two textures are reached through their
     * images instead.
     */
    private Texture logoTexture;
    private Image logoImage;
    private Image movesImage;
    /**
     * Its width is rewritten every frame from loading progress, while the height and position set
     * in the constructor stay fixed.
     */
    private Image progressBar;

    public LoadingScreen ( final PuzzleGame game) {
        this.game = game;

        // The stage's default viewport is replaced at once, so every size below is in PuzzleGame's
        // virtual world units, stretched to fill the window without letterboxing.
        stage = new Stage();
        viewport = new StretchViewport( PuzzleGame.virtualWidth, PuzzleGame.virtualHeight);
        stage.setViewport(viewport);

        logoTexture = new Texture("Logos/LOGOFinal.png");
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        logoImage = new Image(logoTexture);
        // Bounds are fractions of the world size: the logo spans 5% to 95% across and 40% to 85%
        // up.
        logoImage.setBounds( viewport.getWorldWidth()*0.05f, viewport.getWorldHeight()*0.4f, viewport.getWorldWidth()*0.9f, viewport.getWorldHeight()*0.45f);
        stage.addActor(logoImage);

        movesImage = new Image(new Texture("UImage/moves.png"));
        // This strip runs from 19% to 82% across at 30% height and frames the bar.
        movesImage.setBounds( viewport.getWorldWidth()*0.19f, viewport.getWorldHeight()*0.3f, viewport.getWorldWidth()*0.63f, viewport.getWorldHeight()*0.03f);
        stage.addActor(movesImage);

        progressBar = new Image(new Texture("UImage/TypeButtons/roundback.png"));
        // The bar sits inside the strip: it starts at 21.5% across and is at most 58% wide, so it
        // ends at 79.5%, short of the strip's 82%. It is 2% tall at 30.5% height and, being added
        // last, draws on top.
        progressBar.setBounds( viewport.getWorldWidth()*0.215f, viewport.getWorldHeight()*0.305f, viewport.getWorldWidth()*0.58f, viewport.getWorldHeight()*0.02f);
        progressBar.setColor(Color.WHITE);
        stage.addActor(progressBar);

        // These calls only queue assets; nothing is read from disk until the managers are updated
        // in render.
        loadTextures( PuzzleGame.textureManager);
        loadFonts( PuzzleGame.fontManager);
        loadMusic( PuzzleGame.audioManager);
    }
    /**
     * The first argument of each load call is only the key other code uses to fetch the font; the
     * actual file comes from fontFileName, which lets one TTF produce several BitmapFonts at
     * different sizes and border widths. Unlike textures and music, fonts are queued without an
     * isLoaded check.
     */
    private void loadFonts( AssetManager manager) {
        FreetypeFontLoader.FreeTypeFontLoaderParameter kronFontBig = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        kronFontBig.fontFileName = "Fonts/kronkia.ttf";
        kronFontBig.fontParameters.size = 35;
        kronFontBig.fontParameters.borderWidth = 1.0f;

        manager.load("settTitle.ttf", BitmapFont.class, kronFontBig);

        FreetypeFontLoader.FreeTypeFontLoaderParameter kronFontMed = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        kronFontMed.fontFileName = "Fonts/kronkia.ttf";
        kronFontMed.fontParameters.size = 15;

        manager.load("aboutText.ttf", BitmapFont.class, kronFontMed);
        FreetypeFontLoader.FreeTypeFontLoaderParameter kronFontCoin = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        kronFontCoin.fontFileName = "Fonts/kronkia.ttf";
        kronFontCoin.fontParameters.size = 25;

        manager.load("coinText.ttf", BitmapFont.class, kronFontCoin);

        FreetypeFontLoader.FreeTypeFontLoaderParameter pingFontRound = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        pingFontRound.fontFileName = "Fonts/pingwing.ttf";
        pingFontRound.fontParameters.size = 35;
        pingFontRound.fontParameters.borderWidth = 1.0f;

        manager.load("roundFont.ttf", BitmapFont.class, pingFontRound);

        FreetypeFontLoader.FreeTypeFontLoaderParameter pingFontPlay = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        pingFontPlay.fontFileName = "Fonts/pingwing.ttf";
        pingFontPlay.fontParameters.size = 25;
        pingFontPlay.fontParameters.borderWidth = 0.0f;

        manager.load("playFont.ttf", BitmapFont.class, pingFontPlay);
        FreetypeFontLoader.FreeTypeFontLoaderParameter kronFontGameOver = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        kronFontGameOver.fontFileName = "Fonts/kronkia.ttf";
        kronFontGameOver.fontParameters.size = 35;

        manager.load("gameOver.ttf", BitmapFont.class, kronFontGameOver);

    }
    private void loadTextures( AssetManager manager) {

        // One parameter object is shared by every texture below, so all of them get linear
        // minification and magnification filtering.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = param.magFilter = Texture.TextureFilter.Linear;
        // Queue textures so they can be waited on until finished
        if ( !manager.isLoaded("UImage/background.png", Texture.class)) {
            manager.load("UImage/background.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/dialog.png", Texture.class)) {
            manager.load("UImage/dialog.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/play1.png", Texture.class)) {
            manager.load("UImage/play1.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/header.png", Texture.class)) {
            manager.load("UImage/TypeButtons/header.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/setting.png", Texture.class)) {
            manager.load("UImage/setting.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/rating.png", Texture.class)) {
            manager.load("UImage/rating.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/facebook.png", Texture.class)) {
            manager.load("UImage/facebook.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/share.png", Texture.class)) {
            manager.load("UImage/share.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/setting/bgmbtn.png", Texture.class)) {
            manager.load("UImage/setting/bgmbtn.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/setting/bgmd.png", Texture.class)) {
            manager.load("UImage/setting/bgmd.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/setting/sfx.png", Texture.class)) {
            manager.load("UImage/setting/sfx.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/setting/sfx2.png", Texture.class)) {
            manager.load("UImage/setting/sfx2.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/backtile2.png", Texture.class)) {
            manager.load("UImage/TypeButtons/backtile2.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/white.png", Texture.class)) {
            manager.load("UImage/TypeButtons/white.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/ok.png", Texture.class)) {
            manager.load("UImage/ok.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/setting/aboutbtn.png", Texture.class)) {
            manager.load("UImage/setting/aboutbtn.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/backbtn.png", Texture.class)) {
            manager.load("UImage/backbtn.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/setting/resetbtn.png", Texture.class)) {
            manager.load("UImage/setting/resetbtn.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/right.png", Texture.class)) {
            manager.load("UImage/TypeButtons/right.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/cross.png", Texture.class)) {
            manager.load("UImage/TypeButtons/cross.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/category.png", Texture.class)) {
            manager.load("UImage/TypeButtons/category.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/easy.png", Texture.class)) {
            manager.load("UImage/TypeButtons/easy.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/medium.png", Texture.class)) {
            manager.load("UImage/TypeButtons/medium.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/hard.png", Texture.class)) {
            manager.load("UImage/TypeButtons/hard.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/coin.png", Texture.class)) {
            manager.load("UImage/coin.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/lock.png", Texture.class)) {
            manager.load("UImage/lock.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/pbutton.png", Texture.class)) {
            manager.load("UImage/TypeButtons/pbutton.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/SelectRound.png", Texture.class)) {
            manager.load("UImage/TypeButtons/SelectRound.png", Texture.class, param);
        }

        // The loops read keys 0 to 9 from each of the three sprite sets, queueing up to 30 images
        // under Images/ with a .jpg suffix. A missing key makes get return null, and the path then
        // becomes Images/null.jpg.
        HashMap<Integer, String> spriteNames = PuzzleGame.getSpriteNames(0);
        for ( int i=0; i<10; i++) {
            String fileName = spriteNames.get(i);
            if ( !manager.isLoaded("Images/"+fileName+".jpg", Texture.class))
                manager.load("Images/"+fileName+".jpg", Texture.class, param);
        }
        spriteNames = PuzzleGame.getSpriteNames(1);
        for ( int i=0; i<10; i++) {
            String fileName = spriteNames.get(i);
            if ( !manager.isLoaded("Images/"+fileName+".jpg", Texture.class))
                manager.load("Images/"+fileName+".jpg", Texture.class, param);
        }
        spriteNames = PuzzleGame.getSpriteNames(2);
        for ( int i=0; i<10; i++) {
            String fileName = spriteNames.get(i);
            if ( !manager.isLoaded("Images/"+fileName+".jpg", Texture.class))
                manager.load("Images/"+fileName+".jpg", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/TypeButtons/gamehead.png", Texture.class)) {
            manager.load("UImage/TypeButtons/gamehead.png", Texture.class, param);
        }
        // This is the same file the progress bar was built from, but that texture was created
        // directly, so it is a separate object from the one the manager will hold.
        if ( !manager.isLoaded("UImage/TypeButtons/roundback.png", Texture.class)) {
            manager.load("UImage/TypeButtons/roundback.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/hints.png", Texture.class)) {
            manager.load("UImage/hints.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/badge.png", Texture.class)) {
            manager.load("UImage/badge.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/home.png", Texture.class)) {
            manager.load("UImage/home.png", Texture.class, param);
        }
        if ( !manager.isLoaded("UImage/forward.png", Texture.class)) {
            manager.load("UImage/forward.png", Texture.class, param);
        }

    }

    /**
     * All four files, including the short click, are queued as Music, which is the type render
     * later asks for when fetching them.
     */
    private void loadMusic(AssetManager manager) {
        if ( !manager.isLoaded("Sounds/145427__soughtaftersounds__mystic-flute.ogg")) {
            manager.load("Sounds/145427__soughtaftersounds__mystic-flute.ogg", Music.class);
        }
        if ( !manager.isLoaded("Sounds/243696__l0rdmastere0__urban-flow-loop.ogg")) {
            manager.load("Sounds/243696__l0rdmastere0__urban-flow-loop.ogg", Music.class);
        }
        if ( !manager.isLoaded("Sounds/323881__littlerobotsoundfactory__loop-cutepuzzle-00.ogg")) {
            manager.load("Sounds/323881__littlerobotsoundfactory__loop-cutepuzzle-00.ogg", Music.class);
        }
        if ( !manager.isLoaded("Sounds/370961__cabled-mess__click-03-minimal-ui-sounds.wav")) {
            manager.load("Sounds/370961__cabled-mess__click-03-minimal-ui-sounds.wav", Music.class);
        }
    }

    /**
     * Left empty: the constructor already queued everything, and loading advances only through
     * render.
     */
    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // Only the color buffer is cleared, since the stage draws flat 2D images.
        Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT);

        // Each getProgress is between 0 and 1, so the sum runs 0 to 3, and multiplying by 0.3333
        // scales it back to about 0 to 1 of the full 58% width. For example, textures done (1.0),
        // fonts half done (0.5) and audio not started (0) give 1.5 × 0.3333 ≈ 0.5, a bar half its
        // full width.
        progressBar.setWidth( (viewport.getWorldWidth()*0.58f*0.3333f)*((PuzzleGame.textureManager.getProgress() + PuzzleGame.fontManager.getProgress() + PuzzleGame.audioManager.getProgress())));

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // update loads a little of each manager's queue and returns true when that queue is empty.
        // Because && short-circuits, the font manager is only updated once textures are done, and
        // audio only after fonts. The managers therefore load one after another, and the bar fills
        // in three stages.
        if ( PuzzleGame.textureManager.update() && PuzzleGame.fontManager.update() && PuzzleGame.audioManager.update()) {
            PuzzleGame.textureManager.finishLoading();
            PuzzleGame.fontManager.finishLoading();
            PuzzleGame.audioManager.finishLoading();
            // The music objects go into static fields that other classes read; only the two
            // background tracks loop, while the win tune and the snap click play once.
            PuzzleGame.bgmMusic = PuzzleGame.audioManager.get("Sounds/323881__littlerobotsoundfactory__loop-cutepuzzle-00.ogg", Music.class);
            PuzzleGame.bgmMusic.setLooping(true);
            PuzzleGame.levelMusic = PuzzleGame.audioManager.get("Sounds/243696__l0rdmastere0__urban-flow-loop.ogg", Music.class);
            PuzzleGame.levelMusic.setLooping(true);
            LevelScreen.winMusic = PuzzleGame.audioManager.get("Sounds/145427__soughtaftersounds__mystic-flute.ogg", Music.class);
            PuzzlePiece.snapSound = PuzzleGame.audioManager.get("Sounds/370961__cabled-mess__click-03-minimal-ui-sounds.wav", Music.class);

            // dispose runs after the screen switch and releases this screen's stage and textures,
            // so nothing after it in this method may use them.
            game.setScreen( new MainMenuScreen(game));
            dispose();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recenters the camera on the world so the stretched layout stays aligned
        // after a window resize.
        stage.getViewport().update( width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // The loop walks a copy from toArray because remove changes the stage's actor list; clear
        // drops each actor's actions and listeners first.
        for ( Actor child : stage.getActors().toArray()) {
            child.clear();
            child.remove();
        }
        stage.clear();
        // Disposing the stage releases the sprite batch it created; the textures are not owned by
        // the stage and need the separate calls below.
        stage.dispose();
        // The logo, moves and progress bar textures were created directly rather than through a
        // manager, so they have to be disposed here.
        logoTexture.dispose();
        ((TextureRegionDrawable) movesImage.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) progressBar.getDrawable()).getRegion().getTexture().dispose();
    }
}
