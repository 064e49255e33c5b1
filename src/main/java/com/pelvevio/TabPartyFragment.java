/*
 * Party tab with one button that opens BizRoomActivity through IntentUtils; initData and
 * initListener are empty.
 */
package com.pelvevio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.biz.base.BizBaseBindingFragment;
import com.fentavex.hualian.databinding.FragmentPartyBinding;
import com.pelvevio.room.BizRoomActivity;
import com.fentavex.biz.base.utils.IntentUtils;

public class TabPartyFragment extends BizBaseBindingFragment<FragmentPartyBinding> {

    /**
     * The hosting activity is the launch context, so the click must come while the fragment is
     * attached.
     */
    private void enterRoom (View view) {
        IntentUtils.startActivityByClass (getActivity (), BizRoomActivity.class);
    }


    @Override
    public void initView () {
        // The listener is set in initView, so the button works only after the binding exists.
        binding.enterRoomButton.setOnClickListener (v -> enterRoom (v));
    }

    @Override
    public void initData () {

    }

    @Override
    public FragmentPartyBinding createBinding (LayoutInflater inflater, ViewGroup group) {
        return FragmentPartyBinding.inflate (inflater, group, false);
    }

    @Override
    public void initListener () {

    }
}
