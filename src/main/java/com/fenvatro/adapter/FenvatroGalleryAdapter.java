/*
 * Supplies a Gallery with pictures from a list of PicturesAlbums, one inflated layout per item.
 * Each picture URL is first rewritten by ZoomImage.imageZoomUrl with the width and height given to
 * the first constructor. The rewritten URL is both the load key passed to AsyncImageLoader and the
 * tag that the callback uses to find the gallery's image view. The second constructor leaves
 * imageID at zero, so getView then returns the inflated layout without filling it.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.PicturesAlbums;
import com.fenvatro.image.AsyncImageLoader;
import com.fenvatro.image.ZoomImage;

import java.util.ArrayList;

/**
 * 
 * 图片轮播Adapter
 * 
 *
 */
public class FenvatroGalleryAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	/**
	 * Width and height handed to imageZoomUrl for every picture.
	 */
	private int mWeight,mHeight;
	
	private int layoutID;
	
	private int imagePosition;
	
	private int imageID = 0;
	
	private ArrayList<PicturesAlbums>	arrayList;
	
	private ImageView imageView;
	
	private TextView[] textViews;
	
	private int[] textViewsID;
	private int[] textPosition;
	
	private Gallery gallery;
	
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	public FenvatroGalleryAdapter(Context context, int Xml_ID, ArrayList<PicturesAlbums> arrayList,int ImgID,int ImgPostio,Gallery gallery,int Width,int Height) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = Xml_ID;
		this.arrayList = arrayList;
		this.gallery = gallery;
		mWeight=Width;
		mHeight=Height;
		imageID=ImgID;
		imagePosition=ImgPostio;
	}
	/**
	 * With imageID left at zero, getView never reads the image fields, and it does not read the
	 * text arrays either.
	 */
	public FenvatroGalleryAdapter(Context context, int Xml_ID, ArrayList<PicturesAlbums> arrayList,int[] textViewsID,int[] textPostion) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = Xml_ID;
		this.arrayList = arrayList;
		this.textViewsID = textViewsID;
		textPosition = textPostion;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,    View convertview,    ViewGroup parent) {
		if (convertview==null) {
			// A recycled view keeps its old image until the load below replaces it.
			convertview = mInflater.inflate(layoutID,null);
		}
		if (imageID!=0) {
			imageView = (ImageView)convertview.findViewById(imageID);
			ZoomImage zoomImage = new ZoomImage();
			// The tag and the load key are the same rewritten string, so the callback's
			// findViewWithTag(url) can match the view.
			String imgUrl = zoomImage.imageZoomUrl(arrayList.get(position).getImgUrl(),mWeight,mHeight);
			imageView.setTag(imgUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imgUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String url) {
							// Looks the view up in the gallery at callback time instead of holding
							// onto imageView, because that field is overwritten on every getView
							// call.
							ImageView imageViewByTag = (ImageView) gallery
									.findViewWithTag(url);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// Whatever loadDrawable returns now replaces the recycled view's old picture; the
			// callback sets a later result.
			imageView.setImageDrawable(cachedImage);
		}
		return convertview;
	}
}
