/*
 * Serializable description of an image folder: its path, first image path, name, image count and
 * the paths of its images. imageList starts empty, not null.
 */
package com.talletia.softda.moa.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageFloder implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * 图片的文件夹路径
	 */
	private String     dir;

	/**
	 * 第一张图片的路径
	 */
	private String     firstImagePath;

	/**
	 * 文件夹的名称
	 */
	private String     name;

	/**
	 * 图片的数量
	 */
	private int        count;

	/**
	 * 每张图片的 路径
	 */
	private List<String> imageList = new ArrayList<String>();

}
