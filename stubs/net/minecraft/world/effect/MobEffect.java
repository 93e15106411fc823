// Stand-in for Minecraft's MobEffect, not the game: only what the mod calls.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {

    private final MobEffectCategory category;
    private final String name;

    public MobEffect(MobEffectCategory category, String name) {
        this.category = category;
        this.name = name;
    }

    /**
     * The display name, such as "Speed".
     */
    public Component m_19482_() {
        return Component.m_237113_(name);
    }

    public MobEffectCategory m_19483_() {
        return category;
    }
}
