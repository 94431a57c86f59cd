/*
 * Activity that queries the device image store in the background through a LoaderManager and a
 * CursorLoader, newest images first. When the cursor arrives, each row's id, display name and date
 * added become an ImageItem in mImageItems. For each row, Glide also loads that image's URI into
 * the single imageView. Each request replaces the one before it on that view, so the view ends on
 * the last row, which is the oldest image. initContent is a separate helper that queries every
 * column of every image and logs each value.
 */
package com.daldania.digital.screen.test

import android.annotation.SuppressLint
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.bumptech.glide.Glide
import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.R

import java.util.ArrayList

class PictureListActivity : AppCompatActivity() {
    /**
     * Filled row by row in onLoadFinished and never cleared in this class.
     */
    private val mImageItems: MutableList<ImageItem> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_list)
        init()
    }

    private fun init() {
        // The id names this loader within the activity's LoaderManager. initLoader reuses an
        // existing loader with this id instead of starting a new query, for example after a
        // configuration change.
        val LOADER_ID = 1
        val loaderManager: LoaderManager = LoaderManager.getInstance(this)
        loaderManager.initLoader(LOADER_ID, null, object : LoaderManager.LoaderCallbacks<Cursor?> {
            // The projection order fixes the column indexes that onLoadFinished reads by position:
            // 0 is _ID, 1 is DISPLAY_NAME and 2 is DATE_ADDED.
            @SuppressLint("Range")
            override fun onCreateLoader(id: Int, args: Bundle?): CursorLoader {
                // 创建CursorLoader对象
                return CursorLoader(MyApplication.getInstance(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  // 查询数据的Uri
                    arrayOf(
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED
                    ),  // 需要查询的字段
                    null,  // WHERE 子句，null表示查询所有数据
                    null,  // WHERE 子句的参数，null表示无参数
                    MediaStore.Images.Media.DATE_ADDED + " DESC" // 按照添加日期降序排序
                )
            }


            @SuppressLint("Range")
            override fun onLoadFinished(loader: Loader<Cursor?>, cursor: Cursor?) {
                // 处理查询结果
                if (cursor != null) {
                    // The loader owns the cursor and hands the same one in again, for example
                    // after a configuration change, so it is read from its start and left open.
                    cursor.moveToPosition(-1)
                    // On an empty cursor moveToNext returns false at once, so no item is added and
                    // the view is left untouched.
                    while (cursor.moveToNext()) {
                        // 获取每张图片的ID和URI
                        val id = cursor.getString(0)
                        // The row id is appended to the collection URI, so id 42 gives
                        // EXTERNAL_CONTENT_URI/42, the content URI of that single image.
                        val uri: Uri =
                            Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                        // 获取每张图片的标题和添加日期
                        val title = cursor.getString(1)
                        // MediaStore stores DATE_ADDED in seconds since the epoch, not
                        // milliseconds.
                        val date = cursor.getLong(2)
                        // 创建ImageItem对象并添加到列表
                        val item = ImageItem(uri, title, date)
                        mImageItems.add(item)

                        // Each row sends a new Glide request into the same view, and Glide cancels
                        // the earlier request for that view.
                        Glide.with(MyApplication.getInstance()).load(uri).into(
                            findViewById(R.id.imageView)
                        )
                    }
                }
            }

            // Nothing here keeps the cursor beyond onLoadFinished, so a reset has nothing to
            // release.
            override fun onLoaderReset(loader: Loader<Cursor?>) {}
        })
    }

    /**
     * Queries all columns with no selection and no sort order, then logs every column of every row
     * as name ----> value.
     */
    @SuppressLint("Range")
    private fun initContent() {
        val contentResolver = getContentResolver()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The !! throws a NullPointerException if the query returns null.
        val cursor: Cursor = contentResolver.query(uri, null, null, null, null)!!
        val columnNames = cursor.columnNames
        while (cursor.moveToNext()) {
            for (columnName in columnNames) {
                // Every name comes from the cursor itself, so getColumnIndex always finds it; this
                // is why the Range lint check, which warns about a possible -1 index, is
                // suppressed here.
                Log.d(
                    "Picture==",
                    columnName + " ----> " + cursor.getString(cursor.getColumnIndex(columnName))
                )
            }
        }
    }
}
