/*
 * Builds a scene2d settings screen with music and sound toggles, a reset-progress confirmation and
 * a scrolling credits panel. The constructor creates every actor on one Stage and points input at
 * it. render then acts and draws that stage each frame. The music and sound toggles read and write
 * the static flags and preferences on PuzzleGame, so other screens see the new values. The credits
 * actors stay on the stage and are only shown or hidden. The reset actors are added when Reset is
 * clicked and removed on yes or no. Back switches to the main menu and then disposes this screen's
 * stage.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import belrirel.puzzlegame1.PuzzleGame;

/*
 * Shows the Credits/About and also for Reset
 */
public class SettingsScreen implements Screen{
	/**
	 * Owns every actor on this screen, and dispose tears it down. Actors added later draw on top
	 * of earlier ones, so add order decides layering.
	 */
	private Stage stage;
	private StretchViewport viewport;
	private Image background,dialogImage;
	private Label titleLabel;
	private Image bgmButton,sfxButton,resetButton,aboutButton,backButton;
	
	/**
	 * Credits actors that are shown and hidden together by the About and OK buttons.
	 */
	private Array<Actor> aboutActors;
	private Image aboutBackdrop;
	private Label aboutHeading;
	private Image aboutPanel;
	private Label aboutText;
	private ScrollPane aboutScroll;
	private Image okButton;
	
	/**
	 * Confirmation actors. Unlike the credits group, they sit on the stage only while the dialog
	 * is open.
	 */
	private Array<Actor> resetActors;
	private Image resetDialog;
	private Image yesButton,noButton;
	private Label resetLabel;
	
	/**
	 * The game is captured by the Back listener so it can switch screens. All layout is in world
	 * units taken from the viewport, not in pixels.
	 */
	public SettingsScreen(final PuzzleGame game) {
		stage=new Stage();
		viewport=new StretchViewport(PuzzleGame.virtualWidth, PuzzleGame.virtualHeight);
		stage.setViewport(viewport);
		// Must run before any touch, or the listeners below never receive events.
		Gdx.input.setInputProcessor(stage);
		
		// Background with a dimming overlay
		background=new Image(PuzzleGame.getTexture("UImage/background.png"));
		background.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
		stage.addActor(background);
		dialogImage=new Image(PuzzleGame.getTexture("UImage/dialog.png"));
		// Oversized by 10% on each side so the tint covers the whole world. With a 360 by 640
		// world it spans -36 to 396 across and -64 to 704 up.
		dialogImage.setBounds(viewport.getWorldWidth()*-0.1f, viewport.getWorldHeight()*-0.1f, viewport.getWorldWidth()*1.2f, viewport.getWorldHeight()*1.2f);
		// Black at half alpha darkens the background drawn underneath it.
		dialogImage.setColor(0f, 0f, 0f, 0.5f);
		stage.addActor(dialogImage);
		
		// Fonts come from an asset manager, so they must already be loaded when this screen is
		// built.
		BitmapFont titleFont=PuzzleGame.fontManager.get("settTitle.ttf",BitmapFont.class);
		BitmapFont aboutFont=PuzzleGame.fontManager.get("aboutText.ttf",BitmapFont.class);
		titleLabel=new Label("Settings", new Label.LabelStyle(titleFont, Color.WHITE));
		titleLabel.setBounds(viewport.getWorldWidth()*0.285f, viewport.getWorldHeight()*0.80f, viewport.getWorldWidth()*0.4f, viewport.getWorldHeight()*0.09f);
		titleLabel.setAlignment(Align.center);
		stage.addActor(titleLabel);
		
		bgmButton=new Image();
		// The initial icon mirrors the current flag, so the button matches the saved state on
		// entry.
		if(PuzzleGame.musicEnabled)
			bgmButton.setDrawable(new TextureRegionDrawable(new TextureRegion(PuzzleGame.getTexture("UImage/setting/bgmbtn.png"))));
		else	
			bgmButton.setDrawable(new TextureRegionDrawable(new TextureRegion(PuzzleGame.getTexture("UImage/setting/bgmd.png"))));
		// Width and height both use world width, so the button is square in world units. With a
		// 360-wide world it is 90 by 90.
		bgmButton.setBounds(viewport.getWorldWidth()*0.22f, viewport.getWorldHeight()*0.6f, viewport.getWorldWidth()*.25f, viewport.getWorldWidth()*.25f);
		bgmButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Flips the shared flag and swaps the icon in the same step, so the picture always
				// matches the value.
				if(PuzzleGame.musicEnabled){
					PuzzleGame.musicEnabled=false;
					bgmButton.setDrawable(new TextureRegionDrawable(new TextureRegion(PuzzleGame.getTexture("UImage/setting/bgmd.png"))));
				}
				else{
					PuzzleGame.musicEnabled=true;
					bgmButton.setDrawable(new TextureRegionDrawable(new TextureRegion(PuzzleGame.getTexture("UImage/setting/bgmbtn.png"))));
				}
				// Saved under "BGM" and flushed at once, so the choice survives a restart without
				// waiting for the screen to close.
				PuzzleGame.preferences.putBoolean("BGM", PuzzleGame.musicEnabled);
				PuzzleGame.preferences.flush();
			}
			// The press tint is gray on down and white on up. Calling super keeps ClickListener's
			// press tracking, and returning its result keeps touchUp and clicked being delivered.
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				bgmButton.addAction(Actions.color(Color.GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				bgmButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		stage.addActor(bgmButton);
		
		sfxButton=new Image();
		// Same scheme as the music button, using the soundEnabled flag and the "SFX" key.
		if(PuzzleGame.soundEnabled)
			sfxButton.setDrawable(new TextureRegionDrawable(new TextureRegion(PuzzleGame.getTexture("UImage/setting/sfx.png"))));
		else
			sfxButton.setDrawable(new TextureRegionDrawable(new TextureRegion(PuzzleGame.getTexture("UImage/setting/sfx2.png"))));
		sfxButton.setBounds(viewport.getWorldWidth()*0.52f, viewport.getWorldHeight()*0.6f, viewport.getWorldWidth()*.25f, viewport.getWorldWidth()*.25f);
		sfxButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(PuzzleGame.soundEnabled){
					PuzzleGame.soundEnabled=false;
					sfxButton.setDrawable(new TextureRegionDrawable(new TextureRegion(PuzzleGame.getTexture("UImage/setting/sfx2.png"))));
				}
				else{
					PuzzleGame.soundEnabled=true;
					sfxButton.setDrawable(new TextureRegionDrawable(new TextureRegion(PuzzleGame.getTexture("UImage/setting/sfx.png"))));
				}
				PuzzleGame.preferences.putBoolean("SFX", PuzzleGame.soundEnabled);
				PuzzleGame.preferences.flush();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				sfxButton.addAction(Actions.color(Color.GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				sfxButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		stage.addActor(sfxButton);
		
		resetButton=new Image(PuzzleGame.getTexture("UImage/setting/resetbtn.png"));
		resetButton.setBounds(viewport.getWorldWidth()*0.22f, viewport.getWorldHeight()*0.42f, viewport.getWorldWidth()*.25f, viewport.getWorldWidth()*.25f);
		resetButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Adding the actors after everything else puts the dialog on top. Clicking again
				// re-adds actors that are already on the stage, because scene2d removes an actor
				// from its old parent first.
				for(Actor actor:resetActors)
					stage.addActor(actor);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				resetButton.addAction(Actions.color(Color.GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				resetButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		stage.addActor(resetButton);
		
		// The credits group is built here but only put on the stage after the Back button, so it
		// layers above every settings button.
		aboutActors=new Array<>();
		aboutBackdrop=new Image(PuzzleGame.getTexture("UImage/TypeButtons/backtile2.png"));
		aboutBackdrop.setBounds(viewport.getWorldWidth()*0.1f, viewport.getWorldHeight()*0.1f, viewport.getWorldWidth()*0.8f, viewport.getWorldHeight()*0.8f);
		aboutActors.add(aboutBackdrop);
		
		aboutHeading=new Label("About", new Label.LabelStyle(titleFont, Color.WHITE));
		aboutHeading.setAlignment(Align.center);
		aboutHeading.setBounds(viewport.getWorldWidth()*0.235f, viewport.getWorldHeight()*0.81f,viewport.getWorldWidth()*0.5f,viewport.getWorldHeight()*0.1f);
		aboutActors.add(aboutHeading);
		
		// A white texture tinted black gives a solid dark panel behind the scrolling text.
		aboutPanel=new Image(PuzzleGame.getTexture("UImage/TypeButtons/white.png"));
		aboutPanel.setColor(Color.BLACK);
		aboutPanel.setBounds(viewport.getWorldWidth()*0.15f, viewport.getWorldHeight()*0.23f, viewport.getWorldWidth()*0.7f, viewport.getWorldHeight()*0.6f);
		aboutActors.add(aboutPanel);
		
		// The text uses CRLF line breaks. Its height grows with the line count, which is what
		// makes the scroll pane scroll.
		aboutText=new Label("", new Label.LabelStyle(aboutFont, Color.WHITE));
		aboutText.setText("\r\n" + 
						"Developed by: Example Studio\r\n"+
						"Email: contact@studio.example\r\n"+
						"\r\n"+
						"Credits:-\r\n"+
						"------------\r\n"+
						"https://dabuttonfactory.com\r\n"+
						"(Buttons/Images)\r\n"+
						"https://cooltext.com(Font/Texts)\r\n"+
						"https://pixabay.com\r\n"+
						"(Royalty Free Images)\r\n"+
						"\r\n"+
						"Music/Sounds:-\r\n"+
						"-------------------\r\n"+
						"Background Music: \r\n"+
						"Loop_CutePuzzle_00 by Melody Maker\r\n"+
						"(Changed format to OGG)\r\n"+
						"(https://freesound.org/s/323881/) \r\n"+
						"Game UI: https://freesound.org/s/370961/ (CC0 License)\r\n"+
						"Game Complete:\r\n"+
						"Mystic Flute 1 by Tune Crafter\r\n"+
						"(Changed format to OGG)\r\n"+
						"(https://freesound.org/s/145427/)\r\n"+
						"\r\n"+
						"License:https://creativecommons.org/licenses/by/3.0/\r\n" +
						"\r\n"+
						"GameMusic:Urban Flow Loop\r\n" + 
						"(https://freesound.org/s/243696/)");
		
		aboutScroll=new ScrollPane(aboutText);
		// Both axes are allowed to scroll, so long credit lines can be panned sideways as well as
		// down.
		aboutScroll.setScrollingDisabled(false, false);
		aboutScroll.setLayoutEnabled(true);
		aboutScroll.setFadeScrollBars(false);
		// Same bounds as the black panel, so the text scrolls exactly over it.
		aboutScroll.setBounds(viewport.getWorldWidth()*0.15f, viewport.getWorldHeight()*0.23f, viewport.getWorldWidth()*0.7f, viewport.getWorldHeight()*0.6f);
		aboutActors.add(aboutScroll);
		
		okButton=new Image(PuzzleGame.getTexture("UImage/ok.png"));
		okButton.setBounds(viewport.getWorldWidth()*0.42f, viewport.getWorldHeight()*0.12f, viewport.getWorldWidth()*.15f, viewport.getWorldWidth()*.15f);
		aboutActors.add(okButton);
		okButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Hide is an action, so it takes effect on the next stage.act in render rather
				// than right away. The actors stay on the stage for reuse.
				for(Actor actor:aboutActors)
					actor.addAction(Actions.hide());
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				okButton.addAction(Actions.color(Color.GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				okButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		
		aboutButton=new Image(PuzzleGame.getTexture("UImage/setting/aboutbtn.png"));
		aboutButton.setBounds(viewport.getWorldWidth()*0.52f, viewport.getWorldHeight()*0.42f, viewport.getWorldWidth()*.25f, viewport.getWorldWidth()*.25f);
		aboutButton.addListener(new ClickListener(){

			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Show likewise applies on the next act. It reveals the whole group that was
				// hidden when the screen was built.
				for(Actor actor:aboutActors)
					actor.addAction(Actions.show());
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				aboutButton.addAction(Actions.color(Color.GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				aboutButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}

		});
		stage.addActor(aboutButton);
		
		backButton=new Image(PuzzleGame.getTexture("UImage/backbtn.png"));
		backButton.setBounds(viewport.getWorldWidth()*0.4f, viewport.getWorldHeight()*0.25f, viewport.getWorldWidth()*.2f, viewport.getWorldWidth()*.2f);
		backButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);	
				// The new screen is set first. Then dispose, which here resolves to this screen's
				// method because ClickListener has none, clears and frees this stage.
				game.setScreen(new MainMenuScreen(game));
				dispose();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				backButton.addAction(Actions.color(Color.GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				backButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		stage.addActor(backButton);
		
		// The about panel is added once and toggled by hiding/showing
		for(Actor actor:aboutActors){
			if(actor!=null){
				stage.addActor(actor);
				actor.addAction(Actions.hide());
			}
		}
		
		// Filled here but shown only when Reset is clicked, so on first display the dialog is
		// absent.
		resetActors=new Array<>();
		resetDialog=new Image(PuzzleGame.getTexture("UImage/dialog.png"));
		resetDialog.setBounds(viewport.getWorldWidth()*0.1041f, viewport.getWorldHeight()*0.35f, viewport.getWorldWidth()*0.8f, viewport.getWorldHeight()*0.25f);
		resetActors.add(resetDialog);
		
		yesButton=new Image(PuzzleGame.getTexture("UImage/TypeButtons/right.png"));
		yesButton.setBounds(viewport.getWorldWidth()*0.25f, viewport.getWorldHeight()*0.37f, viewport.getWorldWidth()*.15f, viewport.getWorldWidth()*.15f);
		yesButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Progress for the three round counters and the coin count is set to 0 and
				// flushed. Other keys, such as BGM and SFX, are left unchanged.
				PuzzleGame.preferences.putInteger("EasyRound", 0);
				PuzzleGame.preferences.putInteger("CasualRound", 0);
				PuzzleGame.preferences.putInteger("ExpertRound", 0);
				PuzzleGame.preferences.putInteger("NumCoins", 0);
				PuzzleGame.preferences.flush();
				// Removing detaches the actors but keeps them in resetActors, so Reset can open
				// the dialog again.
				for(Actor actor:resetActors)
					actor.remove();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				yesButton.addAction(Actions.color(Color.GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				yesButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		resetActors.add(yesButton);
		
		noButton=new Image(PuzzleGame.getTexture("UImage/TypeButtons/cross.png"));
		noButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Closes the dialog without touching preferences.
				for(Actor actor:resetActors)
					actor.remove();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				noButton.addAction(Actions.color(Color.GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				noButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		noButton.setBounds(viewport.getWorldWidth()*0.62f, viewport.getWorldHeight()*0.37f, viewport.getWorldWidth()*.15f, viewport.getWorldWidth()*.15f);
		resetActors.add(noButton);
		
		BitmapFont font=PuzzleGame.fontManager.get("coinText.ttf",BitmapFont.class);
		// The "0" passed to the constructor is replaced on the next line by the prompt.
		resetLabel=new Label("0", new Label.LabelStyle(font, Color.WHITE));
		resetLabel.setText("Reset all progress?");
		resetLabel.setAlignment(Align.center);
		// Height uses world width like the buttons. The centered text is placed between the yes
		// and no icons.
		resetLabel.setBounds(viewport.getWorldWidth()*0.415f, viewport.getWorldHeight()*0.47f, viewport.getWorldWidth()*.19f, viewport.getWorldWidth()*.19f);
		resetActors.add(resetLabel);
	}
	
	@Override
	public void dispose() {
		// Copies the actors to a plain array first, because removing actors while iterating the
		// stage's live list would skip entries.
		for(Actor actor:stage.getActors().toArray()){
			// Clears actions and listeners before removal, so none of this screen's handlers can
			// fire again.
			actor.clear();
			actor.remove();
		}
		stage.clear();
		// Releases the stage's own batch. Textures and fonts come from PuzzleGame and are not
		// freed here.
		stage.dispose();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		// Only the color buffer is cleared each frame. The full-screen background repaints
		// everything afterwards.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Advances pending actions, including the show, hide and color actions queued by the
		// listeners, then draws the result.
		stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true centers the camera, so world (0,0) maps to the screen's bottom-left after
		// stretching.
		stage.getViewport().update(width, height,true);
	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {

	}

}
