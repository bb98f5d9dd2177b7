/*
 * Shows the members of one department as an alphabetised, searchable contact list. onCreate reads
 * the department id from the intent and posts a member request. The response replaces list, and a
 * successful update calls setListView, which gives each member a sort letter, sorts with
 * PinyinComparator and binds a fresh SortAdapter. The side bar, search box and item clicks all
 * work through that adapter, so they do nothing until data has arrived. A tap either returns the
 * member to a caller that started this screen for a result or opens the dialer, and
 * deleteGroupNoMe removes a member and rebuilds the list.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.adapter.SortAdapter;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.JPushMsg;
import com.rentelin.domain.Person;
import com.rentelin.domain.UserItem;
import com.rentelin.help.CharacterParser;
import com.rentelin.http.HttpGetGroupMembers;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.ToastUtils;
import com.rentelin.util.XTUtils;
import com.rentelin.view.SearchView;
import com.rentelin.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactListActivity extends MyBaseActivity {
	/**
	 * Members of the department, replaced wholesale by the server response and sorted in place by
	 * setListView; filtering and deletion read it as the full unfiltered set.
	 */
	List<UserItem> list = new ArrayList<>();
	private View noDataRl;
	private TextView noDataTv;
	private SearchView mSearchEt;
	private SideBar mSb;
	private TextView mTvDialog;
	private ListView mLv;
	private PinyinComparator pinyinComparator;
	private SortAdapter adapter;
    private CharacterParser characterParser;
	private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		// setListView, reached through the request callback, uses the no-data view, side bar and
		// list view that initView looks up.
		initData();
		initView();
	}

	private void initData() {
		// -1 is the default when no depId extra is given; getGroupsMembersByDeptId then sends
		// nothing, leaving the list empty and the adapter null.
		int deptId = getIntent().getIntExtra("depId", -1);
		getGroupsMembersByDeptId(deptId);
	}

	private void getGroupsMembersByDeptId(int deptId) {
		if (deptId == -1) {
			return;
		}
		OkHttpUtil.post(new HttpGetGroupMembers(deptId), new OkHttpUtil.HttpDataCallback<UserItem>() {

			@Override
			public void onResponseListBean(final ArrayList<UserItem> list) {
				super.onResponseListBean(list);
				MyLogger.hLog().i("list:" + list);
				// setListView works on this stored list once onUpdateUi reports success.
				ContactListActivity.this.list = list;
			}

			@Override
			public void onUpdateUi(boolean dataResult, String stringCallback) {
				super.onUpdateUi(dataResult, stringCallback);
				if (dataResult) {
					setListView();
				}
			}
		});
	}

	private void setListView() {
		characterParser =CharacterParser.getInstance();

		for (int i = 0; i < list.size(); i++) {
			// Blank names get a placeholder so pinyin conversion and later filtering by name have
			// text to work on.
			if (TextUtils.isEmpty(list.get(i).realName)) {
				list.get(i).realName="空的数据";
			}
			//转成拼音
			String pinyin = characterParser.getSelling(list.get(i).realName);
			//截取拼音第一个字母
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// Example: a converted name starting with 'l' gives sortString 'L' and sort letter
				// 'L', while one starting with '3' fails [A-Z] and gets '#'.
				list.get(i).sortLetters=sortString.toUpperCase();
			} else {
				list.get(i).sortLetters = "#";
			}

		}

		// Collections.sort is stable, so members sharing a sort letter keep their server order.
		pinyinComparator=new  PinyinComparator();
		// 根据a-z进行排序源数据
		Collections.sort(list, pinyinComparator);
		// A new adapter is made on every call, including after a deletion, so side-bar and click
		// positions refer to the latest sort.
		adapter = new SortAdapter(this, list);
		// With no members, the no-data view appears and the side bar is hidden instead of binding
		// the adapter.
		if(list.size()==0){
			noDataRl.setVisibility(View.VISIBLE);
			mSb.setVisibility(View.GONE);
		}else{
			mLv.setAdapter(adapter);
		}
	}

	private void initView() {
		initTop();
		setTopTitle("通讯录");
		noDataRl = findViewById(R.id.layout_no_data);
		noDataTv = (TextView) findViewById(R.id.tv_no_data);
		mSearchEt = (SearchView) findViewById(R.id.et_search);
		noDataTv.setText(R.string.no_contact);
		Drawable drawable = getResources().getDrawable(R.drawable.no_contact);
		noDataTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		mSb = (SideBar) findViewById(R.id.sb);
		mLv = (ListView) findViewById(R.id.lv);
		mTvDialog = (TextView) findViewById(R.id.tv_dialog);
		mSb.setTextView(mTvDialog);

		mSb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));

                // adapter is null until the first successful load, and -1 means no member starts
                // with the touched letter, so the list only scrolls when the letter is present.
                if (position != -1) {
                    mLv.setSelection(position);
                }
			}
		});

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//这里要利用adapter.getItem(position)来获取当前position所对应的对象
				// Started for a result (a task's receiver, request 99): the tapped member is returned.
				if (getCallingActivity() != null) {
					// position indexes the adapter's current list, which may be the filtered one,
					// so the member comes from the adapter rather than from list.
					UserItem item = adapter.getItem(position);
					Person person = new Person();
					person.uid = String.valueOf(item.uid);
					person.realname = item.realName;
					person.sip = item.sipid;
					person.telephone = item.mobilePhone;
					person.username = item.userName;
					// The caller reads the member back from the ReceiveInfo extra; finish and
					// return skip the dialing branch.
					setResult(RESULT_OK, new Intent().putExtra("ReceiveInfo", person));
					finish();
					return;
				}
				if (!XTUtils.isTableDevice(ContactListActivity.this)) {
					startPhoneUi(adapter.getItem(position).mobilePhone);
				} else {
					ToastUtils.showToast(ContactListActivity.this, "平板不支持打电话");
				}
			}
		});

		mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {


			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					mSearchEt.setShowIcon(false);
				} else if (!b && TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
					mSearchEt.setShowIcon(true);
				}
			}
		});
		mSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Filtering runs on every keystroke, during onTextChanged rather than after the
				// edit.
				filterData(charSequence.toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 *
	 * @param filterStr
	 */
    private void filterData(String filterStr) {
        // Before the first load there is no adapter and characterParser is unset, so typing is
        // ignored.
        if (adapter == null) {
            return;
        }
        List<UserItem> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            adapter.updateListView(list);
        } else {
            filterDateList.clear();
            for (UserItem sortModel : list) {
                String name = sortModel.realName;
                // A member matches if the query appears anywhere in the name, ignoring case, or if
                // the converted name starts with it; e.g. query zh matches a name whose converted
                // form starts with ZH. realName is never empty here because setListView filled
                // blanks.
                if (name.toUpperCase().indexOf(
            			filterStr.toString().toUpperCase()) != -1
                        || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }

            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateListView(filterDateList);
        }
    }

	/**
	 * Orders by sortLetters only: equal letters compare as 0, '#' goes after every letter and
	 * letters compare alphabetically, so 'B' against '#' gives -1 and 'A' against 'C' is negative.
	 */
	class PinyinComparator implements Comparator<UserItem> {

		@Override
		public int compare(UserItem o1, UserItem o2) {
			if (o1.sortLetters.equals(o2.sortLetters)) {
				return 0;
			} else if (o2.sortLetters.equals("#")) {
				return -1;
			} else if (o1.sortLetters.equals("#")) {
				return 1;
			} else {
				return o1.sortLetters.compareTo(o2.sortLetters);
			}

		}

	}
	private void startPhoneUi( String number) {
		// 调用系统拨号器
		Intent intent = new Intent();
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
		// no call permission is needed.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + number));
		// Without an app that handles the intent, nothing happens instead of startActivity
		// throwing ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	@Override
	public void deleteGroupNoMe(JPushMsg message) {
		super.deleteGroupNoMe(message);
		MyLogger.hLog().i("deleteGroupNoMe");
		// Acts only when the message concerns the currently selected group; the group id is turned
		// into a string to compare with the message's deptId.
		if (ConstantsValues.currentGroup != null && String.valueOf(ConstantsValues.currentGroup.deptId).equals(message.deptId)) {
			// get current user position
			int currentUserPosition = -1;
			// 查找当前群组所有用户
			for (int i = 0; i < list.size(); i++) {
				UserItem item = list.get(i);
				if (String.valueOf(item.uid).equals(message.uid)) {
					currentUserPosition = i;
					break;
				}
			}
			// Only the first member with the message's uid is removed; if none matches, the list
			// is left alone.
			if (currentUserPosition != -1) {
				list.remove(currentUserPosition);
				// Rebuilding reassigns sort letters, re-sorts and binds a new adapter over the
				// full list, which also drops any active search filter from the list view.
				setListView();
			}
		}
	}
}
