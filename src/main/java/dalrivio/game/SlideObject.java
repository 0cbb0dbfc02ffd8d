/*
 * Models one tile as a textured square in OpenGL ES 1.0. Its fixed quad spans -1 to 1, and scale
 * holds half the tile size, so the drawn tile is w by h. setPos turns a grid cell into a centre
 * position in translate and refreshes the border used by inRect for hit tests. draw maps only a
 * sub-rectangle of the bound texture, while soliddraw maps the whole texture.
 */
package dalrivio.game;

import android.graphics.PointF;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SlideObject {
	private FloatBuffer vertexBuffer;
	private FloatBuffer texBuffer;
	private FloatBuffer solidtexBuffer;
	/**
	 * Four corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
	 */
	private float vertices[] = { -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f,
			1.0f, 0.0f, 1.0f, 1.0f, 0.0f, };
	/**
	 * Texture v runs opposite to vertex y, so the top corners sample v=0; the constructor shrinks
	 * the right-hand u and the bottom v.
	 */
	float texCoords[] = { 0, 1, 1, 1, 0, 0, 1, 0 };
	float solidCoords[] = { 0, 1, 1, 1, 0, 0, 1, 0 };
	public float[] translate = new float[3];
	public float[] scale=new float[3];
	public int pos_x,pos_y,tex;
	private RectF border;
	public SlideObject(float w, float h, float h_rat, float v_rat) {
		scale[2]=1;
		translate[2]=0;
		// Indices 2 and 6 are the u values of the right-hand corners, and indices 1 and 3 are the
		// v values of the bottom corners. The tile therefore samples texture u from 0 to h_rat and
		// v from 0 to v_rat.
		texCoords[2] = h_rat;
		texCoords[6] = h_rat;
		texCoords[1] = v_rat;
		texCoords[3] = v_rat;
		border=new RectF();
		// Four bytes per float in a direct buffer with native byte order, the form the GL pointer
		// calls read from.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		texBuffer = tbb.asFloatBuffer();
		texBuffer.put(texCoords);
		texBuffer.position(0);

		ByteBuffer tbb_solid = ByteBuffer.allocateDirect(solidCoords.length * 4);
		tbb_solid.order(ByteOrder.nativeOrder());
		solidtexBuffer = tbb_solid.asFloatBuffer();
		solidtexBuffer.put(solidCoords);
		solidtexBuffer.position(0);
		
		scale[0]= .5f*w;
		scale[1]= .5f*h;
	}
	
	/**
	 * Border top is the larger y, so this rectangle assumes y grows upward, as in GL coordinates.
	 */
	private void setRect(){
		border.bottom=translate[1]-scale[1];
		border.top=translate[1]+scale[1];
		border.left=translate[0]-scale[0];
		border.right=translate[0]+scale[0];
	}

	public void setPos(PointF Origin,int Pos_x,int Pos_y) {
		pos_x=Pos_x;
		pos_y=Pos_y;
		// Cell centre equals origin plus (cell + 0.5) tile widths; e.g. origin x -1, w 0.5 (scale
		// 0.25), Pos_x 2 gives -1 + 2.5*0.5 = 0.25.
		translate[0]=Origin.x+(Pos_x+.5f)*2*scale[0];
		translate[1]=Origin.y+(Pos_y+.5f)*2*scale[1];
		setRect();
	}
	
	public void setTex(int t) {
		tex=t;
	}
	
	public boolean inRect(PointF in){
		// Strict comparisons, so a point exactly on a shared edge hits neither neighbouring tile.
		return (in.x>border.left && in.x<border.right && in.y>border.bottom && in.y<border.top);
	}

	public void draw(GL10 gl, int txid) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, txid);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
		// Resets the colour to opaque white so the texture is drawn unmodulated; soliddraw leaves
		// whatever colour is current.
		gl.glColor4f(1, 1, 1, 1);
		// 12 floats / 3 = 4 vertices, forming two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
	
	public void soliddraw(GL10 gl,int txid) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, txid);
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Uses the full 0..1 texture range, unlike draw's cropped coordinates.
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, solidtexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

}
