/*
 * Shows the ten levels of one difficulty as cards in a horizontally scrolling row, and opens a
 * LevelScreen when an unlocked card is tapped. The constructor builds everything. The difficulty
 * string chooses the image-name map, the saved completed count, and the static
 * LevelScreen.levelKey and gridSize. These are all set before any card listener can create a
 * LevelScreen. Each card is a Table holding a number label, a picture with a lock stacked over it
 * when needed, and a play button. Leaving for LevelScreen or DifficultyScreen first swaps the
 * screen, then disposes this screen's stage.
 */
package app.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.HashMap;

import belrirel.puzzlegame1.PuzzleGame;

public class LevelSelectScreen implements Screen{
    /**
     * Static and shared by every instance. It starts out as set 0, and the constructor replaces it
     * for the chosen difficulty. The card loop reads keys 0 to 9 from it.
     */
    public static HashMap<Integer,String> levelImageNames=PuzzleGame.getSpriteNames(0);
    Stage stage=new Stage();
    StretchViewport viewport=new StretchViewport(PuzzleGame.virtualWidth,PuzzleGame.virtualHeight);
    private Image background;
    private Table levelTable;
    private ScrollPane scrollPane;
    private Image backButton;
    private Image coinImage;
    private Image roundHeader;
    private Label coinLabel;
    private Actor dialog;
    public LevelSelectScreen(final PuzzleGame game,String type){
        stage.setViewport(viewport);
        // Sends all touches to this stage, so only the actors built below react to input while
        // this screen is current.
        Gdx.input.setInputProcessor(stage);
        background=new Image(PuzzleGame.getTexture("UImage/background.png"));
        background.setBounds(0, 0,viewport.getWorldWidth() ,viewport.getWorldHeight() );
        stage.addActor(background);
        dialog=new Image(PuzzleGame.getTexture("UImage/dialog.png"));
        // Oversized by 10% on each side so the half-transparent black layer dims the whole
        // background. With a world 360 wide it spans x from -36 to 396.
        dialog.setBounds(viewport.getWorldWidth()*-.1f, viewport.getWorldHeight()*-.1f, viewport.getWorldWidth()*1.2f, viewport.getWorldHeight()*1.2f);
        dialog.setColor(0,0,0,.5f);
        stage.addActor(dialog);
        BitmapFont font=PuzzleGame.fontManager.get("roundFont.ttf", BitmapFont.class);
        BitmapFont buttonFont=PuzzleGame.fontManager.get("playFont.ttf", BitmapFont.class);
        BitmapFont textFont=PuzzleGame.fontManager.get("coinText.ttf",BitmapFont.class);
        levelTable=new Table();
        scrollPane=new ScrollPane(levelTable);
        // The first argument enables horizontal scrolling and the second disables vertical, so the
        // single row of cards scrolls sideways only.
        scrollPane.setScrollingDisabled(false,true);
        // The pane spans from 20% to 87% of the world height, which is the band between the back
        // and coin buttons at the bottom and the header at the top.
        scrollPane.setBounds(0, viewport.getWorldHeight()*.2f, viewport.getWorldWidth(), viewport.getWorldHeight()*.67f);
        // Stays 0 if the type matches none of the three strings. Only the first card is unlocked
        // then, and levelImageNames, levelKey and gridSize keep whatever values they had before.
        int numCompleted=0;
        // A null type throws NullPointerException here, because equals is called on it.
        if (type.equals("novice")){
            LevelSelectScreen.levelImageNames=PuzzleGame.getSpriteNames(0);
            numCompleted=PuzzleGame.preferences.getInteger("EasyRound",0);
            LevelScreen.levelKey="EasyRound";
            LevelScreen.gridSize=4;
        }else if (type.equals("casual")){
            LevelSelectScreen.levelImageNames=PuzzleGame.getSpriteNames(1);
            numCompleted=PuzzleGame.preferences.getInteger("CasualRound",0);
            LevelScreen.levelKey="CasualRound";
            LevelScreen.gridSize=5;

        }else if (type.equals("expert")){
            LevelSelectScreen.levelImageNames=PuzzleGame.getSpriteNames(2);
            numCompleted=PuzzleGame.preferences.getInteger("ExpertRound",0);
            LevelScreen.levelKey="ExpertRound";
            LevelScreen.gridSize=6;
        }
        // Declared outside the loop, so once it turns true it stays true for every later card.
        boolean locked=false;
        for (int i=0;i<10;i++){
            final int index=i;
            final Table level=new Table();
            level.setWidth(viewport.getWorldWidth()*.6f);
            level.setHeight(viewport.getWorldHeight()*.6f);
            level.setBackground(new TextureRegionDrawable(new TextureRegion(PuzzleGame.getTexture("UImage/TypeButtons/backtile2.png"))));
            Label.LabelStyle style=new Label.LabelStyle(font, Color.WHITE);
            level.add(new Label(""+(i+1), style));
            level.row();
            final Stack lockStack=new Stack();
            final String levelName=LevelSelectScreen.levelImageNames.get(i);
            final Image levelImage=new Image(PuzzleGame.getTexture("Images/" + levelName + ".jpg"));
            lockStack.add(levelImage);
            // once a level beyond the completed count is reached, it and all following levels stay locked
            if (i>numCompleted){
                locked=true;
            }
            // With numCompleted 2, cards 0, 1 and 2 are unlocked, and cards 3 to 9 get the lock, a
            // gray tint and no listeners. So numCompleted + 1 cards are playable, up to all ten.
            if (locked){
                final Image lockImage=new Image(PuzzleGame.getTexture("UImage/lock.png"));
                lockImage.setAlign(Align.center);
                // The lock sits inside a Table so it keeps its own size and is centered, instead
                // of being stretched to fill the Stack the way the level picture is.
                Table table=new Table();
                table.add(lockImage);
                levelImage.setColor(Color.GRAY);
                lockStack.add(table);
            }
            // Cell sizes come from the card's fixed width and height set above, which are 60% of
            // the world size. They do not come from its laid-out size.
            level.add(lockStack).height(level.getHeight()*.5f).width(level.getWidth()*.85f).pad(0,level.getWidth()*.1f,level.getWidth()*.1f,level.getWidth()*.1f);
            level.row();
            final Stack stack=new Stack();
            final Image playButton=new Image(PuzzleGame.getTexture("UImage/TypeButtons/pbutton.png"));
            stack.add(playButton);
            // Only unlocked cards get listeners. Taps on a locked card's picture or play button do
            // nothing.
            if (!locked){
                playButton.setColor(Color.GREEN);
                playButton.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // index is the 0-based loop counter, while the card label shows i+1. The
                        // final copies index and levelName let the anonymous listener capture this
                        // iteration's values.
                        game.setScreen(new LevelScreen(game,levelName, index));
                        // Runs inside this stage's own event dispatch. After this call the stage
                        // is cleared and disposed, so no code here may use it again.
                        dispose();
                    }

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Tints the button darker while held, and touchUp tints it back. Returning
                        // super's result keeps ClickListener tracking the press, which clicked
                        // depends on.
                        playButton.addAction(Actions.color(Color.FOREST));
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        playButton.addAction(Actions.color(Color.GREEN));
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
                levelImage.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.setScreen(new LevelScreen(game,levelName, index));
                        dispose();
                    }
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        levelImage.addAction(Actions.color(Color.GRAY));
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        levelImage.addAction(Actions.color(Color.WHITE));
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
            }

            final Label playLabel=new Label("play",new Label.LabelStyle(buttonFont,Color.WHITE));
            playLabel.setAlignment(Align.center);
            // With touches disabled, a tap on the text falls through to the play button below it
            // in the Stack.
            playLabel.setTouchable(Touchable.disabled);
            stack.add(playLabel);
            level.add(stack).height(level.getHeight()*.1f).width(level.getWidth()*.85f).pad(0, level.getWidth()*.1f, level.getWidth()*.1f, level.getWidth()*.1f);
            // A spacer one tenth of the world width goes before each card. levelTable never calls
            // row(), so the ten spacers and ten cards fill one row of twenty cells.
            Actor widthActor=new Actor();
            widthActor.setWidth(viewport.getWorldWidth()*.1f);
            levelTable.add(widthActor);
            levelTable.add(level);
        }
        scrollPane.setLayoutEnabled(true);
        scrollPane.setFadeScrollBars(false);
        stage.addActor(scrollPane);
        backButton=new Image(PuzzleGame.getTexture("UImage/backbtn.png"));
        // Both the width and the height use the world width, so the button stays square whatever
        // the aspect ratio.
        backButton.setBounds(viewport.getWorldWidth()*.06f, viewport.getWorldHeight()*.05f, viewport.getWorldWidth()*.2f, viewport.getWorldWidth()*.2f);
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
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
        coinImage=new Image(PuzzleGame.getTexture("UImage/coin.png"));
        coinImage.setBounds(viewport.getWorldWidth()* 0.75f, viewport.getWorldHeight()*.05f,viewport.getWorldWidth()* .2f, viewport.getWorldWidth()*.2f);
        stage.addActor(coinImage);
        coinLabel=new Label("0",new Label.LabelStyle(textFont, Color.WHITE));
        // The coin count is read once here and does not refresh while the screen stays open.
        coinLabel.setText(""+PuzzleGame.preferences.getInteger("NumCoins",0));
        coinLabel.setAlignment(Align.center);
        // Same bounds as coinImage, so the centered number is drawn over the coin.
        coinLabel.setBounds(viewport.getWorldWidth()* 0.75f, viewport.getWorldHeight()*.05f,viewport.getWorldWidth()* .2f, viewport.getWorldWidth()*.2f);
        stage.addActor(coinLabel);
        roundHeader=new Image(PuzzleGame.getTexture("UImage/TypeButtons/SelectRound.png"));
        roundHeader.setBounds(viewport.getWorldWidth()* .1f,viewport.getWorldHeight()*.85f ,viewport.getWorldWidth()* .7f, viewport.getWorldHeight()*.09f);
        stage.addActor(roundHeader);
    }
    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Uses the global frame delta and ignores the delta parameter.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        // true re-centres the camera. StretchViewport fills the window by scaling the fixed world,
        // even if that distorts it.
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
        // Iterates over a copy of the actor array, so removing actors inside the loop does not
        // change the collection being walked. clear() also drops each actor's actions and
        // listeners.
        for (Actor actor:stage.getActors().toArray()){
            actor.clear();
            actor.remove();
        }

        stage.clear();
        // After this the stage cannot be used. dispose must run at most once, and only after the
        // new screen has been set.
        stage.dispose();
    }
}
