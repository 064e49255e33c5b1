/*
 * Profile tab that shows the avatar and nickname from BizUtils and offers logout. initData stores
 * the BizUser instance that logout uses, so initData must have run before the logout button is
 * tapped. Logout opens SampleCoverActivity and then finishes the hosting activity.
 */
package com.pelvevio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.biz.base.BizBaseBindingFragment;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.user.BizUser;
import com.fentavex.hualian.databinding.FragmentMyBinding;
import com.fentavex.biz.base.utils.IntentUtils;

public class TabMyFragment extends BizBaseBindingFragment<FragmentMyBinding> {

    private BizUser user;

    /**
     * getActivity() must be non-null here, so this must only run while the fragment is attached;
     * the cover screen is started before the host is finished.
     */
    private void logout (View view) {
        user.logout();
        IntentUtils.startActivityByClass (getActivity (), SampleCoverActivity.class);
        getActivity ().finish ();
    }

    @Override
    public void initView () {
        binding.logoutButton.setOnClickListener (v -> logout (v));
    }

    @Override
    public void initData () {
        // Saved for logout; the avatar and nickname are read once here and are not refreshed
        // later.
        user = BizUser.getInstance();
        binding.avatarImage.setImageURI (BizUtils.getAvatar());
        binding.nicknameText.setText (BizUtils.getNickname());
    }

    @Override
    public FragmentMyBinding createBinding (LayoutInflater inflater, ViewGroup group) {
        return FragmentMyBinding.inflate (inflater, group, false);
    }

    @Override
    public void initListener () {

    }
}
