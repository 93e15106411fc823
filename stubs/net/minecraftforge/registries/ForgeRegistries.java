// Stand-in for Forge's ForgeRegistries, not Forge itself: a few vanilla effects, at least one of
// each category.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ForgeRegistries {

    /**
     * Only six effects here; the game's registry holds every registered effect, vanilla or modded.
     */
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();

    static {
        registerEffect("speed", MobEffectCategory.BENEFICIAL, "Speed");
        registerEffect("slowness", MobEffectCategory.HARMFUL, "Slowness");
        registerEffect("strength", MobEffectCategory.BENEFICIAL, "Strength");
        registerEffect("regeneration", MobEffectCategory.BENEFICIAL, "Regeneration");
        registerEffect("poison", MobEffectCategory.HARMFUL, "Poison");
        registerEffect("glowing", MobEffectCategory.NEUTRAL, "Glowing");
    }

    private static void registerEffect(String path, MobEffectCategory category, String name) {
        MOB_EFFECTS.register(new ResourceLocation("minecraft", path), new MobEffect(category, name));
    }
}
