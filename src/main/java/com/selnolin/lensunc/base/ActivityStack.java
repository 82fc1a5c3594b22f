/*
 * Keeps a static stack of activities that callers fill with pushActivity, treating the last
 * element as the top. Most removal methods finish an activity and remove it from the stack. The
 * pop loops rely on that removal to shrink the stack until currentActivity returns null or a kept
 * class is on top. The stack is created lazily in pushActivity, and several methods use it without
 * a null check, so at least one push must happen before they are called.
 */
package com.selnolin.lensunc.base;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    /**
     * The stack is static and shared by every instance, including those made with the public
     * constructor.
     */
    private static Stack<Activity> mActivityStack;
    private static ActivityStack instance;

    public ActivityStack() {
    }

    /**
     * Creates an instance on the first call; other instances still share the same static stack.
     */
    public static ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 结束栈顶的activity
     */
    public void removeActivity() {
        // lastElement throws on an empty stack. The activity is finished but stays in the stack.
        Activity activity = mActivityStack.lastElement();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 结束一个activity，并将它移出栈
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            mActivityStack.remove(activity);
        }
    }

    /**
     * Matches by simple class name and handles only the first match. The break stops the for-each
     * loop before the iterator sees the removal, which would otherwise throw
     * ConcurrentModificationException.
     */
    public void removeActivity(String activityName) {
        for (Activity activity : mActivityStack) {
            if (TextUtils.equals(activity.getClass().getSimpleName(), activityName)) {
                activity.finish();
                mActivityStack.remove(activity);
                break;
            }
        }
    }

    /**
     * 退出所有activity
     */
    public void removeAllActivity() {
        // Finishes each activity not already finishing but leaves every entry in the stack.
        for (Activity mActivity : mActivityStack) {
            if (!mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    }

    /**
     * 获取当前最顶部activity
     */
    public Activity currentActivity() {
        // Returns null for a missing or empty stack, which is the stop condition of the pop loops.
        if (mActivityStack == null || mActivityStack.size() == 0) {
            return null;
        }
        return mActivityStack.lastElement();
    }

    /**
     * 将一个activity压入栈
     */
    public void pushActivity(Activity pActivity) {
        if (mActivityStack == null) mActivityStack = new Stack<Activity>();
        mActivityStack.add(pActivity);
    }

    /**
     * activity栈中是否含包含某个Activity
     *
     * @param cls activity的类型
     * @return 是否包含
     */
    public static boolean isContainsActivity(Class<?> cls) {
        // Compares exact classes, so an instance of a subclass of cls does not match.
        if (mActivityStack != null && mActivityStack.size() != 0) {
            Iterator<Activity> itor = mActivityStack.iterator();
            while (itor.hasNext()) {
                if (itor.next().getClass().equals(cls)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 删除栈里面的某一个 Acitity
     *
     * @param cls activity的类型
     * @return 是否删除成功
     */
    public boolean popOneActivity(Class<?> cls) {
        if (mActivityStack != null && mActivityStack.size() != 0) {
            Iterator<Activity> itor = mActivityStack.iterator();
            while (itor.hasNext()) {
                Activity activity = itor.next();
                if (activity.getClass().equals(cls)) {
                    // Returns right after removing, so the iterator is never advanced after the
                    // stack has changed.
                    removeActivity(activity);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从栈顶开始关闭Activity，直到遇到cls类型的activity
     *
     * @param cls activity的类型
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Each pass removes the top, so the loop ends. With the stack [Main, A, B] and cls Main,
        // it finishes B and then A and stops at Main; if cls is absent, the stack is emptied.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(cls)) {
                break;
            }
            removeActivity(activity);
        }
    }

    /**
     * 删除剩余的某一个类型以外的所有类型的activity
     */
    public void popAllButExceptOne(Class<?> cls) {
        // 倒序遍历，移除元素时不会跳过后面的activity
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            // Every instance of cls is kept, not only one.
            if (!activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }
    }


    /**
     * 从栈顶开始关闭Activity，直到遇到Cls中的类型的activity
     *
     * @param cls activity的类型
     */
    public void popAllActivityExcept(Class<?>... cls) {
        // Stops when the top matches any of the given classes; with no classes given, the stack is
        // emptied.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            boolean isEqual = false;
            for (Class<?> clz : cls) {
                if (activity.getClass().equals(clz)) {
                    isEqual = true;
                    break;
                }
            }
            if (isEqual) {
                break;
            }
            removeActivity(activity);
        }
    }

    /**
     * 接受一个activity，移除它
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            // The activity is removed from the stack even when it is already finishing.
            mActivityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有
     */
    public static void finishAllActivity() {
        // 倒序遍历，移除元素时不会跳过后面的activity
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            // Only activities not already finishing are finished and removed; those already
            // finishing stay in the stack.
            if (!mActivityStack.get(i).isFinishing()) {
                mActivityStack.get(i).finish();
                mActivityStack.remove(mActivityStack.get(i));
            }
        }
    }

    /**
     * 结束所有的Activity
     */
    public void popAllActivitys() {
        // Finishes and removes from the top down until currentActivity returns null.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            removeActivity(activity);
        }
    }
}
