/*
 * Builds the HomePage model from the home page response. parseJson reads four required arrays, and
 * two optional ones when present. It converts each array with its own helper, fills the HomePage
 * fields, and then makes a single callback. Banners reuse ActInfoHandler.parseActInfo for their
 * embedded activity, and FriendPlayHandler reuses parseFriendGameList. Any missing required key or
 * malformed element throws out of parseJson, and BaseHandler turns that into a failure.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.HomePageCallback;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.model.entity.BannerInfo;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.HomePage;
import com.talvavia.gamecenter.model.entity.PageTag;
import com.talvavia.gamecenter.model.entity.User;

import java.util.ArrayList;

public class HomePageHandler extends BaseHandler {
    HomePageCallback callback;

    public HomePageHandler(HomePageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
        parseJson(jsonResponse, callback);
    }

    @Override
    public void onFail(String errInfo) {
        if (callback != null) {
            callback.onFail(errInfo);
        }
    }
    /**
     * This method is static and public, so a stored response can be parsed with the same rules.
     * With a null callback the page is built and then dropped.
     */
    public static void parseJson(JsonObject jsonResponse, HomePageCallback callback)throws Exception{
        HomePage homePage = new HomePage();
        JsonObject result = jsonResponse.get("result").getAsJsonObject();
        // These four keys must exist and hold arrays. A missing key makes get return null, and the
        // getAsJsonArray call then throws.
        JsonArray banner_list = result.get("banner_list").getAsJsonArray();
        JsonArray recent_game_info_list = result.get("recent_game_info_list").getAsJsonArray();
        JsonArray friend_game_info_list = result.get("friend_game_info_list").getAsJsonArray();
        JsonArray hot_game_info_list = result.get("hot_game_info_list").getAsJsonArray();

        // 以下两个列表可能不存在
        if (result.has("page_tag_info_list")){
            // When a key is absent, the matching HomePage field is not assigned here and keeps
            // whatever the HomePage constructor gives it.
            JsonArray page_tag_info_list = result.get("page_tag_info_list").getAsJsonArray();
            homePage.pageTags = parsePageTagList(page_tag_info_list);
        }
        if (result.has("quality_game_info_list")){
            JsonArray quality_game_info_list = result.get("quality_game_info_list").getAsJsonArray();
            homePage.qualityGames = parseQualityGameList(quality_game_info_list);
        }

        // An exception in any helper leaves parseJson, so the partly filled page never reaches the
        // callback.
        ArrayList<BannerInfo> bannerInfos = parseBannerList(banner_list);
        ArrayList<GameInfo> recentGameInfos = parseRecentGameList(recent_game_info_list);
        ArrayList<FriendPlayInfo> friendGameInfos = parseFriendGameList(friend_game_info_list);
        ArrayList<GameInfo> hotGameInfos = parseHotGameList(hot_game_info_list);

        // The full response, not just result, is kept as text on the page.
        homePage.resultStr = jsonResponse.toString();
        homePage.banners = bannerInfos;
        homePage.recentGames = recentGameInfos;
        homePage.friendGames = friendGameInfos;
        homePage.hotGames = hotGameInfos;

        if (callback!=null){
            callback.onSuccess(homePage);
        }
    }

    /**
     * Each banner is mapped with Gson and then given the activity that ActInfoHandler.parseActInfo
     * builds. Every banner therefore needs an activity_info object that itself contains game_info.
     */
    private static ArrayList<BannerInfo> parseBannerList(JsonArray banner_list) throws Exception {
        ArrayList<BannerInfo> bannerInfos = new ArrayList<BannerInfo>();
        Gson gson = new Gson();
        for (JsonElement banner : banner_list) {
            BannerInfo bannerInfo = gson.fromJson(banner, BannerInfo.class);

            JsonElement activityInfo = banner.getAsJsonObject().get("activity_info");
            ActInfo actInfo = ActInfoHandler.parseActInfo(activityInfo);
            bannerInfo.setActInfo(actInfo);
            bannerInfos.add(bannerInfo);
        }
        return bannerInfos;
    }

    /**
     * Each element is mapped to a GameInfo with Gson, keeping the server's order.
     */
    private static ArrayList<GameInfo> parseHotGameList(JsonArray hot_game_info_list) throws Exception {
        ArrayList<GameInfo> gameInfos = new ArrayList<GameInfo>();
        Gson gson = new Gson();
        for (JsonElement gameInfoEl : hot_game_info_list) {
            GameInfo gameInfo = gson.fromJson(gameInfoEl, GameInfo.class);
            gameInfos.add(gameInfo);
        }
        return gameInfos;
    }

    /**
     * This is called only when quality_game_info_list is present, and it maps the elements the
     * same way as the hot list.
     */
    private static ArrayList<GameInfo> parseQualityGameList(JsonArray quality_game_info_list) throws Exception {
        ArrayList<GameInfo> gameInfos = new ArrayList<GameInfo>();
        Gson gson = new Gson();
        for (JsonElement gameInfoEl : quality_game_info_list) {
            GameInfo gameInfo = gson.fromJson(gameInfoEl, GameInfo.class);
            gameInfos.add(gameInfo);
        }
        return gameInfos;
    }

    /**
     * Each tag object is mapped to a PageTag. It runs only when page_tag_info_list exists.
     */
    private static ArrayList<PageTag> parsePageTagList(JsonArray page_tag_info_list) throws Exception{
        ArrayList<PageTag> pageTags = new ArrayList<PageTag>();
        Gson gson = new Gson();
        for (JsonElement pageTag : page_tag_info_list){
            PageTag tagInfo = gson.fromJson(pageTag, PageTag.class);
            pageTags.add(tagInfo);
        }
        return pageTags;
    }
    /**
     * This is the same plain Gson mapping, kept separate for the recent-games list.
     */
    private static ArrayList<GameInfo> parseRecentGameList(JsonArray recent_game_info_list) throws Exception {
        ArrayList<GameInfo> gameInfos = new ArrayList<GameInfo>();
        Gson gson = new Gson();
        for (JsonElement recent_game_info : recent_game_info_list) {
            GameInfo gameInfo = gson.fromJson(recent_game_info, GameInfo.class);
            gameInfos.add(gameInfo);
        }
        return gameInfos;
    }


    /**
     * Unlike the other lists, each entry is assembled field by field. For example,
     * {game_info:{...}, user_info:{...}, user_count:3} becomes one FriendPlayInfo with its game,
     * its user and a count of 3.
     */
    public static ArrayList<FriendPlayInfo> parseFriendGameList(JsonArray friend_game_info_list) throws Exception{
        ArrayList<FriendPlayInfo> friendPlayInfos = new ArrayList<FriendPlayInfo>();
        Gson gson = new Gson();
        for (JsonElement friend_game_info : friend_game_info_list) {
            JsonObject json = friend_game_info.getAsJsonObject();
            JsonObject game_info = json.get("game_info").getAsJsonObject();
            JsonObject user_info = json.get("user_info").getAsJsonObject();
            // game_info, user_info and user_count are all required. A missing one makes get return
            // null and the next call throws.
            int user_count = json.get("user_count").getAsInt();

            GameInfo gameInfo = gson.fromJson(game_info, GameInfo.class);
            User user = gson.fromJson(user_info, User.class);

            FriendPlayInfo friendPlayInfo = new FriendPlayInfo();
            friendPlayInfo.setGameInfo(gameInfo);
            friendPlayInfo.setUser(user);
            friendPlayInfo.setUser_count(user_count);

            friendPlayInfos.add(friendPlayInfo);
        }
        return friendPlayInfos;
    }
}
