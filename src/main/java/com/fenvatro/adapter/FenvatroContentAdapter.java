/*
 * Supplies a ListView with rows for a list of ContentTitleInformation, each row inflated from the
 * layout ID given to the constructor. getView reuses a recycled row or inflates a new one. When an
 * image view ID was given, it starts an image load through AsyncImageLoader, and it writes the
 * item's title into every text view whose ID is non-zero. A loaded image reaches its row through
 * the callback, which finds the image view by the URL stored as its tag. addView appends to the
 * same list that getCount and getView read.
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

import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.image.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 
 * 标题 ListView Adapter
 * 
 *
 */
public class FenvatroContentAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	private int layoutID;
	
	/**
	 * Zero means the row has no image view; the second constructor leaves it at zero, so getView
	 * then skips the image block and never needs listView.
	 */
	private int imageID = 0;
	
	private ArrayList<ContentTitleInformation>	arrayList;
	
	private ImageView imageView;
	
	private TextView[] textViews;
	
	private int[] textViewsID;
	
	private ListView listView;
	
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	public FenvatroContentAdapter(Context context, int Xml_ID, ArrayList<ContentTitleInformation> arrayList,int ImgID,int ImgPostio,int[] textViewsID,int[] textPostion,ListView listView) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = Xml_ID;
		this.arrayList = arrayList;
		this.listView = listView;
		imageID=ImgID;
		this.textViewsID = textViewsID;
	}
	public FenvatroContentAdapter(Context context, int Xml_ID, ArrayList<ContentTitleInformation> arrayList,int[] textViewsID,int[] textPostion) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = Xml_ID;
		this.arrayList = arrayList;
		this.textViewsID = textViewsID;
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
			// A recycled row is reused as it is, so every view it holds must be overwritten below
			// or it keeps the previous item's content.
			convertview = mInflater.inflate(layoutID,null);
		}
		if (imageID!=0) {
			imageView = (ImageView)convertview.findViewById(imageID);
			String imgUrl = arrayList.get(position).getImgUrl();
			// The tag ties the view to this URL; if the row is recycled for another item before
			// the load ends, its tag changes and the callback no longer finds it, so the late
			// image is dropped.
			imageView.setTag(imgUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imgUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String url) {
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(url);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// Whatever loadDrawable returns right away replaces the recycled row's old image; the
			// callback fills in a later result.
			imageView.setImageDrawable(cachedImage);
		}
		if (textViewsID!=null) {
			// A fresh array on each call; it only holds the lookups for the current row.
			textViews = new TextView[textViewsID.length];
		}
		for (int i = 0; i < textViews.length; i++) {
			// Zero entries are skipped, so IDs {R.id.title, 0} fill only the first view, and each
			// filled view gets the same title.
			if (textViewsID[i]!=0) {
				textViews[i] = (TextView) convertview.findViewById(textViewsID[i]);
				textViews[i].setText(arrayList.get(position).getTitle().toString());
			}
		}
		return convertview;
	}

	/**
	 * Only appends; the list shows the new row after notifyDataSetChanged is called.
	 */
	public void addView(ContentTitleInformation Views) {
		arrayList.add(Views);
	}
}
