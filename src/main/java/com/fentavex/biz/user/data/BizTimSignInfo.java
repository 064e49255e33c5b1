/*
 * Payload that BizTimSignRequest parses from its response, carrying tim_sig and group IDs as plain
 * fields.
 */
package com.fentavex.biz.user.data;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.List;

public class BizTimSignInfo extends BizDataInfo {
    public String tim_sig;//sig
    public String broadcast_group_id;//广播组ID
    public List<String> join_group_id;
}
