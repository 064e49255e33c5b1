/*
 * Maps profile values to drawables: a gender code to a gender icon, and a mood number to a
 * calendar mood image.
 */
package com.pelvevio.utils

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.jalmeren.umi.R

object UserInfoUtils {

    fun setGenderIcon(img_my_gender: ImageView?, gender: String?) {
        when {
            // TextUtils.equals accepts null, so a null gender matches neither case and falls to
            // else.
            TextUtils.equals(gender, "F") -> {
                img_my_gender?.visibility = View.VISIBLE
                img_my_gender?.setImageResource(R.drawable.icon_gender_woman)
            }
            TextUtils.equals(gender, "M") -> {
                img_my_gender?.visibility = View.VISIBLE
                img_my_gender?.setImageResource(R.drawable.icon_gender_man)
            }
            else -> {
                // INVISIBLE, not GONE, so the icon keeps its space in the layout when the gender
                // is null or unknown.
                img_my_gender?.visibility = View.INVISIBLE
            }
        }
    }

    @JvmStatic
    fun getMoodIcon(emoji: Int): Int {
        // 4 has no case of its own, so 4, 0, negatives and anything above 8 all give
        // calendar_mood_happy; for example 4 gives happy and 5 gives sun.
        val id = when(emoji) {
            1 -> R.drawable.calendar_mood_cry
            2 -> R.drawable.calendar_mood_anger
            3 -> R.drawable.calendar_mood_sad
            5 -> R.drawable.calendar_mood_sun
            6 -> R.drawable.calendar_mood_cake
            7 -> R.drawable.calendar_mood_sleepy
            8 -> R.drawable.calendar_mood_sick
            else -> R.drawable.calendar_mood_happy
        }
        return id
    }
}
