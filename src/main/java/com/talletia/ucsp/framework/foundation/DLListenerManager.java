/*
 * Keeps listeners in lists keyed by an interface class and delivers events by reflection.
 * performListener looks up a public method of that class by name and argument count, then invokes
 * it on a snapshot of that class's listeners. Adds, removes and the snapshot hold the object's
 * lock; the calls themselves run outside it.
 */
package com.talletia.ucsp.framework.foundation;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners kept by their listener interface; an event is passed to each listener of its
 * interface by calling the named method with the given arguments.
 */
public class DLListenerManager
{
    private static final String TAG = "DLListenerManager";
    private final Map<Class<?>, List<Object>> listeners = new HashMap<>();

    public synchronized void addListener(Class<?> classzz, Object listener)
    {
        if (classzz == null || listener == null)
        {
            return;
        }
        List<Object> list = listeners.get(classzz);
        if (list == null)
        {
            list = new ArrayList<>();
            listeners.put(classzz, list);
        }
        // A listener already present, by equals, is not added twice, so it is called once per
        // event.
        if (!list.contains(listener))
        {
            list.add(listener);
        }
    }

    public synchronized void removeListener(Class<?> classzz, Object listener)
    {
        List<Object> list = listeners.get(classzz);
        if (list != null)
        {
            list.remove(listener);
        }
    }

    public void performListener(Class<?> classzz, String methodName, Object... args)
    {
        List<Object> targets;
        synchronized (this)
        {
            List<Object> list = listeners.get(classzz);
            if (list == null || list.isEmpty())
            {
                return;
            }
            // The copy lets a listener add or remove listeners during its own call without
            // changing the list being iterated.
            targets = new ArrayList<>(list);
        }
        // A null args array counts as zero arguments.
        Method method = findMethod(classzz, methodName, args == null ? 0 : args.length);
        if (method == null)
        {
            Log.w(TAG, classzz.getName() + " has no method " + methodName);
            return;
        }
        for (Object target : targets)
        {
            try
            {
                method.invoke(target, args);
            }
            catch (IllegalAccessException | IllegalArgumentException e)
            {
                // A failing call is logged and the loop goes on to the next listener, for example
                // when an argument's type does not fit the method.
                Log.w(TAG, "cannot call " + methodName, e);
            }
            catch (InvocationTargetException e)
            {
                Log.w(TAG, methodName + " failed", e.getCause());
            }
        }
    }

    private static Method findMethod(Class<?> classzz, String methodName, int argCount)
    {
        for (Method method : classzz.getMethods())
        {
            // Only the name and the count are matched, so among overloads with the same count,
            // whichever getMethods yields first is used.
            if (method.getName().equals(methodName) && method.getParameterTypes().length == argCount)
            {
                return method;
            }
        }
        return null;
    }
}
