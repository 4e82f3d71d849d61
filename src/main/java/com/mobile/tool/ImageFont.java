/*
 * Draws strings from a bitmap font held in one horizontal strip image, where the character at
 * position n in charset occupies the cell at n times charWidth. For each character the clip is
 * narrowed to one cell at the target spot and the whole strip is drawn shifted left so only that
 * glyph shows. The alignment fields shift the start point before drawing, and the caller's clip is
 * restored at the end.
 */
package com.mobile.tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageFont {
	public int alignX;
	public int alignY;
	public Image image;
	public String charset;
	public int charWidth;
	public int charHeight;
	public int spacing;
	
	public ImageFont(Image image, String charset, int charWidth, int charHeight) {
		this.image = image;
		this.charset = charset;
		this.charWidth = charWidth;
		this.charHeight = charHeight;
	}
	
	public void setAlignX(int alignXOffset) {
		this.alignX = alignXOffset;
	}
	
	public void setAlignY(int alignYOffset) {
		this.alignY = alignYOffset;
	}
	
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
	
	public void drawString(Graphics g, String str, int x, int y) {
		int lastClipX = g.getClipX();
		int lastClipY = g.getClipY();
		int lastClipWidth = g.getClipWidth();
		int lastClipHeight = g.getClipHeight();
		int index = 0;
		int startX;
		int imageX;
		int imageY;
		
		int len = str.length();
		// Total pixel width with spacing only between glyphs, e.g. 3 chars of width 8 with spacing
		// 2 give 3*10-2 = 28.
		int width = len * (charWidth + spacing) - spacing;
		
		// 0 keeps x as the left edge, 1 centres (28 wide moves x left by 14), 2 makes x the right
		// edge; any other value leaves x unchanged.
		switch(alignX) {
			case 0:
				break;
			case 1:
				x -= width / 2;
				break;
			case 2:
				x -= width;
				break;
		}
		
		switch(alignY) {
			case 0:
				break;
			case 1:
				y -= charHeight / 2;
				break;
			case 2:
				y -= charHeight;
				break;
		}
		
		for(int i = 0; i < len; i++) {
			char ch = str.charAt(i);
			// Spaces draw nothing but still use their cell, because startX is computed from i.
			if ( ch == ' ' )
				continue;
			// A character missing from charset gives -1, which puts the strip one cell to the
			// right of the clip, so nothing is drawn for it.
			index = charset.indexOf(ch);
			startX = x + ( charWidth + spacing ) * i;
			g.setClip(startX, y, charWidth, charHeight);
			// Moves the strip left by index cells, e.g. index 4 with width 8 puts x = startX - 32
			// so the fifth glyph sits in the clip.
			imageX = startX - charWidth * index;
			imageY = y;
			g.drawImage(image, imageX, imageY, 0);
		}
		
		// Restores the clip so later drawing on the same Graphics is not confined to the last
		// glyph cell.
		g.setClip(lastClipX, lastClipY, lastClipWidth, lastClipHeight);
	}
	
}
