/*
 * Shows stored death records in two panes: a scrollable list of records and a detail card for the
 * selected record. On init, records are loaded from DeathHistory using a value taken from
 * mc.field_1687, and the selection and list scroll are clamped to the result. Each render pass
 * recomputes the pane geometry from the screen size before drawing both panes. It also stores the
 * button and item-area rectangles in fields, so clicks and wheel events are tested against the
 * last frame drawn. Closing hands control back to the parent screen.
 */
package net.cyvotra.better_death.client;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cyvotra.better_death.client.model.DeathRecord;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5321;

public final class DeathHistoryScreen extends class_437 {
    /**
     * Colours are packed as 0xAARRGGBB, so the top byte of each card and row colour is its alpha.
     */
    private static final int CARD_BG   = 0xD016181D;
    private static final int CARD_BORDER = 0x55FFFFFF;
    private static final int ROW_BG    = 0x33000000;
    private static final int ROW_SELECTED = 0x553A6EA5;
    private static final int MUTED     = 0xA9A9A9;  // gray text

    private final class_437 parent;

    private List<DeathRecord> records = List.of();
    /**
     * Index into records of the record shown in the detail card. It stays 0 when records is empty,
     * which is why every use first checks isEmpty.
     */
    private int selected = 0;

    /**
     * Index of the first record row drawn in the list.
     */
    private int listScroll = 0;   // scroll offset in rows
    /**
     * Number of item rows skipped in the detail card, counting group header rows as well as entry
     * rows. It is reset on init and whenever the selection changes.
     */
    private int itemScroll = 0;   // scroll in inventory rows

    // Geometry (computed dynamically)

    private int listX, listY, listW, listH;
    /**
     * Pane rectangles are rewritten on every render and read by the mouse handlers. Before the
     * first render they are all 0, and a zero width makes isInside return false.
     */
    private int detailX, detailY, detailW, detailH;

    private int itemsY, itemsH;

    /**
     * Button rectangles are set by renderDetail. They stay 0 while there are no records, so the
     * copy buttons cannot be hit until something is drawn.
     */
    private int copyX, copyY, copyW, copyH;
    private int tpX, tpY, tpW, tpH;

    public DeathHistoryScreen(class_437 parent) {
        super(class_2561.method_43471("screen.better_death.history"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        class_310 mc = class_310.method_1551();
        // Records are replaced only when mc.field_1687 is present; otherwise the previous list is
        // kept, and it starts empty.
        if (mc.field_1687 != null) records = DeathHistory.records(mc.field_1687.method_30349());
        // Keeps the selection in range after a reload. Example: selected 5 with 3 records gives 2;
        // an empty list gives 0.
        if (selected >= records.size()) selected = Math.max(0, records.size() - 1);
        // On the first init listH is still 0; maxListScroll floors it at 90, so one visible row is
        // assumed.
        listScroll = clamp(listScroll, 0, maxListScroll());
        itemScroll = 0;
    }

    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        method_25420(gfx, mouseX, mouseY, partialTick);
        super.method_25394(gfx, mouseX, mouseY, partialTick);

        gfx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFF);
        gfx.method_27534(this.field_22793, class_2561.method_43471("screen.better_death.history.hint"), this.field_22789 / 2, 28, MUTED);

        int gap = 10;
        int top = 46;
        int bottom = this.field_22790 - 16;

        // Wide screens put the list beside the details. Example at width 900: listW = clamp(300,
        // 220, 300) = 300, detailX = 10 + 300 + 10 = 320, detailW = 900 - 320 - 10 = 570.
        boolean wide = this.field_22789 >= 640;
        if (wide) {
            this.listW = clamp(this.field_22789 / 3, 220, 300);
            this.listX = gap;
            this.listY = top;
            this.listH = bottom - top;

            this.detailX = this.listX + this.listW + gap;
            this.detailY = top;
            this.detailW = this.field_22789 - this.detailX - gap;
            this.detailH = this.listH;
        } else {
            this.listX = gap;
            this.listY = top;
            this.listW = this.field_22789 - gap * 2;
            // Narrow screens stack the list above the details, and the list takes a third of the
            // space, kept within 90..170. Example at height 480: bottom 464, (464 - 46) / 3 = 139,
            // so detailY = 195 and detailH = max(90, 269) = 269.
            this.listH = Math.min(170, Math.max(90, (bottom - top) / 3));

            this.detailX = gap;
            this.detailY = this.listY + this.listH + gap;
            this.detailW = this.listW;
            this.detailH = Math.max(90, bottom - this.detailY);
        }

        renderList(gfx, mouseX, mouseY);
        renderDetail(gfx, mouseX, mouseY);
    }

    private void renderList(class_332 gfx, int mouseX, int mouseY) {
        fillCard(gfx, this.listX, this.listY, this.listW, this.listH);
        gfx.method_27535(this.field_22793, class_2561.method_43471("screen.better_death.history.recent"), this.listX + 10, this.listY + 9, 0xFFFFFF);

        int rowY = this.listY + 26;
        int rowH = 48;
        // The list header takes 26 px and 8 px is kept at the bottom, so 34 px is removed before
        // dividing into 48 px rows. Example: listH 418 gives 384 / 48 = 8 rows, and at least 1 row
        // is always counted.
        int visible = Math.max(1, (this.listH - 34) / rowH);

        if (records.isEmpty()) {
            gfx.method_27535(this.field_22793, class_2561.method_43471("screen.better_death.history.empty"), this.listX + 10, rowY + 4, MUTED);
            return;
        }

        // Only the window listScroll..listScroll+visible is drawn, capped at the record count.
        int end = Math.min(records.size(), listScroll + visible);
        for (int i = listScroll; i < end; i++) {
            DeathRecord r = records.get(i);
            boolean isSelected = i == selected;
            boolean hover = isInside(mouseX, mouseY, this.listX + 6, rowY, this.listW - 12, rowH - 4);
            // The selected colour wins over hover, so the selected row does not change when
            // hovered.
            int bg = isSelected ? ROW_SELECTED : (hover ? 0x44000000 : ROW_BG);
            gfx.method_25294(this.listX + 6, rowY, this.listX + this.listW - 6, rowY + rowH - 4, bg);

            // Text is cut to the row width less 28 px of padding; trim appends an ellipsis when it
            // cuts.
            String msg = trim(r.deathMessage(), this.listW - 28);
            gfx.method_25303(this.field_22793, msg, this.listX + 12, rowY + 6, 0xF0F0F0);

            String date = formatDate(r.timestampMillis());
            gfx.method_25303(this.field_22793, date, this.listX + 12, rowY + 19, MUTED);

            // Dim + coords
            String loc = prettyDim(r.dimension()) + "  •  " + r.pos().method_10263() + ", " + r.pos().method_10264() + ", " + r.pos().method_10260();
            gfx.method_25303(this.field_22793, trim(loc, this.listW - 28), this.listX + 12, rowY + 32, MUTED);

            rowY += rowH;
        }
    }

    private void renderDetail(class_332 gfx, int mouseX, int mouseY) {
        fillCard(gfx, this.detailX, this.detailY, this.detailW, this.detailH);

        if (records.isEmpty()) return;
        // selected is in range here because init and mouse clicks only ever set it to a valid
        // index.
        DeathRecord r = records.get(selected);

        int x = this.detailX + 12;
        int y = this.detailY + 10;
        int maxW = this.detailW - 24;

        // The death message is wrapped to the card width, and only its first two lines are drawn.
        var msgLines = this.field_22793.method_1728(class_2561.method_43470(r.deathMessage()), maxW);
        for (int i = 0; i < Math.min(2, msgLines.size()); i++) {
            gfx.method_35720(this.field_22793, msgLines.get(i), x, y, 0xFFFFFF);
            y += 11;
        }
        y += 3;

        // divider
        gfx.method_25294(this.detailX + 10, y, this.detailX + this.detailW - 10, y + 1, 0x22FFFFFF);
        y += 8;

        // Coordinates
        gfx.method_25303(this.field_22793, "Location", x, y, 0xFFFFFF);
        y += 12;
        gfx.method_25303(this.field_22793, r.pos().method_10263() + "  " + r.pos().method_10264() + "  " + r.pos().method_10260(), x, y, 0xE6E6E6);
        y += 11;
        gfx.method_25303(this.field_22793, prettyDim(r.dimension()), x, y, MUTED);
        y += 15;

        // Stacks, accessories and levels
        String stats = r.totalStacks() + " stacks"
                + (r.accessoryStacks() > 0 ? "  •  " + r.accessoryStacks() + " accessories" : "")
                + "  •  " + r.xpLevel() + " levels";
        gfx.method_25303(this.field_22793, trim(stats, maxW), x, y, 0xD8D8D8);
        y += 16;

        // Buttons
        this.copyW = 86; this.copyH = 18;
        // The rectangles are stored each frame so that method_25402 can test clicks against where
        // the buttons were last drawn.
        this.copyX = x; this.copyY = y;
        this.tpW = 86; this.tpH = 18;
        this.tpX = x + this.copyW + 6; this.tpY = y;
        renderMiniButton(gfx, mouseX, mouseY, this.copyX, this.copyY, this.copyW, this.copyH, "Copy Coords");
        renderMiniButton(gfx, mouseX, mouseY, this.tpX, this.tpY, this.tpW, this.tpH, "Copy /tp");
        y += 26;

        // Timeline
        gfx.method_27535(this.field_22793, class_2561.method_43471("screen.better_death.history.timeline"), x, y, 0xFFFFFF);
        y += 13;
        int shown = 0;
        // Walks the timeline from its end, so the newest events come first, and stops after 4
        // lines.
        for (int i = r.timeline().size() - 1; i >= 0 && shown < 4; i--) {
            DeathTimeline.Line l = r.timeline().get(i);
            // Each event is labelled with its offset before the death's own gameTime.
            String prefix = formatOffset(r.gameTime(), l.gameTime());
            String t = prefix + "  " + l.text();
            gfx.method_25303(this.field_22793, trim(t, maxW), x, y, 0xCFCFCF);
            y += 11;
            shown++;
        }
        if (shown == 0) {
            gfx.method_25303(this.field_22793, "(no events recorded)", x, y, MUTED);
            y += 11;
        }
        y += 5;

        // Inventory header
        gfx.method_27535(this.field_22793, class_2561.method_43471("screen.better_death.history.items"), x, y, 0xFFFFFF);
        y += 13;

        this.itemsY = y;
        // The item area runs down to 10 px above the card's bottom edge, with a minimum height of
        // 20 px.
        this.itemsH = Math.max(20, this.detailY + this.detailH - 10 - this.itemsY);
        renderItems(gfx, r, mouseX, mouseY, x, this.itemsY, maxW, this.itemsH);
    }

    private void renderItems(class_332 gfx, DeathRecord record, int mouseX, int mouseY, int x, int y, int w, int h) {
        int rowH = 19;
        int absoluteRow = 0;
        int visibleRow = 0;
        // Item rows are 19 px high. Example: h = 100 gives 5 rows, and at least 1 row is always
        // allowed.
        int maxRows = Math.max(1, h / rowH);

        // Each non-empty group adds a header row plus one row per entry. absoluteRow counts every
        // row, while visibleRow counts only the rows drawn after the first itemScroll rows.
        for (var group : record.inventoryGroups()) {
            if (group.isEmpty()) continue;
            if (absoluteRow >= itemScroll && visibleRow < maxRows) {
                gfx.method_25303(this.field_22793, group.label().toUpperCase(Locale.ROOT), x, y + visibleRow * rowH + 5, 0x8FA8C2);
                visibleRow++;
            }
            absoluteRow++;

            for (var e : group.entries()) {
                if (absoluteRow >= itemScroll && visibleRow < maxRows) {
                    int ry = y + visibleRow * rowH;
                    gfx.method_51427(e.stack(), x, ry + 1);
                    String slot = e.slotLabel().isBlank() ? "" : e.slotLabel() + " • ";
                    String name = slot + e.stack().method_7964().getString();
                    if (e.stack().method_7947() > 1) name += " x" + e.stack().method_7947();
                    gfx.method_25303(this.field_22793, trim(name, w - 21), x + 20, ry + 6, 0xDCDCDC);
                    // The stack is passed to method_51446 only while the mouse is over its 16x16
                    // icon.
                    if (isInside(mouseX, mouseY, x, ry + 1, 16, 16)) gfx.method_51446(this.field_22793, e.stack(), mouseX, mouseY);
                    visibleRow++;
                }
                absoluteRow++;
                // Stops iterating once the window is full and the count has passed 20 rows beyond
                // it. This break only leaves the entry loop; the check after the loop leaves the
                // group loop.
                if (visibleRow >= maxRows && absoluteRow > itemScroll + maxRows + 20) break;
            }
            if (visibleRow >= maxRows && absoluteRow > itemScroll + maxRows + 20) break;
        }

        // The count is rebuilt with totalItemRows, so it must use the same row rules as the loop
        // above.
        int totalRows = totalItemRows(record);
        // Counts the rows below the window. Example: 30 rows, itemScroll 4 and maxRows 5 leave 21.
        int remaining = Math.max(0, totalRows - itemScroll - maxRows);
        // The hint is drawn only when the area is at least one row high.
        if (remaining > 0 && h >= rowH) {
            String more = "+" + remaining + " more rows • scroll";
            int tw = this.field_22793.method_1727(more);
            gfx.method_25294(x + w - tw - 8, y + h - 12, x + w + 2, y + h, 0xAA101114);
            gfx.method_25303(this.field_22793, more, x + w - tw - 4, y + h - 10, MUTED);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && !records.isEmpty()) {
            // List selection
            int rowH = 48;
            int firstY = this.listY + 26;
            // The hit area covers only the rows renderList draws, each with the 4-pixel gap below it.
            int visible = Math.max(1, (this.listH - 34) / rowH);
            // The hit area starts at the first row and is visible * 48 px tall.
            if (isInside(mouseX, mouseY, this.listX + 6, firstY, this.listW - 12, visible * rowH)) {
                // Example: a click 100 px below firstY gives row 2, so idx = listScroll + 2.
                int row = (int) ((mouseY - firstY) / rowH);
                int idx = this.listScroll + row;
                // Rejects clicks on empty rows past the last record.
                if (idx >= 0 && idx < records.size()) {
                    this.selected = idx;
                    this.itemScroll = 0;
                    return true;
                }
            }

            // Copy buttons
            if (isInside(mouseX, mouseY, this.copyX, this.copyY, this.copyW, this.copyH)) {
                copyCoords(records.get(this.selected));
                return true;
            }
            if (isInside(mouseX, mouseY, this.tpX, this.tpY, this.tpW, this.tpH)) {
                copyTp(records.get(this.selected));
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scroll list
        if (isInside(mouseX, mouseY, this.listX, this.listY, this.listW, this.listH)) {
            // Each wheel event moves one row, whatever its magnitude, because only the sign of
            // scrollY is used. Positive scrollY moves toward row 0.
            this.listScroll = clamp(this.listScroll - (int) Math.signum(scrollY), 0, maxListScroll());
            return true;
        }
        // Scroll items
        if (!records.isEmpty() && isInside(mouseX, mouseY, this.detailX, this.itemsY, this.detailW, this.itemsH)) {
            DeathRecord r = records.get(selected);
            // Uses the same 19 px rows and 1-row minimum as renderItems, so the last scroll
            // position leaves a full window of rows.
            int max = Math.max(0, totalItemRows(r) - Math.max(1, this.itemsH / 19));
            this.itemScroll = clamp(this.itemScroll - (int) Math.signum(scrollY), 0, max);
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void method_25419() {
        // Closing reopens the parent screen passed to the constructor.
        class_310.method_1551().method_1507(parent);
    }

    // Helpers

    private int maxListScroll() {
        int rowH = 48;
        // Uses the same row arithmetic as renderList, with listH floored at 90 for the case where
        // no layout exists yet.
        int visible = Math.max(1, (Math.max(90, this.listH) - 34) / rowH);
        return Math.max(0, records.size() - visible);
    }

    private static int totalItemRows(DeathRecord r) {
        int rows = 0;
        for (var g : r.inventoryGroups()) {
            if (g.isEmpty()) continue;
            // One header row per non-empty group plus one row per entry, matching how renderItems
            // counts rows.
            rows += 1 + g.entries().size();
        }
        return rows;
    }

    private void renderMiniButton(class_332 gfx, int mouseX, int mouseY, int x, int y, int w, int h, String label) {
        boolean hover = isInside(mouseX, mouseY, x, y, w, h);
        gfx.method_25294(x, y, x + w, y + h, hover ? 0x554A6A8A : 0x33000000);
        gfx.method_25294(x, y + h - 1, x + w, y + h, CARD_BORDER);
        gfx.method_25300(this.field_22793, label, x + w / 2, y + 5, 0xEDEDED);
    }

    private void fillCard(class_332 gfx, int x, int y, int w, int h) {
        gfx.method_25294(x, y, x + w, y + h, CARD_BG);
        gfx.method_25294(x, y, x + w, y + 1, CARD_BORDER);
        gfx.method_25294(x, y + h - 1, x + w, y + h, CARD_BORDER);
        gfx.method_25294(x, y, x + 1, y + h, CARD_BORDER);
        gfx.method_25294(x + w - 1, y, x + w, y + h, CARD_BORDER);
    }

    private String trim(String s, int maxWidth) {
        if (s == null) return "";
        if (this.field_22793.method_1727(s) <= maxWidth) return s;
        // Reserves the ellipsis width before cutting, so the result plus "…" still fits within
        // maxWidth; a width smaller than the ellipsis cuts to 0.
        return this.field_22793.method_27523(s, Math.max(0, maxWidth - this.field_22793.method_1727("…"))) + "…";
    }

    private static void copyCoords(DeathRecord r) {
        class_310.method_1551().field_1774.method_1455(
                "X: " + r.pos().method_10263() + " Y: " + r.pos().method_10264() + " Z: " + r.pos().method_10260()
                        + " (" + prettyDim(r.dimension()) + ")"
        );
    }

    private static void copyTp(DeathRecord r) {
        class_310.method_1551().field_1774.method_1455(
                "/tp " + r.pos().method_10263() + " " + r.pos().method_10264() + " " + r.pos().method_10260()
        );
    }

    private static String formatDate(long millis) {
        // A new formatter is built on every call and uses the default locale, so month names and
        // AM/PM markers follow the system locale.
        return new SimpleDateFormat("MMM d, yyyy • h:mm a", Locale.getDefault()).format(new Date(millis));
    }

    private static String formatOffset(long deathTime, long eventTime) {
        // Ticks are turned into seconds at 20 per second, and negative gaps become 0. Example: 50
        // ticks gives "-2.5s".
        long dt = Math.max(0, deathTime - eventTime);
        // A gap of 0 or 1 tick is shown as "0.0s" rather than "-0.1s".
        if (dt <= 1) return "0.0s";
        double seconds = dt / 20.0;
        return String.format(Locale.ROOT, "-%.1fs", seconds);
    }

    private static String prettyDim(class_5321<class_1937> dim) {
        // The three built-in dimensions are matched by reference. Any other dimension uses its id
        // path with underscores turned into spaces and the first letter upper-cased, so "my_dim"
        // becomes "My dim"; an empty path falls back to the full id string.
        if (dim == class_1937.field_25179) return "Overworld";
        if (dim == class_1937.field_25180) return "Nether";
        if (dim == class_1937.field_25181) return "The End";
        String p = dim.method_29177().method_12832().replace('_', ' ');
        return p.isEmpty() ? dim.method_29177().toString() : Character.toUpperCase(p.charAt(0)) + p.substring(1);
    }

    private static boolean isInside(double mx, double my, int x, int y, int w, int h) {
        // The test is half-open: a point on the right or bottom edge is outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
