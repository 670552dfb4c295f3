/*
 * Shows ImageData entries as receipt cards, each with a bitmap, a numbered title and a delete
 * button. Both addData and delete clicks change the photos list. After each change the whole list
 * is redrawn, and dataSourceEmpty, if set, is told whether photos is now empty.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrimex.passenger.R

class PhotoReceiptRecyclerViewAdapter(var photos: MutableList<ImageData> = mutableListOf()) :
    RecyclerView.Adapter<PhotoReceiptRecyclerViewAdapter.ImageItemViewHolder>() {

    /**
     * Listener told after each add or delete; when null, nobody is told.
     */
    var dataSourceEmpty: DataSourceEmpty? = null

    /**
     * New photos are appended after the existing ones; even an empty input redraws the list and
     * reports whether it is empty.
     */
    fun addData(images: List<ImageData>) {
        photos.addAll(images)
        notifyDataSetChanged()
        dataSourceEmpty?.dataEmpty(photos.isEmpty())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_receipt, parent, false)
        return ImageItemViewHolder(view)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onBindViewHolder(holder: ImageItemViewHolder, position: Int) {
        holder.bind(photos[position], position)
    }

    inner class ImageItemViewHolder(private val holderView: View) :
        RecyclerView.ViewHolder(holderView) {
        fun bind(imageData: ImageData, position: Int) {
            holderView.findViewById<ImageView>(R.id.photoImage)
                .setImageBitmap(imageData.imageBitmap)
            holderView.findViewById<TextView>(R.id.imageTitle).text =
                "Proof of Receipt ${position + 1}"
            holderView.findViewById<ImageButton>(R.id.deleteButton).setOnClickListener {
                photos.removeAt(position)
                notifyDataSetChanged()
                dataSourceEmpty?.dataEmpty(photos.isEmpty())
            }
        }
    }
}
