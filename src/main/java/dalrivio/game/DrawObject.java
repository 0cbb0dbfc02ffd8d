package dalrivio.game;

/**
 * A SlideObject placed by its centre: scale sets its half sizes and Move its centre, in screen
 * pixels.
 */
public class DrawObject extends SlideObject {

	public DrawObject() {
		super(2, 2, 1, 1);
	}

	public void scale(float sx, float sy) {
		scale[0]=sx;
		scale[1]=sy;
	}

	public void Move(float x, float y) {
		translate[0]=x;
		translate[1]=y;
	}
}
