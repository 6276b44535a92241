// Plain stand-in for the printer SDK's Table (com.printer.sdk): each row is split on the separator and its
// cells padded to the column widths (in half-width characters; other characters count two).
package com.printer.sdk;

import java.util.regex.Pattern;

public class Table {
    private final String separator;
    private final int[] widths;
    private final StringBuilder text = new StringBuilder();

    public Table(String header, String separator, int[] widths) {
        this.separator = separator;
        this.widths = widths;
        addRow(header);
    }

    public void addRow(String row) {
        String[] cells = row.split(Pattern.quote(separator), -1);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < widths.length; i++) {
            String cell = i < cells.length ? cells[i] : "";
            line.append(cell);
            int width = 0;
            for (char c : cell.toCharArray()) width += c < 0x80 ? 1 : 2;
            for (; width < widths[i] && i < widths.length - 1; width++) line.append(' ');
        }
        text.append(line.toString().replaceAll("\\s+$", "")).append('\n');
    }

    String text() {
        return text.toString();
    }
}
