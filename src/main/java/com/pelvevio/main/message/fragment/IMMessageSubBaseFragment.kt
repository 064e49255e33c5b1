/*
 * Base fragment for a conversation list, keeping a RecyclerView adapter and a conversationMap
 * cache keyed by targetId in step. onViewCreated builds the list, attaches the adapter from
 * createAdapter, and shows the empty view. After that, addConversations, updateConversation and
 * removeConversation change the adapter and the map together. Subclasses supply the adapter
 * listener and may override deleting, caching and adapter creation.
 */
package com.pelvevio.main.message.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.dialog.BottomActionDialogBuilder
import com.fentavex.biz.baseui.dialog.SimpleBottomActionOnClickListener
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.im.data.Conversation
import com.fentavex.lib.utils.HLog
import com.pelvevio.main.message.conversation.adapter.IMConversationAdapter
import android.app.Dialog

abstract class IMMessageSubBaseFragment : BaseFragment() {

	var recyclerView: RecyclerView? = null
	var adapter: BaseRVAdapter<Conversation>? = null

	/**
	 * Holds one entry per targetId, and a later conversation with the same targetId replaces the
	 * earlier one; addConversations uses it to skip conversations already shown.
	 */
	val conversationMap: MutableMap<String, Conversation> = HashMap()

	/**
	 * This changes the caller's list: conversations whose selfId differs from the current uid are
	 * removed from it. Example: with uid A, input [c1(self A, target X), c2(self B, target Y),
	 * c3(self A, target Z)] and X already cached, c2 is removed, c1 is skipped as already shown,
	 * and only c3 is added and cached.
	 */
	fun addConversations(originConversations: MutableList<Conversation>) {
		val selfConversation = java.util.ArrayList<Conversation>()
		for (vc in originConversations) {
			if (TextUtils.equals(BizUtils.getUid(), vc.selfId)) {
				continue
			}
			selfConversation.add(vc)
		}
		if (!selfConversation.isEmpty()) {
			originConversations.removeAll(selfConversation)
		}
		val conversations = java.util.ArrayList<Conversation>()
		conversations.addAll(originConversations)
		val addedConversations = java.util.ArrayList<Conversation>()
		for (vc in conversations) {
			if (conversationMap[vc.targetId] == null) {
				continue
			}
			addedConversations.add(vc)
		}
		if (!addedConversations.isEmpty()) {
			conversations.removeAll(addedConversations)
		}
		// Sorts by Conversation's natural ordering, so only the new batch is ordered and it is
		// appended after the existing items.
		conversations.sort()
		if (BizUtils.isDebugEnabled()) {
			HLog.logInfo("BaseFragment", "addConversations:size:" + conversations.size)
		}
		adapter?.addAllItems(conversations)
		cacheConversations(conversations)
	}

	fun removeConversation(conversation: Conversation) {
		adapter?.removeItem(conversation)
		removeCachedConversation(conversation)
	}

	/**
	 * Any count above zero hides the loading state, while zero or a negative count shows the empty
	 * view.
	 */
	fun updateEmptyState(newSize: Int) {
		if (newSize > 0) {
			loadingManager?.hide()
		} else {
			showEmptyView()
		}
	}

	open fun cacheConversations(conversations: MutableList<Conversation>) {
		if (conversations.isEmpty()) {
			return
		}
		for (conversation in conversations) {
			conversationMap[conversation.targetId] = conversation
		}
	}

	fun showEmptyView() {
		loadingManager?.setEmptyText("")
		loadingManager?.setEmptyIconRes(R.drawable.empty_no_news)
		loadingManager?.showEmpty()
	}

	fun showDeleteDialog(conversation: Conversation?) {
		val activity = this.activity ?: return
		if (activity.isFinishing) {
			return
		}
		val conv = conversation ?: return
		// Action type 1 is the delete entry, and the when below matches that same number.
		BottomActionDialogBuilder.create(activity).addAction(1, StringUtils.getString(R.string.biz_im_delete), DisplayUtils.getColor(R.color.color_red_FF5151)).setOnClickListener(object : SimpleBottomActionOnClickListener() {
			override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
				// The dialog is closed before the model check, so it closes even when no model is
				// passed.
				dialog?.dismiss()
				model ?: return
				when (model.type) {
					1 -> {
						onDeleteConversation(conv)
					}
				}
			}
		}).show()
	}

	/**
	 * Does nothing here, so the delete dialog only has an effect when a subclass overrides this.
	 */
	open fun onDeleteConversation(conversation: Conversation) {
	}

	open fun createAdapter(): BaseRVAdapter<Conversation> {
		return IMConversationAdapter()
	}

	abstract fun createAdapterListener(): ConversationAdapterListener

	/**
	 * Removing and then adding first moves an existing conversation to the top instead of
	 * duplicating it, and the cache entry is replaced.
	 */
	fun updateConversation(conversation: Conversation) {
		adapter?.removeItem(conversation)
		adapter?.addItemFirst(conversation)
		conversationMap[conversation.targetId] = conversation
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initLoading(findView(R.id.im_conversations_container))
		recyclerView = findView(R.id.rv_im_conversations)
		recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
		val itemDecoration = GridItemDecoration(0, 0, 0, 0)
		recyclerView?.addItemDecoration(itemDecoration)
		adapter = createAdapter()
		(adapter as IConversationAdapter?)?.setAdapterListener(createAdapterListener())
		recyclerView?.adapter = adapter
		// Starts with an empty list and shows the empty view; loadingManager is used only through
		// safe calls.
		adapter?.setItems(ArrayList<Conversation>())
		showEmptyView()
	}

	fun removeCachedConversation(conversation: Conversation?) {
		conversation ?: return
		conversationMap.remove(conversation.targetId)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_im_conversation, container, false)
	}

	companion object {
		const val DEFAULT_VIEW_TYPE = 1
	}

	interface ConversationAdapterListener {
		fun onItemCountChanged(itemCount: Int)
		fun onConversationClick(conversation: Conversation?)
		fun onConversationAvatarClick(conversation: Conversation?)
		fun onConversationLongClick(conversation: Conversation?)
		fun onConversationMoreClick(conversation: Conversation?)
	}

	interface IConversationAdapter {
		fun setAdapterListener(adapterListener: ConversationAdapterListener)
	}

	/**
	 * Empty implementations, so a subclass needs to override only the callbacks it uses.
	 */
	open class SimpleConversationAdapterListener : ConversationAdapterListener {
		override fun onItemCountChanged(itemCount: Int) {

		}

		override fun onConversationClick(conversation: Conversation?) {
		}

		override fun onConversationAvatarClick(conversation: Conversation?) {
		}

		override fun onConversationLongClick(conversation: Conversation?) {
		}

		override fun onConversationMoreClick(conversation: Conversation?) {
		}

	}
}
