/*
 * Fills a GridView with product cells from grid_row, each showing a scaled image, a title and a
 * price. When Page is above zero and the static flag Public.display is true, one extra cell
 * follows the items, showing a progress bar and no price heading. getCount, getItemViewType and
 * getViewTypeCount all test the same condition so that the count and the view types agree.
 * deleteview flips Public.display, which every class reading that flag shares. Images are
 * requested through imageZoomUrl at 130 by 130 and loaded by AsyncImageLoader, with the URL tag
 * matching each callback to its cell.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.e201209201601453855.R;
import com.fenvatro.function.Public;
import com.fenvatro.image.AsyncImageLoader;
import com.fenvatro.image.ZoomImage;

import java.util.ArrayList;

/**
 * 
 * 网络图片 GridView Adapter
 * 
 *
 */
public class FenvatroImg_Grid_Adapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	private int layoutID;
	
	private int imageID = 0;
	
	private ArrayList<ImgTitleInformation>	arrayList;
	
	private ImageView imageView;
	
	private TextView[] textViews;
	
	private int[] textViewsID;
	
	private int[] textPosition;
	
	private int imagePosition;
	
	private GridView gridView;
	
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	
	private Boolean display = true;
	
	/**
	 * Page number from the constructor; here only whether it is above zero matters.
	 */
	private int Page;
	
	private class ViewHolder{
		ImageView imageView;
		TextView title;
		TextView price;
		TextView pricehead;
		ProgressBar progressBar;
	}
	
	/**
	 * A field, not a local: getView overwrites it on every call, so it is valid only within one
	 * call.
	 */
	ViewHolder viewHolder=null;
	public FenvatroImg_Grid_Adapter(Context context,  ArrayList<ImgTitleInformation> arrayList, GridView gridView,int page ) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayList = arrayList;
		this.gridView = gridView;
		Page=page;
	}

	@Override
	public int getCount() {
		// 多出的一项为“加载更多”
		if(Page > 0 && Public.display){
			// With 10 items, Page 2 and display true this returns 11; position 10 is the extra
			// cell.
			return arrayList.size() + 1;
		}else
			return arrayList.size() ;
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
	public int getItemViewType(int position) {
		if (Page > 0 && Public.display) {
			// Only the last position is type 1; with 11 cells, positions 0 to 9 are type 0 and
			// position 10 is type 1.
			return position < getCount() - 1? 0 : 1;
		} else{
			// BaseAdapter's default, which puts every cell in one type, type 0.
			return super.getItemViewType(position);
		}
	}
	@Override
	public int getViewTypeCount() {
		if (Page > 0 && Public.display) {
			// Two types keep recycled item cells and the extra cell in separate pools, so one is
			// not handed back as the other.
			return 2;
		} else
			return super.getViewTypeCount();
	}
	@Override
	public View getView(int position,    View convertview,    ViewGroup parent) {
		if (convertview==null) {
			viewHolder=new ViewHolder();
			convertview = mInflater.inflate(R.layout.grid_row,null);
			viewHolder.imageView=(ImageView) convertview.findViewById(R.id.grid_img);
			viewHolder.title=(TextView) convertview.findViewById(R.id.title);
			viewHolder.price=(TextView) convertview.findViewById(R.id.price);
			viewHolder.pricehead=(TextView) convertview.findViewById(R.id.price_head);
			viewHolder.progressBar=(ProgressBar) convertview.findViewById(R.id.grid_progress);
			convertview.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertview.getTag();
		}
		
		
		// Only type 0 cells index arrayList; the extra cell's position equals the list size and
		// has no item behind it.
		if (getItemViewType(position) == 0) {
			ZoomImage zoomImage = new ZoomImage();
			// 130 and 130 are the width and height passed to imageZoomUrl; the same string becomes
			// the tag, so the callback can match it.
			String imgUrl = zoomImage.imageZoomUrl(arrayList.get(position).getImgUrl(),130,130);
			viewHolder.title.setText(arrayList.get(position).getTitle());
			// String.valueOf turns the price into text, because a number passed to setText would
			// be taken as a resource ID.
			viewHolder.price.setText(String.valueOf(arrayList.get(position).getPrice()));
			viewHolder.imageView.setTag(imgUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imgUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String url) {
							ImageView imageViewByTag = (ImageView) gridView
									.findViewWithTag(url);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			viewHolder.imageView.setImageDrawable(cachedImage);
		}else{
			// Both types inflate grid_row. The extra cell hides the price heading and shows the
			// progress bar.
			viewHolder.imageView.setBackgroundResource(R.drawable.grid_view_add);
			viewHolder.pricehead.setVisibility(View.GONE);
			viewHolder.progressBar.setVisibility(View.VISIBLE);
		}
		return convertview;
	}

	/**
	 * Appends at the end of the list; textPostio does not change where the item goes.
	 */
	public void addView(ImgTitleInformation Views, int textPostio) {
		arrayList.add(Views);
	}
	public void deleteview(int position) {
		// 0 turns the extra cell off and 1 turns it on; any other value leaves Public.display as
		// it is. Because the flag is static, the change reaches every adapter that reads it, and
		// the grid shows it after notifyDataSetChanged.
		switch (position) {
		case 0:
			Public.display = false;
			break;
		case 1:
			Public.display = true;
			break;
		}
	}
}
