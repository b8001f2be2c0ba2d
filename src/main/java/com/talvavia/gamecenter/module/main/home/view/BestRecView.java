/*
 * Home-page block listing recommended games vertically in main_best_rec_container_lay. update
 * copies the given games, hides the whole view when there are none, and otherwise rebuilds one
 * CommonGameItemView per game; each row opens that game's detail screen when tapped, and the last
 * row hides its divider line.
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
import com.talvavia.gamecenter.module.game.view.CommonGameItemView;

import java.util.ArrayList;

/**
 * 首页最佳推荐
 */
public class BestRecView extends LinearLayout {

	private Context mContext;

	/**
	 * This view's own list of entries, cleared and refilled on each update.
	 */
	private ArrayList<GameInfo> mGameInfos = new ArrayList<GameInfo>();

	private LinearLayout gameLay;

	public BestRecView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public BestRecView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.main_best_rec_view, this);
		gameLay = (LinearLayout) findViewById(R.id.main_best_rec_container_lay);
	}

	public void update(ArrayList<GameInfo> gameInfos) {
		mGameInfos.clear();
		mGameInfos.addAll(gameInfos);

		// When empty the view is only hidden; rows from an earlier update stay inside the hidden
		// container.
		if (mGameInfos.size() == 0) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			addGameCell();
		}

	}


	private void addGameCell() {
		// Clearing first keeps repeated update calls from appending duplicate rows.
		gameLay.removeAllViews();
		for (int i = 0; i < mGameInfos.size(); i++) {
			final GameInfo gameInfo = mGameInfos.get(i);

			CommonGameItemView itemView = new CommonGameItemView(mContext);
			itemView.update(gameInfo);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
				}
			});
			// Only the last row hides its line: with 3 games only index 2 does.
			if (i == mGameInfos.size() - 1) {
				itemView.setLineImageInvisible();
			}
			gameLay.addView(itemView);
		}
	}
}
