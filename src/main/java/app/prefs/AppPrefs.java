/*
 * Stores app, reading-statistics, device and ad-placement settings as single key/value pairs
 * spread over six Android SharedPreferences files: system_config, config, device, app, ad_config
 * and ssp_config. Every accessor is static and keeps no state of its own. A getter opens its file
 * by name in private mode and reads one key with a fixed default. A setter opens the file, writes
 * one key through an editor and calls apply(). Getters and setters connect only through the stored
 * file, so each pair must agree on file name, key string and value type; otherwise reads miss the
 * write or throw a ClassCastException.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import uni.UNIDF2211E.App;

/**
 * Has no fields and no instance methods, so all shared state lives in the preference files. The
 * framework returns one cached SharedPreferences object per file name within a process, so callers
 * on different threads see each other's writes through that object.
 */
public class AppPrefs {

    /**
     * Returns force_diff from system_config, or 1800000 until setForceDiff stores a value. The key
     * must only ever be written as a long, because getLong on a value stored with another type
     * throws a ClassCastException.
     */
    public static long getForceDiff(Context context) {
        // Opening the file on every call is cheap after the first time, because the framework
        // caches the loaded file by name. The first open of a file may wait until its contents
        // have been read from disk.
        SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        return sp.getLong("force_diff", 1800000);
    }

    /**
     * The interval is kept as text such as "600000", not as a number, so callers must parse it;
     * for example, Long.parseLong("600000") gives 600000. A stored value that is not numeric makes
     * that parse throw.
     */
    public static String getInsertInterval(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        return sp.getString("insert_interval", "600000");
    }

    /**
     * Stored as a string like insert_interval and with the same "600000" default, but under its
     * own min_interval key, so changing one never moves the other. setMinInterval near the end of
     * the class is its writer.
     */
    public static String getMinInterval(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        return sp.getString("min_interval", "600000");
    }

    /**
     * Returns a fixed literal default until setSign writes a value. After that the literal no
     * longer matters, unless the key is removed again.
     */
    public static String getSign(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        return sp.getString("sign", "1B:B5:78:37:EB:1D:B7:F6:01:24:29:FB:B9:DA:80:FC:4B:1A:28:A0");
    }

    /**
     * Hands out the whole config file instead of one key, so callers choose their own keys and
     * types there. No other method here reads or writes config, so its keys cannot clash with the
     * accessors in this class.
     */
    public static SharedPreferences getConfigPreferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    // The use time is kept under a key that carries a suffix from the app session
    public static void setUseTime(Context context, long time) {
        // The session suffix is evaluated again on every write, so the key depends on the session
        // active at the moment of the call; a suffix of 42 gives the key use_time42. App.instance
        // and its session must already exist, or the chained call throws a NullPointerException.
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putLong("use_time" + App.instance.getSession().getKeySuffix(), time);
        // apply() updates the in-memory values at once and writes to disk in the background
        // without reporting errors, so a read straight after this call already sees the new time.
        editor.apply();
    }

    /**
     * Writes insert_interval as a string in system_config, and it must stay a string because
     * getInsertInterval reads it with getString. The similarly named insert_interval_time key in
     * the app file is untouched.
     */
    public static void setInsertInterval(Context context, String time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putString("insert_interval", time);
        editor.apply();
    }

    /**
     * Reads read_time from system_config and returns 0 before any write. A caller that derives
     * elapsed values from it must treat 0 as "nothing recorded yet".
     */
    public static long getReadTime(Context context) {
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getLong("read_time", 0);
    }

    /**
     * Replaces read_time outright and does no merging or incrementing. A caller that accumulates
     * must read, add and write back itself, and two such sequences running at the same time can
     * lose one of the additions.
     */
    public static void setReadTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putLong("read_time", time);
        editor.apply();
    }

    /**
     * read_real_time is a separate key from read_time in the same file. Both default to 0, and
     * neither setter touches the other key.
     */
    public static long getReadRealTime(Context context) {
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getLong("read_real_time", 0);
    }

    /**
     * Stores the long exactly as given, with no range check, so a negative value is kept as
     * written.
     */
    public static void setReadRealTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putLong("read_real_time", time);
        editor.apply();
    }

    /**
     * Unlike the video counter in the app file, today_read_time has no date in its key. It covers
     * only one day if callers reset it themselves when the day changes.
     */
    public static long getTodayReadTime(Context context) {
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getLong("today_read_time", 0);
    }

    /**
     * Writing 0 here is the only way this class gives to start a fresh daily total for this key.
     */
    public static void setTodayReadTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putLong("today_read_time", time);
        editor.apply();
    }

    /**
     * Writes today_times to the app file, not to system_config. getTodayTimes near the end of the
     * class reads the same file and key, so both must change together if either is moved.
     */
    public static void setTodayTimes(Context context, long times) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putLong("today_times", times);
        editor.apply();
    }

    /**
     * read_time_total defaults to 0. It is returned exactly as stored, since this class does no
     * summing.
     */
    public static long getReadTimeTotal(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        return sp.getLong("read_time_total", 0);
    }

    /**
     * Only replaces the value: a caller adding a session of 300 to a stored total of 1200 must
     * compute and write 1500 itself.
     */
    public static void setReadTimeTotal(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putLong("read_time_total", time);
        editor.apply();
    }

    /**
     * Builds the same suffixed key as setUseTime at read time. Once the suffix changes, values
     * written under the earlier suffix are no longer found, and this returns 0 for the new key
     * until it is written.
     */
    public static long getUseTime(Context context) {
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getLong("use_time" + App.instance.getSession().getKeySuffix(), 0);
    }

    /**
     * Returns 0 until setOutTime runs. Callers can tell "never stored" apart from a real value
     * only if 0 is never written on purpose.
     */
    public static long getOutTime(Context context) {
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getLong("out_time", 0);
    }

    /**
     * Written with apply(), so the value is visible in memory at once but may not have reached
     * disk yet if the process ends right away.
     */
    public static void setOutTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putLong("out_time", time);
        editor.apply();
    }

    /**
     * Returns the stored url, or a fixed literal default while the key is absent.
     */
    public static String getUrl(Context context) {
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getString("url", "https://downloads.example/app");

    }

    /**
     * The editor treats a null string as removing the key, so after setUrl(context, null) getUrl
     * falls back to its default.
     */
    public static void setUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putString("url", url);
        editor.apply();
    }

    /**
     * config_uuid lives in the device file, apart from system_config and app, and reads as an
     * empty string until setConfigUuid runs.
     */
    public static String getConfigUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        return sp.getString("config_uuid", "");
    }

    /**
     * Passing null removes config_uuid, after which getConfigUuid returns its empty default again.
     */
    public static void setConfigUuid(Context context, String uuid) {
        SharedPreferences.Editor editor = context.getSharedPreferences("device", Context.MODE_PRIVATE).edit();
        editor.putString("config_uuid", uuid);
        editor.apply();
    }

    /**
     * is_list is false on a fresh install. setIsList further down is its only writer in this
     * class.
     */
    public static boolean getIsList(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        return sp.getBoolean("is_list", false);
    }

    /**
     * male_like is an int that defaults to 0. Callers give meaning to other values; this method
     * returns whatever int was stored.
     */
    public static int getMaleLike(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        return sp.getInt("male_like", 0);
    }

    /**
     * Accepts any int, with no range check.
     */
    public static void setMaleLike(Context context, int maleLike) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putInt("male_like", maleLike);
        editor.apply();
    }

    /**
     * Unlike the other flag in system_config, is_recommend starts as true, so anything gated on it
     * is on until setIsRecommend(false) is written.
     */
    public static boolean getIsRecommend(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
        return sp.getBoolean("is_recommend", true);
    }

    /**
     * Stores the flag as given; writing true again restores the state of a fresh install.
     */
    public static void setIsRecommend(Context context, boolean isRecommend) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_recommend", isRecommend);
        editor.apply();
    }

    /**
     * Writes is_list. It sits apart from getIsList in the file but is tied to it through the same
     * file name and key.
     */
    public static void setIsList(Context context, boolean isList) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_list", isList);
        editor.apply();
    }

    /**
     * The set returned from stored data must not be modified; copy it into a new HashSet before
     * adding or removing entries. When download_url is absent, the new empty HashSet passed as the
     * default is returned instead, and that one is safe to change.
     */
    public static Set<String> getDownloadUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        return sp.getStringSet("download_url", new HashSet<>());
    }

    /**
     * Pass a set that is separate from the instance getDownloadUrl returned, since that instance
     * must not be modified. Because the value is a Set, duplicate entries collapse into one.
     */
    public static void setDownloadUrl(Context context, Set<String> url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("device", Context.MODE_PRIVATE).edit();
        editor.putStringSet("download_url", url);
        editor.apply();
    }

    /**
     * daoxu_book is a string in the device file and is empty until written. Its setter's parameter
     * is named url, but any string is stored unchanged.
     */
    public static String getDaoxuBook(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        return sp.getString("daoxu_book", "");
    }

    /**
     * Passing null removes the key, and getDaoxuBook then returns its empty default again.
     */
    public static void setDaoxuBook(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("device", Context.MODE_PRIVATE).edit();
        editor.putString("daoxu_book", url);
        editor.apply();
    }

    /**
     * banner_male_pos is returned as raw text and is empty until written. Any structure inside it
     * must be parsed by the caller.
     */
    public static String getBannerMalePos(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        return sp.getString("banner_male_pos", "");
    }

    /**
     * Stores the given string unchanged in the device file; null removes the key.
     */
    public static void setBannerMalePos(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("device", Context.MODE_PRIVATE).edit();
        editor.putString("banner_male_pos", url);
        editor.apply();
    }

    /**
     * Same shape as banner_male_pos but under the separate banner_female_pos key, so writing one
     * never changes the other.
     */
    public static String getBannerFemalePos(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        return sp.getString("banner_female_pos", "");
    }

    /**
     * Stores the string unchanged; null removes the key.
     */
    public static void setBannerFemalePos(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("device", Context.MODE_PRIVATE).edit();
        editor.putString("banner_female_pos", url);
        editor.apply();
    }

    /**
     * clean_version_open lives in the app file and starts false.
     */
    public static boolean getCleanVersionOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("clean_version_open", false);
    }

    /** Reward videos watched today (0 until one is recorded). */
    public static int getTodayVideoCount(Context context) {
        // Reads from the app file, which also holds other daily values such as today_times and
        // today_member.
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // The date part is formatted as year, month and day with Locale.US, so its digits are
        // plain ASCII. It uses the device's default time zone, so the key changes at local
        // midnight.
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
        // The key is "today_video_count_" followed by eight digits, year then month then day.
        // Because the day is part of the key, the count starts from 0 on a new day with no reset
        // step, while earlier days' keys stay in the file.
        return sp.getInt("today_video_count_" + today, 0);
    }

    /**
     * Writes clean_version_open in the app file, the same key getCleanVersionOpen reads.
     */
    public static void setCleanVersionOpen(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("clean_version_open", open);
        editor.apply();
    }

    /**
     * clean_version_open_tips is a separate flag from clean_version_open and is also false by
     * default.
     */
    public static boolean getCleanVersionOpenTips(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("clean_version_open_tips", false);
    }

    /**
     * Stores the flag as given; it has no effect on clean_version_open.
     */
    public static void setCleanVersionOpenTips(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("clean_version_open_tips", open);
        editor.apply();
    }

    /**
     * enter_first is true until setEnterFirst(false) is written, so a fresh install reads true.
     */
    public static boolean getEnterFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("enter_first", true);
    }

    /**
     * Stores any boolean as given; writing true again makes getEnterFirst report the fresh-install
     * state.
     */
    public static void setEnterFirst(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("enter_first", open);
        editor.apply();
    }

    /**
     * sms_open defaults to false in the app file.
     */
    public static boolean getSmsOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("sms_open", false);
    }

    /**
     * Stores the flag as given.
     */
    public static void setSmsOpen(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("sms_open", open);
        editor.apply();
    }

    /**
     * first defaults to true. It is a different key from enter_first and miui_first, although all
     * three start true.
     */
    public static boolean getFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("first", true);
    }

    /**
     * Stores the flag as given; it leaves enter_first and miui_first untouched.
     */
    public static void setFirst(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("first", open);
        editor.apply();
    }

    /**
     * miui_first starts true, like first, and changes only when its own setter writes false.
     */
    public static boolean getMiuiFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("miui_first", true);
    }

    /**
     * Stores the flag as given.
     */
    public static void setMiuiFirst(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("miui_first", open);
        editor.apply();
    }

    /**
     * show_daoru starts true. With show_lead, show_jinyong and show_neizhi it forms a group of
     * app-file flags that all default to true.
     */
    public static boolean getShowDaoru(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("show_daoru", true);
    }

    /**
     * Stores the flag as given; the parameter is named request but it is an ordinary boolean.
     */
    public static void setShowDaoru(Context context, boolean request) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_daoru", request);
        editor.apply();
    }

    /**
     * show_lead defaults to true until its setter writes false.
     */
    public static boolean getShowLead(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("show_lead", true);
    }

    public static void setShowLead(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_lead", open);
        editor.apply();
    }

    /**
     * show_jinyong defaults to true until its setter writes false.
     */
    public static boolean getShowJinyong(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("show_jinyong", true);
    }

    public static void setShowJinyong(Context context, boolean request) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_jinyong", request);
        editor.apply();
    }

    /**
     * show_neizhi defaults to true until its setter writes false.
     */
    public static boolean getShowNeizhi(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("show_neizhi", true);
    }

    public static void setShowNeizhi(Context context, boolean request) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_neizhi", request);
        editor.apply();
    }

    /**
     * request_location starts false, the opposite of the show_* flags just above it.
     */
    public static boolean getRequestLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("request_location", false);
    }

    public static void setRequestLocation(Context context, boolean request) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("request_location", request);
        editor.apply();
    }

    /**
     * show_bookrack, show_tuijian and show_update all default to false in the app file, unlike the
     * show_* flags that start true.
     */
    public static boolean getShowBookrack(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("show_bookrack", false);
    }

    public static void setShowBookrack(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_bookrack", open);
        editor.apply();
    }

    public static boolean getShowTuijian(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("show_tuijian", false);
    }

    public static void setShowTuijian(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_tuijian", open);
        editor.apply();
    }

    /**
     * show_update is false until setShowUpdate(true) is written.
     */
    public static boolean getShowUpdate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("show_update", false);
    }

    public static void setShowUpdate(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_update", open);
        editor.apply();
    }

    /**
     * drainage_open defaults to false.
     */
    public static boolean getDrainageOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("drainage_open", false);
    }

    public static void setDrainageOpen(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("drainage_open", open);
        editor.apply();
    }

    /**
     * drainage_open_times defaults to 1 rather than 0, so a count read before any write already
     * reports one.
     */
    public static long getDrainageOpenTimes(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getLong("drainage_open_times", 1);
    }

    /**
     * Stores the long as given; incrementing is left to the caller.
     */
    public static void setDrainageOpenTimes(Context context, long times) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putLong("drainage_open_times", times);
        editor.apply();
    }

    /**
     * Stored as an int with a default of 180000. native_interval_time and insert_interval_time
     * hold the same default as strings, but this one needs no parsing.
     */
    public static int getAdBannerDelayTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getInt("ad_banner_delay_time", 180000);
    }

    /**
     * Must stay an int write; a long or string under ad_banner_delay_time would make
     * getAdBannerDelayTime throw a ClassCastException.
     */
    public static void setAdBannerDelayTime(Context context, int delayTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("ad_banner_delay_time", delayTime);
        editor.apply();
    }

    /**
     * The long literal 1L widens to the float default 1.0f, so an unset ad_insert_probability
     * reads as 1.0. This float key sits in the app file and is unrelated to the int
     * *_insert_probability keys in ad_config.
     */
    public static float getAdInsertProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getFloat("ad_insert_probability", 1L);
    }

    /**
     * Written with putFloat to match the getter; writing this key with any other type would make
     * getAdInsertProbability throw a ClassCastException.
     */
    public static void setAdInsertProbability(Context context, float probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putFloat("ad_insert_probability", probability);
        editor.apply();
    }

    /**
     * ad_foreground_insert_open starts false.
     */
    public static boolean getAdForegroundInsertOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("ad_foreground_insert_open", false);
    }

    public static void setAdForegroundInsertOpen(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("ad_foreground_insert_open", open);
        editor.apply();
    }

    /**
     * ad_platform is an int that defaults to 0. Callers decide what each number means, and nothing
     * here checks it.
     */
    public static int getAdPlatform(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getInt("ad_platform", 0);
    }

    public static void setAdPlatform(Context context, int platform) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("ad_platform", platform);
        editor.apply();
    }

    /**
     * open_ad is in ad_config, not the app file, and defaults to false.
     */
    public static boolean getOpenAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getBoolean("open_ad", false);
    }

    public static void setOpenAd(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("open_ad", open);
        editor.apply();
    }

    /**
     * ad_hot_splash_open is kept in the app file while most neighbouring ad switches are in
     * ad_config. Moving it means changing both of its accessors together.
     */
    public static boolean getAdHotSplashOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getBoolean("ad_hot_splash_open", false);
    }

    public static void setAdHotSplashOpen(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("ad_hot_splash_open", open);
        editor.apply();
    }

    /**
     * first_open_ad_new and open_guide_ad are the only ad_config switches here that default to
     * true; open_ad and the other open_* switches default to false.
     */
    public static boolean getFirstOpenAdNew(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getBoolean("first_open_ad_new", true);
    }

    public static void setFirstOpenAdNew(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("first_open_ad_new", open);
        editor.apply();
    }

    /**
     * open_guide_ad is true until its setter writes false.
     */
    public static boolean getOpenGuideAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getBoolean("open_guide_ad", true);
    }

    public static void setOpenGuideAd(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("open_guide_ad", open);
        editor.apply();
    }

    /**
     * open_page_ad, open_page_banner_ad, open_page_video_ad and open_page_feed_stream_ad are four
     * independent flags; turning one on changes none of the others.
     */
    public static boolean getOpenPageAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getBoolean("open_page_ad", false);
    }

    public static void setOpenPageAd(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("open_page_ad", open);
        editor.apply();
    }

    public static boolean getOpenPageBannerAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getBoolean("open_page_banner_ad", false);
    }

    public static void setOpenPageBannerAd(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("open_page_banner_ad", open);
        editor.apply();
    }

    public static boolean getOpenPageVideoAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getBoolean("open_page_video_ad", false);
    }

    public static void setOpenPageVideoAd(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("open_page_video_ad", open);
        editor.apply();
    }

    public static boolean getOpenPageFeedStreamAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getBoolean("open_page_feed_stream_ad", false);
    }

    public static void setOpenPageFeedStreamAd(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("open_page_feed_stream_ad", open);
        editor.apply();
    }

    /**
     * open_insert_ad and open_insert_page_ad are separate keys, both false by default.
     */
    public static boolean getOpenInsertAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getBoolean("open_insert_ad", false);
    }

    public static void setOpenInsertAd(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("open_insert_ad", open);
        editor.apply();
    }

    public static boolean getOpenInsertPageAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getBoolean("open_insert_page_ad", false);
    }

    public static void setOpenInsertPageAd(Context context, boolean open) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("open_insert_page_ad", open);
        editor.apply();
    }

    /**
     * The ad1, bd, csj, ht, ks, meishu, own, qys and smo families below store int weights per
     * placement in ad_config. Guide weights default to 0, except ht at 50 and smo at 20, so an
     * untouched file gives a guide total of 70.
     */
    public static int getAd1GuideProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ad1_guide_probability", 0);
    }

    public static void setAd1GuideProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ad1_guide_probability", probability);
        editor.apply();
    }

    /**
     * ad1, bd, csj, ks and smo each have an insert weight that defaults to 20, so before any write
     * those five sum to 100.
     */
    public static int getAd1InsertProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ad1_insert_probability", 20);
    }

    /**
     * all_guide_click defaults to 100, not 0. It is an int in ad_config, separate from guide_click
     * and guide_click_now.
     */
    public static int getAllGuideClick(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("all_guide_click", 100);
    }

    /**
     * The parameter is named probability, but the value is stored unchanged under all_guide_click.
     */
    public static void setAllGuideClick(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("all_guide_click", probability);
        editor.apply();
    }

    /**
     * Writes the same ad1_insert_probability key that getAd1InsertProbability reads, although it
     * sits after the guide-click accessors.
     */
    public static void setAd1InsertProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ad1_insert_probability", probability);
        editor.apply();
    }

    /**
     * bd weights default to 0 for banner, guide, page, small page and video, and to 20 for insert.
     */
    public static int getBdBannerProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("bd_banner_probability", 0);
    }

    public static void setBdBannerProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("bd_banner_probability", probability);
        editor.apply();
    }

    public static int getBdGuideProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("bd_guide_probability", 0);
    }

    public static void setBdGuideProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("bd_guide_probability", probability);
        editor.apply();
    }

    /**
     * Default 20, one of the five insert weights that start at 20.
     */
    public static int getBdInsertProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("bd_insert_probability", 20);
    }

    public static void setBdInsertProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("bd_insert_probability", probability);
        editor.apply();
    }

    public static int getBdPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("bd_page_probability", 0);
    }

    public static void setBdPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("bd_page_probability", probability);
        editor.apply();
    }

    public static int getBdSmallPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("bd_small_page_probability", 0);
    }

    public static void setBdSmallPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("bd_small_page_probability", probability);
        editor.apply();
    }

    public static int getBdVideoProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("bd_video_probability", 0);
    }

    public static void setBdVideoProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("bd_video_probability", probability);
        editor.apply();
    }

    /**
     * config_area_b lives in ssp_config with a default of 6; config_area_t in the same file
     * defaults to 4.
     */
    public static int getConfigAreaB(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ssp_config", Context.MODE_PRIVATE);
        return sp.getInt("config_area_b", 6);
    }

    /**
     * Any int is stored; nothing keeps it above or below config_area_t.
     */
    public static void setConfigAreaB(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ssp_config", Context.MODE_PRIVATE).edit();
        editor.putInt("config_area_b", count);
        editor.apply();
    }

    public static int getConfigAreaT(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ssp_config", Context.MODE_PRIVATE);
        return sp.getInt("config_area_t", 4);
    }

    public static void setConfigAreaT(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ssp_config", Context.MODE_PRIVATE).edit();
        editor.putInt("config_area_t", count);
        editor.apply();
    }

    /**
     * csj weights follow the same pattern as bd: 0 everywhere except insert, which is 20.
     */
    public static int getCsjBannerProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("csj_banner_probability", 0);
    }

    public static void setCsjBannerProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("csj_banner_probability", probability);
        editor.apply();
    }

    public static int getCsjGuideProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("csj_guide_probability", 0);
    }

    public static void setCsjGuideProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("csj_guide_probability", probability);
        editor.apply();
    }

    /**
     * Default 20, like the other insert weights.
     */
    public static int getCsjInsertProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("csj_insert_probability", 20);
    }

    public static void setCsjInsertProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("csj_insert_probability", probability);
        editor.apply();
    }

    public static int getCsjPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("csj_page_probability", 0);
    }

    public static void setCsjPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("csj_page_probability", probability);
        editor.apply();
    }

    public static int getCsjSmallPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("csj_small_page_probability", 0);
    }

    public static void setCsjSmallPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("csj_small_page_probability", probability);
        editor.apply();
    }

    /**
     * guide_click defaults to 5 and guide_click_now to 0, so before any write a comparison of the
     * two reads 0 against 5.
     */
    public static int getGuideClick(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("guide_click", 5);
    }

    public static int getGuideClickNow(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("guide_click_now", 0);
    }

    /**
     * The parameter name probability does not limit the value; any int is stored under
     * guide_click.
     */
    public static void setGuideClick(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("guide_click", probability);
        editor.apply();
    }

    /**
     * Overwrites guide_click_now. A caller that counts must read, add and write back; for example,
     * a stored 2 becomes 3 only if the caller writes 3.
     */
    public static void setGuideClickNow(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("guide_click_now", probability);
        editor.apply();
    }

    /**
     * Same rule as download_url: the returned set must not be modified, so copy it before changing
     * it. An absent key gives back the new empty HashSet.
     */
    public static Set<String> getGuideClickPoint(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getStringSet("guide_click_point", new HashSet<>());
    }

    /**
     * Pass a set that is separate from the one getGuideClickPoint returned.
     */
    public static void setGuideClickPoint(Context context, Set<String> points) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putStringSet("guide_click_point", points);
        editor.apply();
    }

    /**
     * guide_click_center and guide_click_with live in ssp_config, not ad_config, and both default
     * to 5. They share a default with guide_click but are stored independently.
     */
    public static int getGuideClickCenter(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ssp_config", Context.MODE_PRIVATE);
        return sp.getInt("guide_click_center", 5);
    }

    public static int getGuideClickWith(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ssp_config", Context.MODE_PRIVATE);
        return sp.getInt("guide_click_with", 5);
    }

    public static void setGuideClickCenter(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ssp_config", Context.MODE_PRIVATE).edit();
        editor.putInt("guide_click_center", count);
        editor.apply();
    }

    public static void setGuideClickWith(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ssp_config", Context.MODE_PRIVATE).edit();
        editor.putInt("guide_click_with", count);
        editor.apply();
    }

    /**
     * ht weights default to 0, except ht_guide_probability at 50, the highest default among the
     * guide weights. The ht family has banner, guide, page, small page, small high page and video
     * keys, and no insert key.
     */
    public static int getHtBannerProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ht_banner_probability", 0);
    }

    public static void setHtBannerProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ht_banner_probability", probability);
        editor.apply();
    }

    public static int getHtGuideProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ht_guide_probability", 50);
    }

    public static void setHtGuideProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ht_guide_probability", probability);
        editor.apply();
    }

    public static int getHtPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ht_page_probability", 0);
    }

    public static void setHtPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ht_page_probability", probability);
        editor.apply();
    }

    /**
     * ht_small_high_page_probability is a separate key from ht_small_page_probability; both
     * default to 0.
     */
    public static int getHtSmallHighPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ht_small_high_page_probability", 0);
    }

    public static void setHtSmallHighPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ht_small_high_page_probability", probability);
        editor.apply();
    }

    public static int getHtSmallPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ht_small_page_probability", 0);
    }

    public static void setHtSmallPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ht_small_page_probability", probability);
        editor.apply();
    }

    public static int getHtVideoProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ht_video_probability", 0);
    }

    public static void setHtVideoProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ht_video_probability", probability);
        editor.apply();
    }

    /**
     * insert_booklist_times, insert_fen_lei_times, insert_jing_xuan_times and insert_times each
     * default to 3 in ad_config and are stored separately.
     */
    public static int getInsertBooklistTimes(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("insert_booklist_times", 3);
    }

    /**
     * The parameter is named probability, but the int is stored as given under
     * insert_booklist_times.
     */
    public static void setInsertBooklistTimes(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("insert_booklist_times", probability);
        editor.apply();
    }

    public static int getInsertFenLeiTimes(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("insert_fen_lei_times", 3);
    }

    public static void setInsertFenLeiTimes(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("insert_fen_lei_times", probability);
        editor.apply();
    }

    public static int getInsertJingXuanTimes(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("insert_jing_xuan_times", 3);
    }

    public static void setInsertJingXuanTimes(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("insert_jing_xuan_times", probability);
        editor.apply();
    }

    public static int getInsertTimes(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("insert_times", 3);
    }

    public static void setInsertTimes(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("insert_times", probability);
        editor.apply();
    }

    /**
     * ks weights default to 0, except ks_insert_probability at 20.
     */
    public static int getKsBannerProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ks_banner_probability", 0);
    }

    public static void setKsBannerProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ks_banner_probability", probability);
        editor.apply();
    }

    public static int getKsGuideProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ks_guide_probability", 0);
    }

    public static void setKsGuideProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ks_guide_probability", probability);
        editor.apply();
    }

    public static int getKsInsertProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ks_insert_probability", 20);
    }

    public static void setKsInsertProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ks_insert_probability", probability);
        editor.apply();
    }

    public static int getKsPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ks_page_probability", 0);
    }

    public static void setKsPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ks_page_probability", probability);
        editor.apply();
    }

    public static int getKsSmallPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ks_small_page_probability", 0);
    }

    public static void setKsSmallPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ks_small_page_probability", probability);
        editor.apply();
    }

    public static int getKsVideoProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("ks_video_probability", 0);
    }

    public static void setKsVideoProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("ks_video_probability", probability);
        editor.apply();
    }

    /**
     * meishu weights default to 0 for banner, guide, page, small page and video; the family has no
     * insert key.
     */
    public static int getMeishuBannerProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("meishu_banner_probability", 0);
    }

    public static void setMeishuBannerProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("meishu_banner_probability", probability);
        editor.apply();
    }

    public static int getMeishuGuideProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("meishu_guide_probability", 0);
    }

    public static void setMeishuGuideProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("meishu_guide_probability", probability);
        editor.apply();
    }

    public static int getMeishuPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("meishu_page_probability", 0);
    }

    public static void setMeishuPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("meishu_page_probability", probability);
        editor.apply();
    }

    public static int getMeishuSmallPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("meishu_small_page_probability", 0);
    }

    public static void setMeishuSmallPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("meishu_small_page_probability", probability);
        editor.apply();
    }

    public static int getMeishuVideoProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("meishu_video_probability", 0);
    }

    public static void setMeishuVideoProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("meishu_video_probability", probability);
        editor.apply();
    }

    /**
     * own weights default to 0. The own family also keeps image, jump-link, title and description
     * strings further down.
     */
    public static int getOwnBannerProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("own_banner_probability", 0);
    }

    public static void setOwnBannerProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("own_banner_probability", probability);
        editor.apply();
    }

    public static int getOwnGuideProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("own_guide_probability", 0);
    }

    /**
     * qys_page_probability sits among the own accessors but belongs with the qys banner, guide and
     * video weights further down; all of them default to 0.
     */
    public static int getQysPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("qys_page_probability", 0);
    }

    public static void setQysPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("qys_page_probability", probability);
        editor.apply();
    }

    /**
     * Writes own_guide_probability, the key that getOwnGuideProbability reads above the qys page
     * accessors.
     */
    public static void setOwnGuideProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("own_guide_probability", probability);
        editor.apply();
    }

    /**
     * Empty until written, so a caller that loads an image from it should check for an empty value
     * first.
     */
    public static String getOwnGuideImageUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getString("own_guide_image_url", "");
    }

    /**
     * Stores the text unchanged; null removes the key.
     */
    public static void setOwnGuideImageUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putString("own_guide_image_url", url);
        editor.apply();
    }

    /**
     * own_guide_jump_url is stored as plain text, and nothing here checks its format.
     */
    public static String getOwnGuideJumpUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getString("own_guide_jump_url", "");
    }

    public static void setOwnGuideJumpUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putString("own_guide_jump_url", url);
        editor.apply();
    }

    public static int getOwnPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("own_page_probability", 0);
    }

    public static void setOwnPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("own_page_probability", probability);
        editor.apply();
    }

    public static int getOwnSmallPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("own_small_page_probability", 0);
    }

    public static void setOwnSmallPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("own_small_page_probability", probability);
        editor.apply();
    }

    public static int getOwnVideoProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("own_video_probability", 0);
    }

    public static void setOwnVideoProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("own_video_probability", probability);
        editor.apply();
    }

    /**
     * own_page_image_url, own_page_desc, own_page_title and own_page_jump_url are four strings,
     * each empty by default and written in its own apply call. A reader between two of those calls
     * can see a mix of old and new values.
     */
    public static String getOwnPageImageUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getString("own_page_image_url", "");
    }

    public static void setOwnPageImageUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putString("own_page_image_url", url);
        editor.apply();
    }

    public static String getOwnPageDesc(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getString("own_page_desc", "");
    }

    public static void setOwnPageDesc(Context context, String desc) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putString("own_page_desc", desc);
        editor.apply();
    }

    public static String getOwnPageTitle(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getString("own_page_title", "");
    }

    public static void setOwnPageTitle(Context context, String title) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putString("own_page_title", title);
        editor.apply();
    }

    public static String getOwnPageJumpUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getString("own_page_jump_url", "");
    }

    public static void setOwnPageJumpUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putString("own_page_jump_url", url);
        editor.apply();
    }

    /**
     * qys banner weight defaults to 0, like its guide and video weights.
     */
    public static int getQysBannerProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("qys_banner_probability", 0);
    }

    public static void setQysBannerProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("qys_banner_probability", probability);
        editor.apply();
    }

    public static int getQysGuideProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("qys_guide_probability", 0);
    }

    public static void setQysGuideProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("qys_guide_probability", probability);
        editor.apply();
    }

    public static int getQysVideoProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("qys_video_probability", 0);
    }

    public static void setQysVideoProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("qys_video_probability", probability);
        editor.apply();
    }

    /**
     * smo is the only family whose weights default to 20 for every placement: banner, guide,
     * insert, page, small page and video.
     */
    public static int getSmoBannerProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("smo_banner_probability", 20);
    }

    /**
     * Stores any int as given; no check keeps the smo weights within a total.
     */
    public static void setSmoBannerProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("smo_banner_probability", probability);
        editor.apply();
    }

    public static int getSmoGuideProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("smo_guide_probability", 20);
    }

    public static void setSmoGuideProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("smo_guide_probability", probability);
        editor.apply();
    }

    public static int getSmoInsertProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("smo_insert_probability", 20);
    }

    public static void setSmoInsertProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("smo_insert_probability", probability);
        editor.apply();
    }

    public static int getSmoPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("smo_page_probability", 20);
    }

    public static void setSmoPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("smo_page_probability", probability);
        editor.apply();
    }

    public static int getSmoSmallPageProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("smo_small_page_probability", 20);
    }

    public static void setSmoSmallPageProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("smo_small_page_probability", probability);
        editor.apply();
    }

    public static int getSmoVideoProbability(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getInt("smo_video_probability", 20);
    }

    public static void setSmoVideoProbability(Context context, int probability) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putInt("smo_video_probability", probability);
        editor.apply();
    }

    /**
     * Returns a fixed literal until setZhihuChannel stores a value; the key holds a string in
     * ad_config.
     */
    public static String getZhihuChannel(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getString("zhihu_channel", "YOUR_ZHIHU_CHANNEL");
    }

    public static void setZhihuChannel(Context context, String channel) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putString("zhihu_channel", channel);
        editor.apply();
    }

    /**
     * Same pattern for zhihu_pos_id: a fixed literal until its setter writes.
     */
    public static String getZhihuPosId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getString("zhihu_pos_id", "YOUR_ZHIHU_POS_ID");
    }

    public static void setZhihuPosId(Context context, String posId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putString("zhihu_pos_id", posId);
        editor.apply();
    }

    /**
     * The literal default is returned only while zhihu_url is absent. Writing null through
     * setZhihuUrl removes the key and brings the default back.
     */
    public static String getZhihuUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return sp.getString("zhihu_url", "https://www.zhihu.com/mssp/zhihu/api/v1/tardis/fetch/zm/fhtq");
    }

    public static void setZhihuUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
        editor.putString("zhihu_url", url);
        editor.apply();
    }

    /**
     * drainage_version is a long in the app file. It must be written through this setter, because
     * an int stored under the key would make getLong throw.
     */
    public static void setDrainageVersion(Context context, long version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putLong("drainage_version", version);
        editor.apply();
    }

    // Defaults to the installed version code
    public static long getDrainageVersion(Context context) {
        // Opens the app file, where setDrainageVersion writes the same key.
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // The default argument is evaluated before getLong runs, so the package info is looked up
        // on every call even when drainage_version is stored. The int versionCode widens to long.
        return sp.getLong("drainage_version", PackageInfoUtils.INSTANCE.getPackageInfo().versionCode);
    }

    /**
     * native_interval_time is a string, "180000" by default, that callers must parse. It is
     * separate from the int ad_banner_delay_time, which has the same number.
     */
    public static String getNativeIntervalTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getString("native_interval_time", "180000");
    }

    public static void setNativeIntervalTime(Context context, String time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putString("native_interval_time", time);
        editor.apply();
    }

    /**
     * insert_interval_time in the app file is not the same key as insert_interval in
     * system_config. Their defaults also differ: "180000" here and "600000" there.
     */
    public static String getInsertIntervalTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getString("insert_interval_time", "180000");
    }

    public static void setInsertIntervalTime(Context context, String time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putString("insert_interval_time", time);
        editor.apply();
    }

    /**
     * Returns null when source_url was never written, so callers must check for null before using
     * the result.
     */
    public static String getSourceUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getString("source_url", null);
    }

    /**
     * Passing null removes the key, and getSourceUrl then returns null again.
     */
    public static void setSourceUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putString("source_url", url);
        editor.apply();
    }

    /**
     * device_id also defaults to null, so it needs the same null check.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return sp.getString("device_id", null);
    }

    /**
     * Stores the text unchanged; null removes the key.
     */
    public static void setDeviceId(Context context, String deviceid) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putString("device_id", deviceid);
        editor.apply();
    }

    /**
     * getFloat returns a primitive that is boxed into the Float result, so this never returns
     * null; the default is 0.0.
     */
    public static Float getTodayAdEarnings(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getFloat("today_ad_earnings", 0);
    }

    /**
     * putFloat takes a primitive, so a null argument fails with a NullPointerException during
     * unboxing, and nothing is stored.
     */
    public static void setTodayAdEarnings(Context context, Float earnings) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putFloat("today_ad_earnings", earnings);
        editor.apply();
    }

    /**
     * The int from getInt is boxed, so the Integer result is never null; it is 0 before any write.
     */
    public static Integer getTodayMember(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("today_member", 0);
    }

    /**
     * Reads today_times from the app file, written by setTodayTimes near the top of the class; it
     * is 0 until then.
     */
    public static long getTodayTimes(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getLong("today_times", 0);
    }

    /**
     * The parameter is named time, but it is stored unchanged under today_member.
     */
    public static void setTodayMember(Context context, int time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("today_member", time);
        editor.apply();
    }

    /**
     * Holds a price as text. It is empty until setActivePrice runs, so callers must check it
     * before parsing.
     */
    public static String getActivePrice(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getString("active_price", "");
    }

    /**
     * String.valueOf(double) decides the stored text: 9.9 becomes "9.9" and 12 becomes "12.0".
     * Double.parseDouble gets the number back, but string comparisons must expect the trailing
     * ".0".
     */
    public static void setActivePrice(Context context, double price) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putString("active_price", String.valueOf(price));
        editor.apply();
    }

    /**
     * member_over_time is returned as stored text; nothing here parses or compares it.
     */
    public static String getMemberOverTime(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getString("member_over_time", "");
    }

    /**
     * Stores the string unchanged; null removes the key.
     */
    public static void setMemberOverTime(Context context, String overTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putString("member_over_time", overTime);
        editor.apply();
    }

    /**
     * open_times is an int written as given; incrementing is the caller's job.
     */
    public static void setOpenTimes(Context context, int times) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("open_times", times);
        editor.apply();
    }

    /**
     * Defaults to 1, so a read before any write already counts one opening, the same result as
     * after writing 1.
     */
    public static int getOpenTimes(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("open_times", 1);
    }

    /**
     * Getter and setter share the exact key like_chioce. Changing its spelling in only one of them
     * would make reads fall back to the default of 1.
     */
    public static void setLikeChioce(Context context, int choice) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("like_chioce", choice);
        editor.apply();
    }

    /**
     * Defaults to 1 rather than 0.
     */
    public static int getLikeChioce(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("like_chioce", 1);
    }

    /**
     * guide_count starts at 0 and guide_limit_count at 1, so before any write a count-versus-limit
     * check reads 0 against 1.
     */
    public static int getGuideCount(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("guide_count", 0);
    }

    public static void setGuideCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("guide_count", count);
        editor.apply();
    }

    /**
     * Returns 1 until setGuideLimitCount stores another value.
     */
    public static int getGuideLimitCount(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("guide_limit_count", 1);
    }

    public static void setGuideLimitCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("guide_limit_count", count);
        editor.apply();
    }

    /**
     * Writer for min_interval, which is read near the top of the class. It must be given a string
     * because getMinInterval reads it with getString.
     */
    public static void setMinInterval(Context context, String time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putString("min_interval", time);
        editor.apply();
    }

    /**
     * Writer for force_diff; it uses putLong to match getLong in getForceDiff.
     */
    public static void setForceDiff(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putLong("force_diff", time);
        editor.apply();
    }

    /**
     * Overwrites sign in system_config. Passing null removes the key, and getSign then returns its
     * literal default again.
     */
    public static void setSign(Context context, String sign) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putString("sign", sign);
        editor.apply();
    }
}
