/*
 * Lists render layers in a fixed order, and callers use a constant's ordinal as its z order, as
 * BizGiftPlay does with gift. Inserting or moving a constant changes the value of every constant
 * after it.
 */
package com.fentavex.biz.gift;

public enum WidgetZorder {
    background,             //背景
    background_video,       //背景视频
    main_video,             //主视频/主频
    normal_video,           //普通视频1   分成普通视频1-10
    normal_video_1,
    normal_video_2,
    normal_video_3,
    normal_video_4,
    normal_video_5,
    normal_video_6,
    normal_video_7,
    normal_video_8,
    normal_video_9,
    normal_video_10,


    gift,           //礼物
    Ogre3DBuff,
    Ogre3DGift,
    pkBitmap,
    Sticker,
    VirtualPK,
    mount           //坐骑
}//end：WidgetZorder
