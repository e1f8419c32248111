package com.draratro.util;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Splits text into lines that fit a pixel width measured with the given FontMetrics.
 */
public class TextUtility {
	private FontMetrics metrics;
	private int maxWidth;
	private String text;

	private TextUtility(FontMetrics metrics, int maxWidth) {
		this.metrics = metrics;
		this.maxWidth = maxWidth;
	}

	/**
	 * Getting lines from a string of text, based on the desired width. Words wider than maxWidth are broken
	 * into several lines, newline tokens force a new line. When isMultiline is false the text is only split
	 * at newline characters. Returns null when no line was produced.
	 */
	public static String[] getLines(String msg, FontMetrics metrics, int maxWidth, boolean isMultiline) {
	    String[] result = null;
	    int lineWidth, wordWidth;
	    ArrayList lines = new ArrayList();
	    if (isMultiline) {
            StringBuffer line = new StringBuffer();
            TokenReader tr = new TokenReader(msg);
            String word;
            TextUtility txu = null;
            lineWidth = 0;
            wordWidth = 0;
            ArrayList wrapped = null;
            String lastWord = "";
            while (tr.hasMoreTokens()) {
                word = tr.nextToken();
                wordWidth = metrics.stringWidth(word);
                // A word at least as wide as the line, even equal to it, goes through wrapText
                // rather than the normal fill.
                if (wordWidth >= maxWidth) {
                    // flush current line
                    if (line.length() > 0)
                        lines.add(line.toString());
                    line.delete(0, line.length());

                    // Word too big for a single line, so split it.
                    if (txu == null)
                        txu = new TextUtility(metrics, maxWidth);
                    wrapped = txu.wrapText(word);
                    // All pieces but the last are complete lines; the last piece starts the
                    // current line so following words can join it.
                    for (int i = 0, j = wrapped.size() - 1; i < j; i++) {
                        lines.add(wrapped.get(i));
                    }

                    // Get last word of the wrapped text
                    lastWord = (String) wrapped.get(wrapped.size() - 1);

                    if (!lastWord.equals(" ")) {
                        line.append(lastWord);
                        lineWidth = metrics.stringWidth(lastWord);
                    } else
                        lineWidth = 0;
                    continue;
                }

                // The word does not exceed the maxWidth param but adding it
                // to the existing line would exceed it
                if (lineWidth + wordWidth > maxWidth) {
                    // Flush buffer
                    if (line.length() > 0)
                        lines.add(line.toString());
                    line.delete(0, line.length());
                    if (!word.equals(" ")) {
                        line.append(word);
                        lineWidth = wordWidth;
                    } else
                        lineWidth = 0;
                    continue;
                }

                // Only reached when the newline fits the width test; an empty line is added when
                // two newlines follow each other.
                if (word.equals("\n")) {
                    // Force a new line
                    lines.add(line.toString());
                    line.delete(0, line.length());
                    lineWidth = 0;
                    continue;
                }

                // line is a StringBuffer, so comparing it with "" is never true; the test reduces
                // to skipping spaces.
                if (!word.equals(" ") && !line.equals("")) {
                    line.append(word);
                    lineWidth += wordWidth;
                }
            }
            if (line.length() > 0)
                lines.add(line.toString());
	    } else {
	        // A null message yields no lines, and the method then returns null.
	        StringTokenizer st = new StringTokenizer(msg == null ? "" : msg, "\n");
	        while (st.hasMoreTokens()) {
	            lines.add(st.nextToken());
	        }
	    }

		// The caller must handle null, not an empty array, when nothing was produced.
		if (lines.size() > 0) {
			result = new String[lines.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = (String) lines.get(i);
			}
		}
		
		return result;
	}

	/**
	 * Breaks a word that is wider than maxWidth into pieces that each fit into maxWidth.
	 */
	private ArrayList wrapText(String words) {
		ArrayList result = new ArrayList();
		int indexOfLineStart = 0, indexOfLineEnd = 0, rightIdx = 0, textLength = 0, wordSize = 0, step = 0;
		boolean breakLoop = false;

		// findBreakIndex reads the text from this field, so it must be set before any search.
		text = words;
		if (text != null ) {
			textLength = text.length();
		
			try {
			    indexOfLineEnd = findBreakIndex(0, textLength, textLength);
				result.add(text.substring(0, indexOfLineEnd));
				// the search step for all further pieces is derived from the first piece
				wordSize = indexOfLineEnd + (indexOfLineEnd >> 1);

				while (indexOfLineEnd < textLength) {
					breakLoop = false;
					indexOfLineStart = indexOfLineEnd;
					step = wordSize;
					rightIdx = indexOfLineStart + wordSize;
					if (rightIdx > textLength) {
						rightIdx = textLength;
						step = textLength - indexOfLineStart;
					}

					while (!breakLoop) {
						indexOfLineEnd = findBreakIndex(indexOfLineStart, rightIdx, step);
						
						// A break at the search limit that is not the text end may allow more
						// chars, so the window grows by another step.
						if ((indexOfLineEnd == rightIdx) && (rightIdx < textLength)) {
							step += wordSize;
							rightIdx = indexOfLineStart + step;
							if (rightIdx > textLength) {
								rightIdx = textLength;
								step = textLength - indexOfLineStart;
							}
						} else {
							breakLoop = true;
						}
					}

					result.add(text.substring(indexOfLineStart, indexOfLineEnd));
				}
			} catch (Exception e) { }
		}
		return result;

	}

	/**
	 * Finding the appropriate length of characters from leftIndex of the text string.
	 * 
	 * @param leftIndex the left index of the text string.
	 * @param rightIndex the right index of the text
	 * @param wordSize the step value to move from left to right
	 * @return the find int value as break index
	 */
	private int findBreakIndex(int leftIndex, int rightIndex, int wordSize) {

		boolean getBreak = false;
		int maxStringDepth = text.length();
		int breakIndex = -1;
		String part;
		int stringWidth;
		int step = wordSize;
		int previousLeftIndex = leftIndex;
		// from here on leftIndex is the smallest allowed right index
		leftIndex++;
		
		while (!getBreak) {
			part = text.substring(previousLeftIndex, rightIndex);
			stringWidth = metrics.stringWidth(part);
			
			if (stringWidth > maxWidth) {
				if (rightIndex > leftIndex) {
					// The step halves but stays at least 1, so the search moves by single chars
					// near its end.
					step -= (step >> 1);
					step = (step <= 0 ? 1 : step);
					rightIndex = rightIndex - step;
					rightIndex = rightIndex < leftIndex ? leftIndex : rightIndex;
				} else {
					getBreak = true;
					breakIndex = rightIndex;
					continue;
				}
			} else {
				if (stringWidth < maxWidth)  {
					if (rightIndex < maxStringDepth) {
						step -= (step >> 1);
						step = (step <= 0 ? 1 : step);
						rightIndex = rightIndex + step;
						rightIndex = (rightIndex > maxStringDepth) 
						    ? maxStringDepth : rightIndex;
						if (step == 1) {
							part = text.substring(previousLeftIndex,rightIndex);
							// Once moving by one char, the first overshoot steps back one and ends
							// the search.
							if (metrics.stringWidth(part) > maxWidth) {
								--rightIndex;
								rightIndex = rightIndex < leftIndex ? leftIndex : rightIndex;
								breakIndex = rightIndex;
								getBreak = true;
							}
						}
					} else {
						getBreak = true;
						breakIndex = maxStringDepth;
						continue;
					}
				} else {
					getBreak = true;
					breakIndex = rightIndex;
				}
			}
		}
		return breakIndex;
	}
}
