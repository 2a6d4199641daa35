/*
 * Builds a menu of three difficulty buttons and a back button on a scene2d stage stretched over
 * the game's virtual resolution. The constructor lays out every actor as a fraction of the world
 * size. Each button gets a ClickListener that greys the picture while pressed and restores it on
 * release. On a click, the listener hands the game a new screen and then disposes this one. render
 * only clears the screen, advances the stage and draws it, so the button tints take effect through
 * stage.act. In this class dispose is called only from the four click handlers.
 */
package app.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import belrirel.puzzlegame1.PuzzleGame;

/**
 * Lets the player pick a difficulty; each button opens the level picker for that type.
 */
public class DifficultyScreen implements Screen{
    /**
     * Phone finds a screen's actors by reading a field named stage through reflection, so renaming
     * this field hides this screen's actors from the tests. Actors are drawn in the order they are
     * added, so the background goes first and the buttons last.
     */
    Stage stage=new Stage();
    /**
     * StretchViewport scales the fixed virtual world to fill the window whatever its aspect ratio,
     * so the fractional bounds below land on the same spots on every screen.
     */
    StretchViewport viewport=new StretchViewport(PuzzleGame.virtualWidth,PuzzleGame.virtualHeight);
    private Image background;
    private Image dialog;
    private Image headerImage;
    private Image easyButton;
    private Image mediumButton;
    private Image hardButton;
    private Image backButton;

    public DifficultyScreen(final PuzzleGame game){
        // Replaces the default viewport the stage was built with, so drawing and touch mapping
        // both use the stretched virtual world.
        stage.setViewport(viewport);
        // Input goes to this stage as soon as the screen is constructed, not when it is shown.
        Gdx.input.setInputProcessor(stage);
        background=new Image(PuzzleGame.getTexture("UImage/background.png"));
        background.setBounds(0, 0,viewport.getWorldWidth() ,viewport.getWorldHeight() );
        dialog=new Image(PuzzleGame.getTexture("UImage/dialog.png"));
        // The dialog is 120% of the world in each direction and starts at -10%, so it overhangs
        // every edge by a tenth; a 360x640 world, for example, gives x from -36 to 396 and y from
        // -64 to 704.
        dialog.setBounds(viewport.getWorldWidth()*-.1f, viewport.getWorldHeight()*-.1f, viewport.getWorldWidth()*1.2f, viewport.getWorldHeight()*1.2f);
        // Tinting the picture black at half alpha turns it into a shade that darkens the
        // background beneath it.
        dialog.setColor(0,0,0,.5f);
        stage.addActor(background);
        stage.addActor(dialog);
        headerImage=new Image(PuzzleGame.getTexture("UImage/TypeButtons/category.png"));
        // The header spans 10% to 90% of the width and 75% to 90% of the height, above the
        // buttons.
        headerImage.setBounds(viewport.getWorldWidth()* 0.1f, viewport.getWorldHeight()*.75f,viewport.getWorldWidth()* 0.8f, viewport.getWorldHeight()*.15f);
        stage.addActor(headerImage);
        // The three buttons are stacked in the middle, 60% of world width wide and 10% of world
        // height high.
        easyButton=new Image(PuzzleGame.getTexture("UImage/TypeButtons/easy.png"));
        // Easy spans 55% to 65% of the height, and medium (40%) and hard (25%) sit lower with 5%
        // gaps between them; in a 640-high world that is 352-416, 256-320 and 160-224.
        easyButton.setBounds(viewport.getWorldWidth()* 0.2f, viewport.getWorldHeight()*.55f,viewport.getWorldWidth()* 0.6f, viewport.getWorldHeight()*.1f);
        easyButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Each difficulty button passes its own key to LevelSelectScreen, and JobsTest
                // expects easy, medium and hard to give grids of 4, 5 and 6. setScreen runs before
                // dispose, so this stage is torn down only after the game has moved to the new
                // screen.
                game.setScreen(new LevelSelectScreen(game,"novice"));
                dispose();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Actions.color with no duration takes effect on the next stage.act, so the grey
                // shows from the next frame. The ClickListener's result decides whether the later
                // touchUp for this pointer comes back to this listener.
                easyButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Release restores white whether or not it counts as a click, for example when the
                // finger slides off the button first.
                easyButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(easyButton);
        mediumButton=new Image(PuzzleGame.getTexture("UImage/TypeButtons/medium.png"));
        mediumButton.setBounds(viewport.getWorldWidth()* 0.2f, viewport.getWorldHeight()*.4f,viewport.getWorldWidth()* 0.6f, viewport.getWorldHeight()*.1f);
        mediumButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new LevelSelectScreen(game,"casual"));
                dispose();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mediumButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mediumButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(mediumButton);
        hardButton=new Image(PuzzleGame.getTexture("UImage/TypeButtons/hard.png"));
        hardButton.setBounds(viewport.getWorldWidth()* 0.2f, viewport.getWorldHeight()*.25f,viewport.getWorldWidth()* 0.6f, viewport.getWorldHeight()*.1f);
        hardButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new LevelSelectScreen(game,"expert"));
                dispose();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hardButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hardButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(hardButton);
        // The back button's height is also taken from the world width, so it is square in world
        // units at 20% of the width, for example 72x72 in a 360-wide world.
        backButton=new Image(PuzzleGame.getTexture("UImage/backbtn.png"));
        // Same place and size as the back button of the level picker.
        backButton.setBounds(viewport.getWorldWidth()*.06f, viewport.getWorldHeight()*.05f, viewport.getWorldWidth()*.2f, viewport.getWorldWidth()*.2f);
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Back builds a fresh MainMenuScreen rather than returning to an earlier instance.
                game.setScreen(new MainMenuScreen(game));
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
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Uses the frame time from Gdx.graphics rather than the delta argument. act advances the
        // colour actions set by the touch listeners and must run before draw for them to show this
        // frame.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera on the world, so the stretched world fills the window
        // from its origin.
        stage.getViewport().update(width,height, true);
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
        // toArray copies the actors first, because remove() alters the stage's live child array
        // and iterating that array directly would skip entries.
        for (Actor actor:stage.getActors().toArray()){
            // clear drops each actor's actions and listeners, so the click handlers no longer hang
            // off these actors.
            actor.clear();
            actor.remove();
        }

        stage.clear();
        // Stage.dispose frees the batch the stage created itself; the textures came from
        // PuzzleGame.getTexture and are not released here.
        stage.dispose();
    }
}
