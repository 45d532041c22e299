// Stand-in for Trinkets' TrinketComponent: the slot groups (e.g. hand) and in each its slots (e.g. ring) an entity has.
package dev.emi.trinkets.api;

import java.util.HashMap;
import java.util.Map;

public class TrinketComponent {
    private final Map<String, Map<String, TrinketInventory>> inventory = new HashMap<>();

    public Map<String, Map<String, TrinketInventory>> getInventory() {
        return inventory;
    }
}
