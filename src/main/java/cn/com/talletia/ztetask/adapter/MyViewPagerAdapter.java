package cn.com.talletia.ztetask.adapter;

public class MyViewPagerAdapter {
}
