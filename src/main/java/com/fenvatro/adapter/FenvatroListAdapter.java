/*
 * Supplies a ListView with rows for a list of Channel, each inflated from the layout ID given by
 * the caller. With a non-zero image view ID, getView requests the channel's image from
 * AsyncImageLoader and tags the view with the URL so the callback can find the row still showing
 * it. It then writes the channel title into each text view whose ID is non-zero. The second
 * constructor leaves imageID at zero, which makes getView skip the image work and any use of
 * listView.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.Channel;
import com.fenvatro.image.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 
 * ListView Adapter
 * 
 *
 */
public class FenvatroListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	private int layoutID;
	
	private int imageID = 0;
	
	private ArrayList<Channel>	arrayList;

	
	private ImageView imageView;
	
	private TextView[] textViews;
	
	private int[] textViewsID;
	
	private int[] textPosition;
	
	private int imagePosition;
	
	private ListView listView;
	
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	/**
	 * The image and text position arguments are stored in imagePosition and textPosition, which
	 * getView does not read.
	 */
	public FenvatroListAdapter(Context context, int Xml_ID, ArrayList<Channel> arrayList,int ImgID,int ImgPostio,int[] textViewsID,int[] textPostion,ListView listView) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = Xml_ID;
		this.arrayList = arrayList;
		this.listView = listView;
		imageID=ImgID;
		imagePosition=ImgPostio;
		this.textViewsID = textViewsID;
		textPosition = textPostion;
	}
	/**
	 * Text-only variant: imageID stays zero and listView is never set.
	 */
	public FenvatroListAdapter(Context context, int Xml_ID, ArrayList<Channel> arrayList,int[] textViewsID,int[] textPostion) {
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
			// A recycled row is reused as is, so its image and text must be overwritten below.
			convertview = mInflater.inflate(layoutID,null);
		}
		if (imageID!=0) {
			imageView = (ImageView)convertview.findViewById(imageID);
			String imgUrl = arrayList.get(position).getImgUrl();
			// The callback matches views by this tag, so a recycled row whose tag has moved on to
			// another URL will not take this image.
			imageView.setTag(imgUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imgUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String url) {
							// Looks the view up in listView at callback time rather than trusting
							// imageView, which the next getView call overwrites.
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(url);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// Replaces the recycled row's previous image at once with whatever loadDrawable
			// returns; a later result arrives through the callback.
			imageView.setImageDrawable(cachedImage);
		}
		if (textViewsID!=null) {
			// A fresh array per call, holding only this row's views.
			textViews = new TextView[textViewsID.length];
		}
		for (int i = 0; i < textViews.length; i++) {
			// Zero IDs are skipped; every non-zero ID gets the same title text.
			if (textViewsID[i]!=0) {
				textViews[i] = (TextView) convertview.findViewById(textViewsID[i]);
				textViews[i].setText(arrayList.get(position).getTitle().toString());
			}
		}
		return convertview;
	}
}
