// Stand-in for Ponder's net.createmod.ponder.api.registration.PonderTagRegistrationHelper: only what the mod calls (see README).
package net.createmod.ponder.api.registration;

import java.util.function.Function;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

public class PonderTagRegistrationHelper<T> {
    private final Function<T, ResourceLocation> key;

    public PonderTagRegistrationHelper(Function<T, ResourceLocation> key) {
        this.key = key;
    }

    public TagBuilder registerTag(ResourceLocation id) {
        return new TagBuilder(id);
    }

    public <S> PonderTagRegistrationHelper<S> withKeyFunction(Function<S, T> keyFn) {
        return new PonderTagRegistrationHelper<>(keyFn.andThen(key));
    }

    public void addTagToComponent(T component, ResourceLocation tag) {
        PonderIndex.tagComponent(tag, key.apply(component));
    }
}
