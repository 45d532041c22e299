/*
 * Marks this class as the NeoForge mod entry point, registered under the MODID identifier.
 */
package net.cyvotra.better_death;

import net.neoforged.fml.common.Mod;

@Mod(BetterDeathMod.MODID)
public class BetterDeathMod {
    public static final String MODID = "better_death";
    
}
