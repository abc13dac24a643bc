/*
 * Maps a mob type name to a fixed integer id through one case-insensitive switch, with 0 for any
 * name not listed.
 */
package com.talberen.mcpecenter.modmaker.members;

public class EntityParser {

    /**
     * ModPE EntityType id of a mob type name (the texture list's mob texture name), 0 when unknown.
     */
    public static int buildMobType(String mobType) {
        // The name is lowercased before matching, so "Cow" and "COW" both hit the "cow" case and
        // return 11. A null mobType throws NullPointerException here instead of falling to the
        // default.
        switch (mobType.toLowerCase()) {
            case "chicken":
                return 10;
            case "cow":
                return 11;
            case "pig":
                return 12;
            case "sheep":
                return 13;
            case "wolf":
                return 14;
            case "villager":
                return 15;
            case "mushroom_cow":
                return 16;
            case "squid":
                return 17;
            case "rabbit":
                return 18;
            case "bat":
                return 19;
            case "iron_golem":
                return 20;
            case "snow_golem":
                return 21;
            case "ocelot":
                return 22;
            case "zombie":
                return 32;
            case "creeper":
                return 33;
            case "skeleton":
                return 34;
            case "spider":
                return 35;
            case "pig_zombie":
                return 36;
            case "slime":
                return 37;
            case "enderman":
                return 38;
            case "silverfish":
                return 39;
            case "cave_spider":
                return 40;
            case "ghast":
                return 41;
            case "lava_slime":
                return 42;
            case "blaze":
                return 43;
            case "zombie_villager":
                return 44;
            // Unlisted names, including the empty string, end here, so callers must treat 0 as "no
            // match".
            default:
                return 0;
        }
    }
}
