package dalrivio.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Cuts the puzzle's picture into tiles. Each tile sits at the top-left of a power-of-two bitmap,
 * as GL ES 1.0 textures need; H_RATIO and V_RATIO are the part of that bitmap the tile fills.
 */
public class GraphTool {
	public float H_RATIO,V_RATIO;
	private Context context;

	public GraphTool(Context con) {
		context=con;
	}

	public Bitmap[] getBitmaps(int rawId, int nx, int ny, float w, float h) {
		return cut(BitmapFactory.decodeResource(context.getResources(), rawId), nx, ny, w, h);
	}

	public Bitmap[] getBitmaps(String path, int nx, int ny, float w, float h) {
		return cut(BitmapFactory.decodeFile(path), nx, ny, w, h);
	}

	/**
	 * Index j*nx+i is column i and row j counted from the bottom, the order of GameEngine's cells.
	 */
	private Bitmap[] cut(Bitmap picture, int nx, int ny, float w, float h) {
		int tw=(int)w/nx;
		int th=(int)h/ny;
		Bitmap scaled=Bitmap.createScaledBitmap(picture, tw*nx, th*ny, true);
		int pw=powerOfTwo(tw);
		int ph=powerOfTwo(th);
		H_RATIO=(float)tw/pw;
		V_RATIO=(float)th/ph;
		int[] pixels=new int[tw*th];
		Bitmap[] tiles=new Bitmap[nx*ny];
		for(int j=0;j<ny;j++){
			for(int i=0;i<nx;i++){
				scaled.getPixels(pixels, 0, tw, i*tw, (ny-1-j)*th, tw, th);
				tiles[j*nx+i]=Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888);
				tiles[j*nx+i].setPixels(pixels, 0, tw, 0, 0, tw, th);
			}
		}
		return tiles;
	}

	private static int powerOfTwo(int n) {
		int p=Integer.highestOneBit(n);
		return p<n ? p<<1 : p;
	}
}
