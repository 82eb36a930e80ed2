/*
 * Supplies a ListView with rows for a list of ImgTitleInformation, each inflated from a
 * caller-given layout. If an image view ID was given, getView loads the item's image by its URL
 * through AsyncImageLoader and tags the view with that URL so the callback can find it. Then each
 * non-zero text view ID is filled: the view with ID R.id.title gets the title and every other view
 * gets the price. The second constructor leaves imageID at zero, so its rows get text only.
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

import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.e201209201601453855.R;
import com.fenvatro.image.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 
 * 网络图片 ListView Adapter
 * 
 *
 */
public class FenvatroImg_List_Adapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	private int layoutID;
	
	private int imageID = 0;
	
	private ArrayList<ImgTitleInformation>	arrayList;
	
	private ImageView imageView;
	
	private TextView[] textViews;
	
	private int[] textViewsID;
	
	private int[] textPosition;
	
	private int imagePosition;
	
	private ListView listView;
	
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	
	/**
	 * The layout named by Xml_ID must contain ImgID and every non-zero ID in texViewsID, since
	 * getView looks each of them up in the inflated row.
	 */
	public FenvatroImg_List_Adapter(Context context, int Xml_ID, ArrayList<ImgTitleInformation> arrayList,int ImgID,int[] texViewsID,ListView listView) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = Xml_ID;
		this.arrayList = arrayList;
		this.listView = listView;
		imageID=ImgID;
		this.textViewsID = texViewsID;
	}
	/**
	 * Text-only variant: imageID stays zero and listView is never set, so getView skips the image
	 * block.
	 */
	public FenvatroImg_List_Adapter(Context context, int Xml_ID, ArrayList<ImgTitleInformation> arrayList,int[] textViewsID) {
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
			convertview = mInflater.inflate(layoutID,null);
		}
		if (imageID!=0) {
			imageView = (ImageView)convertview.findViewById(imageID);
			// The URL is used unchanged, with no imageZoomUrl rewrite as in the grid adapter.
			String imgUrl = arrayList.get(position).getImgUrl();
			// The tag ties this view to the URL; if the row is recycled before the load ends, the
			// callback finds no view with that tag and the image is dropped.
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
			// Replaces the recycled row's old picture with whatever loadDrawable returns now.
			imageView.setImageDrawable(cachedImage);
		}
		if (textViewsID!=null) {
			// Rebuilt on every call; it holds only the current row's lookups.
			textViews = new TextView[textViewsID.length];
		}
		for (int i = 0; i < textViews.length; i++) {
			if (textViewsID[i]!=0) {
				textViews[i] = (TextView) convertview.findViewById(textViewsID[i]);
				// The check is by view ID: with IDs {R.id.title, R.id.price}, the first view gets
				// the title and the second the price followed by a space. The concatenation makes
				// the value a String, so setText does not take it as a resource ID.
				if(textViewsID[i]==R.id.title)
					textViews[i].setText(arrayList.get(position).getTitle().toString());
				else
					textViews[i].setText(arrayList.get(position).getPrice()+" ");
			}
		}
		return convertview;
	}

	/**
	 * Only appends; the row appears after notifyDataSetChanged.
	 */
	public void addView(ImgTitleInformation Views) {
		arrayList.add(Views);
	}
}
