/*
 * Hosts the circle home screen: a ViewPager with a circle-list tab and a messages tab, plus a
 * title-bar icon that clears message history. initUIResource sets the layout, then initUI passes
 * the inherited moduleType to SnscDatabase.createSNSTable, reads the title and icon flag from the
 * intent, and finds the views. initViewPage then builds both fragments and binds the tab strip.
 * The clear icon is made visible when the messages tab is selected and hidden when the circle tab
 * is. Tapping it opens a confirm dialog whose OK button clears stored messages for the current
 * user and empties the messages fragment's list.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.module.snsc.SNSPreferencesManager;
import com.evdazo.f3.android.module.snsc.SnsMsgListManager;
import com.evdazo.f3.android.module.snsc.SnscDatabase;
import com.evdazo.f3.android.module.snsc.ui.fragment.SnsCircleListFragment;
import com.evdazo.f3.android.module.snsc.ui.fragment.SnsMyMessageFragment;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.ec608716.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子主页：我的圈子与我的消息两个标签页
 */
public class YYCircleHomeUI extends BaseFragmentActivity {

	private SNSPreferencesManager snsManager;

	private List<Fragment> fragmentList;
	private FragmentAdapter fragmentAdapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;

	private PreferencesManager preferences = null;
	private Button headBtn = null;

	private boolean iconFlag = false;
	private String moduleName;

	private ImageView ivClearMyMsgData;

	@Override
	public void initUIResource() {
		super.initUIResource();
		// The layout must be set first because initUI and setTopBarAndAction look up views in it.
		setContentView(R.layout.module_snsc_circle_home);

		// Must precede initViewPage, which reads moduleName, tabs and viewPager assigned here.
		initUI();

		initViewPage();

	}

	private void initUI() {

		preferences = new PreferencesManager(YYCircleHomeUI.this);

		snsManager = new SNSPreferencesManager(this);

		// The helper is closed right after the table call; no database handle is kept by the
		// activity.
		DataBaseHelper dbHelper = new DataBaseHelper(this);
		SnscDatabase.createSNSTable(this.moduleType,
				dbHelper.getWritableDatabase());
		dbHelper.close();

		setTopBarAndAction();

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.content_vp);
	}

	/**
	 * 初始化每tab的viewpage
	 */
	public void initViewPage() {
		SnsCircleListFragment myCircleListFragment = new SnsCircleListFragment();
		myCircleListFragment.setModuleType(moduleType);

		Bundle bundle = new Bundle();
		// Carries the intent's "title" extra to the circle fragment; it is null when that extra is
		// absent.
		bundle.putString("moduleName", moduleName);
		myCircleListFragment.setArguments(bundle);

		SnsMyMessageFragment myMessageFragment = new SnsMyMessageFragment();
		myMessageFragment.setModuleType(moduleType);

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(myCircleListFragment);
		fragmentList.add(myMessageFragment);

		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragmentList);
		viewPager.setAdapter(fragmentAdapter);
		// The page listener is attached only afterwards, so this first selection does not reach
		// onPageSelected and the clear icon keeps its initial visibility.
		viewPager.setCurrentItem(0);

		tabs.setViewPager(viewPager);
		// Registered on the strip rather than on the pager, because the strip relays the pager's
		// page changes to it.
		tabs.setOnPageChangeListener(new MyPageChangerListener());

	}

	/**
	 * Tab切换监听，仅在我的消息页显示清空按钮
	 */
	class MyPageChangerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Positions other than 0 and 1 leave the icon unchanged; the adapter only has two
			// pages.
			switch (position) {
			case 0:
				ivClearMyMsgData.setVisibility(View.GONE);
				break;
			case 1:
				ivClearMyMsgData.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	/**
	 * 
	 * 标题栏配置
	 */
	public void setTopBarAndAction() {
		Intent intent = this.getIntent();
		if (intent != null) {
			if (intent.hasExtra("iconflag")) {
				String iconflagStr = intent.getStringExtra("iconflag");
				if (iconflagStr.equals("iconflag")) {
					iconFlag = true;
				}
			}
			// The default title below applies only when getIntent returns null; an intent without
			// a "title" extra leaves moduleName null.
			moduleName = intent.getStringExtra("title");
		} else {
			moduleName = "企业圈子";
		}
		tbSetBarTitleText(moduleName);
		tbGetButtonLeft().setVisibility(View.GONE);
		headBtn = (Button) findViewById(R.id.btn_top_right);

		ivClearMyMsgData = (ImageView) findViewById(R.id.iv_title_bar_right);
		ivClearMyMsgData.setImageResource(R.drawable.ic_sns_new_message_delete);

		ivClearMyMsgData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}

		});

	}

	private void showDeleteDialog() {
		Dialog dialog = buildDialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	Dialog buildDialog(Context context, int theme) {
		View view;
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.module_snsc_dialog_quit, null);

		LinearLayout mainLayout = (LinearLayout) view
				.findViewById(R.id.ll_main_layout);
		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		int screenWidth = ScreenUtils.getScreenWidth(this);
		// The dialog body takes 80% of the screen width, truncated to an int: a 1080 px screen
		// gives 864 px.
		rlParams.width = (int) (screenWidth * 0.8);
		mainLayout.setLayoutParams(rlParams);

		final Button ok = (Button) view.findViewById(R.id.dialog_button_ok);
		ok.setText("全部清空");
		final Button cancel = (Button) view
				.findViewById(R.id.dialog_button_cancle);
		TextView tvContent = (TextView) view
				.findViewById(R.id.tv_remind_content);
		tvContent.setText("确认清空所有消息？");

		final Dialog dialog = new Dialog(context, theme);
		dialog.setContentView(view);
		dialog.setCancelable(true);

		// One listener serves both buttons and dispatches on the clicked view's id.
		View.OnClickListener onclick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				switch (view.getId()) {
				case R.id.dialog_button_ok:
					// Stored messages for this module and user are cleared before the visible list
					// is emptied.
					SnsMsgListManager.clearDataBase(YYCircleHomeUI.this,
							moduleType, snsManager.getUID());

					// instantiateItem returns the fragment that the pager shows: the one created in
					// initViewPage or, after the activity is recreated, the one restored for page 1.
					SnsMyMessageFragment snsFragment = (SnsMyMessageFragment) fragmentAdapter
							.instantiateItem(viewPager, 1);
					// The cast relies on page 1 being SnsMyMessageFragment, as fixed by the order
					// fragments are added in initViewPage.
					snsFragment.clearListAndNotify();

					dialog.dismiss();
					break;
				case R.id.dialog_button_cancle:
					dialog.dismiss();
					break;

				}
			}
		};
		ok.setOnClickListener(onclick);
		cancel.setOnClickListener(onclick);
		return dialog;
	}

	public class FragmentAdapter extends FragmentPagerAdapter {
		/**
		 * Indexed by page position, so it must stay in the same order as fragmentList: 0 circles,
		 * 1 messages.
		 */
		String[] title = { "我的圈子", "我的消息" };
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);

			// Copies the references into the adapter's own list, so later changes to fragmentList
			// do not change the page count.
			this.fragments.addAll(fragments);

		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment for the position is already
			// attached, so after recreation the restored fragment is used instead.
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}

	}
}
