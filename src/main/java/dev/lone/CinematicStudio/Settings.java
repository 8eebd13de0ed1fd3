/*
 * Copies config.yml options into static fields when Main's onEnable calls load. An absent key
 * gives false, an empty model string or model data 0.
 */
package dev.lone.CinematicStudio;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The options of config.yml.
 */
public class Settings
{
    public static boolean debug;
    public static boolean useCustomGuiTitles;
    public static String pumpkinHelmetModel;
    /**
     * Null before load runs; after that never null, since the int that getInt returns is boxed.
     */
    public static Integer pumpkinHelmetModelData;
    public static String traderEggHelmetModel;
    public static Integer traderEggHelmetModelData;

    public static void load()
    {
        FileConfiguration config = Main.getInstance().getConfig();
        debug = config.getBoolean("debug", false);
        useCustomGuiTitles = config.getBoolean("use-custom-gui-titles", false);
        pumpkinHelmetModel = config.getString("pumpkin-helmet.model", "");
        pumpkinHelmetModelData = config.getInt("pumpkin-helmet.model-data", 0);
        traderEggHelmetModel = config.getString("trader-egg-helmet.model", "");
        traderEggHelmetModelData = config.getInt("trader-egg-helmet.model-data", 0);
    }
}
