/*
 * Wraps text into fixed-width lines for a rectangular box and draws it page by page, either at
 * once or typewriter-style with an outline. setText must run first: it fixes the font metrics and
 * builds lines, which every other method reads. Markup is kept inside the lines: an
 * eight-character "{RRGGBB}" token sets the colour and takes no cell, and '|' forces a line break.
 * Because a colour token stays in effect until the next one, both drawing methods first scan the
 * lines before the page for tokens so the page opens in the right colour.
 */
package com.mobile.tool;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import exterior.GameCanvas;

public class TextPager {
	public Font font;
	public int charWidth;
	/**
	 * Half the width difference between the wide CJK glyph and a digit, used to centre narrow
	 * letters and digits inside a wide cell.
	 */
	public int charOffset;
	public int lineHeight;
	/**
	 * Gap in pixels between cells and at the box edge; stays 0 unless set by the caller.
	 */
	public int marginX;
	public int marginY;
	public int originX;
	public int originY;
	public int width;
	public int height;
	
	/**
	 * Wrapped lines with colour tokens still embedded; null until setText runs.
	 */
	StringBuffer []lines;
	
	/**
	 * Defaults to the whole screen, using the static size in GameCanvas.
	 */
	public TextPager() {
		originX = 0;
		originY = 0;
		width = GameCanvas.screenWidth;
		height = GameCanvas.screenHeight;
	}
	public TextPager(int x, int y, int width, int height) {
		originX = x;
		originY = y;
		this.width = width;
		this.height = height;
	}
	
	public void setText(String text, Font font) {
		this.font = font;
		// Every cell is as wide as this CJK glyph, so all characters advance by the same step.
		charWidth = this.font.charWidth('我');
		charOffset = ( charWidth - this.font.charWidth('1') ) / 2;
		lineHeight = this.font.getHeight();
		
		Vector vec = new Vector();
		int length = text.length();
		// Cells per line, e.g. width 240, marginX 2, charWidth 12 gives 238 / 14 = 17.
		int no = (width - marginX) / (charWidth + marginX);
		
		StringBuffer line = new StringBuffer();
		int count = 1;
		
		for(int i = 0; i < length; i++) {
			char ch = text.charAt(i);
			
			// The i + 7 bound keeps charAt in range; the whole token is copied and count is not
			// increased, so colour changes never cause a wrap.
			if ( (i + 7) < length && ch =='{' && text.charAt(i + 7) == '}' ) {
				//color set
				line.append(text.substring(i, i + 8));
				i += 7;
			} else if (ch == '|') {
				//goto new line
				if (line.length() != 0) {
					vec.addElement(line);
					line = new StringBuffer();
					count = 1;
				}
			} else {
				line.append(ch);
				// count already includes the character just appended, so the line closes after
				// exactly no characters.
				if (count >= no) {
					vec.addElement(line);
					line = new StringBuffer();
					count = 1;
				} else 
					count += 1;
			}
		}
		// Keeps the last partial line; empty text leaves lines with zero entries.
		if (line.length() > 0) {
			vec.addElement(line);
		}
		lines = new StringBuffer[vec.size()]; 
		for(int i = 0; i < lines.length; i++)
			lines[i] = (StringBuffer)vec.elementAt(i);
	}
	/**
	 * 
	 * @param firstLine index of the first line to draw, starting from 0
	 */
	public void drawPage(Graphics graphics, int firstLine) {
		// Lines per page, e.g. height 320, marginY 0, lineHeight 16 gives 20.
		int maxLines = (height - marginY) / (lineHeight + marginY);
		
		// Splits leftover space to centre the grid, e.g. width 240, charWidth 13, marginX 0 leaves
		// 240 % 13 = 6, so xOffset is 3.
		int xOffset = (width - marginX) % (charWidth + marginX) / 2 + marginX;
		int yOffset = (height - marginY) % (lineHeight + marginY) / 2 + marginY;
		
		graphics.setFont(font);
		
		// Applies only the colour tokens from lines above firstLine, so the page starts in the
		// colour in effect at that point.
		for(int i = 0; i < firstLine; i++) {
			StringBuffer sbuf = lines[i];
			int length = sbuf.length();
			for(int j = 0; j < length; j++) {
				char ch = sbuf.charAt(j);
				if ( ch == '{' &&  (length - j) > 7 && sbuf.charAt(j + 7) == '}') {
					//color set
					int color = Integer.parseInt(sbuf.toString().substring(j + 1, j + 7), 16);
					graphics.setColor(color);
					j += 7;
				}
			}
		}

		for(int line = 0; line < maxLines; line++) {
			int index = firstLine + line;
			if ( index >= lines.length )
				return;
			
			StringBuffer sbuf = lines[index];
			int length = sbuf.length();
			int col = 0;
			int y = originY + (lineHeight + marginY ) * line + yOffset;
			
			for(int i = 0; i < length; i++) {
				char ch = sbuf.charAt(i);
				if ( ch == '{' &&  (length - i) > 7 && sbuf.charAt(i + 7) == '}' ) {
					int color = Integer.parseInt(sbuf.toString().substring(i + 1, i + 7), 16);
					graphics.setColor(color);
					i += 7;
				} else {
					// Only ASCII letters and digits are shifted by charOffset; every other
					// character is drawn at the cell's left edge.
					if ( ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' )
						graphics.drawChar(ch, originX + (charWidth + marginX )* col + charOffset + xOffset, y, 0);
					else 
						graphics.drawChar(ch, originX + (charWidth + marginX )* col + xOffset, y, 0);
					// Only drawn characters advance the column; tokens take no space.
					col ++;
				}
			}
		}
	}
	
	/**
	 * Typewriter reveal of one page: page is a zero-based page index, and chars is raised by one,
	 * so the call returns false right after drawing more than that many visible characters (chars
	 * 3 becomes 4, and it stops after the fifth). It returns true when the whole page fits, or
	 * when the page lies past the last line.
	 */
	public boolean drawTyped(Graphics graphics, int page, int chars) {
		int maxLines = (height - marginY) / (lineHeight + marginY);
		
		int xOffset = (width - marginX) % (charWidth + marginX) / 2 + marginX;
		int yOffset = (height - marginY) % (lineHeight + marginY) / 2 + marginY;
		
		int count = 0;
		chars ++;
		int start = page * maxLines;
		
		graphics.setFont(font);
		if ( start >= lines.length )
			return true;


		// The colour starts from the Graphics' current colour; tokens in earlier lines only change
		// this local copy, which is applied before each glyph.
		int color = graphics.getColor();
		
		for(int i = 0; i < start; i++) {
			StringBuffer sbuf = lines[i];
			int length = sbuf.length();
			for(int j = 0; j < length; j++) {
				char ch = sbuf.charAt(j);
				if ( ch == '{' &&  (length - j) > 7 && sbuf.charAt(j + 7) == '}') {
					//color set
					color = Integer.parseInt(sbuf.toString().substring(j + 1, j + 7), 16);
					j += 7;
				}
			}
		}
		
		// The outline uses the inverse RGB, e.g. text 0x000000 gets a 0xFFFFFF outline.
		int backColor = color ^ 0xFFFFFF;
		
		for(int n = 0; start + n < lines.length && n < maxLines; n++) {
			StringBuffer sbuf = lines[start + n];
			int length = sbuf.length();
			int col = 0;
			int y = originY + (lineHeight + marginY ) * n + yOffset;
			for(int i = 0; i < length; i++) {
				char ch = sbuf.charAt(i);
				if ( ch == '{' &&  (length - i) > 7 && sbuf.charAt(i + 7) == '}') {
					//color set
					color = Integer.parseInt(sbuf.toString().substring(i + 1, i + 7), 16);
					graphics.setColor(color);
					backColor = color ^ 0xFFFFFF;
					i += 7;
				} else {
					// outline in the inverted color, then the glyph itself
					int x;
					if ( ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' ) {
						x = originX + (charWidth + marginX ) * col + charOffset + xOffset;
						graphics.setColor(backColor);
						graphics.drawChar(ch,x - 1,y,0);
						graphics.drawChar(ch,x + 1,y,0);
						graphics.drawChar(ch,x,y - 1,0);
						graphics.drawChar(ch,x,y + 1,0);
						
						graphics.setColor(color);
						graphics.drawChar(ch,x,y,0);
					
					} else {
						x = originX + (charWidth + marginX )* col + xOffset;
						graphics.setColor(backColor);
						graphics.drawChar(ch,x - 1,y,0);
						graphics.drawChar(ch,x + 1,y,0);
						graphics.drawChar(ch,x,y - 1,0);
						graphics.drawChar(ch,x,y + 1,0);
						
						graphics.setColor(color);
						graphics.drawChar(ch,x,y,0);
						
						
					}
					col ++;
					// count covers every visible character on the page, across lines.
					count ++;
					if ( count > chars )
						return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Rounds up, e.g. 45 lines at 20 per page gives 3; no lines gives 0.
	 */
	public int getPageCount() {
		int maxLines = (height - marginY) / (lineHeight + marginY);
		if ( lines.length % maxLines == 0 )
			return (lines.length / maxLines);
		else 
			return (lines.length / maxLines + 1);
	}

	public int getLineCount() {
		return lines.length;
	}
	
	/**
	 * Same formula the drawing methods use, so callers can step pages consistently.
	 */
	public int getLinesPerPage() {
		return (height - marginY) / (lineHeight + marginY);
	}
	
}
