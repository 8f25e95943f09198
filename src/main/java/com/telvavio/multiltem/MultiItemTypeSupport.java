/*
 * getItemViewType must return values from 0 to getViewTypeCount() - 1, as ListView requires.
 */
package com.telvavio.multiltem;

/**
 * 多种行布局的支持：按位置和数据决定布局及类型
 */
public interface MultiItemTypeSupport<T> {
	int getLayoutId(int position, T t);

	int getViewTypeCount();

	int getItemViewType(int position, T t);
}
