package dalrivio.game;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The board: Slides index j*n_x+i sits on cell (i, j), j counted from the bottom. Solved, each
 * tile's tex is tex0 plus its index; the tile whose tex is tex0 is the free slot.
 */
public class GameEngine {
	public int n_x,n_y;
	public List<SlideObject> Slides=new ArrayList<SlideObject>();
	public float scale_x,scale_y;
	public int mover=-1;
	public float mover_x,mover_y;
	private int free=0;
	private PointF origin;

	public GameEngine(int n_x, int n_y, PointF origin, float w, float h, int tex0, float h_ratio, float v_ratio) {
		this.n_x=n_x;
		this.n_y=n_y;
		this.origin=origin;
		for(int j=0;j<n_y;j++){
			for(int i=0;i<n_x;i++){
				SlideObject s=new SlideObject(w/n_x, h/n_y, h_ratio, v_ratio);
				s.setPos(origin, i, j);
				s.setTex(tex0+j*n_x+i);
				Slides.add(s);
			}
		}
		scale_x=Slides.get(0).scale[0];
		scale_y=Slides.get(0).scale[1];
		// Dealt by legal moves of the free slot, so every deal can be solved.
		Random random=new Random();
		for(int k=0;k<100*n_x*n_y || isComplete(tex0);k++){
			int i=free%n_x+random.nextInt(3)-1;
			int j=free/n_x+random.nextInt(3)-1;
			if(i>=0 && i<n_x && j>=0 && j<n_y && dirFree(Slides.get(j*n_x+i))!=-1){
				swap(j*n_x+i);
			}
		}
	}

	public void freesearch(int tex0) {
		for(int i=0;i<Slides.size();i++){
			if(Slides.get(i).tex==tex0){
				free=i;
			}
		}
	}

	/**
	 * 0 when the free slot is the cell above the tile, 1 right, 2 below, 3 left, -1 when it is
	 * not next to it.
	 */
	public int dirFree(SlideObject tile) {
		int dx=free%n_x-tile.pos_x;
		int dy=free/n_x-tile.pos_y;
		if(dx==0 && dy==1) return 0;
		if(dx==1 && dy==0) return 1;
		if(dx==0 && dy==-1) return 2;
		if(dx==-1 && dy==0) return 3;
		return -1;
	}

	public void setMover(int i) {
		mover=i;
		if(i!=-1){
			mover_x=Slides.get(i).translate[0];
			mover_y=Slides.get(i).translate[1];
		}
	}

	public float getFreePosX() {
		return Slides.get(free).translate[0];
	}

	public float getFreePosY() {
		return Slides.get(free).translate[1];
	}

	public void MoveHorTile(float x) {
		if(mover!=-1){
			Slides.get(mover).translate[0]=x;
		}
	}

	public void MoveVerTile(float y) {
		if(mover!=-1){
			Slides.get(mover).translate[1]=y;
		}
	}

	/**
	 * True when the mover has come at least half way to the free slot.
	 */
	public boolean Forward() {
		float[] t=Slides.get(mover).translate;
		float moved=Math.abs(t[0]-mover_x)+Math.abs(t[1]-mover_y);
		return 2*moved>=Math.abs(getFreePosX()-mover_x)+Math.abs(getFreePosY()-mover_y);
	}

	/**
	 * One step towards the free slot; on arrival the mover's cell becomes the free slot.
	 */
	public boolean AutoSLideForward() {
		if(!step(getFreePosX(), getFreePosY())){
			return false;
		}
		swap(mover);
		mover=-1;
		return true;
	}

	/**
	 * One step back to the mover's own cell.
	 */
	public boolean AutoSLideBackward() {
		if(!step(mover_x, mover_y)){
			return false;
		}
		mover=-1;
		return true;
	}

	public boolean isComplete(int tex0) {
		for(int i=0;i<Slides.size();i++){
			if(Slides.get(i).tex!=tex0+i){
				return false;
			}
		}
		return true;
	}

	// An eighth of a cell a frame, and true once the mover stands on the target.
	private boolean step(float x, float y) {
		float[] t=Slides.get(mover).translate;
		t[0]=t[0]<x ? Math.min(t[0]+scale_x/4, x) : Math.max(t[0]-scale_x/4, x);
		t[1]=t[1]<y ? Math.min(t[1]+scale_y/4, y) : Math.max(t[1]-scale_y/4, y);
		return t[0]==x && t[1]==y;
	}

	// Swaps tile i with the free slot, puts it back on its cell, and its cell is the free slot.
	private void swap(int i) {
		SlideObject s=Slides.get(i);
		int tex=s.tex;
		s.setTex(Slides.get(free).tex);
		Slides.get(free).setTex(tex);
		s.setPos(origin, s.pos_x, s.pos_y);
		free=i;
	}
}
