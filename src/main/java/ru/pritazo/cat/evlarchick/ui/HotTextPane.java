/*
 * Shows a text from ITextInfo in a vertically scrolling panel, wrapped to the viewport width, with
 * dead zones and segments painted behind the characters and a marked segment filled yellow. Each
 * paint first measures the font, then rebuilds the line list if a flag asks for it, and draws the
 * highlight, the fills and the text in that order. The flag is set by resizes or by
 * setLinesWereModified. The line list maps between absolute text offsets and [column, row] cells,
 * and the mouse handlers use it with the character width and line height from the last paint. A
 * press on free text starts a highlight bounded by the nearest segments or dead zones, dragging
 * moves its end, and release reports the range to every ISegmentListener, while clicks report the
 * segment or dead zone under the pointer.
 */
package ru.pritazo.cat.evlarchick.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import ru.pritazo.cat.evlarchick.textstructure.ISegment;
import ru.pritazo.cat.evlarchick.textstructure.ITextInfo;

public class HotTextPane extends JScrollPane {
	/**
	 * Pixel margins around the text; the same values are subtracted when mouse points are mapped
	 * to cells.
	 */
	private static int MY_X_INDENT = 10;
	private static int MY_Y_INDENT = 10;
	private TextPanel myTextPanel;
	/**
	 * Listeners called by the mouse handlers in the order they were added; a listener added twice
	 * is called twice.
	 */
	private List<ISegmentListener> myListeners = new ArrayList<ISegmentListener>();
		
	public HotTextPane(ITextInfo textInfo) {
		super(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		myTextPanel = new TextPanel(textInfo);
		this.setViewportView(myTextPanel);
		// A resize changes how many characters fit on a line, so the wrapped lines must be
		// rebuilt. The viewport also shrinks when the vertical scrollbar appears.
		getViewport().addComponentListener(new SizeChangeListener());
	}
	
	public void addSegmentListener(ISegmentListener segmentListener) {
		myListeners.add(segmentListener);
	}
	
	/**
	 * Only sets a flag; the lines are rebuilt on the next paint, so nothing changes on screen
	 * until something repaints.
	 */
	public void setLinesWereModified() {
		myTextPanel.setLinesWereModified();
	}
	
	/**
	 * The segment equal to s is filled yellow on the next paint.
	 */
	public void setMarked(ISegment s) {
		myTextPanel.setMarked(s);
	}

	
	/**
	 * Reacts only to resizes; it flags the lines for rebuilding and repaints so the wrapping
	 * follows the new width.
	 */
	private class SizeChangeListener implements ComponentListener {
		public void componentResized(ComponentEvent e) {
			myTextPanel.setLinesWereModified();
			repaint();
		}
		public void componentMoved(ComponentEvent e) {}
		public void componentShown(ComponentEvent e) {}
		public void componentHidden(ComponentEvent e) {}		
	}

	private class TextPanel extends JPanel {
		private Color myRimColor = Color.DARK_GRAY;
		private Color myBorderColor = Color.PINK;
		private Color myHighlightColor = Color.LIGHT_GRAY;
		private Color myForegroundColor = Color.BLACK;
		private Color myBackgroundColor = Color.WHITE;
		private Color mySegmentColor = new Color(240, 255, 240);
		private Color myDeadZoneColor = new Color(255, 220, 220);
		
		private Color mySegBorderColor = new Color(0, 94, 0);
		private Color myDZBorderColor = new Color(94, 0, 0);
		
		/**
		 * Recomputed in each paint; the wrapping and all mouse mapping use the values from the
		 * last paint.
		 */
		private int myLineLength;
		private int myCharWidth;
		private int myLineHeight;
		
		/**
		 * True when the line list must be rebuilt before drawing; it starts true so the first
		 * paint builds it.
		 */
		private boolean myWasModified;
		
		private Font myFont;
		private ISegment myMarked;
		private ITextInfo myTextInfo; 
		/**
		 * Wrapped lines in display order; row i is drawn from MY_Y_INDENT + i * myLineHeight.
		 */
		private List<ILineInfo> myLineInfo;
		
		/**
		 * Drag start and current end as [column, row]; -1 means no highlight is active.
		 */
		private int[] myHighlightBegin = new int[] { -1, -1 };
		private int[] myHighlightEnd = new int[] { -1, -1 };
		
		/**
		 * The [column, row] limits the drag end may reach, set by makeBounds on each press.
		 */
		private int[] myHighlightMinPossible = new int[2];
		private int[] myHighlightMaxPossible = new int[2];
		
		public TextPanel(ITextInfo info) {
			myTextInfo = info;
			myLineInfo = new ArrayList<ILineInfo>();
			myFont = new Font("Monospaced", Font.PLAIN, 12);
			myWasModified = true;
			TextListener tl = new TextListener();
			addMouseListener(tl);
			addMouseMotionListener(tl);
		}
		
		public void setLinesWereModified() {
			myWasModified = true;
		}
		
		public void setMarked(ISegment s) {
			myMarked = s;
		}
		
		// Splits the text into display lines, wrapping at the last whitespace when possible.
		public void invalidateLinesInfo() {
			// Paint calls this every time, so the list is rebuilt at most once per setting of the
			// flag.
			if (myWasModified == false)
				return;
			myWasModified = false;
			myLineInfo.clear();
			Reader r = myTextInfo.getReader();
			try {
				// Rewinds the shared reader so the text is read from its start again. If that
				// fails, the list stays empty and the flag stays cleared, so nothing is drawn
				// until the next setLinesWereModified.
				r.reset();
			} catch (IOException e) {
				return;
			}
			
			// buffer holds the current line; counter is the absolute offset just past the last
			// char read, count the chars in buffer, and lastSpace the count just past the latest
			// whitespace on the line.
			char[] buffer = new char[myLineLength];
			int lastLineStart = 0;
			int counter = 0;
			int count = 0;
			int read;
			int lastSpace = -1;
			
			try {
				while ((read = r.read()) != -1) {
					char c = (char)read;
					buffer[count] = c;
					counter++;
					count++;
					if (c == '\n') {
						// The newline is not stored, and the next line starts right after it.
						myLineInfo.add(new LineInfo(lastLineStart, count - 1, new String(buffer, 0, count - 1)));
						lastSpace = -1;
						count = 0;
						lastLineStart = counter;
					} else {
						if (Character.isWhitespace(c))
							lastSpace = count;
						// When the line is full, one more char is read ahead to decide where to
						// break.
						if (count == myLineLength) {
							int next = r.read();
							counter++;
							if (next == -1) {
								myLineInfo.add(new LineInfo(lastLineStart, myLineLength, new String(buffer, 0, myLineLength)));
								// Here read still holds the last char, not -1, so the final add
								// below is skipped and the line is not added twice.
								break;
							}
							c = (char)next;
							if (c == '\n') {
								myLineInfo.add(new LineInfo(lastLineStart, myLineLength, new String(buffer, 0, myLineLength)));
								count = 0;
								lastSpace = -1;
								lastLineStart = counter;
								continue;
							}
							if (Character.isWhitespace(c)) {
								// Whitespace right after a full line is consumed and not shown;
								// the next line starts after it.
								myLineInfo.add(new LineInfo(lastLineStart, myLineLength, new String(buffer, 0, myLineLength)));
								count = 0;
								lastSpace = -1;
								lastLineStart = counter;
								continue;
							}
							// With no whitespace on the line, or only at its start, there is a
							// hard break at the width, and the extra character opens the next line.
							if (lastSpace <= 1) {
								myLineInfo.add(new LineInfo(lastLineStart, count, new String(buffer, 0, count)));
								count = 1;
								buffer[0] = c;
							} else {
								// Soft break: the line keeps its text up to and including the last
								// whitespace, and the rest moves to the front of the buffer. For
								// width 10 and "hello world", "hello " (start 0, length 6) is
								// added, "worl" moves down, count becomes 10 - 6 + 1 = 5 with "d"
								// appended, and the next line starts at 11 - 5 = 6.
								myLineInfo.add(new LineInfo(lastLineStart, lastSpace, new String(buffer, 0, lastSpace)));
								move(buffer, lastSpace);
								count = myLineLength - lastSpace + 1;
								buffer[count - 1] = c;
							}
							// counter points just past c, so subtracting the chars kept in buffer
							// gives the new line's start offset.
							lastLineStart = counter - count;
							lastSpace = -1;
						}
					}
				}
				// The last line may end without a newline.
				if (read == -1 && count > 0)
					myLineInfo.add(new LineInfo(lastLineStart, count, new String(buffer, 0, count)));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Height follows the line count, while width follows the viewport so that no
			// horizontal scrolling is needed.
			Dimension dimension = new Dimension(getViewport().getWidth(), 2 * MY_Y_INDENT + myLineInfo.size() * myLineHeight);
			setSize(dimension);
			setPreferredSize(dimension);
		}
		
		/**
		 * Shifts the chars from beginIndex onward to the front and fills the freed tail with
		 * spaces.
		 */
		private void move(char[] buffer, int beginIndex) {
			for (int i = beginIndex; i < buffer.length; i++) {
				buffer[i - beginIndex] = buffer[i];
			} 
			for (int i = buffer.length - beginIndex; i < buffer.length; i++) {
				buffer[i] = ' ';
			}
		}

		@Override
		public void setSize(int width, int height) {
			super.setSize(width, height);
		}
		
		@Override
		public void setSize(Dimension d) {
			super.setSize(d);
		}
		
		@Override
		public void paintComponent(Graphics g) {
			// The height comes from the size set by invalidateLinesInfo, the width from the
			// viewport.
			Dimension size = getSize();
			int height = (int)size.getHeight();
			int width = getViewport().getWidth();
			
			g.setFont(myFont);
			FontMetrics fm = g.getFontMetrics(myFont);
			// The width of "a" is used for every char, which holds for a monospaced font.
			myCharWidth = (int)fm.getStringBounds("a", g).getWidth();
			myLineHeight = fm.getAscent() + fm.getDescent() + fm.getLeading();
			
			// Gives the number of characters per line, at least one. For example, width 300,
			// indents 10 and char width 7 give 280 / 7 = 40.
			myLineLength = Math.max(1, (width - 2 * MY_X_INDENT) / myCharWidth);
			
			// Must follow the metric updates above, since the buffer size and the panel height use
			// them.
			invalidateLinesInfo();
			
			// A dark rim over the whole panel, then a white field 5 px beyond the text margin and
			// a pink frame 8 px beyond it.
			g.setColor(myRimColor);
			g.fillRect(0, 0, width + 1, height + 1);
			g.setColor(myBackgroundColor);
			g.fillRect(MY_X_INDENT - 5, MY_Y_INDENT - 5, width - 2 * MY_X_INDENT + 10, height - 2 * MY_Y_INDENT + 10);
			g.setColor(myBorderColor);
			g.drawRect(MY_X_INDENT - 8, MY_Y_INDENT - 8, width - 2 * MY_X_INDENT + 16, height - 2 * MY_Y_INDENT + 16);

			// The text is drawn last so it stays on top of the fills.
			paintHighlight(g);
			paintSegments(g);
			paintText(g);
		}

		private void paintText(Graphics g) {
			g.setColor(myForegroundColor);
			// First baseline: the top margin plus the font's point size; each later line moves
			// down by myLineHeight.
			int height = MY_Y_INDENT + myFont.getSize();
			
			for (ILineInfo lineInfo : myLineInfo) {
				g.drawString(lineInfo.getText(), MY_X_INDENT, height);
				height += myLineHeight;
			}
		}
		
		private void paintHighlight(Graphics g) {
			if (myHighlightBegin[0] == -1)
				return;
			g.setColor(myHighlightColor);
			int[] begin = myHighlightBegin;
			int[] end = myHighlightEnd;
			// Swapping puts begin first in reading order, so dragging up or to the left also
			// works.
			if (begin[1] > end[1] || (begin[1] == end[1] && begin[0] > end[0])) {
				int[] temp = end;
				end = begin;
				begin = temp;
			}
			if (begin[1] == end[1]) {
				// Columns are inclusive: begin 1 and end 3 on one row fill 3 char widths.
				g.fillRect(MY_X_INDENT + begin[0] * myCharWidth, MY_Y_INDENT + myLineHeight * begin[1], myCharWidth * (end[0] - begin[0] + 1), myLineHeight);
			} else {
				ILineInfo cur = myLineInfo.get(begin[1]);
				// Across rows, the first row runs from begin to its line end, middle rows are
				// filled whole, and the last row runs from column 0 through end.
				g.fillRect(MY_X_INDENT + begin[0] * myCharWidth, MY_Y_INDENT + myLineHeight * begin[1], myCharWidth * (cur.getLength() - begin[0]), myLineHeight);
				for (int i = begin[1] + 1; i < end[1]; i++) {
					cur = myLineInfo.get(i);
					g.fillRect(MY_X_INDENT, MY_Y_INDENT + i * myLineHeight, myCharWidth * (cur.getLength()), myLineHeight);
				}
				g.fillRect(MY_X_INDENT, MY_Y_INDENT + end[1] * myLineHeight, myCharWidth * (end[0] + 1), myLineHeight);
			}
		}
		
		private void paintSegments(Graphics g) {
			// Dead zones go first, so segments are drawn over them.
			paintSegmentsList(g, myTextInfo.getDeadZones(), false);
			paintSegmentsList(g, myTextInfo.getSegments(), true);
		}
		
		private void paintSegmentsList(Graphics g, List<ISegment> segments, boolean withTranslation) {
			int start;
			int end;
			
			Color borderColor = withTranslation ? mySegBorderColor : myDZBorderColor;      	
			Color backgroundColor = withTranslation ? mySegmentColor : myDeadZoneColor;
			
			// One iterator and one height are shared by all segments and only move forward, so
			// positions line up only when segments come in ascending order.
			Iterator<ILineInfo> iterator = myLineInfo.iterator();
			if (iterator.hasNext() == false)
				return;
			ILineInfo curInfo = iterator.next();
			int height = MY_Y_INDENT;
			for (ISegment s : segments) {       		
				if (s.equals(myMarked))
					backgroundColor = Color.YELLOW;
				start = s.getStart();
				end = s.getEnd();
				// Skips the lines that end before the segment starts.
				while (start >= curInfo.getStartIndex() + curInfo.getLength()) {
					// The rest of the segments start past the last line.
					if (!iterator.hasNext())
						return;
					curInfo = iterator.next();
					height += myLineHeight;
				}
				start -= curInfo.getStartIndex();
				// end is exclusive; the + 1 lets a segment that ends on the newline just after
				// this line still fit on it.
				if (end <= curInfo.getStartIndex() + curInfo.getLength() + 1) {
					end -= curInfo.getStartIndex();
					paintFragment(g, backgroundColor, start, height, end, withTranslation, borderColor);
				} else {	
					// The segment spans lines: the first part runs to the line end, whole middle
					// lines follow, and the last part runs from column 0 to end.
					paintFragment(g, backgroundColor, start, height, curInfo.getLength(), withTranslation, borderColor);
					curInfo = iterator.next();
					height += myLineHeight;
					while (end > curInfo.getStartIndex() + curInfo.getLength() + 1) {
						paintFragment(g, backgroundColor, 0, height, curInfo.getLength(), withTranslation, borderColor);
						curInfo = iterator.next();
						height += myLineHeight;
					}
					paintFragment(g, backgroundColor, 0, height, end - curInfo.getStartIndex(), withTranslation, borderColor);
				}
				// Resets the fill so only the marked segment is yellow.
				backgroundColor = withTranslation ? mySegmentColor : myDeadZoneColor;
			}
		}
		
		/**
		 * start and end are columns within one line, end exclusive, and height is the row's top
		 * pixel; only segments get a border.
		 */
		private void paintFragment(Graphics g, Color backgroundColor, int start, int height, int end, boolean withTranslation, Color borderColor) {
			g.setColor(backgroundColor);
			g.fillRect(MY_X_INDENT + start * myCharWidth, height, (end - start) * myCharWidth, myLineHeight);
			if (withTranslation) {
				g.setColor(borderColor);    
				g.drawRect(MY_X_INDENT + start * myCharWidth, height, (end - start) * myCharWidth, myLineHeight);
			}
		}

		/**
		 * Maps a pixel to an absolute text offset, or -1 on the margin, below the last line or
		 * past a line's end. For char width 7, x = 45 gives column (45 - 10) / 7 = 5.
		 */
		private int getIndexByPoint(Point p) {
			int x = (int)p.getX();
			int y = (int)p.getY();
			if (x <= MY_X_INDENT || y <= MY_Y_INDENT) {
				return -1;
			}
			int column = (x - MY_X_INDENT)/ myCharWidth;
			int row = (y - MY_Y_INDENT) / myLineHeight;
			if (row >= myLineInfo.size())
				return -1;
			ILineInfo lineInfo = myLineInfo.get(row);
			if (column < lineInfo.getLength())
				return lineInfo.getStartIndex() + column;
			return -1;
		}


		private class TextListener extends MouseAdapter implements MouseMotionListener {
			@Override
			public void mouseClicked(MouseEvent me) {
				int index = getIndexByPoint(me.getPoint());
				if (index == -1)
					return;
				// A position can yield both a segment and a dead zone; each found index goes to
				// every listener, with a repaint after each call.
				int sIndex = myTextInfo.getSegmentIndexByTextPosition(index);
				if (sIndex != -1) { 
					for (ISegmentListener listener : myListeners) {
						listener.segmentClicked(sIndex, false);
						repaint();
						// A double click also asks the listeners to change the segment's
						// translation.
						if (me.getClickCount() > 1) {
							listener.segmentTranslationChanged(sIndex);
							repaint();							
						}
					}
				} 
				sIndex = myTextInfo.getDeadZoneIndexByTextPosition(index);
				if (sIndex != -1) {
					for (ISegmentListener listener : myListeners) {
						listener.segmentClicked(sIndex, true);
						repaint();	
					}
				}
			}
			
			@Override
			public void mousePressed(MouseEvent me) {
				int index = getIndexByPoint(me.getPoint());
				if (index == -1)
					return;
				int sIndex = myTextInfo.getSegmentIndexByTextPosition(index);				
				// A highlight starts only on a char that lies in neither a segment nor a dead
				// zone.
				if (sIndex == -1) {
					sIndex = myTextInfo.getDeadZoneIndexByTextPosition(index);
					if (sIndex == -1){
						// Begin and end start on the same cell, so a release without a drag
						// reports a one-char range.
						myHighlightBegin[0] = (me.getX()- MY_X_INDENT) / myCharWidth;
						myHighlightBegin[1] = (me.getY() - MY_Y_INDENT) / myLineHeight;
						myHighlightEnd[0] = myHighlightBegin[0];
						myHighlightEnd[1] = myHighlightBegin[1];
						makeBounds(index);
						repaint();
					}
				}	
			}
			
			/**
			 * Turns the absolute limits from getBounds into [column, row] cells of the line list,
			 * returning once the upper limit is placed.
			 */
			private void makeBounds(int index) {
				int[] bounds = getBounds(index);
				int i = 0;
				for (ILineInfo info : myLineInfo) {
					if (info.getStartIndex() <= bounds[0] 
					&& info.getStartIndex() + info.getLength() >= bounds[0]) {
						myHighlightMinPossible[1] = i;
						myHighlightMinPossible[0] = bounds[0] - info.getStartIndex();
					}
					if (info.getStartIndex() <= bounds[1] 
					&& info.getStartIndex() + info.getLength() >= bounds[1]) {
						myHighlightMaxPossible[1] = i;
						myHighlightMaxPossible[0] = bounds[1] - info.getStartIndex();
						return;
					}
					i++;
				}
				// Reached when bounds[1] is on no line, such as MAX_VALUE. The limit becomes the
				// last character of the last line.
				myHighlightMaxPossible[1] = myLineInfo.size() - 1;
				myHighlightMaxPossible[0] = myLineInfo.get(myLineInfo.size() - 1).getLength() - 1;
			}
			
			/**
			 * Returns the free span around index: start is the end of the nearest zone ending
			 * before it, end is one before the next zone's start. A dead zone 5-10, a segment
			 * starting at 20 and index 15 give {10, 19}. Each loop breaks at the first zone past
			 * index, so the lists are read in ascending order.
			 */
			private int[] getBounds(int index) {
				int start = 0;
				int end = Integer.MAX_VALUE;
				for (ISegment s : myTextInfo.getDeadZones()) {
					if (s.getEnd() < index)
						start = s.getEnd();
					if (s.getStart() > index) {
						end = s.getStart() - 1;
						break;
					}
				}
				for (ISegment s : myTextInfo.getSegments()) {
					if (s.getEnd() < index && s.getEnd() > start)
						start = s.getEnd();
					if (s.getStart() > index) {
						if (s.getStart() < end)
							end = s.getStart() - 1;
						break;
					}
				}
				return new int[] { start, end };
			}
		
			@Override
			public void mouseDragged(MouseEvent e) {
				// A drag above or left of the text counts as its first row or column.
				int i = Math.max(0, (e.getX() - MY_X_INDENT) / myCharWidth);
				int j = Math.max(0, (e.getY() - MY_Y_INDENT) / myLineHeight);
				// Below the last line, the end jumps to the upper limit.
				if (j >= myLineInfo.size()) {
					myHighlightEnd[0] = myHighlightMaxPossible[0];
					myHighlightEnd[1] = myHighlightMaxPossible[1];
					return;
				}
				ILineInfo lineIfo = myLineInfo.get(j);
				// Past a line's end, the column is clamped to its last char.
				i = (i >= lineIfo.getLength()) ? lineIfo.getLength() - 1 : i;
				
				// Keeps the end between the limits from makeBounds, so the highlight cannot reach
				// into a neighbouring zone.
				if (j < myHighlightMinPossible[1] || (j == myHighlightMinPossible[1]
				&& i < myHighlightMinPossible[0])) {
					myHighlightEnd[0] = myHighlightMinPossible[0];
					myHighlightEnd[1] = myHighlightMinPossible[1];
				} else if (j > myHighlightMaxPossible[1] || (j == myHighlightMaxPossible[1]
				&& i > myHighlightMaxPossible[0])) {
					myHighlightEnd[0] = myHighlightMaxPossible[0];
					myHighlightEnd[1] = myHighlightMaxPossible[1];
				} else {
					myHighlightEnd[0] = i;
					myHighlightEnd[1] = j;
				}	
				repaint();
			}	

			@Override
			public void mouseMoved(MouseEvent e) {
			}
			
			@Override
			public void mouseReleased(MouseEvent me) {
				if (myHighlightBegin[1] == -1)
					return;
				// Turns both cells back into absolute offsets; the reported range is ordered and
				// end exclusive, so a drag from 12 back to 8 reports (8, 13).
				int i =  myLineInfo.get(myHighlightBegin[1]).getStartIndex() + myHighlightBegin[0];
				int j =  myLineInfo.get(myHighlightEnd[1]).getStartIndex() + myHighlightEnd[0];
				for (ISegmentListener l : myListeners) {
					l.segmentCreated(Math.min(i, j), Math.max(i, j) + 1);
					repaint();
				}
				// Clearing both arrays stops paintHighlight, and later releases do nothing until
				// the next press on free text.
				dropHighlights();
				repaint();
			}
			
		}
		
		private void dropHighlights() {
			myHighlightBegin[0] = -1;
			myHighlightBegin[1] = -1;
			myHighlightEnd[0] = -1;
			myHighlightEnd[1] = -1;
		}
	}
}
