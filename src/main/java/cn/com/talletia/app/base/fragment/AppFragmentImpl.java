/*
 * Fans a fragment's lifecycle events out to template objects found through its class hierarchy.
 * BaseAppFragment calls each static hook from its matching lifecycle method. Each hook logs the
 * event and rebuilds the template list through getTemplates and eachTemplates. It then calls the
 * same method on every template in list order. No state is kept between calls, so the lookup
 * repeats on every event.
 */
package cn.com.talletia.app.base.fragment;

import android.util.Log;

import cn.com.talletia.app.base.template.ITemplate;
import cn.com.talletia.app.base.template.Injects;

import java.util.LinkedList;

public class AppFragmentImpl {

	static final String TAG = "AppFragmentImpl";


	public static void onViewCreated(BaseAppFragment fragment)
	{
		Log.i(TAG, "onViewCreated: "+fragment.getClass().getSimpleName());
		// The list is rebuilt for each event, so the templates Injects resolves at this moment are
		// the ones called, and an empty list means nothing runs.
		LinkedList<IFragmentTemplate> templates = getTemplates(fragment);
		if(templates!=null && !templates.isEmpty()){
			for(IFragmentTemplate template : templates)
			{
				template.onViewCreated(fragment);
			}
		}
	}
	public static void onStart(BaseAppFragment fragment)
	{
		Log.i(TAG, "onStart: "+fragment.getClass().getSimpleName());
		LinkedList<IFragmentTemplate> templates = getTemplates(fragment);
		if(templates!=null && !templates.isEmpty()){
			for(IFragmentTemplate template : templates)
			{
				template.onStart(fragment);
			}
		}
	}
	public static void onResume(BaseAppFragment fragment)
	{
		Log.i(TAG, "onResume: "+fragment.getClass().getSimpleName());
		LinkedList<IFragmentTemplate> templates = getTemplates(fragment);
		if(templates!=null && !templates.isEmpty()){
			for(IFragmentTemplate template : templates)
			{
				template.onResume(fragment);
			}
		}
	}
	public static void onPause(BaseAppFragment fragment)
	{
		Log.i(TAG, "onPause: "+fragment.getClass().getSimpleName());
		LinkedList<IFragmentTemplate> templates = getTemplates(fragment);
		if(templates!=null && !templates.isEmpty()){
			for(IFragmentTemplate template : templates)
			{
				template.onPause(fragment);
			}
		}
	}

	public static void onStop(BaseAppFragment fragment)
	{
		Log.i(TAG, "onStop: "+fragment.getClass().getSimpleName());
		LinkedList<IFragmentTemplate> templates = getTemplates(fragment);
		if(templates!=null && !templates.isEmpty()){
			for(IFragmentTemplate template : templates)
			{
				template.onStop(fragment);
			}
		}
	}

	public static void onDestroy(BaseAppFragment fragment)
	{
		Log.i(TAG, "onDestroy: "+fragment.getClass().getSimpleName());
		LinkedList<IFragmentTemplate> templates = getTemplates(fragment);
		if(templates!=null && !templates.isEmpty()){
			for(IFragmentTemplate template : templates)
			{
				template.onDestroy(fragment);
			}
		}
	}

	/**
	 * Returns a new list on each call, and the list is empty for a null fragment. Templates come
	 * only from superclasses of the runtime class, not from the class itself, so a subclass of
	 * BaseAppFragment starts its lookups at BaseAppFragment and moves upward.
	 */
	public static LinkedList<IFragmentTemplate> getTemplates(BaseAppFragment fragment) {
		final LinkedList<IFragmentTemplate> list = new LinkedList<>();
		if (fragment != null) {
			eachTemplates(list, fragment.getClass());
		}
		return list;
	}

	// Collects templates of all superclasses, outermost ancestor first
	static void eachTemplates(final LinkedList<IFragmentTemplate> list, final Class<? extends BaseAppFragment> cls) {
		// The walk stops once getSuperclass returns null, which happens above java.lang.Object.
		Class<?>form = cls.getSuperclass();
		if (form == null) return;
		if (form == null) return;
		IFragmentTemplate template =
				(IFragmentTemplate) Injects.getTemplate(form);
		// Recursing before adding puts ancestors first. For C extends B extends A, a call with C
		// looks up B, then A, then further up, and on the way back adds A's template before B's.
		// The cast is unchecked, so it does not fail once form is no longer a BaseAppFragment
		// subtype.
		eachTemplates(list,  (Class<? extends BaseAppFragment>) form);
		// A class that yields no template gives null and is skipped, so the list holds only the
		// templates that were found.
		if(template!=null) list.add(template);
	}


	/**
	 * The callback contract a template implements. FG narrows the fragment type each hook
	 * receives, and each hook runs at the point where BaseAppFragment calls the matching
	 * AppFragmentImpl method.
	 */
	public interface IFragmentTemplate<FG extends BaseAppFragment> extends ITemplate<FG>{


		/**
		 * 当创建view结束
		 *
		 * @param fragment
		 */
		void onViewCreated(FG fragment);

		/**
		 * fragment start 时
		 *
		 * @param fragment
		 */
		void onStart(FG fragment);

		/**
		 * 当fragment resume 时
		 *
		 * @param fragment
		 */
		void onResume(FG fragment);

		/**
		 * 当fragment pause时，这个方法执行在参数fragment.onStop () 之前
		 *
		 * @param fragment
		 */
		void onPause(FG fragment);

		/**
		 * 当fragment stop之后
		 *
		 * @param fragment
		 */
		void onStop(FG fragment);

		/**
		 * 当fragment结束时
		 *
		 * @param fragment
		 */
		void onDestroy(FG fragment);

	}


}
