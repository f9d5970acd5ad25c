// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: only what the mod calls (see README).
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
