/*
 * Builds and runs the play screen for one puzzle round with libGDX scene2d. The constructor raises
 * the stored highest round, lays out the header, moves counter, hint and back buttons, cuts the
 * round's picture into gridSize by gridSize pieces, places them shuffled on a grid, and preloads a
 * hidden result dialog. Each frame, render draws the stage and copies the static move count into
 * its label. When the static cleared flag is true, it calls showStageResult, which awards and
 * saves coins, slides the dialog in and starts a particle effect. On the first render while the
 * tutorial flag is unset, a tutorial picture hides the other actors until its OK button is
 * pressed.
 */
package app.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.Collections;

import belrirel.puzzlegame1.PuzzleGame;
import belrirel.puzzlegame1.PuzzlePiece;
import belrirel.puzzlegame1.TargetPosition;

public class LevelScreen implements Screen {
    /**
     * Zero-based: the label shows round + 1, and the next button opens round + 1 while round is
     * below 9.
     */
    private int round;
    private Image background;
    /**
     * Read by render every frame; showStageResult sets it back to false, and nothing in this file
     * sets it to true.
     */
    public static boolean cleared;
    /**
     * Rebuilt by each constructor, so a new screen replaces the previous screen's list.
     */
    public static ArrayList<PuzzlePiece> tiles;
    private Image boardBackdrop;
    private Image previewImage;
    /**
     * Filled in the same column-then-row order as the pieces before the shuffle, so slot k matches
     * the piece numbered k + 1.
     */
    public static ArrayList<TargetPosition> slots;
    private Image header;
    private Image roundBanner;
    private Image backButton;
    private Image movesPanel;
    private Image movesHighlight;
    private Image hintButton;
    private Image overlay;
    Stage stage;
    private Image dialogPanel;
    private Image badge;
    private Label clearedLabel;
    private Image homeButton;
    private Image coinIcon;
    private Label coinsLabel;
    private Image nextButton;
    /**
     * The result dialog's actors, hidden when built and revealed together by showStageResult;
     * overlay and previewImage are handled on their own.
     */
    private Array<Actor> dialogActors;
    private Label roundLabel;
    private Label movesLabel;
    /**
     * Once true it stays true for this screen, so the particle effect is drawn every frame after a
     * clear.
     */
    public static boolean celebrating;
    private ParticleEffect celebrationEffect;
    private SpriteBatch batch;
    /**
     * Preferences key holding the highest round reached; the constructor and showStageResult only
     * ever raise the value stored under it.
     */
    public static String levelKey = "";
    public static Music winMusic;
    StretchViewport viewport;
    private Label hintCountLabel;
    /**
     * Pieces per side; showStageResult also maps 4, 5 and 6 to coin factors 1, 3 and 5.
     */
    public static int gridSize = 5;
    /**
     * Starts at 1, so a gridSize other than 4, 5 or 6 leaves the base coin amounts unmultiplied.
     */
    int coinFactor = 1;

    public LevelScreen(final PuzzleGame game, String imageName, int round) {
        // The flag is static, so it is reset here; otherwise a new screen would keep drawing the
        // last round's particles.
        celebrating = false;


        stage = new Stage();
        viewport = new StretchViewport(PuzzleGame.virtualWidth, PuzzleGame.virtualHeight);
        stage.setViewport(viewport);
        this.round = round;
        // Only raises the stored value, with 0 when absent: stored 3 and round 2 leaves 3, while
        // stored 3 and round 5 stores 5.
        if (PuzzleGame.preferences.getInteger(levelKey, 0) < round) {
            PuzzleGame.preferences.putInteger(levelKey, round);
            PuzzleGame.preferences.flush();
        }
        background = new Image(PuzzleGame.getTexture("UImage/background.png"));
        background.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        stage.addActor(background);
        // The most recently built screen takes all touch input, so its listeners are the ones that
        // fire.
        Gdx.input.setInputProcessor(stage);
        boardBackdrop = new Image(PuzzleGame.getTexture("UImage/TypeButtons/backtile2.png"));
        boardBackdrop.setColor(0, 0, 0, 0.5f);
        boardBackdrop.setBounds(viewport.getWorldWidth() * 0.06f, viewport.getWorldHeight() * 0.335f, viewport.getWorldWidth() * 0.89f, viewport.getWorldHeight() * 0.50f);
        stage.addActor(boardBackdrop);
        // Not added to the stage yet; it is added after the overlay further down, so it draws
        // above the overlay and the pieces when a hint shows it.
        previewImage = new Image(PuzzleGame.getTexture("Images/" + imageName + ".jpg"));
        previewImage.setBounds(viewport.getWorldWidth() * 0.06f, viewport.getWorldHeight() * 0.335f, viewport.getWorldWidth() * 0.89f, viewport.getWorldHeight() * 0.50f);
        header = new Image(PuzzleGame.getTexture("UImage/TypeButtons/gamehead.png"));
        header.setBounds(viewport.getWorldWidth() * 0.25f, viewport.getWorldHeight() * 0.9f, viewport.getWorldWidth() * 0.5f, viewport.getWorldHeight() * 0.1f);
        stage.addActor(header);
        roundBanner = new Image(PuzzleGame.getTexture("UImage/TypeButtons/roundback.png"));
        roundBanner.setBounds(viewport.getWorldWidth() * 0.25f, viewport.getWorldHeight() * 0.842f, viewport.getWorldWidth() * 0.5f, viewport.getWorldHeight() * 0.06f);
        stage.addActor(roundBanner);
        BitmapFont gameOverFont = PuzzleGame.fontManager.get("gameOver.ttf", BitmapFont.class);
        BitmapFont coinFont = PuzzleGame.fontManager.get("coinText.ttf", BitmapFont.class);
        roundLabel = new Label("Round: " + (round + 1), new Label.LabelStyle(coinFont, Color.WHITE));
        roundLabel.setBounds(viewport.getWorldWidth() * 0.25f, viewport.getWorldHeight() * 0.842f, viewport.getWorldWidth() * 0.5f, viewport.getWorldHeight() * 0.06f);
        roundLabel.setAlignment(Align.center);
        stage.addActor(roundLabel);
        backButton = new Image(PuzzleGame.getTexture("UImage/backbtn.png"));
        // Height uses the world width too, which keeps the button square whatever the aspect
        // ratio.
        backButton.setBounds(viewport.getWorldWidth() * 0.06f, viewport.getWorldHeight() * 0.2f, viewport.getWorldWidth() * 0.2f, viewport.getWorldWidth() * 0.2f);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The new screen is set first, then this screen frees its stage, batch, effect and
                // hint font.
                game.setScreen(new DifficultyScreen(game));
                dispose();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                backButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                backButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(backButton);
        movesPanel = new Image(PuzzleGame.getTexture("UImage/TypeButtons/white.png"));
        movesPanel.setBounds(viewport.getWorldWidth() * 0.3f, viewport.getWorldHeight() * 0.205f, viewport.getWorldWidth() * 0.4f, viewport.getWorldHeight() * 0.1f);
        movesPanel.setColor(Color.ORANGE);
        stage.addActor(movesPanel);
        movesHighlight = new Image(PuzzleGame.getTexture("UImage/TypeButtons/white.png"));
        movesHighlight.setColor(Color.YELLOW);
        movesHighlight.setBounds(viewport.getWorldWidth() * 0.33f, viewport.getWorldHeight() * 0.22f, viewport.getWorldWidth() * 0.34f, viewport.getWorldHeight() * 0.07f);
        stage.addActor(movesHighlight);
        movesLabel = new Label("MOVES:" + 0, new Label.LabelStyle(coinFont, Color.FOREST));
        movesLabel.setFontScale(0.8f);
        movesLabel.setAlignment(Align.center);
        movesLabel.setBounds(viewport.getWorldWidth() * 0.33f, viewport.getWorldHeight() * 0.22f, viewport.getWorldWidth() * 0.34f, viewport.getWorldHeight() * 0.07f);
        stage.addActor(movesLabel);
        hintButton = new Image(PuzzleGame.getTexture("UImage/hints.png"));
        hintButton.setBounds(viewport.getWorldWidth() * 0.75f, viewport.getWorldHeight() * 0.2f, viewport.getWorldWidth() * 0.2f, viewport.getWorldWidth() * 0.2f);
        stage.addActor(hintButton);
        // Starts at three hints; the count lives only in this label's text, and hintButton parses
        // it back on each press.
        hintCountLabel = new Label("3", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
        hintCountLabel.setBounds(viewport.getWorldWidth() * 0.9f, viewport.getWorldHeight() * 0.242f, viewport.getWorldWidth() * 0.2f, viewport.getWorldWidth() * 0.2f);
        stage.addActor(hintCountLabel);
        hintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                int hintCounter = Integer.parseInt(String.valueOf(hintCountLabel.getText()));
                // A count of zero does nothing, so the count never goes below zero.
                if (hintCounter != 0) {
                    // Briefly show the full picture above the pieces, then restore its layer
                    final int zIndex = previewImage.getZIndex();
                    // An index at or past the number of stage actors moves the actor to the end of
                    // the drawing order, so it draws above every piece.
                    previewImage.setZIndex(105);
                    // Shows the full picture for one second, hides it, then returns it to the
                    // layer saved in zIndex.
                    previewImage.addAction(Actions.sequence(Actions.show(), Actions.delay(1f), Actions.hide(), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            previewImage.setZIndex(zIndex);
                        }
                    })));
                    --hintCounter;
                    hintCountLabel.setText("" + hintCounter);
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hintButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hintButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        tiles = new ArrayList<PuzzlePiece>();
        TextureRegion textureRegion = new TextureRegion(PuzzleGame.getTexture("Images/" + imageName + ".jpg"));
        // The result is indexed [row][column]; integer division drops leftover edge pixels, e.g. a
        // 500-pixel side with gridSize 6 gives 83-pixel pieces and loses 2 pixels.
        TextureRegion[][] regions = textureRegion.split(textureRegion.getRegionHeight() / gridSize, textureRegion.getRegionWidth() / gridSize);
        int blockNumber = 0;
        // This is 80% of the world width split into gridSize columns. For example, a width of 360
        // with gridSize 5 gives 57 after truncation.
        PuzzleGame.blockSize = (int) (viewport.getWorldWidth() * 0.8f/ gridSize);
        // Column-major order with regions[y][x], so pieces are numbered 1 to gridSize squared down
        // each column: with gridSize 5, column 1 row 0 is number 6.
        for (int x = 0; x < gridSize; x++)
            for (int y = 0; y < gridSize; y++) {
                PuzzlePiece puzzlePiece = new PuzzlePiece(regions[y][x], ++blockNumber);
                tiles.add(puzzlePiece);
            }
        slots = new ArrayList<TargetPosition>();
        for (int x = 0; x < gridSize; x++)
            for (int y = 0; y < gridSize; y++) {
                // The world is built as virtualWidth by virtualHeight, so worldWidth /
                // virtualWidth and worldHeight / virtualHeight are each 1: pieces sit one unit
                // apart. y is subtracted, so row 0 is the top row at 72% of the height.
                float gridX = (viewport.getWorldWidth() *0.1f) + x * (PuzzleGame.blockSize + viewport.getWorldWidth() /PuzzleGame.virtualWidth);
                float gridY = (viewport.getWorldHeight() * 0.72f )- y * (PuzzleGame.blockSize + viewport.getWorldHeight() /PuzzleGame.virtualHeight);
                // Slot coordinates are truncated to ints, while the pieces below keep float
                // positions from the same formula.
                slots.add(new TargetPosition((int) gridX, (int) gridY));
            }
        // Shuffling before placing in grid order sends each piece to a random slot. Only the list
        // order changes; each piece keeps the number it was created with.
        Collections.shuffle(tiles);
        int i = 0;
        for (int x = 0; x < gridSize; x++)
            for (int y = 0; y < gridSize; y++) {
                PuzzlePiece puzzlePiece = tiles.get(i);
                Actor actor = puzzlePiece.getImage();
                // Same formula as the slot loop: width 360 with blockSize 57 puts column 2 at 36 +
                // 2 * 58 = 152.
                float gridX = (viewport.getWorldWidth() *0.1f) + x * (PuzzleGame.blockSize + viewport.getWorldWidth() /PuzzleGame.virtualWidth);
                float gridY = (viewport.getWorldHeight() * 0.72f )- y * (PuzzleGame.blockSize + viewport.getWorldHeight() /PuzzleGame.virtualHeight);
                actor.setBounds(gridX, gridY, PuzzleGame.blockSize, PuzzleGame.blockSize);
                stage.addActor(puzzlePiece.getImage());
                i++;
            }
        overlay = new Image(PuzzleGame.getTexture("UImage/dialog.png"));
        // Reaches 10% past every edge with 75% black, dimming the whole board behind the result
        // dialog.
        overlay.setBounds(viewport.getWorldWidth() * -0.1f, viewport.getWorldHeight() * -0.1f, viewport.getWorldWidth() * 1.2f, viewport.getWorldHeight() * 1.2f);
        overlay.setColor(0, 0, 0, 0.75f);
        dialogPanel = new Image(PuzzleGame.getTexture("UImage/dialog.png"));
        dialogPanel.setBounds(viewport.getWorldWidth() * 0.1041f, viewport.getWorldHeight() * 0.3f, viewport.getWorldWidth() * 0.8f, viewport.getWorldHeight() * 0.4f);
        dialogPanel.setColor(255, 255, 255, 0.80f);
        badge = new Image(PuzzleGame.getTexture("UImage/badge.png"));
        badge.setBounds(viewport.getWorldWidth() * 0.255f, viewport.getWorldHeight() * 0.55f, viewport.getWorldWidth() * 0.5f, viewport.getWorldWidth() * 0.5f);
        clearedLabel = new Label("Stage Cleared", new Label.LabelStyle(gameOverFont, Color.WHITE));
        clearedLabel.setBounds(viewport.getWorldWidth() * 0.45f, viewport.getWorldHeight() * 0.165f, viewport.getWorldWidth() * 0.12f, viewport.getWorldHeight() * 0.69f);
        clearedLabel.setAlignment(Align.center);
        homeButton = new Image(PuzzleGame.getTexture("UImage/home.png"));
        homeButton.setBounds(viewport.getWorldWidth() * 0.15f, viewport.getWorldHeight() * 0.32f, viewport.getWorldWidth() * 0.25f, viewport.getWorldWidth() * 0.25f);
        homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new MainMenuScreen(game));
                dispose();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                homeButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                homeButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        coinIcon = new Image(PuzzleGame.getTexture("UImage/coin.png"));
        coinIcon.setBounds(viewport.getWorldWidth() * 0.431f, viewport.getWorldHeight() * 0.360f, viewport.getWorldWidth() * 0.15f, viewport.getWorldWidth() * 0.15f);
        coinsLabel = new Label("0", new Label.LabelStyle(coinFont, Color.WHITE));
        coinsLabel.setAlignment(Align.center);
        coinsLabel.setBounds(viewport.getWorldWidth() * 0.415f, viewport.getWorldHeight() * 0.350f, viewport.getWorldWidth() * 0.19f, viewport.getWorldWidth() * 0.19f);
        nextButton = new Image(PuzzleGame.getTexture("UImage/forward.png"));
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Round 9 is the last one opened from here; after it the button returns to
                // difficulty selection instead of opening round 10.
                if (round >= 9)
                    game.setScreen(new DifficultyScreen(game));
                else
                    game.setScreen(new LevelScreen(game, LevelSelectScreen.levelImageNames.get(round + 1), round + 1));
                dispose();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                nextButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                nextButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        nextButton.setBounds(viewport.getWorldWidth() * 0.615f, viewport.getWorldHeight() * 0.32f, viewport.getWorldWidth() * 0.25f, viewport.getWorldWidth() * 0.25f);
        // Draw order follows the order actors are added: overlay, then preview, then the dialog
        // actors last, so all of them sit above the pieces.
        stage.addActor(overlay);
        stage.addActor(previewImage);
        stage.addActor(dialogPanel);
        stage.addActor(clearedLabel);
        stage.addActor(badge);
        stage.addActor(homeButton);
        stage.addActor(nextButton);
        stage.addActor(coinIcon);
        stage.addActor(coinsLabel);
        dialogActors = new Array<Actor>();
        dialogActors.add(dialogPanel);
        dialogActors.add(clearedLabel);
        dialogActors.add(badge);
        dialogActors.add(homeButton);
        dialogActors.add(coinIcon);
        dialogActors.add(coinsLabel);
        dialogActors.add(nextButton);
        // Hiding through actions takes effect on the first stage.act, which runs in the first
        // render before anything is drawn.
        overlay.addAction(Actions.hide());
        previewImage.addAction(Actions.hide());
        for (Actor dialogActor : dialogActors)
            dialogActor.addAction(Actions.hide());
        celebrationEffect = new ParticleEffect();
        // The effect file and its images are both read from internal files, with the internal root
        // as the image folder.
        celebrationEffect.load(Gdx.files.internal("peffect"), Gdx.files.internal(""));
        celebrationEffect.getEmitters().first().setPosition(stage.getViewport().getWorldWidth() * 0.5f, stage.getViewport().getWorldHeight() * 0.5f);
        batch = new SpriteBatch();

    }

    @Override
    public void dispose() {
        // Each actor's actions and listeners are cleared before it is removed and the stage is
        // disposed.
        for (Actor actor : stage.getActors().toArray()) {
            actor.clear();
            actor.remove();
        }
        stage.clear();
        stage.dispose();
        batch.dispose();
        celebrationEffect.dispose();
        // The hint count's font was made for this screen alone.
        hintCountLabel.getStyle().font.dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // PuzzlePiece.moveCount is static and shown as-is each frame; render resets it to 0 after
        // a clear.
        movesLabel.setText("MOVES:" + PuzzlePiece.moveCount);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // showStageResult sets cleared back to false, so each clear is handled on one frame only.
        if (cleared) {
            celebrating = true;
            showStageResult(PuzzlePiece.moveCount);
            PuzzlePiece.moveCount = 0;
        }
        // Drawn with a separate batch after the stage, so particles appear above the dialog. This
        // batch never gets the viewport's camera, so it works in screen pixels, which is why
        // resize places the emitter with pixel sizes.
        if (celebrating) {
            batch.begin();
            celebrationEffect.update(delta);
            celebrationEffect.draw(batch);
            batch.end();
        }
        // Show the tutorial once: hide the visible actors and slide the tutorial picture in
        if(PuzzleGame.tutorialShown==false) {
            // Built directly rather than through PuzzleGame.getTexture, so this screen owns it and
            // disposes it when OK is pressed.
            final Texture tutorialTexture = new Texture("UImage/TypeButtons/PuzzleTutorial.png");
            final Image tutorialImage = new Image(tutorialTexture);
            tutorialImage.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
            final ArrayList<Actor> visibleActors = new ArrayList<Actor>();
            // Only actors visible right now are recorded, so OK restores those and leaves the
            // hidden dialog and preview hidden; the background is never hidden.
            for (Actor a : stage.getActors()) {
                if (a != background) {
                    if (a.isVisible())
                        visibleActors.add(a);
                    a.addAction(Actions.hide());

                }
            }
            stage.addActor(tutorialImage);
            // The instant move lifts the picture two world heights up, and the timed move brings
            // it back down over half a second, so it slides in from above.
            tutorialImage.addAction(Actions.moveBy(0, viewport.getWorldHeight() * 2));
            tutorialImage.addAction(Actions.moveBy(0, -(viewport.getWorldHeight() * 2), 0.5f));
            final Image okButton = new Image(PuzzleGame.getTexture("UImage/ok.png"));
            okButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    okButton.addAction(Actions.color(Color.GRAY));
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The show actions run on the next act, restoring the board as it was before
                    // the tutorial.
                    for (Actor a : visibleActors) {
                        a.addAction(Actions.show());
                    }
                    visibleActors.clear();
                    tutorialImage.remove();
                    okButton.remove();
                    // Disposed only after tutorialImage is removed, so it is never drawn once
                    // freed.
                    tutorialTexture.dispose();
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    okButton.addAction(Actions.color(Color.WHITE));
                    super.touchUp(event, x, y, pointer, button);
                }
            });
            okButton.setBounds(viewport.getWorldWidth() * 0.21f, viewport.getWorldHeight() * 0.15f, viewport.getWorldWidth() * 0.2f, viewport.getWorldWidth() * 0.2f);
            stage.addActor(okButton);
            okButton.addAction(Actions.moveBy(0, viewport.getWorldHeight() * 2));
            okButton.addAction(Actions.moveBy(0, -(viewport.getWorldHeight() * 2), 0.5f));
            // Set on PuzzleGame, so the tutorial is shown once across all level screens, not once
            // per screen.
            PuzzleGame.tutorialShown = true;
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera, keeping the world's origin at the bottom-left of the
        // new window.
        stage.getViewport().update(width, height, true);
        // Uses window pixels, placing the emitter at the centre and 65% of the height to match the
        // batch's pixel coordinates.
        celebrationEffect.getEmitters().first().setPosition(width * 0.5f, height * 0.65f);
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
    public void show() {
    }

    /**
     * Runs once per clear from render: awards coins by move count, saves them, and animates the
     * preview out and the dialog in.
     */
    private void showStageResult(int numMoves) {
        // Pieces are removed from the stage but stay in tiles, so the dialog shows over an empty
        // board.
        for (PuzzlePiece p : tiles) {
            p.getImage().remove();
        }
        movesLabel.remove();
        coinsLabel.setText(null);
        switch (gridSize) {
            case 4:
                coinFactor = 1;
                break;
            case 5:
                coinFactor = 3;
                break;
            case 6:
                coinFactor = 5;
                break;

        }
        // Tiers: up to 15 moves gives 5, 16 to 20 gives 3, 21 to 25 gives 2 and more gives 1, each
        // times coinFactor; e.g. gridSize 5 and 18 moves gives 9 coins with "Excellent!". Above 25
        // moves the heading stays "Stage Cleared".
        if (numMoves <= 15) {
            coinsLabel.setText(String.valueOf(5 * coinFactor));
            clearedLabel.setText("Fantastic!");
        } else if (numMoves > 15 & numMoves <= 20) {
            coinsLabel.setText(String.valueOf(3 * coinFactor));
            clearedLabel.setText("Excellent!");
        } else if (numMoves > 20 & numMoves <= 25) {
            coinsLabel.setText(String.valueOf(2 * coinFactor));
            clearedLabel.setText("Good Job!");
        } else if (numMoves > 25) {
            coinsLabel.setText(String.valueOf(1 * coinFactor));
        }
        // The coin total defaults to 0 when absent, and the award is read back from the label text
        // set just above.
        int netCoin = PuzzleGame.preferences.getInteger("NumCoins");
        netCoin += Integer.parseInt(coinsLabel.getText().toString());
        PuzzleGame.preferences.putInteger("NumCoins", netCoin);
        PuzzleGame.preferences.flush();
        // Fits the preview just inside the board; it shows for one second, then slides two world
        // heights upward off screen.
        previewImage.setBounds(viewport.getWorldWidth()*0.1f, viewport.getWorldHeight()*0.358f, viewport.getWorldWidth()*0.807f, viewport.getWorldHeight()*0.455f);
        overlay.addAction(Actions.show());
        previewImage.addAction(Actions.sequence(Actions.show(), Actions.delay(1f), Actions.moveBy(0, viewport.getWorldHeight() * 2, 0.5f)));
        celebrationEffect.start();
        for (Actor a : dialogActors)
            a.addAction(Actions.sequence(Actions.moveBy(0, -(viewport.getWorldHeight() * 2)), Actions.delay(1f), Actions.show(), Actions.moveBy(0, viewport.getWorldHeight() * 2, 0.5f)));
        if (PuzzleGame.soundEnabled)
            winMusic.play();
        // This records the following round as reached when a stage is cleared; like the
        // constructor, it never lowers the highest round reached.
        if (PuzzleGame.preferences.getInteger(levelKey, 0) < round + 1)
            PuzzleGame.preferences.putInteger(levelKey, round + 1);
        PuzzleGame.preferences.flush();
        // Reset last, so render calls this method only once per clear.
        cleared = false;
    }

}
