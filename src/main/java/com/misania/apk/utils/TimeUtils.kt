package com.misania.apk.utils

import com.blankj.utilcode.util.LogUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {
    @JvmField
    var TIME_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss"
    @JvmField
    var FRIEND_TIME_YYYY_MM_DD = "yyyy-MM-dd"
    @JvmField
    var FRIEND_TIME_YYYY_MM_DD2 = "yyyy/MM/dd"
    var FRIEND_TIME_HH_MM_SS = "HH:mm:ss"

    /**
     * 获取今天的日期，格式 yyyy-MM-dd
     */
    @JvmStatic
    fun showToday(): String {
        val date = Date()
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the default time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }

    fun timeAfterMinutes(minutes: Int): String {
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val calendar = Calendar.getInstance()
        // A negative value gives an earlier time; for example, -90 is ninety minutes ago, and
        // hours and days roll over.
        calendar.add(Calendar.MINUTE, minutes)
        return df.format(calendar.time)
    }


    @JvmStatic
    fun splitDateTime(dateTimeStr: String?): String? {
        // 定义日期时间格式
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        // 将字符串转换为 Date 对象
        try {
            // Input must match yyyy/MM/dd HH:mm:ss; only the date part is returned. Unparsable
            // text gives null.
            val date = sdf.parse(dateTimeStr)
            // 定义日期格式，用于提取日期部分
            val dateFormat = SimpleDateFormat("yyyy/MM/dd")
            return dateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun splitDateTimeToTime(dateTimeStr: String?): String? {
        // 定义日期时间格式
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        // 将字符串转换为 Date 对象
        try {
            val date = sdf.parse(dateTimeStr)
            // For example, a time part of 13:20:05 returns "13:20:05".
            return SimpleDateFormat("HH:mm:ss").format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * dateStr 时间字符串  input 时间格式化字符串
     */
    @JvmStatic
    fun isToday(dateStr: String,input:String): Boolean {
        return try {
            // A failed or null parse gives false. Only the year, month and day are compared, so
            // the time of day is ignored.
            val date =   SimpleDateFormat(input).parse(dateStr) ?: return false

            val today = Calendar.getInstance()
            val targetDate = Calendar.getInstance().apply { time = date }
            return today.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR) &&
                    today.get(Calendar.MONTH) == targetDate.get(Calendar.MONTH) &&
                    today.get(Calendar.DAY_OF_MONTH) == targetDate.get(Calendar.DAY_OF_MONTH)
        } catch (e: Exception) {
            LogUtils.iTag("时间格式化错误", "input=$dateStr")
            false
        }
    }

    /**
     * 判断是否为未来
     * 说明：时间相等  返回false
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun isFutureDate(inputDate: String): Boolean {
        // 设置时间格式
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // 获取当前时间
        val currentDate = Date()
        // 转换输入时间字符串为 Date 对象
        return try {
            // A value with a time is compared with its time; parse() reads a prefix, so the
            // date-only pattern would drop it.
            val inputDateObj = dateFormat.parse(inputDate)
            // 判断输入的时间是否在当前时间之后
            inputDateObj?.after(currentDate) ?: false
        } catch (e: Exception) {
            // This retries with the date-only pattern. A date-only value parses to midnight, and
            // after() is strict, so today's date is never in the future. If this parse also
            // fails, the ParseException reaches the caller, as @Throws declares.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val inputDateObj = dateFormat.parse(inputDate)
            inputDateObj?.after(currentDate) ?: false
        }
    }

    @JvmStatic
    fun friendTimeFormat(date: String,input:String): String {
        return try {
            SimpleDateFormat(FRIEND_TIME_YYYY_MM_DD).format(SimpleDateFormat(input).parse(date)!!)
        } catch (e: Exception) {
            // On failure, the text before the first space is kept, so date-time text falls back to
            // its date part.
            if (date.contains(" ")) {
                date.split(" ")[0]
            } else {
                date
            }
        }
    }

    @JvmStatic
    fun replaceTime(time: String): String {
        // Every slash becomes a dash, turning yyyy/MM/dd into yyyy-MM-dd.
        return time.replace("/","-")
    }
}
