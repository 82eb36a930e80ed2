/*
 * Lists Menus entries, each as a btn_layout row with an icon and a title. getView inflates a new
 * row on every call and ignores the recycled view, so no row carries state from another item. A
 * non-empty image URL is tagged onto the icon and loaded through AsyncImageLoader, and the
 * callback finds the icon again in listView by that URL.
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

import com.fenvatro.bean.Menus;
import com.fenvatro.e201209201601453855.R;
import com.fenvatro.image.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 
 * ListView Adapter
 * 
 *
 */
public class FenvatroLocalListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private int layoutID;
	private int imageID = 0;
	private ArrayList<Menus> menus;
	private ImageView imageView;
	private TextView[] textViews;
	private int[] textViewsID;
	private int[] textPosition;
	private int imagePosition;
	private ListView listView;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	/**
	 * Keeps the caller's list by reference; getCount and getView read it directly.
	 */
	public FenvatroLocalListAdapter(Context context, ArrayList<Menus> menus,ListView listView) {
		this.context=context;
		this.menus = menus;
		this.listView = listView;
		mInflater=LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,    View view,    ViewGroup parent) {
		// Inflating on every call discards any recycled view; this costs a layout inflation per
		// row but never shows a stale icon or title.
		view=mInflater.inflate(R.layout.btn_layout, null);
		TextView textView=(TextView) view.findViewById(R.id.text_of_btn);
		ImageView imageView=(ImageView) view.findViewById(R.id.tubiao);
		String imgUrl = menus.get(position).getImgUrl();
		
		// An empty URL skips loading, so the icon keeps whatever the layout defines.
		if (!imgUrl.equals("")) {
			imageView.setTag(imgUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imgUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String url) {
							// The lookup goes through listView by tag, so the image goes only to a
							// view whose tag is still this URL when the load ends.
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(url);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// Shows whatever loadDrawable returns now; a later result arrives through the callback
			// above.
			imageView.setImageDrawable(cachedImage);
		}
		textView.setText(menus.get(position).getTitle());
		
		return view;
	}
}
