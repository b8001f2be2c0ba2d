/*
 * Names the files under which FileIO stores id lists, each made of a prefix and the shared
 * _IdList.json suffix.
 */
package com.talvavia.gamecenter.helper.saveLocal;

public class FileName {
	
	private static String IdList = "_IdList.json";

	public static String NewGameActivityIdList = "NewGame" + IdList;
	public static String GameListActivity = "" + IdList;
	public static String MainRankViewListOne = "RankOne" + IdList;
	public static String MainRankViewListTwo = "RankTow" + IdList;

	
}
