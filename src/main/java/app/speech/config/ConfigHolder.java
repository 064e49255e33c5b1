/*
 * Holds a global ISudCfg, which defaults to ShowLoadingBgConfig, and reads the loading-background
 * flag from it.
 */
package app.speech.config;

import tech.renlefen.mgp.core.ISudCfg;

/**
 * 全局配置,在合适的地方给他赋值，在整个游戏流程可以随时获取使用
 */
public class ConfigHolder {

    public static ISudCfg config = new ShowLoadingBgConfig();

    /**
     * 是否显示加载游戏背景图
     */
    public static boolean isShowLoadingGameBg() {
        return config.getShowLoadingGameBg();
    }
}
