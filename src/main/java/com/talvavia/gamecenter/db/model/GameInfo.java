/*
 * Describes one game and turns its raw fields into values the app can use directly. Stored fields
 * carry SmartModel's DBField and Gson's @Expose, with game_id as the primary key, and the class
 * has no setters. Helper methods turn a 0/1 flag into a boolean, a comma-joined url list into an
 * ArrayList and the screen text into an Android orientation constant. They also read a
 * source-specific id, type, url or key out of the cp_extra_info JSON, and each of these falls back
 * to a default when parsing fails.
 */
package com.talvavia.gamecenter.db.model;

import android.content.pm.ActivityInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

import java.util.ArrayList;

public class GameInfo extends SmartModel {
    /**
     * 原生游戏、H5游戏
     */
    public static final int EGRET_TYPE_H5 = 1;
    /**
     * Fallback returned by getEgret_game_type when cp_extra_info cannot supply a type.
     */
    public static final int EGRET_TYPE_RUNTIME = 2;

    /**
     * 游戏方
     */
    public static final int SOURCE_TYPE_EGRET = 2;
    /**
     * Codes stored in game_source; a game whose source is never set keeps SOURCE_TYPE_EGRET, which
     * is 2.
     */
    public static final int SOURCE_TYPE_NICI = 3;
    public static final int SOURCE_TYPE_SELF = 1;
    public static final int SOURCE_TYPE_JSWC = 4;
    public static final int SOURCE_TYPE_COS = 5;

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    @SmartModel.DBPrimaryKey
    private int game_id; //游戏id

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String name; //游戏名称

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String logo_url; //游戏logo地址

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private long create_time; //游戏创建时间

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String play_url; //游戏启动地址

    /**
     * Read as a flag by haveTopList, where only the value 1 counts as having a ranking list.
     */
    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private int have_top_list; //是否有排行榜

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String game_desc; //游戏描述

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String picture_urls; //游戏图片展示url集合，分隔符","

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String recommend_desc; //游戏推荐话术

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String red_symbol; //游戏脚标 new icon

    /**
     * JSON object text read by getEgret_game_id, getEgret_game_type, getRuntime_url and
     * getCosGameKay; until it holds a JSON object with the wanted key, each of them returns its
     * fallback.
     */
    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String cp_extra_info=""; //游戏其余的信息

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String runtime_url=""; //原生游戏地址

    /**
     * Compared with the text landscape by getOrientation; any other value, including null, means
     * portrait.
     */
    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String screen=""; //方向

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private int game_source=SOURCE_TYPE_EGRET; //游戏来源

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private int real_player_count; //游戏实时真实玩家人数

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private int fake_player_count; //游戏实时虚拟玩家人数

    /**
     * Exposed to Gson but, unlike the fields above it, not tagged DBField and given no getter.
     */
    @Expose(deserialize = true , serialize = true)
    private int wechat_open_only; //是否从微信进入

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
     * 判断是否有排行榜
     * @return
     */
    public boolean haveTopList(){
        // Any value other than exactly 1, including the default 0, gives false.
        if (have_top_list == 1){
            return true;
        }
        return false;
    }

    /**
     * 游戏详情图片集合
     * @return
     */
    public ArrayList<String> getDescImageUrls(){
        ArrayList<String> list = new ArrayList<>();
        // Null or empty text returns an empty list; splitting an empty string would instead give a
        // list holding one empty string.
        if ( picture_urls == null || "".equals(picture_urls)){
            return list;
        }
        // String.split drops trailing empty parts but keeps inner ones, so a,b, gives [a, b] while
        // a,,b gives [a, , b].
        String[] array = picture_urls.split(",");
        for (String url : array){
            list.add(url);
        }
        return list;
    }

    public String getScreen() {
        return screen;
    }

    /**
     * 获取游戏方向
     * @return
     */
    public int getOrientation(){
        // The literal comes first, so a null screen falls through to portrait instead of throwing.
        if ("landscape".equals(screen)){
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    public int getGame_source() {
        return game_source;
    }


    public int getEgret_game_id(){
        int egret_game_id=0;
        try{
            // Parsed again on every call. Text that is not a JSON object, or a missing key where
            // json.get returns null, throws; the exception is caught and 0 is returned. For
            // example, {"egret_game_id": 7} yields 7.
            JsonObject json = new JsonParser().parse(cp_extra_info).getAsJsonObject();
            egret_game_id = json.get("egret_game_id").getAsInt();
        } catch (Exception e){
            e.printStackTrace();
        }
        return egret_game_id;
    }

    public int getEgret_game_type(){
        // Starts at EGRET_TYPE_RUNTIME (2), so a missing or unparsable type is treated as a
        // runtime game rather than H5.
        int egret_type=EGRET_TYPE_RUNTIME;
        try{
            JsonObject json = new JsonParser().parse(cp_extra_info).getAsJsonObject();
            egret_type = json.get("egret_game_type").getAsInt();
        } catch (Exception e){
            e.printStackTrace();
        }
        return egret_type;
    }

    public String getRuntime_url(){
        String game_url="";
        try{
            JsonObject json = new JsonParser().parse(cp_extra_info).getAsJsonObject();
            // Reads runtime_url from inside cp_extra_info, not from the runtime_url field, and
            // returns an empty string when that lookup fails.
            game_url = json.get("runtime_url").getAsString();
        } catch (Exception e){
            e.printStackTrace();
        }
        return game_url;
    }

    /***
     * 获取 game_key
     * @return
     */
    public String getCosGameKay(){
        String game_key = "";
        try{
            JsonObject json = new JsonParser().parse(cp_extra_info).getAsJsonObject();
            // Follows the same pattern as the getters above: a missing game_key or unparsable text
            // yields an empty string.
            game_key = json.get("game_key").getAsString();
        } catch (Exception e){
            e.printStackTrace();
        }
        return game_key;
    }

}
