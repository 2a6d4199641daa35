/*
 * Builds the main menu. It shows a background, a dimming layer, a play button, a header and four
 * round buttons along the bottom. Play and settings replace the screen and dispose this stage.
 * Rating, facebook and share pass an empty string to PuzzleGame.socialListener and leave the menu
 * in place. A four-part exit dialog is built up front but kept off the stage in exitDialogActors.
 * render adds it once the back key is down. Cancel detaches it again, and confirm closes the
 * screen, the game and then the app.
 */
package app.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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

import belrirel.puzzlegame1.PuzzleGame;

public class MainMenuScreen implements Screen{
    Stage stage=new Stage();
    StretchViewport viewport=new StretchViewport(PuzzleGame.virtualWidth,PuzzleGame.virtualHeight);
    private Image background;
    private Image dialog;
    private Image playButton;
    private Image headerImage;
    private Actor settingsButton;
    private Image ratingButton;
    private Image facebookButton;
    private Actor shareButton;
    /**
     * Holds the exit dialog's actors whether or not they are on the stage. Cancel only detaches
     * them, so they stay here and the next back press can add them again.
     */
    private Array<Actor> exitDialogActors;
    private Image exitDialogBackground;
    private Actor confirmExitButton;
    private Actor cancelExitButton;
    private Label exitDialogLabel;

    public MainMenuScreen(final PuzzleGame game){
        stage.setViewport(viewport);
        // Routes all input to this stage, so this screen's buttons and exit dialog receive
        // touches.
        Gdx.input.setInputProcessor(stage);
        background=new Image(PuzzleGame.getTexture("UImage/background.png"));
        background.setBounds(0, 0,viewport.getWorldWidth() ,viewport.getWorldHeight() );
        dialog=new Image(PuzzleGame.getTexture("UImage/dialog.png"));
        dialog.setBounds(viewport.getWorldWidth()*-.1f, viewport.getWorldHeight()*-.1f, viewport.getWorldWidth()*1.2f, viewport.getWorldHeight()*1.2f);
        dialog.setColor(0,0,0,.5f);
        playButton=new Image(PuzzleGame.getTexture("UImage/play1.png"));
        playButton.setBounds(viewport.getWorldWidth()*.3f, viewport.getWorldHeight()*.38f, viewport.getWorldWidth()*.4f, viewport.getWorldWidth()*.4f);
        playButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new DifficultyScreen(game));
                dispose();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playButton.addAction(Actions.color(Color.LIGHT_GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                playButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        // The order of adding sets the draw order: background, then the dim layer, then the play
        // button, and every later actor on top of those. Later actors are also hit-tested first.
        stage.addActor(background);
        stage.addActor(dialog);
        stage.addActor(playButton);
        headerImage=new Image(PuzzleGame.getTexture("UImage/TypeButtons/header.png"));
        headerImage.setBounds(viewport.getWorldWidth()* 0.05f, viewport.getWorldHeight()*.7f,viewport.getWorldWidth()* 0.9f, viewport.getWorldHeight()*.285f);
        stage.addActor(headerImage);
        settingsButton=new Image(PuzzleGame.getTexture("UImage/setting.png"));
        // The four bottom buttons sit at x 0.06, 0.29, 0.52 and 0.75 of the world width, each 0.18
        // wide, which leaves gaps of 0.05. The last one ends at 0.93. Their heights use the world
        // width, so they stay square.
        settingsButton.setBounds(viewport.getWorldWidth()* 0.06f, viewport.getWorldHeight()*.07f,viewport.getWorldWidth()* 0.18f, viewport.getWorldWidth()*.18f);
        settingsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new SettingsScreen(game));
                dispose();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                settingsButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                settingsButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(settingsButton);
        ratingButton=new Image(PuzzleGame.getTexture("UImage/rating.png"));
        ratingButton.setBounds(viewport.getWorldWidth()* 0.29f, viewport.getWorldHeight()*.07f,viewport.getWorldWidth()* 0.18f, viewport.getWorldWidth()*.18f);
        ratingButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // No screen change and no dispose here, so the menu stays usable after the call
                // returns.
                PuzzleGame.socialListener.openMarket("");
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ratingButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ratingButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(ratingButton);
        facebookButton=new Image(PuzzleGame.getTexture("UImage/facebook.png"));
        facebookButton.setBounds(viewport.getWorldWidth()* 0.52f, viewport.getWorldHeight()*.07f,viewport.getWorldWidth()* 0.18f, viewport.getWorldWidth()*.18f);
        facebookButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PuzzleGame.socialListener.openFacebook("");
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                facebookButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                facebookButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(facebookButton);
        shareButton=new Image(PuzzleGame.getTexture("UImage/share.png"));
        shareButton.setBounds(viewport.getWorldWidth()* 0.75f, viewport.getWorldHeight()*.07f,viewport.getWorldWidth()* 0.18f, viewport.getWorldWidth()*.18f);
        shareButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PuzzleGame.socialListener.shareGame("");
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                shareButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                shareButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(shareButton);
        // exit confirmation dialog, shown when the back key is pressed
        exitDialogActors=new Array<Actor>();
        exitDialogBackground=new Image(PuzzleGame.getTexture("UImage/dialog.png"));
        // The dialog box covers 80% of the world width and a quarter of its height. Its two
        // buttons sit just above its bottom edge, and the label sits near its middle.
        exitDialogBackground.setBounds(viewport.getWorldWidth()* .1041f, viewport.getWorldHeight()*.365f,viewport.getWorldWidth()* .8f, viewport.getWorldHeight()*.25f);
        exitDialogActors.add(exitDialogBackground);
        // The tick image confirms the exit. Its listener below tears everything down.
        confirmExitButton=new Image(PuzzleGame.getTexture("UImage/TypeButtons/right.png"));
        confirmExitButton.setBounds(viewport.getWorldWidth()* .25f, viewport.getWorldHeight()*.375f,viewport.getWorldWidth()* .15f, viewport.getWorldWidth()*.15f);
        confirmExitButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Removes the dialog first, then leaves this screen so no later frame draws it,
                // disposes it, then the game, and only then asks the app to exit.
                for (Actor actor:exitDialogActors){
                    actor.remove();
                }
                game.setScreen(null);
                dispose();
                game.dispose();
                Gdx.app.exit();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                confirmExitButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                confirmExitButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        exitDialogActors.add(confirmExitButton);
        cancelExitButton=new Image(PuzzleGame.getTexture("UImage/TypeButtons/cross.png"));
        // Adding the listener before setBounds below changes nothing, because bounds play no part
        // in attaching a listener.
        cancelExitButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only detaches the actors from the stage. The list is not cleared, so a later
                // back press shows the same dialog again.
                for (Actor actor:exitDialogActors){
                    actor.remove();
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                cancelExitButton.addAction(Actions.color(Color.GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                cancelExitButton.addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        cancelExitButton.setBounds(viewport.getWorldWidth()* .62f, viewport.getWorldHeight()*.375f,viewport.getWorldWidth()* .15f, viewport.getWorldWidth()*.15f);
        exitDialogActors.add(cancelExitButton);
        BitmapFont textFont=PuzzleGame.fontManager.get("coinText.ttf",BitmapFont.class);
        // The initial "0" is replaced by the next line before anything is drawn.
        exitDialogLabel=new Label("0",new Label.LabelStyle(textFont, Color.WHITE));
        exitDialogLabel.setText("Exit Game?");
        exitDialogLabel.setAlignment(Align.center);
        exitDialogLabel.setBounds(viewport.getWorldWidth()* 0.415f, viewport.getWorldHeight()*.47f,viewport.getWorldWidth()* .19f, viewport.getWorldWidth()*.19f);
        exitDialogActors.add(exitDialogLabel);
        // Stops the platform from acting on the back key itself, so render can poll it. This is a
        // setting on Gdx.input, not on this stage, so it stays in effect after this screen is
        // left.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        // Polled once per frame after drawing, so the dialog first shows on the next frame. While
        // the key is held, addActor runs every frame. Adding an actor that is already on the stage
        // moves it to the top, so the visible result stays the same.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)){
            for (Actor actor:exitDialogActors){
                stage.addActor(actor);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Keeps the fixed world stretched over the new window size, with the camera re-centred.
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
        // Walks a copied array so that removal does not disturb iteration. Exit dialog actors that
        // are not on the stage at this point are not reached by this loop.
        for (Actor actor:stage.getActors().toArray()){
            actor.clear();
            actor.remove();
        }

        stage.clear();
        // Called from the play, settings and confirm handlers after the screen has been swapped.
        // The stage must not be used afterwards.
        stage.dispose();
    }
}
