/*
 * Single-method callback that receives the item, of type T, whose checked state changed.
 */
package cn.com.talletia.android.appplugin.adapter;

public interface BaseModelAdapter$OnCheckedStateChangedListener<T>{
    	public void OnCheckedStateChanged(T item);
    }
