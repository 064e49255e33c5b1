/*
 * A custom layout view that lets the user pick a birthday on three wheels for year, month and day.
 * initLayoutViews finds the wheels, sets the suffixes and registers this view as their change
 * listener, then calls setCurrentDate, which builds the adapters and positions the wheels. Each
 * item is a number plus a suffix, and the code reads values back by cutting the text at that
 * suffix. Turning the year or month wheel rebuilds the day list for that month. Tapping the finish
 * view tells the listener, which can then read the date through getSelectedBirthday.
 */
package com.pelvevio.login.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.NumberUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.wheel.OnWheelChangedListener
import com.fentavex.biz.baseui.wheel.WheelView
import com.fentavex.biz.baseui.wheel.adapters.ArrayWheelAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LoginChooseBirthday @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    CustomConstraint(context, attrs, defStyleAttr),  View.OnClickListener, OnWheelChangedListener {



    private var yearWheel: WheelView? = null
    private var monthWheel: WheelView? = null
    private var dayWheel: WheelView? = null
    /**
     * Date in yyyy-MM-dd form that setCurrentDate uses for the starting position of the wheels.
     */
    private var birthday: String? = null

    /**
     * These mirror the date the wheels show, but getSelectedBirthday reads the wheels directly
     * rather than these fields.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0


    /**
     * Kept so updateDayWheel can swap the day items without building a new adapter; setCurrentDate
     * replaces it.
     */
    private var dayAdapter: ArrayWheelAdapter<String>? = null

    /**
     * Gets the finish tap; it may be null, in which case the tap does nothing.
     */
    var listener: ChooseBirthDayListener? = null

    /**
     * These suffixes are added to item text and later searched for when parsing, so the text and
     * the parsing must use the same values.
     */
    private var yearSuffix = StringUtils.getString(R.string.year)
    private var monthSuffix = StringUtils.getString(R.string.month)
    private var daySuffix = StringUtils.getString(R.string.day)

    override fun getLayoutId(): Int {
        return R.layout.login_choose_birthday
    }

    //获取月份
    private fun getMonthData(): ArrayList<String> {
        val monthList = ArrayList<String>()
        for (i in 1..12) {
            monthList.add(i.toString() + monthSuffix)
        }
        return monthList
    }

    //获取天（1 到 lastDay）
    fun getDayData(lastDay: Int): ArrayList<String> {
        val dayList = ArrayList<String>()
        for (i in 1..lastDay) {
            dayList.add(i.toString() + daySuffix)
        }
        return dayList
    }
    //获取年
    fun getYearData(currentYear: Int): ArrayList<String> {
        val yearList = ArrayList<String>()
        for (i in currentYear downTo 1970) {
            yearList.add(i.toString() + yearSuffix)
        }
        return yearList
    }

    override fun initLayoutViews() {
        yearWheel = findViewById(R.id.id_year)
        monthWheel = findViewById(R.id.id_month)
        dayWheel = findViewById(R.id.id_day)

        // The suffixes are replaced before any list is built, so items built here and parsed later
        // share one suffix.
        yearSuffix = StringUtils.getString(R.string.tabindiactor_format_year)
        monthSuffix = StringUtils.getString(R.string.tabindiactor_format_month)
        daySuffix = StringUtils.getString(R.string.tabindiactor_format_day)

        yearWheel?.addChangingListener(this)
        monthWheel?.addChangingListener(this)
        dayWheel?.addChangingListener(this)

        // At this point the selected year and month are still 0, so getDaysInMonth falls to its
        // else branch and gives 30 days; setCurrentDate later replaces this adapter.
        dayAdapter = ArrayWheelAdapter(
            getActivity(),
            getDayData(getDaysInMonth(selectedYear, selectedMonth)).toTypedArray())
        dayAdapter?.setItemResource(R.layout.wheel_login_choose_birthday_item)
        dayAdapter?.setItemTextResource(R.id.text_center)
        dayWheel?.setViewAdapter(dayAdapter)

        findViewById<View>(R.id.tv_finish)?.setOnClickListener(this)

        birthday = "2002-03-30"
        setCurrentDate()
    }

    fun updateDayWheel() {
        // Takes the text before the suffix and turns it into a number, e.g. "1999"+suffix gives
        // 1999.
        selectedYear = (yearWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(yearWheel?.currentItem?:0)
            .toString().substring(
                0,
                (yearWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(yearWheel?.currentItem?:0)
                    .toString().indexOf(yearSuffix)
            ).toInt()
        selectedMonth =
            (monthWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(monthWheel?.currentItem?:0).toString()
                .substring(
                    0,
                    (monthWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(
                        monthWheel?.currentItem?:0
                    ).toString().indexOf(monthSuffix)
                ).toInt()
        val days = getDayData(getDaysInMonth(selectedYear, selectedMonth)).toTypedArray()
        dayAdapter?.setItems(days)
        dayWheel?.invalidateWheel(true)
        // Keeps the day in range when the month gets shorter, e.g. index 30 (day 31) moved to a
        // 30-day month becomes index 29.
        if ((dayWheel?.currentItem?:0) >= days.size) dayWheel?.setCurrentItem(days.size - 1)
    }

    fun setCurrentDate() {
        // Formats today as yyyy-MM-dd and splits it to get today's year, month and day as numbers.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val currentYear = date.split("-").toTypedArray()[0].toInt()
        val currentMonth = date.split("-").toTypedArray()[1].toInt()
        val currentDay = date.split("-").toTypedArray()[2].toInt()

        // 设置日期选择器的初始值为当前日期
        selectedYear = currentYear
        selectedMonth = currentMonth
        selectedDay = currentDay
        // 初始化日期选择器的适配器
        val adapterYear = ArrayWheelAdapter(getActivity(), getYearData(currentYear).toTypedArray())
        adapterYear.setItemResource(R.layout.wheel_login_choose_birthday_item)
        adapterYear.setItemTextResource(R.id.text_center)
        yearWheel?.setViewAdapter(adapterYear)

        val adapterMonth = ArrayWheelAdapter(getActivity(), getMonthData().toTypedArray())
        adapterMonth.setItemResource(R.layout.wheel_login_choose_birthday_item)
        adapterMonth.setItemTextResource(R.id.text_center)
        monthWheel?.setViewAdapter(adapterMonth)

        val adapterDay = ArrayWheelAdapter(
            getActivity(),
            getDayData(getDaysInMonth(currentYear, currentMonth)).toTypedArray()
        )
        adapterDay.setItemResource(R.layout.wheel_login_choose_birthday_item)
        adapterDay.setItemTextResource(R.id.text_center)
        dayWheel?.setViewAdapter(adapterDay)
        dayAdapter = adapterDay

        yearWheel?.setVisibleItems(3)
        monthWheel?.setVisibleItems(3)
        dayWheel?.setVisibleItems(3)

        // Today's date is the starting point; a well-formed birthday with three parts replaces it.
        var year = selectedYear
        var month = selectedMonth
        var day = selectedDay
        if (!TextUtils.isEmpty(birthday)) {
            val birthdayArray = birthday?.split("-")
            if (birthdayArray != null && birthdayArray.size == 3) {
                year = birthdayArray[0].toInt()
                month = birthdayArray[1].toInt()
                day = birthdayArray[2].toInt()
            }
        }
        // The year list starts at the current year, so the index is how many years back the
        // birthday is.
        yearWheel?.setCurrentItem(currentYear - year)
        monthWheel?.setCurrentItem(month - 1)
        dayWheel?.setCurrentItem(day - 1)
        selectedYear = year
        selectedMonth = month
        selectedDay = day
    }


    /**
     * Reads the wheels rather than the selected fields and pads month and day to two digits, e.g.
     * "7" becomes "07" and "12" stays.
     */
    fun getSelectedBirthday(): String? {
        val selectedYearStr = (yearWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(yearWheel?.currentItem ?: 0)
            .toString().substring(
                0,
                (yearWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(yearWheel?.currentItem ?: 0).toString()
                    .indexOf(yearSuffix)
            )
        var selectedMonthStr =
            (monthWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(monthWheel?.currentItem ?: 0)
                .toString().substring(
                    0,
                    (monthWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(monthWheel?.currentItem ?: 0)
                        .toString().indexOf(monthSuffix)
                )
        // parseIntOr is given 1 as its fallback; any value below 10 that does not already start
        // with "0" gets a leading zero.
        selectedMonthStr = if (NumberUtils.parseIntOr(selectedMonthStr, 1)!! < 10
            && !selectedMonthStr.startsWith("0")
        ) "0$selectedMonthStr" else selectedMonthStr
        var selectedDayStr = (dayWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(dayWheel?.currentItem ?: 0)
            .toString().substring(
                0,
                (dayWheel?.viewAdapter as ArrayWheelAdapter<*>).getItemText(dayWheel?.currentItem ?: 0).toString()
                    .indexOf(daySuffix)
            )
        selectedDayStr = if (NumberUtils.parseIntOr(selectedDayStr, 1)!! < 10
            && !selectedDayStr.startsWith("0")
        ) "0$selectedDayStr" else selectedDayStr
        return "$selectedYearStr-$selectedMonthStr-$selectedDayStr"
    }
    /**
     * Only year and month changes rebuild the day list; a day change needs no other wheel to
     * change.
     */
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        if (wheel === yearWheel) {
            updateDayWheel()
        } else if (wheel === monthWheel) {
            updateDayWheel()
        }
    }

    private fun getActivity(): Context {
        return context
    }

    /**
     * February depends on the leap year rule; all other months are fixed, e.g. month 4 falls to
     * else and gives 30.
     */
    fun getDaysInMonth(year: Int, month: Int): Int {
        return when (month) {
            2 -> if (isLeapYear(year)) 29 else 28
            1, 3, 5, 7, 8, 10, 12 -> 31
            else -> 30
        }
    }

    /**
     * Divisible by 4 but not by 100, or divisible by 400: 1900 gives false and 2000 gives true.
     */
    fun isLeapYear(year: Int): Boolean {
        return (year % 100 != 0 && year % 4 == 0) || year % 400 == 0
    }

    override fun onClick(v: View?) {
        // A null view returns early, and ids other than the finish view are ignored.
        when (v?.id ?: return) {
            R.id.tv_finish -> {
                // The callback carries no value, so the receiver reads the date through
                // getSelectedBirthday.
                listener?.onBirthdayChosen()
            }

        }
    }

    /**
     * Needs three parts separated by "-" that parse as integers; the year index only lands inside
     * the list for years from 1970 to the current year.
     */
    fun setBirthday(birthday: String) {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val currentYear = date.split("-").toTypedArray()[0].toInt()
        val currentMonth = date.split("-").toTypedArray()[1].toInt()
        val currentDay = date.split("-").toTypedArray()[2].toInt()
        val birthdayArray = birthday.split("-")
        val year = birthdayArray[0].toInt()
        val month = birthdayArray[1].toInt()
        val day = birthdayArray[2].toInt()
        yearWheel?.setCurrentItem(currentYear - year)
        monthWheel?.setCurrentItem(month - 1)
        dayWheel?.setCurrentItem(day - 1)
        selectedYear = year
        selectedMonth = month
        selectedDay = day
    }

    /**
     * Signals that the user tapped the finish view.
     */
    interface ChooseBirthDayListener {
        fun onBirthdayChosen()
    }
}
