// Stand-in for Minecraft's ResourceLocation, not the game: equal ids are equal.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
