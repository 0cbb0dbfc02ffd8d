package dalrivio.game;

/**
 * One digit of the clock: num is the digit shown, 0 to 9.
 */
public class TimerView extends DrawObject {
	public int num;
	public boolean visible;
}
