/*
 * Home-page "friends are playing" block, with an all button that opens the friend game list.
 * update copies the entries; when there are none it collapses rootLay to zero height and hides the
 * view, otherwise it restores wrap-content height, clears the grid and adds up to four
 * FriendPlayItem cards. addChildItem places the cards in rows of two: an even index creates a new
 * horizontal row and each card goes into row index / 2. FriendPlayItem shows the game icon and
 * name and a line naming a friend and the friend count, with the nickname coloured.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 首页好友玩
 */
public class FriendPlayView extends LinearLayout {

	private Context mContext;

	private RelativeLayout rootLay;
	private LinearLayout allBt;
	private LinearLayout gameLay;

	/**
	 * Only the first four entries are ever shown.
	 */
	private ArrayList<FriendPlayInfo> mGameInfos = new ArrayList<FriendPlayInfo>();

	public FriendPlayView(Context context) {
		super(context);
		this.mContext = context;

		init();
	}

	public FriendPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.home_friend_play_view, this);
		rootLay = (RelativeLayout) findViewById(R.id.friend_home_root_lay);
		allBt = (LinearLayout) findViewById(R.id.friend_home_all_bt);
		gameLay = (LinearLayout) findViewById(R.id.friend_home_game_lay);

		allBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpHelper.gotoFriendGameListActivity(mContext);
			}
		});
	}

	public void update(ArrayList<FriendPlayInfo> gameInfos) {
		mGameInfos.clear();
		mGameInfos.addAll(gameInfos);
		LogUtil.i("777", "FriendPlayView update, size=" + mGameInfos.size());
		if (mGameInfos.size() == 0) {
			// Zero height together with GONE keeps the empty block from taking space.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			rootLay.setLayoutParams(params);

			this.setVisibility(View.GONE);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rootLay.setLayoutParams(params);

			this.setVisibility(View.VISIBLE);
			// addChildItem finds rows by index / 2, so gameLay must hold only the rows created in
			// this pass; clearing it first ensures that.
			gameLay.removeAllViews();
			addGameCell();
		}
	}


	private void addGameCell() {
		// At most four cards: with 3 entries row 0 gets indexes 0 and 1 and row 1 gets index 2.
		for (int i = 0; i < 4; i++) {
			if (i < mGameInfos.size()) {
				FriendPlayInfo gameInfo = mGameInfos.get(i);
				FriendPlayItem itemView = new FriendPlayItem(mContext);
				itemView.update(gameInfo);

				addChildItem(itemView, i);
			}
		}
	}

	private void addChildItem(FriendPlayItem item, int index) {
		// A new row is made only for even indexes, which relies on cards being added in order 0,
		// 1, 2, 3.
		if (index % 2 == 0) {
			LinearLayout lay = new LinearLayout(mContext);
			gameLay.addView(lay);
		}

		// 左右之间的间距
		LinearLayout childLay = (LinearLayout) gameLay.getChildAt(index / 2);
		int screenWidth = ScreenUtil.getScreenWidth(); // 屏幕宽度
		int leftRightInterval = ScreenUtil.dip2px(10); // 左右间隔
		// Two cards share the width minus one gap and 12dp on each side; at 1080px wide and
		// density 3 the gap is 30px and each side 36px, so (1080 - 30 - 72) / 2 = 489px per card.
		int itemWidth = (screenWidth - leftRightInterval - ScreenUtil.dip2px(12) * 2) / 2; // 一个布局宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);

		// The left card of a row has no left margin and the right card is pushed over by the gap.
		if (index % 2 == 0) { // 左边的
			params.leftMargin = 0;
		} else {
			params.leftMargin = leftRightInterval;
		}

		// Every card gets a 14dp top margin, including those in the first row.
		params.topMargin = ScreenUtil.dip2px(14);

		childLay.addView(item, params);
	}


	// 子Item
	public class FriendPlayItem extends LinearLayout {

		/**
		 * Shadows the outer view's mContext; this card uses its own context for the jump.
		 */
		private Context mContext;

		private ImageView iconImage;
		private TextView gameNameTx;
		private TextView descTx; // 牛逼等3位好友在玩

		public FriendPlayItem(Context context) {
			super(context);
			this.mContext = context;
			init();
		}

		public FriendPlayItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.mContext = context;
			init();
		}

		private void init() {
			LayoutInflater.from(mContext).inflate(R.layout.main_friend_item_view, this);
			iconImage = (ImageView) findViewById(R.id.main_friend_item_icon);
			gameNameTx = (TextView) findViewById(R.id.main_friend_item_game_name);
			descTx = (TextView) findViewById(R.id.main_friend_item_desc);
		}

		public void update(final FriendPlayInfo friendPlayInfo) {
			final GameInfo gameInfo = friendPlayInfo.getGameInfo();

			User user = friendPlayInfo.getUser();
			int user_count = friendPlayInfo.getUser_count();

			GameImageLoader.loadLogoIcon(gameInfo.getLogo_url(), iconImage);
			gameNameTx.setText(gameInfo.getName());

			// Nicknames over 6 characters are cut to the first 6 before the "等N位好友在玩" suffix is
			// added; a null nickname leaves the line empty and the friend count unshown.
			String nick = user.getNickname();
			String showNick = "";
			if (nick != null) {
				if (nick.length() > 6) {
					showNick += nick.substring(0, 6);
				} else {
					showNick += nick;
				}
				String fullStr = showNick + "等" + user_count + "位好友在玩";
				SpannableStringBuilder stringBuilder = new SpannableStringBuilder(fullStr);

				// 设置字体颜色
				int endPos = showNick.length();
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#e03e3f"));
				// The colour covers characters 0 to the end of the shortened nickname, so only the
				// name is coloured and the suffix keeps the default colour.
				stringBuilder.setSpan(foregroundColorSpan, 0, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				descTx.setText(stringBuilder);
			} else {
				descTx.setText("");
			}

			// The listener captures this entry's GameInfo and is replaced on each update.
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
				}
			});
		}
	}

}
