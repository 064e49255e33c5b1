package com.fentavex.biz.baseui.views.gradual;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator without the cross-fade on change, so a row updated in place does not flicker;
 * adds, removes and moves animate as usual.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
