package app.network;

import android.content.Context;
import android.util.Log;

import app.data.model.AdInfo;
import app.data.model.BackgroundItem;
import app.data.model.Detail;
import app.data.model.GenderIcon;
import app.data.model.GuideItem;
import app.data.model.LinkItem;
import app.data.model.MusicItem;
import app.data.model.PeriodSummary;
import app.util.AppUtils;
import app.util.HttpHelper;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static server calls. Each one posts or gets a URL through HttpHelper and expects a JSON object
 * whose int "err" is 0 on success. The callers shown run these on a worker thread.
 */
public class ServerApi {
    /**
     * QUOTE集
     */
    public static List<PeriodSummary> getQuotes() {
        String urlString = "http://backend.example/lovebox/quotes";

        String result = HttpHelper.httpPost(urlString, null);

        List<PeriodSummary> list = new ArrayList<>();
        try {
            // Where "msg" is read before the err check, a response without it throws
            // JSONException, which is handled like any other parse failure. The list then holds
            // only the items added before the failure, or nothing.
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                JSONArray data = jsonObject.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);
                    int itemId = itemJson.getInt("id");
                    String itemQuote = itemJson.getString("quote");
                    String itemAuthor = itemJson.getString("author");
                    int itemLang = itemJson.getInt("lang");
                    int itemCatId = itemJson.getInt("cat_id");
                    PeriodSummary item = new PeriodSummary(itemId, itemQuote, itemAuthor, itemLang, itemCatId);
                    list.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * QUOTEカテゴリ
     */
    public static List<GuideItem> getQuoteCategories() {
        String urlString = "http://backend.example/lovebox/quoteCats";

        String result = HttpHelper.httpPost(urlString, null);

        List<GuideItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                JSONArray data = jsonObject.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);
                    int itemId = itemJson.getInt("id");
                    String itemName = itemJson.getString("name");
                    String itemNameEn = itemJson.getString("name_en");
                    GuideItem item = new GuideItem(itemId, itemName, itemNameEn);
                    list.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * QUOTE背景集
     */
    public static List<BackgroundItem> getQuoteBackgrounds() {
        String urlString = "http://backend.example/lovebox/quoteBackgrounds";

        String result = HttpHelper.httpPost(urlString, null);

        List<BackgroundItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                JSONArray data = jsonObject.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);
                    int itemId = itemJson.getInt("id");
                    String itemImage = itemJson.getString("image");
                    int itemStatus = itemJson.getInt("status");
                    BackgroundItem item = new BackgroundItem(itemId, itemImage, itemStatus);
                    list.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通知背景集
     */
    public static List<BackgroundItem> getNotiBackgrounds() {
        String urlString = "http://backend.example/lovebox/notiBackgrounds";

        String result = HttpHelper.httpPost(urlString, null);

        List<BackgroundItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                JSONArray data = jsonObject.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);
                    int itemId = itemJson.getInt("id");
                    String itemImage = itemJson.getString("image");
                    int itemStatus = itemJson.getInt("status");
                    BackgroundItem item = new BackgroundItem(itemId, itemImage, itemStatus);
                    list.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * アプリ内で挙げられるNEWS
     */
    public static ArrayList<Detail> getNews(int lang_id) {
        // The language id is sent as the lang query parameter. This call does not read "msg", so
        // it is not required here.
        String urlString = "http://backend.example/lovebox/getNews?lang=" + String.valueOf(lang_id);

        String result = HttpHelper.httpGet(urlString);
        Log.d("getNews", result);

        ArrayList<Detail> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            if(err==0){
                JSONArray data = jsonObject.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);

                    int         item_id = itemJson.getInt("id");
                    String      item_thumb = itemJson.getString("image");
                    String      item_url = itemJson.getString("link");
                    String      item_title = itemJson.getString("title");
                    String      item_content = itemJson.getString("body");
                    int         item_created_date = itemJson.getInt("created_date");
                    // Every field is required. A single missing field stops parsing, and later
                    // news items are dropped.
                    int         item_isHot = itemJson.getInt("hot");
                    int         item_fake_view = itemJson.getInt("fake_view");
                    int         item_view = itemJson.getInt("view");

                    Detail item = new Detail(item_id, item_url, item_thumb, item_title, item_content, item_fake_view, item_view, item_isHot, item_created_date);
                    list.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * NEWSの既読
     */
    public static boolean markNewsViewed(int id) {
        String urlString = "http://backend.example/lovebox/viewNews?id=" + String.valueOf(id);

        String result = HttpHelper.httpGet(urlString);
        Log.d("viewNews", result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 動画サウンド集
     */
    public static List<MusicItem> getVideoSounds() {
        String urlString = "http://backend.example/lovebox/videoSound";

        String result = HttpHelper.httpPost(urlString, null);

        List<MusicItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                JSONArray data = jsonObject.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);
                    int itemId = itemJson.getInt("id");
                    String itemName = itemJson.getString("name");
                    String itemPreview = itemJson.getString("preview");
                    String itemSound = itemJson.getString("sound");
                    MusicItem item = new MusicItem(itemName, itemPreview, itemSound);
                    list.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * バージョン情報
     */
    public static AdInfo getVersion(Context context) {
        // Returns null when err is not 0 or parsing fails, so callers must check for null. Only a
        // "show" value of 1 counts as true.
        String urlString = "http://backend.example/lovebox/getVersion?pl=ANDROID&lang=" + AppUtils.getLanguageCode(context);

        String result = HttpHelper.httpGet(urlString);
        Log.d("getVersion", result);


        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            if(err==0){
                boolean show = jsonObject.getInt("show") == 1;
                String info = jsonObject.getString("info");
                String getVer = jsonObject.getString("ver");

                return new AdInfo(show, getVer, info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 購入オプション
     */
    public static void loadPurchaseInfo(Context context) {
        // The three purchase-offer fields are set only on success. On failure they keep whatever
        // values they had before.
        String urlString = "http://backend.example/api/getPurs?app=LOVEBOX&pl=ANDROID&lang=" + AppUtils.getLanguageCode(context);

        String result = HttpHelper.httpGet(urlString);
        Log.d("getPurs", result);


        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            if(err==0){
                boolean show = jsonObject.getInt("show") == 1;
                String imagePath = jsonObject.getString("image");
                String link = jsonObject.getString("link");

                // The three fields are written together, after all three values parsed, so they
                // never mix old and new values.
                SettingsStore.purchaseOfferShown = show;
                SettingsStore.purchaseOfferImage = imagePath;
                SettingsStore.purchaseOfferLink = link;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads what the app keeps from the server for the session: the script that news pages run.
     */
    public static void syncData(Context context) {
        // The script is replaced on every sync. A failed fetch stores "" in place of any earlier
        // script.
        SettingsStore.newsScript = getJsScript();
    }

    /**
     * JavaScript
     */
    public static String getJsScript() {
        String urlString = "http://backend.example/lovebox/jsScript";

        String result = HttpHelper.httpGet(urlString);
        Log.d("jsScript", result);


        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                // For this endpoint the script text arrives in "msg", not in a "data" array.
                return msg;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns an empty string, never null, when err is not 0 or parsing fails.
        return "";
    }

    /**
     * アイドルと秘密背景集
     */
    public static List<BackgroundItem> getSecretBackgrounds() {
        // Returns every item in server order with its status unfiltered. BackgroundDialog splits
        // the items into store and idol lists by status.
        String urlString = "http://backend.example/lovebox/secretBackgrounds";

        String result = HttpHelper.httpPost(urlString, null);

        List<BackgroundItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                JSONArray data = jsonObject.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);
                    int itemId = itemJson.getInt("id");
                    String itemImage = itemJson.getString("image");
                    int itemStatus = itemJson.getInt("status");
                    BackgroundItem item = new BackgroundItem(itemId, itemImage, itemStatus);
                    list.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 性別アイコン集
     */
    public static List<GenderIcon> getGenderIcons() {
        String urlString = "http://backend.example/lovebox/genderIcons";
        HashMap<String, String> params = new HashMap<>();
        // The request always sends gender=100. Each returned icon carries its own gender value.
        params.put("gender", "100");

        String result = HttpHelper.httpPost(urlString, params);
        Log.d("request data icon", result);
        List<GenderIcon> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                JSONArray data = jsonObject.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);
                    int itemId = itemJson.getInt("id");
                    int itemGender = itemJson.getInt("gender");
                    String itemIcon = itemJson.getString("icon");
                    GenderIcon item = new GenderIcon(itemId, itemIcon, itemGender);
                    list.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * ゲーム
     */
    public static ArrayList<LinkItem> getGames() {
        String urlString = "http://backend.example/game/getGames";

        String result = HttpHelper.httpPost(urlString, null);

        ArrayList<LinkItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            if(err==0){
                // This endpoint lists its items under "games" rather than "data" and does not read
                // "msg".
                JSONArray data = jsonObject.getJSONArray("games");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);
                    String itemName = itemJson.getString("name");
                    String itemPath = itemJson.getString("link");
                    String itemThumb = itemJson.getString("preview");
                    int itemPlayCount = itemJson.getInt("n_user_played");
                    LinkItem item = new LinkItem(itemName, itemPath, itemThumb, itemPlayCount);
                    list.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
