/*
 * Shows a settings dialog whose framed background is the wood image scaled to the screen width and
 * clipped to rounded corners. Three check boxes mirror the boolean preferences THREED, LOCK and
 * TIMED in the private "SLIDEPUZZLE" store, writing each change back at once. The single button
 * closes the screen without further saving. On the first window focus change, text sizes from
 * TextSizer are applied to the message, the button and the check boxes.
 */
package dalrivio.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity {

	private Button savedata;
	private TextView text;
	private CheckBox threed,lock,timed;
	SharedPreferences preferences;
	/**
	 * Supplies the pixel text sizes that onWindowFocusChanged applies; created in onCreate.
	 */
	private TextSizer sizer;
	/**
	 * Set after the first sizing pass so later focus changes leave the text sizes alone.
	 */
	private boolean sized=false;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Both frame dimensions below derive from the screen width only, so the dialog keeps a 9:7
        // shape whatever the screen height.
        int scr=metrics.widthPixels;
        
        sizer=new TextSizer();
        
        
        preferences=getSharedPreferences("SLIDEPUZZLE",MODE_PRIVATE);
        
        
        FrameLayout fr=(FrameLayout) findViewById(R.id.superframer);
        
        
        // For a 720 px wide screen: height floor(648.0)=648, width floor(504.0)=504, and the
        // corner radius below is round(36.0)=36.
        int height=(int) FloatMath.floor(.9f*scr);
        int width=(int) FloatMath.floor(.7f*scr);
        
        fr.getLayoutParams().height=height;
        fr.getLayoutParams().width=width;
        
        ImageView back=(ImageView) findViewById(R.id.backgrsettings);
        
        Bitmap bmp=BitmapFactory.decodeResource(getResources(),R.raw.wood);
        
        bmp = getRoundedCornerBitmap(bmp,width,height, Math.round(.05f*scr));
        back.setImageBitmap(bmp);
      
        
        
        
        
        
        text=(TextView)findViewById(R.id.messaged);
        
        threed=(CheckBox)findViewById(R.id.threed);
        // THREED defaults to on, while LOCK and TIMED default to off; each listener commits
        // synchronously, so the stored value matches the box as soon as it is toggled.
        threed.setChecked(preferences.getBoolean("THREED", true));
        threed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences.Editor edit=preferences.edit();
				edit.putBoolean("THREED",isChecked);
				edit.commit();
			}
        	
        });
        
        
        lock=(CheckBox)findViewById(R.id.lock);
        lock.setChecked(preferences.getBoolean("LOCK", false));
        lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences.Editor edit=preferences.edit();
				edit.putBoolean("LOCK",isChecked);
				edit.commit();
				// The hint is shown only when the lock is switched on, not when it is cleared.
				if(isChecked){
					Toast.makeText(getApplicationContext(),"Tap the 'BACK-button' three times fast to quit",
							Toast.LENGTH_LONG).show();
				}
			}
        	
        });
        
        
        timed=(CheckBox)findViewById(R.id.timed);
        timed.setChecked(preferences.getBoolean("TIMED", false));
        timed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences.Editor edit=preferences.edit();
				edit.putBoolean("TIMED",isChecked);
				edit.commit();
			}
        	
        });
        
        savedata=(Button)findViewById(R.id.cleardata);
        savedata.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Closing is all the button does; the check boxes have already stored their
				// values.
				finish();
			}
        });
        
        
	}
	
	/**
	 * Scales bmp to width by height, then returns a new ARGB bitmap the same size in which only
	 * the pixels inside a rectangle with corner radius round remain; the rest stay fully
	 * transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bmp, int width, int height, int round) {
		 bmp=Bitmap.createScaledBitmap(bmp,width,height,true);
		 Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp
		 .getHeight(), Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(output);
	
		 final int color = 0xff424242;
		 final Paint paint = new Paint();
		 final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
		 final RectF rectF = new RectF(rect);
	
		 paint.setAntiAlias(true);
		 // Starts from a fully transparent canvas, so the area outside the rounded shape keeps
		 // alpha zero.
		 canvas.drawARGB(0, 0, 0, 0);
		 paint.setColor(color);
		 // Only the alpha of this shape matters: with SRC_IN the grey colour is replaced by the
		 // bitmap pixels, and the shape's opacity decides where they appear.
		 canvas.drawRoundRect(rectF, round, round, paint);
	
		 // keep only the bitmap pixels that fall inside the rounded rectangle
		 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		 canvas.drawBitmap(bmp, rect, rect, paint);
	
		 return output;
	}
		
	public void onWindowFocusChanged(boolean hasfocus){
		super.onWindowFocusChanged(hasfocus);
		if(!sized){
		// The message and the button share the size computed from the message text.
		float t=sizer.getTextSize(text, text.getText().toString());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX,t);
		savedata.setTextSize(TypedValue.COMPLEX_UNIT_PX,t);
		// All three check boxes share one size, computed from the TIMED label.
		t=sizer.getTextSize(timed, timed.getText().toString());
		threed.setTextSize(TypedValue.COMPLEX_UNIT_PX,t);
		lock.setTextSize(TypedValue.COMPLEX_UNIT_PX,t);
		timed.setTextSize(TypedValue.COMPLEX_UNIT_PX,t);
		sized=true;
		}
	}
	
	
	
}
