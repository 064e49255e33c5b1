/*
 * Implements ISudCfg with one mutable flag for showing the game-loading background, true until
 * setShowLoadingGameBg changes it.
 */
package app.speech.config;

import tech.renlefen.mgp.core.ISudCfg;

public class ShowLoadingBgConfig implements ISudCfg {

    public boolean showLoadingGameBg = true;

    @Override
    public boolean getShowLoadingGameBg() {
        return showLoadingGameBg;
    }

    @Override
    public void setShowLoadingGameBg(boolean showLoadingGameBg) {
        this.showLoadingGameBg = showLoadingGameBg;
    }

}
