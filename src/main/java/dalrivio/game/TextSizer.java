package dalrivio.game;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Finds a text size that fits a view by bisecting over 0 to 100.
 */
public class TextSizer {
	private final Paint pa;
	private final static int iterate = 6;	
	
	public TextSizer(){
		pa = new Paint();
		pa.setTextAlign(Paint.Align.CENTER);
	}
	
	/**
	 * Get text size for certain view
	 * @param v view the text is sized for
	 * @param txt text to fit
	 * @return text size fitting the view
	 */
	public float getTextSize(View v , String txt){
		// "hj" adds an ascender and a descender, so the height covers the full line.
		String text = txt+"hj"; //guess the hangs of letters to size text
		int w = 0;
		int h = 0;
		// Get Width and Height  from View using it's properties
		// A CheckBox is a TextView too, so it is tested first.
		if(v instanceof CheckBox){
			h =  v.getHeight();
			// The check box square is assumed to be as wide as the view is tall.
			w = v.getWidth() - h;
		}else if(v instanceof TextView){
			w = v.getWidth();
			h = v.getHeight();
		}else if(v instanceof Button){
			w = v.getWidth();
			h = v.getHeight();
		}
		// Iterate to find the correct Width
		float max_old = 100;
		float max_new = 100;
		float min_new = 0;
		// Bisects between min_new and max_old. Six rounds give about 100/64 ≈ 1.6 precision. The
		// result never exceeds 100.
		for (int i = 0; i < iterate; i++) {
			pa.setTextSize(max_new);
			Rect rect = new Rect();
			pa.getTextBounds(text, 0, text.length(), rect);
			float text_w = rect.width()*1.1f;
			if(text_w>w){
				max_old = max_new;
				max_new = (max_new + min_new)/2;
			} else{				
				min_new = max_new;
				max_new = max_old;
				max_new = (max_new + min_new)/2;
			}
		}
		float maxW = max_new;
		// Iterate to find the correct Height
		max_old = 100;
		max_new = 100;
		min_new = 0;
		for (int i = 0; i < iterate; i++) {
			pa.setTextSize(max_new);
			Rect rect = new Rect();
			pa.getTextBounds(text, 0, text.length(), rect);
			float text_h = rect.height()*1.5f; // Gives better results
			if(text_h>h){
				max_old = max_new;
				max_new = (max_new + min_new)/2;
			} else{				
				min_new = max_new;
				max_new = max_old;
				max_new = (max_new + min_new)/2;
			}					
		}
		float maxH = max_new;		
		//Return min value for M
		return 0.8f*Math.min(maxW,maxH);
	}
	

}
