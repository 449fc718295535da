/*
 * Returns one shared instance per Actor class, creating it by reflection on first request and
 * caching it under the class's canonical name. The cache holds at most six entries. An evicted or
 * cleared class is simply rebuilt on its next request, so callers cannot rely on getting the same
 * instance forever.
 */
package cn.com.talletia.ztetask.utils;

import android.util.LruCache;

import java.lang.reflect.Constructor;

/**
 * @description: 按类名缓存并创建Actor实例
 */
public class ObjectDirector {
  private final static String TAG = "ObjectDirector";
  /**
   * LruCache with a capacity of 6 entries drops the least recently used actor once a seventh class
   * is requested.
   */
  private LruCache<String,Actor> cachedActors = new LruCache<>(6);

  public <T extends Actor> T getActor(Class<T> clazz){
    String canonicalName = clazz.getCanonicalName();
    Actor actor = cachedActors.get(canonicalName);
    if(actor != null){
      return (T) actor;
    }

    Constructor constructor = null;

    // 优先取无参构造方法，找不到时保留最后一个
    for(Constructor itemConstructor : clazz.getDeclaredConstructors()){
      constructor = itemConstructor;
      // If no constructor has zero parameters, the loop ends holding whichever constructor came
      // last.
      if(itemConstructor.getGenericParameterTypes().length == 0){
        break;
      }
    }
    if(constructor == null){
      throw new RuntimeException("No getDeclaredConstructors() of class " + canonicalName);
    }
    try {
      constructor.setAccessible(true);
      // newInstance is called with no arguments. If the chosen constructor needs parameters, it
      // throws; that error is logged and rethrown as a RuntimeException, and nothing is cached.
      actor = (Actor) constructor.newInstance();
      cachedActors.put(canonicalName,actor);
      return (T) actor;
    } catch (Exception e) {
      TaskLogger.INSTANCE.e(TAG, "getActor new instance error", e);
      throw new RuntimeException("can't create instance of "+canonicalName);
    }
  }

  /**
   * Empties the cache, so every class gets a fresh instance on its next getActor call.
   */
  public void clear(){
    cachedActors.evictAll();
  }

}
