/*
 * Static helpers that build one Glide request per call: take a source (URL string, drawable
 * resource id, File or list of URLs), optionally set placeholder and error drawables, apply a crop
 * or corner transformation, and load the result into the given ImageView. Every chain uses
 * DiskCacheStrategy.ALL, so Glide caches both the source data and the transformed result on disk.
 * Glide.with(context) ties each request to that context's lifecycle. No state is kept between
 * calls, and several methods just delegate to one another.
 */
package cn.com.talletia.ztetask.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.ztetask.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @description: 图片加载框架的封装
 */
public class GlideUtil {

	/**
	 * Gives the same result as the String overload of loadCircleAvatar: head icon while loading
	 * and on failure, with a circle crop.
	 */
	public static void loadAvatar(Context context, String url, ImageView imageView) {
		loadCircleAvatar(context, url, imageView);
	}

	/**
	 * 加载头像
	 *
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public static void loadServiceAvatar(Context context, String url, ImageView imageView,int iconIdName) {
		// iconIdName is a drawable resource id, resolved twice so the same icon serves as
		// placeholder and error image. No transformation is applied, so unlike loadCircleAvatar
		// the image is shown uncropped.
		Glide.with(context)
				.load(url)
				.placeholder(ContextCompat.getDrawable(context, iconIdName))
				.dontAnimate()
				.error(ContextCompat.getDrawable(context, iconIdName))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);
	}

	/**
	 * 展示本地圆形头像
	 *
	 * @param context
	 * @param resourceId
	 * @param imageView
	 */
	public static void displayImage(Context context, int resourceId, ImageView imageView) {
		// 圆形图片
		Glide.with(context).load(resourceId).transform(new CropCircleTransformation()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);
	}
	/**
	 * 展示本地图片
	 *
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public static void loadLocalPic(Context context, String url, ImageView imageView) {
		// Only the disk cache strategy is set here: no placeholder, error drawable, transformation
		// or dontAnimate.
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);
	}

	/**
	 * 展示 圆形图片
	 *
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public static void loadCircleAvatar(Context context, String url, ImageView imageView) {
		// dontAnimate stops a cross-fade when the cropped image replaces the head placeholder.
		Glide.with(context)
				.load(url)
				.placeholder(ContextCompat.getDrawable(context, R.drawable.icon_head))
				.dontAnimate()
				.error(ContextCompat.getDrawable(context, R.drawable.icon_head))
				.transform(new CropCircleTransformation())// 圆形图片
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);
	}

	/**
	 * 展示 圆形图片
	 *
	 * @param context
	 * @param resourceId
	 * @param imageView
	 */
	public static void loadCircleAvatar(Context context, int resourceId, ImageView imageView) {
		// Unlike the String overload, this one sets no placeholder or error drawable, because the
		// source is a bundled resource.
		Glide.with(context)
				.load(resourceId)
				.dontAnimate()
				.transform(new CropCircleTransformation())// 圆形图片
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);
	}


	/**
	 * 加载圆角图片
	 *
	 * @param context
	 * @param resourceId
	 * @param imageView
	 */
	public static void loadRoundAvatar(Context context, int resourceId, ImageView imageView) {
		// RoundedCornersTransformation takes (radius, margin), so this gives corners of radius 10
		// with no margin.
		Glide.with(context)
				.load(resourceId)
				.dontAnimate()
				.transform(new RoundedCornersTransformation(10, 0))// 圆角图片
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);
	}

	/**
	 * 加载头像
	 *
	 * @param context
	 * @param urls
	 * @param imageView
	 */
	public static void loadGroupAvatar(Context context, List<String> urls, ImageView imageView) {

		// Only a list with exactly one entry takes the circle-avatar path. A null list, an empty
		// list or one with several URLs is passed to Glide as the model itself, with the head icon
		// as placeholder and error. That path has no circle crop and no printMemorySize call.
		if (urls != null && urls.size() == 1) {
			loadCircleAvatar(context, urls.get(0), imageView);
		} else {
			Glide.with(context)
					.load(urls)
					.placeholder(ContextCompat.getDrawable(context, R.drawable.icon_head))
					.dontAnimate()
					.error(ContextCompat.getDrawable(context, R.drawable.icon_head))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);
		}
	}

	/**
	 * 加载圆角图片
	 *
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public static void loadSpaceAvatar(Context context, String url, ImageView imageView) {

		// Same as loadCircleAvatar but with corners of radius 25 instead of a circle crop.
		Glide.with(context)
			.load(url)
			.placeholder(ContextCompat.getDrawable(context, R.drawable.icon_head))
			.dontAnimate()
			.error(ContextCompat.getDrawable(context, R.drawable.icon_head))
			.transform(new RoundedCornersTransformation(25, 0))// 圆角图片
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.into(imageView);
		printMemorySize(context);
	}

	/**
	 * 加载图片
	 *
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public static void loadImage(Context context, String url, ImageView imageView) {
		// Here the loading and failure images differ, and dontAnimate is not set, so Glide's
		// default transition stays in effect.
		Glide.with(context)
				.load(url)
				.placeholder(ContextCompat.getDrawable(context, R.drawable.default_image))
				.error(ContextCompat.getDrawable(context, R.drawable.jmui_fetch_failed))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);
	}

	/**
	 * 加载图片
	 *
	 * @param context
	 * @param file
	 * @param imageView
	 */
	public static void loadFitCenterLocalImage(Context context, File file, ImageView imageView) {
		// The transformations run in the order given: FitCenter first scales the bitmap to fit
		// inside the view, then the corners of that scaled bitmap are rounded with radius 15.
		Glide.with(context)
				.load(file)
				.dontAnimate()
				.transform(new FitCenter(), new RoundedCornersTransformation(15, 0))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);
	}


	/**
	 * 加载图片
	 *
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public static void loadFitCenterImage(Context context, String url, ImageView imageView) {

		// Same FitCenter-then-round chain as loadFitCenterLocalImage, but the source is a URL
		// string instead of a File.
		Glide.with(context).load(url).dontAnimate().transform(new FitCenter(), new RoundedCornersTransformation(15, 0)).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);

	}

	/**
	 * 加载图片
	 *
	 * @param context
	 * @param placeUrl
	 * @param placeholder
	 * @param imageView
	 */
	public static void loadImageWithNormal(Context context, String placeUrl, int placeholder, ImageView imageView) {

		// Resolves the resource id to a Drawable and delegates, so both overloads behave the same.
		loadImageWithNormal(context, placeUrl, ContextCompat.getDrawable(context, placeholder), imageView);
	}

	/**
	 * 加载图片
	 *
	 * @param context
	 * @param placeUrl
	 * @param placeholder
	 * @param imageView
	 */
	public static void loadImageWithNormal(Context context, String placeUrl, Drawable placeholder, ImageView imageView) {

		// The one drawable is used for both the loading state and a failed load, with corners of
		// radius 15 on the loaded image.
		Glide.with(context)
				.load(placeUrl)
				.placeholder(placeholder)
				.dontAnimate()
				.error(placeholder)
				.transform(new RoundedCornersTransformation(15, 0))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		printMemorySize(context);
	}


	private static void printMemorySize(Context context) {
	}
}
