/*
 * Binds one cell of a picture grid whose items share the BaseModulePic type, choosing the cell's
 * look and tap action by the item's runtime subtype. Material and local picture items show an
 * image loaded with Glide into the same ImageView. The camera, photo and open-file items instead
 * show one of three overlay layouts. Taps go to different methods of the optional
 * IModulePictureClickListener: picture items pass themselves, the camera and photo items call
 * methods without arguments, and the open-file item has no tap action.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.BaseModulePic
import com.daldania.digital.screen.bean.LocalPictureItem
import com.daldania.digital.screen.bean.MaterialItem
import com.daldania.digital.screen.bean.ModuleCameraItem
import com.daldania.digital.screen.bean.ModuleOpenFileItem
import com.daldania.digital.screen.bean.ModulePhotoItem
import com.daldania.digital.screen.utils.DensityUtil

import me.drakeet.multitype.ItemViewBinder

class ModulelItemViewBinder(val listener: IModulePictureClickListener?) :
    ItemViewBinder<BaseModulePic, ModulelItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_module_picture, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: BaseModulePic) {

        // Each branch sets all three overlays and the click, since a recycled holder may still show
        // or report an earlier item.
        if (entity is MaterialItem) {
            holder.rl_camera.visibility = View.GONE; holder.rl_photo.visibility = View.GONE; holder.rl_openfile.visibility = View.GONE
            // Material pictures load from source_title_image with Glide's default options, unlike
            // the local pictures below.
            Glide.with(holder.itemView.context).load(entity.source_title_image)
                .into(holder.iv_pic)
            holder.itemView.setOnClickListener { listener?.onModulePictureClick(entity) }
        } else if (entity is LocalPictureItem) {
            holder.rl_camera.visibility = View.GONE; holder.rl_photo.visibility = View.GONE; holder.rl_openfile.visibility = View.GONE
            holder.itemView.setOnClickListener { listener?.onModulePictureClick(entity) }
            // Local files are decoded at 72 dp square, converted to pixels by DensityUtil.dp2px,
            // then center-cropped and cached on disk. A placeholder is drawn until the bitmap is
            // ready.
            val requestOptions = RequestOptions()
            requestOptions.override(
                DensityUtil.dp2px(72),
                DensityUtil.dp2px(72)
            )
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
            requestOptions.centerCrop()
            requestOptions.placeholder(R.drawable.image_placeholder)

            // asBitmap loads the file at entity.path as a still bitmap, so an animated file shows
            // a single frame.
            Glide.with(holder.itemView.context)
                .asBitmap()
                .load(entity.path)
                .apply(requestOptions)
                .into(holder.iv_pic)
        } else if (entity is ModuleCameraItem) {
            holder.rl_camera.visibility = View.VISIBLE
            holder.rl_photo.visibility = View.GONE
            holder.rl_openfile.visibility = View.GONE
            // Camera and photo cells send no item data to the listener. Only the visible overlay
            // and the callback differ between them.
            holder.itemView.setOnClickListener { listener?.onModulePictureCameraClick() }
        } else if (entity is ModuleOpenFileItem) {
            holder.rl_openfile.visibility = View.VISIBLE
            holder.rl_camera.visibility = View.GONE; holder.rl_photo.visibility = View.GONE
            // Clears any listener left from an earlier binding of this holder, so tapping the
            // open-file cell triggers none of the callbacks.
            holder.itemView.setOnClickListener(null)
        } else if (entity is ModulePhotoItem) {
            // ModulePhotoItem is the last type checked. Any other BaseModulePic subtype matches no
            // branch and leaves the holder as it was last bound.
            holder.rl_photo.visibility = View.VISIBLE
            holder.rl_camera.visibility = View.GONE; holder.rl_openfile.visibility = View.GONE
            holder.itemView.setOnClickListener { listener?.onModulePicturePhotoClick() }
        }

    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Holds the picture view and the three overlay layouts that onBindViewHolder toggles.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val iv_pic: ImageView = view.findViewById(R.id.iv_pic)
        val rl_photo: RelativeLayout = view.findViewById(R.id.rl_photo)
        val rl_camera: RelativeLayout = view.findViewById(R.id.rl_camera)
        val rl_openfile: RelativeLayout = view.findViewById(R.id.rl_openfile)

    }
}
