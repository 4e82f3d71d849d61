/*
 * Loads a sprite animation from a packed binary resource and draws its current frame from regions
 * of one image. loadData reads length-prefixed byte blocks, toShorts turns them into shorts, and
 * load splits them into region tables, frames and animations. setAction picks the frame list that
 * nextFrame steps through, and draw renders the current frame at the stored position.
 */
package game;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Animation {

	private Image mImage;

	private short[] mRegionX;
	private short[] mRegionY;
	private short[] mRegionW;
	private short[] mRegionH;

	/**
	 * Each frame holds triples of x offset, y offset and region index, and each animation holds
	 * indices into mFrames.
	 */
	private short[ ][ ] mFrames;
	private short[ ][ ] mAnimations;

	private int mFrameCnt;
	private int mCurFrame;
	private short[] mActionFrames;
	protected int x, y;
	protected boolean mIsReady;
	private boolean mIsReverse;



	public Animation(Image image, int rid) { 
		load(image, toShorts(loadData(rid)));
		setAction(0);
	}

	/**
	 * Joins each two bytes big-endian into one short, so bytes 0x01 0x02 become 258; each block
	 * needs an even length.
	 */
	public static short[][] toShorts(byte[][] data) {
		short[][] shorts = new short[data.length][];
		for (int i = 0; i < shorts.length; i++) {
			shorts[i] = new short[data[i].length >> 1];
			for (int j = 0; j < data[i].length; j++) {
				shorts[i][j >> 1] = (short) ((data[i][j] & 0xff) << 8 | (data[i][++j] & 0xff));
			}	
		}
		return shorts;
	}


	/**
	 * Reads a two-byte block count n, then n two-byte lengths, then n blocks of those sizes. On
	 * any failure the error is printed and data is returned as built so far, or null.
	 */
	private static byte[][] loadData(int rId) { 
		byte[][] data = null;
		try {
			InputStream is = "".getClass().getResourceAsStream("/data_" + rId + ".gif");

			int n= (is.read() << 8 | is.read());
			
			int[] len = new int[n];
			for (int i = 0; i < n; i++)
				len[i] = is.read() << 8 | is.read();

			data = new byte[n][];
			for (int i = 0; i < n; i++) {
				byte[] buf = new byte[len[i]];
				new DataInputStream(is).readFully(buf);
				data[i] = buf;
			}
			is.close();

		} catch (Exception e) {
			System.out.println(" file  " + rId + "  err!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
		return data; 
	}
	
	public void setPosition(int x, int y){
		this.x = x;
		this.y = y; 
	}
	public void move(int x, int y){
		this.x += x;
		this.y += y; 
	}

	/**
	 * Row 0 gives the frame and animation counts, and rows 1 to 4 give the region x, y, width and
	 * height tables; the frames follow, then the animations.
	 */
	public void load(Image image, short[][] data) {

		int i;
		mIsReady = true;
		mCurFrame = 0;
		mImage = image;

		mFrames = new short[data[0][0]][];
		mAnimations = new short[data[0][1]][];
		mRegionX = data[1];
		mRegionY = data[2];
		mRegionW = data[3];
		mRegionH = data[4];

		int offset = 5;

		for (i = 0; i < mFrames.length; i++) {
			mFrames[i] = data[offset++];
		}

		for (i = 0; i < mAnimations.length; i++) {
			mAnimations[i] = data[offset++];
		}

		return;
	}

	public void setFrame(int index) {
		mCurFrame = index;
	}

	public final int getFrame() { 
		return mCurFrame;
	}

	public int getFrameCount() {
		return mFrameCnt;
	}

	/**
	 * Wraps to the first frame after the last frame of the current action.
	 */
	public void nextFrame() {
		if (mCurFrame == mActionFrames.length - 1)
			mCurFrame = 0;
		else 
			mCurFrame++; 
	}	

	public final void draw(Graphics g) {
		if (mIsReady) {

			short[] frame = mFrames[mActionFrames[mCurFrame]];
			int i = 0,j = frame.length;



			// The mirrored path draws the frame's first triple, with its x offset subtracted from
			// x.
			if (mIsReverse) {
				int rx,ry;

				rx = x - frame[i++];
				ry = y + frame[i++];

				short index = frame[i++];

				g.drawRegion(mImage, 
						mRegionX[index],
						mRegionY[index],
						mRegionW[index],
						mRegionH[index], 
						Sprite.TRANS_MIRROR, 
						rx, ry, 0);

			} else
				while (i < j) {
					int rx, ry;

					rx = x + frame[i++];
					ry = y + frame[i++];

					int idx = frame[i++];


					g.drawRegion(mImage, 
							mRegionX[idx],
							mRegionY[idx],
							mRegionW[idx],
							mRegionH[idx], 
							0,
							rx, ry, 0);
				}
		}
		return;
	}

	/**
	 * An out-of-range action keeps the previous frame list but still rewinds to its first frame.
	 */
	public void setAction(int action) {
		if (action < mAnimations.length) {
			mActionFrames = mAnimations[action];
		}
		mCurFrame = 0;
		mFrameCnt = mActionFrames.length;
	}
}
