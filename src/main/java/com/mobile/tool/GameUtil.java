/*
 * Static helpers for a MIDP game: random numbers, cached images loaded from length-prefixed
 * resources, wav and midi playback through one shared Player each, record-store saves with a
 * top-five score table, big-endian int packing, and tiled frames and outlined text. The score
 * methods rely on initRecordStore having created records 1 to 3 of the "save" store. playWav
 * relies on loadWav having filled the matching wavData slot.
 */
package com.mobile.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameUtil {
	public static Random random = new Random();

	/**
	 * The result is in 0..max-1. Java's % keeps the sign of r, so abs is taken; e.g. r = -7 with
	 * max 5 gives 2. A max of 0 throws ArithmeticException, and rejecting r == 0 does not rule out
	 * a result of 0.
	 */
	public static int randomInt(int max) {
		random.nextInt();
		int r = random.nextInt();
		while (r == 0)
			r = random.nextInt();

		return Math.abs(r % max);
	}

	public static Image loadJpe(String fileName) {
		Image image = null;

		try {
			image = Image.createImage("/" + fileName + ".jpe");

		} catch (IOException e) {
			System.out.println("Image is not load  " + fileName);
		}

		return image;
	}

	public static Image loadPng(String fileName) {
		InputStream in = null;
		int head[] = new int[4];

		try {
			in = "".getClass().getResourceAsStream("/" + fileName);
			head[0] = in.read();
			head[1] = in.read();
			head[2] = in.read();
			head[3] = in.read();
		} catch (Exception e) {
			System.out.println(fileName + "    load file err!!!");
			e.printStackTrace();
			return null;
		}

		head[0] = head[0] << 24;
		head[1] = head[1] << 16;
		head[2] = head[2] << 8;

		// A stored length n gives a buffer of n + 30 bytes. The PNG signature and the IHDR length
		// and type fill bytes 0–15, and the resource fills bytes 18 to n + 17. The last eight
		// bytes get the IEND type and CRC, which leaves four zero bytes before them as IEND's
		// length. E.g. n = 100: data at 18–117, zeros at 118–121, IEND at 122–129.
		byte[] buffer = new byte[(head[0] | head[1] | head[2] | head[3]) + 30];

		try {
			new DataInputStream(in).readFully(buffer, 18, head[0] | head[1] | head[2] | head[3]);

			in.close();
		} catch (Exception e) {
		}

		buffer[0] = (byte) 0x89;
		buffer[1] = (byte) 0x50;
		buffer[2] = (byte) 0x4e;
		buffer[3] = (byte) 0x47;
		buffer[4] = (byte) 0x0d;
		buffer[5] = (byte) 0x0a;
		buffer[6] = (byte) 0x1a;
		buffer[7] = (byte) 0x0a;// png文件头
		buffer[11] = (byte) 0x0d;// IHDR数据长度13
		buffer[12] = (byte) 0x49;// IHDR头
		buffer[13] = (byte) 0x48;
		buffer[14] = (byte) 0x44;
		buffer[15] = (byte) 0x52;

		// iend
		int index = buffer.length - 8;
		buffer[index++] = (byte) 0x49;
		buffer[index++] = (byte) 0x45;
		buffer[index++] = (byte) 0x4e;
		buffer[index++] = (byte) 0x44;
		buffer[index++] = (byte) 0xae;
		buffer[index++] = (byte) 0x42;
		buffer[index++] = (byte) 0x60;
		buffer[index++] = (byte) 0x82;// iend

		// Swaps the byte at three quarters of the buffer with the byte at its midpoint before
		// decoding; for a 130-byte buffer these are indexes 96 and 65.
		byte b = buffer[(buffer.length >> 2) * 3];
		buffer[(buffer.length >> 2) * 3] = buffer[buffer.length >> 1];
		buffer[buffer.length >> 1] = b;// 加密数据

		Image image = null;

		try {
			image = Image.createImage(buffer, 0, buffer.length);
		} catch (Exception e) {
			System.out.println(fileName + "    file format err!!!");
			e.printStackTrace();
		}

		return image;
	}

	public static Image[] images = new Image[200];

	public static Image getImage(int v) {
		// Each image is loaded once from "v.png", in the wrapped format loadPng expects, and kept
		// until releaseAll clears the cache; v must be 0 to 199.
		if (images[v] == null) {
			images[v] = loadPng(v + ".png");
		}
		return images[v];
	}

	public static boolean soundEnabled = true;

	public static byte[][] wavData = new byte[10][];

	/**
	 * A slot that is already filled is not loaded again; a missing resource gives a null stream,
	 * whose exception is caught and printed.
	 */
	public static void loadWav(int v) {
		if (wavData[v] == null) {
			InputStream in = "".getClass().getResourceAsStream("/" + v + ".wav");
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int b = in.read(); b != -1; b = in.read())
					out.write(b);
				wavData[v] = out.toByteArray();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static Player wavPlayer;

	public static boolean wavEnabled = false;

	public static int wavVolume = 100;

	public static void playWav(int index, int loop) {
		// A new sound starts only when there is no wav player or the last one is no longer
		// playing, so a request made during playback is dropped, not queued.
		if (soundEnabled && wavEnabled && (wavPlayer == null || wavPlayer.getState() != Player.STARTED)) {
			try {
				if (wavPlayer != null) {
					wavPlayer.close();
					wavPlayer = null;
				}
			} catch (Exception e) {
			}
			try {
				wavPlayer = Manager.createPlayer(new ByteArrayInputStream(wavData[index]), "audio/x-wav");
				wavPlayer.setLoopCount(loop);
				wavPlayer.prefetch();
				((VolumeControl) wavPlayer.getControl("VolumeControl")).setLevel(wavVolume);
				wavPlayer.start();
			} catch (Exception e) {
				System.out.println(" wav " + index + "  err!!!!!!!");
				e.printStackTrace();
			}
		}
	}

	public static void stopWav() {
		try {
			if (wavPlayer != null) {
				wavPlayer.stop();
				wavPlayer.close();
			}
		} catch (Exception e) {

		}
	}

	private static Player midiPlayer = null;

	public static int currentMidi = -1;

	public static boolean midiEnabled = true;

	public static int midiVolume = 50;

	public static void playMidi(int index, int loop) {
		// Asking for the midi that is already current does nothing, so this can be called every
		// frame; stopMidi resets currentMidi so the same index can be started again.
		if (soundEnabled && midiEnabled && (currentMidi != index)) {
			stopMidi();
			currentMidi = index;
			try {
				midiPlayer = Manager.createPlayer(
						"".getClass().getResourceAsStream("/" + index + ".mid"), "audio/midi");

				midiPlayer.setLoopCount(loop);
				midiPlayer.prefetch();
				((VolumeControl) midiPlayer.getControl("VolumeControl")).setLevel(midiVolume);
				midiPlayer.start();
			} catch (Exception e) {
				System.out.println(" midi " + index + "  err!!!!!!!");
				e.printStackTrace();
			}
		}
	}

	public static void stopMidi() {
		try {
			if (midiPlayer != null) {
				currentMidi = -1;
				midiPlayer.stop();
				midiPlayer.close();
			}
		} catch (Exception e) {
		}
	}

	public static byte[] saveData;

	public static void writeSaveData() {
		writeRecord("save", 1, saveData);
	}

	public static void readSaveData() {
		saveData = readRecord("save", 1);
	}

	public static void initSaveData() {
		saveData = new byte[1];
		saveData[0] = 0;
	}

	public static void updateScores(int score, int character) {

		// Record 2 holds five four-byte scores and record 3 holds the character byte for each
		// rank, in the same order.
		byte[] data = readRecord("save", 2);
		byte[] characters = readRecord("save", 3);
		byte[] candidates = new byte[6];

		int[] list = new int[6];
		for (int i = 0; i < 5; i++) {
			list[i] = readInt(data, i * 4);
		}

		System.arraycopy(characters, 0, candidates, 0, characters.length);

		list[5] = score;

		candidates[5] = (byte) character;

		// 排序
		for (int i = 0; i < list.length; i++) {
			for (int j = i; j < list.length; j++) {
				if (list[i] < list[j]) {
					int s = list[i];
					list[i] = list[j];
					list[j] = s;

					byte s2 = candidates[i];
					candidates[i] = candidates[j];
					candidates[j] = s2;
				}
			}
		}
		byte[] topCharacters = new byte[5];
		System.arraycopy(candidates, 0, topCharacters, 0, 5);
		for (int i = 0; i < 5; i++) {
			writeInt(list[i], data, i * 4);
		}

		writeRecord("save", 2, data);
		writeRecord("save", 3, topCharacters);
	}

	public static int[] readScores() {
		byte[] data = readRecord("save", 2);

		int[] list = new int[5];
		for (int i = 0; i < 5; i++) {
			list[i] = readInt(data, i * 4);
		}

		return list;
	}

	public static byte[] readRankRecord() {
		return readRecord("save", 3);
	}

	/**
	 * Record ids start at 1; an empty store or any failure returns null.
	 */
	public static byte[] readRecord(String file, int index) {
		try {
			RecordStore rs = RecordStore.openRecordStore(file, true);
			if (rs.getNumRecords() == 0) {
				rs.closeRecordStore();
				return null;
			}
			byte[] data = rs.getRecord(index);

			rs.closeRecordStore();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeRecord(String file, int index, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(file, true);

			// setRecord replaces an existing record, so index must be one that initRecordStore
			// created; any failure is ignored.
			rs.setRecord(index, data, 0, data.length);

			rs.closeRecordStore();
		} catch (Exception e) {

		}
	}

	/**
	 * Returns true only when it has just created the three records, which addRecord numbers in
	 * order: 1 for saveData, 2 for twenty zero bytes holding five scores, and 3 for five rank
	 * bytes. On any exception it deletes the store and calls itself again to rebuild it.
	 */
	public static boolean initRecordStore() {
		try {
			RecordStore rs = RecordStore.openRecordStore("save", true);
			if (rs.getNumRecords() == 0) {

				initSaveData();

				rs.addRecord(saveData, 0, saveData.length);

				byte[] data = new byte[20];
				rs.addRecord(data, 0, data.length);// 储存分数

				byte[] data2 = { 0x01, 0x02, 0x03, 0x04, 0x05 };
				rs.addRecord(data2, 0, data2.length);// 储存排名

				rs.closeRecordStore();

				return true;
			}
			rs.closeRecordStore();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				RecordStore.deleteRecordStore("save");
			} catch (RecordStoreException ee) {
			}
			return initRecordStore();
		}
	}

	/**
	 * Big-endian, the layout readInt reads back; e.g. 0x01020304 is stored as 01 02 03 04.
	 */
	public static void writeInt(int v, byte[] data, int index) {
		data[index] = (byte) (0xff & (v >> 24));
		data[index + 1] = (byte) (0xff & (v >> 16));
		data[index + 2] = (byte) (0xff & (v >> 8));
		data[index + 3] = (byte) (0xff & (v));
	}

	public static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8
				| (data[offset + 3] & 0xff);
	}

	/**
	 * A missing resource gives a null stream, so the read throws and the method returns false; a
	 * true result needs one successful read.
	 */
	public static boolean resourceExists(String name) {
		InputStream dis = null;
		try {
			dis = "".getClass().getResourceAsStream("/" + name);
			dis.read();
			try {
				dis.close();
			} catch (Exception e) {
			}
			return true;
		} catch (Exception ex) {
			try {
				dis.close();
			} catch (Exception e) {
			}
			return false;
		}
	}

	/**
	 * img is a 3-by-3 grid of iw-by-ih tiles. Its corner tiles draw the corners, its edge-middle
	 * tiles repeat wt or hi times along the edges, and its centre tile fills the inside. The frame
	 * is (wt + 2) by (hi + 2) tiles, with its top-left at (sx, sy). Each tile is drawn by clipping
	 * to its target cell and offsetting the whole image, and the caller's clip is restored at the
	 * end. E.g. iw = ih = 8, wt = 2 and hi = 1 cover 32 by 24 pixels.
	 */
	public static void drawTiledImage(Image img, Graphics g, int iw, int ih, int sx, int sy, int wt, int hi) {// width
																												// height
																												// sx
																												// sy
		int x = g.getClipX();
		int y = g.getClipY();
		int w = g.getClipWidth();
		int h = g.getClipHeight();

		g.setClip(sx, sy, iw, ih);
		g.drawImage(img, sx, sy, 0);

		sx += iw;
		// From here on, sx and sy point at the first inner cell, one tile in from the frame's
		// top-left corner.
		sy += ih;

								// 右上角
		g.setClip(sx + (wt * iw), sy - (ih), iw, ih);// 清理右上角显示区域
		g.drawImage(img, sx + (wt * iw) - (iw * 2), sy - (ih), 0);

								// 左下脚
		g.setClip(sx - ((iw)), sy + (hi * ih), iw, ih);
		g.drawImage(img, sx - (iw), sy + (hi * ih) - (ih * 2), 0);

								// 右下角
		g.setClip(sx + (wt * iw), sy + (hi * ih), iw, ih);
		g.drawImage(img, sx + (wt * iw) - (iw * 2), sy + (hi * ih) - (ih * 2), 0);

		// 遍历上下绘制
		for (int i = 0; i < wt; i++) {
			g.setClip(sx + (i * iw), sy - (ih), iw, ih);
			g.drawImage(img, sx + (i * iw) - (iw), sy - (ih), 0);// 上

			g.setClip(sx + (i * iw), sy + (hi * ih), iw, ih);
			g.drawImage(img, sx + (i * iw) - (iw), sy + (hi * ih) - (ih * 2), 0);// 下
		}
		// 遍历左右绘制
		for (int i = 0; i < hi; i++) {
			g.setClip(sx - (iw), sy + (i * ih), iw, ih);
			g.drawImage(img, sx - (iw), sy + (i * ih) - (ih), 0);// 左

			g.setClip(sx + (wt * iw), sy + (i * ih), iw, ih);
			g.drawImage(img, sx + (wt * iw) - (iw * 2), sy + (i * ih) - (ih), 0);// 右
		}
		// 遍历包括中间
		for (int i = 0; i < hi; i++) {
			for (int j = 0; j < wt; j++) {
				g.setClip(sx + (j * iw), sy + (i * ih), iw, ih);
				g.drawImage(img, sx + (j * iw) - (iw), sy + (i * ih) - (ih), 0);// 中
			}
		}

		g.setClip(x, y, w, h);
	}

	// 有轮廓的字符串
	public static void drawOutlinedString(Graphics g, int centercolor, int outcolor, String s, int x, int y,
			int alignment) {
		// The four copies offset by one pixel form the outline; the centre colour is drawn last so
		// it stays on top.
		g.setColor(outcolor);
		g.drawString(s, x - 1, y, alignment);
		g.drawString(s, x + 1, y, alignment);
		g.drawString(s, x, y - 1, alignment);
		g.drawString(s, x, y + 1, alignment);

		g.setColor(centercolor);
		g.drawString(s, x, y, alignment);
	}

	/**
	 * 释放所有
	 */	
	public static void releaseAll() {
		for (int i = 0, l = images.length; i < l; i++) {
			images[i] = null;
		}
		stopMidi();
		stopWav();
	}
}
