/*
 * Feeds a Gallery from an in-memory list of Bitmaps and makes it loop: getCount reports
 * Integer.MAX_VALUE, and positions are reduced modulo the list size. getView builds a new
 * ImageView each time, shows the bitmap stretched with FIT_XY, and sizes it by converting mWeight
 * and mHeight with Tool.dp2px. The first constructor stores the context that getView uses to build
 * views and read resources.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.function.Tool;
import com.fenvatro.image.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 
 * 图片轮播Adapter
 * 
 *
 */
public class FenvatroMainGalleryAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;

	/**
	 * Cell width and height, passed through Tool.dp2px before use.
	 */
	private int mWeight,mHeight;
	
	private int layoutID;
	
	private int imagePosition;
	
	private int imageID = 0;
	
	private ArrayList<Bitmap>	arrayList;
	
	private ImageView imageView;
	
	private TextView[] textViews;
	
	private int[] textViewsID;
	private int[] textPosition;
	
	private Gallery gallery;
	private Context context;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	public FenvatroMainGalleryAdapter(Context context, int Xml_ID, ArrayList<Bitmap> arrayList2,int ImgID,int ImgPostio,Gallery gallery,int Width,int Height) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = Xml_ID;
		this.arrayList = arrayList2;
		this.gallery = gallery;
		mWeight=Width;
		mHeight=Height;
		imageID=ImgID;
		this.context=context;
		imagePosition=ImgPostio;
	}
	public FenvatroMainGalleryAdapter(Context context, int Xml_ID, ArrayList<Bitmap> arrayList,int[] textViewsID,int[] textPostion) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = Xml_ID;
		this.arrayList = arrayList;
		this.textViewsID = textViewsID;
		textPosition = textPostion;
	}

	/**
	 * MAX_VALUE lets the gallery scroll endlessly, and getItem and getView wrap positions onto the
	 * real list.
	 */
	@Override
	public int getCount() {
		// 循环轮播
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 3 bitmaps, position 7 gives 7 % 3 = 1, the second bitmap. An empty list throws
		// ArithmeticException here, so the list must hold at least one bitmap.
		return arrayList.get(position%arrayList.size());
	}

	@Override
	public long getItemId(int position) {
		// Returns the raw position, so ids keep growing as the gallery scrolls rather than
		// repeating with the bitmaps.
		return position;
	}

	@Override
	public View getView(int position,    View convertview,    ViewGroup parent) {
		

		// A new view on every call; convertview is not reused, so a recycled view never shows
		// another position's bitmap.
		ImageView iView=new ImageView(context);
		// A transparent background leaves the gallery behind the view visible wherever the bitmap
		// does not cover it.
		iView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		// The same modulo as getItem, so a position and its view always point to one bitmap.
		iView.setImageBitmap(arrayList.get(position%arrayList.size()));
		// FIT_XY stretches the bitmap to fill the cell exactly and does not keep its aspect ratio.
		iView.setScaleType(ImageView.ScaleType.FIT_XY);
		//设置Gallery布局参数
		iView.setLayoutParams(new Gallery.LayoutParams(Tool.dp2px(context, mWeight),Tool.dp2px(context, mHeight)));
		return iView;
	}
	
	public class viewHolder{
		private ImageView iView;
	}
}
