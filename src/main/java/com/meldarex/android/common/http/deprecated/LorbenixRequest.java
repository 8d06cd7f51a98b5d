/*
 * Wraps a Volley request so that subclasses get typed results through abstract callbacks. Each get
 * or post clears the results of the last request, records the URL and the Gson target, and then
 * either reads a disk cache on a background thread or queues a request on one queue shared by all
 * instances. Response bodies go through detachData, which checks the "rs" envelope field, fills
 * msg, rs and page info, may write the raw body to the cache, and returns the "result" part for
 * Gson. Failures, including an rs other than 1, reach onErrorResponse, which may show a toast and
 * then calls onTimeout, onServerError, onNetworkError or onError.
 */
package com.meldarex.android.common.http.deprecated;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.meldarex.android.common.R;
import com.meldarex.android.common.http.internal.PageInfo;
import com.meldarex.android.common.http.utils.IOUtils;
import com.meldarex.android.common.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class LorbenixRequest<T> implements Listener, ErrorListener {
    /**
     * Main-looper Handler shared by all instances and created on first use in post(Runnable).
     * Cache hits and request-construction errors are sent through it so their callbacks run on the
     * main thread.
     */
    private static Handler handler = null;
    /**
     * One Volley queue for every instance, built on first use from that instance's context. It is
     * volatile so the double-checked lock in getRequestQueue sees a fully built queue.
     */
    private static volatile RequestQueue mRequestQueue = null;
    // const
    private final long SIX_HOUR = 6 * 60 * 60 * 1000;
    /**
     * 48 * 60 * 60 * 1000 = 172,800,000 ms. getExpires returns it as the cache lifetime, and Cache
     * also uses it as a directory name.
     */
    private final long FORTY_EIGHT_HOUR = 48 * 60 * 60 * 1000;
    private final String CHARSET = "utf-8";
    // for caculate expires time
    private final String[] SIX_HOUR_EXPIRES_URL = {};
    /**
     * getExpires matches these fragments against the URL with contains. Both lists are empty, so
     * getExpires falls through to mExpires.
     */
    private final String[] FORTY_EIGHT_HOUR_EXPIRES_URL = {};
    /**
     * msg and rs are filled from the response envelope by detachData. reset sets them back to null
     * and 0, and every callback receives them.
     */
    private String msg = null;
    private int rs = 0;
    /**
     * Holds only the caller's own params, apart from mParams, so that cache keys leave out the
     * default params.
     */
    private Map<String, String> cache_Params;
    /**
     * request(Class) sets mType to null, and loadCache uses mClazz when mType is null.
     * request(Type) sets mType, which then takes precedence.
     */
    private Type mType;
    private Class<T> mClazz;
    /**
     * default true;
     */
    private boolean mCached = true;
    /**
     * default false;
     */
    private boolean mFromCache = false;
    /**
     * Set by request. getExpires, the cache key and the URL checks in detachData all read it.
     */
    private String mUrl = null;
    /**
     * Only loadCache fills this. The error callbacks receive it so a subclass can show cached data
     * in place of a failed response.
     */
    private T mCacheData = null;
    private PageInfo mPageInfo = null;
    /**
     * -1 by default and not reassigned in this class. With the URL lists empty, entries are stored
     * under a "-1" directory, which clearExpires skips.
     */
    private long mExpires = -1;
    /**
     * When false, onErrorResponse shows no toasts but still calls the callbacks.
     */
    private boolean mTips = true;
    private Context mContext = null;
    private Object mTag = null;

    /**
     * When true, both network and cached bodies pass through detachData. When false, the raw body
     * goes to parseData and is cached whole.
     */
    private boolean mDetachData = true;

    /**
     * getDefaultParams is called from this constructor, before any subclass constructor body runs,
     * so an override must not depend on subclass fields. Its result must not be null, because
     * HashMap.putAll(null) throws.
     */
    public LorbenixRequest(boolean withDefParams, Context context) {
        mContext = context;
        mParams = new HashMap<String, String>();
        if (withDefParams) mParams.putAll(getDefaultParams());
    }

    public LorbenixRequest(Context context) {
        this(true, context);
    }

    /**
     * Entries here are merged into mParams first, so a caller param with the same key replaces
     * them.
     */
    protected abstract Map<? extends String, ? extends String> getDefaultParams();


    /**
     * Returns Handler.post's result, which is false when the main looper is exiting.
     */
    public static boolean post(Runnable r) {
        if (handler == null) {
            synchronized (LorbenixRequest.class) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        return handler.post(r);
    }

    /**
     * The first six-hour fragment found in the URL wins, then the 48-hour list is checked, and
     * otherwise mExpires is used. For example, a match in the six-hour list gives 21,600,000 ms.
     */
    private long getExpires() {
        if (!TextUtils.isEmpty(mUrl)) {

            for (String six : SIX_HOUR_EXPIRES_URL) {
                if (mUrl.contains(six)) return SIX_HOUR;
            }
            for (String forty_eight : FORTY_EIGHT_HOUR_EXPIRES_URL) {
                if (mUrl.contains(forty_eight)) return FORTY_EIGHT_HOUR;
            }

            return mExpires;

        } else {
            return mExpires;
        }

    }

    /**
     * 检查网络是否连接
     */
    public boolean isNetworkConnected() {
        // Counts "connecting" as connected. A null active network, which means no network, gives
        // false. onErrorResponse uses the result to pick its toast text.
        ConnectivityManager connManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public String getUrl() {
        return mUrl;
    }



    public void showTips(boolean isShowTips) {
        mTips = isShowTips;
    }

    /**
     * When false, no body is written to the cache and parseNetworkError does not load it. Returns
     * this, as a raw type, for chaining.
     */
    public LorbenixRequest cached(boolean cached) {
        this.mCached = cached;
        return this;
    }

    /**
     * When true, request reads the cache first on a new thread and goes to the network only on a
     * miss or an unreadable entry.
     */
    public LorbenixRequest fromCache(boolean fromCache) {
        this.mFromCache = fromCache;
        return this;
    }

    /**
     * Clears the results of the previous request so they do not reach the next request's
     * callbacks. mParams and cache_Params are kept.
     */
    private void reset() {
        mCacheData = null;
        msg = null;
        rs = 0;
        mPageInfo = null;
    }

    /**
     * 发送get请求
     *
     * @param clazz
     * @param url
     */
    public void get(Class<T> clazz, String url) {
        reset();
        request(clazz, Request.Method.GET, url);
    }

    public void get(Type type, String url) {
        reset();
        request(type, Request.Method.GET, url);
    }

    /**
     * Post 请求
     */
    public void post(Type type, String url) {
        reset();
        request(type, Request.Method.POST, url);
    }

    public void post(Class<T> clazz, String url) {
        reset();
        request(clazz, Request.Method.POST, url);
    }

    /**
     * Same as setParams(params, true): defaults first, then the caller's entries.
     */
    public LorbenixRequest setParams(Map<String, String> params) {
        return setParams(params, true);
    }

    /**
     * 给请求传入参数
     *
     * @param params
     */
    public LorbenixRequest setParams(Map<String, String> params,boolean withdefParams) {
        // Replaces mParams entirely. Caller entries go in after the defaults, so a shared key
        // takes the caller's value. With params null, only the defaults are sent and the cache key
        // is the bare URL.
        cache_Params = params;
        mParams = new HashMap<String, String>();
        if (withdefParams) mParams.putAll(getDefaultParams());
        if (params != null) mParams.putAll(params);
        return this;
    }

    /**
     * do request
     */

    private void request(final Class<T> clazz, final int method, final String url) {
        // On a cache hit, onResponse is posted to the main thread with the cached data and the
        // envelope values, and no network request is made. On a miss, the network request is
        // queued from the background thread.
        mUrl = url;
        mClazz = clazz;
        mType = null;
        if (mFromCache) {
            new Thread() {
                public void run() {
                    loadCache();
                    if (mCacheData != null) {// 有缓存
                        LorbenixRequest.post(new Runnable() {
                            @Override
                            public void run() {
                                onResponse(mCacheData, msg, rs, mPageInfo);
                            }
                        });
                    } else {
                        invokeRequest(clazz, method, url);
                    }
                }
            }.start();
        } else {
            invokeRequest(clazz, method, url);
        }
    }

    /**
     * 真正的执行请求
     */
    private void invokeRequest(final Class<T> clazz, final int method, final String url) {
        // For POST, mParams is passed to GsonRequest and the URL stays unchanged. For every other
        // method the params are appended to the URL. If construction throws, nothing is queued and
        // onError runs on the main thread with whatever cache and envelope values exist.
        GsonRequest<T> gsonRequest;
        try {
            if (method == Request.Method.POST) {
                gsonRequest = new LorbenixGsonRequest<T>(clazz, method, url, this, this, mParams);
            } else {
                gsonRequest = new LorbenixGsonRequest<T>(clazz, method, buildUrlWithParams(url,
                        mParams),
                        this, this);
            }
        } catch (final Exception e) {
            LorbenixRequest.post(new Runnable() {
                @Override
                public void run() {
                    LorbenixRequest.this.onError(new VolleyError(e), mCacheData, msg, rs, mPageInfo);
                }
            });
            return;
        }
        getRequestQueue().add(gsonRequest);
    }
    /**
     * Built by the constructor and setParams and sent with every request. It is never left null
     * after construction.
     */
    private Map<String, String> mParams = null;

    /**
     * do request
     */
    private void request(final Type type, final int method, final String url) {
        // Same flow as the Class overload, but it sets mType so Gson parses into a generic type
        // such as a list.
        mUrl = url;
        mType = type;
        if (mFromCache) {
            new Thread() {
                public void run() {
                    loadCache();
                    if (mCacheData != null) {
                        LorbenixRequest.post(new Runnable() {
                            @Override
                            public void run() {
                                onResponse(mCacheData, msg, rs, mPageInfo);
                            }
                        });
                    } else {
                        invokeRequest(type, method, url);
                    }
                }
            }.start();
        } else {
            invokeRequest(type, method, url);
        }
    }

    /**
     * Same as the Class overload but takes a reflective Type. It is package-visible rather than
     * private.
     */
    void invokeRequest(final Type type, final int method, final String url) {
        GsonRequest<T> gsonRequest;
        try {
            if (method == Request.Method.POST) {
                gsonRequest = new LorbenixGsonRequest<T>(type, method, url, this, this, mParams);
            } else {
                gsonRequest = new LorbenixGsonRequest<T>(type, method, buildUrlWithParams(url,
                        mParams),
                        this,
                        this);
            }
        } catch (final Exception e) {
            LorbenixRequest.post(new Runnable() {
                @Override
                public void run() {
                    LorbenixRequest.this.onError(new VolleyError(e), mCacheData, msg, rs, mPageInfo);
                }
            });
            return;
        }
        getRequestQueue().add(gsonRequest);
    }

    /**
     * 构建一个url，Post的时候不用调用
     *
     * @param url
     * @param params
     * @return 最后的url
     */
    String buildUrlWithParams(String url, Map<String, String> params) {
        // With no URL or no params, the URL is returned unchanged. Otherwise the first pair gets
        // "?" and the rest get "&": {a=1, b=2} gives "url?a=1&b=2", in the map's iteration order.
        // Each value is URL-encoded (UTF-8), so a space, "&", "=" or non-ASCII text stays in it.
        if (TextUtils.isEmpty(url) || params == null || params.size() == 0) return url;
        StringBuffer urlSb = new StringBuffer(url);
        int i = 0;
        for (Entry<String, String> entry : params.entrySet()) {
            String paramsItem = entry.getKey() + "=" + Uri.encode(entry.getValue());
            if (i == 0) {
                urlSb.append("?" + paramsItem);
            } else {
                urlSb.append("&" + paramsItem);
            }
            i++;
        }
        return urlSb.toString();
    }

    /**
     * Lazy, double-checked creation of the shared queue. Only the first caller's context is used
     * to build it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            synchronized (LorbenixRequest.class) {
                if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(mContext);
            }
        }
        return mRequestQueue;
    }

    /**
     * Volley's Listener entry point. The cast is unchecked. By the time this runs, detachData has
     * already set msg, rs and mPageInfo on the network thread, so they describe this same
     * response.
     */
    @Override
    public void onResponse(Object response) {
        onResponse((T) response, msg, rs, mPageInfo);
    }

    /**
     * 缓存
     *
     * @param result
     */
    private void cacheResponse(String result) {
        // Stores the full envelope rather than only "result", so loadCache has to run detachData
        // again. The entry goes under the directory of the lifetime that getExpires gives.
        try {
            Cache cache = new Cache(getExpires());
            // The key is the URL plus only the caller's own params (cache_Params), not the default
            // params. loadCache builds the key the same way and must stay in step with this.
            cache.put(buildUrlWithParams(mUrl, cache_Params), result.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缓存，如果没有缓存，直接返回
     */
    private void loadCache() {

        // Without a URL there is no key. mCacheData stays null, so request falls back to the
        // network.
        if (TextUtils.isEmpty(mUrl)) return;

        Cache c = new Cache(getExpires());
        // A cache miss is not treated as an error. mCacheData just stays null.
        byte[] gets = c.get(buildUrlWithParams(mUrl, cache_Params));
        if (gets != null) {
            String getRes = null;
            try {
                getRes = new String(gets, CHARSET);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // An empty decoded body also counts as a miss.
            if (!TextUtils.isEmpty(getRes)) {
                try {
                    // This call also refills msg, rs and page info from the cached envelope. With
                    // mCached on, it rewrites the same entry, which resets the last-modified time
                    // that clearExpires checks.
                    if (mDetachData) getRes = detachData(getRes, true);
                    if (mType == null) {
                        mCacheData = new Gson().fromJson(getRes, mClazz);
                    } else {
                        mCacheData = new Gson().fromJson(getRes, mType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public toggle for mDetachData. Despite the shared name, it is separate from the private
     * parser below.
     */
    public void detachData(boolean f) {
        this.mDetachData = f;
    }

    /**
     * 解析外层数据，返回result部分
     */
    private String detachData(final String response,boolean isCache) throws Exception {
        // Example: {"rs":1,"msg":"ok","result":[{"id":1}]} sets rs to 1 and msg to "ok". optString
        // turns the array into "[{\"id\":1}]". For a Class target only "{\"id\":1}" is returned,
        // while a Type target gets the whole array text.
        String res = null;
        // For this one fixed URL prefix the body is not treated as an envelope. msg and rs keep
        // their reset values, and the whole body is returned.
        if (mUrl.contains("http://marticle.app.example/json")){
            if (mCached&&isCache) cacheResponse(response);
            res = response;
        }else{
            JSONObject jsonObject = new JSONObject(response);
            msg = jsonObject.optString("msg");
            rs = jsonObject.optInt("rs");
            // The cache is written only when rs is 1, so a body carrying an error code is never
            // cached.
            if (rs == 1) {
                if (mCached&&isCache) cacheResponse(response);
                // A missing "page" field gives "" from optString, and mPageInfo stays null.
                String newPage = jsonObject.optString("page").trim();

                if (!TextUtils.isEmpty(newPage)) {
                    Gson gson = new Gson();
                    mPageInfo = gson.fromJson(newPage,PageInfo.class);
                }
                res = jsonObject.optString("result").trim();
                // A Class target cannot hold an array, so only the first element is kept. An empty
                // array makes JSONArray.get(0) throw, and that becomes a ParseError.
                if (mType == null) {
                    if (res.startsWith("["))
                        res = new JSONArray(res).get(0).toString();
                }
                //保存到SharedPreferences
                if (mUrl.contains("/demoapp/register/register") || mUrl.contains("/demoapp/login/mobile")) {
                    // For the register and mobile-login paths, the extracted result is saved in
                    // the private preferences file "name" under "userinfo". commit writes
                    // synchronously on the calling thread.
                    SharedPreferences userinfo = mContext.getSharedPreferences("name", Context.MODE_PRIVATE);
                    Editor edit = userinfo.edit();
                    edit.putString("userinfo", res);
                    edit.commit();
                }
            }else {
                // In parseNetworkResponse this becomes a Response.error that reaches
                // onErrorResponse. During a cache read, the generic catch in loadCache absorbs it.
                throw new RsError(rs);
            }
        }

        return res;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every branch passes mCacheData, which parseNetworkError may have just filled from the
        // cache when mCached is on.
        if (error instanceof TimeoutError) {
            if (mTips)
                ToastUtil.show(mContext, mContext.getString(R.string.time_out), Toast.LENGTH_SHORT);
            onTimeout(mCacheData, msg, rs, mPageInfo);
        } else if (error instanceof ServerError) {
            if (mTips)
                ToastUtil.show(mContext, mContext.getString(R.string.server_error), Toast.LENGTH_SHORT);
            onServerError(mCacheData, msg, rs, mPageInfo);
        } else if (error instanceof NetworkError) {
            // Picks the toast text: "network error" when a network is up, "no network" otherwise.
            // onNetworkError is called in both cases.
            if (isNetworkConnected()) {
                if (mTips)
                    ToastUtil.show(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            } else {
                if (mTips)
                    ToastUtil.show(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT);
            }
            onNetworkError(mCacheData, msg, rs, mPageInfo);
        } else if (error instanceof RsError) {
            int rsCode = ((RsError) error).getRscode();
            // The switch has only a default case, so every rs code gets the same data-error toast
            // before onError.
            switch (rsCode) {
                default:
                    if (mTips)
                        Toast.makeText(mContext, mContext.getString(R.string.data_error), Toast.LENGTH_SHORT).show();
                    break;
            }
            onError(error, mCacheData, msg, rs, mPageInfo);
        } else {
            onError(error, mCacheData, msg, rs, mPageInfo);
        }

    }

    /**
     * Only the int constructor sets rscode. The other constructors leave it at 0.
     */
    static class RsError extends VolleyError {
        private int rscode = 0;

        RsError(int rsCode) {
            super();
            rscode = rsCode;
        }

        RsError(NetworkResponse response) {
            super(response);
        }

        RsError(String exceptionMessage) {
            super(exceptionMessage);
        }

        RsError(String exceptionMessage, Throwable reason) {
            super(exceptionMessage, reason);
        }

        RsError(Throwable cause) {
            super(cause);
        }

        int getRscode() {
            return rscode;
        }

    }

    /**
     * A non-static inner class, so it reads the outer mCached and mDetachData and calls the outer
     * detachData. That call changes the outer msg, rs and page info on Volley's network thread
     * before the result is delivered.
     */
    class LorbenixGsonRequest<T> extends GsonRequest<T> {

        LorbenixGsonRequest(Type type, int method, String url, Listener<T> listener,
                         ErrorListener errorListener, Map<String, String> params) {
            super(type, method, url, listener, errorListener, params);
        }

        LorbenixGsonRequest(Type type, int method, String url, Listener<T> listener,
                         ErrorListener errorListener) {
            super(type, method, url, listener, errorListener);
        }

        public LorbenixGsonRequest(Class<T> clazz, int method, String url, Listener<T> listener,
                                ErrorListener errorListener) {
            super(clazz, method, url, listener, errorListener);
        }

        LorbenixGsonRequest(Class<T> clazz, int method, String url, Listener<T> listener,
                         ErrorListener errorListener, Map<String, String> params) {
            super(clazz, method, url, listener, errorListener, params);
        }

        @Override
        protected VolleyError parseNetworkError(VolleyError volleyError) {
            // When caching is on, a failed request loads any cached copy first, so the error
            // callbacks can show stale data.
            if (mCached) loadCache();
            return super.parseNetworkError(volleyError);
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            Response<T> error = null;
            try {
                // Decodes with the charset named in the response headers, or HttpHeaderParser's
                // default when none is given.
                parsed = new String(response.data, HttpHeaderParser
                        .parseCharset(response.headers));
                String dataString = parsed;
                // Without detaching, the raw body is cached as is when mCached is on and then
                // parsed directly.
                if (mDetachData)
                    dataString = detachData(parsed, mCached);
                else if (mCached) cacheResponse(parsed);
                return parseData(dataString, response);
            } catch (RsError e) {
                // Rewraps the error with the same rs code, so onErrorResponse can read it through
                // getRscode.
                error = Response.error(new RsError(e.getRscode()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                error = Response.error(new ParseError(e));
            } catch (JSONException e) {
                e.printStackTrace();
                error = Response.error(new ParseError(e));
            } catch (Exception e) {
                e.printStackTrace();
                error = Response.error(new ParseError(e));
            }
            return error;
        }
    }

    /**
     * Called for network results and for cache hits. Cache hits arrive through post(Runnable) on
     * the main thread.
     */
    public abstract void onResponse(T response, String msg, int rs, PageInfo pageInfo);

    /**
     * 请求出错或rs不等于1时回调
     */
    public abstract void onError(VolleyError error, T cacheData, String msg, int rs,
                                 PageInfo pageInfo);

    /**
     * Called after any no-network or network-error toast. Both cases come here.
     */
    public abstract void onNetworkError(T cacheData, String msg, int rs, PageInfo pageInfo);

    /**
     * Called for Volley ServerError after the optional server-error toast.
     */
    public abstract void onServerError(T cacheData, String msg, int rs, PageInfo pageInfo);

    /**
     * Called for Volley TimeoutError after the optional timeout toast.
     */
    public abstract void onTimeout(T cacheData, String msg, int rs, PageInfo pageInfo);

    /**
     * Stores byte entries in files under <cacheDir>/<lifetime ms>/<hash & 0xF>/<(hash >> 4) &
     * 0xF>/<hash>, where hash is the key's String.hashCode. Two keys with the same hash share one
     * file.
     */
    public static class Cache {
        /**
         * This is both the lifetime in ms and the name of the directory that holds this instance's
         * entries.
         */
        long mExpires = -1;

        public Cache(long expires) {
            this.mExpires = expires;
        }

        public void clear() {

        }

        /**
         * clear old cache
         */
        public void clearExpires() {
            // Each child directory is named by a lifetime in ms and swept with that lifetime. "-1"
            // is skipped, so those entries are not removed here, and names that are not numbers
            // fail parseLong and are ignored.
            File cacheDir = getCacheDir();
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                File[] fs = cacheDir.listFiles();
                for (File f : fs) {
                    String name = f.getName();
                    if ("-1".equals(name)) continue;
                    try {
                        long expires = Long.parseLong(name);
                        clearDirWithExpires(f, expires);
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * Deletes files whose last change is more than expires ms ago. For example, with expires
         * 21,600,000 (6 h), a file modified 7 h ago is deleted and one modified 5 h ago is kept.
         */
        private void clearDirWithExpires(File dir, long expires) {
            if (dir.isDirectory()) {
                File[] fs = dir.listFiles();
                for (File f : fs) {
                    if (f.isDirectory()) {
                        clearDirWithExpires(f, expires);
                    } else {
                        long lastModified = f.lastModified();
                        long now = System.currentTimeMillis();
                        if ((now - lastModified) > expires) {
                            try {
                                f.delete();
                                clearEmptyDir(f);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }

        /**
         * After a delete, walks up through the parent directories and removes each one that is now
         * empty.
         */
        private void clearEmptyDir(File file) {
            File dir = file.getParentFile();
            if (dir.isDirectory()) {
                String[] ls = dir.list();
                if (ls == null || ls.length == 0) {
                    try {
                        dir.delete();
                        clearEmptyDir(dir);
                    } catch (Exception e) {
                    }

                }
            }
        }

        /**
         * Writes to the path built from the key and this instance's lifetime directory.
         */
        public void put(String key, byte[] value) {

            String cachePath = getCachePath(key);

            cacheFile(cachePath, value);
        }

        public byte[] get(String key) {
            // Reads the file named by the key and returns the text's bytes. loadCache decodes them
            // as UTF-8.
            String cache = IOUtils.readFromFile(getCachePath(key));
            return cache.getBytes();
        }

        public File getCacheDir() {
            return new File(getApiCachePath());
        }

        private String getApiCachePath() {
            return null;
        }

        /**
         * Example: hashCode 0x1234 (4660) gives 4660 & 0xF = 4 and (4660 & 0xF0) >> 4 = 3, so the
         * path ends in "4/3/4660". A negative hash still gives two levels from 0 to 15, and the
         * file name keeps its minus sign. An empty key gives null.
         */
        private String getCachePath(String key) {
            if (TextUtils.isEmpty(key)) return null;
            int hashCode = key.hashCode();
            String cachePath = (hashCode & (0x0000000F)) + File.separator + ((hashCode & (0x000000F0)) >> 4)
                    + File.separator + hashCode;
            // The lifetime directory comes before the hash levels, so the same key stored with
            // different lifetimes goes to separate files.
            return getCacheDir() + File.separator + mExpires + File.separator + cachePath;
        }

        /**
         * Joins the directory and file name with the platform separator and then writes through
         * the single-path overload.
         */
        private void cacheFile(String path, String filename, byte[] data) {
            cacheFile(path + File.separator + filename, data);
        }

        private void cacheFile(String pathfile, byte[] data) {

            // The file is built from the full path. Writing is left to IOUtils.writeToFile.
            File file = new File(pathfile);
            IOUtils.writeToFile(data, file);
        }

    }
}
