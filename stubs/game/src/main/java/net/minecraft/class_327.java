// Stand-in for Minecraft's TextRenderer (class_327): every character 6 pixels wide, lines 9 high.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public String method_27523(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH)));
    }

    /** Breaks at spaces where it can, else inside a word. */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        String rest = text.getString();
        while (method_1727(rest) > maxWidth) {
            String head = method_27523(rest, maxWidth);
            int space = head.lastIndexOf(' ');
            int cut = space > 0 ? space : Math.max(1, head.length());
            lines.add(new class_5481(rest.substring(0, cut)));
            rest = rest.substring(cut).stripLeading();
        }
        lines.add(new class_5481(rest));
        return lines;
    }
}
