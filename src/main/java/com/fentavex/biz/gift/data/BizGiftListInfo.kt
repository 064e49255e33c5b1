/*
 * Turns the gift list JSON into a filtered category list and an ordered, duplicate-free gift list.
 * parse reads totalnum and version, then parseCategory keeps only categories whose category_id
 * equals "39", then parseGifts looks up each gift id listed in those categories under the "gift"
 * object. The order is required because parseGifts reads the category list that parseCategory
 * fills. giftMap collects parsed gifts by id, and its values are copied into giftList at the end.
 */
package com.fentavex.biz.gift.data

import android.annotation.SuppressLint
import android.text.TextUtils

import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.lib.utils.JSONUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * @ClassName：BizGiftListInfo
 */
@SuppressLint("ParcelCreator")
class BizGiftListInfo : BizDataInfo() {
    var totalnum = 0L //gift total num
    var version//gift version
            : String? = ""
    var category//gift category list
            : ArrayList<BizGiftCategoryInfo> = ArrayList<BizGiftCategoryInfo>()
    /**
     * LinkedHashMap keeps first-seen order: if one category lists ["1","2"] and the next lists
     * ["2","3"], giftList comes out as 1, 2, 3.
     */
    private val giftMap: MutableMap<String, BizGiftInfo> = LinkedHashMap<String, BizGiftInfo>()
    val giftList = ArrayList<BizGiftInfo>()

    @Throws(JSONException::class)
    private fun parseCategory(categoryJsonArray: JSONArray?) {
        // A null or empty array leaves category empty, so parseGifts returns early and isEmpty is
        // true.
        if (categoryJsonArray == null) return
        val len = categoryJsonArray.length()
        if (len <= 0) return
        var json: Any?
        var categoryBean: BizGiftCategoryInfo?
        for (i in 0 until len) {
            json = categoryJsonArray[i]
            if (json == null) continue
            // Each element is turned back into a string and parsed by JSONUtils; a null result is
            // skipped.
            categoryBean = JSONUtils.fromJson(BizGiftCategoryInfo::class.java, json.toString())
            if (categoryBean != null && TextUtils.equals(
                    "39",
                    categoryBean.category_id
                )
            ) {
                category.add(categoryBean)
            }
        }
    }

    private fun parseGifts(json: JSONObject?, categoryList: ArrayList<BizGiftCategoryInfo>?) {
        if (json == null || categoryList == null || categoryList.isEmpty()) return
        // Without a "gift" object no gifts are added, even when categories exist.
        val giftJsonObject = json.optJSONObject("gift") ?: return
        var item: BizGiftInfo?
        var categoryBean: BizGiftCategoryInfo?
        var giftid: String
        var giftJson: JSONObject?
        var giftJsonStr: String?
        for (i in categoryList.indices) {
            categoryBean = categoryList[i]
            if (categoryBean == null) continue
            val category = categoryBean.gift
            if (category == null || category.isEmpty()) continue
            for (j in category.indices) {
                giftid = category[j]
                // An id already parsed from an earlier category is skipped, so it keeps its first
                // position.
                if (giftMap[giftid] != null) continue
                giftJson = giftJsonObject.optJSONObject(giftid)
                giftJsonStr = giftJson?.toString()
                item = JSONUtils.fromJson(BizGiftInfo::class.java, giftJsonStr)
                // Ids that JSONUtils cannot turn into a BizGiftInfo are dropped without stopping
                // the loop.
                if (item == null) continue
                giftMap[giftid] = item
            }
        }
        giftList.addAll(giftMap.values)
    }

    @Throws(JSONException::class)
    fun parse(json: JSONObject?) {
        if (json == null) return
        // optLong gives 0 and optString gives "" when the key is missing.
        totalnum = json.optLong("totalnum")
        version = json.optString("version")
        parseCategory(json.optJSONArray("category"))
        parseGifts(json, category)
    }

    /**
     * Looks only at giftList, so kept categories with no parsable gifts still count as empty.
     */
    val isEmpty: Boolean
        get() = giftList.isEmpty()
}
