/*
 * States a small gift view reports through getStatus.
 */
package com.fentavex.biz.gift.smallgift.giftconsumer;

public enum SmallGiftStatus {
    IDLE, COMBOING, CONSUMING
}
