/*
 * Lists people grouped by type, and each group row holds a vertical nested list of persons driven
 * by its own PersonSmallAdapter. onCreate records every row's small adapter in
 * personSmallAdapters. setSelectItem uses that list to move the selection across groups, and
 * getChoice scans it for the current choice. onBind shows the group type, sizes the nested list to
 * its person count, and hands it the group's persons and the person click listener. The static
 * choiceAble flag is read when a holder is built, so setChoiceAble reaches only rows created after
 * it.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.Person;
import com.rentelin.domain.PersonInfoPage;
import com.rentelin.util.DeviceUtil;
import com.rentelin.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class BigPersonAdapter extends HeaderFooterAdapter<PersonInfoPage> {
    public String sipId;
    /**
     * Static and shared across instances; it is copied into each small adapter when that adapter's
     * holder is built.
     */
    private static boolean choiceAble ;
    /**
     * Points at the holder most recently bound; each onBind overwrites it.
     */
    BigPersonViewHolder bigPersonViewHolder;
    /**
     * Not used by this adapter; each row keeps its own small adapter.
     */
    static PersonSmallAdapter mSmallPersonAdapter;

    /**
     * The small adapter of every holder this adapter built.
     */
    private final ArrayList<PersonSmallAdapter> personSmallAdapters =new ArrayList<>();

    private LayoutInflater mInflater;
    private String receiverId;

    public BigPersonAdapter(Context mContext, List<PersonInfoPage> mDatas) {
        super(mContext, mDatas);
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * The given holder must be a PersonSmallAdapter.PersonViewHolder, or the cast fails. sipId is
     * stored even when that holder has no small adapter, and in that case no small adapter is
     * changed.
     */
    public void setSelectItem(RecyclerView.ViewHolder viewHolder, String sipId){
        this.sipId = sipId;
        PersonSmallAdapter.PersonViewHolder personViewHolder = (PersonSmallAdapter.PersonViewHolder) viewHolder;



        if  (personViewHolder.mPersonSmallAdapter != null) {
            for (int i = 0; i < personSmallAdapters.size(); i++) {
                PersonSmallAdapter adapter =personSmallAdapters.get(i);


                // An identity comparison finds the group that owns the tapped row, and only that
                // group is handed sipId while every other group gets "-1". For example, with three
                // groups and the tap in the second, they receive "-1", sipId and "-1".
                if (adapter == personViewHolder.mPersonSmallAdapter){
                    personViewHolder.mPersonSmallAdapter.setSelectItem(sipId);
                }else{
                    adapter.setSelectItem("-1");
                }
            }
        }



    }
    /**
     * Asks each small adapter in turn. Returns null if none of them has a choice.
     */
    public Person getChoice(){
        for (int i = 0; i < personSmallAdapters.size(); i++) {
            Person choice = personSmallAdapters.get(i).getChoice();
            if (choice != null) {
                return choice;
            }
        }
        return null;
    }
    public String getSelectItem(){
        return sipId;
    }
    public void setChoiceAble(boolean choiceAble){
        BigPersonAdapter.choiceAble = choiceAble;
    }

    public void setReceive(String receiveId) {
Log.e("------","--000----set:"+receiveId);
        this.receiverId = receiveId;
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        final View view = mInflater.inflate(R.layout.activity_my_person_big_item, null);
        MyLogger.hLog().i("onCreate-BigPersonViewHolder:");
        BigPersonViewHolder holder = new BigPersonViewHolder(view);
        personSmallAdapters.add((PersonSmallAdapter) holder.mSmallRecyclerView.getAdapter());
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition) {
        bigPersonViewHolder = (BigPersonViewHolder) viewHolder;

        final PersonInfoPage personInfoPage = getDataByPosition(realPosition);
        bigPersonViewHolder.personInfoPageViewHolder = personInfoPage;
        // The holder records the page before this check, so it may hold null. With no page or
        // list, the row's views keep whatever an earlier bind set.
        if (personInfoPage == null || personInfoPage.list == null ) return;
        MyLogger.hLog().i("position:" + realPosition);
        MyLogger.hLog().i("personInfoPage:" + personInfoPage);




        bigPersonViewHolder.mUnitTypeNameTv.setText(personInfoPage.type);

        ViewGroup.LayoutParams  lp = bigPersonViewHolder.mSmallRecyclerView.getLayoutParams();
        // Gives 60 dip per person, so a group of 4 gets 240 dip, which is then converted to pixels
        // and lets the nested list fit all its rows.
        int dip = personInfoPage.list.size() * 60;

        lp.height = DeviceUtil.dip2px(mContext,dip);

        bigPersonViewHolder.mSmallRecyclerView.setLayoutParams(lp);
        PersonSmallAdapter smallAdapter = (PersonSmallAdapter) bigPersonViewHolder.mSmallRecyclerView.getAdapter();
        smallAdapter.setDatas(personInfoPage.list,-101);

        bigPersonViewHolder.mUnitTypeNameTv.setOnClickListener(mOnItemClick);


        // Set on every bind, so the current listener also reaches recycled rows.
        smallAdapter.setOnPersonItemClickListener(mOnPersonItemClickListener);
    }




    public static class BigPersonViewHolder extends RecyclerView.ViewHolder {
        public PersonInfoPage personInfoPageViewHolder = null;
        public TextView mUnitTypeNameTv;
        public RecyclerView mSmallRecyclerView;
        public ImageView mRightStatusIv;



        public BigPersonViewHolder(View view) {
            super(view);

            mUnitTypeNameTv = view.findViewById(R.id.unit_type_name_tv);
            mSmallRecyclerView = view.findViewById(R.id.small_recycler_view);
            mRightStatusIv = view.findViewById(R.id.right_status_iv);

            // With no item animator, refreshes from setDatas redraw without animation.
            mSmallRecyclerView.setItemAnimator(null);

            PersonSmallAdapter smallAdapter = new PersonSmallAdapter(view.getContext(),new ArrayList<>());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(),LinearLayoutManager.VERTICAL, false);
            mSmallRecyclerView.setLayoutManager(linearLayoutManager);

            mSmallRecyclerView.setAdapter(smallAdapter);

            smallAdapter.setChoiceAble(choiceAble);

        }

    }
}
