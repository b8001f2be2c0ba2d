/*
 * Describes one game as received in JSON: id, display text, image URLs, player counts, screen
 * layout, a source code and a cp_extra_info JSON string, with game_id as the @DBPrimaryKey field.
 * Most getters return fields directly, while getDescImageUrls splits picture_urls on commas and
 * getOrientation maps screen to an Android orientation constant. Four getters parse cp_extra_info
 * on every call to read egret_game_id, egret_game_type, runtime_url and game_key, and return a
 * fallback when parsing or lookup fails.
 */
package com.talvavia.gamecenter.model.entity;

import android.content.pm.ActivityInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

import java.util.ArrayList;

public class GameInfo extends SmartModel {

    public static final int SOURCE_TYPE_SELF = 1; // 自研
    public static final int SOURCE_TYPE_EGRET = 2; // 白鹭
    public static final int SOURCE_TYPE_NICI = 3; // NICI游戏
    public static final int SOURCE_TYPE_JSWC = 4; // JSWC
    public static final int SOURCE_TYPE_COS = 5; // cos
    /**
     * Compared with the egret_game_type value that getEgret_game_type reads from cp_extra_info.
     */
    public static final int EGRET_TYPE_H5 = 1; // 白鹭H5
    public static final int EGRET_TYPE_RUNTIME = 2; // 白鹭Runtime
    
    @Expose(deserialize = true, serialize = true)
    @DBField
    @DBPrimaryKey
    private int game_id;

    @Expose(deserialize = true, serialize = true)
    @DBField
    private String name;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String logo_url;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private long create_time;

    @Expose(deserialize = true, serialize = true)
    @DBField
    private String play_url;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private int have_top_list; // 0: 无排行榜, 1: 有排行榜

    @Expose(deserialize = true, serialize = true)
    @DBField
    private String game_desc = "";
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String picture_urls; // Url1,Url2...
    
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String recommend_desc; // 推荐描述
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String red_symbol; // 副标题 例：NEW

    @Expose(deserialize = true, serialize = true)
    @DBField
    private int real_player_count; // 当前真实在玩游戏人数
    @Expose(deserialize = true, serialize = true)
    @DBField
    private int fake_player_count; // 当前虚拟在玩游戏人数

    @Expose(deserialize = true, serialize = true)
    @DBField
    private int egret_game_id;

    @Expose(deserialize = true, serialize = true)
    @DBField
    private String cp_extra_info = "";

    @Expose(deserialize = true, serialize = true)
    @DBField
    private String screen = ""; // vertical, landscape

    /**
     * Defaults to SOURCE_TYPE_EGRET if the initializer runs and the JSON omits the field.
     */
    @Expose(deserialize = true, serialize = true)
    @DBField
    private int game_source = SOURCE_TYPE_EGRET; // 1: 自研, 2: 白鹭, 3: NICI, 4: JSWC 5: COS

    @Expose(deserialize = true, serialize = true)
    @DBField
    private String runtime_url = ""; // 白鹭Runtime游戏URL

    @Expose(deserialize = true, serialize = true)
    private int wechat_open_only;

    public int getGame_id() {
        return game_id;
    }

    public String getName() {
        return name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getPlay_url() {
        return play_url;
    }

    public int getHave_top_list() {
        return have_top_list;
    }

    public String getGame_desc() {
        return game_desc;
    }

    public String getPicture_urls() {
        return picture_urls;
    }

    public String getRecommend_desc() {
        return recommend_desc;
    }

    public String getRed_symbol() {
        return red_symbol;
    }

    public int getReal_player_count() {
        return real_player_count;
    }

    public int getFake_player_count() {
        return fake_player_count;
    }

    /**
     * Only the value 1 counts; 0 or any other value returns false.
     */
    public boolean haveTopList() {
        return have_top_list == 1;
    }

    /**
     * Builds a new list on each call; null or empty picture_urls gives an empty list. String.split
     * keeps inner empty pieces and drops trailing ones, so "a,,b," yields [a, "", b].
     */
    public ArrayList<String> getDescImageUrls() {
        ArrayList<String> result = new ArrayList<>();
        if (picture_urls != null && !"".equals(picture_urls)) {
            String[] urls = picture_urls.split(",");
            for (String url : urls) {
                result.add(url);
            }
        }
        return result;
    }

    public String getScreen() {
        return screen;
    }

    /**
     * Only the exact string "landscape" gives landscape; "vertical", an empty string or any other
     * value gives portrait.
     */
    public int getOrientation() {
        return "landscape".equals(screen) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public int getGame_source() {
        return game_source;
    }

    /**
     * Reads cp_extra_info rather than the egret_game_id field: {"egret_game_id":7} returns 7,
     * while a missing key (json.get returns null, so getAsInt throws) or unparsable text prints
     * the stack trace and returns 0.
     */
    public int getEgret_game_id() {
        int egret_game_id = 0;
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(cp_extra_info).getAsJsonObject();
            egret_game_id = json.get("egret_game_id").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return egret_game_id;
    }

    /**
     * Same pattern with EGRET_TYPE_RUNTIME as fallback, so absent or unreadable data reports a
     * Runtime game, not H5.
     */
    public int getEgret_game_type() {
        int egret_game_type = EGRET_TYPE_RUNTIME;
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(cp_extra_info).getAsJsonObject();
            egret_game_type = json.get("egret_game_type").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return egret_game_type;
    }

    /**
     * Returns the runtime_url key of cp_extra_info, or an empty string on any failure; the
     * runtime_url field is not consulted.
     */
    public String getRuntime_url() {
        String egret_runtime_url = "";
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(cp_extra_info).getAsJsonObject();
            egret_runtime_url = json.get("runtime_url").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return egret_runtime_url;
    }

    //获取cos后台配置的游戏key
    public String getCosGameKay() {
        // Falls back to an empty string when game_key is absent or cp_extra_info cannot be parsed
        // as an object.
        String cosGameKay = "";
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(cp_extra_info).getAsJsonObject();
            cosGameKay = json.get("game_key").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cosGameKay;
    }
}
