/*
 * Plain record of one video file, with public fields set and read directly.
 */
package com.example.yangm.industrychain4.maxb.chatui.domain;

public class VideoEntity {
	public int ID;
	public String title;
	//时长
	public int duration;
	//文件大小
	public int size;
	//文件路径
	public String filePath;


}
