/*
 * List row for one CocosPlay game. It loads the icon, fills in the name and description, hides the
 * player-count and hot labels, and opens the game through PlayUtil when the open button is tapped.
 */
package com.talvavia.gamecenter.module.cocos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.chukong.cocosplay.tiny.CocosPlayGameInfo;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.module.game.view.CommonGameItemView;
import com.talvavia.gamecenter.module.play.PlayUtil;

public class CosGameItemCell extends CommonGameItemView {

	public CosGameItemCell(Context context) {
		super(context);
	}

	public CosGameItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public void update(final CocosPlayGameInfo gameInfo){
		// A null gameInfo leaves the row's previous content and click listener in place, which
		// matters when the view is recycled.
		if(gameInfo != null){
			GameImageLoader.loadLogoIcon(gameInfo.mIconLink, iconImage);
			nameTx.setText(gameInfo.mGameName) ;
			gamerNumTx.setVisibility(INVISIBLE); //不显示
			descTx.setText(gameInfo.mDescription);
			hotTx.setVisibility(INVISIBLE); //不显示
			
			openBt.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					PlayUtil.openGame(mContext, gameInfo);
				}
				
			});
		}
	}
}
