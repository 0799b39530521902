/*
 * Shows a bookmark passed in the launching intent, lets the user edit its note and open its
 * chapter in the reader, and saves it to or deletes it from the database. readIntentExtras fills
 * bookmark and editPos from the intent, and initView reads bookmark with !!, so it needs that
 * field set first. Save and delete run the DAO call on the IO dispatcher, post a LiveEventBus
 * event carrying editPos, then finish. The companion helpers take the activity as a parameter to
 * reach its private state.
 */
package uni.UNIDF2211E.ui.book.bookmark

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Bookmark
import uni.UNIDF2211E.databinding.ActivityBookmarkDetailBinding
import uni.UNIDF2211E.ui.book.read.ReadBookActivity

class BookmarkDetailActivity : BaseActivity<ActivityBookmarkDetailBinding>() {

    private var bookmark: Bookmark? = null

    /**
     * Starts at -1 and becomes -1 again when the intent has no "editPos" extra; it becomes null
     * only when readIntentExtras gets a null intent.
     */
    private var editPos: Int? = -1
    private val viewModel by viewModels<AllBookmarkViewModel>()

    /**
     * Registered as a field initializer so registration happens before the activity starts. Each
     * result is forwarded to handleResult.
     */
    private val readBookLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onResultReceived(it)
    }

    override val binding by lazy { ActivityBookmarkDetailBinding.inflate(layoutInflater) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        readIntentExtras(intent)
    }

    fun handleWindowInsets(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
    }

    private fun readIntentExtras(intent: Intent? = null) {
        // This is null when the "key" extra is absent, and the !! reads in initView and the save
        // and delete helpers would then throw.
        bookmark = intent?.getParcelableExtra<Bookmark>("key")
        editPos = intent?.getIntExtra("editPos", -1)
    }

    private fun openChapterInReader() {
        // The bookmark's chapter index and position are passed so the reader opens at the
        // bookmarked spot.
        readBookLauncher.launch(Intent(this, ReadBookActivity::class.java).putExtra("openChapter", true)
            .putExtra("index", bookmark!!.chapterIndex).putExtra("chapterPos", bookmark!!.chapterPos))
    }

    override fun initView() {
        with(binding) {
            btnBack.setOnClickListener { closeActivity(this@BookmarkDetailActivity, it) }
            tvChapterName.text = bookmark!!.chapterName
            tvBookName.text = bookmark!!.bookName
            tvBookText.text = bookmark!!.bookText
            etContent.setText(bookmark!!.content)
            btnOpenChapter.setOnClickListener { handleOpenChapter(this@BookmarkDetailActivity, it) }
            ivSave.setOnClickListener { saveBookmark(this@BookmarkDetailActivity) }
            ivDelete.setOnClickListener { deleteBookmark(this@BookmarkDetailActivity, it) }
        }
    }

    companion object {
        fun start(context: Context, key: Bookmark?, pos: Int?) {
            context.startActivity(Intent(context, BookmarkDetailActivity::class.java).apply {
                // This flag allows start to be called with a context that is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("key", key)
                putExtra("editPos", pos)
            })
        }

        private fun onResultReceived(result: ActivityResult) {
            handleResult(result)
        }

        private fun closeActivity(activity: BookmarkDetailActivity, view: View) {
            activity.finish()
        }

        private fun handleOpenChapter(activity: BookmarkDetailActivity, view: View) {
            activity.openChapterInReader()
        }

        private fun saveBookmark(activity: BookmarkDetailActivity) {
            with(activity) {
                // Copies the views' current text back into the bookmark before inserting it. A
                // null text is stored as an empty string.
                bookmark!!.bookText = binding.tvBookText.text?.toString() ?: ""
                bookmark!!.content = binding.etContent.text?.toString() ?: ""
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        appDb.bookmarkDao.insert(bookmark!!)
                    }
                    // Receivers get the saved bookmark together with its list position. For
                    // example, (bookmark, 3) refers to the row at position 3.
                    LiveEventBus.get<Pair<Bookmark?, Int?>>("REFRESH_BOOKMARK").post(
                        Pair(bookmark, editPos)
                    )
                    // This line runs only after the insert finishes, because withContext suspends
                    // until the IO block returns.
                    finish()
                }
            }
        }

        private fun deleteBookmark(activity: BookmarkDetailActivity, view: View) {
            with(activity) {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        appDb.bookmarkDao.delete(bookmark!!)
                    }
                    // Only the position is posted, so receivers remove the row by its index.
                    LiveEventBus.get<Int?>("DELETE_BOOKMARK").post(editPos)
                    finish()
                }
            }
        }

        private fun handleResult(result: ActivityResult) {
            // The reader's result is not used.
        }
    }

}
