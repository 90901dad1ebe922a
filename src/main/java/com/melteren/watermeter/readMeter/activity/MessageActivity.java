/*
 * Shows the message screen: three tabbed fragments in a pager and, for manager users, a title-bar
 * button that opens SendNotifyActivity. onCreate sets the layout, binds views and sets the title.
 * init then finds the tab and pager views, checks the user's role, registers a local broadcast
 * receiver and builds the tabs. The receiver stays registered from creation until onDestroy
 * unregisters it. onResume and onPause toggle a static flag so other code can tell whether this
 * screen is in front.
 */
package com.melteren.watermeter.readMeter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BasePageActivity;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.CustomViewPager;
import com.melteren.watermeter.readMeter.fragment.MyMessageFragment;
import com.melteren.watermeter.readMeter.fragment.PrivateMessageFragment;
import com.melteren.watermeter.readMeter.fragment.SystemMessageFragment;

import java.util.ArrayList;

public class MessageActivity extends BasePageActivity {

	private UserInfo info;
	/**
	 * Static, so it is shared by every instance; it is true only between onResume and onPause.
	 */
	public static boolean isForeground = false;
	/**
	 * These are intent extra keys; the receiver below reads the message and extras keys.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TYPE = "type";

	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.melteren.watermeter.MESSAGE_RECEIVED_ACTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		unbinder = ButterKnife.bind(this);

		setNormalTitleView(R.id.title_message, getString(R.string.message));
		init();
	}

	private void init() {
		// The tab and pager fields are looked up here, before initTabView hands the titles and
		// fragments to viewPagerBindTabLayout.
		mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
		mViewPager = (CustomViewPager) findViewById(R.id.viewPager);

		// The user info is dereferenced directly, so a logged-in user must exist; isManager
		// decides whether the add button and its click handler are set up.
		info = MyApp.getAppInstance().getUserInfo();
		if (info.isManager()) {
			setTitleRightImageRes(R.drawable.water_meter_add);
			imgRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, SendNotifyActivity.class);
					startActivity(intent);
				}
			});
		}

		// 注册消息广播接收器
		registerMessageReceiver();

		initTabView();

	}

	@Override
	protected void initTabView() {
		// Titles from the msg array pair with fragments by position, so the array order must
		// match: my, system, then private messages.
		String[] titles = getResources().getStringArray(R.array.msg);
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(MyMessageFragment.newInstance("", ""));
		fragments.add(SystemMessageFragment.newInstance("", ""));
		fragments.add(PrivateMessageFragment.newInstance("", ""));
		viewPagerBindTabLayout(titles, fragments);
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the same LocalBroadcastManager instance that registerMessageReceiver
		// used, ending delivery when the screen is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			try {
				// Intents with other actions are ignored. The message and the optional extras are
				// joined into lines, so message "hi" with extras "{}" gives "message : hi\nextras
				// : {}\n", and empty extras add nothing. Exceptions are caught and printed so a
				// malformed intent does not crash the receiver.
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append("message : " + messge + "\n");
					if (!TextUtils.isEmpty(extras)) {
						showMsg.append("extras : " + extras + "\n");
					}
					setCustomMsg(showMsg.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setCustomMsg(String str) {
	}
}
