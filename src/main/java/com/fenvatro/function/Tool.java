/*
 * Fetches images with an on-disk cache under Public.ImageCache and converts between dp and pixels.
 * GetInternetImg looks for a file named after the last URL segment and decodes it if present.
 * Otherwise it downloads the image into that file and decodes the saved copy. Its logging depends
 * on the Public debug flags.
 */
package com.fenvatro.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fenvatro.e201209201601453855.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Tool {
	/**
	 * 获取网络图片
	 * 
	 * @param urlpath
	 *            图片路径
	 * @param context
	 *            上下文
	 * @return 获取到的图片
	 */
	public static Bitmap GetInternetImg(String urlpath, Context context) {
		if(Public.Debug_State){
		Log.v(Public.Debug_Tag, "网络图片的URL地址为：" + urlpath);}
		// Only the part after the last slash names the cache file, so "a/b/c.png" gives "c.png".
		// Two URLs ending in the same name therefore share one file.
		String ImgName = urlpath
				.substring(urlpath.lastIndexOf("/") + 1);// 获取图片的名称
		File file = new File(Public.ImageCache(), ImgName);// 定义图片的全部路径
		if(Public.Debug_State){
		Log.v(Public.Debug_Tag, "图片保存的目录为：" + file.getPath());}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;// Boolean为true只获取宽高，不获取图片内容。
		opts.inSampleSize = 1;
		if (file.exists()) {// 判断图片是否已经存在
			if(Public.Debug_State){
			Log.v(Public.Debug_Tag, "图片已在SD卡中");}
			return BitmapFactory.decodeFile(file.getPath(), opts);// 存在则加载
		} else {
			try {
				if(Public.Debug_State){
				Log.v(Public.Debug_Tag, "图片不在SD卡中");}
				URL url = new URL(urlpath);// url地址
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();// 打开http连接
				conn.setConnectTimeout(5000);// 设置连接超时时间
				conn.setRequestMethod("GET");// 设置请求方式，一定要大写
				conn.setDoInput(true);// 允许取入输入流
				// Any other status skips the download and falls through to the final return null.
				if (conn.getResponseCode() == 200) {// 返回200表示请求成功
					InputStream inputStream = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[1024];
						int len;
						while ((len = inputStream.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
					} finally {
						inputStream.close();
						fos.close();
						conn.disconnect();
					}
					return BitmapFactory.decodeFile(file.getPath(), opts);// 加载已保存的图片
				}
			} catch (Exception e) {
				// Any failure, such as a connect timeout or a malformed URL, removes the partly
				// written file and returns the bundled default image instead of null.
				file.delete();// 删除下载中断留下的不完整图片
				// 获取失败时使用默认图片
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.fenvatro_img);
				Log.e(Public.Debug_Tag, "网络图片获取失败", e);
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * 
	 * @param context
	 *            上下文
	 * @param dpValue
	 *            要转化的参数
	 * @return 返回加强的值
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// With density 1.5, 10dp gives 15.0 + 0.5 = 15.5, truncated to 15.
		return (int) (dpValue * scale + 0.5f); // +0.5用于四舍五入
	}
	
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(像素)
	 * 
	 * @param context
	 *            上下文
	 * @param pxValue
	 *            要转化的参数
	 * @return 返回加强的值
	 */
	public static int px2dp(Context context, float pxValue) {		
		float scale = context.getResources().getDisplayMetrics().density;
		// With density 1.5, 16px gives 10.67 + 0.5 = 11.17, truncated to 11.
		return (int) (pxValue / scale + 0.5f);
	}

}
