/*
 * Shows a bottom dialog where the user picks a portrait person from three category tabs above a
 * four-column grid. Once the view is ready it wires the tabs and grid, then requests the category
 * list. A response is stored in peopleListInfo, bindCategories labels the tabs, restoreSelection
 * opens the tab holding selectedId, and refreshPeopleList fills the adapter and highlights that
 * tab. Tapping a tab or its icon runs the same refresh with a fixed index, while tapping a person
 * goes through selectPeople, which records selectedId and reports the choice to listener.
 */
package com.pelvevio.virtual

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BottomShowVBDialogFragment
import com.fentavex.hualian.databinding.DialogPortraitPeopleSelectBinding
import com.pelvevio.virtual.adapter.PortraitPeopleSelectAdapter
import com.pelvevio.virtual.bean.PortraitPeople
import com.pelvevio.virtual.bean.PortraitPeopleCategory
import com.pelvevio.virtual.bean.PortraitPeopleListInfo
import com.pelvevio.virtual.request.PortraitPeopleListRequest
import com.pelvevio.virtual.view.PortraitPeopleItemView

class PortraitPeopleSelectDialog : BottomShowVBDialogFragment<DialogPortraitPeopleSelectBinding>()  {

    companion object {
        const val TAG = "PortraitSetSelectDialog"
        /**
         * Gives the dialog an empty arguments bundle. listener and selectedId are public vars, so
         * they are set on the returned instance rather than passed through the bundle.
         */
        fun newInstance(): PortraitPeopleSelectDialog {
            val fragment = PortraitPeopleSelectDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var selectedPeople: PortraitPeople? = null
    private var peopleListInfo: PortraitPeopleListInfo? = null
    private var selectedCategory: PortraitPeopleCategory? = null
    /**
     * Starts at 0, so the secondText/secondIcon tab is highlighted before any tap.
     */
    private var selectedIndex = 0
    private val adapter = PortraitPeopleSelectAdapter()
    var listener: PeopleSelectListener? = null

    /**
     * An empty string means nobody is checked, which makes restoreSelection open category 0.
     * Setting it before the list loads opens the category that holds that id.
     */
    var selectedId: String = ""

    override fun getDialogTag(): String {
        return TAG
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPortraitPeopleSelectBinding {
        return DialogPortraitPeopleSelectBinding.inflate(inflater)
    }

    override fun onViewReady() {
        binding.peopleList.layoutManager = GridLayoutManager(context, 4)
        binding.peopleList.adapter = adapter
        // Grid taps are routed to selectPeople, and the item view passed with the tap is not used.
        adapter.callback = object: PortraitPeopleSelectAdapter.Callback {
            override fun onPeopleSelected(people: PortraitPeople, view: PortraitPeopleItemView) {
                selectPeople(people)
            }
        }
        // Each icon forwards to its text's click listener, so icon and label share one handler.
        binding.secondIcon.setOnClickListener {
            binding.secondText.performClick()
        }
        binding.firstIcon.setOnClickListener {
            binding.firstText.performClick()
        }
        binding.thirdIcon.setOnClickListener {
            binding.thirdText.performClick()
        }
        binding.secondText.setOnClickListener {
            // secondText maps to category 0, firstText to 1 and thirdText to 2, matching
            // bindCategories and updateTabSelection.
            if (checkCategoryAvailable(0)) {
                selectedIndex = 0
                selectedCategory = peopleListInfo?.list?.get(0)
                if (selectedCategory == null) return@setOnClickListener
                refreshPeopleList()
            }
        }
        binding.firstText.setOnClickListener {
            if (checkCategoryAvailable(1)) {
                selectedIndex = 1
                selectedCategory = peopleListInfo?.list?.get(1)
                if (selectedCategory == null) return@setOnClickListener
                refreshPeopleList()
            }
        }
        binding.thirdText.setOnClickListener {
            if (checkCategoryAvailable(2)) {
                selectedIndex = 2
                selectedCategory = peopleListInfo?.list?.get(2)
                if (selectedCategory == null) return@setOnClickListener
                refreshPeopleList()
            }
        }
        requestPeopleList()
    }

    // A category can be opened only once it exists and has people loaded
    private fun checkCategoryAvailable(pos: Int): Boolean {
        // Fails when pos is outside the list or the category has zero people. Before any response
        // the size defaults to 0, so every tab shows the wait toast. For example, with 2
        // categories, pos 2 fails because 2 >= 2.
        if (pos < 0 || pos >= (peopleListInfo?.list?.size ?: 0) || ((peopleListInfo?.list?.get(pos)?.list?.size) ?: 0) <= 0) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.portrait_wait_please))
            return false
        }
        return true
    }

    private fun getGenderImageRes(category: String): Int {
        // The nan resource is tested before nv, so a name containing both gets the male selector.
        // A name containing neither falls back to the other selector.
        return if (category.contains(StringUtils.getString(R.string.nan))) {
            R.drawable.selector_portrait_male
        } else if (category.contains(StringUtils.getString(R.string.nv))) {
            R.drawable.selector_portrait_female
        } else {
            R.drawable.selector_portrait_other
        }
    }

    private fun requestPeopleList() {
        PortraitPeopleListRequest.newInstance()
            .setListener(object : SimpleModelRequestListener<PortraitPeopleListInfo?>() {
                override fun onComplete(response: BizInfo<PortraitPeopleListInfo?>) {
                    // A response that arrives while needsRebind is true, or with null data,
                    // leaves the dialog unchanged.
                    if (needsRebind) {
                        return
                    }
                    // Null data keeps any earlier peopleListInfo. Otherwise the data replaces it
                    // and the tabs are rebound.
                    val data = response.data ?: return
                    peopleListInfo = data
                    bindCategories()
                }
                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<PortraitPeopleListInfo?>?) {
                    if (needsRebind) {
                        return
                    }
                    // A null or empty errMsg falls back to the network_unavailable text.
                    ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
                }
            }).executeString()
    }

    private fun bindCategories() {
        peopleListInfo?.list?.let { categories ->
            val secondCategory = categories[0]
            val firstCategory = categories[1]
            val thirdCategory = categories[2]
            binding.secondText.text = secondCategory.category_name
            binding.firstText.text = firstCategory.category_name
            binding.thirdText.text = thirdCategory.category_name
            binding.secondIcon.setImageResource(getGenderImageRes(secondCategory.category_name))
            binding.firstIcon.setImageResource(getGenderImageRes(firstCategory.category_name))
            binding.thirdIcon.setImageResource(getGenderImageRes(thirdCategory.category_name))
            // Runs before refreshPeopleList below, so the grid shows the category chosen from
            // selectedId.
            restoreSelection()
        }
        // Runs even when the list is null. In that case selectedCategory keeps its prior value and
        // only the tab highlight changes.
        refreshPeopleList()
    }

    // Opens the category holding the selected person, or the first one when nothing is selected
    private fun restoreSelection() {
        val categories = peopleListInfo?.list ?: return
        if (TextUtils.isEmpty(selectedId)) {
            selectedIndex = 0
            selectedCategory = categories[0]
            return
        }
        // When selectedId matches nobody, the first category is opened.
        for ((index, category) in categories.withIndex()) {
            for (people in category.list) {
                if (TextUtils.equals(selectedId, people.id)) {
                    selectedIndex = index
                    selectedCategory = category
                    return
                }
            }
        }
        selectedIndex = 0
        selectedCategory = categories[0]
    }

    private fun refreshPeopleList() {
        selectedCategory?.list?.let { peopleList ->
            for ((_, people) in peopleList.withIndex()) {
                // isSelected is recomputed from selectedId on every refresh, so flags left over
                // from earlier taps cannot go stale. For example, after picking id "a" in category
                // 0, opening category 1 clears every flag there unless an item also has id "a".
                people.isSelected = people.id == selectedId
            }
            adapter.setItems(peopleList)
        }
        updateTabSelection()
    }

    private fun selectPeople(people: PortraitPeople) {
        selectedPeople = people
        // Storing the id lets refreshPeopleList and restoreSelection find the person again after
        // tab switches or reloads.
        selectedId = people.id
        // Fires on every tap, including a tap on the person already checked, and before the grid
        // is redrawn.
        listener?.onPeopleSelected(people)
        // Only the open category is re-marked here. The other categories are brought in line by
        // refreshPeopleList when their tab is opened.
        selectedCategory?.list?.let { list ->
            for (peopleItem in list) {
                peopleItem.isSelected = TextUtils.equals(peopleItem.id, people.id)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun updateTabSelection() {
        // While selectedIndex is 0, 1 or 2, exactly one text/icon pair is marked selected.
        binding.secondText.isSelected = selectedIndex == 0
        binding.secondIcon.isSelected = selectedIndex == 0
        binding.firstText.isSelected = selectedIndex == 1
        binding.firstIcon.isSelected = selectedIndex == 1
        binding.thirdText.isSelected = selectedIndex == 2
        binding.thirdIcon.isSelected = selectedIndex == 2
    }

    /**
     * Lets the host receive each person tapped in the grid.
     */
    interface PeopleSelectListener {
        fun onPeopleSelected(people: PortraitPeople)
    }
}
