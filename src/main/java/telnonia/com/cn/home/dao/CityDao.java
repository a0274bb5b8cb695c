/*
 * Downloads city and hot-city lists and stores each entry through DbUtil.addCity, either blocking
 * and returning a boolean, or through callbacks driven by HttpNet.doHttpRequest. Every path parses
 * the reply with Gson into a Response wrapping a list, goes on only when the parsed code is "200",
 * then adds the entries in list order. The city methods and the blocking hot-city method share the
 * DB_UPDATE_FLAG entry in SpUtil, so its value reflects whichever of them finished last; the
 * asynchronous hot-city load leaves it alone.
 */
package telnonia.com.cn.home.dao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.db.greendao.Hotcity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.utils.DbUtil;
import telnonia.com.cn.utils.SpUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class CityDao {


    /**
     * Returns true only when the reply is a String that parses to code "200". An Exception object,
     * null or any other type from the request yields false. Only JsonSyntaxException is caught, so
     * other runtime errors reach the caller.
     */
    public static boolean syncFetchCitylistData(int method, String path, HashMap<String, String> params) {
        try {
            Object object = HttpNet.doSyncHttpRequest(method, path, params);
            if (object != null && object instanceof Exception) {
                return false;
            }
            if (object != null && object instanceof String) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // City objects inside the list instead of untyped maps.
                Type type = new TypeToken<Response<List<City>>>() {
                }.getType();
                Response<List<City>> response = gson.fromJson(object.toString(), type);
                // The code is compared as the string "200". A reply that parses to null returns
                // false.
                if(response == null || !"200".equals(response.getCode())){
                    return false;
                }
                List<City> cityList = response.getData();
                // An empty list adds nothing yet still counts as success: the flag is set to false
                // and true is returned.
                for (int i = 0; i < cityList.size(); i++) {
                    DbUtil.addCity(cityList.get(i));
                }
                // DB_UPDATE_FLAG is set while the database still needs the list (SpUtil): false after a
                // successful load, true after a parse error, in the callback method too.
                SpUtil.getInstance().put(SpUtil.DB_UPDATE_FLAG, false);
                return true;
            }
            return false;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A malformed body writes true, while a non-200 code or a request failure returns
            // false and leaves the flag as it was.
            SpUtil.getInstance().put(SpUtil.DB_UPDATE_FLAG, true);
            return false;
        }
    }

    /**
     * Same steps as the city load, but with Hotcity entries. Because it writes the same flag, a
     * successful hot-city sync sets it to false even if the city list has not been stored.
     */
    public static boolean syncHotcitylistData(int method, String path, HashMap<String, String> params) {
        try {
            Object object = HttpNet.doSyncHttpRequest(method, path, params);
            if (object != null && object instanceof Exception) {
                return false;
            }
            if (object != null && object instanceof String) {
                Gson gson = new Gson();
                Type type = new TypeToken<Response<List<Hotcity>>>() {
                }.getType();
                Response<List<Hotcity>> response = gson.fromJson(object.toString(), type);
                if(response == null || !"200".equals(response.getCode())){
                    return false;
                }
                List<Hotcity> cityList = response.getData();
                for (int i = 0; i < cityList.size(); i++) {
                    DbUtil.addCity(cityList.get(i));
                }
                SpUtil.getInstance().put(SpUtil.DB_UPDATE_FLAG, false);
                return true;
            }
            return false;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            SpUtil.getInstance().put(SpUtil.DB_UPDATE_FLAG, true);
            return false;
        }
    }

    /**
     * Issues the request without blocking. The stored rows and DB_UPDATE_FLAG are written later
     * from the inner success or failed handler, on whatever thread HttpNet delivers them.
     */
    public static void fetchCitylistData(int method, String path, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, path, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Response<List<City>>>() {
                    }.getType();
                    Response<List<City>> response = gson.fromJson(data.toString(), type);
                    // A null parse or a code other than "200" returns without writing the flag, so
                    // it keeps its earlier value; for example, a flag already true stays true.
                    if(response == null){
                        return;
                    }
                    if(!"200".equals(response.getCode())){
                        return;
                    }
                    List<City> cityList = response.getData();
                    for (int i = 0; i < cityList.size(); i++) {
                        DbUtil.addCity(cityList.get(i));
                    }
                    // As in the blocking methods, false marks a completed load, and true is written on a
                    // parse error or a request failure.
                    SpUtil.getInstance().put(SpUtil.DB_UPDATE_FLAG, false);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    SpUtil.getInstance().put(SpUtil.DB_UPDATE_FLAG, true);
                }
            }

            @Override
            public void failed(Object data) {
                SpUtil.getInstance().put(SpUtil.DB_UPDATE_FLAG, true);
            }
        });
    }

    /**
     * Asynchronous hot-city load. It neither touches DB_UPDATE_FLAG nor invokes callBack.
     */
    public static void hotcitylistData(int method, String path, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, path, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Response<List<Hotcity>>>() {
                    }.getType();
                    // A null parse or a non-200 code stores nothing; a parse error is only
                    // printed.
                    Response<List<Hotcity>> response = gson.fromJson(data.toString(), type);
                    if(response == null || !"200".equals(response.getCode())){
                        return;
                    }
                    List<Hotcity> cityList = response.getData();
                    for (int i = 0; i < cityList.size(); i++) {
                        DbUtil.addCity(cityList.get(i));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {

            }
        });
    }
}
