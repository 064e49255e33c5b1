/*
 * Date and time helpers that work in the device's local zone, except parseGmt. They produce
 * relative timestamp labels anchored on startOfToday, clock-time checks that parse "HH:mm" text
 * onto a shared base date, and minute-second text. The parsing methods print the error and fall
 * back instead of throwing.
 */
package com.fentavex.biz.base.utils;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * 86,400,000 ms, which fits in an int.
     */
    public static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * 格式化时间戳（秒或毫秒）
     *
     * @param ms   时间戳
     *             <p>
     *             - 今天0时及以后，返回：HH:mm
     *             - 今天0时前一天内，返回：R.string.y4 格式化的 HH:mm
     *             - 其他，返回：年月日 yyyy/MM/dd
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeTime(long ms) {
        //秒转换为毫秒
        if (ms < 9999999999L)
            ms *= 1000;

        // Values below 9999999999 have already been taken as seconds and scaled to ms. From local
        // midnight on, later days included, the result is "HH:mm". The 24 hours before midnight
        // use the R.string.y4 template around "HH:mm", and older times show "yyyy/MM/dd".
        final long today = startOfToday();
        final long diffInMs = ms - today;
        if (diffInMs >= 0)
            return new SimpleDateFormat("HH:mm").format(new Date(ms));
        else if (-MILLIS_PER_DAY <= diffInMs)
            return StringUtils.getString(R.string.y4, (new SimpleDateFormat("HH:mm")
                    .format(new Date(ms))));

        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(ms));
    }

    /**
     * 返回与当前时间的差值（支持一天之类）
     * @param time  HH:mm form
     */
    public static long diffFromNow(String time) {
        // Returns the ms from now until time on today's date, negative once that time has passed.
        // Now keeps its seconds, so at 10:00:30 "10:05" gives about 270000. A parse failure
        // returns 0, the same as an exact match.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        final Calendar cl = Calendar.getInstance();
        try {
            cl.setTime(simpleDateFormat.parse(simpleDateFormat.format(date)));//将字符串数字时间转化为Date类型
            Date currentTime = simpleDateFormat.parse(time);//将字符串转换成Date类型

            if(currentTime == null)
                return 0;
            //因为Date用getTime时需要明确的年月日，所以这里补全
            currentTime.setYear(date.getYear());
            currentTime.setMonth(date.getMonth());
            currentTime.setDate(date.getDate());
            return currentTime.getTime() -  date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 格式化时间：秒-->01：45
     *
     */
    public static String formatMinutesSeconds(long talkTimeSeconds) {

        StringBuffer stringBuffer = new StringBuffer();

        // Hours are dropped by the % 60: 105 gives "01:45" and 3725 gives "02:05".
        int minutes = (int) ((talkTimeSeconds / 60) % 60);
        if (minutes < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(minutes);
        stringBuffer.append(":");

        int seconds = (int) (talkTimeSeconds % 60);
        if (seconds < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(seconds);
        return stringBuffer.toString();
    }

    /**
     * 在指定的时间格式下，根据源文本日期时间解析出时间对应的数值（毫秒）
     *
     * @param sourceTime   需要解析为数值的时间文本
     * @param timePattern  源文本的日期时间格式
     */
    public static long parseGmt(String sourceTime, String timePattern) {
        // TimeZone.getTimeZone returns GMT for any ID it cannot parse, so the text is read as GMT
        // either way rather than in the device zone. Returns 0 on failure.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern);
        //设置时间为gmt时间
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00:00"));

        try {
            Date date = simpleDateFormat.parse(sourceTime);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取今天0时时间戳
     */
    public static long startOfToday() {

        // Local-zone midnight of the current day; all four fields must be cleared, or leftover
        // minutes or seconds would shift the result.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0); // 时
        calendar.set(Calendar.SECOND, 0); // 秒
        calendar.set(Calendar.MINUTE, 0); // 分
        calendar.set(Calendar.MILLISECOND, 0); // 毫秒

        return calendar.getTimeInMillis();
    }


    /**
     * Compares clock times only. Now is formatted and reparsed through "HH:mm:ss" so it lands on
     * the same base date that "HH:mm" parsing gives start and end. Start is inclusive and end
     * exclusive: "09:00"-"18:00" at 18:00:00 is false, and equal start and end are always false.
     */
    public static boolean isInTimeRange(String startTime, String endTime){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        SimpleDateFormat simpleDateFormatSeconds = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        boolean inRange = true;
        try {
            now.setTime(simpleDateFormatSeconds.parse(simpleDateFormatSeconds.format(date)));//将字符串数字时间转化为Date类型
            Date startDate = simpleDateFormat.parse(startTime);//将字符串转换成Date类型
            Date endDate = simpleDateFormat.parse(endTime);//将字符串转换成Date类型

            start.setTime(startDate);
            end.setTime(endDate);

            // 结束时间早于开始时间，时间段跨越零点
            if (endDate.getHours() < startDate.getHours() ||
                    (endDate.getHours() == startDate.getHours() && endDate.getMinutes() < startDate.getMinutes())
            ) {
                // When end is before start the range wraps past midnight, and now is out only in
                // [end, start). For "22:00"-"06:00", 23:00 and 05:00 are in and 07:00 is out.
                if (now.compareTo(start) < 0 && now.compareTo(end) >= 0) {
                    inRange = false;
                }
                return inRange;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (now.compareTo(start) < 0 || now.compareTo(end) >= 0) {
            inRange = false;
        }
        return inRange;
    }


}
