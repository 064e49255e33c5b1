/*
 * Two states for the combo view: idle, or mid-combo animation.
 */
package com.fentavex.biz.gift.smallgift.comboconsumer;

public enum ComboStatus {
    IDLE, COMBOING;
}
