/*
 * Checks the mod's client life: what it registers at start, the timeline lines it records while
 * the player lives, the snapshot it takes when the player dies, and what it clears on respawn.
 * DeathTimeline is static and shared, so each world joined through Game starts from a cleared
 * timeline. Most tests hit or set the player's state through Game, tick, and then compare the
 * recorded lines or the DeathSnapshot record.
 */
package net.cyvotra.better_death;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.cyvotra.better_death.client.BetterDeathClientEvents;
import net.cyvotra.better_death.client.DeathCache;
import net.cyvotra.better_death.client.DeathSnapshot;
import net.cyvotra.better_death.client.DeathTimeline;
import net.cyvotra.better_death.client.TrinketsCompat;
import net.cyvotra.better_death.client.model.DeathInventoryGroup;
import net.cyvotra.better_death.client.model.DeathRecord;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 3 and 10: the start, the timeline while alive, the snapshot on death, and the respawn. */
class LifeTest {
    private static List<String> lines() {
        return DeathTimeline.lines().stream().map(DeathTimeline.Line::text).toList();
    }

    @Test
    void clientStartRegistersTheKeyAndListeners() {
        assertTrue(Game.CLIENT != null && class_304.KEYS.contains(BetterDeathClientEvents.OPEN_HISTORY));
        // Exactly one end-of-tick listener and one before-init listener exist, so nothing else may
        // register them in this run.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, ScreenEvents.BEFORE_INIT.listeners().size());
    }

    @Test
    void hitsFireFallsAndTheDeathAreLogged() {
        class_746 player = Game.join("Timeline");
        Game.ticks(3);
        // The game time before the hit is the time the expected line carries.
        long hitTime = player.method_37908().method_8510();
        assertTrue(Game.hit("mob", Game.zombie(), 7f));
        // A second hit inside the hurt cooldown does not land and adds no line.
        assertFalse(Game.hit("mob", Game.zombie(), 7f));
        assertEquals(List.of(new DeathTimeline.Line(hitTime, "Zombie hit for 3.5\u2764 \u2022 6.5\u2764 left")), List.copyOf(DeathTimeline.lines()));

        player.fireTicks = 5;
        Game.ticks(10);
        player.fireTicks = 3;
        // Setting fire again after the first burn logs a second "Caught fire".
        Game.ticks(1);
        // Each fall is logged when the distance drops back to 0, rounded: 7.2 shows as ~7 and 5.6
        // as ~6, while the 5.4 fall gives no line.
        for (float distance : new float[] {2f, 5f, 7.2f, 0f, 3f, 5.4f, 0f, 2f, 5.6f, 0f, 4f, 12f}) {
            player.field_6017 = distance;
            Game.ticks(1);
        }
        // Forty fall damage is 20 hearts. The last 12-block fall is logged after that hit, in the
        // tick the death arrives.
        Game.hit("fall", null, 40f);
        Game.ticks(1);
        assertEquals(List.of("Zombie hit for 3.5\u2764 \u2022 6.5\u2764 left", "Caught fire", "Caught fire", "Fell ~7 blocks",
                "Fell ~6 blocks", "Fall hit for 20.0\u2764 \u2022 0.0\u2764 left", "Fell ~12 blocks", "Steve hit the ground too hard"), lines());
    }

    @Test
    void hitsAreNamedByAttackerThenSourceThenDamageType() {
        class_746 player = Game.join("Sources");
        class_1297 arrow = new class_1297(player.method_37908(), class_2561.method_43470("Arrow"));
        // The arrow is both direct source and only entity, with no attacker, so the line is named
        // after it.
        assertTrue(player.method_5643(new net.minecraft.class_1282(new net.minecraft.class_8110("arrow"), arrow, null), 1f));
        for (String type : new String[] {"fall", "hot_floor", "inFire", "outOfWorld", ""}) {
            // Ten ticks between hits let each one land past the hurt cooldown.
            Game.ticks(10);
            Game.hit(type, null, 1f);
        }
        Game.ticks(10);
        // A zero-damage hit adds no line, so only six names follow.
        Game.hit("mob", Game.zombie(), 0f);
        assertEquals(List.of("Arrow", "Fall", "Hot Floor", "Fire", "Void", "Damage"), lines().stream().map(l -> l.substring(0, l.indexOf(" hit for"))).toList());
    }

    @Test
    void timelineSkipsRepeatsWithinTwoTicksAndKeepsTheNewestLines() {
        DeathTimeline.clear();
        DeathTimeline.push(100, "Caught fire");
        DeathTimeline.push(102, "Caught fire");
        DeathTimeline.push(103, "Caught fire");
        // A blank text adds nothing.
        DeathTimeline.push(103, " ");
        // A repeat within two ticks of the last kept line is dropped: 102 is two ticks after 100,
        // while 103 is three.
        assertEquals(List.of(new DeathTimeline.Line(100, "Caught fire"), new DeathTimeline.Line(103, "Caught fire")), DeathTimeline.snapshot());
        for (int i = 0; i < 20; i++) {
            DeathTimeline.push(200 + i * 10, "line " + i);
        }
        assertEquals(16, DeathTimeline.lines().size());
        assertEquals("line 4", DeathTimeline.lines().peekFirst().text());
    }

    @Test
    void deathSnapshotHoldsTheLastLivingTick() {
        class_746 player = Game.join("Snapshot");
        var inventory = player.method_31548();
        inventory.field_7547.set(0, new class_1799("minecraft:diamond_sword", 1));
        inventory.field_7548.set(0, new class_1799("minecraft:iron_boots", 1));
        inventory.field_7544.set(0, new class_1799("minecraft:shield", 1));
        inventory.field_7547.set(9, new class_1799("minecraft:cobblestone", 12));
        Game.ticks(10);
        // The fatal hit comes after the cooldown. The moves below happen before the death tick, so
        // the snapshot must still show the state from before them.
        Game.hit("mob", Game.zombie(), 100f);
        player.x = 99;
        inventory.field_7547.set(0, class_1799.field_8037);
        Game.ticks(1);

        DeathRecord record = DeathSnapshot.current();
        // The pre-death position 10.5, 64, -4.5 floors to 10, 64, -5.
        assertEquals(new class_2338(10, 64, -5), record.pos());
        assertEquals(class_1937.field_25179, record.dimension());
        assertEquals(List.of(7, 115), List.of(record.xpLevel(), record.totalXp()));
        assertEquals(List.of(0f, 20f, 0f), List.of(record.health(), record.maxHealth(), record.absorption()));
        assertEquals("Steve was slain by Zombie", record.deathMessage());
        assertEquals(List.of("Zombie hit for 50.0\u2764 \u2022 0.0\u2764 left", "Steve was slain by Zombie"), record.timeline().stream().map(DeathTimeline.Line::text).toList());
        // Groups come out as Armor, Offhand, Hotbar, Inventory. Armor slot 0 is labelled Boots,
        // and a count of 12 in slot 9 is Inventory Slot 1.
        assertEquals(List.of("Armor: Boots=1 minecraft:iron_boots", "Offhand: Offhand=1 minecraft:shield",
                "Hotbar: Slot 1=1 minecraft:diamond_sword", "Inventory: Slot 1=12 minecraft:cobblestone"), describe(record.inventoryGroups()));
        assertFalse(TrinketsCompat.isAvailable());
    }

    @Test
    void respawnClearsTheSnapshotTimelineAndCache() {
        class_746 player = Game.join("Respawn");
        player.fireTicks = 5;
        Game.die();
        // Both the snapshot flag and the cache flag are set by the death.
        assertTrue(DeathSnapshot.hasSnapshot && DeathCache.hasCache);

        Game.CLIENT.respawn();
        Game.ticks(1);
        assertNull(DeathSnapshot.current());
        // One tick after respawning clears the snapshot, its flag, the cache and the timeline.
        assertFalse(DeathSnapshot.hasSnapshot || DeathCache.hasCache);
        assertTrue(DeathTimeline.lines().isEmpty());

        player.method_31548().field_7547.set(4, new class_1799("minecraft:bread", 3));
        Game.die();
        // The fire line from the first life does not carry into the second death.
        assertEquals(List.of("Zombie hit for 50.0\u2764 \u2022 0.0\u2764 left", "Steve was slain by Zombie"), lines());
        // Slot index 4 shows as Slot 5.
        assertEquals(List.of("Hotbar: Slot 5=3 minecraft:bread"), describe(DeathSnapshot.current().inventoryGroups()));
    }

    private static List<String> describe(List<DeathInventoryGroup> groups) {
        return groups.stream().flatMap(g -> g.entries().stream().map(e -> g.label() + ": " + e.slotLabel() + "=" + e.stack())).toList();
    }
}
