/*
 * Declares the Room database over ten entity tables and hands out one built instance per
 * Application context. appDb routes every access through get, whose first check is a plain field
 * read with no lock. The schema is version 1 and not exported. RuleConverters supplies the type
 * conversions Room uses for entity fields.
 */
package uni.UNIDF2211E.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import uni.UNIDF2211E.App
import uni.UNIDF2211E.data.dao.BookChapterDao
import uni.UNIDF2211E.data.dao.BookDao
import uni.UNIDF2211E.data.dao.BookHiddenDao
import uni.UNIDF2211E.data.dao.BookSourceDao
import uni.UNIDF2211E.data.dao.BookmarkDao
import uni.UNIDF2211E.data.dao.CacheDao
import uni.UNIDF2211E.data.dao.ReadRecordDao
import uni.UNIDF2211E.data.dao.ReplaceRuleDao
import uni.UNIDF2211E.data.dao.SearchBookDao
import uni.UNIDF2211E.data.dao.SearchKeywordDao
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.data.entities.BookHidden
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.data.entities.Bookmark
import uni.UNIDF2211E.data.entities.Cache
import uni.UNIDF2211E.data.entities.ReadRecord
import uni.UNIDF2211E.data.entities.ReplaceRule
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.data.entities.SearchKeyword
import uni.UNIDF2211E.data.entities.rule.RuleConverters

/**
 * The app's database ("app.db"). DAO methods are plain (non-suspend) calls: several callers run
 * them on the main thread or on OkHttp threads, so main-thread queries are allowed.
 */
val appDb: AppDatabase
    get() = AppDatabase.get(App.instance())

/**
 * Raising version makes devices holding an older file take the destructive fallback set in get.
 */
@Database(
    entities = [
        Book::class,
        BookChapter::class,
        BookSource::class,
        SearchBook::class,
        Cache::class,
        ReplaceRule::class,
        Bookmark::class,
        ReadRecord::class,
        BookHidden::class,
        SearchKeyword::class,
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(RuleConverters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract val bookDao: BookDao
    abstract val bookChapterDao: BookChapterDao
    abstract val searchBookDao: SearchBookDao
    abstract val cacheDao: CacheDao
    abstract val replaceRuleDao: ReplaceRuleDao
    abstract val bookmarkDao: BookmarkDao
    abstract val readRecordDao: ReadRecordDao
    abstract val bookHiddenDao: BookHiddenDao

    // The callers use both `appDb.bookSourceDao` and `appDb.getBookSourceDao()` (and the same
    // for the keyword DAO): one abstract getter, and a property under another JVM name.
    abstract fun getBookSourceDao(): BookSourceDao

    // The JvmName stops this getter from clashing on the JVM with getBookSourceDao(), since both
    // would otherwise compile to getBookSourceDao.
    @get:JvmName("bookSourceDaoProperty")
    val bookSourceDao: BookSourceDao
        get() = getBookSourceDao()

    abstract fun getSearchKeywordDao(): SearchKeywordDao

    // Avoids the same JVM name clash for the keyword DAO.
    @get:JvmName("searchKeywordDaoProperty")
    val searchKeywordDao: SearchKeywordDao
        get() = getSearchKeywordDao()

    companion object {
        const val DATABASE_NAME = "app.db"

        // Volatile, so the unlocked first check sees a fully built database published by another
        // thread.
        @Volatile
        private var instance: AppDatabase? = null
        // The context the current instance was built for; compared by identity, not by equality.
        private var owner: Context? = null

        /**
         * The database of [app]. It is made once per Application object (a test that starts a
         * new Application gets a new database handle).
         */
        fun get(app: Context): AppDatabase {
            // Fast path with no lock; the check is repeated under the lock, so two threads racing
            // here build only one database.
            instance?.let { if (owner === app) return it }
            synchronized(this) {
                instance?.let { if (owner === app) return it }
                // allowMainThreadQueries lets the plain DAO calls run on the UI thread;
                // fallbackToDestructiveMigration drops and recreates all tables, losing their
                // rows, when the stored version differs and no migration exists.
                val db = Room.databaseBuilder(app, AppDatabase::class.java, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
                owner = app
                instance = db
                return db
            }
        }
    }
}
