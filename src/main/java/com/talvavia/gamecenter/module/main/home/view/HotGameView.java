/*
 * Home-page hot games block: it lays the games out in rows of four
 * RecentPlayView.MainRecentItemView cells of fixed 66dp width, with gaps computed so each row
 * fills the screen width. update copies the list, hides the view when it is empty and otherwise
 * rebuilds the grid; each cell opens that game's detail screen, and the all button opens the
 * friend game list.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 首页热门游戏
 */
public class HotGameView extends LinearLayout {

	private Context mContext;

	private LinearLayout allBt;
	private LinearLayout gameLay;

	private ArrayList<GameInfo> mGameInfos = new ArrayList<GameInfo>();

	public HotGameView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public HotGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.home_hot_game_view, this);
		gameLay = (LinearLayout) findViewById(R.id.main_hot_game_lay);
		allBt = (LinearLayout) findViewById(R.id.main_hot_all_bt);

		allBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same friend game list screen as the all button in FriendPlayView.
				JumpHelper.gotoFriendGameListActivity(mContext);
			}
		});
	}

	public void update(ArrayList<GameInfo> gameInfos) {
		mGameInfos.clear();
		mGameInfos.addAll(gameInfos);

		if (mGameInfos.size() == 0) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			addGameCell();
		}

	}


	private void addGameCell() {
		// There is no cap on the count; every game gets a cell, four per row.
		gameLay.removeAllViews();
		for (int i = 0; i < mGameInfos.size(); i++) {
			final GameInfo gameInfo = mGameInfos.get(i);

			RecentPlayView.MainRecentItemView itemView = new RecentPlayView.MainRecentItemView(mContext);
			itemView.update(gameInfo);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
				}
			});
			addChildItem(itemView, i);
		}
	}

	private void addChildItem(View item, int index) {
		// Every fourth index starts a new row, which relies on cells being added in order after
		// removeAllViews.
		if (index % 4 == 0) {
			LinearLayout lay = new LinearLayout(mContext);
			gameLay.addView(lay);
		}

		// 左右之间的间距
		LinearLayout childLay = (LinearLayout) gameLay.getChildAt(index / 4);
		int screenWidth = ScreenUtil.getScreenWidth(); // 屏幕宽度
		int itemWidth = ScreenUtil.dip2px(66);
		// The gap spreads the leftover width over three spaces between four cells; at 1080px and
		// density 3 the cells use 4 × 198 = 792px and the sides 72px, so (1080 - 792 - 72) / 3 =
		// 72px, with any remainder dropped by integer division.
		int leftRightInterval = (screenWidth - itemWidth * 4 - ScreenUtil.dip2px(12) * 2) / 3; // 左右间隔
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);

		// The first cell of a row has no left margin and the first row no top margin; index 5
		// lands in row 1, column 1, with the gap on the left and 15dp on top.
		params.leftMargin = index % 4 == 0 ? 0 : leftRightInterval;
		params.topMargin = index / 4 == 0 ? 0 : ScreenUtil.dip2px(15);

		childLay.addView(item, params);
	}
}
