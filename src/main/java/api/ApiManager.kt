/*
 * Wraps the app's backend calls on the shared OkHttp client. Reads come back as Rx Observables
 * that run a blocking request when subscribed and parse the body with Gson. The login, member and
 * hidden-book calls instead enqueue and report through an okhttp Callback. Every URL first passes
 * through AppConfig.server, so one setting moves all of them. Loading the config also stores it in
 * AppConfig.config, and one shared instance comes from getInstance.
 */
package api

import android.content.pm.PackageManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.AppConfig
import io.reactivex.Observable
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import uni.UNIDF2211E.App
import uni.UNIDF2211E.data.bean.CategoryListBean
import uni.UNIDF2211E.data.bean.ConfigBean
import uni.UNIDF2211E.data.bean.DrainageBean
import uni.UNIDF2211E.data.entities.SearchBook
import java.lang.reflect.Type

/** The maker's server: every call goes through [AppConfig.server]. */
class ApiManager private constructor() {

    private val gson = Gson()

    /**
     * fromCallable runs the request synchronously on whatever scheduler subscribes, so the caller
     * must pick a background one. A non-2xx response throws, and the throw reaches the subscriber
     * as onError.
     */
    private fun <T> get(url: String, type: Type): Observable<T> = Observable.fromCallable {
        val request = Request.Builder().url(AppConfig.server(url)).build()
        App.application.okHttpClient!!.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            gson.fromJson<T>(response.body!!.string(), type)
        }
    }

    /**
     * Adds the pairs to a form body in the order given and enqueues the call, so it returns at
     * once and the callback later runs on an OkHttp thread.
     */
    private fun post(url: String, callback: Callback, vararg form: Pair<String, String>) {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(AppConfig.server(url)).post(body).build()
        App.application.okHttpClient!!.newCall(request).enqueue(callback)
    }

    /**
     * doOnNext stores each parsed config in AppConfig.config before it reaches the subscriber.
     */
    fun getConfig(): Observable<ConfigBean> =
        get<ConfigBean>("https://static.example/channe1/res/Config.json", ConfigBean::class.java)
            .doOnNext { AppConfig.config = it }

    fun getCategoryList(): Observable<CategoryListBean> =
        get("$API/categoryList", CategoryListBean::class.java)

    fun getCategoryBooks(
        gender: String, type: String, major: String, minor: String, start: Int, limit: Int
    ): Observable<List<SearchBook>> {
        // The builder URL-encodes each query value; AppConfig.server then swaps only the scheme,
        // host and port, and keeps the encoded path and query.
        val url = "$API/categoryBooks".toHttpUrl().newBuilder()
            .addQueryParameter("gender", gender).addQueryParameter("type", type)
            .addQueryParameter("major", major).addQueryParameter("minor", minor)
            .addQueryParameter("start", start.toString()).addQueryParameter("limit", limit.toString())
            .build().toString()
        // A TypeToken is needed because ArrayList<SearchBook> loses its element type at runtime,
        // and Gson would otherwise build untyped maps.
        return get(url, object : TypeToken<ArrayList<SearchBook>>() {}.type)
    }

    fun getDrainage(): Observable<DrainageBean> = get("$API/drainage", DrainageBean::class.java)

    /** okhttp Callback calls: device login, member transfer, the hidden-book list. */
    fun deviceLogin(callback: Callback) {
        // The channel comes from the manifest meta-data UMENG_CHANNEL, and it falls back to
        // "default" when the meta-data or that key is missing.
        val app = App.application
        val channel = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: "default"
        post("$API/deviceLogin", callback, "deviceId" to App.deviceId, "channel" to channel)
    }

    fun moveMember(id: String, callback: Callback) =
        post("$API/moveMember", callback, "deviceId" to App.deviceId, "id" to id)

    /**
     * This is a plain GET like get(), but the raw response goes to the callback unparsed.
     */
    fun getHiddenBooks(callback: Callback) {
        val request = Request.Builder().url(AppConfig.server("$API/hiddenBooks")).build()
        App.application.okHttpClient!!.newCall(request).enqueue(callback)
    }

    /**
     * by lazy builds the single instance on first use, with synchronized initialisation by
     * default.
     */
    companion object {
        private const val API = "https://api.example:8081/biquge/app/api"
        private val INSTANCE by lazy { ApiManager() }

        @JvmStatic
        fun getInstance(): ApiManager = INSTANCE
    }
}
