package cn.com.talletia.ztetask.ui;

/**
 * @Description: 基类Activity接口
 * 
 */
public interface IBaseActivity {

    
    /**
     * initData:获取页面启动时传入的数据，
     *           比如 从其他界面传过来的字符串、布尔值等。
     */
    public void initData();

    /**
     * initView: 初始化界面上的控件并且设置界面上的控件显示效果。
     */
    public void initView();

    /**
     * initLoad: 加载网络数据等操作 。
     */
    public void initLoad();

    /**
     * initListener: 初始化页面监听 。
     */
    public void initListener();

}
