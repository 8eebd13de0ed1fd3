// Stand-in for the Bukkit API's Sound (the sounds the plug-in names).
package org.bukkit;

public enum Sound
{
    ENTITY_PLAYER_ATTACK_SWEEP
}
