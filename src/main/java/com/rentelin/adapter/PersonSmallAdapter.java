/*
 * Binds Person rows showing name, role and phone, and in choice mode shows a check icon driven by
 * sipId. It tracks three selections: selectItem, a plain position; choosePerson, the Person whose
 * sip equals sipId; and receiverId, a one-shot uid that becomes selectItem when its row is bound.
 * Every bind puts a new BaseAdapter.OnPersonClick, carrying the adapter, holder, position and
 * person, on the phone text and the row.
 */
package com.rentelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.Person;
import com.rentelin.util.MyLogger;

import java.util.List;

public class PersonSmallAdapter extends HeaderFooterAdapter<Person> {
    private boolean choiceAble = false;
    private int selectItem = -1;
    private LayoutInflater mInflater;
    public String sipId;
    Person choosePerson;
    private String receiverId;

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return selectItem;
    }

    public PersonSmallAdapter(Context context, List<Person> data) {
        super(context, data);
        this.mInflater = LayoutInflater.from(context);
    }


    public void setChoiceAble(boolean choiceAble) {
        // Nothing is redrawn here, so the change shows on the next bind.
        this.choiceAble = choiceAble;
    }

    /**
     * The first Person whose sip equals sipId wins; an empty sipId or null mData leaves
     * choosePerson null, and the list is redrawn either way.
     */
    public void setSelectItem(String sipId) {
        this.sipId = sipId;
        choosePerson = null;
        if (!TextUtils.isEmpty(sipId) && mData != null) {
            for (Person p : mData) {
                if (sipId.equals(p.sip)) {
                    choosePerson = p;
                    break;
                }
            }
        }
        MyLogger.hLog().i("sipId:" + sipId);
        MyLogger.hLog().i("this:" + this);
        MyLogger.hLog().i("mData:" + mData);
        notifyDataSetChanged();
    }

    public void setReceive(String receiverId) {
        Log.e("------", "--000----set:" + receiverId);
        // Nothing is redrawn here; the uid is matched on the next bind of its row in choice mode.
        this.receiverId = receiverId;
    }

    /**
     * choosePerson is looked up from the data when sipId is set, and is also assigned while a
     * row matching sipId is bound in choice mode.
     */
    public Person getChoice() {
        // An empty sipId yields null even if choosePerson was set earlier.
        if (TextUtils.isEmpty(sipId)) {
            return null;
        }
        return choosePerson;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.activity_my_person_small_item, null);
        return new PersonViewHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition) {
        PersonViewHolder personViewHolder = (PersonViewHolder) holder;
        personViewHolder.mPersonSmallAdapter = this;

        Person person = getDataByPosition(RealPosition);
        MyLogger.hLog().i("position:" + RealPosition);
        //设置监听器
        mOnPersonClick = new BaseAdapter.OnPersonClick(this, personViewHolder, RealPosition, person);
        //设置文本
        personViewHolder.personNameTv.setText(person.realname);
        personViewHolder.personPositionTv.setText(person.rolename);
        personViewHolder.personPhoneTv.setText(person.telephone);

        // Outside choice mode the check icon keeps the visibility it was inflated with.
        if (choiceAble) {

            personViewHolder.ivCheck.setVisibility(View.VISIBLE);

            Log.e("------", "--000----set:" + receiverId + ";--00--" + mData.get(RealPosition).uid);

            // After a match receiverId is cleared, so only the first bound matching row sets
            // selectItem, and no redraw follows.
            if (!TextUtils.isEmpty(receiverId) && receiverId.equals(mData.get(RealPosition).uid)) {
                selectItem = RealPosition;
                receiverId = null;
            }

            // Every row whose sip equals sipId is checked, and choosePerson ends as the last such
            // row bound; person.sip must be non-null whenever sipId is set.
            if (!TextUtils.isEmpty(sipId) && person.sip.equals(sipId)) {
                choosePerson = person;
                personViewHolder.ivCheck.setImageResource(R.drawable.checkmark);
            } else {
                personViewHolder.ivCheck.setImageResource(R.drawable.circle_outline);
            }

        }

        personViewHolder.personPhoneTv.setOnClickListener(mOnPersonClick);
        personViewHolder.rootView.setOnClickListener(mOnPersonClick);

    }


    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView personIv;
        TextView personNameTv;
        TextView personPositionTv;
        TextView personPhoneTv;
        ImageView ivCheck;

        Button acceptBtn;
        Button rejectBtn;
        PersonSmallAdapter mPersonSmallAdapter;

        public PersonViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            personIv = (ImageView) itemView.findViewById(R.id.iv_person);
            personNameTv = (TextView) itemView.findViewById(R.id.tv_person_name);
            personPositionTv = (TextView) itemView.findViewById(R.id.tv_person_position);
            personPhoneTv = (TextView) itemView.findViewById(R.id.tv_person_phone);
            acceptBtn = (Button) itemView.findViewById(R.id.btn_accept);
            rejectBtn = (Button) itemView.findViewById(R.id.btn_reject);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_person_check);
        }
    }


}
