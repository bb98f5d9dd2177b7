/*
 * Shows files grouped under time keys: each outer row holds a key's text and a nested four-column
 * grid whose CoverAdapter shows that key's FileTable list. The constructor and setData copy the
 * map's keys into keyList sorted in descending String order, and positions index into that list,
 * with the map looked up on each bind. onBindViewHolder sizes each nested grid to hold all of its
 * rows. Click listeners reach the nested adapters only when a holder is built.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.adapter.decoration.DividerDecoration;
import com.rentelin.dao.table.FileTable;
import com.rentelin.util.DeviceUtil;
import com.rentelin.util.MyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MyFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Held by reference; keyList is a snapshot of its keys, so keys added or removed later show
     * only after setData.
     */
    private Map<String, List<FileTable>> mTimeFileMap;
    private LayoutInflater mInflater;
    private BaseAdapter.OnBeanItemClickListener mOnBeanItemClickListener;
    private BaseAdapter.OnBeanItemLongClickListener mOnBeanItemLongClickListener;
    private CoverAdapter mCoverAdapter;
    /**
     * Example: keys "b", "c", "a" are stored as "c", "b", "a"; the comparison is plain
     * String.compareTo, not numeric or time-aware.
     */
    private List<String> keyList;


    public MyFileAdapter(Context context, Map<String, List<FileTable>> mTimeFileMap) {
        mContext = context;
        this.mTimeFileMap = mTimeFileMap;
        this.mInflater = LayoutInflater.from(mContext);

        this.mTimeFileMap.keySet();
        //传入的map转成list，并进行降序排列
        keyList = new ArrayList<>(mTimeFileMap.keySet()); //对key排序
        Collections.sort(keyList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Swapping the arguments reverses natural order.
                return o2.compareTo(o1);  //降序
            }
        });
    }

    /**
     * 设置条目
     *
     * @param mTimeFileMap
     */
    public void setData(Map<String, List<FileTable>> mTimeFileMap) {
        this.mTimeFileMap = mTimeFileMap;

        mTimeFileMap.keySet();
        //传入的map转成list，并进行降序排列
        keyList = new ArrayList<>(mTimeFileMap.keySet()); //对key排序
        Collections.sort(keyList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);  //降序
            }
        });

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return keyList == null ? 0 : keyList.size();
    }

    /**
     * 数据绑定
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        //设置时间文本
        String keyTime;
        keyTime = keyList.get(position);
        fileViewHolder.mTimeTv.setText(keyTime);
        //找到时间列表对应的文件列表
        List<FileTable> list = mTimeFileMap.get(keyTime);
        //获取LayoutParams
        ViewGroup.LayoutParams params = fileViewHolder.mSmallRecyclerView.getLayoutParams();
        //行高固定为 屏幕的1/4 个像素
        int rowHeight = DeviceUtil.getWidth(mContext) / 4;
        //行数使用实际条目数计算得出 每行四条
        int coverListSize = list.size();
        int rows;
        MyLogger.hLog().i("coverHeight:" + rowHeight);
        //若整数除以四有余数则要多加一行
        if (coverListSize % 4 == 0) {
            rows = coverListSize / 4;
        } else {
            // Rounds up: 5 files give 5 / 4 + 1 = 2 rows, while 8 files give exactly 2.
            rows = coverListSize / 4 + 1;
        }

        //设置layout params值
        params.height = (rowHeight + DeviceUtil.dip2px(mContext, 2)) * rows;
        MyLogger.hLog().i("rows:" + rows);
        MyLogger.hLog().i("coverListSize:" + coverListSize);

        fileViewHolder.mSmallRecyclerView.setLayoutParams(params);

        //为对应的RecyclerView设置coverAdapter
        mCoverAdapter = (CoverAdapter) fileViewHolder.mSmallRecyclerView.getAdapter();

        // With an empty list the nested adapter is not updated, but the grid already has height 0
        // from the step above.
        if (!list.isEmpty()) {
            mCoverAdapter.setDatas(list, -101);
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_file_time_big, null);
        return new FileViewHolder(inflate);
    }

    /**
     * 设置监听器
     *
     * @param mOnBeanItemClickListener
     */
    public void setOnBeanItemClickListener(BaseAdapter.OnBeanItemClickListener mOnBeanItemClickListener) {
        this.mOnBeanItemClickListener = mOnBeanItemClickListener;
    }

    /**
     * 设置监听器
     *
     * @param mOnBeanItemLongClickListener
     */
    public void setOnBeanItemLongClickListener(BaseAdapter.OnBeanItemLongClickListener mOnBeanItemLongClickListener) {
        this.mOnBeanItemLongClickListener = mOnBeanItemLongClickListener;
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView mTimeTv;
        RecyclerView mSmallRecyclerView;

        public FileViewHolder(View itemView) {
            super(itemView);
            mTimeTv = (TextView) itemView.findViewById(R.id.time_tv);
            mSmallRecyclerView = (RecyclerView) itemView.findViewById(R.id.small_recycler_view);

            // Four columns match the division by 4 used to count rows and height.
            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 4,
                    GridLayoutManager.VERTICAL, false);

            manager.setOrientation(GridLayoutManager.VERTICAL);
            DividerDecoration dividerDecoration = new DividerDecoration(3);
            dividerDecoration.setColor(Color.TRANSPARENT);
            dividerDecoration.setSpacing(DeviceUtil.dip2px(itemView.getContext(), 2));

            mSmallRecyclerView.addItemDecoration(dividerDecoration);
            mSmallRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mSmallRecyclerView.setLayoutManager(manager);

            // The nested adapter starts empty and is filled in onBindViewHolder, whose cast of
            // getAdapter() to CoverAdapter relies on this assignment.
            CoverAdapter adapter = new CoverAdapter(itemView.getContext(), new ArrayList<FileTable>());
            mSmallRecyclerView.setAdapter(adapter);
            // Copies the listeners current at construction, so setOnBeanItemClickListener and
            // setOnBeanItemLongClickListener must be called before rows are created for them to
            // reach every grid.
            adapter.setOnBeanItemClickListener(mOnBeanItemClickListener);
            adapter.setOnBeanItemLongClickListener(mOnBeanItemLongClickListener);
        }
    }

}
