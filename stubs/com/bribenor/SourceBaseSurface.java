// Stand-in for the native GL render-graph core (com.bribenor, not served): a source surface keeps
// one render per target it is drawn on. Called members only.
package com.bribenor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SourceBaseSurface extends BaseSurface {
    final Map<BaseSurface, BaseRender> targetRenders = new ConcurrentHashMap<>();

    public BaseRender getTargetRender(BaseSurface target) {
        return target == null ? null : targetRenders.get(target);
    }

    public void setViewportOnTarget(BaseSurface target, BaseRender.DisplayMode mode, int x, int y, int width, int height) {
        BaseRender render = getTargetRender(target);
        if (render != null) render.setViewport(mode, x, y, width, height);
    }

    public void setVisibleOnTarget(BaseSurface target, boolean visible) {
        BaseRender render = getTargetRender(target);
        if (render != null) render.setVisible(visible);
    }

    public void setZOrderAtTheTopOfTarget(BaseSurface target) {
        BaseRender render = getTargetRender(target);
        if (render != null) target.raiseToTop(render);
    }

    @Override
    public void release() {
        super.release();
        for (BaseRender render : targetRenders.values()) render.release();
    }
}
