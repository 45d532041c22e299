/*
 * Adds a death-information overlay to the target screen's init, render and mouse handling, built
 * from DeathSnapshot.current(): an info card with position, XP, health and three action buttons, a
 * collapsible timeline, and a collapsible, scrollable list of lost items. Render recomputes the
 * layout each frame and writes every clickable rectangle into fields. mouseClicked and the
 * BetterDeathScrollTarget callbacks then test the pointer against those fields, so hit-testing
 * follows the latest rendered layout. The scroll offset is kept in rows and clamped against
 * betterdeath_lastMaxScroll, which only renderInventoryCard can set above zero. Init resets the
 * toggles and the scroll, then merges the screen's cause-of-death text into the snapshot's
 * timeline and history.
 */
package net.cyvotra.better_death.mixin.client;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cyvotra.better_death.client.BetterDeathScrollTarget;
import net.cyvotra.better_death.client.DeathHistory;
import net.cyvotra.better_death.client.DeathHistoryScreen;
import net.cyvotra.better_death.client.DeathSnapshot;
import net.cyvotra.better_death.client.DeathTimeline;
import net.cyvotra.better_death.client.model.DeathInventoryEntry;
import net.cyvotra.better_death.client.model.DeathInventoryGroup;
import net.cyvotra.better_death.client.model.DeathRecord;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_418;
import net.minecraft.class_437;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_418.class)
public abstract class DeathScreenMixin extends class_437 implements BetterDeathScrollTarget {

    /**
     * Packed ARGB colours: the top byte is alpha, so 0xCC leaves the card backgrounds mostly
     * opaque while 0x22 and 0x33 give faint row tints.
     */
    @Unique private static final int CARD_BG_TOP  = 0xCC16181D;
    @Unique private static final int CARD_BG_BOT  = 0xCC0F1013;
    @Unique private static final int CARD_BORDER  = 0x55FFFFFF;
    @Unique private static final int DIVIDER      = 0x22FFFFFF;
    @Unique private static final int ROW_BG       = 0x22000000;
    @Unique private static final int ROW_BG_HOVER = 0x33000000;

    @Unique private static final int ACTION_BG       = 0x33000000;
    @Unique private static final int ACTION_BG_HOVER = 0x554A6A8A;

    @Unique private static final int GROUP_COLOR = 0x8FA8C2;
    @Unique private static final int MUTED        = 0xA9A9A9;

    // Scrollbar (inventory)
    @Unique private static final int SCROLL_TRACK = 0x24000000;
    @Unique private static final int SCROLL_THUMB = 0x66FFFFFF;
    @Unique private static final int SCROLL_THUMB_HOVER = 0x99FFFFFF;

    /**
     * Scroll offset counted in inventory rows, kept within 0..betterdeath_lastMaxScroll. It is a
     * float because a thumb drag yields fractions; renderInventoryCard truncates it to pick the
     * first row drawn.
     */
    @Unique private float betterdeath_invScroll = 0;
    @Unique private boolean betterdeath_showTimeline = true;
    @Unique private boolean betterdeath_showInventory = true;

    @Unique private boolean betterdeath_draggingScroll = false;
    /**
     * Distance from the thumb's top to the point where it was grabbed, so a drag keeps that point
     * under the cursor instead of snapping the thumb's top to the pointer.
     */
    @Unique private float betterdeath_dragGrabOffsetPx = 0;

    /**
     * Scrollbar geometry written by drawScrollbar during render and read by the press and drag
     * handlers. Those handlers return early while betterdeath_lastMaxScroll is 0, so they never
     * act on geometry from before a scrollbar was drawn.
     */
    @Unique private int betterdeath_scrollBarX;
    @Unique private int betterdeath_scrollBarY;
    @Unique private int betterdeath_scrollBarH;
    @Unique private int betterdeath_scrollThumbY;
    @Unique private int betterdeath_scrollThumbH;
    @Unique private int betterdeath_scrollTrackW = 4;

    /**
     * Rectangle of the inventory card from the last render; the wheel only scrolls while the
     * pointer is inside it.
     */
    @Unique private int betterdeath_invPanelX;
    @Unique private int betterdeath_invPanelY;
    @Unique private int betterdeath_invPanelW;
    @Unique private int betterdeath_invPanelH;

    /**
     * Largest row offset from the latest inventory render. Zero means there is nothing to scroll,
     * and the wheel, press and drag handlers all return false then.
     */
    @Unique private int betterdeath_lastMaxScroll = 0;

    // Layout rects
    @Unique private int betterdeath_tlX, betterdeath_tlY, betterdeath_tlW, betterdeath_tlH;
    /**
     * Header and button rectangles, like the timeline header above, are rewritten by each render.
     * Their zero defaults match nothing, because isInside rejects zero width or height.
     */
    @Unique private int betterdeath_invX, betterdeath_invY, betterdeath_invW, betterdeath_invH;
    @Unique private int betterdeath_copyX, betterdeath_copyY, betterdeath_copyW, betterdeath_copyH;
    @Unique private int betterdeath_tpX, betterdeath_tpY, betterdeath_tpW, betterdeath_tpH;
    @Unique private int betterdeath_historyX, betterdeath_historyY, betterdeath_historyW, betterdeath_historyH;

    protected DeathScreenMixin(class_2561 title) { super(title); }

    @Inject(method = "init", at = @At("TAIL"))
    private void betterdeath_init(CallbackInfo ci) {
        // Each init opens both sections and puts the list back at its top. Clearing the drag flag
        // stops a drag that was cut off by re-init from carrying on.
        betterdeath_invScroll = 0;
        betterdeath_lastMaxScroll = 0;
        betterdeath_showTimeline = true;
        betterdeath_showInventory = true;
        betterdeath_draggingScroll = false;
        betterdeath_syncFinalDeathMessageFromScreen();
    }

    /**
     * Returns without changes when there is no player, no level or no snapshot, when the accessor
     * throws, or when the cause text is null or blank. In each of those cases the snapshot's
     * timeline and the history stay as they were.
     */
    @Unique
    private void betterdeath_syncFinalDeathMessageFromScreen() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null || !DeathSnapshot.hasSnapshot) return;

        class_2561 finalMessage;
        // Any Throwable from the accessor cast or call is caught, so a failure here only skips the
        // sync and does not break init.
        try {
            finalMessage = ((DeathScreenAccessor) this).betterdeath$getCauseOfDeath();
        } catch (Throwable ignored) {
            return;
        }

        if (finalMessage == null || finalMessage.getString().isBlank()) return;

        String playerName = mc.field_1724.method_5477().getString();
        // Swaps a generic death line in the timeline for the real cause text, then finalizes the
        // snapshot and stores it in history. This runs on every init, including after a resize; at
        // the death's own time a later init pushes no new line and the history keeps the death once.
        long deathTime = DeathSnapshot.current().gameTime();
        DeathTimeline.removeFirstMatching(playerName + " died", "You died");
        // Pushing the line at the snapshot's own gameTime makes its tick offset 0, which
        // formatOffset shows as 0.0s at the top of the timeline.
        DeathTimeline.push(deathTime, finalMessage.getString());
        DeathSnapshot.finalizeTimeline(deathTime, finalMessage);
        DeathHistory.record(DeathSnapshot.current(), mc.field_1687.method_30349());
    }

    /**
     * Only left clicks are handled, and only while a snapshot exists; anything else falls through
     * to the screen's own handler. Setting the return value in this cancellable HEAD injection
     * ends the original method with true, so a handled click goes no further. The action buttons
     * are tested before the two section headers.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void betterdeath_mouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (button != 0 || !DeathSnapshot.hasSnapshot) return;

        if (isInside(mouseX, mouseY, betterdeath_copyX, betterdeath_copyY, betterdeath_copyW, betterdeath_copyH)) {
            copyCoords();
            cir.setReturnValue(true);
            return;
        }
        if (isInside(mouseX, mouseY, betterdeath_tpX, betterdeath_tpY, betterdeath_tpW, betterdeath_tpH)) {
            copyTp();
            cir.setReturnValue(true);
            return;
        }
        if (isInside(mouseX, mouseY, betterdeath_historyX, betterdeath_historyY, betterdeath_historyW, betterdeath_historyH)) {
            class_310.method_1551().method_1507(new DeathHistoryScreen(this));
            cir.setReturnValue(true);
            return;
        }

        if (isInside(mouseX, mouseY, betterdeath_tlX, betterdeath_tlY, betterdeath_tlW, betterdeath_tlH)) {
            betterdeath_showTimeline = !betterdeath_showTimeline;
            cir.setReturnValue(true);
            return;
        }
        if (isInside(mouseX, mouseY, betterdeath_invX, betterdeath_invY, betterdeath_invW, betterdeath_invH)) {
            betterdeath_showInventory = !betterdeath_showInventory;
            // Reopening the inventory returns it to the top. The drag flag is cleared on both open
            // and close, so a drag cannot resume on a hidden or reset list.
            if (betterdeath_showInventory) betterdeath_invScroll = 0;
            betterdeath_draggingScroll = false;
            cir.setReturnValue(true);
        }
    }

    /**
     * Handles the wheel only when the inventory is open, has something to scroll and is under the
     * pointer. Each event moves exactly one row whatever its size, because only the sign is used:
     * at offset 3, deltaY +2 gives 2 and deltaY -0.5 gives 4, then the result is clamped to the
     * last max.
     */
    @Override
    public boolean betterdeath_handleScroll(double mouseX, double mouseY, double deltaY) {
        if (!betterdeath_showInventory || betterdeath_lastMaxScroll <= 0) return false;
        if (!isInside(mouseX, mouseY, betterdeath_invPanelX, betterdeath_invPanelY, betterdeath_invPanelW, betterdeath_invPanelH)) return false;
        betterdeath_invScroll -= (float) Math.signum(deltaY);
        betterdeath_invScroll = clampF(betterdeath_invScroll, 0, betterdeath_lastMaxScroll);
        return true;
    }

    /**
     * A press on the thumb starts a drag. A press elsewhere on the track pages by one screenful
     * toward the click. With a panel height of 200, a page is (200 - 20) / 20 = 9 rows, so a click
     * above the thumb at offset 5 goes to max(0, -4) = 0.
     */
    @Override
    public boolean betterdeath_mousePressed(double mouseX, double mouseY, int button) {
        if (button != 0 || !betterdeath_showInventory || betterdeath_lastMaxScroll <= 0) return false;
        if (!isInside(mouseX, mouseY, betterdeath_scrollBarX, betterdeath_scrollBarY, betterdeath_scrollTrackW, betterdeath_scrollBarH)) return false;

        // The thumb span is half-open, the same rule that isInside uses.
        if (mouseY >= betterdeath_scrollThumbY && mouseY < betterdeath_scrollThumbY + betterdeath_scrollThumbH) {
            betterdeath_draggingScroll = true;
            betterdeath_dragGrabOffsetPx = (float) mouseY - betterdeath_scrollThumbY;
            return true;
        }

        int visibleRows = Math.max(1, (betterdeath_invPanelH - 20) / 20);
        if (mouseY < betterdeath_scrollThumbY) {
            betterdeath_invScroll = Math.max(0, betterdeath_invScroll - visibleRows);
        } else {
            betterdeath_invScroll = Math.min(betterdeath_lastMaxScroll, betterdeath_invScroll + visibleRows);
        }
        return true;
    }

    /**
     * Maps the thumb's top position back to a row offset. For example, with barY 48, barH 180 and
     * thumbH 60, travel is 120; grabbed 10 px into the thumb with the mouse at 118, the top is
     * 108. The ratio is (108 - 48) / 120 = 0.5, giving offset 6 when the max is 12.
     */
    @Override
    public boolean betterdeath_mouseDragged(double mouseX, double mouseY, int mouseButton, double dragX, double dragY) {
        if (mouseButton != 0 || !betterdeath_draggingScroll || betterdeath_lastMaxScroll <= 0) return false;
        int travel = betterdeath_scrollBarH - betterdeath_scrollThumbH;
        // The thumb fills the whole track, so there is no travel to divide by and the list is
        // pinned to its top.
        if (travel <= 0) {
            betterdeath_invScroll = 0;
            return true;
        }
        float desired = (float) mouseY - betterdeath_dragGrabOffsetPx;
        float top = clampF(desired, betterdeath_scrollBarY, betterdeath_scrollBarY + travel);
        float ratio = (top - betterdeath_scrollBarY) / travel;
        betterdeath_invScroll = ratio * betterdeath_lastMaxScroll;
        return true;
    }

    @Override
    public boolean betterdeath_mouseReleased(double mouseX, double mouseY, int button) {
        // Ends the drag only if one was active; otherwise returns false so the release reaches
        // other handlers.
        if (button == 0 && betterdeath_draggingScroll) {
            betterdeath_draggingScroll = false;
            return true;
        }
        return false;
    }

    /**
     * Runs after the screen's own render. Side layout is used when both margins beside a 220 px
     * central column are at least 165 px wide. At width 854 the column spans 317..537 and each
     * margin is 297, so the side layout applies. At width 480 the margin is 110, so the cards
     * stack below the centre instead.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void betterdeath_render(class_332 gfx, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        DeathRecord record = DeathSnapshot.current();
        // With no record nothing is drawn, and the layout fields keep their values from the last
        // frame that had one.
        if (record == null) return;

        int gap = 10;
        int top = 10;

        int centerLeft = this.field_22789 / 2 - 110;
        int centerRight = this.field_22789 / 2 + 110;

        int sideMaxW = Math.min(Math.max(0, centerLeft - 20), Math.max(0, this.field_22789 - centerRight - 20));
        boolean sideLayout = sideMaxW >= 165;

        if (sideLayout) {
            // Both side columns share one width, limited to 165..320.
            int sideW = clamp(sideMaxW, 165, 320);
            int leftX = gap;
            int rightX = this.field_22789 - gap - sideW;

            int infoH = renderInfoCard(gfx, record, leftX, top, sideW, mouseX, mouseY);

            // The timeline header sits 8 px below the info card, and its body starts 28 px below
            // the header: the 22 px row plus a 6 px gap.
            int timelineHeaderY = top + infoH + 8;
            betterdeath_tlX = leftX;
            betterdeath_tlY = timelineHeaderY;
            betterdeath_tlW = sideW;
            betterdeath_tlH = 22;
            renderHeaderRow(gfx, mouseX, mouseY, betterdeath_tlX, betterdeath_tlY, sideW, "Death Timeline", betterdeath_showTimeline, record.timeline().size());

            if (betterdeath_showTimeline) {
                int timelineY = timelineHeaderY + 28;
                // Fills to 10 px above the bottom edge within 70..190. At height 480, timelineY is
                // 162, so 308 is clamped to 190.
                int timelineH = clamp(this.field_22790 - 10 - timelineY, 70, 190);
                renderTimelineCard(gfx, record, leftX, timelineY, sideW, timelineH);
            }

            betterdeath_invX = rightX;
            betterdeath_invY = top;
            betterdeath_invW = sideW;
            betterdeath_invH = 22;
            renderHeaderRow(gfx, mouseX, mouseY, rightX, top, sideW, record.accessoryStacks() > 0 ? "Items & Accessories Lost" : "Items Lost", betterdeath_showInventory, record.totalStacks());

            // The inventory body starts at 38, which is the header's top of 10 plus 28.
            int invY = 38;
            if (betterdeath_showInventory) {
                int invH = clamp(this.field_22790 - 10 - invY, 90, 330);
                renderInventoryCard(gfx, record, rightX, invY, sideW, invH, mouseX, mouseY);
            } else {
                // When collapsed in side layout, only a stack count is shown. Zeroing the max
                // scroll makes the scroll handlers decline.
                drawMuted(gfx, record.totalStacks() == 0 ? "(no items)" : (record.totalStacks() + " stacks"), rightX + 12, invY + 4);
                betterdeath_lastMaxScroll = 0;
            }
            // Stops here so the stacked layout below is not drawn as well.
            return;
        }

        // Stacked layout starts at whichever is higher: a quarter of the height plus 144, or 280
        // px above the bottom (but not above 10). At height 400 that is min(244, 120) = 120; at
        // height 240 it is min(204, 10) = 10.
        int baseY = this.field_22790 / 4 + 72;
        int y = Math.min(baseY + 72, Math.max(10, this.field_22790 - 280));
        int x = 10;
        int w = Math.max(140, this.field_22789 - 20);

        int infoH = renderInfoCard(gfx, record, x, y, w, mouseX, mouseY);
        y += infoH + 8;

        betterdeath_tlX = x;
        betterdeath_tlY = y;
        betterdeath_tlW = w;
        betterdeath_tlH = 22;
        renderHeaderRow(gfx, mouseX, mouseY, x, y, w, "Death Timeline", betterdeath_showTimeline, record.timeline().size());
        y += 28;
        if (betterdeath_showTimeline) {
            // Half of what remains after reserving 120 px, kept within 58..86.
            int timelineH = Math.min(86, Math.max(58, (this.field_22790 - y - 120) / 2));
            renderTimelineCard(gfx, record, x, y, w, timelineH);
            y += timelineH + 8;
        }

        betterdeath_invX = x;
        betterdeath_invY = y;
        betterdeath_invW = w;
        betterdeath_invH = 22;
        renderHeaderRow(gfx, mouseX, mouseY, x, y, w, record.accessoryStacks() > 0 ? "Items & Accessories Lost" : "Items Lost", betterdeath_showInventory, record.totalStacks());
        y += 28;

        if (betterdeath_showInventory) {
            // Takes the rest of the height down to 10 px from the bottom, but never less than 70.
            int invH = Math.max(70, this.field_22790 - 10 - y);
            renderInventoryCard(gfx, record, x, y, w, invH, mouseX, mouseY);
        } else {
            betterdeath_lastMaxScroll = 0;
        }
    }

    /**
     * The card has a fixed height of 116, which it returns so callers can stack the next section
     * below it. It also stores the three button rectangles that mouseClicked tests. The buttons
     * split w - 24 with two 4 px gaps, and the last one takes the remainder so the row fills
     * exactly: at w 297, available is 273, the first two are 88 each and the third is 273 - 176 -
     * 8 = 89.
     */
    @Unique
    private int renderInfoCard(class_332 gfx, DeathRecord record, int x, int y, int w, int mouseX, int mouseY) {
        int h = 116;
        fillCard(gfx, x, y, w, h);

        String title = "Last Death";
        if (class_310.method_1551().field_1687 != null && class_310.method_1551().field_1687.method_28104().method_152()) {
            title = "Game Over";
        }
        gfx.method_25303(this.field_22793, title, x + 12, y + 9, 0xFFFFFF);

        String deathMessage = trim(record.deathMessage(), w - 24);
        drawMuted(gfx, deathMessage, x + 12, y + 21);

        gfx.method_25294(x + 10, y + 34, x + w - 10, y + 35, DIVIDER);

        class_2338 pos = record.pos();
        gfx.method_25303(this.field_22793, "X " + pos.method_10263() + "   Y " + pos.method_10264() + "   Z " + pos.method_10260(), x + 12, y + 42, 0xE6E6E6);
        drawMuted(gfx, prettyDim(record.dimension()) + " • " + formatTime(record.timestampMillis()), x + 12, y + 55);

        gfx.method_25303(this.field_22793, "XP", x + 12, y + 70, 0xFFFFFF);
        drawMuted(gfx, record.xpLevel() + " levels (" + record.totalXp() + " total)", x + 34, y + 70);

        // Health values are halved for display as hearts, and negative health shows as 0. For
        // example, health 7 with max 20 gives "3.5 / 10.0 hearts".
        float maxHearts = record.maxHealth() / 2.0f;
        float healthHearts = Math.max(0f, record.health()) / 2.0f;
        String hp = oneDecimal(healthHearts) + " / " + oneDecimal(maxHearts) + " hearts";
        if (record.absorption() > 0f) hp += " + " + oneDecimal(record.absorption() / 2.0f) + " absorption";
        gfx.method_25303(this.field_22793, "HP", x + 12, y + 82, 0xFFFFFF);
        drawMuted(gfx, trim(hp, w - 48), x + 34, y + 82);

        int actionY = y + 96;
        int available = w - 24;
        int gap = 4;
        int third = Math.max(1, (available - gap * 2) / 3);
        betterdeath_copyX = x + 12;
        betterdeath_copyY = actionY;
        betterdeath_copyW = third;
        betterdeath_copyH = 16;
        betterdeath_tpX = betterdeath_copyX + third + gap;
        betterdeath_tpY = actionY;
        betterdeath_tpW = third;
        betterdeath_tpH = 16;
        betterdeath_historyX = betterdeath_tpX + third + gap;
        betterdeath_historyY = actionY;
        betterdeath_historyW = available - third * 2 - gap * 2;
        betterdeath_historyH = 16;
        renderAction(gfx, mouseX, mouseY, betterdeath_copyX, actionY, betterdeath_copyW, 16, "Copy Coords");
        renderAction(gfx, mouseX, mouseY, betterdeath_tpX, actionY, betterdeath_tpW, 16, "Copy /tp");
        renderAction(gfx, mouseX, mouseY, betterdeath_historyX, actionY, betterdeath_historyW, 16, "History [H]");
        return h;
    }

    @Unique
    private void renderAction(class_332 gfx, int mouseX, int mouseY, int x, int y, int w, int h, String label) {
        // The hover test uses the same rectangle that mouseClicked checks, so the highlight
        // matches what is clickable. The label is trimmed to leave 3 px on each side.
        boolean hover = isInside(mouseX, mouseY, x, y, w, h);
        gfx.method_25294(x, y, x + w, y + h, hover ? ACTION_BG_HOVER : ACTION_BG);
        gfx.method_25300(this.field_22793, trim(label, w - 6), x + w / 2, y + 4, 0xE8E8E8);
    }

    @Unique
    private void renderHeaderRow(class_332 gfx, int mouseX, int mouseY, int x, int y, int w, String label, boolean open, int count) {
        // A 22 px row with an open or closed arrow. The count is right-aligned 12 px from the edge
        // by subtracting its measured width, and it is left out when zero.
        boolean hover = isInside(mouseX, mouseY, x, y, w, 22);
        gfx.method_25294(x, y, x + w, y + 22, hover ? ROW_BG_HOVER : ROW_BG);
        gfx.method_25294(x, y + 21, x + w, y + 22, DIVIDER);
        gfx.method_25303(this.field_22793, (open ? "▼ " : "▶ ") + label, x + 12, y + 7, 0xFFFFFF);
        if (count > 0) {
            String right = String.valueOf(count);
            drawMuted(gfx, right, x + w - 12 - this.field_22793.method_1727(right), y + 7);
        }
    }

    /**
     * Lines are drawn from the end of the list backwards, so the last entry is at the top. They
     * are 12 px apart and stop once the next line would start below y + h - 12. At h 70 that
     * allows lines at offsets 9, 21, 33, 45 and 57, which is five lines.
     */
    @Unique
    private void renderTimelineCard(class_332 gfx, DeathRecord record, int x, int y, int w, int h) {
        fillCard(gfx, x, y, w, h);

        int lineY = y + 9;
        int maxWidth = w - 24;
        List<DeathTimeline.Line> timeline = record.timeline();

        if (timeline.isEmpty()) {
            drawMuted(gfx, "(no events recorded)", x + 12, lineY);
            return;
        }

        for (int i = timeline.size() - 1; i >= 0 && lineY <= y + h - 12; i--, lineY += 12) {
            DeathTimeline.Line line = timeline.get(i);
            String offset = formatOffset(record.gameTime(), line.gameTime());
            String text = offset + "  " + line.text();
            gfx.method_25303(this.field_22793, trim(text, maxWidth), x + 12, lineY, 0xD8D8D8);
        }
    }

    /**
     * Flattens the groups into rows: one header row for each non-empty group, then one row for
     * each entry. Every row is counted, but only rows from the truncated scroll offset onward are
     * drawn, up to visibleRows. It records the panel rectangle and the max scroll for the input
     * handlers. At h 200, visibleRows is 182 / 20 = 9; with 14 rows in total, the max scroll is 5.
     */
    @Unique
    private void renderInventoryCard(class_332 gfx, DeathRecord record, int x, int y, int w, int h, int mouseX, int mouseY) {
        fillCard(gfx, x, y, w, h);
        betterdeath_invPanelX = x;
        betterdeath_invPanelY = y;
        betterdeath_invPanelW = w;
        betterdeath_invPanelH = h;

        if (record.totalStacks() == 0) {
            drawMuted(gfx, "(no items captured)", x + 12, y + 12);
            betterdeath_lastMaxScroll = 0;
            betterdeath_invScroll = 0;
            return;
        }

        int rowH = 20;
        int padT = 9;
        int visibleRows = Math.max(1, (h - 18) / rowH);
        int totalRows = totalInventoryRows(record);
        int maxScroll = Math.max(0, totalRows - visibleRows);
        betterdeath_lastMaxScroll = maxScroll;
        // Clamped again on each frame because a resize can shrink the max below the stored offset.
        betterdeath_invScroll = clampF(betterdeath_invScroll, 0, maxScroll);

        // A fractional offset from dragging is truncated, so 2.7 starts at row 2.
        int startRow = (int) betterdeath_invScroll;
        int absoluteRow = 0;
        int visibleRow = 0;
        int contentW = w - 34;

        for (DeathInventoryGroup group : record.inventoryGroups()) {
            if (group.isEmpty()) continue;

            if (absoluteRow >= startRow && visibleRow < visibleRows) {
                int ry = y + padT + visibleRow * rowH;
                gfx.method_25303(this.field_22793, group.label().toUpperCase(Locale.ROOT), x + 12, ry + 6, GROUP_COLOR);
                visibleRow++;
            }
            absoluteRow++;

            for (DeathInventoryEntry entry : group.entries()) {
                if (absoluteRow >= startRow && visibleRow < visibleRows) {
                    int ry = y + padT + visibleRow * rowH;
                    gfx.method_51427(entry.stack(), x + 12, ry + 2);
                    String prefix = entry.slotLabel().isBlank() ? "" : entry.slotLabel() + " • ";
                    String name = prefix + entry.stack().method_7964().getString();
                    if (entry.stack().method_7947() > 1) name += " x" + entry.stack().method_7947();
                    gfx.method_25303(this.field_22793, trim(name, contentW - 20), x + 32, ry + 7, 0xEAEAEA);
                    // method_51446 is called with the entry's stack at the pointer only while the
                    // pointer is over that row's 16×16 icon area.
                    if (isInside(mouseX, mouseY, x + 12, ry + 2, 16, 16)) {
                        gfx.method_51446(this.field_22793, entry.stack(), mouseX, mouseY);
                    }
                    visibleRow++;
                }
                absoluteRow++;
            }
        }

        // The track sits 12 px inside the right edge with 10 px insets at top and bottom. With
        // nothing to scroll, any drag is cancelled.
        if (maxScroll > 0) {
            drawScrollbar(gfx, x + w - 12, y + 10, h - 20, mouseX, mouseY, maxScroll, visibleRows, totalRows);
        } else {
            betterdeath_draggingScroll = false;
        }
    }

    /**
     * Must count rows exactly as renderInventoryCard walks them, skipping empty groups and adding
     * 1 + entries per group. If the two disagree, the max scroll and the rows drawn fall out of
     * step. Two non-empty groups of 3 and 5 entries give 4 + 6 = 10 rows.
     */
    @Unique
    private static int totalInventoryRows(DeathRecord record) {
        int rows = 0;
        for (DeathInventoryGroup group : record.inventoryGroups()) {
            if (!group.isEmpty()) rows += 1 + group.entries().size();
        }
        return rows;
    }

    /**
     * Thumb height is the visible share of the track, at least 10 px, and its position follows
     * offset / max. With barH 180 and 9 of 14 rows visible, the thumb is 115 px; at offset 5 of 5
     * it sits at barY + 65. The geometry is stored for the press and drag handlers.
     */
    @Unique
    private void drawScrollbar(class_332 gfx, int barX, int barY, int barH, int mouseX, int mouseY, int maxScroll, int visibleRows, int totalRows) {
        int trackW = 4;
        betterdeath_scrollTrackW = trackW;
        betterdeath_scrollBarX = barX;
        betterdeath_scrollBarY = barY;
        betterdeath_scrollBarH = barH;

        gfx.method_25294(barX, barY, barX + trackW, barY + barH, SCROLL_TRACK);

        float visibleRatio = Math.min(1f, (float) visibleRows / Math.max(1, totalRows));
        int thumbH = Math.max(10, (int) (barH * visibleRatio));

        // Guards the division, although callers here pass a max above zero.
        float t = maxScroll == 0 ? 0f : (betterdeath_invScroll / maxScroll);
        int thumbY = barY + (int) ((barH - thumbH) * t);

        betterdeath_scrollThumbY = thumbY;
        betterdeath_scrollThumbH = thumbH;

        boolean hover = isInside(mouseX, mouseY, barX, thumbY, trackW, thumbH);
        gfx.method_25294(barX, thumbY, barX + trackW, thumbY + thumbH, hover ? SCROLL_THUMB_HOVER : SCROLL_THUMB);
    }

    @Unique
    private void fillCard(class_332 gfx, int x, int y, int w, int h) {
        // Background colours run from CARD_BG_TOP to CARD_BG_BOT, followed by four 1 px border
        // strips, one along each edge, all drawn inside the rectangle.
        gfx.method_25296(x, y, x + w, y + h, CARD_BG_TOP, CARD_BG_BOT);
        gfx.method_25294(x, y, x + w, y + 1, CARD_BORDER);
        gfx.method_25294(x, y + h - 1, x + w, y + h, CARD_BORDER);
        gfx.method_25294(x, y, x + 1, y + h, CARD_BORDER);
        gfx.method_25294(x + w - 1, y, x + w, y + h, CARD_BORDER);
    }

    @Unique
    private void drawMuted(class_332 gfx, String text, int x, int y) {
        gfx.method_25303(this.field_22793, text, x, y, MUTED);
    }

    /**
     * Null gives an empty string, and text that fits is returned unchanged. Otherwise the text is
     * cut so that it plus the ellipsis fits. The width for the cut is floored at 0, so a very
     * narrow space yields just the ellipsis.
     */
    @Unique
    private String trim(String text, int maxWidth) {
        if (text == null) return "";
        if (this.field_22793.method_1727(text) <= maxWidth) return text;
        return this.field_22793.method_27523(text, Math.max(0, maxWidth - this.field_22793.method_1727("…"))) + "…";
    }

    /**
     * Builds text such as "X: 10 Y: 64 Z: -5 (Overworld)" and passes it to field_1774.method_1455.
     */
    @Unique
    private void copyCoords() {
        DeathRecord record = DeathSnapshot.current();
        if (record == null) return;
        class_2338 p = record.pos();
        class_310.method_1551().field_1774.method_1455(
                "X: " + p.method_10263() + " Y: " + p.method_10264() + " Z: " + p.method_10260() + " (" + prettyDim(record.dimension()) + ")"
        );
    }

    /**
     * Builds text such as "/tp 10 64 -5"; unlike copyCoords, it carries no dimension.
     */
    @Unique
    private void copyTp() {
        DeathRecord record = DeathSnapshot.current();
        if (record == null) return;
        class_2338 p = record.pos();
        class_310.method_1551().field_1774.method_1455("/tp " + p.method_10263() + " " + p.method_10264() + " " + p.method_10260());
    }

    /**
     * The rectangle is half-open on its right and bottom edges. Zero or negative sizes never
     * match, which covers rectangles that have not been laid out yet.
     */
    @Unique
    private static boolean isInside(double mx, double my, int x, int y, int w, int h) {
        return w > 0 && h > 0 && mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Unique
    private static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }

    @Unique
    private static float clampF(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }

    /**
     * Converts at 20 ticks per second. An event after the death time is clamped to 0, and 0 or 1
     * tick shows as "0.0s"; 30 ticks gives "-1.5s". Locale.ROOT keeps the decimal point a dot.
     */
    @Unique
    private static String formatOffset(long deathTime, long eventTime) {
        long ticks = Math.max(0, deathTime - eventTime);
        if (ticks <= 1) return "0.0s";
        return String.format(Locale.ROOT, "-%.1fs", ticks / 20.0D);
    }

    /**
     * Formats a 12-hour clock time with a marker, such as "3:07 PM", using the default locale and
     * time zone.
     */
    @Unique
    private static String formatTime(long millis) {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(millis));
    }

    @Unique
    private static String oneDecimal(float value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * The three known keys are compared by identity. Any other key shows its path with underscores
     * turned into spaces and the first letter capitalised, so "deep_dark_zone" becomes "Deep dark
     * zone". An empty path falls back to the full identifier's text.
     */
    @Unique
    private static String prettyDim(class_5321<class_1937> dim) {
        if (dim == class_1937.field_25179) return "Overworld";
        if (dim == class_1937.field_25180) return "Nether";
        if (dim == class_1937.field_25181) return "The End";
        String path = dim.method_29177().method_12832().replace('_', ' ');
        return path.isEmpty() ? dim.method_29177().toString() : Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }
}
