// Stand-in for Forge's LivingDeathEvent, not Forge itself: only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingDeathEvent {

    private final LivingEntity entity;

    public LivingDeathEvent(LivingEntity entity) {
        this.entity = entity;
    }

    /**
     * The entity that died.
     */
    public LivingEntity getEntity() {
        return entity;
    }
}
