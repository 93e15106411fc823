// Stand-in for Minecraft's LivingEntity, not the game: only what the mod calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class LivingEntity {

    private final UUID uuid;
    private final String name;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    public LivingEntity(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /**
     * The live view of the active effects.
     */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /**
     * Replaces an active instance of the same effect.
     */
    public void m_7292_(MobEffectInstance effect) {
        activeEffects.put(effect.m_19544_(), effect);
    }
}
