/*
 * Binds a list of GameInfo to CommonGameItemView rows, reusing convert views when the list hands
 * them back. Each row click opens that game's detail page, and the last row hides its divider.
 */
package com.talvavia.gamecenter.module.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.GameInfo;

import java.util.ArrayList;

public class GameListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GameInfo> mGameInfos=new ArrayList<GameInfo>();

    public GameListAdapter(Context context, ArrayList<GameInfo> gameInfos) {
        mContext = context;
        // The caller's list object itself is kept, replacing the empty one created above.
        mGameInfos = gameInfos;
    }

    @Override
    public int getCount() {
        return mGameInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so item data is read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new CommonGameItemView(mContext);
        }
        CommonGameItemView view=(CommonGameItemView)convertView;
        final GameInfo gameInfo=mGameInfos.get(position);

        view.update(gameInfo);

        // update has already made the divider visible, so on reused rows only the last position
        // ends up with it hidden.
        if(position==getCount()-1){
            view.setLineImageInvisible();
        }

        // The listener is set again on each bind so a reused row opens its current game, not its
        // previous one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.gotoGameDetailInfoActivity(mContext,gameInfo.getGame_id());
            }
        });

        return convertView;
    }

}
