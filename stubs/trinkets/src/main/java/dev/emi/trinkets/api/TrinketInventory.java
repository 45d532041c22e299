// Stand-in for Trinkets' TrinketInventory: the stacks worn in one slot type.
package dev.emi.trinkets.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1799;

/**
 * Holds a fixed-size list of stacks, each slot starting as the empty stack.
 */
public class TrinketInventory implements class_1263 {
    private final List<class_1799> stacks;

    public TrinketInventory(int size) {
        stacks = new ArrayList<>(Collections.nCopies(size, class_1799.field_8037));
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks.get(slot);
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
    }
}
