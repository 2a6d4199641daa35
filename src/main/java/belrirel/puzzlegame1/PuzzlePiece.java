/*
 * A draggable puzzle tile that wraps an Image. When the user drops it, it swaps places with an
 * overlapping tile and then checks whether every tile sits on its slot. It shares
 * LevelScreen.tiles, which it sorts in place, and LevelScreen.slots, whose entry i must hold the
 * target of the tile with the i-th smallest index.
 */
package belrirel.puzzlegame1;

import app.loading.LevelScreen;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PuzzlePiece{
	private Image image;
	private int index;
	public static Music snapSound;
	private ArrayList<PuzzlePiece> pieces;
	public static int moveCount = 0;

	public PuzzlePiece(TextureRegion region, int index) {
		image           = new Image(region);
		this.index      = index;
		// Keeps a reference to the shared list, so sorting it here reorders it for every piece and
		// for LevelScreen.
		pieces          = LevelScreen.tiles;
		// Building any piece resets the shared move counter to zero.
		moveCount       = 0;
		image.addListener(new DragListener() {
			float touchX = 0;
			float touchY = 0;
			float originX = 0;
			float originY = 0;
			int originZIndex = 0;

			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				touchX  = x;
				touchY  = y;
				originX = image.getX();
				originY = image.getY();
				originZIndex = image.getZIndex();
				// A z index of 100 draws the dragged tile above the others.
				image.setZIndex(100);
			}

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// x and y are relative to the image, so this moves it by the finger's offset from
				// the first touch point.
				image.moveBy(x-touchX, y-touchY);
			}

			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer) {
				// Swap with the first other piece that overlaps by at least half a block in both directions
				for (PuzzlePiece target : pieces) {
					// The threshold uses integer division: with blockSize 80, each overlap side
					// must be at least 40.
					if(target.getBounds().overlaps(getBounds()) && !target.getImage
							().equals(image)
							&& intersect(target.getBounds(), getBounds()).height >= PuzzleGame.blockSize/2
							&& intersect(target.getBounds(),  getBounds()).width >= PuzzleGame.blockSize/2) {


						// The dropped tile takes the target's bounds. The target moves to the spot
						// where the drag began.
						image.setBounds(target.getImage()
								.getX(), target.getImage().getY(), target.getImage().getWidth(), target
								.getImage().getHeight());
						image.setZIndex(originZIndex);

						target.getImage().setBounds(originX, originY, image.getWidth(), image
								.getHeight());
						target.getImage().setZIndex(originZIndex);
						moveCount++;

						if(PuzzleGame.soundEnabled)
							snapSound.play();
						checkPuzzleSolved();
						return;
					}
				}
				// With no qualifying target, the tile animates back to where the drag began.
				image.addAction(Actions.moveTo(originX, originY));
			}

			private void checkPuzzleSolved() {
				// Sorting by index lets list position i line up with slot i.
				Collections.sort(pieces, new Comparator<PuzzlePiece>() {
					@Override
					public int compare(PuzzlePiece piece1, PuzzlePiece piece2) {
						if(piece1.index == piece2.index) return 0;
						return (piece1.index > piece2.index) ? 1: -1;
					}
				});

				int count = 0;
				for(int i = 0; i< pieces.size(); i++)
				{
					float pieceX = pieces.get(i).getImage().getX();
					float pieceY = pieces.get(i).getImage().getY();
					// The casts truncate the positions. Counting stops at the first tile that is
					// off its slot, so count reaches the total only when all tiles match.
					if((int) pieceX == LevelScreen.slots.get(i).targetX && (int) pieceY == LevelScreen.slots.get(i).targetY)
						count++;
					else
						break;
				}
				// For a gridSize of 3 this is 9 tiles.
				int totalBlocks = (int) Math.pow(LevelScreen.gridSize, 2);
				System.out.println("Count="+count+" TotalBlocks="+totalBlocks);
				if(count == totalBlocks)
				{
					// Make Level Cleared!!!
					LevelScreen.cleared = true;
				}
			}
		});
	}
	/**
	 * Overlap rectangle of two boxes. For x 0 and width 80 against x 50 and width 80, it gives x
	 * 50 and width 30. Width or height is negative when the boxes don't overlap.
	 */
	public Rectangle intersect(Rectangle r1, Rectangle r2) {
		Rectangle result = new Rectangle();
		result.x = Math.max(r1.x, r2.x);
		result.width = Math.min(r1.x + r1.width, r2.x+ r2.width) - result.x;
		result.y = Math.max(r1.y, r2.y);
		result.height = Math.min(r1.y + r1.height, r2.y+ r2.height) - result.y;
		return result;
	}

	public Image getImage() {
		return image;
	}

	public Rectangle getBounds() {
		return new Rectangle(image.getX(), image.getY(), image.getWidth(), image
				.getHeight());
	}


}
