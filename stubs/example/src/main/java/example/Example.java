// The example: does the game's part for one life of a player with the mods loaded (run it with the stand-in loader's agent,
// under xvfb-run): joins a world, gives items, is hit, catches fire, falls and dies, prints the death screen, respawns,
// presses H and prints the history screen. Options: --dir RUN_DIR, --world NAME or --server ADDRESS, --hardcore, --size WxH.
package example;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketsApi;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_746;
import net.minecraft.class_8110;

import org.lwjgl.glfw.GLFW;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        List<String> options = Arrays.asList(args);
        String[] size = option(options, "--size", "854x480").split("x");
        class_310 client = new class_310(new File(option(options, "--dir", "run")),
                new class_320("Steve", UUID.nameUUIDFromBytes("Steve".getBytes(StandardCharsets.UTF_8))),
                Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        if (options.contains("--server")) {
            client.joinServer(option(options, "--server", ""), options.contains("--hardcore"));
        } else {
            client.joinWorld(option(options, "--world", "New World"), options.contains("--hardcore"));
        }

        class_746 player = client.field_1724;
        player.x = 10.5;
        player.y = 64;
        player.z = -4.5;
        player.field_7520 = 7;
        player.field_7495 = 115;
        var inventory = player.method_31548();
        inventory.field_7547.set(0, new class_1799("minecraft:diamond_sword", 1));
        inventory.field_7547.set(1, new class_1799("minecraft:bow", 1));
        inventory.field_7547.set(2, new class_1799("minecraft:torch", 32));
        inventory.field_7547.set(3, new class_1799("minecraft:bread", 9));
        inventory.field_7548.set(0, new class_1799("minecraft:iron_boots", 1));
        inventory.field_7548.set(3, new class_1799("minecraft:iron_helmet", 1));
        inventory.field_7544.set(0, new class_1799("minecraft:shield", 1));
        String[] loot = {"cobblestone", "arrow", "oak_log", "emerald", "diamond", "cobblestone", "oak_log", "torch"};
        for (int i = 0; i < loot.length; i++) {
            inventory.field_7547.set(9 + i, new class_1799("minecraft:" + loot[i], 12 + i));
        }
        if (FabricLoader.getInstance().isModLoaded("trinkets")) {
            Accessories.wear(player);
        }

        class_1309 zombie = new class_1309(client.field_1687, class_2561.method_43471("entity.minecraft.zombie"));
        class_1282 zombieHit = new class_1282(new class_8110("mob"), zombie, zombie);
        ticks(client, 5);
        player.method_5643(zombieHit, 7f);
        player.method_5643(zombieHit, 7f); // within the hurt cooldown: does not land
        ticks(client, 20);
        player.fireTicks = 60;
        ticks(client, 80);
        for (int block = 1; block <= 9; block++) {
            player.field_6017 = block;
            client.tick();
        }
        player.field_6017 = 0;
        player.method_5643(new class_1282(new class_8110("fall"), null, null), 6f);
        ticks(client, 40);
        player.method_5643(zombieHit, 9f);
        client.tick();

        print("Death screen", client);
        client.respawn();
        client.tick();
        client.onKey(client.method_22683().method_4490(), GLFW.GLFW_KEY_H, 0, GLFW.GLFW_PRESS, 0);
        client.tick();
        print("History screen", client);
    }

    private static String option(List<String> options, String name, String fallback) {
        int at = options.indexOf(name);
        return at >= 0 && at + 1 < options.size() ? options.get(at + 1) : fallback;
    }

    private static void ticks(class_310 client, int count) {
        for (int i = 0; i < count; i++) {
            client.tick();
        }
    }

    private static void print(String title, class_310 client) {
        System.out.println("== " + title + " (" + client.field_1755.getClass().getSimpleName() + ")");
        client.render().draws.stream().filter(d -> !d.kind().equals("fill")).forEach(System.out::println);
    }

    /** Loaded only when Trinkets is. */
    private static final class Accessories {
        static void wear(class_746 player) {
            Map<String, Map<String, TrinketInventory>> groups = TrinketsApi.getTrinketComponent(player).orElseThrow().getInventory();
            TrinketInventory rings = new TrinketInventory(2);
            rings.method_5447(0, new class_1799("minecraft:emerald", 1));
            rings.method_5447(1, new class_1799("minecraft:diamond", 1));
            groups.computeIfAbsent("hand", group -> new HashMap<>()).put("ring", rings);
            TrinketInventory back = new TrinketInventory(1);
            back.method_5447(0, new class_1799("minecraft:elytra", 1));
            groups.computeIfAbsent("chest", group -> new HashMap<>()).put("back", back);
        }
    }
}
