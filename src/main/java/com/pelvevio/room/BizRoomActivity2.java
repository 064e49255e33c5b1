/*
 * Second room screen whose content comes only from ActivityBizRoom2Binding through
 * BizBaseBindingActivity; its initListeners, initView and initData are empty, and it holds no
 * state.
 */
package com.pelvevio.room;

import com.fentavex.biz.base.BizBaseBindingActivity;
import com.fentavex.hualian.databinding.ActivityBizRoom2Binding;

public class BizRoomActivity2 extends BizBaseBindingActivity<ActivityBizRoom2Binding> {

    @Override
    public void initListeners () {

    }

    @Override
    public void initView () {

    }

    @Override
    public void initData () {

    }
}
