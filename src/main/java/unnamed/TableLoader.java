/*
 * Copies a table of text rows and a table of number rows into static arrays, then scans the third
 * column of each text row for runs of decimal digits. loadTables allocates eight zero slots per
 * row in parsedNumbers before splitRowSegments fills them, and every text row needs at least three
 * columns. All results live in shared static fields, so a later call replaces them.
 */
package unnamed;

import java.util.Vector;

public final class TableLoader {
    public static int[][] numericRows;
    /**
     * Up to eight numbers per text row in the order found; zero marks a free slot.
     */
    public static int[][] parsedNumbers;
    /**
     * New inner arrays, but the String elements are the same objects as in the argument.
     */
    public static String[][] textRows;

    // Reads the numbers in column 2 of the row into parsedNumbers and splits the text after each number.
    private static void splitRowSegments(int row, String[][] rows) {
        int i;
        char[] decimalDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        StringBuffer numberBuffer = new StringBuffer();
        Vector<String> boundaries = new Vector<String>();
        boundaries.addElement("0");
        int pos = 0;
        while (pos < rows[row][2].length()) {
            boolean currentIsDigit = false;
            boolean nextIsDigit = false;
            for (int digitIdx = 0; digitIdx < decimalDigits.length; ++digitIdx) {
                if (rows[row][2].charAt(pos) == decimalDigits[digitIdx]) {
                    numberBuffer.append(rows[row][2].charAt(pos));
                    currentIsDigit = true;
                }
                if (pos != rows[row][2].length() - 1 && rows[row][2].charAt(pos + 1) == decimalDigits[digitIdx]) {
                    nextIsDigit = true;
                }
            }
            // A run ends where the next character is not a digit or the string ends; in ab12cd3
            // this gives boundaries 4 and 7 and numbers 12 and 3.
            if (currentIsDigit && !nextIsDigit) {
                boundaries.addElement(new StringBuffer(String.valueOf(pos + 1)).toString());
                // Fills the first zero slot, then sets the index to the end to stop. A parsed 0
                // leaves its slot free for the next number, and once eight non-zero values are
                // stored, later numbers are dropped.
                for (int targetIdx = 0; targetIdx < parsedNumbers[row].length; ++targetIdx) {
                    if (parsedNumbers[row][targetIdx] != 0) continue;
                    // A digit run beyond the int range makes parseInt throw NumberFormatException.
                    parsedNumbers[row][targetIdx] = Integer.parseInt(numberBuffer.toString());
                    targetIdx = parsedNumbers[row].length - 1;
                }
                numberBuffer.delete(0, numberBuffer.length());
            }
            ++pos;
        }
        boundaries.addElement(new StringBuffer(String.valueOf(rows[row][2].length())).toString());
        int[] boundaryIndices = new int[boundaries.size()];
        for (i = 0; i < boundaryIndices.length; ++i) {
            boundaryIndices[i] = Integer.parseInt(boundaries.elementAt(i).toString());
        }
        Vector<String> segments = new Vector<String>();
        int segmentIdx = 0;
        // Cuts the text between consecutive boundaries, so each piece ends with its number: for
        // ab12cd3 the boundaries 0, 4, 7, 7 give ab12, cd3 and two empty pieces.
        while (segmentIdx < boundaryIndices.length) {
            int j;
            StringBuffer textBuffer = new StringBuffer();
            if (segmentIdx != boundaryIndices.length - 1) {
                for (j = boundaryIndices[segmentIdx]; j < boundaryIndices[segmentIdx + 1]; ++j) {
                    textBuffer.append(rows[row][2].charAt(j));
                }
            }
            segments.addElement(textBuffer.toString());
            ++segmentIdx;
        }
    }

    public static void loadTables(String[][] rows, int[][] numbers) {
        int i;
        int j;
        textRows = new String[rows.length][];
        for (j = 0; j < rows.length; ++j) {
            TableLoader.textRows[j] = new String[rows[j].length];
            for (i = 0; i < rows[j].length; ++i) {
                TableLoader.textRows[j][i] = rows[j][i];
            }
        }
        numericRows = new int[numbers.length][];
        for (j = 0; j < numbers.length; ++j) {
            TableLoader.numericRows[j] = new int[numbers[j].length];
            for (i = 0; i < numbers[j].length; ++i) {
                TableLoader.numericRows[j][i] = numbers[j][i];
            }
        }
        parsedNumbers = new int[textRows.length][8];
        int row = 0;
        while (row < textRows.length) {
            TableLoader.splitRowSegments(row, textRows);
            ++row;
        }
    }
}
