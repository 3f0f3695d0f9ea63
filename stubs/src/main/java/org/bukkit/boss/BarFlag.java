// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.boss;

public enum BarFlag { DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG }
