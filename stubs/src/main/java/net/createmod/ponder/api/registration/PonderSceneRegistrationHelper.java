// Stand-in for Ponder's net.createmod.ponder.api.registration.PonderSceneRegistrationHelper: only what the mod calls (see README).
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;

public class PonderSceneRegistrationHelper<T> {
    private final String namespace;
    private final Function<T, ResourceLocation> key;

    public PonderSceneRegistrationHelper(String namespace, Function<T, ResourceLocation> key) {
        this.namespace = namespace;
        this.key = key;
    }

    public <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyFn) {
        return new PonderSceneRegistrationHelper<>(namespace, keyFn.andThen(key));
    }

    @SafeVarargs
    public final MultiSceneBuilder forComponents(T... components) {
        List<ResourceLocation> ids = new ArrayList<>();
        for (T c : components) ids.add(key.apply(c));
        return new MultiSceneBuilder(namespace, ids);
    }
}
