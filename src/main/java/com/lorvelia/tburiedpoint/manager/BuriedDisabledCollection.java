/*
 * Keeps one process-wide list of class names that have tracking switched off, where names can be
 * added, removed and checked. The list keeps duplicates and order, and checks compare by string
 * equality.
 */
package com.lorvelia.tburiedpoint.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁用统计事件的类名收集者
 *
 */
public class BuriedDisabledCollection {
    private List<String> mClassPathList = new ArrayList<>();

    private BuriedDisabledCollection() {

    }

    public final static BuriedDisabledCollection getInstance() {
        return BuriedDisabledCollection.Holder.instance;
    }

    /**
     * Lazy holder: the instance is created when getInstance first touches Holder, and the JVM's
     * class initialization creates it once.
     */
    private static final class Holder {
        private static final BuriedDisabledCollection instance = new BuriedDisabledCollection();
    }

    public void add(String classPath) {
        mClassPathList.add(classPath);
    }

    /**
     * List.remove drops only the first matching entry, so a name added twice is still present
     * after one remove.
     */
    public void remove(String classPath) {
        mClassPathList.remove(classPath);
    }

    public boolean contains(String classPath) {
        return mClassPathList.contains(classPath);
    }

}
