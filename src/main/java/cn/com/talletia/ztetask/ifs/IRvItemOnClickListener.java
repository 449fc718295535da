package cn.com.talletia.ztetask.ifs;

/**
 * Implementers must handle both click kinds, because no default methods exist.
 */
public interface IRvItemOnClickListener<T> {


	/**
	 * item点击监听
	 * @param pos
	 * @param bean
	 */
	void onItemClickListener(int pos, T bean);

	/**
	 * item点击长按
	 * @param pos
	 * @param bean
	 */
	void onItemLongClickListener(int pos, T bean);
}
