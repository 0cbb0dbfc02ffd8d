package dalrivio.game;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock: maxnum digits side by side, centred on a point. A digit is size times the shorter
 * screen side high and ratio times its height wide, so the clock stays on the screen.
 */
public class OpenGLTimer {
	public int maxnum;
	public List<TimerView> blocks = new ArrayList<TimerView>();

	public OpenGLTimer(float scr_w, float scr_h, float size, int maxnum, PointF centre, float ratio) {
		this.maxnum=maxnum;
		float h=.5f*size*Math.min(scr_w,scr_h);
		float w=ratio*h;
		for(int i=0;i<maxnum;i++){
			TimerView t=new TimerView();
			t.scale(w,h);
			t.Move(centre.x+(2*i+1-maxnum)*w,centre.y);
			blocks.add(t);
		}
	}

	/**
	 * Shows n's last maxnum digits; the leading places that n does not need are hidden.
	 */
	public void setNum(long n) {
		for(int i=maxnum-1;i>=0;i--){
			TimerView t=blocks.get(i);
			t.num=(int)(n%10);
			t.visible=n>0 || i==maxnum-1;
			n/=10;
		}
	}
}
