/*
 * Draws and runs a sliding-tile puzzle with OpenGL ES 1.0, using a pixel-based orthographic view,
 * and drives a GameEngine that owns the tiles. The grid size, picture, 3D look and timed mode come
 * from the activity's preferences, so onSurfaceChanged must run before the first frame: it loads
 * textures, then builds the engine and the draw objects. Touch input picks a tile next to the gap
 * and drags it within its allowed range. On release, BUSY is set and each frame auto-slides the
 * tile until the engine reports it has finished, and touches are ignored until then. putGame and
 * getGame save and restore tile order, play time and completion through SharedPreferences.
 */
package dalrivio.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SlideRenderer implements GLSurfaceView.Renderer {

    /**
     * Minimum spacing between frames in milliseconds, about one frame at 60 fps; onDrawFrame
     * sleeps away any shortfall.
     */
    private static final long FRAME_TIME = 16;
	private static final int MAX_FPS = 60;
	private Context context;
    private Resources res;
	/**
	 * Number of fixed textures at indices 0 to 16; picture tiles follow them. A slide whose tex
	 * equals this value is skipped by every slide draw method.
	 */
	private static final int GAME_TEXTURES = 17;
	public GameEngine engine;
    /**
     * Play time in milliseconds; it only grows in timed mode before completion and is shown and
     * submitted in whole seconds.
     */
    public long gametime=0;
    private float scr_w;
    private float scr_h;

    int[] textureIDs;
	private boolean COMPLETED = false;
	private boolean VERTICAL = true;
    /**
     * BUSY is true while a released tile auto-slides, and FORWARD gives the direction the engine
     * chose for that slide.
     */
    private boolean BUSY = false;
    private boolean FORWARD = true;
    private boolean THREED = false;
    private boolean TIMED = false;
    /**
     * Defaults only; loadTextures replaces them from preferences and swaps them when VERTICAL is
     * false.
     */
    private int amount_x = 3;
    private int amount_y = 4;
    private int level = 0;
    private int TEXTURE_COUNT;
    /**
     * The shadow offset and the edge strip thickness are 1/16 of a tile scale, and shadows are
     * enlarged by 16/15; for a tile scale of 96 that gives an offset of 6 and a shadow scale of
     * 102.4.
     */
    private static final float SHIFT_SHADE = 0.0625f;
    private static final float SHIFT_SHADE_FAC = (16.0f/15.0f);
	
    /**
     * Touch points in GL coordinates, with y already flipped so that it grows upward.
     */
    private PointF DOWN_POINT;
    private PointF MOVE_POINT;
    private GraphTool grapher;
    /**
     * Drag direction from engine.dirFree: 0 moves up, 1 right, 2 down, 3 left, and -1 means the
     * touched tile cannot move.
     */
    private int move_dir;
    /**
     * Offset from the finger to the tile centre at press time, subtracted while dragging so the
     * tile does not jump under the finger.
     */
    private float dx;
    private float dy;
    private DrawObject background;
    private DrawObject completedtext;
    private OpenGLTimer time;
    private DrawObject left;
    private DrawObject top;
    private DrawObject corner;

    /**
     * One options object is reused for every raw resource decode in loadTextures.
     */
    private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

    private long startTime = System.currentTimeMillis();

    
    
    public SlideRenderer(Context con) {

    	this.context = con;        
    	this.res = context.getResources();
    	// Sized from the defaults, for example 3*4+17+1 = 30; loadTextures frees these names and
    	// replaces the array once the real grid size is known.
    	TEXTURE_COUNT = amount_x * amount_y + GAME_TEXTURES+1;
        textureIDs = new int[TEXTURE_COUNT];

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        // The hex colour is split into channels and scaled to the 0..1 floats that glClearColor
        // expects.
        int bgColor=Color.parseColor("#000080");
        float r=Color.red(bgColor)/255.0f;
        float g=Color.green(bgColor)/255.0f;
        float b=Color.blue(bgColor)/255.0f;
        float a=Color.alpha(bgColor)/255.0f;
        
        gl.glClearColor(r, g, b, a);
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);


    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        scr_h=height;
        scr_w=width;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // One unit per pixel with the origin at the bottom left, which is why touch y is converted
        // to scr_h minus y.
        gl.glOrthof(0, width, 0, height, 0, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        //enable the matrix reset
        gl.glLoadIdentity();
        gl.glShadeModel(GL10.GL_FLAT);
        //this command makes the transparent areas of textures work
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Fixed-point 0x10000 is 1.0, so the colour is opaque white and textures are not tinted.
        gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
        //now set to use the texture
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        // loadTextures must come first: it sets grapher, the grid size and THREED, which
        // InitObjects and GameEngine depend on.
        loadTextures(gl,context);
        InitObjects();
        // Frames start again from here: loading and any pause before it are no play time.
        startTime = System.currentTimeMillis();
      
    }

    @Override
    public void onDrawFrame(GL10 gl) {

    	// If fewer than 16 ms have passed, the frame sleeps for the rest and counts as 16 ms; for
    	// example, 10 ms elapsed gives a 6 ms sleep and dt = 16. If the sleep is interrupted, the
    	// measured dt is kept.
    	long dt=System.currentTimeMillis()-startTime;
    	if(dt<FRAME_TIME){
    		try {
				Thread.sleep(FRAME_TIME-dt);
				dt=FRAME_TIME;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    	startTime = System.currentTimeMillis();
    	

    	// The auto-slide calls return true once the tile has arrived, which clears BUSY.
    	// Completion is only tested after a slide ends, and the COMPLETED guard submits the score
    	// once. The cast applies to gametime before the division, so the result is whole seconds.
    	if(BUSY){
	    	if(FORWARD){
	    		BUSY=!engine.AutoSLideForward();
	    	}
	    	else{
	    		BUSY=!engine.AutoSLideBackward();
	    	}
	    	if(!BUSY && engine.isComplete(GAME_TEXTURES)){
                if(!COMPLETED){
                    ((MainActivity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity)context).SubmitScore((int)gametime/1000,level);
                        }
                    });
                }
	    		COMPLETED=true;
	    	}
    	}
    	//LOGICS DONE!
    	//DRAW STUFF...
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        		
        Draw(gl,background);
        	
        // The edge strips go first. Shadows of all tiles except the mover follow, and the mover's
        // shadow is drawn last so it lies over its neighbours.
        if(THREED){
        	Draw(gl,left);
        	Draw(gl,top);
        	Draw(gl,corner);
        	for(int i=0;i<engine.n_x;i++)
        	{
        		// Slides are stored row-major, so column i, row j is index j*n_x+i; with n_x = 3,
        		// column 1 of row 2 is index 7.
        		for(int j=engine.n_y-1;j>=0;j--)
        		{
        			if((j*engine.n_x+i)!=engine.mover){
        				DrawShade(gl,engine.Slides.get(j*engine.n_x+i));
        			}
        		}
        		
        	}
        	if(engine.mover!=-1){
				DrawShade(gl,engine.Slides.get(engine.mover));
        	}
        }
    	    	
    	// Tiles are drawn over all shadows; in 3D mode each tile also gets the emboss texture
    	// (index 5) drawn solid on top.
    	for(int i=0;i<engine.n_x;i++)
    	{
    		for(int j=engine.n_y-1;j>=0;j--)
    		{
    			Draw(gl,engine.Slides.get(j*engine.n_x+i));
    			if(THREED)
    			Draw(gl,engine.Slides.get(j*engine.n_x+i),5);
    		}
    	}
    	
    	if(TIMED){
            if(!COMPLETED) {
                gametime+=dt;
                time.setNum(gametime / 1000);
            }
    		// Only the digit blocks the timer marks visible are drawn.
    		for(int i=0;i<time.maxnum;i++){
    			if(time.blocks.get(i).visible){
					Draw(gl,time.blocks.get(i));
    			}
    		}
    	}	
    	
    	// The completion banner is drawn last, so it sits above everything else.
    	if(COMPLETED){
			Draw(gl,completedtext);
    	}
    }

    private void InitObjects() {
        background=new DrawObject();

    	background.scale(scr_w*0.5f, scr_h*0.5f);
        background.Move(scr_w*0.5f, scr_h*0.5f);       

        background.tex=0;     
    	completedtext=new DrawObject();
    	completedtext.scale(0.4f*scr_w, 0.1f*scr_w);
        completedtext.Move(scr_w*0.5f, scr_h*0.5f);       
        // Index 16 is the txtcompleted texture.
        completedtext.tex=GAME_TEXTURES-1;
        time=new OpenGLTimer(scr_w,scr_h,0.2f,4,new PointF(scr_w*0.5f,scr_h*.9f),0.7f);  

        // Built with the current grid size; if a saved game exists, getGame replaces it with the
        // restored one. getGame also needs time, which is created above.
        engine=new GameEngine(amount_x,amount_y,new PointF(0,0),scr_w,scr_h,GAME_TEXTURES,grapher.H_RATIO,grapher.V_RATIO);

    	if(((MainActivity) context).preferences.getBoolean("SAVED",false)){
    		getGame(((MainActivity) context).preferences);
    	}
    	
        // The edge strips use textures 3, 2 and 4 (vertical edge, horizontal edge, corner). They
        // are sized from the final engine's tile scale, so they must come after any restore.
        left=new DrawObject();
    	left.scale(engine.scale_x*SHIFT_SHADE,scr_h*0.5f);
        left.Move(engine.scale_x*SHIFT_SHADE*0.5f, scr_h*0.5f);       
        left.tex=3;

    	top=new DrawObject();
    	top.scale(scr_w*0.5f,engine.scale_y*SHIFT_SHADE);
        top.Move(scr_w*0.5f, scr_h-engine.scale_y*SHIFT_SHADE*0.5f);       
        top.tex=2;

    	corner=new DrawObject();
    	corner.scale(engine.scale_x*SHIFT_SHADE,engine.scale_y*SHIFT_SHADE);
        corner.Move(engine.scale_x*SHIFT_SHADE*0.5f, scr_h-engine.scale_y*SHIFT_SHADE*0.5f);       
        corner.tex=4;
      
    }
    
	/**
	 * Ignores every touch while a tile auto-slides and always returns false. Positions are flipped
	 * into GL coordinates before being stored.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{  
    	if(!BUSY){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				setDOWNPos(new PointF(event.getX(),scr_h-event.getY()));
				onDown();
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE){
				setMOVEPos(new PointF(event.getX(),scr_h-event.getY()));
				onMove();
			}
			else if (event.getAction() == MotionEvent.ACTION_UP){
				onUp();
			}
    	}
		return false;
	   }
	
	/**
	 * Scans every slide without breaking out of the loop, so a later slide wins if hit areas
	 * overlap. A tile that cannot move clears the mover, so onUp does nothing.
	 */
	private void onDown(){

		if(DOWN_POINT!=null)
		{
			int pos=-1;
			int size=engine.Slides.size();
			for(int i=0;i<size;i++)
			{
				if(engine.Slides.get(i).inRect(DOWN_POINT)){
					pos=i;
			}
		}

			if(pos!=-1){
				move_dir = engine.dirFree(engine.Slides.get(pos));
				if(move_dir!=-1){
					engine.setMover(pos);
					dx=DOWN_POINT.x-engine.Slides.get(engine.mover).translate[0];
					dy=DOWN_POINT.y-engine.Slides.get(engine.mover).translate[1];
				}
				else{
					engine.setMover(-1);
				}
			}
		}
	}
	
	/**
	 * The position is clamped between the tile's start and the gap position. For example, moving
	 * up with mover_y = 200, gap at 400 and finger-minus-dy at 450 gives 400, while 150 gives 200.
	 */
	private void onMove(){
		if(MOVE_POINT!=null)
		{
			if(move_dir!=-1)
			switch(move_dir){
			case 0:
				float pos_y;
				if((MOVE_POINT.y-dy)<engine.mover_y){
					pos_y=engine.mover_y;
				}
				else if((MOVE_POINT.y-dy)>engine.getFreePosY()){
					pos_y=engine.getFreePosY();
				}
				else{
					pos_y=MOVE_POINT.y-dy;
				}
				engine.MoveVerTile(pos_y);
				break;
				
			case 1://Right
				float pos_x;
				if((MOVE_POINT.x-dx)<engine.mover_x){
					pos_x=engine.mover_x;
				}
				else if((MOVE_POINT.x-dx)>engine.getFreePosX()){
					pos_x=engine.getFreePosX();
				}
				else{
					pos_x=MOVE_POINT.x-dx;
				}
				engine.MoveHorTile(pos_x);
				break;
				
			case 2:
				
				if((MOVE_POINT.y-dy)>engine.mover_y){
					pos_y=engine.mover_y;
				}
				else if((MOVE_POINT.y-dy)<engine.getFreePosY()){
					pos_y=engine.getFreePosY();
				}
				else{
					pos_y=MOVE_POINT.y-dy;
				}
				engine.MoveVerTile(pos_y);
				break;
				
			case 3://left
				
				if((MOVE_POINT.x-dx)>engine.mover_x){
					pos_x=engine.mover_x;
				}
				else if((MOVE_POINT.x-dx)<engine.getFreePosX()){
					pos_x=engine.getFreePosX();
				}
				else{
					pos_x=MOVE_POINT.x-dx;
				}
				engine.MoveHorTile(pos_x);
				break;

			default:
				break;
			}
		

		
		}
		
	}
	
	/**
	 * The engine decides whether the tile finishes into the gap or returns; setting BUSY hands the
	 * motion to onDrawFrame.
	 */
	private void onUp(){
		if(engine.mover!=-1){
			FORWARD=engine.Forward();
			BUSY=true;
		}
			    	
	}
	
	/**
	 * Both setters lock on the renderer, the same lock putGame holds.
	 */
	private synchronized void setDOWNPos(PointF down){
		DOWN_POINT=down;
	}
	
	private synchronized void setMOVEPos(PointF move){
		MOVE_POINT=move;
	}
	
	
 /**
  * Reads the game settings before building textures. Any level other than 0 forces timed mode,
  * while level 0 takes the TIMED preference.
  */
 public void loadTextures(GL10 gl, Context context) {
	 
     grapher=new GraphTool(context); 
	 
	 String picturepath=((MainActivity)context).preferences.getString("PICTUREPATH",null);
	 THREED=((MainActivity)context).preferences.getBoolean("THREED",true);
	 VERTICAL=((MainActivity)context).preferences.getBoolean("VERTICAL", true);
	 level=((MainActivity)context).preferences.getInt("LEVEL",0);
     Log.d("LEVEL",String.valueOf(level));
	 if(level==0) {
         TIMED = ((MainActivity) context).preferences.getBoolean("TIMED", false);
     }
	 else{
	 	TIMED=true;
	 }
	 if(VERTICAL){
		 amount_x=((MainActivity)context).preferences.getInt("NX",3);
		 amount_y=((MainActivity)context).preferences.getInt("NY",4);
	 }
	 else{
		 amount_y=((MainActivity)context).preferences.getInt("NX",3);
		 amount_x=((MainActivity)context).preferences.getInt("NY",4);
	 }
	    
	 // One texture per tile plus the fixed set, for example 3*4+17 = 29.
	 TEXTURE_COUNT = amount_x * amount_y + GAME_TEXTURES;
	 // A size change on the same context reloads them all, so the old set is freed first.
	 gl.glDeleteTextures(textureIDs.length, textureIDs, 0);
	 textureIDs = new int[TEXTURE_COUNT];
	 Bitmap textures[];
	 // Without a stored picture path, the built-in parrot image is cut into tiles. Tile bitmap k
	 // becomes texture GAME_TEXTURES+k.
	 if(picturepath!=null){
		textures=grapher.getBitmaps(picturepath,amount_x,amount_y,scr_w,scr_h);
	 }
	 else{
		textures=grapher.getBitmaps(R.raw.parrot,amount_x,amount_y,scr_w,scr_h);
	 }
	 
	 gl.glGenTextures(TEXTURE_COUNT, textureIDs, 0);
	    	
	 // Only texture 0 repeats; all the others clamp to the edge.
	 for (int i = 0; i < textureIDs.length; i++) {
	     //Get the texture name must call before texture parameters
	     gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIDs[i]);
	  
	     //Filters
	     gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
	            GL10.GL_NEAREST);
	     gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
	            GL10.GL_LINEAR);
	     
	     if(i==0){
	    	 gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
	    	 gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
	     }
	     else{
	    	 gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	    	 gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	     }
	  
			 int resource=0;
			 Bitmap bitmap;
			 if(i<GAME_TEXTURES){
				 // Fixed game textures come from raw resources, the rest are picture tiles
				 switch (i) {
				 		case 0: resource = R.raw.wood; break;
				 		case 1: resource = R.raw.backwoods; break;
				 		case 2: resource = R.raw.edgeh; break;
				 		case 3: resource = R.raw.edgev; break;
				 		case 4: resource = R.raw.corner; break;
				 		case 5: resource = R.raw.emboss; break;
				 		case 6: resource = R.raw.num0; break;
				 		case 7: resource = R.raw.num1; break;
				 		case 8: resource = R.raw.num2; break;
				 		case 9: resource = R.raw.num3; break;
				 		case 10: resource = R.raw.num4; break;
				 		case 11: resource = R.raw.num5; break;
				 		case 12: resource = R.raw.num6; break;
				 		case 13: resource = R.raw.num7; break;
				 		case 14: resource = R.raw.num8; break;
				 		case 15: resource = R.raw.num9; break;
				 		case 16: resource = R.raw.txtcompleted; break;
				 		default: break;
				 	}
		 
				sBitmapOptions.inJustDecodeBounds = false;
				sBitmapOptions.inScaled=false;
				sBitmapOptions.inDither=false;
		        // The first five textures (wood, backwoods, the two edges and the corner) are
		        // decoded without alpha as RGB_565. The rest keep ARGB_8888 so their transparent
		        // areas blend.
		        if(i<5)
		        sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		        else
		        	sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;	
				
				InputStream inputStream = context.getResources().openRawResource(resource);
				
				 // The stream is closed in every case, and a failed close is rethrown unchecked.
				 try {
					 bitmap = BitmapFactory.decodeStream(inputStream,null, sBitmapOptions);
				} finally {
				    try {
						inputStream.close();
				    } catch (IOException e) {
						 throw new RuntimeException(e);
				    }
				}			   
			}
	  		 else{
	  			 bitmap=textures[i-GAME_TEXTURES];
	  		 }
	     
			 //Set up texture with loaded image
	     GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	     
	       //Clear any pending texture error
	     gl.glGetError();
	  
	     //Finally recycle the loaded image since we have moved it to Video Memory
	     bitmap.recycle();
	     }
	 }
	 
	/**
	 * Each draw resets the modelview, translates to the object's position and then scales, so the
	 * object's vertices are scaled before being placed.
	 */
	private void Draw(GL10 gl, DrawObject t)
    {
		gl.glLoadIdentity();
		gl.glTranslatef(t.translate[0],t.translate[1],0);
		gl.glScalef(t.scale[0],t.scale[1],1f);
		
		t.draw(gl,textureIDs[t.tex]);
		
    }
	 
	/**
	 * The shadow uses texture 1 and is shifted right and down by 1/16 of the tile scale. It is
	 * never drawn for the slide whose tex equals GAME_TEXTURES.
	 */
	private void DrawShade(GL10 gl, SlideObject t)
    {
		if(t.tex!=GAME_TEXTURES){
			gl.glLoadIdentity();
			gl.glTranslatef(t.translate[0]+(t.scale[0]*SHIFT_SHADE),t.translate[1]-(t.scale[1]*SHIFT_SHADE),0);
			gl.glScalef(t.scale[0]*SHIFT_SHADE_FAC,t.scale[1]*SHIFT_SHADE_FAC,1f);
			
			t.soliddraw(gl,textureIDs[1]);
		}
    }
	 
	private void Draw(GL10 gl, SlideObject t)
    {
		if(t.tex!=GAME_TEXTURES){
			gl.glLoadIdentity();
			gl.glTranslatef(t.translate[0],t.translate[1],0);
			gl.glScalef(t.scale[0],t.scale[1],1f);
			
			t.draw(gl,textureIDs[t.tex]);
		}
    }

	private void Draw(GL10 gl, TimerView t)
    {
		
		gl.glLoadIdentity();
		gl.glTranslatef(t.translate[0],t.translate[1],0);
		gl.glScalef(t.scale[0],t.scale[1],1f);
		
		// Digit num maps to texture num+6, the num0 to num9 range; digit 3 uses index 9.
		t.draw(gl,textureIDs[t.num+(GAME_TEXTURES-11)]);
		
    }

	/**
	 * Draws the tile with a chosen texture through soliddraw instead of its own texture.
	 */
	private void Draw(GL10 gl, SlideObject t, int tex)
    {
		if(t.tex!=GAME_TEXTURES){
			gl.glLoadIdentity();
			gl.glTranslatef(t.translate[0],t.translate[1],0);
			gl.glScalef(t.scale[0],t.scale[1],1f);
			
			t.soliddraw(gl,textureIDs[tex]);
		}
    }


 // Saves Current Puzzle to SharedPref
    public void putGame(){
        // Each tile's texture index is stored as TILE0, TILE1 and so on, in slide order, alongside
        // the play time and the completed flag.
        synchronized (this) {
            // Does nothing before the engine exists. Holding the renderer lock keeps it from
            // interleaving with the touch setters.
            if (engine != null) {

                SharedPreferences.Editor edit = (((MainActivity) context).preferences).edit();
                edit.putLong("GAMETIME", gametime);
                // Stores n_x*n_y tiles in slide order as TILE0, TILE1 and so on.
                int size = engine.n_x * engine.n_y;
                for (int i = 0; i < size; i++) {
                    String t = "TILE" + i;
                    edit.putInt(t, engine.Slides.get(i).tex);
                }
                edit.putBoolean("COMPLETED", COMPLETED);
                edit.putBoolean("SAVED", true);
                edit.commit();
            }
        }
              
    }
    //Restores Saved Puzzle from SharedPref
    public void getGame(SharedPreferences pref){
    	// Uses the same NX/NY swap rule as loadTextures, so the restored grid matches the texture
    	// set. Play time is restored only in timed or levelled games; otherwise the current value
    	// is kept.
    	int nx,ny,size;
    	if(pref.getBoolean("VERTICAL",true)){
    		nx=pref.getInt("NX",3);
    		ny=pref.getInt("NY",4);
    	}
    	else{
    		nx=pref.getInt("NY",4);
    		ny=pref.getInt("NX",3);
    	}
    	size=nx*ny;
    	if(pref.getBoolean("TIMED",false) || pref.getInt("LEVEL",0)!=0){
			gametime=pref.getLong("GAMETIME",0);			
		}

		// A fresh engine is filled from the saved keys; a missing key gives GAME_TEXTURES.
		// freesearch is then given GAME_TEXTURES, the tex value that no slide draw method renders.
		engine=new GameEngine(nx,ny,new PointF(0,0),scr_w,scr_h,GAME_TEXTURES,grapher.H_RATIO,grapher.V_RATIO);
    	for(int i=0;i<size;i++){
    		String t="TILE"+i;
    		engine.Slides.get(i).setTex(pref.getInt(t,GAME_TEXTURES));
    	}
        engine.freesearch(GAME_TEXTURES);
    	COMPLETED=pref.getBoolean("COMPLETED",false);   	
    	time.setNum(gametime/1000);
    }

}
