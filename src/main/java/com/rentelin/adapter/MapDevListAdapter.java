/*
 * Binds each DevInfo to a row showing its name and a state text, with the row background marking
 * the state.
 */
package com.rentelin.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quality.supervise.R;
import com.rentelin.domain.DevInfo;

import java.util.List;

public class MapDevListAdapter extends BaseQuickAdapter<DevInfo, BaseViewHolder> {
    public MapDevListAdapter(int layoutResId, List<DevInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DevInfo item) {
        helper.setText(R.id.tv_name,item.getDevName());
        // Only status "0" counts as normal; any other value reads as alarm and turns the row red.
        // Status and location must be non-null, since both are compared with equals.
        helper.setText(R.id.tv_state,item.getStatus().equals("0")?"正常":"报警");
        helper.setBackgroundColor(R.id.ll_root,item.getStatus().equals("0")?Color.TRANSPARENT:Color.RED);
        // An empty location gives light gray in place of the status colour.
        if (item.getDevLocation().equals("")) helper.setBackgroundColor(R.id.ll_root, Color.LTGRAY);
    }
}
