/*
 * Integer coordinates a piece must occupy for its slot to count as solved.
 */
package belrirel.puzzlegame1;

public class TargetPosition {
	public int targetX,targetY;

	public TargetPosition(int targetX, int targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
	}

}
