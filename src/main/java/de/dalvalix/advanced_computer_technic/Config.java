/*
 * Defines the mod's server-side settings for radios, televisions, radio towers, cameras and phones
 * as one Forge config spec. Static initializers and field initializers run in the order they
 * appear: the first static block opens the "computers" section, each field then registers its
 * entry in that section, and the second static block closes it. SPEC is built last from the shared
 * builder. Any new entry must sit between the two static blocks and above SPEC, or it lands
 * outside the section or outside the built spec.
 */
package de.dalvalix.advanced_computer_technic;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Config {

    /**
     * Private so the class only serves as a holder for static values.
     */
    private Config() {}

    /**
     * Every field below registers its entry on this one builder, so the order of the declarations
     * is the order of the entries in the file.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // -------------------------------------------------------------------
    // Funk & Internet
    // -------------------------------------------------------------------

    static {
        // Opens the "computers" section that the next ten defineInRange calls fall into, up to the
        // matching pop below.
        BUILDER.comment("Computer, Funk und Internet").push("computers");
    }

    /**
     * The three consumption values accept 0, so a device can be configured to draw no energy at
     * all.
     */
    public static final ForgeConfigSpec.IntValue RADIO_CONSUMPTION = BUILDER
            .comment("Stromverbrauch eines Funkgeräts in FE/t")
            .defineInRange("radioConsumption", 8, 0, 100_000);

    public static final ForgeConfigSpec.IntValue TV_CONSUMPTION = BUILDER
            .comment("Stromverbrauch eines eingeschalteten Fernsehers in FE/t")
            .defineInRange("tvConsumption", 6, 0, 100_000);

    public static final ForgeConfigSpec.IntValue TOWER_CONSUMPTION = BUILDER
            .comment("Stromverbrauch eines Funkturms in FE/t")
            .defineInRange("towerConsumption", 120, 0, 100_000);

    /**
     * Range limits start at 1, so a radio or dish always reaches at least one block.
     */
    public static final ForgeConfigSpec.IntValue RADIO_RANGE = BUILDER
            .comment("Reichweite eines Funkgeräts ohne Antenne in Blöcken")
            .defineInRange("radioRange", 128, 1, 1_000_000);

    public static final ForgeConfigSpec.IntValue DISH_RANGE = BUILDER
            .comment("Reichweite mit Satellitenschüssel in Blöcken")
            .defineInRange("dishRange", 512, 1, 1_000_000);

    /**
     * Both per-layer and per-antenna bonuses may be 0, which turns off growth from tower height or
     * antennas; the TOWER_RANGE entry below is named as the overall cap.
     */
    public static final ForgeConfigSpec.IntValue TOWER_RANGE_PER_LAYER = BUILDER
            .comment("Zusätzliche Reichweite je Gittersegment / Plattform auf dem Funkturm-Sockel")
            .defineInRange("towerRangePerLayer", 300, 0, 1_000_000);

    public static final ForgeConfigSpec.IntValue TOWER_RANGE_PER_ANTENNA = BUILDER
            .comment("Zusätzliche Reichweite je Antennenstück oben auf dem Funkturm")
            .defineInRange("towerRangePerAntenna", 600, 0, 1_000_000);

    public static final ForgeConfigSpec.IntValue TOWER_RANGE = BUILDER
            .comment("Höchste Reichweite eines Funkturms in Blöcken")
            .defineInRange("towerRange", 15_000, 1, 10_000_000);

    public static final ForgeConfigSpec.IntValue TOWER_WIFI_RANGE = BUILDER
            .comment("WLAN-Reichweite eines Funkturms in Blöcken (wächst mit der Höhe bis auf das Dreifache)")
            .defineInRange("towerWifiRange", 96, 0, 4_096);

    public static final ForgeConfigSpec.IntValue CAMERA_CONSUMPTION = BUILDER
            .comment("Stromverbrauch einer Überwachungskamera in FE/t")
            .defineInRange("cameraConsumption", 4, 0, 100_000);

    public static final ForgeConfigSpec.IntValue PHONE_CONSUMPTION = BUILDER
            .comment("Stromverbrauch eines Telefons in FE/t")
            .defineInRange("phoneConsumption", 2, 0, 100_000);

    /**
     * The 0 to 2 limit covers exactly the three listed quality steps, and the default picks the
     * highest one.
     */
    public static final ForgeConfigSpec.IntValue CAMERA_QUALITY = BUILDER
            .comment(
                    "Hoechste Bildqualitaet der Ueberwachungskameras: 0 = 320x180, 1 = 640x360, 2 = 1280x720.",
                    "Hoehere Stufen kosten mehr Rechenzeit auf dem Server (eigene Threads, nicht im Server-Tick)")
            .defineInRange("cameraQuality", 2, 0, 2);

    static {
        // Closes the "computers" section; entries defined after this would sit at the top level.
        BUILDER.pop();
    }


    /**
     * Must stay the last initializer, after every define, so the built spec contains all entries.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
