package app.network;

import android.util.Log;

import app.data.model.Contact;
import app.util.SettingsStore;
import app.util.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the daily horoscope and, as a side effect, the list of horoscope sites.
 */
public class HoroscopeApi {
    /**
     * 今日の星占い
     */
    public static List<Contact> getHoroDaily() {
        // Returns an empty list when err is not 0. If parsing fails partway, it returns the items
        // built before the failure.
        String urlString = "http://backend.example/lovebox/getHoroDaily";
        HashMap<String, String> params = new HashMap<>();

        String result = HttpHelper.httpPost(urlString, params);
        Log.d("horodaily", result);
        List<Contact> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int err = jsonObject.getInt("err");
            String msg = jsonObject.getString("msg");
            if(err==0){
                JSONArray data = jsonObject.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    JSONObject itemJson = data.getJSONObject(i);
                    int itemId = itemJson.getInt("id");
                    String itemIcon = itemJson.getString("icon");
                    String itemImageInfo = itemJson.getString("image_info");
                    String itemTextInfo = itemJson.getString("text_info");
                    int itemDate = itemJson.getInt("date");
                    Contact item = new Contact(itemId, itemIcon, itemImageInfo, itemTextInfo, itemDate);
                    list.add(item);
                }

                // This is reached only after every daily item parsed. Otherwise
                // SettingsStore.horoscopeSites keeps its previous value.
                JSONArray data2 = jsonObject.getJSONArray("data_site");
                List<String> list1 = new ArrayList<>();
                for(int i=0; i<data2.length(); i++){
                    String itemJson = data2.getString(i);
                    list1.add(itemJson);
                }
                SettingsStore.horoscopeSites = list1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
