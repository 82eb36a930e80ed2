/*
 * Full-screen viewer for the album pictures passed in by ImgContent, opening on the picture the
 * user tapped. It reads the list and start index from the intent and fills a gallery with 300 by
 * 300 images. It adds one dot per picture, and the dots follow the current selection; the back
 * button closes the viewer.
 */
package com.fenvatro.e201209201601453855;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvatro.adapter.FenvatroGalleryAdapter;
import com.fenvatro.bean.PicturesAlbums;
import com.fenvatro.widgetInit.FocusGallery;

import java.util.ArrayList;

public class ImgContentGallery extends Activity
{
	private Gallery gallery;
	private RadioButton[] gallery_point;
	private RadioGroup gallery_points;
	private LinearLayout layout;
	private LayoutInflater inflater;
	private Button back;
	private ArrayList<PicturesAlbums> aPAList = new ArrayList<PicturesAlbums>();
	private int num;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.imgcontnentgallery);
		inflater = LayoutInflater.from(getApplicationContext());
	    Intent intent = this.getIntent(); 
	    // Needs the aPAList and num extras; the unchecked cast relies on the sender having put in
	    // an ArrayList of PicturesAlbums.
	    aPAList = (ArrayList<PicturesAlbums>)intent.getExtras().get("aPAList");
	    num = intent.getExtras().getInt("num");
	    System.out.println("aPAList的长度"+aPAList.size());
	    for(int i = 0;i<aPAList.size();i++){
	    	System.out.println("aPALis"+aPAList.get(i).getImgUrl());
	    }
	    back = (Button) findViewById(R.id.backbutton);
	    back.setOnClickListener(new OnClickListener()
	    {
	    	@Override
	    	public void onClick(View arg0)
	    	{
	    		finish();
	    	}
	    });
	    gallery = (FocusGallery) findViewById(R.id.img_gallery);	
	    // 创建Gallery适配器，并设置用户界面为image_list.xml
	 	FenvatroGalleryAdapter fenvatroGalleryAdapter = new FenvatroGalleryAdapter(
	 					ImgContentGallery.this, R.layout.image_list, aPAList,R.id.imageList_img,1, gallery,300,300);
	 	// 把Gallery加载并显示到用户界面
	 	gallery.setAdapter(fenvatroGalleryAdapter);
	 	// num is the position tapped in ImgContent, so it indexes the same list.
	 	gallery.setSelection(num);
	 	gallery_points = (RadioGroup) findViewById(R.id.radio_group);
		gallery_point = new RadioButton[aPAList.size()];
		for (int i = 0; i < gallery_point.length; i++)
		{
			//Gallery下方小点的初始化
			layout = (LinearLayout) inflater.inflate(
					R.layout.gallery_icon, null);
			gallery_point[i] = (RadioButton) layout
			.findViewById(R.id.gallery_radiobutton);
			// 设置每一个点的id
			gallery_point[i].setId(i);
			// 设置每一个点的大小，及之间的间距
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(10, 10);
			params.setMargins(5, 0, 5, 0);
			gallery_point[i].setLayoutParams(params);
			gallery_point[i].setClickable(false);
			// Detached from the inflated layout first, since a view can belong to only one parent.
			layout.removeView(gallery_point[i]);
			gallery_points.addView(gallery_point[i]);
			// Set again on every pass; each version maps the selected position to the dot at that
			// index, whose id equals the index. With an empty list the loop doesn't run, and no
			// listener is set.
			gallery.setOnItemSelectedListener(new OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3)
				{
					gallery_points.check(gallery_point[position].getId());
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0)
				{
				}
			});
		}

	}

}
